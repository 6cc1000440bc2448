package com.welvavex.cityworks.api.models.crew

import kotlinx.serialization.Serializable

/**
 * ABC category class of a material (CatClass). No caller and no data names a value yet, so the type has no constants: a response that
 * carries one fails to decode, as any unknown constant does.
 */
@Serializable
enum class AbcCatClass
