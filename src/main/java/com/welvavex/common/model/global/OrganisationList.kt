package com.welvavex.common.model.global

import kotlinx.serialization.Serializable

/**
 * Named list type, so a top-level JSON array decodes as Organisation items.
 */
@Serializable
class OrganisationList : ArrayList<Organisation>()
