/*
 * Holds the descriptive values of one sensor and builds typed property objects from them when
 * asked. `setValues` stores the name, firmware, model, serial number and channel count, and the
 * constructor reads a firmware expiry time, but only when the sensor reports itself licensed.
 * `getProperty` first calls `ensureInitialized` on the sensor and then asks `getPropertyInstance`
 * for an object. That method matches the requested interface to one stored value, loads the
 * concrete class's constructor through `ReflectionCache` (caching it by an integer id) and creates
 * the instance. A missing value, or a property whose value is null, is returned as null. The
 * static counters and key are shared by every instance.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.sensorproperties;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;

import welvavex.jssi.driver.androidservice.catalyst.BlueBottleSensor;
import welvavex.jssi.drivercommon.interfaces.sensorproperties.SsiSensorPropertiesBase;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.sensorproperties.IIsCatalystReceiverProperty;
import welvavex.jssi.interfaces.gnss.sensorproperties.ISensorNumberOfChannelsProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorFirmwareExpireDateProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorFirmwareProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorLicensedProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorModelProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorNameProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorSerialNumberProperty;
import welvavex.jssi.interfaces.sensorproperties.IValuedSensorProperty;
import welvavex.jssi.internal.DecodeCursor;

public class SsiSensorProperties extends SsiSensorPropertiesBase {
   /**
    * `sequenceA` and `sequenceB` are counters kept in the range 0 to 127, and only
    * `decodeLookupString` steps them. Being static, they are shared by all instances and threads.
    */
   private static int sequenceA;
   private static int sequenceB = 1;
   /**
    * `stateA` and `stateB` are counters kept in the range 0 to 127. They are stepped by
    * `getInterfaceType`, `getProperty` and `setValues`, and their values never change what those
    * methods return apart from the branch in `getInterfaceType`.
    */
   private static int stateA;
   private static int stateB = 1;
   /**
    * `key` is XORed with a fixed constant to prepare the decode buffer in `decodeLookupString`,
    * and is also passed unchanged to each per-character call there.
    */
   private static long key = -1058449719868415520L;
   /**
    * Owns no sensor state itself; the licence flag is read from this sensor both at construction
    * and on every licensed-property request.
    */
   private final BlueBottleSensor sensor;
   private String name;
   private String model;
   private String serialNumber;
   private String firmware;
   /**
    * The firmware expiry in seconds, where zero or less means there is no expiry date. Only the
    * constructor sets it, so an unlicensed sensor never yields an expire-date property.
    */
   private double firmwareExpireSeconds = (double)0.0F;
   /**
    * Zero or less means the channel-count property is reported as absent.
    */
   private int numberOfChannels = 0;

   public SsiSensorProperties(BlueBottleSensor sensor) {
      this.sensor = sensor;
      if (sensor.isLicensed()) {
         // The dispatch result is unboxed, so it must be a non-null `Double`; any other result
         // makes construction fail.
         this.firmwareExpireSeconds = ((Double)BlueBottleSensor.dispatch(new Object[]{sensor}, 1237456020, -1237456011, System.identityHashCode(sensor))).doubleValue();
      }

   }

   // Property classes are resolved reflectively; their constructors are cached by id.
   private ISensorProperty getPropertyInstance(Class<?> propertyType) {
      // Every branch either returns early or records the failure from `newInstance`, so control
      // reaches the rethrow below only after a reflective failure. Any throwable, checked or not,
      // leaves the method through `rethrow` without being wrapped.
      try {
         Throwable failure;
         // The checks run in this fixed order, so a requested type that extends several property
         // interfaces gets the first match, with firmware tested first.
         if (ISensorFirmwareProperty.class.isAssignableFrom(propertyType)) {
            String theFirmware = this.firmware;
            // Firmware, model and serial number have no fallback: while `setValues` has not
            // supplied them, they come back as null.
            if (theFirmware == null) {
               return null;
            }
            try {
               Object[] args = {theFirmware};
               Map cache = ReflectionCache.methodCache;
               // The constructor is resolved once per cache id and reused afterwards, so the
               // `loadClass` arguments below are evaluated only on the first request. Each branch
               // uses its own id.
               Object constructor = cache.get(-1414406143);
               if (constructor == null) {
                  int classId = 74 - TextUtils.getOffsetBefore("", 0);
                  long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                  long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                  constructor = ((Class)ReflectionCache.loadClass(classId, (char)((zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)) + 48828), 345 - (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)))).getDeclaredConstructor(String.class);
                  cache.put(-1414406143, constructor);
               }
               // `newInstance` wraps a throwing constructor in an `InvocationTargetException`. The
               // catch stores it so the shared code after the branches can unwrap it.
               return (ISensorProperty)((Constructor)constructor).newInstance(args);
            } catch (Throwable ex) {
               failure = ex;
            }
         } else if (ISensorNameProperty.class.isAssignableFrom(propertyType)) {
            String theName = this.name;
            // Unlike the other text fields, a missing name is not reported as absent. A fallback
            // string is decoded into `decoded[0]` and used instead.
            if (theName == null) {
               int seed = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1;
               Object[] decoded = new Object[1];
               decodeLookupString("", seed, decoded);
               // The decoded string is interned, so repeated fallbacks share one `String`
               // instance.
               theName = ((String)decoded[0]).intern();
            }

            try {
               Object[] args = {theName};
               Map cache = ReflectionCache.methodCache;
               Object constructor = cache.get(-578974293);
               if (constructor == null) {
                  long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                  constructor = ((Class)ReflectionCache.loadClass((elapsedRealtimeNanos < 0L ? -1 : (elapsedRealtimeNanos == 0L ? 0 : 1)) - 1, (char)(44769 - Color.blue(0)), Color.rgb(0, 0, 0) + 16777302)).getDeclaredConstructor(String.class);
                  cache.put(-578974293, constructor);
               }
               return (ISensorProperty)((Constructor)constructor).newInstance(args);
            } catch (Throwable ex) {
               failure = ex;
            }
         } else if (ISensorModelProperty.class.isAssignableFrom(propertyType)) {
            String theModel = this.model;
            if (theModel == null) {
               return null;
            }
            try {
               Object[] args = {theModel};
               Map cache = ReflectionCache.methodCache;
               Object constructor = cache.get(-1054757044);
               if (constructor == null) {
                  constructor = ((Class)ReflectionCache.loadClass(112 - (ViewConfiguration.getWindowTouchSlop() >> 8), (char)Color.red(0), (ViewConfiguration.getScrollBarSize() >> 8) + 579)).getDeclaredConstructor(String.class);
                  cache.put(-1054757044, constructor);
               }
               return (ISensorProperty)((Constructor)constructor).newInstance(args);
            } catch (Throwable ex) {
               failure = ex;
            }
         } else if (ISensorSerialNumberProperty.class.isAssignableFrom(propertyType)) {
            String theSerialNumber = this.serialNumber;
            if (theSerialNumber == null) {
               return null;
            }
            try {
               Object[] args = {theSerialNumber};
               Map cache = ReflectionCache.methodCache;
               Object constructor = cache.get(-1788499947);
               if (constructor == null) {
                  constructor = ((Class)ReflectionCache.loadClass(166 - View.resolveSize(0, 0), (char)KeyEvent.getDeadChar(0, 0), 76 - (ViewConfiguration.getJumpTapTimeout() >> 16))).getDeclaredConstructor(String.class);
                  cache.put(-1788499947, constructor);
               }
               return (ISensorProperty)((Constructor)constructor).newInstance(args);
            } catch (Throwable ex) {
               failure = ex;
            }
         } else if (ISensorNumberOfChannelsProperty.class.isAssignableFrom(propertyType)) {
            int channels = this.numberOfChannels;
            // Both zero and negative counts count as unknown. For example, `setValues(..., 0)`
            // makes this branch return null.
            if (channels <= 0) {
               return null;
            }
            try {
               Object[] args = {channels};
               Map cache = ReflectionCache.methodCache;
               Object constructor = cache.get(1700677498);
               if (constructor == null) {
                  int classId = (android.os.Process.myTid() >> 22) + 40;
                  float complexToFloat = TypedValue.complexToFloat(0);
                  constructor = ((Class)ReflectionCache.loadClass(classId, (char)(complexToFloat > 0.0F ? 1 : (complexToFloat == 0.0F ? 0 : -1)), (android.os.Process.getThreadPriority(0) + 20 >> 6) + 39)).getDeclaredConstructor(int.class);
                  cache.put(1700677498, constructor);
               }
               return (ISensorProperty)((Constructor)constructor).newInstance(args);
            } catch (Throwable ex) {
               failure = ex;
            }
         } else if (ISensorFirmwareExpireDateProperty.class.isAssignableFrom(propertyType)) {
            if (this.firmwareExpireSeconds <= (double)0.0F) {
               return null;
            }
            // The seconds are scaled to milliseconds for `Date` and truncated. For example,
            // 1500000000.5 seconds gives `new Date(1500000000500L)`.
            Date expiredate = new Date((long)(this.firmwareExpireSeconds * (double)1000.0F));
            try {
               Object[] args = {expiredate};
               Map cache = ReflectionCache.methodCache;
               Object constructor = cache.get(2109583946);
               if (constructor == null) {
                  float scrollFriction = ViewConfiguration.getScrollFriction();
                  constructor = ((Class)ReflectionCache.loadClass(77 - (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)), (char)(TextUtils.lastIndexOf("", '0', 0) + 11504), 269 - (ViewConfiguration.getTapTimeout() >> 16))).getDeclaredConstructor(Date.class);
                  cache.put(2109583946, constructor);
               }
               return (ISensorProperty)((Constructor)constructor).newInstance(args);
            } catch (Throwable ex) {
               failure = ex;
            }
         } else if (IIsCatalystReceiverProperty.class.isAssignableFrom(propertyType)) {
            // This branch always reports `TRUE`, whatever the sensor's state.
            Boolean isCatalyst = Boolean.TRUE;
            try {
               Object[] args = {isCatalyst};
               Map cache = ReflectionCache.methodCache;
               Object constructor = cache.get(-246706449);
               if (constructor == null) {
                  constructor = ((Class)ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 40, (char)(Color.red(0) + 16926), KeyEvent.keyCodeFromString(""))).getDeclaredConstructor(Boolean.class);
                  cache.put(-246706449, constructor);
               }
               return (ISensorProperty)((Constructor)constructor).newInstance(args);
            } catch (Throwable ex) {
               failure = ex;
            }
         } else if (ISensorLicensedProperty.class.isAssignableFrom(propertyType)) {
            // The flag is read from the sensor on each call, so it can differ from the value that
            // decided the expiry read in the constructor.
            Boolean licensed = this.sensor.isLicensed();
            try {
               Object[] args = {licensed};
               Map cache = ReflectionCache.methodCache;
               Object constructor = cache.get(-1280540771);
               if (constructor == null) {
                  constructor = ((Class)ReflectionCache.loadClass(88 - (ViewConfiguration.getEdgeSlop() >> 16), (char)(55993 - (ViewConfiguration.getScrollBarSize() >> 8)), (ViewConfiguration.getPressedStateDuration() >> 16) + 491)).getDeclaredConstructor(Boolean.class);
                  cache.put(-1280540771, constructor);
               }
               return (ISensorProperty)((Constructor)constructor).newInstance(args);
            } catch (Throwable ex) {
               failure = ex;
            }
         } else {
            // A type matching none of the checked interfaces yields null, not an exception.
            return null;
         }

         // Unwrapping the cause makes callers see the constructor's own exception rather than the
         // reflection wrapper. The wrapper itself is thrown only when it has no cause.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         } else {
            throw failure;
         }
      } catch (Throwable thrown) {
         // The returned `RuntimeException` is never produced, because `rethrow` always throws. The
         // `throw` keyword only tells the compiler that control ends here.
         throw rethrow(thrown);
      }
   }

   @Override
   public SsiInterfaceType getInterfaceType() {
      // The counter moves `stateA` by 117 into `stateB` modulo 128. For example, a `stateA` of 10
      // gives 127, which is odd and so takes the branch returning `SsiSensorProperties`.
      int counter = stateA + 117;
      stateB = counter % 128;
      if (counter % 2 == 0) {
         SsiInterfaceType pressureType = SsiInterfaceType.SsiPressure;
         throw null;
      } else {
         return SsiInterfaceType.SsiSensorProperties;
      }
   }

   @Override
   public <TSensorProperty extends ISensorProperty> TSensorProperty getProperty(Class<TSensorProperty> propertyType) {
      // Initialization runs before the lookup, so the property is built from whatever values the
      // sensor has set by then.
      this.sensor.ensureInitialized();
      ISensorProperty property = this.getPropertyInstance(propertyType);
      // A property without a value is reported as absent.
      if (property != null && ((IValuedSensorProperty)property).getValue() == null) {
         // These steps only advance the shared counters, in the range 0 to 127. The method returns
         // null whatever their values are.
         int counter = stateB + 93;
         int next = stateA = counter % 128;
         int parity = counter % 2;
         int nextCounter = next + 115;
         stateB = nextCounter % 128;
         int nextParity = nextCounter % 2;
         return null;
      }

      // Any non-null instance must implement `IValuedSensorProperty`, or the cast in the check
      // above throws. `cast(null)` returns null, so absent properties pass through here unchanged.
      return propertyType.cast(property);
   }

   /**
    * Delegates to a static method resolved by reflection, which takes two `int` arguments. The
    * `Method` is cached under its own id, so the lookup runs only once.
    */
   public static char charFromInts(int first, int second) {
      try {
         try {
            Object[] args = new Object[2];
            args[1] = second;
            args[0] = first;
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(-1639993195);
            if (method == null) {
               Class type = (Class)ReflectionCache.loadClass(7890 - ExpandableListView.getPackedPositionType(0L), (char)(ViewConfiguration.getLongPressTimeout() >> 16), 65 - View.resolveSizeAndState(0, 0, 0));
               method = type.getMethod("", int.class, int.class);
               cache.put(-1639993195, method);
            }
            // The boxed result is unboxed to `char`, so a null return from the target method would
            // throw here.
            return (Character)((Method)method).invoke(null, args);
         } catch (Throwable ex) {
            // As in `getPropertyInstance`, the cause of an invocation wrapper is thrown in its
            // place, so callers see the target's own exception.
            Throwable cause = ex.getCause();
            if (cause != null) {
               throw cause;
            }
            throw ex;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Decodes an encoded string; the result is stored in result[0].
   private static void decodeLookupString(String encoded, int seed, Object[] result) {
      try {
         // These counter steps touch only `sequenceA` and `sequenceB`; the decoded result does not
         // depend on them.
         int counter = sequenceB + 73;
         sequenceA = counter % 128;
         int parity = counter % 2;
         char[] chars = encoded != null ? encoded.toCharArray() : null;
         DecodeCursor cursor = new DecodeCursor();
         // The prepared buffer holds four leading characters ahead of the encoded text. Those four
         // act as a header and are not part of the returned string.
         char[] buffer = DecodeCursor.prepareBuffer(key ^ 0x9b272eb4b192eaf7L, chars, seed);
         // Decoding starts just past the header, and `offset` counts from zero at that point.
         cursor.position = 4;
         Throwable failure;
         while (true) {
            int index = cursor.position;
            // The loop ends when the cursor reaches the buffer end. For example, a ten-character
            // buffer yields a six-character string copied from index 4.
            if (index >= buffer.length) {
               result[0] = new String(buffer, 4, buffer.length - 4);
               return;
            }
            int loopCounter = sequenceA + 23;
            sequenceB = loopCounter % 128;
            int loopParity = loopCounter % 2;
            int offset = cursor.offset = index - 4;
            // Each character is XORed with one of the four header characters in turn. For example,
            // index 9 mixes with `buffer[1]`, and its offset is 5.
            long mixed = buffer[index] ^ buffer[index % 4];
            long offsetValue = offset;
            long currentKey = key;
            Map cache;
            char decoded;
            try {
               Object[] args = new Object[3];
               args[2] = currentKey;
               args[1] = offsetValue;
               args[0] = mixed;
               cache = ReflectionCache.methodCache;
               Object method = cache.get(-906446429);
               if (method == null) {
                  Class type = (Class)ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() >> 16) + 1030, (char)TextUtils.indexOf("", ""), Color.blue(0) + 77);
                  method = type.getMethod("", long.class, long.class, long.class);
                  cache.put(-906446429, method);
               }
               // The reflective call turns the mixed value, offset and key into the final
               // character, which is unboxed from `Character`.
               decoded = (Character)((Method)method).invoke(null, args);
            } catch (Throwable ex) {
               failure = ex;
               break;
            }
            // The decoded character overwrites the encoded one in place, so the final `String` is
            // built directly from this buffer.
            buffer[index] = decoded;
            try {
               // Advances the cursor to the next character.
               Object[] args = {cursor, cursor};
               Object method = cache.get(669862682);
               if (method == null) {
                  float length = PointF.length(0.0F, 0.0F);
                  method = ((Class)ReflectionCache.loadClass(8994 - (length > 0.0F ? 1 : (length == 0.0F ? 0 : -1)), (char)ExpandableListView.getPackedPositionGroup(0L), 66 - View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod("", Object.class, Object.class);
                  cache.put(669862682, method);
               }
               ((Method)method).invoke(null, args);
               // Only the reflective advance call moves `cursor.position`. The loop therefore
               // depends on that call to make progress toward the buffer end.
               continue;
            } catch (Throwable ex) {
               failure = ex;
            }
            break;
         }

         // This is reached only after a reflective failure breaks the loop. The wrapped cause, if
         // present, is thrown in place of the wrapper.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }
         throw failure;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Because of erasure, the cast to `T` is not checked at run time. This lets a checked exception
    * leave a method that declares none. The declared return type lets callers write `throw
    * rethrow(...)`.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   /**
    * Overwrites all five values together and stores nulls as given. Properties requested afterward
    * reflect the new values, since `getPropertyInstance` reads these fields on every call.
    */
   public final void setValues(String name, String firmware, String model, String serialNumber, int numberOfChannels) {
      int state = stateA;
      int counter = state + 83;
      stateB = counter % 128;
      int parity = counter % 2;
      this.name = name;
      this.firmware = firmware;
      this.model = model;
      this.serialNumber = serialNumber;
      this.numberOfChannels = numberOfChannels;
      int nextCounter = state + 113;
      stateB = nextCounter % 128;
      int nextParity = nextCounter % 2;
   }
}
