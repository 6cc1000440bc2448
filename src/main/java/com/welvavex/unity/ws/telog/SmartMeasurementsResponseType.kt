/*
 * A Gson TypeToken whose captured type is SmartMeasurementsResponse.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

class SmartMeasurementsResponseType : TypeToken<SmartMeasurementsResponse>()
