package com.welvavex.unity.ws.telog.general

/**
 * Pattern for attachment JSON dates. The quoted T is a literal separator.
 */
private const val TELOG_ATTACHMENT_JSON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
