/*
 * Subclassing TypeToken keeps the generic type ArrayList<TelogSensor> at runtime for Gson
 * deserialization.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class SensorsValidListType : TypeToken<ArrayList<TelogSensor>>()
