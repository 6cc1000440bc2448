/*
 * Renders a single-choice dialog body from a GenericListDialogData: a title, one radio row per
 * pick-list item, and a right-aligned cancel/create button row. The selection lives in remembered
 * state that holds one PickListItem and starts at the first item. Tapping a row or its radio
 * button replaces that selection. Both buttons pass the current selection to their callbacks, so
 * the caller decides what each action means. An empty item list draws nothing.
 */
package com.welvavex.unity.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.welvavex.unity.GenericListDialogData
import com.welvavex.unity.ui.compose.composables.mediumTextStyle
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import com.welvavex.unity.util.PickListItem

/**
 * Both callbacks default to empty lambdas, so a caller that leaves them out gets buttons that do
 * nothing when tapped.
 */
@Composable
fun RadioButtonGroupDialogContent(dialogData: GenericListDialogData,
                                  onCreateAction: (PickListItem<Any>) -> Unit = {
                                  },
                                  onCancelAction: (PickListItem<Any>) -> Unit = {
                                  }
) {

    val pickListItems = dialogData.pickListItems

    // Needed because the initial selection reads index 0, which would throw on an empty list; with
    // no items the whole dialog, including title and buttons, is skipped.
    if (pickListItems.isNotEmpty()) {
        // The state is created once, when this call first enters the composition, and later
        // recompositions reuse it instead of resetting to the first item; destructuring gives the
        // current value and its setter.
        val (selectedOption, onOptionSelected) = remember { mutableStateOf(pickListItems[0]) }
        UnityAppTheme {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp)

            ) {
                // The title sits above the first divider, padded 15dp on every side.
                Text(
                    text = dialogData.dialogTitle,
                    modifier = Modifier.padding(15.dp),
                    style = mediumTextStyle(
                        fontWeight = FontWeight.Medium,
                        color = Color.DarkGray
                    )
                )
                Divider()

                // A row counts as selected when its item equals the selection under ==. For
                // example, with items A, B and C and B chosen, only B's row and radio show as
                // selected; any other item equal to B would also show as selected.
                pickListItems.forEach { item ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = (item == selectedOption),
                                onClick = {
                                    onOptionSelected(item)
                                }
                            )
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The radio button sets the same state as its row, so tapping either one
                        // has the same effect.
                        RadioButton(
                            selected = (item == selectedOption),
                            onClick = { onOptionSelected(item) }
                        )
                        Text(
                            text = item.text,
                            style = MaterialTheme.typography.body1.merge(),
                            modifier = Modifier.padding(start = 16.dp)
                        )
                    }
                }

                Divider()

                // Each button lambda reads the selection from the latest composition, so a tap
                // right after changing the choice passes the newly chosen item.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp,
                            end = 10.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Cancel button
                    TextButton(onClick = { onCancelAction(selectedOption) }) {
                        // The cancel label still passes the chosen item to onCancelAction, so the
                        // caller can tell which option was showing when the dialog was dismissed.
                        Text(
                            text = dialogData.negativeButtonText,
                            style = mediumTextStyle(
                                color = MaterialTheme.colors.secondaryVariant,
                            ),
                            modifier = Modifier.padding(vertical = 5.dp,
                                horizontal = 4.dp),
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // This fixed 15dp gap keeps the two end-aligned buttons apart.
                    Spacer(modifier = Modifier.size(15.dp))

                    // Create button
                    TextButton(onClick = { onCreateAction(selectedOption) }) {
                        // The positive label uses the same style as the negative one and differs
                        // only in its text and callback.
                        Text(
                            text = dialogData.positiveButtonText,
                            style = mediumTextStyle(
                                color = MaterialTheme.colors.secondaryVariant
                            ),
                            modifier = Modifier.padding(vertical = 5.dp,
                                horizontal = 4.dp),
                            fontWeight = FontWeight.Bold
                        )
                    }

                }
            }
        }
    }
}
