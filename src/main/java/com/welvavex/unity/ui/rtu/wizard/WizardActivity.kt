/*
 * Runs a step-by-step Compose wizard for adding a recorder, covering the RECORDER_REVIEW,
 * CALL_CONFIGURATION and DORMANT_MODE steps, then hands off to a tamper activity. The current step
 * lives in the view model. onCreate collects it into Compose state, so each write to
 * wizardStepMutableStateFlow from the top bar buttons recomposes the screen with the new step.
 * Form values are held twice: in remembered Compose state for the fields and in view model
 * properties. openTamper reads only the view model copies, packs them into intent extras and
 * finishes this activity.
 */
package com.welvavex.unity.ui.rtu.wizard

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.welvavex.common.util.AppLog
import com.welvavex.telog.TelogProtocolService
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.R
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperActivity
import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperActivity
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.util.getString2

class WizardActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {

            // This runs inside the setContent lambda, so the status bar colour is set again
            // whenever that lambda recomposes, not only once in onCreate.
            window.statusBarColor = TelogColors.blue.toArgb()

            // This is seeded from the view model's current value so the first frame shows the step
            // the view model already holds. Because the view model survives recreation, a rotated
            // activity resumes at the same step instead of restarting at the review step.
            val currentStep = remember { mutableStateOf(viewModel.wizardStepMutableStateFlow.value) }
            // produceState starts from that value, then collects wizardStepStateFlow for as long
            // as this composition is active. Each emitted step replaces the state value and
            // recomposes WizardScreenContent. Writes made elsewhere reach the screen only through
            // this collection.
            val wizardStep = produceState(initialValue = currentStep.value) {
                viewModel.wizardStepStateFlow.collect { value ->
                    this.value = value
                    currentStep.value = value
                }
            }

            TelogTheme {
                WizardScreenContent(wizardStep.value)
            }
        }
    }

    /**
     * Draws one wizard step: a top bar with back and Next/Confirm actions, and a body chosen by
     * wizardStep. It is called again with a new step whenever the collected flow emits.
     */
    @Composable
    private fun WizardScreenContent(wizardStep: WizardViewModel.WizardStep) {

        val scaffoldState = rememberScaffoldState()

        // remember has no keys, so each holder is seeded once from the view model and keeps its
        // value across step changes. Values typed on one step are still there when the user
        // navigates back to it.
        val enableDormantMode = remember { mutableStateOf(viewModel.enableDormantMode) }

        // The call configuration screen reads these holders. Its text callbacks below write each
        // edit to both the holder and the view model, so the field redraws and openTamper later
        // sees the same value.
        val isConfigureApn = remember { mutableStateOf(viewModel.isConfigureApn) }
        val recorderDestination = remember { mutableStateOf(viewModel.recorderDestination) }
        val apn = remember { mutableStateOf(viewModel.apn) }
        val apnUsername = remember { mutableStateOf(viewModel.apnUsername) }
        val apnPassword = remember { mutableStateOf(viewModel.apnPassword) }


        Scaffold(
            topBar = {
                TopAppBar(title = {
                        // The label is looked up from resources each time the title composes.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier
                        ) {
                            Text(
                                text = R.string.rtu_add_a_new.getString2(),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    },
                    navigationIcon = {
                        IconButton(onClick = {
                            AppLog.logDebug("WizardActivity: onBackPressed()")
                            // Bluetooth recorders step back from dormant mode to call configuration
                            if (wizardStep == WizardViewModel.WizardStep.DORMANT_MODE
                                && !TelogProtocolService.isCallConfigurationSkipped()
                                && viewModel.isBluetoothMode
                            ) {
                                // Example: on DORMANT_MODE, with call configuration not skipped
                                // and Bluetooth mode on, back returns to CALL_CONFIGURATION. In
                                // every other case, including back from CALL_CONFIGURATION, the
                                // activity's normal back handling runs.
                                viewModel.wizardStepMutableStateFlow.value =
                                    WizardViewModel.WizardStep.CALL_CONFIGURATION
                            } else {
                                onBackPressed()
                            }
                        }) {
                            Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "")
                        }
                    },
                    actions = {
                        TextButton(
                            onClick = {
                                AppLog.logInfo("WizardActivity: 'Next' Action Clicked")

                                when (wizardStep) {
                                    // The step after review depends on whether call configuration
                                    // is skipped, so the decision is delegated to selectNextStep.
                                    WizardViewModel.WizardStep.RECORDER_REVIEW -> {
                                        selectNextStep()
                                    }

                                    // Next from call configuration always goes to dormant mode.
                                    WizardViewModel.WizardStep.CALL_CONFIGURATION -> {
                                        viewModel.wizardStepMutableStateFlow.value =
                                            WizardViewModel.WizardStep.DORMANT_MODE
                                    }

                                    // Dormant mode is the last step, so Next leaves the wizard
                                    // instead of changing the step.
                                    WizardViewModel.WizardStep.DORMANT_MODE -> {
                                        openTamper()
                                    }
                                    else -> {}
                                }
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // The label reads Confirm only on the review step and Next on every
                            // other step.
                            Text(
                                text = getString2(
                                    if (wizardStep == WizardViewModel.WizardStep.RECORDER_REVIEW) {
                                        R.string.rtu_confirm
                                    } else {
                                        R.string.rtu_next
                                    }
                                ), color = Color.White
                            )
                        }
                    }
                )
            },
            content = {

                when (wizardStep) {
                    WizardViewModel.WizardStep.RECORDER_REVIEW -> {
                        // The review step requires viewModel.device to be non-null. The !! throws
                        // if EXTRA_DEVICE was missing or was not a DiscoveredBluetoothDevice.
                        RecorderReviewScreen(viewModel.device!!)
                    }

                    WizardViewModel.WizardStep.CALL_CONFIGURATION -> {

                        CallConfigurationScreen(
                            isConfigureApn,
                            recorderDestination,
                            apn,
                            apnUsername,
                            apnPassword,
                            onDestinationValueChange = {
                                recorderDestination.value = it
                                viewModel.recorderDestination = it
                            },
                            onIsConfigureApnValueChanged = {
                                viewModel.isConfigureApn = it
                            },
                            onApnValueChange = {
                                apn.value = it
                                viewModel.apn = it
                            },
                            onApnUsernameValueChange = {
                                apnUsername.value = it
                                viewModel.apnUsername = it
                            },
                            onApnPasswordValueChange = {
                                apnPassword.value = it
                                viewModel.apnPassword = it
                            }
                        )
                    }

                    WizardViewModel.WizardStep.DORMANT_MODE -> {
                        // The dormant toggle callback updates only the view model property, which
                        // is the value openTamper forwards.
                        DormantModeScreen(
                            enableDormantMode,
                            viewModel.recorderType,
                            onDormantModeChanged = {
                                viewModel.enableDormantMode = it
                            }
                        )
                    }

                    else -> {}
                }
            },
            scaffoldState = scaffoldState
        )
    }


    /**
     * If TelogProtocolService reports call configuration as skipped, review jumps straight to
     * DORMANT_MODE. The back button checks the same flag, so stepping back never lands on a
     * skipped step.
     */
    private fun selectNextStep() {
        viewModel.wizardStepMutableStateFlow.value =
            if (TelogProtocolService.isCallConfigurationSkipped()) {
                WizardViewModel.WizardStep.DORMANT_MODE
            } else {
                WizardViewModel.WizardStep.CALL_CONFIGURATION
            }
    }

    /**
     * Builds the hand-off to the tamper activity, picking the Bluetooth or manual variant from
     * isBluetoothMode. finish() removes the wizard from the back stack, so back from the tamper
     * screen does not return here.
     */
    private fun openTamper() {

        val intent = if (viewModel.isBluetoothMode) {
            Intent(this, BluetoothTamperActivity::class.java)
        } else {
            Intent(this, ManualTamperActivity::class.java)
        }

        // Recorder type, serial number, device and add-workflow use the same extra keys this
        // activity reads in its view model factory.
        intent.putExtra("EXTRA_RECORDER_TYPE", viewModel.recorderType)
        intent.putExtra("EXTRA_RECORDER_SERIAL_NUMBER", viewModel.recorderSerialNumber)
        intent.putExtra(
            "EXTRA_RECORDER_DESTINATION",
            viewModel.recorderDestination
        )
        intent.putExtra("EXTRA_DEVICE", viewModel.device)
        intent.putExtra("EXTRA_IS_ADD_WORKFLOW", viewModel.isAddWorkFlow)
        // The APN settings are forwarded whether or not isConfigureApn is true. The receiving
        // activity is given the flag alongside them.
        intent.putExtra("EXTRA_IS_CONFIGURE_APN", viewModel.isConfigureApn)
        intent.putExtra("EXTRA_APN", viewModel.apn)
        intent.putExtra("EXTRA_APN_USERNAME", viewModel.apnUsername)
        intent.putExtra("EXTRA_APN_PASSWORD", viewModel.apnPassword)
        // This carries the dormant choice stored in the view model by DormantModeScreen's
        // callback.
        intent.putExtra("EXTRA_ENABLE_DORMANT_MODE", viewModel.enableDormantMode)
        startActivity(intent)
        finish()
    }


    /**
     * The factory lambda runs lazily on the first access to viewModel, which happens in setContent
     * after super.onCreate, so intent is available by then. The factory is used only when no view
     * model already exists for this activity, so its values are fixed on first creation.
     */
    private val viewModel by viewModels<WizardViewModel> {
        val application = application
        // Missing strings become empty strings. Both booleans default to true, so an intent
        // without those extras is treated as a Bluetooth add workflow.
        val recorderType = intent.getStringExtra("EXTRA_RECORDER_TYPE") ?: ""
        val recorderSerialNumber = intent.getStringExtra("EXTRA_RECORDER_SERIAL_NUMBER") ?: ""
        val extras = intent.extras
        // The safe cast turns an absent extra, or one of another type, into null instead of
        // throwing.
        val device = extras?.get("EXTRA_DEVICE") as? DiscoveredBluetoothDevice
        val isBluetoothMode = intent.getBooleanExtra("EXTRA_IS_BLUETOOTH_MODE", true)
        val isAddWorkFlow = intent.getBooleanExtra("EXTRA_IS_ADD_WORKFLOW", true)
        // Default APN values come from global parameters. A missing parameter or a null val gives
        // an empty string.
        val apn = FormDefinitionStore.getGlobalParameter(null, "TELOG_DEFAULT_APN")?.`val` ?: ""
        val apnUsername =
            FormDefinitionStore.getGlobalParameter(null, "TELOG_DEFAULT_APN_USERNAME")?.`val` ?: ""
        val apnPassword =
            FormDefinitionStore.getGlobalParameter(null, "TELOG_DEFAULT_APN_PASSWORD")?.`val` ?: ""
        WizardViewModelFactory(
            application,
            recorderType,
            recorderSerialNumber,
            "",
            device,
            isAddWorkFlow,
            isBluetoothMode,
            apn,
            apnUsername,
            apnPassword
        )
    }
}
