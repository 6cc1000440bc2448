/*
 * Holds the state of the RTU template flow: which screen is shown, which template the user picked,
 * and the settings sent when it is applied. The UI reads currentScreenStateFlow and
 * selectedTemplateStateFlow, and moves between screens with openTemplateSettings, openRowScreen
 * and toggleScreen. selectTemplate must run before applyTemplate, because it creates the
 * TemplateSettings that applyTemplate turns into JSON for TelogService. sensorsToUpdate reads the
 * same selected copy that selectTemplate stores.
 */
package com.welvavex.unity.ui.rtu.templates

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.ErrorResponse
import com.welvavex.unity.ws.telog.TelogSensor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.welvavex.unity.R
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.util.getString2
import com.welvavex.unity.ws.telog.TelogService
import com.welvavex.unity.ws.telog.TemplateSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RtuTemplateViewModel(
    application: Application,
    val recorder: TelogRecorder?,
    val recorderTemplates: List<TelogRecorder?>?,
    val rtuDomainItemId: String?,
    val isLegacyTemplateApi: Boolean
): AndroidViewModel(application) {

    companion object {
        /**
         * Keys are the values kept in the settings and values are the labels shown. mapOf keeps
         * insertion order, so the options read 25%, 50%, 75%, 100% and then the disabled label.
         * The map is built once, when the class is first used.
         */
        val percentOptions: Map<String, String> = mapOf(
            "25" to "25%",
            "50" to "50%",
            "75" to "75%",
            "100" to "100%",
            "0" to getString2(R.string.disabled)
        )
    }

    /**
     * Null until selectTemplate runs, and only this class replaces it. applyTemplate serializes
     * whatever it holds at call time.
     */
    var templateSettings: TemplateSettings? = null
        private set
    val telogService = TelogService()

    /**
     * Background work of the template screens (IO dispatcher), cancelled with this view model.
     */
    val ioScope: CoroutineScope = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)

    /**
     * The selected template's sensors that carry sensor parameters (such as the offset cleared in
     * selectTemplate); they are sent to the RTU after the template itself is applied.
     */
    val sensorsToUpdate: List<TelogSensor>?
        get() = selectedTemplateStateFlow.value?.sensors?.filter { !it.sensorParameters.isNullOrEmpty() }

    /**
     * Applies the selected template with the replace/keep/disable choices of the settings pages.
     */
    fun applyTemplate(rtuDomainItemId: String, handler: TaskResultHandler<TelogRecorder, ErrorResponse>) {
        // Gson turns the current settings into the request body, and the outcome reaches the
        // caller only through handler.
        telogService.launchSetTemplateForRTU(rtuDomainItemId, Gson().toJson(templateSettings), handler)
    }

    /**
     * Each row screen is reached from the TemplateSettingsRowType of the same name through
     * openRowScreen.
     */
    enum class RtuTemplateScreen { SELECT_TEMPLATE, TEMPLATE_SETTINGS, COMMUNICATIONS, CHANNELS_AND_SENSORS, ALARMS, IMPULSE }

    enum class TemplateSettingsRowType {
        COMMUNICATIONS,
        CHANNELS_AND_SENSORS,
        ALARMS,
        IMPULSE
    }

    /**
     * Starts on the template list, so a new view model opens there.
     */
    private val currentScreenMutableStateFlow = MutableStateFlow(RtuTemplateScreen.SELECT_TEMPLATE)
    val currentScreenStateFlow: StateFlow<RtuTemplateScreen> = currentScreenMutableStateFlow.asStateFlow()

    private val selectedTemplateMutableStateFlow = MutableStateFlow<TelogRecorder?>(null)
    val selectedTemplateStateFlow: StateFlow<TelogRecorder?> = selectedTemplateMutableStateFlow.asStateFlow()

    /**
     * Computed from the current flow values each time it is read. On TEMPLATE_SETTINGS the title
     * is the selected recorder's toString, and with nothing selected the string template gives the
     * text null.
     */
    val screenTitle: String
        get() = when (currentScreenStateFlow.value) {
            RtuTemplateScreen.SELECT_TEMPLATE -> getString2(R.string.rtu_template_select_template)
            RtuTemplateScreen.TEMPLATE_SETTINGS -> "${selectedTemplateStateFlow.value}"
            RtuTemplateScreen.COMMUNICATIONS -> getString2(R.string.rtu_template_communications)
            RtuTemplateScreen.CHANNELS_AND_SENSORS -> getString2(R.string.rtu_template_channels_and_sensors)
            RtuTemplateScreen.ALARMS -> getString2(R.string.rtu_template_alarms)
            RtuTemplateScreen.IMPULSE -> getString2(R.string.rtu_template_impulse)
        }

    /**
     * Steps back one level. A row screen returns to TEMPLATE_SETTINGS, TEMPLATE_SETTINGS returns
     * to SELECT_TEMPLATE, and SELECT_TEMPLATE is left unchanged.
     */
    fun toggleScreen() {
        when (currentScreenStateFlow.value) {
            RtuTemplateScreen.SELECT_TEMPLATE -> return
            RtuTemplateScreen.TEMPLATE_SETTINGS -> {
                currentScreenMutableStateFlow.value = RtuTemplateScreen.SELECT_TEMPLATE
            }
            else -> {
                currentScreenMutableStateFlow.value = RtuTemplateScreen.TEMPLATE_SETTINGS
            }
        }
    }

    fun selectTemplate(template: TelogRecorder) {
        // Clear the offset of sensors with type 5 on the copy of the template
        val copy = template.clone()
        // Only sensors whose sensorType equals 5 are changed. A null copy, a null sensor list or a
        // null parameter map skips this step without error.
        copy?.sensors?.filter { it.sensorType == 5L }?.
            forEach { it.sensorParameters?.put("SensorOffset", "") }
        // Runs after the clearing above, which changed only the copy.
        selectedTemplateMutableStateFlow.value = copy
        // Built from the original template's id, not the copy's. The !! throws if that id is null,
        // and by then the selection has already been replaced while templateSettings keeps its
        // previous value.
        templateSettings = TemplateSettings(template.id!!)
    }

    fun openTemplateSettings() {
        currentScreenMutableStateFlow.value = RtuTemplateScreen.TEMPLATE_SETTINGS
    }

    /**
     * The when covers every TemplateSettingsRowType, so adding a row type forces a matching screen
     * to be added here.
     */
    fun openRowScreen(rowType: TemplateSettingsRowType) {
        currentScreenMutableStateFlow.value = when (rowType) {
            TemplateSettingsRowType.COMMUNICATIONS -> RtuTemplateScreen.COMMUNICATIONS
            TemplateSettingsRowType.CHANNELS_AND_SENSORS -> RtuTemplateScreen.CHANNELS_AND_SENSORS
            TemplateSettingsRowType.ALARMS -> RtuTemplateScreen.ALARMS
            TemplateSettingsRowType.IMPULSE -> RtuTemplateScreen.IMPULSE
        }
    }

}
