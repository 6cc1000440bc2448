package com.welvavex.common.location;

import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;

import text.StringUtils2;

/**
 * A utility class for Positioning Configuration functionality.
 *
 */
public class PositioningConfigUtils {

	private static PositioningConfigUtils instance;
	/**
	 * Read only when the singleton is constructed. Replacing it has no effect on an existing
	 * instance until reset() and the next getInstance().
	 */
	public static GeoidCalculatorFactory factory = new GeoidCalculatorFactory() {
		@Override
		public GeoidCalculator createCalculator(PositioningConfig config) {
			return new GeoidCalculator(config);
		}
	};
	private GeoidCalculator geoidCalculator;
	
	private PositioningConfig positioningConfig;

	/**
	 * Determines if the warning for Missing Geoid Grid File has been shown to the user.
	 */
	private boolean warnedMissingGeoidGridFile;
	
	/**
	 * Determines if the warning for No RTX Satellite Offshore configuration has been shown to the user.
	 */
	private boolean warnedNoRTXOffshore;
	
	/**
	 * Private constructor, only accessible via getInstance.
	 */
	private PositioningConfigUtils() {
		initialize(factory);
	}
	
	/**
	 * Lazy singleton with no synchronization. The first call reads settings and builds the geoid
	 * calculator.
	 */
	public static PositioningConfigUtils getInstance() {
		if (instance == null) {
			instance = new PositioningConfigUtils();
			AppLog.logInfo("PositioningConfigUtils initialized.");
		}
		
		return instance;
	}
	
	/**
	 * If the stored id cannot be parsed, this logs fatal and leaves positioningConfig null. A
	 * calculator is still created with that null config.
	 */
	private void initialize (GeoidCalculatorFactory factory) {
		//load the user selected configuration
		String userConfigIdStr = SettingsStore.getOverrideStore().getString(State.UserSpecificPrefs.pk_positioning_configuration.name(), null);
		
		AppLog.logInfo("PositioningConfigUtils.initialize id: " + userConfigIdStr);
		
		if(!StringUtils2.isEmpty(userConfigIdStr)) {
			try {
				Long userConfigId = Long.parseLong(userConfigIdStr);
				positioningConfig = PositioningConfig.findById(userConfigId);
				AppLog.logInfo("PositioningConfigUtils.initialize loaded configuration: " + userConfigIdStr);

			} catch(NumberFormatException e) {
				AppLog.logFatal("Error parsing positioning config id string: " + userConfigIdStr);
			}
		} else {
			positioningConfig = null;
		}
	
		if (geoidCalculator != null) {
			geoidCalculator.dispose();
		}
		
		geoidCalculator = factory.createCalculator(positioningConfig);
	}
	
	/**
	 * Drops the singleton, so the next getInstance reloads the setting, rebuilds the calculator
	 * and clears both warned flags.
	 */
	public static void reset() {
		AppLog.logInfo("PositioningConfigUtils.reset");
		instance = null;
	}
	
	public String getGeoidGridName() {
		return geoidCalculator.getConfiguredGeoidName();
	}
	
	public double getGeoidSeparation(double lat, double lon) {
		return geoidCalculator.getGeoidSeparation(lat, lon);
	}
	
	public PositioningConfig getPositioningConfig() {
		return positioningConfig;
	}
	
	public boolean hasGeoidFile(String filename) {
		return geoidCalculator.geoidFileExists(filename);
	}

	/**
	 * @return the warnedMissingGeoidGridFile
	 */
	public boolean isWarnedMissingGeoidGridFile() {
		return warnedMissingGeoidGridFile;
	}

	/**
	 * @return the warnedNoRTXOffshore
	 */
	public boolean isWarnedNoRTXOffshore() {
		return warnedNoRTXOffshore;
	}

	/**
	 * @param geoidGridFilename
	 *            the missing geoid grid file
	 */
	public void warnMissingGeoidGridFile(String geoidGridFilename) {
		// The flag is set before reporting, so checkGeoidGridFile reports a missing grid at most
		// once per instance.
		setWarnedMissingGeoidGridFile(true);
		geoidCalculator.reportMissingGeoidGrid(geoidGridFilename);
	}

	/**
	 * @param warnedMissingGeoidGridFile
	 *            the warnedMissingGeoidGridFile to set
	 */
	public void setWarnedMissingGeoidGridFile(boolean warnedMissingGeoidGridFile) {
		this.warnedMissingGeoidGridFile = warnedMissingGeoidGridFile;
	}

	/**
	 * @param warnedNoRTXOffshore
	 *            the warnedNoRTXOffshore to set
	 */
	public void setWarnedNoRTXOffshore(boolean warnedNoRTXOffshore) {
		this.warnedNoRTXOffshore = warnedNoRTXOffshore;
	}

	/**
	 * Acts only when the active config names a grid file that does not exist and no warning was
	 * given yet.
	 */
	public void checkGeoidGridFile() {
		if (positioningConfig != null && positioningConfig.getGeoidGridFile() != null && !isWarnedMissingGeoidGridFile()) {
			
			// Make sure the geoid grid file is available
			if (!hasGeoidFile(positioningConfig.getGeoidGridFile()))
			{
				warnMissingGeoidGridFile(positioningConfig.getGeoidGridFile());
			}
		}
	}
}
