package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    /**
     * Read on every call rather than captured at construction.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
