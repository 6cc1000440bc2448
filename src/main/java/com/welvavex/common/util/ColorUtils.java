package com.welvavex.common.util;

import android.graphics.Color;

/**
 * Colours as the configuration writes them ("#RRGGBB", "#AARRGGBB" or a colour name) and as the
 * screens draw them (ARGB ints), and the highlight colour of the current status list.
 */
public final class ColorUtils {

    private static volatile Integer highlightColor;

    private ColorUtils() {
    }

    /**
     * @return the ARGB int of those components (0-255 each)
     */
    public static int argb(int alpha, int red, int green, int blue) {
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * @return the ARGB int of that colour text
     * @throws IllegalArgumentException when the text is no colour
     */
    public static int parseColor(String colour) {
        if (colour == null) {
            throw new IllegalArgumentException("No colour");
        }
        return Color.parseColor(colour.trim());
    }

    /**
     * See parseColor.
     */
    public static int parseColour(String colour) {
        return parseColor(colour);
    }

    /**
     * Sets the highlight colour shared by the screens; a colour that cannot be read is logged and
     * leaves it as it was.
     */
    public static void setHighlightColor(String colour) {
        try {
            highlightColor = parseColor(colour);
        } catch (IllegalArgumentException e) {
            AppLog.logError("Highlight colour cannot be read: " + colour);
        }
    }

}
