/*
 * Holds a work order template's summary as read from JSON, mapping the service's capitalized keys
 * onto Kotlin properties.
 */
package com.welvavex.cityworks.api.models.workorder.templates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so JSON missing any of these keys still decodes and
 * leaves that property null.
 */
@Serializable
data class WOTemplateName(

        @SerialName("ApplyToEntity")
        val applyToEntity: String? = null,

        @SerialName("Description")
        val description: String? = null,

        @SerialName("DomainId")
        val domainId: Int? = null,

        @SerialName("IsTemplateClass")
        val isTemplateClass: Boolean? = null,

        @SerialName("WOCategory")
        val woCategory: String? = null,

        @SerialName("WOTemplateId")
        val woTemplateId: String? = null
)
