package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so an object missing any of these keys still
 * decodes, leaving that property null instead of failing.
 */
@Serializable
data class CustFieldCategoryBase(
    /**
     * The table to which this attribute will apply.
     */
    @SerialName("ApplyToTable")
    var applyToTable: String? = null,
    /**
     * The category name associated with these attributes.
     */
    @SerialName("Category")
    var category: String? = null,
    /**
     * The category ID.
     */
    @SerialName("CategoryId")
    var categoryId: Int? = null,
    /**
     * The description of this category.
     */
    @SerialName("Description")
    var description: String? = null,
    /**
     * Flag indicating if the category is active.
     */
    @SerialName("IsActive")
    var isActive: Boolean? = null,
)
