package com.welvavex.unity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.multidex.MultiDex;

import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.lorrerel.EditorApi;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.welvavex.common.Platform;
import com.welvavex.common.location.PositionMetaDataParser;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.util.AlertActivity;
import com.welvavex.common.util.AndroidNetworkUtils;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.tpsdk.TPSDKManager;
import com.welvavex.tpsdk.ui.BTSelectActivity;
import com.welvavex.tpsdk.ui.StatusActivity;
import com.welvavex.unity.cityworks.inspections.InspectionPush;
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestPush;
import com.welvavex.unity.cityworks.workorders.WorkOrderPush;
import com.welvavex.unity.data.AndroidMapGeometry;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.FeatureDetailItem;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.Token;
import com.welvavex.unity.db.ConfigSyncService;
import com.welvavex.unity.db.config.AndroidModuleIconData;
import com.welvavex.unity.db.config.ModuleIconData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.forms.FormHelper;
import com.welvavex.unity.forms.attributetype.AndroidTypeFactory;
import com.welvavex.unity.forms.attributetype.TypeViewFactory;
import com.welvavex.unity.location.CompassHelper;
import com.welvavex.unity.location.DeclinationCalculator;
import com.welvavex.unity.location.GlobalLocationListener;
import com.welvavex.unity.location.LocationManager2;
import com.welvavex.unity.location.PositionProvider;
import com.welvavex.unity.locator.ble.LocatorManager;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.map.MapUtils;
import com.welvavex.unity.model.common.AndroidMapLayer;
import com.welvavex.unity.model.common.AndroidMapLayerSelection;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.unity.model.common.UnityPositionMetaData;
import com.welvavex.unity.script.ScriptRunner;
import com.welvavex.unity.ui.AppSwitcher;
import com.welvavex.unity.ui.ArtifactListActivity;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.ChildWorkOrderDetailScreen;
import com.welvavex.unity.ui.CopyrightListScreen;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ui.DialogHelper;
import com.welvavex.unity.ui.ComposePickListDialogController;
import com.welvavex.unity.ui.DomainItemMapActivity;
import com.welvavex.unity.ui.LoginManager;
import com.welvavex.unity.ui.MapActivity;
import com.welvavex.unity.ui.ModuleLauncher;
import com.welvavex.unity.ui.RotatedBitmapCache;
import com.welvavex.unity.ui.WorkOrderDetailScreen;
import com.welvavex.unity.ui.login.ArcGisAuthManager;
import com.welvavex.unity.ui.login.AzureLoginHelper;
import com.welvavex.unity.ui.login.LoginActivity;
import com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity;
import com.welvavex.unity.ui.rtu.wizard.WizardActivity;
import com.welvavex.unity.ui.settings.DataPrefsFragment;
import com.welvavex.unity.ui.settings.SettingsActivity;
import com.welvavex.unity.ui.settings.locationstatus.TMMLocationStatusScreen;
import com.welvavex.unity.ws.ApplicationVersionsTask;
import com.welvavex.unity.ws.OpenModuleListTask;
import com.welvavex.unity.ws.SyncService;
import com.welvavex.unity.ws.SyncServiceKt;
import com.welvavex.unity.ws.SyncStateManager;
import com.welvavex.unity.ws.TaskFactory;
import com.welvavex.unity.ws.TokenManager;
import com.welvavex.unity.ws.WebMapSyncService;
import com.welvavex.unity.ws.telog.RtuCallManager;
import com.welvavex.util.android.ActivityTrackingApplication;
import com.welvavex.util.android.AndroidPlatform;
import com.welvavex.util.android.CrashHandler;
import com.welvavex.util.android.ServiceUtils;
import com.welvavex.util.android.dialog.SupportTaskProgressDialogFragment;
import com.welvavex.util.android.script.JavascriptRunner;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.arcgis.AndroidGenerateGeodatabase;
import com.welvavex.util.arcgis.ArcGisOfflineGeodatabaseManager;
import com.welvavex.util.arcgis.CityworksGeodatabaseManager;
import com.welvavex.util.arcgis.FeatureLookup;
import com.welvavex.util.arcgis.GeodatabaseCache;
import com.welvavex.util.arcgis.MapFeatureLookup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Application entry point.
 */
public class App extends ActivityTrackingApplication {

    private static WeakReference<Context> appContext;

    private static RotatedBitmapCache compassNorthCache;
    private static RotatedBitmapCache compassDestinationCache;

    public static boolean syncPaused;

    public static ArcGISMap map;
    public static boolean sessionActive;
    public static LocationDisplay.AutoPanMode autoPanMode = LocationDisplay.AutoPanMode.OFF;

    public static DataPrefsFragment.SelectedDataPrefItem selectedDataPrefItem;

    /** Indicates whether App has initialized and is ready to be used. */
    protected static boolean ready = false;

    /**
     * Constructs a new intent used to launch the {@link MapActivity}.
     * @param context The source context for the new activity.
     * @param currentUserId The ID of the user for whom we're launching the map.
     * @param currentModuleId The ID of the module for which we're launching the map.
     * @param selectedGeometry The geometry parameter we want to pass to the activity.
     * @param isWarnIfOutOfRange Whether the activity should warn if the geometry centroid is outside map extent.
     * @param selectedWorkOrderId The work order whose location is mapped.
     * @param selectedWorkorderTypeId the work order type id of the selected work order.
     * @param showCompass boolean to show or hide the compass
     * @param showChildWorkOrders boolean to show or hide list of child work orders
     * @param showWorkOrderForms boolean to show or hide list of work order forms
     * @return an Intent instance constructed based on the given parameters
     */
    public static Intent newMapIntent(Context context, long currentUserId, long currentModuleId, MapGeometry selectedGeometry,
                                      boolean isWarnIfOutOfRange, long selectedWorkOrderId, Long selectedWorkorderTypeId,
                                      boolean showCompass, boolean showChildWorkOrders, boolean showWorkOrderForms,
                                      String featureName, FeatureDetailItem.FeatureDetailType featureDetailType) {
        return newMapIntentWithContext(context, currentUserId, currentModuleId, selectedGeometry, isWarnIfOutOfRange,
                selectedWorkOrderId, selectedWorkorderTypeId, showCompass, showChildWorkOrders, showWorkOrderForms,
                featureName, featureDetailType, false);
    }

    /**
     * Constructs a new intent used to launch the {@link MapActivity}.
     * @param context The source context for the new activity.
     * @param currentUserId The ID of the user for whom we're launching the map.
     * @param currentModuleId The ID of the module for which we're launching the map.
     * @param selectedGeometry The geometry parameter we want to pass to the activity.
     * @param isWarnIfOutOfRange Whether the activity should warn if the geometry centroid is outside map extent.
     * @param selectedWorkOrderId The work order whose location is mapped.
     * @param selectedWorkorderTypeId the work order type id of the selected work order.
     * @param showCompass boolean to show or hide the compass
     * @param showChildWorkOrders boolean to show or hide list of child work orders
     * @param showWorkOrderForms boolean to show or hide list of work order forms
     * @param featureName display text for map legend
     * @param domainItemContext Whether domain item context should be used instead of work order context
     * @return an Intent instance constructed based on the given parameters
     */
    public static Intent newMapIntentWithContext(Context context, long currentUserId, long currentModuleId, MapGeometry selectedGeometry,
                                      boolean isWarnIfOutOfRange, long selectedWorkOrderId, Long selectedWorkorderTypeId,
                                      boolean showCompass, boolean showChildWorkOrders, boolean showWorkOrderForms,
                                      String featureName, FeatureDetailItem.FeatureDetailType featureDetailType, boolean domainItemContext) {
        DomainItem selectedDomainItem;
        selectedDomainItem = null;
        if (selectedWorkorderTypeId == null && selectedWorkOrderId != Long.MIN_VALUE) {
            selectedDomainItem = DomainItem.findById(selectedWorkOrderId);
        }

        if (selectedDomainItem != null) {
            selectedWorkorderTypeId = selectedDomainItem.getWorkOrderTypeId();
        }

        // RTU items are mapped through their first related work order
        if (selectedWorkorderTypeId != null && FormDefinitionStore.getDomainItemSource(selectedWorkorderTypeId) == BaseDomainItem.DomainItemSource.TELOG_RTU) {
            List<DomainItem> siblingWorkOrders = DomainItem.findChildren(selectedWorkOrderId);
            if (siblingWorkOrders != null && !siblingWorkOrders.isEmpty() && siblingWorkOrders.get(0) != null) {
                selectedWorkOrderId = siblingWorkOrders.get(0).getId();
            }
        }
        boolean launchDomainItemScreen = ((context instanceof WorkOrderDetailScreen) && (featureDetailType ==
            FeatureDetailItem.FeatureDetailType.WORK_ORDER || featureDetailType == FeatureDetailItem.FeatureDetailType.ASSET) ||
        (context instanceof ChildWorkOrderDetailScreen) && featureDetailType == FeatureDetailItem.FeatureDetailType.ASSET) && !showWorkOrderForms;

        Intent intent = new Intent(context,
                launchDomainItemScreen ? DomainItemMapActivity.class : MapActivity.class);
        intent.putExtra("EXTRA_CURRENT_USER_ID", currentUserId);
        intent.putExtra("EXTRA_CURRENT_MODULE_ID", currentModuleId);
        intent.putExtra("EXTRA_MAP_SELECTED_GEOMETRY", selectedGeometry);
        intent.putExtra("EXTRA_WARN_USER_IF_OUT_OF_RANGE", isWarnIfOutOfRange);
        intent.putExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", selectedWorkOrderId);
        intent.putExtra("EXTRA_SHOW_COMPASS", showCompass);
        intent.putExtra("EXTRA_MAP_SHOW_CHILD_WORK_ORDERS", showChildWorkOrders);
        intent.putExtra("EXTRA_MAP_SHOW_WORK_ORDER_FORMS", showWorkOrderForms);
        intent.putExtra("EXTRA_MAP_FEATURE_NAME", featureName);
        intent.putExtra("EXTRA_MAP_FEATURE_DETAIL_TYPE", featureDetailType);
        intent.putExtra("EXTRA_WORK_ORDER_TYPE_ID", selectedWorkorderTypeId);
        intent.putExtra("EXTRA_DOMAIN_ITEM_CONTEXT", domainItemContext);
        return intent;
    }

    /**
     * Initializes the application.
     */
    public App() {
        // Basically, this sets up a try-catch framework around our Activities.
        final App applicationContext = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(applicationContext));
    }

    /**
     * Dismiss an in-progress synchronization progress dialog when the
     * config sync service is no longer running.
     *
     * @param hostingActivity the activity containing the dialog
     */
    public static void dismissObsoleteSyncDialog(FragmentActivity hostingActivity) {

        final FragmentManager hostingFragMgr = hostingActivity.getSupportFragmentManager();
        final SupportTaskProgressDialogFragment progressDialog = (SupportTaskProgressDialogFragment)
                hostingFragMgr.findFragmentByTag("TaskProgressDialog");
        if (progressDialog != null && !ServiceUtils.isServiceRunning((ActivityManager)
                hostingActivity.getSystemService(Context.ACTIVITY_SERVICE), ConfigSyncService.class)) {
            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("Dismissing obsolete sync progress dialog after sync task completion");
            }
            progressDialog.dismiss();
        }

    }

    /**
     * Show the login screen and finish the given activity, unless it is the login screen itself.
     */
    public static void redirectToLogin(Activity activity) {
        if (activity != null && !(activity instanceof LoginActivity)) {
            final Intent loginActivity = new Intent(activity, LoginActivity.class);
            loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(loginActivity);
            activity.finish();
        }
    }

    /**
     * Return Bitmap from cache, or create it if one does not exist yet
     *
     * @param resources current application resources
     * @param rotateByDegrees rotation amount in degrees
     * @return bitmap to display on a view
     */
    public static Bitmap getCompassDestinationBitmap(Resources resources, int rotateByDegrees) {

        // create bitmap if empty
        if (App.compassDestinationCache == null) {
            // compass destination pointer is constant, create it once and store rotated copies
            final Bitmap rotatedCompassDestinationBitmap =  BitmapFactory.decodeResource(resources, R.drawable.compass_destination);
            App.compassDestinationCache = new RotatedBitmapCache(rotatedCompassDestinationBitmap, 5);

        }

        return App.compassDestinationCache.getRotatedBitmap(rotateByDegrees);
    }

    /**
     * Return Bitmap from cache, or create it if one does not exist yet
     *
     * @param resources current application resources
     * @param rotateByDegrees rotation amount in degrees
     * @return bitmap to display on a view
     */
    public static Bitmap getCompassNorthBitmap(Resources resources, int rotateByDegrees) {

        // create bitmap if empty
        if (App.compassNorthCache == null) {
            // compass north pointer is constant, create it once and store rotated copies
            final Bitmap rotatedCompassNorthBitmap =  BitmapFactory.decodeResource(resources, R.drawable.compass_north);
            App.compassNorthCache = new RotatedBitmapCache(rotatedCompassNorthBitmap, 5);
        }

        return App.compassNorthCache.getRotatedBitmap(rotateByDegrees);
    }

    /**
     * Retrieves the current module ID that was stashed in the given intent.
     * @param currentIntent The intent that contains the current module ID extra.
     * @return long representing the current module ID.
     */
    public static long getCurrentModuleId(Intent currentIntent) {
        final long currentModuleId = currentIntent.getLongExtra("EXTRA_CURRENT_MODULE_ID", -1);
        if (currentModuleId < 0) {
            AppLog.logFatal("Current module ID was not found in intent");
            throw new RuntimeException("Current module ID was not found in intent");
        }

        return currentModuleId;
    }

    /**
     * Retrieves the current user ID that was stashed in either the given intent or the state manager.
     * @param currentIntent The intent that contains the current user ID extra.
     * @return long representing the current user ID.
     */
    public static long getCurrentUserId(Intent currentIntent) {
        if (currentIntent == null) {
            // Fetch from the state manager.
            return State.getSession().getUserId();
        } else {
            // Find in current intent value.
            final long currentUserId = currentIntent.getLongExtra("EXTRA_CURRENT_USER_ID", -1);
            if (currentUserId < 0 && currentUserId != Long.MIN_VALUE) {
                AppLog.logFatal("Current user ID was not found in intent");
                throw new RuntimeException("Current user ID was not found in intent");
            }

            return currentUserId;
        }
    }

    /**
     * Fetches the package information from the given context.
     * @param context The context that you wish to be queried for a package.
     * @return PackageInfo object that contains package information.
     */
    private static PackageInfo getPackageInfo(Context context) {
        final PackageManager pkgManager = context.getPackageManager();
        if (pkgManager == null) {
            return null;
        }

        try {
            return pkgManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ne) {
            // This should never happen.
            throw new RuntimeException("Can't find this package", ne);
        }
    }

    /**
     * Allows access to localized string values through the application context.
     *
     * @param resourceId the resource id of the localized string
     * @param fallback Fallback string to return if the application context is not available
     * @return the locale string
     */
    public static String getStringOrFallback(int resourceId, String fallback) {
        final Context context = (null == appContext) ? null : appContext.get();
        if (null != context) {
            return context.getString(resourceId);
        }
        else {
            AppLog.logError("Failed to lookup resource string as application context not initialized in App: " + resourceId + " fallback: " + fallback);
            return fallback;
        }
    }

    public static String getVersionText(Context context) {
        final PackageInfo pkgInfo = getPackageInfo(context);
        return context.getString(R.string.pr_version_text, pkgInfo.versionName, pkgInfo.versionCode);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void registerLifecycleCallbacks(final Application application) {
        if (null == activityTracker) {
            ActivityTrackingApplication.application = application;
            AppLog.logError("Calling registerActivityLifecycleCallbacks() on application instance: " + application.getClass().getName());
            application.registerActivityLifecycleCallbacks(activityTracker = (new LifecycleCallbacks()));
        }
    }

    /**
     * Configure log file location in application code instead of properties file.
     * @param fileRelativePath path and filename relative to the platform's external directory
     */
    public static void configureLogFile(String fileRelativePath) {

        final File baseDir = Platform.getInstance().getExternalDir();
        final String logFilePath = new File(baseDir, fileRelativePath).getAbsolutePath();
        System.setProperty("org.slf4j.simpleLogger.logFile", logFilePath);

    }

    /**
     * Starts the map activity.
     */
    public static void startMapActivity(Context context, long currentUserId, long currentModuleId, MapGeometry appGeometry,
                                        boolean isWarnIfOutOfRange, long selectedWorkOrderId, Long selectedWorkorderTypeId,
                                        boolean showCompass, boolean showChildWorkOrders, boolean showWorkOrderForms,
                                        String featureName, FeatureDetailItem.FeatureDetailType featureDetailType) {
        startMapActivityWithContext(context, currentUserId, currentModuleId, appGeometry, isWarnIfOutOfRange, selectedWorkOrderId,
                selectedWorkorderTypeId, showCompass, showChildWorkOrders, showWorkOrderForms, featureName, featureDetailType,
                false);
    }

    /**
     * Starts the map activity.
     */
    public static void startMapActivityWithContext(Context context, long currentUserId, long currentModuleId, MapGeometry appGeometry,
                                        boolean isWarnIfOutOfRange, long selectedWorkOrderId, Long selectedWorkorderTypeId,
                                        boolean showCompass, boolean showChildWorkOrders, boolean showWorkOrderForms,
                                        String featureName, FeatureDetailItem.FeatureDetailType featureDetailType,
                                        boolean domainItemContext) {
        context.startActivity(newMapIntentWithContext(context, currentUserId, currentModuleId, appGeometry,
                isWarnIfOutOfRange, selectedWorkOrderId, selectedWorkorderTypeId, showCompass, showChildWorkOrders,
                showWorkOrderForms, featureName, featureDetailType, domainItemContext));
    }

    /**
     * Starts the map activity from a fragment activity, without child work orders or work order forms.
     */
    public static void startMapFromFragment(FragmentActivity activity, long currentUserId, long currentModuleId, MapGeometry appGeometry,
                                            boolean isWarnIfOutOfRange, long selectedWorkOrderId, Long selectedWorkorderTypeId,
                                            boolean showCompass, String featureName, FeatureDetailItem.FeatureDetailType featureDetailType) {

        App.startMapActivityWithContext(activity, currentUserId, currentModuleId, appGeometry,
                isWarnIfOutOfRange, selectedWorkOrderId, selectedWorkorderTypeId, showCompass, false, false,
                featureName, featureDetailType, false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    protected void createEventBus() {
        // install the app-wide default bus; fails if one already exists
        try {
            EventBus.builder().eventInheritance(true).installDefaultEventBus();
        } catch (EventBusException e) {
            AppLog.logErrorWithException("Failed to create default event bus, maybe already created (e.g. in unit test?) " + e.getMessage(), e);
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();

        System.loadLibrary("c++_shared");

        System.loadLibrary("sqliteX");

        createEventBus();

        // Platform provides access to library dependencies such as context, permissions.
        Platform.setInstance(new AndroidPlatform(this));

        // Set up connection dialog
        BaseNetworkUtils.setInstance(new AndroidNetworkUtils() {
            @Override
            protected void onNotConnected() {
                AppUiHelper.getInstance().showDialog(new DialogArgs<>(R.string.er_no_network_title, R.string.er_no_network));
            }
        });

        configureLogFile("FieldApp.txt");
        AppLog.logSink = new AppLog.LogSink() {

            private List<String> splitMessage(String fullMessage) {

                final List<String> messageParts = new ArrayList<>();
                String pendingMessageText = fullMessage;

                while (pendingMessageText.length() > 4000) {
                    // Cropping at this length so that the entire message
                    //fits on a single line in the log, per Android logging limitations
                    messageParts.add(pendingMessageText.substring(0, 4000));
                    pendingMessageText = pendingMessageText.substring(4000);
                }

                // Add any remaining characters
                messageParts.add(pendingMessageText);

                return messageParts;
            }

            @Override
            public void write(int level, String message) {

                if (message.length() > 2000) {
                    for (final String subMessage : splitMessage(message)) {
                        Log.println(level, "FieldApp", subMessage);
                    }
                } else {
                    Log.println(level, "FieldApp", message);
                }
            }
        };

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AppLog.rotateLogs();

        setup.AppSetup.init(getApplicationContext());

        AuthSession.setInstance(new AzureLoginHelper());
        AuthExceptionHandler.setInstance(new ArcGisAuthManager());
        AppUiHelper.setInstance(new DialogHelper());
        PickListDialogController.setInstance(new ComposePickListDialogController());
        GisFeatureLookup.setInstance(new MapUtils());
        PositionProvider.setInstance(new TPSDKManager(this));

        // Initialize state manager for sync and connection data.
        State.setSession(new MainActivity());

        SyncServiceKt.webMapSyncService = new WebMapSyncService();
        InspectionPush.instance = new InspectionPush();
        WorkOrderPush.instance = new WorkOrderPush();
        ServiceRequestPush.instance = new ServiceRequestPush();
        TypeViewFactory.setInstance(new AndroidTypeFactory());
        FeatureLookup.setInstance(new MapFeatureLookup());
        AssetListItemFactory.setInstance(new FormHelper());
        RtuCallManager.setInstance(new RtuCallManager());
        LocatorManager.assignInstance(new LocatorManager(getApplicationContext()));
        AppSwitcher.setInstance(new ModuleLauncher());
        EditorApi.init();
        ScriptRunner.setInstance(new ScriptRunner(JavascriptRunner.getInstance()));
        ApplicationVersionsTask.setFactory(new TaskFactory<ApplicationVersionsTask>() {
            @Override
            public ApplicationVersionsTask createTask(final String username, final TaskIdProvider taskIdProvider,
                                                      final TaskResultStore<SimpleTaskResult> taskResultStore, long apiDelayMillis) {
                return new OpenModuleListTask(username, taskIdProvider, taskResultStore, apiDelayMillis);
            }
        });
        MapGeometry.setFactory(new MapGeometry.MapGeometryFactory() {
            @Override
            public MapGeometry createFromPosition(BasePositionMetaData positionMetaData) {
                return new AndroidMapGeometry(positionMetaData);
            }

            @Override
            public MapGeometry create(Geometry mapGeometryGeometry, SpatialReference mapGeometrySpatialReference) {
                return new AndroidMapGeometry(mapGeometryGeometry, mapGeometrySpatialReference);
            }
        });
        MapLayer.setFactory(new MapLayer.Factory() {
            @Override
            public MapLayer create() {
                return new AndroidMapLayer();
            }
        });
        MapLayerSelection.setFactory(new MapLayerSelection.Factory() {
            @Override
            public MapLayerSelection create() {
                return new AndroidMapLayerSelection();
            }
        });
        ModuleIconData.setFactory(new ModuleIconData.ModuleIconFactory() {
                @Override
                public ModuleIconData create(long moduleId, byte[] normalIconBytes,
                                             byte[] selectedIconBytes) {
                    return new AndroidModuleIconData(moduleId, normalIconBytes, selectedIconBytes);
                }
        });

        SyncStateManager.setInstance(new com.welvavex.unity.ui.sync.AppSyncStateManager(getApplicationContext()));
        CityworksGeodatabaseManager.setSharedInstance(new AndroidGenerateGeodatabase());
        GeodatabaseCache.setInstance(new ArcGisOfflineGeodatabaseManager());

        // Remove any password stored in the settings store
        SettingsStore.getDefaultStore().removeKey(getString(R.string.pk_login_password_dont_use));

        DeclinationCalculator.setInstance(new CompassHelper());
        LocationManager2.setFactory(new LocationManager2.LocationManagerFactory() {
            @Override
            public LocationManager2 create() {
                return new GlobalLocationListener(App.this);
            }
        });

        AzureLoginHelper.init(getApplicationContext());

        // Allow global access to the application context for configuration.
        App.appContext = new WeakReference<>(getApplicationContext());

        permissions = new String[]{getApplicationContext().getPackageName() + "_preferences"};

        // Create a PositionMetaData for this application.
        PositionMetaDataParser.setInstance(new PositionMetaDataParser() {
            @Override
            public BasePositionMetaData newPositionMetaData() {

                return new UnityPositionMetaData();
            }
        });

        TokenManager.getInstance();

        // initialize preferences if not already
        PreferenceManager.setDefaultValues(this, R.xml.prefs_storage, false);
        PreferenceManager.setDefaultValues(this, R.xml.prefs_about, false);
        PreferenceManager.setDefaultValues(this, R.xml.prefs_gps, false);
        PreferenceManager.setDefaultValues(this, R.xml.prefs_data, false);
        PreferenceManager.setDefaultValues(this, R.xml.prefs_sync, false);
        PreferenceManager.setDefaultValues(this, R.xml.prefs_dev, false);

        final String versionText = getVersionText(this);
        AppLog.logInfo(new StringBuilder("App " + versionText + " on Android platform " + Build.VERSION.SDK_INT +
                "\nmanufacturer [" + Build.MANUFACTURER + "]" +
                "\nmodel [" + Build.MODEL + "]" +
                "\nbrand [" + Build.BRAND + "]" +
                "\ndisplay [" + Build.DISPLAY +
                 "]\nABIs [").append(Arrays.toString(Build.SUPPORTED_ABIS)).append(
                 "]\nserial [").append(Build.SERIAL
                ).append("]\ncreated at: ").append(new Date())
                .toString());

        AppLog.setDebugEnabled(SettingsStore.getDefaultStore().getBoolean(State.Prefs.pk_debug_logging.name(), false));

        final Intent configService = new Intent(this, ConfigSyncService.class);
        configService.putExtra("EXTRA_TASK_SET", SyncService.SyncTaskSet.NONE);

        try {
            ContextCompat.startForegroundService(getApplicationContext(), configService);
        }
        catch (IllegalStateException e) {
            AppLog.logErrorWithException("Exception thrown while launching Config Sync Service", e);
        }

    }

    @Override
    public void onTerminate() {

        LocationManager2.destroyInstance();
        AppLog.logInfo("App terminated at: " + new Date());
        super.onTerminate();
    }

    /**
     * Tracks the activity lifecycle of the application.
     */
    protected static class LifecycleCallbacks extends ActivityTrackingApplication.ActivityLifecycleTracker {

        @Override
        public void onActivityResumed(Activity activity) {
            AppLog.logInfo("onActivityResumed: " + activity);
            super.onActivityResumed(activity);

            if (activity instanceof FragmentActivity) {
                if (!(activity instanceof LoginActivity)) {
                    // No need to check for obsolete synchronization progress dialogs
                    // from the login activity
                    dismissObsoleteSyncDialog((FragmentActivity) activity);
                }
            }

            Intent data = activity.getIntent();
            if (data != null && data.getData() != null && "app.example".equals(data.getData().getHost())) {
                Uri uri = data.getData();
                data.setData(null);

                String token = uri.getQueryParameter("token");
                String orgUrl = uri.getQueryParameter("orgUrl");
                String orgName = uri.getQueryParameter("org");

                try {
                    Token.Payload payload = Token.getPayload(token);
                    if (payload != null) {
                        Token t = new Token();
                        t.setExpires(new Date(payload.getExp() * 1000L));
                        t.setToken(token);

                        if (t.isExpired(new Date()) || LoginManager.current() == null) {
                            if (activity instanceof FragmentActivity) {
                                DialogHelper.showMessageDialog((FragmentActivity) activity, activity.getString(R.string.er_token_in_link_expired_title), activity.getString(R.string.er_token_in_link_expired_message));
                            } else {
                                AppLog.logFatal("Support URL login - Failed to show error message for token expired!");
                            }
                        } else {
                            LoginManager.current().loginWithUnityToken(t, orgUrl, orgName, payload);
                        }
                    }
                } catch (Exception e) {
                    AppLog.logErrorWithException("Unable to parse intent data ", e);
                }
            }
        }

        @Override
        public synchronized void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            AppLog.logInfo("onActivityStarted: " + activity);
            SyncService.onForeground();
            LocationManager2.cancelShutdownTimer();

            GlobalLocationListener.setActive(true);

            final boolean startedInApp = activity.getComponentName().getClassName().startsWith("com.welvavex");
            if (!SyncService.loggedIn && startedInApp && !(activity instanceof LoginActivity) && !(activity instanceof BTSelectActivity) &&
                    !(activity instanceof StatusActivity) && !(activity instanceof AlertActivity) && !(activity instanceof ArtifactListActivity) &&
                    !(activity instanceof CopyrightListScreen) && !(activity instanceof SettingsActivity) && !(activity instanceof TMMLocationStatusScreen)) {
                // no user session and not an exempt activity: return to login
                AppLog.logError("No user session, and not exempt activity. Return to login screen: " + activity.getComponentName());
                State.getSession().setSessionExpired(true);
                redirectToLogin(activity);
            }
        }

        @Override
        public synchronized void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            AppLog.logInfo("onActivityStopped: " + activity);
            if (startedActivityCount == 0) {
                // don't sync when leaving for the receiver wizard or Bluetooth scan
                if (!(activity instanceof WizardActivity) && !(activity instanceof BluetoothScanActivity)) {

                    SyncService.onBackground();
                }

                LocationManager2.scheduleShutdown();
            }
        }
    }
}
