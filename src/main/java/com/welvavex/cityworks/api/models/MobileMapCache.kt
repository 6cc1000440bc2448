/*
 * Holds one map cache file's details, with each property mapped to its capitalized JSON key
 * through SerialName.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so JSON missing any key still decodes.
 */
@Serializable
data class MobileMapCache(

	@SerialName("DateModified")
	val dateModified: String? = null,

	@SerialName("Description")
	val description: String? = null,

	@SerialName("FileName")
	val fileName: String? = null,

	@SerialName("FileSize")
	val fileSize: Double? = null,

	@SerialName("MobileMapCacheId")
	val mobileMapCacheId: Int? = null,
)
