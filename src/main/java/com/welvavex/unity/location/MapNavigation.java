/*
 * Sends positions to Android and to an external map app. toAndroidLocation projects a geometry to
 * WGS84 through GisFeatureLookup and copies the latitude and longitude into a Location.
 * openInGoogleMaps builds a directions URL from that Location and starts a view intent. toMapPoint
 * wraps raw position coordinates as a WGS84 point.
 */
package com.welvavex.unity.location;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import java.util.Locale;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.AndroidMapGeometry;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.MapPoint;
import com.welvavex.unity.map.GeometryConverter;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.map.MapUtils;
import com.welvavex.util.android.PackageInfoUtils;

public class MapNavigation extends LocationFormatter
{
	/**
	 * This uses the arcgisruntime SpatialReference type, unlike the inherited wgs84Reference.
	 */
	public static final SpatialReference wgs84Reference2 = SpatialReference.create(4326);

/**
 * Convert from a MapGeometry to a generic Android Location
 *
 * @param geometry Input geometry
 *
 * @return An Android Location or null on error
 */
public static Location toAndroidLocation(MapGeometry geometry)
{
	if (geometry == null)
	{
		return null;
	}

	MapPoint mp = MapUtils.toMapPoint(geometry);

	GisFeatureLookup gisFeatureLookup = GisFeatureLookup.getInstance();

	AndroidMapGeometry projected = (AndroidMapGeometry)gisFeatureLookup.projectGeometry(mp, GeometryConverter.toSpatialReference(wgs84Reference2));

	// A failed projection returns null, and openInGoogleMaps treats that null as no geometry.
	if (projected == null)
	{
		return null;
	}

	Point p = (Point)projected.resolveGeometry();

	// Only latitude and longitude are set; the Location has no time, altitude or accuracy.
	Location location = new Location("MapGeometry");

	location.setLatitude(p.getY());
	location.setLongitude(p.getX());

	return location;
}

public static void openInGoogleMaps(Activity activity, MapGeometry geometry)
{
	Location location = toAndroidLocation(geometry);

	if (location == null)
	{
		AppLog.logFatal("Cannot launch Google Maps with no geometry");

		return;
	}

	String coordinates = "";

	// Locale.US forces a dot as decimal separator so the URL stays parseable. Five decimals are
	// kept.
	coordinates += String.format(Locale.US, "%.5f", location.getLatitude()) + ",";
	coordinates += String.format(Locale.US, "%.5f", location.getLongitude());

	Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?daddr=" + coordinates);

	Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

	// Try Google maps
	if (PackageInfoUtils.getPackageInfo(activity, "com.google.android.apps.maps") != null)
	{
		// When the maps app is installed the intent is pinned to it; otherwise any handler for the
		// http link may open it.
		intent.setPackage("com.google.android.apps.maps");
	}

	try
	{
		activity.startActivity(intent);
	}
	catch (ActivityNotFoundException ignored)
	{
		// No app can open the link
	}
}

public static MapPoint toMapPoint(BasePositionMetaData metaData)
{
	if (metaData == null)
	{
		return null;
	}

	// X and Y are taken as WGS84 regardless of the metadata's spatial reference, unlike
	// toMapGeometry.
	Point point = new Point(metaData.getX(), metaData.getY(), wgs84Reference2);

	return new MapPoint(point);
}
}
