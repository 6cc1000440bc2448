/*
 * Shows a dialog whose content, a radio-button group or a text dialog, is drawn with Compose and
 * chosen by the content type of the data given to showDialog. showDialog stores that data, shows
 * the fragment on the activity that is currently tracked, and starts collectors on that activity's
 * lifecycleScope which pass button results to the caller's callbacks. The Compose button handlers
 * emit the picked item into shared flows and then dismiss the dialog, so the flows link the
 * handlers to the callbacks. Call showDialog rather than show, or dialogData stays null and
 * nothing is drawn.
 */
package com.welvavex.unity.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.welvavex.unity.GenericListDialogData
import com.welvavex.unity.ui.compose.RadioButtonGroupDialogContent
import com.welvavex.unity.ui.compose.TextDialogContent
import com.welvavex.unity.util.ListContentType
import com.welvavex.unity.util.PickListItem
import com.welvavex.util.android.ActivityTrackingApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class GenericContentDialogFragment : AppCompatDialogFragment() {
    private var dialogData: GenericListDialogData? = null
    /**
     * Created with no replay and no buffer, so an item emitted while no collector is active is
     * dropped.
     */
    private var onPositiveClickFlow = MutableSharedFlow<PickListItem<Any>>()
    private var onNegativeClickFlow = MutableSharedFlow<PickListItem<Any>>()
    private var onNeutralClickFlow = MutableSharedFlow<PickListItem<Any>>()
    private val clickCollectorJobs = mutableListOf<Job>()

    companion object {
        /**
         * Creates a new instance of the generic dialog fragment.
         */
        @JvmStatic
        fun newInstance() =
            GenericContentDialogFragment().apply {
                arguments = Bundle()
            }
    }

    @Composable
    private fun CreateRadioGroupComposable() {
        // With null data, no content is composed.
        dialogData?.let { data ->
            RadioButtonGroupDialogContent(data, { pickListItem ->
                (com.welvavex.util.android.ActivityTrackingApplication.getCurrentActivity() as? AppCompatActivity)?.lifecycleScope?.launch {
                    onPositiveClickFlow.emit(pickListItem)
                }
                dismiss()
            }, {
                (com.welvavex.util.android.ActivityTrackingApplication.getCurrentActivity() as? AppCompatActivity)?.lifecycleScope?.launch {
                    onNegativeClickFlow.emit(it)
                }
                dismiss()
            })
        }
    }

    @Composable
    private fun CreateTextDialogComposable() {
        dialogData?.let { listDialogData ->
            TextDialogContent(
                dialogData = listDialogData,
                onPositiveAction = {
                    (com.welvavex.util.android.ActivityTrackingApplication.getCurrentActivity() as? AppCompatActivity)?.lifecycleScope?.launch {
                        onPositiveClickFlow.emit(it)
                    }
                    dismiss()
                },
                onNeutralAction = {
                    (com.welvavex.util.android.ActivityTrackingApplication.getCurrentActivity() as? AppCompatActivity)?.lifecycleScope?.launch {
                        onNeutralClickFlow.emit(it)
                    }
                    dismiss()
                },
                onNegativeAction = {
                    (com.welvavex.util.android.ActivityTrackingApplication.getCurrentActivity() as? AppCompatActivity)?.lifecycleScope?.launch {
                        onNegativeClickFlow.emit(it)
                    }
                    dismiss()
                }
            )
        }
    }

    fun showDialog(
        dialogData: GenericListDialogData,
        onPositiveButtonClicked: ((PickListItem<Any>) -> Unit)?,
        onNegativeButtonClicked: ((PickListItem<Any>) -> Unit)?
    ) {
        // Set before show because show commits the fragment asynchronously. The setContent block
        // in onCreateView reads this field once the view is created.
        this.dialogData = dialogData
        (ActivityTrackingApplication.getCurrentActivity() as? AppCompatActivity)?.let { activity ->
            show(
                activity.supportFragmentManager, "GenericDialogFragmentComposable"
            )
            // Each call replaces the previous pair of collectors, which last until this
            // fragment is destroyed or the activity's lifecycleScope is cancelled.
            clickCollectorJobs.forEach { it.cancel() }
            clickCollectorJobs.clear()
            // Each collector suspends on its flow until cancelled, so one job is kept per flow.
            clickCollectorJobs += activity.lifecycleScope.launch {
                onPositiveClickFlow.collect { response ->
                    onPositiveButtonClicked?.invoke(response)
                }
            }
            clickCollectorJobs += activity.lifecycleScope.launch {
                onNegativeClickFlow.collect { response ->
                    onNegativeButtonClicked?.invoke(response)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so dialogData, the flows and the
        // collector list survive activity recreation.
        retainInstance = true
    }

    override fun onDestroy() {
        // Stops the collectors when the fragment goes away; otherwise they would live as long as
        // the activity's scope.
        clickCollectorJobs.forEach { it.cancel() }
        clickCollectorJobs.clear()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Every value other than RADIO_GROUP, including null data, falls through to the
                // text dialog.
                when (dialogData?.listContentType) {
                    ListContentType.RADIO_GROUP -> {
                        CreateRadioGroupComposable()
                    }

                    else -> {
                        CreateTextDialogComposable()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the dialog's teardown during
        // view destruction from being reported as a dismiss, so the fragment is not removed on
        // recreation.
        if (dialog != null && retainInstance) {
            dialog!!.setDismissMessage(null)
        }
        super.onDestroyView()
    }
}
