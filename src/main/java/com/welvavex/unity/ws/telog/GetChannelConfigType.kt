/*
 * Gson type token for a JSON array of RTUChannel, as ArrayList.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class GetChannelConfigType : TypeToken<ArrayList<RTUChannel>>()
