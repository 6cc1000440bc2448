package com.welvavex.unity.ui.alarms

import com.welvavex.unity.ws.telog.MeasurementType

/**
 * Returns every measurement type, with no filtering by site.
 */
private suspend fun loadMeasurementTypes(): List<MeasurementType> = MeasurementType.findAll()
