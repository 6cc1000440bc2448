package com.welvavex.common.util;

import java.util.Base64;

/**
 * Base64 (standard alphabet) for authorisation headers, token payloads and icons.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Returns null when the text is not valid base64.
     */
    public static byte[] decode(String text) {
        try {
            return Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
