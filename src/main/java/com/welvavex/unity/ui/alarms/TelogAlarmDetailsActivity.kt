/*
 * Shows one Telog alarm's measurement chart in a WebView inside a Compose screen, under a top bar
 * that holds the alarm's details. onCreate reads the alarm and site id from the intent and picks a
 * default time range from the alarm's activation and deactivation times. It then builds the
 * authenticated chart url and puts it in the url state, which the WebView follows. Writing
 * "javascript:" strings into that same state sends commands to the loaded chart, such as zoom and
 * measurement updates. Page scripts call back through UnityWebInterface to report load, zoom,
 * colour and visibility; the WebView client sets the refreshing and error flags that pick the
 * overlay. Two child activities return a new time range or measurement selection through result
 * launchers, and both rewrite url.
 */
package com.welvavex.unity.ui.alarms

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import android.os.Parcelable
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebView
import com.google.accompanist.web.WebViewNavigator
import com.google.accompanist.web.WebViewState
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.ColorUtils
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.R
import com.welvavex.unity.forms.attributetype.TypeTelogMeasurements
import android.webkit.ConsoleMessage
import androidx.compose.runtime.LaunchedEffect
import com.google.accompanist.web.AccompanistWebChromeClient
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ui.SiteMeasurementViewModelParcel
import com.welvavex.unity.ws.telog.MeasurementType
import com.welvavex.unity.ws.telog.MeasurementUnit
import com.welvavex.unity.ws.telog.SiteMeasurement
import com.welvavex.unity.ws.telog.SiteMeasurementViewModel
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.util.getString
import com.welvavex.unity.util.getString2
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.unity.ws.telog.TelogAlarm
import com.welvavex.util.android.AndroidPlatform

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * JavaScript is switched on in the WebView's onCreated, because the chart page and the app talk to
 * each other through the UnityWebView bridge.
 */
@SuppressLint("SetJavaScriptEnabled")
class TelogAlarmDetailsActivity : ComponentActivity() {

    /**
     * Stays null until onCreate reads the TELOG_ALARM extra. The time range, the chart url and the
     * details block are all built from it.
     */
    private var alarm: TelogAlarm? = null

    /**
     * Read together with the alarm. If the intent has no extras at all, this stays null, and the
     * !! calls made when building urls would then throw.
     */
    private var siteId: Long? = null

    /**
     * Holds the site's measurements, shared by the bridge callbacks, the overflow menu and the
     * measurements screen; entries are changed in place (checked, visible, colour). Null means not
     * loaded yet, and loadMeasurements skips loading once this is set.
     */
    private var measurements: List<SiteMeasurementViewModelParcel>? = null

    /**
     * Holds the position in the chart's zoom stack that the page reports through setZooms. Undo
     * lowers it by one, redo raises it by one, and resetWebView sets it back to 0.
     */
    private var currentZoomIndex = 0

    /**
     * Holds the number of zoom levels the page reports. Any write goes through the setter, which
     * keeps the zoom menu's visibility in step.
     */
    private var zoomStackSize = 0
        set(value) {
            field = value
            // The zoom menu item is only shown while the chart has zoom levels
            GlobalScope.launch {
                // Bridge methods run off the UI thread, so the Compose state write is moved to the
                // main dispatcher.
                withContext(Dispatchers.Main) {
                    zoomMenuItemVisible.value = zoomStackSize > 0
                }
            }
        }

    /**
     * Keeps the web page version reported through setWebVersion; "1.0" stays until the page
     * reports one.
     */
    private var version = "1.0"
    /**
     * Start and end are MutableState so the range text in the top bar recomposes when a new range
     * comes back. onCreate fills both before any content is set.
     */
    private var startDateTime: MutableState<DateTime?> = mutableStateOf(null)
    private var endDateTime: MutableState<DateTime?> = mutableStateOf(null)
    /**
     * This is the single value the WebView follows. It holds either a chart page url or a
     * "javascript:" command to run in the page that is already loaded.
     */
    private val url = mutableStateOf("")
    /**
     * Set during composition, so the time range callback can reload the page without a composable
     * scope.
     */
    private var webViewNavigator: WebViewNavigator? = null

    /**
     * Starts true, so the loading overlay covers the WebView until the page itself reports that it
     * has loaded.
     */
    private val refreshing = mutableStateOf(true)
    private val isError = mutableStateOf(false)
    private val errorText = mutableStateOf("")

    /**
     * Read by the top bar. It is kept equal to zoomStackSize > 0 by the setter and by setContent.
     */
    private val zoomMenuItemVisible = mutableStateOf(false)

    /**
     * Holds the url built in onCreate; resetWebView loads it again.
     */
    private var originalUrl = ""
    /**
     * Holds the last updateMeasurements command, or stays empty until the measurements screen
     * returns a selection. onPageLoaded replays it after every page load.
     */
    private var measurementsUrl = ""

    /**
     * Registered while the activity is being constructed, as the Activity Result API requires, and
     * fired by launchTimeRangeActivity.
     */
    private val timeRangeActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Both extras are cast to non-null DateTime, so a result that is missing either one
            // throws here.
            val startDateTime = result.data?.extras?.get("START_DATE_TIME") as DateTime
            val endDateTime = result.data?.extras?.get("END_DATE_TIME") as DateTime
            // Instants are compared by millis, so the same moment in another zone counts as
            // unchanged. The early return only applies when no error is shown; picking the same
            // range while the error view is up still reloads the chart.
            if (this.startDateTime.value!!.millis == startDateTime.millis && this.endDateTime.value!!.millis == endDateTime.millis && !isError.value) {
                return@registerForActivityResult
            }
            // Shows the loader and clears any error before the new range starts loading.
            refreshing.value = true
            isError.value = false
            this.startDateTime.value = startDateTime
            this.endDateTime.value = endDateTime
            // Builds the same kind of url as onCreate, with only the range changed: the alarm's
            // measurement is again both the selected one and the only visible one.
            val rangeUrl = TypeTelogMeasurements.getAuthenticatedWebviewUrl(
                getSiteId()!!.toInt(),
                startDateTime = this.startDateTime.value!!,
                endDateTime = this.endDateTime.value!!,
                selectedMeasurementIds = listOf(getAlarm()!!.measurementId!!),
                visibleMeasurementIds = listOf(getAlarm()!!.measurementId!!)
            ).toString()
            // The WebView loads only a changed url, so retrying the same range after an error
            // reloads the page.
            if (url.value == rangeUrl) webViewNavigator?.reload() else url.value = rangeUrl
        }
    }

    /**
     * Receives the edited measurement list from TelogMeasurementsActivity, launched by
     * openMeasurements.
     */
    private val measurementsActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Despite the key name, MEASUREMENT_IDS carries whole SiteMeasurementViewModelParcel
            // objects, not ids.
            val parcelableArray = result.data?.extras?.getParcelableArray("MEASUREMENT_IDS")
            // A missing or empty result leaves the current list and the chart as they are.
            if (!parcelableArray.isNullOrEmpty()) {
                // This result is sorted by id, while loadMeasurements sorts by title, so the menu
                // order can differ after a round trip.
                measurements = parcelableArray?.toList()
                    ?.map { it as SiteMeasurementViewModelParcel }
                    ?.sortedBy { it.id }
                // Sends the new checked and visible sets to the loaded chart and remembers the
                // command for later page loads.
                updateMeasurementsUrl()
            }
        }
    }

    /**
     * Passed to loadMeasurements so that loaded items come back as parcelable view models that can
     * travel in intents.
     */
    private val parcelableCreator = SiteMeasurementItemCreator()

    /**
     * The order matters: the alarm and site id must be read first, then the range, then the url,
     * then the content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check keeps a value that is already set. On a new instance both are null, so they
        // are read from the intent.
        if (alarm == null) {
            alarm = intent.extras?.get("TELOG_ALARM") as TelogAlarm?
            siteId = intent.extras?.getLong("ARG_SITE_ID")
        }
        // Picks a default range only when none is set yet. The end is the deactivation time, or
        // now; the start is the activation time, or one day before the end. For example, an alarm
        // activated at 10:00 that is still active at 14:00 gives 10:00 to 14:00, and an alarm with
        // neither time gives the last 24 hours.
        if (endDateTime.value == null && startDateTime.value == null) {
            if (alarm?.deactivationTime != null) {
                endDateTime.value = DateTime(alarm?.deactivationTime)
            } else {
                endDateTime.value = DateTime(DateTimeZone.getDefault())
            }
            if (alarm?.activationTime != null) {
                startDateTime.value = DateTime(alarm?.activationTime)
            } else {
                startDateTime.value = endDateTime.value?.minusDays(1)
            }
        }
        // The alarm's single measurement id is passed both as the selected and as the only visible
        // measurement.
        url.value = TypeTelogMeasurements.getAuthenticatedWebviewUrl(
            siteId!!.toInt(),
            startDateTime = startDateTime.value!!,
            endDateTime = endDateTime.value!!,
            selectedMeasurementIds = listOf(alarm!!.measurementId!!),
            visibleMeasurementIds = listOf(alarm!!.measurementId!!)
        ).toString()
        // Remembered so reload can come back to the first chart page after zooms or measurement
        // commands have replaced url.
        originalUrl = url.value
        setContent {
            // Reading url.value here makes this content recompose on every url change, and each
            // new value is handed to the WebView. That covers a new page url and also a
            // javascript: command, which runs in the current page.
            val webViewState = rememberWebViewState(url = url.value)
            // Runs when this content first enters composition. loadMeasurements returns at once if
            // a list is already present.
            LaunchedEffect(Unit) {
                loadMeasurements()
            }
            // Keeps the screen on while the chart is shown and colours the status bar to match the
            // app bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.statusBarColor = TelogColors.blue.toArgb()
            // Runs again on every recomposition of this content, so the zoom menu's visibility is
            // brought back to match zoomStackSize.
            GlobalScope.launch {
                zoomMenuItemVisible.value = zoomStackSize > 0
            }
            TelogTheme {
                TelogAlarmDetailsScreenContent(
                    alarm,
                    startDateTime.value,
                    endDateTime.value,
                    zoomMenuItemVisible.value,
                    webViewState
                )
            }
        }
    }

    /**
     * Puts the top bar above a box that stacks the WebView and, over it, either the loader or the
     * error view. The web interface and the WebView client both write the shared refreshing and
     * isError states.
     */
    @Composable
    private fun TelogAlarmDetailsScreenContent(
        alarm: TelogAlarm?,
        startDateTime: DateTime?,
        endDateTime: DateTime?,
        zoomMenuItemVisible: Boolean,
        webViewState: WebViewState
    ) {
        // Its callback is the only path that hides the loader after a page is fetched: the page
        // calls onPageLoaded when the chart is ready, and onPageFinished does not clear
        // refreshing.
        val webInterface = UnityWebInterface {
            refreshing.value = false
            isError.value = false
        }
        // onPageStarted raises the loader and clears any error. The error callbacks drop the
        // loader, show the error view and set the text it displays.
        val webViewClient = UnityWebViewClient(
            onRefreshing = { refreshingState ->
                refreshing.value = refreshingState
                isError.value = false
            },
            onError = { errorMessage ->
                refreshing.value = false
                isError.value = true
                errorText.value = errorMessage
            }
        )
        val webViewNavigator = rememberWebViewNavigator().also { this.webViewNavigator = it }
        Scaffold(
            topBar = {
                TelogAlarmDetailsTopBar(
                    alarm = alarm,
                    startDateTime = startDateTime,
                    endDateTime = endDateTime,
                    zoomMenuItemVisible = zoomMenuItemVisible,
                    onReload = { resetWebView(webViewNavigator) }
                )
            }
        ) {
            // The Box draws its children in order, so the overlays cover the WebView rather than
            // taking its place.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.White)
            ) {
                TelogAlarmDetailsWebView(webViewState, webViewClient, webInterface, webViewNavigator)

                // Loading wins over error. An error view only appears once refreshing is false,
                // which the error callbacks ensure.
                if (refreshing.value) {
                    LoadingView()
                } else if (isError.value) {
                    ErrorView(onReload = { resetWebView(webViewNavigator) })
                }
            }
        }
    }

    /**
     * Hosts the chart in an Accompanist WebView, wiring in the JavaScript bridge, the client that
     * tracks load state and errors, and the console logger.
     */
    @Composable
    private fun TelogAlarmDetailsWebView(
        webViewState: WebViewState,
        webViewClient: AccompanistWebViewClient,
        webInterface: UnityWebInterface,
        webViewNavigator: WebViewNavigator
    ) {
        // Sends page console output to AppLog at a level that matches the console level.
        val chromeClient = ConsoleLogClient()
        // captureBackPresses = false lets Back finish the activity instead of stepping through
        // WebView history. onCreated runs before content is loaded, so the "UnityWebView" bridge is
        // in place before the page script runs.
        WebView(
            state = webViewState,
            captureBackPresses = false,
            navigator = webViewNavigator,
            onCreated = { webView ->
                webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Long clicks are always consumed.
                webView.setOnLongClickListener { true }
                webView.isHapticFeedbackEnabled = false
                webView.settings.javaScriptEnabled = true
                // Page scripts reach webInterface as window.UnityWebView.
                webView.addJavascriptInterface(webInterface, "UnityWebView")
                webView.clearCache(true)
            },
            client = webViewClient,
            chromeClient = chromeClient
        )
    }

    /**
     * Exposes methods that the chart page calls as window.UnityWebView. Such calls arrive on a
     * WebView bridge thread, not the UI thread. The scope runs on Dispatchers.Main, so blocks
     * passed to launch, such as the url write in onPageLoaded, run on the UI thread.
     */
    private inner class UnityWebInterface(_onLoaded: () -> Unit) : CoroutineScope {
        private val onLoaded: () -> Unit

        override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

        init {
            onLoaded = _onLoaded
        }

        /**
         * Lets page scripts learn which host they run in; the value is a fixed string.
         */
        @JavascriptInterface
        fun getPlatform(): String = "UnityMobile"

        @JavascriptInterface
        fun log(message: String) {
            // Forwards page log lines to the app log at info level.
            AppLog.logInfo(message)
        }

        @JavascriptInterface
        fun onPageLoaded() {
            AppLog.logInfo("UnityWebInterface.onPageLoaded")
            // Clears refreshing and isError through the callback given in
            // TelogAlarmDetailsScreenContent.
            onLoaded()
            // After any page load, re-runs the last measurements update so a reloaded chart keeps
            // the user's selection. measurementsUrl stays empty until measurements come back from
            // TelogMeasurementsActivity.
            launch {
                if (measurementsUrl.isNotEmpty()) {
                    url.value = measurementsUrl
                }
            }
        }

        /**
         * Marks the measurements the page starts with. The JSON array has nulls dropped and the
         * rest read as ints, so "[3,null,7]" gives [3, 7]. Matching items become checked and
         * visible; others are never cleared. Input that is not an array, or elements that are not
         * integers, make the parsing throw.
         */
        @JavascriptInterface
        fun setInitialMeasurementIds(jsonStrinifiedInitialMeasurementIds: String?) {
            jsonStrinifiedInitialMeasurementIds?.let { jsonString ->
                val ids = Json
                    .parseToJsonElement(jsonString)
                    .jsonArray
                    .filter { it !is JsonNull }
                    .map { it.jsonPrimitive.int }

                // Does nothing if the measurements have not been loaded yet.
                measurements?.forEach() {
                    if (ids.contains(it.id)) {
                        it.checked = true
                        it.visible = true
                    }
                }
            }
        }

        /**
         * Saves the colour the chart uses for a measurement. An id with no match in the list is
         * ignored, as is any call made before the list loads.
         */
        @JavascriptInterface
        fun setMeasurementColour(id: Int, colour: String) {
            var measurement = measurements?.firstOrNull{ it.id == id }
            measurement?.colour = ColorUtils.parseColor(colour)
        }

        /**
         * Saves a visibility change made inside the chart, so the next updateMeasurementsUrl sends
         * it back unchanged.
         */
        @JavascriptInterface
        fun setMeasurementVisibility(id: Int, visible: Boolean) {
            var measurement = measurements?.firstOrNull{ it.id == id }
            measurement?.visible = visible
        }

        /**
         * Logs the version the page reports and stores it on the activity.
         */
        @JavascriptInterface
        fun setWebVersion(version: String) {
            AppLog.logInfo("Web view version: $version")
            this@TelogAlarmDetailsActivity.setVersion(version)
        }

        /**
         * Writing zoomStackSize goes through its setter, which shows or hides the zoom menu. The
         * index is stored exactly as the page gives it.
         */
        @JavascriptInterface
        fun setZooms(stackSize: Int, zoomIndex: Int) {
            zoomStackSize = stackSize
            currentZoomIndex = zoomIndex
        }
    }

    /**
     * Turns WebView load events into the two callbacks: a page start means refreshing, and a
     * failure becomes a user-facing message taken from string resources.
     */
    private class UnityWebViewClient(
        private val onRefreshing: (Boolean) -> Unit,
        private val onError: (String) -> Unit
    ) : AccompanistWebViewClient() {
        /**
         * Keeps the last message built by either error handler.
         */
        private var errorMessage: String? = null

        override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            AppLog.logInfo("UnityWebViewClient.onPageStarted")
            // Every navigation, reloads included, raises the loader. The callback also clears
            // isError.
            onRefreshing(true)
        }

        /**
         * Only logs. The loader stays until the page script calls onPageLoaded.
         */
        override fun onPageFinished(view: android.webkit.WebView, url: String?) {
            super.onPageFinished(view, url)
            AppLog.logInfo("UnityWebViewClient.onPageFinished")
        }

        /**
         * Reports network-level failures. This handler does not check isForMainFrame, unlike the
         * HTTP one, so a failed sub-resource also switches to the error view.
         */
        override fun onReceivedError(
            view: android.webkit.WebView,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)

            AppLog.logError("Received Error: $error while loading the WebView with URL: ${view?.url}")
            // The same generic load-error text is shown whatever the failure is; the actual error
            // only goes to the log.
            errorMessage = (Platform.getInstance() as AndroidPlatform).getStringById(R.string.measurements_load_error)
            onError(errorMessage ?: "")
        }

        /**
         * Called for HTTP error statuses from the server.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceivedHttpError(
            view: android.webkit.WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Only errors of the main frame are reported; a missing favicon is ignored
            if (request!!.isForMainFrame && request.url.path != "/favicon.ico") {
                AppLog.logError("Received HTTP Error: ${errorResponse?.statusCode} while loading the WebView with URL: ${view?.url}")
                // Puts the status code into the server-error string, so a 500 response shows a
                // message that contains 500.
                errorMessage = (Platform.getInstance() as AndroidPlatform).getFormattedStringById(
                    R.string.measurements_server_error,
                    errorResponse?.statusCode
                )
                onError(errorMessage ?: "")
            }
        }
    }

    /**
     * Full-size white panel with an image, the current errorText and a retry button. The button
     * calls onReload, which is resetWebView in both places where this view is used.
     */
    @Composable
    private fun ErrorView(onReload: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(color = Color.White)
                .padding(48.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_server_unreachable),
                contentDescription = "WebView Error",
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.height(40.dp))
            Text(
                text = errorText.value,
                fontSize = 16.sp,
                lineHeight = 24.sp,
                color = TelogColors.WhiteOff,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            OutlinedButton(
                onClick = { onReload() },
                border = BorderStroke(1.dp, TelogColors.ButtonBorder),
                contentPadding = PaddingValues(
                    start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp
                )
            ) {
                // Retry button content: icon, spacing, then the label.
                Icon(
                    imageVector = Icons.Filled.Refresh,
                    contentDescription = "Repeat Action",
                    modifier = Modifier.size(ButtonDefaults.IconSize)
                )
                Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
                Text(text = getString2(R.string.telog_alarm_retry))
            }
        }
    }

    /**
     * The opaque white box hides the WebView behind it while a page or chart is still loading.
     */
    @Composable
    private fun LoadingView() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(color = Color.White),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(modifier = Modifier.size(48.dp), strokeWidth = 5.dp)
        }
    }

    /**
     * Chooses the bar layout from the current orientation. The remembered menu and expansion
     * states are handed down to it, so they survive the switch between layouts.
     */
    @Composable
    private fun TelogAlarmDetailsTopBar(
        alarm: TelogAlarm?,
        startDateTime: DateTime?,
        endDateTime: DateTime?,
        zoomMenuItemVisible: Boolean,
        onReload: () -> Unit
    ) {
        // The details block starts expanded. rememberSaveable keeps it, and the overflow and zoom
        // menu states, across configuration changes such as rotation.
        val expanded = rememberSaveable { mutableStateOf(true) }
        val showOverflow = rememberSaveable { mutableStateOf(false) }
        val zoomMenuItemExpanded = rememberSaveable { mutableStateOf(false) }
        // Reading LocalConfiguration means this recomposes when the device rotates.
        val configuration = LocalConfiguration.current
        Column(
            modifier = Modifier.background(TelogColors.blueLight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape passes expanded = false and portrait = false. The title therefore
                // always shows, and the range, zoom, refresh and list controls sit inline in the
                // bar.
                TelogAlarmDetailsTopAppBar(
                    alarm, showOverflow, startDateTime, endDateTime, false, false,
                    zoomMenuItemVisible, zoomMenuItemExpanded, onReload
                )
            } else {
                TelogAlarmDetailsPortraitTopAppBar(
                    alarm, showOverflow, expanded, startDateTime, endDateTime,
                    zoomMenuItemVisible, zoomMenuItemExpanded, onReload
                )
            }
        }
    }

    /**
     * Used by the time range result callback to rebuild the url for the same alarm.
     */
    fun getAlarm(): TelogAlarm? {
        return alarm
    }

    /**
     * Used by the time range result callback; the id is narrowed with toInt() for the url builder.
     */
    fun getSiteId(): Long? {
        return siteId
    }

    /**
     * Top app bar for portrait mode with a section of alarm details that is expanded from the
     * rotating more button, and the time range button below it.
     */
    @Composable
    private fun TelogAlarmDetailsPortraitTopAppBar(
        alarm: TelogAlarm?,
        showOverflow: MutableState<Boolean>,
        expanded: MutableState<Boolean>,
        startDateTime: DateTime?,
        endDateTime: DateTime?,
        zoomMenuItemVisible: Boolean,
        zoomMenuItemExpanded: MutableState<Boolean>,
        onReload: () -> Unit
    ) {
        // The more icon turns 180 degrees while the details block is open.
        val rotation = animateFloatAsState(if (expanded.value) 180f else 0f)
        // Passing expanded lets the bar hide its title while the details block below already shows
        // it.
        TelogAlarmDetailsTopAppBar(
            alarm, showOverflow, startDateTime, endDateTime, expanded.value, true,
            zoomMenuItemVisible, zoomMenuItemExpanded, onReload
        )
        // With no alarm, there is no details block; only the toggle and the range button appear.
        if (alarm != null) {
            AnimatedVisibility(expanded.value) {
                AlarmDetails(alarm)
            }
        }
        // Tapping opens or closes the details block; that also turns the icon and shows or hides
        // the bar title.
        IconButton(
            onClick = { expanded.value = !expanded.value },
            modifier = Modifier
                .fillMaxWidth()
                .size(40.dp)
                .padding(5.dp)
        ) {
            Icon(
                imageVector = Icons.Filled.MoreVert,
                contentDescription = getString(R.string.show_more),
                modifier = Modifier.rotate(rotation.value),
                tint = Color.White
            )
        }
        // The time range sits under the bar with lines on its top, left and right sides only.
        OutlinedButton(
            onClick = { launchTimeRangeActivity() },
            modifier = Modifier
                .fillMaxWidth()
                .drawBehind {
                    // 2 dp converted to pixels for the current density; at a density of 2.625 this
                    // is 5.25 px.
                    val strokeWidth = 2.dp.toPx()
                    // Each line is centred on an edge, so half of its stroke lies outside the
                    // button's bounds.
                    drawLine(TelogColors.greyMid, Offset(0f, 0f), Offset(size.width, 0f), strokeWidth)
                    drawLine(TelogColors.greyMid, Offset(0f, 0f), Offset(0f, size.height), strokeWidth)
                    drawLine(TelogColors.greyMid, Offset(size.width, 0f), Offset(size.width, size.height), strokeWidth)
                },
            border = BorderStroke(1.dp, TelogColors.greyShade),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
        ) {
            // Shows an empty string until both ends of the range are known.
            Text(
                text = formatDateRange(startDateTime, endDateTime),
                color = TelogColors.greyShade
            )
        }
    }

    /**
     * The expanded alarm block: type, title, activation time and deactivation time, all in white.
     * Horizontal inset only; vertical gaps come from the 8 dp spacers between lines.
     */
    @Composable
    private fun AlarmDetails(alarm: TelogAlarm) {
        Column(modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)) {
            Text(text = alarm.alarmType.toString(), fontSize = 16.sp, lineHeight = 22.sp, color = Color.White)
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = alarm.title.toString(),
                fontWeight = FontWeight.Bold,
                fontSize = 22.sp,
                lineHeight = 34.sp,
                color = Color.White
            )
            Spacer(modifier = Modifier.height(8.dp))
            // A blank formatted time is shown as "--", for example for an alarm that has no
            // deactivation time yet.
            Text(
                text = getStringFormatted(
                    R.string.telog_alarm_activation_time,
                    DateTimeUtils.getInstance().formatDateAndTime(alarm.activationTime).ifBlank { "--" }
                ),
                fontSize = 16.sp,
                lineHeight = 22.sp,
                color = Color.White
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = getStringFormatted(
                    R.string.telog_alarm_deactivation_time,
                    DateTimeUtils.getInstance().formatDateAndTime(alarm.deactivationTime).ifBlank { "--" }
                ),
                fontSize = 16.sp,
                lineHeight = 22.sp,
                color = Color.White
            )
        }
    }

    /**
     * Shared app bar for both orientations. In portrait, the actions are the zoom menu and the
     * overflow menu. In landscape, they are the range button, zoom menu, refresh and measurements
     * list.
     */
    @Composable
    private fun TelogAlarmDetailsTopAppBar(
        alarm: TelogAlarm?,
        showOverflow: MutableState<Boolean>,
        startDateTime: DateTime?,
        endDateTime: DateTime?,
        expanded: Boolean,
        portrait: Boolean,
        zoomMenuItemVisible: Boolean,
        zoomMenuItemExpanded: MutableState<Boolean>,
        onReload: () -> Unit
    ) {
        TopAppBar(
            title = {
                // The title is hidden only when expanded in portrait, where the details block shows
                // it; in landscape it stays visible. It slides 100 px vertically in and out.
                AnimatedVisibility(
                    !expanded || !portrait,
                    enter = slideInVertically(initialOffsetY = { 100 }),
                    exit = slideOutVertically(targetOffsetY = { 100 })
                ) {
                    // With a null alarm, toString on the null title gives the text "null".
                    Text(text = alarm?.title.toString(), fontWeight = FontWeight.Bold, fontSize = 20.sp)
                }
            },
            navigationIcon = {
                IconButton(onClick = { onBackPressed() }) {
                    Icon(Icons.Filled.ArrowBack, "")
                }
            },
            actions = {
                if (portrait) {
                    if (zoomMenuItemVisible) {
                        ZoomMenuItem(zoomMenuItemExpanded)
                    }
                    OverflowMenuItem(showOverflow, onReload)
                } else {
                    OutlinedButton(
                        modifier = Modifier.padding(end = 8.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                        border = BorderStroke(1.dp, Color.Black),
                        onClick = { launchTimeRangeActivity() }
                    ) {
                        Text(text = formatDateRange(startDateTime, endDateTime), color = Color.Black)
                    }
                    if (zoomMenuItemVisible) {
                        ZoomMenuItem(zoomMenuItemExpanded)
                    }
                    // Sets the loading state before calling onReload, and resetWebView sets the
                    // same two values again. The overflow flag is toggled even though landscape
                    // shows no overflow menu.
                    IconButton(onClick = {
                        showOverflow.value = !showOverflow.value
                        refreshing.value = true
                        isError.value = false
                        onReload()
                    }) {
                        Icon(Icons.Filled.Refresh, contentDescription = null)
                    }
                    // Unlike the portrait menu item, this button stays enabled before the
                    // measurements load; in that case the extra it sends is null.
                    IconButton(onClick = { openMeasurements(showOverflow) }) {
                        Icon(Icons.Filled.List, contentDescription = null)
                    }
                }
            },
            backgroundColor = TelogColors.blue,
            contentColor = Color.White,
            elevation = 0.dp
        )
    }

    /**
     * Toggles the overflow menu and starts the measurements screen with the site and its
     * measurements; a null list makes the extra null rather than an empty array. The result comes
     * back through measurementsActivityResultLauncher.
     */
    private fun openMeasurements(showOverflow: MutableState<Boolean>) {
        showOverflow.value = !showOverflow.value
        val intent = Intent(applicationContext, TelogMeasurementsActivity::class.java)
        intent.putExtra("ARG_SITE_ID", siteId)
        // The list is turned into a Parcelable array so the putExtra overload for arrays is
        // picked.
        intent.putExtra("MEASUREMENT_IDS", measurements?.toTypedArray<Parcelable>())
        measurementsActivityResultLauncher.launch(intent)
    }

    /**
     * Settings icon with a dropdown that holds "view measurements" and "reload"; showOverflow is
     * shared with openMeasurements, which closes the menu on launch.
     */
    @Composable
    fun OverflowMenuItem(showOverflow: MutableState<Boolean>, onReload: () -> Unit) {
        Box(contentAlignment = Alignment.Center) {
            IconButton(onClick = { showOverflow.value = !showOverflow.value }) {
                Icon(
                    imageVector = Icons.Filled.Settings,
                    contentDescription = getString2(R.string.settings),
                    tint = Color.White
                )
            }
            DropdownMenu(
                expanded = showOverflow.value,
                onDismissRequest = { showOverflow.value = false },
            ) {
                DropdownMenuItem(
                    onClick = { openMeasurements(showOverflow) },
                    enabled = measurements?.isNullOrEmpty() == false
                ) {
                    Icon(
                        imageVector = Icons.Filled.List,
                        contentDescription = getString2(R.string.telemetry_report_view_measurements_title),
                        tint = Color.White
                    )
                    Text(text = getString2(R.string.telemetry_report_view_measurements_title))
                }
                // Toggles the menu first, then reloads; both happen on every tap.
                DropdownMenuItem(onClick = {
                    showOverflow.value = !showOverflow.value
                    onReload()
                }) {
                    Icon(
                        imageVector = Icons.Filled.Refresh,
                        contentDescription = getString2(R.string.telemetry_report_reload),
                        tint = Color.White
                    )
                    Text(text = getString2(R.string.telemetry_report_reload))
                }
            }
        }
    }

    /**
     * Zoom icon with reset, back and forward items. Each item sends a javascript: command to the
     * chart through url and keeps the local zoom counters in step.
     */
    @Composable
    private fun ZoomMenuItem(zoomMenuItemExpanded: MutableState<Boolean>) {
        Box(contentAlignment = Alignment.Center) {
            IconButton(onClick = { zoomMenuItemExpanded.value = !zoomMenuItemExpanded.value }) {
                Icon(
                    imageVector = Icons.Filled.ZoomIn,
                    contentDescription = getString2(R.string.telemetry_report_zoom),
                    tint = Color.White
                )
            }
            DropdownMenu(
                expanded = zoomMenuItemExpanded.value,
                onDismissRequest = { zoomMenuItemExpanded.value = false },
            ) {
                // Setting zoomStackSize to 0 hides the zoom menu and disables its items until the
                // page reports a new stack through setZooms.
                DropdownMenuItem(
                    onClick = {
                        zoomMenuItemExpanded.value = false
                        url.value = "javascript:Client.resetZoom()"
                        zoomStackSize = 0
                    },
                    enabled = zoomStackSize != 0
                ) {
                    Text(text = getString2(R.string.reset_zoom))
                }
                DropdownMenuItem(
                    onClick = {
                        zoomMenuItemExpanded.value = false
                        url.value = "javascript:Client.undoZoom()//$currentZoomIndex"
                        currentZoomIndex -= 1
                    },
                    enabled = zoomStackSize != 0 && currentZoomIndex >= 0
                ) {
                    Text(text = getString2(R.string.last_zoom))
                }
                DropdownMenuItem(
                    onClick = {
                        zoomMenuItemExpanded.value = false
                        url.value = "javascript:Client.redoZoom()//$currentZoomIndex"
                        currentZoomIndex += 1
                    },
                    enabled = zoomStackSize != 0 && (currentZoomIndex + 1) < zoomStackSize
                ) {
                    Text(text = getString2(R.string.next_zoom))
                }
            }
        }
    }

    /**
     * Formats both ends with the app's date-time format into the range string, or gives an empty
     * string when either end is missing.
     */
    private fun formatDateRange(startDateTime: DateTime?, endDateTime: DateTime?): String =
        if (startDateTime != null && endDateTime != null) {
            getStringFormatted(
                R.string.telog_alarm_date_range,
                DateTimeUtils.getInstance().formatDateAndTime(startDateTime.toDate()),
                DateTimeUtils.getInstance().formatDateAndTime(endDateTime.toDate())
            )
        } else {
            ""
        }

    /**
     * Sends the current range as Serializable DateTime extras. The chosen range comes back through
     * timeRangeActivityResultLauncher.
     */
    private fun launchTimeRangeActivity() {
        val intent = Intent(
            this@TelogAlarmDetailsActivity, TelogAlarmTimeRangeActivity::class.java
        )
        intent.putExtra(
            "START_DATE_TIME", startDateTime.value
        )
        intent.putExtra(
            "END_DATE_TIME", endDateTime.value
        )
        timeRangeActivityResultLauncher.launch(intent)
    }

    /**
     * Used by both the retry button and the reload action. It brings back the first chart url and
     * clears the local zoom state, which also hides the zoom menu. reload() forces a fresh load
     * even when url already equals originalUrl.
     */
    private fun resetWebView(navigator: WebViewNavigator) {
        refreshing.value = true
        isError.value = false
        url.value = originalUrl
        zoomStackSize = 0
        currentZoomIndex = 0
        navigator.reload()
    }

    /**
     * Stores the reported version only when it differs from the current one.
     */
    private fun setVersion(version: String) {
        if (this.version != version) {
            this.version = version
        }
    }

    /**
     * Updates the measurements shown in the WebView chart.
     */
    private fun updateMeasurementsUrl() {
        // Builds comma-separated id lists. For example, item 3 (checked, visible) and item 5
        // (checked, hidden) give checked "3,5" and visible "3", so the command is
        // Client.updateMeasurements([3,5], [3]). A null list gives [] for both.
        val checked = measurements?.filter { it.checked }?.map { it.id }?.joinToString(",") ?: ""
        val visible = measurements?.filter { it.visible }?.map { it.id }?.joinToString(",") ?: ""

        // Passes the ids of the checked and of the visible measurements
        url.value = "javascript:Client.updateMeasurements([$checked], [$visible])"
        // Saved so onPageLoaded can send the same selection again after a reload or a range
        // change.
        measurementsUrl = url.value
    }

    /**
     * Tells SiteMeasurementViewModel.loadMeasurements which item type to build from each site
     * measurement.
     */
    private class SiteMeasurementItemCreator : SiteMeasurementViewModel.Creator<SiteMeasurementViewModelParcel> {
        override fun create(
            units: Map<Int, MeasurementUnit>,
            site: DomainItem?,
            measurement: SiteMeasurement,
            measurementTypes: List<MeasurementType>
        ) = SiteMeasurementViewModelParcel(units, site, measurement, measurementTypes)
    }

    /**
     * Called once from the LaunchedEffect in setContent. It fills measurements for the site,
     * sorted by title, and then marks the alarm's own measurement as checked and visible.
     */
    private suspend fun loadMeasurements() {
        // Keeps a list that already exists, such as one returned by the measurements screen,
        // instead of loading it again.
        if (measurements != null) return

        measurements = SiteMeasurementViewModel.loadMeasurements<SiteMeasurementViewModelParcel>(
            siteId!!,
            parcelableCreator
        ).sortedWith(TitleComparator())

        withContext(Dispatchers.Main) {
            // firstOrNull gives null if no loaded measurement has the alarm's measurementId, and the !!
            // calls throw when alarm or its measurementId is null. The ?. covers measurements
            // being null and no match.
            measurements?.firstOrNull { item ->
                item.id == alarm!!.measurementId!!
            }?.let { item ->
                item.checked = true
                item.visible = true
            }
        }
    }

    /**
     * Maps console levels onto log severity: errors go to logFatal, warnings to logError, and all
     * other levels to logInfo. The line number is included in every case.
     */
    private class ConsoleLogClient : AccompanistWebChromeClient() {
        override fun onConsoleMessage(msg: ConsoleMessage) =
            when (msg.messageLevel()) {
                ConsoleMessage.MessageLevel.ERROR -> {
                    AppLog.logFatal("Telemetry Report javascript error: line [${msg.lineNumber()}] ${msg.message()}")
                }
                ConsoleMessage.MessageLevel.WARNING -> {
                    AppLog.logError("Telemetry Report javascript warning: line [${msg.lineNumber()}] ${msg.message()}")
                }
                else -> {
                    AppLog.logInfo("Telemetry Report javascript message: ${msg.messageLevel()} line [${msg.lineNumber()}] ${msg.message()}")
                }
            }.let { false }
    }

    /**
     * Orders measurements by title. compareValues puts a null title before any non-null one.
     */
    private class TitleComparator : Comparator<SiteMeasurementViewModelParcel> {
        override fun compare(o1: SiteMeasurementViewModelParcel, o2: SiteMeasurementViewModelParcel) = compareValues(o1.title, o2.title)
    }

    companion object
}
