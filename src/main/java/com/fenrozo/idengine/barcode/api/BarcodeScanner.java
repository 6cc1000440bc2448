package com.fenrozo.idengine.barcode.api;

import android.net.Uri;

import com.fenrozo.idengine.api.Constants;
import com.fenrozo.idengine.api.Device;
import com.fenrozo.idengine.api.DeviceException;
import com.fenrozo.idengine.api.DeviceInfo;
import com.fenrozo.idengine.api.DeviceManager;
import com.fenrozo.idengine.api.Scanner;
import com.fenrozo.idengine.api.Setting;
import com.fenrozo.idengine.api.SettingGroup;
import com.fenrozo.idengine.api.SettingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides the API for interfacing with a scanner.
 * The returned {@link com.fenrozo.idengine.api.DeviceResponse} objects are one of four types: ScanFailed, ScanStopped, 
 * {@link BarcodeData} or JPEG {@link ImageData}.
 * It is also possible that the returned DeviceResponse object
 * will be something else, in which case it will be of type {@link DeviceResponseImpl} and 
 * {@link com.fenrozo.idengine.api.DeviceResponse#getIntent() getIntent} can be used to get
 * the intent directly. 
 * <P><B>[API]</B>
 */
public class BarcodeScanner extends Device implements Scanner {
	private static final String TAG = "BarcodeScanner";
	/**
	 * Protected, so only subclasses and classes in this package can create a scanner.
	 */
	protected BarcodeScanner(DeviceManager devMgr, DeviceInfo devInfo) {
		super(devMgr, devInfo);
	}
	/**
	 * Returns the scanner's beep sound played when scan failures occur.
	 * @return The scanner's failure sound
	 * @throws DeviceException if an error occurs 
	 */
	public Uri getFailureBeepSound() throws DeviceException {
		// The sound is stored as a string by setFailureBeepSound and parsed back here. No default
		// is passed, so read failures are not masked.
		return Uri.parse((String) getValue(Constants.SettingGroups.BEEP_FAIL, Constants.Settings.URI));
	}
	/**
	 * Returns the scanner's keyboard wedge prefix, which is a string placed at the beginning of the barcode data before it is emitted if the Keyboard Wedge is used.
	 * @return The scanner's Keyboard Wedge prefix
	 */
	public String getKeyboardWedgePrefix() {
		// The empty default means a prefix that cannot be read comes back as an empty string, and
		// no exception is declared.
		return (String) getValue(Constants.KeyboardWedgeConstants.KBD_WEDGE, Constants.KeyboardWedgeConstants.PREFIX, "");
	}
	/**
	 * Returns the scanner's keyboard wedge suffix, which is a string placed at the end of the barcode data before it is emitted if the Keyboard Wedge is used.
	 * @return The scanner's Keyboard Wedge suffix
	 */
	public String getKeyboardWedgeSuffix() {
		// As with the prefix, a suffix that cannot be read comes back as an empty string.
		return (String) getValue(Constants.KeyboardWedgeConstants.KBD_WEDGE, Constants.KeyboardWedgeConstants.SUFFIX, "");
	}
	/**
	 * Returns the scan timeout for this scanner. The scan timeout is the amount of time the scanner should attempt
	 * to scan before automatically ending the scan session and returning an error.
	 * @return The scanner's scan timeout in seconds
	 * @throws DeviceException if an error occurs
	 * @see #setScanTimeout(int)
	 * @see #startScan(int)
	 */
	public int getScanTimeout() throws DeviceException {
		// No default is given, so read errors reach the caller. The value is unboxed, so a null
		// stored value throws NullPointerException. setScanTimeout and startScan(int) store an int
		// that is boxed to Integer, matching this cast.
		return (Integer)getValue(Constants.SettingGroups.DEVICE, Constants.Settings.SCAN_TIMEOUT);
	}
	/**
	 * Returns the information for the given setting of the specified symbology
	 * @param symb The symbology the setting belongs to
	 * @param setting The setting to get information for
	 * @return The SettingInfo object for the requested symbology's setting
	 */
	public SettingInfo getSettingInfo(Symbology symb, Setting setting) {
		// Narrows the inherited lookup to a Symbology group; the result is that of
		// Device.getSettingInfo.
		return super.getSettingInfo(symb,setting);
	}
	/**
	 * Returns the scanner's beep sound played when a successful scan occurs.
	 * @return The scanner's success sound
	 * @throws DeviceException if an error occurs 
	 */
	public Uri getSuccessBeepSound() throws DeviceException {
		// This reads back the string written by setSuccessBeepSound. No default is passed, so read
		// failures are not masked.
		return Uri.parse((String) getValue(Constants.SettingGroups.BEEP_SUCCESS, Constants.Settings.URI));
	}
	/**
	 * This method can be used to obtain the list of {@link Symbology} objects understood by the scanner.
	 * A Symbology object is used when retrieving or setting settings for a given symbology.
	 * Symbologies are barcode encodings. For example, UPC, code 39, Data Matrix, etc are symbologies.
	 * Some devices, though, do not support multiple barcode encodings, but act like any given symbology.
	 * In that case, this list will be empty.
	 * @return A List of {@link Symbology} objects for all supported symbologies
	 */
	public List<Symbology> getSupportedSymbologies() {
		// A new list is built on each call, so callers may modify it. It keeps the order of
		// getSettingGroups and is empty when no group is a Symbology.
		ArrayList<Symbology> list = new ArrayList<Symbology>();
		for (SettingGroup settingGroup : getSettingGroups()) {
			if (settingGroup instanceof Symbology)
				list.add((Symbology)settingGroup);
		}
		return list;
	}
	/**
	 * Get the value of the given symbology's setting.
	 * @param symb the symbology for which the setting is requested
	 * @param setting the name of the setting to get the value for
	 * @param defaultVal the default value to return if an error occurs, can be null
	 * @return the setting's value or the defaultVal
	 * @throws DeviceException if an error occurs during the retrieval of the value,
	 * @see #setSymbologySettingValue(Symbology,Setting,Object)
	 * @see #getSymbologySettings(Symbology)
	 */
	public Object getSymbologySettingValue(Symbology symb, Setting setting, Object defaultVal) throws DeviceException {
		// As documented above, defaultVal is what comes back when the value cannot be read.
		return getValue(symb, setting, defaultVal);
	}
	/**
	 * Returns the settings for the specified symbology
	 * @param symb The symbology to get settings for
	 * @see com.fenrozo.idengine.api.Device#getSettings(SettingGroup)
	 * @return A List of the Setting object for all the requested symbology's settings
	 */
	public List<Setting> getSymbologySettings(Symbology symb) {
		return getSettings(symb);
	}
	/**
	 * Returns true if continuous scanning mode is enabled, or false if a "Trigger" type of intent
	 * comes through (in batch mode, when the scanner trigger is pulled rather than when
	 * the scan function is invoked) as a result of the same scan function being invoked multiple times in a single
	 * scan session. Also returns false if the value cannot be read.
	 * @return true if batch mode is enabled, false if ignore multiple "Trigger" intents are active.
	 * @throws DeviceException if an error occurs
	 */
	public boolean isBatchMode() throws DeviceException {
		// Unlike the other getters, every exception is caught here. That includes a
		// ClassCastException or a NullPointerException from unboxing a missing value, so any read
		// failure yields false instead of propagating.
		try {
			return (Boolean)getValue(Constants.SettingGroups.DEVICE, Constants.Settings.BATCH_MODE);			
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Returns whether beeps are enabled for failed scans
	 * @return true if beeps are enabled for failed scans
	 * @throws DeviceException if an error occurs
	 */
	public boolean isFailureBeepEnabled() throws DeviceException {
		// No default is passed here, so read errors reach the caller instead of being reported as
		// false.
		return (Boolean)getValue(Constants.SettingGroups.BEEP_FAIL,Constants.Settings.ENABLE);
	}
	/**
	 * Returns true if the hardware beep is enabled for failure, false if the audio beep is used instead.
	 * Only relevant on certain devices.
	 * @return true if the hardware beep is enabled for failure, false otherwise.
	 */
	public boolean isHardwareFailureBeepEnabled() {
		// Only DeviceException is caught. A null or non-Boolean stored value still fails at the
		// cast or unboxing with an unchecked exception.
		try {
			return (Boolean)getValue(Constants.SettingGroups.BEEP_FAIL,Constants.Settings.USE_HARDWARE_BEEP);
		} catch (DeviceException de) {
			return false;
		}
	}
	/**
	 * Returns true if the hardware beep is enabled for success, false if the audio beep is used instead.
	 * Only relevant on certain devices.
	 * @return true if the hardware beep is enabled for success, false otherwise.
	 */
	public boolean isHardwareSuccessBeepEnabled() {
		// Same rule as the failure variant: only DeviceException becomes false, and other failures
		// propagate.
		try {
			return (Boolean)getValue(Constants.SettingGroups.BEEP_SUCCESS,Constants.Settings.USE_HARDWARE_BEEP);
		} catch (DeviceException de) {
			return false;
		}
	}
	/**
	 * Returns whether or not the keyboard wedge is enabled. The keyboard wedge emits the barcode data directly into the edit text box 
	 * that currently has the focus, rather than listening for intents. Useful for UI testing or if there is a translation layer for intents.
	 * @return true if the keyboard wedge is enabled
	 * @throws DeviceException if an error occurs
	 */
	public boolean isKeyboardWedgeEnabled() throws DeviceException {
		// Defaults to false when the wedge enable value cannot be read.
		return (Boolean)getValue(Constants.KeyboardWedgeConstants.KBD_WEDGE,Constants.Settings.ENABLE,false);
	}
	/**
	 * Returns true if the scanner is enabled or false otherwise. If this method returns false, a scan request 
	 * will immediately fail. On some devices this may cause the API to throw
	 * {@link DeviceUnavailableException} (though this is not guaranteed)
	 * @see #setScannerEnabled(boolean)
	 * @return true if the scanner is enabled or false otherwise. 
	 */
	public boolean isScannerEnabled() {
		// Defaults to true, so a scanner whose enable value cannot be read is reported as enabled.
		return (Boolean)getValue(Constants.SettingGroups.DEVICE, Constants.Settings.ENABLE, true);
	}
	/**
	 * Returns whether beeps are enabled for successful scans
	 * @return true if beeps are enabled for successful scans
	 * @throws DeviceException if an error occurs
	 */
	public boolean isSuccessBeepEnabled() throws DeviceException {
		return (Boolean)getValue(Constants.SettingGroups.BEEP_SUCCESS,Constants.Settings.ENABLE);
	}
	/**
	 * Returns true if the given symbology is enabled, or false otherwise.
	 * @param symb The symbology to check if enabled or disabled
	 * @return true if the given symbology is enabled, or false otherwise.
	 */
	public boolean isSymbologyEnabled(Symbology symb) {
		// Defaults to false, so a symbology whose enable value cannot be read is reported as
		// disabled.
		return (Boolean)getValue(symb,Constants.Settings.ENABLE,false);
	}
	/**
	 * Enables or disables scanner "batch mode". In continuous scan mode, multiple barcodes are scanned 
	 * in a single scan session, as though the trigger were held down.
	 * @param isBatchMode true if scanner should scan in continuous scan mode
	 * @throws DeviceException if an error occurs
	 */
	public void setBatchMode(boolean isBatchMode) throws DeviceException {
		// isBatchMode reads this value back and reports false on any failure.
		setValue(Constants.SettingGroups.DEVICE, Constants.Settings.BATCH_MODE, isBatchMode);
	}
	/**
	 * Enables or disables beep on scan failure.
	 * @param fail true is scan failure beeps should be enabled
	 * @throws DeviceException if an error occurs
	 */
	public void setFailureBeepEnabled(boolean fail) throws DeviceException {
		setValue(Constants.SettingGroups.BEEP_FAIL,Constants.Settings.ENABLE,fail);
	}
	/**
	 * Sets the scan failure beep sound to the given URI
	 * @param soundUri the URI of the sound to be played when a scan fails
	 * @throws DeviceException if an error occurs
	 */
	public void setFailureBeepSound(Uri soundUri) throws DeviceException {
		// The Uri is stored in its string form. A null soundUri throws NullPointerException here
		// before anything is written.
		setValue(Constants.SettingGroups.BEEP_FAIL, Constants.Settings.URI, soundUri.toString());
	}
	/**
	 * Enables or disables hardware-supplied beep on scan failure. Only relevant on certain devices.
	 * @param fail true if hardware-supplied beep on scan failure should be enabled, false otherwise.
	 * @throws DeviceException if an error occurs.
	 */
	public void setHardwareFailureBeepEnabled(boolean fail) throws DeviceException {
		setValue(Constants.SettingGroups.BEEP_FAIL,Constants.Settings.USE_HARDWARE_BEEP,fail);
	}
	/**
	 * Enables or disables hardware-supplied beep on scan success. Only relevant on certain devices.
	 * @param success true if hardware-supplied beep on scan success should be enabled, false otherwise.
	 * @throws DeviceException if an error occurs.
	 */
	public void setHardwareSuccessBeepEnabled(boolean success) throws DeviceException {
		setValue(Constants.SettingGroups.BEEP_SUCCESS,Constants.Settings.USE_HARDWARE_BEEP,success);
	}
	/**
	 * Enables or disables the keyboard wedge.
	 * @param enable Whether to enable or disable the wedge
	 * @see #isKeyboardWedgeEnabled()
	 * @throws DeviceException if an error occurs
	 */
	public void setKeyboardWedgeEnabled(boolean enable) throws DeviceException {
		setValue(Constants.KeyboardWedgeConstants.KBD_WEDGE,Constants.Settings.ENABLE,enable);
	}
	/**
	 * Sets the scanner's keyboard wedge prefix, which is a string placed at the beginning of the barcode data before it is emitted if the Keyboard Wedge is used.
	 * @param prefix The new prefix value
	 * @throws DeviceException if an error occurs
	 */
	public void setKeyboardWedgePrefix(String prefix) throws DeviceException {
		setValue(Constants.KeyboardWedgeConstants.KBD_WEDGE,Constants.KeyboardWedgeConstants.PREFIX,prefix);
	}
	/**
	 * Sets the scanner's keyboard wedge suffix, which is a string placed at the end of the barcode data before it is emitted if the Keyboard Wedge is used.
	 * @param suffix The new suffix value
	 * @throws DeviceException if an error occurs
	 */
	public void setKeyboardWedgeSuffix(String suffix) throws DeviceException {
		setValue(Constants.KeyboardWedgeConstants.KBD_WEDGE, Constants.KeyboardWedgeConstants.SUFFIX,suffix);
	}
	/**
	 * Sets the scan timeout for this scanner. The scan timeout is the amount of time the scanner should attempt
	 * to scan before automatically ending the scan session and returning an error.
	 * If the timeout is specified in a {@link #startScan(int)} call, that timeout value will override this
	 * value.
	 * @param timeoutSec The timeout in seconds. Set to 0 to disable the timeout.
	 * @throws DeviceException if an error occurs
	 * @see #startScan(int)
	 * @see #getScanTimeout()
	 */
	public void setScanTimeout(int timeoutSec) throws DeviceException {
		// This is the same setting that startScan(int) overwrites, so a later timed scan replaces
		// this value.
		setValue(Constants.SettingGroups.DEVICE, Constants.Settings.SCAN_TIMEOUT, timeoutSec);
	}
	/**
	 * Sets whether the scanner is enabled or not. If the scanner is disabled, a scan request 
	 * will immediately fail. On some devices this may cause the API to throw
	 * {@link DeviceUnavailableException}
	 * @see #isScannerEnabled()
	 * @throws DeviceException if an error occurs
	 */
	public void setScannerEnabled(boolean enable) throws DeviceException {
		setValue(Constants.SettingGroups.DEVICE, Constants.Settings.ENABLE, enable);
	}
	/**
	 * Enables or disables beep on scan success.
	 * @param success true is scan success beeps should be enabled
	 * @throws DeviceException if an error occurs
	 */
	public void setSuccessBeepEnabled(boolean success) throws DeviceException {
		setValue(Constants.SettingGroups.BEEP_SUCCESS,Constants.Settings.ENABLE,success);
	}
	/**
	 * Sets the scan success beep sound to the given URI
	 * @param soundUri the URI of the sound to be played when a scan succeeds
	 * @throws DeviceException if an error occurs
	 */
	public void setSuccessBeepSound(Uri soundUri) throws DeviceException {
		// Stored as a string to match the Uri.parse in getSuccessBeepSound. soundUri must not be
		// null.
		setValue(Constants.SettingGroups.BEEP_SUCCESS, Constants.Settings.URI, soundUri.toString());
	}
	/**
	 * Enables or disables a given symbology
	 * @param symb The symbology to enable or disable
	 * @param enabled if the given symbology should be enabled or disabled
	 * @throws DeviceException if an error occurs during the setting of the value.
	 */
	public void setSymbologyEnabled(Symbology symb, boolean enabled) throws DeviceException {
		// Writes the same ENABLE setting that isSymbologyEnabled reads, scoped to this symbology.
		setValue(symb, Constants.Settings.ENABLE,enabled);
	}
	/**
	 * Set the value of the given symbology's setting.
	 * @param symb the symbology to set the setting for
	 * @param setting the name of the setting to set the value for
	 * @param val the new default value for this setting
	 * @throws DeviceException if an error occurs during the setting of the value,
	 * @see #getSymbologySettingValue(Symbology,Setting,Object)
	 * @see #getSymbologySettings(Symbology)
	 */
	public void setSymbologySettingValue(Symbology symb, Setting setting, Object val) throws DeviceException {
		setValue(symb, setting, val);
	}
	/**
	 * Tell the scanner to start scanning barcodes if it is in single scan mode, or continue scanning barcodes if 
	 * it is in continuous scan mode
	 * @throws DeviceException if an error occurs
	 * @see #stopScan()
	 */
	public void startScan() throws DeviceException {
		// Starting and stopping share the START_SCAN setting: true starts or continues a scan, and
		// false stops it.
		setValue(Constants.SettingGroups.DEVICE,Constants.Settings.START_SCAN,true);
	}
	/**
	 * Tell the scanner to stop scanning if it is scanning.
	 * @throws DeviceException if an error occurs
	 * @see #startScan()
	 */
	public void stopScan() throws DeviceException {
		setValue(Constants.SettingGroups.DEVICE,Constants.Settings.START_SCAN,false);
	}
	/**
	 * Tell the scanner to start scanning barcodes if it is in single scan mode, or continue scanning barcodes if 
	 * it is in continuous scan mode, and set the scan timeout.
	 * @param timeoutSec The number of seconds to scan before the scanner automatically ends the scan session with a failure
	 * @throws DeviceException if an error occurs
	 * @see #stopScan()
	 * @see #startScan()
	 */
	public void startScan(int timeoutSec) throws DeviceException {
		// The timeout goes into the same stored setting that setScanTimeout writes. It stays in
		// effect for later startScan() calls and is what getScanTimeout returns afterwards. It is
		// written before the start command so this scan already uses it. If that write throws, no
		// scan is started.
		SettingGroup group = Constants.SettingGroups.DEVICE;
		setValue(group, Constants.Settings.SCAN_TIMEOUT, timeoutSec);
		setValue(group,Constants.Settings.START_SCAN,true);
	}
}
