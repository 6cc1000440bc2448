package welvavex.jssi.components.core.format;

import java.util.Locale;

/**
 * Provide a format code for speed units (metres per second), as Units.Speed.
 */
public class UnitsSpeed extends Units {

    private final String formatString;

    public UnitsSpeed() {
        super(Locale.ROOT, 2);
        formatString = "%." + getPrecision() + "f m/s";
    }

    @Override
    public String format(double value) {
        return String.format(getLocale(), formatString, value);
    }

    @Override
    public double parse(String text) {
        throw new RuntimeException(String.format("cannot parse speed: %s", text));
    }
}
