/*
 * Converts inspection templates into the app's form model and writes inspection answers back into
 * inspection rows. buildDisplayGroups turns template panels into display groups, plus one default
 * group for questions with panelId 0. buildAttributeDefinitions turns each question that has
 * answers into an attribute definition, optional domain values and a template-question row that
 * records the question's final column name. convertInspectionAnswersToValuesJson later reads those
 * template-question rows and definitions back to find each answer's column, so it depends on the
 * template having been built first. Template question ids are stored negated, and the answer path
 * negates them again to look them up.
 */
package com.welvavex.unity.cityworks.inspections.observations

import android.content.ContentValues
import com.welvavex.cityworks.api.models.form.InspectionAnswer
import com.welvavex.cityworks.api.models.form.template.InspQuestAnswer
import com.welvavex.cityworks.api.models.form.template.InspQuestionPanelBase
import com.welvavex.cityworks.api.models.form.template.InspQuestionType
import com.welvavex.cityworks.api.models.form.template.InspTempQuestion
import com.welvavex.cityworks.api.models.form.template.InspTemplateQA
import com.welvavex.cityworks.api.models.form.template.InspectionQuestionDescription
import com.welvavex.cityworks.api.models.form.template.QuestionAnswerFormat
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplate
import com.welvavex.unity.cityworks.sql.work.CityworksInspectionAnswers
import com.welvavex.unity.cityworks.sql.work.CityworksTemplateQuestion
import com.welvavex.unity.db.config.AttributeDisplayGroupData
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.Triple2
import com.welvavex.unity.util.getString
import com.welvavex.util.android.JsonMapper
import exercise.ExerciseButtonScript
import kotlinx.serialization.json.Json

object ObservationDefinitions {

    /**
     * Used both as the id of the default display group and as the attributeDisplayGroup of every
     * question with panelId 0, so both places must keep using this same constant.
     */
    private const val defaultDisplayGroupId: Long = Long.MIN_VALUE

    /**
     * Ids matched against the id parsed from a question's JSON description. The exercise button id
     * changes the field type, and the five ids, this one included, map to fixed column names.
     */
    private const val exerciseButtonId = "wachs_exercise_button"
    private const val startOfOperationId = "wachs_datetime_start_of_operation"
    private const val endOfOperationId = "wachs_datetime_end_of_operation"
    private const val numberOfTurnsId = "wachs_main_valve_number_of_turns"
    private const val maxTorqueId = "wachs_main_valve_max_torque"
    private const val finalTorqueId = "wachs_main_valve_final_torque"

    /**
     * Only the first answer's format is passed in. FREETEXT allows 250 characters and every other
     * format allows 50.
     */
    private fun maxLengthFor(answer: InspQuestAnswer): Int {
        return when (answer.answerFormat) {
            QuestionAnswerFormat.FREETEXT -> 250
            else -> 50
        }
    }

    /**
     * Prefixes "ob_" to the column form of the question text. If a definition built earlier
     * already uses that name, "_" and the question id are appended, for example an existing ob_x
     * and question 9 give ob_x_9.
     */
    private fun columnNameFor(question: InspTempQuestion, attributeDefinitionList: List<String>): String {
        val columnName = "ob_" + CommonUtil.toColumnName(question.question)
        return if (attributeDefinitionList.contains(columnName)) {
            columnName + '_' + question.questionId
        } else {
            columnName
        }
    }

    /**
     * Questions of type Assets and CALCULATED answers are read-only, both in normal and in edit
     * mode.
     */
    private fun isEditable(question: InspTempQuestion, answer: InspQuestAnswer): Boolean {
        return question.questionType != InspQuestionType.Assets && answer.answerFormat != QuestionAnswerFormat.CALCULATED
    }

    /**
     * These formats count as a picked choice, so even a single answer of one of them gets a domain
     * table, and fieldTypeFor gives them the Integer type to hold the chosen id.
     */
    private fun isChoiceFormat(answer: InspQuestAnswer): Boolean {
        return when (answer.answerFormat) {
            QuestionAnswerFormat.UNKNOWN,
            QuestionAnswerFormat.NO,
            QuestionAnswerFormat.YES,
            QuestionAnswerFormat.THISTEXT -> true
            else -> false
        }
    }

    /**
     * An empty description is not parsed. Malformed JSON is logged and yields null, so the
     * question is then built without any id-based overrides.
     */
    private fun parseDescription(question: InspTempQuestion): InspectionQuestionDescription? {
        if (question.description.length > 0) {
            try {
                return Json.decodeFromString(InspectionQuestionDescription.serializer(), question.description)
            } catch (ex: Exception) {
                AppLog.logFatal(ex.toString())
            }
        }

        return null
    }

    /**
     * For each inspection that has answers, finds its domain item, writes each question's answer
     * into that item's values under the definition's column, saves values_json to the row with the
     * item's id, and returns one answer record per kept answer. Inspections with no matching
     * domain item are skipped and produce no records.
     */
    fun convertInspectionAnswersToValuesJson(
        inspectionAnswers: List<InspectionAnswer>,
        inspectionDomainItems: List<DomainItem>
    ): List<CityworksInspectionAnswers> {
        // Maps template id to work order type id, which serves as the form definition id when
        // looking up attribute definitions. A template missing from this map falls back to -1.
        val mapInspectionTemplateWorkOrderType = mutableMapOf<Int, Long>()
        for (item in CWInspectionTemplate.findAllTemplates()) {
            mapInspectionTemplateWorkOrderType[item.inspTemplateId] = item.workOrderTypeId
        }

        // remove elements where answerId is 0
        val filteredAnswers = inspectionAnswers.filter { it.answerId != 0 }

        // group the answers using groupBy
        val groupedAnswers: Map<Int, List<InspectionAnswer>> = filteredAnswers.groupBy { it.inspectionId }

        // Keyed by question id alone and shared across every inspection handled in this call, so a
        // definition found once is reused for the same question id later on.
        val definitionsByQuestionId = mutableMapOf<Int, AttributeDefinition>()

        val workOrderAnswersList = ArrayList<CityworksInspectionAnswers>()

        groupedAnswers.forEach { (inspectionId, inspectionAnswers) ->
            val inspectionItem = inspectionDomainItems.firstOrNull { domainItem ->
                // A pulled inspection holds its id as a number, one created on the device as text.
                domainItem.getValue("inspectionId")?.toString() == inspectionId.toString()
            } ?: return@forEach

            // The template id is read from the item's values as text. A value that is not numeric
            // makes toInt throw NumberFormatException.
            val inspectionTemplateId = inspectionItem.getValue("inspectionTemplate").toString().toInt()

            // A question with one answer takes the single path below, and one with several answers
            // takes the multi-answer path.
            val countByQuestion = inspectionAnswers.groupBy { it.questionId }

            countByQuestion.forEach { (questionId, inspectionAnswersForQuestion) ->
                if (inspectionAnswersForQuestion.size == 1) {
                    var definition = definitionsByQuestionId[questionId]
                    if (definition == null) {
                        // Template-question rows store the negated question id, hence -questionId.
                        // With no row, definition stays null and nothing is cached, so no column
                        // is written, though the answer record is still added.
                        val attribute = CityworksTemplateQuestion.findByTemplateIdAndQuestionId(inspectionTemplateId, -questionId).firstOrNull()
                        attribute?.let { templateQuestion ->
                            val attributeDefinition = AttributeDefinition.findByColumnNameAndFormDefinitionId(
                                    false,
                                    templateQuestion.attributeColumnName,
                                    mapInspectionTemplateWorkOrderType[inspectionTemplateId] ?: -1L
                            )
                            definitionsByQuestionId[questionId] = attributeDefinition
                            definition = attributeDefinition
                        }
                    }

                    // Starts as the raw answer text and is replaced below according to the
                    // definition's type.
                    var value = inspectionAnswersForQuestion.firstOrNull()?.answerValue
                    definition?.let { nonNullDefinition ->
                        if (nonNullDefinition.referenceDataTable != null) {
                            if (nonNullDefinition.isAllowMultiSelect) {
                                value = inspectionAnswersForQuestion.joinTo(StringBuilder(), ",", "[", "]") { answer ->
                                    CommonUtil.negateId(answer.answerId).toString()
                                }.toString()
                            } else {
                                value = inspectionAnswersForQuestion.firstOrNull()?.let {
                                    CommonUtil.negateId(it.answerId).toString()
                                }
                            }
                        } else if (nonNullDefinition.type == FieldType.FieldTypeBoolean.name) {
                            // Only CHECKED and UNCHECK are turned into "true" and "false". Any
                            // other text is kept unchanged.
                            when (inspectionAnswersForQuestion.firstOrNull()?.answerValue) {
                                "CHECKED" -> value = "true"
                                "UNCHECK" -> value = "false"
                            }
                        } else if (nonNullDefinition.type == FieldType.FieldTypeDate.name) {
                            // Date answers are converted through JsonMapper.convertFlexibleToLocal
                            // rather than stored as received.
                            value = JsonMapper.convertFlexibleToLocal(inspectionAnswersForQuestion.firstOrNull()?.answerValue)
                        }
                    }
                    definition?.let { nonNullDefinition ->
                        inspectionItem.values[nonNullDefinition.columnName] = value
                    }

                    // Both ids are negated back, so answer 12 on question 5 is recorded as
                    // answerId -12 and questionId -5.
                    workOrderAnswersList.add(
                        CityworksInspectionAnswers().apply {
                            this.inspectionId = inspectionId
                            this.questionId = -questionId
                            this.answerId = inspectionAnswersForQuestion.firstOrNull()?.let {
                                -it.answerId
                            }
                        }
                    )
                } else if (inspectionAnswersForQuestion.size > 1) {
                    // With several answers the value is always array text such as "[a,b]",
                    // whatever the definition's type.
                    val value = inspectionAnswersForQuestion.joinTo(StringBuilder(), ",", "[", "]") { answer ->
                        CommonUtil.negateId(answer.answerId).toString()
                    }.toString()

                    val questionAttributeColumnName = CityworksTemplateQuestion.findByTemplateIdAndQuestionId(inspectionTemplateId, -questionId)

                    // Without a template question row for this question no column value is set.
                    // Unlike the single-answer path, this one neither reads nor fills the
                    // definition cache.
                    val definition = questionAttributeColumnName.firstOrNull()?.let { templateQuestion ->
                        AttributeDefinition.findByColumnNameAndFormDefinitionId(
                            false,
                            templateQuestion.attributeColumnName,
                                mapInspectionTemplateWorkOrderType[inspectionTemplateId] ?: -1L
                        )
                    }
                    definition?.let { nonNullDefinition ->
                        inspectionItem.values[nonNullDefinition.columnName] = value
                    }

                    // Adds one record per answer, each carrying the same inspection id and negated
                    // question id.
                    inspectionAnswersForQuestion.forEach { inspectionAnswer ->
                        workOrderAnswersList.add(
                            CityworksInspectionAnswers().apply {
                                this.inspectionId = inspectionId
                                this.questionId = -questionId
                                this.answerId = -inspectionAnswer.answerId
                            }
                        )
                    }
                }
            }

            // The row is matched by the domain item's id and only its values_json column is
            // replaced.
            val conditions = arrayOf(inspectionItem.id.toString())

            val fieldValues = ContentValues()
            fieldValues.put("values_json", inspectionItem.valuesJson)

            // Store the updated values JSON of the inspection item
            WorkOrderTable.instance.updateRows(false, "id = ?", conditions, fieldValues)
        }

        // Holds the records of all inspections handled, in the order they were processed.
        return workOrderAnswersList
    }

    /**
     * Adds one group per panel, with id negateId(panelId) and sequence panel.sequence + 10. The
     * default group is added only when some question has panelId 0. Its sequence is the panel
     * count + 10, so 3 panels give 13, and 11 when panelList is null.
     */
    fun buildDisplayGroups(
        panelList: List<InspQuestionPanelBase>?,
        inspTemplateQA: InspTemplateQA,
        templateFormDefinitionId: Long
    ): List<AttributeDisplayGroupData> {

        AppLog.logInfo("Converting panelList into AttributeDisplayGroups Total PanelList size - ${panelList?.size}")

        val displayGroups = ArrayList<AttributeDisplayGroupData>()
        panelList?.forEach { panel ->
            val displayGroupSequence = panel.sequence + 10
            displayGroups.add(
                AttributeDisplayGroupData(
                    CommonUtil.negateId(panel.panelId),
                    panel.title,
                    displayGroupSequence,
                    templateFormDefinitionId
                )
            )
        }

        // When questions is null, defaultQuestions is null too and no default group is added.
        val defaultQuestions = inspTemplateQA.questions?.filter { question -> question.panelId == 0 }
        if (!defaultQuestions.isNullOrEmpty()) {
            val defaultDisplayGroupTitle = getString(StringResources.defaultDisplayGroupTitle)
            AppLog.logInfo("Inserting Default DisplayGroup - \$${defaultDisplayGroupTitle}")
            val defaultDisplayGroup = AttributeDisplayGroupData(
                defaultDisplayGroupId,
                defaultDisplayGroupTitle,
                (panelList?.size ?: 1) + 10,
                templateFormDefinitionId
            )

            displayGroups.add(defaultDisplayGroup)
        }

        return displayGroups
    }

    /**
     * Questions with no answers are skipped entirely and get neither a definition nor a
     * template-question row. The result holds definitions in a, domain values in b and
     * template-question rows in c.
     */
    fun buildAttributeDefinitions(
        inspTemplateQA: InspTemplateQA,
        templateFormDefinitionId: Long
    ): Triple2<List<AttributeDefinition>, List<DomainValue>, List<CityworksTemplateQuestion>> {

        AppLog.logInfo("Converting Question and Answers to AttributeDefinition and DomainValues Total Questions size - ${inspTemplateQA.questions?.size}")

        val result = Triple2<List<AttributeDefinition>, List<DomainValue>, List<CityworksTemplateQuestion>>()
        val attributeDefinitions = ArrayList<AttributeDefinition>()
        val domainValues = ArrayList<DomainValue>()
        val cityworksTemplateQuestion = ArrayList<CityworksTemplateQuestion>()
        // mutableMapOf keeps insertion order, so questions are processed in template order, and
        // that order decides which question gets the id suffix in columnNameFor.
        val questionAnswersMap: MutableMap<InspTempQuestion, List<InspQuestAnswer>> = mutableMapOf()
        inspTemplateQA.questions?.forEach { question ->
            val answers = inspTemplateQA.answers?.filter { answer ->
                (answer.questionId == question.questionId)
            } ?: emptyList()
            questionAnswersMap[question] = answers
        }

        questionAnswersMap.forEach { (question, answers) ->
            if (answers.isNotEmpty()) {
                // The first answer alone decides editability, field type, length and the
                // plain-format defaults.
                val answer = answers[0]
                val attributeDefinition = AttributeDefinition()
                attributeDefinition.id = Sequence.getNextVal()
                attributeDefinition.isEditable = isEditable(question, answer)
                attributeDefinition.isEditableInEditMode = isEditable(question, answer)
                attributeDefinition.type = fieldTypeFor(question, answer)
                attributeDefinition.description = question.question
                attributeDefinition.isVisibility = true
                attributeDefinition.sortOrder = question.questionSequence
                // Only names of definitions already added are checked, so the first question using
                // a name keeps the plain form.
                attributeDefinition.columnName = columnNameFor(question, attributeDefinitions.map { it.columnName })
                attributeDefinition.aliasName = question.question
                attributeDefinition.isCloneable = false
                attributeDefinition.isAllowMultiSelect = question.questionType == InspQuestionType.Multiple
                attributeDefinition.isMandatory = question.required
                attributeDefinition.isActive = true
                attributeDefinition.referenceDataTable = null
                attributeDefinition.length = maxLengthFor(answer)
                attributeDefinition.formDefinitionId = templateFormDefinitionId
                // Must match the ids given out by buildDisplayGroups: the shared default id, or
                // negateId of the panel id.
                attributeDefinition.attributeDisplayGroup = if (question.panelId == 0) {
                    defaultDisplayGroupId
                } else {
                    CommonUtil.negateId(question.panelId.toLong())
                }

                // A non-empty description id overrides the column name. The five known ids map to
                // fixed names, and any other id becomes the column name as it stands. The exercise
                // button additionally becomes a JavaScript field whose parseValueRegex holds the
                // script.
                parseDescription(question)?.let { description ->
                    if (description.id.isNotEmpty()) {
                        if (description.id == exerciseButtonId) {
                            attributeDefinition.type = FieldType.FieldTypeJavaScript.name
                            attributeDefinition.parseValueRegex = ExerciseButtonScript.javaScript
                        }

                        attributeDefinition.columnName = when (description.id) {
                            startOfOperationId -> "ob_datetime_start_of_operation"
                            endOfOperationId -> "ob_datetime_end_of_operation"
                            numberOfTurnsId -> "ob_main_valve__number_of_turns"
                            maxTorqueId -> "ob_main_valve_max_torque_lbft"
                            finalTorqueId -> "ob_main_valve_final_torque_lbft"
                            else -> description.id
                        }
                    }
                }

                //While saving inspection with OBSERVATION we marked the questionId to -questionId
                val cwTemplateQuestion = CityworksTemplateQuestion()
                cwTemplateQuestion.templateId = inspTemplateQA.inspTemplateId
                cwTemplateQuestion.questionId = -question.questionId
                // Stores the column name after any override, so the answer path looks up the same
                // name the definition finally uses.
                cwTemplateQuestion.attributeColumnName = attributeDefinition.columnName
                cityworksTemplateQuestion.add(cwTemplateQuestion)


                val attributeLovs = ArrayList<DomainValue>()
                // A domain table is made when there are several answers, or a single choice-format
                // one. A YES/NO question with two answers gets table "<questionId>_<column>"
                // holding two domain values.
                if (answers.size > 1 || (answers.size == 1 && isChoiceFormat(answer))) {
                    val tableName = question.questionId.toString() + "_" + attributeDefinition.columnName
                    attributeDefinition.referenceDataTable = tableName

                    answers.forEach { innerAnswer ->
                        if (innerAnswer.answerFormat == QuestionAnswerFormat.NUMERIC) {
                            // Takes the config of a NUMERIC answer, and if several are NUMERIC the
                            // last one wins.
                            attributeDefinition.config = innerAnswer.config
                        }

                        val lovEntry = DomainValue(
                            tableName,
                            CommonUtil.negateId(innerAnswer.answerId),
                            innerAnswer.answer
                        )
                        // Domain values keep the template's answer order through sequenceId.
                        lovEntry.sortOrder = innerAnswer.sequenceId

                        attributeLovs.add(lovEntry)
                    }
                } else {
                    // Plain single answers: NUMERIC passes its config on, and CHECKED or UNCHECK
                    // set the default value. Other formats set nothing.
                    when (answer.answerFormat) {
                        QuestionAnswerFormat.NUMERIC -> {
                            attributeDefinition.config = answer.config
                        }
                        QuestionAnswerFormat.CHECKED -> {
                            attributeDefinition.defaultValue = "true"
                        }
                        QuestionAnswerFormat.UNCHECK -> {
                            attributeDefinition.defaultValue = "false"
                        }
                        else -> {
                        }
                    }
                }

                // The definition is added before the next question runs, so its column name takes
                // part in later clash checks.
                attributeDefinitions.add(attributeDefinition)
                domainValues.addAll(attributeLovs)
            }
        }

        result.a = attributeDefinitions
        result.b = domainValues
        result.c = cityworksTemplateQuestion
        return result
    }

    /**
     * Single questions are typed by answer format, with choice formats as Integer to hold the
     * chosen id. Multiple questions are always IntegerArray, matching isAllowMultiSelect, and any
     * other question type is String.
     */
    fun fieldTypeFor(tempQuestion: InspTempQuestion, questAnswer: InspQuestAnswer): String {
        return when (tempQuestion.questionType) {
            InspQuestionType.Single -> {
                when (questAnswer.answerFormat) {
                    QuestionAnswerFormat.NUMERIC -> FieldType.FieldTypeDouble.name
                    QuestionAnswerFormat.CHECKED -> FieldType.FieldTypeBoolean.name
                    QuestionAnswerFormat.UNCHECK -> FieldType.FieldTypeBoolean.name
                    QuestionAnswerFormat.UNKNOWN,
                    QuestionAnswerFormat.NO,
                    QuestionAnswerFormat.YES,
                    QuestionAnswerFormat.THISTEXT -> FieldType.FieldTypeInteger.name
                    QuestionAnswerFormat.FREETEXT -> FieldType.FieldTypeString.name
                    QuestionAnswerFormat.DATE -> FieldType.FieldTypeDate.name
                    else -> FieldType.FieldTypeString.name
                }
            }
            InspQuestionType.Multiple -> {
                FieldType.FieldTypeIntegerArray.name
            }
            else -> {
                FieldType.FieldTypeString.name
            }
        }
    }
}
