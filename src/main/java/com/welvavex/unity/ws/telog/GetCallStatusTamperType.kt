/*
 * Gson type token for reading a reply body as CallStatus.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

class GetCallStatusTamperType : TypeToken<CallStatus>()
