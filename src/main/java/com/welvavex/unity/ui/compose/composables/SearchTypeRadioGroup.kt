/*
 * Renders a centred, full-width row of radio options, one per item in radioGroupItems, and shows
 * as selected the item whose name equals selectedSearchType. The composable keeps no selection
 * state of its own. A tap reports the tapped item's name through onCheckedChanged, and the dot
 * moves only when the caller passes that name back as selectedSearchType.
 */
package com.welvavex.unity.ui.compose.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.welvavex.unity.ui.compose.theme.UnityAppTheme

@Composable
fun SearchTypeRadioGroup(
    radioGroupItems: List<RadioButtonModel>,
    selectedSearchType: String,
    textColor: Color = MaterialTheme.colors.onPrimary,
    selectedColor: Color = MaterialTheme.colors.onPrimary,
    unselectedColor: Color = MaterialTheme.colors.onPrimary,
    onCheckedChanged: (String) -> Unit,
) {
    // The colour defaults are read from MaterialTheme before this wrapper applies, so they come
    // from the caller's theme rather than UnityAppTheme.
    UnityAppTheme {
        Row(
            Modifier
                .fillMaxWidth()
                .selectableGroup(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Items are matched by name alone, so two items with the same name would both appear
            // selected.
            radioGroupItems.forEach { radioButton ->
                Row(
                    modifier = Modifier
                        .height(53.dp)
                        .selectable(
                            selected = radioButton.name == selectedSearchType,
                            onClick = {
                                if (radioButton.name != selectedSearchType) {
                                    // Tapping the option that is already selected does nothing, so
                                    // the callback fires only on a real change.
                                    onCheckedChanged(radioButton.name)
                                }
                            },
                            enabled = radioButton.isEnabled,
                            role = Role.RadioButton
                        )
                        .padding(horizontal = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Because onClick is null, the button only draws the dot. The surrounding
                    // row's selectable modifier takes the tap and provides the RadioButton role.
                    RadioButton(
                        selected = radioButton.name == selectedSearchType,
                        enabled = radioButton.isEnabled,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = selectedColor,
                            unselectedColor = unselectedColor
                        ),
                        onClick = null
                    )
                    Text(
                        text = radioButton.name,
                        modifier = Modifier.padding(start = 3.dp),
                        color = textColor,
                        style = smallTextStyle()
                    )
                }
            }
        }
    }
}
