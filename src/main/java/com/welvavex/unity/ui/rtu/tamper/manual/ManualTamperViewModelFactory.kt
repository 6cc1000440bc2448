/*
 * Lets a ViewModelProvider build ManualTamperViewModel with the recorder and workflow arguments it
 * holds.
 */
package com.welvavex.unity.ui.rtu.tamper.manual

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ManualTamperViewModelFactory(private val application: Application, private val recorderId: String, private val rtuType: String, private val recorderDestination: String, private val isEnableDormantMode: Boolean, private val isAddWorkFlow: Boolean) : ViewModelProvider
.NewInstanceFactory() {
    // The cast is unchecked because modelClass is ignored and a ManualTamperViewModel is returned
    // for any requested class.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ManualTamperViewModel(application, recorderId, rtuType, recorderDestination, isEnableDormantMode, isAddWorkFlow) as T
    }
}
