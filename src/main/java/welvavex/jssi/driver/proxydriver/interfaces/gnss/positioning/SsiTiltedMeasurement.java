package welvavex.jssi.driver.proxydriver.interfaces.gnss.positioning;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.widget.ExpandableListView;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IPositionListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiTiltedMeasurementProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.TiltSensorCalibrationStateProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.gnss.positioning.IPositionListener;
import welvavex.jssi.interfaces.gnss.positioning.ISsiTiltedMeasurement;
import welvavex.jssi.interfaces.gnss.positioning.TiltSensorCalibrationState;

/**
 * Proxy-driver implementation of {@link ISsiTiltedMeasurement}.
 */
public class SsiTiltedMeasurement extends SsiInterfaceBase<ISsiTiltedMeasurementProxy> implements ISsiTiltedMeasurement {
    private PositionListenerAdapter positionListeners;
    ListenerProxyMap<IStreamingStateChangedListener, IStreamingStateChangedListenerProxy> streamingStateWriter;

    /**
     * Creates a new instance based on the input reference.
     * 
     * @param proxy The underlying driver interface.
     */
    public SsiTiltedMeasurement(SensorBase proxy) {
        super(proxy);
        this.streamingStateWriter = new StreamingListenerWriter(this);
        final SsiTiltedMeasurement self=this;
        this.positionListeners = new PositionListenerAdapter(proxy) {
            @Override
            public final void attachProxy(Object wrapper) {
                IPositionListenerProxy positionWrapperProxy = (IPositionListenerProxy)wrapper;
                self.proxy.addPositionListener(positionWrapperProxy);
            }
            @Override
            public final void detachProxy(Object wrapper) {
                IPositionListenerProxy positionWrapperProxy = (IPositionListenerProxy)wrapper;
                self.proxy.removePositionListener(positionWrapperProxy);
            }
        };
    }

    /**
     * Adds the specified position listener.
     *
     * @param listener Function to invoke when the position event occurs.
     */
    @Override
    public void addPositionListener(IPositionListener listener) {
        this.positionListeners.addListener(listener);
    }

    /**
     * Adds a listener for change of the streaming mode.
     *
     * @param listener Listener for the streaming mode change event.
     */
    @Override
    public void addStreamingStateChangedListener(IStreamingStateChangedListener listener) {
        this.streamingStateWriter.addListener(listener);
    }

    /**
     * Reads the tilt sensor calibration state asynchronously.
     *
     * @param callback Callback to execute on completion.
     */
    @Override
    public void beginGetCalibrationState(final AsyncCallback<TiltSensorCalibrationState> callback) {
        final SsiTiltedMeasurement self=this;

        new AsyncTask(callback, (Void) null) {
            @Override
            public final Object doWork(Object wrapper) {
                return self.getTiltSensorCalibrationState();
            }
        }.start();
    }

    /**
     * Runs the action to start positioning.
     * 
     * @param callback Callback to execute on completion.
     */
    @Override
    public void beginStartPositioning(final AsyncCallback<Void> callback) {
        final SsiTiltedMeasurement self=this;

        new AsyncTask(callback, (Void) null) {
            @Override
            public final Object doWork(Object wrapper) {
                self.startPositioning();
                return null;
            }
        }.start();
    }

    /**
     * Runs the action to stop positioning.
     * 
     * @param callback Callback to execute on completion.
     */
    @Override
    public void beginStopPositioning(final AsyncCallback<Void> callback) {
        final SsiTiltedMeasurement self=this;

        new AsyncTask(callback, (Void) null) {
            @Override
            public final Object doWork(Object wrapper) {
                self.stopPositioning();
                return null;
            }
        }.start();
    }

    /**
     * Gets the current streaming state.
     *
     * @return The streaming state. The return value is one of the streaming state values.
     */
    @Override
    public StreamingState getStreamingState() throws IllegalAccessException, NoSuchFieldException {
        // The streaming state mapping table is looked up by reflection.
        return (StreamingState) ((MappingTable) ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 66,
                TextUtils.indexOf("", '0') + 1, (char) (28284 - ExpandableListView.getPackedPositionChild(0L))))
                .getField("readFromParcel").get(null)).mapValueToKey(SsiTiltedMeasurement.this.proxy.getStreamingState());
    }

    /**
     * Reads the tilt sensor calibration state.
     *
     * @return The tilt sensor calibration state.
     */
    @Override
    public TiltSensorCalibrationState getTiltSensorCalibrationState() {
        return stateMap.mapValueToKey(SsiTiltedMeasurement.this.proxy.getTiltSensorCalibrationState());
    }

    /**
     * Removes the specified position listener.
     * 
     * @param listener Listener to remove.
     */
    @Override
    public void removePositionListener(IPositionListener listener) {
        this.positionListeners.removeListener(listener);
    }

    /**
     * Removes a listener that is registered for the streaming state.
     *
     * @param listener Listener for the streaming mode change event.
     */
    @Override
    public void removeStreamingStateChangedListener(IStreamingStateChangedListener listener) {
        this.streamingStateWriter.removeListener(listener);
    }

    /**
     * Starts positioning.
     */
    @Override
    public void startPositioning() {
        this.proxy.startPositioning();
    }

    /**
     * Stops positioning.
     */
    @Override
    public void stopPositioning() {
        this.proxy.stopPositioning();
    }
    private static MappingTable<TiltSensorCalibrationState, TiltSensorCalibrationStateProxy> stateMap= new MappingTable<TiltSensorCalibrationState, TiltSensorCalibrationStateProxy>() {
        @Override
        public final void fill() {
            this.add(TiltSensorCalibrationState.Calibrated, TiltSensorCalibrationStateProxy.TSC_Calibrated);
            this.add(TiltSensorCalibrationState.CalibrationExpired, TiltSensorCalibrationStateProxy.TSC_CalibrationExpired);
            this.add(TiltSensorCalibrationState.NeedsMagnetometerAlignment, TiltSensorCalibrationStateProxy.TSC_NeedsMagnetometerAlignment);
            this.add(TiltSensorCalibrationState.NeedsMagnetometerCalibration, TiltSensorCalibrationStateProxy.TSC_NeedsMagnetometerCalibration);
            this.add(TiltSensorCalibrationState.NeedsTiltCalibration, TiltSensorCalibrationStateProxy.TSC_NeedsTiltCalibration);
        }
    };

}
