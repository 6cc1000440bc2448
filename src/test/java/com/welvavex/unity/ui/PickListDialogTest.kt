package com.welvavex.unity.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import com.welvavex.unity.GenericListDialogData
import com.welvavex.unity.PickListDialogController
import com.welvavex.unity.R
import com.welvavex.unity.util.ListContentType
import com.welvavex.unity.util.PickListItem
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The pick-list dialog service: a radio list is shown on the current screen and the chosen item reaches the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class PickListDialogTest {

    /** App registers the activity tracker at start (App is not in the build yet): the same tracker here. */
    private class Tracker : ActivityTrackingApplication() {
        fun install() {
            activityTracker = object : ActivityLifecycleTracker() {}
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(activityTracker)
        }
    }

    @Test fun radioListHandsTheChosenItemToThePositiveCallback() {
        Tracker().install()
        PickListDialogController.setInstance(ComposePickListDialogController())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        idle()
        var chosen: Any? = null
        var cancelled = false
        val items = listOf(PickListItem<Any>("EACH", "Each"), PickListItem<Any>("ALL", "All"))
        PickListDialogController.getInstance()!!.show(
            GenericListDialogData(ListContentType.RADIO_GROUP, items, "Create work orders", "Create", "Cancel"),
            { chosen = it.value }, { cancelled = true })
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("GenericDialogFragmentComposable") as DialogFragment
        val root = composeRoot(fragment.dialog!!.window!!.decorView)!!
        assertTrue(texts(root).containsAll(listOf("Create work orders", "Each", "All", "Create", "Cancel")))

        click(clickable(root).first { nodeText(it) == "All" })
        click(clickable(root).single { nodeText(it) == "Create" })

        assertEquals("ALL", chosen)
        assertTrue(!cancelled)
        assertTrue(fragment.dialog == null || !fragment.dialog!!.isShowing)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun clickable(root: ViewRootForTest): List<SemanticsNode> =
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }

    private fun nodeText(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    private fun texts(root: ViewRootForTest): List<String> =
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun composeRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoot(v.getChildAt(i))?.let { return it }
        return null
    }
}
