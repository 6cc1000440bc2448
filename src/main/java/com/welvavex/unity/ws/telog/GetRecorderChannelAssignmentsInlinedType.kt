/*
 * Gson type token reading a body as one String; fetchRecorderChannelAssignments uses it.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

class GetRecorderChannelAssignmentsInlinedType : TypeToken<String>()
