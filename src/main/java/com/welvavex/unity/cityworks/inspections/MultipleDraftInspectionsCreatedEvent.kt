package com.welvavex.unity.cityworks.inspections

/**
 * Posted once one draft inspection was created for each of several selected features; the map
 * screen closes on it. withOpenDetail records whether a draft's detail screen is to be opened.
 */
class MultipleDraftInspectionsCreatedEvent {

    var openDetail: Boolean = false
        private set

    fun withOpenDetail(openDetail: Boolean): MultipleDraftInspectionsCreatedEvent {
        this.openDetail = openDetail
        return this
    }
}
