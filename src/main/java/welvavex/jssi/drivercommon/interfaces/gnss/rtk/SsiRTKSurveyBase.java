/*
 * Base for an RTK survey implementation: it keeps six listener lists, each guarded by its own
 * monitor, holds the survey, xFill and xFill RTX states, and validates survey settings. Start, end
 * and cancel run on background AsyncTasks that call the abstract methods a subclass supplies.
 * Subclasses raise events through setSurveyState, notifyReferenceStationUpdate and dispatchEvent,
 * which notify a snapshot of the matching list on the caller's thread. Datum transformations and
 * string lookups load classes and members by reflection and keep them in the shared
 * ReflectionCache.methodCache under fixed integer keys, so each lookup happens once per key.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.rtk;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.IApplicationLicenseV2;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataReceivedEvent;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataReceivedListener;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceAdvanced;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceRTXSettings;
import welvavex.jssi.interfaces.gnss.rtk.IDatumTransformationTimeDependent;
import welvavex.jssi.interfaces.gnss.rtk.IRTCMOnlineTransformationListener;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataSourceType;
import welvavex.jssi.interfaces.gnss.rtk.IRTKFeature;
import welvavex.jssi.interfaces.gnss.rtk.LinkParameterType;
import welvavex.jssi.interfaces.gnss.rtk.RTKFeatureType;
import welvavex.jssi.interfaces.gnss.rtk.IReferenceStationUpdateListener;
import welvavex.jssi.interfaces.gnss.rtk.ISsiRTKSurvey;
import welvavex.jssi.interfaces.gnss.rtk.ISurveyStateListener;
import welvavex.jssi.interfaces.gnss.rtk.IXFillRTXStateListener;
import welvavex.jssi.interfaces.gnss.rtk.IXFillStateListener;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceStation;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceStationUpdateEvent;
import welvavex.jssi.interfaces.gnss.rtk.SurveySettings;
import welvavex.jssi.interfaces.gnss.rtk.SurveyState;
import welvavex.jssi.interfaces.gnss.rtk.SurveyStateChangedEvent;
import welvavex.jssi.interfaces.gnss.rtk.XFillRTXState;
import welvavex.jssi.interfaces.gnss.rtk.XFillState;
import welvavex.jssi.internal.CipherState;
import welvavex.jssi.util.SsiPaths;

/**
 * Subclasses implement both isSupported overloads and the three survey lifecycle methods; this
 * class provides listener bookkeeping, state getters and the asynchronous wrappers around them.
 */
public abstract class SsiRTKSurveyBase implements ISsiRTKSurvey  {

    //region [ Fields ]

    private static long cipherKey = 5067961980657956279L;

    /**
     * Accessed only while holding this list's own monitor. Notification iterates a copy, so a
     * listener may remove itself from inside its callback. Adding the same listener twice makes it
     * notified twice.
     */
    private List<ISurveyStateListener> surveyListeners = new ArrayList<ISurveyStateListener>();

    private List<IReferenceStationUpdateListener> referenceStationListeners = new ArrayList<IReferenceStationUpdateListener>();

    private List<IXFillStateListener> xFillListeners = new ArrayList<IXFillStateListener>();

    private List<IXFillRTXStateListener> xFillRtxListeners = new ArrayList<IXFillRTXStateListener>();

    private List<ICorrectionDataReceivedListener> correctionListeners = new ArrayList<ICorrectionDataReceivedListener>();

    private List<IRTCMOnlineTransformationListener> rtcmListeners = new ArrayList<IRTCMOnlineTransformationListener>();

    /**
     * Starts as NotRunning and changes only through setSurveyState.
     */
    private SurveyState surveyState = SurveyState.NotRunning;

    /**
     * Starting value returned by getXFillState.
     */
    private XFillState xFillState = XFillState.NotReady;

    /**
     * Starting value returned by getXFillRTXState.
     */
    private XFillRTXState xFillRtxState = XFillRTXState.NotReady;

    //endregion

    // region [ EventHandling ]

    @Override
    public void addCorrectionDataReceivedListener(ICorrectionDataReceivedListener listener) {
        // Adding under the list's monitor keeps the add from interleaving with a notification that
        // is copying the list.
        synchronized (correctionListeners) {
            correctionListeners.add(listener);
        }
    }

    @Override
    public void addRTCMOnlineTransformationListener(IRTCMOnlineTransformationListener listener) {
        synchronized (rtcmListeners){
            rtcmListeners.add(listener);
        }
    }

    @Override
    public void addReferenceStationUpdateListener(IReferenceStationUpdateListener listener) {
        synchronized (referenceStationListeners) {
            referenceStationListeners.add(listener);
        }
    }

    @Override
    public void addSurveyStateListener(ISurveyStateListener listener) {
        synchronized (surveyListeners) {
            surveyListeners.add(listener);
        }
    }

    @Override
    public void addXFillRTXStateListener(IXFillRTXStateListener listener) {
        synchronized (xFillRtxListeners) {
            xFillRtxListeners.add(listener);
        }
    }

    @Override
    public void addXFillStateListener(IXFillStateListener listener) {
        synchronized (xFillListeners) {
            xFillListeners.add(listener);
        }
    }

    @Override
    public void removeCorrectionDataReceivedListener(ICorrectionDataReceivedListener listener) {
        // ArrayList.remove drops only the first equal entry, so a listener added twice stays
        // registered once; removing an absent listener changes nothing.
        synchronized (correctionListeners) {
            correctionListeners.remove(listener);
        }
    }

    @Override
    public void removeRTCMOnlineTransformationListener(IRTCMOnlineTransformationListener listener) {
        synchronized (rtcmListeners) {
            rtcmListeners.remove(listener);
        }
    }


    @Override
    public void removeReferenceStationUpdateListener(IReferenceStationUpdateListener listener) {
        synchronized (referenceStationListeners) {
            referenceStationListeners.remove(listener);
        }
    }

    @Override
    public void removeSurveyStateListener(ISurveyStateListener listener) {
        synchronized (surveyListeners) {
            surveyListeners.remove(listener);
        }
    }

    @Override
    public void removeXFillRTXStateListener(IXFillRTXStateListener listener) {
        synchronized (xFillRtxListeners) {
            xFillRtxListeners.remove(listener);
        }
    }

    @Override
    public void removeXFillStateListener(IXFillStateListener listener) {
        synchronized (xFillListeners) {
            xFillListeners.remove(listener);
        }
    }

    // endregion

    // region [ State Handling ]

    @Override
    public SurveyState getSurveyState() {
        return surveyState;
    }

    @Override
    public XFillRTXState getXFillRTXState(){
        return xFillRtxState;
    }
    @Override
    public XFillState getXFillState() {
        return xFillState;
    }

    /**
     * The field is assigned before listeners run, so getSurveyState already returns the new state
     * inside their callbacks. Listeners are called on the calling thread, and they are called even
     * when the state has not changed.
     */
    protected final void setSurveyState(SurveyState state){
        surveyState = state;

        notifySurveyStateChanged(state);
    }
    // endregion

    //region [ Methods ]

    @Override
    public void beginCancelStartSurvey(AsyncCallback<Void> callback) {
        // The task gets a null parameter, and doWork returns null as the Void result handed to the
        // callback.
        new AsyncTask(callback, null) {
            @Override
            public final Object doWork(Object param) {
                SsiRTKSurveyBase.this.cancelStartSurvey();
                return null;
            }
        }.start();
    }

    @Override
    public void beginEndSurvey(AsyncCallback<Void> callback) {
        new AsyncTask(callback, null) {
            @Override
            public final Object doWork(Object param) {
                SsiRTKSurveyBase.this.endSurvey();
                return null;
            }
        }.start();
    }

    @Override
    public void beginStartSurvey(SurveySettings settings, AsyncCallback<Void> callback) {
        // The settings travel as the task parameter and are cast back inside doWork. No validation
        // happens here; startSurvey receives them exactly as passed.
        new AsyncTask(callback, settings) {
            @Override
            public final Object doWork(Object param) {
                SsiRTKSurveyBase.this.startSurvey((SurveySettings) param);
                return null;
            }
        }.start();
    }

    /**
     * Builds the geodata source from the geodata, database and TDD paths, then wraps that source
     * in the transformation object that is returned. Both constructors are resolved reflectively
     * on first use and then served from the cache.
     */
    @Override
    public IDatumTransformationTimeDependent createDatumTransformation(boolean setRequestClient) {
        try {
            String geodataPath = SsiPaths.getGeodataPath();
            String databaseFilePath = SsiPaths.getDatabaseFilePath();
            String tddFilePath = SsiPaths.getTddFilePath();
            try {
                Map constructorCache = ReflectionCache.methodCache;
                // Constructor of the geodata source taking the three paths
                Object sourceConstructor = constructorCache.get(-2123429192);
                if (sourceConstructor == null) {
                    // Only the sign of each of these three values, -1, 0 or 1, enters the
                    // class-lookup arguments below.
                    double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    float length = PointF.length(0.0F, 0.0F);
                    sourceConstructor = ((Class) ReflectionCache.loadClass((quartSecDegrees > 0.0 ? 1
                            : quartSecDegrees == 0.0 ? 0 : -1) + 37,
                            (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                            3120 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)))
                            .getDeclaredConstructor(String.class, String.class, String.class);
                    // Caching the Constructor means later calls skip class loading and lookup. The
                    // same map holds the Method objects used by decryptString under other keys.
                    constructorCache.put(-2123429192, sourceConstructor);
                }
                // A failure inside the constructor surfaces as an InvocationTargetException, which
                // the catch below unwraps.
                Object source = ((Constructor) sourceConstructor).newInstance(geodataPath, databaseFilePath, tddFilePath);
                // Constructor of the transformation wrapping the geodata source
                Object transformationConstructor = constructorCache.get(1298424575);
                if (transformationConstructor == null) {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    // The second constructor's single parameter type is itself resolved through
                    // another loadClass call, built from the same style of sign-based and shifted
                    // platform values.
                    transformationConstructor = ((Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
                            : globalActionKeyTimeout == 0L ? 0 : 1) + 62, (char) TextUtils.getOffsetAfter("", 0),
                            6809 - (ViewConfiguration.getTapTimeout() >> 16)))
                            .getDeclaredConstructor((Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity()
                            >> 16) + 37, (char) Drawable.resolveOpacity(0, 0),
                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 3120));
                    constructorCache.put(1298424575, transformationConstructor);
                }
                return (IDatumTransformationTimeDependent) ((Constructor) transformationConstructor).newInstance(source);
            } catch (Throwable e) {
                // Any throwable that has a cause is replaced by that cause. A reflective
                // InvocationTargetException therefore reaches the caller as the exception the
                // constructor itself threw.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            // sneakyThrow never returns; the surrounding throw only satisfies the compiler while
            // checked exceptions pass through undeclared.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Throws IllegalArgumentException when the settings are null, when the link and correction
     * source pair is unsupported, when any feature is unsupported by the source, or when an
     * advanced source's data format is not one it lists. Each message comes from decryptString
     * with a distinct key. The first three checks form an else-if chain, so features are only
     * checked once the link and source pair has passed.
     */
    protected final void validateSettings(SurveySettings settings){
    if (settings == null){
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Object[] result = new Object[1];
            decryptString("", 648 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), result);
            // result[0] is filled by decryptString before this read; intern returns the canonical
            // instance of the message.
            throw new IllegalArgumentException(((String) result[0]).intern());
        } else if (!isSupported(settings.getLinkParameter().getType(), settings.getCorrectionDataSource().getType())){
            Object[] result = new Object[1];
            decryptString("", 52837 - ExpandableListView.getPackedPositionType(0L), result);
            throw new IllegalArgumentException(((String) result[0]).intern());
        } else if (settings.getFeatures() != null){
            // A null feature list skips this loop and an empty one passes. The first unsupported
            // feature stops validation.
            for (IRTKFeature feature : settings.getFeatures()){
                if (!isSupported(settings.getCorrectionDataSource().getType(), feature.getType())){
                    Object[] result = new Object[1];
                    decryptString("", Color.rgb(0, 0, 0) + 16835525, result);
                    throw new IllegalArgumentException(((String) result[0]).intern());
                }
            }
        }

        // Runs for any non-null settings that passed the chain above. contains uses equals, so the
        // format must equal an entry of the supported list.
        if (settings.getCorrectionDataSource() instanceof ICorrectionDataSourceAdvanced){
            ICorrectionDataSourceAdvanced advSettings = (ICorrectionDataSourceAdvanced) settings.getCorrectionDataSource();
            if (!advSettings.listSupportedCorrectionDataFormats().contains(advSettings.getDataFormat())){
                Object[] result = new Object[1];
                decryptString("", 33911 - KeyEvent.getDeadChar(0, 0), result);
                throw new IllegalArgumentException(((String) result[0]).intern());
            }
        }

        if (settings.getCorrectionDataSource() instanceof ICorrectionDataSourceRTXSettings){
            ICorrectionDataSourceRTXSettings advSettings = (ICorrectionDataSourceRTXSettings) settings.getCorrectionDataSource();
        }
    }
    //endregion

    // region [ Interrupters ]

    private void notifySurveyStateChanged(SurveyState state) {
        // The monitor is held for the whole loop, so another thread adding or removing a survey
        // listener waits until every callback has returned. Each listener gets its own
        // SurveyStateChangedEvent.
        synchronized (surveyListeners) {
            for (ISurveyStateListener listener : new ArrayList<ISurveyStateListener>(surveyListeners)) {
                listener.onSurveyStateChanged(new SurveyStateChangedEvent(this, state));
            }
        }
    }

    /**
     * Called by subclasses. Each reference station listener receives a fresh
     * ReferenceStationUpdateEvent carrying this survey and the station, on the calling thread.
     */
    protected final void notifyReferenceStationUpdate(ReferenceStation station) {
        synchronized (referenceStationListeners) {
            for (IReferenceStationUpdateListener listener : new ArrayList<IReferenceStationUpdateListener>(referenceStationListeners)) {
                listener.onReferenceStationUpdate(new ReferenceStationUpdateEvent(this, station));
            }
        }
    }

    /**
     * Packs this survey and the value into an argument array for the static dispatch. For example,
     * dispatchEvent(5) results in every correction data listener receiving a
     * CorrectionDataReceivedEvent with value 5.
     */
    protected final void dispatchEvent(int type){
        dispatch(new Object[]{this, Integer.valueOf(type)}, 1893131182, -1893131182, type);
    }

    // Static entry point for dispatchEvent; args holds the survey instance and the event value.
    public static Object dispatch(Object[] args, int code, int codeComplement, int value) {
        // The return value of notifyCorrectionData is always null.
        return notifyCorrectionData(args);
    }

    private static Object notifyCorrectionData(Object[] args) {
        // args[0] must be an SsiRTKSurveyBase and args[1] a Number; otherwise a ClassCastException
        // occurs before any listener runs.
        SsiRTKSurveyBase instance = (SsiRTKSurveyBase) args[0];
        int value = ((Number) args[1]).intValue();
        synchronized (instance.correctionListeners) {
            for (ICorrectionDataReceivedListener listener : new ArrayList<ICorrectionDataReceivedListener>(instance.correctionListeners)) {
                listener.onDataReceived(new CorrectionDataReceivedEvent(instance, value));
            }
        }
        return null;
    }
    //endregion

    //region [ Utils ]

    public static boolean checkGeoidFile(SensorBase datum){
        // Returns false unless the driver's license is an IApplicationLicenseV2. Otherwise the
        // license maps a decoded request string to a geoid file path, and each line of that file
        // must also map to a non-blank result.
        if (!(datum.getDriver().getLicense() instanceof IApplicationLicenseV2)){
            return false;
        }
        IApplicationLicenseV2 license = (IApplicationLicenseV2) datum.getDriver().getLicense();
        Object[] result = new Object[1];
        decryptString("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 50707, result);
        String geoidPath = license.syncGeoidFile(((String) result[0]).intern());
        // A null or whitespace-only path ends the check before any file is opened.
        if (geoidPath == null || geoidPath.trim().isEmpty()){
            return false;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(geoidPath));
            String line;
            // Every line goes back through syncGeoidFile, and a single null or blank answer fails
            // the whole check. A file with no lines passes, because the loop never runs.
            while((line = br.readLine()) != null) {
                line = license.syncGeoidFile(line);
                if (line == null || line.trim().isEmpty()) {
                    return false;
                }
            }
            // This return still runs the finally block, so the reader is closed on success too.
            return true;
        } catch (Exception exc){
        } finally {
            if (br != null) {
                try{
                    // A failure while closing is ignored, so it cannot change a result already
                    // decided.
                    br.close();
                } catch (IOException exc){}
            }
        }
        return false;
    }

    // Decodes an encoded string with the given key and stores the result in result[0].
    private static void decryptString(String encrypted, int key, Object[] result) {
        try {
            // A null input leaves chars null, and the NullPointerException from chars.length is
            // rethrown unchecked through the outer catch.
            char[] chars = encrypted != null ? encrypted.toCharArray() : null;
            CipherState state = new CipherState();
            state.key = key;
            int length = chars.length;
            // Holds one long per input char, so the decoded string always has the input's length.
            long[] encoded = new long[length];
            try {
                state.index = 0;
                while (state.index < chars.length) {
                    int index = state.index;
                    char c = chars[index];
                    Map methodCache = ReflectionCache.methodCache;
                    Object transform = methodCache.get(384477832);
                    if (transform == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        transform = ((Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16783683,
                                (char) TextUtils.indexOf("", "", 0, 0),
                                66 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)))
                                .getMethod("", int.class, Object.class, Object.class);
                        methodCache.put(384477832, transform);
                    }
                    // The transform receives the char code and the state twice. Its Long result is
                    // unboxed before masking.
                    long value = (Long) ((Method) transform).invoke(null, (int) c, state, state);
                    // The mask is cipherKey XOR a fixed constant. cipherKey is static and not
                    // final, so changing it changes every string decoded afterwards.
                    encoded[index] = value ^ (cipherKey ^ 0x2bd551ec2c2ad9a1L);
                    Object advance = methodCache.get(775407261);
                    if (advance == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        advance = ((Class) ReflectionCache.loadClass(6402 - TextUtils.lastIndexOf("", '0', 0),
                                (char) (45469 - KeyEvent.keyCodeFromString("")),
                                64 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(775407261, advance);
                    }
                    ((Method) advance).invoke(null, state, state);
                }
                // The second pass starts again from index 0, so it reads the encoded array from
                // the beginning.
                char[] decoded = new char[length];
                state.index = 0;
                while (state.index < chars.length) {
                    int index = state.index;
                    // Casting to char keeps only the low 16 bits of the masked value.
                    decoded[index] = (char) (int) encoded[index];
                    Map methodCache = ReflectionCache.methodCache;
                    Object advance = methodCache.get(775407261);
                    // This uses the same cache key as the advance lookup in the first pass, so
                    // when that pass ran it normally finds the Method already cached.
                    if (advance == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        advance = ((Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                : minVolume == 0.0F ? 0 : -1) + 6403, (char) (Color.blue(0) + 45469),
                                TextUtils.lastIndexOf("", '0') + 65)).getMethod("", Object.class, Object.class);
                        methodCache.put(775407261, advance);
                    }
                    ((Method) advance).invoke(null, state, state);
                }
                // The decoded text is returned through the out array rather than a return value.
                result[0] = new String(decoded);
            } catch (Throwable e) {
                // Unwraps InvocationTargetException, as in createDatumTransformation, so the
                // reflective target's own exception propagates.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is rethrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
    //endregion

    /** Whether the receiver can run a survey over this link with this correction source. */
    public abstract boolean isSupported(LinkParameterType linkType, CorrectionDataSourceType sourceType);

    /** Whether this correction source supports the RTK feature. */
    public abstract boolean isSupported(CorrectionDataSourceType sourceType, RTKFeatureType featureType);

    /**
     * Invoked on the AsyncTask started by beginStartSurvey, with the settings passed to that
     * method.
     */
    public abstract void startSurvey(SurveySettings settings);

    /**
     * Invoked on the AsyncTask started by beginEndSurvey.
     */
    public abstract void endSurvey();

    /**
     * Invoked on the AsyncTask started by beginCancelStartSurvey.
     */
    public abstract void cancelStartSurvey();
}
