package com.welvavex.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Convenience methods for common string operations
 */
public class TextUtils2 {

    /**
     * If the values are both null they are "equal", if only one is null, it always sorts to the
     * <b>end</b>.
     * 
     * @return &lt;0 if first string appears earlier alphabetically (case insensitive), 0 if both
     *         are null or they are case-insensitively equal.
     */
    public static int compareIgnoreCaseNullSafe(String o1, String o2) {
        int cmpStr;
        if (o1 == null && o2 == null) {
            cmpStr = 0;
        } else if (o1 == null) {
            cmpStr = 1;
        } else if (o2 == null) {
            cmpStr = -1;
        } else {
            cmpStr = o1.compareToIgnoreCase(o2);
        }
        return cmpStr;
    }

    /**
     * Build the basic authentication 'Authorization' header value
     * 
     * @return Authorization header for HTTP requests
     */
    public static String basicAuthHeader(String username, String password) {
        return "Basic " + Base64Encoder.encode((username + ":" + password).getBytes());
    }

    /**
     * @param value Text to be convert to slug
     * @return slugged string
     */
    public static String toSlug(String value) {
        return value.replaceAll("", "").replaceAll("", "-").toLowerCase();
    }

    /**
     * @param value
     * @return true if the value is null or empty or contains only white-space
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * @param value Shortcode to be tested
     * @return true if the text is a short-code - less than or equal to 8 characters
     */
    public static boolean isShortCode(String value) {
        return value != null && !value.trim().isEmpty() && value.trim().length() <= 8;
    }

    /**
     * Join a collection of longs into a comma delimited string.
     * 
     * @param values Values to join
     * @return A string containing the values delimited by a comma. The returned string may be empty
     *         but will not be null.
     */
    public static String joinLongs(Collection<Long> values) {
        StringBuilder sb = new StringBuilder();
        for (Long l : values) {
            if (l == null) {
                AppLog.logFatal("Unable to set null Long value");
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(l.toString());
        }
        return sb.toString();
    }

    /**
     * Parses a list of longs and adds all the parsed items into a collection
     * 
     * @param <T> Implementing class of Collection
     * @param into Collection to receive all the items
     * @param commaSeparated A list of longs as a comma delimited string. The string may be null.
     * @return The receiving collection
     */
    public static <T extends Collection<Long>> T parseLongsInto(T into, String commaSeparated) {
        if (commaSeparated != null) {
            String[] items = commaSeparated.split("[,]");
            for (String item : items) {
                item = item.trim();
                if (!"".equals(item)) {
                    try {
                        into.add(Long.parseLong(item));
                    } catch (NumberFormatException e) {
                        AppLog
                                .logFatalWithException("Unable to parse Long '" + item + "': "
                                        + e.getMessage(), e);
                    }
                }
            }
        }
        return into;
    }

    public static List<Long> parseLongList(String commaSeparated) {
        return parseLongsInto(new ArrayList<Long>(), commaSeparated);
    }

    public static String removeUnderscores(String string) {
        if (string == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c != '_') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * @param value Value to be converted to SHA-256 cryptographic hash.
     * @return hex string.
     */
    public static String sha256Hex(String value) {
        String hex = null;
        byte[] sha256 = sha256(value);
        if (sha256 != null) {
            hex = toHex(sha256);
        }
        return hex;
    }

    /**
     * @param value Value to be converted to SHA-256 cryptographic hash.
     * @return byte array.
     */
    public static byte[] sha256(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            AppLog.logFatalWithException("Cannot find SHA-256 algorithm", e);
            return null;
        }
        md.update(value.getBytes(Charset.forName("UTF-8")));
        return md.digest();
    }

    /**
     * Converts byte array to hex string
     * 
     * @param bytes byte array to be converted to text.
     * @return hex string
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(0xFF & b);
            while (hex.length() < 2) {
                hex = "" + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * @return Key for the given host URL
     */
    public static String hostKey(String host) {
        host = new RegexReplacer("https?://(.*?)/(?:(?:(?:arcgis/)|(.*))rest/services/)?(.*?)(?:/MapServer|/FeatureServer|/$|$)/?", host).replaceAllMatches("$1|$2$3");
        host = host.replaceAll("", "_");
        return host;
    }

    public static String formatDecimal(double value) {
        // 0(zero) key represents obligatory digits, "#" - optional digits

        DecimalFormat format = new DecimalFormat("0.######");
        return format.format(value);
    }

    public static String join(Set<String> collection, String separator) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        for (String string : collection) {
            builder.append(string);
            i++;
            if (i < collection.size()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

}
