/*
 * Jackson-style model for the ArcGIS REST info reply; it reports an UNKNOWN data type and its
 * validation does nothing.
 */
package com.welvavex.unity.ws

import com.welvavex.common.json.IJsonObject

/**
 * Holds the ArcGIS REST info response
 */
class ArcgisRestInfoModel() : IJsonObject
{
    public var currentVersion: Double? = null
    public var authInfo: Map<String, Any>? = null

    override fun getJsonDataType(): IJsonObject.JsonDataType? {
        return IJsonObject.JsonDataType.UNKNOWN
    }

    override fun validate() {
    }
}
