package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.welvavex.unity.R
import com.welvavex.unity.util.getString2

/**
 * The fixed content of the tamper screen's top bar, shared by every composition.
 */
internal object ComposableSingletonsBluetoothTamperActivityKt {

    /** The back arrow of the navigation icon. */
    internal val iconLambda: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, "")
    }

    /** The label of the Done button. */
    internal val doneButtonLambda: @Composable RowScope.() -> Unit = {
        Text(getString2(R.string.rtu_done), color = Color.White)
    }
}
