/*
 * Gson type token that fetchMaintenanceCall uses to parse MaintenanceCallStatus.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

internal class GetMaintenanceCallInlinedType : TypeToken<MaintenanceCallStatus>()
