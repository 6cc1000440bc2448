/*
 * Shows an RTU's templates, lets the user choose one, adjust how it is applied, and send it to the
 * RTU. The view model is built lazily from intent extras and owns the screen flow, selection and
 * template settings. onCreate registers back handling, starts initialisation on the view model's
 * ioScope, and turns three flows (global progress, current screen, selected template) into Compose
 * state that drives RtuTemplateContent. Both back paths step down one page via toggleScreen until
 * the list is reached, and then finish the activity. Applying uses the legacy API or the view
 * model; on success, pending sensor edits are sent before the activity finishes with RESULT_OK,
 * and any error is shown as a dialog.
 */
package com.welvavex.unity.ui.rtu.templates

import android.app.Activity
import android.os.Bundle
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.welvavex.unity.R
import com.welvavex.unity.ui.ScreenStateHolder
import com.welvavex.unity.util.getString2
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.unity.ws.telog.SuccessResponse
import com.welvavex.unity.ws.telog.TemplateSettings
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
    /**
     * Assigned in onCreate before it is registered; reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * The view model is created on first access, which is the launch in onCreate. A missing extra
     * gives null, and a missing legacy flag gives false, so the non-legacy flow is the default. A
     * serializable extra of the wrong type makes the cast throw ClassCastException.
     */
    private val viewModel: RtuTemplateViewModel by viewModels {
        // Because of type erasure, the list cast can only check that the extra is a List, not its
        // element type; the suppression silences that warning.
        @Suppress("UNCHECKED_CAST")
        RtuTemplateViewModelFactory(
            application,
            intent.getSerializableExtra("EXTRA_RECORDER") as TelogRecorder?,
            intent.getSerializableExtra("EXTRA_RECORDER_TEMPLATES") as List<TelogRecorder?>?,
            intent.getStringExtra("rtuDomainItemId"),
            intent.getBooleanExtra("EXTRA_IS_LEGACY_TEMPLATE_API", false)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from the start, so the system back gesture never finishes the activity directly;
        // exitActivity decides every time.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitActivity()
            }
        }
        // Passing the activity as lifecycle owner means the callback is removed automatically when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Null when the extra is absent; initializeStructures only writes it into the log.
        val rtuDomainItemId =
            intent.getStringExtra(IntentHelper.RTU_DOMAIN_ITEM_ID_EXTRA.toString())

        // Runs in the view model's scope, not in a composition scope, so recomposition never
        // cancels it.
        viewModel.ioScope.launch {
            initializeStructures(rtuDomainItemId)
        }

        setContent {
            // Starting from the flow's current value means the first frame already shows or hides
            // the loading state, without waiting for the first emission. Collection stops when
            // this composition is disposed.
            val progress = produceState(initialValue = ScreenStateHolder.state.value) {
                ScreenStateHolder.state.collect { value = it }
            }
            // Each emission is logged and then written to the produced state, which recomposes
            // every reader of currentScreenState.
            val currentScreenState = produceState(initialValue = viewModel.currentScreenStateFlow.value) {
                viewModel.currentScreenStateFlow.collect {
                    AppLog.logDebug("RtuTemplateActivity - Current Screen: ${it.name}")
                    value = it
                }
            }
            // The selected template may be null, meaning nothing is selected yet; the list and the
            // app bar actions both depend on that.
            val selectedTemplateState = produceState(initialValue = viewModel.selectedTemplateStateFlow.value) {
                viewModel.selectedTemplateStateFlow.collect {
                    AppLog.logDebug("RtuTemplateActivity - Selected Template: $it")
                    value = it
                }
            }

            TelogTheme {
                // The three values are read here, so a change to any one of them recomposes the
                // whole RtuTemplateContent.
                RtuTemplateContent(currentScreenState.value, selectedTemplateState.value, progress.value)
            }
        }
    }

    /**
     * The top bar (title, back, actions) and the current screen: the template list, the template
     * settings, or one option page. While loading, the screen content is not composed at all.
     */
    @Composable
    private fun RtuTemplateContent(
        currentScreen: RtuTemplateViewModel.RtuTemplateScreen,
        selectedTemplate: TelogRecorder?,
        progress: ProgressDialogData?
    ) {
        // Scaffold supplies innerPadding for the app bar; the content box applies it so nothing is
        // drawn under the bar.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        // One line only, so a long template name cannot make the app bar taller.
                        Column {
                            // screenTitle is read during composition, so the title is refreshed
                            // whenever RtuTemplateContent recomposes, for example after a screen
                            // change.
                            Text(
                                text = viewModel.screenTitle,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    },
                    navigationIcon = {
                        IconButton(onClick = {
                            AppLog.logDebug("ManualTamperActivity: " + "onBackPressed()")
                            if (currentScreen == RtuTemplateViewModel.RtuTemplateScreen.SELECT_TEMPLATE) {
                                // Goes through the back dispatcher, so it reaches the registered
                                // callback; exitActivity then finishes, because the screen is
                                // SELECT_TEMPLATE.
                                onBackPressed()
                            } else {
                                // This is the same single step that exitActivity takes for any
                                // page other than the list.
                                viewModel.toggleScreen()
                            }
                        }) {
                            Icon(Icons.Filled.ArrowBack, "")
                        }
                    },
                    actions = { TopAppBarActions(currentScreen, selectedTemplate) }
                )
            },
            content = { innerPadding ->
                Box(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
                    // While progress is non-null, none of the screens is in composition, so their
                    // remembered state (switch, radio choice, text validation) starts fresh once
                    // loading ends.
                    if (progress != null) {
                        ShowLoading(innerPadding)
                    } else {
                        when (currentScreen) {
                            // Passed as nullable; SelectTemplateScreen treats null as an empty
                            // list.
                            RtuTemplateViewModel.RtuTemplateScreen.SELECT_TEMPLATE ->
                                SelectTemplateScreen(viewModel.recorderTemplates, selectedTemplate)
                            // Passing true means the Impulse row is always shown here.
                            RtuTemplateViewModel.RtuTemplateScreen.TEMPLATE_SETTINGS ->
                                TemplateSettingsScreen(isImpulseAvailable = true)
                            else -> {
                                // The key is the screen and the template, so moving from ALARMS to
                                // COMMUNICATIONS builds a fresh snapshot list from the template's
                                // current sensors. A snapshot list is used because additions and
                                // clears must recompose its readers.
                                val sensors = remember(currentScreen, selectedTemplate) {
                                    mutableStateListOf<TelogSensor>().apply { selectedTemplate?.sensors?.let { addAll(it) } }
                                }
                                // The strings are resolved here, so the option composables receive
                                // plain text.
                                TemplateOptionScreen(
                                    currentScreen,
                                    selectedTemplate,
                                    sensors,
                                    getString2(R.string.rtu_template_disable),
                                    getString2(R.string.rtu_template_replace),
                                    getString2(R.string.rtu_template_keep)
                                )
                            }
                        }
                    }
                }
            },
        )
    }

    /**
     * Branch order matters. The legacy check comes first, so the legacy API shows a disabled Apply
     * rather than no button when nothing is selected. The non-legacy flow shows Next only after a
     * selection; the settings screen always offers Apply; any other case shows no actions.
     */
    @Composable
    private fun TopAppBarActions(
        currentScreen: RtuTemplateViewModel.RtuTemplateScreen,
        selectedTemplate: TelogRecorder?
    ) {
        // The first matching branch wins. In the legacy case, if the intent carried no
        // rtuDomainItemId, the !! on it throws NullPointerException on click.
        when {
            currentScreen == RtuTemplateViewModel.RtuTemplateScreen.SELECT_TEMPLATE && viewModel.isLegacyTemplateApi -> {
                // While selectedTemplate is null the button is disabled, so its onClick cannot run
                // and the !! on the template cannot fail.
                Button(
                    onClick = {
                        AppLog.logDebug("RtuTemplateActivity: 'Apply' Action Clicked")
                        applyLegacyTemplate(viewModel.rtuDomainItemId!!, selectedTemplate!!)
                    },
                    enabled = selectedTemplate != null,
                    modifier = Modifier.fillMaxHeight()
                ) {
                    Text(getString2(R.string.apply), color = Color.White)
                }
            }
            // Reached only outside the legacy API, because the legacy branch has already taken
            // every SELECT_TEMPLATE case.
            currentScreen == RtuTemplateViewModel.RtuTemplateScreen.SELECT_TEMPLATE && selectedTemplate != null -> {
                Button(
                    onClick = {
                        AppLog.logInfo("RtuTemplateActivity: 'Next' Action Clicked")
                        viewModel.openTemplateSettings()
                    },
                    modifier = Modifier.fillMaxHeight()
                ) {
                    Text(getString2(R.string.rtu_next), color = Color.White)
                }
            }
            // Calls the no-argument applyTemplate, which reads the id from the intent and returns
            // without doing anything if it is absent.
            currentScreen == RtuTemplateViewModel.RtuTemplateScreen.TEMPLATE_SETTINGS -> {
                Button(
                    onClick = {
                        AppLog.logDebug("RtuTemplateActivity: 'Apply' Action Clicked")
                        applyTemplate()
                    },
                    modifier = Modifier.fillMaxHeight()
                ) {
                    Text(getString2(R.string.apply), color = Color.White)
                }
            }
            else -> {}
        }
    }

    /**
     * The templates as rows without keys; a tap on the row or its radio button selects the
     * template. A scrollbar thumb shows while the list scrolls.
     */
    @Composable
    private fun SelectTemplateScreen(templates: List<TelogRecorder?>?, selectedTemplate: TelogRecorder?) {
        // Saved across recomposition and configuration changes. It is shared with the scrollbar
        // modifier, so the thumb follows this list's scrolling.
        val listState = rememberLazyListState()
        // A null list becomes empty and null entries are dropped, so the scrollbar's item counts
        // include only the templates that are shown.
        val items = templates.orEmpty().filterNotNull()
        LazyColumn(state = listState, modifier = Modifier.scrollbar(listState, 4.dp)) {
            // With no keys, rows are identified by position, so inserting a template shifts the
            // state of every row after it.
            items(items) { template ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { viewModel.selectTemplate(template) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Selection compares ids, not instances, so a template object rebuilt with the
                    // same id still shows as selected.
                    RadioButton(
                        selected = template.id == selectedTemplate?.id,
                        onClick = { viewModel.selectTemplate(template) }
                    )
                    // A template with no name still gets a tappable row, just without a label.
                    Text(text = template.name ?: "")
                }
            }
        }
    }

    /**
     * One row for each settings page; a tap opens that page.
     */
    @Composable
    private fun TemplateSettingsScreen(isImpulseAvailable: Boolean) {
        // Row order is fixed; every row opens its page through viewModel.openRowScreen.
        Column {
            TemplateSettingsRow(R.string.rtu_template_communications, RtuTemplateViewModel.TemplateSettingsRowType.COMMUNICATIONS)
            TemplateSettingsRow(R.string.rtu_template_channels_and_sensors, RtuTemplateViewModel.TemplateSettingsRowType.CHANNELS_AND_SENSORS)
            TemplateSettingsRow(R.string.rtu_template_alarms, RtuTemplateViewModel.TemplateSettingsRowType.ALARMS)
            if (isImpulseAvailable) {
                TemplateSettingsRow(R.string.rtu_template_impulse, RtuTemplateViewModel.TemplateSettingsRowType.IMPULSE)
            }
        }
    }

    /**
     * One tappable settings row whose title is a string resource id. clickable comes before
     * padding in the chain, so the 16 dp padding around the text is part of the touch target.
     */
    @Composable
    private fun TemplateSettingsRow(title: Int, rowType: RtuTemplateViewModel.TemplateSettingsRowType) {
        Text(
            text = getString2(title),
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewModel.openRowScreen(rowType) }
                .padding(16.dp)
        )
    }

    /**
     * Back from the template list closes the screen; from any other page it returns one level, as
     * the toolbar's back button does.
     */
    private fun exitActivity() {
        // Reads the flow's value directly rather than Compose state, so the decision uses the
        // latest screen even between recompositions.
        if (viewModel.currentScreenStateFlow.value == RtuTemplateViewModel.RtuTemplateScreen.SELECT_TEMPLATE) {
            finish()
        } else {
            viewModel.toggleScreen()
        }
    }

    /**
     * Sends the edited sensors to the RTU after the template was applied; the screen closes with
     * RESULT_OK once they are stored, and an error is shown as a dialog.
     */
    /**
     * Nothing in the program says which structures this loads: the recorder and its templates come
     * in the intent (AndroidFormManager.onReset fetched them before opening this screen), so the view
     * model holds them already. Only the start is logged.
     */
    private fun initializeStructures(rtuDomainItemId: String?) {
        AppLog.logDebug("RtuTemplateActivity: templates for RTU $rtuDomainItemId")
    }

    /**
     * Runs only from applyTemplate's success callback, when the captured sensor list is non-empty.
     * The list is serialised to JSON with Gson before it is sent.
     */
    private fun updateSensors(rtuDomainItemId: String, sensors: List<TelogSensor>) {
        viewModel.telogService.launchUpdateSensorsToRTU(rtuDomainItemId, Gson().toJson(sensors),
            object : TaskResultHandler<SuccessResponse, ErrorResponse>() {
                // The base handler runs first, then the error is logged and shown; the activity
                // stays open, so Apply can be tried again.
                override fun onError(failureModelMap: ErrorResponse) {
                    AppLog.logError("RtuTemplateActivity.updateSensors -> onFailureResponse: $failureModelMap.")
                    super.onError(failureModelMap)
                    // Title and message come straight from the error response.
                    AppUiHelper.getInstance().showDialog(DialogArgs<Any>(failureModelMap.errorTitle, failureModelMap.errorMessage))
                }

                override fun onSuccess(successModelMap: SuccessResponse) {
                    AppLog.logInfo("RtuTemplateActivity.updateSensors -> onSuccessResponse")
                    super.onSuccess(successModelMap)
                    // No data intent is attached; the caller only learns that the apply and the
                    // sensor update both succeeded.
                    setResult(Activity.RESULT_OK, null)
                    finish()
                }
            })
    }

    /**
     * A sensor parameter field's value must be a number from min to max and, when it depends on
     * another field, greater than that field's value. Returns whether it is valid and the message
     * to show when it is not.
     */
    private fun validateInput(
        oldText: String,
        newText: String,
        min: Int,
        max: Int,
        dependencyValue: Float?,
        dependencyFieldName: String?
    ): Pair<Boolean, String> {
        // Parses as Float, so "12.5" is accepted while "" or "abc" fails as not a number. Checks
        // run in order, and only the first failure is reported. Example with min 0, max 100 and
        // dependency 20: "101" fails the range check; "20" fails must-exceed, because equal is not
        // greater; "20.1" is valid. Both bounds are inclusive, so 0 and 100 pass.
        val value = newText.toFloatOrNull()
            ?: return Pair(false, getString2(R.string.rtu_template_value_not_a_number))
        if (value < min || value > max) {
            return Pair(false, getStringFormatted(R.string.rtu_template_value_out_of_range, min, max))
        }
        if (dependencyValue != null && value <= dependencyValue) {
            return Pair(false, getStringFormatted(R.string.rtu_template_value_must_exceed, dependencyFieldName ?: ""))
        }
        return Pair(true, "")
    }

    /** Applies a template by name through the legacy template API. */
    private fun applyLegacyTemplate(rtuDomainItemId: String, template: TelogRecorder) {
        // The legacy call identifies the template by its name, not by its id.
        viewModel.telogService.launchLegacySetTemplateForRTU(rtuDomainItemId, template.name ?: "", applyResultHandler(rtuDomainItemId))
    }

    /** Applies the chosen template with the replace/keep/disable choices of the settings pages. */
    private fun applyTemplate(rtuDomainItemId: String, templateSettings: TemplateSettings) {
        // Settings are serialised with Gson; both outcomes go to applyResultHandler.
        viewModel.telogService.launchSetTemplateForRTU(rtuDomainItemId, Gson().toJson(templateSettings), applyResultHandler(rtuDomainItemId))
    }

    /**
     * sensorsToUpdate here is a local that is always null, so every success from this handler sets
     * RESULT_OK and finishes, with no sensor update afterwards.
     */
    private fun applyResultHandler(rtuDomainItemId: String): TaskResultHandler<TelogRecorder, ErrorResponse> {
        val sensorsToUpdate: List<TelogSensor>? = null
        return object : TaskResultHandler<TelogRecorder, ErrorResponse>() {
            override fun onError(failureModelMap: ErrorResponse) {
                AppLog.logError("RtuTemplateActivity.applyTemplate -> onFailureResponse: $failureModelMap.")
                super.onError(failureModelMap)
                val args = DialogArgs<Any>(failureModelMap.errorTitle, failureModelMap.errorMessage)
                AppUiHelper.getInstance().showDialog(args)
            }

            override fun onSuccess(successModelMap: TelogRecorder) {
                AppLog.logInfo("RtuTemplateActivity.applyTemplate -> onSuccessResponse")
                super.onSuccess(successModelMap)
                if (sensorsToUpdate.isNullOrEmpty()) {
                    setResult(Activity.RESULT_OK, null)
                    finish()
                }
            }
        }
    }

    /**
     * Chain: the view model applies the template; on success the activity finishes if there are no
     * sensor edits, otherwise updateSensors sends them and finishes. Any failure in either step
     * shows a dialog and keeps the screen open.
     */
    private fun applyTemplate() {
        val rtuDomainItemId =
            intent.getStringExtra(IntentHelper.RTU_DOMAIN_ITEM_ID_EXTRA.toString()) ?: return
        // Captured before the request, so the callback uses the list as it was when Apply was
        // tapped.
        val sensorsToUpdate: List<TelogSensor>? = viewModel.sensorsToUpdate

        viewModel.applyTemplate(rtuDomainItemId, object : TaskResultHandler<TelogRecorder, ErrorResponse>() {
            override fun onError(failureModelMap: ErrorResponse) {
                AppLog.logError("RtuTemplateActivity.applyTemplate -> onFailureResponse: $failureModelMap.")
                super.onError(failureModelMap)
                val args = DialogArgs<Any>(failureModelMap.errorTitle, failureModelMap.errorMessage)
                AppUiHelper.getInstance().showDialog(args)
            }

            override fun onSuccess(successModelMap: TelogRecorder) {
                AppLog.logInfo("RtuTemplateActivity.applyTemplate -> onSuccessResponse")
                super.onSuccess(successModelMap)
                if (sensorsToUpdate.isNullOrEmpty()) {
                    setResult(Activity.RESULT_OK, null)
                    finish()
                } else {
                    // sensorsToUpdate is a local val, so after the isNullOrEmpty check it is
                    // smart-cast to a non-null list.
                    updateSensors(rtuDomainItemId, sensorsToUpdate)
                }
            }
        })
    }

    /**
     * One page of options for the current screen: a disable switch and a replace/keep choice, each
     * written into viewModel.templateSettings. Every write goes through ?., so nothing is stored
     * while templateSettings is null. Both controls start off and on Replace, whatever
     * templateSettings already holds, because their state lives only in this composition.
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
        // Not read from templateSettings; it starts false each time the page enters composition.
        val isDisabled = remember { mutableStateOf(false) }
        Column {
            TemplateOptionSwitchView(
                text = disableText,
                checked = isDisabled.value,
                onCheckedChange = { disabled ->
                    isDisabled.value = disabled
                    if (currentScreen == RtuTemplateViewModel.RtuTemplateScreen.ALARMS) {
                        // On ALARMS the switch sets disableAlarms, and on IMPULSE it sets
                        // disableImpulse; the template settings hold no disable flag for the
                        // other pages.
                        viewModel.templateSettings?.disableAlarms = disabled
                    } else if (currentScreen == RtuTemplateViewModel.RtuTemplateScreen.IMPULSE) {
                        viewModel.templateSettings?.disableImpulse = disabled
                    }
                }
            )
            // The callback receives true for keep (preserve the RTU's settings) and false for
            // replace (use the template's settings).
            TemplateRadioButtonsView(
                replaceText = replaceText,
                keepText = keepText,
                onClick = { keep ->
                    when (currentScreen) {
                        // Each page writes only its own preserve flag; the other flags keep their
                        // last values.
                        RtuTemplateViewModel.RtuTemplateScreen.ALARMS ->
                            viewModel.templateSettings?.preserveAlarms = keep
                        RtuTemplateViewModel.RtuTemplateScreen.COMMUNICATIONS ->
                            viewModel.templateSettings?.preserveCommunications = keep
                        RtuTemplateViewModel.RtuTemplateScreen.CHANNELS_AND_SENSORS -> {
                            // Both the flag and the page's sensor list change together. The
                            // snapshot list is cleared first, so readers never see old and new
                            // sensors mixed.
                            viewModel.templateSettings?.preserveChannelAndSensor = keep
                            sensors.clear()
                            // Copies of either the RTU's own sensors or the template's sensors
                            val list = ArrayList<TelogSensor>()
                            // Keep copies the RTU's own sensors via clone(); if the recorder or
                            // its sensors are null, the list stays empty.
                            if (keep) {
                                viewModel.recorder?.sensors?.forEach { sensor ->
                                    list.add(sensor.clone())
                                }
                            } else {
                                // Replace looks the template up in recorderTemplates by id. The !!
                                // throws if recorderTemplates is null, and first throws
                                // NoSuchElementException if no entry has that id.
                                viewModel.recorderTemplates!!.filterNotNull()
                                    .first { it.id == selectedTemplate?.id }
                                    .sensors?.forEach { sensor ->
                                        list.add(sensor.clone())
                                    }
                            }
                            // The selected template's sensors are replaced, and the snapshot list
                            // is refilled from them. The remember at the call site is keyed on the
                            // same template reference, so it does not rebuild; this refill is what
                            // updates the page.
                            selectedTemplate?.sensors = list
                            selectedTemplate?.sensors?.forEach { sensor ->
                                sensors.add(sensor)
                            }
                        }
                        RtuTemplateViewModel.RtuTemplateScreen.IMPULSE ->
                            viewModel.templateSettings?.preserveImpulse = keep
                        else -> Unit
                    }
                }
            )
        }
    }

    /**
     * A labelled switch that keeps its own checked state and reports each toggle to the caller,
     * after updating itself.
     */
    @Composable
    fun TemplateOptionSwitchView(
        text: String,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit = {}
    ) {
        // remember has no key, so checked is used only as the starting value. If the caller later
        // passes a different checked, the switch keeps showing its stored value.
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

    /**
     * Two mutually exclusive radio buttons. The initial Replace selection does not call onClick,
     * so nothing is written until the user taps one.
     */
    @Composable
    fun TemplateRadioButtonsView(
        replaceText: String,
        keepText: String,
        onClick: (Boolean) -> Unit = {}
    ) {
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

    /**
     * The whole row is selectable and exposes its selected state to accessibility services. A tap
     * on the row or on the button calls the same onClick.
     */
    @Composable
    fun TemplateRadioButton(
        text: String,
        selected: Boolean,
        onClick: () -> Unit = {}
    ) {
        Row(
            modifier = Modifier.selectable(selected = selected, onClick = { onClick() }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(selected = selected, onClick = { onClick() })
            Text(text = text)
        }
    }

    /**
     * Mirrors the sensor's parameter map into a snapshot map so edits recompose the field. Only
     * MinSignalStrength is shown. Each edit writes the raw text to both the sensor's own map and
     * the mirror. The !! throws if the sensor has no parameter map.
     */
    @Composable
    fun TemplateOptionMassaSensorView(
        sensor: TelogSensor,
        minSignalStrength: Int,
        maxSignalStrength: Int
    ) {
        // remember has no key, so if a different sensor is later passed to the same call site, the
        // old values stay.
        val sensorParams = remember {
            mutableStateMapOf<String, Any?>().apply {
                // Entries are copied once, at first composition. A null parameter map leaves the
                // mirror empty, so the field starts blank.
                sensor.sensorParameters?.let { putAll(it) }
            }
        }
        Column {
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

    /**
     * A controlled field: the text comes from the caller and is validated on every change. The
     * change is forwarded even when invalid, so the model can hold text such as "abc". Validation
     * starts as valid, so the field shows no error until its first edit.
     */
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
        var validation by remember { mutableStateOf(Pair(true, "")) }

        Column {
            // isError and the message below both follow the latest validation result.
            OutlinedTextField(
                value = text,
                onValueChange = {
                    validation = validateInput(text, it, min, max, dependencyValue, dependencyFieldName)
                    onValueChanged(it)
                },
                // Top, left and right border lines
                modifier = Modifier.drawBehind {
                    // 2 dp is converted to pixels for the screen density, for example 6 px at
                    // density 3. No line is drawn along the bottom edge.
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
            // The message appears below the field only while the value is invalid, and disappears
            // after the next valid edit.
            if (!validation.first) {
                Text(text = validation.second)
            }
        }
    }

    /**
     * A text label that opens a menu of options when tapped. The open state is saved, so an open
     * menu survives a configuration change. Choosing an option closes the menu before the callback
     * runs.
     */
    @Composable
    fun TemplateOptionMassaSensorDropDown(
        options: List<String>,
        selectedOption: String,
        onOptionSelected: (String) -> Unit
    ) {
        var isExpanded by rememberSaveable { mutableStateOf(false) }
        Box {
            Text(text = selectedOption, modifier = Modifier.clickable { isExpanded = true })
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

/**
 * A thumb on the right edge, proportional to the visible items among all items. It fades in
 * quickly to 0.9 over 150 ms when scrolling starts, and out to zero over 500 ms.
 */
@Composable
private fun Modifier.scrollbar(state: LazyListState, width: Dp): Modifier {
    // The duration is picked from the scroll state when the target changes: a scroll start fades
    // in over 150 ms, and a scroll stop fades out over 500 ms.
    val alpha = animateFloatAsState(
        targetValue = if (state.isScrollInProgress) 0.9f else 0f,
        animationSpec = tween(durationMillis = if (state.isScrollInProgress) 150 else 500, delayMillis = 0)
    )
    return drawWithContent {
        drawContent()
        // Null when no item is visible, for example in an empty list. Nothing is then drawn, which
        // also avoids dividing by a total count of zero.
        val firstVisibleElementIndex = state.layoutInfo.visibleItemsInfo.firstOrNull()?.index
        // Drawing continues after scrolling stops until the fade-out reaches zero.
        val needDrawScrollbar = state.isScrollInProgress || alpha.value > 0
        if (needDrawScrollbar && firstVisibleElementIndex != null) {
            // Example: with a 1000 px viewport and 20 items, each item gets 50 px. A first visible
            // index of 5 puts the thumb at 250 px, and 8 visible items make it 400 px tall. Partly
            // visible items count as whole ones, so the thumb moves in steps of one item.
            val elementHeight = size.height / state.layoutInfo.totalItemsCount
            val scrollbarOffsetY = firstVisibleElementIndex * elementHeight
            val scrollbarHeight = state.layoutInfo.visibleItemsInfo.size * elementHeight
            val widthPx = width.toPx()
            // Drawn after the content, so the thumb sits on top of the rows along the right edge.
            drawRect(
                color = TelogColors.orangeTranslucent,
                topLeft = Offset(size.width - widthPx, scrollbarOffsetY),
                size = Size(widthPx, scrollbarHeight),
                alpha = alpha.value
            )
        }
    }
}
