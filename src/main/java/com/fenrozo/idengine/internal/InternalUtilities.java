package com.fenrozo.idengine.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import com.fenrozo.idengine.api.Customizable;
import com.fenrozo.idengine.api.DeviceError;
import com.fenrozo.idengine.api.DeviceInfo;
import com.fenrozo.idengine.api.DeviceResponse;
import com.fenrozo.idengine.api.Setting;
import com.fenrozo.idengine.api.SettingGroup;
import com.fenrozo.idengine.barcode.internal.ScanResponseMaker;
import com.fenrozo.idengine.ble.internal.BleResponseMaker;
import com.fenrozo.idengine.rfid.internal.RfidResponseMaker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InternalUtilities {

    private static final String TAG = InternalUtilities.class.getSimpleName();

    /**
     * Keys must equal DeviceInfo.getDeviceType() exactly, because makeDeviceResponse uses them to
     * pick the response subclass.
     */
    private static HashMap<String, DeviceResponseMaker> deviceResponseMakers =
	    new HashMap<String, DeviceResponseMaker>() {
		{
		    put("RFID Reader", new RfidResponseMaker());
		    put ("Barcode Scanner", new ScanResponseMaker());
		    put ("BLE Adapter", new BleResponseMaker());
		}
	    };

    /**
     * Add a way to make DeviceResponses for a device type.
     * 
     * @param deviceType is what you want the device to be in Device.getDeviceInfo().getDeviceType().
     * @param maker is an object that knows how to make device responses for the new device.
     */
    public static void addDeviceResponseMaker(String deviceType, DeviceResponseMaker maker) {
	// Putting an existing type replaces its maker, including the built-in ones.
	deviceResponseMakers.put(deviceType, maker);
    }

    /**
     * Pads with '0' on the chosen side, or cuts from the other side, to exactly numBits. For
     * {0x05} the bits are "00000101": numBits 4 gives "0101" when right is false and "0000" when
     * right is true, and numBits 10 with right false gives "0000000101".
     */
    public static String bytesToBinaryString(byte[] bytes, int numBits, boolean right) {
	if (bytes == null) {
	    return null;
	}
	StringBuilder sb = new StringBuilder(InternalUtilities.bytesToBitString(bytes));
	while (sb.length() < numBits) {
	    if (right) {
		sb.append('0');
	    }
	    else {
		sb.insert(0, '0');
	    }
	}
	if (sb.length() > numBits) {
	    if (right) {
		return sb.substring(0, numBits);
	    }
	    return sb.substring(sb.length()-numBits);
	}
	return sb.toString();
    }

    /**
     * Convert bytes to a binary representation (ones and zeros)
     *
     * @param bytes
     * @return a String of 8 binary digits per byte.
     */
    public static String bytesToBitString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            // The mask stops a negative byte from producing 32 binary digits. "%8s" left-pads with
            // spaces, which are turned into zeros next, so 0x05 becomes "00000101".
            String binaryString = String.format("%8s", Integer.toBinaryString(bytes[i] & 0x00FF));
            String bitString = binaryString.replace(' ', '0');
            sb.append(bitString);
        }
        return sb.toString();
    }

    /**
     * @param bytes
     * @param startPos within the bytes array.
     * @param endPos index after the last byte to convert.
     * @return a String of bytes in hexadecimal format separated by spaces.
     */
    public static String bytesToHexString(byte[] bytes, int startPos, int endPos) {
	return bytesToHexString(bytes, startPos, endPos, true);
    }

    /**
     * @param bytes
     * @param startPos
     * @param endPos index after the last byte to convert.
     * @param includeSpaces include space separators?
     * @return a String of bytes in hexadecimal format, optionally separated by spaces.
     */
    public static String bytesToHexString(byte[] bytes, int startPos, int endPos, boolean includeSpaces) {
	if (bytes == null) {
	    return null;
	}
	StringBuilder sb = new StringBuilder();
	// Covers startPos up to but not including endPos, with no space after the last byte; an empty
	// range gives an empty string.
	for (int i = startPos; i < endPos; ++i) {
	    sb.append(String.format("%02x", bytes[i]&0x00FF));
	    if (includeSpaces && i < endPos-1) {
		sb.append(' ');
	    }
	}
	return sb.toString();
    }

    /**
     * @param bytes
     * @return a String of hexadecimal characters separated by spaces.
     */
    public static String bytesToHexString(byte[] bytes) {
	if (bytes == null) {
	    return null;
	}
	return bytesToHexString(bytes, 0, bytes.length);
    }

    /**
     * @param bytes
     * @param includeSpaces put spaces between the hexadecimal characters?
     * @return a String of hexadecimal characters, optionally separated by spaces.
     */
    public static String bytesToHexString(byte[] bytes, boolean includeSpaces) {
	if (bytes == null) {
	    return null;
	}
	return bytesToHexString(bytes, 0, bytes.length, includeSpaces);
    }

    /**
     * @param bytes
     * @param startPos
     * @param endPos index after the last byte to convert.
     * @return a String of bytes in ascii format.  Non-printable characters are
     * displayed in hexadecimal format such as <FF>.
     */
    public static String bytesToString(byte[] bytes, int startPos, int endPos) {
	// Unlike bytesToHexString, a null array gives the text "null" rather than a null reference.
	if (bytes == null) {
	    return "null";
	}
	StringBuilder sb = new StringBuilder();
	for (int i = startPos; i < endPos; ++i) {
	    // Only 0x20-0x7E print as themselves; DEL and every byte above 0x7F are escaped, so {0x41,
	    // 0x0A} gives "A<0A>".
	    int byteVal = bytes[i] & 0x00FF;
	    if (byteVal >= 0x20 && byteVal < 0x7f) {
		sb.append((char)byteVal);
	    }
	    else {
		sb.append(String.format("<%02X>", byteVal));
	    }
	}
	return sb.toString();
    }

    /**
     * @param bytes
     * @return a String of bytes in ascii format.  Non-printable characters are
     * displayed in hexadecimal format such as <FF>.
     */
    public static String bytesToString(byte[] bytes) {
	if (bytes == null) {
	    return "null";
	}
	return bytesToString(bytes, 0, bytes.length);
    }

    /**
     * @param one
     * @param two
     * @return true if objects are equal.
     */
    public static boolean eq(Object one, Object two) {
	if (one == two) {
	    return true;
	}
	if (one == null || two == null) {
	    return false;
	}
	// Classes must match exactly, so Integer 1 and Long 1 are unequal. Only int[] is compared by
	// content; other arrays fall to equals below, which compares identity.
	if (one.getClass() != two.getClass()) {
	    return false;
	}
	if (one instanceof int[] && two instanceof int[]) {
	    return Arrays.equals((int[])one, (int[])two);
	}
	return one.equals(two);
    }

    /**
     * @param hexBytes
     * @return the binary bytes from the string of hexadecimal characters.
     * @throws IllegalArgumentException if the string is not valid hexadecimal.
     */
    public static byte[] hexStringToBytes(String hexBytes) throws IllegalArgumentException {
	return hexStringToBytes(hexBytes, 1);
    }
    
    /**
     * Converts hexadecimal string into byte array.
     * Pads right with 0's if necessary.
     * 
     * @param hexBytes The entered string.
     * @param bytesPerChunk How many bytes per 'chunk'.
     * @return the binary bytes from the string of hexadecimal characters.
     * @throws IllegalArgumentException if this is a bad string that we could not fix up.
     */
    public static byte[] hexStringToBytesRightPadded(String hexBytes, int bytesPerChunk) throws IllegalArgumentException {
	// Try to fix up the string a bit, in case the user screwed up.
	// Pad right with hex 0's until we get a good string.
	byte [] out = null;
	// Each failed pass appends one '0' and tries again, up to bytesPerChunk*2 passes. With
	// bytesPerChunk 2, "abc" fails because 3 is not a multiple of 4, and "abc0" gives {0xab,
	// 0xc0}. Non-hex characters fail on every pass and end in the exception below. A bytesPerChunk
	// of zero or less makes no pass at all.
	for (int loop = 0; loop < bytesPerChunk*2; loop++) {
	    try {
		out = InternalUtilities.hexStringToBytes(hexBytes, bytesPerChunk);
		// was this unpadded value good?
		if (out.length % bytesPerChunk == 0) {
		    // done.
		    break;
		}
		out = null;
	    }
	    catch (Exception e) {
		out = null; // try again.
	    }
	    hexBytes = hexBytes+"0";
	    // Because of this reset, out is non-null after the loop only when the break above was
	    // taken.
	    out = null; // we'll reset it eventually.
	}
	if (out == null) {
	    throw new IllegalArgumentException("Invalid hexadecimal string");
	}
	return out;
    }



    
    /**
     * @param hexBytes
     * @param bytesPerChunk the string length must be a multiple of this many bytes.
     * @return the binary bytes from the string of hexadecimal characters.
     * @throws IllegalArgumentException if the string is not valid hexadecimal.
     */
    public static byte[] hexStringToBytes(String hexBytes, int bytesPerChunk) throws IllegalArgumentException {
	if (hexBytes == null) {
	    throw new IllegalArgumentException("Invalid hexadecimal string");
	}
	String hexChars = hexBytes.replace(" ", "");
	if (hexChars.startsWith("0x")) {
	    // skip it.
	    hexChars = hexChars.substring(2);
	}
	int len = hexChars.length();
	// bytesPerChunk must be positive, since zero makes this modulo throw ArithmeticException. The
	// check runs after spaces and a lower-case "0x" prefix are removed. So "0x1F 2a" gives {0x1F,
	// 0x2A}, and an odd length always fails.
	if (len % (bytesPerChunk*2) != 0) {
	    throw new IllegalArgumentException("Invalid hexadecimal string");
	}
	byte [] out = new byte[len/2];
	for (int i = 0; i < len; i += 2) {
	    // Integer.parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
	    // for a pair that is not hex.
	    out[i/2] = (byte) Integer.parseInt(hexChars.substring(i, i+2), 16);
	}
	return out;
    }

    /**
     * Escape a string: \b, \f, \n, \r and \t are written as backslash sequences,
     * and any other ISO control character as a backslash-u code with 4 hex digits.
     * @param str
     * @return the encoded string.
     */
    public static String encodeString(String str) {
	str = str.replace("\b", "\\b").replace("\f", "\\f").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	String result = "";
	for (int i = 0; i < str.length(); ++i) {
	    char ch = str.charAt(i);
	    if (Character.isISOControl(ch)) {
		result += String.format("\\u%04X", (int)ch);
	    }
	    else {
		result += ch;
	    }
	}
	return result;
    }

    /**
     * @param settingClass
     * @return true if the given class is a valid subclass of Number.
     */
    public static boolean isNumber(Class<?> settingClass) {
	// Primitive classes such as int.class are not subclasses of Number and give false.
	return Number.class.isAssignableFrom(settingClass);
    }

    /**
     * Parse a string into the given subclass of Number.
     * 
     * @return the parsed number.
     */
    public static Number stringToNumber(String str, Class<?> settingClass) {
	// Parse failures, including out-of-range values like "200" for Byte, propagate as
	// NumberFormatException. Number subclasses other than the six handled here reach the final
	// throw.
	if (!InternalUtilities.isNumber(settingClass)) {
	    throw new RuntimeException(settingClass + " is not a subclass of Number!");
	}
	if (Integer.class.isAssignableFrom(settingClass)) {
	    Integer setting = Integer.valueOf(str);
	    return setting;
	}
	if (Long.class.isAssignableFrom(settingClass)) {
	    Long setting = Long.valueOf(str);
	    return setting;
	}
	if (Byte.class.isAssignableFrom(settingClass)) {
	    Byte setting = Byte.valueOf(str);
	    return setting;
	}
	if (Short.class.isAssignableFrom(settingClass)) {
	    Short setting = Short.valueOf(str);
	    return setting;
	}
	if (Float.class.isAssignableFrom(settingClass)) {
	    Float setting = Float.valueOf(str);
	    return setting;
	}
	if (Double.class.isAssignableFrom(settingClass)) {
	    Double setting = Double.valueOf(str);
	    return setting;
	}
	throw new RuntimeException("Unexpected subclass of Number: " + settingClass);
    }

    /**
     * Reverse of encodeString: turns the \b, \f, \n, \r and \t sequences and the
     * backslash-u codes with 4 hex digits back into characters.
     * @param str
     * @return the decoded string.
     */
    public static String decodeString(String str) {
	// The named escapes are undone before the backslash-u codes.
	str = str.replace("\\b", "\b").replace("\\f", "\f").replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t");
	Matcher matcher = unicodeChar.matcher(str);
	while (matcher.find()) {
	    Log.d(TAG, "encoding unicode char \\u"+matcher.group(1));
	    // quoteReplacement keeps a decoded '$' or '\' from being read as a group reference or
	    // escape by replaceFirst. The matcher is rebuilt after each replacement because it is
	    // bound to the old string, so each search starts again from the beginning.
	    str = matcher.replaceFirst(Matcher.quoteReplacement(
		    String.format((Locale) null, "%c", (int)Integer.valueOf(matcher.group(1), 16))));
	    matcher = unicodeChar.matcher(str);
	}
	return str;
    }
    /**
     * Matches a backslash, 'u' and exactly four hex digits, capturing the digits in group 1.
     */
    private static Pattern unicodeChar = Pattern.compile("\\\\u([A-Fa-f0-9]{4})");

    /**
     * One shared connection that only logs; startDeviceService hands out this same instance
     * whenever it binds.
     */
    private static ServiceConnection myDeviceServiceConnection = new ServiceConnection() {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	    Debug.debug(TAG, "Connected to "+name);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	    Debug.debug(TAG, "Disconnected from "+name);
	}

    };

    /**
     * Start the Device Service.  If it fails, then bind to it.
     * @param context is the CONTEXT to use for starting the Device Service.
     * @return the myDeviceServiceConnection if it was started via Bind, or NULL if Started instead of Bound.
     */
    public static ServiceConnection startDeviceService(Context context) {
	// Returns null both when startService succeeded and when binding also failed. Only a non-null
	// result, the shared connection, can later be passed to unbindService.
	Intent deviceService = getDeviceServiceIntent(context);
	try {
	    Debug.debug(TAG, "Trying to start Device Service "+deviceService);
	    context.startService(deviceService);
	    return null;
	}
	catch (Exception e) {
	    Log.e(TAG, "Could not start Device Service: "+e);
	    try {
		// Try binding to it instead.
		Debug.debug(TAG, "Binding to Device Service "+deviceService);
		context.bindService(deviceService, myDeviceServiceConnection,
			Context.BIND_AUTO_CREATE);
		return myDeviceServiceConnection;
	    }
	    catch (Exception e2) {
		Log.e(TAG, "Could not bind to Device Service: ", e2);
	    }
	    return null;
	}
    }

    public static Status getStatus(long id) {
	// Null when the id is unknown or belongs to another kind of Customizable; getSetting and
	// getSettingGroup behave the same way.
	Customizable c = CustomizableImpl.get(id);
	if (c instanceof StatusImpl) {
	    StatusImpl status = (StatusImpl) c;
	    return status;
	}
	return null;
    }

    public static Setting getSetting(long id) {
	Customizable c = CustomizableImpl.get(id);
	if (c instanceof SettingImpl) {
	    SettingImpl setting = (SettingImpl) c;
	    return setting;
	}
	return null;
    }

    /**
     * Get The given Setting group for the identifier.
     * 
     * @param id is the identifier for the setting group.
     */
    public static SettingGroup getSettingGroup(long id) {
	Customizable c = CustomizableImpl.get(id);
	if (c instanceof SettingGroupImpl) {
	    SettingGroupImpl settingGroup = (SettingGroupImpl) c;
	    return settingGroup;
	}
	return null;
    }

    /**
     * @param parent the group whose children are wanted, or null for the top-level groups.
     * @return the child groups of the parent.
     */
    public static List<SettingGroup> getChildGroups(SettingGroup parent) {
	ArrayList<SettingGroup> groups = new ArrayList<SettingGroup>();
	if (parent != null) {
	    // Add all the children.
	    for (long id : ((SettingGroupImpl)parent).getChildGroupIds()) {
		SettingGroup child = InternalUtilities.getSettingGroup(id);
		if (child != null) {
		    groups.add(child);
		}
		else {
		    Log.e(TAG, String.format("getChildGroups: Can't find group for ID 0x%X", id));
		}
	    }
	}
	else {
	    // Add all the top-level groups (those with no parent).
	    for (SettingGroup group : getAllSettingGroups()) {
		// A group is top-level when its parent id resolves to no group.
		if (getParentGroup(group) == null) {
		    groups.add(group);
		}
	    }
	}
	return groups;
    }

    /**
     * @return all registered setting groups.
     */
    public static List<SettingGroup> getAllSettingGroups() {
	ArrayList<SettingGroup> settingGroups = new ArrayList<SettingGroup>();
	for (Customizable c : CustomizableImpl.getAll()) {
	    if (c instanceof SettingGroupImpl) {
		settingGroups.add((SettingGroupImpl) c);
	    }
	}
	return settingGroups;
    }

    /**
     * @return all registered settings.
     */
    public static List<Setting> getAllSettings() {
	ArrayList<Setting> settings = new ArrayList<Setting>();
	for (Customizable c : CustomizableImpl.getAll()) {
	    if (c instanceof SettingImpl) {
		settings.add((SettingImpl) c);
	    }
	}
	return settings;
    }

    public static DeviceError getDeviceError(long error) {
	// Unlike the other lookups, an unknown id gives ERROR_GENERIC instead of null.
	Customizable c = CustomizableImpl.get(error);
	if (c instanceof DeviceError) {
	    DeviceError err = (DeviceError) c;
	    return err;
	}
	return com.fenrozo.idengine.api.Constants.DeviceErrors.ERROR_GENERIC;
    }

    /**
     * Find the parent group for the setting group.
     * @param group is the settingGroup for which to find the parent group.
     * @return the parent group, or NULL if nothing is found.
     */
    public static SettingGroup getParentGroup(SettingGroup group) {
	// The group must be a SettingGroupImpl, or the cast throws ClassCastException.
	return getSettingGroup(((SettingGroupImpl)group).getParentGroupId());
    }

    /**
     * Get the settings activity intent that best matches the device being used.
     * 
     * @return the highest priority DeviceSettings activity, or the one in the core package if none was found.
     */
    public static Intent getDeviceSettingsIntent(Context context) {
	PackageManager pckgMgr = context.getPackageManager();
	// Check for installed packages that provide a settings activity.
	List<PackageInfo> packages = pckgMgr.getInstalledPackages(0);
	// Starts at the lowest int so the first match found always wins, whatever its priority.
	int maxPriority = Integer.MIN_VALUE;
	String maxPackage = "";
	Intent maxService = null;
	for (PackageInfo pInfo : packages) {
	    if (pInfo == null) {
		continue;
	    }
	    Intent intent = new Intent();
	    intent.setClassName(pInfo.packageName, "com.fenrozo.idengine.settings.DeviceSettings");
	    ResolveInfo rInfo = pckgMgr.resolveActivity(intent, PackageManager.GET_META_DATA);
	    if (rInfo != null && rInfo.activityInfo != null && rInfo.activityInfo.metaData != null) {
		int pri = rInfo.activityInfo.metaData.getInt("com.fenrozo.idengine.settings.priority", 0);
		Debug.debug(TAG, "Found DeviceSettings with priority "+pri+" in package "+pInfo.packageName);
		// Ties on priority go to the lexically greatest package name, so the choice does not
		// depend on the order packages are listed. Activities without meta-data are skipped even
		// if the class exists, and meta-data without the priority key counts as 0.
		if (pri > maxPriority ||
			(pri == maxPriority && pInfo.packageName.compareTo(maxPackage) > 0)) {
		    // Save the highest priority activity found.
		    maxPriority = pri;
		    maxService = intent;
		    maxPackage = pInfo.packageName;
		}
	    }
	}
	if (maxService != null) {
	    return maxService;
	}
	// Fallback to the core package, returned without checking that it resolves.
	Intent intent = new Intent();
	intent.setClassName("com.fenrozo.idengine.core", "com.fenrozo.idengine.settings.DeviceSettings");
	return intent;
    }

    /**
     * Get the DeviceService that best matches the device being used.
     * 
     * @return the highest priority DeviceService, or the one in the core package if none was found.
     */
    public static Intent getDeviceServiceIntent(Context context) {
	PackageManager pckgMgr = context.getPackageManager();
	// Check for installed packages that provide a DeviceService.
	List<PackageInfo> packages = pckgMgr.getInstalledPackages(0);
	int maxPriority = Integer.MIN_VALUE;
	String maxPackage = "";
	Intent maxService = null;
	for (PackageInfo pInfo : packages) {
	    if (pInfo == null) {
		continue;
	    }
	    Intent intent = new Intent();
	    intent.setClassName(pInfo.packageName, "com.fenrozo.idengine.device_service.DeviceService");
	    ResolveInfo rInfo = pckgMgr.resolveService(intent, PackageManager.GET_META_DATA);
	    if (rInfo != null && rInfo.serviceInfo != null && rInfo.serviceInfo.metaData != null) {
		int pri = rInfo.serviceInfo.metaData.getInt("com.fenrozo.idengine.device_service.priority", 0);
		Debug.debug(TAG, "Found DeviceService with priority "+pri+" in package "+pInfo.packageName);
		// Same selection rule as getDeviceSettingsIntent: highest priority meta-data value,
		// default 0, with ties going to the lexically greatest package name. Services without
		// meta-data are ignored.
		if (pri > maxPriority ||
			(pri == maxPriority && pInfo.packageName.compareTo(maxPackage) > 0)) {
		    // Save the highest priority service found.
		    maxPriority = pri;
		    maxService = intent;
		    maxPackage = pInfo.packageName;
		}
	    }
	}
	if (maxService != null) {
	    Debug.debug(TAG, "Returning DeviceService "+maxService);
	    return maxService;
	}
	// Fallback returned without checking that the core package is installed.
	Intent intent = new Intent();
	intent.setClassName("com.fenrozo.idengine.core", "com.fenrozo.idengine.device_service.DeviceService");
	return intent;
    }
    
    /**
     * Resolve the service intent to an explicit component name.
     * @param serviceName is the intent of the service to resolve.
     * @return the same intent with its component set, or null if no service matches.
     */
    public static Intent resolveService(Context context, Intent serviceName) {
	ResolveInfo rInfo = context.getPackageManager().resolveService(serviceName, 0);
	if (rInfo == null) {
	    return null;
	}
	// The caller's intent is modified in place and returned.
	serviceName.setComponent(new ComponentName(rInfo.serviceInfo.packageName, rInfo.serviceInfo.name));
	return serviceName;
    }


    
    /**
     * Gets a list of services of registered candidates for a specific action.
     * 
     * @param packageManager
     * @param action
     * @return explicit intents for the services that handle the action.
     */
    public static List<Intent> getMatchingServices(PackageManager packageManager, String action) {
	List<Intent> candidates = new ArrayList<Intent>();
	Intent intent = new Intent(action);
	List<ResolveInfo> intentList = packageManager.queryIntentServices(intent, 0);

	for (ResolveInfo rInfo : intentList) {
	    Intent candidate = new Intent();
	    candidate.setComponent(new ComponentName(rInfo.serviceInfo.packageName, rInfo.serviceInfo.name));
	    // Each candidate is resolved again by its explicit component, and only those that resolve
	    // are kept.
	    rInfo = packageManager.resolveService(candidate, 0);
	    if (rInfo != null) {
		candidates.add(candidate);
	    }
	}
	return candidates;
    }

    /**
     * Never returns null. A missing DeviceInfo or type, an unknown type, or a maker that throws
     * all yield a plain DeviceResponseImpl.
     */
    public static DeviceResponse makeDeviceResponse(Intent response) {
	
	DeviceInfo deviceInfo = DeviceResponseImpl.getDeviceInfo(response);
	if (deviceInfo == null) {
	    Log.e(TAG, "makeDeviceResponse: DeviceInfo is null!");
	    return new DeviceResponseImpl(response);
	}
	if (deviceInfo.getDeviceType() == null) {
	    Log.e(TAG, "makeDeviceResponse: Device type string is null!");
	    return new DeviceResponseImpl(response);
	}
	String deviceType = (deviceInfo.getDeviceType() != null) ? deviceInfo.getDeviceType() : null;
	
	// The lookup needs the exact type string, such as "RFID Reader"; any other value falls through
	// to the generic response below.
	DeviceResponseMaker maker = deviceResponseMakers.get(deviceType);
	if (maker != null) {
	    try {
		return maker.makeDeviceResponse(response);
	    }
	    catch (Exception e) {
		Log.e(TAG, "Could not create correct DeviceResponse for device "+deviceInfo, e);
	    }
	}
	else {
	    Log.e(TAG, "makeDeviceResponse: Got unknown device type \""+deviceType+"\" from "+response);
	}
	return new DeviceResponseImpl(response);
    }
}
