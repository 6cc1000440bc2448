/*
 * Holds the nested single-recorder include response type as a reusable Gson TypeToken.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.unity.json.work.telog.TelogIncludeResponse

class SingleRecorderResponseType: TypeToken<TelogIncludeResponse.TelogSingleIncludeRecorderResponse>()
