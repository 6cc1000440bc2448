/*
 * Shows a telemetry report for one site in a WebView, with menu actions to pick a date range and
 * the measurements to chart. onCreate reads the site id and measurement list from the arguments
 * and defaults the range to the past day. onCreateView builds the WebView, its client and its
 * JavaScript bridge once, and on later calls reattaches them to the new layout. loadUrl builds an
 * authenticated URL on the I/O dispatcher and loads it on Main. The page reports back through
 * UnityWebInterface: its version, which drives menu visibility; its zoom stack; and measurement
 * ids and colours. Two action-mode callbacks swap in editor fragments and, once closed, either
 * reload the page or push the new selection to it by script.
 */
package com.welvavex.unity.ui

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Layout
import android.text.SpannableString
import android.text.style.AlignmentSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.ColorUtils
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.R
import com.welvavex.unity.forms.attributetype.TypeTelogMeasurements
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.util.android.AndroidPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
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
import kotlin.math.abs

/**
 * Acts as its own Main-thread coroutine scope, which is cancelled only in onDestroy, so a load
 * launched here outlives a view that is destroyed and recreated.
 */
class TelemetryReportFragment : Fragment(), CoroutineScope {

    /**
     * The SupervisorJob keeps one failed launch from cancelling the others; onDestroy cancels the
     * whole job.
     */
    override val coroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * Holds the open action-mode callback so that onCreateView can start it again after the view
     * is rebuilt; each callback sets it back to null when its mode is destroyed.
     */
    private var currentActionMode: ActionMode.Callback? = null
    /**
     * Set by the page through setZooms. updateZoomMenu enables Previous when this is at least 0
     * and Next when index + 1 is below zoomStackSize, so a size of 3 with index 2 disables Next.
     */
    private var currentZoomIndex = 0
    private var dateRangeMenuItem: MenuItem? = null
    private var endDateTime: DateTime? = null
    private var measurements: List<SiteMeasurementViewModelParcel>? = null
    /**
     * Hours back from now used when a load asks to refresh the range from the preset; 0 keeps the
     * explicit start and end instead.
     */
    private var presetOffsetHours = 24

    private var siteId: Long? = null

    private var startDateTime: DateTime? = null
    private var webInterface: UnityWebInterface? = null
    /**
     * Reported by the page through setWebVersion. While it equals "1.0", onPrepareOptionsMenu
     * hides both the zoom and the measurements items.
     */
    private var version = "1.0"

    private var webView: WebView? = null
    private var webViewClient: ReportWebViewClient? = null
    private var webViewContainer: ViewGroup? = null
    private var zoomMenuItem: MenuItem? = null
    /**
     * Stack size last reported by the page; the zoom menu item is visible only while this is above
     * 0.
     */
    private var zoomStackSize = 0

    /**
     * Returns an empty string unless both ends of the range are set.
     */
    private fun formatDateRange(): String = startDateTime?.let { start ->
        endDateTime?.let { end ->
            getStringFormatted(
                R.string.telemetry_report_date_range,
                DateTimeUtils.getInstance().formatDate(start.toDate()),
                DateTimeUtils.getInstance().formatDate(end.toDate()))
        }
    } ?: ""

    /**
     * Null when the fragment is not attached; the cast throws if the host activity is not an
     * AppCompatActivity.
     */
    private fun getAppCompatActivity() = activity as AppCompatActivity?

    private fun loadUrl(updateDateRangeFromPreset: Boolean = false) {
        // Reads the measurement flags and the date range and builds the URL off the main thread,
        // then returns to Main to touch the menu and the WebView. Callers pass true for refresh
        // and reload, and false for the first load and for an explicit range from the time picker.
        launch {

            // Written inside the I/O block and read after it returns; the two blocks run one after
            // the other within this coroutine, so the read sees the write.
            var dateRangeChanged = false

            // Run this block on I/O thread
            val url = withContext(Dispatchers.IO) {

                // Checked ids go to the URL as the visible set and visible ids as the display set;
                // both are null when there is no measurement list.
                val visibleMeasurementIds = measurements?.filter { it.checked }?.map { it.id }
                val displayMeasurementIds = measurements?.filter { it.visible }?.map { it.id }

                // With the default offset of 24, a refresh at 10:00 makes the range run from 10:00
                // the previous day to now.
                if (updateDateRangeFromPreset &&
                    presetOffsetHours != 0) {
                    endDateTime = DateTime.now()
                    startDateTime = endDateTime!!.minusHours(presetOffsetHours)
                    dateRangeChanged = true
                }

                // Throws if siteId or either date is null. siteId is null only when there were no
                // arguments, and onCreate fills in both dates when neither is set.
                TypeTelogMeasurements.Companion
                    .getAuthenticatedWebviewUrl(
                        siteId!!.toInt(),
                        startDateTime!!,
                        endDateTime!!,
                        visibleMeasurementIds,
                        displayMeasurementIds)
            }

            // Run this block on Main thread
            withContext(Dispatchers.Main) {
                // Rebuilds the options menu so the date-range title shows the range just computed.
                if (dateRangeChanged) {
                    activity?.invalidateOptionsMenu()
                }
                // A null URL loads an empty string.
                webView?.loadUrl(url ?: "")
            }
        }
    }

    /**
     * Sends page console output to the app log by level: errors are logged as fatal, warnings as
     * errors, everything else as info. Returning false leaves the WebView's default console
     * handling in place.
     */
    private class ConsoleLogChromeClient : WebChromeClient() {
        override fun onConsoleMessage(msg: ConsoleMessage): Boolean {
            if (msg.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                AppLog.logFatal("Telemetry Report javascript error: line [${msg.lineNumber()}] ${msg.message()}")
            } else if (msg.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                AppLog.logError("Telemetry Report javascript warning: line [${msg.lineNumber()}] ${msg.message()}")
            } else {
                AppLog.logInfo("Telemetry Report javascript message: ${msg.messageLevel()} line [${msg.lineNumber()}] ${msg.message()}")
            }
            return false
        }
    }

    /**
     * Returning true consumes the long press, so the WebView's own long-press handling does not
     * run.
     */
    private fun consumeLongClick(view: View?) = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
        View? {
        // A new layout is inflated on every view creation, but the WebView and its client below
        // are created once and reused.
        val swipeRefreshLayout = inflater.inflate(
            R.layout.telemetry_report_webview_container, container, false) as SwipeRefreshLayout
        webViewContainer = swipeRefreshLayout.findViewById(R.id.webview_container)
        val overlay = swipeRefreshLayout.findViewById<View>(R.id.webview_overlay)
        val errorLayout = swipeRefreshLayout.findViewById<View>(R.id.webview_error)
        val errorTextView = swipeRefreshLayout.findViewById<TextView>(R.id.webview_error_text)
        // The client outlives the views. On recreation each setter stores the new view and applies
        // the refresh, overlay, error and message state recorded before.
        if (webViewClient == null) {
            webViewClient = ReportWebViewClient(
                swipeRefreshLayout,
                overlay,
                errorLayout,
                errorTextView)
        } else {
            webViewClient?.setSwipeRefreshLayout(swipeRefreshLayout)
            webViewClient?.setOverlay(overlay)
            webViewClient?.setErrorLayout(errorLayout)
            webViewClient?.setErrorTextView(errorTextView)
        }
        if (webInterface == null) {
            webInterface = UnityWebInterface()
        }
        // The WebView is created only once. Later calls reuse it, which relies on onDestroyView
        // having removed it from the old container, since a view that already has a parent cannot
        // be added again.
        if (webView == null) {
            webView = WebView(inflater.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                setOnLongClickListener { view -> consumeLongClick(view) }
                isHapticFeedbackEnabled = false
                // Configure the webview
                settings?.run {
                    javaScriptEnabled = true
                }
                // Exposes the bridge to page script as UnityWebView; onPageLoaded relies on this
                // name when it asks the page to call setWebVersion.
                addJavascriptInterface(webInterface!!, "UnityWebView")
                webChromeClient = ConsoleLogChromeClient()
                // The qualified this is needed because inside apply a bare webViewClient would
                // refer to the WebView's own property.
                webViewClient = this@TelemetryReportFragment.webViewClient!!

                // Passing true also clears the disk cache, so every report loads fresh.
                clearCache(true)
            }
        }
        // A new touch listener is set each time because it holds the swipe layout of this view.
        webView?.setOnTouchListener(SwipeTouchListener(swipeRefreshLayout))
        webViewContainer?.addView(webView)
        // A pull to refresh hides any error and reloads with the range moved to the preset window.
        swipeRefreshLayout.setOnRefreshListener { onRefreshRequested(errorLayout, this)  }
        // Starts the action mode again if one was open when the previous view was destroyed.
        currentActionMode?.let {
            getAppCompatActivity()?.startSupportActionMode(it)
        }
        return swipeRefreshLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getLong gives 0 when the key is missing; siteId stays null only when there are no
        // arguments at all.
        siteId = arguments?.getLong(SITE_ID)
        // Every element must be a SiteMeasurementViewModelParcel, or the cast throws. The list is
        // ordered by title.
        measurements = (arguments?.getParcelableArray(MEASUREMENTS))
                ?.toList()
                ?.map { it as SiteMeasurementViewModelParcel }
                ?.sortedWith(DateTitleComparator())
        // Only when neither end is set: the range ends now in the default time zone and starts one
        // day earlier.
        if (endDateTime == null && startDateTime == null) {
            endDateTime = DateTime(DateTimeZone.getDefault())
            startDateTime = endDateTime!!.minusDays(1)
        }

        setHasOptionsMenu(true)
    }

    private fun onRefreshRequested(errorLayout: View?, fragment: TelemetryReportFragment) {
        errorLayout?.visibility = View.GONE
        fragment.loadUrl(updateDateRangeFromPreset = true)
    }

    /**
     * A WebView that has already loaded a URL keeps its page, so a recreated view does not load it
     * again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppLog.logInfo("onViewCreated")
        // The URL is null only before the first load, which then uses the stored range rather than
        // the preset.
        if (webView?.url == null) {
            loadUrl()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.telemetry_report_menu, menu)

        zoomMenuItem = menu.findItem(R.id.zoom)

        dateRangeMenuItem = menu.findItem(R.id.date_range)
        // formatDateRange gives an empty title while either date is unset.
        val dateRange = formatDateRange()
        SpannableString(dateRange).apply {
            // Applies the opposite alignment to the whole date-range title.
            setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, length, 0)
            dateRangeMenuItem?.title = this
        }
    }

    /**
     * Releases the WebView and cancels every coroutine launched from this fragment; later launches
     * on this scope do not run.
     */
    override fun onDestroy() {
        super.onDestroy()

        webView?.destroy()

        @Suppress("JobCancelledWithoutCancellationException")
        coroutineContext[Job]!!.cancel()
    }

    override fun onDestroyView() {
        // Detaching the WebView here lets the next onCreateView add it to a new container.
        if (webViewContainer != null && webView != null) {
            webViewContainer?.removeView(webView)

            // Clear references to views in the client.
            webViewClient?.setErrorLayout(null)
            webViewClient?.setErrorTextView(null)
            webViewClient?.setSwipeRefreshLayout(null)
            webViewClient?.setOverlay(null)
        }
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.date_range -> {
                currentActionMode = TimeRangeCallback()
                // The callback is stored before the mode starts so a rebuilt view can restart it.
                getAppCompatActivity()?.startSupportActionMode(currentActionMode!!)
                true
            }

            R.id.measurements -> {
                currentActionMode = MeasurementsCallback()
                getAppCompatActivity()?.startSupportActionMode(currentActionMode!!)
                true
            }

            R.id.reload -> {
                // Moves the range to the preset window ending now before reloading.
                loadUrl(updateDateRangeFromPreset = true)
                true
            }

            R.id.zoom -> {
                // Sets the enabled state of the zoom submenu items each time the zoom item is
                // selected.
                item.subMenu?.let {
                    updateZoomMenu(it)
                }
                true
            }

            R.id.zoom_next -> {
                // Zoom commands run as javascript: URLs against the page's Client object; the page
                // reports the new stack through setZooms.
                webView?.loadUrl("javascript:Client.redoZoom()")
                true
            }

            R.id.zoom_previous -> {
                webView?.loadUrl("javascript:Client.undoZoom()")
                true
            }

            R.id.zoom_reset -> {
                webView?.loadUrl("javascript:Client.resetZoom()")
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // apply runs on the zoom item found in the menu, so the bare isVisible below refers to
        // that item.
        menu.findItem(R.id.zoom).apply {

            if (version == "1.0") {

                // We don't do zooming or measurements edit on 1.0
                isVisible = false
                menu.findItem(R.id.measurements).isVisible = false
            } else {
                // On newer page versions the zoom item shows only while there is at least one zoom
                // to undo or redo.
                isVisible = zoomStackSize > 0
            }
        }
    }

    private fun updateZoomMenu(menu: Menu) {
        menu.run {
            val resetMenuItem = findItem(R.id.zoom_reset)
            val prevMenuItem = findItem(R.id.zoom_previous)
            val nextMenuItem = findItem(R.id.zoom_next)

            // With an empty stack all three items are disabled, whatever the index.
            if (zoomStackSize == 0) {
                resetMenuItem.isEnabled = false
                prevMenuItem.isEnabled = false
                nextMenuItem.isEnabled = false
            } else {
                resetMenuItem.isEnabled = true
                prevMenuItem.isEnabled = currentZoomIndex >= 0
                nextMenuItem.isEnabled = currentZoomIndex + 1 < zoomStackSize
            }
        }
    }

    private fun updateVersion(version: String) {
        // Rebuilds the menu only when the reported version actually changes.
        if (this.version != version) {
            this.version = version

            activity?.invalidateOptionsMenu()
        }
    }

    private fun updateZoomStackSize(value: Int) {
        // The field is set on the calling thread; the menu item is changed only on Main.
        zoomStackSize = value
        launch {
            withContext(Dispatchers.Main) {
                zoomMenuItem?.isVisible = zoomStackSize > 0
            }
        }
    }

    private fun pushMeasurementsToWebView() {

        // Push measurements settings to web page.
        val visibleMeasurements = measurements?.filter { it.checked }?.map { it.id }?.joinToString(",") ?: ""
        val displayMeasurements = measurements?.filter { it.visible }?.map { it.id }?.joinToString(",") ?: ""
        // Ids are joined into JavaScript array literals, so checked ids 3 and 7 give [3,7] and an
        // empty or missing list gives [].
        webView?.loadUrl("javascript:Client.updateMeasurements([$visibleMeasurements], [$displayMeasurements])")
    }

    /**
     * Shows the measurement picker in place of the report while the action mode is open, then
     * gives the edited list back to the page without reloading it.
     */
    private inner class MeasurementsCallback : ActionMode.Callback {

        private var measurementsFragment: TelogMeasurementsFragment? = null

        override fun onDestroyActionMode(mode: ActionMode?) {
            // Tell the system not to retry creating and destroying the action mode
            // in response to configuration changes.
            measurements = measurementsFragment?.measurementViewModels
            measurementsFragment?.searchView = null
            currentActionMode = null
            // Pops the back-stack entry added in onCreateActionMode, which brings the report back
            // into the container.
            activity?.onBackPressed()
            pushMeasurementsToWebView()
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // Changes title on the top app bar
            mode?.setTitle(R.string.telemetry_report_view_measurements_title)

            // Adds the action items for the contextual app bar from an XML
            // resource
            mode?.menuInflater?.inflate(R.menu.telog_measurement_search_menu, menu)

            // Displays the fragment in place of the main content.
            if (measurementsFragment == null) {
                // Created once per callback, then reused if the mode is created again.
                measurementsFragment = TelogMeasurementsFragment
                    .create(siteId!!, measurements, true)
            }
            measurementsFragment!!.retainInstance = true
            val searchView = menu?.findItem(R.id.search_menu_item)?.actionView as SearchView?
            searchView?.queryHint = (Platform.getInstance() as AndroidPlatform)
                .getStringById(R.string.search_measurements)

            measurementsFragment!!.searchView = searchView

            // Added to the back stack so the back press in onDestroyActionMode can undo this
            // replacement.
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.web_view_container, this.measurementsFragment!!, "measurements")
                ?.addToBackStack(null)
                ?.commit()

            return true
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            // Any action item expands the search view.
            measurementsFragment?.searchView?.isIconified = false
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = true
    }

    /**
     * Shows the time-range picker in place of the report and, once closed, takes its range and
     * preset and reloads only if the range changed.
     */
    private inner class TimeRangeCallback : ActionMode.Callback {

        private var timeRangeFragment: TimeRangeFragment? = null

        override fun onDestroyActionMode(mode: ActionMode?) {
            // Tell the system not to retry creating and destroying the action mode
            // in response to configuration changes.
            currentActionMode = null
            activity?.onBackPressed()

            // Compared before the fields are overwritten, so this shows whether the picker changed
            // either end.
            val refresh = startDateTime != timeRangeFragment?.startDateTime  ||
                endDateTime != timeRangeFragment?.endDateTime
            startDateTime = timeRangeFragment?.startDateTime
            endDateTime = timeRangeFragment?.endDateTime
            // Throws if the picker fragment was never created.
            presetOffsetHours = timeRangeFragment?.presetOffsetHours!!
            if (refresh) {
                // Loads without the preset, so the range the user chose is used as it is.
                loadUrl()
            }
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // Changes title on the top app bar
            mode?.setTitle(R.string.time_range)

            // Displays the fragment in place of the main content.
            if (timeRangeFragment == null) {
                // The picker starts from the current range and preset.
                timeRangeFragment = TimeRangeFragment.newInstance(startDateTime, endDateTime, presetOffsetHours)
            }
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.web_view_container, this.timeRangeFragment!!, "timeRange")
                ?.addToBackStack(null)
                ?.commit()

            return true
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = true
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = true
    }

    /**
     * Drives the refresh spinner, the loading overlay and the error panel from page events. It
     * keeps its own flags so that views passed in later through the setters show the same state.
     */
    private class ReportWebViewClient(
        private var swipeRefreshLayout: SwipeRefreshLayout?,
        private var overlay: View?,
        private var errorLayout: View?,
        private var errorTextView: TextView?) :

        WebViewClient() {

        /**
         * The last error text; setErrorTextView puts it on a newly attached text view.
         */
        private var errorMessage: String? = null
        private var errorVisible = false
        private var overlayVisible = false
        private var refreshing = false

        /**
         * Stops the spinner, shows the message and hides the overlay, recording each state in its
         * flag.
         */
        private fun showError(errorMessage: String?) {
            swipeRefreshLayout?.isRefreshing = false
            errorTextView?.text = errorMessage
            errorLayout?.visibility = View.VISIBLE
            setRefreshing(false)
            setOverlayVisible(false)
            setErrorVisible(true)
        }

        fun setErrorLayout(value: View?) {
            errorLayout = value
            errorLayout?.visibility = if (errorVisible) View.VISIBLE else View.GONE
        }

        fun setErrorTextView(value: TextView?) {
            errorTextView = value
            errorTextView?.text = errorMessage
        }

        fun setErrorVisible(value: Boolean) {
            errorVisible = value
            errorLayout?.visibility = if (errorVisible) View.VISIBLE else View.GONE
        }

        fun setOverlay(value: View?) {
            overlay = value
            overlay?.visibility = if (overlayVisible) View.VISIBLE else View.GONE
        }

        fun setOverlayVisible(value: Boolean) {
            overlayVisible = value
            overlay?.visibility = if (overlayVisible) View.VISIBLE else View.GONE
        }

        fun setRefreshing(value: Boolean) {
            refreshing = value
            swipeRefreshLayout?.isRefreshing = refreshing
        }

        fun setSwipeRefreshLayout(value: SwipeRefreshLayout?) {
            swipeRefreshLayout = value
            swipeRefreshLayout?.isRefreshing = refreshing
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Shows the spinner and overlay and hides the error for every page start; onPageLoaded
            // or an error clears them again.
            swipeRefreshLayout?.isRefreshing = true
            overlay?.visibility = View.VISIBLE
            errorLayout?.visibility = View.GONE
            setRefreshing(true)
            setOverlayVisible(true)
            setErrorVisible(false)
        }

        /**
         * Older error callback: logs the code and description and shows the generic load error.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            AppLog.logError("Received Error: $errorCode: $description while loading the WebView with URL: ${view?.url}")
            errorMessage = (Platform.getInstance() as AndroidPlatform).getStringById(R.string.measurements_load_error)
            showError(errorMessage)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {

            // Only main-frame responses count, and a failed favicon request does not replace the
            // report with an error.
            if (request?.isForMainFrame == true && request.url.path != "/favicon.ico") {
                AppLog.logError("Received HTTP Error: ${errorResponse?.statusCode} while loading the WebView with URL: ${view?.url}")
                errorMessage = (Platform.getInstance() as AndroidPlatform)
                    .getFormattedStringById(R.string.measurements_server_error, errorResponse?.statusCode ?: 0)
                showError(errorMessage)
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Newer error callback: logs the error and shows the same generic load error as the
            // older overload.
            AppLog.logError("Received Error: $error while loading the WebView with URL: ${view?.url}")
            errorMessage = (Platform.getInstance() as AndroidPlatform).getStringById(R.string.measurements_load_error)
            showError(errorMessage)
        }
    }

    /**
     * Methods called by page script through the UnityWebView bridge. Bridge calls arrive on a
     * WebView background thread, so anything that touches views is moved to Main here.
     */
    inner class UnityWebInterface : CoroutineScope {

        override val coroutineContext = Dispatchers.Main + SupervisorJob()

        @JavascriptInterface
        fun getPlatform(): String = "UnityMobile"

        @JavascriptInterface
        @Suppress("unused")
        fun log(message: String) {
            AppLog.logInfo(message)
        }

        @JavascriptInterface
        fun onPageLoaded() {

            AppLog.logInfo("onPageLoaded")
            // Turn off the overlay and progress
            launch {
                withContext(Dispatchers.Main) {
                    webViewClient?.run {
                        setRefreshing(false)
                        setOverlayVisible(false)
                        setErrorVisible(false)
                    }
                    // Asks the page for its version and falls back to '1.0' when Client is
                    // undefined; the answer comes back through setWebVersion.
                    webView?.loadUrl("javascript:UnityWebView.setWebVersion(typeof Client !== 'undefined' ? Client.getVersion() : '1.0')")
                }
            }
        }

        @JavascriptInterface
        fun setInitialMeasurementIds(json: String?) {
            json?.let {
                val ids = Json.parseToJsonElement(it)
                ids.jsonArray
                    .filter { jsonElement -> jsonElement !is JsonNull }
                    .map { jsonElement -> jsonElement.jsonPrimitive.int }
                    .let { initialMeasurementIds ->
                        measurements?.forEach { m ->
                            if (initialMeasurementIds.contains(m.id)) {
                                m.checked = true
                                m.visible = true
                            }
                        }
                    }
            }
        }

        @JavascriptInterface
        fun setMeasurementColour(id: Int, colour: String) {
            measurements?.find { it.id == id }?.let {
                it.colour = ColorUtils.parseColour(colour)
            }
        }

        @JavascriptInterface
        @Suppress("unused")
        fun setMeasurementVisibility(id: Int, visible: Boolean) {
            measurements?.find { it.id == id }?.let {
                it.visible = visible
            }
        }

        @JavascriptInterface
        fun setWebVersion(version: String) {
            AppLog.logInfo("Web view version: $version")
            updateVersion(version)
        }

        @JavascriptInterface
        @Suppress("unused")
        fun setZooms(size: Int, index: Int) {
            // The menu item's visibility changes on Main, but the index is stored at once on the
            // bridge thread.
            updateZoomStackSize(size)
            currentZoomIndex = index
        }
    }

    /**
     * Lets the swipe layout take a pull to refresh only when the page is scrolled to the top as
     * the touch begins. It turns the layout off once the finger has moved more than 5 mm sideways,
     * and returns false so the WebView still receives every event.
     */
    private inner class SwipeTouchListener(private val swipeRefreshLayout: SwipeRefreshLayout) : View.OnTouchListener {

        /**
         * The inverse of pixels per millimetre: if 1 mm is 10 px the factor is 0.1, so a 50 px
         * drag counts as 5 mm, which is not above the threshold.
         */
        private var pxToMm = 1.0f / TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_MM, 1.0f, resources.displayMetrics)

        private var startX = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
            if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                swipeRefreshLayout.isEnabled = webView!!.scrollY == 0
                startX = motionEvent.x
            } else if (motionEvent.actionMasked == MotionEvent.ACTION_MOVE) {
                if (abs(motionEvent.x - startX) * pxToMm > 5.0f) {
                    swipeRefreshLayout.isEnabled = false
                }
            }
            return false
        }
    }

    /**
     * Orders by title only; compareValues puts null titles first.
     */
    private class DateTitleComparator : Comparator<SiteMeasurementViewModelParcel> {
        override fun compare(o1: SiteMeasurementViewModelParcel, o2: SiteMeasurementViewModelParcel) = compareValues(o1.title, o2.title)
    }



    companion object {

        private const val SITE_ID = "SITE_ID"
        private const val MEASUREMENTS = "MEASUREMENTS"

        @JvmStatic
        fun newInstance(siteId: Long, measurements: Array<Parcelable>): TelemetryReportFragment {

            val fragment = TelemetryReportFragment()
            val args = Bundle()
            args.putLong(SITE_ID, siteId)
            args.putParcelableArray(MEASUREMENTS, measurements)
            fragment.arguments = args

            fragment.retainInstance = true

            return fragment
        }
    }
}
