package com.welvavex.unity.cityworks.common

/**
 * How a linked Cityworks activity stands to the item it is linked from. Stored as its ordinal in
 * domainItemRelationship.linkType, so the order of the constants is part of the stored data.
 */
enum class UnityActivityLinkType {
    Parent,
    Child,
    Related
}
