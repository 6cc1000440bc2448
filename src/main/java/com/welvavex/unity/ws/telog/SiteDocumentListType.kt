/*
 * A Gson TypeToken that keeps the element type of List<SiteDocument> at runtime.
 */
package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

class SiteDocumentListType: TypeToken<List<SiteDocument>>()
