package com.welvavex.unity.ui.settings.locationstatus

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.welvavex.unity.R
import com.welvavex.unity.util.getString

/**
 * Shared composable content of the location status screen's top app bar.
 */
object TMMLocationStatusScreenSingletons {

    // Title of the top app bar.
    internal val title: @Composable () -> Unit = {
        Column {
            // Size is given in sp, so the title scales with the user's font size setting.
            Text(
                text = getString(R.string.title_activity_tmm_location_status),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    // Navigation icon of the top app bar.
    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, contentDescription = "")
    }
}
