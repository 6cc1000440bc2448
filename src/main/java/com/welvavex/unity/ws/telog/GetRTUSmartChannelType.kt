/*
 * Gson type token reading a JSON array into an ArrayList of Sensor.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class GetRTUSmartChannelType : TypeToken<ArrayList<Sensor>>()
