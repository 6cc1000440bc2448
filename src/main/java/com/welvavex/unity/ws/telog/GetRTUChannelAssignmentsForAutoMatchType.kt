/*
 * Gson type token reading a JSON object as Map<String, Any>.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

internal class GetRTUChannelAssignmentsForAutoMatchType :
    TypeToken<Map<String, Any>>()
