/*
 * Holds the form fields matched to each locator reading, one optional slot per reading, plus a
 * count; LocatorFormHandler fills it while scanning a form's attributes.
 */
package com.welvavex.unity.locator

import com.welvavex.unity.forms.CustomFieldData

class LocatorCustomFields {
    /**
     * Number of filled slots; below one, updateFields returns early and writes nothing.
     */
    var fieldCount : Int = 0
    var logNumber: CustomFieldData? = null
    var locatorSerialNumber: CustomFieldData? = null
    var locateFrequency: CustomFieldData? = null
    var measuredDepthOfUtilityMillimeters: CustomFieldData? = null
    var measuredDepthOfUtilityInches: CustomFieldData? = null
    var measuredLocateCurrent: CustomFieldData? = null
    var measuredLocateSignalDirection: CustomFieldData? = null
    var locateMode: CustomFieldData? = null
    var gain: CustomFieldData? = null
    var distanceFromLastLogMeters: CustomFieldData? = null
    var distanceFromLastLogFeet: CustomFieldData? = null
}
