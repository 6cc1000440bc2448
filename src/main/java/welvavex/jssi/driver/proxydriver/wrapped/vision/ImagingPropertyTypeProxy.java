package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;
import welvavex.jssi.internal.DecodeState;

public final class ImagingPropertyTypeProxy
{
	private static int branchCounter;
	private static int branchState = 1;
	private static int decodeKey;
	private static char[] charTable;
	private static int enumCounter = 1;

	public static final ImagingPropertyTypeProxy IPT_SerialNumber;
	public static final ImagingPropertyTypeProxy IPT_CameraID;
	public static final ImagingPropertyTypeProxy IPT_Orientation;
	public static final ImagingPropertyTypeProxy IPT_CalibrationDate;
	public static final ImagingPropertyTypeProxy IPT_Calibration;
	public static final ImagingPropertyTypeProxy IPT_Lens;
	public static final ImagingPropertyTypeProxy IPT_JpegSettings;
	public static final ImagingPropertyTypeProxy IPT_Aperture;
	public static final ImagingPropertyTypeProxy IPT_Exposure;
	public static final ImagingPropertyTypeProxy IPT_Flip;
	public static final ImagingPropertyTypeProxy IPT_WhiteBalance;
	public static final ImagingPropertyTypeProxy IPT_ExposureCompensation;
	public static final ImagingPropertyTypeProxy IPT_Intrinsic;
	public static final ImagingPropertyTypeProxy IPT_Distortion;
	public static final ImagingPropertyTypeProxy IPT_IntrinsicImage;
	public static final ImagingPropertyTypeProxy IPT_CameraSpecs;
	public static final ImagingPropertyTypeProxy IPT_CameraRelativeToTelescope;
	public static final ImagingPropertyTypeProxy IPT_TelescopeRelativeToInstrument;
	public static final ImagingPropertyTypeProxy IPT_EdmRelativeToTelescope;
	public static final ImagingPropertyTypeProxy IPT_SlopeDistance;
	public static final ImagingPropertyTypeProxy IPT_DigitalZoomStep;
	public static final ImagingPropertyTypeProxy IPT_OpticalZoomStep;
	public static final ImagingPropertyTypeProxy IPT_VideoFrameMetadata;

	private static ImagingPropertyTypeProxy[] swigValues;
	private static int swigNext;
	private static int enumState;

	private final String swigName;
	private final int swigValue;

	static
	{
		initDecodeTable();
		ImagingPropertyTypeProxy[] values = new ImagingPropertyTypeProxy[23];

		int serialOffset = 267 - TextUtils.getOffsetBefore("", 0);
		int serialLength = TextUtils.lastIndexOf("", '0') + 17;
		int serialRotation = 13 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
		Object[] serialName = new Object[1];
		decodeShifted(serialOffset, false, serialLength, serialRotation, "", serialName);
		IPT_SerialNumber = new ImagingPropertyTypeProxy(((String) serialName[0]).intern());

		int cameraIdOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 258;
		int cameraIdLength = (byte) KeyEvent.getModifierMetaStateMask() + 13;
		long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		int cameraIdRotation = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 9;
		Object[] cameraIdName = new Object[1];
		decodeShifted(cameraIdOffset, true, cameraIdLength, cameraIdRotation, "", cameraIdName);
		IPT_CameraID = new ImagingPropertyTypeProxy(((String) cameraIdName[0]).intern());

		int orientationOffset = 269 - TextUtils.getCapsMode("", 0, 0);
		int orientationLength = TextUtils.indexOf("", "", 0) + 15;
		int orientationRotation = 11 - TextUtils.lastIndexOf("", '0', 0);
		Object[] orientationName = new Object[1];
		decodeShifted(orientationOffset, true, orientationLength, orientationRotation, "", orientationName);
		IPT_Orientation = new ImagingPropertyTypeProxy(((String) orientationName[0]).intern());

		int calibrationDateOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 267;
		int calibrationDateLength = (byte) KeyEvent.getModifierMetaStateMask() + 20;
		int calibrationDateRotation = View.MeasureSpec.getSize(0) + 8;
		Object[] calibrationDateName = new Object[1];
		decodeShifted(calibrationDateOffset, false, calibrationDateLength, calibrationDateRotation, "", calibrationDateName);
		IPT_CalibrationDate = new ImagingPropertyTypeProxy(((String) calibrationDateName[0]).intern());

		int[] calibrationParams = {};
		Object[] calibrationName = new Object[1];
		decodeMasked("", true, calibrationParams, calibrationName);
		IPT_Calibration = new ImagingPropertyTypeProxy(((String) calibrationName[0]).intern());

		int[] lensParams = {};
		Object[] lensName = new Object[1];
		decodeMasked("", false, lensParams, lensName);
		IPT_Lens = new ImagingPropertyTypeProxy(((String) lensName[0]).intern());

		int[] jpegSettingsParams = {};
		Object[] jpegSettingsName = new Object[1];
		decodeMasked("", false, jpegSettingsParams, jpegSettingsName);
		IPT_JpegSettings = new ImagingPropertyTypeProxy(((String) jpegSettingsName[0]).intern());

		int[] apertureParams = {};
		Object[] apertureName = new Object[1];
		decodeMasked("", true, apertureParams, apertureName);
		IPT_Aperture = new ImagingPropertyTypeProxy(((String) apertureName[0]).intern());

		int[] exposureParams = {};
		Object[] exposureName = new Object[1];
		decodeMasked("", true, exposureParams, exposureName);
		IPT_Exposure = new ImagingPropertyTypeProxy(((String) exposureName[0]).intern());

		int[] flipParams = {};
		Object[] flipName = new Object[1];
		decodeMasked("", true, flipParams, flipName);
		IPT_Flip = new ImagingPropertyTypeProxy(((String) flipName[0]).intern());

		float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int whiteBalanceOffset = 265 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
		int whiteBalanceLength = Drawable.resolveOpacity(0, 0) + 16;
		int whiteBalanceRotation = TextUtils.indexOf("", '0', 0, 0) + 10;
		Object[] whiteBalanceName = new Object[1];
		decodeShifted(whiteBalanceOffset, false, whiteBalanceLength, whiteBalanceRotation, "", whiteBalanceName);
		IPT_WhiteBalance = new ImagingPropertyTypeProxy(((String) whiteBalanceName[0]).intern());

		int[] exposureCompensationParams = {};
		Object[] exposureCompensationName = new Object[1];
		decodeMasked("", false, exposureCompensationParams, exposureCompensationName);
		IPT_ExposureCompensation = new ImagingPropertyTypeProxy(((String) exposureCompensationName[0]).intern());

		int[] intrinsicParams = {};
		Object[] intrinsicName = new Object[1];
		decodeMasked("", false, intrinsicParams, intrinsicName);
		IPT_Intrinsic = new ImagingPropertyTypeProxy(((String) intrinsicName[0]).intern());

		int[] distortionParams = {};
		Object[] distortionName = new Object[1];
		decodeMasked("", true, distortionParams, distortionName);
		IPT_Distortion = new ImagingPropertyTypeProxy(((String) distortionName[0]).intern());

		int[] intrinsicImageParams = {};
		Object[] intrinsicImageName = new Object[1];
		decodeMasked("", true, intrinsicImageParams, intrinsicImageName);
		IPT_IntrinsicImage = new ImagingPropertyTypeProxy(((String) intrinsicImageName[0]).intern());

		int cameraSpecsOffset = Color.alpha(0) + 265;
		long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
		int cameraSpecsLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 14;
		int cameraSpecsRotation = TextUtils.getOffsetBefore("", 0) + 15;
		Object[] cameraSpecsName = new Object[1];
		decodeShifted(cameraSpecsOffset, false, cameraSpecsLength, cameraSpecsRotation, "", cameraSpecsName);
		IPT_CameraSpecs = new ImagingPropertyTypeProxy(((String) cameraSpecsName[0]).intern());

		int cameraToTelescopeOffset = 269 - (ViewConfiguration.getScrollBarSize() >> 8);
		float minVolume = AudioTrack.getMinVolume();
		int cameraToTelescopeLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 29;
		int cameraToTelescopeRotation = 9 - ExpandableListView.getPackedPositionType(0L);
		Object[] cameraToTelescopeName = new Object[1];
		decodeShifted(cameraToTelescopeOffset, false, cameraToTelescopeLength, cameraToTelescopeRotation, "", cameraToTelescopeName);
		IPT_CameraRelativeToTelescope = new ImagingPropertyTypeProxy(((String) cameraToTelescopeName[0]).intern());

		int telescopeToInstrumentOffset = 272 - View.MeasureSpec.getMode(0);
		int telescopeToInstrumentLength = 33 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
		int telescopeToInstrumentRotation = TextUtils.getCapsMode("", 0, 0) + 27;
		Object[] telescopeToInstrumentName = new Object[1];
		decodeShifted(telescopeToInstrumentOffset, true, telescopeToInstrumentLength, telescopeToInstrumentRotation, "", telescopeToInstrumentName);
		IPT_TelescopeRelativeToInstrument = new ImagingPropertyTypeProxy(((String) telescopeToInstrumentName[0]).intern());

		int[] edmToTelescopeParams = {};
		Object[] edmToTelescopeName = new Object[1];
		decodeMasked("", true, edmToTelescopeParams, edmToTelescopeName);
		IPT_EdmRelativeToTelescope = new ImagingPropertyTypeProxy(((String) edmToTelescopeName[0]).intern());

		int slopeDistanceOffset = 267 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		int slopeDistanceLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 18;
		int slopeDistanceRotation = 7 - (KeyEvent.getMaxKeyCode() >> 16);
		Object[] slopeDistanceName = new Object[1];
		decodeShifted(slopeDistanceOffset, true, slopeDistanceLength, slopeDistanceRotation, "", slopeDistanceName);
		IPT_SlopeDistance = new ImagingPropertyTypeProxy(((String) slopeDistanceName[0]).intern());

		int digitalZoomOffset = android.os.Process.getGidForName("") + 269;
		int digitalZoomLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 19;
		int digitalZoomRotation = ExpandableListView.getPackedPositionChild(0L) + 13;
		Object[] digitalZoomName = new Object[1];
		decodeShifted(digitalZoomOffset, false, digitalZoomLength, digitalZoomRotation, "", digitalZoomName);
		IPT_DigitalZoomStep = new ImagingPropertyTypeProxy(((String) digitalZoomName[0]).intern());

		int[] opticalZoomParams = {};
		Object[] opticalZoomName = new Object[1];
		decodeMasked("", true, opticalZoomParams, opticalZoomName);
		IPT_OpticalZoomStep = new ImagingPropertyTypeProxy(((String) opticalZoomName[0]).intern());

		int videoMetadataOffset = 266 - (ViewConfiguration.getTouchSlop() >> 8);
		int videoMetadataLength = 22 - TextUtils.getOffsetBefore("", 0);
		int videoMetadataRotation = (ViewConfiguration.getJumpTapTimeout() >> 16) + 7;
		Object[] videoMetadataName = new Object[1];
		decodeShifted(videoMetadataOffset, true, videoMetadataLength, videoMetadataRotation, "", videoMetadataName);
		IPT_VideoFrameMetadata = new ImagingPropertyTypeProxy(((String) videoMetadataName[0]).intern());

		values[0] = IPT_SerialNumber;
		values[1] = IPT_CameraID;
		values[2] = IPT_Orientation;
		values[3] = IPT_CalibrationDate;
		values[4] = IPT_Calibration;
		values[5] = IPT_Lens;
		values[6] = IPT_JpegSettings;
		values[7] = IPT_Aperture;
		values[8] = IPT_Exposure;
		values[9] = IPT_Flip;
		values[10] = IPT_WhiteBalance;
		values[11] = IPT_ExposureCompensation;
		values[12] = IPT_Intrinsic;
		values[13] = IPT_Distortion;
		values[14] = IPT_IntrinsicImage;
		values[15] = IPT_CameraSpecs;
		values[16] = IPT_CameraRelativeToTelescope;
		values[17] = IPT_TelescopeRelativeToInstrument;
		values[18] = IPT_EdmRelativeToTelescope;
		values[19] = IPT_SlopeDistance;
		values[20] = IPT_DigitalZoomStep;
		values[21] = IPT_OpticalZoomStep;
		values[22] = IPT_VideoFrameMetadata;
		swigValues = values;
		// the constructors above advanced the counter; start over for later values
		swigNext = 0;
		int step = enumCounter + 65;
		enumState = step % 128;
		int parity = step % 2;
	}

	private ImagingPropertyTypeProxy(String swigName)
	{
		this.swigName = swigName;
		this.swigValue = swigNext++;
	}

	static void initDecodeTable()
	{
		charTable = new char[] {};
		decodeKey = 1519538070;
	}

	// Decodes a string from the character table; params hold start, length, subtrahend and rotation.
	private static void decodeMasked(String mask, boolean reverse, int[] params, Object[] result)
	{
		try
		{
			Object maskBytes = mask;
			if (mask != null)
			{
				int step = branchCounter + 63;
				branchState = step % 128;
				if ((step % 2 == 0 ? 43 : 62) != 43)
				{
					maskBytes = mask.getBytes("");
				}
				else
				{
					maskBytes = mask.getBytes("");
					int trap = 12 / 0;
				}
				int next = branchState + 49;
				branchCounter = next % 128;
				int parity = next % 2;
			}
			byte[] bytes = (byte[]) maskBytes;
			DecodeCursor cursor = new DecodeCursor();
			int start = params[0];
			int length = params[1];
			int subtract = params[2];
			int rotation = params[3];
			char[] table = charTable;
			Throwable error;
			decode:
			{
				if (table != null)
				{
					int step = branchCounter + 101;
					branchState = step % 128;
					int parity = step % 2;
					int tableLength = table.length;
					char[] mapped = new char[tableLength];
					for (int index = 0; index < tableLength; index++)
					{
						char c = table[index];
						char charValue;
						try
						{
							Object[] args = {(int) c};
							Map methodCache = ReflectionCache.methodCache;
							Object method = methodCache.get(-1162266483);
							if (method == null)
							{
								int classId = 2912 - ExpandableListView.getPackedPositionChild(0L);
								long elapsedRealtime = SystemClock.elapsedRealtime();
								method = ((Class) ReflectionCache.loadClass(classId,
										(char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 45445),
										64 - View.MeasureSpec.getSize(0))).getMethod("", int.class);
								methodCache.put(-1162266483, method);
							}
							charValue = (Character) ((Method) method).invoke(null, args);
						}
						catch (Throwable e)
						{
							error = e;
							break decode;
						}
						mapped[index] = charValue;
					}
					table = mapped;
				}
				char[] chars = new char[length];
				System.arraycopy(table, start, chars, 0, length);
				if (bytes != null)
				{
					int step = branchState + 95;
					branchCounter = step % 128;
					char[] decoded;
					char previous;
					if (step % 2 != 0)
					{
						decoded = new char[length];
						cursor.index = 1;
						previous = '\u0001';
					}
					else
					{
						decoded = new char[length];
						cursor.index = 0;
						previous = '\0';
					}
					while (true)
					{
						int index = cursor.index;
						if (index >= length)
						{
							break;
						}
						int branch = branchState + 1;
						branchCounter = branch % 128;
						// the mask byte selects which of two transforms applies to this character
						if ((branch % 2 != 0 ? 83 : 19) != 83 ? bytes[index] == 1 : (bytes[index] == 1 ? 0 : 1) != 1)
						{
							char current = chars[index];
							char charValue;
							try
							{
								Object[] args = new Object[2];
								args[1] = (int) previous;
								args[0] = (int) current;
								Map methodCache = ReflectionCache.methodCache;
								Object method = methodCache.get(944061237);
								if (method == null)
								{
									Class type = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("")
											+ 4661, (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
											TextUtils.lastIndexOf("", '0', 0, 0) + 66);
									Class[] parameterTypes = new Class[2];
									parameterTypes[1] = parameterTypes[0] = int.class;
									method = type.getMethod("", parameterTypes);
									methodCache.put(944061237, method);
								}
								charValue = (Character) ((Method) method).invoke(null, args);
							}
							catch (Throwable e)
							{
								error = e;
								break decode;
							}
							decoded[index] = charValue;
						}
						else
						{
							char current = chars[index];
							char charValue;
							try
							{
								Object[] args = new Object[2];
								args[1] = (int) previous;
								args[0] = (int) current;
								Map methodCache = ReflectionCache.methodCache;
								Object method = methodCache.get(-1639993195);
								if (method == null)
								{
									int classId = 7890 - ExpandableListView.getPackedPositionType(0L);
									long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
									Class type = (Class) ReflectionCache.loadClass(classId,
											(char) (packedPositionForGroup < 0L ? -1
											: packedPositionForGroup == 0L ? 0 : 1),
											(ViewConfiguration.getEdgeSlop() >> 16) + 65);
									Class[] parameterTypes = new Class[2];
									parameterTypes[1] = parameterTypes[0] = int.class;
									method = type.getMethod("", parameterTypes);
									methodCache.put(-1639993195, method);
								}
								charValue = (Character) ((Method) method).invoke(null, args);
							}
							catch (Throwable e)
							{
								error = e;
								break decode;
							}
							decoded[index] = charValue;
						}
						previous = decoded[cursor.index];
						try
						{
							// advances the cursor
							Object[] args = {cursor, cursor};
							Map methodCache = ReflectionCache.methodCache;
							Object method = methodCache.get(700061167);
							if (method == null)
							{
								method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration()
										>> 16) + 7825, (char) (AndroidCharacter.getMirror('0') - 48),
										(ViewConfiguration.getWindowTouchSlop() >> 8) + 65))
										.getMethod("", Object.class, Object.class);
								methodCache.put(700061167, method);
							}
							((Method) method).invoke(null, args);
						}
						catch (Throwable e)
						{
							error = e;
							break decode;
						}
						int tail = branchState + 21;
						branchCounter = tail % 128;
						int tailParity = tail % 2;
					}
					chars = decoded;
				}
				int index;
				if ((rotation > 0 ? 3 : 49) != 49)
				{
					char[] copy = new char[length];
					index = 0;
					System.arraycopy(chars, 0, copy, 0, length);
					int split = length - rotation;
					System.arraycopy(copy, 0, chars, split, rotation);
					System.arraycopy(copy, rotation, chars, 0, split);
				}
				else
				{
					index = 0;
				}
				if (reverse)
				{
					char[] reversed = new char[length];
					while (true)
					{
						cursor.index = index;
						index = cursor.index;
						if ((index < length ? 0 : 1) == 1)
						{
							break;
						}
						reversed[index] = chars[length - index - 1];
						index++;
					}
					chars = reversed;
				}
				if ((subtract > 0 ? 0 : 1) != 1)
				{
					int position = 0;
					while (true)
					{
						cursor.index = position;
						position = cursor.index;
						if (position >= length)
						{
							break;
						}
						int step = branchCounter + 97;
						branchState = step % 128;
						int parity = step % 2;
						chars[position] -= params[2];
						position++;
					}
				}
				result[0] = new String(chars);
				return;
			}
			Throwable cause = error.getCause();
			if (cause != null)
			{
				throw cause;
			}
			throw error;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	// Decodes a string by shifting each character, then rotating and optionally reversing the result.
	private static void decodeShifted(int offset, boolean reverse, int length, int rotation, String source, Object[] result)
	{
		try
		{
			int step = branchCounter + 67;
			branchState = step % 128;
			if ((step % 2 == 0 ? 62 : 32) != 32)
			{
				throw null;
			}
			char[] sourceChars = source != null ? source.toCharArray() : null;
			DecodeState state = new DecodeState();
			char[] decoded = new char[length];
			state.index = 0;
			Throwable error;
			decode:
			while (true)
			{
				int index = state.index;
				if (index < length)
				{
					char c = decoded[index] = (char) (offset + (state.current = sourceChars[index]));
					int key = decodeKey;
					Map methodCache;
					char charValue;
					try
					{
						Object[] args = new Object[2];
						args[1] = key;
						args[0] = (int) c;
						methodCache = ReflectionCache.methodCache;
						Object method = methodCache.get(-365151711);
						if (method == null)
						{
							Class type = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') + 3578,
									(char) (TextUtils.lastIndexOf("", '0', 0, 0) + 3095),
									64 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
							Class[] parameterTypes = new Class[2];
							parameterTypes[1] = parameterTypes[0] = int.class;
							method = type.getMethod("", parameterTypes);
							methodCache.put(-365151711, method);
						}
						charValue = (Character) ((Method) method).invoke(null, args);
					}
					catch (Throwable e)
					{
						error = e;
						break;
					}
					decoded[index] = charValue;
					try
					{
						// advances the state's index
						Object[] args = {state, state};
						Object method = methodCache.get(1110071387);
						if (method == null)
						{
							method = ((Class) ReflectionCache.loadClass(4985 - Color.argb(0, 0, 0, 0),
									(char) TextUtils.indexOf("", ""), TextUtils.indexOf("", "", 0) + 63))
									.getMethod("", Object.class, Object.class);
							methodCache.put(1110071387, method);
						}
						((Method) method).invoke(null, args);
					}
					catch (Throwable e)
					{
						error = e;
						break;
					}
					int next = branchState + 101;
					branchCounter = next % 128;
					int parity = next % 2;
					continue;
				}
				if (rotation > 0)
				{
					state.rotation = rotation;
					char[] copy = new char[length];
					System.arraycopy(decoded, 0, copy, 0, length);
					int shift = state.rotation;
					System.arraycopy(copy, 0, decoded, length - shift, shift);
					int remaining = state.rotation;
					System.arraycopy(copy, remaining, decoded, 0, length - remaining);
					int next = branchCounter + 87;
					branchState = next % 128;
					int parity = next % 2;
				}
				if ((reverse ? 60 : 70) == 60)
				{
					char[] reversed = new char[length];
					state.index = 0;
					while (true)
					{
						int position = state.index;
						if (position >= length)
						{
							break;
						}
						reversed[position] = decoded[length - position - 1];
						try
						{
							Object[] args = {state, state};
							Map methodCache = ReflectionCache.methodCache;
							Object method = methodCache.get(1110071387);
							if (method == null)
							{
								method = ((Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 4985,
										(char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
										63 - KeyEvent.keyCodeFromString(""))).getMethod("", Object.class, Object.class);
								methodCache.put(1110071387, method);
							}
							((Method) method).invoke(null, args);
						}
						catch (Throwable e)
						{
							error = e;
							break decode;
						}
						int next = branchCounter + 1;
						branchState = next % 128;
						int parity = next % 2;
					}
					decoded = reversed;
				}
				result[0] = new String(decoded);
				return;
			}
			Throwable cause = error.getCause();
			if (cause != null)
			{
				throw cause;
			}
			throw error;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	public static ImagingPropertyTypeProxy swigToEnum(int swigValue)
	{
		ImagingPropertyTypeProxy[] values = swigValues;
		if ((swigValue < values.length ? 1 : 0) == 1 && (swigValue >= 0 ? 23 : 88) != 88)
		{
			ImagingPropertyTypeProxy proxy = values[swigValue];
			if (proxy.swigValue == swigValue)
			{
				int step = enumCounter + 21;
				enumState = step % 128;
				int parity = step % 2;
				return proxy;
			}
		}
		int step = enumCounter + 107;
		enumState = step % 128;
		int parity = step % 2;
		int i = 0;
		while (true)
		{
			ImagingPropertyTypeProxy[] allValues = swigValues;
			if (i >= allValues.length)
			{
				break;
			}
			ImagingPropertyTypeProxy proxy = allValues[i];
			if ((proxy.swigValue == swigValue ? 0 : 1) != 1)
			{
				int next = enumCounter + 67;
				enumState = next % 128;
				if (next % 2 != 0)
				{
					throw null;
				}
				return proxy;
			}
			i++;
		}
		StringBuilder builder = new StringBuilder();
		int[] prefixParams = {};
		Object[] prefix = new Object[1];
		decodeMasked("", true, prefixParams, prefix);
		StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(ImagingPropertyTypeProxy.class);
		int[] suffixParams = {};
		Object[] suffix = new Object[1];
		decodeMasked("", false, suffixParams, suffix);
		String message = withClass.append(((String) suffix[0]).intern()).append(swigValue).toString();
		throw new IllegalArgumentException(message);
	}

	public final int swigValue()
	{
		int step = enumState + 95;
		int next = enumCounter = step % 128;
		int parity = step % 2;
		int swigValue = this.swigValue;
		int tail = next + 89;
		enumState = tail % 128;
		if ((tail % 2 != 0 ? 40 : 39) != 39)
		{
			throw null;
		}
		return swigValue;
	}

	@Override
	public final String toString()
	{
		int counter = enumCounter;
		int step = counter + 57;
		enumState = step % 128;
		int parity = step % 2;
		String swigName = this.swigName;
		int tail = counter + 81;
		enumState = tail % 128;
		int tailParity = tail % 2;
		return swigName;
	}

	private ImagingPropertyTypeProxy(String swigName, int swigValue)
	{
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}

	private ImagingPropertyTypeProxy(String swigName, ImagingPropertyTypeProxy swigEnum)
	{
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue + 1;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
