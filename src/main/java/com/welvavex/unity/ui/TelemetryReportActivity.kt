/*
 * Shows the telemetry report for one site in a fragment below a toolbar titled with the site's
 * name. The site id comes from the launching intent. The name comes from a domain item found by
 * that remote id and a base URL built from the TELOG_DHS_TWA_URL global parameter.
 */
package com.welvavex.unity.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.welvavex.unity.R
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.DomainItem

class TelemetryReportActivity : AppCompatActivity(){
    private val TAG_WEBVIEW_FRAGMENT = "TAG_WEBVIEW_FRAGMENT"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.telemetry_report_activity)
        // A missing extra defaults to 0.
        val siteId = intent.getLongExtra("SITE_ID", 0)
        val telogBaseUrl = "${FormDefinitionStore.getGlobalParameter(null, "TELOG_DHS_TWA_URL").getVal()}/api/sites/"
        val title = DomainItem.findByRemoteId(siteId.toString(), telogBaseUrl)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // If the site is not found, the title is set to null.
        supportActionBar?.title = title?.displayName
        val measurementIds = intent.getParcelableArrayExtra("MEASUREMENT_IDS")
        // After recreation, the fragment already added under this tag is reused instead of
        // creating a new one.
        var fragment = supportFragmentManager.findFragmentByTag(TAG_WEBVIEW_FRAGMENT)
        fragment = fragment ?: TelemetryReportFragment.newInstance(siteId, measurementIds)
        supportFragmentManager.beginTransaction().replace(R.id.web_view_container, fragment, TAG_WEBVIEW_FRAGMENT).commit()
        // Runs the commit at once, so the fragment is attached before onCreate returns.
        supportFragmentManager.executePendingTransactions()
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    companion object {

    }

}
