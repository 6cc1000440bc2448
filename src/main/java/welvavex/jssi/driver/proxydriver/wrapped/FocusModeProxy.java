/*
 * Defines a closed set of four focus-mode constants, each pairing a name string with an integer
 * value, in the style of a SWIG type-safe enum. The static initializer first fills the decode
 * table, then builds each constant's name with decodeString and creates the constant through the
 * one-argument constructor, which numbers constants from swigNext in creation order. swigToEnum
 * maps an integer back to a constant through the swigValues array, and decodeString also supplies
 * the text of its error message. decodeString resolves its helper methods by reflection once and
 * keeps them in ReflectionCache.methodCache for later calls.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import welvavex.jssi.internal.DecodeCursor;

public final class FocusModeProxy {
  /**
   * Name returned by toString, set once by a constructor.
   */
  private final String swigName;
  /**
   * For the four constants this equals their index in swigValues, which is what the fast path of
   * swigToEnum relies on.
   */
  private final int swigValue;
  private static int sequence = 1;
  /**
   * Source characters for decodeString, read at offset plus index; initData must set this and key
   * before any decode, which is why the static block calls it first.
   */
  private static char[] data;
  private static long key;
  private static int decodeStep = 1;
  private static int decodeCounter;
  private static int counter = 0;
  
  // Fills the table and key used by decodeString.
  static void initData() {
    data = new char[]{};
    key = -464796349604896762L;
  }
  
  /**
   * Returns the integer that swigToEnum maps back to this constant.
   */
  public final int swigValue() {
    int i = counter + 121;
    sequence = i % 128;
    if (!((i % 2 == 0) ? false : true)) {
      int i2 = 37 / 0;
      return swigValue;
    }
    return swigValue;
  }
  
  @Override
  public final String toString() {
    int i = counter + 5;
    sequence = i % 128;
    // The name is the interned string decoded in the static initializer.
    String str2 = swigName;
    int i3 = counter + 83;
    sequence = i3 % 128;
    int i4 = i3 % 2;
    return str2;
  }
  
  /**
   * Looks up the constant whose swigValue equals the argument, trying a direct index first and
   * then a scan, and throws IllegalArgumentException when none matches.
   */
  public static FocusModeProxy swigToEnum(int swigValue) {
    FocusModeProxy[] swigValues = FocusModeProxy.swigValues;
    // Fast path: for an in-range, non-negative value whose element carries that same value, no
    // scan is needed; swigToEnum(2) reads swigValues[2], FM_Overview with value 2, and returns it
    // at once.
    if (swigValue < swigValues.length) {
      int current = counter;
      int i = current + 113;
      sequence = i % 128;
      if (swigValue >= 0) {
        int i1 = current + 117;
        sequence = i1 % 128;
        FocusModeProxy proxy = swigValues[swigValue];
        if (proxy.swigValue == swigValue) {
          current += 5;
          sequence = current % 128;
          return proxy;
        }
      }
    }
    // Fallback linear scan returns the first constant with a matching value; a negative value or
    // one of 4 or more matches nothing and falls through to the exception.
    int i3 = 0;
    while (true) {
      FocusModeProxy[] swigValues2 = swigValues;
      if (!(i3 < swigValues2.length)) {
        break;
      }
      if (swigValues2[i3].swigValue == swigValue) {
        return swigValues2[i3];
      }
      i3++;
    }
    // The message is made of one decoded string, then the class, then a second decoded string,
    // then the rejected value.
    StringBuilder builder = new StringBuilder();
    char c = (char)(ViewConfiguration.getEdgeSlop() >> 16);
    int maxKeyCode = (KeyEvent.getMaxKeyCode() >> 16) + 8;
    int resolveOpacity = Drawable.resolveOpacity(0, 0);
    Object[] os = new Object[1];
    decodeString(c, maxKeyCode, resolveOpacity, os);
    StringBuilder append = builder.append(((String) os[0]).intern()).append(FocusModeProxy.class);
    char c2 = (char)(35543 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
    float maxVolume = AudioTrack.getMaxVolume();
    int i7 = (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)) + 11;
    int myTid = 8 - (android.os.Process.myTid() >> 22);
    Object[] os2 = new Object[1];
    decodeString(c2, i7, myTid, os2);
    String message = append.append(((String) os2[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }
  

  
  // Builds a string of the given length from data, starting at offset, through reflectively resolved helpers.
  private static void decodeString(char seed, int length, int offset, Object[] outputArray) {
    try {
      // The cursor's index is the loop position for both passes below.
      DecodeCursor helperInstance = new DecodeCursor();
      // Holds one transformed value per output character.
      long[] longs = new long[length];
      try {
        helperInstance.index = 0;
        while (helperInstance.index < length) {
          int i = decodeStep + 105;
          decodeCounter = i % 128;
          // Requires offset plus length to be at most data.length, otherwise an
          // ArrayIndexOutOfBoundsException reaches the catch below and is rethrown unchanged, as
          // it has no cause.
          char cCh = data[helperInstance.index + offset];
          Object[] objArr = {Integer.valueOf(cCh)};
          // Each helper is resolved once under its integer key and reused from the cache on later
          // calls.
          Object charValueMethod = ReflectionCache.methodCache.get(880731127);
          if (charValueMethod == null) {
            charValueMethod = ((Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') + 5258, (char) (36835 - ImageFormat.getBitsPerPixel(0)), Long.compare(SystemClock.elapsedRealtimeNanos(), 0L) + 64)).getMethod("", Integer.TYPE);
            ReflectionCache.methodCache.put(880731127, charValueMethod);
          }
          // The first helper is static, hence the null receiver, and turns the character code into
          // a long.
          long jLongValue = ((Long) ((Method) charValueMethod).invoke(null, objArr)).longValue();
          objArr = new Object[]{Long.valueOf(jLongValue), Long.valueOf(helperInstance.index), Long.valueOf(key), Integer.valueOf(seed)};
          Object transformMethod = ReflectionCache.methodCache.get(724185825);
          if (transformMethod == null) {
            transformMethod = ((Class) ReflectionCache.loadClass(7825 - TextUtils.indexOf("", "", 0, 0), (char) (ViewConfiguration.getScrollBarSize() >> 8), View.MeasureSpec.getMode(0) + 65)).getMethod("", Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE);
            ReflectionCache.methodCache.put(724185825, transformMethod);
          }
          // The second helper receives that long with the current position, the class key and the
          // caller's seed; its result is stored at the current index.
          longs[helperInstance.index] = ((Long) ((Method) transformMethod).invoke(null, objArr)).longValue();
          Object[] objArr2 = {helperInstance, helperInstance};
          // The advance helper receives the cursor twice; nothing else in this loop changes
          // helperInstance.index, so the loop ends only through that call.
          Object advanceMethod = ReflectionCache.methodCache.get(483003341);
          if (advanceMethod == null) {
            advanceMethod = ((Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') + 6484, (char) (View.MeasureSpec.getMode(0) + 32525), Color.argb(0, 0, 0, 0) + 64)).getMethod("", Object.class, Object.class);
            ReflectionCache.methodCache.put(483003341, advanceMethod);
          }
          ((Method) advanceMethod).invoke(null, objArr2);
        }
        char[] cArr = new char[length];
        // The first pass left the index at length, so it is reset before the second pass.
        helperInstance.index = 0;
        while (helperInstance.index < length) {
          int i2 = decodeStep;
          int i3 = i2 + 41;
          decodeCounter = i3 % 128;
          if (!(i3 % 2 == 0)) {
            cArr[helperInstance.index] = (char) longs[helperInstance.index];
            Object[] objArr4 = {helperInstance, helperInstance};
            Object advanceMethod = ReflectionCache.methodCache.get(483003341);
            if (advanceMethod == null) {
              advanceMethod = ((Class) ReflectionCache.loadClass(6533 - Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L), (char) (32525 - (ViewConfiguration.getTouchSlop() >> 8)), 64 - ExpandableListView.getPackedPositionType(0L))).getMethod("", Object.class, Object.class);
              ReflectionCache.methodCache.put(483003341, advanceMethod);
            }
            ((Method) advanceMethod).invoke(null, objArr4);
            throw null;
          } else {
            // The narrowing cast keeps only the low 16 bits of each stored long.
            cArr[helperInstance.index] = (char) longs[helperInstance.index];
            Object[] objArr5 = {helperInstance, helperInstance};
            Object advanceMethod = ReflectionCache.methodCache.get(483003341);
            if (advanceMethod == null) {
              advanceMethod = ((Class) ReflectionCache.loadClass(6532 - Color.argb(0, 0, 0, 0), (char) (32526 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L)), 64 - TextUtils.getOffsetBefore("", 0))).getMethod("", Object.class, Object.class);
              ReflectionCache.methodCache.put(483003341, advanceMethod);
            }
            ((Method) advanceMethod).invoke(null, objArr5);
          }
        }
        // The result is handed back through the first slot of the caller's array; every caller
        // here passes a one-element array and interns the string.
        outputArray[0] = new String(cArr);
      } catch (Throwable th) {
        // Method.invoke wraps a helper's exception in InvocationTargetException, so unwrapping
        // rethrows the helper's own exception; a throwable with no cause is rethrown as is.
        Throwable cause = th.getCause();
        if (cause != null) {
          throw cause;
        }
        throw th;
      }
    } catch (Throwable undeclared) {
      // Lets checked throwables leave this method without a throws clause.
      throw rethrow(undeclared);
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so any throwable passes through it; the declared
    // return type lets callers write throw rethrow(x) although this line never returns.
    throw (T) thrown;
  }
  
  private FocusModeProxy(String name, FocusModeProxy swigEnum) {
    this.swigName = name;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }
  
  public static final FocusModeProxy FM_Manual;
  public static final FocusModeProxy FM_Automatic;
  public static final FocusModeProxy FM_Overview;
  public static final FocusModeProxy FM_Detail;
  
  static {
    // Must run before the first decodeString call, since decoding reads data and key.
    initData();
    char maxBatchSize = (char)(65297 - (android.os.Process.getThreadPriority(0)+20 >> 6));
    int repCount2 = Color.alpha(0) +9;
    int elapsedCpuTime2 = 21 - (SystemClock.currentThreadTimeMillis() > (-1L) ? 1 : (SystemClock.currentThreadTimeMillis() == (-1L) ? 0 : -1));
    Object[] copyOf2 = new Object[1];
    decodeString(maxBatchSize, repCount2, elapsedCpuTime2, copyOf2);
    // The constructor takes swigNext, still 0 here, so FM_Manual gets 0, FM_Automatic 1,
    // FM_Overview 2 and FM_Detail 3.
    FM_Manual = new FocusModeProxy(((String) copyOf2[0]).intern());
    char packedPositionChild = (char)(-1 - ExpandableListView.getPackedPositionChild(0));
    int packedPositionChildPosition = 11 - (ExpandableListView.getPackedPositionForChild(0, 0) > 0 ? 1 : (ExpandableListView.getPackedPositionForChild(0, 0) == 0 ? 0 : -1));
    int convertQuartSecToDecDegrees = (int)(29 - (CdmaCellLocation.convertQuartSecToDecDegrees(0) > 0.0 ? 1 : (CdmaCellLocation.convertQuartSecToDecDegrees(0) == 0.0 ? 0 : -1)));
    Object[] copyOf3 = new Object[1];
    decodeString(packedPositionChild, packedPositionChildPosition, convertQuartSecToDecDegrees, copyOf3);
    FM_Automatic = new FocusModeProxy(((String) copyOf3[0]).intern());
    char mode = (char)View.MeasureSpec.getSize(0);
    int looperThreadId = 12 + ImageFormat.getBitsPerPixel(0);
    int blue = 41 + Color.blue(0);
    Object[] copyOf4 = new Object[1];
    decodeString(mode, looperThreadId, blue, copyOf4);
    FM_Overview = new FocusModeProxy(((String) copyOf4[0]).intern());
    char maximumDrawingCacheSize = (char)(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
    int myPid = 9 - (android.os.Process.myPid() >> 22);
    int globalActionKeyTimeout = (int)(53 - (ViewConfiguration.getGlobalActionKeyTimeout() > 0 ? 1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0L ? 0 : -1)));
    Object[] copyOf = new Object[1];
    decodeString(maximumDrawingCacheSize, myPid, globalActionKeyTimeout, copyOf);
    FM_Detail = new FocusModeProxy(((String) copyOf[0]).intern());
    // The order matches the values, so each constant sits at the index equal to its swigValue.
    swigValues = new FocusModeProxy[] { FM_Manual, FM_Automatic, FM_Overview, FM_Detail };
    // Returns the counter to 0 once all four constants hold their values.
    swigNext = 0;
    int i = counter + 87;
    sequence = i % 128;
    if (i % 2 == 0) {
      int i2 = 64 / 0;
    }
  }

  /**
   * The post-increment gives the current counter and then advances it: with swigNext at 2 the new
   * constant gets 2 and swigNext becomes 3.
   */
  private FocusModeProxy(String swigEnumName) {
    this.swigName = swigEnumName;
    this.swigValue = swigNext++;
  }

  private FocusModeProxy(String swigEnumName, int swigEnumValue) {
    this.swigName = swigEnumName;
    this.swigValue = swigEnumValue;
    swigNext = this.swigValue + 1;
  }

  /**
   * Declared after the static block but without an initializer, so the array the block assigns is
   * not overwritten when class initialization reaches this declaration.
   */
  private static FocusModeProxy[] swigValues;
  /**
   * Same rule as swigValues: with no initializer, it keeps whatever value the static block leaves.
   */
  private static int swigNext;
}
