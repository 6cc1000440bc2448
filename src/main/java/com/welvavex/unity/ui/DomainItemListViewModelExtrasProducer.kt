/*
 * Supplies ViewModel creation extras: it uses the extras from the given producer when that
 * producer exists and returns a value, and otherwise falls back to the activity's defaults.
 */
package com.welvavex.unity.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class DomainItemListViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val screen: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        extrasProducer?.let { it.invoke()?.let { creationExtras -> return creationExtras } }
        return screen.defaultViewModelCreationExtras
    }
}
