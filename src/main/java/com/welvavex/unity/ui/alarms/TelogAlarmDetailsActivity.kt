package com.welvavex.unity.ui.alarms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material.icons.filled.ZoomOutMap
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.WebView
import com.google.accompanist.web.WebViewState
import com.google.accompanist.web.rememberWebViewState
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ui.SiteMeasurementViewModelParcel
import com.welvavex.unity.ws.telog.MeasurementType
import com.welvavex.unity.ws.telog.MeasurementUnit
import com.welvavex.unity.ws.telog.SiteMeasurement
import com.welvavex.unity.ws.telog.SiteMeasurementViewModel
import com.welvavex.unity.ws.telog.TelogAlarm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class TelogAlarmDetailsActivity : ComponentActivity() {
    companion object {
        private const val SITE_ID = "SITE_ID"
        private const val ALARM = "ALARM"
        private const val MEASUREMENTS_URL = "MEASUREMENTS_URL"
        private const val START_DATE_TIME = "START_DATE_TIME"
        private const val END_DATE_TIME = "END_DATE_TIME"

        /**
         * This value is shared by the whole process. Every new screen starts its zoom menu
         * visibility from it.
         */
        private var initialZoomMenuItemVisible = false

        internal fun startActivity(
            activity: Activity,
            siteId: Long,
            alarm: TelogAlarm,
            measurementsUrl: String,
            startDateTime: DateTime,
            endDateTime: DateTime
        ) = Intent(activity, TelogAlarmDetailsActivity::class.java)
            .apply {
                putExtra(SITE_ID, siteId)
                putExtra(ALARM, alarm)
                putExtra(MEASUREMENTS_URL, measurementsUrl)
                putExtra(START_DATE_TIME, startDateTime)
                putExtra(END_DATE_TIME, endDateTime)
            }
            .also { intent ->
                activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle())
            }
    }

    /**
     * This builds the parcelable item type that loadMeasurements returns.
     */
    private class SiteMeasurementItemCreator : SiteMeasurementViewModel.Creator<SiteMeasurementViewModelParcel> {
        override fun create(
            units: Map<Int, MeasurementUnit>,
            site: DomainItem,
            measurement: SiteMeasurement,
            measurementTypes: List<MeasurementType>
        ) = SiteMeasurementViewModelParcel(units, site, measurement, measurementTypes)
    }

    var siteId: Long? = null
    var alarm: TelogAlarm? = null
    private var url = mutableStateOf("")
    private var measurementsUrl = ""
    private var measurements: List<SiteMeasurementViewModelParcel>? = null
    private lateinit var startDateTime: MutableState<DateTime?>
    private lateinit var endDateTime: MutableState<DateTime?>
    private lateinit var zoomMenuItemVisible: MutableState<Boolean>

    private lateinit var parcelableCreator: SiteMeasurementItemCreator

    /**
     * This covers the deprecated getSerializableExtra and getParcelableExtra calls below.
     */
    @Suppress("DEPRECATION")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The long put by startActivity comes back boxed. A missing extra gives null instead of
        // throwing.
        siteId = intent.getSerializableExtra(SITE_ID) as Long?
        alarm = intent.getParcelableExtra(ALARM)
        measurementsUrl = intent.getStringExtra(MEASUREMENTS_URL) ?: ""
        parcelableCreator = SiteMeasurementItemCreator()
        // Joda DateTime is Serializable, so it travels through the Intent as a serializable extra.
        // A missing extra gives null.
        startDateTime = mutableStateOf(intent.getSerializableExtra(START_DATE_TIME) as DateTime?)
        endDateTime = mutableStateOf(intent.getSerializableExtra(END_DATE_TIME) as DateTime?)
        zoomMenuItemVisible = mutableStateOf(initialZoomMenuItemVisible)

        // This must run after the lateinit date states are set in onCreate and before setContent
        // reads measurementsUrl. It appends to the URL, so a second call would add the parameters
        // twice.
        updateStartDateAndEndDateUrl()

        setContent {
            // The WebView state is rebuilt for each new url value, so both page addresses and
            // "javascript:" calls go through url. The IS_UNITY_REQUEST header is sent with every
            // load.
            val webViewState = rememberWebViewState(url.value, mapOf(Pair(IS_UNITY_REQUEST, "true")))

            LaunchedEffect(Unit) {
                loadMeasurements()
            }

            TDSTheme {
                // Nothing is drawn when the ALARM extra is missing.
                if (alarm != null) {
                    composeScreenContent(
                        alarm!!,
                        startDateTime.value,
                        endDateTime.value,
                        zoomMenuItemVisible.value,
                        webViewState
                    )
                }
            }
        }
    }

    inner class UnityWebInterface {
        @JavascriptInterface
        fun onPageLoaded() {
            // JavascriptInterface methods run on a WebView background thread, so the state writes
            // are moved to the main thread before they touch url.
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    url.value = "javascript:UnityWebView.setWebVersion(typeof Client !== 'undefined' ? Client.getVersion() : '1.0')"
                    // When measurementsUrl is not blank it replaces the version script within the
                    // same main-thread step.
                    if (measurementsUrl.isNotBlank()) {
                        url.value = measurementsUrl
                    }
                }
            }
        }
    }

    private suspend fun loadMeasurements() {
        // The guard keeps the measurements from loading twice while this activity instance lives.
        if (measurements != null) return

        // A missing SITE_ID extra makes siteId null, and !! then throws. The items are ordered by
        // title.
        measurements = SiteMeasurementViewModel.loadMeasurements<SiteMeasurementViewModelParcel>(
            siteId!!,
            parcelableCreator
        ).sortedWith(TitleComparator())

        withContext(Dispatchers.Main) {
            // first throws if no loaded measurement has the alarm's measurementId, and the !!
            // calls throw when alarm or its measurementId is null. The ?. only covers measurements
            // being null.
            measurements?.first { item ->
                item.id == alarm!!.measurementId!!
            }?.let { item ->
                item.checked = true
                item.visible = true
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun composeScreenContent(
        alarm: TelogAlarm,
        startDateTime: DateTime?,
        endDateTime: DateTime?,
        zoomMenuItemVisible: Boolean,
        webViewState: WebViewState
    ) {
        // remember keeps the open or closed state across recompositions. Each menu item toggles it
        // while it is open, which closes the menu.
        var zoomMenuItemExpanded = remember { mutableStateOf(false) }
        Column(verticalArrangement = Arrangement.Top) {
            TopAppBar(
                title = {
                    Image(
                        painterResource(id = R.drawable.ic_view_details_telog_alarm_screen_title),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 8.dp, top = 14.dp, bottom = 14.dp),
                    )
                    Box(Modifier.padding(start = 10.dp)) {
                        Text(
                            alarm.message,
                            style = MaterialTheme.typography.titleMedium,
                            maxLines = 1,
                            modifier = Modifier
                                .padding(17.dp)
                        )
                        // The zoom menu is shown only when zoomMenuItemVisible is true.
                        if (zoomMenuItemVisible) {
                            Box {
                                IconButton(
                                    onClick = {
                                        zoomMenuItemExpanded.value = !zoomMenuItemExpanded.value
                                    }
                                ) {
                                    Row {
                                        Icon(Icons.Filled.Search, contentDescription = null)
                                        Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
                                    }
                                }
                                DropdownMenu(
                                    expanded = zoomMenuItemExpanded.value,
                                    onDismissRequest = { zoomMenuItemExpanded.value = false }
                                ) {
                                    DropdownMenuItem(
                                        text = { Text(stringResource(id = R.string.menu_item_reset_zoom)) },
                                        leadingIcon = {
                                            Icon(
                                                Icons.Filled.ZoomOutMap,
                                                contentDescription = null
                                            )
                                        },
                                        onClick = {
                                            zoomMenuItemExpanded.value = !zoomMenuItemExpanded.value
                                            url.value = "javascript:Client.resetZoom()"
                                        }
                                    )
                                    Divider()
                                    DropdownMenuItem(
                                        text = { Text(stringResource(id = R.string.menu_item_undo_zoom)) },
                                        leadingIcon = {
                                            Icon(
                                                Icons.Filled.ZoomOut,
                                                contentDescription = null
                                            )
                                        },
                                        onClick = {
                                            zoomMenuItemExpanded.value = !zoomMenuItemExpanded.value
                                            url.value = "javascript:Client.undoZoom()"
                                        }
                                    )
                                    DropdownMenuItem(
                                        text = { Text(stringResource(id = R.string.menu_item_redo_zoom)) },
                                        leadingIcon = {
                                            Icon(
                                                Icons.Filled.ZoomIn,
                                                contentDescription = null
                                            )
                                        },
                                        onClick = {
                                            zoomMenuItemExpanded.value = !zoomMenuItemExpanded.value
                                            url.value = "javascript:Client.redoZoom()"
                                        }
                                    )
                                }
                            }
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = { this@TelogAlarmDetailsActivity.finish() }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                },
                actions = {}
            )
            Divider()
            // This is a 12-hour clock with an AM/PM marker, e.g. 14:05 shows as "02:05 PM".
            val dateFormat = "hh:mm a dd-MMM-yy"
            Row(modifier = Modifier.background(MaterialTheme.colorScheme.inverseSurface)) {
                Image(
                    painterResource(id = R.drawable.date_time_arrows),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 10.dp, start = 7.dp)
                )
                Column(modifier = Modifier.padding(6.dp)) {
                    // A null date shows an empty line, so the two-line layout keeps its height.
                    Text(
                        "${startDateTime?.toString(dateFormat) ?: ""}",
                        color = MaterialTheme.colorScheme.inverseOnSurface,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Text(
                        "${endDateTime?.toString(dateFormat) ?: ""}",
                        color = MaterialTheme.colorScheme.inverseOnSurface,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
            Divider()

            WebView(
                modifier = Modifier.fillMaxSize(),
                state = webViewState,
                chromeClient = ConsoleLogClient(),
                onCreated = {
                    it.settings.javaScriptEnabled = true
                    // The page reaches UnityWebInterface through the "UnityWebView" object
                    it.addJavascriptInterface(UnityWebInterface(), "UnityWebView")
                },
                onDispose = { it.destroy() }
            )
        }
    }

    private fun updateStartDateAndEndDateUrl() {
        if (startDateTime.value != null && endDateTime.value != null) {
            val formatPattern = "MM-dd-yyyy HH:mm"
            // The parameters are added only when both dates are present and both pass isSet().
            // Each date is written as "MM-dd-yyyy HH:mm" on a 24-hour clock. The leading "&"
            // assumes measurementsUrl already carries a query string.
            measurementsUrl +=
                if (startDateTime.value!!.isSet() && endDateTime.value!!.isSet()) {
                    "&s=${startDateTime.value!!.toString(formatPattern)}&e=${endDateTime.value!!.toString(formatPattern)}"
                } else ""
        }
    }

    private class ConsoleLogClient : AccompanistWebChromeClient() {
        override fun onConsoleMessage(msg: ConsoleMessage) =
            when (msg.messageLevel()) {
                // Page script errors are logged as fatal, and warnings are logged as errors.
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

    private class TitleComparator : Comparator<SiteMeasurementViewModelParcel> {
        /**
         * sortedWith is stable, so items with equal titles keep their loaded order.
         */
        override fun compare(o1: SiteMeasurementViewModelParcel, o2: SiteMeasurementViewModelParcel) = compareValues(o1.title, o2.title)
    }
}
