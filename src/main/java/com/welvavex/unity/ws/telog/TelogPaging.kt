/*
 * Carries paging counts that Jackson reads from JSON, ignoring unknown keys; each count stays null
 * when absent.
 */
package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class TelogPaging: Serializable {

    var pageCount: Int? = null

    var pageSize: Int? = null

    var totalCount: Int? = null
}
