/*
 * Pairs a recorder with its template recorders, plus a flag for the legacy template API.
 */
package com.welvavex.unity.json.work.telog

import java.io.Serializable

data class TelogRecorderAndTemplates(
    val recorder: TelogRecorder,
    val templates: List<TelogRecorder>,
    val isLegacyTemplateApi: Boolean
) : Serializable
