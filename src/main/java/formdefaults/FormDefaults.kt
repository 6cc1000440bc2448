package formdefaults

import formconfig.DefaultCardConfig
import formconfig.DefaultFilterConfig
import formconfig.DefaultSortConfig

/*
 * The list configurations (card, sort, filter JSON) of the forms the Cityworks seeders make:
 * the inspection form (InspectionDomainSeeder), the inspection template forms
 * (InspectionTemplatesSync), their child (asset) form, and the service request template forms
 * (ServiceRequestTemplateSync). Each is handed to FormDefinitionData in the card, sort or filter
 * place.
 */

object InspectionFormLayout {
    fun create(): String = DefaultCardConfig.get()
}

object InspectionFormStyle {
    fun create(): String = DefaultSortConfig.get()
}

object InspectionFormRules {
    fun create(): String = DefaultFilterConfig.get()
}

object FormLayoutDefaults {
    fun getDefault(): String = DefaultCardConfig.get()
}

object FormStyleDefaults {
    fun getDefault(): String = DefaultSortConfig.get()
}

object FormRulesDefaults {
    fun getDefault(): String = DefaultFilterConfig.get()
}

/** The child (asset) form lists its assets by name and filters them by type. */
object ChildFormStyle {
    fun create(): String = """{"sortableAttributes":[
        {"columnName":"displayName","displayName":"Name"},
        {"columnName":"displayType","displayName":"Type"}]}"""
}

object ChildFormRules {
    fun create(): String = """{"filterableAttributes":[
        {"columnName":"displayType","displayName":"Type"}]}"""
}

/** Service request template forms: card. */
fun defaultFormStyle(): String = """{"showAvatar":false,
    "title":[{"displayText":"{0}","values":["requestId"]}],
    "subtitle":[{"displayText":"{0}","values":["workOrderType"]},{"displayText":"{0}","values":["status"]}],
    "rows":[[{"displayText":"{0}","values":["probAddress"]}]]}"""

/** Service request template forms: sort. */
fun defaultFormLayout(): String = """{"sortableAttributes":[
    {"columnName":"requestId","displayName":"Request"},
    {"columnName":"prjCompleteDate","displayName":"Projected completion"},
    {"columnName":"priority","displayName":"Priority"},
    {"columnName":"status","displayName":"Status"}]}"""

/** Service request template forms: filter. */
fun defaultFormSettings(): String = """{"filterableAttributes":[
    {"columnName":"status","displayName":"Status"},
    {"columnName":"priority","displayName":"Priority"}]}"""
