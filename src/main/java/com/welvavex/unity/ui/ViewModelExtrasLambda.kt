/*
 * Supplies view model creation extras from an optional producer, falling back to the activity's
 * defaults when there is no producer or it returns null.
 */
package com.welvavex.unity.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasLambda(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return if (extrasProducer == null) {
            activity.defaultViewModelCreationExtras
        } else extrasProducer.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
