/*
 * Renders a simple dialog body from a GenericListDialogData: an optional bold title, the text of
 * the first pick-list item, and up to three right-aligned text buttons. Nothing is drawn when the
 * data is null. Each button appears only when its label is non-empty. Its click hands the first
 * pick-list item to the matching callback, so callers get the item itself back. Everything is
 * wrapped in UnityAppTheme, so the MaterialTheme colors and typography used here come from that
 * theme.
 */
package com.welvavex.unity.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welvavex.unity.GenericListDialogData
import com.welvavex.unity.ui.compose.composables.mediumTextStyle
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import com.welvavex.unity.util.PickListItem

@Composable
fun TextDialogContent(dialogData: GenericListDialogData?, onPositiveAction: (PickListItem<Any>) -> Unit,
                      onNeutralAction: (PickListItem<Any>) -> Unit,
                      onNegativeAction: (PickListItem<Any>) -> Unit) {
    // A null dialogData emits no composables at all, so the caller gets an empty slot rather than
    // a placeholder.
    dialogData?.let { data ->

        val pickListItem = data.pickListItems.firstOrNull()
        val title = data.dialogTitle
        // Falling back to "" lets the isNotEmpty check below hide the body row when there is no
        // item or its text is empty.
        val text = pickListItem?.text ?: ""

        UnityAppTheme {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalAlignment = Alignment.Start,
            ) {

                // The title and its divider are skipped together, so an empty title leaves no
                // stray line at the top of the dialog.
                if (title.isNotEmpty()) {
                    Text(
                        text = title,
                        modifier = Modifier.padding(10.dp),
                        style = mediumTextStyle(FontWeight.Bold, Color.Black)
                    )
                    Divider()
                }

                // The divider sits inside the same check, so when there is no body text the button
                // row follows the title divider directly.
                if (text.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = text,
                            modifier = Modifier.padding(start = 16.dp),
                            style = MaterialTheme.typography.body1,
                        )
                    }

                    Divider()
                }

                // Arrangement.End packs the buttons to the right in declaration order (negative,
                // neutral, positive), so the positive button ends up rightmost.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp, end = 10.dp),
                    horizontalArrangement = Arrangement.End
                ) {

                    // Each 15 dp spacer appears only with its button. For example, with only
                    // negative and positive labels set, the row reads negative, a 15 dp gap, then
                    // positive.
                    if (data.negativeButtonText.isNotEmpty()) {
                        // The button still renders and takes clicks when pickListItem is null. The
                        // click then does nothing, because the callback runs only inside let.
                        TextButton(
                            onClick = {
                                pickListItem?.let { pickItem ->
                                    onNegativeAction(pickItem)
                                }
                            },
                        ) {
                            Text(
                                text = data.negativeButtonText,
                                modifier = Modifier.padding(2.dp),
                                fontWeight = FontWeight.Medium,
                                style = mediumTextStyle(color = MaterialTheme.colors.primary)
                            )
                        }

                        Spacer(modifier = Modifier.size(15.dp))
                    }

                    if (data.neutralButtonText.isNotEmpty()) {
                        TextButton(
                            onClick = {
                                pickListItem?.let { pickItem ->
                                    onNeutralAction(pickItem)
                                }
                            },
                        ) {
                            Text(
                                text = data.neutralButtonText,
                                modifier = Modifier.padding(2.dp),
                                fontWeight = FontWeight.Medium,
                                style = mediumTextStyle(color = MaterialTheme.colors.primary)
                            )
                        }
                        Spacer(modifier = Modifier.size(15.dp))
                    }

                    // The positive button has no trailing spacer, so it sits against the row's 10
                    // dp end padding with no extra gap.
                    if (data.positiveButtonText.isNotEmpty()) {
                        TextButton(
                            onClick = {
                                pickListItem?.let { pickItem ->
                                    onPositiveAction(pickItem)
                                }
                            },
                        ) {
                            Text(
                                text = data.positiveButtonText,
                                modifier = Modifier.padding(2.dp),
                                fontWeight = FontWeight.Medium,
                                style = mediumTextStyle(color = MaterialTheme.colors.primary)
                            )
                        }
                    }
                }
            }
        }
    }
}
