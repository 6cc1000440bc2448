/*
 * Turns a list of external ids into display list items. Each id is looked up as a DomainItem of
 * the given type, and its feature info and form definition are resolved through the item's work
 * order type. The collected items are then sorted by the description of their work order status.
 * The form definition comes from the work order type's classification when one is found, otherwise
 * from the type's own form definition id. hasDomainItem runs the same lookup only to test whether
 * an item exists.
 */
package com.welvavex.unity.db.work

import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FeatureInfo
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.model.common.DomainItemClassification
import java.util.HashMap

/**
 * Builds list items for DomainItems found by their external ids.
 */
class DomainItemListBuilder {
    companion object {
        /**
         * Build list of DomainItemListItems.
         *
         * @param externalDomainItemIdList list of external ids to search for.
         * @param domainItemTypeId should be work order type.
         *
         * @return the list items sorted by status description, or null if a form definition was missing.
         */
        @JvmStatic
        fun buildListItems(
            externalDomainItemIdList: List<String>,
            domainItemTypeId: Long
        ): MutableList<DomainItemListItem>? {
            // Ids with no matching item are skipped, so the result can be shorter than the input;
            // an empty input, or no matches, returns an empty list rather than null.
            val listItems = mutableListOf<DomainItemListItem>()
            externalDomainItemIdList.forEach { externalDomainItemId: String ->
                val item: DomainItem? = DomainItem.findByExternalIdAndType(
                    externalDomainItemId,
                    domainItemTypeId
                )

                if (item != null) {
                    // Every list item receives its own new, empty attributes map.
                    val attributes = HashMap<String, Any>()
                    // Feature infos are loaded for this item's single work order type under the
                    // session's current module, and the entry for that type is read back from the
                    // returned map.
                    val info: FeatureInfo? = DomainItem.loadFeatureInfos(State.session.currentModuleId,
                        listOf(item.workOrderTypeId))[item.workOrderTypeId]

                    if (info == null) {
                        AppLog.logFatal("Couldn't find form definition details for work order type: "
                                + item.workOrderTypeId)
                        // One missing entry abandons the whole build with null and discards items
                        // already collected, instead of skipping just this id.
                        return null
                    }

                    val workOrderTypeData: WorkOrderTypeData = FormDefinitionStore.getWorkOrderType(item.workOrderTypeId)
                    // A null classification sends the lookup to the work order type's own
                    // formDefinitionId, widened to Long.
                    val classification: DomainItemClassification? = DomainItemClassification.get(workOrderTypeData.domainItemClassificationId)
                    val formDefinitionData: FormDefinitionData =
                        if (classification != null) {
                            FormDefinitionStore.getFormDefinition(classification.formDefinition)
                        } else {
                            FormDefinitionStore.getFormDefinition(workOrderTypeData.formDefinitionId.toLong())
                        }

                    listItems.add(
                        DomainItemListItem(
                            info,
                            item,
                            attributes,
                            formDefinitionData
                        )
                    )
                }
            }

            if (listItems.count() > 0) {
                // Items are ordered by String.compareTo on their status descriptions, which is
                // case-sensitive and lexicographic; for example, "Closed" sorts before "Open".
                with (listItems) { sortWith { o1, o2 ->
                    // Sort by the order status description.
                    val statusMap = FormDefinitionStore.workOrderStatusesById
                    statusMap[o1.workOrderStatusId].description.
                    compareTo(statusMap[o2.workOrderStatusId].description)
                }}
            }

            return listItems
        }

        @JvmStatic
        fun hasDomainItem(serialNumber: String, domainItemTypeId: Long): Boolean {
            // The serial number is used as the external id, so this is true for exactly the ids
            // that buildListItems would turn into an item for the same type.
            val item : DomainItem? = DomainItem.findByExternalIdAndType(serialNumber,
                domainItemTypeId)

            return item != null
        }
    }
}
