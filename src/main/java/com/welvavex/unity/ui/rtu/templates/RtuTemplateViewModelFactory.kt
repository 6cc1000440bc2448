/*
 * Builds the template-flow view model with the recorder, its candidate templates, the RTU item id
 * and the legacy-API flag, none of which the default NewInstanceFactory could pass in.
 */
package com.welvavex.unity.ui.rtu.templates

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welvavex.unity.json.work.telog.TelogRecorder

class RtuTemplateViewModelFactory(
    private val application: Application,
    private val recorder: TelogRecorder?,
    private val recorderTemplates: List<TelogRecorder?>?,
    private val rtuDomainItemId: String?,
    private val isLegacyTemplateApi: Boolean
): ViewModelProvider.NewInstanceFactory() {
    /**
     * Returns an RtuTemplateViewModel whatever modelClass asks for. The unchecked cast holds only
     * when the requested class is that view model.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RtuTemplateViewModel(application, recorder, recorderTemplates, rtuDomainItemId, isLegacyTemplateApi) as T
    }
}
