/*
 * Fetches the GLACCOUNT custom codes from Cityworks and turns them into string-keyed cw_account
 * domain values, keeping the order in which the API returned them.
 */
package com.welvavex.unity.cityworks.costs.domainvalues

import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.common.util.AppLog
import com.welvavex.unity.model.forms.DomainValue

object AccountDomainValues {

    suspend fun fetchDomainValues(cityworksAPI: CityworksApi): List<DomainValue> {
        val answer =
            cityworksAPI.fetchCodeDescsByTypes(listOf("GLACCOUNT"))

        // A failed call or an empty result map is logged and yields an empty list, so callers get
        // no accounts instead of an exception.
        if (answer.isFailure || answer.value.isNullOrEmpty()) {
            AppLog.logFatal("Cityworks Custom Code Type 'GLACCOUNT' does not exist or has no Codes.")
            return emptyList()
        }

        val accounts = answer.value!!.get("GLACCOUNT").orEmpty()

        return accounts.mapIndexed { index, descriptor ->
            DomainValue(
                "cw_account",
                descriptor.code,
                descriptor.description
            ).apply {
                sortOrder = index
                keyType = DomainValue.KeyType.String
            }
        }
    }

}
