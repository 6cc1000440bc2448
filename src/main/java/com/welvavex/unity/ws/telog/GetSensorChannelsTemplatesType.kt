/*
 * Gson type token for a JSON array of String-keyed maps of untyped values.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

class GetSensorChannelsTemplatesType :
    TypeToken<List<Map<String, Any>>>()
