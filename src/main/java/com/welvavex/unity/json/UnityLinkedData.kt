/*
 * Serializable class with no properties, so it encodes as an empty object.
 */
package com.welvavex.unity.json

import kotlinx.serialization.Serializable

@Serializable
class UnityLinkedData {

}
