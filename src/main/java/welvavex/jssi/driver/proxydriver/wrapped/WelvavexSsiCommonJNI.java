/*
 * Declares the JNI boundary between this package's Java proxy classes and a native library, in
 * both directions. Static native methods act on native objects passed as long handles, usually
 * alongside the Java wrapper that holds each handle. The static SwigDirector_ methods run the
 * other way: they receive a Java implementation object plus raw arguments and forward the call to
 * that object's Java override. Loading the class runs swig_module_init once from the static block,
 * so the native library must already be loaded by then. Objects follow one lifecycle: new_*
 * returns a handle, *_SWIGUpcast converts a derived handle to its base, and delete_* releases it.
 * For Java-implemented interfaces, director_connect links the Java object to its native
 * counterpart before any upcall can reach it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import java.math.BigInteger;

/**
 * JNI functions definitions for SSI common java API
 */
public class WelvavexSsiCommonJNI
{
    /**
     * Runs once, when the class is initialized, which happens before the first static method of
     * this class executes. Nothing in this class loads the native library, so it must be loaded
     * first. If it is not, swig_module_init throws UnsatisfiedLinkError during initialization.
     * Java then marks the class as failed, and every later use of it throws NoClassDefFoundError
     * instead of retrying.
     */
    static
    {
        // In the SWIG runtime, this native call caches the class and method identifiers of the
        // SwigDirector_ methods below so that native code can call back into Java. Those methods
        // are looked up by exact name and JNI signature. Renaming one, or changing its parameter
        // or return types, breaks the lookup even though Java still compiles.
        swig_module_init();
    }

    /**
     * Upcall entry point: self is the Java listener and jarg2 is the native address of the event.
     * The event is wrapped with the ownership flag false, so neither this wrapper nor its garbage
     * collection deletes it. Its lifetime stays with the native caller, so a listener should read
     * the event type during the call rather than keep the wrapper afterwards.
     */
    public static void SwigDirector_IActiveCalibrationChangedListenerProxy_activeCalibrationTypeChanged(IActiveCalibrationChangedListenerProxy self, long jarg2)
    {
        self.activeCalibrationTypeChanged(new CalibrationTypeEventProxy(jarg2, false));
    }
    /**
     * Returns the override's String as is; no null check or trimming happens here, so whatever the
     * Java implementation returns is exactly what the native caller receives.
     */
    public static String SwigDirector_IApplicationLicenseProxy_getApplicationId(IApplicationLicenseProxy self)
    {
        return self.getApplicationId();
    }
    public static String SwigDirector_IApplicationLicenseProxy_getHostSerialNumber(IApplicationLicenseProxy self)
    {
        return self.getHostSerialNumber();
    }
    /**
     * The native side works with the enum's integer value, so the Java enum returned by the
     * override is converted with swigValue(). If the override returns null, this line throws
     * NullPointerException before any value is produced, and that exception is left pending for
     * the native caller.
     */
    public static int SwigDirector_IApplicationLicenseProxy_getLicenseType(IApplicationLicenseProxy self)
    {
        return self.getLicenseType().swigValue();
    }
    /**
     * The driver identifier String arrives from native code and is handed on unchanged. The
     * boolean answer is returned as is, so the allow/deny decision lies entirely with the Java
     * implementation.
     */
    public static boolean SwigDirector_IApplicationLicenseProxy_isSensorDriverAllowed(IApplicationLicenseProxy self, String jarg2)
    {
        return self.isSensorDriverAllowed(jarg2);
    }
    /**
     * Each upcall builds a fresh non-owning ILicenseChangedEventListenerProxy around the same
     * native pointer. An add and a later remove for one native listener therefore deliver two
     * different Java objects. An override that stores listeners and matches them with == or the
     * default equals will not find the earlier entry, so matching must be done on the wrapped
     * native pointer.
     */
    public static void SwigDirector_IApplicationLicenseV2Proxy_addLicenseFileChangedNotificationCallback(IApplicationLicenseV2Proxy self, long jarg2)
    {
        self.addLicenseFileChangedNotificationCallback(new ILicenseChangedEventListenerProxy(jarg2, false));
    }
    public static String SwigDirector_IApplicationLicenseV2Proxy_getApplicationId(IApplicationLicenseV2Proxy self)
    {
        return self.getApplicationId();
    }
    /**
     * The argument is passed to the override and its String result is returned unmodified. No
     * encoding or decoding happens in this method, so any transformation the result needs is done
     * by the Java implementation.
     */
    public static String SwigDirector_IApplicationLicenseV2Proxy_getEncryptedLicense(IApplicationLicenseV2Proxy self, String jarg2)
    {
        return self.getEncryptedLicense(jarg2);
    }
    public static String SwigDirector_IApplicationLicenseV2Proxy_getHostSerialNumber(IApplicationLicenseV2Proxy self)
    {
        return self.getHostSerialNumber();
    }
    /**
     * Same enum-to-int conversion as the V1 upcall above. The V2 interface has its own copy of
     * this method, so a change to how license types are reported must be made in both places.
     */
    public static int SwigDirector_IApplicationLicenseV2Proxy_getLicenseType(IApplicationLicenseV2Proxy self)
    {
        return self.getLicenseType().swigValue();
    }
    /**
     * Direct pass-through of the override's String; null is not intercepted here.
     */
    public static String SwigDirector_IApplicationLicenseV2Proxy_getWelvavexId(IApplicationLicenseV2Proxy self)
    {
        return self.getWelvavexId();
    }
    public static boolean SwigDirector_IApplicationLicenseV2Proxy_isSensorDriverAllowed(IApplicationLicenseV2Proxy self, String jarg2)
    {
        return self.isSensorDriverAllowed(jarg2);
    }
    /**
     * The same identity caveat as the add upcall applies here: this wrapper is a new object around
     * the native pointer, never the instance that was passed when the callback was added.
     */
    public static void SwigDirector_IApplicationLicenseV2Proxy_removeLicenseFileChangedNotificationCallback(IApplicationLicenseV2Proxy self, long jarg2)
    {
        self.removeLicenseFileChangedNotificationCallback(new ILicenseChangedEventListenerProxy(jarg2, false));
    }
    /**
     * Wraps the native progress object without ownership and passes it on. The listener shares the
     * native object rather than a copy, so a value it reads through
     * CalibrationProgressProxy_getProgress is whatever the native object holds at that moment.
     */
    public static void SwigDirector_ICalibrationProgressListenerProxy_onCalibrationProgressUpdate(ICalibrationProgressListenerProxy self, long jarg2)
    {
        self.onCalibrationProgressUpdate(new CalibrationProgressProxy(jarg2, false));
    }
    /**
     * The event wrapper shares the native object instead of copying it. A listener that calls
     * setCancel on it, which goes through CalibrationResultsEventProxy_setCancel, therefore writes
     * into the very event the native caller passed in and can still inspect after this method
     * returns.
     */
    public static void SwigDirector_ICalibrationResultsListenerProxy_calibrationResults(ICalibrationResultsListenerProxy self, long jarg2)
    {
        self.calibrationResults(new CalibrationResultsEventProxy(jarg2, false));
    }
    /**
     * Non-owning wrapper around the native state-change event. The state itself is read later
     * through CalibrationStateChangedEventProxy_getState as an int that the proxy class converts.
     */
    public static void SwigDirector_ICalibrationStateChangedListenerProxy_calibrationStateChanged(ICalibrationStateChangedListenerProxy self, long jarg2)
    {
        self.calibrationStateChanged(new CalibrationStateChangedEventProxy(jarg2, false));
    }
    /**
     * The step-changed event is borrowed; the step it refers to is reached via
     * CalibrationStepChangedEventProxy_getStep, which returns another raw handle rather than a
     * Java object.
     */
    public static void SwigDirector_ICalibrationStepChangedListenerProxy_calibrationStepChanged(ICalibrationStepChangedListenerProxy self, long jarg2)
    {
        self.calibrationStepChanged(new CalibrationStepChangedEventProxy(jarg2, false));
    }
    /**
     * The listener handle is wrapped without ownership, so the communicator implementation
     * receives a view of a native listener and must not assume it can release it. As with the
     * license callbacks, add and remove see different wrapper objects for one native listener.
     */
    public static void SwigDirector_ICommunicatorProxy_addConnectionStateChangedListener(ICommunicatorProxy self, long jarg2)
    {
        self.addConnectionStateChangedListener(new IConnectionStateChangedListenerProxy(jarg2, false));
    }
    /**
     * The three connection-control upcalls return the override's boolean directly. The meaning of
     * true or false is defined entirely by the Java implementation; nothing here retries or
     * converts it.
     */
    public static boolean SwigDirector_ICommunicatorProxy_cancelConnect(ICommunicatorProxy self)
    {
        return self.cancelConnect();
    }
    public static boolean SwigDirector_ICommunicatorProxy_connect(ICommunicatorProxy self)
    {
        return self.connect();
    }
    public static boolean SwigDirector_ICommunicatorProxy_disconnect(ICommunicatorProxy self)
    {
        return self.disconnect();
    }
    /**
     * Converts the override's ConnectionStateProxy to its integer with swigValue(). A null return
     * throws NullPointerException at this point, just like the license type upcalls.
     */
    public static int SwigDirector_ICommunicatorProxy_getConnectionState(ICommunicatorProxy self)
    {
        return self.getConnectionState().swigValue();
    }
    /**
     * The byte array received from JNI is handed to the override as the same reference. No copy,
     * length check or null check is made here, so the override sees exactly the array the native
     * layer built.
     */
    public static void SwigDirector_ICommunicatorProxy_onNewMessageReceived(ICommunicatorProxy self, byte[] jarg2)
    {
        self.onNewMessageReceived(jarg2);
    }
    /**
     * Outgoing data takes the same path as incoming data: the array reference goes straight to the
     * Java implementation, which is responsible for sending it.
     */
    public static void SwigDirector_ICommunicatorProxy_pushMessage(ICommunicatorProxy self, byte[] jarg2)
    {
        self.pushMessage(jarg2);
    }
    public static void SwigDirector_ICommunicatorProxy_removeConnectionStateChangedListener(ICommunicatorProxy self, long jarg2)
    {
        self.removeConnectionStateChangedListener(new IConnectionStateChangedListenerProxy(jarg2, false));
    }
    /**
     * The message listener arrives as a native pointer and is wrapped without ownership. If the
     * implementation stores it for later use, that native object must stay valid for as long as it
     * is stored; this class does nothing to guarantee that.
     */
    public static void SwigDirector_ICommunicatorProxy_setMessageReceivedListener(ICommunicatorProxy self, long jarg2)
    {
        self.setMessageReceivedListener(new IMessageReceivedListenerProxy(jarg2, false));
    }
    /**
     * The reverse of the swigValue() conversions used in the getters: the int sent by native code
     * is mapped back to a ConnectionStateProxy constant before the override sees it. A value with
     * no matching constant fails inside swigToEnum rather than reaching the listener.
     */
    public static void SwigDirector_IConnectionStateChangedListenerProxy_onConnectionStateChanged(IConnectionStateChangedListenerProxy self, int jarg2)
    {
        self.onConnectionStateChanged(ConnectionStateProxy.swigToEnum(jarg2));
    }
    /**
     * Borrowed power-source event; the power source it carries is fetched through
     * PowerSourceEventProxy_getPowerSource, which yields a further native handle.
     */
    public static void SwigDirector_ICurrentPowerSourceChangedListenerProxy_onCurrentPowerSourceChanged(ICurrentPowerSourceChangedListenerProxy self, long jarg2)
    {
        self.onCurrentPowerSourceChanged(new PowerSourceEventProxy(jarg2, false));
    }
    /**
     * Two arguments arrive: an int that is passed on unchanged and the native address of a file
     * description, which is wrapped without ownership. Any use of the IFileInfoProxy after this
     * method returns depends on the native object still being alive.
     */
    public static void SwigDirector_IFileProgressListenerProxy_OnFileProgress(IFileProgressListenerProxy self, int jarg2, long jarg3)
    {
        self.OnFileProgress(jarg2, new IFileInfoProxy(jarg3, false));
    }
    /**
     * A bare notification with no payload. The override learns only that the call happened and
     * must query the file system itself for details.
     */
    public static void SwigDirector_IFileSystemChangedListenerProxy_OnFileSystemChanged(IFileSystemChangedListenerProxy self)
    {
        self.OnFileSystemChanged();
    }
    /**
     * The int from native code goes to the override as is, with no range check or scaling in this
     * method.
     */
    public static void SwigDirector_IFirmwareUpdateProgressListenerProxy_onFirmwareUpdateProgress(IFirmwareUpdateProgressListenerProxy self, int jarg2)
    {
        self.onFirmwareUpdateProgress(jarg2);
    }
    public static void SwigDirector_ILicenseChangedEventListenerProxy_onLicenseChangedEvent(ILicenseChangedEventListenerProxy self)
    {
        self.onLicenseChangedEvent();
    }
    /**
     * Both the int and the byte array are forwarded unchanged; the array is the same reference JNI
     * created for this call.
     */
    public static void SwigDirector_IRawMessageListenerProxy_onRawMessageUpdate(IRawMessageListenerProxy self, int jarg2, byte[] jarg3)
    {
        self.onRawMessageUpdate(jarg2, jarg3);
    }
    /**
     * ISerialCommunicatorProxy has its own copies of all the base communicator upcalls, typed to
     * the serial interface, and the same holds for ITCPCommunicatorProxy further down. A
     * behavioral change to one communicator upcall must be repeated in all three blocks to stay
     * consistent.
     */
    public static void SwigDirector_ISerialCommunicatorProxy_addConnectionStateChangedListener(ISerialCommunicatorProxy self, long jarg2)
    {
        self.addConnectionStateChangedListener(new IConnectionStateChangedListenerProxy(jarg2, false));
    }
    public static boolean SwigDirector_ISerialCommunicatorProxy_cancelConnect(ISerialCommunicatorProxy self)
    {
        return self.cancelConnect();
    }
    public static boolean SwigDirector_ISerialCommunicatorProxy_connect(ISerialCommunicatorProxy self)
    {
        return self.connect();
    }
    public static boolean SwigDirector_ISerialCommunicatorProxy_disconnect(ISerialCommunicatorProxy self)
    {
        return self.disconnect();
    }
    /**
     * Same enum-to-int conversion as in the base communicator block; a null state from the
     * override throws here.
     */
    public static int SwigDirector_ISerialCommunicatorProxy_getConnectionState(ISerialCommunicatorProxy self)
    {
        return self.getConnectionState().swigValue();
    }
    /**
     * Returns the port number chosen by the Java implementation; no validation happens on the way
     * back to native code.
     */
    public static int SwigDirector_ISerialCommunicatorProxy_getPort(ISerialCommunicatorProxy self)
    {
        return self.getPort();
    }
    public static void SwigDirector_ISerialCommunicatorProxy_onNewMessageReceived(ISerialCommunicatorProxy self, byte[] jarg2)
    {
        self.onNewMessageReceived(jarg2);
    }
    public static void SwigDirector_ISerialCommunicatorProxy_pushMessage(ISerialCommunicatorProxy self, byte[] jarg2)
    {
        self.pushMessage(jarg2);
    }
    public static void SwigDirector_ISerialCommunicatorProxy_removeConnectionStateChangedListener(ISerialCommunicatorProxy self, long jarg2)
    {
        self.removeConnectionStateChangedListener(new IConnectionStateChangedListenerProxy(jarg2, false));
    }
    /**
     * The three line-control upcalls pass a single boolean straight through, with no state kept in
     * this class. Whatever the serial implementation remembers about these lines lives in the Java
     * object.
     */
    public static void SwigDirector_ISerialCommunicatorProxy_setBreak(ISerialCommunicatorProxy self, boolean jarg2)
    {
        self.setBreak(jarg2);
    }
    public static void SwigDirector_ISerialCommunicatorProxy_setDTR(ISerialCommunicatorProxy self, boolean jarg2)
    {
        self.setDTR(jarg2);
    }
    public static void SwigDirector_ISerialCommunicatorProxy_setEventReceivedListener(ISerialCommunicatorProxy self, long jarg2)
    {
        self.setEventReceivedListener(new IEventReceivedListenerProxy(jarg2, false));
    }
    public static void SwigDirector_ISerialCommunicatorProxy_setMessageReceivedListener(ISerialCommunicatorProxy self, long jarg2)
    {
        self.setMessageReceivedListener(new IMessageReceivedListenerProxy(jarg2, false));
    }
    /**
     * The port number from native code is forwarded without a range check.
     */
    public static void SwigDirector_ISerialCommunicatorProxy_setPort(ISerialCommunicatorProxy self, int jarg2)
    {
        self.setPort(jarg2);
    }
    public static void SwigDirector_ISerialCommunicatorProxy_setRTS(ISerialCommunicatorProxy self, boolean jarg2)
    {
        self.setRTS(jarg2);
    }
    /**
     * The four serial parameters are forwarded positionally, so their order must match the Java
     * method's parameter order exactly. The last one is a Java char, a 16-bit UTF-16 code unit,
     * not a byte.
     */
    public static void SwigDirector_ISerialCommunicatorProxy_setSerialParameter(ISerialCommunicatorProxy self, int jarg2, int jarg3, int jarg4, char jarg5)
    {
        self.setSerialParameter(jarg2, jarg3, jarg4, jarg5);
    }
    /**
     * The only upcall here that declares checked exceptions. If the override throws
     * IllegalAccessException or NoSuchFieldException, it is not caught in this method and
     * propagates out to the native caller as a pending exception.
     */
    public static void SwigDirector_IStreamingStateChangedListenerProxy_streamingStateChanged(IStreamingStateChangedListenerProxy self, long jarg2) throws IllegalAccessException, NoSuchFieldException
    {
        self.streamingStateChanged(new StreamingStateChangedEventProxy(jarg2, false));
    }
    /**
     * TCP communicator copies of the base upcalls. As elsewhere, every listener handle is wrapped
     * afresh and without ownership on each call.
     */
    public static void SwigDirector_ITCPCommunicatorProxy_addConnectionStateChangedListener(ITCPCommunicatorProxy self, long jarg2)
    {
        self.addConnectionStateChangedListener(new IConnectionStateChangedListenerProxy(jarg2, false));
    }
    public static boolean SwigDirector_ITCPCommunicatorProxy_cancelConnect(ITCPCommunicatorProxy self)
    {
        return self.cancelConnect();
    }
    public static boolean SwigDirector_ITCPCommunicatorProxy_connect(ITCPCommunicatorProxy self)
    {
        return self.connect();
    }
    public static boolean SwigDirector_ITCPCommunicatorProxy_disconnect(ITCPCommunicatorProxy self)
    {
        return self.disconnect();
    }
    public static int SwigDirector_ITCPCommunicatorProxy_getConnectionState(ITCPCommunicatorProxy self)
    {
        return self.getConnectionState().swigValue();
    }
    public static void SwigDirector_ITCPCommunicatorProxy_onNewMessageReceived(ITCPCommunicatorProxy self, byte[] jarg2)
    {
        self.onNewMessageReceived(jarg2);
    }
    public static void SwigDirector_ITCPCommunicatorProxy_pushMessage(ITCPCommunicatorProxy self, byte[] jarg2)
    {
        self.pushMessage(jarg2);
    }
    public static void SwigDirector_ITCPCommunicatorProxy_removeConnectionStateChangedListener(ITCPCommunicatorProxy self, long jarg2)
    {
        self.removeConnectionStateChangedListener(new IConnectionStateChangedListenerProxy(jarg2, false));
    }
    public static void SwigDirector_ITCPCommunicatorProxy_setMessageReceivedListener(ITCPCommunicatorProxy self, long jarg2)
    {
        self.setMessageReceivedListener(new IMessageReceivedListenerProxy(jarg2, false));
    }
    /**
     * Host String and port int go to the override unchanged, and its boolean is returned as is;
     * address parsing or validation, if any, belongs to the Java implementation.
     */
    public static boolean SwigDirector_ITCPCommunicatorProxy_setTarget(ITCPCommunicatorProxy self, String jarg2, int jarg3)
    {
        return self.setTarget(jarg2, jarg3);
    }
    /**
     * Boolean pass-through in both directions; nothing is recorded here about whether SSL was
     * actually enabled.
     */
    public static boolean SwigDirector_ITCPCommunicatorProxy_setUseSSL(ITCPCommunicatorProxy self, boolean jarg2)
    {
        return self.setUseSSL(jarg2);
    }
    /**
     * Each *_get() accessor in this group reads a constant from the loaded native library at call
     * time. This class caches nothing, so every read crosses JNI, and the value is whatever the
     * library in use defines, not a literal fixed in Java.
     */
    public static final native int C_Automatic24GHzOnly_get();
    public static final native int C_Automatic5GHzOnly_get();
    public static final native int C_Automatic_get();
    public static final native int C_Channel100_get();
    public static final native int C_Channel104_get();
    public static final native int C_Channel108_get();
    public static final native int C_Channel10_get();
    public static final native int C_Channel112_get();
    public static final native int C_Channel116_get();
    public static final native int C_Channel11_get();
    public static final native int C_Channel120_get();
    public static final native int C_Channel124_get();
    public static final native int C_Channel128_get();
    public static final native int C_Channel132_get();
    public static final native int C_Channel136_get();
    public static final native int C_Channel140_get();
    public static final native int C_Channel149_get();
    public static final native int C_Channel153_get();
    public static final native int C_Channel157_get();
    public static final native int C_Channel161_get();
    public static final native int C_Channel165_get();
    /**
     * The accessors are declared in sorted name order, not numeric order. Their position in this
     * list therefore says nothing about the values they return.
     */
    public static final native int C_Channel1_get();
    public static final native int C_Channel2_get();
    public static final native int C_Channel36_get();
    public static final native int C_Channel3_get();
    public static final native int C_Channel40_get();
    public static final native int C_Channel44_get();
    public static final native int C_Channel48_get();
    public static final native int C_Channel4_get();
    public static final native int C_Channel52_get();
    public static final native int C_Channel56_get();
    public static final native int C_Channel5_get();
    public static final native int C_Channel60_get();
    public static final native int C_Channel64_get();
    public static final native int C_Channel6_get();
    public static final native int C_Channel7_get();
    public static final native int C_Channel8_get();
    public static final native int C_Channel9_get();
    /**
     * Object vectors all share one native shape: add appends an element given by handle and Java
     * wrapper, get takes an int index and returns the element's native address, and size returns a
     * long count. The Java wrapper argument travels with its handle so the wrapper stays
     * reachable, and its native memory unfreed, for the duration of the call.
     */
    public static final native void CalibrationContainerVector_add(long jarg1, CalibrationContainerVector jarg1_, long jarg2, ICalibrationContainerProxy jarg2_);
    /**
     * No bounds checking happens in this class: an index outside 0 to size-1 is passed to native
     * code unchanged. Because size returns a long but get takes an int, a caller looping over a
     * vector must narrow the count. For example, a size of 3 is read as 3L and drives indices 0, 1
     * and 2.
     */
    public static final native long CalibrationContainerVector_get(long jarg1, CalibrationContainerVector jarg1_, int jarg2);
    public static final native long CalibrationContainerVector_size(long jarg1, CalibrationContainerVector jarg1_);
    /**
     * Enum vectors store plain ints. Callers add the swigValue() of an enum constant, and get
     * returns the int that must be mapped back with swigToEnum.
     */
    public static final native void CalibrationParameterTypeVector_add(long jarg1, CalibrationParameterTypeVector jarg1_, int jarg2);
    public static final native int CalibrationParameterTypeVector_get(long jarg1, CalibrationParameterTypeVector jarg1_, int jarg2);
    public static final native long CalibrationParameterTypeVector_size(long jarg1, CalibrationParameterTypeVector jarg1_);
    /**
     * A plain int getter and setter pair on the native progress object; no clamping to a range
     * happens here.
     */
    public static final native int CalibrationProgressProxy_getProgress(long jarg1, CalibrationProgressProxy jarg1_);
    public static final native void CalibrationProgressProxy_setProgress(long jarg1, CalibrationProgressProxy jarg1_, int jarg2);
    public static final native void CalibrationRequirementTypeVector_add(long jarg1, CalibrationRequirementTypeVector jarg1_, int jarg2);
    public static final native int CalibrationRequirementTypeVector_get(long jarg1, CalibrationRequirementTypeVector jarg1_, int jarg2);
    public static final native long CalibrationRequirementTypeVector_size(long jarg1, CalibrationRequirementTypeVector jarg1_);
    /**
     * Results are keyed by an int result type in both the getter and the has-check. The getter
     * returns a raw native handle, and the boolean check is a separate JNI call.
     */
    public static final native long CalibrationResultsEventProxy_getCalibrationResult(long jarg1, CalibrationResultsEventProxy jarg1_, int jarg2);
    public static final native boolean CalibrationResultsEventProxy_getCancel(long jarg1, CalibrationResultsEventProxy jarg1_);
    public static final native boolean CalibrationResultsEventProxy_hasCalibrationResult(long jarg1, CalibrationResultsEventProxy jarg1_, int jarg2);
    /**
     * Writes the flag into the native event object. Because director upcalls hand listeners a
     * shared, non-owning view of that object, a listener's call lands on the event the native
     * caller still holds.
     */
    public static final native void CalibrationResultsEventProxy_setCancel(long jarg1, CalibrationResultsEventProxy jarg1_, boolean jarg2);
    public static final native int CalibrationStateChangedEventProxy_getState(long jarg1, CalibrationStateChangedEventProxy jarg1_);
    public static final native long CalibrationStepChangedEventProxy_getStep(long jarg1, CalibrationStepChangedEventProxy jarg1_);
    public static final native int CalibrationTypeEventProxy_getCalibrationType(long jarg1, CalibrationTypeEventProxy jarg1_);
    /**
     * SWIGUpcast turns a derived-class handle into a handle for its base class. In C++, a base
     * subobject may sit at a different address than the derived object, especially with multiple
     * inheritance. Proxy classes use this value, not the derived pointer, whenever they act as
     * their base type.
     */
    public static final native long Cartesian2DPointProxy_SWIGUpcast(long jarg1);
    public static final native double Cartesian2DPointProxy_getX(long jarg1, Cartesian2DPointProxy jarg1_);
    public static final native double Cartesian2DPointProxy_getY(long jarg1, Cartesian2DPointProxy jarg1_);
    public static final native void Cartesian2DPointProxy_setX(long jarg1, Cartesian2DPointProxy jarg1_, double jarg2);
    public static final native void Cartesian2DPointProxy_setY(long jarg1, Cartesian2DPointProxy jarg1_, double jarg2);
    /**
     * The 3D point adds only Z accessors here; X and Y are reached through the upcast handle to
     * the 2D base.
     */
    public static final native long Cartesian3DPointProxy_SWIGUpcast(long jarg1);
    public static final native double Cartesian3DPointProxy_getZ(long jarg1, Cartesian3DPointProxy jarg1_);
    public static final native void Cartesian3DPointProxy_setZ(long jarg1, Cartesian3DPointProxy jarg1_, double jarg2);
    /**
     * Channel restriction fields are plain value accessors on one native object. Each getter or
     * setter is a separate JNI call with no batching.
     */
    public static final native int ChannelRestrictionProxy_getChannel(long jarg1, ChannelRestrictionProxy jarg1_);
    public static final native int ChannelRestrictionProxy_getFrequency(long jarg1, ChannelRestrictionProxy jarg1_);
    public static final native boolean ChannelRestrictionProxy_isDfs600Required(long jarg1, ChannelRestrictionProxy jarg1_);
    public static final native boolean ChannelRestrictionProxy_isDfs60Required(long jarg1, ChannelRestrictionProxy jarg1_);
    public static final native boolean ChannelRestrictionProxy_isIndoorOnly(long jarg1, ChannelRestrictionProxy jarg1_);
    public static final native void ChannelRestrictionProxy_setChannel(long jarg1, ChannelRestrictionProxy jarg1_, int jarg2);
    public static final native void ChannelRestrictionProxy_setFrequency(long jarg1, ChannelRestrictionProxy jarg1_, int jarg2);
    public static final native void ChannelRestrictionProxy_setIsDfs600Required(long jarg1, ChannelRestrictionProxy jarg1_, boolean jarg2);
    public static final native void ChannelRestrictionProxy_setIsDfs60Required(long jarg1, ChannelRestrictionProxy jarg1_, boolean jarg2);
    public static final native void ChannelRestrictionProxy_setIsIndoorOnly(long jarg1, ChannelRestrictionProxy jarg1_, boolean jarg2);
    /**
     * Same add/get/size shape as the other object vectors, with ChannelRestrictionProxy elements.
     */
    public static final native void ChannelRestrictionVector_add(long jarg1, ChannelRestrictionVector jarg1_, long jarg2, ChannelRestrictionProxy jarg2_);
    public static final native long ChannelRestrictionVector_get(long jarg1, ChannelRestrictionVector jarg1_, int jarg2);
    public static final native long ChannelRestrictionVector_size(long jarg1, ChannelRestrictionVector jarg1_);
    public static final native void ChannelVector_add(long jarg1, ChannelVector jarg1_, int jarg2);
    public static final native int ChannelVector_get(long jarg1, ChannelVector jarg1_, int jarg2);
    public static final native long ChannelVector_size(long jarg1, ChannelVector jarg1_);
    public static final native void ConnectionParameterTypeVector_add(long jarg1, ConnectionParameterTypeVector jarg1_, int jarg2);
    public static final native int ConnectionParameterTypeVector_get(long jarg1, ConnectionParameterTypeVector jarg1_, int jarg2);
    public static final native long ConnectionParameterTypeVector_size(long jarg1, ConnectionParameterTypeVector jarg1_);
    /**
     * Connection parameters are looked up by an int parameter type. The plural getter returns a
     * handle to a whole vector rather than a Java collection.
     */
    public static final native long ConnectionSettingsProxy_getConnectionParameter(long jarg1, ConnectionSettingsProxy jarg1_, int jarg2);
    public static final native long ConnectionSettingsProxy_getConnectionParameters(long jarg1, ConnectionSettingsProxy jarg1_);
    public static final native int ConnectionSettingsProxy_getConnectionType(long jarg1, ConnectionSettingsProxy jarg1_);
    /**
     * Combining this check with getConnectionParameter takes two JNI calls, and both receive the
     * same int type value.
     */
    public static final native boolean ConnectionSettingsProxy_hasConnectionParameter(long jarg1, ConnectionSettingsProxy jarg1_, int jarg2);
    public static final native void ConnectionTypeVector_add(long jarg1, ConnectionTypeVector jarg1_, int jarg2);
    public static final native int ConnectionTypeVector_get(long jarg1, ConnectionTypeVector jarg1_, int jarg2);
    public static final native long ConnectionTypeVector_size(long jarg1, ConnectionTypeVector jarg1_);
    public static final native void CorrectionValueTypeVector_add(long jarg1, CorrectionValueTypeVector jarg1_, int jarg2);
    public static final native int CorrectionValueTypeVector_get(long jarg1, CorrectionValueTypeVector jarg1_, int jarg2);
    public static final native long CorrectionValueTypeVector_size(long jarg1, CorrectionValueTypeVector jarg1_);
    public static final native void CountryCodeVector_add(long jarg1, CountryCodeVector jarg1_, int jarg2);
    public static final native int CountryCodeVector_get(long jarg1, CountryCodeVector jarg1_, int jarg2);
    public static final native long CountryCodeVector_size(long jarg1, CountryCodeVector jarg1_);
    public static final native void DisconnectModeVector_add(long jarg1, DisconnectModeVector jarg1_, int jarg2);
    public static final native int DisconnectModeVector_get(long jarg1, DisconnectModeVector jarg1_, int jarg2);
    public static final native long DisconnectModeVector_size(long jarg1, DisconnectModeVector jarg1_);
    public static final native void EncryptionTypeVector_add(long jarg1, EncryptionTypeVector jarg1_, int jarg2);
    public static final native int EncryptionTypeVector_get(long jarg1, EncryptionTypeVector jarg1_, int jarg2);
    public static final native long EncryptionTypeVector_size(long jarg1, EncryptionTypeVector jarg1_);
    /**
     * Each FSP_* accessor reads one permission constant from native code at call time.
     * FileSystemInformationProxy_getPermission returns an int meant to be compared with these
     * values.
     */
    public static final native int FSP_Execute_get();
    public static final native int FSP_NoPermission_get();
    public static final native int FSP_Read_get();
    public static final native int FSP_Write_get();
    /**
     * Unlike the typed vectors, this container indexes elements with a long in at(), and it also
     * offers clear() and folder lookup by String name.
     */
    public static final native void FileListContainerProxy_add(long jarg1, FileListContainerProxy jarg1_, long jarg2, IFileInfoProxy jarg2_);
    public static final native long FileListContainerProxy_at(long jarg1, FileListContainerProxy jarg1_, long jarg2);
    public static final native void FileListContainerProxy_clear(long jarg1, FileListContainerProxy jarg1_);
    /**
     * getFolder and hasFolder take the folder name as a Java String. getFolder returns a raw
     * handle, and nothing in this class checks it for zero.
     */
    public static final native long FileListContainerProxy_getFolder(long jarg1, FileListContainerProxy jarg1_, String jarg2);
    public static final native boolean FileListContainerProxy_hasFolder(long jarg1, FileListContainerProxy jarg1_, String jarg2);
    public static final native long FileListContainerProxy_size(long jarg1, FileListContainerProxy jarg1_);
    /**
     * Sizes are returned as BigInteger, which is how SWIG carries unsigned 64-bit integers to
     * Java. Java's long stops at 9223372036854775807, while an unsigned 64-bit value can reach
     * 18446744073709551615, which only BigInteger can hold without wrapping negative.
     */
    public static final native BigInteger FileSystemInformationProxy_getAvailableFreeSpace(long jarg1, FileSystemInformationProxy jarg1_);
    public static final native int FileSystemInformationProxy_getPermission(long jarg1, FileSystemInformationProxy jarg1_);
    public static final native BigInteger FileSystemInformationProxy_getTotalSize(long jarg1, FileSystemInformationProxy jarg1_);
    /**
     * The setters accept BigInteger for the same reason, so callers must pass a non-negative value
     * that fits in 64 bits. Nothing in this class checks the range before the value crosses to
     * native code.
     */
    public static final native void FileSystemInformationProxy_setAvailableFreeSpace(long jarg1, FileSystemInformationProxy jarg1_, BigInteger jarg2);
    public static final native void FileSystemInformationProxy_setPermission(long jarg1, FileSystemInformationProxy jarg1_, int jarg2);
    public static final native void FileSystemInformationProxy_setTotalSize(long jarg1, FileSystemInformationProxy jarg1_, BigInteger jarg2);
    /**
     * Two overloads of add, told apart by the __SWIG_0 and __SWIG_1 suffixes because JNI native
     * names must be distinct. One takes two doubles, the other another angles object with its Java
     * wrapper. Both return a native handle.
     */
    public static final native long HaVaAnglesProxy_add__SWIG_0(long jarg1, HaVaAnglesProxy jarg1_, double jarg2, double jarg3);
    public static final native long HaVaAnglesProxy_add__SWIG_1(long jarg1, HaVaAnglesProxy jarg1_, long jarg2, HaVaAnglesProxy jarg2_);
    /**
     * Returns a handle to a separate native object. The proxy class decides whether its wrapper
     * owns that handle.
     */
    public static final native long HaVaAnglesProxy_clone(long jarg1, HaVaAnglesProxy jarg1_);
    public static final native double HaVaAnglesProxy_getHorizontalAngle(long jarg1, HaVaAnglesProxy jarg1_);
    /**
     * The only HaVaAnglesProxy entry point without an object handle. It maps one double to another
     * purely in native code and needs no instance.
     */
    public static final native double HaVaAnglesProxy_getNormalizedRadianAngle(double jarg1);
    public static final native double HaVaAnglesProxy_getVerticalAngle(long jarg1, HaVaAnglesProxy jarg1_);
    /**
     * A native-side emptiness test; the Java wrapper holds no angle state of its own to check.
     */
    public static final native boolean HaVaAnglesProxy_isEmpty(long jarg1, HaVaAnglesProxy jarg1_);
    public static final native void HaVaAnglesProxy_setHorizontalAngle(long jarg1, HaVaAnglesProxy jarg1_, double jarg2);
    public static final native void HaVaAnglesProxy_setVerticalAngle(long jarg1, HaVaAnglesProxy jarg1_, double jarg2);
    /**
     * Vector of angle objects with the usual add/get/size shape; it is also the type passed to
     * IFramePolygonalProxy_setVertexList.
     */
    public static final native void HaVaAnglesVector_add(long jarg1, HaVaAnglesVector jarg1_, long jarg2, HaVaAnglesProxy jarg2_);
    public static final native long HaVaAnglesVector_get(long jarg1, HaVaAnglesVector jarg1_, int jarg2);
    public static final native long HaVaAnglesVector_size(long jarg1, HaVaAnglesVector jarg1_);
    /**
     * Each accessor returns a handle to a component of the point rather than a copied value.
     * Reading the color or luminance data takes further calls on the returned handle.
     */
    public static final native long I2DPointProxy_getCartesian2DPoint(long jarg1, I2DPointProxy jarg1_);
    public static final native long I2DPointProxy_getColor(long jarg1, I2DPointProxy jarg1_);
    public static final native long I2DPointProxy_getLuminance(long jarg1, I2DPointProxy jarg1_);
    /**
     * I3DPointProxy upcasts to its base; the Cartesian and spherical views are then fetched as
     * separate handles.
     */
    public static final native long I3DPointProxy_SWIGUpcast(long jarg1);
    public static final native long I3DPointProxy_getCartesian3DPoint(long jarg1, I3DPointProxy jarg1_);
    public static final native long I3DPointProxy_getSpherical3DPoint(long jarg1, I3DPointProxy jarg1_);
    /**
     * Calls the native listener method with both handles. jarg2_ is passed only so that the Java
     * event wrapper stays reachable, and its native memory is not freed by collection, while the
     * call runs.
     */
    public static final native void IActiveCalibrationChangedListenerProxy_activeCalibrationTypeChanged(long jarg1, IActiveCalibrationChangedListenerProxy jarg1_, long jarg2, CalibrationTypeEventProxy jarg2_);
    /**
     * Switches who controls the native director's lifetime. take_or_release chooses between the
     * native side holding the Java object strongly or only weakly, which decides whether the Java
     * object can be collected while native code still refers to it.
     */
    public static final native void IActiveCalibrationChangedListenerProxy_change_ownership(IActiveCalibrationChangedListenerProxy obj, long cPtr, boolean take_or_release);
    /**
     * Links a Java listener object to its native director at cPtr. Until this has run, native
     * calls on that object do not reach the Java override through
     * SwigDirector_IActiveCalibrationChangedListenerProxy_activeCalibrationTypeChanged. mem_own
     * and weak_global set the initial ownership and reference strength.
     */
    public static final native void IActiveCalibrationChangedListenerProxy_director_connect(IActiveCalibrationChangedListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    /**
     * Every type with a SwigDirector_ upcall has a matching change_ownership and director_connect
     * pair like this one. Adding a new Java-implementable type needs all three pieces.
     */
    public static final native void IApplicationLicenseProxy_change_ownership(IApplicationLicenseProxy obj, long cPtr, boolean take_or_release);
    public static final native void IApplicationLicenseProxy_director_connect(IApplicationLicenseProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    /**
     * These native license calls run the C++ implementations. When the object is a connected
     * director, the native side may dispatch back into Java through the SwigDirector_ upcalls
     * above.
     */
    public static final native String IApplicationLicenseProxy_getApplicationId(long jarg1, IApplicationLicenseProxy jarg1_);
    public static final native String IApplicationLicenseProxy_getHostSerialNumber(long jarg1, IApplicationLicenseProxy jarg1_);
    public static final native int IApplicationLicenseProxy_getLicenseType(long jarg1, IApplicationLicenseProxy jarg1_);
    public static final native boolean IApplicationLicenseProxy_isSensorDriverAllowed(long jarg1, IApplicationLicenseProxy jarg1_, String jarg2);
    /**
     * Upcasts a V2 license handle to the V1 base, which lets a V2 object be passed wherever the V1
     * type is expected, for example to IDriverManagerProxy_loadDriver.
     */
    public static final native long IApplicationLicenseV2Proxy_SWIGUpcast(long jarg1);
    public static final native void IApplicationLicenseV2Proxy_addLicenseFileChangedNotificationCallback(long jarg1, IApplicationLicenseV2Proxy jarg1_, long jarg2, ILicenseChangedEventListenerProxy jarg2_);
    public static final native void IApplicationLicenseV2Proxy_change_ownership(IApplicationLicenseV2Proxy obj, long cPtr, boolean take_or_release);
    public static final native void IApplicationLicenseV2Proxy_director_connect(IApplicationLicenseV2Proxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native String IApplicationLicenseV2Proxy_getEncryptedLicense(long jarg1, IApplicationLicenseV2Proxy jarg1_, String jarg2);
    public static final native String IApplicationLicenseV2Proxy_getWelvavexId(long jarg1, IApplicationLicenseV2Proxy jarg1_);
    /**
     * Removal passes both the native listener handle and its Java wrapper, just like the add call.
     * The native side matches on the handle, since the wrapper identity carries nothing across
     * JNI.
     */
    public static final native void IApplicationLicenseV2Proxy_removeLicenseFileChangedNotificationCallback(long jarg1, IApplicationLicenseV2Proxy jarg1_, long jarg2, ILicenseChangedEventListenerProxy jarg2_);
    /**
     * Battery state values come back as ints, intended for comparison with the BatteryStateProxy_*
     * and BatteryChargingStateProxy_* accessors at the end of this class.
     */
    public static final native long IBatteryProxy_SWIGUpcast(long jarg1);
    public static final native int IBatteryProxy_getBatteryChargingState(long jarg1, IBatteryProxy jarg1_);
    public static final native int IBatteryProxy_getBatteryState(long jarg1, IBatteryProxy jarg1_);
    public static final native int IBatteryProxy_getLevel(long jarg1, IBatteryProxy jarg1_);
    /**
     * Typed property values are read through their own getter after upcasting; the bool variant
     * returns a Java boolean directly.
     */
    public static final native long IBoolSensorProperty_SWIGUpcast(long jarg1);
    public static final native boolean IBoolSensorProperty_getValue(long jarg1, IBoolSensorProperty jarg1_);
    /**
     * The calibration container manages step listeners through handle pairs, like every other
     * listener registration in this class.
     */
    public static final native void ICalibrationContainerProxy_addCalibrationStepChangedListener(long jarg1, ICalibrationContainerProxy jarg1_, long jarg2, ICalibrationStepChangedListenerProxy jarg2_);
    /**
     * Creates a parameter for the given int type and returns its handle. Whether the Java wrapper
     * owns the result is decided in the proxy class, not here.
     */
    public static final native long ICalibrationContainerProxy_createParameter(long jarg1, ICalibrationContainerProxy jarg1_, int jarg2);
    public static final native long ICalibrationContainerProxy_getCalibrationRequirement(long jarg1, ICalibrationContainerProxy jarg1_, int jarg2);
    public static final native long ICalibrationContainerProxy_getSteps(long jarg1, ICalibrationContainerProxy jarg1_);
    /**
     * The type and supported-type calls return ints and vector handles; enum conversion happens in
     * the proxy classes.
     */
    public static final native int ICalibrationContainerProxy_getType(long jarg1, ICalibrationContainerProxy jarg1_);
    public static final native boolean ICalibrationContainerProxy_isSupported(long jarg1, ICalibrationContainerProxy jarg1_, int jarg2);
    public static final native long ICalibrationContainerProxy_listSupportedCalibrationParameterTypes(long jarg1, ICalibrationContainerProxy jarg1_);
    public static final native long ICalibrationContainerProxy_listSupportedCalibrationRequirementTypes(long jarg1, ICalibrationContainerProxy jarg1_);
    public static final native void ICalibrationContainerProxy_onCalibrationStepChanged(long jarg1, ICalibrationContainerProxy jarg1_, long jarg2, ICalibrationStepProxy jarg2_);
    public static final native void ICalibrationContainerProxy_removeCalibrationStepChangedListener(long jarg1, ICalibrationContainerProxy jarg1_, long jarg2, ICalibrationStepChangedListenerProxy jarg2_);
    /**
     * Like every native method here, this returns only when the native function does. If the
     * native function waits for calibration to finish, calling it on a UI or event-dispatch thread
     * stalls that thread for the whole run.
     */
    public static final native void ICalibrationContainerProxy_runCalibrationBlocking(long jarg1, ICalibrationContainerProxy jarg1_, long jarg2, ICalibrationParameterVector jarg2_);
    public static final native void ICalibrationContainerProxy_setSteps(long jarg1, ICalibrationContainerProxy jarg1_, long jarg2, ICalibrationStepVector jarg2_);
    public static final native int ICalibrationParameterIgnoreWarningProxy_getCalibrationParameterType(long jarg1, ICalibrationParameterIgnoreWarningProxy jarg1_);
    public static final native boolean ICalibrationParameterIgnoreWarningProxy_getIgnore(long jarg1, ICalibrationParameterIgnoreWarningProxy jarg1_);
    public static final native void ICalibrationParameterIgnoreWarningProxy_setIgnore(long jarg1, ICalibrationParameterIgnoreWarningProxy jarg1_, boolean jarg2);
    /**
     * Returns typed views of a generic calibration parameter as raw handles, one accessor per view
     * type.
     */
    public static final native long ICalibrationParameterProxy_getCalibrationParameterIgnoreWarning(long jarg1, ICalibrationParameterProxy jarg1_);
    public static final native long ICalibrationParameterProxy_getCalibrationParameterReportFilePath(long jarg1, ICalibrationParameterProxy jarg1_);
    public static final native int ICalibrationParameterProxy_getCalibrationParameterType(long jarg1, ICalibrationParameterProxy jarg1_);
    public static final native int ICalibrationParameterReportFilePathProxy_getCalibrationParameterType(long jarg1, ICalibrationParameterReportFilePathProxy jarg1_);
    /**
     * The report file path is a plain Java String in both directions; no path normalization
     * happens here.
     */
    public static final native String ICalibrationParameterReportFilePathProxy_getReportFilePath(long jarg1, ICalibrationParameterReportFilePathProxy jarg1_);
    public static final native void ICalibrationParameterReportFilePathProxy_setReportFilePath(long jarg1, ICalibrationParameterReportFilePathProxy jarg1_, String jarg2);
    public static final native void ICalibrationParameterVector_add(long jarg1, ICalibrationParameterVector jarg1_, long jarg2, ICalibrationParameterProxy jarg2_);
    public static final native long ICalibrationParameterVector_get(long jarg1, ICalibrationParameterVector jarg1_, int jarg2);
    public static final native long ICalibrationParameterVector_size(long jarg1, ICalibrationParameterVector jarg1_);
    /**
     * Director wiring for the progress listener; see the ownership notes on
     * IActiveCalibrationChangedListenerProxy_change_ownership.
     */
    public static final native void ICalibrationProgressListenerProxy_change_ownership(ICalibrationProgressListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void ICalibrationProgressListenerProxy_director_connect(ICalibrationProgressListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native void ICalibrationProgressListenerProxy_onCalibrationProgressUpdate(long jarg1, ICalibrationProgressListenerProxy jarg1_, long jarg2, CalibrationProgressProxy jarg2_);
    public static final native int ICalibrationRequirementProxy_getType(long jarg1, ICalibrationRequirementProxy jarg1_);
    public static final native int ICalibrationResultProxy_getCalibrationResultType(long jarg1, ICalibrationResultProxy jarg1_);
    public static final native void ICalibrationResultVector_add(long jarg1, ICalibrationResultVector jarg1_, long jarg2, ICalibrationResultProxy jarg2_);
    public static final native long ICalibrationResultVector_get(long jarg1, ICalibrationResultVector jarg1_, int jarg2);
    public static final native long ICalibrationResultVector_size(long jarg1, ICalibrationResultVector jarg1_);
    /**
     * Native-side call to the results listener, passing the event handle and its Java wrapper
     * together.
     */
    public static final native void ICalibrationResultsListenerProxy_calibrationResults(long jarg1, ICalibrationResultsListenerProxy jarg1_, long jarg2, CalibrationResultsEventProxy jarg2_);
    public static final native void ICalibrationResultsListenerProxy_change_ownership(ICalibrationResultsListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void ICalibrationResultsListenerProxy_director_connect(ICalibrationResultsListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native void ICalibrationStateChangedListenerProxy_calibrationStateChanged(long jarg1, ICalibrationStateChangedListenerProxy jarg1_, long jarg2, CalibrationStateChangedEventProxy jarg2_);
    public static final native void ICalibrationStateChangedListenerProxy_change_ownership(ICalibrationStateChangedListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void ICalibrationStateChangedListenerProxy_director_connect(ICalibrationStateChangedListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native long ICalibrationStepAutomaticProxy_SWIGUpcast(long jarg1);
    /**
     * Automatic and manual steps expose their action as an int, read after upcasting to the
     * specific step type.
     */
    public static final native int ICalibrationStepAutomaticProxy_getAutomaticAction(long jarg1, ICalibrationStepAutomaticProxy jarg1_);
    public static final native void ICalibrationStepChangedListenerProxy_calibrationStepChanged(long jarg1, ICalibrationStepChangedListenerProxy jarg1_, long jarg2, CalibrationStepChangedEventProxy jarg2_);
    public static final native void ICalibrationStepChangedListenerProxy_change_ownership(ICalibrationStepChangedListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void ICalibrationStepChangedListenerProxy_director_connect(ICalibrationStepChangedListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native long ICalibrationStepManualProxy_SWIGUpcast(long jarg1);
    public static final native int ICalibrationStepManualProxy_getManualAction(long jarg1, ICalibrationStepManualProxy jarg1_);
    /**
     * Step listener registration takes handle pairs; a listener's director must already be
     * connected for Java overrides to be reached.
     */
    public static final native void ICalibrationStepProxy_addCalibrationProgressListener(long jarg1, ICalibrationStepProxy jarg1_, long jarg2, ICalibrationProgressListenerProxy jarg2_);
    public static final native void ICalibrationStepProxy_addCalibrationStateChangedListener(long jarg1, ICalibrationStepProxy jarg1_, long jarg2, ICalibrationStateChangedListenerProxy jarg2_);
    /**
     * cancel and confirm take only the step handle; any state they change lives in the native step
     * and is read back through isCanceled and isConfirmed.
     */
    public static final native void ICalibrationStepProxy_cancel(long jarg1, ICalibrationStepProxy jarg1_);
    public static final native void ICalibrationStepProxy_confirm(long jarg1, ICalibrationStepProxy jarg1_);
    /**
     * Each accessor returns a handle to a specific view of the step (automatic, manual or result),
     * not a copy.
     */
    public static final native long ICalibrationStepProxy_getCalibrationStepAutomatic(long jarg1, ICalibrationStepProxy jarg1_);
    public static final native long ICalibrationStepProxy_getCalibrationStepManual(long jarg1, ICalibrationStepProxy jarg1_);
    public static final native long ICalibrationStepProxy_getCalibrationStepResult(long jarg1, ICalibrationStepProxy jarg1_);
    public static final native int ICalibrationStepProxy_getState(long jarg1, ICalibrationStepProxy jarg1_);
    public static final native int ICalibrationStepProxy_getType(long jarg1, ICalibrationStepProxy jarg1_);
    public static final native boolean ICalibrationStepProxy_isCanceled(long jarg1, ICalibrationStepProxy jarg1_);
    public static final native boolean ICalibrationStepProxy_isConfirmed(long jarg1, ICalibrationStepProxy jarg1_);
    public static final native boolean ICalibrationStepProxy_isProgressUpdateSupported(long jarg1, ICalibrationStepProxy jarg1_);
    /**
     * prepare, reset and runAction act on the native step object and return nothing; their effects
     * are observed through getState and the step's listeners.
     */
    public static final native void ICalibrationStepProxy_prepare(long jarg1, ICalibrationStepProxy jarg1_);
    public static final native void ICalibrationStepProxy_removeCalibrationProgressListener(long jarg1, ICalibrationStepProxy jarg1_, long jarg2, ICalibrationProgressListenerProxy jarg2_);
    public static final native void ICalibrationStepProxy_removeCalibrationStateChangedListener(long jarg1, ICalibrationStepProxy jarg1_, long jarg2, ICalibrationStateChangedListenerProxy jarg2_);
    public static final native void ICalibrationStepProxy_reset(long jarg1, ICalibrationStepProxy jarg1_);
    /**
     * Passes a parameter vector by handle and wrapper, so the vector's Java wrapper stays
     * reachable during the call.
     */
    public static final native void ICalibrationStepProxy_runAction(long jarg1, ICalibrationStepProxy jarg1_, long jarg2, ICalibrationParameterVector jarg2_);
    /**
     * The state is an int, meant to be the swigValue() of the state enum used by the proxy class.
     */
    public static final native void ICalibrationStepProxy_setState(long jarg1, ICalibrationStepProxy jarg1_, int jarg2);
    public static final native long ICalibrationStepResultProxy_SWIGUpcast(long jarg1);
    /**
     * Results are keyed by an int result type, as in the calibration results event.
     */
    public static final native long ICalibrationStepResultProxy_getCalibrationResult(long jarg1, ICalibrationStepResultProxy jarg1_, int jarg2);
    public static final native long ICalibrationStepResultProxy_getCalibrationResults(long jarg1, ICalibrationStepResultProxy jarg1_);
    public static final native boolean ICalibrationStepResultProxy_hasCalibrationResult(long jarg1, ICalibrationStepResultProxy jarg1_, int jarg2);
    public static final native void ICalibrationStepVector_add(long jarg1, ICalibrationStepVector jarg1_, long jarg2, ICalibrationStepProxy jarg2_);
    public static final native long ICalibrationStepVector_get(long jarg1, ICalibrationStepVector jarg1_, int jarg2);
    public static final native long ICalibrationStepVector_size(long jarg1, ICalibrationStepVector jarg1_);
    public static final native long IColorProxy_getRGBColorModel(long jarg1, IColorProxy jarg1_);
    /**
     * Base communicator natives. When the Java object is a connected director, these native entry
     * points may forward back into Java through the corresponding SwigDirector_ICommunicatorProxy_
     * upcalls.
     */
    public static final native void ICommunicatorProxy_addConnectionStateChangedListener(long jarg1, ICommunicatorProxy jarg1_, long jarg2, IConnectionStateChangedListenerProxy jarg2_);
    public static final native boolean ICommunicatorProxy_cancelConnect(long jarg1, ICommunicatorProxy jarg1_);
    public static final native void ICommunicatorProxy_change_ownership(ICommunicatorProxy obj, long cPtr, boolean take_or_release);
    public static final native boolean ICommunicatorProxy_connect(long jarg1, ICommunicatorProxy jarg1_);
    public static final native void ICommunicatorProxy_director_connect(ICommunicatorProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native boolean ICommunicatorProxy_disconnect(long jarg1, ICommunicatorProxy jarg1_);
    public static final native int ICommunicatorProxy_getConnectionState(long jarg1, ICommunicatorProxy jarg1_);
    /**
     * Byte arrays cross JNI as Java arrays; whether native code copies them is decided on the
     * native side, not in this declaration.
     */
    public static final native void ICommunicatorProxy_onNewMessageReceived(long jarg1, ICommunicatorProxy jarg1_, byte[] jarg2);
    public static final native void ICommunicatorProxy_pushMessage(long jarg1, ICommunicatorProxy jarg1_, byte[] jarg2);
    public static final native void ICommunicatorProxy_removeConnectionStateChangedListener(long jarg1, ICommunicatorProxy jarg1_, long jarg2, IConnectionStateChangedListenerProxy jarg2_);
    public static final native void ICommunicatorProxy_setMessageReceivedListener(long jarg1, ICommunicatorProxy jarg1_, long jarg2, IMessageReceivedListenerProxy jarg2_);
    /**
     * Each connection-parameter subtype has an upcast plus typed getters and setters. Strings and
     * ints cross JNI directly, with no validation in Java.
     */
    public static final native long IConnectionParameterBluetoothSettingsProxy_SWIGUpcast(long jarg1);
    public static final native String IConnectionParameterBluetoothSettingsProxy_getAddress(long jarg1, IConnectionParameterBluetoothSettingsProxy jarg1_);
    public static final native int IConnectionParameterBluetoothSettingsProxy_getConnectionParameterType(long jarg1, IConnectionParameterBluetoothSettingsProxy jarg1_);
    public static final native void IConnectionParameterBluetoothSettingsProxy_setAddress(long jarg1, IConnectionParameterBluetoothSettingsProxy jarg1_, String jarg2);
    public static final native long IConnectionParameterDiagnosticSettingsProxy_SWIGUpcast(long jarg1);
    public static final native int IConnectionParameterDiagnosticSettingsProxy_getConnectionParameterType(long jarg1, IConnectionParameterDiagnosticSettingsProxy jarg1_);
    /**
     * Takes two Strings in a fixed order; swapping them at a call site compiles but passes the
     * values in the wrong positions.
     */
    public static final native void IConnectionParameterDiagnosticSettingsProxy_set(long jarg1, IConnectionParameterDiagnosticSettingsProxy jarg1_, String jarg2, String jarg3);
    public static final native long IConnectionParameterExternalSettingsProxy_SWIGUpcast(long jarg1);
    public static final native long IConnectionParameterExternalSettingsProxy_getCommunicator(long jarg1, IConnectionParameterExternalSettingsProxy jarg1_);
    /**
     * Hands a communicator to native code as a handle plus its Java object. If that communicator
     * is a Java director, whether native code keeps the Java object alive depends on the ownership
     * set through ICommunicatorProxy_change_ownership.
     */
    public static final native void IConnectionParameterExternalSettingsProxy_setCommunicator(long jarg1, IConnectionParameterExternalSettingsProxy jarg1_, long jarg2, ICommunicatorProxy jarg2_);
    public static final native long IConnectionParameterPinProxy_SWIGUpcast(long jarg1);
    public static final native int IConnectionParameterPinProxy_getConnectionParameterType(long jarg1, IConnectionParameterPinProxy jarg1_);
    public static final native String IConnectionParameterPinProxy_getPin(long jarg1, IConnectionParameterPinProxy jarg1_);
    public static final native void IConnectionParameterPinProxy_setPin(long jarg1, IConnectionParameterPinProxy jarg1_, String jarg2);
    /**
     * A generic connection parameter exposes one accessor per concrete settings type. Each returns
     * a raw handle, and the caller's proxy decides how to treat a zero handle.
     */
    public static final native long IConnectionParameterProxy_getBluetoothSettings(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native int IConnectionParameterProxy_getConnectionParameterType(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native long IConnectionParameterProxy_getDiagnosticSettings(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native long IConnectionParameterProxy_getExternalSettings(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native long IConnectionParameterProxy_getPinSettings(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native long IConnectionParameterProxy_getPukSettings(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native long IConnectionParameterProxy_getRadioSettings(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native long IConnectionParameterProxy_getSerialNumberSettings(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native long IConnectionParameterProxy_getSerialSettings(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native long IConnectionParameterProxy_getTCPIPSettings(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native long IConnectionParameterProxy_getUSBSettings(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native long IConnectionParameterProxy_getWifiSettings(long jarg1, IConnectionParameterProxy jarg1_);
    public static final native long IConnectionParameterPukProxy_SWIGUpcast(long jarg1);
    public static final native int IConnectionParameterPukProxy_getConnectionParameterType(long jarg1, IConnectionParameterPukProxy jarg1_);
    public static final native String IConnectionParameterPukProxy_getPuk(long jarg1, IConnectionParameterPukProxy jarg1_);
    public static final native void IConnectionParameterPukProxy_setPuk(long jarg1, IConnectionParameterPukProxy jarg1_, String jarg2);
    public static final native long IConnectionParameterRadioSettingsProxy_SWIGUpcast(long jarg1);
    /**
     * Radio settings expose current, minimum and maximum values for the channel and network id as
     * separate ints. Nothing here enforces that a value passed to a setter lies between the
     * corresponding minimum and maximum.
     */
    public static final native int IConnectionParameterRadioSettingsProxy_getChannel(long jarg1, IConnectionParameterRadioSettingsProxy jarg1_);
    public static final native int IConnectionParameterRadioSettingsProxy_getChannelMaximum(long jarg1, IConnectionParameterRadioSettingsProxy jarg1_);
    public static final native int IConnectionParameterRadioSettingsProxy_getChannelMinimum(long jarg1, IConnectionParameterRadioSettingsProxy jarg1_);
    public static final native int IConnectionParameterRadioSettingsProxy_getConnectionParameterType(long jarg1, IConnectionParameterRadioSettingsProxy jarg1_);
    public static final native int IConnectionParameterRadioSettingsProxy_getNetworkId(long jarg1, IConnectionParameterRadioSettingsProxy jarg1_);
    public static final native int IConnectionParameterRadioSettingsProxy_getNetworkIdMaximum(long jarg1, IConnectionParameterRadioSettingsProxy jarg1_);
    public static final native int IConnectionParameterRadioSettingsProxy_getNetworkIdMinimum(long jarg1, IConnectionParameterRadioSettingsProxy jarg1_);
    public static final native void IConnectionParameterRadioSettingsProxy_setChannel(long jarg1, IConnectionParameterRadioSettingsProxy jarg1_, int jarg2);
    public static final native void IConnectionParameterRadioSettingsProxy_setNetworkId(long jarg1, IConnectionParameterRadioSettingsProxy jarg1_, int jarg2);
    public static final native long IConnectionParameterSerialNumberProxy_SWIGUpcast(long jarg1);
    public static final native int IConnectionParameterSerialNumberProxy_getConnectionParameterType(long jarg1, IConnectionParameterSerialNumberProxy jarg1_);
    public static final native String IConnectionParameterSerialNumberProxy_getSerialNumber(long jarg1, IConnectionParameterSerialNumberProxy jarg1_);
    public static final native void IConnectionParameterSerialNumberProxy_setSerialNumber(long jarg1, IConnectionParameterSerialNumberProxy jarg1_, String jarg2);
    public static final native long IConnectionParameterSerialSettingsProxy_SWIGUpcast(long jarg1);
    public static final native int IConnectionParameterSerialSettingsProxy_getConnectionParameterType(long jarg1, IConnectionParameterSerialSettingsProxy jarg1_);
    public static final native int IConnectionParameterSerialSettingsProxy_getPort(long jarg1, IConnectionParameterSerialSettingsProxy jarg1_);
    public static final native void IConnectionParameterSerialSettingsProxy_setPort(long jarg1, IConnectionParameterSerialSettingsProxy jarg1_, int jarg2);
    public static final native long IConnectionParameterTCPIPSettingsProxy_SWIGUpcast(long jarg1);
    public static final native int IConnectionParameterTCPIPSettingsProxy_getConnectionParameterType(long jarg1, IConnectionParameterTCPIPSettingsProxy jarg1_);
    /**
     * IPv4 address as a String and port as an int; no format or range checks happen on the Java
     * side.
     */
    public static final native String IConnectionParameterTCPIPSettingsProxy_getIPV4Address(long jarg1, IConnectionParameterTCPIPSettingsProxy jarg1_);
    public static final native int IConnectionParameterTCPIPSettingsProxy_getTCPIPPort(long jarg1, IConnectionParameterTCPIPSettingsProxy jarg1_);
    public static final native void IConnectionParameterTCPIPSettingsProxy_setIPV4Address(long jarg1, IConnectionParameterTCPIPSettingsProxy jarg1_, String jarg2);
    public static final native void IConnectionParameterTCPIPSettingsProxy_setTCPIPPort(long jarg1, IConnectionParameterTCPIPSettingsProxy jarg1_, int jarg2);
    public static final native long IConnectionParameterUSBSettingsProxy_SWIGUpcast(long jarg1);
    public static final native int IConnectionParameterUSBSettingsProxy_getConnectionParameterType(long jarg1, IConnectionParameterUSBSettingsProxy jarg1_);
    /**
     * USB vendor and product ids are carried as Java ints, so values above 32767 that would
     * overflow a short pass through intact.
     */
    public static final native int IConnectionParameterUSBSettingsProxy_getProductId(long jarg1, IConnectionParameterUSBSettingsProxy jarg1_);
    public static final native int IConnectionParameterUSBSettingsProxy_getVendorId(long jarg1, IConnectionParameterUSBSettingsProxy jarg1_);
    public static final native void IConnectionParameterUSBSettingsProxy_setProductId(long jarg1, IConnectionParameterUSBSettingsProxy jarg1_, int jarg2);
    public static final native void IConnectionParameterUSBSettingsProxy_setVendorId(long jarg1, IConnectionParameterUSBSettingsProxy jarg1_, int jarg2);
    /**
     * Vector of connection parameters, also accepted by new_ConnectionSettingsProxy__SWIG_1 when
     * building settings.
     */
    public static final native void IConnectionParameterVector_add(long jarg1, IConnectionParameterVector jarg1_, long jarg2, IConnectionParameterProxy jarg2_);
    public static final native long IConnectionParameterVector_get(long jarg1, IConnectionParameterVector jarg1_, int jarg2);
    public static final native long IConnectionParameterVector_size(long jarg1, IConnectionParameterVector jarg1_);
    public static final native long IConnectionParameterWifiSettingsProxy_SWIGUpcast(long jarg1);
    /**
     * Wi-Fi connection settings mirror the TCP/IP accessors, with an address String and a port
     * int.
     */
    public static final native int IConnectionParameterWifiSettingsProxy_getConnectionParameterType(long jarg1, IConnectionParameterWifiSettingsProxy jarg1_);
    public static final native String IConnectionParameterWifiSettingsProxy_getIPV4Address(long jarg1, IConnectionParameterWifiSettingsProxy jarg1_);
    public static final native int IConnectionParameterWifiSettingsProxy_getTCPIPPort(long jarg1, IConnectionParameterWifiSettingsProxy jarg1_);
    public static final native void IConnectionParameterWifiSettingsProxy_setIPV4Address(long jarg1, IConnectionParameterWifiSettingsProxy jarg1_, String jarg2);
    public static final native void IConnectionParameterWifiSettingsProxy_setTCPIPPort(long jarg1, IConnectionParameterWifiSettingsProxy jarg1_, int jarg2);
    /**
     * Director wiring for connection-state listeners; the listener method receives an int
     * converted with swigToEnum in the upcall.
     */
    public static final native void IConnectionStateChangedListenerProxy_change_ownership(IConnectionStateChangedListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void IConnectionStateChangedListenerProxy_director_connect(IConnectionStateChangedListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native void IConnectionStateChangedListenerProxy_onConnectionStateChanged(long jarg1, IConnectionStateChangedListenerProxy jarg1_, int jarg2);
    public static final native void ICurrentPowerSourceChangedListenerProxy_change_ownership(ICurrentPowerSourceChangedListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void ICurrentPowerSourceChangedListenerProxy_director_connect(ICurrentPowerSourceChangedListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native void ICurrentPowerSourceChangedListenerProxy_onCurrentPowerSourceChanged(long jarg1, ICurrentPowerSourceChangedListenerProxy jarg1_, long jarg2, PowerSourceEventProxy jarg2_);
    /**
     * Driver information fields are returned as Java Strings, one JNI call per field.
     */
    public static final native String IDriverInformationProxy_getCopyright(long jarg1, IDriverInformationProxy jarg1_);
    public static final native String IDriverInformationProxy_getDisplayName(long jarg1, IDriverInformationProxy jarg1_);
    public static final native String IDriverInformationProxy_getLicenseName(long jarg1, IDriverInformationProxy jarg1_);
    public static final native String IDriverInformationProxy_getUniqueId(long jarg1, IDriverInformationProxy jarg1_);
    public static final native String IDriverInformationProxy_getVersion(long jarg1, IDriverInformationProxy jarg1_);
    /**
     * freeSensor takes the driver handle as well as the sensor, so the driver pointer passed must
     * still be valid at that moment. A sensor should therefore be released before its driver.
     */
    public static final native void IDriverManagerProxy_freeDriver(long jarg1, IDriverManagerProxy jarg1_, long jarg2, IDriverProxy jarg2_);
    public static final native void IDriverManagerProxy_freeSensor(long jarg1, IDriverManagerProxy jarg1_, long jarg2, IDriverProxy jarg2_, long jarg3, ISensorProxy jarg3_);
    public static final native String IDriverManagerProxy_getDriverLogFilePath(long jarg1, IDriverManagerProxy jarg1_);
    public static final native String IDriverManagerProxy_getSerialNumber(long jarg1, IDriverManagerProxy jarg1_);
    /**
     * Loading takes a driver identifier String and a license handle with its wrapper. The returned
     * long is a raw driver handle that this class does not check.
     */
    public static final native long IDriverManagerProxy_loadDriver(long jarg1, IDriverManagerProxy jarg1_, String jarg2, long jarg3, IApplicationLicenseProxy jarg3_);
    /**
     * Two login overloads, one taking one String and one taking two, distinguished by their
     * __SWIG_ suffixes.
     */
    public static final native void IDriverManagerProxy_login__SWIG_0(long jarg1, IDriverManagerProxy jarg1_, String jarg2);
    public static final native void IDriverManagerProxy_login__SWIG_1(long jarg1, IDriverManagerProxy jarg1_, String jarg2, String jarg3);
    public static final native void IDriverManagerProxy_setDriverLogFilePath(long jarg1, IDriverManagerProxy jarg1_, String jarg2);
    /**
     * createSensor returns a handle and destroySensor takes it back, paired with the same driver
     * handle.
     */
    public static final native long IDriverProxy_createSensor(long jarg1, IDriverProxy jarg1_);
    public static final native void IDriverProxy_destroySensor(long jarg1, IDriverProxy jarg1_, long jarg2, ISensorProxy jarg2_);
    public static final native long IDriverProxy_getApplicationLicense(long jarg1, IDriverProxy jarg1_);
    public static final native long IDriverProxy_getDriverInformation(long jarg1, IDriverProxy jarg1_);
    public static final native String IDriverProxy_getLogFilePath(long jarg1, IDriverProxy jarg1_);
    public static final native void IDriverProxy_setApplicationLicense(long jarg1, IDriverProxy jarg1_, long jarg2, IApplicationLicenseProxy jarg2_);
    public static final native void IDriverProxy_setLogFilePath(long jarg1, IDriverProxy jarg1_, String jarg2);
    /**
     * Unlike most listener types here, no director_connect, change_ownership, constructor or
     * SwigDirector_ upcall exists for this listener. A Java subclass overriding onEventReceived is
     * therefore not reached from native code through this class.
     */
    public static final native void IEventReceivedListenerProxy_onEventReceived(long jarg1, IEventReceivedListenerProxy jarg1_, long jarg2, long jarg3);
    public static final native long IExternalPowerProxy_SWIGUpcast(long jarg1);
    public static final native int IExternalPowerProxy_getExternalPowerState(long jarg1, IExternalPowerProxy jarg1_);
    /**
     * The creation value is a long while the size is a BigInteger, so only the size is treated as
     * a possibly unsigned 64-bit quantity.
     */
    public static final native long IFileInfoProxy_GetCreated(long jarg1, IFileInfoProxy jarg1_);
    public static final native boolean IFileInfoProxy_GetLocked(long jarg1, IFileInfoProxy jarg1_);
    public static final native String IFileInfoProxy_GetName(long jarg1, IFileInfoProxy jarg1_);
    public static final native String IFileInfoProxy_GetNameBase64(long jarg1, IFileInfoProxy jarg1_);
    public static final native String IFileInfoProxy_GetPath(long jarg1, IFileInfoProxy jarg1_);
    public static final native String IFileInfoProxy_GetPathBase64(long jarg1, IFileInfoProxy jarg1_);
    /**
     * Unsigned 64-bit size mapped to BigInteger; see
     * FileSystemInformationProxy_getAvailableFreeSpace for the range reasoning.
     */
    public static final native BigInteger IFileInfoProxy_GetSize(long jarg1, IFileInfoProxy jarg1_);
    public static final native int IFileInfoProxy_GetType(long jarg1, IFileInfoProxy jarg1_);
    /**
     * Returns a handle to a separate native object; ownership of it is decided by the proxy class.
     */
    public static final native long IFileInfoProxy_clone(long jarg1, IFileInfoProxy jarg1_);
    /**
     * Native-side call to the file progress listener with an int and a file-info handle plus
     * wrapper.
     */
    public static final native void IFileProgressListenerProxy_OnFileProgress(long jarg1, IFileProgressListenerProxy jarg1_, int jarg2, long jarg3, IFileInfoProxy jarg3_);
    public static final native void IFileProgressListenerProxy_change_ownership(IFileProgressListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void IFileProgressListenerProxy_director_connect(IFileProgressListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native void IFileSystemChangedListenerProxy_OnFileSystemChanged(long jarg1, IFileSystemChangedListenerProxy jarg1_);
    public static final native void IFileSystemChangedListenerProxy_change_ownership(IFileSystemChangedListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void IFileSystemChangedListenerProxy_director_connect(IFileSystemChangedListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native void IFirmwareUpdateProgressListenerProxy_change_ownership(IFirmwareUpdateProgressListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void IFirmwareUpdateProgressListenerProxy_director_connect(IFirmwareUpdateProgressListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native void IFirmwareUpdateProgressListenerProxy_onFirmwareUpdateProgress(long jarg1, IFirmwareUpdateProgressListenerProxy jarg1_, int jarg2);
    public static final native long IFirmwareUpdateRecommendedPropertyProxy_SWIGUpcast(long jarg1);
    /**
     * Folder contents come back as a handle to a native container rather than as a Java list.
     */
    public static final native long IFolderInfoProxy_GetFilesInside(long jarg1, IFolderInfoProxy jarg1_);
    public static final native long IFolderInfoProxy_GetFilesInsideBase64(long jarg1, IFolderInfoProxy jarg1_);
    public static final native int IFolderInfoProxy_GetNextProjectScanID(long jarg1, IFolderInfoProxy jarg1_);
    public static final native String IFolderInfoProxy_GetProjectUuid(long jarg1, IFolderInfoProxy jarg1_);
    /**
     * Takes a caller-supplied byte array and returns an int. A separate native call,
     * ProjectImageSize, returns an int as well.
     */
    public static final native int IFolderInfoProxy_ProjectImage(long jarg1, IFolderInfoProxy jarg1_, byte[] jarg2);
    public static final native int IFolderInfoProxy_ProjectImageSize(long jarg1, IFolderInfoProxy jarg1_);
    public static final native long IFolderInfoProxy_SWIGUpcast(long jarg1);
    /**
     * Converts a generic file-info handle into a folder-info handle. It takes the base type's
     * wrapper, unlike the other IFolderInfoProxy calls.
     */
    public static final native long IFolderInfoProxy_getAsFolderInfo(long jarg1, IFileInfoProxy jarg1_);
    public static final native long IFrameBoundsProxy_getBoundingFrame(long jarg1, IFrameBoundsProxy jarg1_);
    public static final native double IFrameBoundsProxy_getHorizontalSpan(long jarg1, IFrameBoundsProxy jarg1_);
    public static final native double IFrameBoundsProxy_getVerticalSpan(long jarg1, IFrameBoundsProxy jarg1_);
    public static final native long IFrameDomeProxy_SWIGUpcast(long jarg1);
    public static final native double IFrameDomeProxy_getVerticalAngle(long jarg1, IFrameDomeProxy jarg1_);
    public static final native void IFrameDomeProxy_setVerticalAngle(long jarg1, IFrameDomeProxy jarg1_, double jarg2);
    public static final native long IFrameFullProxy_SWIGUpcast(long jarg1);
    public static final native long IFramePlanarProxy_SWIGUpcast(long jarg1);
    public static final native long IFramePolygonalProxy_SWIGUpcast(long jarg1);
    public static final native long IFramePolygonalProxy_getVertexList(long jarg1, IFramePolygonalProxy jarg1_);
    public static final native void IFramePolygonalProxy_setVertexList(long jarg1, IFramePolygonalProxy jarg1_, long jarg2, HaVaAnglesVector jarg2_);
    /**
     * equals here is a native comparison of two frame handles and is unrelated to Java's
     * Object.equals. Two wrappers around equal native frames remain unequal to Java collections
     * unless the proxy overrides equals.
     */
    public static final native long IFrameProxy_clone(long jarg1, IFrameProxy jarg1_);
    public static final native boolean IFrameProxy_equals(long jarg1, IFrameProxy jarg1_, long jarg2, IFrameProxy jarg2_);
    /**
     * Each frame view getter returns a handle to a typed view of the same frame, not a new
     * independent frame.
     */
    public static final native long IFrameProxy_getFrameBounds(long jarg1, IFrameProxy jarg1_);
    public static final native long IFrameProxy_getFrameDome(long jarg1, IFrameProxy jarg1_);
    public static final native long IFrameProxy_getFrameFull(long jarg1, IFrameProxy jarg1_);
    public static final native long IFrameProxy_getFramePlanar(long jarg1, IFrameProxy jarg1_);
    public static final native long IFrameProxy_getFramePolygonal(long jarg1, IFrameProxy jarg1_);
    public static final native long IFrameProxy_getFrameRectangular(long jarg1, IFrameProxy jarg1_);
    public static final native long IFrameProxy_getFrameRing(long jarg1, IFrameProxy jarg1_);
    public static final native int IFrameProxy_getFrameType(long jarg1, IFrameProxy jarg1_);
    public static final native long IFrameProxy_getFrameVerticalLimits(long jarg1, IFrameProxy jarg1_);
    public static final native long IFrameRectangularProxy_SWIGUpcast(long jarg1);
    public static final native long IFrameRectangularProxy_getLowerRightCorner(long jarg1, IFrameRectangularProxy jarg1_);
    public static final native long IFrameRectangularProxy_getUpperLeftCorner(long jarg1, IFrameRectangularProxy jarg1_);
    /**
     * Both corners are passed together in one call, so the native side receives a consistent pair
     * rather than one corner at a time.
     */
    public static final native void IFrameRectangularProxy_setOppositeCorners(long jarg1, IFrameRectangularProxy jarg1_, long jarg2, HaVaAnglesProxy jarg2_, long jarg3, HaVaAnglesProxy jarg3_);
    public static final native long IFrameRingProxy_SWIGUpcast(long jarg1);
    public static final native double IFrameRingProxy_getStartVerticalAngle(long jarg1, IFrameRingProxy jarg1_);
    public static final native double IFrameRingProxy_getStopVerticalAngle(long jarg1, IFrameRingProxy jarg1_);
    public static final native void IFrameRingProxy_setStartVerticalAngle(long jarg1, IFrameRingProxy jarg1_, double jarg2);
    public static final native void IFrameRingProxy_setStopVerticalAngle(long jarg1, IFrameRingProxy jarg1_, double jarg2);
    /**
     * The vertical limits are read-only from Java; this class has no setter for them.
     */
    public static final native double IFrameVerticalLimitsProxy_getVerticalLimitMax(long jarg1, IFrameVerticalLimitsProxy jarg1_);
    public static final native double IFrameVerticalLimitsProxy_getVerticalLimitMin(long jarg1, IFrameVerticalLimitsProxy jarg1_);
    public static final native long IImuCenteringAlignmentErrorProxy_SWIGUpcast(long jarg1);
    /**
     * Two overloads produce the same error type from different sources, either an instrument error
     * or a calibration result. The suffix selects which source type the handle belongs to.
     */
    public static final native long IImuCenteringAlignmentErrorProxy_getImuCenteringAlignmentError__SWIG_0(long jarg1, IInstrumentErrorProxy jarg1_);
    public static final native long IImuCenteringAlignmentErrorProxy_getImuCenteringAlignmentError__SWIG_1(long jarg1, ICalibrationResultProxy jarg1_);
    public static final native double IImuCenteringAlignmentErrorProxy_getPitch(long jarg1, IImuCenteringAlignmentErrorProxy jarg1_);
    public static final native double IImuCenteringAlignmentErrorProxy_getRoll(long jarg1, IImuCenteringAlignmentErrorProxy jarg1_);
    public static final native double IImuCenteringAlignmentErrorProxy_getYaw(long jarg1, IImuCenteringAlignmentErrorProxy jarg1_);
    public static final native long IInstalledMemoryPropertyProxy_SWIGUpcast(long jarg1);
    public static final native int IInstrumentAccuracyProxy_getType(long jarg1, IInstrumentAccuracyProxy jarg1_);
    public static final native long IInstrumentAccuracyTotalStationProxy_SWIGUpcast(long jarg1);
    public static final native double IInstrumentAccuracyTotalStationProxy_getEDMAccuracyAdditionConstant(long jarg1, IInstrumentAccuracyTotalStationProxy jarg1_);
    public static final native double IInstrumentAccuracyTotalStationProxy_getEDMAccuracyScaleFactor(long jarg1, IInstrumentAccuracyTotalStationProxy jarg1_);
    public static final native double IInstrumentAccuracyTotalStationProxy_getHorizontalAngleAccuracy(long jarg1, IInstrumentAccuracyTotalStationProxy jarg1_);
    /**
     * Takes a base accuracy wrapper and returns the total-station view of it as a handle.
     */
    public static final native long IInstrumentAccuracyTotalStationProxy_getInstrumentAccuracyTotalStation(long jarg1, IInstrumentAccuracyProxy jarg1_);
    public static final native double IInstrumentAccuracyTotalStationProxy_getVerticalAngleAccuracy(long jarg1, IInstrumentAccuracyTotalStationProxy jarg1_);
    public static final native long IInternalBatteryProxy_SWIGUpcast(long jarg1);
    public static final native void ILicenseChangedEventListenerProxy_change_ownership(ILicenseChangedEventListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void ILicenseChangedEventListenerProxy_director_connect(ILicenseChangedEventListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native void ILicenseChangedEventListenerProxy_onLicenseChangedEvent(long jarg1, ILicenseChangedEventListenerProxy jarg1_);
    public static final native long ILongSensorProperty_SWIGUpcast(long jarg1);
    public static final native long ILongSensorProperty_getValue(long jarg1, ILongSensorProperty jarg1_);
    public static final native long ILuminanceProxy_getOneByteLuminance(long jarg1, ILuminanceProxy jarg1_);
    public static final native long IMagnetometerAlignmentProxy_SWIGUpcast(long jarg1);
    public static final native long IMagnetometerAlignmentProxy_getMagnetometerAlignment(long jarg1, ICalibrationContainerProxy jarg1_);
    public static final native long IMagnetometerCalibrationProxy_SWIGUpcast(long jarg1);
    public static final native long IMagnetometerCalibrationProxy_getMagnetometerCalibration(long jarg1, ICalibrationContainerProxy jarg1_);
    /**
     * Two message overloads: one with the byte array alone, one with an extra long after it.
     */
    public static final native void IMessageReceivedListenerProxy_onMessageReceived__SWIG_0(long jarg1, IMessageReceivedListenerProxy jarg1_, byte[] jarg2);
    public static final native void IMessageReceivedListenerProxy_onMessageReceived__SWIG_1(long jarg1, IMessageReceivedListenerProxy jarg1_, byte[] jarg2, long jarg3);
    /**
     * Reads the native sentinel double for an invalid radian value. Compare against the returned
     * value, not against a literal, since this class defines no number for it.
     */
    public static final native double INVALID_RADIAN_get();
    public static final native int IObservationParameterProxy_getParameterType(long jarg1, IObservationParameterProxy jarg1_);
    public static final native long IObservationWarningLevelProxy_SWIGUpcast(long jarg1);
    public static final native long IObservationWarningLevelProxy_getObservationWarningLevel(long jarg1, IObservationParameterProxy jarg1_);
    public static final native int IObservationWarningLevelProxy_getWarningLevel(long jarg1, IObservationWarningLevelProxy jarg1_);
    public static final native void IObservationWarningLevelProxy_setWarningLevel(long jarg1, IObservationWarningLevelProxy jarg1_, int jarg2);
    public static final native long IOneByteLuminanceProxy_SWIGUpcast(long jarg1);
    /**
     * One-byte luminance is carried as a short because an unsigned byte ranges from 0 to 255,
     * while Java's byte stops at 127. For example, 200 stored in a Java byte would read back as
     * -56.
     */
    public static final native short IOneByteLuminanceProxy_getLuminance(long jarg1, IOneByteLuminanceProxy jarg1_);
    public static final native long IPowerSourceProxy_getExternalPower(long jarg1, IPowerSourceProxy jarg1_);
    public static final native long IPowerSourceProxy_getInternalBattery(long jarg1, IPowerSourceProxy jarg1_);
    public static final native int IPowerSourceProxy_getPowerSourceType(long jarg1, IPowerSourceProxy jarg1_);
    public static final native long IPowerSourceProxy_getRadioBattery(long jarg1, IPowerSourceProxy jarg1_);
    public static final native void IPowerSourceVector_add(long jarg1, IPowerSourceVector jarg1_, long jarg2, IPowerSourceProxy jarg2_);
    public static final native long IPowerSourceVector_get(long jarg1, IPowerSourceVector jarg1_, int jarg2);
    public static final native long IPowerSourceVector_size(long jarg1, IPowerSourceVector jarg1_);
    public static final native long IRGBColorModelProxy_SWIGUpcast(long jarg1);
    /**
     * RGB channels use short for the same reason as luminance, so each channel value from 0 to 255
     * crosses JNI without turning negative.
     */
    public static final native short IRGBColorModelProxy_getBlue(long jarg1, IRGBColorModelProxy jarg1_);
    public static final native short IRGBColorModelProxy_getGreen(long jarg1, IRGBColorModelProxy jarg1_);
    public static final native short IRGBColorModelProxy_getRed(long jarg1, IRGBColorModelProxy jarg1_);
    public static final native void IRGBColorModelProxy_setBlue(long jarg1, IRGBColorModelProxy jarg1_, short jarg2);
    public static final native void IRGBColorModelProxy_setGreen(long jarg1, IRGBColorModelProxy jarg1_, short jarg2);
    public static final native void IRGBColorModelProxy_setRed(long jarg1, IRGBColorModelProxy jarg1_, short jarg2);
    public static final native long IRadioBatteryProxy_SWIGUpcast(long jarg1);
    /**
     * Director wiring for raw message listeners, used with the diagnostics interface's add and
     * remove calls.
     */
    public static final native void IRawMessageListenerProxy_change_ownership(IRawMessageListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void IRawMessageListenerProxy_director_connect(IRawMessageListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native void IRawMessageListenerProxy_onRawMessageUpdate(long jarg1, IRawMessageListenerProxy jarg1_, int jarg2, byte[] jarg3);
    public static final native long ISensorFirmwarePropertyProxy_SWIGUpcast(long jarg1);
    public static final native long ISensorFirmwareWarrantyDatePropertyProxy_SWIGUpcast(long jarg1);
    public static final native long ISensorLicensedPropertyProxy_SWIGUpcast(long jarg1);
    public static final native long ISensorModelPropertyProxy_SWIGUpcast(long jarg1);
    public static final native long ISensorNamePropertyProxy_SWIGUpcast(long jarg1);
    public static final native long ISensorNeedsConfigurationPropertyProxy_SWIGUpcast(long jarg1);
    /**
     * Sensor property views are fetched as handles from a generic property, one accessor per
     * property kind.
     */
    public static final native long ISensorPropertyProxy_getFirmwareUpdateRecommendedProperty(long jarg1, ISensorPropertyProxy jarg1_);
    public static final native long ISensorPropertyProxy_getInstalledMemoryProperty(long jarg1, ISensorPropertyProxy jarg1_);
    public static final native long ISensorPropertyProxy_getSensorFirmwareProperty(long jarg1, ISensorPropertyProxy jarg1_);
    public static final native long ISensorPropertyProxy_getSensorFirmwareWarrantyDateProperty(long jarg1, ISensorPropertyProxy jarg1_);
    public static final native long ISensorPropertyProxy_getSensorLicensedProperty(long jarg1, ISensorPropertyProxy jarg1_);
    public static final native long ISensorPropertyProxy_getSensorModelProperty(long jarg1, ISensorPropertyProxy jarg1_);
    public static final native long ISensorPropertyProxy_getSensorNameProperty(long jarg1, ISensorPropertyProxy jarg1_);
    public static final native long ISensorPropertyProxy_getSensorNeedsConfigurationProperty(long jarg1, ISensorPropertyProxy jarg1_);
    public static final native long ISensorPropertyProxy_getSensorSerialNumberProperty(long jarg1, ISensorPropertyProxy jarg1_);
    /**
     * ISensorProxy upcasts to its base. Connect takes a settings handle and returns nothing,
     * unlike the communicator connect, which reports a boolean.
     */
    public static final native long ISensorProxy_SWIGUpcast(long jarg1);
    public static final native void ISensorProxy_addConnectionStateChangedListener(long jarg1, ISensorProxy jarg1_, long jarg2, IConnectionStateChangedListenerProxy jarg2_);
    public static final native void ISensorProxy_cancelConnect(long jarg1, ISensorProxy jarg1_);
    public static final native void ISensorProxy_connect(long jarg1, ISensorProxy jarg1_, long jarg2, ConnectionSettingsProxy jarg2_);
    public static final native long ISensorProxy_createConnectionParameter(long jarg1, ISensorProxy jarg1_, int jarg2);
    /**
     * Two disconnect overloads: one with no mode, one taking an int mode, meant to be compared
     * with the values from ISensorProxy_listSupportedDisconnectModes.
     */
    public static final native void ISensorProxy_disconnect__SWIG_0(long jarg1, ISensorProxy jarg1_);
    public static final native void ISensorProxy_disconnect__SWIG_1(long jarg1, ISensorProxy jarg1_, int jarg2);
    public static final native long ISensorProxy_getConnectionSettings(long jarg1, ISensorProxy jarg1_);
    public static final native int ISensorProxy_getConnectionState(long jarg1, ISensorProxy jarg1_);
    /**
     * Takes two ints, a connection type and a parameter type, in that order.
     */
    public static final native boolean ISensorProxy_isConnectionParameterTypeSupported(long jarg1, ISensorProxy jarg1_, int jarg2, int jarg3);
    public static final native boolean ISensorProxy_isConnectionTypeSupported(long jarg1, ISensorProxy jarg1_, int jarg2);
    public static final native boolean ISensorProxy_isSupported(long jarg1, ISensorProxy jarg1_, int jarg2);
    /**
     * Returns a handle to an int vector of supported parameter types for the given connection
     * type.
     */
    public static final native long ISensorProxy_listSupportedConnectionParameterTypes(long jarg1, ISensorProxy jarg1_, int jarg2);
    public static final native long ISensorProxy_listSupportedConnectionTypes(long jarg1, ISensorProxy jarg1_);
    public static final native long ISensorProxy_listSupportedDisconnectModes(long jarg1, ISensorProxy jarg1_);
    public static final native void ISensorProxy_removeConnectionStateChangedListener(long jarg1, ISensorProxy jarg1_, long jarg2, IConnectionStateChangedListenerProxy jarg2_);
    public static final native long ISensorSerialNumberPropertyProxy_SWIGUpcast(long jarg1);
    public static final native long ISerialCommunicatorProxy_SWIGUpcast(long jarg1);
    public static final native void ISerialCommunicatorProxy_change_ownership(ISerialCommunicatorProxy obj, long cPtr, boolean take_or_release);
    public static final native void ISerialCommunicatorProxy_director_connect(ISerialCommunicatorProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native int ISerialCommunicatorProxy_getPort(long jarg1, ISerialCommunicatorProxy jarg1_);
    public static final native void ISerialCommunicatorProxy_setBreak(long jarg1, ISerialCommunicatorProxy jarg1_, boolean jarg2);
    public static final native void ISerialCommunicatorProxy_setDTR(long jarg1, ISerialCommunicatorProxy jarg1_, boolean jarg2);
    public static final native void ISerialCommunicatorProxy_setEventReceivedListener(long jarg1, ISerialCommunicatorProxy jarg1_, long jarg2, IEventReceivedListenerProxy jarg2_);
    public static final native void ISerialCommunicatorProxy_setPort(long jarg1, ISerialCommunicatorProxy jarg1_, int jarg2);
    public static final native void ISerialCommunicatorProxy_setRTS(long jarg1, ISerialCommunicatorProxy jarg1_, boolean jarg2);
    /**
     * Native form of the serial parameter setter; argument order matches the SwigDirector_ upcall,
     * ending with a 16-bit char.
     */
    public static final native void ISerialCommunicatorProxy_setSerialParameter(long jarg1, ISerialCommunicatorProxy jarg1_, int jarg2, int jarg3, int jarg4, char jarg5);
    public static final native long ISsiAuthenticationProxy_SWIGUpcast(long jarg1);
    /**
     * The ISsi*_getSsi* accessors convert a generic interface handle into a specific interface
     * handle. Each takes the ISsiInterfaceProxy wrapper, not the target type's.
     */
    public static final native long ISsiAuthenticationProxy_getAuthentication(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native String ISsiAuthenticationProxy_getAuthenticationPin(long jarg1, ISsiAuthenticationProxy jarg1_);
    public static final native String ISsiAuthenticationProxy_getAuthenticationPuk(long jarg1, ISsiAuthenticationProxy jarg1_);
    public static final native void ISsiAuthenticationProxy_setAuthenticationPin(long jarg1, ISsiAuthenticationProxy jarg1_, String jarg2);
    public static final native long ISsiCalibrationProxy_SWIGUpcast(long jarg1);
    /**
     * Calibration change listeners are registered by handle pair; the listener's director must be
     * connected for Java overrides to fire.
     */
    public static final native void ISsiCalibrationProxy_addActiveCalibrationChangeListener(long jarg1, ISsiCalibrationProxy jarg1_, long jarg2, IActiveCalibrationChangedListenerProxy jarg2_);
    public static final native int ISsiCalibrationProxy_getActiveCalibrationType(long jarg1, ISsiCalibrationProxy jarg1_);
    /**
     * Calibrations are looked up by an int type; hasCalibration answers the same key without
     * returning a handle.
     */
    public static final native long ISsiCalibrationProxy_getCalibration(long jarg1, ISsiCalibrationProxy jarg1_, int jarg2);
    public static final native long ISsiCalibrationProxy_getSsiCalibration(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native boolean ISsiCalibrationProxy_hasCalibration(long jarg1, ISsiCalibrationProxy jarg1_, int jarg2);
    public static final native long ISsiCalibrationProxy_listSupportedCalibrations(long jarg1, ISsiCalibrationProxy jarg1_);
    public static final native void ISsiCalibrationProxy_removeActiveCalibrationChangeListener(long jarg1, ISsiCalibrationProxy jarg1_, long jarg2, IActiveCalibrationChangedListenerProxy jarg2_);
    public static final native long ISsiCorrectionValuesProxy_SWIGUpcast(long jarg1);
    /**
     * Correction values are looked up by an int type and returned as an error handle.
     */
    public static final native long ISsiCorrectionValuesProxy_getError(long jarg1, ISsiCorrectionValuesProxy jarg1_, int jarg2);
    public static final native long ISsiCorrectionValuesProxy_getSsiCorrectionValues(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native boolean ISsiCorrectionValuesProxy_isSupported(long jarg1, ISsiCorrectionValuesProxy jarg1_, int jarg2);
    public static final native long ISsiDiagnosticsProxy_SWIGUpcast(long jarg1);
    public static final native void ISsiDiagnosticsProxy_addRawMessageListener(long jarg1, ISsiDiagnosticsProxy jarg1_, long jarg2, IRawMessageListenerProxy jarg2_);
    public static final native long ISsiDiagnosticsProxy_getSsiDiagnostics(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native void ISsiDiagnosticsProxy_removeRawMessageListener(long jarg1, ISsiDiagnosticsProxy jarg1_, long jarg2, IRawMessageListenerProxy jarg2_);
    public static final native long ISsiDiagnosticsProxy_sendGetCommand(long jarg1, ISsiDiagnosticsProxy jarg1_, long jarg2, byte[] jarg2_, long jarg3, byte[] jarg3_);
    public static final native void ISsiDiagnosticsProxy_sendSetCommand(long jarg1, ISsiDiagnosticsProxy jarg1_, long jarg2, byte[] jarg2_, long jarg3);
    public static final native long ISsiFirmwareUpdateProxy_SWIGUpcast(long jarg1);
    /**
     * Firmware update progress listeners are added and removed by handle pair; the update itself
     * is started with a String argument.
     */
    public static final native void ISsiFirmwareUpdateProxy_addProgressListener(long jarg1, ISsiFirmwareUpdateProxy jarg1_, long jarg2, IFirmwareUpdateProgressListenerProxy jarg2_);
    public static final native void ISsiFirmwareUpdateProxy_cancelFirmwareUpdate(long jarg1, ISsiFirmwareUpdateProxy jarg1_);
    public static final native void ISsiFirmwareUpdateProxy_firmwareUpdate(long jarg1, ISsiFirmwareUpdateProxy jarg1_, String jarg2);
    public static final native long ISsiFirmwareUpdateProxy_getSsiFirmwareUpdate(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native void ISsiFirmwareUpdateProxy_removeProgressListener(long jarg1, ISsiFirmwareUpdateProxy jarg1_, long jarg2, IFirmwareUpdateProgressListenerProxy jarg2_);
    public static final native long ISsiInstrumentAccuraciesProxy_SWIGUpcast(long jarg1);
    public static final native long ISsiInstrumentAccuraciesProxy_getAccuracy(long jarg1, ISsiInstrumentAccuraciesProxy jarg1_);
    /**
     * Accuracy can be read for the current setting or for a given int profile, and both return
     * handles.
     */
    public static final native long ISsiInstrumentAccuraciesProxy_getAccuracyFromProfile(long jarg1, ISsiInstrumentAccuraciesProxy jarg1_, int jarg2);
    public static final native long ISsiInstrumentAccuraciesProxy_getInstrumentAccuracies(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native boolean ISsiInstrumentAccuraciesProxy_isSupported(long jarg1, ISsiInstrumentAccuraciesProxy jarg1_, int jarg2);
    public static final native long ISsiInstrumentAccuraciesProxy_listSupportedProfile(long jarg1, ISsiInstrumentAccuraciesProxy jarg1_);
    public static final native long ISsiInstrumentEdmRangeProxy_SWIGUpcast(long jarg1);
    /**
     * Two overloads differ in the receiver type: one takes the EDM range interface itself, the
     * other a generic interface handle.
     */
    public static final native long ISsiInstrumentEdmRangeProxy_getInstrumentEdmRange__SWIG_0(long jarg1, ISsiInstrumentEdmRangeProxy jarg1_);
    public static final native long ISsiInstrumentEdmRangeProxy_getInstrumentEdmRange__SWIG_1(long jarg1, ISsiInterfaceProxy jarg1_);
    /**
     * The file interface exposes separate cancel calls for copy, delete-all, download and upload.
     * Only CancelDownload names a specific file.
     */
    public static final native void ISsiInstrumentFilesProxy_CancelCopy(long jarg1, ISsiInstrumentFilesProxy jarg1_);
    public static final native void ISsiInstrumentFilesProxy_CancelDeleteAllFiles(long jarg1, ISsiInstrumentFilesProxy jarg1_);
    public static final native void ISsiInstrumentFilesProxy_CancelDownload(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileInfoProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_CancelUpload(long jarg1, ISsiInstrumentFilesProxy jarg1_);
    public static final native void ISsiInstrumentFilesProxy_CopyFile(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileInfoProxy jarg2_, long jarg3, IFileInfoProxy jarg3_);
    /**
     * StepBack takes no folder argument, so it acts on navigation state held by the native object
     * behind jarg1; CurrentFolder reads that state as a handle.
     */
    public static final native long ISsiInstrumentFilesProxy_CurrentFolder(long jarg1, ISsiInstrumentFilesProxy jarg1_);
    public static final native void ISsiInstrumentFilesProxy_DeleteAllFiles(long jarg1, ISsiInstrumentFilesProxy jarg1_);
    public static final native void ISsiInstrumentFilesProxy_DeleteFile(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileInfoProxy jarg2_);
    /**
     * The download target is given as a String. The Base64 variant has the same signature and
     * differs only in the native function called.
     */
    public static final native void ISsiInstrumentFilesProxy_DownloadFile(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileInfoProxy jarg2_, String jarg3);
    public static final native void ISsiInstrumentFilesProxy_DownloadFileBase64(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileInfoProxy jarg2_, String jarg3);
    /**
     * Returns a handle to a native file list container; see FileListContainerProxy for access.
     */
    public static final native long ISsiInstrumentFilesProxy_ReadFileList(long jarg1, ISsiInstrumentFilesProxy jarg1_);
    public static final native void ISsiInstrumentFilesProxy_Rename(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileInfoProxy jarg2_, String jarg3);
    public static final native void ISsiInstrumentFilesProxy_RenameBase64(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileInfoProxy jarg2_, String jarg3);
    public static final native long ISsiInstrumentFilesProxy_SWIGUpcast(long jarg1);
    public static final native void ISsiInstrumentFilesProxy_StepBack(long jarg1, ISsiInstrumentFilesProxy jarg1_);
    public static final native void ISsiInstrumentFilesProxy_StepInto(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFolderInfoProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_UploadFile(long jarg1, ISsiInstrumentFilesProxy jarg1_, String jarg2, long jarg3, IFileInfoProxy jarg3_);
    /**
     * Each progress kind has its own add/remove pair. A listener registered for one kind must be
     * removed with the matching remove call, passing the same native handle.
     */
    public static final native void ISsiInstrumentFilesProxy_addDeleteFilesProgressListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileProgressListenerProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_addFileCopyProgressListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileProgressListenerProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_addFileDownloadProgressListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileProgressListenerProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_addFileSystemChangedListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileSystemChangedListenerProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_addFileUploadProgressListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileProgressListenerProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_addReadFileListProgressListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileProgressListenerProxy jarg2_);
    /**
     * File system information comes back as a handle whose sizes are BigInteger values.
     */
    public static final native long ISsiInstrumentFilesProxy_getFileSystemInformation(long jarg1, ISsiInstrumentFilesProxy jarg1_);
    public static final native long ISsiInstrumentFilesProxy_getSsiInstrumentFiles(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native void ISsiInstrumentFilesProxy_removeDeleteFilesProgressListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileProgressListenerProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_removeFileCopyProgressListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileProgressListenerProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_removeFileDownloadProgressListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileProgressListenerProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_removeFileSystemChangedListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileSystemChangedListenerProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_removeFileUploadProgressListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileProgressListenerProxy jarg2_);
    public static final native void ISsiInstrumentFilesProxy_removeReadFileListProgressListener(long jarg1, ISsiInstrumentFilesProxy jarg1_, long jarg2, IFileProgressListenerProxy jarg2_);
    /**
     * Interfaces are requested by an int type. isInterfaceTypeSupported and
     * listSupportedInterfaces answer the same question without creating the interface.
     */
    public static final native long ISsiInterfaceProviderProxy_getInterface(long jarg1, ISsiInterfaceProviderProxy jarg1_, int jarg2);
    public static final native boolean ISsiInterfaceProviderProxy_isInterfaceTypeSupported(long jarg1, ISsiInterfaceProviderProxy jarg1_, int jarg2);
    public static final native long ISsiInterfaceProviderProxy_listSupportedInterfaces(long jarg1, ISsiInterfaceProviderProxy jarg1_);
    public static final native int ISsiInterfaceProxy_getInterfaceType(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native long ISsiObservationSettingsProxy_SWIGUpcast(long jarg1);
    public static final native long ISsiObservationSettingsProxy_createObservationParameter(long jarg1, ISsiObservationSettingsProxy jarg1_, int jarg2);
    public static final native long ISsiObservationSettingsProxy_getObservationParameters(long jarg1, ISsiObservationSettingsProxy jarg1_);
    public static final native long ISsiObservationSettingsProxy_getSsiObservationSettings(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native long ISsiObservationSettingsProxy_listSupportedObservationParameterTypes(long jarg1, ISsiObservationSettingsProxy jarg1_);
    /**
     * Observation parameters are replaced as a whole vector, passed as handle and wrapper.
     */
    public static final native void ISsiObservationSettingsProxy_setObservationParameters(long jarg1, ISsiObservationSettingsProxy jarg1_, long jarg2, ObservationParameterVector jarg2_);
    public static final native long ISsiOptionCodeProxy_SWIGUpcast(long jarg1);
    public static final native long ISsiOptionCodeProxy_getSsiOptionCode(long jarg1, ISsiInterfaceProxy jarg1_);
    /**
     * The option code goes to native code as a String; nothing in this class parses or checks it.
     */
    public static final native void ISsiOptionCodeProxy_installOptionCode(long jarg1, ISsiOptionCodeProxy jarg1_, String jarg2);
    public static final native long ISsiPowerProxy_SWIGUpcast(long jarg1);
    public static final native void ISsiPowerProxy_addCurrentPowerSourceChangedListener(long jarg1, ISsiPowerProxy jarg1_, long jarg2, ICurrentPowerSourceChangedListenerProxy jarg2_);
    /**
     * getCurrentPowersource returns one source handle, while getPowerSources returns a vector
     * handle.
     */
    public static final native long ISsiPowerProxy_getCurrentPowersource(long jarg1, ISsiPowerProxy jarg1_);
    public static final native long ISsiPowerProxy_getPowerSources(long jarg1, ISsiPowerProxy jarg1_);
    public static final native long ISsiPowerProxy_getSsiPower(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native void ISsiPowerProxy_removeCurrentPowerSourceChangedListener(long jarg1, ISsiPowerProxy jarg1_, long jarg2, ICurrentPowerSourceChangedListenerProxy jarg2_);
    public static final native long ISsiSensorNameProxy_SWIGUpcast(long jarg1);
    public static final native String ISsiSensorNameProxy_getName(long jarg1, ISsiSensorNameProxy jarg1_);
    public static final native long ISsiSensorNameProxy_getSsiSensorName(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native void ISsiSensorNameProxy_setName(long jarg1, ISsiSensorNameProxy jarg1_, String jarg2);
    public static final native long ISsiSensorPropertiesProxy_SWIGUpcast(long jarg1);
    /**
     * Properties are selected by an int type, and the result is a generic property handle whose
     * typed views come from ISensorPropertyProxy.
     */
    public static final native long ISsiSensorPropertiesProxy_getProperty(long jarg1, ISsiSensorPropertiesProxy jarg1_, int jarg2);
    public static final native long ISsiSensorPropertiesProxy_getSsiSensorProperties(long jarg1, ISsiInterfaceProxy jarg1_);
    public static final native long ISsiStartupConfigurationProxy_SWIGUpcast(long jarg1);
    public static final native long ISsiStartupConfigurationProxy_getSsiStartupConfiguration(long jarg1, ISsiInterfaceProxy jarg1_);
    /**
     * Startup modes are ints; listSupportedStartupModes returns a vector handle of the allowed
     * values.
     */
    public static final native int ISsiStartupConfigurationProxy_getStartupMode(long jarg1, ISsiStartupConfigurationProxy jarg1_);
    public static final native boolean ISsiStartupConfigurationProxy_isSupported(long jarg1, ISsiStartupConfigurationProxy jarg1_, int jarg2);
    public static final native long ISsiStartupConfigurationProxy_listSupportedStartupModes(long jarg1, ISsiStartupConfigurationProxy jarg1_);
    public static final native void ISsiStartupConfigurationProxy_setStartupMode(long jarg1, ISsiStartupConfigurationProxy jarg1_, int jarg2);
    public static final native long ISsiSubscriptionsProxy_SWIGUpcast(long jarg1);
    public static final native long ISsiSubscriptionsProxy_getSsiSubscriptions(long jarg1, ISsiInterfaceProxy jarg1_);
    /**
     * Subscriptions are keyed by an int type, with a separate has-check.
     */
    public static final native long ISsiSubscriptionsProxy_getSubscription(long jarg1, ISsiSubscriptionsProxy jarg1_, int jarg2);
    public static final native boolean ISsiSubscriptionsProxy_hasSubscription(long jarg1, ISsiSubscriptionsProxy jarg1_, int jarg2);
    public static final native long ISsiSubscriptionsProxy_listSupportedSubscriptionTypes(long jarg1, ISsiSubscriptionsProxy jarg1_);
    public static final native long ISsiWifiConfigurationProxy_SWIGUpcast(long jarg1);
    public static final native long ISsiWifiConfigurationProxy_createWifiParameter(long jarg1, ISsiWifiConfigurationProxy jarg1_, int jarg2);
    public static final native long ISsiWifiConfigurationProxy_getSsiWifiConfiguration(long jarg1, ISsiInterfaceProxy jarg1_);
    /**
     * Wi-Fi settings are read and written as whole WifiSettingsProxy objects, and individual
     * parameters are created by int type.
     */
    public static final native long ISsiWifiConfigurationProxy_getWifiSettings(long jarg1, ISsiWifiConfigurationProxy jarg1_);
    public static final native boolean ISsiWifiConfigurationProxy_isSupported(long jarg1, ISsiWifiConfigurationProxy jarg1_, int jarg2);
    public static final native long ISsiWifiConfigurationProxy_listSupportedWifiParameterTypes(long jarg1, ISsiWifiConfigurationProxy jarg1_);
    public static final native void ISsiWifiConfigurationProxy_setWifiSettings(long jarg1, ISsiWifiConfigurationProxy jarg1_, long jarg2, WifiSettingsProxy jarg2_);
    /**
     * Director wiring for streaming-state listeners; the matching upcall is the one method here
     * that declares checked exceptions.
     */
    public static final native void IStreamingStateChangedListenerProxy_change_ownership(IStreamingStateChangedListenerProxy obj, long cPtr, boolean take_or_release);
    public static final native void IStreamingStateChangedListenerProxy_director_connect(IStreamingStateChangedListenerProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    public static final native void IStreamingStateChangedListenerProxy_streamingStateChanged(long jarg1, IStreamingStateChangedListenerProxy jarg1_, long jarg2, StreamingStateChangedEventProxy jarg2_);
    public static final native long IStringSensorProperty_SWIGUpcast(long jarg1);
    public static final native String IStringSensorProperty_getValue(long jarg1, IStringSensorProperty jarg1_);
    /**
     * Subscription start and end are returned as long values, with no conversion in this class.
     */
    public static final native long ISubscriptionProxy_getEnd(long jarg1, ISubscriptionProxy jarg1_);
    public static final native String ISubscriptionProxy_getOption(long jarg1, ISubscriptionProxy jarg1_);
    public static final native long ISubscriptionProxy_getStart(long jarg1, ISubscriptionProxy jarg1_);
    public static final native int ISubscriptionProxy_getSubscriptionType(long jarg1, ISubscriptionProxy jarg1_);
    public static final native long ITCPCommunicatorProxy_SWIGUpcast(long jarg1);
    public static final native void ITCPCommunicatorProxy_change_ownership(ITCPCommunicatorProxy obj, long cPtr, boolean take_or_release);
    public static final native void ITCPCommunicatorProxy_director_connect(ITCPCommunicatorProxy obj, long cPtr, boolean mem_own, boolean weak_global);
    /**
     * Native form of the TCP target and SSL setters, both returning a boolean from the native
     * side.
     */
    public static final native boolean ITCPCommunicatorProxy_setTarget(long jarg1, ITCPCommunicatorProxy jarg1_, String jarg2, int jarg3);
    public static final native boolean ITCPCommunicatorProxy_setUseSSL(long jarg1, ITCPCommunicatorProxy jarg1_, boolean jarg2);
    public static final native long ITiltCalibrationProxy_SWIGUpcast(long jarg1);
    public static final native long ITiltCalibrationProxy_getTiltCalibration(long jarg1, ICalibrationContainerProxy jarg1_);
    public static final native long IWifiParameterChannelProxy_SWIGUpcast(long jarg1);
    /**
     * The Wi-Fi channel parameter works with int channel values, meant to be compared with the C_*
     * accessors at the top of this class.
     */
    public static final native int IWifiParameterChannelProxy_getChannel(long jarg1, IWifiParameterChannelProxy jarg1_);
    public static final native long IWifiParameterChannelProxy_getChannelRestrictions(long jarg1, IWifiParameterChannelProxy jarg1_);
    public static final native int IWifiParameterChannelProxy_getParameterType(long jarg1, IWifiParameterChannelProxy jarg1_);
    public static final native boolean IWifiParameterChannelProxy_isSupported(long jarg1, IWifiParameterChannelProxy jarg1_, int jarg2);
    public static final native long IWifiParameterChannelProxy_listSupportedChannel(long jarg1, IWifiParameterChannelProxy jarg1_);
    public static final native void IWifiParameterChannelProxy_setChannel(long jarg1, IWifiParameterChannelProxy jarg1_, int jarg2);
    public static final native long IWifiParameterEncryptionProxy_SWIGUpcast(long jarg1);
    /**
     * Encryption type is an int and the key a String; getIsFactoryKey reports a boolean from the
     * native side.
     */
    public static final native int IWifiParameterEncryptionProxy_getEncryptionType(long jarg1, IWifiParameterEncryptionProxy jarg1_);
    public static final native boolean IWifiParameterEncryptionProxy_getIsFactoryKey(long jarg1, IWifiParameterEncryptionProxy jarg1_);
    public static final native String IWifiParameterEncryptionProxy_getKey(long jarg1, IWifiParameterEncryptionProxy jarg1_);
    public static final native int IWifiParameterEncryptionProxy_getParameterType(long jarg1, IWifiParameterEncryptionProxy jarg1_);
    public static final native boolean IWifiParameterEncryptionProxy_isSupported(long jarg1, IWifiParameterEncryptionProxy jarg1_, int jarg2);
    public static final native long IWifiParameterEncryptionProxy_listSupportedEncryptionType(long jarg1, IWifiParameterEncryptionProxy jarg1_);
    public static final native void IWifiParameterEncryptionProxy_setEncryptionType(long jarg1, IWifiParameterEncryptionProxy jarg1_, int jarg2);
    public static final native void IWifiParameterEncryptionProxy_setKey(long jarg1, IWifiParameterEncryptionProxy jarg1_, String jarg2);
    public static final native int IWifiParameterProxy_getParameterType(long jarg1, IWifiParameterProxy jarg1_);
    /**
     * Typed Wi-Fi parameter views are fetched from a generic parameter as handles.
     */
    public static final native long IWifiParameterProxy_getWifiParameterChannel(long jarg1, IWifiParameterProxy jarg1_);
    public static final native long IWifiParameterProxy_getWifiParameterEncryption(long jarg1, IWifiParameterProxy jarg1_);
    public static final native long IWifiParameterProxy_getWifiParameterRestrictions(long jarg1, IWifiParameterProxy jarg1_);
    public static final native long IWifiParameterProxy_getWifiParameterSSID(long jarg1, IWifiParameterProxy jarg1_);
    /**
     * Country codes are ints; the restriction flags are separate boolean getters and setters.
     */
    public static final native boolean IWifiParameterRestrictionsProxy_IsSupported(long jarg1, IWifiParameterRestrictionsProxy jarg1_, int jarg2);
    public static final native long IWifiParameterRestrictionsProxy_ListSupportedCountryCode(long jarg1, IWifiParameterRestrictionsProxy jarg1_);
    public static final native long IWifiParameterRestrictionsProxy_SWIGUpcast(long jarg1);
    public static final native int IWifiParameterRestrictionsProxy_getCountryCode(long jarg1, IWifiParameterRestrictionsProxy jarg1_);
    public static final native boolean IWifiParameterRestrictionsProxy_getIndoorOnly(long jarg1, IWifiParameterRestrictionsProxy jarg1_);
    public static final native int IWifiParameterRestrictionsProxy_getParameterType(long jarg1, IWifiParameterRestrictionsProxy jarg1_);
    public static final native boolean IWifiParameterRestrictionsProxy_getUseDFS600s(long jarg1, IWifiParameterRestrictionsProxy jarg1_);
    public static final native boolean IWifiParameterRestrictionsProxy_getUseDFS60s(long jarg1, IWifiParameterRestrictionsProxy jarg1_);
    public static final native void IWifiParameterRestrictionsProxy_setCountryCode(long jarg1, IWifiParameterRestrictionsProxy jarg1_, int jarg2);
    public static final native void IWifiParameterRestrictionsProxy_setIndoorOnly(long jarg1, IWifiParameterRestrictionsProxy jarg1_, boolean jarg2);
    public static final native void IWifiParameterRestrictionsProxy_setUseDFS600s(long jarg1, IWifiParameterRestrictionsProxy jarg1_, boolean jarg2);
    public static final native void IWifiParameterRestrictionsProxy_setUseDFS60s(long jarg1, IWifiParameterRestrictionsProxy jarg1_, boolean jarg2);
    /**
     * The SSID is carried as a Java String in both directions.
     */
    public static final native long IWifiParameterSSIDProxy_SWIGUpcast(long jarg1);
    public static final native int IWifiParameterSSIDProxy_getParameterType(long jarg1, IWifiParameterSSIDProxy jarg1_);
    public static final native String IWifiParameterSSIDProxy_getSSID(long jarg1, IWifiParameterSSIDProxy jarg1_);
    public static final native void IWifiParameterSSIDProxy_setSSID(long jarg1, IWifiParameterSSIDProxy jarg1_, String jarg2);
    /**
     * Int vector of accuracy profiles, as returned by listSupportedProfile.
     */
    public static final native void InstrumentAccuracyProfileVector_add(long jarg1, InstrumentAccuracyProfileVector jarg1_, int jarg2);
    public static final native int InstrumentAccuracyProfileVector_get(long jarg1, InstrumentAccuracyProfileVector jarg1_, int jarg2);
    public static final native long InstrumentAccuracyProfileVector_size(long jarg1, InstrumentAccuracyProfileVector jarg1_);
    public static final native void ObservationParameterTypeVector_add(long jarg1, ObservationParameterTypeVector jarg1_, int jarg2);
    public static final native int ObservationParameterTypeVector_get(long jarg1, ObservationParameterTypeVector jarg1_, int jarg2);
    public static final native long ObservationParameterTypeVector_size(long jarg1, ObservationParameterTypeVector jarg1_);
    /**
     * Observation parameter vector passed whole to setObservationParameters.
     */
    public static final native void ObservationParameterVector_add(long jarg1, ObservationParameterVector jarg1_, long jarg2, IObservationParameterProxy jarg2_);
    public static final native long ObservationParameterVector_get(long jarg1, ObservationParameterVector jarg1_, int jarg2);
    public static final native long ObservationParameterVector_size(long jarg1, ObservationParameterVector jarg1_);
    public static final native long OneByteLuminanceProxy_SWIGUpcast(long jarg1);
    /**
     * Concrete one-byte luminance class; get and set use short for the 0 to 255 range.
     */
    public static final native short OneByteLuminanceProxy_getLuminance(long jarg1, OneByteLuminanceProxy jarg1_);
    public static final native void OneByteLuminanceProxy_setLuminance(long jarg1, OneByteLuminanceProxy jarg1_, short jarg2);
    public static final native long PowerSourceEventProxy_getPowerSource(long jarg1, PowerSourceEventProxy jarg1_);
    /**
     * Concrete RGB class mirroring the interface accessors, each channel a short.
     */
    public static final native long RGBColorModelProxy_SWIGUpcast(long jarg1);
    public static final native short RGBColorModelProxy_getBlue(long jarg1, RGBColorModelProxy jarg1_);
    public static final native short RGBColorModelProxy_getGreen(long jarg1, RGBColorModelProxy jarg1_);
    public static final native short RGBColorModelProxy_getRed(long jarg1, RGBColorModelProxy jarg1_);
    public static final native void RGBColorModelProxy_setBlue(long jarg1, RGBColorModelProxy jarg1_, short jarg2);
    public static final native void RGBColorModelProxy_setGreen(long jarg1, RGBColorModelProxy jarg1_, short jarg2);
    public static final native void RGBColorModelProxy_setRed(long jarg1, RGBColorModelProxy jarg1_, short jarg2);
    public static final native long Spherical3DPointProxy_SWIGUpcast(long jarg1);
    /**
     * Spherical point values are three doubles: two angles and a distance.
     */
    public static final native double Spherical3DPointProxy_getHorizontalAngle(long jarg1, Spherical3DPointProxy jarg1_);
    public static final native double Spherical3DPointProxy_getSlopeDistance(long jarg1, Spherical3DPointProxy jarg1_);
    public static final native double Spherical3DPointProxy_getVerticalAngle(long jarg1, Spherical3DPointProxy jarg1_);
    public static final native void Spherical3DPointProxy_setHorizontalAngle(long jarg1, Spherical3DPointProxy jarg1_, double jarg2);
    public static final native void Spherical3DPointProxy_setSlopeDistance(long jarg1, Spherical3DPointProxy jarg1_, double jarg2);
    public static final native void Spherical3DPointProxy_setVerticalAngle(long jarg1, Spherical3DPointProxy jarg1_, double jarg2);
    /**
     * Returns nothing, so its effect is on the object behind jarg1. HaVaAnglesProxy_add, by
     * contrast, returns a handle.
     */
    public static final native void SphericalAnglesProxy_add(long jarg1, SphericalAnglesProxy jarg1_, double jarg2, double jarg3);
    public static final native double SphericalAnglesProxy_getHorizontalAngle(long jarg1, SphericalAnglesProxy jarg1_);
    public static final native double SphericalAnglesProxy_getVerticalAngle(long jarg1, SphericalAnglesProxy jarg1_);
    /**
     * invalidate and isValid operate on a flag or value kept in the native object, with no
     * Java-side state.
     */
    public static final native void SphericalAnglesProxy_invalidate(long jarg1, SphericalAnglesProxy jarg1_);
    public static final native boolean SphericalAnglesProxy_isValid(long jarg1, SphericalAnglesProxy jarg1_);
    public static final native void SsiInterfaceTypeVector_add(long jarg1, SsiInterfaceTypeVector jarg1_, int jarg2);
    public static final native int SsiInterfaceTypeVector_get(long jarg1, SsiInterfaceTypeVector jarg1_, int jarg2);
    public static final native long SsiInterfaceTypeVector_size(long jarg1, SsiInterfaceTypeVector jarg1_);
    public static final native void StartupModeVector_add(long jarg1, StartupModeVector jarg1_, int jarg2);
    public static final native int StartupModeVector_get(long jarg1, StartupModeVector jarg1_, int jarg2);
    public static final native long StartupModeVector_size(long jarg1, StartupModeVector jarg1_);
    public static final native int StreamingStateChangedEventProxy_getStreamingState(long jarg1, StreamingStateChangedEventProxy jarg1_);
    public static final native void SubscriptionTypeVector_add(long jarg1, SubscriptionTypeVector jarg1_, int jarg2);
    public static final native int SubscriptionTypeVector_get(long jarg1, SubscriptionTypeVector jarg1_, int jarg2);
    public static final native long SubscriptionTypeVector_size(long jarg1, SubscriptionTypeVector jarg1_);
    /**
     * All three time values are returned as long, in whatever unit the native side uses.
     */
    public static final native long TimeEstimateProxy_getPredictedDuration(long jarg1, TimeEstimateProxy jarg1_);
    public static final native long TimeEstimateProxy_getTimeElapsed(long jarg1, TimeEstimateProxy jarg1_);
    public static final native long TimeEstimateProxy_getTimeRemaining(long jarg1, TimeEstimateProxy jarg1_);
    /**
     * Double and String vectors use the same add/get/size shape, with values copied across JNI as
     * Java primitives and Strings.
     */
    public static final native void VectorDouble_add(long jarg1, VectorDouble jarg1_, double jarg2);
    public static final native double VectorDouble_get(long jarg1, VectorDouble jarg1_, int jarg2);
    public static final native long VectorDouble_size(long jarg1, VectorDouble jarg1_);
    public static final native void VectorString_add(long jarg1, VectorString jarg1_, String jarg2);
    public static final native String VectorString_get(long jarg1, VectorString jarg1_, int jarg2);
    public static final native long VectorString_size(long jarg1, VectorString jarg1_);
    public static final native void WifiParameterTypeVector_add(long jarg1, WifiParameterTypeVector jarg1_, int jarg2);
    public static final native int WifiParameterTypeVector_get(long jarg1, WifiParameterTypeVector jarg1_, int jarg2);
    public static final native long WifiParameterTypeVector_size(long jarg1, WifiParameterTypeVector jarg1_);
    public static final native void WifiParameterVector_add(long jarg1, WifiParameterVector jarg1_, long jarg2, IWifiParameterProxy jarg2_);
    public static final native long WifiParameterVector_get(long jarg1, WifiParameterVector jarg1_, int jarg2);
    public static final native long WifiParameterVector_size(long jarg1, WifiParameterVector jarg1_);
    /**
     * Wi-Fi settings expose their parameter vector as a handle and a has-check by int type;
     * setOwner takes a boolean.
     */
    public static final native long WifiSettingsProxy_getParameters(long jarg1, WifiSettingsProxy jarg1_);
    public static final native boolean WifiSettingsProxy_hasParameter(long jarg1, WifiSettingsProxy jarg1_, int jarg2);
    public static final native void WifiSettingsProxy_setOwner(long jarg1, WifiSettingsProxy jarg1_, boolean jarg2);
    /**
     * Each delete_* releases the native object behind a handle. Calling it twice for one handle,
     * or using the handle afterwards, touches freed memory. Proxy classes are expected to call it
     * only for handles they own and to clear the handle afterwards.
     */
    public static final native void delete_CalibrationContainerVector(long jarg1);
    public static final native void delete_CalibrationParameterTypeVector(long jarg1);
    public static final native void delete_CalibrationProgressProxy(long jarg1);
    public static final native void delete_CalibrationRequirementTypeVector(long jarg1);
    public static final native void delete_CalibrationResultsEventProxy(long jarg1);
    public static final native void delete_CalibrationStateChangedEventProxy(long jarg1);
    public static final native void delete_CalibrationStepChangedEventProxy(long jarg1);
    public static final native void delete_CalibrationTypeEventProxy(long jarg1);
    public static final native void delete_Cartesian2DPointProxy(long jarg1);
    public static final native void delete_Cartesian3DPointProxy(long jarg1);
    public static final native void delete_ChannelRestrictionProxy(long jarg1);
    public static final native void delete_ChannelRestrictionVector(long jarg1);
    public static final native void delete_ChannelVector(long jarg1);
    public static final native void delete_ConnectionParameterTypeVector(long jarg1);
    public static final native void delete_ConnectionSettingsProxy(long jarg1);
    public static final native void delete_ConnectionTypeVector(long jarg1);
    public static final native void delete_CorrectionValueTypeVector(long jarg1);
    public static final native void delete_CountryCodeVector(long jarg1);
    public static final native void delete_DisconnectModeVector(long jarg1);
    public static final native void delete_EncryptionTypeVector(long jarg1);
    public static final native void delete_FileListContainerProxy(long jarg1);
    public static final native void delete_FileSystemInformationProxy(long jarg1);
    public static final native void delete_HaVaAnglesProxy(long jarg1);
    public static final native void delete_HaVaAnglesVector(long jarg1);
    public static final native void delete_I2DPointProxy(long jarg1);
    public static final native void delete_I3DPointProxy(long jarg1);
    /**
     * Deleting a director listener's native object ends the native side's link to the Java object.
     * Its ownership should match what director_connect and change_ownership established.
     */
    public static final native void delete_IActiveCalibrationChangedListenerProxy(long jarg1);
    public static final native void delete_IApplicationLicenseProxy(long jarg1);
    public static final native void delete_IApplicationLicenseV2Proxy(long jarg1);
    public static final native void delete_IBatteryProxy(long jarg1);
    public static final native void delete_IBoolSensorProperty(long jarg1);
    public static final native void delete_ICalibrationContainerProxy(long jarg1);
    public static final native void delete_ICalibrationParameterIgnoreWarningProxy(long jarg1);
    public static final native void delete_ICalibrationParameterProxy(long jarg1);
    public static final native void delete_ICalibrationParameterReportFilePathProxy(long jarg1);
    public static final native void delete_ICalibrationParameterVector(long jarg1);
    public static final native void delete_ICalibrationProgressListenerProxy(long jarg1);
    public static final native void delete_ICalibrationRequirementProxy(long jarg1);
    public static final native void delete_ICalibrationResultProxy(long jarg1);
    public static final native void delete_ICalibrationResultVector(long jarg1);
    public static final native void delete_ICalibrationResultsListenerProxy(long jarg1);
    public static final native void delete_ICalibrationStateChangedListenerProxy(long jarg1);
    public static final native void delete_ICalibrationStepAutomaticProxy(long jarg1);
    public static final native void delete_ICalibrationStepChangedListenerProxy(long jarg1);
    public static final native void delete_ICalibrationStepManualProxy(long jarg1);
    public static final native void delete_ICalibrationStepProxy(long jarg1);
    public static final native void delete_ICalibrationStepResultProxy(long jarg1);
    public static final native void delete_ICalibrationStepVector(long jarg1);
    public static final native void delete_IColorProxy(long jarg1);
    public static final native void delete_ICommunicatorProxy(long jarg1);
    public static final native void delete_IConnectionParameterBluetoothSettingsProxy(long jarg1);
    public static final native void delete_IConnectionParameterDiagnosticSettingsProxy(long jarg1);
    public static final native void delete_IConnectionParameterExternalSettingsProxy(long jarg1);
    public static final native void delete_IConnectionParameterPinProxy(long jarg1);
    public static final native void delete_IConnectionParameterProxy(long jarg1);
    public static final native void delete_IConnectionParameterPukProxy(long jarg1);
    public static final native void delete_IConnectionParameterRadioSettingsProxy(long jarg1);
    public static final native void delete_IConnectionParameterSerialNumberProxy(long jarg1);
    public static final native void delete_IConnectionParameterSerialSettingsProxy(long jarg1);
    public static final native void delete_IConnectionParameterTCPIPSettingsProxy(long jarg1);
    public static final native void delete_IConnectionParameterUSBSettingsProxy(long jarg1);
    public static final native void delete_IConnectionParameterVector(long jarg1);
    public static final native void delete_IConnectionParameterWifiSettingsProxy(long jarg1);
    public static final native void delete_IConnectionStateChangedListenerProxy(long jarg1);
    public static final native void delete_ICurrentPowerSourceChangedListenerProxy(long jarg1);
    public static final native void delete_IDriverInformationProxy(long jarg1);
    /**
     * Driver manager deletion is independent of freeDriver and freeSensor, which release objects
     * through the manager rather than deleting the manager itself.
     */
    public static final native void delete_IDriverManagerProxy(long jarg1);
    public static final native void delete_IDriverProxy(long jarg1);
    public static final native void delete_IEventReceivedListenerProxy(long jarg1);
    public static final native void delete_IExternalPowerProxy(long jarg1);
    public static final native void delete_IFileInfoProxy(long jarg1);
    public static final native void delete_IFileProgressListenerProxy(long jarg1);
    public static final native void delete_IFileSystemChangedListenerProxy(long jarg1);
    public static final native void delete_IFirmwareUpdateProgressListenerProxy(long jarg1);
    public static final native void delete_IFirmwareUpdateRecommendedPropertyProxy(long jarg1);
    public static final native void delete_IFolderInfoProxy(long jarg1);
    public static final native void delete_IFrameBoundsProxy(long jarg1);
    public static final native void delete_IFrameDomeProxy(long jarg1);
    public static final native void delete_IFrameFullProxy(long jarg1);
    public static final native void delete_IFramePlanarProxy(long jarg1);
    public static final native void delete_IFramePolygonalProxy(long jarg1);
    public static final native void delete_IFrameProxy(long jarg1);
    public static final native void delete_IFrameRectangularProxy(long jarg1);
    public static final native void delete_IFrameRingProxy(long jarg1);
    public static final native void delete_IFrameVerticalLimitsProxy(long jarg1);
    public static final native void delete_IImuCenteringAlignmentErrorProxy(long jarg1);
    public static final native void delete_IInstalledMemoryPropertyProxy(long jarg1);
    public static final native void delete_IInstrumentAccuracyProxy(long jarg1);
    public static final native void delete_IInstrumentAccuracyTotalStationProxy(long jarg1);
    public static final native void delete_IInstrumentEdmRangeProxy(long jarg1);
    public static final native void delete_IInstrumentErrorProxy(long jarg1);
    public static final native void delete_IInternalBatteryProxy(long jarg1);
    public static final native void delete_ILicenseChangedEventListenerProxy(long jarg1);
    public static final native void delete_ILongSensorProperty(long jarg1);
    public static final native void delete_ILuminanceProxy(long jarg1);
    public static final native void delete_IMagnetometerAlignmentProxy(long jarg1);
    public static final native void delete_IMagnetometerCalibrationProxy(long jarg1);
    public static final native void delete_IMessageReceivedListenerProxy(long jarg1);
    public static final native void delete_IObservationParameterProxy(long jarg1);
    public static final native void delete_IObservationWarningLevelProxy(long jarg1);
    public static final native void delete_IOneByteLuminanceProxy(long jarg1);
    public static final native void delete_IPowerSourceProxy(long jarg1);
    public static final native void delete_IPowerSourceVector(long jarg1);
    public static final native void delete_IRGBColorModelProxy(long jarg1);
    public static final native void delete_IRadioBatteryProxy(long jarg1);
    public static final native void delete_IRawMessageListenerProxy(long jarg1);
    public static final native void delete_ISensorFirmwarePropertyProxy(long jarg1);
    public static final native void delete_ISensorFirmwareWarrantyDatePropertyProxy(long jarg1);
    public static final native void delete_ISensorLicensedPropertyProxy(long jarg1);
    public static final native void delete_ISensorModelPropertyProxy(long jarg1);
    public static final native void delete_ISensorNamePropertyProxy(long jarg1);
    public static final native void delete_ISensorNeedsConfigurationPropertyProxy(long jarg1);
    public static final native void delete_ISensorPropertyProxy(long jarg1);
    public static final native void delete_ISensorProxy(long jarg1);
    public static final native void delete_ISensorSerialNumberPropertyProxy(long jarg1);
    public static final native void delete_ISerialCommunicatorProxy(long jarg1);
    public static final native void delete_ISsiAuthenticationProxy(long jarg1);
    public static final native void delete_ISsiCalibrationProxy(long jarg1);
    public static final native void delete_ISsiCorrectionValuesProxy(long jarg1);
    public static final native void delete_ISsiDiagnosticsProxy(long jarg1);
    public static final native void delete_ISsiFirmwareUpdateProxy(long jarg1);
    public static final native void delete_ISsiInstrumentAccuraciesProxy(long jarg1);
    public static final native void delete_ISsiInstrumentEdmRangeProxy(long jarg1);
    public static final native void delete_ISsiInstrumentFilesProxy(long jarg1);
    public static final native void delete_ISsiInterfaceProviderProxy(long jarg1);
    public static final native void delete_ISsiInterfaceProxy(long jarg1);
    public static final native void delete_ISsiObservationSettingsProxy(long jarg1);
    public static final native void delete_ISsiOptionCodeProxy(long jarg1);
    public static final native void delete_ISsiPowerProxy(long jarg1);
    public static final native void delete_ISsiSensorNameProxy(long jarg1);
    public static final native void delete_ISsiSensorPropertiesProxy(long jarg1);
    public static final native void delete_ISsiStartupConfigurationProxy(long jarg1);
    public static final native void delete_ISsiSubscriptionsProxy(long jarg1);
    public static final native void delete_ISsiWifiConfigurationProxy(long jarg1);
    public static final native void delete_IStreamingStateChangedListenerProxy(long jarg1);
    public static final native void delete_IStringSensorProperty(long jarg1);
    public static final native void delete_ISubscriptionProxy(long jarg1);
    public static final native void delete_ITCPCommunicatorProxy(long jarg1);
    public static final native void delete_ITiltCalibrationProxy(long jarg1);
    public static final native void delete_IWifiParameterChannelProxy(long jarg1);
    public static final native void delete_IWifiParameterEncryptionProxy(long jarg1);
    public static final native void delete_IWifiParameterProxy(long jarg1);
    public static final native void delete_IWifiParameterRestrictionsProxy(long jarg1);
    public static final native void delete_IWifiParameterSSIDProxy(long jarg1);
    public static final native void delete_InstrumentAccuracyProfileVector(long jarg1);
    public static final native void delete_ObservationParameterTypeVector(long jarg1);
    public static final native void delete_ObservationParameterVector(long jarg1);
    public static final native void delete_OneByteLuminanceProxy(long jarg1);
    public static final native void delete_PowerSourceEventProxy(long jarg1);
    public static final native void delete_RGBColorModelProxy(long jarg1);
    public static final native void delete_Spherical3DPointProxy(long jarg1);
    public static final native void delete_SphericalAnglesProxy(long jarg1);
    public static final native void delete_SsiInterfaceTypeVector(long jarg1);
    public static final native void delete_StartupModeVector(long jarg1);
    public static final native void delete_StreamingStateChangedEventProxy(long jarg1);
    public static final native void delete_SubscriptionTypeVector(long jarg1);
    public static final native void delete_TimeEstimateProxy(long jarg1);
    public static final native void delete_VectorDouble(long jarg1);
    public static final native void delete_VectorString(long jarg1);
    public static final native void delete_WifiParameterTypeVector(long jarg1);
    public static final native void delete_WifiParameterVector(long jarg1);
    public static final native void delete_WifiSettingsProxy(long jarg1);
    /**
     * Each new_* creates a native object and returns its handle as a long. The Java wrapper built
     * from it normally owns it and later passes it to the matching delete_*.
     */
    public static final native long new_CalibrationContainerVector();
    public static final native long new_CalibrationParameterTypeVector();
    public static final native long new_CalibrationProgressProxy(int jarg1);
    public static final native long new_CalibrationRequirementTypeVector();
    public static final native long new_CalibrationResultsEventProxy(long jarg1, ICalibrationResultVector jarg1_);
    public static final native long new_CalibrationStateChangedEventProxy(int jarg1);
    public static final native long new_CalibrationStepChangedEventProxy(long jarg1, ICalibrationStepProxy jarg1_);
    public static final native long new_CalibrationTypeEventProxy(int jarg1);
    /**
     * Overloads with a trailing __SWIG_ number differ by argument list. The overload taking the
     * same type's handle and wrapper builds from an existing object.
     */
    public static final native long new_Cartesian2DPointProxy__SWIG_0(double jarg1, double jarg2);
    public static final native long new_Cartesian2DPointProxy__SWIG_1(long jarg1, Cartesian2DPointProxy jarg1_);
    public static final native long new_Cartesian3DPointProxy__SWIG_0(double jarg1, double jarg2, double jarg3);
    public static final native long new_Cartesian3DPointProxy__SWIG_1(long jarg1, Cartesian3DPointProxy jarg1_);
    public static final native long new_ChannelRestrictionProxy();
    public static final native long new_ChannelRestrictionVector();
    public static final native long new_ChannelVector();
    public static final native long new_ConnectionParameterTypeVector();
    /**
     * Connection settings can be built from a connection type alone or from a type plus a
     * parameter vector.
     */
    public static final native long new_ConnectionSettingsProxy__SWIG_0(int jarg1);
    public static final native long new_ConnectionSettingsProxy__SWIG_1(int jarg1, long jarg2, IConnectionParameterVector jarg2_);
    public static final native long new_ConnectionTypeVector();
    public static final native long new_CorrectionValueTypeVector();
    public static final native long new_CountryCodeVector();
    public static final native long new_DisconnectModeVector();
    public static final native long new_EncryptionTypeVector();
    public static final native long new_FileListContainerProxy__SWIG_0();
    public static final native long new_FileListContainerProxy__SWIG_1(long jarg1, FileListContainerProxy jarg1_);
    public static final native long new_FileSystemInformationProxy();
    /**
     * Three angle constructors: no arguments, from another angles object, or from two doubles.
     */
    public static final native long new_HaVaAnglesProxy__SWIG_0();
    public static final native long new_HaVaAnglesProxy__SWIG_1(long jarg1, HaVaAnglesProxy jarg1_);
    public static final native long new_HaVaAnglesProxy__SWIG_2(double jarg1, double jarg2);
    public static final native long new_HaVaAnglesVector();
    public static final native long new_I2DPointProxy();
    public static final native long new_I3DPointProxy();
    /**
     * Constructors for Java-implementable interfaces return the native director object.
     * director_connect must then be called with this handle before upcalls can reach the Java
     * instance.
     */
    public static final native long new_IActiveCalibrationChangedListenerProxy();
    public static final native long new_IApplicationLicenseProxy();
    public static final native long new_IApplicationLicenseV2Proxy();
    public static final native long new_ICalibrationParameterVector();
    public static final native long new_ICalibrationProgressListenerProxy();
    public static final native long new_ICalibrationResultVector();
    public static final native long new_ICalibrationResultsListenerProxy();
    public static final native long new_ICalibrationStateChangedListenerProxy();
    public static final native long new_ICalibrationStepChangedListenerProxy();
    public static final native long new_ICalibrationStepVector();
    public static final native long new_IColorProxy();
    public static final native long new_ICommunicatorProxy();
    public static final native long new_IConnectionParameterVector();
    public static final native long new_IConnectionStateChangedListenerProxy();
    public static final native long new_ICurrentPowerSourceChangedListenerProxy();
    public static final native long new_IFileProgressListenerProxy();
    public static final native long new_IFileSystemChangedListenerProxy();
    public static final native long new_IFirmwareUpdateProgressListenerProxy();
    public static final native long new_IInstrumentEdmRangeProxy();
    public static final native long new_IInstrumentErrorProxy();
    public static final native long new_ILicenseChangedEventListenerProxy();
    public static final native long new_ILuminanceProxy();
    public static final native long new_IPowerSourceVector();
    public static final native long new_IRawMessageListenerProxy();
    public static final native long new_ISensorPropertyProxy();
    public static final native long new_ISerialCommunicatorProxy();
    public static final native long new_IStreamingStateChangedListenerProxy();
    public static final native long new_ITCPCommunicatorProxy();
    public static final native long new_InstrumentAccuracyProfileVector();
    public static final native long new_ObservationParameterTypeVector();
    public static final native long new_ObservationParameterVector();
    /**
     * The luminance argument is a short so that the full 0 to 255 range can be passed; see
     * IOneByteLuminanceProxy_getLuminance.
     */
    public static final native long new_OneByteLuminanceProxy(short jarg1);
    public static final native long new_PowerSourceEventProxy(long jarg1, IPowerSourceProxy jarg1_);
    /**
     * Red, green and blue are passed in that order as shorts.
     */
    public static final native long new_RGBColorModelProxy(short jarg1, short jarg2, short jarg3);
    /**
     * Takes three doubles in a fixed order; swapping angle and distance compiles but builds a
     * different point.
     */
    public static final native long new_Spherical3DPointProxy(double jarg1, double jarg2, double jarg3);
    public static final native long new_SphericalAnglesProxy__SWIG_0(double jarg1, double jarg2);
    public static final native long new_SphericalAnglesProxy__SWIG_1();
    public static final native long new_SphericalAnglesProxy__SWIG_2(long jarg1, SphericalAnglesProxy jarg1_);
    public static final native long new_SsiInterfaceTypeVector();
    public static final native long new_StartupModeVector();
    public static final native long new_StreamingStateChangedEventProxy(int jarg1);
    public static final native long new_SubscriptionTypeVector();
    /**
     * Time estimates can be built empty, from three longs, or from one long.
     */
    public static final native long new_TimeEstimateProxy__SWIG_0();
    public static final native long new_TimeEstimateProxy__SWIG_1(long jarg1, long jarg2, long jarg3);
    public static final native long new_TimeEstimateProxy__SWIG_2(long jarg1);
    public static final native long new_VectorDouble();
    public static final native long new_VectorString();
    public static final native long new_WifiParameterTypeVector();
    public static final native long new_WifiParameterVector();
    /**
     * Builds Wi-Fi settings from a parameter vector passed as handle and wrapper.
     */
    public static final native long new_WifiSettingsProxy(long jarg1, WifiParameterVector jarg1_);
    /**
     * Private and native; it is called only from the static initializer at the top of this class.
     */
    private static final native void swig_module_init();
    /**
     * Battery and power enum values are read from native code on each call, like the other *_get()
     * accessors. Compare the ints returned by IBatteryProxy and IPowerSourceProxy with these
     * results rather than with literals.
     */
    public static final native int BatteryChargingStateProxy_BCS_Charging_get();
    public static final native int BatteryChargingStateProxy_BCS_NotCharging_get();
    public static final native int BatteryChargingStateProxy_BCS_NotSupported_get();
    public static final native int BatteryStateProxy_BS_Critical_get();
    public static final native int BatteryStateProxy_BS_Low_get();
    public static final native int BatteryStateProxy_BS_Ok_get();
    public static final native int BatteryStateProxy_BS_Unknown_get();
    /**
     * Power source type values, to compare with IPowerSourceProxy_getPowerSourceType before
     * choosing which typed getter to call.
     */
    public static final native int PowerSourceTypeProxy_PST_ExternalPower_get();
    public static final native int PowerSourceTypeProxy_PST_InternalBattery_get();
    public static final native int PowerSourceTypeProxy_PST_RadioBattery_get();
}
