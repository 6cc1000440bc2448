/*
 * Jackson-bound record of one recorder assignment to a site; unknown JSON keys are skipped instead
 * of failing.
 */
package com.welvavex.unity.json.work.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TelogActiveRecorderAssignments {
    var assignedBy: String? = null
    var assignedOn: String? = null
    var siteId: Long = 0
}
