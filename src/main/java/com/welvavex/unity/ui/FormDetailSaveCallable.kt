/*
 * Marks a form's data for deletion when the event's argument is a FormDetail, using its id, form
 * definition, linked work order and server id. For any other argument it does nothing, and it
 * returns null in both cases.
 */
package com.welvavex.unity.ui

import com.welvavex.unity.data.FormDetail
import com.welvavex.unity.db.work.FormData
import java.util.concurrent.Callable

internal class FormDetailSaveCallable<T>(private val event: ConfirmDialogEvent<*>): Callable<Void?> {

    override fun call(): Void? {
        if (event.arg is FormDetail) {
            with(event.arg as FormDetail) { FormData.markForDeletion(id, formDefinitionId, linkedWorkOrderId, serverId) }
        }
        return null
    }
}
