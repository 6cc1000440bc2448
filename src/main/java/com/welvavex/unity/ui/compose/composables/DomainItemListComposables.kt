/*
 * Renders one entry of a domain item list as a Compose card. The card layout is found by going
 * from the item's work order type to its form definition and then to that definition's parsed card
 * config. The card has an optional tinted circular avatar, a title and subtitle with a status tag
 * and a locate button, one text line per configured property row, and a divider underneath. All
 * card text goes through buildPropertyText, which turns CardTextBuilder's highlight range and
 * colour into styled spans. canViewOnMap decides whether the locate button is shown, reading the
 * current session on every recomposition.
 */
package com.welvavex.unity.ui.compose.composables

import android.content.Context
import android.text.TextUtils

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.toBitmap

import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.json.config.formdefinition.CardConfig
import com.welvavex.unity.json.config.formdefinition.CardProperty
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.DomainItemListController
import com.welvavex.unity.ui.CardTextBuilder
import com.welvavex.unity.util.getString

/**
 * Tapping anywhere in the card body calls onItemClick, while the locate button has its own
 * onLocateClick handler.
 */
@Composable
fun DomainItemListItem(
    context: Context,
    domainItemListItem: DomainItemListItem,
    onItemClick: () -> Unit,
    onLocateClick: () -> Unit
) {
    // Resolve card configuration
    val wotData = FormDefinitionStore.getWorkOrderType(domainItemListItem.workOrderTypeId) ?: return
    // If the work order type, form definition or card config cannot be found, the composable
    // returns early and emits nothing at all, not even the divider.
    val fdData: FormDefinitionData = FormDefinitionStore.getFormDefinition(wotData.formDefinitionId) ?: return
    val cardConfig: CardConfig = fdData.parsedCardConfig ?: return

    Column(
        modifier = Modifier
            .clickable(onClick = onItemClick)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(
                    start = 14.dp,
                    end = 8.dp,
                    top = 12.dp,
                    bottom = 14.dp
                ),
            verticalAlignment = Alignment.Top
        ) {
            // Optional avatar
            if (cardConfig.avatar != null) {
                // The 44dp slot is reserved whenever an avatar config exists, so with isShowAvatar
                // false the card still keeps a blank square where the avatar would be.
                Box(
                    modifier = Modifier.size(44.dp),
                    contentAlignment = Alignment.Center
                ) {
                    if (cardConfig.isShowAvatar) {
                        // The returned value's b field tints the circle and its a field is drawn
                        // over it as white text.
                        val avatar = DomainItemListController.getAvatarLabel(
                            domainItemListItem.domainItem,
                            cardConfig.avatar
                        )
                        val color = avatar.b
                        val drawable = ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.btn_circle,
                            context.theme
                        )
                        // The shared circle drawable is tinted before toBitmap renders it, so the
                        // tint colour is baked into the bitmap.
                        DrawableCompat.setTint(drawable!!, color)
                        val bitmap = drawable.toBitmap()
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .fillMaxSize()
                        )
                        // It is declared after the Image inside the centred Box, so it is drawn on
                        // top of the circle in the middle.
                        Text(
                            text = avatar.a,
                            fontSize = 20.sp,
                            color = Color.White
                        )
                    }
                }
            }

            // This spacer is added whether or not an avatar is shown, so the text always starts
            // 14dp after the avatar slot or the row padding.
            Spacer(modifier = Modifier.width(14.dp))

            // Text column
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
            ) {
                // Title + tag row
                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // weight(1f) gives the title column all leftover width, so the tag and locate
                    // button keep their natural size at the right edge.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = buildPropertyText(
                                domainItemListItem,
                                cardConfig.title,
                                true
                            ),
                            color = colorResource(R.color.text_secondary_normal),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // The fixed 40dp height keeps every card the same height whether the
                        // subtitle takes one line or two.
                        Text(
                            text = buildPropertyText(
                                domainItemListItem,
                                cardConfig.subtitle,
                                true
                            ),
                            color = colorResource(R.color.text_tertiary_normal),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .height(40.dp)
                        )
                    }
                    // Session state is read during composition, so the tag reflects sync status as
                    // of the last recomposition.
                    val session = State.getSession()
                    val syncNeeded = session.needsSync(domainItemListItem.domainItem)
                    // A tag is shown only if at least one of the three conditions holds, so
                    // ordinary synced items get no badge.
                    if (domainItemListItem.isNew || syncNeeded || domainItemListItem.status == BaseDomainItem.Status.DRAFT) {
                        val tag: String
                        val colorId: Int

                        // Branch order sets priority: draft beats unsynced, and unsynced beats
                        // new. For example, a new draft item that also needs sync shows the draft
                        // tag.
                        when {
                            domainItemListItem.status == BaseDomainItem.Status.DRAFT -> {
                                tag = getString(R.string.domain_item_draft_indicator)
                                colorId = R.color.domain_item_tag_draft
                            }

                            syncNeeded -> {
                                tag = getString(R.string.domain_item_unsynced_indicator)
                                colorId = R.color.domain_item_tag_unsynced
                            }

                            domainItemListItem.isNew -> {
                                tag = getString(R.string.domain_item_new_indicator)
                                colorId = R.color.domain_item_tag_new
                            }

                            else -> {
                                // The outer guard means one of the earlier branches always
                                // matches; this branch only gives both vals a value on every path,
                                // as Kotlin requires.
                                tag = ""
                                colorId = 0
                            }
                        }
                        val bgColor = colorResource(colorId)
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(bgColor)
                                .align(Alignment.CenterVertically)
                        ) {
                            // The tag string is uppercased at display time, whatever case the
                            // string resource uses.
                            Text(
                                modifier = Modifier
                                    .padding(
                                        horizontal = 12.dp,
                                        vertical = 4.dp
                                    )
                                    .align(Alignment.Center),
                                text = tag.uppercase(),
                                color = Color.White,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }

                    // Locate button
                    if (canViewOnMap(domainItemListItem))
                        // Without this check the locate button is simply left out, and the title
                        // column's weight expands into the freed space.
                        LocateButton(onLocateClick)
                }

                // Property rows
                cardConfig.rows.forEach { row ->
                    Text(
                        text = buildPropertyText(domainItemListItem, row, false),
                        color = colorResource(R.color.text_coral_primary_normal),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
    // The divider sits outside the clickable Column, so taps on it do not trigger onItemClick.
    Divider()
}

/**
 * Any list item that is not a DomainItemListItem can always be located. A domain item needs the
 * VIEW_ON_MAP action to be allowed, and under a Telog RTU classification it also needs the status
 * check. For example, with the action allowed, a Telog RTU classification and status 74, this
 * returns false.
 */
private fun canViewOnMap(domainItemListItem: FeatureListItem): Boolean {
    if (domainItemListItem is DomainItemListItem) {
        // An unknown classification id gives null, which is treated like a non-Telog
        // classification, so only the permission check applies.
        val currentClassification =
            DomainItemClassification.get(State.getSession().currentClassificationId)
        // Telog RTU items can only be located when their status id is 75
        return State.getSession().isActionAllowed(State.ClassificationAction.VIEW_ON_MAP) &&
                (currentClassification == null || !currentClassification.isTelogRTUClassification ||
                        domainItemListItem.workOrderStatusId == 75L)
    }
    // Reached only for other FeatureListItem types, which skip both the permission and the
    // classification checks.
    return true
}

// Builds the styled card text, bolding and colouring the highlighted range
private fun buildPropertyText(
    domainItemListItem: DomainItemListItem,
    cardPropertyList: List<CardProperty?>?,
    highlight: Boolean
): AnnotatedString {
    // Highlight range and colour come from the card text builder
    val cardText = CardTextBuilder.buildCardText(domainItemListItem, cardPropertyList, highlight)

    // The list stays empty when there is nothing to highlight, which produces plain, unstyled
    // text.
    val spans = mutableListOf<AnnotatedString.Range<SpanStyle>>()

    // An end of zero or less means no highlight. For example, start 0 and end 5 bolds the first
    // five characters, since AnnotatedString range ends are exclusive.
    if (cardText.endHighlight > 0) {
        spans.add(
            AnnotatedString.Range(
                item = SpanStyle(
                    fontWeight = FontWeight.Bold
                ),
                start = cardText.startHighlight,
                end = cardText.endHighlight
            )
        )

        // The colour span is added only when a colour string is present, and only on top of an
        // existing bold highlight, never by itself.
        if (!TextUtils.isEmpty(cardText.textColor)) {
            // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for strings it cannot parse. The resulting ARGB int is
            // wrapped with Compose's Color(Int).
            val intColor = android.graphics.Color.parseColor(cardText.textColor)
            spans.add(
                AnnotatedString.Range(
                    item = SpanStyle(
                        color = Color(intColor)
                    ),
                    start = cardText.startHighlight,
                    end = cardText.endHighlight
                )
            )
        }
    }

    // The span offsets index into rawString, so the highlight range must fall inside that string's
    // length.
    return AnnotatedString(
        text = cardText.rawString,
        spanStyles = spans
    )
}
