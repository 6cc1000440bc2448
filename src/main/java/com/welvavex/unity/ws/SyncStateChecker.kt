/*
 * Answers two questions before a sync: whether local work still waits to be uploaded, and whether
 * the logged-in sub-tenant differs from the one in the last stored config sync.
 */
package com.welvavex.unity.ws

import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.AttachmentFile

object SyncStateChecker : SubTenantSyncPolicy() {
    fun hasPendingUploads(): Boolean {
        val attachmentDatasToUpload = AttachmentData.findAttachmentsPendingSync()
        val attachmentFilesToUpload = AttachmentFile.findPendingUpload()
        val modifiedWorkOrders = State.getInstance().modifiedWorkOrders

        return attachmentDatasToUpload.isNotEmpty() ||
                attachmentFilesToUpload.isNotEmpty() ||
                modifiedWorkOrders.isNotEmpty()
    }

    fun isSubTenantChanged(): Boolean {
        val subTenantId = SettingsStore.getDefaultStore().getLongObject(State.Prefs.pk_login_subtenant.name)
        // Both sides may be null. A stored id with no config sync counts as changed, and no stored
        // id with a missing config or subTenant counts as unchanged.
        return subTenantId != FormDefinitionStore.getUnityConfigSync()?.subTenant
    }
}
