package com.welvavex.unity.ui.alarms

import com.welvavex.unity.ws.telog.SiteMeasurement

/**
 * Scoped to the current site; the site id must be non-null here.
 */
private suspend fun loadSiteMeasurements(): List<SiteMeasurement> = SiteMeasurement.findBySiteId(TelogAlarmsViewModel.currentSiteId()!!)
