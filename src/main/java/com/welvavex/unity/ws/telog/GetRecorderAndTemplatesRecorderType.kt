/*
 * Gson type token for the recorder variant of the include response, TelogIncludeRecorderResponse.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.unity.json.work.telog.TelogIncludeResponse

internal class GetRecorderAndTemplatesRecorderType :
    TypeToken<TelogIncludeResponse.TelogIncludeRecorderResponse>()
