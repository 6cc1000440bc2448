/*
 * Gson type token for the nested TelogIncludeRTUResponse variant of the include response.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.unity.json.work.telog.TelogIncludeResponse

internal class GetRecorderAndTemplatesTemplatesType :
    TypeToken<TelogIncludeResponse.TelogIncludeRTUResponse>()
