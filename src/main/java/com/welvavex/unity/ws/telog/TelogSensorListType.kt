/*
 * Captures ArrayList<TelogSensor>, the same type as SensorsValidListType, for Gson.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class TelogSensorListType: TypeToken<ArrayList<TelogSensor>>()
