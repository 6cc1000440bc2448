/*
 * Packs optional attachments and initial field values into one Serializable object; only the
 * initial values have a public getter.
 */
package com.welvavex.unity.forms

import com.welvavex.unity.db.work.AttachmentData
import java.io.Serializable

data class FormExtras (private var attachments: List<AttachmentData>?, private val initialValues: Map<String, Any?>?) : Serializable
{
    fun getInitialValues(): Map<String, Any?>?
    {
        return initialValues
    }
}
