package com.welvavex.cityworks.api.models

import kotlinx.serialization.Serializable

/**
 * Level a definition is shared within (SharedWithin). No caller and no data names a value yet, so the type has no constants: a response that
 * carries one fails to decode, as any unknown constant does.
 */
@Serializable
enum class ApplyLevel
