package jsonutil

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** The element as a primitive, or null for an object or array. */
fun JsonElement.asPrimitiveOrNull(): JsonPrimitive? = this as? JsonPrimitive

/** The primitive's number, or null for a string, a boolean or JSON null. */
fun JsonPrimitive.asNumberOrNull(): Number? = if (isString) null else (longOrNull ?: doubleOrNull)
