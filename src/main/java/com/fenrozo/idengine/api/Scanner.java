package com.fenrozo.idengine.api;

import android.net.Uri;

/**
 * Scanner settings and controls. Times are in milliseconds, and beep sounds are given as Uri
 * values. Most methods may throw DeviceException, but the keyboard wedge prefix and suffix getters
 * and the two hardware beep getters declare none, so implementations cannot throw a checked
 * DeviceException from them. Hardware beeps are set apart from the success and failure beeps, and
 * enabling one kind does not enable the other.
 */
public interface Scanner {
    /**
     * Returns the beep sound for failed barcode scans.
     * @return a Uri pointing to a sound resource
     * @throws DeviceException if the scanner fails
     * @see #setFailureBeepSound(Uri)
     */
    public abstract Uri getFailureBeepSound() throws DeviceException;
    /**
     * Gets the prefix string for the keyboard wedge.
     * @return the prefix as a String
     */
    public abstract String getKeyboardWedgePrefix();
    /**
     * Gets the suffix string for the keyboard wedge.
     * @return the suffix as a String
     */
    public abstract String getKeyboardWedgeSuffix();
    /**
     * Retrieves the scan timeout.
     * @return the timeout for a single scan, in milliseconds
     */
    public abstract int getScanTimeout() throws DeviceException;
    /**
     * Returns the beep sound for successful barcode scans.
     * @return a Uri pointing to a sound resource
     * @throws DeviceException if the scanner fails
     * @see #setSuccessBeepSound(Uri)
     */
    public abstract Uri getSuccessBeepSound() throws DeviceException;
    /**
     * Returns true if the scanner is in batch mode.
     * @return whether the scanner is in reading mode or in batching mode
     */
    public abstract boolean isBatchMode() throws DeviceException;
    /**
     * Returns true if the scanner beeps for failed scans.
     * @return whether failed scans cause the scanner to beep
     */
    public abstract boolean isFailureBeepEnabled() throws DeviceException;
    /**
     * Returns true if the scanner beeps for hardware scan failures.
     * @return whether the scanner beeps in the event of a hardware scan failure
     */
    public abstract boolean isHardwareFailureBeepEnabled();
    /**
     * Returns true if the scanner beeps for hardware scan successes.
     * @return whether the scanner beeps in the event of a hardware scan success
     */
    public abstract boolean isHardwareSuccessBeepEnabled();
    /**
     * Gets whether the keyboard wedge is enabled.
     * @return a boolean indicating whether the keyboard wedge is enabled
     */
    public abstract boolean isKeyboardWedgeEnabled() throws DeviceException;
    /**
     * Returns true if the scanner beeps for successful scans.
     * @return whether successful scans cause the scanner to beep
     */
    public abstract boolean isSuccessBeepEnabled() throws DeviceException;
    /**
     * Sets whether the scanner is in batch mode or in reading mode.
     *
     * @param isEnabled true to enable batch mode
     */
    public abstract void setBatchMode(boolean isEnabled) throws DeviceException;
    /**
     * Sets whether the scanner beeps for failed scans.
     *
     * @param isEnabled true to beep for failed scans
     */
    public abstract void setFailureBeepEnabled(boolean isEnabled) throws DeviceException;
    /**
     * Sets the beep sound for failed barcode scans.
     * <p>
     * Use {@link #setFailureBeepEnabled(boolean) setFailureBeepEnabled(false)} if
     * you don't want the default failure beep sound.
     *
     * @param failureBeepSound a Uri for a sound resource
     * @throws DeviceException if an error occurs
     */
    public abstract void setFailureBeepSound(Uri failureBeepSound)
            throws DeviceException;
    /**
     * Sets whether the scanner beeps for hardware scan failures.
     * <p>
     * Use {@link #setFailureBeepEnabled(boolean)} to cause failed scans to beep.
     *
     * @param isEnabled true to beep in the event of a hardware scan failure
     */
    public abstract void setHardwareFailureBeepEnabled(boolean isEnabled)
            throws DeviceException;
    /**
     * Sets whether the scanner beeps for successful hardware scans.
     * <p>
     * Use {@link #setSuccessBeepEnabled(boolean)} to cause successful scans to beep.
     *
     * @param isEnabled true to beep in the event of a hardware scan success
     */
    public abstract void setHardwareSuccessBeepEnabled(boolean isEnabled)
            throws DeviceException;
    /**
     * Enables emulation of keyboard input by the barcode scanner.
     * @param isEnabled whether to enable keyboard emulation
     * @throws DeviceException if an error occurs
     */
    public abstract void setKeyboardWedgeEnabled(boolean isEnabled)
            throws DeviceException;
    /**
     * Sets the prefix string for the keyboard wedge.
     * <p>
     * The prefix is inserted prior to barcode input.
     *
     * @param prefix a String containing the prefix for keyboard wedge mode
     * @throws DeviceException if an error occurs
     */
    public abstract void setKeyboardWedgePrefix(String prefix)
            throws DeviceException;
    /**
     * Sets the suffix string for the keyboard wedge.
     * <p>
     * The suffix is inserted following barcode input.
     *
     * @param suffix a String representing the suffix for keyboard wedge mode
     * @throws DeviceException if an error occurs
     */
    public abstract void setKeyboardWedgeSuffix(String suffix)
            throws DeviceException;
    /**
     * Sets a timeout interval for any successive scans.
     *
     * @param msec a time value in milliseconds
     */
    public abstract void setScanTimeout(int msec) throws DeviceException;
    /**
     * Sets whether the scanner beeps for successful scans.
     *
     * @param isEnabled true to beep for successful scans
     */
    public abstract void setSuccessBeepEnabled(boolean isEnabled) throws DeviceException;
    /**
     * Sets the beep sound for successful barcode scans.
     * <p>
     * Use {@link #setSuccessBeepEnabled(boolean) setSuccessBeepEnabled(false)} if
     * you don't want the default success beep sound.
     *
     * @param successBeepSound a Uri for a sound resource
     * @throws DeviceException if an error occurs
     */
    public abstract void setSuccessBeepSound(Uri successBeepSound) throws DeviceException;
    /**
     * Tells the scanner to read a barcode.  Throws an exception if the scan request is not
     * allowed.
     * @throws DeviceException if the scan request is not allowed
     */
    public abstract void startScan() throws DeviceException;
    /**
     * Tells the scanner to read a barcode using the given scan time.  Throws an exception
     * if the scan request is not allowed.
     * @throws DeviceException if the scan request is not allowed
     * @param msecs scan time to use, in milliseconds
     */
    public abstract void startScan(int msecs) throws DeviceException;
    /**
     * Cancels any current scanner read activity.
     * @throws DeviceException if an error occurs
     */
    public abstract void stopScan() throws DeviceException;
}
