package text;

import java.util.Locale;

/**
 * Utility class for string manipulations.
 */

public class StringUtils2 {
    /**
     * Checks whether a string is null or blank.
     * @param str the string to be checked.
     * @return true if the string is null or contains only whitespace.
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        } else {
            // trim strips only chars up to U+0020, so non-breaking spaces count as content.
            str = str.trim();
            return str.length() == 0;
        }
    }

    // Also treats the strings "null" and "undefined" as empty.
    public static boolean isEmptyOrNullString(String str) {
        // Case-sensitive and untrimmed, so "NULL" or " null " is not treated as empty.
        return isEmpty(str) || "null".equals(str) || "undefined".equals(str);
    }

    public static String formatBytes(long byteValue) {
        if (byteValue == -1L) {
            return "";
        }

        String[] bytesName;
        double value = byteValue;
        bytesName = new String[] {"B", "KB", "MB"};

        // Decimal units with strict thresholds: 1000 gives "1000.0B", 1500 "1.5KB", 2500000
        // "2.5MB".
        if (byteValue > 1000 * 1000L) {
            value = byteValue / (1000.0 * 1000);
            bytesName = new String[] {"MB"};
        } else if (byteValue > 1000) {
            value = byteValue / ((1000.0));
            bytesName = new String[] {"KB"};
        }
        // The default locale picks the decimal separator.
        return String.format(Locale.getDefault(), "%.1f", value) + bytesName[0];
    }
}
