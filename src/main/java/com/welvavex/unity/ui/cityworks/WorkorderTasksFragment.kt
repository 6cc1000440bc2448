/*
 * Shows a work order's tasks as expandable cards, each with start and stop buttons, a completed
 * label and editable child fields, built from a serialized CustomFieldData argument. onCreateView
 * splits that argument into per-task maps keyed by task id and builds one card per task. Date
 * picks, field edits, focus loss and button taps write into the task's CustomFieldData;
 * refreshTaskValues then copies those values into the task's ChildAttributeData. Views are found
 * through string keys of the form "column_taskId" or "START_taskId", so the handlers work only
 * after onCreateView has filled the maps.
 */
package com.welvavex.unity.ui.cityworks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition
import annotations.ExposedApi
import app.ui.binding.TaskItemBinding
import app.ui.binding.TaskListBinding
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.cityworks.common.WorkorderAllAttributes
import com.welvavex.unity.cityworks.workorders.WorkOrderTaskAttributes
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldViews
import com.welvavex.unity.forms.attributetype.AndroidTypeView
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.ui.SpinnerButton
import com.welvavex.unity.forms.attributetype.TypeCityworksTask
import com.welvavex.unity.model.common.ChildAttributeData
import com.welvavex.unity.model.common.ChildAttributeDataList
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.util.android.DateFormatter
import com.welvavex.util.android.dialog.DatePickerFragment
import com.welvavex.util.android.dialog.DateTimeChosenListener
import com.welvavex.util.android.ui.DateTimeTextView
import app.events.FeatureChangedEvent
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.Date

/**
 * Receives picked dates through DateTimeChosenListener, which the date picker opened in
 * openDateChooser reports back to.
 */
class WorkorderTasksFragment : Fragment(), DateTimeChosenListener {
    /**
     * Read from the arguments in onCreateView; its value holds the task rows and its attribute
     * definition's children define each task's fields.
     */
    private var customFieldData: CustomFieldData? = null
    /**
     * Value views keyed "columnName_taskId", filled by addChildFields; the date, start and stop
     * handlers read it with !!.
     */
    private var attributeViews: MutableMap<String, View>? = mutableMapOf()
    /**
     * Keys such as "START_7", "STOP_7" and "COMPLETED_7" map to task 7's start button, stop button
     * and complete label; the showTask* methods switch between them.
     */
    private var taskProgressButtons = mutableMapOf<String, View>()
    /**
     * Wrapper views returned by createFieldView, under the same keys as attributeViews, passed to
     * CustomFieldViews.bindField when a field is rebound.
     */
    private var attributeLayoutViews: MutableMap<String, ViewGroup>? = mutableMapOf()
    /**
     * Task id to column name to CustomFieldData; edits land here first and refreshTaskValues
     * copies them into the raw row.
     */
    private val taskIdAttributeDataListMap =
        mutableMapOf<String, MutableMap<String, CustomFieldData>>()
    private lateinit var parentBinding: TaskListBinding
    private var attributeDataList: ChildAttributeDataList? = null
    /**
     * Task id to raw row; a repeated task id overwrites the earlier row, so only one card is built
     * for it.
     */
    private val attributeDataMap = mutableMapOf<String, ChildAttributeData>()
    /**
     * Both flags change together, and only when the host context is a FeatureEditScreen.
     */
    private var isReadOnly = true
    private var isCreate = false
    /**
     * Prefixes for the taskProgressButtons keys.
     */
    private var START = "START"
    private var STOP = "STOP"
    private var COMPLETED = "COMPLETED"
    /**
     * Counted only while cards are built in onCreateView; it feeds the summary text and is not
     * changed by later stop taps.
     */
    private var completedTaskCount = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The key must match newInstance; if the argument is missing or of another type the cast
        // gives null and the whole let block is skipped, leaving an empty container with no empty
        // indicator.
        customFieldData = requireArguments().getSerializable("ARG_CUSTOM_FIELD_DATA") as? CustomFieldData
        parentBinding =
            TaskListBinding.bind(inflater.inflate(R.layout.tasks_parent_container, container, false))
        // Clears whatever the inflated layout holds, so only the cards added below appear.
        parentBinding.taskContainer.removeAllViews()
        // Editing and create mode are enabled only when the host is the edit screen; any other
        // host keeps the list read-only.
        if (context is FeatureEditScreen) {
            isReadOnly = false
            isCreate = true
        }

        customFieldData?.let { customFieldData ->
            attributeDataList = customFieldData.value as ChildAttributeDataList?
            val attributeDefinition = customFieldData.attributeDefinition
            //This map contains fieldName as key and CustomFieldData as value
            val attributeDataMap = mutableMapOf<String, CustomFieldData>()
            // The id comes from toString, so a row with no task id is stored under the string
            // "null".
            attributeDataList?.forEach { attributeData ->
                val id = attributeData.values[WorkorderAllAttributes.wo_task_id.name].toString()
                this.attributeDataMap[id] = attributeData
                // The local map is not reset between rows; each row overwrites every child column,
                // and a fresh copy is stored for the task after each column.
                attributeDefinition?.children?.filterNotNull()?.forEach { childDefinition ->
                    val fieldValue: Serializable? =
                        attributeData.values[childDefinition.columnName] as? Serializable
                    val fieldCustomData =
                        CustomFieldData(
                            childDefinition, fieldValue,
                            childDefinition.isVisibility,
                            childDefinition.isMultiSelect(
                                isCreate
                            )
                        )
                    attributeDataMap[childDefinition.columnName] = fieldCustomData
                    val wo_task_id =
                        attributeData.values?.get(WorkorderAllAttributes.wo_task_id.name).toString()
                    taskIdAttributeDataListMap[wo_task_id] = attributeDataMap.toMutableMap()
                }
            }
            // No rows shows the empty view; with rows, the completed summary is shown only in
            // read-only mode.
            if (this.attributeDataMap.isEmpty()) {
                parentBinding.empty.visibility = View.VISIBLE
            } else if (isReadOnly) {
                parentBinding.tasksCompleted.visibility = View.VISIBLE
            }
            //Add a child view for each attribute data which is task
            this.attributeDataMap.forEach { entry ->
                val id = entry.key
                // Each entry becomes one card, so the card order follows the map's insertion
                // order.
                val task = entry.value
                val taskChild =
                    TaskItemBinding.bind(inflater.inflate(R.layout.tasks_child_container, container, false))
                val taskTemplateTitle =
                    task.values[WorkorderAllAttributes.task_description.name].toString()
                taskChild.taskTemplateTitle.text = taskTemplateTitle
                var taskStartDate =
                    task.values[WorkorderAllAttributes.task_actual_start_date.name]?.toString()
                val taskFinishDate =
                    task.values[WorkorderAllAttributes.task_actual_finish_date.name]?.toString()

                // Map all tasks button view.
                taskProgressButtons[START + "_" + id] = taskChild.taskStartButton
                taskProgressButtons[STOP + "_" + id] = taskChild.taskStopButton
                taskProgressButtons[COMPLETED + "_" + id] = taskChild.taskCompleteLabel

                // State comes from the dates: a blank start means not started, a start without a
                // finish means in progress, and both mean completed. For example, a start value
                // with a blank finish shows only STOP.
                if (taskStartDate.isNullOrBlank()) {
                    showTaskNotStarted(id)
                } else if (taskFinishDate.isNullOrBlank()) {
                    showTaskInProgress(id)
                } else {
                    showTaskCompleted(id)
                    completedTaskCount++
                }

                // This runs after the state is set, so read-only cards can still show the complete
                // label while both buttons stay hidden.
                if (isReadOnly) {
                    taskChild.taskStartButton.visibility = View.GONE
                    taskChild.taskStopButton.visibility = View.GONE
                }
                // Must follow the showTask* call, because bindTaskHeader reads the complete
                // label's visibility to decide whether the card starts collapsed.
                bindTaskHeader(taskChild)
                taskChild.taskStartButton.setOnClickListener {
                    onStartClicked(id, taskChild, it)
                }
                taskChild.taskStopButton.setOnClickListener {
                    onStopClicked(id, taskChild, it)
                }
                val childContent = taskChild.childContent
                // Fills attributeViews and attributeLayoutViews for this task, which the button
                // handlers and picker callback depend on.
                addChildFields(id, childContent, attributeDefinition, task)

                // Add the child container view to the parent container
                parentBinding.taskContainer.addView(taskChild.root)
            }
            // The arguments are total tasks, then completed tasks; for example, 3 tasks with 1
            // completed passes 3 and 1.
            parentBinding.tasksCompleted.text =
                getStringFormatted(
                    R.string.tasks_completed,
                    this.attributeDataMap.size,
                    completedTaskCount
                )
        }
        return parentBinding.root
    }

    companion object {
        /**
         * Creates a WorkorderTasksFragment for the given task field data.
         */
        @ExposedApi
        fun newInstance(customFieldData: CustomFieldData) =
            WorkorderTasksFragment().apply {
                // Stored as a Serializable under the key that onCreateView reads back.
                arguments = Bundle().apply {
                    putSerializable("ARG_CUSTOM_FIELD_DATA", customFieldData)
                }
            }
    }

    /**
     * fieldName must be "column::taskId" as built by openDateChooser; the picked time gets zero
     * seconds.
     */
    override fun onDateTimeChosen(
        fieldName: String, year: Int, month: Int, dayOfMonth: Int, hour: Int, minute: Int
    ) {
        val chosenDate = DateFormatter.createDate(year, month, dayOfMonth, hour, minute, 0)
        // Without "::" the split gives one element, and reading index 1 throws.
        val fieldInfo = fieldName.split("::")
        val column = fieldInfo[0]
        val id = fieldInfo[1]
        // We should use the parent field view to determine what object it is
        val key = column + "_" + id
        // Builds the same "column_taskId" key that addChildFields used to register the value view.
        when (val textView: View? = attributeViews!![key]) {
            is DateTimeTextView -> {
                val taskData = taskIdAttributeDataListMap[id]?.get(column)

                taskData?.let {
                    // Stores the date, clears any error, rebinds the field view, then copies the
                    // values into the task row.
                    it.value = chosenDate
                    it.setHasError(false)
                    refreshField(taskData, id)
                    refreshTaskValues(id, textView)
                }

                // When both dates are set, the task is completed if the start equals or precedes
                // the finish. Otherwise the finish is cleared and flagged, and the task returns to
                // in progress: a start of 10:00 with a finish of 09:30 clears the finish.
                val startDate =
                    taskIdAttributeDataListMap[id]?.get(WorkorderAllAttributes.task_actual_start_date.name)
                val endDate =
                    taskIdAttributeDataListMap[id]?.get(WorkorderAllAttributes.task_actual_finish_date.name)
                if (startDate?.value != null && endDate?.value != null) {
                    val startAndFinishDate =
                        TypeCityworksTask.toDateTimePair(startDate, endDate)
                    if ((startAndFinishDate.first != null && startAndFinishDate.first == startAndFinishDate.second)
                        || (startAndFinishDate.first != null && startAndFinishDate.first!!.isBefore(
                            startAndFinishDate.second
                        ))
                    ) {
                        // Task is completed
                        showTaskCompleted(column = id)
                    } else {
                        clearTaskFinish(endDate, id)
                        showTaskInProgress(id)
                    }
                } else if (column == WorkorderAllAttributes.task_actual_start_date.name) {
                    if (taskData?.value != null) {
                        showTaskInProgress(id)
                    }
                } else if (column == WorkorderAllAttributes.task_actual_finish_date.name) {
                    if (taskData?.value != null) {
                        val startAndFinishDate =
                            TypeCityworksTask.toDateTimePair(startDate, taskData)
                        if ((startAndFinishDate.first != null && !(startAndFinishDate.second != null && startAndFinishDate.second!!.isBefore(
                                startAndFinishDate.first
                            )))
                        ) {
                            showTaskCompleted(column = id)
                        } else {
                            clearTaskFinish(taskData, id)
                        }
                    }
                }
            }
            else -> {
                // Any other view type, or no view at all under the key, is only logged.
                AppLog.logFatal("Unable to find DateTimeTextView for attribute: $fieldName found: $textView")
            }
        }
    }

    /**
     * The first definition passed is the child field itself; its column name selects both the
     * stored data and the value view.
     */
    private fun onChildBooleanChanged(
        id: String, attributeDefinition: AttributeDefinition,
        childDefinition: AttributeDefinition,
        newValue: Boolean?,
    ) {
        // Does nothing if the task or column has no stored data.
        val fieldData = taskIdAttributeDataListMap[id]?.get(attributeDefinition.columnName)
        fieldData?.let {
            fieldData.value = newValue
            refreshField(fieldData, id)
            val textView: View? = attributeViews?.get(attributeDefinition.columnName + "_" + id)
            textView?.let {
                refreshTaskValues(id, textView)
            }
        }
    }

    /**
     * Only reads the current value back from the field view; the spinner's reported values are not
     * used here.
     */
    private fun onChildValueChanged(
        attributeDefinition: AttributeDefinition, id: String, view: View, fieldName: String,
        source: LinkedHashSet<*>,
        isValid: Boolean,
    ) {
        val textView: View? = attributeViews?.get(attributeDefinition.columnName + "_" + id)
        textView?.let {
            refreshTaskValues(id, textView)
        }
    }

    /**
     * Commits a field's value when it loses focus, not on every keystroke.
     */
    private fun onChildFocusChanged(id: String, view: View, gainFocus: Boolean) {
        if (!gainFocus) {
            refreshTaskValues(id, view)
        }
    }

    /**
     * Builds the visible field views for one task and replaces that task's CustomFieldData entries
     * with ones bound to those views.
     */
    private fun addChildFields(
        id: String,
        container: ViewGroup?,
        fieldDef: AttributeDefinition,
        childAttributeData: ChildAttributeData?,
    ) {
        // Value views in this task get ids 100, 101, and so on; each call starts again at 100.
        var nextId = 100
        // A null row is replaced by an empty one, so lookups return null values instead of
        // failing.
        val attributeDataMap = childAttributeData ?: ChildAttributeData()
        //Bind the fields from the definition to the values from the data
        fieldDef.children?.forEach { childDefinition ->
            val fieldValue: Serializable? =
                attributeDataMap.values[childDefinition.columnName] as Serializable?

            WorkOrderTaskAttributes.applyTaskResponseDomain(
                childDefinition, attributeDataMap
            )

            val fieldCustomData =
                CustomFieldData(
                    childDefinition, fieldValue,
                    childDefinition.isVisibility,
                    childDefinition.isMultiSelect(
                        isCreate
                    )
                )
            // Only tasks already registered in onCreateView are updated; an unknown id leaves the
            // map unchanged.
            taskIdAttributeDataListMap[id]?.set(childDefinition.columnName, fieldCustomData)
            // Hidden fields get no view and no attributeViews entry, so lookups for them return
            // null.
            if (childDefinition.isVisibility) {
                val wrap = childDefinition.fieldType.getType<AndroidTypeView<*>>().createFieldView(
                    isReadOnly,
                    requireActivity(),
                    isCreate,
                    container!!,
                    GeometryType.POINT,
                    SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem> { view, hint, source, isValid ->
                        // Handle the value changed event for the child attribute
                        onChildValueChanged(
                            childDefinition,
                            id,
                            view,
                            hint,
                            source,
                            isValid
                        )
                    },
                    null,
                    null,
                    AttributeToggleListener { definition, value ->
                        onChildBooleanChanged(
                            id, childDefinition,
                            definition,
                            value
                        )
                    },
                    null,
                    fieldCustomData,
                    -1L
                )

                // A 1-pixel divider follows each visible field.
                container.addView(createDivider())

                // Date fields open the picker only when editable; read-only date fields ignore
                // taps on the wrapper.
                if (!isReadOnly && childDefinition.fieldType == FieldType.FieldTypeDate) {
                    wrap.setOnClickListener {
                        openDateChooser(fieldCustomData, id, it)
                    }
                }
                // The tag carries the "column_taskId" key that refreshTaskValues matches against
                // column names.
                val valueView = wrap.findViewById<View>(R.id.custom_field_value)
                valueView?.let { view ->
                    view.id = nextId++
                    view.setOnFocusChangeListener { v, hasFocus ->
                        // Handle the focus change event for the child attribute
                        onChildFocusChanged(id, v, hasFocus)
                    }
                    view.tag = childDefinition.columnName + "_" + id
                    attributeViews?.set(childDefinition.columnName + "_" + id, view)
                    attributeLayoutViews?.set(childDefinition.columnName + "_" + id, wrap)
                }
            }
        }
    }

    /**
     * The name passed to the picker encodes column and task id, which onDateTimeChosen splits on
     * "::".
     */
    private fun openDateChooser(
        childCustomFieldData: CustomFieldData,
        id: String,
        it: View?,
    ) {
        DatePickerFragment.newInstance(
            childCustomFieldData.attributeDefinition.columnName + "::" + id,
            null, false, false
        ).show(requireActivity().supportFragmentManager, "DateChooserDialog")
    }

    /**
     * The parameter is a task id, not a column; the same holds for the other showTask* methods.
     */
    private fun showTaskInProgress(column: String) {
        taskProgressButtons[START + "_" + column]?.visibility = View.GONE
        taskProgressButtons[STOP + "_" + column]?.visibility = View.VISIBLE
        taskProgressButtons[COMPLETED + "_" + column]?.visibility = View.GONE
    }

    private fun createDivider(): View {
        val divider = View(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 1
        )
        divider.layoutParams = layoutParams
        divider.setBackgroundColor(resources.getColor(R.color.neutral_gray, null)) // Set the color
        return divider
    }

    /**
     * Animates the card's layout change; a collapsed card shows the up arrow.
     */
    private fun collapseTask(taskChild: TaskItemBinding) {
        TransitionManager.beginDelayedTransition(taskChild.baseCardView, AutoTransition())
        taskChild.childContent.visibility = View.GONE
        taskChild.headerDivider.visibility = View.GONE
        taskChild.expandArrow.setImageResource(R.drawable.ic_arrow_up)
    }

    /**
     * Completed cards start collapsed and all others start expanded; the header tap then toggles
     * between the two.
     */
    private fun bindTaskHeader(taskChild: TaskItemBinding) {
        if (taskChild.taskCompleteLabel.visibility == View.VISIBLE) { // if complete start collapsed
            if (taskChild.childContent.visibility == View.VISIBLE) {
                collapseTask(taskChild)
            }
        } else {
            expandTask(taskChild)
        }
        taskChild.headerSection.setOnClickListener {
            onTaskHeaderClicked(taskChild, it)
        }
    }

    private fun expandTask(taskChild: TaskItemBinding) {
        TransitionManager.beginDelayedTransition(taskChild.baseCardView, AutoTransition())
        taskChild.childContent.visibility = View.VISIBLE
        taskChild.expandArrow.setImageResource(R.drawable.ic_arrow_down)
        taskChild.headerDivider.visibility = View.VISIBLE
    }

    /**
     * Toggles the card based on the content's current visibility.
     */
    private fun onTaskHeaderClicked(taskChild: TaskItemBinding, it: View) {
        if (taskChild.childContent.visibility == View.VISIBLE) {
            collapseTask(taskChild)
        } else {
            expandTask(taskChild)
        }
    }

    private fun showTaskNotStarted(column: String) {
        taskProgressButtons[START + "_" + column]?.visibility = View.VISIBLE
        taskProgressButtons[STOP + "_" + column]?.visibility = View.GONE
        taskProgressButtons[COMPLETED + "_" + column]?.visibility = View.GONE
    }

    private fun showTaskCompleted(column: String) {
        taskProgressButtons[START + "_" + column]?.visibility = View.GONE
        taskProgressButtons[STOP + "_" + column]?.visibility = View.GONE
        taskProgressButtons[COMPLETED + "_" + column]?.visibility = View.VISIBLE
    }

    /**
     * Requires non-null data; the !! throws when null is passed.
     */
    private fun refreshField(fieldData: CustomFieldData?, column: String) {
        refreshFieldView(activity, column, fieldData!!)
    }

    private fun refreshFieldView(
        context: Context?, id: String,
        field: CustomFieldData,
    ) {
        // Uses the same key as addChildFields, so the view and layout match the field being
        // rebound.
        val key = field.attributeDefinition.columnName + "_" + id
        val view = attributeViews?.get(key)
        val layout = attributeLayoutViews?.get(key)
        CustomFieldViews.bindField(context, view, layout, field)
    }

    /**
     * Nulls the finish and flags an error, so refreshTaskValues stores null for it in the row.
     */
    private fun clearTaskFinish(endDate: CustomFieldData?, column: String) {
        endDate?.let {
            endDate.value = null
        }
        endDate?.let {
            endDate.setHasError(true)
        }
        refreshField(endDate, column)
        endDate?.let {
            attributeViews?.get(it.attributeDefinition.columnName + "_" + column)?.let { view ->
                refreshTaskValues(column, view)
            }
        }
        TypeCityworksTask.clearStartTime()
    }

    /**
     * Sets the start to the current time, overwriting any earlier start, and swaps the buttons
     * directly without a showTask* call.
     */
    private fun onStartClicked(column: String, taskChild: TaskItemBinding, taskStartButton: View) {
        val startDate = Date()
        val startDateField = WorkorderAllAttributes.task_actual_start_date.name
        val startDateView: View? = attributeViews!![startDateField + "_" + column]
        if (startDateView is DateTimeTextView) {
            val startDateData = taskIdAttributeDataListMap[column]?.get(startDateField)
            startDateData?.let {
                startDateData.value = startDate
                refreshField(startDateData, column)
                refreshTaskValues(column, startDateView)
                taskStartButton.visibility = View.GONE
                taskChild.taskStopButton.visibility = View.VISIBLE

            }
        } else {
            AppLog.logFatal("Unable to find DateTimeTextView for attribute: ${startDateField}_$column found: $startDateView")
        }
    }

    /**
     * Sets the finish to the current time and marks the task complete only if the start equals or
     * precedes it; a start later than now clears the finish instead.
     */
    private fun onStopClicked(column: String, taskChild: TaskItemBinding, taskStopButton: View) {
        val finishDate = Date()
        val finishDateField = WorkorderAllAttributes.task_actual_finish_date.name
        val finishDateView: View? = attributeViews!![finishDateField + "_" + column]
        if (finishDateView is DateTimeTextView) {
            val endDateData = taskIdAttributeDataListMap[column]?.get(finishDateField)
            val startDate =
                taskIdAttributeDataListMap[column]?.get(WorkorderAllAttributes.task_actual_start_date.name)
            endDateData?.let {
                it.value = finishDate
                it.setHasError(false)
                // Without a start value, the finish is stored in the field data, but no view or
                // row refresh follows.
                if (startDate?.value != null && it.value != null) {
                    val startAndFinishDate =
                        TypeCityworksTask.toDateTimePair(startDate, endDateData)
                    if ((startAndFinishDate.first != null && startAndFinishDate.first == startAndFinishDate.second)
                        || (startAndFinishDate.first != null && startAndFinishDate.first!!.isBefore(
                            startAndFinishDate.second
                        ))
                    ) {
                        // Task is completed
                        refreshField(endDateData, column)
                        refreshTaskValues(column, finishDateView)
                        taskStopButton.visibility = View.GONE
                        taskChild.taskCompleteLabel.visibility = View.VISIBLE
                    } else {
                        clearTaskFinish(endDateData, column)
                    }
                }
            }
        } else {
            AppLog.logFatal("Unable to find DateTimeTextView for attribute: ${finishDateField}_$column found: $finishDateView")
        }
    }

    /**
     * For each column of the task whose name appears in the view's tag, an editable field's value
     * is read back from the view, or set to null if flagged with an error. Every column's value is
     * then copied into the raw row.
     */
    private fun refreshTaskValues(id: String, view: View) {
        val ad = attributeDataMap[id]

        // Requires the task id to be registered in onCreateView; the !! throws otherwise.
        val columnDataList = taskIdAttributeDataListMap[id]!!
        columnDataList.entries.forEach { entry ->
            val columnKey = entry.key
            val fieldData = entry.value
            if (view.getTag().toString().contains(columnKey)) {
                if (fieldData.attributeDefinition?.isEditable == true || fieldData.attributeDefinition?.isEditableInEditMode() == true) {
                    fieldData.attributeDefinition?.let { fieldDef ->
                        val resultFromView =
                            fieldDef.fieldType.getType<AndroidTypeView<*>>().readCustomFieldData(view, fieldDef)

                        fieldData.value =
                            if (fieldData.hasError()) null else resultFromView.value

                        // Need to hit the cityworks type to set the domain based on the wo_task_response
                        if (fieldDef.columnName == WorkorderAllAttributes.task_response.name) {
                            ad?.let {
                                WorkOrderTaskAttributes.applyTaskResponseDomain(
                                    fieldDef,
                                    ad,
                                    resultFromView.value?.toString() ?: ""
                                )
                            }
                        }
                    }
                }
            }
            // Runs for every column, not just the matched one; it throws if the task has no raw
            // row.
            ad!!.set(columnKey, fieldData.value)


        }

        // Only in create mode is the edited row written back into the list held in the argument.
        if (isCreate) {
            attributeDataList?.addOrReplace(ad)
        }

        // Sticky posting lets subscribers that register later still receive the latest feature
        // state.
        if (activity is FeatureEditScreen) {
            EventBus.getDefault().postSticky(
                FeatureChangedEvent(
                    (activity as FeatureEditScreen).featureDetail
                )
            )
        }
    }
}
