/*
 * A mutable holder for a site document's metadata. Every field is nullable and starts as null, so
 * any property that is never set reads as null.
 */
package com.welvavex.unity.ws.telog

import java.util.Date

class TelogSiteDocument {
    var documentId: Int? = null
    var folderId: Int? = null
    var siteId: Int? = null
    var name: String? = null
    var contentType: String? = null
    var size: Double? = null
    var createdTime: Date? = null
    var modifiedTime: Date? = null
    var ownerName: String? = null
    var description: String? = null
    var globalId: String? = null
}
