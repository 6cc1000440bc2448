/*
 * Connects an external GNSS receiver over Bluetooth through the driver layer. It streams the
 * receiver's positions, tilt and power state to listeners and EventBus, and keeps an RTK
 * correction source configured while positions arrive. configure() must succeed first: it checks
 * the license, loads the native libraries, registers the Bluetooth state receiver and creates the
 * driver manager and sensor, which most other methods then dereference. connect() leads to
 * connectBluetoothDevice(), whose success callback runs querySensorProperties,
 * subscribePowerSource, startPositioningPipeline and startTiltMonitoring in that order. After
 * that, each valid position observation may reapply the correction configuration, gated by the
 * shared correctionConfigurationLastAppliedNanos timestamp. NtripListener holds the connection
 * start time and byte count that several callbacks update and publish as sticky NtripEvents.
 */
package com.welvavex.tpsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.welvavex.common.Platform;
import com.welvavex.common.db.TpsdkDatabase;
import com.welvavex.common.location.PositioningConfigUtils;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.model.location.CorrectionType;
import com.welvavex.common.model.location.Device;
import com.welvavex.common.model.location.NtripServer;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.model.location.PositioningConfigDevice;
import com.welvavex.common.model.location.TiltEvent;
import com.welvavex.common.util.AlertActivity;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.tpsdk.events.BatteryEvent;
import com.welvavex.unity.location.PositionProvider;
import com.welvavex.unity.location.PositionProvider.PositionChangedListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import events.DeviceConnectionEvent;
import events.TPSDKLicensingEvent;
import events.NtripEvent;
import ssi.SsiInterfaces;
import welvavex.jssi.android.communicators.BluetoothCommunicator;
import welvavex.jssi.android.communicators.TCPCommunicator;
import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.ConnectionSettings;
import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.connection.ConnectionStateChangedEvent;
import welvavex.jssi.connection.ConnectionType;
import welvavex.jssi.connection.ICommunicator;
import welvavex.jssi.connection.IConnectionParameter;
import welvavex.jssi.connection.IConnectionParameterExternalSettings;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.connection.IMessageReceivedListener;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncResult;
import welvavex.jssi.interfaces.DriverManagerInstance;
import welvavex.jssi.interfaces.IDriver;
import welvavex.jssi.interfaces.IDriverManager;
import welvavex.jssi.interfaces.IIsvDetails;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.MotionSensorState;
import welvavex.jssi.interfaces.gnss.PositionRate;
import welvavex.jssi.interfaces.gnss.antenna.AntennaHeightConfiguration;
import welvavex.jssi.interfaces.gnss.antenna.AntennaType;
import welvavex.jssi.interfaces.gnss.antenna.IAntennaExternal;
import welvavex.jssi.interfaces.gnss.antenna.IAntennaInternal;
import welvavex.jssi.interfaces.gnss.antenna.ISsiAntenna;
import welvavex.jssi.interfaces.gnss.antenna.MeasurementMethod;
import welvavex.jssi.interfaces.gnss.electronicbubble.ElectronicBubbleStateUpdateEvent;
import welvavex.jssi.interfaces.gnss.electronicbubble.IElectronicBubbleStateListener;
import welvavex.jssi.interfaces.gnss.electronicbubble.ISsiElectronicBubble;
import welvavex.jssi.interfaces.gnss.electronicbubble.ITiltValuesListener;
import welvavex.jssi.interfaces.gnss.electronicbubble.TiltValues;
import welvavex.jssi.interfaces.gnss.electronicbubble.TiltValuesUpdateEvent;
import welvavex.jssi.interfaces.gnss.inertialnavigation.ISsiInertialNavigation;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationContainer;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationType;
import welvavex.jssi.interfaces.gnss.positioning.IPositionListener;
import welvavex.jssi.interfaces.gnss.positioning.IPositioningParameterMotionState;
import welvavex.jssi.interfaces.gnss.positioning.IPositioningParameterRate;
import welvavex.jssi.interfaces.gnss.positioning.ISsiPositioning;
import welvavex.jssi.interfaces.gnss.positioning.PositioningObservationEvent;
import welvavex.jssi.interfaces.gnss.positioning.PositioningParameterType;
import welvavex.jssi.interfaces.gnss.positioning.PositioningSettings;
import welvavex.jssi.interfaces.gnss.positioning.RTKErrorStatus;
import welvavex.jssi.interfaces.gnss.positioning.ReferenceSystem;
import welvavex.jssi.interfaces.gnss.rtk.ConnectionStatusUpdate;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataFormat;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataReceivedEvent;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataSourceType;
import welvavex.jssi.interfaces.gnss.rtk.GPRSNTRIPStartStatus;
import welvavex.jssi.interfaces.gnss.rtk.IConnectionStatusListener;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataReceivedListener;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceDirectIPSettings;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceNTRIPSettings;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceRTXSettings;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceTCPSettings;
import welvavex.jssi.interfaces.gnss.rtk.IDatumTransformationTimeDependent;
import welvavex.jssi.interfaces.gnss.rtk.ILinkParameter;
import welvavex.jssi.interfaces.gnss.rtk.ILinkParameterControllerInternetSettings;
import welvavex.jssi.interfaces.gnss.rtk.IRTKFeature;
import welvavex.jssi.interfaces.gnss.rtk.ISsiRTKSurvey;
import welvavex.jssi.interfaces.gnss.rtk.LinkParameterType;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrameEpoch;
import welvavex.jssi.interfaces.gnss.rtk.SurveySettings;
import welvavex.jssi.interfaces.gnss.rtk.SurveyState;
import welvavex.jssi.interfaces.gnss.satellites.ISatellite;
import welvavex.jssi.interfaces.gnss.satellites.ISatelliteMaskParameter;
import welvavex.jssi.interfaces.gnss.satellites.ISatelliteMaskParameterTrackSBAS;
import welvavex.jssi.interfaces.gnss.satellites.ISatelliteUpdateListener;
import welvavex.jssi.interfaces.gnss.satellites.ISsiSatellites;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteMask;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteMaskParameterType;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteUpdateEvent;
import welvavex.jssi.interfaces.optioncode.ISsiOptionCode;
import welvavex.jssi.interfaces.power.IBattery;
import welvavex.jssi.interfaces.power.ICurrentPowerSourceChangedListener;
import welvavex.jssi.interfaces.power.IPowerSource;
import welvavex.jssi.interfaces.power.ISsiPower;
import welvavex.jssi.interfaces.power.PowerSourceEvent;
import welvavex.jssi.interfaces.sensorproperties.ISensorFirmwareProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorModelProperty;
import welvavex.jssi.interfaces.sensorproperties.ISsiSensorProperties;
import welvavex.jssi.interfaces.subscriptions.ISsiSubscriptions;
import welvavex.jssi.interfaces.subscriptions.ISubscription;
import welvavex.jssi.interfaces.subscriptions.SubscriptionType;
import welvavex.licensing.LicensingFactory;
import welvavex.licensing.v1.ILicensing;
import welvavex.licensing.v1.LicenseInfo;
import welvavex.licensing.v1.OnlineLicensingException;
import welvavex.licensing.v1.SerialInfo;

/**
 * Manager for TPSDK receiver
 *
  */
public class TPSDKManager extends PositionProvider {

    /**
     * Values carried by DeviceConnectionEvent: connectBluetoothDevice posts CONNECTED or
     * CONNECTION_FAILED, and ConnectionStateListener posts DISCONNECTED on LinkDown or
     * Disconnected.
     */
    public enum Status {CONNECTED, DISCONNECTED, CONNECTION_FAILED}

    /**
     * Static, so the guard in loadNativeLibraries covers every instance in the process, not just
     * this one.
     */
    private static boolean librariesLoaded;

    /**
     * The constructor stores the application context, not the caller's context, so this long-lived
     * manager holds no reference to an activity; it is used for receivers, communicators,
     * licensing and NEW_TASK activity launches.
     */
    private final Context applicationContext;
    /**
     * One instance, attached to the sensor only when createDefaultSensor builds it.
     */
    private final IConnectionStateChangedListener connectionStateChangedListener;
    /**
     * A single NtripListener is reused for every NTRIP configuration; attachSettings moves it from
     * the previous settings object to the new one and resets its counters.
     */
    private final NtripListener myNtripListener;
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth; configure fetches it again
     * before registering the state receiver.
     */
    private BluetoothAdapter adapter;
    /**
     * Set only after beginConnect succeeds and cleared on LinkDown or Disconnected;
     * ConnectionStateListener builds the disconnected Device from it before clearing it.
     */
    private BluetoothDevice connectedBluetoothDevice;
    private IDriverManager driverManager;
    /**
     * Device waiting for Bluetooth to be switched on: stop() sets it when the adapter is off, and
     * connectToDevice clears it once bluetoothStateReceiver sees STATE_ON.
     */
    private Device pendingDevice;

    /**
     * Stays null until configure creates it, and also stays null when no loaded driver matches;
     * connectBluetoothDevice checks for null, but several helpers dereference it directly.
     */
    private ISensor sensor;
    /**
     * Once true it is never reset, so stop() asks the user to enable Bluetooth at most once per
     * manager instance.
     */
    private boolean enableBluetoothRequested;
    /**
     * Gates reapplying corrections in the position listener. -1 means none is due:
     * applyCorrectionConfiguration sets it first. 0 comes from startPositioningPipeline and
     * invalidateCorrectionConfiguration. A nanoTime value comes from a TCP LinkDown. Any value
     * other than -1 is compared against 30 seconds of elapsed time.
     */
    private long correctionConfigurationLastAppliedNanos;

    /**
     * Previous observation's metadata; null means none since the pipeline started or since the
     * last disconnect, which the RadioLinkDown transition check treats like a lost link.
     */
    private PositionMetaDataBuilder lastPosition;
    /**
     * Replaced by each startPositioningPipeline call and removed from the positioning interface on
     * disconnect.
     */
    private IPositionListener positionListener;

    /**
     * Set by startTiltMonitoring from whether the sensor exposes an inertial navigation interface;
     * while true, positions are built without lastTilt.
     */
    private boolean hasIMUSensor = false;
    /**
     * These three listeners are kept so the next connection can remove them from the sensor
     * interfaces before adding fresh ones, instead of stacking duplicates.
     */
    private ITiltValuesListener tiltValuesListener;
    private ElectronicBubbleListener electronicBubbleStateListener;
    private ICurrentPowerSourceChangedListener powerSourceChangedListener;

    /**
     * Registered in configure for ACTION_STATE_CHANGED. Only the STATE_ON transition with a
     * pending device acts; every other state, including the ERROR default for a missing extra, is
     * ignored.
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON && pendingDevice != null) {
                AppLog.logInfo("  Bluetooth onReceive pending device: " + pendingDevice);
                connectToDevice(pendingDevice);
            }
        }
    };
    /**
     * Set at the end of a successful configure; guards against loading libraries, registering the
     * receiver and creating the driver manager more than once.
     */
    private boolean initialised;
    /**
     * Allows one automatic connection attempt. connectBluetoothDevice raises it from 0 to 1 and
     * proceeds, then refuses while it is 1. A manual connect or any disconnect sets it back to 0.
     */
    private int autoConnectAttemptCount;

    /**
     * The constructor only prepares state; native libraries, the driver manager and the sensor are
     * created later by configure.
     */
    public TPSDKManager(Context context) {
        initialised = false;
        adapter = BluetoothAdapter.getDefaultAdapter();

        autoConnectAttemptCount = 0;

        connectionStateChangedListener = new ConnectionStateListener();
        enableBluetoothRequested = false;

        myNtripListener = new NtripListener();

        applicationContext =
                context.getApplicationContext();

        TpsdkDatabase.initialize();
    }

    /**
     * getResult rethrows a failure from the driver; the failure is only logged, so the connection
     * and positioning carry on without tilt values.
     */
    private static void handleTiltStartResult(AsyncResult<Void> result) {
        try {
            result.getResult();
        } catch (Exception ex) {
            AppLog.logFatalWithException("Error starting tilt streaming", ex);
        }
    }

    /**
     * Success is decided by isLicensed, not by the download's return value. The first download is
     * attempted, then the default license is checked. If that fails, a product license is added
     * for this device's serial, downloaded and checked again. It returns true only when one of the
     * two checks passes; OnlineLicensingException goes to licenseApp.
     */
    private boolean obtainLicense(ILicensing licensing) throws OnlineLicensingException {

        SerialInfo serialInfo = licensing.getSerialNumber();
        AppLog.logInfo("Attempting to download existing license...");

        if (licensing.downloadLicense()) {
            AppLog.logInfo("Download license successful");
        }

        // Checked even when downloadLicense returned false, so a default license already held
        // locally still counts as licensed without registering a new one.
        if (isLicensed()) {
            return true;
        }

        AppLog.logInfo(
                "Failed to download existing license. Attempting to create new license: " +
                        serialInfo.getSerial());
        // Registers a new product license against the serial read at the start; a failure here
        // ends with false without a second download.
        if (licensing.addProductLicense("licensing-user@example.com", "LICENSE_PASSWORD_PLACEHOLDER",
                "TPSDK - Welvavex Unity v1.0 : Full", serialInfo.getSerial())) {
            AppLog.logInfo("Add license successful.");

            if (licensing.downloadLicense()) {
                AppLog.logInfo("License download successful.");
                if (isLicensed()) {
                    AppLog.logInfo(" -- Licensed!");
                    return true;
                } else {
                    AppLog.logInfo(" -- Not Licensed!");
                }
            } else {
                AppLog.logError("License download failed.");
            }
        } else {
            AppLog.logInfo("Add license failed.");
        }

        return false;
    }

    /**
     * System.loadLibrary throws UnsatisfiedLinkError, an Error not caught by configure, if any
     * library is missing; the flag then stays false and the next call starts again from the first
     * library.
     */
    private static void loadNativeLibraries() {
        if (!librariesLoaded) {
            System.loadLibrary("c++_shared");
            System.loadLibrary("GeodeticX");
            System.loadLibrary("TDDTransformationLibJNI");
            System.loadLibrary("CsdManagement");

            System.loadLibrary("Welvavex.Ssi.Interfaces.Common");
            System.loadLibrary("Welvavex.Ssi.Interfaces.GNSS");

            System.loadLibrary("Welvavex.Ssi.Driver.DriverCommon.Common");
            System.loadLibrary("Welvavex.Ssi.Driver.DriverCommon.GNSS");

            System.loadLibrary("DRV_WelvavexCommon");

            System.loadLibrary("DRV_TrimCom");

            System.loadLibrary("Welvavex.Ssi.Driver.CarpoBased.Common");
            System.loadLibrary("Welvavex.Ssi.Driver.CarpoBased.GNSS");
            System.loadLibrary("Welvavex.Ssi.Driver.CarpoBased.Driver.RSeries");

            System.loadLibrary("Welvavex.Ssi.DriverManagement");

            System.loadLibrary("Welvavex.Ssi.Wrapped.Common");
            System.loadLibrary("Welvavex.Ssi.Wrapped.GNSS");

            // Reached only when every load above returned, so a partial load is never marked
            // complete.
            librariesLoaded = true;
        }
    }

    /**
     * Runs only with debug logging enabled and only logs: each update prints one line per
     * satellite, with a running index that restarts at 0 for every update.
     */
    private void startSatelliteStreaming() {
        ISsiSatellites satellitesInterface = (ISsiSatellites) sensor.getInterface(SsiInterfaces.typeOf(
                ISsiSatellites.class));

        satellitesInterface.addSatelliteUpdateListener(new ISatelliteUpdateListener() {
            @Override
            public void onSatelliteUpdate(SatelliteUpdateEvent event) {
                int n = 0;
                for (ISatellite s : event.getSatelliteUpdateContainer().getSatellites()) {
                    // The format uses explicit argument indexes, so output order differs from
                    // argument order: %1$d is the counter and %7$b the used flag printed right
                    // after it; for example "Satellite 0 true: GPS, ..." followed by the number
                    // and enabled flag.
                    AppLog.logInfo(String.format(
                            "Satellite %1$d %7$b: %2$s, %3$f, %4$f, %5$f, %6$f, %8$d, %9$b",
                            n++, s.getSatelliteType().name(),
                            s.getSNR1(), s.getSNR2(), s.getSNR2C(), s.getSNR5(), s.getUsed(),
                            s.getNumber(), s.getEnabled()));
                }
            }
        });

        satellitesInterface.beginStartSatelliteStreaming(new AsyncCallback<Void>() {
            @Override
            public void onResult(AsyncResult<Void> result) {
                AppLog.logInfo("Satellite Streaming Started");
                // getResult rethrows a start failure inside this callback, so the second message
                // is logged only when streaming actually started.
                result.getResult();
                AppLog.logInfo("Satellite Streaming Started Successfully");
            }
        });
    }

    /**
     * Posts a sticky BatteryEvent so subscribers registering later still receive the latest power
     * state; ConnectionStateListener removes it on disconnect.
     */
    private void publishPowerState(IPowerSource powerSource) {
        AppLog.logInfo("Publishing power state update");

        BatteryEvent batteryEvent;
        if (powerSource instanceof IBattery) {
            AppLog.logInfo("-- Battery power source");

            IBattery battery = (IBattery) powerSource;
            BatteryEvent.State batteryState;
            // Charging becomes Charging, NotCharging becomes Discharging, and any other state,
            // including unknown values, becomes Unknown.
            switch (battery.getBatteryChargingState()) {
                case Charging:
                    batteryState = BatteryEvent.State.Charging;
                    break;
                case NotCharging:
                    batteryState = BatteryEvent.State.Discharging;
                    break;
                default:
                    batteryState = BatteryEvent.State.Unknown;
                    break;
            }
            batteryEvent = new BatteryEvent(battery.getLevel(),
                    batteryState);
        } else {
            AppLog.logInfo("-- external power source (charging)");
            //external power source:
            batteryEvent = new BatteryEvent(-1, BatteryEvent.State.Charging);
        }
        EventBus.getDefault().postSticky(batteryEvent);
    }

    /**
     * startPositioningPipeline creates positionListener before calling this, so the removal only
     * guards against the same listener being registered twice.
     */
    private void startPositioning(AsyncCallback<Void> callback) {
        AppLog.logInfo("Starting positioning");
        ISsiPositioning positioningInterface = (ISsiPositioning) sensor.getInterface(SsiInterfaces.typeOf(
                ISsiPositioning.class));

        if (positionListener != null) {
            positioningInterface.removePositionListener(positionListener);
        }
        positioningInterface.addPositionListener(positionListener);

        // Initialize PositioningSettings
        PositioningSettings posSettings = new PositioningSettings();
        // Motion state is added with the driver's default values; only the position rate is set
        // explicitly.
        posSettings.add((IPositioningParameterMotionState) positioningInterface
                .createPositioningParameter(PositioningParameterType.MotionState));
        IPositioningParameterRate ratePosParameter =
                (IPositioningParameterRate) positioningInterface
                        .createPositioningParameter(
                                PositioningParameterType.PositionRate);
        // At 1 Hz the position listener runs about once a second, which sets how soon after its
        // 30-second window a correction configuration is reapplied.
        ratePosParameter.setRate(PositionRate.OneHz);
        posSettings.add(ratePosParameter);

        positioningInterface.beginStartPositioning(posSettings, callback);
    }

    /**
     * A null or NaN height becomes 0.0. If the receiver lists an external antenna type, the
     * external antenna is configured; otherwise the internal one is measured from its phase
     * centre. If getAntenna returns null for the chosen type, nothing is set.
     */
    private void configureAntennaHeight(Double overriddenAntennaHeight) {
        ISsiAntenna antennaInterface = (ISsiAntenna) sensor.getInterface(SsiInterfaces.typeOf(
                ISsiAntenna.class));
        Collection<AntennaType> antennas = antennaInterface.listSupportedAntennaTypes();

        if (overriddenAntennaHeight == null || overriddenAntennaHeight.isNaN()) {
            overriddenAntennaHeight = 0.0;
        }

        if (!antennas.contains(AntennaType.External)) {
            IAntennaInternal internalAntenna =
                    (IAntennaInternal) antennaInterface.getAntenna(
                            AntennaType.Internal);
            if (internalAntenna != null) {
                AppLog.logInfo(
                        "Configuring internal antenna measurement from antenna phase center, pole height " +
                                "(metres) " + overriddenAntennaHeight);
                AntennaHeightConfiguration antennaHeightConfiguration =
                        new AntennaHeightConfiguration(overriddenAntennaHeight,
                                MeasurementMethod.AntennaPhaseCenter);
                internalAntenna.setAntennaHeightConfiguration(antennaHeightConfiguration);
            }
        } else {
            IAntennaExternal antennaExternal =
                    (IAntennaExternal) antennaInterface.getAntenna(
                            AntennaType.External);
            if (antennaExternal != null) {
                AppLog.logInfo(
                        "Configuring external antenna measurement from bottom plate, pole height " +
                                "(metres) " + overriddenAntennaHeight);

                antennaExternal.setID(1234);

                AntennaHeightConfiguration antennaHeightConfiguration =
                        new AntennaHeightConfiguration(overriddenAntennaHeight,
                                MeasurementMethod.MeasurementMethod0);

                antennaExternal.setAntennaHeightConfiguration(antennaHeightConfiguration);
            }
        }

    }

    /**
     * Builds NTRIP survey settings: a controller-internet link with a new TCP communicator, and an
     * NTRIP source with credentials, host, port, mount point and data format from the config. Each
     * call creates a separate communicator with its own state listeners.
     */
    private SurveySettings applyNtripConfiguration(final ISsiRTKSurvey rtkInterface,
                                                   PositioningConfig positioningConfig,
                                                   Coordinates positionCoordinates) {
        SurveySettings surveySettings;
        AppLog.logInfo("Applying RTK configuration");
        final NtripServer correctionServer = positioningConfig.getNtripServer();

        ILinkParameterControllerInternetSettings controllerInternetSettings =
                (ILinkParameterControllerInternetSettings) rtkInterface.createLinkParameter(
                        LinkParameterType.ControllerInternet);
        TCPCommunicator tcpCommunicator = createTcpCommunicator(applicationContext);

        controllerInternetSettings.setCommunicator(tcpCommunicator);

        AppLog.logInfo( "-- NTRIP without VRS position");
        ICorrectionDataSourceNTRIPSettings ntripSettings =
                (ICorrectionDataSourceNTRIPSettings) rtkInterface.createCorrectionDataSource(
                        CorrectionDataSourceType.NTRIP);
        AppLog.logInfo("-- NTRIP user: " + correctionServer.getUserName());
        ntripSettings.setUser(correctionServer.getUserName());
        ntripSettings.setPassword(correctionServer.getPassword());

        //for NTRIP, we set the server address as just the host (strip protocol from url)
        String serverAddress = correctionServer.getUrl().replaceAll("https?://", "");
        AppLog.logInfo("-- NTRIP address: " + serverAddress);
        ntripSettings.setServerAddress(serverAddress);

        AppLog.logInfo("-- NTRIP port: " + correctionServer.getPort());
        ntripSettings.setServerPort(correctionServer.getPort());

        //mount point (aka 'source'):
        String rawSource = positioningConfig.getNtripSource().getSource();
        // The source must have at least four ';'-separated fields, or indexing throws
        // ArrayIndexOutOfBoundsException. Example: "a;MP1;b;CMR+" gives mount point "MP1" and
        // format "CMR+", which toCorrectionDataFormat maps to CMRXVRS.
        String[] sourceDetails = rawSource.split(";");
        String mountPointName = sourceDetails[1];
        String protocol = sourceDetails[3];
        AppLog.logInfo("-- NTRIP mount point / source: " + mountPointName + " protocol: " +
                protocol);
        AppLog.logInfo("--   (Raw source: " + rawSource + ")");

        ntripSettings.setMountPoint(mountPointName);
        ntripSettings.setDataFormat(toCorrectionDataFormat(protocol));

        //register for connection status of NTRIP:
        myNtripListener.attachSettings(ntripSettings);

        //We pass receiver and ntrip controller settings to rtk:
        surveySettings = new SurveySettings(controllerInternetSettings, ntripSettings);

        return surveySettings;
    }

    /**
     * A mask is always applied: it holds a TrackSBAS parameter set to the flag when the receiver
     * supports it, and is empty otherwise.
     */
    private void configureSbas(boolean enabledInConfigFile) {
        AppLog.logInfo("Configuring SBAS: " + enabledInConfigFile);
        ISsiSatellites satellitesInterface = (ISsiSatellites) sensor.getInterface(SsiInterfaces.typeOf(
                ISsiSatellites.class));

        Collection<SatelliteMaskParameterType> supportedSatelliteMaskParameters =
                satellitesInterface.listSupportedSatelliteMaskParameterTypes();
        List<ISatelliteMaskParameter> activeSatelliteMaskParameters = new ArrayList<>();

        if (supportedSatelliteMaskParameters.contains(
                SatelliteMaskParameterType.TrackSBAS)) {
            ISatelliteMaskParameterTrackSBAS sbasTracking =
                    (ISatelliteMaskParameterTrackSBAS) satellitesInterface.createSatelliteMaskParameter(
                            SatelliteMaskParameterType.TrackSBAS);
            sbasTracking.setTrackSBAS(enabledInConfigFile);
            activeSatelliteMaskParameters.add(sbasTracking);
        }
        satellitesInterface.setSatelliteMask(
                new SatelliteMask(activeSatelliteMaskParameters));
    }

    /**
     * sensor must be non-null; otherwise only an error is logged and callback is never called. A
     * refused automatic attempt also returns without calling callback. Otherwise the callback gets
     * either an immediate success, the outcome of disconnecting and reconnecting, or
     * beginConnect's own result.
     */
    private void connectBluetoothDevice(
            final boolean automatic,
            final BluetoothDevice bluetoothDevice,
            final AsyncCallback<Void> callback) {
        if (sensor != null) {
            if (!automatic) {
                autoConnectAttemptCount = 0;
            } else {
                // Example: connectToDevice calls with automatic true and count 0, so the count
                // becomes 1 and the attempt proceeds; a second automatic call before any manual
                // connect or disconnect sees 1 and stops here.
                if (autoConnectAttemptCount < 1) {
                    autoConnectAttemptCount++;
                } else {
                    AppLog.logInfo(
                            "Not attempting to auto-connect to external receiver as auto attempt count " +
                                    "reached max: " + autoConnectAttemptCount +
                                    " name " + bluetoothDevice.getName() +
                                    " address: " +
                                    bluetoothDevice.getAddress());
                    return;
                }
            }
            PositioningConfigUtils positioningConfigUtils =
                    PositioningConfigUtils.getInstance();

            positioningConfigUtils.checkGeoidGridFile();
            AppLog.logInfo("beginConnect: " + bluetoothDevice.getAddress() + " name: " +
                    bluetoothDevice.getName());

            // A new Bluetooth communicator is built for every attempt and carried as the sole
            // connection parameter; isConnectedToAddress later reads the device address back from
            // it.
            BluetoothCommunicator bluetoothCommunicator = new BluetoothCommunicator(
                    bluetoothDevice, applicationContext);

            List<IConnectionParameter> connectionParameters = new ArrayList<>();
            IConnectionParameterExternalSettings btSettings =
                    (IConnectionParameterExternalSettings) sensor.createConnectionParameter(
                            ConnectionParameterType.BluetoothSettings);
            btSettings.setCommunicator(bluetoothCommunicator);
            connectionParameters.add(btSettings);

            // The sensor can still be connected here because connect() proceeds even when its own
            // disconnect failed.
            if (sensor.getConnectionState() == ConnectionState.Connected) {
                if (isConnectedTo(bluetoothDevice)) {
                    if (callback != null) {
                        callback.onResult(new AsyncResult<Void>());
                    }
                } else {
                    // disconnect from previously connected device before connecting to new device:
                    disconnect(new AsyncCallback<Void>() {
                        @Override
                        public void onResult(AsyncResult<Void> result) {
                            try {
                                result.getResult();
                                AppLog.logInfo(
                                        "  Recursively calling beginConnect after successful" +
                                                " disconnection of previous device.");
                                // Calls the public connect rather than this method, so the
                                // same-device and already-connected checks run again after the
                                // disconnect.
                                connect(automatic, bluetoothDevice, callback);
                            } catch (Exception ex) {
                                AppLog.logInfo(
                                        "  Failed to disconnect previous device, not much we " +
                                                "can do. return error");
                                if (callback != null) {
                                    // The failure is delivered as a result whose getResult throws,
                                    // matching how every other callback in this code reads
                                    // results.
                                    callback.onResult(new AsyncResult<Void>() {
                                        @Override
                                        public Void getResult() {
                                            throw new RuntimeException(
                                                    "Failed to disconnect previous device, so" +
                                                            " unable to connect new device. " +
                                                            "New device: " +
                                                            bluetoothDevice.getAddress());
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            } else {
                final Device newDevice =
                        new Device(bluetoothDevice.getAddress(), bluetoothDevice.getName(), null);
                sensor.beginConnect(new ConnectionSettings(ConnectionType.Bluetooth,
                        connectionParameters), new AsyncCallback<Void>() {
                    @Override
                    public void onResult(AsyncResult<Void> result) {
                        try {
                            result.getResult();
                            AppLog.logInfo("beginConnect successful " +
                                    bluetoothDevice.getAddress() + " name: " +
                                    bluetoothDevice.getName() + " bond state: " +
                                    bluetoothDevice.getBondState());
                            // Recorded before the setup calls below, so isConnectedTo and the
                            // DISCONNECTED event can already refer to this device.
                            connectedBluetoothDevice = bluetoothDevice;

                            newDevice.setLastConnected(new Date());
                            newDevice.save();

                            // only when detailed logging is enabled
                            if (AppLog.isLoggable(Log.DEBUG)) {
                                startSatelliteStreaming();
                            }

                            PositioningConfig positioningConfig =
                                    PositioningConfigUtils.getInstance().getPositioningConfig();
                            if (positioningConfig != null) {
                                AppLog.logError(
                                        "Saving device for selected configuration: " +
                                                positioningConfig.getId());
                                // Links the device address to the current configuration's id;
                                // findLatestConfiguredDevice looks these records up by that id
                                // when stop() reconnects.
                                new PositioningConfigDevice(newDevice.getAddress(),
                                        positioningConfig.getId().longValue()).save();
                            } else {
                                AppLog.logError(
                                        "Failed to find positioning config after connecting to device.");
                            }

                            // Order matters: querySensorProperties sets currentModel
                            // asynchronously, and startTiltMonitoring sets hasIMUSensor only after
                            // the position listener is registered, so early observations may still
                            // see the previous model and IMU values.
                            querySensorProperties();
                            subscribePowerSource();
                            startPositioningPipeline();
                            startTiltMonitoring();

                            // Sticky, so screens that subscribe later still see the current
                            // connection state; the event carries the attempt count used above.
                            EventBus.getDefault().postSticky(new DeviceConnectionEvent(newDevice,
                                    Status.CONNECTED, automatic, autoConnectAttemptCount));
                        } catch (RuntimeException ex) {
                            AppLog.logInfoWithException("beginConnect fail: " +
                                    bluetoothDevice.getAddress() + " name: " +
                                    bluetoothDevice.getName() +
                                    ex.getMessage(), ex);
                            EventBus.getDefault().postSticky(new DeviceConnectionEvent(newDevice,
                                    Status.CONNECTION_FAILED, automatic, autoConnectAttemptCount));
                        }
                        // Runs on both paths with the unmodified result, so the caller detects
                        // failure by calling getResult.
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        } else {
            AppLog.logError("Cannot connect to external receiver, sensor failed to initialise.");
        }
    }

    /**
     * Starts a survey with the prepared settings. A failure is logged and shown to the user
     * through AlertActivity, with the exception message inserted into the localized text; nothing
     * is retried.
     */
    private void startSurvey(final ISsiRTKSurvey rtkInterface, final SurveySettings surveySettings) {
        AppLog.logInfo(".  Applying correction configuration and starting survey...");
        AppLog.logInfo(".    Current survey state: " + rtkInterface.getSurveyState());

        // Logged only for diagnosis; the previous settings do not affect the new survey.
        if (rtkInterface.getSurveySettings() != null) {
            AppLog.logInfo(".    Previous settings: " +
                    rtkInterface.getSurveySettings().getCorrectionDataSource().getType());
        }

        rtkInterface.beginStartSurvey(surveySettings, new AsyncCallback<Void>() {
            @Override
            public void onResult(AsyncResult<Void> result) {
                try {
                    AppLog.logInfo("Starting survey returned...");
                    result.getResult();
                    AppLog.logInfo("Starting survey successful.");
                } catch (Exception ex) {
                    AppLog.logFatalWithException(
                            "Error starting survey: " + ex.getMessage(),
                            ex);
                    Intent alertIntent = new Intent(applicationContext, AlertActivity.class);
                    alertIntent.putExtra("EXTRA_TITLE",
                            applicationContext.getString(StringRes.titleResId));
                    alertIntent.putExtra("EXTRA_MESSAGE",
                            applicationContext.getString(StringRes.messageResId,
                                    ex.getMessage()));
                    alertIntent.putExtra("EXTRA_OK_TEXT",
                            applicationContext.getString(android.R.string.ok));
                    // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                    // non-activity context such as the application context.
                    alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    applicationContext.startActivity(alertIntent);
                }
            }
        });
    }

    /**
     * Sets up listeners that send the tilt values into the positioning pipeline if the connected
     * receiver supports an electronic bubble.
     */
    private void startTiltMonitoring() {
        // getInterface returns null for interfaces the receiver lacks, so the presence of inertial
        // navigation alone decides whether tilt is left out of positions.
        this.hasIMUSensor = (sensor.getInterface(
                SsiInterfaces.typeOf(ISsiInertialNavigation.class)) != null);
        AppLog.logInfo("Receiver has IMU sensor: " + hasIMUSensor);

        final ISsiElectronicBubble eBubble =
                (ISsiElectronicBubble) sensor.getInterface(SsiInterfaces.typeOf(ISsiElectronicBubble.class));
        if (eBubble != null) {
            AppLog.logInfo("Receiver supports eBubble, enabling tilt sensor...");
            // Listeners from a previous connection are removed before new ones are added, so
            // reconnecting does not duplicate tilt events or warnings.
            if (tiltValuesListener != null) {
                eBubble.removeTiltValuesListener(tiltValuesListener);
            }
            if (electronicBubbleStateListener != null) {
                eBubble.removeElectronicBubbleStateListener(electronicBubbleStateListener);
            }

            tiltValuesListener = event -> TPSDKManager.this.onTiltValues(event);
            eBubble.addTiltValuesListener(tiltValuesListener);

            // The current bubble state is checked once before registration, so a receiver that
            // already needs calibration warns even if it never sends a state change.
            final ElectronicBubbleListener electronicBubbleStateListener =
                    new ElectronicBubbleListener();
            electronicBubbleStateListener.showCalibrationWarning(eBubble.getElectronicBubbleState());
            this.electronicBubbleStateListener = electronicBubbleStateListener;
            eBubble.addElectronicBubbleStateListener(electronicBubbleStateListener);

            // Tilt streams at 5 Hz against 1 Hz positions, so each position takes whichever of
            // about five tilt samples arrived last.
            eBubble.beginStartStreamingTiltValues(PositionRate.FiveHz,
                    result -> handleTiltStartResult(result));
        } else {
            AppLog.logInfo("Receiver does not support eBubble.");
        }
    }

    /**
     * pendingDevice is cleared first so the Bluetooth receiver cannot start a second connection to
     * the same device. The call counts as automatic, with no callback, so it is subject to the
     * one-attempt limit.
     */
    private void connectToDevice(final Device positioningConfigDevice) {
        AppLog.logInfo("  Connecting to last device: " + positioningConfigDevice);
        pendingDevice = null;
        BluetoothDevice device = adapter.getRemoteDevice(
                positioningConfigDevice.getAddress());
        connect(true, device, null);
    }

    /**
     * The connection state listener is attached once, when the sensor is created; it is not added
     * again on reconnect.
     */
    private ISensor createDefaultSensor() {
        ISensor result = createSensor(null);
        if (result != null) {
            result.addConnectionStateChangedListener(connectionStateChangedListener);
        }
        return result;
    }

    /**
     * A null id matches the first loaded driver. Otherwise ids are compared by their string forms.
     * When nothing matches, a fatal message is logged and null is returned.
     */
    private ISensor createSensor(UUID sensorDriverId) {
        AppLog.logInfo("createSensor: " + sensorDriverId);
        AppLog.logInfo("-- Loaded drivers: " + driverManager.getLoadedDrivers().size());
        IDriver driver = null;

        for (IDriver driverItem : driverManager.getLoadedDrivers()) {
            if (sensorDriverId == null ||
                    driverItem.getInformation().getUniqueId().toString().equals(
                            sensorDriverId.toString())) {
                driver = driverItem;
                break;
            }
        }

        if (driver != null) {
            return driver.createSensor();
        } else {
            AppLog.logFatal("Failed to find loaded driver: " + sensorDriverId);
        }

        return null;
    }

    /**
     * Connected records a start time and zero bytes. LinkDown posts a -1 byte count as a down
     * marker and stores the current time as the last-applied timestamp, so the pipeline reapplies
     * corrections about 30 seconds later. The listener then removes itself, so this communicator's
     * later state changes are ignored.
     */
    private TCPCommunicator createTcpCommunicator(Context context) {
        final TCPCommunicator communicator = new DelegatingTCPCommunicator(context);
        communicator.addConnectionStateChangedListener(
                new IConnectionStateChangedListener() {
                    @Override
                    public void connectionStateChanged(
                            ConnectionStateChangedEvent state) {
                        switch (state.getConnectionState()) {
                            case Connected:
                                myNtripListener.startNanos = System.nanoTime();
                                myNtripListener.receivedBytes = 0L;
                                myNtripListener.postNtripStatus();
                                break;
                            case LinkDown:
                                AppLog.logError("TCP connection to correction source down, " +
                                        "setting flag to re-apply correction configuration.");
                                myNtripListener.startNanos = 0L;
                                myNtripListener.receivedBytes = -1L;
                                myNtripListener.postNtripStatus();
                                //one-shot, we do not care about future messages:
                                correctionConfigurationLastAppliedNanos = System.nanoTime();
                                communicator.removeConnectionStateChangedListener(this);
                                break;
                            default:
                                break;
                        }
                    }
                });
        communicator.setMessageReceivedListener(new IMessageReceivedListener() {
            @Override
            public void onMessageReceived(byte[] bytes,
                                          int numBytes) {
                // Only positive counts are added, and each one posts a fresh sticky NtripEvent
                // with the running total.
                if (numBytes > 0) {
                    myNtripListener.receivedBytes += numBytes;
                    myNtripListener.postNtripStatus();
                }
            }
        });

        return communicator;
    }

    /**
     * The target frame ID is the ordinal of ReferenceSystem.ITRF2008, so it depends on that enum's
     * declaration order; the epoch is the Reference epoch.
     */
    private IDatumTransformationTimeDependent createDatumTransformation(ISsiRTKSurvey rtkInterface) {
        // Get local datum transformation IDatumTransformationTimeDependent object.
        IDatumTransformationTimeDependent datumTransformationTimeDependent =
                rtkInterface.createDatumTransformation(false);

        datumTransformationTimeDependent.getTargetFrame()
                .setReferenceFrameID(ReferenceSystem.ITRF2008.ordinal());
        datumTransformationTimeDependent.getTargetFrame()
                .setReferenceFrameEpoch(ReferenceFrameEpoch.Reference);
        return datumTransformationTimeDependent;

    }

    /**
     * Returns the provider instance held by PositionProvider, cast to this class; the cast throws
     * ClassCastException if another provider type is installed.
     */
    public static synchronized TPSDKManager getInstance2() {
        return (TPSDKManager) PositionProvider.instance;
    }

    /**
     * Sends two independent requests whose callbacks can arrive in any order. Only the model is
     * kept, in currentModel, which the position pipeline copies into each position's metadata; the
     * firmware version is only logged.
     */
    private void querySensorProperties() {
        ISsiSensorProperties sensorPropertyInterface =
                (ISsiSensorProperties) sensor.getInterface(SsiInterfaces.typeOf(
                        ISsiSensorProperties.class));

        sensorPropertyInterface.beginGetProperty(ISensorModelProperty.class,
                new AsyncCallback<ISensorModelProperty>() {
                    @Override
                    public void onResult(AsyncResult<ISensorModelProperty> result) {
                        ISensorModelProperty modelFormattedProperty =
                                result.getResult();
                        if (modelFormattedProperty != null) {
                            AppLog.logInfo(
                                    "Sensor model: " + modelFormattedProperty.getValue());
                            currentModel = modelFormattedProperty.getValue();
                        } else {
                            AppLog.logInfo(
                                    "Sensor model: " + "unable to read model");
                        }
                    }
                });
        sensorPropertyInterface.beginGetProperty(ISensorFirmwareProperty.class,
                new AsyncCallback<ISensorFirmwareProperty>() {
                    @Override
                    public void onResult(AsyncResult<ISensorFirmwareProperty> result) {
                        ISensorFirmwareProperty firmwareVersionProperty =
                                result.getResult();
                        if (firmwareVersionProperty != null) {
                            AppLog.logInfo("Sensor firmware: " +
                                    firmwareVersionProperty.getValue());
                        } else {
                            AppLog.logInfo("Sensor firmware: " +
                                    "unable to read firmware version."
                            );
                        }
                    }
                });
    }

    /**
     * Checks run in order: the container must have a coordinate observation, that observation must
     * be non-null, and its coordinates must be non-null and not both exactly zero. Example:
     * latitude 0.0 and longitude 0.0 are rejected, while latitude 0.0 and longitude 12.5 pass.
     */
    private boolean isValidObservation(PositioningObservationEvent event) {
        GNSSObservationContainer container = event.getObservationContainer();

        if (!container.hasObservation(GNSSObservationType.Coordinate)) {
            AppLog.logDebug("GNSS observation does not have a GNSS Coordinate.");
            return false;
        }

        if (container.getObservation(GNSSObservationType.Coordinate) == null) {
            AppLog.logDebug("GNSS Coordinate Observation is null.");
            return false;
        }

        if (container.getObservation(GNSSObservationType.Coordinate).getCoordinates() ==
                null) {
            AppLog.logDebug("GNSS Coordinates is null.");
            return false;
        }

        Coordinates coordinates =
                container.getObservation(GNSSObservationType.Coordinate).getCoordinates();
        double longitude = coordinates.getLongitude();
        double latitude = coordinates.getLatitude();

        if (longitude == 0 && latitude == 0) {
            AppLog.logDebug("GNSS Coordinates have both a zero longitude and latitude.");
            return false;
        }

        return true;
    }

    /**
     * Fully qualified names are needed because the driver library's ConnectionType is imported
     * under the same simple name. A null config or connection type gives false.
     */
    public static boolean isTpsdkOrTmm(PositioningConfig config) {
        return config != null && config.getConnectionType() != null &&
                (config.getConnectionType().getCategory() == com.welvavex.common.model.location.ConnectionType.Category.TPSDK_RSeries ||
                        config.getConnectionType().getCategory() ==
                                com.welvavex.common.model.location.ConnectionType.Category.TMM);
    }

    /**
     * configure uses this check to decide whether the native libraries and driver are needed for a
     * configuration.
     */
    public static boolean isRSeries(PositioningConfig config) {
        return config != null && config.getConnectionType() != null &&
                config.getConnectionType().getCategory() == com.welvavex.common.model.location.ConnectionType.Category.TPSDK_RSeries;
    }

    /**
     * Startup failures are only logged; connection and tilt setup go on without position updates.
     */
    private static void handlePositioningResult(AsyncResult<Void> result) {
        try {
            result.getResult();
            AppLog.logInfo("Starting positioning successful.");
        } catch (Exception ex) {
            AppLog.logFatalWithException(
                    "Error starting positioning: " + ex.getMessage(), ex);
        }
    }

    /**
     * Handler for tilt values received from receiver.
     */
    private void onTiltValues(TiltValuesUpdateEvent event) {
        try {
            TiltValues tiltValues = event.getTiltValues();
            //Convert radians into degrees:
            lastTilt = new TiltEvent(Math.toDegrees(tiltValues.getX()),
                    Math.toDegrees(tiltValues.getY()));

            EventBus.getDefault().post(lastTilt);
        } catch (Exception ex) {
            AppLog.logFatalWithException("Error processing TiltValuesUpdatedEvent", ex);
        }
    }

    /**
     * Does nothing while sensor is null, so listeners cannot be removed before configure creates
     * the sensor.
     */
    public void removeConnectionStateListener(IConnectionStateChangedListener set) {
        if (sensor != null) {
            sensor.removeConnectionStateChangedListener(set);
        }
    }

    /**
     * Only acts while connected and a configuration exists. Setting 0 replaces any -1, so the
     * elapsed-time test in the position listener runs against zero and the configuration is
     * reapplied on a coming observation.
     */
    public void invalidateCorrectionConfiguration() {
        if (isConnected()) {
            PositioningConfig positioningConfig = PositioningConfigUtils.getInstance().getPositioningConfig();
            if (positioningConfig != null) {
               correctionConfigurationLastAppliedNanos = 0L;
            }
        }
    }

    /**
     * Does nothing while sensor is null, so listeners cannot be added before configure creates the
     * sensor.
     */
    public void addConnectionStateListener(IConnectionStateChangedListener set) {
        if (sensor != null) {
            sensor.addConnectionStateChangedListener(set);
        }
    }

    /**
     * Load the correction configuration based on the position configuration's primary type.
     */
    protected void applyCorrectionConfiguration(PositioningConfig positioningConfig,
                                    final BasePositionMetaData positionMetaData) {
        // Set before anything else, so reapplying stays disabled even when no settings are built
        // or a later step throws. Example: a primary type matched by no case leaves surveySettings
        // null, no survey starts, and -1 remains until a LinkDown,
        // invalidateCorrectionConfiguration or a new pipeline resets it.
        correctionConfigurationLastAppliedNanos = -1L;

        SurveySettings surveySettings = null;

        final ISsiRTKSurvey rtkInterface =
                (ISsiRTKSurvey) sensor.getInterface(SsiInterfaces.typeOf(ISsiRTKSurvey.class));

        if (positioningConfig != null) {
            // RTX, RTX satellite and NTRIP receive the latest position converted to coordinates;
            // Direct IP does not.
            switch (positioningConfig.getPrimaryTypeEnum()) {
                case RTX:
                    surveySettings = createRtxIpSettings(rtkInterface,
                            positioningConfig,
                            PositionMetaDataBuilder.toCoordinates(positionMetaData));
                    break;
                case RTXSatellite:
                    surveySettings = createRtxSatelliteSettings(rtkInterface,
                            positioningConfig,
                            PositionMetaDataBuilder.toCoordinates(positionMetaData));
                    break;
                case Direct:
                    surveySettings = createDirectIpSettings(rtkInterface,
                            positioningConfig);
                    break;
                case NTRIP:
                    surveySettings = applyNtripConfiguration(rtkInterface,
                            positioningConfig,
                            PositionMetaDataBuilder.toCoordinates(positionMetaData));
                    break;
                default:
                    break;
            }
        }

        if (surveySettings != null) {
            // A running survey is ended first, and the new survey starts in the end callback. If
            // ending fails, the old survey keeps running and no new one starts.
            if (rtkInterface.getSurveyState() == SurveyState.Running) {
                AppLog.logInfo("Survey currently in progress, ending survey to apply new " +
                        "configuration...");

                final SurveySettings finalSurveySettings = surveySettings;
                rtkInterface.beginEndSurvey(new AsyncCallback<Void>() {
                    @Override
                    public void onResult(AsyncResult<Void> result) {

                        try {
                            result.getResult();
                            AppLog.logInfo("Ending survey successful...");
                            startSurvey(rtkInterface, finalSurveySettings);
                        } catch (Exception ex) {
                            AppLog.logFatalWithException(
                                    "Failed to end survey to apply new " + "survey: "
                                            + ex.getMessage(), ex);
                        }
                    }
                });
            } else {
                startSurvey(rtkInterface, surveySettings);
            }
        }
    }

    /**
     * Direct IP reuses the NtripServer host and port but sends no credentials or mount point, and
     * passes an empty RTK feature list.
     */
    protected SurveySettings createDirectIpSettings(ISsiRTKSurvey rtkInterface,
                                                    PositioningConfig positioningConfig) {
        AppLog.logInfo("Applying Direct IP configuration");
        final NtripServer correctionServer = positioningConfig.getNtripServer();

        ILinkParameterControllerInternetSettings controllerInternetSettings =
                (ILinkParameterControllerInternetSettings) rtkInterface.createLinkParameter(
                        LinkParameterType.ControllerInternet);
        TCPCommunicator tcpCommunicator = createTcpCommunicator(applicationContext);

        controllerInternetSettings.setCommunicator(tcpCommunicator);

        ICorrectionDataSourceTCPSettings directIpSettings =
                (ICorrectionDataSourceDirectIPSettings) rtkInterface.createCorrectionDataSource(
                        CorrectionDataSourceType.DirectIP);

        String serverAddress = correctionServer.getUrl().replace("http://", "");
        AppLog.logInfo("-- NTRIP address: " + serverAddress);
        directIpSettings.setServerAddress(serverAddress);

        AppLog.logInfo("-- NTRIP port: " + correctionServer.getPort());
        directIpSettings.setServerPort(correctionServer.getPort());

        List<IRTKFeature> features = Collections.emptyList();

        //We pass receiver and ntrip controller settings to rtk:
        return new SurveySettings(controllerInternetSettings, directIpSettings, features);
    }

    /**
     * RTX via IP takes nothing from the configuration except through the link; it adds the
     * ITRF2008 datum transformation and passes null as the last SurveySettings argument.
     */
    protected SurveySettings createRtxIpSettings(ISsiRTKSurvey rtkInterface,
                                                 PositioningConfig positioningConfig,
                                                 Coordinates positionCoordinates) {
        AppLog.logInfo("Applying RTX IP configuration");

        ILinkParameterControllerInternetSettings controllerInternetSettings =
                (ILinkParameterControllerInternetSettings) rtkInterface.createLinkParameter(
                        LinkParameterType.ControllerInternet);

        controllerInternetSettings.setCommunicator(createTcpCommunicator(applicationContext));

        ICorrectionDataSourceRTXSettings correctionDataSourceRtxSettings =
                (ICorrectionDataSourceRTXSettings) rtkInterface.createCorrectionDataSource(
                        CorrectionDataSourceType.RTXViaIP);

        List<IRTKFeature> features = Collections.emptyList();

        //We pass receiver and ntrip controller settings to rtk:
        return new SurveySettings(controllerInternetSettings, correctionDataSourceRtxSettings,
                features, createDatumTransformation(rtkInterface), null);
    }

    /**
     * RTX via satellite uses the RTXSatellite link parameter, so no TCP communicator or NTRIP
     * status tracking is involved.
     */
    protected SurveySettings createRtxSatelliteSettings(ISsiRTKSurvey rtkInterface,
                                                        PositioningConfig positioningConfig,
                                                        Coordinates positionCoordinates) {
        AppLog.logInfo("Applying RTX Satellite configuration");

        ILinkParameter linkParameter =
                rtkInterface.createLinkParameter(LinkParameterType.RTXSatellite);

        ICorrectionDataSourceRTXSettings correctionDataSourceRtxSettings =
                (ICorrectionDataSourceRTXSettings) rtkInterface.createCorrectionDataSource(
                        CorrectionDataSourceType.RTXViaSatellite);

        List<IRTKFeature> features = Collections.emptyList();

        //We pass receiver and ntrip controller settings to rtk:
        return new SurveySettings(linkParameter, correctionDataSourceRtxSettings,
                features, createDatumTransformation(rtkInterface), null);
    }

    /**
     * Entry point for connecting. For the device already connected, it returns without calling
     * callback. For another connected device, it disconnects and then connects whatever the
     * disconnect result. Otherwise it connects directly. isConnectedTo reads the device's address,
     * so bluetoothDevice must be non-null.
     */
    public void connect(
            final boolean automatic,
            final BluetoothDevice bluetoothDevice,
            final AsyncCallback<Void> callback) {
        // Already connected to this device: nothing to do.
        if (isConnectedTo(bluetoothDevice)) {
            AppLog.logInfo(
                    "beginConnect: Already connected, nothing to do: " + bluetoothDevice.getName());
            return;
        }

        if (isConnected()) {
            // disconnect from previously connected device before connecting to new device:
            AppLog.logInfo(
                    "beginConnect: Already connected to a different device, disconnecting...");

            disconnect(new AsyncCallback<Void>() {
                @Override
                public void onResult(AsyncResult<Void> result) {
                    try {
                        result.getResult();
                        AppLog.logInfo(
                                "beginConnect: Successfully disconnected from previous device");
                    } catch (RuntimeException ex) {
                        AppLog.logError(
                                "beginConnect: Failed to disconnect to previous device, attempting" +
                                        " new connection anyway...");
                    }
                    connectBluetoothDevice(automatic, bluetoothDevice, callback);
                }
            });
        } else {
            connectBluetoothDevice(automatic, bluetoothDevice, callback);
        }
    }

    /**
     * Resets the automatic attempt count, so the next automatic connection may try once again.
     * With a null sensor nothing happens and callback is never called.
     */
    public void disconnect(final AsyncCallback<Void> callback) {
        AppLog.logInfo("Disconnecting connected device...");
        autoConnectAttemptCount = 0;
        if (sensor != null) {
            sensor.beginDisconnect(new AsyncCallback<Void>() {
                @Override
                public void onResult(AsyncResult<Void> result) {
                    try {
                        result.getResult();
                        AppLog.logInfo("Disconnect complete");
                    } catch (Exception ex) {
                        AppLog.logError("Error disconnecting.");
                    }
                    if (callback != null) {
                        // Passes on the driver's result unchanged, so the caller decides how to
                        // treat a failed disconnect; connect() goes ahead with a new connection
                        // anyway.
                        callback.onResult(result);
                    }
                }
            });
        }
    }

    /**
     * The same callback receives one result per supported subscription type, so it runs once for
     * each type. sensor must already exist.
     */
    public void fetchSubscriptions(AsyncCallback<ISubscription> dummyCallback) {
        ISsiSubscriptions sub = (ISsiSubscriptions) sensor.getInterface(
                SsiInterfaceType.SsiSubscriptions);
        if (sub != null) {
            for (SubscriptionType t : sub.listSupportedSubscriptionTypes()) {
                sub.beginGetSubscription(t, dummyCallback);
            }
        }
    }

    /**
     * The start hook only disconnects, with no callback; connecting happens through connect() or
     * stop().
     */
    @Override
    public void start() {
        disconnect(null);
    }

    /**
     * Assumes a sensor whose option code interface exists; the install result goes straight to
     * callback.
     */
    public void installOptionCode(String optionCode, AsyncCallback<Void> callback) {
        ISsiOptionCode optionCodeInterface =
                (ISsiOptionCode) sensor.getInterface(SsiInterfaceType.SsiOptionCode);
        optionCodeInterface.beginInstallOptionCode(optionCode, callback);
    }

    /**
     * obtainLicense runs on an AsyncTask background thread because it uses the network. Any
     * exception is logged and counts as false. onPostExecute posts the result as a sticky
     * TPSDKLicensingEvent on the main thread.
     */
    public void licenseApp() {
        AppLog.logInfo("beginLicenseApp");

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    ILicensing licensing =
                            LicensingFactory.createV1Licensing(applicationContext);

                    return obtainLicense(licensing);
                } catch (Exception ex) {
                    AppLog.logFatalWithException(
                            "Failed to license app: " + ex.getMessage(),
                            ex);
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean licensingResult) {
                AppLog.logInfo("Posting licensing result: " + licensingResult);
                EventBus.getDefault().postSticky(new TPSDKLicensingEvent(licensingResult));
            }
        }.execute();
    }

    /**
     * This override reconnects to the device that the current configuration most recently used. It
     * connects at once when Bluetooth is on. Otherwise it asks once to enable Bluetooth and leaves
     * the device pending for bluetoothStateReceiver to connect later.
     */
    @Override
    public void stop() {
        AppLog.logInfo("connectLastDevice called.");
        // Cleared first so a device left pending from an earlier call is not connected alongside
        // the one chosen now.
        pendingDevice = null;

        // Always connect using the most recent device that the current configuration was connected
        // to:
        final Device positioningConfigDevice =
                findLatestConfiguredDevice();

        if (positioningConfigDevice != null) {
            AppLog.logInfo("  connectLastDevice found latest device: " + positioningConfigDevice);
            // If Bluetooth is enabled, connect now:
            if (adapter.isEnabled()) {
                AppLog.logInfo("  connectLastDevice adapter enabled, connecting...");
                connectToDevice(positioningConfigDevice);
                // Otherwise, prompt user to enable Bluetooth and connect when user completes Bluetooth
                // settings activity:
            } else if (!enableBluetoothRequested) {
                enableBluetoothRequested = true;
                AppLog.logInfo("  connectLastDevice adapter not enabled, prompting to enable...");
                pendingDevice = positioningConfigDevice;
                Intent enableBluetoothIntent =
                        new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                enableBluetoothIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.startActivity(enableBluetoothIntent);
            } else {
                AppLog.logInfo("  connectLastDevice adapter not enabled, not prompting as we " +
                        "already asked user.");
            }
        } else {
            AppLog.logError("This is unexpected, positioning config appeared to have previously" +
                    " connected to device, but we couldn't find the device...");
        }
    }

    /**
     * Resets the correction timestamp and last position, then builds the observation listener. It
     * sets SBAS tracking and antenna height from the current configuration before positioning
     * starts at 1 Hz, because those settings must be in place when positions begin.
     */
    protected void startPositioningPipeline() {
        correctionConfigurationLastAppliedNanos = 0L;
        lastPosition = null;
        positionListener = new IPositionListener() {
            @Override
            public void onPostitionObservation(PositioningObservationEvent event) {
                try {
                    // Invalid observations are dropped entirely: no correction check and no
                    // listener dispatch.
                    if (!isValidObservation(event)) {
                        return;
                    }
                    GNSSObservationContainer observation = event.getObservationContainer();
                    PositioningConfig config =
                            PositioningConfigUtils.getInstance().getPositioningConfig();
                    // Tilt is attached only when the receiver has no IMU; the current model and
                    // configuration are read fresh for each observation.
                    PositionMetaDataBuilder metaData = new PositionMetaDataBuilder(
                            config,
                            observation,
                            currentModel,
                            (hasIMUSensor ? null : lastTilt));

                    /*
                     * If the we previously had no position (or radio error), and now we do, then reset
                     * position valid timestamp, so that we can monitor for prolonged periods of valid
                     * position:
                     */
                    if (metaData.getRtkErrorStatus() != RTKErrorStatus.RadioLinkDown &&
                            (lastPosition == null ||
                                    lastPosition.getRtkErrorStatus() ==
                                            RTKErrorStatus.RadioLinkDown)) {
                        // Example: after null or RadioLinkDown, the first observation with any
                        // other status resets the start time; two such observations in a row do
                        // not.
                        myNtripListener.setStartNanos(System.nanoTime());
                    }
                    lastPosition = metaData;

                    //Apply the correction configuration given the last available position:
                    if (correctionConfigurationLastAppliedNanos != -1 &&
                            (System.nanoTime() - correctionConfigurationLastAppliedNanos) >
                                    (30L * 1000 * 1000 * 1000)) {

                        // If the configuration's network connection is not available when we do need it, we should
                        // skip applying it instead.
                        if (config == null || config.getPrimaryTypeEnum() == null ||
                                !config.getPrimaryTypeEnum().isNetworkRequired() ||
                                BaseNetworkUtils.getInstance().isOnline()) {
                            // Reached only when the timestamp is not -1 and over 30,000,000,000 ns
                            // have passed. Example: LinkDown at T stores T, so an observation at
                            // T+20 s is skipped and one at T+31 s applies. A null config or type
                            // also passes the network test, and applyCorrectionConfiguration then
                            // only sets -1.
                            AppLog.logInfo("Applying correction configuration");

                            try {
                                // applyCorrectionConfiguration has already set -1 when anything in
                                // it throws, so after an error no further attempts are made until
                                // the timestamp is reset.
                                applyCorrectionConfiguration(
                                        config,
                                        metaData.getPositionMetaData());
                            } catch (Exception ex) {
                                AppLog.logFatalWithException(
                                        "Error applying correction configuration: " +
                                                ex.getMessage(), ex);
                                Intent alertIntent = new Intent(applicationContext,
                                        AlertActivity.class);
                                alertIntent.putExtra("EXTRA_TITLE",
                                        applicationContext.getString(StringRes.titleResId));
                                alertIntent.putExtra("EXTRA_MESSAGE",
                                        applicationContext.getString(StringRes.messageResId,
                                                ex.getMessage()));
                                alertIntent.putExtra("EXTRA_OK_TEXT",
                                        applicationContext.getString(android.R.string.ok));

                                alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                applicationContext.startActivity(alertIntent);
                            }

                            AppLog.logInfo("Applying correction configuration complete");
                        } else {
                            AppLog.logVerbose("Not applying correction configuration as " +
                                    "network is required but is not available.");
                        }
                    }

                    //Dispatch updates to subscribers:
                    List<PositionChangedListener> copy =
                            new ArrayList<>(
                                    positionChangedListeners);
                    // Iterates over a copy so listeners can add or remove themselves during
                    // dispatch without a ConcurrentModificationException.
                    for (PositionChangedListener listener : copy) {
                        listener.onPositionChanged(metaData.getPositionMetaData());
                    }
                } catch (Exception ex) {
                    // Errors for one observation are logged here instead of being thrown into the
                    // driver's callback, and the next observation is handled normally.
                    AppLog.logFatalWithException(
                            "Error processing new position observation: " + ex.getMessage(), ex);
                }
            }
        };
        // SBAS tracking is on only when the primary or secondary correction type is SBAS. Without
        // a configuration it stays off and the antenna height becomes 0.0.
        boolean overriddenSbasTracking = false;
        Double devicePoleHeight = null;
        PositioningConfig config = PositioningConfigUtils.getInstance().getPositioningConfig();
        if(config != null) {
            if (config.getPrimaryTypeEnum() == CorrectionType.Type.SBAS ||
                    config.getSecondaryTypeEnum() == CorrectionType.Type.SBAS) {
                overriddenSbasTracking = true;
            }
            devicePoleHeight = config.getOverriddenAntennaHeight();
        }
        configureSbas(overriddenSbasTracking);
        configureAntennaHeight(devicePoleHeight);

        startPositioning(result -> handlePositioningResult(result));
    }

    /**
     * Publishes the current power source once, then replaces the change listener, so exactly one
     * listener from this manager stays registered across reconnects.
     */
    protected void subscribePowerSource() {
        ISsiPower powerInterface = (ISsiPower) sensor.getInterface(
                SsiInterfaces.typeOf(ISsiPower.class));
        powerInterface.beginGetCurrentPowerSource(new AsyncCallback<IPowerSource>() {
            @Override
            public void onResult(AsyncResult<IPowerSource> result) {
                publishPowerState(result.getResult());
            }
        });
        if (powerSourceChangedListener != null) {
            powerInterface.removeCurrentPowerSourceChangedListener(powerSourceChangedListener);
        }
        powerSourceChangedListener =
                new ICurrentPowerSourceChangedListener() {
                    @Override
                    public void onCurrentPowerSourceChanged(PowerSourceEvent state) {
                        publishPowerState(state.getPowerSource());
                    }
                };
        powerInterface.addCurrentPowerSourceChangedListener(powerSourceChangedListener);
    }

    /**
     * Returns false when unlicensed, without doing anything else. Setup runs only once and only
     * for a null or R-series configuration; other configurations return true without setup. The
     * sensor is created only when the driver manager had no drivers loaded yet.
     */
    @Override
    public boolean configure(PositioningConfig positioningConfig) {
        if (isLicensed()) {
            AppLog.logInfo("TPSDKManager.init...");

            if (!initialised && (positioningConfig == null || isRSeries(positioningConfig))) {
                AppLog.logInfo("TPSDKManager initialization required, loading libraries...");
                loadNativeLibraries();
                AppLog.logInfo(
                        "TPSDKManager initialization required, loading libraries complete.");

                // Fetched again so the receiver registered below and later connections use the
                // current default adapter.
                adapter = BluetoothAdapter.getDefaultAdapter();

                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                applicationContext.registerReceiver(bluetoothStateReceiver, filter);

                try {
                    driverManager =
                            DriverManagerInstance.getInstance(
                                    DriverManagerInstance.LicensingMode.V1Legacy,
                                    applicationContext,
                                    new IIsvDetails() {
                                        @Override
                                        public String getApplicationId() {
                                            return "APPLICATION_ID_PLACEHOLDER";
                                        }

                                        @Override
                                        public String getIsvName() {
                                            return "TPSDK - Welvavex Unity v1.0 : Full";
                                        }
                                    });

                    // The driver is loaded only when the manager reports none; a failed load is
                    // only logged, and createDefaultSensor then finds no driver and returns null.
                    if (driverManager.getLoadedDrivers().isEmpty()) {
                        AppLog.logInfo("onDriverReady: Loading TPSDK driver: " +
                                "Welvavex.Ssi.Driver.CarpoBased.Driver.RSeries");
                        if (driverManager.loadDriver("Welvavex.Ssi.Driver.CarpoBased.Driver.RSeries")) {
                            AppLog.logInfo(
                                    "Successfully loaded driver: " + "Welvavex.Ssi.Driver.CarpoBased.Driver.RSeries");
                        } else {
                            AppLog.logFatal("Failed to load driver: " + "Welvavex.Ssi.Driver.CarpoBased.Driver.RSeries");
                        }
                        sensor = createDefaultSensor();
                    }
                    // Set even when the driver failed to load, so later calls do not retry setup
                    // and sensor stays null.
                    initialised = true;
                } catch (Exception e) {
                    AppLog.logFatalWithException("Error initialising TPSDKManager: " +
                            e.getMessage(), e);
                    Toast toast = Toast.makeText(applicationContext, "Failed to load TPSDK",
                            Toast.LENGTH_LONG);
                    toast.show();
                    // On failure initialised stays false, so the next configure call repeats
                    // setup, including registering the receiver again.
                    return false;
                }
            }

            return true;
        } else
            return false;
    }

    /**
     * False while sensor is null, so it can be called before configure.
     */
    @Override
    public boolean isConnected() {
        if (sensor != null && sensor.getConnectionState() == ConnectionState.Connected) {
            return true;
        } else {
            return false;
        }
    }

    public BluetoothDevice getConnectedBluetoothDevice() {
        return connectedBluetoothDevice;
    }

    /**
     * Case-insensitive prefix test: "cmr+" maps to CMRXVRS, while "RTCM 3", an empty string or any
     * other text maps to RTCMVRS. A null name throws NullPointerException.
     */
    protected CorrectionDataFormat toCorrectionDataFormat(String formatName) {
        CorrectionDataFormat dataFormat;
        if (formatName.toUpperCase().startsWith("CMR")) {
            dataFormat = CorrectionDataFormat.CMRXVRS;
        } else {
            // default to RTCM
            dataFormat = CorrectionDataFormat.RTCMVRS;
        }
        AppLog.logInfo("Mount point data format string: " +
                formatName + " mapped to data format: " + dataFormat);
        return dataFormat;
    }

    /**
     * Returns null when there is no current configuration or it has no linked devices; otherwise
     * Device.findLatestDevice chooses among the linked records.
     */
    public Device findLatestConfiguredDevice() {
        final PositioningConfig positioningConfig =
                PositioningConfigUtils.getInstance().getPositioningConfig();
        if (positioningConfig != null) {
            AppLog.logInfo("  connectLastDevice we have a positioning config: " +
                    positioningConfig.getId() + " " + positioningConfig.getDescription());
            List positioningConfigDevices =
                    PositioningConfigDevice.findByPositioningConfig(positioningConfig.getId());
            if (!positioningConfigDevices.isEmpty()) {
                AppLog.logInfo(
                        "  connectLastDevice positioning config has connected to devices: " +
                                positioningConfigDevices.size());
                return Device.findLatestDevice(positioningConfigDevices);
            }
        }
        return null;
    }

    /**
     * Delegates to isConnectedToAddress, so it is false whenever the sensor is not connected.
     */
    public boolean isConnectedTo(final BluetoothDevice bluetoothDevice) {
        return isConnectedToAddress(bluetoothDevice.getAddress());
    }

    /**
     * Same comparison as isConnectedTo, but for a stored Device instead of a Bluetooth device.
     */
    public boolean isConnectedToDevice(final Device device) {
        return isConnectedToAddress(device.getAddress());
    }

    /**
     * Only the first external-settings parameter with a Bluetooth communicator is compared; the
     * result of that one comparison is returned. Any other parameter, or no connection, gives
     * false.
     */
    public boolean isConnectedToAddress(final String address) {
        if (isConnected()) {
            ConnectionSettings connectionSettings = sensor.getConnectionSettings();
            for (IConnectionParameter parameter : connectionSettings.getConnectionParameters()) {
                if (parameter instanceof IConnectionParameterExternalSettings) {
                    IConnectionParameterExternalSettings externalSettings =
                            (IConnectionParameterExternalSettings) parameter;
                    ICommunicator communicator = externalSettings.getCommunicator();
                    if (communicator instanceof BluetoothCommunicator) {
                        return address.equals(((BluetoothCommunicator) communicator).getDeviceAddress());
                    }
                }
            }
        }
        return false;
    }

    /**
     * A new licensing object is created on each call. The status must be S_OK and the license text
     * must contain a guid element equal to the application id that configure reports from
     * getApplicationId; any other status returns false.
     */
    public boolean isLicensed() {
        ILicensing licensing = LicensingFactory.createV1Licensing(applicationContext);
        AppLog.logInfo("Licensing Serial Number: " + licensing.getSerialNumber().getSerial());

        LicenseInfo defaultLicense = licensing.getDefaultLicense();

        AppLog.logDebug("License: " + defaultLicense.getLicense());
        switch (defaultLicense.getStatus()) {
            case S_OK:
                AppLog.logInfo("Licensing Status OK: " + defaultLicense.getStatus());
                boolean isLicensed =
                        defaultLicense.getLicense().contains("<guid>APPLICATION_ID_PLACEHOLDER</guid>");
                AppLog.logInfo("Licensing Unity licensed: " + isLicensed);
                return isLicensed;
            default:
                AppLog.logError("Licensing Status not OK: " + defaultLicense.getStatus());
                return false;
        }
    }

    /**
     * Warns at most once per instance: CalibrationExpired and NeedsCalibration log and store a
     * setting keyed by the warning title, and SensorError shows a toast. Other states neither warn
     * nor set the flag. startTiltMonitoring creates a new instance, so each connection can warn
     * once.
     */
    private static class ElectronicBubbleListener implements IElectronicBubbleStateListener {
        /**
         * Starts null, so the first update is always treated as a change.
         */
        MotionSensorState lastState;

        boolean warned = false;

        public void showCalibrationWarning(final MotionSensorState currentState) {
            if (currentState != null && !warned) {
                AppLog.logInfo("Tilt calibration state: " + currentState.name());
                switch (currentState) {
                    case CalibrationExpired:
                        AppLog.logError(Platform.getInstance().getStringById(StringRes.calibrationExpiredResId));
                        Platform.getInstance().storeSetting(Platform.getInstance().getStringById(StringRes.tiltWarningTitleResId),
                                Platform.getInstance().getStringById(StringRes.calibrationExpiredResId));
                        warned = true;
                        break;
                    case SensorError:
                        Platform.getInstance().showToastText(
                                Platform.getInstance().getStringById(StringRes.tiltWarningTitleResId),
                                Toast.LENGTH_LONG);
                        warned = true;
                        break;
                    case NeedsCalibration:
                        AppLog.logError(Platform.getInstance().getStringById(StringRes.needsCalibrationResId));
                        Platform.getInstance().storeSetting(Platform.getInstance().getStringById(StringRes.tiltWarningTitleResId),
                                Platform.getInstance().getStringById(StringRes.needsCalibrationResId));
                        warned = true;
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Warnings are checked only when the state differs from the previous update. Example:
         * NeedsCalibration twice in a row is checked once; a null event changes nothing.
         */
        @Override
        public void onElectronicBubbleStateUpdate(ElectronicBubbleStateUpdateEvent event) {
            if (event != null) {
                MotionSensorState currentState = event.getElectronicBubbleState();
                if (lastState != currentState) {
                    AppLog.logInfo("ElectronicBubbleCalibrationState (tilt state): " + currentState);
                    showCalibrationWarning(event.getElectronicBubbleState());
                }
                lastState = currentState;
            }
        }
    }

    /**
     * LinkDown and Disconnected are handled alike. It clears the last position and posts a sticky
     * DISCONNECTED event with count -1 and a null device if none was recorded. It removes the
     * sticky battery and NTRIP events, detaches NTRIP settings and unregisters the position
     * listener.
     */
    private class ConnectionStateListener implements IConnectionStateChangedListener {

        @Override
        public void connectionStateChanged(ConnectionStateChangedEvent conStateChangedEvent) {
            try {
                AppLog.logInfo("TPSDK connectionStateChanged: " + conStateChangedEvent.getConnectionState());
                switch (conStateChangedEvent.getConnectionState()) {
                    case LinkDown:
                    case Disconnected:
                        lastPosition = null;
                        Device disconnectedDevice = null;
                        if (connectedBluetoothDevice != null) {
                            disconnectedDevice = new Device(
                                    connectedBluetoothDevice.getAddress(), connectedBluetoothDevice.getName(), null);
                        }
                        connectedBluetoothDevice = null;
                        EventBus.getDefault().postSticky(new DeviceConnectionEvent(disconnectedDevice, Status.DISCONNECTED, false, -1));
                        // Removing the sticky events keeps new subscribers from receiving battery
                        // or NTRIP state from the receiver that just disconnected.
                        EventBus.getDefault().removeStickyEvent(BatteryEvent.class);
                        EventBus.getDefault().removeStickyEvent(NtripEvent.class);
                        myNtripListener.detachSettings();

                        // sensor is non-null here because this listener is attached only to a
                        // sensor created by createDefaultSensor.
                        ISsiPositioning positioningInterface = (ISsiPositioning) sensor.getInterface(
                                SsiInterfaces.typeOf(
                                        ISsiPositioning.class));

                        if (positioningInterface != null && positionListener != null) {
                            positioningInterface.removePositionListener(positionListener);
                            positionListener = null;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                AppLog.logFatalWithException(
                        "Error processing connection state changed event: " +
                                ex.getMessage(), ex);
            }
        }
    }

    /**
     * Shared by every NTRIP configuration and by the TCP communicator listeners, which write its
     * private fields directly from the outer class. startNanos of 0 means no active link, and
     * receivedBytes of -1 marks a link that went down.
     */
    private static class NtripListener implements ICorrectionDataReceivedListener,
                                                  IConnectionStatusListener {
        private ICorrectionDataSourceNTRIPSettings correctionDataSourceNTRIPSettings;
        private long startNanos;
        private long receivedBytes;

        /**
         * Posts a sticky snapshot of the current start time and byte count, so a late subscriber
         * sees the newest values.
         */
        private void postNtripStatus() {
            EventBus.getDefault()
                    .postSticky(new NtripEvent(startNanos, receivedBytes));
        }

        /**
         * The previous settings are detached before the new ones are attached, so only one
         * settings object reports to this listener at a time.
         */
        private void attachSettings(ICorrectionDataSourceNTRIPSettings correctionDataSourceNTRIPSettings) {
            detachSettings();
            this.correctionDataSourceNTRIPSettings = correctionDataSourceNTRIPSettings;
            this.correctionDataSourceNTRIPSettings.addConnectionsStatusListener(this);
        }

        /**
         * Resets both counters even when nothing was attached, so the next status starts from
         * zero.
         */
        private void detachSettings() {
            if (correctionDataSourceNTRIPSettings != null) {
                correctionDataSourceNTRIPSettings.removeConnectionsStatusListener(this);
                correctionDataSourceNTRIPSettings = null;
            }

            startNanos = 0L;
            receivedBytes = 0L;
        }

        /**
         * Called by the position pipeline when a position arrives after a radio link loss, so the
         * displayed duration restarts then.
         */
        public void setStartNanos(long startNanos) {
            this.startNanos = startNanos;
        }

        /**
         * Only StartNTRIP records a new start time, and it posts nothing; the next posted event
         * carries the new value.
         */
        @Override
        public void onConnectionaStatusChange(ConnectionStatusUpdate status) {
            GPRSNTRIPStartStatus ntripConnectionStatus = status.getStatus();
            AppLog.logInfo("Ntrip Status: " + ntripConnectionStatus);
            switch (ntripConnectionStatus) {
                case StartNTRIP:
                    startNanos = System.nanoTime();
                    break;
                default:
                    break;
            }
        }

        /**
         * Adds each event's byte count to the running total and posts the new total at once.
         */
        @Override
        public void onDataReceived(CorrectionDataReceivedEvent event) {
            receivedBytes += event.getReceivedBytes();
            postNtripStatus();
        }
    }
}
