package com.welvavex.unity.compose.content.maplayer

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.welvavex.util.android.ActivityTrackingApplication
import com.welvavex.util.android.dialog.MapLayerListDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The map's layer list dialog: a layer's toggle changes its visibility only in what Save hands
 * back; the layers passed in stay as they were.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class MapLayerListDialogTest {

    @Test fun saveReturnsTheToggledVisibility() {
        val layers = listOf(LayerDisplayItem(key = 1L, name = "Hydrants"), LayerDisplayItem(key = 2L, name = "Valves"))
        var confirmed: List<LayerDisplayItem>? = null
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = MapLayerListDialog.newInstance(layers).apply { onConfirmClicked = { confirmed = it } }
        dialog.show(activity.supportFragmentManager, "layers")
        idle()
        val root = composeRoot(dialog.dialog!!.window!!.decorView)!!
        assertTrue(texts(root).containsAll(listOf("Hydrants", "Valves", "CANCEL", "SAVE")))

        // The toggles are the row buttons without a label; the first belongs to "Hydrants".
        click(clickable(root).filter { nodeText(it).isEmpty() }.first())
        click(clickable(root).single { nodeText(it) == "SAVE" })

        assertEquals(listOf(false, true), confirmed!!.map { it.isVisible })
        assertEquals(listOf("Hydrants", "Valves"), confirmed!!.map { it.name })
        assertEquals(listOf(true, true), layers.map { it.isVisible })
        assertTrue(dialog.dialog == null || !dialog.dialog!!.isShowing)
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
