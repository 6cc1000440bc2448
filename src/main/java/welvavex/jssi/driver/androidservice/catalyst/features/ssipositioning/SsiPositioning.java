/*
 * Turns position callbacks from a BlueBottleSensor into batches of GNSS observations and hands
 * them to the positioning base class through dispatchObservations. startPositioning resets the
 * sensor, applies each requested parameter and marks the stream Streaming, and stopPositioning
 * marks it NotStreaming. publishPosition runs for every incoming position: it forwards latitude,
 * longitude and correction age to the sensor, and only while Streaming does it build the
 * observation list in publishObservations. Helper classes, constructors and methods are resolved
 * by reflection through ReflectionCache and kept in its shared methodCache under fixed integer
 * keys, and three static mapping tables translate the sensor's enums into the interface's enums.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.ssipositioning;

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

import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleCallBack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import welvavex.jssi.driver.androidservice.catalyst.BlueBottleSensor;
import welvavex.jssi.drivercommon.interfaces.gnss.positioning.SsiPositioningBase;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.TimeSpan;
import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.PositionRate;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationContainer;
import welvavex.jssi.interfaces.gnss.positioning.GroundPositionType;
import welvavex.jssi.interfaces.gnss.positioning.IPositioningParameter;
import welvavex.jssi.interfaces.gnss.positioning.IPositioningParameterMotionState;
import welvavex.jssi.interfaces.gnss.positioning.IPositioningParameterRate;
import welvavex.jssi.interfaces.gnss.positioning.MotionState;
import welvavex.jssi.interfaces.gnss.positioning.PositioningParameterType;
import welvavex.jssi.interfaces.gnss.positioning.PositioningSettings;
import welvavex.jssi.interfaces.gnss.positioning.RTKErrorStatus;
import welvavex.jssi.interfaces.gnss.positioning.RTKProgressStatus;
import welvavex.jssi.interfaces.gnss.positioning.RTXPositionType;
import welvavex.jssi.interfaces.gnss.positioning.SolutionType;
import welvavex.jssi.internal.DecodeState;

public class SsiPositioning extends SsiPositioningBase
{
  /**
   * decodeCounter and decodeStep are advanced only inside decodeString. Every write stores a sum
   * taken modulo 128, so both stay within 0 to 127.
   */
  private static int decodeCounter;
  private static int decodeStep = 1;
  /**
   * This field and the decode fields below are given their values by initDecodeState, which the
   * static initializer calls first; no other shown code writes them afterwards.
   */
  private static boolean bytesDecodeEnabled;
  private static int decodeKey;
  private static boolean intDecodeEnabled;
  private static char[] decodeAlphabet;
  /**
   * stateCounterA and stateCounterB are stepped by the static initializer, isRtxType and most
   * instance methods. Every write stores a sum taken modulo 128, which keeps both within 0 to 127.
   */
  private static int stateCounterA = 1;
  /**
   * Pairs each interface SolutionType with the sensor's solution type, one to one across eight
   * entries. publishObservations searches it in the value-to-key direction, turning the sensor's
   * type back into a SolutionType.
   */
  private static final MappingTable<SolutionType, BlueBottleCallBack.BlueBottleSolutionType> solutionTypeMap;
  /**
   * Translates the sensor's RTK status into an interface error status. The table is many to one:
   * eight statuses map to DataNotSynced, four to LessThan5SVs and two to NoBaseStation. Lookups
   * always run from status to error, so the repeated values cause no ambiguity.
   */
  private static final MappingTable<BlueBottleCallBack.RTKStatus, RTKErrorStatus> rtkErrorStatusMap;
  /**
   * Maps four RTK modes to RTX position types. publishObservations consults it only when the
   * mapped solution type is RTX or RTXCode.
   */
  private static final MappingTable<BlueBottleCallBack.RTKMode, RTXPositionType> rtxPositionTypeMap;
  private static int stateCounterB;
  /**
   * The sensor given to the constructor, which is also handed to the base class. startPositioning
   * resets and configures it, publishObservations queries it for survey station values, and every
   * BlueBottleSensor.invokeSensor call in this class receives it as the first argument.
   */
  private final BlueBottleSensor bluebottleSensor;
  /**
   * Created once per instance by the constructor, using the no-argument constructor of a
   * reflectively loaded class. While streaming, publishObservations calls an eleven-argument
   * method on it for every position it processes.
   */
  private final Object reflectedTarget;

  static
  {
    // Runs before the tables are built, so the decode fields hold their values before any code
    // path can reach decodeString.
    initDecodeState();
    // Each table is an anonymous MappingTable subclass whose fill method registers its pairs
    // through add.
    solutionTypeMap = new MappingTable<SolutionType, BlueBottleCallBack.BlueBottleSolutionType>()
    {
      @Override
      public final void fill()
      {
        add(SolutionType.Autonomous, BlueBottleCallBack.BlueBottleSolutionType.SOLUTION_TYPE_AUTONOMOUS);
        add(SolutionType.RTKFloat, BlueBottleCallBack.BlueBottleSolutionType.SOLUTION_TYPE_RTKFLOAT);
        add(SolutionType.RTKFixed, BlueBottleCallBack.BlueBottleSolutionType.SOLUTION_TYPE_RTKFIXED);
        add(SolutionType.Differential, BlueBottleCallBack.BlueBottleSolutionType.SOLUTION_TYPE_DIFFERENTIAL);
        add(SolutionType.RTX, BlueBottleCallBack.BlueBottleSolutionType.SOLUTION_TYPE_RTX);
        add(SolutionType.XFill, BlueBottleCallBack.BlueBottleSolutionType.SOLUTION_TYPE_XFILL);
        add(SolutionType.SBAS, BlueBottleCallBack.BlueBottleSolutionType.SOLUTION_TYPE_SBAS);
        add(SolutionType.RTXCode, BlueBottleCallBack.BlueBottleSolutionType.SOLUTION_TYPE_RTXCODE);
      }
    };
    rtkErrorStatusMap = new MappingTable<BlueBottleCallBack.RTKStatus, RTKErrorStatus>()
    {
      @Override
      public final void fill()
      {
        add(BlueBottleCallBack.RTKStatus.eRTK_POS_HIGH_RMS, RTKErrorStatus.RMSExceedsLimit);
        add(BlueBottleCallBack.RTKStatus.eRTK_POS_AMB_DIFF, RTKErrorStatus.DataNotSynced);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_HIGH_PDOP, RTKErrorStatus.PDOPExceedsMask);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_FEW_SATS, RTKErrorStatus.LessThan5SVs);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_FEW_OBS, RTKErrorStatus.InsufficientAveraging);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_PROC, RTKErrorStatus.DataNotSynced);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_STN_DATA, RTKErrorStatus.NoBaseStation);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_MISSING_REF_STN_DATA, RTKErrorStatus.NoBaseStation);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_NO_MULTI_BAND_REF_DATA, RTKErrorStatus.WaitingForL2BaseData);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_NO_MULTI_BAND_ROV_DATA, RTKErrorStatus.WaitingForL2SVsAtRover);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_SAT_BELOW_SNR_MASK_REF, RTKErrorStatus.LessThan5SVs);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_SAT_BELOW_SNR_MASK_ROV, RTKErrorStatus.LessThan5SVs);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_GENERAL_SNR_FAULT, RTKErrorStatus.LowRoverSVSignalStrength);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_NO_SYNC_DATA, RTKErrorStatus.DataNotSynced);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_DATA_MISMATCH, RTKErrorStatus.DataNotSynced);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_MODEL_FAULT, RTKErrorStatus.RTKUnableToInitialize);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_INSUFFICIENT_NUMSVS, RTKErrorStatus.LessThan5SVs);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_DATA_PREPARATION_FAULT, RTKErrorStatus.DataNotSynced);
        add(BlueBottleCallBack.RTKStatus.eRTK_BAD_OBJECT, RTKErrorStatus.DataNotSynced);
        add(BlueBottleCallBack.RTKStatus.eRTK_NO_POS_MISSING_DELTA_POS, RTKErrorStatus.DataNotSynced);
        add(BlueBottleCallBack.RTKStatus.eRTK_RTCM3_NONNULL_BASEANTENNA, RTKErrorStatus.DataNotSynced);
        add(BlueBottleCallBack.RTKStatus.eRTK_RTX_FENCE_VIOLATION, RTKErrorStatus.NoRTXOffshore);
      }
    };
    rtxPositionTypeMap = new MappingTable<BlueBottleCallBack.RTKMode, RTXPositionType>()
    {
      @Override
      public final void fill()
      {
        add(BlueBottleCallBack.RTKMode.eCenterpointRTXRAM, RTXPositionType.CenterPointFastInit);
        add(BlueBottleCallBack.RTKMode.eCenterpointRTX, RTXPositionType.CenterPoint);
        add(BlueBottleCallBack.RTKMode.eFieldpointRTX, RTXPositionType.FieldPoint);
        add(BlueBottleCallBack.RTKMode.eRangepointRTX, RTXPositionType.RangePoint);
      }
    };
    int next = stateCounterA + 45;
    stateCounterB = next % 128;
    int parity = next % 2;
  }

  /**
   * Stores the sensor, then builds reflectedTarget. The target's constructor is first fetched from
   * ReflectionCache.methodCache under its integer key, and it is resolved with
   * getDeclaredConstructor only when the cache has no entry, so later instances skip the class
   * load. On any failure the object is left unconstructed, and the underlying throwable escapes
   * through rethrow.
   */
  public SsiPositioning(BlueBottleSensor sensor)
  {
    super(sensor);
    try
    {
      this.bluebottleSensor = sensor;
      Object target;
      try
      {
        Map cache = ReflectionCache.methodCache;
        Object constructor = cache.get(-842828804);
        if (constructor == null)
        {
          // The class is resolved through ReflectionCache.loadClass using three arguments computed
          // from platform calls. The constructor is cached only after this lookup succeeds, so a
          // failed load is tried again on the next construction rather than remembered.
          constructor = ((Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 88,
              (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)), 1033 - TextUtils.getOffsetBefore("", 0)))
              .getDeclaredConstructor(null);
          cache.put(-842828804, constructor);
        }
        target = ((Constructor) constructor).newInstance(null);
      }
      catch (Throwable e)
      {
        // Reflection wraps an exception raised inside the invoked constructor in
        // InvocationTargetException. Rethrowing the cause hands callers the real exception, and a
        // throwable that has no cause is rethrown unchanged.
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      this.reflectedTarget = target;
    }
    catch (Throwable throwable)
    {
      // rethrow lets checked throwables leave a constructor that declares none. The throw keyword
      // here only tells the compiler that this path ends.
      throw rethrow(throwable);
    }
  }

  /**
   * Sets the four fields that decodeString reads. Because both flags are true, decodeString takes
   * its byte path.
   */
  static void initDecodeState()
  {
    decodeAlphabet = new char[] {};
    decodeKey = -888642456;
    intDecodeEnabled = true;
    bytesDecodeEnabled = true;
  }

  // Decodes an obfuscated string; the result is stored in result[0].
  private static void decodeString(String chars, int[] codes, String bytes, int offset, Object[] result)
  {
    // Builds a string by reading one source array from its last element to its first. Each
    // element, with offset added or subtracted, indexes a reflectively transformed copy of
    // decodeAlphabet, and a reflectively transformed decodeKey is subtracted from the character
    // found there. The method returns nothing, so the result is placed in result[0]. A reflective
    // failure is unwrapped and rethrown.
    try
    {
      // ISO-8859-1 turns each char below 256 into exactly one byte. Java bytes are signed, so a
      // char from 128 to 255 becomes a negative value before offset is added to it.
      byte[] byteCodes = (byte[]) (bytes != null ? bytes.getBytes("ISO-8859-1") : bytes);
      // Yields chars.toCharArray() when chars is non-null and null otherwise, mirroring the null
      // guard applied to bytes above.
      char[] charCodes = (char[]) ((chars != null ? 59 : 11) != 11 ? chars.toCharArray() : chars);
      DecodeState state = new DecodeState();
      char[] alphabet = SsiPositioning.decodeAlphabet;
      Throwable error;
      decode:
      {
        // Each alphabet character is passed through a reflected static method that takes an int
        // and returns a Character. The results replace only the local copy, leaving decodeAlphabet
        // untouched for the next call. A null alphabet skips this step.
        if (alphabet != null)
        {
          int next = decodeStep + 93;
          decodeCounter = next % 128;
          int parity = next % 2;
          int length = alphabet.length;
          char[] mapped = new char[length];
          for (int i = 0; i < length; i++)
          {
            char c = alphabet[i];
            char charValue;
            try
            {
              Object[] args = {(int) c};
              Map cache = ReflectionCache.methodCache;
              Object method = cache.get(139180330);
              if (method == null)
              {
                int classId = 5695 - TextUtils.getTrimmedLength("");
                char classKey = (char) (43621 - View.resolveSize(0, 0));
                long threadTime = SystemClock.currentThreadTimeMillis();
                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                    (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 63)).getMethod("", int.class);
                cache.put(139180330, method);
              }
              charValue = (Character) ((Method) method).invoke(null, args);
            }
            catch (Throwable e)
            {
              error = e;
              break decode;
            }
            mapped[i] = charValue;
          }
          alphabet = mapped;
        }
        // decodeKey is likewise passed through a reflected static int method, and the returned int
        // is subtracted from every character taken from the alphabet.
        int key = SsiPositioning.decodeKey;
        int keyValue;
        try
        {
          Object[] args = {key};
          Map cache = ReflectionCache.methodCache;
          Object method = cache.get(1155818758);
          if (method == null)
          {
            int classId = TextUtils.indexOf("", '0', 0) + 9831;
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            method = ((Class) ReflectionCache.loadClass(classId,
                (char) (16920 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)),
                TextUtils.indexOf("", "") + 61)).getMethod("", int.class);
            cache.put(1155818758, method);
          }
          keyValue = (Integer) ((Method) method).invoke(null, args);
        }
        catch (Throwable e)
        {
          error = e;
          break decode;
        }
        // Picks one source: bytes when bytesDecodeEnabled is set, otherwise codes when
        // intDecodeEnabled is false, otherwise chars. With the values initDecodeState assigns, the
        // byte branch is taken.
        if (bytesDecodeEnabled)
        {
          // Output position i reads source element length-1-i, so the output is the source
          // reversed. For three elements, position 0 reads element 2, position 1 reads element 1
          // and position 2 reads element 0. This loop never increments state.index itself; it
          // relies on the reflected two-argument call below, which receives the DecodeState twice,
          // to move the index forward.
          char[] decoded = new char[state.length = byteCodes.length];
          state.index = 0;
          while (true)
          {
            int index = state.index;
            int last = state.length;
            if (index >= last)
            {
              result[0] = new String(decoded);
              return;
            }
            last--;
            // With an offset of 3 and a byte of 2, the character written is alphabet[5] minus
            // keyValue.
            decoded[index] = (char) (alphabet[byteCodes[last - index] + offset] - keyValue);
            try
            {
              Object[] args = {state, state};
              Map cache = ReflectionCache.methodCache;
              Object method = cache.get(-1965497101);
              if (method == null)
              {
                method = ((Class) ReflectionCache.loadClass(1270 - Gravity.getAbsoluteGravity(0, 0),
                    (char) (ViewConfiguration.getScrollBarSize() >> 8),
                    (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 92))
                    .getMethod("", Object.class, Object.class);
                cache.put(-1965497101, method);
              }
              ((Method) method).invoke(null, args);
            }
            catch (Throwable e)
            {
              error = e;
              break decode;
            }
          }
        }
        // The codes branch subtracts offset instead of adding it. It also advances state.index
        // itself rather than through a reflected call.
        if ((intDecodeEnabled ? 1 : 0) != 1)
        {
          char[] decoded = new char[state.length = codes.length];
          state.index = 0;
          while (true)
          {
            int index = state.index;
            int last = state.length;
            if ((index < last ? 0 : 1) != 0)
            {
              result[0] = new String(decoded);
              return;
            }
            last--;
            decoded[index] = (char) (alphabet[codes[last - index] - offset] - keyValue);
            index++;
            state.index = index;
          }
        }
        int next = decodeCounter + 51;
        decodeStep = next % 128;
        int parity = next % 2;
        // The chars branch indexes the alphabet the same way as the codes branch. Like the byte
        // branch, it moves state.index forward only through the reflected call, which shares its
        // cache key with the byte branch and so resolves to the same Method.
        char[] decoded = new char[state.length = charCodes.length];
        state.index = 0;
        while (true)
        {
          int index = state.index;
          int last = state.length;
          if ((index < last ? 50 : 23) == 23)
          {
            result[0] = new String(decoded);
            return;
          }
          last--;
          decoded[index] = (char) (alphabet[charCodes[last - index] - offset] - keyValue);
          try
          {
            Object[] args = {state, state};
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(-1965497101);
            if (method == null)
            {
              method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 1271,
                  (char) View.MeasureSpec.getSize(0),
                  92 - (ViewConfiguration.getScrollBarSize() >> 8)))
                  .getMethod("", Object.class, Object.class);
              cache.put(-1965497101, method);
            }
            ((Method) method).invoke(null, args);
          }
          catch (Throwable e)
          {
            error = e;
            break;
          }
        }
      }
      // Reached only when a reflective step broke out of the decode block. The cause is unwrapped
      // as in the constructor and passed to rethrow.
      Throwable cause = error.getCause();
      if (cause != null)
      {
        throw cause;
      }
      throw error;
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns true for exactly two solution types, RTX and RTXCode. Every other type reaches the
   * default branch and yields false.
   */
  private static boolean isRtxType(SolutionType type)
  {
    int next = stateCounterA + 51;
    stateCounterB = next % 128;
    int parity = next % 2;
    int flag = 1;
    switch (type)
    {
    case RTX:
    case RTXCode:
      return true;
    default:
    {
      int step = stateCounterB + 89;
      stateCounterA = step % 128;
      if ((step % 2 != 0 ? 0 : flag) != 0)
      {
        throw null;
      }
      return false;
    }
    }
  }

  /**
   * Builds a parameter object listing the values this driver accepts. isSupported from the base
   * class is checked first, and an unsupported type throws IllegalArgumentException. MotionState
   * offers only Roving, and PositionRate offers one, five and ten hertz; each object is created
   * through a reflected constructor that takes a Collection. A supported type with no case here
   * throws a RuntimeException that wraps an IllegalArgumentException. The exception texts come
   * from decodeString.
   */
  @Override
  public IPositioningParameter createPositioningParameter(PositioningParameterType type)
  {
    try
    {
      int next = stateCounterB + 113;
      stateCounterA = next % 128;
      if ((next % 2 == 0 ? 5 : 34) == 5)
      {
        isSupported(type);
        throw null;
      }
      if (isSupported(type))
      {
        Throwable error;
        switch (type)
        {
        case MotionState:
        {
          // The list is handed to the reflected constructor as the set of allowed motion states,
          // so adding a state here widens what callers may choose.
          AbstractCollection states = new ArrayList<>();
          states.add(MotionState.Roving);
          try
          {
            Object[] args = {states};
            Map cache = ReflectionCache.methodCache;
            Object constructor = cache.get(1910051269);
            if (constructor == null)
            {
              constructor = ((Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 73,
                  (char) KeyEvent.getDeadChar(0, 0), View.MeasureSpec.getSize(0) + 6389))
                  .getDeclaredConstructor(Collection.class);
              cache.put(1910051269, constructor);
            }
            return (IPositioningParameter) ((Constructor) constructor).newInstance(args);
          }
          catch (Throwable e)
          {
            error = e;
            break;
          }
        }
        case PositionRate:
        {
          // Rates are added in ascending order, and the constructor receives them in that order.
          AbstractCollection rates = new ArrayList<>();
          rates.add(PositionRate.OneHz);
          rates.add(PositionRate.FiveHz);
          rates.add(PositionRate.TenHz);
          IPositioningParameter parameter;
          try
          {
            Object[] args = {rates};
            Map cache = ReflectionCache.methodCache;
            Object constructor = cache.get(255299814);
            if (constructor == null)
            {
              constructor = ((Class) ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 85,
                  (char) (38191 - (android.os.Process.myTid() >> 22)),
                  2098 - TextUtils.indexOf("", '0')))
                  .getDeclaredConstructor(Collection.class);
              cache.put(255299814, constructor);
            }
            parameter = (IPositioningParameter) ((Constructor) constructor).newInstance(args);
          }
          catch (Throwable e)
          {
            error = e;
            break;
          }
          int counter = stateCounterA + 61;
          stateCounterB = counter % 128;
          int parity = counter % 2;
          return parameter;
        }
        default:
        {
          int messageOffset = 127 - View.resolveSizeAndState(0, 0, 0);
          Object[] message = new Object[1];
          decodeString(null, null, "", messageOffset, message);
          String text = ((String) message[0]).intern();
          IllegalArgumentException illegalArgument = new IllegalArgumentException(text);
          int outerOffset = 127 - View.MeasureSpec.makeMeasureSpec(0, 0);
          Object[] outerMessage = new Object[1];
          decodeString(null, null, "", outerOffset, outerMessage);
          String outerText = ((String) outerMessage[0]).intern();
          throw new RuntimeException(outerText, illegalArgument);
        }
        }
        // Reached only when a reflective construction failed and broke out of the switch. The
        // cause is unwrapped before the throwable is rethrown.
        Throwable cause = error.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw error;
      }
      // Reached when isSupported rejects the type. Unlike the default case, this exception is
      // thrown bare rather than wrapped in a RuntimeException.
      int messageOffset = (ViewConfiguration.getTapTimeout() >> 16) + 127;
      Object[] message = new Object[1];
      decodeString(null, null, "", messageOffset, message);
      String text = ((String) message[0]).intern();
      throw new IllegalArgumentException(text);
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }

  /**
   * Reports SsiInterfaceType.SsiPositioning as the interface type. The counter updates around it
   * do not change the value returned.
   */
  @Override
  public SsiInterfaceType getInterfaceType()
  {
    int next = stateCounterB + 29;
    stateCounterA = next % 128;
    int parity = next % 2;
    SsiInterfaceType interfaceType = SsiInterfaceType.SsiPositioning;
    int step = stateCounterB + 51;
    stateCounterA = step % 128;
    if ((step % 2 == 0 ? 16 : 24) != 24)
    {
      throw null;
    }
    return interfaceType;
  }

  /**
   * Returns a new list on each call, so callers may change it without affecting this class. The
   * list holds only PositionRate, although createPositioningParameter and startPositioning also
   * handle MotionState.
   */
  @Override
  public Collection<PositioningParameterType> listSupportedPositioningParameterTypes()
  {
    AbstractCollection<PositioningParameterType> types = new ArrayList<>();
    types.add(PositioningParameterType.PositionRate);
    int next = stateCounterA + 49;
    stateCounterB = next % 128;
    if ((next % 2 != 0 ? 21 : 53) != 21)
    {
      return types;
    }
    int fault = 8 / 0;
    return types;
  }

  /**
   * Calls resetPositioning on the sensor before applying any parameter, then handles the
   * parameters in iteration order. PositionRate passes its rate to setRate, MotionState triggers
   * the static putPointInfo, and any other type throws IllegalArgumentException. That exception
   * leaves the stream state unchanged, but the reset and any earlier parameters have already taken
   * effect. Streaming is set only after every parameter succeeds, and publishPosition builds
   * observations only in that state.
   */
  @Override
  public void startPositioning(PositioningSettings settings)
  {
    int next = stateCounterB + 107;
    stateCounterA = next % 128;
    int parity = next % 2;
    this.bluebottleSensor.resetPositioning();
    Iterator<IPositioningParameter> iterator = settings.getParameters().iterator();
    while ((iterator.hasNext() ? 0 : 1) != 1)
    {
      int step = stateCounterB + 31;
      stateCounterA = step % 128;
      int stepParity = step % 2;
      IPositioningParameter parameter = iterator.next();
      switch (parameter.getType())
      {
      case MotionState:
      {
        ((IPositioningParameterMotionState) parameter).getState();
        MotionState state = MotionState.Roving;
        BlueBottleSensor.putPointInfo();
        continue;
      }
      case PositionRate:
      {
        IPositioningParameterRate rate = (IPositioningParameterRate) parameter;
        this.bluebottleSensor.setRate(rate.getRate());
        continue;
      }
      default:
      {
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        int messageOffset = (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 126;
        Object[] message = new Object[1];
        decodeString(null, null, "", messageOffset, message);
        String text = ((String) message[0]).intern();
        throw new IllegalArgumentException(text);
      }
      }
    }
    updateStreamingState(StreamingState.Streaming);
  }

  /**
   * Marks the stream NotStreaming. Later calls to publishPosition still forward each position to
   * the sensor but return before any observation is built.
   */
  @Override
  public void stopPositioning()
  {
    int next = stateCounterB + 1;
    stateCounterA = next % 128;
    if ((next % 2 == 0 ? 0 : 1) == 0)
    {
      updateStreamingState(StreamingState.NotStreaming);
      throw null;
    }
    updateStreamingState(StreamingState.NotStreaming);
    int step = stateCounterA + 71;
    stateCounterB = step % 128;
    int parity = step % 2;
  }

  /**
   * Handles one position from the sensor. Latitude, longitude and correction age reach the sensor
   * through invokeSensor before the streaming check, so this happens even when stopped. While
   * Streaming, two more invokeSensor calls return the correction progress and an antenna
   * information object. A reflected no-argument method named writeToParcel on that object returns
   * the antenna height as a Double. These values, together with satellitesTracked, feed
   * publishObservations.
   */
  public final void publishPosition(BlueBottleCallBack.BlueBottlePosition position, int satellitesTracked)
  {
    try
    {
      int next = stateCounterB + 35;
      stateCounterA = next % 128;
      int parity = next % 2;
      // The argument array holds the sensor first, then latitude, longitude and correction age.
      // invokeSensor receives it together with two integer constants and the sensor's identity
      // hash code.
      Object[] positionArgs = new Object[4];
      BlueBottleSensor sensor = (BlueBottleSensor) (positionArgs[0] = this.bluebottleSensor);
      double latitude = position.getLat();
      double longitude = position.getLon();
      double correctionAge = position.getCorrectionAge();
      positionArgs[1] = latitude;
      positionArgs[2] = longitude;
      positionArgs[3] = correctionAge;
      BlueBottleSensor.invokeSensor(positionArgs, -2054697656, 2054697666, System.identityHashCode(sensor));
      if (getStreamingState() != StreamingState.Streaming)
      {
        int skip = stateCounterB + 113;
        stateCounterA = skip % 128;
        int skipParity = skip % 2;
        return;
      }
      Object[] progressArgs = new Object[1];
      // This progress value is later compared against RtkAvailAble and RtxViaIpAvailAble to choose
      // the progress observation.
      BlueBottleSensor.CatalystCorrectionProgress progress = (BlueBottleSensor.CatalystCorrectionProgress) BlueBottleSensor.invokeSensor(progressArgs,
          1102379836, -1102379833, System.identityHashCode(progressArgs[0] = this.bluebottleSensor));
      Object[] antennaArgs = new Object[1];
      Object antennaInfo = BlueBottleSensor.invokeSensor(antennaArgs, -1950934311, 1950934319,
          System.identityHashCode(antennaArgs[0] = this.bluebottleSensor));
      double antennaHeight;
      try
      {
        Map cache = ReflectionCache.methodCache;
        Object method = cache.get(-535542363);
        if (method == null)
        {
          method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() >> 16) + 80,
              (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
              609 - (ViewConfiguration.getScrollBarSize() >> 8))).getMethod("writeToParcel", null);
          cache.put(-535542363, method);
        }
        // A NaN height is passed through unchanged, and publishObservations then leaves out the
        // ground position.
        antennaHeight = (Double) ((Method) method).invoke(antennaInfo, null);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      publishObservations(position, progress, antennaHeight, satellitesTracked);
      int done = stateCounterB + 55;
      stateCounterA = done % 128;
      int doneParity = done % 2;
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }

  /**
   * Builds and dispatches one GNSSObservationContainer for a position. It first derives the time
   * values, then wraps seven position and accuracy numbers and calls a method on reflectedTarget.
   * Observations are added in a fixed order: optional sensor observation, time, solution,
   * position, optional ground position, optional velocity, accuracy, precision, optional DOP,
   * satellites, and then the optional correction age, RTK error, progress and RTX type. Any
   * reflective failure breaks out to the shared error path, so nothing is dispatched for that
   * position.
   */
  private void publishObservations(BlueBottleCallBack.BlueBottlePosition position,
      BlueBottleSensor.CatalystCorrectionProgress progress, double antennaHeight, int satellitesTracked)
  {
    try
    {
      int gpsWeek = position.getGpsWeek();
      double gpsTow = position.getGpsTow();
      Throwable error;
      build:
      {
        double gpsSeconds;
        Map catalystCache;
        try
        {
          // A reflected static method takes the GPS week and time of week and returns a Double.
          // The code below treats that value as seconds after the GPS epoch.
          Object[] args = new Object[2];
          args[1] = gpsTow;
          args[0] = gpsWeek;
          catalystCache = ReflectionCache.methodCache;
          Object method = catalystCache.get(544847820);
          if (method == null)
          {
            method = ((Class) ReflectionCache.loadClass(88 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                (char) (KeyEvent.getMaxKeyCode() >> 16),
                1033 - (ViewConfiguration.getTapTimeout() >> 16)))
                .getMethod("readFromParcel", int.class, double.class);
            catalystCache.put(544847820, method);
          }
          gpsSeconds = (Double) ((Method) method).invoke(null, args);
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        // GPS epoch: 1980-01-06
        int zoneOffset = 127 - TextUtils.getCapsMode("", 0, 0);
        Object[] zoneName = new Object[1];
        decodeString(null, null, "", zoneOffset, zoneName);
        TimeZone gpsZone = TimeZone.getTimeZone(((String) zoneName[0]).intern());
        Calendar gpsTime = new GregorianCalendar(gpsZone);
        // clear wipes every field, including milliseconds, before set runs. Without it, the base
        // instant would carry the current time's milliseconds instead of being exactly midnight.
        gpsTime.clear();
        gpsTime.set(1980, 0, 6, 0, 0, 0);
        // The seconds are scaled to milliseconds and truncated by the long cast. For example,
        // 12.3456789 seconds adds 12345 ms, and 86400 seconds moves the instant forward by exactly
        // one day.
        gpsTime.setTimeInMillis(gpsTime.getTimeInMillis() + (long) (1000.0 * gpsSeconds));
        int utcZoneOffset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 127;
        Object[] utcZoneName = new Object[1];
        decodeString(null, null, "", utcZoneOffset, utcZoneName);
        TimeZone utcZone = TimeZone.getTimeZone(((String) utcZoneName[0]).intern());
        Calendar utcTime = new GregorianCalendar(utcZone);
        utcTime.clear();
        utcTime.set(1970, 0, 1, 0, 0, 0);
        // getUtcSecs is cast to long before scaling, so any fraction of a second is dropped and
        // the UTC instant falls on a whole second.
        utcTime.setTimeInMillis(utcTime.getTimeInMillis() + (long) position.getUtcSecs() * 1000L);
        int yearEndZoneOffset = ExpandableListView.getPackedPositionGroup(0L) + 127;
        Object[] yearEndZoneName = new Object[1];
        decodeString(null, null, "", yearEndZoneOffset, yearEndZoneName);
        TimeZone yearEndZone = TimeZone.getTimeZone(((String) yearEndZoneName[0]).intern());
        Calendar yearEnd = new GregorianCalendar(yearEndZone);
        yearEnd.clear();
        // Field 1 is Calendar.YEAR and field 6 is DAY_OF_YEAR, so setting month 11, day 31 makes
        // yearEnd.get(6) the length of the GPS year, 365 or 366. decimalYear is the year plus the
        // day of year divided by that length. Day 73 of a 365-day year gives year + 0.2, and the
        // last day gives exactly year + 1.
        yearEnd.set(gpsTime.get(1), 11, 31);
        double decimalYear = gpsTime.get(1) + (double) gpsTime.get(6) / yearEnd.get(6);
        // seconds between GPS time and UTC
        int leapSeconds = (int) Math.round((gpsTime.getTimeInMillis() - utcTime.getTimeInMillis()) / 1000.0);
        // Latitude, longitude, height, the three sigmas and the east-north covariance are each
        // wrapped through the Object constructor cached under key -139432656. Every lookup uses
        // that one key, so once the entry is filled all seven wrappers come from the same
        // constructor. The numbers are later read back from the wrapper's public field
        // ApplicationId1.
        Double boxedLatitude = position.getLat();
        Object latitudeValue;
        try
        {
          Object[] args = {boxedLatitude};
          Object constructor = catalystCache.get(-139432656);
          if (constructor == null)
          {
            long uptime = SystemClock.uptimeMillis();
            Constructor declaredConstructor = ((Class) ReflectionCache.loadClass((uptime < 0L ? -1
                : uptime == 0L ? 0 : 1) + 58,
                (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 20066),
                AndroidCharacter.getMirror('0') + 3238)).getDeclaredConstructor(Object.class);
            catalystCache.put(-139432656, declaredConstructor);
            constructor = declaredConstructor;
          }
          latitudeValue = ((Constructor) constructor).newInstance(args);
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        Double boxedLongitude = position.getLon();
        Object longitudeValue;
        try
        {
          Object[] args = {boxedLongitude};
          Object constructor = catalystCache.get(-139432656);
          if (constructor == null)
          {
            constructor = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 59,
                (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 20066),
                View.getDefaultSize(0, 0) + 3286)).getDeclaredConstructor(Object.class);
            catalystCache.put(-139432656, constructor);
          }
          longitudeValue = ((Constructor) constructor).newInstance(args);
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        Double boxedHeight = position.getHeight();
        Object heightValue;
        try
        {
          Object[] args = {boxedHeight};
          Object constructor = catalystCache.get(-139432656);
          if (constructor == null)
          {
            long cpuTime = android.os.Process.getElapsedCpuTime();
            int classId = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 58;
            char classKey = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 20066);
            float friction = ViewConfiguration.getScrollFriction();
            Constructor declaredConstructor = ((Class) ReflectionCache.loadClass(classId, classKey,
                (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 3285))
                .getDeclaredConstructor(Object.class);
            catalystCache.put(-139432656, declaredConstructor);
            constructor = declaredConstructor;
          }
          heightValue = ((Constructor) constructor).newInstance(args);
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        Double boxedSigmaEast = position.getSigmaE();
        Object sigmaEastValue;
        try
        {
          Object[] args = {boxedSigmaEast};
          Object constructor = catalystCache.get(-139432656);
          if (constructor == null)
          {
            int classId = 59 - (ViewConfiguration.getScrollBarSize() >> 8);
            char classKey = (char) (20065 - (byte) KeyEvent.getModifierMetaStateMask());
            long cpuTime = android.os.Process.getElapsedCpuTime();
            constructor = ((Class) ReflectionCache.loadClass(classId, classKey,
                3287 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)))
                .getDeclaredConstructor(Object.class);
            catalystCache.put(-139432656, constructor);
          }
          sigmaEastValue = ((Constructor) constructor).newInstance(args);
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        Double boxedSigmaNorth = position.getSigmaN();
        Object sigmaNorthValue;
        try
        {
          Object[] args = {boxedSigmaNorth};
          Object constructor = catalystCache.get(-139432656);
          if (constructor == null)
          {
            float volume = AudioTrack.getMaxVolume();
            int classId = 60 - (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1);
            char classKey = (char) (20066 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
            float complexValue = TypedValue.complexToFloat(0);
            constructor = ((Class) ReflectionCache.loadClass(classId, classKey,
                3286 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1)))
                .getDeclaredConstructor(Object.class);
            catalystCache.put(-139432656, constructor);
          }
          sigmaNorthValue = ((Constructor) constructor).newInstance(args);
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        Double boxedSigmaUp = position.getSigmaU();
        Object sigmaUpValue;
        try
        {
          Object[] args = {boxedSigmaUp};
          Object constructor = catalystCache.get(-139432656);
          if (constructor == null)
          {
            constructor = ((Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 60,
                (char) (20066 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                3286 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                .getDeclaredConstructor(Object.class);
            catalystCache.put(-139432656, constructor);
          }
          sigmaUpValue = ((Constructor) constructor).newInstance(args);
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        Double boxedCovariance = position.getCovarianceEN();
        Object covarianceValue;
        try
        {
          Object[] args = {boxedCovariance};
          Object constructor = catalystCache.get(-139432656);
          if (constructor == null)
          {
            constructor = ((Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8) + 59,
                (char) (20065 - TextUtils.indexOf("", '0')), 3285 - TextUtils.lastIndexOf("", '0')))
                .getDeclaredConstructor(Object.class);
            catalystCache.put(-139432656, constructor);
          }
          covarianceValue = ((Constructor) constructor).newInstance(args);
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        double hDop = position.getHDop();
        double vDop = position.getVDop();
        double pDop = position.getPDop();
        double gDop = position.getGDop();
        double tDop = position.getTDop();
        // Starts as Differential and is replaced only when the sensor's solution type appears in
        // solutionTypeMap, so an unknown type is reported as Differential.
        SolutionType solutionType = SolutionType.Differential;
        MappingTable<SolutionType, BlueBottleCallBack.BlueBottleSolutionType> solutionTypes = solutionTypeMap;
        if (solutionTypes.hasKeyForValue(position.getSolutionType()))
        {
          int next = stateCounterA + 97;
          stateCounterB = next % 128;
          if (next % 2 != 0)
          {
            solutionType = solutionTypes.mapValueToKey(position.getSolutionType());
            int fault = 51 / 0;
          }
          else
          {
            solutionType = solutionTypes.mapValueToKey(position.getSolutionType());
          }
        }
        // The limit is five percent above the station value, so a station value of 20.0 gives
        // 21.0. putSurveyStationInfo is called separately for each of the two numbers.
        double stationValueLimit = this.bluebottleSensor.putSurveyStationInfo() * 1.05;
        Object target = this.reflectedTarget;
        double stationValue = this.bluebottleSensor.putSurveyStationInfo();
        try
        {
          // The eleven arguments are the station value, the limit, the GPS seconds and true. They
          // are followed by the seven wrappers in this order: latitude, longitude, height, sigma
          // east, sigma north, sigma up and covariance. The parameter types built below must
          // follow the same order, with the wrapper class at positions 4 through 10.
          Object[] args = new Object[11];
          args[10] = covarianceValue;
          args[9] = sigmaUpValue;
          args[8] = sigmaNorthValue;
          args[7] = sigmaEastValue;
          args[6] = heightValue;
          args[5] = longitudeValue;
          args[4] = latitudeValue;
          args[3] = Boolean.TRUE;
          args[2] = gpsSeconds;
          args[1] = stationValueLimit;
          args[0] = stationValue;
          // The method is resolved on a reflectively loaded class by the name describeContents and
          // the eleven parameter types, then cached under its key. It is invoked on
          // reflectedTarget, not statically.
          Object method = catalystCache.get(-1450515105);
          if (method == null)
          {
            int classId = 88 - KeyEvent.keyCodeFromString("");
            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            Class targetClass = (Class) ReflectionCache.loadClass(classId,
                (char) ((zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) - 1),
                1033 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
            Class[] types = new Class[11];
            Class<Double> doubleType = double.class;
            types[0] = doubleType;
            types[1] = doubleType;
            types[2] = doubleType;
            types[3] = boolean.class;
            int id4 = 58 - ExpandableListView.getPackedPositionChild(0L);
            char key4 = (char) (20065 - TextUtils.lastIndexOf("", '0', 0, 0));
            long realtime = SystemClock.elapsedRealtime();
            types[4] = (Class) ReflectionCache.loadClass(id4, key4,
                (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) + 3285);
            int id5 = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 59;
            char key5 = (char) (20066 - (ViewConfiguration.getPressedStateDuration() >> 16));
            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
            types[5] = (Class) ReflectionCache.loadClass(id5, key5,
                3286 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1));
            types[6] = (Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 60,
                (char) (20066 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                (byte) KeyEvent.getModifierMetaStateMask() + 3287);
            types[7] = (Class) ReflectionCache.loadClass(59 - View.MeasureSpec.getMode(0),
                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 20067),
                View.resolveSizeAndState(0, 0, 0) + 3286);
            int id8 = 59 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            float friction = ViewConfiguration.getScrollFriction();
            types[8] = (Class) ReflectionCache.loadClass(id8,
                (char) (20067 - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1)),
                3286 - KeyEvent.keyCodeFromString(""));
            types[9] = (Class) ReflectionCache.loadClass(59
                - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                (char) (20066 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                Color.rgb(0, 0, 0) + 16780502);
            float pointLength = PointF.length(0.0F, 0.0F);
            types[10] = (Class) ReflectionCache.loadClass(59 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                (char) (TextUtils.indexOf("", "") + 20066),
                (ViewConfiguration.getTapTimeout() >> 16) + 3286);
            method = targetClass.getMethod("describeContents", types);
            catalystCache.put(-1450515105, method);
          }
          ((Boolean) ((Method) method).invoke(target, args)).booleanValue();
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        // A new, empty list is created for each position. The order in which observations are
        // added here is the order in which they reach the container.
        AbstractCollection collection = new ArrayList<>();
        Object[] sensorArgs = new Object[3];
        BlueBottleSensor sensor = (BlueBottleSensor) (sensorArgs[0] = this.bluebottleSensor);
        sensorArgs[1] = solutionType;
        sensorArgs[2] = decimalYear;
        // A further invokeSensor call receives the sensor, the mapped solution type and
        // decimalYear. A null return simply leaves this observation out.
        Object sensorObservation = BlueBottleSensor.invokeSensor(sensorArgs, 1176763958, -1176763941,
            System.identityHashCode(sensor));
        if (sensorObservation != null)
        {
          int next = stateCounterA + 81;
          stateCounterB = next % 128;
          if ((next % 2 != 0 ? 0 : 1) != 1)
          {
            collection.add(sensorObservation);
            int fault = 35 / 0;
          }
          else
          {
            collection.add(sensorObservation);
          }
        }
        Date gpsDate = gpsTime.getTime();
        Object timeObservation;
        try
        {
          // The time observation takes the GPS instant as a Date and the leap-second count, in
          // that order.
          Object[] args = new Object[2];
          args[1] = leapSeconds;
          args[0] = gpsDate;
          Object constructor = catalystCache.get(1837331474);
          if (constructor == null)
          {
            int classId = Color.rgb(0, 0, 0) + 16777303;
            char classKey = (char) (44910 - ExpandableListView.getPackedPositionGroup(0L));
            float pointLength = PointF.length(0.0F, 0.0F);
            constructor = ((Class) ReflectionCache.loadClass(classId, classKey,
                (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 6148))
                .getDeclaredConstructor(Date.class, int.class);
            catalystCache.put(1837331474, constructor);
          }
          timeObservation = ((Constructor) constructor).newInstance(args);
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        collection.add(timeObservation);
        Object solutionObservation;
        Map positioningCache;
        try
        {
          // The solution observation is built from the mapped SolutionType. positioningCache,
          // catalystCache and observationCache all refer to the same ReflectionCache.methodCache
          // map, so every key in this class shares one namespace.
          Object[] args = {solutionType};
          positioningCache = ReflectionCache.methodCache;
          Object constructor = positioningCache.get(1379555179);
          if (constructor == null)
          {
            constructor = ((Class) ReflectionCache.loadClass(148
                - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                (char) View.MeasureSpec.makeMeasureSpec(0, 0), 68 - Color.green(0)))
                .getDeclaredConstructor(SolutionType.class);
            positioningCache.put(1379555179, constructor);
          }
          solutionObservation = ((Constructor) constructor).newInstance(args);
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        collection.add(solutionObservation);
        long latitudeKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // Latitude, longitude and height are read back from the wrappers' ApplicationId1 fields
        // and combined into the Coordinates for the position observation.
        double latitude = ((Double) ((Class) ReflectionCache.loadClass(60
            - (latitudeKeyTimeout < 0L ? -1 : latitudeKeyTimeout == 0L ? 0 : 1),
            (char) (20065 - android.os.Process.getGidForName("")),
            3286 - (ViewConfiguration.getScrollBarFadeDuration() >> 16))).getField("ApplicationId1").get(latitudeValue))
            .doubleValue();
        long longitudeChildPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        double longitude = ((Double) ((Class) ReflectionCache.loadClass(58
            - (longitudeChildPosition < 0L ? -1 : longitudeChildPosition == 0L ? 0 : 1),
            (char) (Color.blue(0) + 20066), 3286 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
            .getField("ApplicationId1").get(longitudeValue)).doubleValue();
        double height = ((Double) ((Class) ReflectionCache.loadClass(58
            - ExpandableListView.getPackedPositionChild(0L),
            (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 20066),
            3285 - android.os.Process.getGidForName(""))).getField("ApplicationId1").get(heightValue)).doubleValue();
        Coordinates coordinates = new Coordinates(latitude, longitude, height);
        Object positionObservation;
        try
        {
          Object[] args = {coordinates};
          Object constructor = catalystCache.get(-400291929);
          if (constructor == null)
          {
            constructor = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 73,
                (char) ExpandableListView.getPackedPositionType(0L),
                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 5782))
                .getDeclaredConstructor(Coordinates.class);
            catalystCache.put(-400291929, constructor);
          }
          positionObservation = ((Constructor) constructor).newInstance(args);
        }
        catch (Throwable e)
        {
          error = e;
          break build;
        }
        collection.add(positionObservation);
        // ground position: ellipsoid height reduced by the antenna height
        if (!Double.isNaN(antennaHeight))
        {
          float volume = AudioTrack.getMaxVolume();
          double groundLatitude = ((Double) ((Class) ReflectionCache.loadClass((volume > 0.0F ? 1
              : volume == 0.0F ? 0 : -1) + 58, (char) (MotionEvent.axisFromString("") + 20067),
              3286 - (KeyEvent.getMaxKeyCode() >> 16))).getField("ApplicationId1").get(latitudeValue)).doubleValue();
          int longitudeClassId = 59 - Color.red(0);
          long groundChildPosition = ExpandableListView.getPackedPositionForChild(0, 0);
          double groundLongitude = ((Double) ((Class) ReflectionCache.loadClass(longitudeClassId,
              (char) ((groundChildPosition < 0L ? -1 : groundChildPosition == 0L ? 0 : 1) + 20067),
              TextUtils.indexOf("", '0') + 3287)).getField("ApplicationId1").get(longitudeValue)).doubleValue();
          long groundNanos = SystemClock.elapsedRealtimeNanos();
          double groundHeight = ((Double) ((Class) ReflectionCache.loadClass(60
              - (groundNanos < 0L ? -1 : groundNanos == 0L ? 0 : 1),
              (char) (TextUtils.indexOf("", '0') + 20067),
              (ViewConfiguration.getJumpTapTimeout() >> 16) + 3286)).getField("ApplicationId1").get(heightValue))
              .doubleValue() - antennaHeight;
          Coordinates groundCoordinates = new Coordinates(groundLatitude, groundLongitude, groundHeight);
          GroundPositionType groundType = GroundPositionType.ReducedAntennaHeight;
          Object groundObservation;
          try
          {
            Object[] args = {groundCoordinates, groundType};
            Object constructor = catalystCache.get(-2008550903);
            if (constructor == null)
            {
              int classId = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 86;
              float pointLength = PointF.length(0.0F, 0.0F);
              long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
              constructor = ((Class) ReflectionCache.loadClass(classId,
                  (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 51549),
                  (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 6304))
                  .getDeclaredConstructor(Coordinates.class, GroundPositionType.class);
              catalystCache.put(-2008550903, constructor);
            }
            groundObservation = ((Constructor) constructor).newInstance(args);
          }
          catch (Throwable e)
          {
            error = e;
            break build;
          }
          collection.add(groundObservation);
        }
        if (position.getIsSpeedValid())
        {
          double speedEast = position.getSpeedEast();
          double speedNorth = position.getSpeedNorth();
          double speedUp = position.getSpeedUp();
          // Horizontal speed is the length of the east-north vector, so east 3 and north 4 give 5.
          // atan2(east, north) measures the heading clockwise from north, in radians between minus
          // pi and pi.
          double horizontalSpeed = Math.sqrt(speedEast * speedEast + speedNorth * speedNorth);
          double heading = Math.atan2(speedEast, speedNorth);
          Object velocityObservation;
          try
          {
            // Adding two pi to a negative angle maps the heading into 0 to 2 pi. Due west (east
            // -1, north 0) gives minus pi/2 and becomes 3 pi/2, while due south stays at pi.
            double normalizedHeading = (heading < 0.0 ? 31 : 49) == 31 ? heading + 6.283185307179586 : heading;
            // The velocity constructor takes three doubles in the order heading, horizontal speed,
            // vertical speed. It is cached through the shared map under its own key.
            Object[] args = new Object[3];
            args[2] = speedUp;
            args[1] = horizontalSpeed;
            args[0] = normalizedHeading;
            Object constructor = positioningCache.get(-1824316717);
            if (constructor == null)
            {
              int classId = Color.argb(0, 0, 0, 0) + 458;
              char classKey = (char) (52664 - TextUtils.getOffsetAfter("", 0));
              long nanos = SystemClock.elapsedRealtimeNanos();
              Class velocityClass = (Class) ReflectionCache.loadClass(classId, classKey,
                  81 - (nanos < 0L ? -1 : nanos == 0L ? 0 : 1));
              Class[] types = new Class[3];
              Class<Double> doubleType = double.class;
              types[0] = doubleType;
              types[1] = doubleType;
              types[2] = doubleType;
              constructor = velocityClass.getDeclaredConstructor(types);
              positioningCache.put(-1824316717, constructor);
            }
            velocityObservation = ((Constructor) constructor).newInstance(args);
          }
          catch (Throwable e)
          {
            error = e;
            break build;
          }
          collection.add(velocityObservation);
        }
        // Each of the east and north sigmas is read twice from its wrapper and the two reads are
        // multiplied to square it. Horizontal sigma is the square root of the summed squares, so
        // 0.03 east and 0.04 north give 0.05. Vertical sigma is sigma up, unchanged.
        double sigmaEast = ((Double) ((Class) ReflectionCache.loadClass(59
            - ExpandableListView.getPackedPositionType(0L), (char) (20066 - KeyEvent.getDeadChar(0, 0)),
            TextUtils.indexOf("", '0') + 3287)).getField("ApplicationId1").get(sigmaEastValue)).doubleValue();
        long eastZoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        int eastClassId = 60 - (eastZoomTimeout < 0L ? -1 : eastZoomTimeout == 0L ? 0 : 1);
        char eastClassKey = (char) (20065 - ImageFormat.getBitsPerPixel(0));
        long eastZoomTimeout2 = ViewConfiguration.getZoomControlsTimeout();
        double sigmaEastSquared = sigmaEast * ((Double) ((Class) ReflectionCache.loadClass(eastClassId, eastClassKey,
            3287 - (eastZoomTimeout2 < 0L ? -1 : eastZoomTimeout2 == 0L ? 0 : 1)))
            .getField("ApplicationId1").get(sigmaEastValue)).doubleValue();
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        double sigmaNorth = ((Double) ((Class) ReflectionCache.loadClass((fraction > 0.0F ? 1
            : fraction == 0.0F ? 0 : -1) + 59,
            (char) (20066 - View.MeasureSpec.makeMeasureSpec(0, 0)),
            3286 - View.MeasureSpec.makeMeasureSpec(0, 0))).getField("ApplicationId1").get(sigmaNorthValue))
            .doubleValue();
        int northClassId = 58 - TextUtils.lastIndexOf("", '0');
        float minVolume = AudioTrack.getMinVolume();
        double sigmaNorthSquared = sigmaNorth * ((Double) ((Class) ReflectionCache.loadClass(northClassId,
            (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20066),
            View.MeasureSpec.getMode(0) + 3286)).getField("ApplicationId1").get(sigmaNorthValue)).doubleValue();
        double horizontalSigma = Math.sqrt(sigmaEastSquared + sigmaNorthSquared);
        double verticalSigma = ((Double) ((Class) ReflectionCache.loadClass(59 - View.MeasureSpec.getMode(0),
            (char) (Gravity.getAbsoluteGravity(0, 0) + 20066),
            3286 - (ViewConfiguration.getTouchSlop() >> 8))).getField("ApplicationId1").get(sigmaUpValue))
            .doubleValue();
        observations:
        {
          Object accuracyObservation;
          Map observationCache;
          try
          {
            // The accuracy observation takes horizontal sigma first and vertical sigma second.
            Object[] args = new Object[2];
            args[1] = verticalSigma;
            args[0] = horizontalSigma;
            observationCache = ReflectionCache.methodCache;
            Object constructor = observationCache.get(-741088217);
            if (constructor == null)
            {
              long realtime = SystemClock.elapsedRealtime();
              long threadTime = SystemClock.currentThreadTimeMillis();
              Class observationClass = (Class) ReflectionCache.loadClass((realtime
                  < 0L ? -1 : realtime == 0L ? 0 : 1) + 82,
                  (char) (1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
                  389 - TextUtils.indexOf("", "", 0));
              Class[] types = new Class[2];
              types[1] = types[0] = double.class;
              constructor = observationClass.getDeclaredConstructor(types);
              observationCache.put(-741088217, constructor);
            }
            accuracyObservation = ((Constructor) constructor).newInstance(args);
          }
          catch (Throwable e)
          {
            error = e;
            break observations;
          }
          collection.add(accuracyObservation);
          // Three wrappers holding 0.0 are passed to the reflected static six-argument method
          // below, after the squared east and north sigmas and the covariance. After the call,
          // their ApplicationId1 fields are read back and become the last three precision values.
          Double zeroFirst = 0.0;
          Object firstOutput;
          try
          {
            Object[] args = {zeroFirst};
            Object constructor = catalystCache.get(-139432656);
            if (constructor == null)
            {
              constructor = ((Class) ReflectionCache.loadClass(58 - (byte) KeyEvent.getModifierMetaStateMask(),
                  (char) (20066 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                  3286 - Gravity.getAbsoluteGravity(0, 0))).getDeclaredConstructor(Object.class);
              catalystCache.put(-139432656, constructor);
            }
            firstOutput = ((Constructor) constructor).newInstance(args);
          }
          catch (Throwable e)
          {
            error = e;
            break observations;
          }
          Double zeroSecond = 0.0;
          Object secondOutput;
          try
          {
            Object[] args = {zeroSecond};
            Object constructor = catalystCache.get(-139432656);
            if (constructor == null)
            {
              long nanos = SystemClock.elapsedRealtimeNanos();
              long cpuTime = android.os.Process.getElapsedCpuTime();
              constructor = ((Class) ReflectionCache.loadClass((nanos < 0L ? -1
                  : nanos == 0L ? 0 : 1) + 58,
                  (char) (20067 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)),
                  3286 - View.combineMeasuredStates(0, 0))).getDeclaredConstructor(Object.class);
              catalystCache.put(-139432656, constructor);
            }
            secondOutput = ((Constructor) constructor).newInstance(args);
          }
          catch (Throwable e)
          {
            error = e;
            break observations;
          }
          Double zeroThird = 0.0;
          Object thirdOutput;
          try
          {
            Object[] args = {zeroThird};
            Object constructor = catalystCache.get(-139432656);
            if (constructor == null)
            {
              constructor = ((Class) ReflectionCache.loadClass(android.os.Process.getGidForName("") + 60,
                  (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 20066),
                  (ViewConfiguration.getTouchSlop() >> 8) + 3286))
                  .getDeclaredConstructor(Object.class);
              catalystCache.put(-139432656, constructor);
            }
            thirdOutput = ((Constructor) constructor).newInstance(args);
          }
          catch (Throwable e)
          {
            error = e;
            break observations;
          }
          // The covariance is read back from its wrapper before the six-argument call and passed
          // to it as a plain double.
          double covariance = ((Double) ((Class) ReflectionCache.loadClass(59
              - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
              (char) (20114 - AndroidCharacter.getMirror('0')), 3286 - KeyEvent.normalizeMetaState(0)))
              .getField("ApplicationId1").get(covarianceValue)).doubleValue();
          try
          {
            Object[] args = new Object[6];
            args[5] = thirdOutput;
            args[4] = secondOutput;
            args[3] = firstOutput;
            args[2] = covariance;
            args[1] = sigmaNorthSquared;
            args[0] = sigmaEastSquared;
            Object method = catalystCache.get(-699472471);
            if (method == null)
            {
              int classId = 88 - (KeyEvent.getMaxKeyCode() >> 16);
              char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
              long threadTime = SystemClock.currentThreadTimeMillis();
              Class methodClass = (Class) ReflectionCache.loadClass(classId, classKey,
                  1034 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
              Class[] types = new Class[6];
              Class<Double> doubleType = double.class;
              types[0] = doubleType;
              types[1] = doubleType;
              types[2] = doubleType;
              types[3] = (Class) ReflectionCache.loadClass(59 - KeyEvent.normalizeMetaState(0),
                  (char) (View.getDefaultSize(0, 0) + 20066), 3286 - Color.alpha(0));
              types[4] = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 59,
                  (char) (20066 - Color.alpha(0)),
                  3286 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
              int id5 = 59 - KeyEvent.normalizeMetaState(0);
              char key5 = (char) (20066 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
              float friction = ViewConfiguration.getScrollFriction();
              types[5] = (Class) ReflectionCache.loadClass(id5, key5,
                  3287 - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1));
              method = methodClass.getMethod("readFromParcel", types);
              catalystCache.put(-699472471, method);
            }
            ((Method) method).invoke(null, args);
          }
          catch (Throwable e)
          {
            error = e;
            break observations;
          }
          long northNanos = SystemClock.elapsedRealtimeNanos();
          // The precision arguments put north sigma before east sigma, the reverse of the
          // east-first order used by the six-argument call and the target method. They continue
          // with up sigma, the covariance and the three values read back.
          double northSigma = ((Double) ((Class) ReflectionCache.loadClass((northNanos < 0L
              ? -1 : northNanos == 0L ? 0 : 1) + 58,
              (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 20066),
              3286 - Color.alpha(0))).getField("ApplicationId1").get(sigmaNorthValue)).doubleValue();
          double eastSigma = ((Double) ((Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout()
              >> 16) + 59, (char) (20066 - View.getDefaultSize(0, 0)), Color.green(0) + 3286))
              .getField("ApplicationId1").get(sigmaEastValue)).doubleValue();
          int upClassId = View.combineMeasuredStates(0, 0) + 59;
          char upClassKey = (char) (20066 - KeyEvent.keyCodeFromString(""));
          long upThreadTime = SystemClock.currentThreadTimeMillis();
          double upSigma = ((Double) ((Class) ReflectionCache.loadClass(upClassId, upClassKey,
              (upThreadTime < -1L ? -1 : upThreadTime == -1L ? 0 : 1) + 3285))
              .getField("ApplicationId1").get(sigmaUpValue)).doubleValue();
          long covarianceUptime = SystemClock.uptimeMillis();
          long covarianceUptime2 = SystemClock.uptimeMillis();
          double enCovariance = ((Double) ((Class) ReflectionCache.loadClass((covarianceUptime < 0L ? -1
              : covarianceUptime == 0L ? 0 : 1) + 58,
              (char) (20067 - (covarianceUptime2 < 0L ? -1 : covarianceUptime2 == 0L ? 0 : 1)),
              3286 - (ViewConfiguration.getMaximumFlingVelocity() >> 16))).getField("ApplicationId1")
              .get(covarianceValue)).doubleValue();
          long firstThreadTime = SystemClock.currentThreadTimeMillis();
          double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
          double firstResult = ((Double) ((Class) ReflectionCache.loadClass((firstThreadTime
              < -1L ? -1 : firstThreadTime == -1L ? 0 : 1) + 58,
              (char) ((quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1)
              + 20066), 3286 - View.MeasureSpec.getMode(0))).getField("ApplicationId1").get(firstOutput))
              .doubleValue();
          double secondResult = ((Double) ((Class) ReflectionCache.loadClass(59
              - View.resolveSizeAndState(0, 0, 0), (char) (20065 - TextUtils.lastIndexOf("", '0', 0)),
              3286 - (ViewConfiguration.getScrollDefaultDelay() >> 16))).getField("ApplicationId1")
              .get(secondOutput)).doubleValue();
          int thirdClassId = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 59;
          char thirdClassKey = (char) (20066 - (ViewConfiguration.getWindowTouchSlop() >> 8));
          float thirdFriction = ViewConfiguration.getScrollFriction();
          double thirdResult = ((Double) ((Class) ReflectionCache.loadClass(thirdClassId, thirdClassKey,
              (thirdFriction > 0.0F ? 1 : thirdFriction == 0.0F ? 0 : -1) + 3285))
              .getField("ApplicationId1").get(thirdOutput)).doubleValue();
          Object precisionObservation;
          try
          {
            Object[] args = new Object[7];
            args[6] = thirdResult;
            args[5] = secondResult;
            args[4] = firstResult;
            args[3] = enCovariance;
            args[2] = upSigma;
            args[1] = eastSigma;
            args[0] = northSigma;
            Object constructor = observationCache.get(-2089032260);
            if (constructor == null)
            {
              Class observationClass = (Class) ReflectionCache.loadClass(78
                  - Color.blue(0), (char) (ViewConfiguration.getScrollBarSize() >> 8),
                  -16776905 - Color.rgb(0, 0, 0));
              Class[] types = new Class[7];
              Class<Double> doubleType = double.class;
              types[0] = doubleType;
              types[1] = doubleType;
              types[2] = doubleType;
              types[3] = doubleType;
              types[4] = doubleType;
              types[5] = doubleType;
              types[6] = doubleType;
              constructor = observationClass.getDeclaredConstructor(types);
              observationCache.put(-2089032260, constructor);
            }
            precisionObservation = ((Constructor) constructor).newInstance(args);
          }
          catch (Throwable e)
          {
            error = e;
            break observations;
          }
          collection.add(precisionObservation);
          dop:
          {
            // A DOP observation is added only when hDop, vDop and pDop are all non-negative. A
            // negative or NaN value skips it, because any comparison with NaN is false. When gDop
            // and tDop also pass, the five-value constructor is used, otherwise the three-value
            // one; for example, a gDop of -1 gives an observation holding only hDop, vDop and
            // pDop.
            if ((hDop >= 0.0 ? 0 : 1) == 0 && vDop >= 0.0)
            {
              int next = stateCounterB + 109;
              int counter = next % 128;
              stateCounterA = counter;
              int parity = next % 2;
              if (pDop >= 0.0)
              {
                counter += 35;
                stateCounterB = counter % 128;
                int branch = counter % 2;
                Object fullDop;
                fullDopBlock:
                {
                  Object partialDop;
                  try
                  {
                    // Both arms of the ternary test gDop >= 0.0, so the counter parity does not
                    // change the outcome.
                    if (((branch != 0 ? 13 : 97) != 13 ? gDop >= 0.0 : (gDop >= 0.0 ? 1 : 0) != 0)
                        && tDop >= 0.0)
                    {
                      Object[] args = new Object[5];
                      args[4] = tDop;
                      args[3] = gDop;
                      args[2] = pDop;
                      args[1] = vDop;
                      args[0] = hDop;
                      Object constructor = catalystCache.get(-1378280088);
                      if (constructor == null)
                      {
                        Class dopClass = (Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0,
                            0) + 76, (char) (ViewConfiguration.getTouchSlop() >> 8),
                            6071 - MotionEvent.axisFromString(""));
                        Class[] types = new Class[5];
                        Class<Double> doubleType = double.class;
                        types[0] = doubleType;
                        types[1] = doubleType;
                        types[2] = doubleType;
                        types[3] = doubleType;
                        types[4] = doubleType;
                        constructor = dopClass.getDeclaredConstructor(types);
                        catalystCache.put(-1378280088, constructor);
                      }
                      fullDop = ((Constructor) constructor).newInstance(args);
                      break fullDopBlock;
                    }
                    Object[] args = new Object[3];
                    args[2] = pDop;
                    args[1] = vDop;
                    args[0] = hDop;
                    Object constructor = catalystCache.get(1582326979);
                    if (constructor == null)
                    {
                      int classId = 72 - KeyEvent.normalizeMetaState(0);
                      char classKey = (char) (View.combineMeasuredStates(0, 0) + 7628);
                      long nanos = SystemClock.elapsedRealtimeNanos();
                      Class dopClass = (Class) ReflectionCache.loadClass(classId, classKey,
                          (nanos < 0L ? -1 : nanos == 0L ? 0 : 1) + 5926);
                      Class[] types = new Class[3];
                      Class<Double> doubleType = double.class;
                      types[0] = doubleType;
                      types[1] = doubleType;
                      types[2] = doubleType;
                      constructor = dopClass.getDeclaredConstructor(types);
                      catalystCache.put(1582326979, constructor);
                    }
                    partialDop = ((Constructor) constructor).newInstance(args);
                  }
                  catch (Throwable e)
                  {
                    error = e;
                    break observations;
                  }
                  collection.add(partialDop);
                  break dop;
                }
                collection.add(fullDop);
              }
            }
          }
          // The satellite observation takes the count of satellites used in the solution first and
          // the caller's tracked count second, as two ints.
          int satellitesUsed = position.getNumOfSatellitesUsedInFix();
          Object satelliteObservation;
          try
          {
            Object[] args = new Object[2];
            args[1] = satellitesTracked;
            args[0] = satellitesUsed;
            Object constructor = positioningCache.get(-1631700334);
            if (constructor == null)
            {
              long realtime = SystemClock.elapsedRealtime();
              int classId = (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) + 71;
              char classKey = (char) (TextUtils.indexOf("", '0', 0, 0) + 52456);
              long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
              Class satelliteClass = (Class) ReflectionCache.loadClass(classId, classKey,
                  (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 77);
              Class[] types = new Class[2];
              types[1] = types[0] = int.class;
              constructor = satelliteClass.getDeclaredConstructor(types);
              positioningCache.put(-1631700334, constructor);
            }
            satelliteObservation = ((Constructor) constructor).newInstance(args);
          }
          catch (Throwable e)
          {
            error = e;
            break observations;
          }
          collection.add(satelliteObservation);
          // Only a non-negative correction age is reported; a negative or NaN value adds nothing.
          // An age of 1.5 becomes TimeSpan.fromSeconds(1.5).
          if (position.getCorrectionAge() >= 0.0)
          {
            TimeSpan age = TimeSpan.fromSeconds(position.getCorrectionAge());
            Object ageObservation;
            try
            {
              Object[] args = {age};
              Object constructor = catalystCache.get(-817275690);
              if (constructor == null)
              {
                constructor = ((Class) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 72,
                    (char) (36606 - ImageFormat.getBitsPerPixel(0)),
                    5855 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                    .getDeclaredConstructor(TimeSpan.class);
                catalystCache.put(-817275690, constructor);
              }
              ageObservation = ((Constructor) constructor).newInstance(args);
            }
            catch (Throwable e)
            {
              error = e;
              break observations;
            }
            collection.add(ageObservation);
          }
          MappingTable<BlueBottleCallBack.RTKStatus, RTKErrorStatus> rtkErrors = SsiPositioning.rtkErrorStatusMap;
          // A status missing from rtkErrorStatusMap adds no error observation for this position.
          if (rtkErrors.hasValueForKey(position.getRtkStatus()))
          {
            RTKErrorStatus errorStatus = rtkErrors.mapKeyToValue(position.getRtkStatus());
            Object errorObservation;
            try
            {
              Object[] args = {errorStatus};
              Object constructor = observationCache.get(-1226446224);
              if (constructor == null)
              {
                constructor = ((Class) ReflectionCache.loadClass(76
                    - TextUtils.indexOf("", '0', 0), (char) (-16762728 - Color.rgb(0, 0, 0)),
                    632 - View.resolveSize(0, 0))).getDeclaredConstructor(RTKErrorStatus.class);
                observationCache.put(-1226446224, constructor);
              }
              errorObservation = ((Constructor) constructor).newInstance(args);
            }
            catch (Throwable e)
            {
              error = e;
              break observations;
            }
            collection.add(errorObservation);
          }
          // RtkAvailAble becomes RtkAvailable and RtxViaIpAvailAble becomes RtxAvailable; any
          // other progress value adds nothing. Both branches use cache key 1200667910 and
          // therefore share one constructor.
          if (progress == BlueBottleSensor.CatalystCorrectionProgress.RtkAvailAble)
          {
            RTKProgressStatus progressStatus = RTKProgressStatus.RtkAvailable;
            Object progressObservation;
            try
            {
              Object[] args = {progressStatus};
              Object constructor = observationCache.get(1200667910);
              if (constructor == null)
              {
                int classId = 82 - Color.red(0);
                char classKey = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 50418);
                float friction = ViewConfiguration.getScrollFriction();
                constructor = ((Class) ReflectionCache.loadClass(classId,
                    classKey, (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 549))
                    .getDeclaredConstructor(RTKProgressStatus.class);
                observationCache.put(1200667910, constructor);
              }
              progressObservation = ((Constructor) constructor).newInstance(args);
            }
            catch (Throwable e)
            {
              error = e;
              break observations;
            }
            collection.add(progressObservation);
          }
          else if (progress == BlueBottleSensor.CatalystCorrectionProgress.RtxViaIpAvailAble)
          {
            RTKProgressStatus progressStatus = RTKProgressStatus.RtxAvailable;
            Object progressObservation;
            try
            {
              Object[] args = {progressStatus};
              Object constructor = observationCache.get(1200667910);
              if (constructor == null)
              {
                int classId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 82;
                float complexValue = TypedValue.complexToFloat(0);
                constructor = ((Class) ReflectionCache.loadClass(classId,
                    (char) ((complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 50418),
                    Color.red(0) + 550)).getDeclaredConstructor(RTKProgressStatus.class);
                observationCache.put(1200667910, constructor);
              }
              progressObservation = ((Constructor) constructor).newInstance(args);
            }
            catch (Throwable e)
            {
              error = e;
              break observations;
            }
            collection.add(progressObservation);
          }
          // The test uses the mapped solution type. A sensor type missing from solutionTypeMap is
          // reported as Differential and never gets an RTX observation, and an RTX solution whose
          // mode is absent from rtxPositionTypeMap gets none either.
          if ((isRtxType(solutionType) ? 22 : 24) == 22)
          {
            int next = stateCounterB + 79;
            stateCounterA = next % 128;
            int parity = next % 2;
            MappingTable<BlueBottleCallBack.RTKMode, RTXPositionType> rtxTypes = SsiPositioning.rtxPositionTypeMap;
            if (rtxTypes.hasValueForKey(position.getRtkMode()))
            {
              RTXPositionType rtxType = rtxTypes.mapKeyToValue(position.getRtkMode());
              Object rtxObservation;
              try
              {
                Object[] args = {rtxType};
                Object constructor = observationCache.get(1319984997);
                if (constructor == null)
                {
                  int classId = 73 - (ViewConfiguration.getScrollBarSize() >> 8);
                  char classKey = (char) (View.resolveSizeAndState(0, 0, 0) + 17520);
                  float volume = AudioTrack.getMaxVolume();
                  constructor = ((Class) ReflectionCache.loadClass(classId,
                      classKey, 710 - (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1)))
                      .getDeclaredConstructor(RTXPositionType.class);
                  observationCache.put(1319984997, constructor);
                }
                rtxObservation = ((Constructor) constructor).newInstance(args);
              }
              catch (Throwable e)
              {
                error = e;
                break observations;
              }
              collection.add(rtxObservation);
            }
          }
          // Dispatch happens once, after every observation has been added. Any earlier failure
          // breaks out before this point, so a partial list is never dispatched.
          dispatchObservations(new GNSSObservationContainer(collection));
          int next = stateCounterA + 75;
          stateCounterB = next % 128;
          int parity = next % 2;
          return;
        }
      }
      // The shared failure path for both labelled blocks. The cause is unwrapped as elsewhere and
      // passed to rethrow.
      Throwable cause = error.getCause();
      if (cause != null)
      {
        throw cause;
      }
      throw error;
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }

  /**
   * The unchecked cast to the type parameter lets any Throwable, checked or not, leave callers
   * that declare none. The method never returns normally; callers write throw rethrow(...) so the
   * compiler knows that path ends.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
