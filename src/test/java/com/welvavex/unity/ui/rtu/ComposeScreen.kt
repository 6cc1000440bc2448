package com.welvavex.unity.ui.rtu

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Reads and clicks the Compose content of an RTU screen, and lets the screen's clock run. */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
object ComposeScreen {

    /** Runs the main looper, its clock moving on by step each round, until get() gives a value; the program polls with delays. */
    fun <T> await(what: String, step: Duration = Duration.ofMillis(500), get: () -> T?): T {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Closes a test's screens; the frame Compose has asked for runs, so the next test's Compose content is not left waiting for it. */
    fun close(screens: List<ActivityController<*>>) {
        screens.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    /** The content descriptions of the screen's Compose content (its icon buttons). */
    fun descriptions(activity: Activity): List<String> = nodes(activity).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    fun click(activity: Activity, text: String) = click(nodes(activity), text)

    /** The texts of the Compose dialog the screen has open (a window of its own), none while it has none. */
    fun dialogTexts(): List<String> = dialogNodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    fun clickInDialog(text: String) = click(dialogNodes(), text)

    /** Clicks the first clickable node after the one with that text in the open dialog (the icon button of a row). */
    fun clickInDialogAfter(text: String) = clickAfter(dialogNodes(), text)

    /** Clicks the first clickable node after the one with that text on the screen (the icon button of a row). */
    fun clickAfter(activity: Activity, text: String) = clickAfter(nodes(activity), text)

    private fun clickAfter(nodes: List<SemanticsNode>, text: String) {
        val at = nodes.indexOfFirst { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        nodes.drop(at + 1).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the node (an icon button) with that content description. */
    fun clickDescribed(activity: Activity, description: String) {
        nodes(activity).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(description)
        }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(nodes: List<SemanticsNode>, text: String) {
        nodes.first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types text into the screen's first text field, as the keyboard does. */
    fun type(activity: Activity, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Flips the screen's first switch or checkbox. */
    fun toggleFirst(activity: Activity) {
        nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Ticks the checkbox of the list group with that text (the first toggleable node in or after the group's row). */
    fun check(activity: Activity, text: String) {
        val nodes = nodes(activity)
        val at = nodes.indexOfFirst { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        nodes.drop(at).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The nodes of all the screen's Compose views (a screen may hold several, such as a toolbar and a list), laid out as a
     * frame would: Robolectric draws no frame, and a lazy list composes its changed items only when laid out.
     */
    private fun nodes(activity: Activity) = roots(activity.window.decorView).ifEmpty { error("no Compose content") }
        .onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun roots(view: View): List<ViewRootForTest> = (view as? ViewRootForTest)?.let { listOf(it) }
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { roots(group.getChildAt(it)) } }.orEmpty()

    /** The last window added that is no activity's (a dialog's window type): the open dialog. */
    private fun dialogNodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        val dialog = views.filterIsInstance<View>().lastOrNull {
            (it.layoutParams as? WindowManager.LayoutParams)?.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && root(it) != null
        } ?: return emptyList()
        return root(dialog)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
}
