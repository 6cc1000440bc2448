package com.welvavex.unity.ui.alarms

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.graphics.toArgb
import com.welvavex.common.Platform
import com.welvavex.unity.R
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ui.SiteMeasurementViewModelParcel
import com.welvavex.unity.ui.TelogMeasurementsFragment
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.util.getString2
import com.welvavex.util.android.AndroidPlatform

class TelogMeasurementsActivity : AppCompatActivity() {
    companion object

    private var measurements: List<SiteMeasurementViewModelParcel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.telemetry_report_activity)
        // A missing extra gives site id 0, which is still registered and passed to the fragment.
        val siteId = getIntent().getLongExtra("ARG_SITE_ID", 0)

        // The site is looked up by its id under the Telog sites URL before the fragment below is
        // created or reused.
        val baseUrl = FormDefinitionStore.getGlobalParameter(null, "TELOG_DHS_TWA_URL").`val`
        DomainItem.findByExternalId(siteId.toString(), "$baseUrl/api/sites/")

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = getString2(R.string.telemetry_report_view_measurements_title)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(TelogColors.blueDark.toArgb()));
        // This is null when the extra is missing. Any element that is not a
        // SiteMeasurementViewModelParcel throws ClassCastException.
        measurements = intent.getParcelableArrayExtra("MEASUREMENT_IDS")
            ?.map {
                it as SiteMeasurementViewModelParcel
            }
            ?.sortedBy { it.title }
        // After recreation the existing fragment is found by its tag and reused, so its state is
        // kept.
        var fragment = supportFragmentManager.findFragmentByTag("TAG_MEASUREMENTS_FRAGMENT")
        if (fragment == null) {
            fragment = TelogMeasurementsFragment.create(siteId, measurements, true)
            fragment.retainInstance = true
        }
        // The same tag must be used here, because onCreateOptionsMenu looks the fragment up by it.
        supportFragmentManager.beginTransaction().replace(R.id.web_view_container, fragment, "TAG_MEASUREMENTS_FRAGMENT")
            .commit()
        // Running the commit now makes the fragment findable by tag right away, instead of waiting
        // for a later frame.
        supportFragmentManager.executePendingTransactions()

        // finish and return measurements when toolbar navigation button is clicked
        toolbar.setNavigationOnClickListener {
            finishWithMeasurements()
        }
    }

    /**
     * This sends back the title-sorted list under the same key it arrived with. The extra is null
     * if none arrived.
     */
    private fun finishWithMeasurements() {
        val intent = Intent()
        intent.putExtra("MEASUREMENT_IDS", measurements?.toTypedArray())
        setResult(Activity.RESULT_OK, intent)
        onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.telog_measurement_search_menu, menu)
        // Find the search icon and hint
        val searchViewItem : MenuItem? = menu?.findItem(R.id.search_menu_item)
        // If the fragment is missing, the search view is created but no search listener is
        // attached.
        val searchView : SearchView? = searchViewItem?.getActionView() as SearchView?
        searchView?.queryHint = (Platform.getInstance<AndroidPlatform>().getStringById(R.string.search_measurements))
        // Find the TelogMeasurementsFragment and set the searchView so that this Activity can
        // proxy search requests to the Fragment
        val telogMeasurementsFragment : TelogMeasurementsFragment? =
            supportFragmentManager.findFragmentByTag("TAG_MEASUREMENTS_FRAGMENT") as TelogMeasurementsFragment?
        telogMeasurementsFragment?.let {
            telogMeasurementsFragment.searchView = searchView
            telogMeasurementsFragment.attachSearchListener()
        }
        return true
    }
}
