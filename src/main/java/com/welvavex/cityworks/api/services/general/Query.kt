package com.welvavex.cityworks.api.services.general

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.toJsonArray
import com.welvavex.cityworks.api.models.query.InspectionQueryResult
import com.welvavex.cityworks.api.models.query.InspectionUserQueryResult
import com.welvavex.cityworks.api.models.query.SavedQuery
import com.welvavex.cityworks.api.models.query.ServiceRequestQueryResult
import com.welvavex.cityworks.api.models.query.ServiceRequestUserQueryResult
import com.welvavex.cityworks.api.models.query.WorkOrderQueryResult
import com.welvavex.cityworks.api.models.query.WorkOrderUserQueryResult
import com.welvavex.cityworks.api.support.InspectionQueryResponse
import com.welvavex.cityworks.api.support.InspectionUserQueryResponse
import com.welvavex.cityworks.api.support.SavedQueryListResponse
import com.welvavex.cityworks.api.support.ServiceRequestQueryResponse
import com.welvavex.cityworks.api.support.ServiceRequestUserQueryResponse
import com.welvavex.cityworks.api.support.WorkOrderQueryResponse
import com.welvavex.cityworks.api.support.WorkOrderUserQueryResponse

/**
 * Stateless apart from service, so every caller shares one configured instance and each method
 * builds, sends and unwraps one request independently.
 */
internal object Query: UserQueries {
    /**
     * Must be assigned before any method runs; reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: CityworksAPIService

    /**
     * Gets a list of Service Request objects that match a user query
     *
     * @param queryId A service request user query ID
     * @param variables Not included in the request
     * @param sortField The field to sort results by
     * @param sortDescending Whether to sort field in descending or ascending order
     * @param page Page number of results to return
     * @param pageSize Number of results to return per page
     *
     * @return Answer holding the ServiceRequestUserQueryResponse
     */
    override suspend fun serviceRequestUserQueryById(
        queryId: Int,
        variables: String,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int,
    ): Answer<ServiceRequestUserQueryResponse> {

        // Numbers and booleans are sent as quoted strings, e.g. queryId 42, sortDescending true
        // and page 2 give "QueryId": "42", "SortDescending": "true" and "Page": "2".
        // ResponseFields is spliced unquoted, so responseFields must already be JSON array text.
        // The variables parameter does not appear in this body.
        val jsonString = """
            {
                "QueryId": "$queryId",
                "ResponseFields": ${ServiceRequestUserQueryResult.responseFields},
                "SortDescending": "$sortDescending",
                "SortField": "$sortField",
                "Page": "$page",
                "PageSize": "$pageSize"
            }
        """.trimIndent()
        // The token is looked up per call for the service's base URL, so a token held for another
        // base URL is not used here.
        val request = service.buildFormRequest(
            "services/General/Query/RunById", jsonString,
            CityworksTokenManager.getToken(service.baseUrl))
        // The serializer picks the response type; all three user query methods post to RunById and
        // differ only in ResponseFields and this serializer.
        val answer = service.executeParsedRequest(request, ServiceRequestUserQueryResponse.serializer())
        // The failure's code and message are copied into a new Answer because the result type
        // differs from the one the service returned.
        if(answer.isFailure()) return Answer(answer.errorCode, answer.message)
        // A success carrying no value is turned into error code 1, so callers never see a success
        // whose value is null.
        return answer.value?.let { Answer(it) } ?: Answer(1, "Null Value Error")
    }

    /**
     * Gets a list of WorkOrder objects that match a user query
     *
     * @param queryId A work order user query ID
     * @param variables Not included in the request
     * @param sortField The field to sort results by
     * @param sortDescending Whether to sort field in descending or ascending order
     * @param page Page number of results to return
     * @param pageSize Number of results to Return per page
     *
     * @return Answer holding the WorkOrderUserQueryResponse
     */
    override suspend fun workOrderUserQueryById(
        queryId: Int,
        variables: String,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int,
    ): Answer<WorkOrderUserQueryResponse> {

        // Same body layout as the service request variant; only the ResponseFields list differs.
        val jsonString = """
            {
                "QueryId": "$queryId",
                "ResponseFields": ${WorkOrderUserQueryResult.responseFields},
                "SortDescending": "$sortDescending",
                "SortField": "$sortField",
                "Page": "$page",
                "PageSize": "$pageSize"
            }
        """.trimIndent()
        val request = service.buildFormRequest(
            "services/General/Query/RunById", jsonString,
            CityworksTokenManager.getToken(service.baseUrl))
        val answer = service.executeParsedRequest(request, WorkOrderUserQueryResponse.serializer())
        if(answer.isFailure()) return Answer(answer.errorCode, answer.message)
        return answer.value?.let { Answer(it) } ?: Answer(1, "Null Value Error")
    }

    /**
     * Gets a list of Inspection objects that match a user query
     *
     * @param queryId An inspection user query ID
     * @param variables Not included in the request
     * @param sortField The field to sort results by
     * @param sortDescending Whether to sort field in descending or ascending order
     * @param page Page number of results to return
     * @param pageSize Number of results to return per page
     *
     * @return Answer holding the InspectionUserQueryResponse
     */
    override suspend fun inspectionUserQueryById(
        queryId: Int,
        variables: String,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int,
    ): Answer<InspectionUserQueryResponse> {

        // Same body layout as the service request variant; only the ResponseFields list differs.
        val jsonString = """
            {
                "QueryId": "$queryId",
                "ResponseFields": ${InspectionUserQueryResult.responseFields},
                "SortDescending": "$sortDescending",
                "SortField": "$sortField",
                "Page": "$page",
                "PageSize": "$pageSize"
            }
        """.trimIndent()
        val request = service.buildFormRequest(
            "services/General/Query/RunById", jsonString,
            CityworksTokenManager.getToken(service.baseUrl))
        val answer = service.executeParsedRequest(request, InspectionUserQueryResponse.serializer())
        if(answer.isFailure()) return Answer(answer.errorCode, answer.message)
        return answer.value?.let { Answer(it) } ?: Answer(1, "Null Value Error")
    }

    /**
     * Gets a list of Inspection objects that match the query string
     *
     * @param queryValue String query value.
     * @param variables A JSON mapping of custom variables for use in the query
     * @param sortField The field to sort results by
     * @param sortDescending Whether to sort field in descending or ascending order
     * @param page Page number of results to return
     * @param pageSize Number of results to return per page
     *
     * @return Answer holding the InspectionQueryResponse
     */
    suspend fun inspectionQuery(
        queryValue: String,
        variables: String,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int,
    ): Answer<InspectionQueryResponse> {

        // Variables is spliced without quotes, so the caller must pass JSON text such as an
        // object; anything else yields a malformed body. QueryValue is placed inside quotes
        // unchanged.
        val jsonString = """
            {
                "QueryValue": "$queryValue",
                "Variables": $variables,
                "ResponseFields": ${InspectionQueryResult.responseFields},
                "SortDescending": "$sortDescending",
                "SortField": "$sortField",
                "Page": "$page",
                "PageSize": "$pageSize"
            }
        """.trimIndent()
        // The Query endpoint is shared by the inspection, service request and work order query
        // methods; the result type follows from ResponseFields and the serializer.
        val request = service.buildFormRequest(
            "services/General/Query/Query", jsonString,
            CityworksTokenManager.getToken(service.baseUrl))
        val answer = service.executeParsedRequest(request, InspectionQueryResponse.serializer())
        if(answer.isFailure()) return Answer(answer.errorCode, answer.message)
        return answer.value?.let { Answer(it) } ?: Answer(1, "Null Value Error")
    }

    /**
     * Gets a list of Saved Queries using the specified query types
     *
     * @param createdOnly
     * Indicates whether to restrict the returned items to the ones the current user created.
     *
     * @param includeQuery Indicates whether to include the actual stored query string value in the returned list.
     *
     * @param queryType
     * List of query types to be included in the result set.
     */
    suspend fun savedQueries(
        createdOnly: Boolean,
        includeQuery: Boolean,
        queryType: List<String>,
    ): Answer<List<SavedQuery>> {

        // Unlike the other bodies, CreatedOnly and IncludeQuery go out as bare JSON booleans
        // rather than quoted strings.
        val jsonString = """
            {
                "CreatedOnly": ${createdOnly},
                "IncludeQuery": ${includeQuery},
                "QueryTypes": ${queryType.toJsonArray(true)}
            }
        """.trimIndent()
        val request = service.buildFormRequest(
            "services/General/Query/SavedQueries", jsonString,
            CityworksTokenManager.getToken(service.baseUrl))
        // The response wraps the list, so its value field is unwrapped below rather than returning
        // the wrapper.
        val answer = service.executeParsedRequest(request, SavedQueryListResponse.serializer())
        if(answer.isFailure()) return Answer(answer.errorCode, answer.message)
        // The inner return exits savedQueries directly with the list; a missing response or a null
        // Value gives error code 1, while an empty list is still a success.
        return answer.value?.value?.let { return Answer(it) } ?: Answer(1, "Null Value Error")
    }

    /**
     * Gets a list of Service Request objects that match the query string
     *
     * @param queryValue String query value.
     * @param variables A JSON mapping of custom variables for use in the query
     * @param sortField The field to sort results by
     * @param sortDescending Whether to sort field in descending or ascending order
     * @param page Page number of results to return
     * @param pageSize Number of results to return per page
     *
     * @return Answer holding the ServiceRequestQueryResponse
     */
    suspend fun serviceRequestQuery(
        queryValue: String,
        variables: String,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int,
    ): Answer<ServiceRequestQueryResponse> {

        // Variables must be JSON text because it is inserted unquoted; ResponseFields selects the
        // service request fields.
        val jsonString = """
            {
                "QueryValue": "$queryValue",
                "Variables": $variables,
                "ResponseFields": ${ServiceRequestQueryResult.responseFields},
                "SortDescending": "$sortDescending",
                "SortField": "$sortField",
                "Page": "$page",
                "PageSize": "$pageSize"
            }
        """.trimIndent()
        val request = service.buildFormRequest(
            "services/General/Query/Query", jsonString,
            CityworksTokenManager.getToken(service.baseUrl))
        val answer = service.executeParsedRequest(request, ServiceRequestQueryResponse.serializer())
        if(answer.isFailure()) return Answer(answer.errorCode, answer.message)
        return answer.value?.let { Answer(it) } ?: Answer(1, "Null Value Error")
    }

    /**
     * Gets a list of WorkOrder objects that match the query string
     *
     * @param queryValue String query value.
     * @param variables A JSON mapping of custom variables for use in the query
     * @param sortField The field to sort results by
     * @param sortDescending Whether to sort field in descending or ascending order
     * @param page Page number of results to return
     * @param pageSize Number of results to return per page
     *
     * @return Answer holding the WorkOrderQueryResponse
     */
    suspend fun workOrderQuery(
        queryValue: String,
        variables: String,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int,
    ): Answer<WorkOrderQueryResponse> {

        // Variables must be JSON text because it is inserted unquoted; ResponseFields selects the
        // work order fields.
        val jsonString = """
            {
                "QueryValue": "$queryValue",
                "Variables": $variables,
                "ResponseFields": ${WorkOrderQueryResult.responseFields},
                "SortDescending": "$sortDescending",
                "SortField": "$sortField",
                "Page": "$page",
                "PageSize": "$pageSize"
            }
        """.trimIndent()
        val request = service.buildFormRequest(
            "services/General/Query/Query", jsonString,
            CityworksTokenManager.getToken(service.baseUrl))
        val answer = service.executeParsedRequest(request, WorkOrderQueryResponse.serializer())
        if(answer.isFailure()) return Answer(answer.errorCode, answer.message)
        return answer.value?.let { Answer(it) } ?: Answer(1, "Null Value Error")
    }

}
