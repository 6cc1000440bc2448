package com.welvavex.cityworks.api.models.entity

import kotlinx.serialization.Serializable

/**
 * Table type of an entity (EntityTableType). No caller and no data names a value yet, so the type has no constants: a response that
 * carries one fails to decode, as any unknown constant does.
 */
@Serializable
enum class CWEntityType
