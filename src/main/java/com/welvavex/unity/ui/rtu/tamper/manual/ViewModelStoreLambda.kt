package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda(private val activity: ComponentActivity) : Lambda<ViewModelStore>(0),
    () -> ViewModelStore {
    /**
     * Reads the store on each call rather than capturing it at construction.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
