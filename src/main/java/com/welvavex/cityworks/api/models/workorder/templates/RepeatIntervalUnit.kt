package com.welvavex.cityworks.api.models.workorder.templates

import kotlinx.serialization.Serializable

/**
 * Unit of a cycle's repeat interval (CycleIntervalUnit). No caller and no data names a value yet, so the type has no constants: a response that
 * carries one fails to decode, as any unknown constant does.
 */
@Serializable
enum class RepeatIntervalUnit
