package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

//Used for TelogService.getSensorChannelsWithMeasurements
internal class GetSensorChannelsWithMeasurementsInlinedType : TypeToken<String>()
