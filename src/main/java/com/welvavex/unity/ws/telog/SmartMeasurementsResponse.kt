package com.welvavex.unity.ws.telog

import com.welvavex.unity.json.work.telog.TelogLinkedData

/**
 * Response to getting smart measurements
 *
 */
class SmartMeasurementsResponse() {
    /**
     * Rows stay untyped maps; both fields remain null when the response omits them.
     */
    var data: List<Map<String, Any?>>? = null
    var linked: TelogLinkedData? = null
}
