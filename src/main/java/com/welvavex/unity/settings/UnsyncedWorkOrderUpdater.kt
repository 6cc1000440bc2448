/*
 * Collects a user's unsynced work orders, their child work orders and the completed forms of both,
 * and stores these ids in the session's modified lists. Top-level orders are split into unsynced
 * and synced. Children of synced orders can still add their parents to the unsynced list. At the
 * end a toast reports the three counts.
 */
package com.welvavex.unity.settings

import android.widget.Toast
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.db.work.sql.WorkOrderTable.WorkOrderColumn
import annotations.ExposedApi
import java.util.ArrayList

object UnsyncedWorkOrderUpdater {

    @JvmStatic
    @ExposedApi
    fun updateUnsyncedWorkOrders() {
        val workOrders = DomainItemRepository.findTopLevelWorkOrdersForUser(State.getSession().currentUserId)
        val unsynchedWorkOrders = ArrayList<Long>()
        val syncedWorkOrders = ArrayList<Long>()
        workOrders.forEach {
            // An order is unsynced only when it has no server id and is not a draft, so a draft
            // without a server id goes to the synced list and is never marked.
            if (it.serverId == null && it.status != BaseDomainItem.Status.DRAFT) {
                unsynchedWorkOrders.add(it.id)
            } else {
                syncedWorkOrders.add(it.id)
            }
        }
        val formIdsToSync = arrayListOf<Long>()
        val childWorkOrdersToSync = arrayListOf<Long>()

        // If there are Unsynced Work Orders - get the completed Forms for them
        if (unsynchedWorkOrders.size > 0) {
            AppLog.logInfo("Found ${unsynchedWorkOrders.size} Unsynced Work Orders with ids: $unsynchedWorkOrders")
            // Only forms with COMPLETE status are gathered here; forms of child orders are looked
            // up later, once children from both passes are collected.
            val formIdsForUnsynchedWorkOrders = FormData.findIdsByWorkOrderIds(unsynchedWorkOrders, BaseDomainItem.Status.COMPLETE)
            formIdsToSync.addAll(formIdsForUnsynchedWorkOrders)

            // Get Children of unsynced Work Orders
            val childWorkOrderIds = DomainItem.findChildIdsIn(WorkOrderColumn.ID, unsynchedWorkOrders)
            if (childWorkOrderIds.size > 0) {
                AppLog.logInfo("Found ${childWorkOrderIds.size} Child Work Orders for Unsynced Work Orders with ids: $childWorkOrderIds")
                childWorkOrdersToSync.addAll(childWorkOrderIds)
            }
        }

        // Get the unsynced children of synced work orders and mark their parents as unsynced
        val synchedWorkOrderChildren = DomainItem.findChildIdsIn(WorkOrderColumn.ID, syncedWorkOrders)
            .mapNotNull { DomainItem.findById(it) }
        if (synchedWorkOrderChildren.size > 0) {
            // Each child of a synced parent is loaded so its own server id and status can be
            // tested; ids that no longer resolve were dropped by mapNotNull.
            synchedWorkOrderChildren.forEach {
                if (it.serverId == null && it.status != BaseDomainItem.Status.DRAFT) {
                    childWorkOrdersToSync.add(it.id)
                    // Unsync the related parent work order
                    val parentId = DomainItemRelationship.getParentId(it.id)
                    // The contains check keeps each parent listed once; for example, two unsynced
                    // children of parent 7 add 7 only once.
                    if (!unsynchedWorkOrders.contains(parentId)) {
                        unsynchedWorkOrders.add(parentId)
                    }
                }
            }
        }

        // Update the session
        if (unsynchedWorkOrders.size > 0) {
            // Each session list is set only when it is non-empty, so an earlier session value
            // stays untouched when nothing is found.
            State.getSession().setModifiedWorkOrders(unsynchedWorkOrders)
        }
        if (childWorkOrdersToSync.size > 0) {
            AppLog.logInfo("Found ${childWorkOrdersToSync.size} Child Work Orders with ids: $childWorkOrdersToSync")
            State.getSession().setModifiedRelatedWorkOrders(childWorkOrdersToSync)

            val formIdsForUnsynchedChildWorkOrders =
                FormData.findIdsByWorkOrderIds(childWorkOrdersToSync, BaseDomainItem.Status.COMPLETE)
            formIdsToSync.addAll(formIdsForUnsynchedChildWorkOrders)
        }
        if (formIdsToSync.size > 0) {
            AppLog.logInfo("Found ${formIdsToSync.size} Forms with ids: $formIdsToSync")
            State.getSession().setModifiedForms(formIdsToSync)
        }

        // The work order count includes parents added through unsynced children, so it can exceed
        // the number found in the first pass.
        Platform.getInstance<Platform>().showToastText("Updated ${unsynchedWorkOrders.size} WOs, ${childWorkOrdersToSync.size} Child WOs" +
                " and ${formIdsToSync.size} Forms for Sync.", Toast.LENGTH_LONG)
    }
}
