/*
 * Shows a Compose screen of queries passed in the launching intent. The intent list becomes
 * ManageQueryModel items held in ManageQueriesViewModel, which the composition reads. The close
 * callback finishes the activity, and the other callback hands a query's id to
 * AllActivitySync.clearDownloadedQuery.
 */
package com.welvavex.unity.ui.cityworks

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.welvavex.common.util.AppLog
import com.welvavex.unity.cityworks.common.AllActivitySync
import com.welvavex.unity.compose.content.queries.ManageQueriesScreen
import com.welvavex.unity.compose.content.queries.ManageQueryModel
import com.welvavex.unity.ui.compose.theme.UnityAppTheme

class ManageQueriesActivity : ComponentActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manageQueriesViewModel by viewModels<ManageQueriesViewModel>()

        // A missing extra, or one that is not an ArrayList, gives an empty list.
        val queries = (intent.getSerializableExtra("ARG_QUERIES") as? ArrayList<*>)?.map {
            it as Triple<*, *, *>
            // Each element must be a Triple of Int, String and Boolean, or these casts throw.
            ManageQueryModel(it.first as Int, it.second as String, it.third as Boolean)
        } ?: listOf()

        manageQueriesViewModel.queries.value = queries

        setContent {
            UnityAppTheme {
                val queries = manageQueriesViewModel.queries
                ManageQueriesScreen(queries.value, {
                    finish()
                }, { manageQueryModel ->
                    AppLog.logInfo("onClearWorkActivity notification received")
                    AllActivitySync.clearDownloadedQuery(manageQueryModel.queryId)
                })
            }
        }
    }
}
