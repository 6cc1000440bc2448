package com.welvavex.unity.ui.rtu.templates

import android.app.Activity
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.welvavex.common.util.AppLog
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ui.DialogArgs
import com.welvavex.unity.ui.ProgressDialogData
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.ErrorResponse
import com.welvavex.unity.ws.telog.TelogSensor
import kotlinx.coroutines.launch

/**
 * Hosting Activity for handling RTU Templates.
 */
class RtuTemplateActivity : AppCompatActivity() {
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    private val viewModel: RtuTemplateViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from the start, so back always goes through exitActivity instead of the default
        // finish.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitActivity()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        val rtuDomainItemId =
            intent.getStringExtra(IntentHelper.RTU_DOMAIN_ITEM_ID_EXTRA.toString())

        // Launched in viewModel.ioScope so onCreate returns before the structures are loaded. A
        // missing id is passed on as null.
        viewModel.ioScope.launch {
            initializeStructures(rtuDomainItemId)
        }

        setContent {
            // Until the flows emit, the screen uses the default progress data, START_SCREEN and no
            // selected template.
            val progress = viewModel.loadingProgressData.collectAsState(initial = viewModel.defaultProgressData)
            val currentScreenState = viewModel.currentScreen.collectAsState(initial = RtuTemplateViewModel.RtuTemplateScreen.START_SCREEN)
            val selectedTemplateState = viewModel.selectedTemplate.collectAsState(null)

            TelogTheme {
                RtuTemplateContent(currentScreenState.value, selectedTemplateState.value, progress.value)
            }
        }
    }

    /**
     * Shows the loading indicator or the current template screen inside a scrollable column.
     */
    @Composable
    private fun RtuTemplateContent(
        currentScreen: RtuTemplateViewModel.RtuTemplateScreen,
        selectedTemplate: TelogRecorder?,
        progress: ProgressDialogData
    ) {
        Scaffold(
            content = { innerPadding ->
                Box(modifier = Modifier.padding(innerPadding)) {
                    // While loading, the screen content is not composed at all.
                    if (progress.showProgress) {
                        AppUiHelper.instance.ShowLoading(innerPadding)
                    } else {

                        // Rebuilt on every recomposition. showCreateTemplate marks the create flow
                        // complete and calls invalidateOptionsMenu so the options menu is rebuilt.
                        val screenContentParams = ScreenContentParams(
                            currentScreenState = currentScreen,
                            selectedRecorderTemplate = selectedTemplate,
                            viewModel = viewModel,
                            reloadTemplates = true,
                            selectedTemplateTooMuchChannelsOrSensors = {24},
                            templateWithCustomTlv = { null },
                            checkCustomSmsNumber = { null },
                            checkForKeepRtuSettings = true,
                            disableBackFromApply = false,
                            enableCli = false,
                            createRecorderTemplate = {
                                createRecorderTemplate()
                            },
                            applyTemplate = {
                                applyTemplate()
                            },
                            resetTemplateOptions = {
                                resetTemplateOptions()
                            },
                            goToScreen = { screen ->
                                goToScreen(screen)
                            },
                            updateTemplateOptions = { options ->
                                updateTemplateOptions(options)
                            },
                            navigateToAlarmScreen = { modifyAlarm ->
                                navigateToAlarmScreen(modifyAlarm)
                            },
                            exitScreen = {
                                exitScreen()
                            },
                            showCreateTemplate = {
                                viewModel.isCreateTemplatedFlowComplete = true
                                invalidateOptionsMenu()
                            },
                            goToTaskScreen = { taskViewModel, taskScreen ->
                                goToTaskScreen(taskViewModel, taskScreen)
                            },
                            getActivity = { this@RtuTemplateActivity },
                            setCreateTemplateOptions = {
                                setCreateTemplateOptions()
                            }
                        )

                        AppUiHelper.instance.ConstructScrollableColumn(
                            content = {
                                ScreenContent(screenContentParams)
                            }
                        )
                    }
                }
            },
        )
    }

    private fun applyTemplate() {
        // Nothing is applied when the RTU id extra is missing.
        val rtuDomainItemId =
            intent.getStringExtra(IntentHelper.RTU_DOMAIN_ITEM_ID_EXTRA.toString()) ?: return
        // Read before the request starts, so the success handler acts on the sensor list as it was
        // when apply was pressed.
        val sensorsToUpdate: List<TelogSensor>? = viewModel.sensorsToUpdate

        viewModel.applyTemplate(rtuDomainItemId, object : TaskResultHandler<TelogRecorder, ErrorResponse>() {
            override fun onFailureResponse(failureModelMap: ErrorResponse) {
                AppLog.logError("RtuTemplateActivity.applyTemplate -> onFailureResponse: $failureModelMap.")
                super.onFailureResponse(failureModelMap)
                val args = DialogArgs<Any>(failureModelMap.errorTitle, failureModelMap.errorMessage)
                AppUiHelper.instance.showDialog(args)
            }

            override fun onSuccessResponse(successModelMap: TelogRecorder) {
                AppLog.logInfo("RtuTemplateActivity.applyTemplate -> onSuccessResponse")
                super.onSuccessResponse(successModelMap)
                // With no pending sensor changes the activity finishes with RESULT_OK here.
                // Otherwise it stays open and the sensor update runs next.
                if (sensorsToUpdate.isNullOrEmpty()) {
                    setResult(Activity.RESULT_OK, null)
                    finish()
                } else {
                    updateSensors(rtuDomainItemId, sensorsToUpdate)
                }
            }
        })
    }

    /**
     * Shared option screen: a disable switch and a replace/keep choice, both written into
     * templateSettings according to currentScreen.
     */
    @Composable
    fun TemplateOptionScreen(
        currentScreen: RtuTemplateViewModel.RtuTemplateScreen,
        selectedTemplate: TelogRecorder?,
        sensors: SnapshotStateList<TelogSensor>,
        disableText: String,
        replaceText: String,
        keepText: String
    ) {
        // Starts unchecked each time this screen enters composition, whatever templateSettings
        // already holds.
        val isDisabled = remember { mutableStateOf(false) }
        Column {
            TemplateOptionSwitchView(
                text = disableText,
                checked = isDisabled.value,
                onCheckedChange = { disabled ->
                    isDisabled.value = disabled
                    if (currentScreen == RtuTemplateViewModel.RtuTemplateScreen.ALARMS) {
                        // On ALARMS the switch sets disableAlarms, and on every other screen it
                        // sets disableImpulse.
                        viewModel.templateSettings?.disableAlarms = disabled
                    } else {
                        viewModel.templateSettings?.disableImpulse = disabled
                    }
                }
            )
            TemplateRadioButtonsView(
                replaceText = replaceText,
                keepText = keepText,
                onClick = { keep ->
                    when (currentScreen) {
                        RtuTemplateViewModel.RtuTemplateScreen.ALARMS ->
                            viewModel.templateSettings?.preserveAlarms = keep
                        RtuTemplateViewModel.RtuTemplateScreen.COMMUNICATIONS ->
                            viewModel.templateSettings?.preserveCommunications = keep
                        RtuTemplateViewModel.RtuTemplateScreen.CHANNELS_AND_SENSORS -> {
                            viewModel.templateSettings?.preserveChannelAndSensor = keep
                            // Cleared first so the shown list holds sensors from the chosen source
                            // only, never a mix.
                            sensors.clear()
                            // Copies of either the RTU's own sensors or the template's sensors
                            val list = ArrayList<TelogSensor>()
                            // Sensors are cloned so later edits never alter the RTU's recorder or
                            // the stored template.
                            if (keep) {
                                viewModel.recorder?.sensors?.forEach { sensor ->
                                    list.add(sensor.clone())
                                }
                            } else {
                                // Requires templates to be loaded and to hold an entry with the
                                // selected template's id, since first() throws otherwise. Taking
                                // sensors from that entry rather than from selectedTemplate brings
                                // back the template's own values after an earlier keep.
                                viewModel.templates!!
                                    .first { it.id == selectedTemplate?.id }
                                    .sensors?.forEach { sensor ->
                                        list.add(sensor.clone())
                                    }
                            }
                            // The template's sensors are replaced by the fresh copies, and the
                            // same objects then go into sensors, so edits made through that list
                            // change the selected template's sensors directly.
                            selectedTemplate?.sensors = list
                            selectedTemplate?.sensors?.forEach { sensor ->
                                sensors.add(sensor)
                            }
                        }
                        // Any screen besides these four ignores the choice.
                        RtuTemplateViewModel.RtuTemplateScreen.IMPULSE ->
                            viewModel.templateSettings?.preserveImpulse = keep
                        else -> Unit
                    }
                }
            )
        }
    }

    @Composable
    fun TemplateOptionSwitchView(
        text: String,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit = {}
    ) {
        // The switch keeps its own state, seeded from checked only on first composition. Later
        // changes to checked do not move it.
        val stateValue = remember { mutableStateOf(checked) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = text, modifier = Modifier.weight(1f))
            Switch(
                checked = stateValue.value,
                onCheckedChange = {
                    stateValue.value = it
                    onCheckedChange(it)
                }
            )
        }
    }

    @Composable
    fun TemplateRadioButtonsView(
        replaceText: String,
        keepText: String,
        onClick: (Boolean) -> Unit = {}
    ) {
        // The selection starts on replace (false), and onClick is called only when an option is
        // tapped.
        val keepRtuSettings = remember { mutableStateOf(false) }
        Column {
            TemplateRadioButton(
                text = replaceText,
                selected = !keepRtuSettings.value,
                onClick = {
                    keepRtuSettings.value = false
                    onClick(false)
                }
            )
            TemplateRadioButton(
                text = keepText,
                selected = keepRtuSettings.value,
                onClick = {
                    keepRtuSettings.value = true
                    onClick(true)
                }
            )
        }
    }

    @Composable
    fun TemplateRadioButton(
        text: String,
        selected: Boolean,
        onClick: () -> Unit = {}
    ) {
        // Both the row and the button call onClick, so tapping the label also selects the option.
        Row(
            modifier = Modifier.selectable(selected = selected, onClick = { onClick() }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(selected = selected, onClick = { onClick() })
            Text(text = text)
        }
    }

    @Composable
    fun TemplateOptionMassaSensorView(
        sensor: TelogSensor,
        minSignalStrength: Int,
        maxSignalStrength: Int
    ) {
        // Copied into a snapshot map so a changed parameter recomposes the field. It is seeded
        // once from the sensor and not refreshed if the sensor changes.
        val sensorParams = remember {
            mutableStateMapOf<String, Any>().apply {
                sensor.sensorParameters?.let { putAll(it) }
            }
        }
        Column {
            // Edits are written both to the sensor, which carries the value onward, and to the
            // local map, which redraws the field. sensorParameters must be non-null once the field
            // is edited.
            TemplateOptionMassaSensorTextField(
                text = sensorParams["MinSignalStrength"]?.toString() ?: "",
                min = minSignalStrength,
                max = maxSignalStrength,
                dependencyValue = null,
                dependencyFieldName = null,
                onValueChanged = {
                    sensor.sensorParameters!!["MinSignalStrength"] = it
                    sensorParams["MinSignalStrength"] = it
                }
            )
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun TemplateOptionMassaSensorTextField(
        text: String,
        min: Int,
        max: Int,
        dependencyValue: Float?,
        dependencyFieldName: String?,
        onValueChanged: (String) -> Unit
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        var validation = Pair(true, "")

        Column {
            OutlinedTextField(
                value = text,
                onValueChange = {
                    validation = validateInput(text, it, min, max, dependencyValue, dependencyFieldName)
                    onValueChanged(it)
                },
                // Top, left and right border lines
                modifier = Modifier.drawBehind {
                    // 2.dp is converted with the current density. Lines run along the edges, so
                    // half of each stroke falls outside the field.
                    val strokeWidth = 2.dp.toPx()
                    drawLine(TelogColors.fieldBorderColor, Offset(0f, 0f), Offset(size.width, 0f), strokeWidth)
                    drawLine(TelogColors.fieldBorderColor, Offset(0f, 0f), Offset(0f, size.height), strokeWidth)
                    drawLine(
                        TelogColors.fieldBorderColor,
                        Offset(size.width, 0f),
                        Offset(size.width, size.height),
                        strokeWidth
                    )
                },
                isError = !validation.first,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                })
            )
            // The message is shown only below an invalid field.
            if (!validation.first) {
                Text(text = validation.second)
            }
        }
    }

    @Composable
    fun TemplateOptionMassaSensorDropDown(
        options: List<String>,
        selectedOption: String,
        onOptionSelected: (String) -> Unit
    ) {
        // rememberSaveable keeps the menu open or closed across configuration changes.
        var isExpanded by rememberSaveable { mutableStateOf(false) }
        Box {
            Text(text = selectedOption, modifier = Modifier.clickable { isExpanded = true })
            // Dismissing closes the menu without calling onOptionSelected.
            DropdownMenu(expanded = isExpanded, onDismissRequest = { isExpanded = false }) {
                options.forEach { option ->
                    DropdownMenuItem(onClick = {
                        isExpanded = false
                        onOptionSelected(option)
                    }) {
                        Text(text = option)
                    }
                }
            }
        }
    }
}
