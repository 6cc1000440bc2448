package welvavex.jssi.components.core.format;

import java.util.Locale;

/**
 * Provide a format code for percentages, as Units.Percentage.
 */
public class UnitsPercentage extends Units {

    private final String formatString;

    public UnitsPercentage() {
        super(Locale.ROOT, 1);
        formatString = "%." + getPrecision() + "f%%";
    }

    @Override
    public String format(double value) {
        return String.format(getLocale(), formatString, value);
    }

    @Override
    public double parse(String text) {
        throw new RuntimeException(String.format("cannot parse percentage: %s", text));
    }
}
