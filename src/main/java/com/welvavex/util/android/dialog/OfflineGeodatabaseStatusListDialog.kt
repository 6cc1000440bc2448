/*
 * Shows a dialog listing the offline geodatabase generation status map held by the hosting
 * activity's view model. Each entry becomes one row with its key as text and an icon chosen by its
 * status. The UI is built in Compose inside a ComposeView that onCreateView returns. The map's
 * value is read when the list content is built. onStart then sizes the dialog window to a share of
 * the screen.
 */
package com.welvavex.util.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import com.welvavex.unity.R
import com.welvavex.unity.compose.common.drawerHeaderTextColor
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.compose.composables.mediumTextStyle
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import com.welvavex.unity.ui.rtu.theme.rtuDisabledIconTintColor
import com.welvavex.util.arcgis.GeodatabaseGenerationStatus

/**
 * Created through newInstance, which takes no arguments, so all content comes from the activity at
 * composition time.
 */
class OfflineGeodatabaseStatusListDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The ComposeView uses the fragment's context, and setContent supplies the whole dialog
        // body in the app theme.
        return ComposeView(requireContext()).apply {

            setContent {
                UnityAppTheme {
                    // SpaceBetween together with the list's weight keeps the divider and Dismiss
                    // button pinned to the bottom of the window.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // weight(1f) lets the list take all height left after the divider and
                        // button, so a long list scrolls instead of pushing the button off screen.
                        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.weight(1f)) {
                            // One row per service, read from the activity's view model
                            val rawMap = (requireActivity() as? BaseFragmentActivity)
                                ?.baseViewModel?.offlineGeodatabaseGenerationStatus?.value
                            // If the activity is not a BaseFragmentActivity or any link in the
                            // chain is null, rawMap is null and no rows are added, leaving only
                            // the divider and button. Rows follow the map's iteration order.
                            rawMap?.forEach { (serviceUrl, geoDatabaseStatus) ->
                                item {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(4.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Text weight 1f against the icon's 0.1f gives the text
                                        // about 1/1.1, roughly 91%, of the row width after
                                        // padding.
                                        Text(
                                            text = serviceUrl,
                                            modifier = Modifier
                                                .weight(1f)
                                                .padding(horizontal = 4.dp),
                                            style = mediumTextStyle(color = colorResource(id = R.color.welvavex_gray)),
                                        )
                                        Image(
                                            painter = painterResource(
                                                id = when (geoDatabaseStatus) {
                                                    GeodatabaseGenerationStatus.InProgress -> R.drawable.ic_cache_generation_in_progress
                                                    GeodatabaseGenerationStatus.Generated -> R.drawable.ic_cache_generation_complete
                                                    GeodatabaseGenerationStatus.Failed -> R.drawable.ic_cache_generation_failed
                                                    GeodatabaseGenerationStatus.NotConfigured -> R.drawable.ic_cache_generation_not_configured
                                                }
                                            ),
                                            contentDescription = "Cache Generation Status Icon",
                                            modifier = Modifier
                                                .weight(0.1f),
                                            contentScale = ContentScale.Crop
                                        )
                                    }
                                    // Placed inside each item, so a divider follows every row,
                                    // including the last one.
                                    Divider(modifier = Modifier.fillMaxWidth(), color = rtuDisabledIconTintColor())
                                }
                            }
                        }
                        Divider(
                            modifier = Modifier.fillMaxWidth(),
                            color = drawerHeaderTextColor()
                        )
                        // dismiss() closes this DialogFragment; no result is passed back.
                        TextButton(
                            onClick = { dismiss() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 5.dp),
                            content = {
                                Text(
                                    text = "Dismiss"
                                )
                            },
                        )
                    }
                }
            }


        }
    }


    /**
     * By onStart the dialog's window exists, so its size can be set here. On a 1080 x 2340 px
     * screen this gives 993 x 1989 px, since toInt truncates 993.6.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.92).toInt(),
            (resources.displayMetrics.heightPixels * 0.85).toInt()
        )
    }

    companion object {
        fun newInstance(): OfflineGeodatabaseStatusListDialog {
            return OfflineGeodatabaseStatusListDialog()
        }
    }
}
