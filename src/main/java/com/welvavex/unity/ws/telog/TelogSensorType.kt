/*
 * A Gson TypeToken that captures a single TelogSensor rather than a list.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

class TelogSensorType: TypeToken<TelogSensor>()
