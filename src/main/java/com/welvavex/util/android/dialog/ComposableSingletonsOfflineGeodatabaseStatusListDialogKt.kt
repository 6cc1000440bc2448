package com.welvavex.util.android.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.welvavex.unity.R
import com.welvavex.unity.util.getString2
import androidx.compose.ui.unit.sp

/**
 * Shared label content for the dismiss button: the dismiss string at 17sp, medium weight. This is a var, so
 * assigning it changes the label for every user.
 */
object ComposableSingletonsOfflineGeodatabaseStatusListDialogKt {
    // Content of the dismiss TextButton
    var dismissButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = getString2(R.string.dismiss),
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
