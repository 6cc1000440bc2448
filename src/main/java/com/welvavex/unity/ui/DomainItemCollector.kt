/*
 * Turns each emitted triple of work order id, form id and features into form extras and opens the
 * domain item create screen with them for the session's current user and module.
 */
package com.welvavex.unity.ui

import com.welvavex.unity.State
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.db.work.DomainItemUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Obtains triple of (workOrderId, formId, List<FeatureListItem>) from flow.
 */
class DomainItemCollector(private val activity: BaseFragmentActivity) :
    FlowCollector<Triple<Long, Long, List<FeatureListItem>>> {

    override suspend fun emit(triple: Triple<Long, Long, List<FeatureListItem>>) {
        val workOrderId = triple.first
        val formId = triple.second
        val features = triple.third
        // A null result from buildFormExtras skips the launch, so that emission opens nothing.
        DomainItemUtil.buildFormExtras(features, formId, workOrderId)?.also { extras ->
            activity.launchDomainItemCreateScreen(
                formId,
                State.session.currentUserId,
                State.session.currentModuleId,
                extras
            )
        }
    }
}
