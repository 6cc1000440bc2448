/*
 * Gson type token for an include response wrapping a list of TelogSensorChannel.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.unity.json.work.telog.TelogIncludeResponse

internal class GetSensorChannelsType :
    TypeToken<TelogIncludeResponse<List<TelogSensorChannel>>>()
