package com.welvavex.unity.cityworks.inspections

import events.BaseEvent

/**
 * Posted once inspections were created from selected map features. [refresh] tells a listener
 * whether to reload its list as well.
 */
class InspectionSeedTask : BaseEvent() {
    var refresh: Boolean = true
        private set

    fun withRefresh(refresh: Boolean): InspectionSeedTask {
        this.refresh = refresh
        return this
    }
}
