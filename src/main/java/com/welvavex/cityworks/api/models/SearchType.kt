package com.welvavex.cityworks.api.models

import kotlinx.serialization.Serializable

/**
 * What a search definition searches for (SearchFor). No caller and no data names a value yet, so the type has no constants: a response that
 * carries one fails to decode, as any unknown constant does.
 */
@Serializable
enum class SearchType
