package com.fenrozo.idengine.rfid.api;

import android.net.Uri;
import android.util.Log;

import com.fenrozo.idengine.api.Constants;
import com.fenrozo.idengine.api.Device;
import com.fenrozo.idengine.api.DeviceException;
import com.fenrozo.idengine.api.DeviceInfo;
import com.fenrozo.idengine.api.DeviceManager;
import com.fenrozo.idengine.api.Scanner;
import com.fenrozo.idengine.api.Setting;
import com.fenrozo.idengine.api.SettingGroup;
import com.fenrozo.idengine.api.SettingInfo;
import com.fenrozo.idengine.internal.InternalUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The RFID reader device, exposed through the {@link Scanner} interface together with
 * its radio, Gen2 read and Gen2 write settings.
 */
public class RfidReader extends Device implements Scanner
{
	/**
	 * Log tag for the error messages written in this class.
	 */
	private static final String TAG = "RfidReader";

	protected RfidReader(DeviceManager service, DeviceInfo info) {
		super(service, info);
	}

	/**
	 * Sets the Gen2 filter used by the next write.  A <code>null</code> filter is rejected,
	 * so a write always needs a filter.
	 * @see RfidConstants.Settings.MASK
	 * @see RfidConstants.Settings.MASK_OFFSET
	 * @see RfidConstants.Settings.GEN2_BANK
	 */
	private void setGen2WriteFilter(Gen2TagFilter filter) throws DeviceException
	{
		// Rejects null before anything is written, so the write-filter group is left unchanged.
		if (filter == null)
			throw new DeviceException(Constants.DeviceErrors.ERROR_ILLEGAL_VALUE);

		SettingGroup group = RfidConstants.SettingGroups.GEN2_WRITE_FILTER;

		// The mask is stored in its string form, together with its bit offset and bank.
		setValue(group, RfidConstants.Settings.MASK, filter.getMaskString());
		setValue(group, RfidConstants.Settings.MASK_OFFSET, filter.bitPointer);
		setValue(group, RfidConstants.Settings.GEN2_BANK, filter.bank);
	}

	/**
	 * Obtains the URI of the custom sound played on a failed scan.
	 *
	 * @return the URI of the custom sound.
	 * @see Constants.Settings#USE_HARDWARE_BEEP
	 */
	@Override
	public Uri getFailureBeepSound() throws DeviceException {
		// The URI is stored as a string, so it is parsed back into a Uri on every call.
		return Uri.parse((String)getValue(Constants.SettingGroups.BEEP_FAIL, Constants
				.Settings.URI));
	}

	/**
	 * Return the current query target
	 * @return the query target
	 * @see RfidConstants.Settings.GEN2_QUERY_TARGET
	 */
	public Gen2QueryTarget getGen2QueryTarget() throws DeviceException {
		return (Gen2QueryTarget) getValue(RfidConstants.SettingGroups.GEN2_READ_OPTIONS,
				RfidConstants.Settings.GEN2_QUERY_TARGET);
	}

	/**
	 * Return the current read filter, or <code>null</code> if no read filter is enabled.
	 * @see RfidConstants.Settings.MASK
	 * @see RfidConstants.Settings.MASK_OFFSET
	 * @see RfidConstants.Settings.GEN2_BANK
	 * @see Gen2MemoryBank
	 * @throws DeviceException
	 */
	public Gen2TagFilter getGen2ReadFilter() throws DeviceException {
		SettingGroup group = RfidConstants.SettingGroups.GEN2_READ_FILTER;

		// A disabled filter gives null even if a mask, offset and bank are still stored.
		if ( !(boolean)getValue(group, Constants.Settings.ENABLE) )
			return null;

		Gen2MemoryBank bank = (Gen2MemoryBank)
			getValue(group, RfidConstants.Settings.GEN2_BANK);
		// A missing mask reads as "" and a missing offset as 0.
		String mask = (String)
			getValue(group, RfidConstants.Settings.MASK, "");
		int bitPtr = (int)
			getValue(group, RfidConstants.Settings.MASK_OFFSET, 0x00);

		return new Gen2TagFilter( false, bank, bitPtr, mask );
	}

	/**
	 * Get the current memory bank to read from
	 * @return the memory bank to read from
	 * @see RfidConstants.Settings.GEN2_READ_BANK
	 * @see Gen2MemoryBank
	 */
	public Gen2MemoryBank getGen2ReadMemoryBank() throws DeviceException {
		return (Gen2MemoryBank)
			getValue(RfidConstants.SettingGroups.GEN2_READ_MEMORY,
					RfidConstants.Settings.GEN2_READ_BANK);
	}

	/**
	 * Obtains the read sensitivity for this reader.
	 * @return read sensitivity
	 * @see RfidConstants.Settings.GEN2_READ_SENSITIVITY
	 * @see #setGen2ReadSensitivity(Gen2ReadSensitivity)
	 */
	public Gen2ReadSensitivity getGen2ReadSensitivity() throws DeviceException {
		return (Gen2ReadSensitivity) getValue(
				RfidConstants.SettingGroups.GEN2_READ_OPTIONS,
				RfidConstants.Settings.GEN2_READ_SENSITIVITY);
	}

	@Override
	public String getKeyboardWedgePrefix(){
		// Passes "" as the fallback, so a missing prefix reads as empty.
		return (String)
			getValue(
				Constants.KeyboardWedgeConstants.KBD_WEDGE,
						Constants.KeyboardWedgeConstants.PREFIX,"");
	}

	@Override
	public String getKeyboardWedgeSuffix(){
		// Passes "" as the fallback, so a missing suffix reads as empty.
		return (String)
				getValue(
					Constants.KeyboardWedgeConstants.KBD_WEDGE,
							Constants.KeyboardWedgeConstants.SUFFIX,"");
	}

	/**
	 * Get the maximum read power allowed.
	 * @return the upper bound of the read power range
	 * @see RfidConstants.Settings.WRITE_POWER
	 * @see RfidConstants.Settings.READ_POWER
	 */
	public int getMaxReadPower() throws DeviceException {
		SettingInfo info = getSettingInfo(
			RfidConstants.SettingGroups.RADIO,
			RfidConstants.Settings.READ_POWER);

		// A reader with no read-power setting, or with an untyped one, reports
		// ERROR_NOT_SUPPORTED.
		if (info == null || info.getType() == null)
			throw new DeviceException(Constants.DeviceErrors.ERROR_NOT_SUPPORTED);

		try {
			// If the type is not a Range, or its bound is not an Integer, the cast throws. That is
			// also reported as ERROR_NOT_SUPPORTED.
			return (Integer) ((Setting.Range) info.getType()).getMax();
		} catch (Exception e) {
			Log.e(TAG, "Error in getMinReadPower(): " + e);
			throw new DeviceException(Constants.DeviceErrors.ERROR_NOT_SUPPORTED);
		}
	}

	/**
	 * Get the maximum write power allowed.
	 * @return the upper bound of the write power range
	 * @see RfidConstants.Settings.WRITE_POWER
	 * @see RfidConstants.Settings.READ_POWER
	 */
	public int getMaxWritePower() throws DeviceException {

		SettingInfo info = getSettingInfo(
			RfidConstants.SettingGroups.RADIO,
			RfidConstants.Settings.WRITE_POWER);

		if (info == null || info.getType() == null)
			throw new DeviceException(Constants.DeviceErrors.ERROR_NOT_SUPPORTED);

		try {
			// If the type is not a Range, or its bound is not an Integer, the cast throws. That is
			// also reported as ERROR_NOT_SUPPORTED.
			return (Integer) ((Setting.Range) info.getType()).getMax();
		} catch (Exception e) {
			Log.e(TAG, "Error in getMinWritePower(): " + e);
			throw new DeviceException(Constants.DeviceErrors.ERROR_NOT_SUPPORTED);
		}
	}

	/**
	 * Get the minimum read power allowed.
	 * @return the lower bound of the read power range
	 * @see RfidConstants.Settings.WRITE_POWER
	 * @see RfidConstants.Settings.READ_POWER
	 */
	public int getMinReadPower() throws DeviceException {
		SettingInfo info = getSettingInfo(
			RfidConstants.SettingGroups.RADIO,
			RfidConstants.Settings.READ_POWER);

		if (info == null || info.getType() == null)
			throw new DeviceException(Constants.DeviceErrors.ERROR_NOT_SUPPORTED);

		try {
			// If the type is not a Range, or its bound is not an Integer, the cast throws. That is
			// also reported as ERROR_NOT_SUPPORTED.
			return (Integer) ((Setting.Range) info.getType()).getMin();
		} catch (Exception e) {
			Log.e(TAG, "Error in getMinReadPower(): " + e);
			throw new DeviceException(Constants.DeviceErrors.ERROR_NOT_SUPPORTED);
		}
	}

	/**
	 * Get the minimum write power allowed.
	 * @return the lower bound of the write power range
	 * @see RfidConstants.Settings.WRITE_POWER
	 * @see RfidConstants.Settings.READ_POWER
	 */
	public int getMinWritePower() throws DeviceException {
		SettingInfo info = getSettingInfo(
			RfidConstants.SettingGroups.RADIO,
			RfidConstants.Settings.WRITE_POWER);

		if (info == null || info.getType() == null)
			throw new DeviceException(Constants.DeviceErrors.ERROR_NOT_SUPPORTED);

		try {
			// If the type is not a Range, or its bound is not an Integer, the cast throws. That is
			// also reported as ERROR_NOT_SUPPORTED.
			return (Integer) ((Setting.Range) info.getType()).getMin();
		} catch (Exception e) {
			Log.e(TAG, "Error in getMinWritePower(): " + e);
			throw new DeviceException(Constants.DeviceErrors.ERROR_NOT_SUPPORTED);
		}
	}

	/**
	 * Get the current estimated tag population size
	 * @return estimated tag population size
	 * @see RfidConstants.Settings.GEN2_POP_SIZE
	 */
	public RfidTagPopulationSize getPopulationSize() throws DeviceException {
		return (RfidTagPopulationSize) getValue
			(RfidConstants.SettingGroups.GEN2_READ_OPTIONS,
				RfidConstants.Settings.GEN2_POP_SIZE);
	}

	/**
	 * Get the current read power level.
	 * @return read power level
	 * @see RfidConstants.Settings.WRITE_POWER
	 * @see RfidConstants.Settings.READ_POWER
	 */
	public int getReadPower() throws DeviceException {
		return (Integer) getValue(
				RfidConstants.SettingGroups.RADIO,
				RfidConstants.Settings.READ_POWER);
	}

	/**
	 * Reads {@link RfidConstants.Settings#REGION} from {@link Constants.SettingGroups#DEVICE}.
	 *
	 * @return The RF regulatory region currently in use.
	 * @see RfidConstants.Settings.REGION
	 */
	public RfidRegion getRegion() throws DeviceException {
		return (RfidRegion) getValue(Constants.SettingGroups.DEVICE,
				RfidConstants.Settings.REGION);
	}

	@Override
	public int getScanTimeout() throws DeviceException {
		return (Integer)getValue(
			Constants.SettingGroups.DEVICE,
			Constants.Settings.SCAN_TIMEOUT);
	}

	/**
	 * Get the current session for this reader.
	 *
	 * @return The Gen2 session currently in use.
	 * @see #setSession(Gen2Session)
	 * @see RfidConstants.Settings.GEN2_SESSION
	 */
	public Gen2Session getSession() throws DeviceException {
		SettingGroup group = RfidConstants.SettingGroups.GEN2_READ_OPTIONS;
		Setting setting = RfidConstants.Settings.GEN2_SESSION;
		// The stored setting is an index into the setting's choice list, so it is turned back into
		// the matching choice value.
		return (Gen2Session)choiceIndexToValue(
				group, setting, (Integer)getValue(group, setting));
	}

	/**
	 * Obtains the URI of the custom sound played on a successful scan.
	 *
	 * @return the URI of the custom sound.
	 * @see Constants.Settings#USE_HARDWARE_BEEP
	 */
	@Override
	public Uri getSuccessBeepSound() throws DeviceException {
		return Uri.parse((String) getValue(
				Constants.SettingGroups.BEEP_SUCCESS,
				Constants.Settings.URI));
	}


	/**
	 * @return the list of supported protocols that the reader supports.
	 */
	public List<RfidTagProtocol> getSupportedProtocols()
	{
		// Protocols are the setting groups that are RfidTagProtocol instances. Each call returns a
		// new list, which is empty when there are none, and never null.
		List<RfidTagProtocol> result = new ArrayList<RfidTagProtocol>();
		for ( SettingGroup sg : getSettingGroups() )
		{
			if ( sg instanceof RfidTagProtocol )
				result.add((RfidTagProtocol)sg);
		}
		return result;
	}

	/**
	 * @return the write power level
	 * @see RfidConstants.Settings.WRITE_POWER
	 * @see RfidConstants.Settings.READ_POWER
	 */
	public int getWritePower() throws DeviceException {
		return (Integer)getValue(
			RfidConstants.SettingGroups.RADIO,
			RfidConstants.Settings.WRITE_POWER);
	}



	@Override
	public boolean isBatchMode() throws DeviceException {
		// Any exception while reading gives false, so false can also mean the setting could not be
		// read.
		try {
			return (Boolean) getValue(
					Constants.SettingGroups.DEVICE,
					Constants.Settings.BATCH_MODE);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * See if duplicate tag reporting is enabled or not. Reads the {@link RfidConstants
	 * .Settings#DUPLICATE_TAG_REPORTING} setting.
	 *
	 * @see RfidConstants.Settings.DUPLICATE_TAG_REPORTING
	 * @see #setDuplicateReportingEnabled(boolean)
	 */
	public boolean isDuplicateReportingEnabled() throws DeviceException {
		return (Boolean) getValue(
				Constants.SettingGroups.DEVICE,
				RfidConstants.Settings.DUPLICATE_TAG_REPORTING);
	}

	@Override
	public boolean isFailureBeepEnabled() throws DeviceException {
		return (boolean) getValue(
				Constants.SettingGroups.BEEP_FAIL,
				Constants.Settings.ENABLE);
	}

	/**
	 *
	 * @return <code>true</code> if hardware beep enabled.
	 * @see #setHardwareFailureBeepEnabled(boolean)
	 * @see #setFailureBeepEnabled(boolean)
	 */
	@Override
	public boolean isHardwareFailureBeepEnabled(){
		// Only a DeviceException is swallowed and turned into false. Other exceptions still
		// propagate.
		try {
			return (Boolean) getValue(
					Constants.SettingGroups.BEEP_FAIL,
					Constants.Settings.USE_HARDWARE_BEEP);
		} catch (DeviceException e) {
			// fail silently
		}
		return false;
	}

	/**
	 *
	 * @return <code>true</code> if hardware beep enabled.
	 * @see #setHardwareSuccessBeepEnabled(boolean)
	 * @see #setSuccessBeepEnabled(boolean)
	 */
	@Override
	public boolean isHardwareSuccessBeepEnabled() {
		// Only a DeviceException is swallowed and turned into false. Other exceptions still
		// propagate.
		try {
			return (Boolean) getValue(
				Constants.SettingGroups.BEEP_SUCCESS,
				Constants.Settings.USE_HARDWARE_BEEP);
		} catch (DeviceException e) {
		}
		return false;
	}

	@Override
	public boolean isKeyboardWedgeEnabled() throws DeviceException {
		// Passes false as the fallback for a missing setting.
		return (Boolean) getValue(
				Constants.KeyboardWedgeConstants.KBD_WEDGE,
				Constants.Settings.ENABLE,
				false);
	}
	/**
	 * @return true if the protocol is enabled, false if not.
	 */
	public boolean isProtocolEnabled( RfidTagProtocol protocol ) throws DeviceException {
		// The protocol is itself a setting group, so its own ENABLE setting is read.
		return (Boolean) getValue(protocol, Constants.Settings.ENABLE);
	}

	public boolean isScanning() throws DeviceException {
		// Any exception while reading gives false, so a failed read looks the same as not
		// scanning.
		try {
			return (boolean)getValue(
				Constants.SettingGroups.DEVICE,
				Constants.Settings.START_SCAN);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean isSuccessBeepEnabled() throws DeviceException {
		return (Boolean)getValue(
				Constants.SettingGroups.BEEP_SUCCESS,
				Constants.Settings.ENABLE);
	}

	@Override
	public void setBatchMode(boolean enabled) throws DeviceException {
		setValue(Constants.SettingGroups.DEVICE,
				Constants.Settings.BATCH_MODE,
				enabled);
	}

	/**
	 * Enable or disable duplicate reporting.
	 *
	 * @see #isDuplicateReportingEnabled()
	 * @see RfidConstants.Settings.DUPLICATE_TAG_REPORTING
	 */
	public void setDuplicateReportingEnabled(boolean enabled) throws DeviceException {
		setValue(Constants.SettingGroups.DEVICE,
				RfidConstants.Settings.DUPLICATE_TAG_REPORTING,
				enabled);
	}

	@Override
	public void setFailureBeepEnabled(boolean enabled) throws DeviceException {
		setValue(Constants.SettingGroups.BEEP_FAIL,
				Constants.Settings.ENABLE,
				enabled);
	}

	/**
	 * See {@link Uri} for more information about getting a URI for sound file.
	 * The full URI of the sound file must be used.
	 *
	 * @param file the URI of the sound file to use
	 * @see Constants.Settings#USE_HARDWARE_BEEP
	 */
	@Override
	public void setFailureBeepSound(Uri file) throws DeviceException {
		// file must not be null. It is stored as a string and turned back into a Uri by
		// getFailureBeepSound.
		setValue(Constants.SettingGroups.BEEP_FAIL,
				Constants.Settings.URI,
				file.toString());
	}

	/**
	 * Set the current query target.
	 *
	 * @param target the query target to set.
	 * @see RfidConstants.Settings.GEN2_QUERY_TARGET
	 */
	public void setGen2QueryTarget(Gen2QueryTarget target) throws DeviceException {
		setValue(
			RfidConstants.SettingGroups.GEN2_READ_OPTIONS,
			RfidConstants.Settings.GEN2_QUERY_TARGET,
			target);
	}

	/**
	 * Sets the Gen2 filter for subsequent reads.
	 * Null or empty mask will remove any current filter.
	 *
	 * @see RfidConstants.Settings.MASK
	 * @see RfidConstants.Settings.MASK_OFFSET
	 * @see RfidConstants.Settings.GEN2_BANK
	 */
	public void setGen2ReadFilter(Gen2TagFilter filter) throws DeviceException {

		// Are we "clearing" our filter here?
		if ( filter == null || filter.mask == null || filter.mask.length == 0 )
		{
			// Clearing only turns ENABLE off. The stored mask, offset and bank stay as they were,
			// and getGen2ReadFilter returns null while ENABLE is false.
			setValue(RfidConstants.SettingGroups.GEN2_READ_FILTER,
					Constants.Settings.ENABLE,
					false);
			return;
		}

		SettingGroup group = RfidConstants.SettingGroups.GEN2_READ_FILTER;

		// We are "set", so enable the filter code
		setValue(group, Constants.Settings.ENABLE, true);

		// A filter with a non-empty mask writes all three of its fields each time, so nothing from
		// an earlier filter carries over.
		setValue(group, RfidConstants.Settings.MASK, filter.getMaskString());
		setValue(group, RfidConstants.Settings.MASK_OFFSET, filter.bitPointer);
		setValue(group, RfidConstants.Settings.GEN2_BANK, filter.bank);
	}

	/**
	 * Set the current memory bank to read from
	 * @param bank the bank to read from
	 * @see RfidConstants.Settings.GEN2_READ_BANK
	 * @see Gen2MemoryBank
	 */
	public void setGen2ReadMemoryBank(Gen2MemoryBank bank) throws DeviceException {
		setValue(RfidConstants.SettingGroups.GEN2_READ_MEMORY,
				RfidConstants.Settings.GEN2_READ_BANK,
				bank);
	}

	/**
	 * Enable or disable keyboard wedge.
	 * @param enabled true to enable the keyboard wedge, false to disable it.
	 * @see #getKeyboardWedgePrefix()
	 * @see #setKeyboardWedgePrefix(String)
	 * @see #setKeyboardWedgeSuffix(String)
	 */
	@Override
	public void setKeyboardWedgeEnabled(boolean enabled) throws DeviceException {
		setValue(Constants.KeyboardWedgeConstants.KBD_WEDGE,
				Constants.Settings.ENABLE,
				enabled);
	}

	/**
	 * Sets the prefix for the keyboard wedge.
	 * @see #getKeyboardWedgePrefix()
	 * @see #setKeyboardWedgeSuffix(String)
	 * @param value the prefix value
	 */
	@Override
	public void setKeyboardWedgePrefix(String value) throws DeviceException {
		setValue(Constants.KeyboardWedgeConstants.KBD_WEDGE,
				Constants.KeyboardWedgeConstants.PREFIX,
				value);
	}

	/**
	 * Sets the suffix for the keyboard wedge.
	 * @see #getKeyboardWedgeSuffix()
	 * @see #setKeyboardWedgePrefix(String)
	 * @param value the suffix value
	 */
	@Override
	public void setKeyboardWedgeSuffix(String value) throws DeviceException {
		setValue(Constants.KeyboardWedgeConstants.KBD_WEDGE,
				Constants.KeyboardWedgeConstants.SUFFIX,
				value);
	}

	/**
	 *
	 * @param enabled
	 * @throws DeviceException
	 * @see #isHardwareFailureBeepEnabled()
	 * @see #setFailureBeepEnabled(boolean)
	 */
	@Override
	public void setHardwareFailureBeepEnabled(boolean enabled) throws DeviceException {
		setValue(
				Constants.SettingGroups.BEEP_FAIL,
				Constants.Settings.USE_HARDWARE_BEEP,
				enabled);
	}

	/**
	 *
	 * @param enabled
	 * @throws DeviceException
	 * @see #isHardwareSuccessBeepEnabled()
	 * @see #setSuccessBeepEnabled(boolean)
	 */
	@Override
	public void setHardwareSuccessBeepEnabled(boolean enabled) throws DeviceException {
		setValue(
				Constants.SettingGroups.BEEP_SUCCESS,
				Constants.Settings.USE_HARDWARE_BEEP,
				enabled);
	}

	/**
	 * Sets the read sensitivity for this reader.
	 *
	 * @param sensitivity the read sensitivity to use.
	 * @see #getGen2ReadSensitivity()
	 * @see RfidConstants.Settings.GEN2_READ_SENSITIVITY
	 */
	public void setGen2ReadSensitivity(Gen2ReadSensitivity sensitivity) throws DeviceException {
		setValue( RfidConstants.SettingGroups.GEN2_READ_OPTIONS,
				RfidConstants.Settings.GEN2_READ_SENSITIVITY,
				sensitivity );
	}

	/**
	 * Sets the current estimated tag population size.
	 * @see RfidConstants.Settings.GEN2_POP_SIZE
	 */
	public void setPopulationSize(RfidTagPopulationSize sizeHint) throws DeviceException {
		setValue(RfidConstants.SettingGroups.GEN2_READ_OPTIONS,
				RfidConstants.Settings.GEN2_POP_SIZE,
				sizeHint);
	}

	/**
	 * Enable or disable the protocol.
	 * @see #getSupportedProtocols()
	 */
	public void setProtocolEnabled( RfidTagProtocol protocol, boolean enabled ) throws DeviceException {
		// The protocol is itself a setting group, so its own ENABLE setting is written.
		setValue( protocol, Constants.Settings.ENABLE, enabled );
	}

	/**
	 *
	 * @param dBm
	 * @see #getReadPower()
	 * @see RfidConstants.Settings.READ_POWER
	 */
	public void setReadPower(int dBm) throws DeviceException {
		setValue(RfidConstants.SettingGroups.RADIO, RfidConstants.Settings.READ_POWER, dBm);
	}

	/**
	 * @param milis in milliseconds
	 * @see #getScanTimeout()
	 * @see Constants.Settings#SCAN_TIMEOUT
	 */
	@Override
	public void setScanTimeout(int milis) throws DeviceException {
		setValue(Constants.SettingGroups.DEVICE,
				Constants.Settings.SCAN_TIMEOUT,
				milis );
	}

	/**
	 * Sets the target session that readers will read from.
	 * @param session
	 * @see #getSession()
	 * @see RfidConstants.Settings.GEN2_SESSION
	 */
	public void setSession(Gen2Session session) throws DeviceException {
		SettingGroup group = RfidConstants.SettingGroups.GEN2_READ_OPTIONS;
		Setting setting = RfidConstants.Settings.GEN2_SESSION;
		// The session setting holds a choice index, not the value. With a choice list [a, b, c],
		// session b is stored as 1.
		setValue(group, setting, choiceValueToIndex(group, setting, session) );
	}

	/**
	 * See {@link Uri} for more information about getting a URI for sound file.
	 * The full URI of the sound file must be used.
	 *
	 * @param file the URI of the sound file to use
	 * @see Constants.Settings#USE_HARDWARE_BEEP
	 */
	@Override
	public void setSuccessBeepSound(Uri file) throws DeviceException {
		// file must not be null. It is stored as a string and turned back into a Uri by
		// getSuccessBeepSound.
		setValue(Constants.SettingGroups.BEEP_SUCCESS,
				Constants.Settings.URI,
				file.toString());
	}

	@Override
	public void setSuccessBeepEnabled(boolean enabled) throws DeviceException {
		setValue(Constants.SettingGroups.BEEP_SUCCESS,
				Constants.Settings.ENABLE,
				enabled);
	}

	/**
	 * @param dBm the write power level
	 * @see RfidConstants.Settings.WRITE_POWER
	 * @see #getWritePower()
	 */
	public void setWritePower(int dBm) throws DeviceException {
		setValue(RfidConstants.SettingGroups.RADIO,
				RfidConstants.Settings.WRITE_POWER,
				dBm);
	}

	/**
	 * Start scanning with the current scan timeout.
	 * @see #setScanTimeout(int)
	 * @see #getScanTimeout()
	 * @see Constants.Settings#SCAN_TIMEOUT
	 * @see Constants.Settings#START_SCAN
	 * @see #stopScan()
	 */
	@Override
	public void startScan() throws DeviceException {
		// The scan uses whatever SCAN_TIMEOUT is currently stored.
		setValue(Constants.SettingGroups.DEVICE,
			Constants.Settings.START_SCAN,
			true);
	}

	/**
	 * Start scanning with the specified timeout.  The timeout is stored as the scan timeout.
	 * @param milis duration to wait for tag
	 * @see #setScanTimeout(int)
	 * @see #getScanTimeout()
	 * @see Constants.Settings#SCAN_TIMEOUT
	 * @see Constants.Settings#START_SCAN
	 * @see #stopScan()
	 * @see #startScan()
	 */
	@Override
	public void startScan(int milis) throws DeviceException {
		SettingGroup group = Constants.SettingGroups.DEVICE;
		// The timeout is stored before the scan starts, so this scan uses it. It also stays the
		// scan timeout for later calls to startScan().
		setValue(group, Constants.Settings.SCAN_TIMEOUT, milis);
		setValue(group, Constants.Settings.START_SCAN, true);
	}

	/**
	 * Stop the current scan.
	 * @see #startScan(int)
	 * @see #startScan()
	 * @see Constants.Settings#START_SCAN
	 */
	@Override
	public void stopScan() throws DeviceException {
		setValue(Constants.SettingGroups.DEVICE,
				Constants.Settings.START_SCAN,
				false);
	}

	/**
	 * Writes words to a tag memory bank.
	 * @param filter must not be null; selects the tag to write
	 * @param memoryBank memory bank to write to
	 * @param wordAddress address in words, not negative
	 * @param data data to be written, an even number of bytes
	 */
	public void writeGen2Tag(Gen2TagFilter filter, Gen2MemoryBank memoryBank,
			int wordAddress, byte[] data) throws DeviceException
	{
		// These checks run before the write filter is touched, so a rejected call changes no
		// settings. One word is two bytes, so 6 bytes of data write 3 words starting at
		// wordAddress.
		if (wordAddress < 0 || data == null || (data.length%2)!=0)
			throw new DeviceException(Constants.DeviceErrors.ERROR_ILLEGAL_VALUE);

		// A null filter throws here, before the write-tags group is changed.
		setGen2WriteFilter( filter );

		SettingGroup group = RfidConstants.SettingGroups.GEN2_WRITE_TAGS;

		setValue(group, RfidConstants.Settings.GEN2_BANK,memoryBank);
		setValue(group, RfidConstants.Settings.WORD_ADDRESS,wordAddress);
		setValue(group, RfidConstants.Settings.WORDS,
                 InternalUtilities.bytesToHexString(data, false));
		// The write command is stored last, after the filter, bank, address and words, so every
		// value it relies on is already set. It is given null as its value.
		setValue(group, RfidConstants.Settings.WRITE_COMMAND,null);
	}

	/**
	 * Writes an EPC to a tag
	 * @param filter must not be null; selects the tag to write
	 * @param bytes EPC to write to the tag.
	 */
	public void writeGen2TagEpc(Gen2TagFilter filter, byte[] bytes) throws DeviceException
	{
		setGen2WriteFilter( filter );

		SettingGroup group = RfidConstants.SettingGroups.GEN2_WRITE_TAGS;

		// The EPC starts at word 2 of the EPC bank (bit 32, where Gen2TagFilter(Gen2Tag) matches
		// it), so WORD_ADDRESS is set too; bytes gets no length check here.
		setValue(group, RfidConstants.Settings.GEN2_BANK,RfidConstants.Gen2MemoryBanks.MEM_EPC);
		setValue(group, RfidConstants.Settings.WORD_ADDRESS,2);
		setValue(group, RfidConstants.Settings.WORDS,
				InternalUtilities.bytesToHexString(bytes, false));
		setValue(group, RfidConstants.Settings.WRITE_COMMAND,null);
	}

	/**
	 * @see #writeGen2TagEpc(Gen2TagFilter, byte[])
	 */
	public void writeGen2TagEpc(Gen2Tag tag, byte[] bytes ) throws DeviceException
	{
		// Builds a filter from the tag, so the write selects that tag.
		writeGen2TagEpc( new Gen2TagFilter(tag), bytes );
	}

	/**
	 * Maps a choice index back to its value. A null setting or type, a non-Choice type, or an
	 * index outside the list all end in ERROR_ILLEGAL_VALUE. Only the last two are logged.
	 */
	private Object choiceIndexToValue(SettingInfo setting, int i) throws DeviceException
	{
		if (setting == null || setting.getType() == null)
			throw new DeviceException(Constants.DeviceErrors.ERROR_ILLEGAL_VALUE);

		try {
			// An index below zero or past the end makes get throw. That exception is caught below
			// and turned into ERROR_ILLEGAL_VALUE.
			return ((Setting.Choice) setting.getType()).getChoices().get(i);
		} catch (Exception e) {
			Log.e(TAG, "Error in choiceIndexToValue(): " + e);
		}
		throw new DeviceException(Constants.DeviceErrors.ERROR_ILLEGAL_VALUE);
	}

	private Object choiceIndexToValue(SettingGroup sg, Setting setting, int i)
			throws DeviceException
	{
		return choiceIndexToValue( getSettingInfo(sg,setting), i );
	}

	/**
	 * Returns the position of the first choice equal to v, so a value listed twice always maps to
	 * the earlier index. Any failure becomes ERROR_ILLEGAL_VALUE: a null setting or type, a type
	 * that is not a Choice, or a value that is not in the list.
	 */
	private int choiceValueToIndex(SettingInfo setting, Object v) throws DeviceException
	{
		if (setting == null || setting.getType() == null)
			throw new DeviceException(Constants.DeviceErrors.ERROR_ILLEGAL_VALUE);

		try {

			int i = 0;
			// i tracks the position of o in the choice list.
			for( Object o : ((Setting.Choice) setting.getType()).getChoices())
			{
				if ( InternalUtilities.eq(o,v) ) {
					return i;
				}
				i++;
			}
			// Not found; the catch below logs it as well
			throw new DeviceException(Constants.DeviceErrors.ERROR_ILLEGAL_VALUE);
		} catch (Exception e) {
			Log.e(TAG, "Error in choiceValueToIndex(): " + e);
			throw new DeviceException(Constants.DeviceErrors.ERROR_ILLEGAL_VALUE);
		}
	}

	private int choiceValueToIndex(
			SettingGroup sg,
			Setting setting,
			Object value) throws DeviceException
	{
		return choiceValueToIndex( getSettingInfo(sg,setting), value );
	}

}
