package formtemplates

import formdefaults.ChildFormRules
import formdefaults.ChildFormStyle

/*
 * The list configurations (card, sort, filter JSON) of the work order forms CityworksWorkOrderConfig
 * makes: the work order form and its child (asset) form.
 */

fun workOrderListTemplate(): String = """{"showAvatar":false,
    "title":[{"displayText":"{0}","values":["workOrderId"]}],
    "subtitle":[{"displayText":"{0}","values":["workOrderType"]},{"displayText":"{0}","values":["status"]}],
    "rows":[[{"displayText":"{0}","values":["priority"]},{"displayText":"{0}","values":["projStartDate"]}]]}"""

fun workOrderSummaryTemplate(): String = """{"sortableAttributes":[
    {"columnName":"projStartDate","displayName":"Projected start"},
    {"columnName":"workOrderId","displayName":"Work order"},
    {"columnName":"priority","displayName":"Priority"},
    {"columnName":"status","displayName":"Status"}]}"""

fun workOrderDetailTemplate(): String = """{"filterableAttributes":[
    {"columnName":"status","displayName":"Status"},
    {"columnName":"priority","displayName":"Priority"},
    {"columnName":"workOrderType","displayName":"Type"}]}"""

fun childSummaryTemplate(): String = ChildFormStyle.create()

fun childDetailTemplate(): String = ChildFormRules.create()
