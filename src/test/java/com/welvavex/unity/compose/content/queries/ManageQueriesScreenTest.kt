package com.welvavex.unity.compose.content.queries

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The saved-query screen as ManageQueriesActivity shows it: a query's "clear" button asks for
 * confirmation in a dialog, and only its Clear button clears the query.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class ManageQueriesScreenTest {

    @Test fun clearingAQueryGoesThroughTheConfirmDialog() {
        val cached = ManageQueryModel(1, "Open hydrants", true)
        val notCached = ManageQueryModel(2, "Closed valves", false)
        val cleared = mutableListOf<ManageQueryModel>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            UnityAppTheme {
                ManageQueriesScreen(listOf(cached, notCached), { activity.finish() }, { cleared += it })
            }
        }
        idle()
        val screen = composeRoot(activity.window.decorView)!!
        assertTrue(texts(screen).containsAll(listOf("Manage Queries", "Open hydrants", "Closed valves")))
        // Only the cached query can be cleared.
        assertEquals(1, clearButtons(screen).size)

        // Cancel closes the dialog and clears nothing.
        click(clearButtons(screen).single())
        click(button(dialogRoot(), "Cancel"))
        assertTrue(cleared.isEmpty())
        assertTrue(cached.isCached)

        click(clearButtons(screen).single())
        val dialog = dialogRoot()
        assertTrue(texts(dialog).contains("Clear Work Activities"))
        click(button(dialog, "Clear"))
        assertEquals(listOf(cached), cleared)
        assertFalse(cached.isCached)
        assertTrue(clearButtons(screen).isEmpty())
        assertTrue(texts(screen).toString(), texts(screen).contains("Work activities have been cleared successfully."))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun clickable(root: ViewRootForTest): List<SemanticsNode> =
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Disabled) == null }

    private fun nodeText(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    private fun clearButtons(root: ViewRootForTest) = clickable(root).filter { nodeText(it) == "Clear Work Activities" }

    private fun button(root: ViewRootForTest, label: String) = clickable(root).single { nodeText(it) == label }

    private fun dialogRoot(): ViewRootForTest = composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!

    private fun texts(root: ViewRootForTest): List<String> =
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun composeRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoot(v.getChildAt(i))?.let { return it }
        return null
    }
}
