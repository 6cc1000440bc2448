/*
 * Shows one row describing the state of the offline geodatabase cache: a status icon beside a gray
 * message, with a blue details link beneath the message. The status value picks both the message
 * text and the icon in one when block, and the row then renders them. The caller supplies whether
 * the link is active and what a tap does, so this composable holds no state of its own.
 */
package com.welvavex.unity.ui.compose.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welvavex.unity.R
import com.welvavex.unity.util.getString
import com.welvavex.util.arcgis.GeodatabaseGenerationStatus

@Composable
fun GeodatabaseCacheGenerationStatusView(
    cacheGenerationStatus: GeodatabaseGenerationStatus,
    isViewDetailsEnabled: Boolean,
    onViewDetailsClicked: () -> Unit,
) {

    // Both vals are declared without initializers, so Kotlin requires every when branch, including
    // else, to assign each one exactly once before the Row reads them.
    val cacheGenerationStatusMessage: String
    val cacheGenerationStatusIconId: Int
    // Each known status maps to a matching string and drawable pair; for example, InProgress
    // yields the in-progress message together with the in-progress icon.
    when(cacheGenerationStatus){
        GeodatabaseGenerationStatus.Generated -> {
            cacheGenerationStatusMessage =
                getString(R.string.offline_geodatabase_cache_generation_complete)
            cacheGenerationStatusIconId = R.drawable.ic_cache_generation_complete
        }
        GeodatabaseGenerationStatus.InProgress -> {
            cacheGenerationStatusMessage =
                getString(R.string.offline_geodatabase_cache_generation_in_progress)
            cacheGenerationStatusIconId = R.drawable.ic_cache_generation_in_progress
        }
        GeodatabaseGenerationStatus.NotConfigured -> {
            cacheGenerationStatusMessage =
                getString(R.string.offline_geodatabase_cache_not_configured)
            cacheGenerationStatusIconId = R.drawable.ic_cache_generation_not_configured
        }
        GeodatabaseGenerationStatus.Failed -> {
            cacheGenerationStatusMessage =
                getString(R.string.offline_geodatabase_cache_generation_failed)
            cacheGenerationStatusIconId = R.drawable.ic_cache_generation_failed
        }
        else -> {
            cacheGenerationStatusMessage = ""
            cacheGenerationStatusIconId = 0
        }
    }
    // Top alignment places the icon level with the top of the text column instead of centering it
    // against both lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(id = cacheGenerationStatusIconId),
            contentDescription = "Cache Generation Status Icon",
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 10 dp start padding on both texts spaces them away from the icon, since the
            // Column itself adds no gap.
            Text(
                modifier = Modifier.padding(start = 10.dp),
                text = cacheGenerationStatusMessage,
                style = smallTextStyle(
                    color = colorResource(id = R.color.welvavex_gray),
                )
            )
            // When details are disabled, the link is dimmed to ContentAlpha.disabled and clickable
            // is switched off, so taps do nothing instead of calling onViewDetailsClicked. Alpha
            // is applied first in the chain, so the whole padded, clickable text is dimmed.
            Text(
                modifier = Modifier
                    .alpha(
                        if (isViewDetailsEnabled) 1f else ContentAlpha.disabled
                    )
                    .padding(start = 10.dp, top = 0.dp)
                    .clickable(
                        enabled = isViewDetailsEnabled,
                        onClick = {
                            onViewDetailsClicked()
                        }
                    ),
                text = getString(R.string.click_for_details),
                style = smallTextStyle(
                    color = colorResource(id = R.color.welvavex_blue),
                )
            )
        }
    }
}
