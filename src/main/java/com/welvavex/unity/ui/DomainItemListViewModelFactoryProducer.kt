/*
 * Supplies the activity's default ViewModel factory each time it is invoked.
 */
package com.welvavex.unity.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DomainItemListViewModelFactoryProducer(private val screen: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return screen.defaultViewModelProviderFactory
    }
}
