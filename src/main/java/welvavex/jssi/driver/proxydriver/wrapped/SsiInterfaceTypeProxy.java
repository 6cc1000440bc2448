/*
 * Defines a fixed set of 61 interface-type constants as a type-safe enum class, each pairing a
 * name string with an int value. The class initializer first loads an encoded character table and
 * key. It then builds every constant in declaration order: it computes a key, a length and an
 * offset, calls decode to turn that slice of the table into the name, and the private constructor
 * hands out values from the shared swigNext counter. The constants are stored in swigValues at the
 * index equal to their value, so swigToEnum can map an int back to a constant by direct indexing,
 * with a linear scan as fallback. decode reaches its per-character steps through reflected methods
 * cached in ReflectionCache.methodCache, so every name and error message depends on
 * loadEncodedData having run first.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

/**
 * Type of the SsiInterface.
 */
public final class SsiInterfaceTypeProxy {
  /**
   * Shared step counter written by decode as (inputCounter + constant) % 128, so it holds 0 to 127
   * after any decode step.
   */
  private static int outputCounter;
  /**
   * Starts at 1; decode reads it to derive outputCounter and this class never assigns it.
   */
  private static int inputCounter = 1;
  /**
   * Table of encoded characters filled by loadEncodedData; each decode call reads entries offset
   * through offset + length - 1, so every slice must fit inside the table's 1144 entries.
   */
  private static char[] encodedChars;
  /**
   * Counter paired with accessState; swigToEnum, swigValue and toString each set one from the
   * other modulo 128, so both stay between 0 and 127 once written.
   */
  private static int accessCounter;
  /**
   * Key set by loadEncodedData and passed unchanged to the per-character mixing step in decode,
   * next to each call's own char key.
   */
  private static long cipherKey;
  /**
   * The constants are built in this declaration order by the class initializer, so swigValue runs
   * from 0 here up to 60 for IT_SsiInstrumentFiles.
   */
  public final static SsiInterfaceTypeProxy IT_SsiSensorProperties;
  public final static SsiInterfaceTypeProxy IT_SsiSensorName;
  public final static SsiInterfaceTypeProxy IT_SsiServiceInfo;
  public final static SsiInterfaceTypeProxy IT_SsiInstrumentAccuracies;
  public final static SsiInterfaceTypeProxy IT_SsiInstrumentEdmRange;
  public final static SsiInterfaceTypeProxy IT_SsiPpmCorrectionParameter;
  public final static SsiInterfaceTypeProxy IT_SsiRadioConfigurationTS;
  public final static SsiInterfaceTypeProxy IT_SsiRadioConfigurationGnss;
  public final static SsiInterfaceTypeProxy IT_SsiStartupConfiguration;
  public final static SsiInterfaceTypeProxy IT_SsiWifiConfiguration;
  public final static SsiInterfaceTypeProxy IT_SsiAntenna;
  public final static SsiInterfaceTypeProxy IT_SsiDisplay;
  public final static SsiInterfaceTypeProxy IT_SsiFirmwareUpdate;
  public final static SsiInterfaceTypeProxy IT_SsiAuthentication;
  public final static SsiInterfaceTypeProxy IT_SsiPower;
  public final static SsiInterfaceTypeProxy IT_SsiPressure;
  public final static SsiInterfaceTypeProxy IT_SsiTemperature;
  public final static SsiInterfaceTypeProxy IT_SsiOptionCode;
  public final static SsiInterfaceTypeProxy IT_SsiSatellites;
  public final static SsiInterfaceTypeProxy IT_SsiIdleAngles;
  public final static SsiInterfaceTypeProxy IT_SsiTilt;
  public final static SsiInterfaceTypeProxy IT_SsiTiltCompensator;
  public final static SsiInterfaceTypeProxy IT_SsiCalibration;
  public final static SsiInterfaceTypeProxy IT_SsiElectronicBubble;
  public final static SsiInterfaceTypeProxy IT_SsiCorrectionValues;
  public final static SsiInterfaceTypeProxy IT_SsiStatusLight;
  public final static SsiInterfaceTypeProxy IT_SsiTrackLight;
  public final static SsiInterfaceTypeProxy IT_SsiReticle;
  public final static SsiInterfaceTypeProxy IT_SsiHorizontalAngleAdjustment;
  public final static SsiInterfaceTypeProxy IT_SsiLaserPlummet;
  public final static SsiInterfaceTypeProxy IT_SsiServo;
  public final static SsiInterfaceTypeProxy IT_SsiServoFocus;
  public final static SsiInterfaceTypeProxy IT_SsiServoFocusAdvanced;
  public final static SsiInterfaceTypeProxy IT_SsiFace;
  public final static SsiInterfaceTypeProxy IT_SsiJoystick;
  public final static SsiInterfaceTypeProxy IT_SsiTargets;
  public final static SsiInterfaceTypeProxy IT_SsiTargetAiming;
  public final static SsiInterfaceTypeProxy IT_SsiSearch;
  public final static SsiInterfaceTypeProxy IT_SsiMultiTargetSearch;
  public final static SsiInterfaceTypeProxy IT_SsiObservationSettings;
  public final static SsiInterfaceTypeProxy IT_SsiMeasurement;
  public final static SsiInterfaceTypeProxy IT_SsiMeasurePoints;
  public final static SsiInterfaceTypeProxy IT_SsiTracking;
  public final static SsiInterfaceTypeProxy IT_SsiSearchAndMeasure;
  public final static SsiInterfaceTypeProxy IT_SsiIdleData;
  public final static SsiInterfaceTypeProxy IT_SsiRTKSurvey;
  public final static SsiInterfaceTypeProxy IT_SsiRTKInitialization;
  public final static SsiInterfaceTypeProxy IT_SsiRTXQuickStart;
  public final static SsiInterfaceTypeProxy IT_SsiDataLogSurvey;
  public final static SsiInterfaceTypeProxy IT_SsiReceiverFiles;
  public final static SsiInterfaceTypeProxy IT_SsiPositioning;
  public final static SsiInterfaceTypeProxy IT_SsiTiltedMeasurement;
  public final static SsiInterfaceTypeProxy IT_SsiScan;
  public final static SsiInterfaceTypeProxy IT_SsiVision;
  public final static SsiInterfaceTypeProxy IT_SsiNmeaOutput;
  public final static SsiInterfaceTypeProxy IT_SsiSubscriptions;
  public final static SsiInterfaceTypeProxy IT_SsiSessionInfo;
  public final static SsiInterfaceTypeProxy IT_SsiDiagnostics;
  public final static SsiInterfaceTypeProxy IT_SsiTargetIdScanning;
  public final static SsiInterfaceTypeProxy IT_SsiInertialNavigation;
  public final static SsiInterfaceTypeProxy IT_SsiInstrumentFiles;
  /**
   * Every constant at the index equal to its swigValue; filled once at the end of class
   * initialization and read by swigToEnum.
   */
  private static SsiInterfaceTypeProxy[] swigValues;
  /**
   * Next value the single-argument constructor hands out; it counts up while the constants are
   * built and is set back to 0 afterwards.
   */
  private static int swigNext;
  /**
   * Counter updated alongside accessCounter; set to 1 before anything else in class
   * initialization, then kept within 0 to 127 by the % 128 updates.
   */
  private static int accessState;
  /**
   * Name returned by toString; produced by decode and interned, so equal names share one String
   * instance.
   */
  private final String swigName;
  /**
   * Int value of the constant, fixed at construction and used as the lookup key in swigToEnum.
   */
  private final int swigValue;

  static {
    accessState = 1;
    // Must run before the first decode call below, since decode reads encodedChars and cipherKey;
    // with the table still null, the first lookup would throw NullPointerException.
    loadEncodedData();
    // One slot per constant; the slots are filled only after all 61 exist, in the same order the
    // constants are built.
    SsiInterfaceTypeProxy[] values = new SsiInterfaceTypeProxy[61];
    {
      // Each block computes a decode key, a slice length and a table offset from a fixed number
      // adjusted by a platform call. It then decodes that slice into result[0] and builds one
      // constant from the interned string.
      long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
      // The sum is cast to char, so only its low 16 bits survive as the key; decode later passes
      // the key on as an int.
      char key = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 59053);
      // Length sets both the number of table entries read and the length of the resulting name.
      int length = 21 - TextUtils.lastIndexOf("", '0', 0, 0);
      int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 20;
      // decode hands its string back through this one-element array rather than a return value.
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      // Constructed first, so this constant takes swigValue 0 from swigNext.
      IT_SsiSensorProperties = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      // The pattern -1 - x maps a search result of -1 to a key of 0 and a result of 0 to -1, which
      // the char cast wraps to 65535.
      char key = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
      int length = KeyEvent.getDeadChar(0, 0) + 16;
      int offset = TextUtils.getOffsetBefore("", 0) + 42;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      // Second constant, value 1; the fixed part of its offset is larger than the first block's,
      // and later blocks keep raising it.
      IT_SsiSensorName = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      // Color.green extracts bits 8 to 15 of its argument, so the key is the base minus that
      // channel value.
      char key = (char) (25013 - Color.green(0));
      int length = View.combineMeasuredStates(0, 0) + 17;
      int offset = 57 - TextUtils.lastIndexOf("", '0', 0);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiServiceInfo = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (48288 - Color.blue(0));
      int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 26;
      int offset = 75 - Color.alpha(0);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiInstrumentAccuracies = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) KeyEvent.normalizeMetaState(0);
      int length = Gravity.getAbsoluteGravity(0, 0) + 24;
      int offset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 101;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiInstrumentEdmRange = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) TextUtils.indexOf("", "", 0, 0);
      int length = (ViewConfiguration.getJumpTapTimeout() >> 16) + 28;
      // The sign of a platform result is mapped to -1, 0 or 1 and added to the base offset; the
      // same three-way sign pattern recurs in many blocks.
      float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      int offset = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 125;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiPpmCorrectionParameter = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (ImageFormat.getBitsPerPixel(0) + 1);
      long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
      // Length is 25 plus the sign of the timeout: 26 for a positive timeout, 25 for zero.
      int length = (timeout < 0L ? -1 : timeout == 0L ? 0 : 1) + 25;
      int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 153;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiRadioConfigurationTS = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (21754 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
      int length = TextUtils.indexOf("", "", 0) + 28;
      long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
      int offset = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 179;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiRadioConfigurationGnss = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (45295 - View.combineMeasuredStates(0, 0));
      int length = 26 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
      int offset = 207 - (ViewConfiguration.getTouchSlop() >> 8);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiStartupConfiguration = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (16033 - View.MeasureSpec.getSize(0));
      int length = (ViewConfiguration.getPressedStateDuration() >> 16) + 23;
      int offset = Gravity.getAbsoluteGravity(0, 0) + 233;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiWifiConfiguration = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      // The (byte) cast keeps only the low 8 bits of the meta-state mask, sign-extended, before
      // the base is added.
      char key = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 40913);
      int length = 13 - (ViewConfiguration.getScrollBarSize() >> 8);
      double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
      int offset = 256 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiAntenna = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) Drawable.resolveOpacity(0, 0);
      int length = ExpandableListView.getPackedPositionGroup(0L) + 13;
      int offset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 269;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiDisplay = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) Color.blue(0);
      // Operator precedence makes this (priority + 20) >> 6, to which 20 is then added.
      int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 20;
      int offset = (ViewConfiguration.getTouchSlop() >> 8) + 282;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiFirmwareUpdate = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      long threadTime = SystemClock.currentThreadTimeMillis();
      // This compares against -1 rather than 0, so any thread time of 0 or more adds 1 to the
      // base.
      char key = (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 44521);
      int length = (android.os.Process.myTid() >> 22) + 20;
      int offset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 302;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiAuthentication = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) Color.alpha(0);
      int length = View.MeasureSpec.getSize(0) + 11;
      int offset = 322 - Gravity.getAbsoluteGravity(0, 0);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiPower = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
      int length = TextUtils.indexOf("", '0', 0) + 15;
      int offset = (android.os.Process.myTid() >> 22) + 333;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiPressure = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (TextUtils.getOffsetAfter("", 0) + 23046);
      int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 17;
      int offset = KeyEvent.getDeadChar(0, 0) + 347;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiTemperature = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      long cpuTime = android.os.Process.getElapsedCpuTime();
      char key = (char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 24889);
      int length = View.MeasureSpec.getMode(0) + 16;
      int offset = 364 - (ViewConfiguration.getScrollBarSize() >> 8);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiOptionCode = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (33297 - TextUtils.indexOf("", "", 0));
      int length = 16 - TextUtils.getOffsetBefore("", 0);
      int offset = Drawable.resolveOpacity(0, 0) + 380;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiSatellites = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (KeyEvent.keyCodeFromString("") + 3639);
      int length = 16 - ExpandableListView.getPackedPositionType(0L);
      int offset = TextUtils.indexOf("", "", 0) + 396;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiIdleAngles = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (17767 - (ViewConfiguration.getLongPressTimeout() >> 16));
      int length = 10 - Gravity.getAbsoluteGravity(0, 0);
      int offset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 412;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiTilt = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (TextUtils.lastIndexOf("", '0') + 1);
      int length = 21 - Color.red(0);
      int offset = 422 - (ViewConfiguration.getLongPressTimeout() >> 16);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiTiltCompensator = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (TextUtils.getTrimmedLength("") + 58567);
      int length = 17 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
      long uptime = SystemClock.uptimeMillis();
      int offset = 444 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiCalibration = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (TextUtils.lastIndexOf("", '0') + 53636);
      int length = 21 - TextUtils.lastIndexOf("", '0', 0, 0);
      int offset = 460 - TextUtils.indexOf("", "", 0);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiElectronicBubble = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      // Color.rgb's result is subtracted from a fixed int, and only the low 16 bits of the
      // difference become the key through the char cast.
      char key = (char) (-16735255 - Color.rgb(0, 0, 0));
      long threadTime = SystemClock.currentThreadTimeMillis();
      int length = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 21;
      int offset = 482 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiCorrectionValues = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      float minVolume = AudioTrack.getMinVolume();
      char key = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
      int length = TextUtils.lastIndexOf("", '0', 0) + 18;
      int offset = 504 - Gravity.getAbsoluteGravity(0, 0);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiStatusLight = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
      int length = 16 - View.MeasureSpec.makeMeasureSpec(0, 0);
      int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 521;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiTrackLight = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (48 - AndroidCharacter.getMirror('0'));
      int length = Drawable.resolveOpacity(0, 0) + 13;
      long realtime = SystemClock.elapsedRealtimeNanos();
      int offset = 538 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiReticle = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
      int length = 30 - MotionEvent.axisFromString("");
      int offset = Color.green(0) + 550;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiHorizontalAngleAdjustment = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (Gravity.getAbsoluteGravity(0, 0) + 14606);
      int length = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 18;
      long uptime = SystemClock.uptimeMillis();
      int offset = 582 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiLaserPlummet = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 31062);
      int length = 11 - (ViewConfiguration.getWindowTouchSlop() >> 8);
      long realtime = SystemClock.elapsedRealtimeNanos();
      int offset = (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) + 598;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiServo = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      float minVolume = AudioTrack.getMinVolume();
      char key = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
      int length = 16 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
      long uptime = SystemClock.uptimeMillis();
      int offset = 611 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiServoFocus = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (39536 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
      float complexValue = TypedValue.complexToFloat(0);
      int length = (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 24;
      int offset = 626 - (ViewConfiguration.getPressedStateDuration() >> 16);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiServoFocusAdvanced = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (View.getDefaultSize(0, 0) + 52870);
      int length = 10 - (android.os.Process.myTid() >> 22);
      int offset = TextUtils.getOffsetBefore("", 0) + 650;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiFace = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
      // Two separate packed-position sign tests set the key and the length in this block.
      char key = (char) ((packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1) + 1);
      long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
      int length = 14 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
      int offset = 660 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiJoystick = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
      int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 13;
      int offset = 674 - (ViewConfiguration.getScrollBarSize() >> 8);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiTargets = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (64576 - (ViewConfiguration.getJumpTapTimeout() >> 16));
      int length = View.resolveSizeAndState(0, 0, 0) + 18;
      int offset = 687 - TextUtils.getCapsMode("", 0, 0);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiTargetAiming = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (25207 - (ViewConfiguration.getEdgeSlop() >> 16));
      long threadTime = SystemClock.currentThreadTimeMillis();
      int length = 13 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
      int offset = 705 - (ViewConfiguration.getTouchSlop() >> 8);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiSearch = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      long cpuTime = android.os.Process.getElapsedCpuTime();
      // The key is 1 minus the sign of the CPU time: a positive time gives 0, a zero time gives 1.
      char key = (char) (1 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1));
      int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 23;
      int offset = 717 - Drawable.resolveOpacity(0, 0);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiMultiTargetSearch = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (14227 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
      float friction = ViewConfiguration.getScrollFriction();
      int length = 26 - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1);
      int offset = (KeyEvent.getMaxKeyCode() >> 16) + 740;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiObservationSettings = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (ExpandableListView.getPackedPositionType(0L) + 36441);
      int length = 17 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
      int offset = View.getDefaultSize(0, 0) + 765;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiMeasurement = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
      int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19;
      int offset = 782 - (KeyEvent.getMaxKeyCode() >> 16);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiMeasurePoints = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (TextUtils.getTrimmedLength("") + 51568);
      float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      int length = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 14;
      int offset = 800 - TextUtils.lastIndexOf("", '0');
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiTracking = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (Drawable.resolveOpacity(0, 0) + 6235);
      int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 22;
      int offset = TextUtils.lastIndexOf("", '0', 0) + 816;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiSearchAndMeasure = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 60046);
      // As in the antenna block, the (byte) cast narrows the mask to its low 8 bits with sign
      // extension; here the result is subtracted from 13.
      int length = 13 - (byte) KeyEvent.getModifierMetaStateMask();
      int offset = View.getDefaultSize(0, 0) + 837;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiIdleData = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      char key = (char) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 46765);
      long timeout = ViewConfiguration.getZoomControlsTimeout();
      int length = (timeout < 0L ? -1 : timeout == 0L ? 0 : 1) + 14;
      float complexValue = TypedValue.complexToFloat(0);
      int offset = 851 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiRTKSurvey = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) View.resolveSizeAndState(0, 0, 0);
      int length = 23 - View.MeasureSpec.getSize(0);
      int offset = 866 - (ViewConfiguration.getJumpTapTimeout() >> 16);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiRTKInitialization = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) Color.argb(0, 0, 0, 0);
      int length = Color.blue(0) + 19;
      int offset = 889 - ExpandableListView.getPackedPositionGroup(0L);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiRTXQuickStart = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) ExpandableListView.getPackedPositionType(0L);
      int length = 19 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
      int offset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 908;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiDataLogSurvey = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (TextUtils.indexOf("", '0', 0, 0) + 435);
      int length = KeyEvent.getDeadChar(0, 0) + 19;
      float maxVolume = AudioTrack.getMaxVolume();
      int offset = 928 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiReceiverFiles = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 41940);
      int length = TextUtils.indexOf("", "") + 17;
      long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
      int offset = (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1) + 947;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiPositioning = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (48 - AndroidCharacter.getMirror('0'));
      int length = ExpandableListView.getPackedPositionChild(0L) + 24;
      int offset = 963 - TextUtils.getTrimmedLength("");
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiTiltedMeasurement = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      char key = (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
      int length = 10 - TextUtils.getOffsetAfter("", 0);
      int offset = (ViewConfiguration.getScrollBarSize() >> 8) + 986;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiScan = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
      char key = (char) (42352 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
      int length = (ViewConfiguration.getLongPressTimeout() >> 16) + 12;
      int offset = TextUtils.indexOf("", "", 0) + 996;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiVision = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (5728 - (ViewConfiguration.getTapTimeout() >> 16));
      int length = 16 - (android.os.Process.myTid() >> 22);
      int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 1008;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiNmeaOutput = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (14514 - (ViewConfiguration.getEdgeSlop() >> 16));
      int length = 19 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
      int offset = 1024 - (ViewConfiguration.getLongPressTimeout() >> 16);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiSubscriptions = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (Drawable.resolveOpacity(0, 0) + 18455);
      long realtime = SystemClock.elapsedRealtimeNanos();
      int length = 18 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1);
      int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 1043;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiSessionInfo = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (TextUtils.lastIndexOf("", '0') + 1);
      int length = 17 - (ViewConfiguration.getFadingEdgeLength() >> 16);
      int offset = 1060 - (ViewConfiguration.getTouchSlop() >> 8);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiDiagnostics = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) (53666 - View.MeasureSpec.makeMeasureSpec(0, 0));
      int length = 22 - (ViewConfiguration.getPressedStateDuration() >> 16);
      float maxVolume = AudioTrack.getMaxVolume();
      int offset = 1078 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiTargetIdScanning = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) View.MeasureSpec.getSize(0);
      int length = 24 - (ViewConfiguration.getTouchSlop() >> 8);
      float pointLength = PointF.length(0.0F, 0.0F);
      int offset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1099;
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      IT_SsiInertialNavigation = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    {
      char key = (char) KeyEvent.keyCodeFromString("");
      int length = (ViewConfiguration.getPressedStateDuration() >> 16) + 21;
      int offset = 1122 - TextUtils.indexOf("", '0', 0, 0);
      Object[] result = new Object[1];
      decode(key, length, offset, result);
      // Last constant built, so it takes swigValue 60 and leaves swigNext at 61 until the reset
      // below.
      IT_SsiInstrumentFiles = new SsiInterfaceTypeProxy(((String) result[0]).intern());
    }
    // Index i receives the constant built i-th, which is what lets swigToEnum read values[v]
    // directly for value v.
    values[0] = IT_SsiSensorProperties;
    values[1] = IT_SsiSensorName;
    values[2] = IT_SsiServiceInfo;
    values[3] = IT_SsiInstrumentAccuracies;
    values[4] = IT_SsiInstrumentEdmRange;
    values[5] = IT_SsiPpmCorrectionParameter;
    values[6] = IT_SsiRadioConfigurationTS;
    values[7] = IT_SsiRadioConfigurationGnss;
    values[8] = IT_SsiStartupConfiguration;
    values[9] = IT_SsiWifiConfiguration;
    values[10] = IT_SsiAntenna;
    values[11] = IT_SsiDisplay;
    values[12] = IT_SsiFirmwareUpdate;
    values[13] = IT_SsiAuthentication;
    values[14] = IT_SsiPower;
    values[15] = IT_SsiPressure;
    values[16] = IT_SsiTemperature;
    values[17] = IT_SsiOptionCode;
    values[18] = IT_SsiSatellites;
    values[19] = IT_SsiIdleAngles;
    values[20] = IT_SsiTilt;
    values[21] = IT_SsiTiltCompensator;
    values[22] = IT_SsiCalibration;
    values[23] = IT_SsiElectronicBubble;
    values[24] = IT_SsiCorrectionValues;
    values[25] = IT_SsiStatusLight;
    values[26] = IT_SsiTrackLight;
    values[27] = IT_SsiReticle;
    values[28] = IT_SsiHorizontalAngleAdjustment;
    values[29] = IT_SsiLaserPlummet;
    values[30] = IT_SsiServo;
    values[31] = IT_SsiServoFocus;
    values[32] = IT_SsiServoFocusAdvanced;
    values[33] = IT_SsiFace;
    values[34] = IT_SsiJoystick;
    values[35] = IT_SsiTargets;
    values[36] = IT_SsiTargetAiming;
    values[37] = IT_SsiSearch;
    values[38] = IT_SsiMultiTargetSearch;
    values[39] = IT_SsiObservationSettings;
    values[40] = IT_SsiMeasurement;
    values[41] = IT_SsiMeasurePoints;
    values[42] = IT_SsiTracking;
    values[43] = IT_SsiSearchAndMeasure;
    values[44] = IT_SsiIdleData;
    values[45] = IT_SsiRTKSurvey;
    values[46] = IT_SsiRTKInitialization;
    values[47] = IT_SsiRTXQuickStart;
    values[48] = IT_SsiDataLogSurvey;
    values[49] = IT_SsiReceiverFiles;
    values[50] = IT_SsiPositioning;
    values[51] = IT_SsiTiltedMeasurement;
    values[52] = IT_SsiScan;
    values[53] = IT_SsiVision;
    values[54] = IT_SsiNmeaOutput;
    values[55] = IT_SsiSubscriptions;
    values[56] = IT_SsiSessionInfo;
    values[57] = IT_SsiDiagnostics;
    values[58] = IT_SsiTargetIdScanning;
    values[59] = IT_SsiInertialNavigation;
    values[60] = IT_SsiInstrumentFiles;
    // Published only after every slot is set.
    swigValues = values;
    // Reset after construction, so any later single-argument construction would number from 0
    // again.
    swigNext = 0;
    // As a last initialization step, accessState is advanced from accessCounter modulo 128.
    int step = accessCounter + 47;
    accessState = step % 128;
    if ((step % 2 == 0 ? 62 : 72) != 72) {
      throw null;
    }
  }

  /**
   * Takes the current swigNext as its value and advances the counter; every constant above is
   * built through this constructor, so their values follow declaration order.
   */
  private SsiInterfaceTypeProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * Sets an explicit value and makes numbering continue from swigValue + 1, so a following
   * single-argument construction gets the next number.
   */
  private SsiInterfaceTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies the value of an existing constant, so two names share one value, and numbering
   * continues after it; swigEnum must be non-null or the field read throws.
   */
  private SsiInterfaceTypeProxy(String swigName, SsiInterfaceTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  // Decodes length characters of the encoded table, starting at offset, into a String stored in out[0].
  private static void decode(char key, int length, int offset, Object[] out) {
    // Works in two passes over state.index. The first pass turns each encoded char into a long
    // through two reflected steps, and the second narrows those longs to chars. Any failure leaves
    // both loops and is rethrown with its cause unwrapped.
    try {
      // CipherState carries the running index; in both loops only the reflected stepping call,
      // given this object twice, can move state.index, so each loop ends only once that call has
      // advanced it to length.
      CipherState state = new CipherState();
      // Holds the mixed value for each position until the second pass converts it.
      long[] decoded = new long[length];
      state.index = 0;
      Throwable failure;
      while (true) {
        int position = state.index;
        // Once position reaches length, every slot of decoded is filled and the second pass
        // starts; for length 0 this happens at once and the result is an empty String.
        if ((position < length ? 50 : 85) == 85) {
          char[] chars = new char[length];
          // Rewinds the shared index so that the second pass walks decoded from position 0.
          state.index = 0;
          int step = inputCounter + 91;
          outputCounter = step % 128;
          int parity = step % 2;
          while (true) {
            int charIndex = state.index;
            // Once charIndex reaches length, every char is set and the String is built from the
            // whole array.
            if ((charIndex < length ? 92 : 5) == 5) {
              out[0] = new String(chars);
              return;
            }
            // The narrowing cast keeps the low 16 bits of each mixed long as the output char.
            chars[charIndex] = (char) (int) decoded[charIndex];
            try {
              Object[] args = {state, state};
              // Reflected methods are looked up once and cached under fixed integer ids; later
              // calls, including those from other decode invocations, reuse the cached Method.
              Map methods = ReflectionCache.methodCache;
              Object method = methods.get(483003341);
              if (method == null) {
                // On a cache miss, the owning class comes from ReflectionCache.loadClass with
                // computed arguments, and its method taking two Object parameters is resolved and
                // stored.
                method = ((Class) ReflectionCache.loadClass(6532
                        - (ViewConfiguration.getFadingEdgeLength() >> 16),
                        (char) (32525 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                        (android.os.Process.myPid() >> 22) + 64))
                        .getMethod("", Object.class, Object.class);
                methods.put(483003341, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              // A throwable from lookup or invoke ends this pass; it is rethrown after the outer
              // loop exits.
              failure = thrown;
              break;
            }
          }
          // Reached only when the second pass failed, because the success path returns from inside
          // it.
          break;
        }
        // outputCounter gets (inputCounter + 3) % 128 on every first-pass step.
        int step = inputCounter + 3;
        outputCounter = step % 128;
        int parity = step % 2;
        // Reads the source char for this position; if offset + position passes the table's end,
        // the index error is caught by the outer handler and rethrown unchecked.
        char encoded = encodedChars[offset + position];
        Map methods;
        long value;
        try {
          // The encoded char is boxed as an int for the first reflected step, whose Long result is
          // unboxed into value.
          Object[] args = {(int) encoded};
          methods = ReflectionCache.methodCache;
          Object method = methods.get(880731127);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() >> 16)
                    + 5306, (char) (TextUtils.getTrimmedLength("") + 36836),
                    ExpandableListView.getPackedPositionType(0L) + 65)).getMethod("", int.class);
            methods.put(880731127, method);
          }
          // If the call returns null or something other than a Long, the unboxing or cast throws
          // inside this try and is handled as a failure of this step.
          value = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          failure = thrown;
          break;
        }
        // The mixing step receives value, the current index, cipherKey and the call's key, in that
        // argument order, matching the long, long, long, int signature resolved below.
        long index = state.index;
        long cipherKey = SsiInterfaceTypeProxy.cipherKey;
        long mixed;
        try {
          Object[] args = new Object[4];
          args[3] = (int) key;
          args[2] = cipherKey;
          args[1] = index;
          args[0] = value;
          Object method = methods.get(724185825);
          if (method == null) {
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            Class owner = (Class) ReflectionCache.loadClass(7825
                    - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                    (char) (TextUtils.indexOf("", '0') + 1),
                    65 - (ViewConfiguration.getPressedStateDuration() >> 16));
            // These parameter types must match the argument order exactly, or getMethod will not
            // find the method.
            Class[] parameterTypes = new Class[4];
            Class<Long> longType = long.class;
            parameterTypes[0] = longType;
            parameterTypes[1] = longType;
            parameterTypes[2] = longType;
            parameterTypes[3] = int.class;
            method = owner.getMethod("", parameterTypes);
            methods.put(724185825, method);
          }
          mixed = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          failure = thrown;
          break;
        }
        // Stored at position, which was read before the stepping call, so the call below can move
        // state.index without affecting this slot.
        decoded[position] = mixed;
        try {
          // This call advances state.index before the next iteration, and continue keeps the first
          // pass going.
          Object[] args = {state, state};
          Object method = methods.get(483003341);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(6532 - Gravity.getAbsoluteGravity(0, 0),
                    (char) (32525 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                    View.MeasureSpec.getSize(0) + 64)).getMethod("", Object.class, Object.class);
            methods.put(483003341, method);
          }
          ((Method) method).invoke(null, args);
          continue;
        } catch (Throwable thrown) {
          failure = thrown;
        }
        // Reached only after a failed stepping call, leaving the loop with failure set.
        break;
      }
      // Method.invoke wraps exceptions thrown by the called method in InvocationTargetException,
      // so rethrowing the cause surfaces the original exception.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      // Errors from lookup, argument conversion or casting carry no wrapped cause and are rethrown
      // unchanged.
      throw failure;
    } catch (Throwable thrown) {
      // sneakyThrow lets checked throwables leave this method undeclared, so callers such as the
      // class initializer see the exception unchanged.
      throw sneakyThrow(thrown);
    }
  }

  // Fills the encoded character table and the decoding key.
  static void loadEncodedData() {
    // Called from the class initializer before any decode call, since decode reads both fields set
    // here.
    try {
      // Fixed size of the table that every decode slice indexes into.
      char[] chars = new char[1144];
      // ISO-8859-1 maps each char of the source string to one byte, and the default big-endian
      // char view joins each pair of bytes into one char, so the table needs two source bytes per
      // entry.
      ByteBuffer.wrap(""
              .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1144);
      // Assigned only after the copy succeeds, so a failed load leaves encodedChars unset.
      encodedChars = chars;
      cipherKey = 1078245471877034851L;
    } catch (Throwable thrown) {
      // getBytes with a charset name declares UnsupportedEncodingException; sneakyThrow rethrows
      // it, and any buffer error, without wrapping or declaring them.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Get the enum item for its int value.
   * @param swigValue The value of the enum item.
   * @throws IllegalArgumentException If the given value is not defined.
   */
  public static SsiInterfaceTypeProxy swigToEnum(int swigValue) {
    // Counter bookkeeping: accessState becomes (accessCounter + 73) % 128 before the lookup
    // starts.
    int step = accessCounter + 73;
    int state = step % 128;
    accessState = state;
    int parity = step % 2;
    SsiInterfaceTypeProxy[] values = SsiInterfaceTypeProxy.swigValues;
    // The fast path applies only for 0 <= swigValue < 61; a negative value fails the second test
    // before any indexing, so no ArrayIndexOutOfBoundsException can occur here.
    if ((swigValue < values.length ? 0 : 1) == 0 && swigValue >= 0) {
      state += 101;
      int nextState = accessCounter = state % 128;
      int nextParity = state % 2;
      // Values were assigned in array order, so values[v] normally holds the constant with value
      // v; for example, swigToEnum(5) reads values[5], IT_SsiPpmCorrectionParameter, whose value
      // is 5, and returns it here.
      SsiInterfaceTypeProxy candidate = values[swigValue];
      // The value check guards the direct read; if the slot holds a constant with another value,
      // the linear scan below decides.
      if (candidate.swigValue == swigValue) {
        int finalStep = nextState + 1;
        accessState = finalStep % 128;
        int finalParity = finalStep % 2;
        return candidate;
      }
    }
    // The linear scan returns the first constant whose value matches, which matters only if two
    // constants share a value.
    for(int i=0; i<swigValues.length; i++) {
      if (swigValues[i].swigValue == swigValue) {
        int foundStep = accessState + 117;
        accessCounter = foundStep % 128;
        int foundParity = foundStep % 2;
        return swigValues[i];
      }
    }
    // No constant matched, as for swigToEnum(61) or swigToEnum(-1); the message is built from a
    // decoded prefix, the class, a decoded suffix and the requested value.
    StringBuilder builder = new StringBuilder();
    char prefixKey = (char) (44838 - View.MeasureSpec.getSize(0));
    int prefixLength = ExpandableListView.getPackedPositionType(0L) + 8;
    int prefixOffset = KeyEvent.getDeadChar(0, 0);
    Object[] prefix = new Object[1];
    // Both parts of the message come from decode, so this error path also relies on
    // loadEncodedData having run.
    decode(prefixKey, prefixLength, prefixOffset, prefix);
    StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(SsiInterfaceTypeProxy.class);
    char suffixKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
    long cpuTime = android.os.Process.getElapsedCpuTime();
    int suffixLength = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 11;
    int suffixOffset = 7 - TextUtils.lastIndexOf("", '0');
    Object[] suffix = new Object[1];
    decode(suffixKey, suffixLength, suffixOffset, suffix);
    String message = withClass.append(((String) suffix[0]).intern()).append(swigValue).toString();
    // Thrown for any value that no constant holds, as the method's Javadoc states.
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns the int value fixed at construction; accessState and accessCounter are advanced around
   * the read without affecting the result.
   */
  public final int swigValue() {
    int step = accessCounter + 101;
    int state = accessState = step % 128;
    int parity = step % 2;
    int value = this.swigValue;
    int nextStep = state + 101;
    accessCounter = nextStep % 128;
    int nextParity = nextStep % 2;
    return value;
  }

  /**
   * Returns the interned name that decode produced for this constant; the counters are advanced as
   * in swigValue without affecting the result.
   */
  @Override
  public final String toString() {
    int step = accessState + 3;
    int state = accessCounter = step % 128;
    int parity = step % 2;
    String name = this.swigName;
    int nextStep = state + 23;
    accessState = nextStep % 128;
    int nextParity = nextStep % 2;
    return name;
  }

  /**
   * The cast to T is unchecked and erased, so the throw passes on the original throwable of any
   * type. The RuntimeException return type lets callers write throw sneakyThrow(x) to satisfy flow
   * analysis, although the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
