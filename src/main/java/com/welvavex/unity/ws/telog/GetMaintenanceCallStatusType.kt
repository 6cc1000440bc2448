/*
 * Gson type token for reading a body as MaintenanceCallStatus.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

class GetMaintenanceCallStatusType : TypeToken<MaintenanceCallStatus>()
