/*
 * Gives a list of Organisation values its own serializable type. In JSON it is a plain array, and
 * decoding copies the items into a new OrganisationList.
 */
package com.welvavex.common.model.global

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = OrganisationListSerializer::class)
class OrganisationList : ArrayList<Organisation>()

/** Reads and writes an OrganisationList as the JSON array of its items. */
object OrganisationListSerializer : KSerializer<OrganisationList> {
    private val items = ListSerializer(Organisation.serializer())
    override val descriptor = items.descriptor
    override fun serialize(encoder: Encoder, value: OrganisationList) = items.serialize(encoder, value)
    /**
     * The list serializer returns an ordinary List, so its items are added to a fresh instance of
     * this subclass.
     */
    override fun deserialize(decoder: Decoder) = OrganisationList().apply { addAll(items.deserialize(decoder)) }
}
