package com.welvavex.common.util

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * HTTP Basic credentials: the server reads "user:password" from the Base64 after "Basic ". Also the
 * regex replacement that TextUtils2 builds its host keys with.
 */
class BasicAuthHeaderTest {

    @Test fun headerCarriesUserAndPasswordJoinedByAColon() {
        val header = TextUtils2.basicAuthHeader("field.user", "s3cret")
        assertEquals("Basic ", header.substring(0, 6))
        assertEquals("field.user:s3cret", String(Base64Encoder.decode(header.substring(6))))
    }

    @Test fun aRegexReplacerAskedTwiceReplacesEveryMatchBothTimes() {
        val replacer = RegexReplacer("b", "abcb")
        assertEquals("aXcX", replacer.replaceAllMatches("X"))
        assertEquals("aYcY", replacer.replaceAllMatches("Y"))
    }
}
