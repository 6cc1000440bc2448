package com.welvavex.unity.ui.alarms

import android.content.Intent
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.interaction.InteractionSourceKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DividerKt
import androidx.compose.material.TextKt
import androidx.compose.material.ripple.RippleKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.R
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.util.getString2
import com.welvavex.unity.ws.telog.TelogAlarm
import e1.g_2
import p8.r_2

/**
 * Draws one alarm row: a 56 dp badge showing "A", then the title and a time and status line, then
 * a divider. Tapping the row opens TelogAlarmDetailsActivity.
 */
class AlarmItemContent(
    private val items: List<*>,
    private val fragment: TelogAlarmsFragment): r_2<LazyItemScope, Int, Composer, Int, Unit> {
    override fun N(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        alarmItem(scope, index, composer, changed)
    }

    fun alarmItem(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // dirty starts as changed. The scope flags (mask 14) and the index flags (mask 112) are
        // filled in only when they are 0 in changed. Scope adds 4 or 2 from composer.Q(scope), and
        // index adds 32 or 16 from composer.d(index).
        var dirty = changed
        if ((changed and 14) == 0) {
            dirty = changed or if (composer.Q(scope)) 4 else 2
        }
        if ((changed and 112) == 0) {
            dirty = dirty or if (composer.d(index)) 32 else 16
        }
        // Skipping needs (dirty and 731) == 146, meaning bits 2, 16 and 128 set and 1, 8, 64 and
        // 512 clear. With changed = 0 and both checks false, dirty = 18, and 18 and 731 = 18, so
        // the body runs.
        if ((dirty and 731) == 146 && composer.i()) {
            composer.H()
        } else {
            if (ComposerKt.K()) {
                ComposerKt.V(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)"
                )
            }
            // Each element of items must be a TelogAlarm. Another type throws ClassCastException,
            // and an index out of range throws before the cast.
            val alarm = items[index] as TelogAlarm
            // A null deactivationTime means the alarm is active. It sets both the badge colour and
            // the status string, so the two always agree.
            val backgroundColor = if (alarm.deactivationTime == null) TelogColors.getGreyShade2() else TelogColors.getGreenDark()
            val formattedTime = DateTimeUtils.getInstance().formatDateAndTime(alarm.activationTime)
            val status = if (alarm.deactivationTime == null) {
                getString2(R.string.telog_alarm_active)
            } else {
                getString2(R.string.telog_alarm_inactive)
            }
            val modifier = Modifier.Companion
            // The click lambda captures this alarm, so each row opens the details of its own alarm
            // even after the list changes.
            val clickableModifier = ClickableKt.c(
                SizeKt.i(
                    SizeKt.h(modifier, 0.0f, 1, null),
                    g_2.t(88f)
                ),
                InteractionSourceKt.a(),
                RippleKt.e(true, 0.0f, 0L, composer, 6, 6),
                false,
                null,
                null,
                {
                    val intent = Intent(fragment.context, TelogAlarmDetailsActivity::class.java)
                    // TelogAlarm must remain Parcelable or Serializable for this putExtra overload
                    // to compile. The receiving activity reads the values back under "TELOG_ALARM"
                    // and "ARG_SITE_ID".
                    intent.putExtra("TELOG_ALARM", alarm)
                    intent.putExtra("ARG_SITE_ID", fragment.siteId)
                    fragment.resultLauncher.a(intent)
                },
                28,
                null
            )
            // The same 16 dp serves as the row padding and as the spacer between the badge and the
            // text column.
            val padding = 16f
            val rowModifier = PaddingKt.i(clickableModifier, g_2.t(padding))
            val alignment = Alignment.Companion
            val verticalAlignment = alignment.h()
            composer.x(693286680)
            val arrangement = Arrangement
            val rowMeasurePolicy = RowKt.a(arrangement.f(), verticalAlignment, composer, 48)
            composer.x(-1323940314)
            val rowLocalMap = composer.p()
            val nodeCompanion = ComposeUiNode.Companion
            val rowConstructor = nodeCompanion.a()
            val rowMaterialize = LayoutKt.b(rowModifier)
            if (composer.j() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.D()
            if (composer.f()) {
                composer.F(rowConstructor)
            } else {
                composer.q()
            }
            val rowUpdater = Updater.a(composer)
            Updater.d(rowUpdater, rowMeasurePolicy, nodeCompanion.d())
            Updater.d(rowUpdater, rowLocalMap, nodeCompanion.f())
            rowMaterialize.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.x(2058660585)
            val rowScope = RowScopeInstance
            val boxAlignment = alignment.d()
            val backgroundModifier = BackgroundKt.a(
                modifier,
                backgroundColor,
                f0.g_2.d()
            )
            val avatarSize = 56f
            val avatarModifier = SizeKt.i(
                SizeKt.s(
                    backgroundModifier,
                    g_2.t(avatarSize)
                ),
                g_2.t(avatarSize)
            )
            composer.x(733328855)
            val boxMeasurePolicy = BoxKt.h(boxAlignment, false, composer, 6)
            composer.x(-1323940314)
            val boxLocalMap = composer.p()
            val boxConstructor = nodeCompanion.a()
            val boxMaterialize = LayoutKt.b(avatarModifier)
            if (composer.j() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.D()
            if (composer.f()) {
                composer.F(boxConstructor)
            } else {
                composer.q()
            }
            val boxUpdater = Updater.a(composer)
            Updater.d(boxUpdater, boxMeasurePolicy, nodeCompanion.d())
            Updater.d(boxUpdater, boxLocalMap, nodeCompanion.f())
            boxMaterialize.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.x(2058660585)
            val boxScope = BoxScopeInstance
            // The badge text is always the fixed letter "A". Only its background colour reflects
            // the alarm state.
            TextKt.b(
                "A",
                null,
                Color.Companion.k(),
                e1.r_2.d(24),
                null,
                FontWeight.Companion.e(),
                null,
                0L,
                null,
                TextAlign.g(TextAlign.Companion.a()),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                200070,
                0,
                130514
            )
            composer.P()
            composer.s()
            composer.P()
            composer.P()
            SpacerKt.a(
                SizeKt.s(
                    SizeKt.d(
                        modifier,
                        0.0f,
                        1,
                        null
                    ), g_2.t(padding)
                ),
                composer,
                6
            )
            val columnModifier = SizeKt.h(modifier, 0.0f, 1, null)
            composer.x(-483455358)
            val columnMeasurePolicy = ColumnKt.a(arrangement.g(), alignment.j(), composer, 0)
            composer.x(-1323940314)
            val columnLocalMap = composer.p()
            val columnConstructor = nodeCompanion.a()
            val columnMaterialize = LayoutKt.b(columnModifier)
            if (composer.j() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.D()
            if (composer.f()) {
                composer.F(columnConstructor)
            } else {
                composer.q()
            }
            val columnUpdater = Updater.a(composer)
            Updater.d(columnUpdater, columnMeasurePolicy, nodeCompanion.d())
            Updater.d(columnUpdater, columnLocalMap, nodeCompanion.f())
            columnMaterialize.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.x(2058660585)
            val columnScope = ColumnScopeInstance
            // A null title is shown as an empty string, so the title line is still emitted. Its
            // colour depends on isHighlighted, and maxLines is 1.
            TextKt.b(
                alarm.title ?: "",
                null,
                if (alarm.isHighlighted) TelogColors.getBlueDark() else TelogColors.getBlueLight(),
                e1.r_2.d(16),
                null,
                FontWeight.Companion.e(),
                null,
                0L,
                null,
                TextAlign.g(TextAlign.Companion.d()),
                e1.r_2.d(22),
                TextOverflow.Companion.b(),
                false,
                1,
                0,
                null,
                null,
                composer,
                199680,
                3126,
                119250
            )
            SpacerKt.a(
                SizeKt.i(
                    modifier,
                    g_2.t(4f)
                ),
                composer,
                6
            )
            // The time and status are joined with a bullet, as in "<formatted time> • <status
            // text>", limited to one line like the title.
            TextKt.b(
                "$formattedTime • $status",
                null,
                TelogColors.getGreyBlue(),
                e1.r_2.d(14),
                null,
                FontWeight.Companion.d(),
                null,
                0L,
                null,
                TextAlign.g(TextAlign.Companion.d()),
                e1.r_2.d(19),
                TextOverflow.Companion.b(),
                false,
                1,
                0,
                null,
                null,
                composer,
                200064,
                3126,
                119250
            )
            // The first four calls close the column and the next four close the row, each
            // mirroring its opening calls in reverse. The badge box was closed earlier.
            composer.P()
            composer.s()
            composer.P()
            composer.P()
            composer.P()
            composer.s()
            composer.P()
            composer.P()
            // The divider is emitted after the row closes, so it lies outside the padded,
            // clickable modifier chain.
            DividerKt.a(
                SizeKt.h(modifier, 0.0f, 1, null),
                TelogColors.getGreySoft(),
                0.0f,
                0.0f,
                composer,
                54,
                12
            )
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        }
    }

}
