package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.b
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.welvavex.unity.ui.rtu.theme.TelogColors
import kotlin.jvm.internal.Lambda

/**
 * Dropdown content for the time-range field: a read-only text field plus its menu. Arity 3 matches
 * the menu box scope, composer and changed flags.
 */
internal class TimeRangeDropDownLambda(
    private val value: String,
    private val dirty: Int,
    private val isExpanded: MutableState<Boolean>,
    private val onValueChanged: (Int) -> Unit
) : Lambda<Unit>(3) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(
        scope: ExposedDropdownMenuBoxScope, composer: Composer,
        changed: Int
    ) {
        // There is no skip check, so this content runs on every call. Start and end tracing are
        // guarded alike so each start has its end.
        if (isTraceInProgress()) {
            traceEventStart(
                -808171796,
                changed,
                -1,
                "com.welvavex.unity.ui.alarms.TelogAlarmTimeRangeActivity.TimeRangeDropDown.<anonymous>.<anonymous> (TelogAlarmTimeRangeActivity.kt:235)"
            )
        }
        val modifier = Modifier.fillMaxWidth().b(DropDownBorders)
        val keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done,
            keyboardType = KeyboardType.Companion.Number
        )
        // Disabled field: the value is only chosen from the dropdown menu
        TextField(
            value = value,
            onValueChange = ConsumeText,
            enabled = false,
            trailingIcon = TimeRangeDropDownTrailingIcon(isExpanded),
            modifier = modifier,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                disabledTextColor = TelogColors.getBlueLight(),
                backgroundColor = Color.k(),
                disabledTrailingIconColor = TelogColors.getBlueLight(),
                disabledLabelColor = TelogColors.getBlueLight()
            )
        )
        // The menu and its dismiss handler share isExpanded, so closing from either side updates
        // one state. remember keeps the same dismiss handler until a different state object is
        // passed.
        scope.ExposedDropdownMenu(
            expanded = TelogAlarmTimeRangeActivity.isExpandedState(isExpanded),
            onDismissRequest = remember(isExpanded) { DropdownDismissRequest(isExpanded) },
            content = DropDownMenuItems(onValueChanged, isExpanded),
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
