package com.welvavex.unity.locator

import com.welvavex.unity.data.FormDetail
import com.welvavex.unity.model.forms.FieldType

/**
 * Writes locator readings into "loc1" form fields. Until setFormDetail runs, fieldCount is 0 and
 * updateFields does nothing.
 */
open class LocatorFormHandler {
    private var formDetail: FormDetail? = null
    private var customFields: LocatorCustomFields = LocatorCustomFields()
    var saveGeometryCallback: () -> Unit = {}
    var refreshUICallback: () -> Unit = {}

    companion object {
        /**
         * Returns true as soon as any trimmed, lowercased column name starts with "loc1", whatever
         * its field type. A null attribute map gives false.
         */
        @JvmStatic
        fun hasLocatorFields(formDetail: FormDetail): Boolean {
            (formDetail.attributes?.values?.filterNotNull()?.sortedBy {
                it.attributeDefinition.sortOrder
            } ?: emptyList()).forEach {
                // Trimming and lowercasing means a name like " LOC1_gain" also counts.
                val columnName = it.attributeDefinition.columnName.trim().lowercase()
                if (columnName.contains(Regex("^loc1"))) {
                    return true
                }
            }

            return false
        }
    }

    /**
     * In sortOrder, each slot keeps the first matching attribute. Later duplicates and unmatched
     * columns are skipped before fieldCount++, so fieldCount equals the number of filled slots.
     */
    private fun buildCustomFields(formDetail: FormDetail): LocatorCustomFields {
        val customFields = LocatorCustomFields()
        var fieldCount = 0

        (formDetail.attributes?.values?.filterNotNull()?.sortedBy {
            it.attributeDefinition.sortOrder
        } ?: emptyList()).forEach {
            val fieldType = it.attributeDefinition.fieldType
            val columnName = it.attributeDefinition.columnName.trim().lowercase()

            // Patterns are tried top to bottom. A name that matches but has the wrong field type
            // falls through to later patterns and is dropped if none fits; for example, an Integer
            // "loc1_depth_inches" column is never mapped.
            if (columnName.contains(Regex("^loc1.*log.*number")) && fieldType == FieldType.FieldTypeInteger) {
                // There can only be one log number, and it must be an integer
                if (customFields.logNumber == null)
                    customFields.logNumber = it
                else
                    return@forEach
            } else if (columnName.contains(Regex("^loc1.*serial.*number")) && fieldType == FieldType.FieldTypeString) {
                // There can only be one locator serial number, and it must be a string
                if (customFields.locatorSerialNumber == null)
                    customFields.locatorSerialNumber = it
                else
                    return@forEach
            } else if (columnName.contains(Regex("^loc1.*frequency")) && fieldType == FieldType.FieldTypeInteger) {
                // There can only be one frequency, and it must be an integer
                if (customFields.locateFrequency == null)
                    customFields.locateFrequency = it
                else
                    return@forEach
            } else if (columnName.contains(Regex("^loc1.*depth.*millimeters")) && fieldType == FieldType.FieldTypeInteger) {
                // There can only be one depth measurement, and it must be measured in millimeters
                if (customFields.measuredDepthOfUtilityMillimeters == null)
                    customFields.measuredDepthOfUtilityMillimeters = it
                else
                    return@forEach
            } else if (columnName.contains(Regex("^loc1.*depth.*inches")) && fieldType == FieldType.FieldTypeDouble) {
                // There can only be one depth measurement, and it must be measured in inches
                if (customFields.measuredDepthOfUtilityInches == null)
                    customFields.measuredDepthOfUtilityInches = it
                else
                    return@forEach
            } else if (columnName.contains(Regex("^loc1.*current")) && fieldType == FieldType.FieldTypeDouble) {
                // There can only be one current measurement, and it must be a double
                if (customFields.measuredLocateCurrent == null)
                    customFields.measuredLocateCurrent = it
                else
                    return@forEach
            } else if ((columnName.contains(Regex("^loc1.*signal")) || columnName.contains(Regex("^loc1.*direction"))) && fieldType == FieldType.CODED_VALUE) {
                // There can only be one direction measurement, and it must be a coded value
                if (customFields.measuredLocateSignalDirection == null)
                    customFields.measuredLocateSignalDirection = it
                else
                    return@forEach
            } else if (columnName.contains(Regex("^loc1.*mode")) && fieldType == FieldType.CODED_VALUE) {
                // There can only be one mode measurement, and it must be a coded value
                if (customFields.locateMode == null)
                    customFields.locateMode = it
                else
                    return@forEach
            } else if (columnName.contains(Regex("^loc1.*gain")) && fieldType == FieldType.FieldTypeInteger) {
                // There can only be one gain measurement, and it must be an integer
                if (customFields.gain == null)
                    customFields.gain = it
                else
                    return@forEach
            } else if (columnName.contains(Regex("^loc1.*distance.*meters")) && fieldType == FieldType.FieldTypeInteger) {
                // There can only be one distance measurement, and it must be measured in meters
                if (customFields.distanceFromLastLogMeters == null)
                    customFields.distanceFromLastLogMeters = it
                else
                    return@forEach
            } else if (columnName.contains(Regex("^loc1.*distance.*feet")) && fieldType == FieldType.FieldTypeDouble) {
                // There can only be one distance measurement, and it must be measured in feet
                if (customFields.distanceFromLastLogFeet == null)
                    customFields.distanceFromLastLogFeet = it
                else
                    return@forEach
            } else
                return@forEach

            fieldCount++
        }

        customFields.fieldCount = fieldCount

        return customFields
    }

    fun updateFields(locatorMessage: LocatorMessage) {
        // With no mapped fields, this early return also skips both callbacks, so nothing is saved
        // or refreshed.
        if (customFields.fieldCount < 1) {
            return
        }

        // Safe calls skip every slot that buildCustomFields left null.
        customFields.logNumber?.value = locatorMessage.logNumber
        customFields.locatorSerialNumber?.value = locatorMessage.locatorSerialNumber
        customFields.locateFrequency?.value = locatorMessage.locateFrequency
        customFields.measuredDepthOfUtilityMillimeters?.value =
            locatorMessage.measuredDepthOfUtilityMillimeters
        customFields.measuredDepthOfUtilityInches?.value = locatorMessage.measuredDepthOfUtilityInches
        customFields.measuredLocateCurrent?.value = locatorMessage.measuredLocateCurrent
        // Coded-value fields take a Long, so the one-based code is widened here.
        customFields.measuredLocateSignalDirection?.value =
            locatorMessage.measuredLocateSignalDirection.toLong()
        customFields.locateMode?.value = locatorMessage.locateMode.toLong()
        customFields.gain?.value = locatorMessage.gain
        customFields.distanceFromLastLogMeters?.value = locatorMessage.distanceFromLastLogMeters
        customFields.distanceFromLastLogFeet?.value = locatorMessage.distanceFromLastLogFeet

        saveGeometryCallback.invoke()
        refreshUICallback.invoke()
    }

    /** Runs after the fields took a locator message, to save the captured geometry. */
    fun setCaptureAction(action: Runnable) {
        saveGeometryCallback = { action.run() }
    }

    /** Runs after the capture action, to refresh the form's screen. */
    fun setDoneAction(action: Runnable) {
        refreshUICallback = { action.run() }
    }

    fun setFormDetail(formDetail: FormDetail) {
        this.formDetail = formDetail
        // Rebuilding replaces the whole mapping, so no slot from a previous form survives.
        customFields = buildCustomFields(formDetail)
    }
}
