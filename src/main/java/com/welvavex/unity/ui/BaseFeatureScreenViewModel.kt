/*
 * Backs a feature screen's two form lists, current and historic, with Compose snapshot state.
 * loadFormListDisplayItems queries the session for a work order's forms and turns each one into a
 * FormListDisplayItem through buildFormItem. It then puts them into the matching private list,
 * which the UI reads through the read-only formItems and historicFormItems views and can copy into
 * its own filtered lists. Historic loading puts the root work order's forms first when the work
 * order is the root or has a parent. findFormListItem maps a display item back to its source
 * FormListItem by running the query again, while search text, sort choices and progress bar
 * visibility are held as observable state for the UI.
 */
package com.welvavex.unity.ui

import android.app.Application

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.welvavex.common.model.location.BasePositionMetaData
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.State
import com.welvavex.unity.compose.content.formlist.FormListDisplayItem
import com.welvavex.unity.compose.content.formlist.FormListSorting
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.db.work.FormAttributeData
import com.welvavex.unity.location.GlobalLocationListener
import com.welvavex.unity.ui.formlist.FeatureDistance
import com.welvavex.unity.ui.formlist.FeatureDistanceCalculator
import com.welvavex.unity.ui.formlist.NoFeatureDistance

import java.util.Date

import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

public class BaseFeatureScreenViewModel(application: Application): AndroidViewModel(application) {
    /**
     * Held in the ViewModel so the search text outlives the composable that shows it.
     */
    val searchTextFieldValue = mutableStateOf(TextFieldValue())
    val historicFormSearchTextFieldValue = mutableStateOf(TextFieldValue())

    /**
     * Backing list written only by loadFormListDisplayItems; formItems exposes it as a read-only
     * List that Compose can still observe.
     */
    private val _formItems = mutableStateListOf<FormListDisplayItem>()
    val formItems: List<FormListDisplayItem> = _formItems

    private val _historicFormItems = mutableStateListOf<FormListDisplayItem>()
    val historicFormItems: List<FormListDisplayItem> = _historicFormItems

    var showProgressBar = mutableStateOf(false)

    var selectedSortOption: MutableState<FormListSorting.SortOption> =
        mutableStateOf(FormListSorting.SortOption.getDefaultOption())

    var selectedHistoricFormSortOption: MutableState<FormListSorting.SortOption> =
        mutableStateOf(FormListSorting.SortOption.getDefaultOption())

    /**
     * Replaced on every buildFormItem call, so it always holds the position known when the last
     * item was built, or NoFeatureDistance when no position was known.
     */
    var distanceCalculator: FeatureDistance = NoFeatureDistance

    /**
     * showState acts as a gate: when it is false the bar is hidden whatever showProgressBar says,
     * so (true, false) hides it while (true, true) shows it.
     */
    fun setShowProgressBar(showProgressBar: Boolean, showState: Boolean){
        if(!showState){
            this.showProgressBar.value = false
        }else{
            this.showProgressBar.value = showProgressBar
        }
    }

    /**
     * Query DB using passed workOrderId and moduleId
     * And build List<FormListDisplayItem>
     */
    fun loadFormListDisplayItems(workOrderId: Long, moduleId: Long, isHistoric: Boolean) {
        // The target list is cleared at once, while the query and item building run on the calling
        // thread and only the addAll is posted to viewModelScope, so observers briefly see an
        // empty list before the new items arrive.
        if (isHistoric) {
            _historicFormItems.clear()
            // Historic items come from queryWorkOrderFormList, which can include the root work
            // order's forms; current items come only from this work order.
            val historicFormListDisplayItems = queryWorkOrderFormList(workOrderId, moduleId).map { buildFormItem(it) }
            viewModelScope.launch {
                _historicFormItems.addAll(historicFormListDisplayItems)
            }
        } else {
            _formItems.clear()
            val formListDisplayItems = queryFormList(workOrderId, moduleId).map { buildFormItem(it) }
            viewModelScope.launch {
                _formItems.addAll(formListDisplayItems)
            }
        }
    }

    /**
     * Builds the display lines for one form: a formatted display attribute, a description, a date,
     * the display name and a distance, plus the timestamp and the two delete flags.
     */
    private fun buildFormItem(formListItem: FormListItem): FormListDisplayItem {
        // Refreshes the shared distanceCalculator for each item, so each item's distance uses the
        // newest position available when that item is built.
        var position: BasePositionMetaData? =
            GlobalLocationListener.findInstance(true).latestPosition
        if (position != null) {
            distanceCalculator = FeatureDistanceCalculator(position)
        } else {
            distanceCalculator = NoFeatureDistance
        }
        val formDefinition = formListItem.formDefinition
        val columnValues = FormAttributeData.getColumnValues(
            formDefinition.id,
            formListItem.id, BaseDomainItem.Status.COMPLETE
        )
        // Get the display attribute format string from the form definition.
        var displayAttribute = formDefinition.displayAttribute

        // If the display attribute is not set, default to special attribute $feature.displayText
        if (displayAttribute == null || displayAttribute.isEmpty()) {
            displayAttribute = "\$feature.displayText"
        }

        // The format string is resolved against this form's column values that have COMPLETE
        // status.
        val line1: String = DisplayAttributeFormatter.formatFormDisplayAttribute(
            displayAttribute,
            formListItem,
            columnValues
        )

        // Line 2 – Description of the FeatureInfo, or of the FormDefinition if there is no FeatureInfo
        val downloadMetaDeta = formListItem.featureInfo
        var formDesc = formDefinition.description
        if (downloadMetaDeta != null) {
            formDesc = downloadMetaDeta.description
        }

        // Line 3 – (Last updated Date/Time) if not available use (Creation Date/Time)
        var line3 = ""
        val lastUpdatedDate = formListItem.lastUpdatedDate
        val creationDate = formListItem.creationDate
        // If both dates are null, line3 stays an empty string.
        if (lastUpdatedDate != null) {
            line3 = DateTimeUtils.getInstance().formatDateAndTime(lastUpdatedDate)
        } else if (creationDate != null) {
            line3 = DateTimeUtils.getInstance().formatDateAndTime(creationDate)
        }

        // Line 4 – Display text of the form
        val displayName = formListItem.displayName

        // Line 5 – Distance
        val distance: Double = distanceCalculator.distanceTo(formListItem)

        // formName is derived exactly like formDesc, so both fields carry the same text; the
        // timestamp after it uses the same last-updated-then-creation fallback as line3 and
        // becomes the epoch when both dates are null.
        val formName =
            if (downloadMetaDeta != null) downloadMetaDeta.description else formDefinition.description
        // Make a FormListDisplayItem
        return FormListDisplayItem(
            line1,
            formDesc,
            line3,
            displayName,
            distance,
            formName,
            toTimestamp(lastUpdatedDate ?: creationDate),
            formDefinition.isDataDeletable,
            State.getSession().canDeleteFormDefinition(
                formListItem.workOrderId,
                formDefinition?.id ?: 0
            )
        )
    }

    /**
     * Compares each queried item's description with the display item's id and returns the first
     * match, or null if none matches; a null id is treated as an empty string.
     */
    fun findFormListItem(
        workOrderId: Long,
        moduleId: Long,
        formListDisplayItem: FormListDisplayItem,
        isHistoric: Boolean
    ): FormListItem? {
        var instanceId = formListDisplayItem.id
        if (instanceId == null || instanceId.isEmpty()) {
            instanceId = ""
        }
        // The list is queried again on each call, so the match comes from current session data and
        // not from the items held in this ViewModel.
        val iterator = queryHistoricFormList(workOrderId, moduleId, isHistoric).iterator()
        while (iterator.hasNext()) {
            val formItem = iterator.next()
            val formSpatialData = formItem.description
            if (formSpatialData == instanceId) {
                return formItem
            }
        }
        return null
    }

    /**
     * Refills the caller's list in place with the current formItems and returns it; when null is
     * passed, a new empty list is returned instead of a filled one.
     */
    fun copyFormItems(filteredFormItemList: SnapshotStateList<FormListDisplayItem>?): SnapshotStateList<FormListDisplayItem> {
        filteredFormItemList?.clear()
        filteredFormItemList?.addAll(formItems)

        return filteredFormItemList ?: mutableStateListOf()
    }

    /**
     * Same contract as copyFormItems, applied to historicFormItems.
     */
    fun copyHistoricFormItems(filteredFormItemList: SnapshotStateList<FormListDisplayItem>?): SnapshotStateList<FormListDisplayItem> {
        filteredFormItemList?.clear()
        filteredFormItemList?.addAll(historicFormItems)

        return filteredFormItemList ?: mutableStateListOf()
    }

    /**
     * Returns only this work order's forms, without the root work order's forms.
     */
    fun queryFormList(workOrderId: Long, moduleId: Long): List<FormListItem> {
        return State.getSession().getFormListItemsForWorkOrders(listOf(workOrderId), moduleId, false)
    }

    /**
     * With isHistoricFormFragment true this gives the same result as queryWorkOrderFormList; with
     * false it returns only this work order's forms.
     */
    fun queryHistoricFormList(
        workOrderId: Long,
        moduleId: Long,
        isHistoricFormFragment: Boolean
    ): List<FormListItem> {
        if (isHistoricFormFragment) {
            // -9223372036854775698 is the id of the root work order
            val isRootWorkOrder = (workOrderId == -9223372036854775698L)
            // A non-null parent marks the work order as a child, which pulls in the root work
            // order's forms.
            val parentWorkOrderId = DomainItemRelationship.getParentId(workOrderId)
            var historicWorkOrderFormList = ArrayList<FormListItem>()
            val parentFormList =
                if (isRootWorkOrder || parentWorkOrderId != null) State.getSession().getFormListItemsForWorkOrders(
                    listOf(-9223372036854775698L),
                    moduleId,
                    false
                ) else ArrayList()
            // For the root itself, its forms already come from parentFormList, so an empty list is
            // used here to avoid listing them twice.
            val currentFormList = if (!isRootWorkOrder) {
                State.getSession().getFormListItemsForWorkOrders(listOf(workOrderId), moduleId, false)
            } else {
                historicWorkOrderFormList
            }
            return parentFormList + currentFormList
        } else {
            return State.getSession().getFormListItemsForWorkOrders(listOf(workOrderId), moduleId, false)
        }
    }

    /**
     * Puts the root work order's forms ahead of this work order's own forms. For the root id the
     * result is the root forms once, for a work order with a parent it is the root forms then its
     * own, and for one with no parent it is only its own forms.
     */
    fun queryWorkOrderFormList(workOrderId: Long, moduleId: Long): List<FormListItem> {
        // -9223372036854775698 is the id of the root work order
        val isRootWorkOrder = (workOrderId == -9223372036854775698L)
        val parentWorkOrderId = DomainItemRelationship.getParentId(workOrderId)
        val historicWorkOrderFormList = ArrayList<FormListItem>()
        val parentFormList =
            if (isRootWorkOrder || parentWorkOrderId != null) State.getSession().getFormListItemsForWorkOrders(
                listOf(-9223372036854775698L),
                moduleId,
                false
            ) else ArrayList()
        val currentFormList = if (!isRootWorkOrder) {
            State.getSession().getFormListItemsForWorkOrders(
                listOf(workOrderId),
                moduleId,
                false
            )
        } else { historicWorkOrderFormList }
        // The + builds a new list with the parentFormList items first.
        return parentFormList + currentFormList
    }

    /**
     * A null date maps to epoch millisecond 0, so with a UTC+2 system zone it becomes
     * 1970-01-01T02:00; the conversion uses the device's current default zone.
     */
    fun toTimestamp(dateToConvert: Date?): LocalDateTime = Instant.fromEpochMilliseconds(dateToConvert?.toInstant()?.toEpochMilli() ?: 0).toLocalDateTime(TimeZone.currentSystemDefault())
}
