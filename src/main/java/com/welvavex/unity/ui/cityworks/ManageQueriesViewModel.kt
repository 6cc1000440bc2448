/*
 * Holds the query list as Compose state, so composables reading it recompose when it is replaced.
 */
package com.welvavex.unity.ui.cityworks

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.welvavex.unity.compose.content.queries.ManageQueryModel

class ManageQueriesViewModel: ViewModel() {
    val queries = mutableStateOf<List<ManageQueryModel>>(listOf())
}
