/*
 * Downloads attachments from a URL built from a cached global parameter plus a site-documents
 * path, and passes the session credentials to each download task before it runs.
 */
package com.welvavex.util.android.ws

import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.db.work.AttachmentFile

class TelogAttachmentDownloadTask : AttachmentDownloadTask2("Telog Attachment Download") {

    override fun prepareTask(fileDownloadTask: AsyncFileDownloadTask, credentials: Credentials?) {
        fileDownloadTask.updateCredentials(credentials)
    }

    override fun buildDownloadUrl(credentials: Credentials?,
                                  attachmentStorageBaseUrl: String?, attachment: AttachmentFile): String {
        // For a parameter value X and global id 42, the URL is X/api/sitedocuments/42/data.
        val telogUrl = FormDefinitionStore.getGlobalParameterCached(false, null,
                "TELOG_DHS_TWA_URL")
        val url = telogUrl?.getVal() +
                "/api/sitedocuments/" + attachment.getGlobalId() + "/data"
        return url
    }
}
