/*
 * Gson type token for an include response wrapping a list of TelogAlarm.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.unity.json.work.telog.TelogIncludeResponse

internal class GetAlarmsType : TypeToken<TelogIncludeResponse<List<TelogAlarm>>>()
