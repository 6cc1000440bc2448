/*
 * Implements ISsiPower on top of the ISsiPowerProxy held by SsiInterfaceBase, turning proxy
 * power-source objects and enums into the public types. toPowerSource does this conversion for
 * getCurrentPowerSource, getPowerSources and ListenerAdapter. It dispatches on the proxy's
 * PowerSourceTypeProxy, maps battery and external-power states through static MappingTable
 * instances built in the static initializer, and creates results through constructors looked up
 * reflectively and cached in ReflectionCache.methodCache. The begin methods wrap the synchronous
 * getters in an AsyncTask. Listener registration goes through a ListenerBridge, which reaches the
 * proxy through interfaceProxyForAdd and interfaceProxyForRemove.
 */
package welvavex.jssi.driver.proxydriver.interfaces.power;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.BatteryChargingStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.BatteryStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ExternalPowerStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IBatteryProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ICurrentPowerSourceChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IExternalPowerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IPowerSourceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IPowerSourceVector;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiPowerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.PowerSourceTypeProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.power.BatteryChargingState;
import welvavex.jssi.interfaces.power.BatteryState;
import welvavex.jssi.interfaces.power.ExternalPowerState;
import welvavex.jssi.interfaces.power.ICurrentPowerSourceChangedListener;
import welvavex.jssi.interfaces.power.IPowerSource;
import welvavex.jssi.interfaces.power.ISsiPower;
import welvavex.jssi.interfaces.power.PowerSourceType;
import welvavex.jssi.internal.DecoderState;

public class SsiPower extends SsiInterfaceBase<ISsiPowerProxy> implements ISsiPower {
   private static int decodeCounter;
   private static int decodeState = 1;
   static int callCounter;
   /**
    * Set by initDecodeKey in the static initializer and XORed with a fixed constant each time
    * decodeString uses it.
    */
   private static long decodeKey;
   /**
    * These tables go from proxy enums back to public enums through mapValueToKey in toPowerSource.
    */
   private static MappingTable<BatteryState, BatteryStateProxy> batteryStateMap;
   private static MappingTable<BatteryChargingState, BatteryChargingStateProxy> batteryChargingMap;
   private static MappingTable<ExternalPowerState, ExternalPowerStateProxy> externalPowerMap;
   static int callState;
   /**
    * Built per instance with this, so the bridge can reach this instance's proxy when it attaches
    * or detaches adapters.
    */
   private ListenerProxyMap<ICurrentPowerSourceChangedListener, ICurrentPowerSourceChangedListenerProxy> listenerBridge = new ListenerBridge(this);

   public SsiPower(SensorBase context) {
      super(context);
   }

   /**
    * Converts one proxied power source into a public IPowerSource. Internal and radio batteries
    * supply level, battery state and charging state; external power supplies only its state. Any
    * other type raises InvalidParameterException with code -1 and a message built by decodeString.
    * A failure while constructing the result is unwrapped and rethrown. proxy must be non-null
    * because getPowerSourceType is called on it first.
    */
   static IPowerSource toPowerSource(IPowerSourceProxy proxy) {
      try {
         int counter = callCounter + 99;
         callState = counter % 128;
         int parity = counter % 2;
         PowerSourceTypeProxy type = proxy.getPowerSourceType();
         Throwable error;
         create: {
            // The type is compared by reference against the proxy enum constants.
            if(PowerSourceTypeProxy.PST_InternalBattery == type) {
               IBatteryProxy battery = IPowerSourceProxy.getInternalBattery(proxy);
               int level = battery.getLevel();
               BatteryState state = batteryStateMap.mapValueToKey(battery.getBatteryState());
               BatteryChargingState chargingState = batteryChargingMap.mapValueToKey(battery.getBatteryChargingState());
               IPowerSource source;
               try {
                  // The slots must match the (int, BatteryState, BatteryChargingState) constructor
                  // looked up below; level is boxed here, and newInstance unboxes it.
                  Object[] args = new Object[3];
                  args[2] = chargingState;
                  args[1] = state;
                  args[0] = level;
                  Map cache = ReflectionCache.methodCache;
                  // Each of the three constructors has its own cache id, so the branches never
                  // read each other's entries.
                  Object constructor = cache.get(-175584876);
                  if (constructor == null) {
                     constructor = ((Class) ReflectionCache.loadClass((char) (-1 - ImageFormat.getBitsPerPixel(0)),
                           153 - View.MeasureSpec.getMode(0), 119 - AndroidCharacter.getMirror('0')))
                           .getDeclaredConstructor(int.class, BatteryState.class, BatteryChargingState.class);
                     cache.put(-175584876, constructor);
                  }
                  source = (IPowerSource) ((Constructor) constructor).newInstance(args);
               } catch (Throwable e) {
                  error = e;
                  break create;
               }
               counter = callCounter + 79;
               callState = counter % 128;
               int sourceParity = counter % 2;
               return source;
            } else if(PowerSourceTypeProxy.PST_RadioBattery == type) {
               IBatteryProxy battery = IPowerSourceProxy.getRadioBattery(proxy);
               int level = battery.getLevel();
               BatteryState state = batteryStateMap.mapValueToKey(battery.getBatteryState());
               BatteryChargingState chargingState = batteryChargingMap.mapValueToKey(battery.getBatteryChargingState());
               try {
                  Object[] args = new Object[3];
                  args[2] = chargingState;
                  args[1] = state;
                  args[0] = level;
                  Map cache = ReflectionCache.methodCache;
                  Object constructor = cache.get(746970151);
                  if (constructor == null) {
                     constructor = ((Class) ReflectionCache.loadClass((char) Color.red(0),
                           223 - TextUtils.indexOf("", '0', 0, 0), Color.rgb(0, 0, 0) + 16777285))
                           .getDeclaredConstructor(int.class, BatteryState.class, BatteryChargingState.class);
                     cache.put(746970151, constructor);
                  }
                  return (IPowerSource) ((Constructor) constructor).newInstance(args);
               } catch (Throwable e) {
                  error = e;
                  break create;
               }
            } else if(PowerSourceTypeProxy.PST_ExternalPower == type) {
               // External power carries no level or charging state, so a one-argument constructor
               // taking only ExternalPowerState is used.
               IExternalPowerProxy externalPower = IPowerSourceProxy.getExternalPower(proxy);
               ExternalPowerState state = externalPowerMap.mapValueToKey(externalPower.getExternalPowerState());
               IPowerSource source;
               try {
                  Object[] args = {state};
                  Map cache = ReflectionCache.methodCache;
                  Object constructor = cache.get(-1660348818);
                  if (constructor == null) {
                     char classKey = (char) (ImageFormat.getBitsPerPixel(0) + 16061);
                     float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                     constructor = ((Class) ReflectionCache.loadClass(classKey,
                           84 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                           -16777147 - Color.rgb(0, 0, 0)))
                           .getDeclaredConstructor(ExternalPowerState.class);
                     cache.put(-1660348818, constructor);
                  }
                  source = (IPowerSource) ((Constructor) constructor).newInstance(args);
               } catch (Throwable e) {
                  error = e;
                  break create;
               }
               counter = callCounter + 83;
               callState = counter % 128;
               if(counter % 2 == 0) {
                  throw null;
               } else {
                  return source;
               }
            } else {
               // Reached for any PowerSourceTypeProxy other than the three handled above.
               int key = 37273 - Drawable.resolveOpacity(0, 0);
               Object[] result = new Object[1];
               decodeString("", key, result);
               String message = ((String) result[0]).intern();
               throw new InvalidParameterException(message, -1);
            }
         }
         // Constructor.newInstance wraps the constructor's exceptions in
         // InvocationTargetException, so the cause is rethrown when present.
         Throwable cause = error.getCause();
         if (cause != null) {
            throw cause;
         }
         throw error;
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Returns the instance's proxy for ListenerBridge.attachProxy; apart from the counter updates
    * it has no side effects.
    */
   static ISsiInterfaceProxy interfaceProxyForAdd(SsiPower power) {
      int counter = callCounter + 107;
      int state = callState = counter % 128;
      int parity = counter % 2;
      ISsiInterfaceProxy proxy = power.proxy;
      int next = state + 99;
      callCounter = next % 128;
      int nextParity = next % 2;
      return proxy;
   }

   /**
    * Decodes encoded in two passes into a String stored in result[0]. The first pass sends each
    * character with the shared DecoderState to a reflectively loaded method and unmasks the long
    * it returns with decodeKey. The second pass narrows each stored long to a char. After every
    * character a second reflected method is called with the state; nothing in this method
    * increments state.index itself, so both loops rely on that call to advance.
    */
   private static void decodeString(String encoded, int key, Object[] result) {
      try {
         char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
         DecoderState state = new DecoderState();
         // state.key is the per-call seed that the reflected methods read.
         state.key = key;
         int length = chars.length;
         // Holds the 64-bit intermediate for each position until the second pass narrows it.
         long[] values = new long[length];
         state.index = 0;
         Throwable error;
         while (true) {
            int index = state.index;
            if ((index < chars.length ? 1 : 0) == 0) {
               char[] decoded = new char[length];
               // The cursor is reset so the second pass starts again at position 0.
               state.index = 0;
               int counter = decodeCounter + 35;
               decodeState = counter % 128;
               int parity = counter % 2;
               while (true) {
                  int position = state.index;
                  if ((position < chars.length ? 0 : 1) == 1) {
                     String text = new String(decoded);
                     int next = decodeCounter + 63;
                     decodeState = next % 128;
                     int nextParity = next % 2;
                     result[0] = text;
                     return;
                  }
                  // The cast keeps only the low 16 bits of each intermediate value.
                  decoded[position] = (char) (int) values[position];
                  try {
                     Object[] args = {state, state};
                     Map cache = ReflectionCache.methodCache;
                     Object method = cache.get(775407261);
                     if (method == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        method = ((Class) ReflectionCache.loadClass((packedPosition < 0L ? -1
                              : packedPosition == 0L ? 0 : 1) + 6403,
                              (char) (45469 - Drawable.resolveOpacity(0, 0)), KeyEvent.getDeadChar(0, 0) + 64))
                              .getMethod("", Object.class, Object.class);
                        cache.put(775407261, method);
                     }
                     ((Method) method).invoke(null, args);
                  } catch (Throwable e) {
                     error = e;
                     break;
                  }
               }
               break;
            }
            char current = chars[index];
            Map cache;
            long value;
            try {
               Object[] args = new Object[3];
               args[2] = state;
               args[1] = state;
               args[0] = (int) current;
               cache = ReflectionCache.methodCache;
               Object method = cache.get(384477832);
               if (method == null) {
                  method = ((Class) ReflectionCache.loadClass(6466 - TextUtils.lastIndexOf("", '0', 0, 0),
                        (char) TextUtils.getCapsMode("", 0, 0), Color.red(0) + 65))
                        .getMethod("", int.class, Object.class, Object.class);
                  cache.put(384477832, method);
               }
               // The arguments (character, state, state) match the int, Object, Object signature
               // looked up above.
               value = (Long) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
               error = e;
               break;
            }
            // The reflected value is unmasked with decodeKey XOR a fixed constant before it is
            // stored.
            values[index] = value ^ (decodeKey ^ 0x2bd551ec2c2ad9a1L);
            try {
               Object[] args = {state, state};
               Object method = cache.get(775407261);
               if (method == null) {
                  int classId = 6403 - KeyEvent.normalizeMetaState(0);
                  float pointLength = PointF.length(0.0F, 0.0F);
                  method = ((Class) ReflectionCache.loadClass(classId,
                        (char) (45469 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)), Color.green(0) + 64))
                        .getMethod("", Object.class, Object.class);
                  cache.put(775407261, method);
               }
               ((Method) method).invoke(null, args);
               // On success the loop moves on to the next character; a failure falls through to
               // the break and then to the unwrapping below.
               continue;
            } catch (Throwable e) {
               error = e;
            }
            break;
         }
         // Unwraps InvocationTargetException from the reflective calls so the original throwable
         // is rethrown.
         Throwable cause = error.getCause();
         if (cause != null) {
            throw cause;
         }
         throw error;
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Returns the instance's proxy for ListenerBridge.detachProxy.
    */
   static ISsiInterfaceProxy interfaceProxyForRemove(SsiPower power) {
      int counter = callState + 107;
      callCounter = counter % 128;
      int odd = counter % 2 != 0 ? 1 : 0;
      ISsiInterfaceProxy proxy = power.proxy;
      if (odd == 1) {
         int unused = 50 / 0;
      }
      return proxy;
   }

   @Override
   public void addCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener listener) {
      int counter = callCounter + 29;
      callState = counter % 128;
      if((counter % 2 == 0?18:46) != 18) {
         this.listenerBridge.addListener(listener);
      } else {
         this.listenerBridge.addListener(listener);
         int unused = 16 / 0;
      }
   }

   @Override
   public void beginGetCurrentPowerSource(AsyncCallback<IPowerSource> callback) {
      new AsyncTask<Void, IPowerSource>(callback, (Void)null) {
         @Override
         public final IPowerSource doWork(Void argument) {
            return SsiPower.this.getCurrentPowerSource();
         }
      }.start();
      int counter = callState + 41;
      callCounter = counter % 128;
      int parity = counter % 2;
   }

   @Override
   public void beginGetPowerSources(AsyncCallback<Collection<IPowerSource>> callback) {
      new AsyncTask<Void, Collection<IPowerSource>>(callback, (Void)null) {
         @Override
         public final Collection<IPowerSource> doWork(Void argument) {
            return SsiPower.this.getPowerSources();
         }
      }.start();
      int counter = callCounter + 93;
      callState = counter % 128;
      int parity = counter % 2;
   }

   @Override
   public IPowerSource getCurrentPowerSource() {
      int counter = callState + 87;
      callCounter = counter % 128;
      if(counter % 2 != 0) {
         ;
      }

      IPowerSource source = toPowerSource(this.proxy.getCurrentPowersource());
      counter = callState + 23;
      callCounter = counter % 128;
      if(counter % 2 == 0) {
         ;
      }

      return source;
   }

   @Override
   public Collection<IPowerSource> getPowerSources() {
      List<IPowerSource> sources = new ArrayList<>();
      IPowerSourceVector powerSources = this.proxy.getPowerSources();

      int next;
      for(int index = 0; index < powerSources.size(); index = next) {
         int counter = callState + 87;
         callCounter = counter % 128;
         if(counter % 2 != 0) {
            next = index + 46;
            sources.add(toPowerSource(powerSources.get(index)));
         } else {
            sources.add(toPowerSource(powerSources.get(index)));
            next = index + 1;
         }

         counter = callState + 55;
         callCounter = counter % 128;
         if(counter % 2 != 0) {
            ;
         }
      }

      return sources;
   }

   @Override
   public void removeCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener listener) {
      int counter = callState + 113;
      callCounter = counter % 128;
      if(counter % 2 != 0) {
         this.listenerBridge.removeListener(listener);
         int unused = 8 / 0;
      } else {
         this.listenerBridge.removeListener(listener);
      }
   }

   /**
    * Must run before any decodeString call, because decodeString reads decodeKey; the static
    * initializer calls it first.
    */
   static void initDecodeKey() {
      decodeKey = -8009769840790385467L;
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // Each table pairs a public enum constant with its proxy counterpart; toPowerSource reads
      // them in the reverse direction.
      callState = 1;
      initDecodeKey();
      batteryStateMap = new MappingTable<BatteryState, BatteryStateProxy>() {
         @Override
         public final void fill() {
            this.add(BatteryState.Critical, BatteryStateProxy.BS_Critical);
            this.add(BatteryState.Low, BatteryStateProxy.BS_Low);
            this.add(BatteryState.Ok, BatteryStateProxy.BS_Ok);
            this.add(BatteryState.Unknown, BatteryStateProxy.BS_Unknown);
         }
      };
      batteryChargingMap = new MappingTable<BatteryChargingState, BatteryChargingStateProxy>() {
         @Override
         public final void fill() {
            this.add(BatteryChargingState.Charging, BatteryChargingStateProxy.BCS_Charging);
            this.add(BatteryChargingState.NotCharging, BatteryChargingStateProxy.BCS_NotCharging);
            this.add(BatteryChargingState.NotSupported, BatteryChargingStateProxy.BCS_NotSupported);
         }
      };
      new MappingTable<PowerSourceType, PowerSourceTypeProxy>() {
         @Override
         public final void fill() {
            this.add(PowerSourceType.ExternalPower, PowerSourceTypeProxy.PST_ExternalPower);
            this.add(PowerSourceType.InternalBattery, PowerSourceTypeProxy.PST_InternalBattery);
            this.add(PowerSourceType.RadioBattery, PowerSourceTypeProxy.PST_RadioBattery);
         }
      };
      externalPowerMap = new MappingTable<ExternalPowerState, ExternalPowerStateProxy>() {
         @Override
         public final void fill() {
            this.add(ExternalPowerState.Critical, ExternalPowerStateProxy.EPS_Critical);
            this.add(ExternalPowerState.Ok, ExternalPowerStateProxy.EPS_Ok);
            this.add(ExternalPowerState.Unknown, ExternalPowerStateProxy.EPS_Unknown);
         }
      };

      callState = (callCounter + 91) % 128;
      if((callState % 2 != 0?0:1) == 1) {
         throw null;
      }
   }
}
