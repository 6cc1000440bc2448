/*
 * Supplies the activity's own ViewModelStore, so ViewModels are scoped to that activity.
 */
package com.welvavex.unity.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class DomainItemListViewModelStoreProducer(private val screen: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return screen.viewModelStore
    }
}
