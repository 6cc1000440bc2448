/*
 * Shows map layer items in a Compose dialog. newInstance stores the items in the fragment
 * arguments. onCreateView reads them back and renders mapLayerContent, which hands the confirmed
 * list to onConfirmClicked and then dismisses. onStart sizes the window to 95% of the screen
 * width.
 */
package com.welvavex.util.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.welvavex.unity.compose.content.maplayer.LayerDisplayItem
import com.welvavex.unity.compose.content.maplayer.mapLayerContent
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import java.util.ArrayList

class MapLayerListDialog  : DialogFragment() {

    /**
     * Set by the caller after creation and not kept in the arguments, so a recreated fragment has
     * it null and confirm only dismisses.
     */
    var onConfirmClicked: ((List<LayerDisplayItem>) -> Unit)? = null

    companion object {
        fun newInstance(displayItemList: List<LayerDisplayItem>): MapLayerListDialog {
            val fragment = MapLayerListDialog()
            val args = Bundle()
            // Copied into an ArrayList because putSerializable needs a Serializable; the key must
            // match the one read in onCreateView.
            args.putSerializable("mapLayerDisplayItemList", ArrayList(displayItemList))
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val mapLayerDisplayItemList =
            (arguments?.getSerializable("mapLayerDisplayItemList") as? ArrayList<LayerDisplayItem>)

        return ComposeView(requireContext()).apply {
            setContent {
                UnityAppTheme {
                    mapLayerContent(
                        mapLayerDisplayItem = mapLayerDisplayItemList ?: emptyList(),
                        onConfirm = { converted ->
                            onConfirmClicked?.invoke(converted)
                            dismiss()
                        },
                        onDismiss = { dismiss() }
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Example: a 1080-pixel-wide display gives a 1026-pixel window, and the height follows the
        // content.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.95).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }
}
