/*
 * Turns positions and distances into display text and map geometry. describeDistance reads the
 * unit setting from State and delegates to formatDistance. formatDistance picks the largest
 * fitting unit from kilometres, metres or centimetres, or from miles, feet or inches, and sizes
 * the decimals with formatDecimal. fixTypeName and describePosition fetch their text from the
 * platform string resources. toMapGeometry falls back to WGS84 (WKID 4326) when the metadata has
 * no spatial reference.
 */
package com.welvavex.unity.location;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.welvavex.common.Platform;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.MapGeometry;

public abstract class LocationFormatter
{
	public static final SpatialReference wgs84Reference = SpatialReference.create(4326);

/**
 * Format the value to nice decimal places.
 *
 * @param value Value to format
 * @param decimalPlaces Total number of digits to show
 *
 * @return The decimal value with the remaining number of decimal places
 */
private static String formatDecimal(double value, int decimalPlaces)
{
	// Number of integer digits, minus one
	int integerDigits = Math.max(0, (int)Math.floor(Math.log10(value)));

	// Example: value 123.4 with 4 total digits gives integerDigits 2 and 1 decimal, which is
	// "123.4". For values below 1, or 0 (log10 is -Infinity), integerDigits clamps to 0.
	// String.format uses the default locale, so the decimal separator can vary.
	int decimals = Math.max(0, decimalPlaces - (integerDigits + 1));

	String format = "%." + decimals + "f";

	return String.format(format, value);
}

public static String describeDistance(double meters)
{
	boolean isMetric = State.getInstance().useMetricUnits();

	// -1 means no requested precision, so each unit branch picks its own default.
	return formatDistance(meters, isMetric, -1, true, true);
}

/**
 * @param meters Distance in meters
 * @param isMetric If the system is using metric values
 *
 * @return Formatted distance that uses English or metric units
 */
private static String formatDistance(double meters, boolean isMetric, int decimalPlaces, boolean addUnit,
	boolean prependSpace)
{
	// The sign is stripped so the unit thresholds test the magnitude, then added back to the text.
	// -0.0 is not treated as negative.
	boolean isNegative = meters < 0;

	if (isNegative)
	{
		// Use absolute value
		meters = -meters;
	}

	double value;
	String units;
	String valueString;

	if (isMetric)
	{
		double centimeters = meters * 100;

		// Zero is caught before the thresholds so it shows as "0" metres rather than in
		// centimetres.
		if (meters == 0)
		{
			value = meters;

			int decimals = (decimalPlaces == -1 ? 0 : decimalPlaces);

			valueString = formatDecimal(value, decimals);

			units = Platform.getInstance().getStringById(StringResources.unitMeters);
		}
		else
		{
			// Thresholds compare rounded values, so 999.6 m counts as 1000 and becomes 0.9996 km.
			// With the default of 2 total digits this formats as "1.0" km.
			if (Math.round(meters) >= 1000)
			{
				// Return KM's

				value = meters / 1000;

				int decimals = (decimalPlaces != -1 ? decimalPlaces : 2);

				valueString = formatDecimal(value, decimals);

				units = Platform.getInstance().getStringById(StringResources.unitKilometers);
			}
			else if (Math.round(centimeters) >= 100)
			{
				// Return meters

				value = meters;

				int decimals = (decimalPlaces != -1 ? decimalPlaces : 2);

				valueString = formatDecimal(value, decimals);
				units = Platform.getInstance().getStringById(StringResources.unitMeters);
			}
			else
			{
				// Return centimeters

				value = centimeters;

				// Small values between 2 and 9 rounded centimetres default to 1 total digit.
				// Example: 5 cm formats as "5", while 0.5 cm rounds to 1, keeps 2 digits and
				// formats as "0.5".
				int decimals = 2;

				if (decimalPlaces != -1)
				{
					decimals = decimalPlaces;
				}
				else if (Math.round(centimeters) < 10 && Math.round(centimeters) >= 2)
				{
					decimals = 1;
				}

				valueString = formatDecimal(value, decimals);

				units = Platform.getInstance().getStringById(StringResources.unitCentimeters);
			}
		}
	}
	else
	{
		double feet = meters * 3.2808333333333333;
		double inches = feet * 12;

		if (feet == 0)
		{
			value = feet;

			int decimals = (decimalPlaces == -1 ? 0 : decimalPlaces);

			valueString = formatDecimal(value, decimals);

			units = Platform.getInstance().getStringById(StringResources.unitFeet);
		}
		else
		{
			// The miles branch starts at 5280 rounded feet and the feet branch at 36 rounded
			// inches. Anything below that shows in inches, with the same default decimals as the
			// metric side.
			if (Math.round(feet) >= 5280)
			{
				// Return miles

				value = meters * 0.0006213699494949494;

				int decimals = (decimalPlaces != -1 ? decimalPlaces : 2);

				valueString = formatDecimal(value, decimals);

				units = Platform.getInstance().getStringById(StringResources.unitMiles);
			}
			else if (Math.round(inches) >= 36)
			{
				// Return feet

				value = feet;

				int decimals = (decimalPlaces != -1 ? decimalPlaces : 2);

				valueString = formatDecimal(value, decimals);

				units = Platform.getInstance().getStringById(StringResources.unitFeet);
			}
			else
			{
				// Return inches

				value = inches;

				int decimals = 2;

				if (decimalPlaces != -1)
				{
					decimals = decimalPlaces;
				}
				else if (Math.round(inches) < 10 && Math.round(inches) >= 2)
				{
					decimals = 1;
				}

				valueString = formatDecimal(value, decimals);

				units = Platform.getInstance().getStringById(StringResources.unitInches);
			}
		}
	}

	if (isNegative)
	{
		// Prepend the negative sign
		valueString = ("-" + valueString);
	}

	if (addUnit)
	{
		if (prependSpace)
		{
			valueString += " ";
		}

		valueString += units;
	}

	return valueString;
}

public static String fixTypeName(BasePositionMetaData.FixType fixType)
{
	// Any fix type without its own case gets the generic "other" text. A null fixType throws
	// NullPointerException at the switch.
	switch (fixType)
	{
		case GPS:
			return Platform.getInstance().getStringById(StringResources.fixTypeGps);
		case SBAS:
			return Platform.getInstance().getStringById(StringResources.fixTypeSbas);
		case DGPS:
			return Platform.getInstance().getStringById(StringResources.fixTypeDgps);
		case RTK_Fixed:
			return Platform.getInstance().getStringById(StringResources.fixTypeRtkFixed);
		case RTK_Float:
			return Platform.getInstance().getStringById(StringResources.fixTypeRtkFloat);
		case RTK:
			return Platform.getInstance().getStringById(StringResources.fixTypeRtk);
		case RTX:
			return Platform.getInstance().getStringById(StringResources.fixTypeRtx);
		case XFill:
			return Platform.getInstance().getStringById(StringResources.fixTypeXFill);
		case TMM_AUTONOMOUS:
			return Platform.getInstance().getStringById(StringResources.fixTypeTmmAutonomous);
		case TMM_DGPS:
			return Platform.getInstance().getStringById(StringResources.fixTypeTmmDgps);
		case TMM_FIXED:
			return Platform.getInstance().getStringById(StringResources.fixTypeTmmFixed);
		case TMM_FLOAT:
			return Platform.getInstance().getStringById(StringResources.fixTypeTmmFloat);
		default:
			return Platform.getInstance().getStringById(StringResources.fixTypeOther);
	}
}

/**
 * Formats a position and the position's accuracy into a human readable message.
 *
 *
 * @param metaData to use in formatting the message
 * @return a formatted string of the position, or a placeholder text if metaData is null
 */
public static String describePosition(BasePositionMetaData metaData)
{
	String message = "";
	if (metaData == null)
	{
		message = Platform.getInstance().getStringById(StringResources.noPosition);
	}
	else
	{
		// Y is passed before X to the format string. The accuracy is added only when present and
		// uses the user's units through describeDistance.
		message = Platform.getInstance().getFormattedStringById(StringResources.positionFormat, metaData.getY(), metaData.getX());

		if (metaData.getHorizontalAccuracy() != null)
		{
			message += " " +
				Platform.getInstance().getFormattedStringById(StringResources.accuracyFormat, describeDistance(metaData.getHorizontalAccuracy()));
		}
	}

	return message;
}

public static MapGeometry toMapGeometry(BasePositionMetaData metaData)
{
	// A null metaData throws NullPointerException here.
	if (metaData.getSpatialReference() != null)
	{
		return MapGeometry.create(new Point(metaData.getX(), metaData.getY()),
			SpatialReference.create(metaData.getSpatialReference()));
	}

	return MapGeometry.create(new Point(metaData.getX(), metaData.getY()), wgs84Reference);
}
}
