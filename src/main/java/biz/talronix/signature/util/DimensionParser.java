/*
 * Converts a dimension string such as "12dp" or "3.5mm" into a whole number of pixels for the
 * activity's screen. parseDimension trims the text and splits it into a signed decimal number and
 * a unit suffix. It looks the suffix up in UNITS, scales the number by the display metrics for
 * that unit, and rounds. Malformed input or an unknown unit raises a bare Exception with no
 * message.
 */
package biz.talronix.signature.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DimensionParser {

	public DimensionParser(Activity activity) {

		this.activity = activity;
	}

	private DisplayMetrics getDisplayMetrics() {

		WindowManager    manager = activity.getWindowManager();
		Display             display = manager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();

		display.getMetrics(metrics);

		return metrics;
	}

	private Unit findUnit(String suffix) {

		// A null suffix is treated as plain pixels.
		if (suffix == null) { return UNITS[0]; }

		// Trimming allows space between number and unit, so "12 dp" resolves to "dp".
		suffix = suffix.trim();

		for (Unit unit: UNITS) {
			if (unit.suffix.equals(suffix)) {
				return unit;
			}
		}

		return null;
	}

	public int parseDimension(String str) throws Exception {

		str = str.trim();

		int len = str.length();

		if (len <= 0) { throw new Exception(); }

		char[] chars = str.toCharArray();

		for (int i = 0; i < len; ++i) {
			// Any character above code 255 rejects the whole string.
			if (chars[i] > 255) { throw new Exception(); }
		}

		if (chars[0] < '0' && chars[0] > '9' && chars[0] != '.') {
			throw new Exception();
		}

		// Group 1 needs at least one digit before an optional fraction, so ".5" does not match;
		// group 2 takes everything after the number.
		Pattern p = Pattern.compile(
			"(-?[0-9]+(?:\\.[0-9]+)?)(.*)"
		);

		Matcher m = p.matcher(str);

		if (!m.matches()) { throw new Exception(); }

		String dimStr = m.group(1);
		String unit   = m.group(2);

		float value;

		try {
			value = Float.parseFloat(dimStr);
		}
		catch (NumberFormatException e) {
			throw new Exception();
		}

		Unit resolvedUnit = findUnit(unit);

		if (resolvedUnit == null) { throw new Exception(); }

		DisplayMetrics metrics = getDisplayMetrics();

		switch (resolvedUnit.type) {
			case Unit.USE_DENSITY:
				// For example, 10dp at density 2.0 gives 20 px.
				value *= metrics.density;
			break;
			case Unit.USE_DENSITY_SCALED:
				value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, activity.getResources().getDisplayMetrics());
			break;
			case Unit.USE_XDPI_TWIP:
				// Points are 1/72 inch: 36pt at xdpi 320 gives 36 * 320 / 72 = 160 px.
				value *= metrics.xdpi * (1.0f / 72);
			break;
			case Unit.USE_XDPI:
				value *= metrics.xdpi;
			break;
			case Unit.USE_XDPI_MM:
				// There are 25.4 mm per inch: 10mm at xdpi 254 gives 100 px.
				value *= metrics.xdpi * (1.0f/25.4f);
			break;
		}

		// Convert to final integer value
		int result   = (int) (value + 0.5);

		// Adding 0.5 and truncating rounds positive values half up (20.5 gives 21), but negatives
		// move toward zero (-2.7 gives -2).
		return result;
	}

	/**
	 * Suffixes are matched exactly, in this order; the empty suffix makes a bare number mean
	 * pixels.
	 */
	private static final Unit[] UNITS = {
		new Unit("",    Unit.USE_PHYSICAL_PIXELS),
		new Unit("px",  Unit.USE_PHYSICAL_PIXELS),
		new Unit("dip", Unit.USE_DENSITY),
		new Unit("dp",  Unit.USE_DENSITY),
		new Unit("sp",  Unit.USE_DENSITY_SCALED),
		new Unit("pt",  Unit.USE_XDPI_TWIP),
		new Unit("in",  Unit.USE_XDPI),
		new Unit("mm",  Unit.USE_XDPI_MM)
	};

	private final Activity activity;


	/**
	 * Pairs a unit suffix with the conversion that parseDimension applies to it.
	 */
	private static final class Unit {

		static final int USE_PHYSICAL_PIXELS = 0;

		static final int USE_DENSITY = 1;

		static final int USE_DENSITY_SCALED = 2;

		static final int USE_XDPI_TWIP = 3;

		static final int USE_XDPI = 4;

		static final int USE_XDPI_MM = 5;

		Unit(String suffix, int type) {

			this.suffix = suffix;
			this.type   = type;
		}

		final String suffix;
		final int    type;
	}
}
