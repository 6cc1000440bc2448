/*
 * Null, empty and whitespace-only strings such as "  " all count as blank.
 */
package util;

public final class StringUtils2 {
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}
