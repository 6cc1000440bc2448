/*
 * Lets the user pick a site from a searchable list and hands it back to the caller as an activity
 * result. onCreate sets up the toolbar and search box. loadSiteList then queries TMO-classified
 * domain items for the current user and module, filters and sorts them, and binds the adapter.
 * Every change to the search text replaces the adapter's items with matches from the sorted list.
 * returnSelectedSite finishes with RESULT_OK.
 */
package com.welvavex.unity.ui.rtu.site

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.welvavex.common.Platform
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemAdapter
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.createAdapter
import com.welvavex.util.android.AndroidPlatform

class SiteSelectActivity : BaseFragmentActivity() {

    /**
     * The full sorted list, which every filter pass starts from, so clearing the search restores
     * all sites.
     */
    private var sortedDomainItems: List<DomainItemListItem> = ArrayList()
    private lateinit var toolbar: Toolbar
    private lateinit var siteSearchView: SearchView
    private lateinit var siteListView: ListView
    private var domainItemListAdapter: DomainItemAdapter? = null

    companion object

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rtu_select_site)
        setStatusBarColor()

        toolbar = findViewById(R.id.rtu_select_site_toolbar)
        siteSearchView = findViewById(R.id.rtu_select_site_search_box)
        siteListView = findViewById(R.id.rtu_select_site_list)

        val androidPlatform = Platform.getInstance<AndroidPlatform>()
        toolbar.title = androidPlatform.getStringById(R.string.rtu_select_site)
        setSupportActionBar(toolbar)
        this.supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        siteSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets the SearchView apply its default submit action, since filtering
            // already runs on each text change.
            override fun onQueryTextSubmit(query: String?): Boolean = false
            override fun onQueryTextChange(newText: String?): Boolean {
                filterSites(newText)
                return true
            }
        })

        loadSiteList()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadSiteList() {
        val userId = State.session.currentUserId
        val siteClassification = DomainItemClassification.domainItemClassificationByShortCodeCache.get(DomainItemClassification.ShortCodes.TMO)
        val representativeType = siteClassification.id
        val explicitContextId = State.session.currentModuleId

        val domainItems = DomainItem.getListItems(arrayListOf(userId), explicitContextId, representativeType, null)
        // Keeps a site whose status is anything but "In Service", including a missing status, or
        // one for which findChildIdsIn finds any work order ID; only in-service sites with none
        // are dropped.
        val nonEmptySites = domainItems.filter { item: DomainItemListItem ->
            item.properties["status"] != "In Service" ||
                DomainItem.findChildIdsIn(WorkOrderTable.WorkOrderColumn.ID, listOf(item.id)).isNotEmpty()
        }
        // Out-of-service sites first, then by description; for example, B in service, A out of
        // service and C in service sort as A, B, C.
        sortedDomainItems = nonEmptySites.sortedWith(ThenByComparator(StatusComparator()))

        val layoutInflater = LayoutInflater.from(applicationContext)
        domainItemListAdapter = createAdapter(layoutInflater, this, sortedDomainItems,
            userId, explicitContextId, false)
        siteListView.adapter = domainItemListAdapter
    }

    private fun filterSites(prefix: String?) {
        // A null or empty query shows the whole sorted list.
        if (prefix.isNullOrEmpty()) {
            domainItemListAdapter?.setItems(sortedDomainItems)
            return
        }

        val filteredSortedItems = mutableListOf<DomainItemListItem>()
        for (domainItem in sortedDomainItems) {
            // Case-insensitive substring match on description or a non-null displayType, keeping
            // the sorted order.
            if (domainItem.description.contains(prefix, true) ||
                (domainItem.displayType != null && domainItem.displayType.contains(prefix, true))
            ) {
                filteredSortedItems.add(domainItem)
            }
        }
        domainItemListAdapter?.setItems(filteredSortedItems)
    }

    fun returnSelectedSite(domainItemListItem: DomainItemListItem) {
        // Returns the site in the launching intent under "siteDomainItem"; putExtra needs the item
        // to be Serializable or Parcelable.
        intent.putExtra("siteDomainItem", domainItemListItem)
        setResult(RESULT_OK, intent)
        finish()
    }
}
