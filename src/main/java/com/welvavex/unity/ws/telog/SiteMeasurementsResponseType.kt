/*
 * A TypeToken for an include response wrapping a List<SiteMeasurement>, used for Gson
 * deserialization.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.unity.json.work.telog.TelogIncludeResponse

class SiteMeasurementsResponseType: TypeToken<TelogIncludeResponse<List<SiteMeasurement>>>()
