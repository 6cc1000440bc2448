/*
 * Turns an Android Location fix, plus optional receiver extras in its bundle, into position
 * metadata; the other constructors hand an Esri point or a map geometry to the base class.
 * Coordinates, accuracy, bearing, speed and time come from the Location, and the antenna height
 * from the positioning config is subtracted from each altitude stored. Extras can switch the
 * height from mean sea level to ellipsoidal and can set fix type, satellites, PDOP, vertical
 * accuracy and battery. The base class geoid correction runs last.
 */
package com.welvavex.common.model.location;

import android.location.Location;
import android.os.BaseBundle;
import android.util.Log;

import com.esri.core.geometry.Point;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.MapGeometry;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PositionMetaData extends BasePositionMetaData {
	private static final long serialVersionUID = 4038980006092335179L;

	public PositionMetaData() { 
	}
	
	public PositionMetaData(Point point) { 
		super(point);
	}
	
	public PositionMetaData(MapGeometry geometry) { 
		super(geometry);
	}
	
	/**
	 * Builds metadata from an Android Location. With no config, or a config with neither antenna nor
	 * pole height, the antenna height is 0.0, and the "version" or "geoidalSeparation" extras replace
	 * the source and the height fields set here.
	 */
	public PositionMetaData(Location location, double geoidSeparation, PositioningConfig positioningConfig, String localCorrectionDatum) { 

		// getOverriddenAntennaHeight prefers the pole height setting over the config's stored
		// height, so a setting of 1.8 wins over a stored 2.0.
		Double configuredHeight = positioningConfig != null ? positioningConfig.getOverriddenAntennaHeight() : null;
		double antennaHeight = configuredHeight != null ? configuredHeight : 0.0;
		setAntennaHeight(antennaHeight);
		
		setSource("Android_Location_API");
		setFixType("Android_GPS");
		setX(location.getLongitude());
		setY(location.getLatitude());
		setRawX(location.getLongitude());
		setRawY(location.getLatitude());		
		if (location.hasAccuracy()) { 
			setHorizontalAccuracy((double)location.getAccuracy());
		}
		// Calculate our HAMSL 
		if (location.hasAltitude()) {
			// An altitude of 105.0 with a 2.0 antenna gives 103.0. The raw copy keeps this value
			// even when an extra later clears the corrected one.
			setHamsl(location.getAltitude() - antennaHeight);
			setRawHamsl(location.getAltitude() - antennaHeight);
		} 
		if (location.hasBearing()) {
			setBearing((double)location.getBearing());
		}
		if (location.hasSpeed()) {
			setSpeed((double)location.getSpeed());
		} 
		
		boolean newTmm = false;
		long timeMillis = location.getTime();
		// A later timestamp falls back to the device clock at construction time.
		if (timeMillis < 7258118400000l) { // times from the year 2200 on are treated as invalid
			setDateTime(new Date(location.getTime())); 
		} else { 
			setDateTime(new Date());
		}
		// Process "extra" bundle values
		BaseBundle extras = location.getExtras();
		if (extras != null) { 
			// Checked before the key loop, so newTmm is already set in whatever order keySet
			// returns the keys, and the geoidalSeparation branch cannot overwrite this result.
			if (extras.containsKey("version")) { 
				Object version = extras.get("version");
				newTmm = true;
				AppLog.logDebug("Found 'version' extra, assuming new version of SPace app: " + version);
				// The altitude is taken as ellipsoidal height here.
				setHae(location.getAltitude() - antennaHeight);
				setHamsl(null);
				setSource("Android_MM300_" + version);
			}
			
			for (String key : extras.keySet()) { 
				double separation = 0.0;
				switch (key) { 
					case "geoidalSeparation": 
						if (! newTmm) {
							separation = extras.getDouble(key);
							double altitude = location.getAltitude();
							// Worked case: altitude 50.0, separation -30.0 and antenna 2.0 give
							// hae 18.0. Hamsl is then cleared, so only the ellipsoidal height
							// remains.
							double hae = altitude + separation - antennaHeight;
							
							AppLog.logDebug(String.format("separation: %1$,.4f altitude: %2$,.4f antennaHeight: %3$,.4f calculated hae: %4$,.4f", separation, altitude, antennaHeight, hae));						
							setHae(hae);
							setHamsl(null);
							setSource("Android_MM300");		
						}
						break;
						
					case "status": 
						int status = extras.getInt(key);
						// Codes 1, 2, 4 and 5 map to GPS, DGPS, RTK fixed and RTK float. Any other
						// code keeps its number, so 3 becomes Android_Unknown_3.
						switch (status) { 
							case 1: setFixType(positioningConfig, "Android_GPS"); break;
							case 4:
								setFixType(positioningConfig, "Android_RTK_Fixed");
								break;
							case 5: 
								setFixType(positioningConfig, "Android_RTK_Float");
								break;
							case 2:
								setFixType(positioningConfig, "Android_DGPS");
								break;
							default: 
								setFixType(positioningConfig, "Android_Unknown_" + status);
								break;							
						}
						AppLog.logDebug("Ignoring unknown location extra: " + key + ": " + extras.get(key));
						break;
					
					case "satellites": 
						setSatellites(extras.getInt(key));
						break;
					
					case "PDOP": 
						// The extra may arrive as Float or as Double
						Object objPdopT = extras.get(key);
						// A NaN, or any type other than Float or Double, leaves PDOP unset.
						if (objPdopT instanceof Float) { 
							Float fpdop = (Float)objPdopT;
							if (! fpdop.isNaN()) {
								setPdop(fpdop.doubleValue());												
							}
						} else if (objPdopT instanceof Double) { 
							Double pdop = (Double)extras.get(key);
							if (! pdop.isNaN()) {
								setPdop(pdop);
							}
						}
						break;
					case "VRMS": 
						// The extra may arrive as Float or as Double
						Object objVrmsT = extras.get(key);
						// Same rule as PDOP: a NaN or non-floating value leaves vertical accuracy
						// unset.
						if (objVrmsT instanceof Float) { 
							Float frms = (Float)objVrmsT;
							if (! frms.isNaN()) {	
								setVerticalAccuracy(frms.doubleValue());
							}
						} else if (objVrmsT instanceof Double) { 
							Double vrms = (Double)extras.get(key);
							if (! vrms.isNaN()) {
								setVerticalAccuracy(vrms);
							}
						}
						break;
					case "battery":
						setBattery(extras.getInt(key));
						break;
					default: 
						AppLog.logDebug("Ignoring unknown location extra: " + key + ": " + extras.get(key));
				}

				// Log the items with debug in case you need to debug
				if (AppLog.isLoggable(Log.DEBUG)) {
					AppLog.logDebug(key + ": " + extras.get(key));
				}
			}

			// Runs only when an extras bundle exists and after all extras are applied, so it sees
			// the final hae or hamsl chosen above.
			applyGeoidSeparation(geoidSeparation, localCorrectionDatum);
		}
	}
}
