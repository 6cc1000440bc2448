/*
 * Computes and holds the display texts for one work order at a time, in a single shared instance.
 * load resets the texts, records the work order, looks up its type and status definitions, and
 * then derives each text in turn. The getters only return what the last load computed. clear
 * resets the texts but not currentWorkOrder, workOrderType or workOrderStatus, which keep their
 * earlier values after a load(null).
 */
package com.welvavex.unity.data

import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.db.config.WorkOrderStatusData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.db.work.BaseDomainItem

/**
 * Singleton to hold information about the workorder
 */
object WorkOrderSummary {
    /**
     * These hold the work order and the type and status definitions that load looked up for it.
     * The resolvers read them rather than taking parameters.
     */
    private var currentWorkOrder: DomainItemListItem? = null
    private var workOrderType: WorkOrderTypeData? = null
    private var workOrderStatus: WorkOrderStatusData? = null
    /**
     * These are the computed results that the getters return; each is "" or 0 when nothing
     * applies.
     */
    private var displayText: String = ""
    private var workOrderTypeName: String = ""
    private var statusName: String = ""
    private var formattedDate: String = ""
    private var assignedTo: String = ""

    private var addressText: String = ""
    private var totalQuantity: Int = 0

    private fun clear() {
        displayText = ""
        workOrderTypeName = ""
        statusName = ""
        totalQuantity = 0
        formattedDate = ""
        assignedTo = ""
        addressText = ""
    }

    private fun resolveAddress(): String {
        return if (currentWorkOrder != null) {
            currentWorkOrder?.getAddressText() ?: ""
        } else {
            ""
        }
    }

    /**
     * Needs currentWorkOrder to be set, because `!!` throws otherwise. It adds up every value of
     * the related-item count map, so {a=2, b=3} gives 5, and a null map gives 0.
     */
    private fun sumQuantities(): Int {
        return if (currentWorkOrder!!.domainItem.getRelatedItemCounts() != null) {
            currentWorkOrder!!.domainItem.getRelatedItemCounts().values.sum()
        } else {
            return 0
        }
    }

    /**
     * Returns "" when there is no work order or no projected start date; otherwise the date is
     * formatted through DateTimeUtils.
     */
    private fun resolveFormattedDate(): String {
        return if (currentWorkOrder != null && currentWorkOrder?.getProjectedStartDate() != null) {
            DateTimeUtils.getInstance()
                .formatDate(currentWorkOrder?.getProjectedStartDate())
        } else {
            ""
        }
    }

    private fun resolveDisplayText(): String {
        return if (currentWorkOrder != null) currentWorkOrder?.getDisplayName()
            ?: "" else ""
    }

    /**
     * For Cityworks activity sources, the "status" attribute is looked up in the Cityworks
     * work-order or inspection status domain, chosen by the Cityworks source. If that yields no
     * domain value, the code falls through to the last line. For other sources, the status
     * definition's description is used. The local statusName is always "", so every path ends with
     * either a description or "".
     */
    private fun resolveStatusName(): String {
        var statusName = ""
        if (FormDefinitionStore.getDomainItemSource(
                currentWorkOrder!!.workOrderTypeId
            ) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY
        ) {
            val domainItemStatusName =
                currentWorkOrder!!.domainItem.getAttributeValue("status").toString()
            val status =
                CityworksConfig.getDomainItemSource(currentWorkOrder!!.getWorkOrderTypeId())
            val categoryName =
                if (status == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER) {
                    "city_works_workorder_status"
                } else {
                    "city_works_inspection_status"
                }
            val domainValue =
                FormDefinitionStore.domainValuesByName[categoryName].get(
                    domainItemStatusName
                )
            if (domainValue != null) {
                return domainValue.description
            }
        } else {
            workOrderStatus?.let {
                it.description?.let { description ->

                    return   it.description
                }
                return statusName
            }
        }
        return workOrderStatus?.description ?: statusName
    }

    /**
     * Returns "" when there is no type definition or it has no description. For TELOG_SITE
     * sources, the item's "typeName" attribute, cast to String, replaces the type description,
     * with "" when that attribute is absent.
     */
    private fun resolveWorkOrderTypeName(): String {
        return if (workOrderType != null) {
            var workOrderTypeName = ""

            workOrderType?.description?.let { workOrderTypeDescription ->
                workOrderTypeName = if (currentWorkOrder != null && FormDefinitionStore.getDomainItemSource(
                        currentWorkOrder!!.getWorkOrderTypeId()
                    ) == BaseDomainItem.DomainItemSource.TELOG_SITE) {
                    if (currentWorkOrder!!.getDomainItem().getAttributeValue("typeName") != null) currentWorkOrder!!.getDomainItem().getAttributeValue("typeName") as String else ""
                } else {
                    workOrderTypeDescription
                }
            }
            workOrderTypeName
        } else {
            ""
        }
    }

    /**
     * Returns "" when there is no assigned user or when the assignee's id equals the session's
     * current user id, so only work assigned to someone else shows a name.
     */
    private fun resolveAssignedTo(): String {
        return if (currentWorkOrder != null && currentWorkOrder?.getAssignedToUser() != null) {
            if(currentWorkOrder?.getAssignedToUserId() != null &&
                    currentWorkOrder?.getAssignedToUserId() == State.getSession().currentUserId ) ""
                else {
                currentWorkOrder!!.getAssignedToUser()
            }
        } else {
            ""
        }
    }

    fun getAddressText(): String { return addressText }

    fun getTotalQuantity(): Int { return totalQuantity }

    fun getFormattedDate(): String { return formattedDate }

    fun getDisplayText(): String { return displayText }

    fun getStatusName(): String { return statusName }

    fun getWorkOrderTypeName(): String { return workOrderTypeName }

    fun getAssignedTo(): String { return assignedTo }

    /**
     * The type and status must be looked up before the resolvers run, because
     * resolveWorkOrderTypeName and resolveStatusName read them. currentWorkOrder must also be set
     * first, since several resolvers dereference it with `!!`. A null work order returns with the
     * texts cleared, and the method returns the object itself so calls can be chained.
     */
    fun load(workOrder: DomainItemListItem?): WorkOrderSummary {
        clear()

        if (workOrder == null) {
            return this
        }

        currentWorkOrder = workOrder

        workOrderType =
            FormDefinitionStore.getWorkOrderType(workOrder.workOrderTypeId)
        workOrderStatus =
            FormDefinitionStore.workOrderStatusesById[workOrder.getWorkOrderStatusId()]

        displayText = resolveDisplayText()
        workOrderTypeName = resolveWorkOrderTypeName()
        statusName = resolveStatusName()
        totalQuantity = sumQuantities()
        formattedDate = resolveFormattedDate()
        assignedTo = resolveAssignedTo()
        addressText = resolveAddress()

        return this
    }
}
