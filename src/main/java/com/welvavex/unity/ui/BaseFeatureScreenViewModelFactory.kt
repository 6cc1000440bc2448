/*
 * Builds a BaseFeatureScreenViewModel holding the given Application for any requested class,
 * casting it unchecked to the requested type.
 */
package com.welvavex.unity.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BaseFeatureScreenViewModelFactory(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return BaseFeatureScreenViewModel(application) as T
    }
}
