/*
 * Gson type token that lets Gson deserialize JSON into a TelogSite.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.unity.json.work.telog.TelogSite

internal class CreateSiteType : TypeToken<TelogSite>()
