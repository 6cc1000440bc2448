package com.welvavex.cityworks.api.models.costs

import kotlinx.serialization.Serializable

/**
 * How a cost entry is used (UsageType of labor, equipment and material costs). No caller and no data names a value yet, so the type has no constants: a response that
 * carries one fails to decode, as any unknown constant does.
 */
@Serializable
enum class CostUsage
