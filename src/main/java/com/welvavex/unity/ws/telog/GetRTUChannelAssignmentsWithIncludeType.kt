/*
 * Gson type token for parsing a body as ChannelMeasurementsResponse.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

class GetRTUChannelAssignmentsWithIncludeType :
    TypeToken<ChannelMeasurementsResponse>()
