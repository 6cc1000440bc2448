/*
 * Supplies the geoid separation for a latitude/longitude, either as a fixed value or interpolated
 * from a grid file opened through GeoidHandler. The constructor takes the grid file name from the
 * positioning config and hands it to configureGeoid, which fills the shared fields
 * fixedGeoidSeparation, geoidHandler and geoidName. getGeoidSeparation then reads those fields: a
 * fixed value first, the grid second, otherwise NaN. Helpers check whether a grid file exists and
 * store a setting when a required grid is missing.
 */
package com.welvavex.common.location;

import com.welvavex.common.Platform;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.util.AppLog;

import java.io.File;

/**
 *Open geoid files and interpolate the geoid Separation given location 
 *
 */
public class GeoidCalculator {

	/**
	 * NaN means no fixed value. Any other value takes precedence over the grid in
	 * getGeoidSeparation.
	 */
	private double fixedGeoidSeparation = Double.NaN; 
	/**
	 * Stays null when no file is configured, the file is missing or it fails validation.
	 */
	private GeoidHandler geoidHandler = null;
	private String configuredGeoidName;
	private String geoidName;

	protected GeoidCalculator(PositioningConfig positioningConfig) {
		File geoidFile = null;
		if (positioningConfig != null) {
			configuredGeoidName = positioningConfig.getGeoidGridFile();
			if (configuredGeoidName != null) {
				geoidFile = toGeoidFile(configuredGeoidName);
			}
		}
		
		// A NaN separation sends configureGeoid down the grid branch. With no file it returns
		// false, the handler stays null and every lookup yields NaN. The boolean result is ignored
		// here.
		configureGeoid(Double.NaN, geoidFile);
	}
	
	private boolean configureGeoid(double gsep, File geoidFile) {
		AppLog.logInfo(String.format( "GeoidCalculator params set %1$s, %2$s", gsep, geoidFile));
		// A real fixed separation discards any loaded grid, so the two sources never both apply.
		if (!Double.isNaN(gsep)) {
			fixedGeoidSeparation = gsep;
			geoidHandler = null;
		} else if (geoidFile != null) {
			fixedGeoidSeparation = Double.NaN;
			if (!geoidFile.exists()) {
				AppLog.logError(String.format("Geoid file [%1$s] doesn't exist", geoidFile) );
				return false;
			}
			geoidHandler = new GeoidHandler(geoidFile.getAbsolutePath());
			// Dropping an invalid handler keeps getGeoidSeparation from interpolating on a bad
			// grid.
			if (!geoidHandler.isValid()) {
				AppLog.logError(String.format("Geoid file [%1$s] is not correct", geoidFile.getAbsolutePath()));
				geoidHandler = null;
				return false;
			}
			geoidName = geoidHandler.getName();
			AppLog.logInfo(String.format("Open geoid %1$s from file %2$s", geoidName, geoidFile.getAbsolutePath() ));
		} else {
			return false;
		}
		return true;
	}
	
	public void dispose() {
		
	}

	protected String getConfiguredGeoidName() {
		return configuredGeoidName;
	}

	/**
	 * Protected so that a subclass can change how names map to files. geoidFileExists goes through
	 * it as well.
	 */
	protected File toGeoidFile(String filename) {
		return new File(filename);
	}
	
	protected double getGeoidSeparation(double lat, double lon) {
		double gsep = Double.NaN;
	
		if (!Double.isNaN(fixedGeoidSeparation)) {
			gsep = fixedGeoidSeparation;
		} else if (geoidHandler != null) {
			// The handler takes longitude first, unlike this method's (lat, lon) order. Points
			// outside the grid leave the result as NaN.
			if (geoidHandler.isWithinBounds(lon, lat)) {
		        gsep = geoidHandler.interpolate(lon, lat);			
		        AppLog.logDebug(String.format("calculated geoid separation %1$f", gsep));
			} else {
				AppLog.logDebug(String.format("coordinate %1$f, %2$f outside geoid extents ", lat, lon));
			}
		} 
		return gsep;
		
	}
	
	public boolean geoidFileExists(String geoidGridFilename) {
		File geoidFile = toGeoidFile(geoidGridFilename);
		// The null check covers a toGeoidFile override that returns null.
		return geoidFile != null && geoidFile.exists();
	}

	public void reportMissingGeoidGrid(String geoidGridFilename) {
		Platform.getInstance().storeSetting("Geoid Grid Required", String.format("The selected configuration requires a Geoid Grid File to capture Height above Mean Sea Level: %1$s", geoidGridFilename));
	}
}
