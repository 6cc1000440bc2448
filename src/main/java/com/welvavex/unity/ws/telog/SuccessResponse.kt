/*
 * Result fields for a site and RTU operation: site name, the new and existing RTU domain item ids,
 * an updated geometry and a time.
 */
package com.welvavex.unity.ws.telog

import com.welvavex.unity.data.MapGeometry
import java.util.Date

class SuccessResponse {
    var siteName: String? = null
    var rtuDomainItemId: String? = null
    var existingRTUDomainItemId: String? = null
    var updatedRtuGeometry: MapGeometry? = null
    var updateTime: Date? = null
}
