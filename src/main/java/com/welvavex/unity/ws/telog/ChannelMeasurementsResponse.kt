/*
 * Pairs a nullable RTUChannel list with nullable linked data, both initially null.
 */
package com.welvavex.unity.ws.telog

import com.welvavex.unity.json.work.telog.TelogLinkedData

class ChannelMeasurementsResponse {
	var data: ArrayList<RTUChannel>? = null
	var linked: TelogLinkedData? = null
}
