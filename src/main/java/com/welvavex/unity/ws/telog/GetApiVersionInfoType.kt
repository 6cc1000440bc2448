/*
 * Gson type token for deserializing an ApiInfo response body.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

internal class GetApiVersionInfoType : TypeToken<ApiInfo>()
