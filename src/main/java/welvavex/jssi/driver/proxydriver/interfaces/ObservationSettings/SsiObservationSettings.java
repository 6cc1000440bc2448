/*
 * Exposes a sensor's observation settings by forwarding each call to a proxy object and converting
 * between the interface's types and the proxy's types. The synchronous methods first check that
 * the sensor is connected, then call the proxy and translate the results through parameterTypeMap
 * and wrapParameter; when the sensor is not connected they throw NotConnectedException with a
 * message built by decodeString. The begin methods run the matching synchronous method inside an
 * AsyncTask. Classes, methods and constructors reached by reflection are loaded through
 * ReflectionCache and stored in its shared methodCache under fixed integer keys, so each is
 * resolved only once.
 */
package welvavex.jssi.driver.proxydriver.interfaces.ObservationSettings;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.IObservationParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiObservationSettingsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ObservationParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ObservationParameterTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.ObservationParameterVector;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.NotConnectedException;
import welvavex.jssi.interfaces.ObservationSettings.IObservationParameter;
import welvavex.jssi.interfaces.ObservationSettings.ISsiObservationSettings;
import welvavex.jssi.interfaces.ObservationSettings.ObservationParameterType;
import welvavex.jssi.internal.DecoderState;

public class SsiObservationSettings extends SsiInterfaceBase<ISsiObservationSettingsProxy> implements ISsiObservationSettings {
  // Counters driving the opaque control-flow checks spread over this class.
  private static int scratchIndex;
  private static int scratchStep = 1;
  private static int stepCounter = 1;
  private static int stateIndex;
  /**
   * Two-way table between the interface's parameter types and the proxy's parameter types:
   * mapKeyToValue translates outgoing types and mapValueToKey translates types read back from the
   * proxy.
   */
  private static MappingTable<ObservationParameterType, ObservationParameterTypeProxy> parameterTypeMap;

  @Override
  public void beginGetObservationParameters(AsyncCallback<List<IObservationParameter>> callback) {
    // The task is given no input because getObservationParameters takes none; doWork simply
    // returns that method's list.
    AsyncTask t = new AsyncTask(callback, null) {
      @Override
      public final Object doWork(Object parameter) {
        return getObservationParameters();
      }
    };
    t.start();
    int i = stepCounter + 109;
    stateIndex = i % 128;
    int i1 = i % 2;
  }

  @Override
  public void beginSetObservationParameters(final List<IObservationParameter> parameters, AsyncCallback callback) {
    // The parameter list is passed as the task's input and handed back to doWork as an Object,
    // which is why doWork casts it back to the list type.
    AsyncTask t = new AsyncTask(callback, parameters) {
      @Override
      public final Object doWork(Object input) {
        setObservationParameters((List<IObservationParameter>) input);
        // The setter produces no value, so the task yields null.
        return null;
      }
    };
    t.start();
    int i = stateIndex + 105;
    stepCounter = i % 128;
    if (i % 2 != 0) {
      return;
    }
    int i1 = 50 / 0;
  }

  @Override
  public IObservationParameter createObservationParameter(ObservationParameterType type) {
      int i = stepCounter + 123;
      stateIndex = i % 128;
      int i1 = i % 2;
      // Every proxy call is guarded by this connection check; any other state falls through to
      // NotConnectedException.
      if (sensor.getConnectionState() == ConnectionState.Connected) {
          // The requested type is mapped to its proxy type, the proxy creates the parameter, and
          // wrapParameter wraps it; wrapParameter returns null for a null proxy or for any type
          // other than WarningLevel, so the result can be null.
          IObservationParameter result = wrapParameter(
                  SsiObservationSettings.this.proxy.
                          createObservationParameter(
                                  parameterTypeMap.
                                          mapKeyToValue(type)));
          int i2 = stepCounter + 27;
          stateIndex = i2 % 128;
          if (i2 % 2 != 0) {
              int i3 = 11 / 0;
          }
          return result;
      }
      // decodeString writes its output into decoded[0], and that string, interned, becomes the
      // exception message.
      Object[] decoded = new Object[1];
      decodeString("", 1 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), decoded);
      throw new NotConnectedException(((String) decoded[0]).intern());
  }

  @Override
  public List<IObservationParameter> getObservationParameters() {
      if (sensor.getConnectionState() == ConnectionState.Connected) {
          ObservationParameterVector observationParameterVector = SsiObservationSettings.this.proxy.getObservationParameters();
          List<IObservationParameter> result = new ArrayList<IObservationParameter>();
          // Elements are wrapped in vector order, and a null returned by wrapParameter is added as
          // a null entry rather than skipped.
          for (int i = 0; i < observationParameterVector.size(); ++i) {
              int i3 = stepCounter + 91;
              stateIndex = i3 % 128;
              int i4 = i3 % 2;
              result.add(wrapParameter(observationParameterVector.get(i)));
          }
          int i5 = stateIndex + 77;
          stepCounter = i5 % 128;
          if (i5 % 2 == 0) {
              throw null;
          }
          return result;
      }
      Object[] decoded = new Object[1];
      decodeString("", KeyEvent.getDeadChar(0, 0) + 1, decoded);
      throw new NotConnectedException(((String) decoded[0]).intern());
  }

  @Override
  public List<ObservationParameterType> listSupportedObservationParameterTypes() {
      if (sensor.getConnectionState() == ConnectionState.Connected) {
          ObservationParameterTypeVector observationParameterTypeVector = SsiObservationSettings.this.proxy.listSupportedObservationParameterTypes();
          List<ObservationParameterType> result = new ArrayList<ObservationParameterType>();
          int i = 0;
          // Each supported proxy type is translated back to an interface type through
          // mapValueToKey.
          while (i < observationParameterTypeVector.size()) {
              int i3 = stepCounter + 85;
              stateIndex = i3 % 128;
              if (i3 % 2 != 0) {
                  result.add(parameterTypeMap.mapValueToKey(observationParameterTypeVector.get(i)));
                  i += 81;
              } else {
                  result.add(parameterTypeMap.mapValueToKey(observationParameterTypeVector.get(i)));
                  i++;
              }
              int i4 = stateIndex + 55;
              stepCounter = i4 % 128;
              int i5 = i4 % 2;
          }
          return result;
      }
      Object[] decoded = new Object[1];
      decodeString("", -ImageFormat.getBitsPerPixel(0), decoded);
      throw new NotConnectedException(((String) decoded[0]).intern());
  }

  @Override
  public void setObservationParameters(List<IObservationParameter> parameters) {
    try {
      if (sensor.getConnectionState() == ConnectionState.Connected) {
          // A fresh vector is filled with the underlying proxies of the given parameters and sent
          // to the proxy in a single call.
          ObservationParameterVector observationParameterVector = new ObservationParameterVector();
          // A null list fails here with a NullPointerException, which the outer catch rethrows
          // unchanged.
          Iterator<IObservationParameter> iterator = parameters.iterator();
          int i2 = stepCounter + 109;
          stateIndex = i2 % 128;
          int i3 = i2 % 2;
          while (iterator.hasNext()) {
              IObservationParameter parameter = iterator.next();
              int classId = 170 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
              float length = PointF.length(0.0F, 0.0F);
              // Parameters that are not backed by a proxy are skipped.
              if (((Class) ReflectionCache.loadClass(classId,
                      (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                      (ViewConfiguration.getKeyRepeatDelay() >> 16) + 82)).isInstance(parameter)) {
                  int i4 = stateIndex;
                  int i5 = i4 + 41;
                  stepCounter = i5 % 128;
                  boolean evenStep = i5 % 2 == 0;
                  Object proxy;
                  try {
                      // The accessor that returns a parameter's underlying proxy is looked up in
                      // the shared cache under its own key.
                      Map cache = ReflectionCache.methodCache;
                      Object method = cache.get(147327301);
                      // On a cache miss the method is resolved once and stored, so later
                      // parameters and later calls reuse it.
                      if (method == null) {
                          if (evenStep) {
                              method = ((Class) ReflectionCache.loadClass(169
                                      - (byte) KeyEvent.getModifierMetaStateMask(),
                                      (char) View.getDefaultSize(0, 0),
                                      View.resolveSizeAndState(0, 0, 0) + 82))
                                      .getMethod("", (Class<?>[]) null);
                          } else {
                              method = ((Class) ReflectionCache.loadClass(170
                                      - (ViewConfiguration.getEdgeSlop() >> 16),
                                      (char) (48 - AndroidCharacter.getMirror('0')),
                                      (android.os.Process.myPid() >> 22) + 82))
                                      .getMethod("", (Class<?>[]) null);
                          }
                          cache.put(147327301, method);
                      }
                      // The method is invoked on the parameter with no arguments, and its return
                      // value is treated as that parameter's proxy.
                      proxy = ((Method) method).invoke(parameter, (Object[]) null);
                  } catch (Throwable e) {
                      // Reflection wraps exceptions thrown by the invoked method, so the cause,
                      // when present, is rethrown to surface the original exception.
                      Throwable cause = e.getCause();
                      if (cause != null) {
                          throw cause;
                      }
                      throw e;
                  }
                  observationParameterVector.add((IObservationParameterProxy) proxy);
                  if (evenStep) {
                      throw null;
                  }
              }
          }
          // The whole vector is applied in one proxy call; when the list is empty or no element
          // passes the class check, an empty vector is sent.
          SsiObservationSettings.this.proxy.setObservationParameters(observationParameterVector);
          return;
      }
      Object[] decoded = new Object[1];
      decodeString("", (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1, decoded);
      throw new NotConnectedException(((String) decoded[0]).intern());
    } catch (Throwable thrown) {
      // sneakyThrow lets checked throwables pass through this method without a throws clause.
      throw sneakyThrow(thrown);
    }
  }

  static {
    // decodeKey has to be set before anything can call decodeString, so it is initialised first in
    // the static block.
    initDecodeKey();
    parameterTypeMap = new MappingTable<ObservationParameterType, ObservationParameterTypeProxy>() {
      @Override
      public final void fill() {
        // WarningLevel is the only pair registered in this table.
        add(ObservationParameterType.WarningLevel,
                ObservationParameterTypeProxy.Observation_WarningLevel);
      }
    };
    int i = stepCounter + 65;
    stateIndex = i % 128;
    if (i % 2 != 0) {
      int i1 = 24 / 0;
    }
  }

  /**
   * The sensor context is handed to the base class; the sensor and proxy fields used above are
   * inherited from it rather than declared here.
   */
  public SsiObservationSettings(SensorBase context) {
    super(context);
  }

  // Decodes an obfuscated string and stores it in result[0].
  private static void decodeString(String s, int i, Object[] result) {
    // Converts the input to a char array, lets DecoderState.prepare build a working array from it
    // using decodeKey XOR a constant, then replaces each character from index 4 onward with the
    // result of a reflective call, advancing the DecoderState between characters. The first four
    // characters of the working array act as a header that feeds the mixing and are dropped from
    // the output. A null input skips the conversion and passes null to prepare.
    try {
      Object source;
      if (s == null) {
        source = s;
      } else {
        int i1 = scratchStep + 97;
        scratchIndex = i1 % 128;
        int i2 = i1 % 2;
        source = s.toCharArray();
        int i3 = scratchIndex + 3;
        scratchStep = i3 % 128;
        int i4 = i3 % 2;
      }
      char[] chars_enc = (char[]) source;
      DecoderState state = new DecoderState();
      char[] chars_dec = DecoderState.prepare(decodeKey ^ 0x9b272eb4b192eaf7L, chars_enc, i);
      // Decoding starts after the four header characters.
      state.position = 4;
      Throwable failure;
      while (true) {
        int position = state.position;
        if (position >= chars_dec.length) {
          // The output is the working array without its four header characters.
          result[0] = new String(chars_dec, 4, chars_dec.length - 4);
          return;
        }
        // offset counts positions from the first decoded character, so position 6 gives offset 2.
        int offset = state.offset = position - 4;
        // position % 4 selects one of the header characters to mix with, so position 9 is XORed
        // with chars_dec[1] and position 6 with chars_dec[2].
        long mixed = chars_dec[position] ^ chars_dec[position % 4];
        long offsetValue = offset;
        long key = decodeKey;
        Map cache;
        char decodedChar;
        try {
          Object[] args = new Object[3];
          // The reflective method takes three long arguments: the mixed value, the offset and the
          // raw decodeKey.
          args[2] = key;
          args[1] = offsetValue;
          args[0] = mixed;
          cache = ReflectionCache.methodCache;
          Object method = cache.get(-906446429);
          if (method == null) {
            Class owner = (Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask()
                    + 1031, (char) ExpandableListView.getPackedPositionGroup(0L),
                    77 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
            Class<Long> longType = long.class;
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = longType;
            parameterTypes[1] = longType;
            parameterTypes[2] = longType;
            method = owner.getMethod("", parameterTypes);
            cache.put(-906446429, method);
          }
          // The static method returns a boxed Character, which is unboxed and written back in
          // place.
          decodedChar = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          failure = e;
          break;
        }
        chars_dec[position] = decodedChar;
        try {
          // Advances the decoder state to the next character.
          Object[] args = {state, state};
          Object method = cache.get(669862682);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(8994 - KeyEvent.getDeadChar(0, 0),
                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                    66 - TextUtils.getCapsMode("", 0, 0))).getMethod("", Object.class, Object.class);
            cache.put(669862682, method);
          }
          ((Method) method).invoke(null, args);
          continue;
        } catch (Throwable e) {
          failure = e;
        }
        break;
      }
      // Both reflective calls jump here on failure, and as elsewhere the wrapped cause is
      // preferred over the reflection exception.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The key is used in two ways: XORed with a constant when the working array is prepared, and
   * passed raw to every per-character call.
   */
  private static long decodeKey;

  static void initDecodeKey() {
    decodeKey = 5773769422235573324L;
  }

  /**
   * Returns null for a null proxy and for any type other than WarningLevel; for WarningLevel it
   * builds the wrapper through a reflectively loaded constructor that takes the proxy as its only
   * argument.
   */
  private static IObservationParameter wrapParameter(IObservationParameterProxy proxy) {
    try {
      if (proxy == null) {
          int i1 = stepCounter + 51;
          stateIndex = i1 % 128;
          if (i1 % 2 != 0) {
              throw null;
          }
          return null;
      }
      if (ObservationParameterTypeProxy.Observation_WarningLevel.
              equals(proxy.getParameterType())) {
          IObservationParameter result;
          try {
              Object[] args = {proxy};
              Map cache = ReflectionCache.methodCache;
              // The constructor is cached under its own key, separate from the method entries used
              // above.
              Object constructor = cache.get(-1507357208);
              if (constructor == null) {
                  int classId = View.getDefaultSize(0, 0) + 252;
                  float scrollFriction = ViewConfiguration.getScrollFriction();
                  constructor = ((Class) ReflectionCache.loadClass(classId,
                          (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 53432),
                          84 - ImageFormat.getBitsPerPixel(0)))
                          .getDeclaredConstructor(IObservationParameterProxy.class);
                  cache.put(-1507357208, constructor);
              }
              // newInstance receives the proxy as the only constructor argument, matching the
              // IObservationParameterProxy parameter type requested when the constructor was
              // resolved.
              result = (IObservationParameter) ((Constructor) constructor).newInstance(args);
          } catch (Throwable e) {
              Throwable cause = e.getCause();
              if (cause != null) {
                  throw cause;
              }
              throw e;
          }
          int i3 = stepCounter + 31;
          stateIndex = i3 % 128;
          int i4 = i3 % 2;
          return result;
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The cast to T is erased at runtime, so the throwable is rethrown as is and never converted;
   * the RuntimeException return type exists only so callers can write throw sneakyThrow(...),
   * because the method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
