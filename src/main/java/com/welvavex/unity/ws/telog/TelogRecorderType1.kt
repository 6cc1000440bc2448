/*
 * Captures TelogRecorder as a Gson TypeToken; TelogRecorderType2 captures the same type.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.unity.json.work.telog.TelogRecorder

class TelogRecorderType1 : TypeToken<TelogRecorder>()
