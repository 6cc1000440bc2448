/*
 * Sets kotlinx.serialization options for the Json instance in UnityAPIService, chiefly tolerating
 * unknown keys, lenient input and coerced values.
 */
package com.welvavex.unity.ws

import kotlinx.serialization.json.JsonBuilder

object JsonConfigurer: (JsonBuilder)->Unit {

    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
        builder.coerceInputValues = true
        builder.encodeDefaults = false
        builder.explicitNulls = true
        builder.prettyPrint = false
        builder.useArrayPolymorphism = false
    }
}
