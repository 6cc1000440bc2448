/*
 * Creates a TelogAlarmsViewModel from the stored Application for any requested ViewModel class.
 */
package com.welvavex.unity.ui.alarms

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TelogAlarmsViewModelFactory(
    private val application: Application
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Erasure makes this cast to T unchecked at runtime.
        return TelogAlarmsViewModel(application) as T
    }
}
