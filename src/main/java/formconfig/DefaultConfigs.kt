package formconfig

/*
 * The list configurations (CardConfig, SortConfig, FilterConfig as JSON) of a Cityworks inspection
 * form: FormDefinitionJson takes them for a Cityworks inspection form that brings none, and the
 * inspection seeders (formdefaults) give them to the forms they make.
 */

object DefaultCardConfig {
    @JvmStatic
    fun get(): String = """{"showAvatar":false,
        "title":[{"displayText":"{0}","values":["inspectionId"]}],
        "subtitle":[{"displayText":"{0}","values":["inspectionTemplate"]},{"displayText":"{0}","values":["status"]}],
        "rows":[[{"displayText":"{0}","values":["priority"]},{"displayText":"{0}","values":["prjStartDate"]}]]}"""
}

object DefaultSortConfig {
    @JvmStatic
    fun get(): String = """{"sortableAttributes":[
        {"columnName":"prjStartDate","displayName":"Projected start"},
        {"columnName":"inspectionId","displayName":"Inspection"},
        {"columnName":"priority","displayName":"Priority"},
        {"columnName":"status","displayName":"Status"}]}"""
}

object DefaultFilterConfig {
    @JvmStatic
    fun get(): String = """{"filterableAttributes":[
        {"columnName":"status","displayName":"Status"},
        {"columnName":"priority","displayName":"Priority"},
        {"columnName":"inspectionTemplate","displayName":"Template"}]}"""
}
