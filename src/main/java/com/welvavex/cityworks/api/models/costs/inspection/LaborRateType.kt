package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.Serializable

/**
 * Rate type of a labor cost (RateType). No caller and no data names a value yet, so the type has no constants: a response that
 * carries one fails to decode, as any unknown constant does.
 */
@Serializable
enum class LaborRateType
