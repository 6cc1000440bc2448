/*
 * Adapts a driver-side calibration proxy to the public ISsiCalibration interface. Public methods
 * translate CalibrationType values through a static two-way table, call the inherited proxy and
 * convert what comes back. toCalibrationContainer converts every step with toCalibrationStep,
 * which converts each result through toCalibrationResult, so one unsupported step or result aborts
 * the whole container. Concrete objects come from constructors that ReflectionCache loads and
 * keeps in its methodCache under fixed integer keys. Unsupported kinds raise
 * InvalidParameterException with a message from decodeString, and failures leave through rethrow.
 * The tables and decodeKey are static and shared by all instances.
 */
package welvavex.jssi.driver.proxydriver.interfaces.calibration;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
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
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.AutomaticActionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.CalibrationContainerVector;
import welvavex.jssi.driver.proxydriver.wrapped.CalibrationResultTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.CalibrationStepTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.CalibrationTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationResultProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationResultVector;
import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationStepProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationStepVector;
import welvavex.jssi.driver.proxydriver.wrapped.IImuCenteringAlignmentErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IMagnetometerAlignmentProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IMagnetometerCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ITiltCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ManualActionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IBiasCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IMechanicalMisalignmentCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IMechanicalMisalignmentCalibrationResetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAutolockAutomaticCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAutolockCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ICalibrationResultCollimationErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ICollimationAndTrunnionAxisErrorCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ICollimationErrorCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IFieldCalibrationAutomaticProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltCompensatorCalibrationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrunnionAxisErrorCalibrationProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.calibration.AutomaticAction;
import welvavex.jssi.interfaces.calibration.CalibrationType;
import welvavex.jssi.interfaces.calibration.ICalibrationContainer;
import welvavex.jssi.interfaces.calibration.ICalibrationResult;
import welvavex.jssi.interfaces.calibration.ICalibrationStep;
import welvavex.jssi.interfaces.calibration.ISsiCalibration;
import welvavex.jssi.interfaces.calibration.ManualAction;
import welvavex.jssi.internal.DecoderState;

/**
 * The type argument makes the inherited proxy field an ISsiCalibrationProxy, which every public
 * method below reaches as SsiCalibration.this.proxy; all other state here is static, so every
 * instance shares the same mapping tables and cached constructors.
 */
public class SsiCalibration extends SsiInterfaceBase<ISsiCalibrationProxy> implements ISsiCalibration {
    // Opaque branch counters used by the string decoder.
    private static int decodeBranchState;
    private static int decodeBranchSeed = 1;
    /**
     * Key mixed into every character value produced in decodeString; it stays zero until
     * initDecodeKey runs, which is why the static initializer calls that method before anything
     * else.
     */
    private static long decodeKey;
    // Opaque branch counters used by the remaining members.
    private static int branchSeed = 1;
    /**
     * Two-way table between the public calibration types and the proxy ones: outgoing calls use
     * mapKeyToValue (public to proxy), while getActiveCalibrationType uses mapValueToKey to come
     * back, so a type must be paired here to cross in either direction.
     */
    private static MappingTable<CalibrationType, CalibrationTypeProxy> calibrationTypeMap;
    /**
     * Used only in the proxy-to-public direction, by toCalibrationStep, to turn the action of an
     * automatic step into the public AutomaticAction passed to the step constructor.
     */
    private static MappingTable<AutomaticAction, AutomaticActionProxy> automaticActionMap;
    /**
     * Same role as automaticActionMap but for manual steps; toCalibrationStep reads it through
     * mapValueToKey only.
     */
    private static MappingTable<ManualAction, ManualActionProxy> manualActionMap;
    private static int branchState;

    static {
        // Runs first so that decodeKey is set before any static method of this class can reach
        // decodeString.
        initDecodeKey();
        // Each add pairs one public type with its proxy constant; note the proxy constant for
        // magnetometer alignment is spelled CT_MagnetometerAllignment, and
        // GreenHighPowerLaserCalibration is paired here even though toCalibrationContainer rejects
        // that type.
        calibrationTypeMap = new MappingTable<CalibrationType, CalibrationTypeProxy>() {
            @Override
            public final void fill() {
                add(CalibrationType.AutolockCalibration, CalibrationTypeProxy.CT_AutolockCalibration);
                add(CalibrationType.AutolockAutomaticCalibration, CalibrationTypeProxy.CT_AutolockAutomaticCalibration);
                add(CalibrationType.CompensatorCalibration, CalibrationTypeProxy.CT_CompensatorCalibration);
                add(CalibrationType.GreenHighPowerLaserCalibration,
                        CalibrationTypeProxy.CT_GreenHighPowerLaserCalibration);
                add(CalibrationType.TiltSensorCalibration, CalibrationTypeProxy.CT_TiltSensorCalibration);
                add(CalibrationType.MagnetometerCalibration, CalibrationTypeProxy.CT_MagnetometerCalibration);
                add(CalibrationType.MagnetometerAlignment, CalibrationTypeProxy.CT_MagnetometerAllignment);
                add(CalibrationType.MechanicalMisalignmentCalibration,
                        CalibrationTypeProxy.CT_MechanicalMisalignmentCalibration);
                add(CalibrationType.MechanicalMisalignmentCalibrationReset,
                        CalibrationTypeProxy.CT_MechanicalMisalignmentCalibrationReset);
                add(CalibrationType.BiasCalibration, CalibrationTypeProxy.CT_BiasCalibration);
                add(CalibrationType.CollimationErrorCalibration, CalibrationTypeProxy.CT_CollimationErrorCalibration);
                add(CalibrationType.CollimationAndTrunnionAxisErrorCalibration,
                        CalibrationTypeProxy.CT_CollimationAndTrunnionAxisErrorCalibration);
                add(CalibrationType.FieldCalibrationAutomatic, CalibrationTypeProxy.CT_FieldCalibrationAutomatic);
                add(CalibrationType.TrunnionAxisErrorCalibration, CalibrationTypeProxy.CT_TrunnionAxisErrorCalibration);
                // None is paired with CT_None, so callers can pass it through getCalibration or
                // hasCalibration; a container whose type is CT_None matches no branch in
                // toCalibrationContainer and ends in InvalidParameterException.
                add(CalibrationType.None, CalibrationTypeProxy.CT_None);
            }
        };
        // Five automatic actions are paired here; an automatic step whose proxy action is not
        // among them has no pairing for mapValueToKey in toCalibrationStep.
        automaticActionMap = new MappingTable<AutomaticAction, AutomaticActionProxy>() {
            @Override
            public final void fill() {
                add(AutomaticAction.AimToTarget, AutomaticActionProxy.AA_AimToTarget);
                add(AutomaticAction.CalibrateTilt, AutomaticActionProxy.AA_CalibrateTilt);
                add(AutomaticAction.ChangeFace, AutomaticActionProxy.AA_ChangeFace);
                add(AutomaticAction.Initiate, AutomaticActionProxy.AA_Initiate);
                add(AutomaticAction.Measure, AutomaticActionProxy.AA_Measure);
            }
        };
        // Five manual actions are paired here, read in the same direction as the automatic ones
        // when manual steps are converted.
        manualActionMap = new MappingTable<ManualAction, ManualActionProxy>() {
            @Override
            public final void fill() {
                add(ManualAction.AimToTarget, ManualActionProxy.MA_AimToTarget);
                add(ManualAction.Rotate, ManualActionProxy.MA_Rotate);
                add(ManualAction.Rotate3D, ManualActionProxy.MA_Rotate3D);
                add(ManualAction.MeasureLoop, ManualActionProxy.MA_MeasureLoop);
                add(ManualAction.ChangePosition, ManualActionProxy.MA_ChangePosition);
            }
        };
        int i = branchSeed + 31;
        branchState = i % 128;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
    }

    /**
     * Hands the driver context to SsiInterfaceBase; the proxy field that the public methods below
     * read is inherited from that base class.
     */
    public SsiCalibration(SensorBase driverContext) {
        super(driverContext);
    }

    /**
     * Converts one proxy result into a public ICalibrationResult. Only two result kinds are
     * handled: a collimation error, built from its horizontal and vertical angles, and an IMU
     * centering alignment error, built from yaw, pitch and roll; any other kind raises
     * InvalidParameterException. Results are produced one at a time for toCalibrationStep, so a
     * failure here fails the enclosing step.
     */
    private static ICalibrationResult toCalibrationResult(ICalibrationResultProxy proxy) {
        try {
            int branch = branchState + 5;
            branchSeed = branch % 128;
            int parity = branch % 2;
            // The result kind is read once and then compared by reference against each handled
            // constant in turn, with the collimation error checked first.
            CalibrationResultTypeProxy calibrationResultType = proxy.getCalibrationResultType();
            CalibrationResultTypeProxy collimationError = CalibrationResultTypeProxy.CRT_CollimationError;
            int nonZero = 1;
            Throwable e;
            failure: {
                if (collimationError == calibrationResultType) {
                    // The angles are read through two separate calls to the static getter, each
                    // taking the generic result proxy and returning its collimation-error view.
                    double horizontalAngle = ICalibrationResultCollimationErrorProxy.getCalibrationResultCollimationError(proxy)
                            .getCollimationError().getHorizontalAngle();
                    double verticalAngle = ICalibrationResultCollimationErrorProxy.getCalibrationResultCollimationError(proxy)
                            .getCollimationError().getVerticalAngle();
                    ICalibrationResult result;
                    try {
                        // The array order must match the constructor parameters: args[0] holds the
                        // horizontal angle and args[1] the vertical one, even though they are
                        // filled in reverse order.
                        Object[] args = new Object[2];
                        args[1] = verticalAngle;
                        args[0] = horizontalAngle;
                        Map cache = ReflectionCache.methodCache;
                        // A constructor already resolved under this key is reused, so the class
                        // lookup and getDeclaredConstructor run only on the first collimation
                        // result and the Constructor is then shared through the static
                        // methodCache.
                        Object member = cache.get(-174243303);
                        if (member == null) {
                            int id = Gravity.getAbsoluteGravity(0, 0) + 82;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class type = (Class) ReflectionCache.loadClass(id,
                                    2351 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 34831));
                            Class[] parameterTypes = new Class[2];
                            // Both parameters are primitive double, so the resolved constructor
                            // takes (double, double); the boxed Double values in args are unboxed
                            // by Constructor.newInstance.
                            parameterTypes[1] = parameterTypes[0] = double.class;
                            member = type.getDeclaredConstructor(parameterTypes);
                            // Storing the constructor under the same key that was read keeps later
                            // lookups on the fast path; reusing this key for a different member
                            // would hand the wrong constructor to this call.
                            cache.put(-174243303, member);
                        }
                        result = (ICalibrationResult) ((Constructor) member).newInstance(args);
                    } catch (Throwable caught) {
                        e = caught;
                        break failure;
                    }
                    int exitBranch = branchState + 89;
                    branchSeed = exitBranch % 128;
                    if ((exitBranch % 2 != 0 ? 0 : nonZero) != 0) {
                        throw null;
                    }
                    return result;
                }
                // Reached only when the kind is not a collimation error; anything that is also not
                // an IMU centering alignment error stops here.
                if (CalibrationResultTypeProxy.CRT_ImuCenteringAlignmentError != calibrationResultType) {
                    // The message text comes from decodeString, which writes it into out[0]; the
                    // returned String is interned before it is used.
                    int seed = 7621 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    Object[] out = new Object[1];
                    decodeString("",
                            seed, out);
                    String message = ((String) out[0]).intern();
                    // The second argument passed with the message is -1 at every throw site in
                    // this class.
                    throw new InvalidParameterException(message, -1);
                }
                // Yaw, pitch and roll are read through three separate calls to the static getter,
                // each returning the IMU-centering view of the same result proxy.
                double yaw = IImuCenteringAlignmentErrorProxy.getImuCenteringAlignmentError(proxy).getYaw();
                double pitch = IImuCenteringAlignmentErrorProxy.getImuCenteringAlignmentError(proxy).getPitch();
                double roll = IImuCenteringAlignmentErrorProxy.getImuCenteringAlignmentError(proxy).getRoll();
                try {
                    // Argument order is yaw, pitch, roll at indexes 0, 1 and 2, matching the three
                    // double parameters resolved below.
                    Object[] args = new Object[3];
                    args[2] = roll;
                    args[1] = pitch;
                    args[0] = yaw;
                    Map cache = ReflectionCache.methodCache;
                    Object member = cache.get(-1465490904);
                    if (member == null) {
                        Class type = (Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 46,
                                View.resolveSize(0, 0) + 2305,
                                (char) (ExpandableListView.getPackedPositionChild(0L) + 1));
                        // All three parameter types are primitive double, so the constructor
                        // sought is (double, double, double); a class without exactly that
                        // signature makes getDeclaredConstructor throw NoSuchMethodException,
                        // which ends in the catch below.
                        Class[] parameterTypes = new Class[3];
                        Class<Double> doubleType = double.class;
                        parameterTypes[0] = doubleType;
                        parameterTypes[1] = doubleType;
                        parameterTypes[2] = doubleType;
                        member = type.getDeclaredConstructor(parameterTypes);
                        cache.put(-1465490904, member);
                    }
                    // The new object is returned straight away; only a thrown failure falls
                    // through to the unwrapping after the block.
                    return (ICalibrationResult) ((Constructor) member).newInstance(args);
                } catch (Throwable caught) {
                    e = caught;
                }
            }
            // Constructor.newInstance wraps an exception thrown inside the constructor in
            // InvocationTargetException, so the cause is rethrown when present; a failure with no
            // cause, such as a missing class or constructor, is rethrown as it is.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            // Funnels every throwable, including the InvalidParameterException raised above,
            // through rethrow so it leaves this method unchanged without a throws clause.
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string with the given seed and stores the result in out[0].
    private static void decodeString(String encoded, int seed, Object[] out) {
        // Works in two passes over the input: the first turns each character into a long through a
        // reflectively loaded helper and masks it with the key, and the second narrows each long
        // to a char and assembles the resulting String into out[0].
        try {
            int branch = decodeBranchSeed + 81;
            decodeBranchState = branch % 128;
            int parity = branch % 2;
            Object source;
            // A null input skips the conversion and leaves source null, so reading chars.length
            // below throws NullPointerException, which leaves the method through rethrow like
            // every other failure.
            if ((encoded != null ? 65 : 23) != 23) {
                source = encoded.toCharArray();
                int innerBranch = decodeBranchSeed + 7;
                decodeBranchState = innerBranch % 128;
                int innerParity = innerBranch % 2;
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            // The DecoderState carries the seed and the current index; both helper methods receive
            // it as arguments, and the loops here read state.index rather than keeping their own
            // counter.
            DecoderState state = new DecoderState();
            state.seed = seed;
            int length = chars.length;
            // One long slot per input character holds the masked value from the first pass until
            // the second pass narrows it to a char.
            long[] values = new long[length];
            state.index = 0;
            Throwable e;
            while (true) {
                // The index is re-read from the state on every pass and is never incremented in
                // this method, so the loop advances only through the helper invoked after each
                // character is stored.
                int index = state.index;
                // When the first pass has covered every character, the index is reset to zero and
                // the second pass begins over the same range.
                if (index >= chars.length) {
                    char[] decoded = new char[length];
                    state.index = 0;
                    while (true) {
                        int position = state.index;
                        // Once the index reaches the input length, the decoded characters become a
                        // new String stored in out[0], and that store is the only normal way out
                        // of this method.
                        if ((position < chars.length ? 2 : 89) == 89) {
                            out[0] = new String(decoded);
                            return;
                        }
                        int copyBranch = decodeBranchState + 35;
                        decodeBranchSeed = copyBranch % 128;
                        if (copyBranch % 2 == 0) {
                            decoded[position] = (char) (int) values[position];
                            try {
                                Object[] callArgs = {state, state};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(775407261);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration()
                                            >> 16) + 6403, (char) (45469 - TextUtils.indexOf("", "", 0, 0)),
                                            Color.alpha(0) + 64)).getMethod("", Object.class, Object.class);
                                    methodCache.put(775407261, method);
                                }
                                ((Method) method).invoke(null, callArgs);
                            } catch (Throwable caught) {
                                e = caught;
                                break;
                            }
                            throw null;
                        }
                        // Narrowing keeps only the low 16 bits of the long, so for example a value
                        // of 0x10041 becomes the char 0x41.
                        decoded[position] = (char) (int) values[position];
                        try {
                            // The same two-argument helper used in the first pass is invoked with
                            // the state twice; it is cached under key 775407261 at every call
                            // site, so whichever site resolves it first serves the others.
                            Object[] callArgs = {state, state};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(775407261);
                            if (method == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                // The class and method are looked up only while the cache lacks
                                // key 775407261, and getMethod asks for a public static-style
                                // method taking (Object, Object), which is then invoked with a
                                // null receiver.
                                method = ((Class) ReflectionCache.loadClass(6404
                                        - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                        (char) (45469 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                                        Gravity.getAbsoluteGravity(0, 0) + 64))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(775407261, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                        } catch (Throwable caught) {
                            // A failure in the helper breaks out of both loops to the shared
                            // unwrapping code at the end of the method.
                            e = caught;
                            break;
                        }
                    }
                    // Reached only after a helper call failed inside the second pass, carrying e
                    // to the unwrapping code below.
                    break;
                }
                int readBranch = decodeBranchSeed + 89;
                decodeBranchState = readBranch % 128;
                int readParity = readBranch % 2;
                // The character is passed as its int code point, boxed into args[0], followed by
                // the state in the two remaining slots.
                char ch = chars[index];
                Map methodCache;
                long longValue;
                try {
                    Object[] callArgs = new Object[3];
                    callArgs[2] = state;
                    callArgs[1] = state;
                    callArgs[0] = (int) ch;
                    methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(384477832);
                    if (method == null) {
                        // The three-argument helper is resolved with parameter types (int, Object,
                        // Object) and cached under key 384477832, a different key from the
                        // two-argument helper because it is a different member.
                        int id = 6467 - (ViewConfiguration.getScrollBarSize() >> 8);
                        char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) ReflectionCache.loadClass(id, key,
                                66 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)))
                                .getMethod("", int.class, Object.class, Object.class);
                        methodCache.put(384477832, method);
                    }
                    // The helper's return value must be a Long, because the cast here unboxes it;
                    // any other return type makes the cast throw and ends the decoding through the
                    // catch below.
                    longValue = (Long) ((Method) method).invoke(null, callArgs);
                } catch (Throwable caught) {
                    e = caught;
                    break;
                }
                // Each value is XORed with decodeKey combined with a fixed mask, so the result
                // depends on initDecodeKey having run; the mask is applied per character before
                // the second pass narrows it.
                values[index] = longValue ^ (decodeKey ^ 0x2bd551ec2c2ad9a1L);
                try {
                    Object[] callArgs = {state, state};
                    // The methodCache reference taken during the character step is reused here,
                    // looking up the helper that advances the state before the next character is
                    // read.
                    Object method = methodCache.get(775407261);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(6403 - View.resolveSize(0, 0),
                                (char) (45469 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)),
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 64))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(775407261, method);
                    }
                    ((Method) method).invoke(null, callArgs);
                    // After a successful advance the first pass continues with the next character;
                    // only a failure reaches the break below.
                    continue;
                } catch (Throwable caught) {
                    e = caught;
                }
                break;
            }
            // Both loops leave with e set whenever a helper call failed, and that failure is
            // unwrapped here the same way as in the conversion methods.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Converts one proxy container into a public ICalibrationContainer. The steps are converted
     * first, then the container type selects a typed view of the proxy, obtained through that
     * view's static getter, which is passed with the step list to a reflectively loaded
     * constructor. GreenHighPowerLaserCalibration and any type not handled here raise
     * InvalidParameterException, even when the step list was built without error.
     */
    private static ICalibrationContainer toCalibrationContainer(ICalibrationContainerProxy proxy) {
        try {
            // The type and step vector are read once up front; the type is checked only after all
            // steps have been converted, so a bad step fails before the type is even examined.
            CalibrationTypeProxy type = proxy.getType();
            ICalibrationStepVector steps = proxy.getSteps();
            List list = new ArrayList<>();
            int i = 0;
            while ((i < steps.size() ? 0 : 1) == 0) {
                int branch = branchState + 41;
                branchSeed = branch % 128;
                if ((branch % 2 == 0 ? 9 : 49) != 49) {
                    list.add(toCalibrationStep(steps.get(i)));
                    i += 81;
                    continue;
                }
                // Each step goes through toCalibrationStep in vector order, so a step of an
                // unsupported kind aborts the whole container with InvalidParameterException.
                list.add(toCalibrationStep(steps.get(i)));
                i++;
            }
            Throwable e;
            failure: {
                // Each branch compares the container type by reference against one proxy constant;
                // the comparisons run in a fixed order and the first match decides which
                // constructor is used.
                if (CalibrationTypeProxy.CT_CompensatorCalibration == type) {
                    // The static getter takes the generic container proxy and returns its
                    // tilt-compensator view, which is the second constructor argument.
                    ITiltCompensatorCalibrationProxy tiltCompensatorCalibration = ITiltCompensatorCalibrationProxy.getTiltCompensatorCalibration(proxy);
                    try {
                        // Argument order must match getDeclaredConstructor(List,
                        // ITiltCompensatorCalibrationProxy): the converted step list first, then
                        // the typed view.
                        Object[] args = {list, tiltCompensatorCalibration};
                        Map cache = ReflectionCache.methodCache;
                        Object member = cache.get(1466317883);
                        if (member == null) {
                            member = ((Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 59,
                                    2294 - AndroidCharacter.getMirror('0'),
                                    (char) (android.os.Process.getGidForName("") + 1)))
                                    .getDeclaredConstructor(List.class, ITiltCompensatorCalibrationProxy.class);
                            // The resolved constructor is shared through methodCache under this
                            // key, so only the first compensator container pays for the class
                            // lookup.
                            cache.put(1466317883, member);
                        }
                        return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                    } catch (Throwable caught) {
                        e = caught;
                    }
                } else if (CalibrationTypeProxy.CT_AutolockCalibration == type) {
                    // Autolock containers use their own typed view and a constructor cached under
                    // a separate key from the automatic autolock variant handled next.
                    IAutolockCalibrationProxy autolockCalibration = IAutolockCalibrationProxy.getAutolockCalibration(proxy);
                    try {
                        Object[] args = {list, autolockCalibration};
                        Map cache = ReflectionCache.methodCache;
                        Object member = cache.get(-1213669006);
                        if (member == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            member = ((Class) ReflectionCache.loadClass((complexToFraction > 0.0F ? 1
                                    : complexToFraction == 0.0F ? 0 : -1) + 41,
                                    2205 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    (char) (40882 - android.os.Process.getGidForName(""))))
                                    .getDeclaredConstructor(List.class, IAutolockCalibrationProxy.class);
                            cache.put(-1213669006, member);
                        }
                        return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                    } catch (Throwable caught) {
                        e = caught;
                    }
                } else if (CalibrationTypeProxy.CT_AutolockAutomaticCalibration == type) {
                    // The automatic autolock variant has its own view type, so its constructor
                    // signature (List, IAutolockAutomaticCalibrationProxy) differs from the plain
                    // autolock one.
                    IAutolockAutomaticCalibrationProxy autolockAutomaticCalibration = IAutolockAutomaticCalibrationProxy.getAutolockAutomaticCalibration(proxy);
                    try {
                        Object[] args = {list, autolockAutomaticCalibration};
                        Map cache = ReflectionCache.methodCache;
                        Object member = cache.get(1329685024);
                        if (member == null) {
                            member = ((Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() >> 16)
                                    + 43, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 2162,
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16)))
                                    .getDeclaredConstructor(List.class, IAutolockAutomaticCalibrationProxy.class);
                            cache.put(1329685024, member);
                        }
                        return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                    } catch (Throwable caught) {
                        e = caught;
                    }
                } else {
                    // This type is in calibrationTypeMap, so callers can request it, but
                    // converting such a container always raises InvalidParameterException before
                    // any typed view is taken.
                    if (CalibrationTypeProxy.CT_GreenHighPowerLaserCalibration == type) {
                        int seed = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 9311;
                        Object[] out = new Object[1];
                        decodeString("",
                                seed, out);
                        String message = ((String) out[0]).intern();
                        throw new InvalidParameterException(message, -1);
                    }
                    if (CalibrationTypeProxy.CT_TiltSensorCalibration == type) {
                        // Tilt sensor containers are built from the step list and the tilt
                        // calibration view, resolved once and cached under their own key.
                        ITiltCalibrationProxy tiltCalibration = ITiltCalibrationProxy.getTiltCalibration(proxy);
                        try {
                            Object[] args = {list, tiltCalibration};
                            Map cache = ReflectionCache.methodCache;
                            Object member = cache.get(1131548271);
                            if (member == null) {
                                member = ((Class) ReflectionCache.loadClass(76 - TextUtils.indexOf("", '0', 0),
                                        1869 - View.combineMeasuredStates(0, 0),
                                        (char) (13421 - (KeyEvent.getMaxKeyCode() >> 16))))
                                        .getDeclaredConstructor(List.class, ITiltCalibrationProxy.class);
                                cache.put(1131548271, member);
                            }
                            return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                        } catch (Throwable caught) {
                            e = caught;
                        }
                    } else if (CalibrationTypeProxy.CT_MagnetometerCalibration == type) {
                        // Magnetometer calibration uses its own view; magnetometer alignment,
                        // handled next, is a separate proxy type with a separate constructor.
                        IMagnetometerCalibrationProxy magnetometerCalibration = IMagnetometerCalibrationProxy.getMagnetometerCalibration(proxy);
                        try {
                            Object[] args = {list, magnetometerCalibration};
                            Map cache = ReflectionCache.methodCache;
                            Object member = cache.get(-275624080);
                            if (member == null) {
                                int id = TextUtils.indexOf("", '0') + 81;
                                int offset = TextUtils.indexOf("", '0', 0, 0) + 1790;
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                member = ((Class) ReflectionCache.loadClass(id, offset,
                                        (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                        + 1))).getDeclaredConstructor(List.class, IMagnetometerCalibrationProxy.class);
                                cache.put(-275624080, member);
                            }
                            return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                        } catch (Throwable caught) {
                            e = caught;
                        }
                    } else if (CalibrationTypeProxy.CT_MagnetometerAllignment == type) {
                        // The proxy constant matched here is CT_MagnetometerAllignment, the value
                        // calibrationTypeMap pairs with MagnetometerAlignment.
                        IMagnetometerAlignmentProxy magnetometerAlignment = IMagnetometerAlignmentProxy.getMagnetometerAlignment(proxy);
                        try {
                            Object[] args = {list, magnetometerAlignment};
                            Map cache = ReflectionCache.methodCache;
                            Object member = cache.get(-2133173552);
                            if (member == null) {
                                int id = 96 - TextUtils.indexOf("", '0', 0);
                                float minVolume = AudioTrack.getMinVolume();
                                member = ((Class) ReflectionCache.loadClass(id,
                                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1692,
                                        (char) TextUtils.indexOf("", "", 0)))
                                        .getDeclaredConstructor(List.class, IMagnetometerAlignmentProxy.class);
                                cache.put(-2133173552, member);
                            }
                            return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                        } catch (Throwable caught) {
                            e = caught;
                        }
                    } else if (CalibrationTypeProxy.CT_MechanicalMisalignmentCalibration == type) {
                        // The mechanical misalignment calibration and its reset are distinct proxy
                        // types, each with its own view type and cached constructor.
                        IMechanicalMisalignmentCalibrationProxy mechanicalMisalignmentCalibration = IMechanicalMisalignmentCalibrationProxy.getMechanicalMisalignmentCalibration(proxy);
                        try {
                            Object[] args = {list, mechanicalMisalignmentCalibration};
                            Map cache = ReflectionCache.methodCache;
                            Object member = cache.get(-1934376839);
                            if (member == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                member = ((Class) ReflectionCache.loadClass((currentThreadTimeMillis < -1L ? -1
                                        : currentThreadTimeMillis == -1L ? 0 : 1) + 52,
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 2069,
                                        (char) (5964 - (ViewConfiguration.getKeyRepeatDelay() >> 16))))
                                        .getDeclaredConstructor(List.class,
                                        IMechanicalMisalignmentCalibrationProxy.class);
                                cache.put(-1934376839, member);
                            }
                            return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                        } catch (Throwable caught) {
                            e = caught;
                        }
                    } else if (CalibrationTypeProxy.CT_MechanicalMisalignmentCalibrationReset == type) {
                        // The reset container gets the reset view of the proxy, not the
                        // calibration view of the branch above.
                        IMechanicalMisalignmentCalibrationResetProxy mechanicalMisalignmentCalibrationReset = IMechanicalMisalignmentCalibrationResetProxy.getMechanicalMisalignmentCalibrationReset(proxy);
                        try {
                            Object[] args = {list, mechanicalMisalignmentCalibrationReset};
                            Map cache = ReflectionCache.methodCache;
                            Object member = cache.get(-914698359);
                            if (member == null) {
                                int id = 39 - TextUtils.getTrimmedLength("");
                                float length = PointF.length(0.0F, 0.0F);
                                member = ((Class) ReflectionCache.loadClass(id,
                                        (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 2123,
                                        (char) (android.os.Process.myPid() >> 22)))
                                        .getDeclaredConstructor(List.class,
                                        IMechanicalMisalignmentCalibrationResetProxy.class);
                                cache.put(-914698359, member);
                            }
                            return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                        } catch (Throwable caught) {
                            e = caught;
                        }
                    } else if (CalibrationTypeProxy.CT_BiasCalibration == type) {
                        // Bias calibration containers are built from the step list and the bias
                        // view, like the other branches.
                        IBiasCalibrationProxy biasCalibration = IBiasCalibrationProxy.getBiasCalibration(proxy);
                        try {
                            Object[] args = {list, biasCalibration};
                            Map cache = ReflectionCache.methodCache;
                            Object member = cache.get(1072097841);
                            if (member == null) {
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                member = ((Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
                                        : globalActionKeyTimeout == 0L ? 0 : 1) + 43,
                                        (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 2027,
                                        (char) Color.argb(0, 0, 0, 0)))
                                        .getDeclaredConstructor(List.class, IBiasCalibrationProxy.class);
                                cache.put(1072097841, member);
                            }
                            return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                        } catch (Throwable caught) {
                            e = caught;
                        }
                    } else if (CalibrationTypeProxy.CT_CollimationErrorCalibration == type) {
                        // The plain collimation error calibration is matched before the combined
                        // collimation and trunnion axis one, each with its own constructor.
                        ICollimationErrorCalibrationProxy collimationErrorCalibration = ICollimationErrorCalibrationProxy.getCollimationErrorCalibration(proxy);
                        try {
                            Object[] args = {list, collimationErrorCalibration};
                            Map cache = ReflectionCache.methodCache;
                            Object member = cache.get(744265890);
                            if (member == null) {
                                member = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L)
                                        + 114, KeyEvent.getDeadChar(0, 0) + 1501,
                                        (char) (22546 - TextUtils.getOffsetAfter("", 0))))
                                        .getDeclaredConstructor(List.class, ICollimationErrorCalibrationProxy.class);
                                cache.put(744265890, member);
                            }
                            return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                        } catch (Throwable caught) {
                            e = caught;
                        }
                    } else {
                        if (CalibrationTypeProxy.CT_CollimationAndTrunnionAxisErrorCalibration == type) {
                            ICollimationAndTrunnionAxisErrorCalibrationProxy collimationAndTrunnionAxisErrorCalibration = ICollimationAndTrunnionAxisErrorCalibrationProxy.getCollimationAndTrunnionAxisErrorCalibration(proxy);
                            ICalibrationContainer container;
                            try {
                                Object[] args = {list, collimationAndTrunnionAxisErrorCalibration};
                                Map cache = ReflectionCache.methodCache;
                                Object member = cache.get(-336169396);
                                if (member == null) {
                                    member = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 88,
                                            1413 - View.MeasureSpec.getSize(0),
                                            (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 27061)))
                                            .getDeclaredConstructor(List.class,
                                            ICollimationAndTrunnionAxisErrorCalibrationProxy.class);
                                    cache.put(-336169396, member);
                                }
                                // The container is stored first and returned only after the catch,
                                // so a failed construction breaks out to the unwrapping code
                                // instead of returning.
                                container = (ICalibrationContainer) ((Constructor) member).newInstance(args);
                            } catch (Throwable caught) {
                                e = caught;
                                break failure;
                            }
                            int branch = branchSeed + 19;
                            branchState = branch % 128;
                            int parity = branch % 2;
                            return container;
                        }
                        if (CalibrationTypeProxy.CT_FieldCalibrationAutomatic == type) {
                            // Automatic field calibration uses its own view type and a constructor
                            // cached under its own key.
                            IFieldCalibrationAutomaticProxy fieldCalibrationAutomatic = IFieldCalibrationAutomaticProxy.getFieldCalibrationAutomatic(proxy);
                            try {
                                Object[] args = {list, fieldCalibrationAutomatic};
                                Map cache = ReflectionCache.methodCache;
                                Object member = cache.get(1441256240);
                                if (member == null) {
                                    int id = ExpandableListView.getPackedPositionGroup(0L) + 77;
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    member = ((Class) ReflectionCache.loadClass(id,
                                            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1614,
                                            (char) (Drawable.resolveOpacity(0, 0) + 29268)))
                                            .getDeclaredConstructor(List.class, IFieldCalibrationAutomaticProxy.class);
                                    cache.put(1441256240, member);
                                }
                                return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                            } catch (Throwable caught) {
                                e = caught;
                            }
                        } else {
                            // Every type not matched above, including CT_None, ends here: only
                            // trunnion axis error calibration is left as a handled case.
                            if (CalibrationTypeProxy.CT_TrunnionAxisErrorCalibration != type) {
                                int seed = 6421 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                Object[] out = new Object[1];
                                decodeString("",
                                        seed, out);
                                String message = ((String) out[0]).intern();
                                throw new InvalidParameterException(message, -1);
                            }
                            // The trunnion axis error view is taken only after the type check, so
                            // no view is requested for rejected types.
                            ITrunnionAxisErrorCalibrationProxy trunnionAxisErrorCalibration = ITrunnionAxisErrorCalibrationProxy.getTrunnionAxisErrorCalibration(proxy);
                            try {
                                Object[] args = {list, trunnionAxisErrorCalibration};
                                Map cache = ReflectionCache.methodCache;
                                Object member = cache.get(755190172);
                                if (member == null) {
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    int id = 81 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                    int offset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1946;
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    member = ((Class) ReflectionCache.loadClass(id, offset,
                                            (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)))
                                            .getDeclaredConstructor(List.class,
                                            ITrunnionAxisErrorCalibrationProxy.class);
                                    cache.put(755190172, member);
                                }
                                return (ICalibrationContainer) ((Constructor) member).newInstance(args);
                            } catch (Throwable caught) {
                                e = caught;
                            }
                        }
                    }
                }
            }
            // Reflective failures from whichever branch ran are unwrapped here: a constructor's
            // own exception is rethrown from its cause, anything else as it is.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Converts one proxy step into a public ICalibrationStep by its kind: automatic and manual
     * steps map their action through the matching table, while result steps convert every result
     * first. The original step proxy is always passed to the constructor alongside the converted
     * data, and any other step kind raises InvalidParameterException.
     */
    private static ICalibrationStep toCalibrationStep(ICalibrationStepProxy proxy) {
        try {
            // The step kind is read once; automatic is checked first, then manual, then result,
            // each compared by reference.
            CalibrationStepTypeProxy type = proxy.getType();
            CalibrationStepTypeProxy automatic = CalibrationStepTypeProxy.CST_Automatic;
            int nonZero = 1;
            Throwable e;
            failure: {
                if (automatic == type) {
                    // The automatic view of the step supplies the proxy action, which
                    // automaticActionMap turns back into the public AutomaticAction.
                    AutomaticAction action = automaticActionMap.mapValueToKey(ICalibrationStepProxy.getCalibrationStepAutomatic(proxy)
                            .getAutomaticAction());
                    ICalibrationStep step;
                    try {
                        // The constructor receives the public action and the original step proxy,
                        // in that order, matching (AutomaticAction, ICalibrationStepProxy).
                        Object[] args = {action, proxy};
                        Map cache = ReflectionCache.methodCache;
                        Object member = cache.get(-634622824);
                        if (member == null) {
                            member = ((Class) ReflectionCache.loadClass(74 - Gravity.getAbsoluteGravity(0, 0),
                                    KeyEvent.keyCodeFromString("") + 1088, (char) Drawable.resolveOpacity(0, 0)))
                                    .getDeclaredConstructor(AutomaticAction.class, ICalibrationStepProxy.class);
                            cache.put(-634622824, member);
                        }
                        step = (ICalibrationStep) ((Constructor) member).newInstance(args);
                    } catch (Throwable caught) {
                        e = caught;
                        break failure;
                    }
                    int branch = branchState + 33;
                    branchSeed = branch % 128;
                    if ((branch % 2 == 0 ? 0 : nonZero) == 0) {
                        throw null;
                    }
                    return step;
                }
                if (CalibrationStepTypeProxy.CST_Manual == type) {
                    // Manual steps take the same path through manualActionMap and a constructor of
                    // (ManualAction, ICalibrationStepProxy) cached under its own key.
                    ManualAction action = manualActionMap.mapValueToKey(ICalibrationStepProxy.getCalibrationStepManual(proxy)
                            .getManualAction());
                    ICalibrationStep step;
                    try {
                        Object[] args = {action, proxy};
                        Map cache = ReflectionCache.methodCache;
                        Object member = cache.get(-354073967);
                        if (member == null) {
                            member = ((Class) ReflectionCache.loadClass(69
                                    - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    TextUtils.getOffsetAfter("", 0) + 1162,
                                    (char) (5067 - (ViewConfiguration.getTapTimeout() >> 16))))
                                    .getDeclaredConstructor(ManualAction.class, ICalibrationStepProxy.class);
                            cache.put(-354073967, member);
                        }
                        step = (ICalibrationStep) ((Constructor) member).newInstance(args);
                    } catch (Throwable caught) {
                        e = caught;
                        break failure;
                    }
                    int branch = branchState + 53;
                    branchSeed = branch % 128;
                    int parity = branch % 2;
                    return step;
                }
                // Any kind other than automatic, manual or result stops here with
                // InvalidParameterException.
                if (CalibrationStepTypeProxy.CST_Result != type) {
                    int seed = View.MeasureSpec.getMode(0) + 5119;
                    Object[] out = new Object[1];
                    decodeString("",
                            seed, out);
                    String message = ((String) out[0]).intern();
                    throw new InvalidParameterException(message, -1);
                }
                // The result view of the step yields the vector of proxy results to convert.
                ICalibrationResultVector calibrationResults = ICalibrationStepProxy.getCalibrationStepResult(proxy)
                        .getCalibrationResults();
                List list = new ArrayList<>();
                int branch = branchSeed + 117;
                branchState = branch % 128;
                int parity = branch % 2;
                // Results are converted in vector order; one result of an unsupported kind fails
                // this step and, through toCalibrationContainer, the whole container.
                for (int index = 0; (index < calibrationResults.size() ? 90 : 27) == 90; index++) {
                    list.add(toCalibrationResult(calibrationResults.get(index)));
                }
                try {
                    // The constructor receives the converted result list and the original step
                    // proxy, matching (List, ICalibrationStepProxy).
                    Object[] args = {list, proxy};
                    Map cache = ReflectionCache.methodCache;
                    Object member = cache.get(-1025074694);
                    if (member == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        member = ((Class) ReflectionCache.loadClass(87
                                - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                TextUtils.indexOf("", '0') + 1232, (char) TextUtils.getTrimmedLength("")))
                                .getDeclaredConstructor(List.class, ICalibrationStepProxy.class);
                        cache.put(-1025074694, member);
                    }
                    return (ICalibrationStep) ((Constructor) member).newInstance(args);
                } catch (Throwable caught) {
                    e = caught;
                }
            }
            // Reflective failures in any of the three constructors are unwrapped here before
            // rethrow.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the key that decodeString mixes into every character; the static initializer calls it
     * before building the mapping tables.
     */
    static void initDecodeKey() {
        decodeKey = 787169069577722855L;
    }

    /**
     * Asks the proxy for the active type and maps it back to the public CalibrationType through
     * calibrationTypeMap.mapValueToKey.
     */
    @Override
    public CalibrationType getActiveCalibrationType() {
        int branch = branchState + 117;
        branchSeed = branch % 128;
        int parity = branch % 2;
        CalibrationType type = calibrationTypeMap.mapValueToKey(SsiCalibration.this.proxy.getActiveCalibrationType());
        int exitBranch = branchState + 83;
        branchSeed = exitBranch % 128;
        int exitParity = exitBranch % 2;
        return type;
    }

    @Override
    public ICalibrationContainer getCalibration(CalibrationType type) {
        int branch = branchSeed + 51;
        branchState = branch % 128;
        if ((branch % 2 != 0 ? 13 : 22) == 13) {
            toCalibrationContainer(SsiCalibration.this.proxy.getCalibration(calibrationTypeMap.mapKeyToValue(type)));
            throw null;
        }
        // The conversion result is returned as it is; any exception from the proxy call or the
        // conversion propagates to the caller.
        ICalibrationContainer container = toCalibrationContainer(SsiCalibration.this.proxy.getCalibration(calibrationTypeMap.mapKeyToValue(type)));
        int exitBranch = branchSeed + 111;
        branchState = exitBranch % 128;
        int exitParity = exitBranch % 2;
        return container;
    }

    @Override
    public boolean hasCalibration(CalibrationType type) {
        int branch = branchState + 53;
        branchSeed = branch % 128;
        int parity = branch % 2;
        boolean hasCalibration = SsiCalibration.this.proxy.hasCalibration(calibrationTypeMap.mapKeyToValue(type));
        int exitBranch = branchSeed + 43;
        branchState = exitBranch % 128;
        if ((exitBranch % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
        return hasCalibration;
    }

    @Override
    public List<ICalibrationContainer> listSupportedCalibrations() {
        List<ICalibrationContainer> list = new ArrayList<>();
        CalibrationContainerVector vector = SsiCalibration.this.proxy.listSupportedCalibrations();
        int zero = 0;
        int index = 0;
        while (true) {
            // The index and the vector size are compared as long values, and an empty vector exits
            // at once with an empty list.
            long current = index;
            long size = vector.size();
            int forward = 1;
            if (current >= size) {
                break;
            }
            int branch = branchState + 95;
            branchSeed = branch % 128;
            if (branch % 2 == 0) {
                forward = 0;
            }
            if (forward != 0) {
                // This local proxy is the vector entry and shadows the inherited field, which is
                // why the proxy call below is written as SsiCalibration.this.proxy.
                ICalibrationContainerProxy proxy = vector.get(index);
                // Only the entry's type is used: the container is fetched again from the proxy by
                // that type and then converted.
                list.add(toCalibrationContainer(SsiCalibration.this.proxy.getCalibration(proxy.getType())));
                index++;
                continue;
            }
            ICalibrationContainerProxy proxy = vector.get(index);
            list.add(toCalibrationContainer(SsiCalibration.this.proxy.getCalibration(proxy.getType())));
            index += 94;
        }
        int exitBranch = branchState + 77;
        branchSeed = exitBranch % 128;
        if ((exitBranch % 2 != 0 ? 1 : zero) != 1) {
            throw null;
        }
        return list;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
