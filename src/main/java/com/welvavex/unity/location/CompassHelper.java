/*
 * Turns raw compass data into bearings. normalizeHeading adds declination and folds the sum into
 * the range -180 to 179. computeOrientation takes a rotation matrix and the screen rotation and
 * returns a bearing from 0 to 359. smoothValues applies exponential smoothing to sensor arrays,
 * and getDeclination reads Android's geomagnetic model at the current time.
 */
package com.welvavex.unity.location;

import android.hardware.GeomagneticField;
import android.hardware.SensorManager;
import android.view.Surface;

public class CompassHelper extends DeclinationCalculator
{
	/**
	 * Normalize the heading plus declination to the +/- 180 range
	 * @param heading Heading in degrees
	 * @param declination Declination in degrees, negative values are ignored
	 * @return The normalized heading
	 */
	public static int normalizeHeading(int heading, int declination)
	{
		if (declination < 0)
		{
			declination = 0;
		}

		// Normalize between 0 and 360
		int newHeading = (heading + declination) % 360;

		if (newHeading < 0)
		{
			newHeading += 360;
		}

		// Normalize between -180 and +180
		int result;

		// Example: heading 170 with declination 20 sums to 190, which becomes -170; exactly 180
		// maps to -180.
		if (newHeading >= 180)
		{
			result = (newHeading - 360);
		}
		else
		{
			result = newHeading;
		}

		return result;
	}

	public static int computeOrientation(float[] orientationMatrix, int rotation, float declination)
	{
		int result;

		float[] v = new float[3];

		SensorManager.getOrientation(orientationMatrix, v);

		int azimuth;
		// v[0] is the azimuth in radians, so it is converted to degrees before the declination is
		// added.
		azimuth = (int) (Math.toDegrees(v[0]) + declination);

		if (azimuth < 0)
		{
			azimuth += 360;
		}

		int offset = 0;
		switch (rotation)
		{
			case Surface.ROTATION_0:
				offset = 0;
				break;
			case Surface.ROTATION_90:
				offset += -90;
				break;
			case Surface.ROTATION_180:
				offset += 180;
				break;
			case Surface.ROTATION_270:
				offset += 90;
				break;
		}

		// Subtracting from 360 reverses the turn direction before the screen offset is applied.
		// For example, azimuth 90 with ROTATION_90 gives (270 - 90) % 360 = 180.
		result = ((360 - azimuth) + offset) % 360;

		if (result < 0)
		{
			result += 360;
		}

		return result;

	}

	public static void smoothValues(float[] lastValues, float[] smoothedValues)
	{
		float alpha = 0.2f;
		for (int i=0; i<smoothedValues.length; i++)
		{
			// Each lastValues entry moves 20% of the way toward its smoothedValues entry, in
			// place; for example 10 toward 20 becomes 12. lastValues must be at least as long as
			// smoothedValues.
			lastValues[i] = lastValues[i] + alpha * (smoothedValues[i] - lastValues[i]);
		}
	}

	@Override
	public float getDeclination(double longitude, double latitude, double altitude)
	{
		// The constructor takes latitude first, so the arguments are swapped from this method's
		// order.
		GeomagneticField geomagneticField = new GeomagneticField((float)latitude,
			(float)longitude, (float)altitude, System.currentTimeMillis());

		return (geomagneticField.getDeclination());
	}
}
