/*
 * Displays live position metadata from the app's location manager as a scrolling list of titled
 * cards. While the activity is resumed, it subscribes a listener, and each update is written into
 * a Compose state that `setContent` reads, so the screen recomposes with the new data. Each update
 * also starts a five-second one-shot timer task. If no newer update cancels it, the task replaces
 * the shown data with an empty `UnityPositionMetaData`. A registration flag keeps add and remove
 * calls paired across the `onCreate`/`onResume`/`onPause`/`onDestroy` sequence.
 */
package com.welvavex.unity.ui.settings.locationstatus

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavex.common.util.AppLog
import com.welvavex.unity.compose.common.CommonColors
import com.welvavex.unity.location.GlobalLocationListener
import com.welvavex.unity.location.LocationManager2
import com.welvavex.unity.location.PositionListener
import com.welvavex.unity.model.common.UnityPositionMetaData
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import com.welvavex.unity.ui.rtu.theme.TelogColors
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random

class TMMLocationStatusScreen : ComponentActivity() {
    /**
     * Guards against double registration: `onCreate` and the `onResume` that follows both call
     * `registerLocationCallback`, so without this flag the same listener would be added twice on
     * first start.
     */
    private var isLocationCallbackRegistered = false
    /**
     * Holds the single pending reset; each location update replaces it.
     */
    private var timerTask: TimerTask? = null
    /**
     * Stays null until the first update arrives; `setContent` reads `.value`, so every write here
     * triggers recomposition.
     */
    var positionMetaData =  mutableStateOf<UnityPositionMetaData?>(value = null)
    companion object {
        //5 seconds
        const val STALE_LOCATION_TIMEOUT_MILLIS = 5000L
    }

    /**
     * One timer thread runs every reset task for the activity's lifetime and is cancelled only in
     * `onDestroy`.
     */
    private val timer = Timer()
    private val locationCallback = object : PositionListener<UnityPositionMetaData> {
        override fun onLocationChanged(location: UnityPositionMetaData?) {
            // Cancelling the previous task means only the latest update's timeout counts. For
            // example, updates at 0 s and 3 s give a reset at 8 s, not at 5 s.
            if (timerTask != null){
                timerTask?.cancel()
                timerTask = null
            }
            // A null location is passed through unchanged and reaches the card conversion as null.
            positionMetaData.value = location

            // Reset the shown position when no update arrives within the timeout
            timerTask = object : TimerTask() {
                override fun run() {
                    // Runs on the timer's thread and writes a default-constructed object rather
                    // than null, so the result differs from the null shown before any update.
                    positionMetaData.value = UnityPositionMetaData()
                }
            }
           // A one-shot delay with no repeat period.
           timer.schedule(timerTask, STALE_LOCATION_TIMEOUT_MILLIS)
        }

        // Status text updates are received but ignored.
        override fun onStatusTextChanged(text: String) {
        }
    }

    @Composable
    private fun TMMLocationStatusCard(card: TMMLocationStatusCard) {
        // With `clickable` disabled, the card does not respond to taps.
        Card(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .clickable(
                    enabled = false,
                    onClick = {

                    }),
            elevation = 8.dp
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = card.title,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = CommonColors.swatch1
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Adds one row per property in the map's iteration order, with the label followed
                // by a colon.
                for (entry in card.properties) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "${entry.key}:",
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = CommonColors.swatch13
                        )
                        // The weighted spacer takes all remaining width, pushing the value to the
                        // right edge.
                        Spacer(modifier = Modifier.weight(1f))

                        Text(
                            text = entry.value,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = CommonColors.swatch13
                        )
                    }
                    // The spacing follows every row, the last one included.
                    Spacer(modifier = Modifier.height(6.dp))
                }
            }
        }
    }

    @Composable
    private fun TMMLocationStatusCardContainer(statusCards: List<TMMLocationStatusCard>) {
        // The scroll state is remembered across recompositions, so the scroll position survives
        // data updates.
        Column(
            modifier = Modifier
                .verticalScroll(
                    rememberScrollState()
                )
                .fillMaxSize()
                .padding(top = 8.dp)
        ) {
            statusCards.forEach { tmmLocationStatusCard ->
                TMMLocationStatusCard(tmmLocationStatusCard)
            }
        }
    }

    @Preview(showBackground = true)
    @Composable
    private fun TMMLocationStatusCardPreview() {
        // Preview-only sample data for a single card.
        val tmmLocationStatusCard = TMMLocationStatusCard("Device")
        tmmLocationStatusCard.properties["Device Type"] = "DA2 Catalyst"
        tmmLocationStatusCard.properties["Number of Satellites"] = "5"
        tmmLocationStatusCard.properties["Battery"] = "52%"
        TMMLocationStatusCard(tmmLocationStatusCard)
    }

    @Preview(showBackground = true)
    @Composable
    private fun TMMLocationStatusCardContainer() {
        val collection = arrayListOf<TMMLocationStatusCard>()
        val tmmGeneralStatusCard = TMMLocationStatusCard("Device")
        tmmGeneralStatusCard.properties["Device Type"] = ""
        tmmGeneralStatusCard.properties["Number of Satellites"] = ""
        tmmGeneralStatusCard.properties["Battery"] = ""
        collection.add(0, tmmGeneralStatusCard)

        val tmmLocationStatusCard = TMMLocationStatusCard("Location")
        tmmLocationStatusCard.properties["Latitude"] = ""
        tmmLocationStatusCard.properties["Longitude"] = ""
        tmmLocationStatusCard.properties["Altitude"] = ""
        collection.add(1, tmmLocationStatusCard)
        TMMLocationStatusCardContainer(collection )
    }

    @Composable
    fun TMMLocationStatusScreenContent(positionMetaData: UnityPositionMetaData?) {
        // The back button logs the press, then calls `onBackPressed`.
        Scaffold(scaffoldState = rememberScaffoldState(), topBar = {

            TopAppBar(
                title = TMMLocationStatusScreenSingletons.title,
                backgroundColor = TelogColors.blueLight,
                contentColor = Color.White,
                navigationIcon =  {
                    IconButton(onClick = {
                        AppLog.logDebug("TMMLocationStatusScreen: onBackPressed()")
                        onBackPressed()
                    }) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "back icon",
                            tint = CommonColors.swatch11
                        )

                    }
                }
            )

        }) {
            // The cards are rebuilt from the metadata on every recomposition; none are cached.
            TMMLocationStatusCardContainer(TMMLocationStatusCard.convertToLocationStatusCards(positionMetaData))
        }
    }

    @Preview(showBackground = true)
    @Composable
    private fun TMMLocationStatusScreenContent() {
        // The random preview values are battery 0..100 and satellites 0..10, both inclusive.
        // Accuracies are rounded to whole numbers, e.g. 0.4237 × 100 = 42.37 → 42.0.
        val location = UnityPositionMetaData()
        location.battery = (0..100).random()
        location.satellites = (0..10).random()
        location.verticalAccuracy = Math.round(Random.nextDouble() * 100.0 ).toDouble()
        location.horizontalAccuracy =  Math.round(Random.nextDouble() * 100.0).toDouble()
        TMMLocationStatusScreenContent(location)
    }
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the status bar colour inside the content lambda repeats it on each
        // recomposition.
        setContent {
            // Change statusBar color.
            window.statusBarColor = CommonColors.swatch13.toArgb()
            UnityAppTheme {
                TMMLocationStatusScreenContent(positionMetaData.value)
            }
        }
        // Called after `setContent`; the `onResume` that follows finds the flag already set and
        // adds nothing.
        registerLocationCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After a normal `onPause` the listener is already removed, so this call usually does
        // nothing.
        unregisterLocationCallback()
        // the pending reset would write the screen's state from the timer's thread after it closed
        timer.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Updates stop while the activity is in the background, but an already scheduled reset can
        // still fire.
        unregisterLocationCallback()
    }

    override fun onResume() {
        super.onResume()
        registerLocationCallback()

    }

    // Register callback for location updates
    private fun registerLocationCallback() {
        if (!isLocationCallbackRegistered) {
            // If the instance is not a `GlobalLocationListener`, no callback is added, yet the
            // flag below is still set.
            val locationManager = LocationManager2.getInstance(false) as? GlobalLocationListener
            locationManager?.addCallback(locationCallback)
            isLocationCallbackRegistered = true
        }
    }
    // Unregister callback for location updates
    private fun unregisterLocationCallback() {
        if (isLocationCallbackRegistered) {
            val locationManager = LocationManager2.getInstance(false) as? GlobalLocationListener
            // Removes the same listener object that was added during registration.
            locationManager?.removeCallback(locationCallback)
            isLocationCallbackRegistered = false
        }
    }
}
