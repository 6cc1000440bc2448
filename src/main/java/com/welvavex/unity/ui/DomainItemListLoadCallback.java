/*
 * Delivers loaded list items to a DomainItemListScreen activity: onItemsLoaded hands display to
 * Platform.post, and displayWorkOrders then fills the screen's adapter and re-runs sorting,
 * filtering, add-button scheduling and selection restore. Any other activity receives nothing.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.util.Log;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.BaseDomainItemListItem;
import com.welvavex.unity.data.DomainItemAdapter;
import com.welvavex.unity.data.DomainItemListItem;
import com.welvavex.util.android.data.FilterableListAdapter;

import java.util.List;

public class DomainItemListLoadCallback extends DomainItemListController {

    private final Activity activity;

    public DomainItemListLoadCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * The adapter is filled before the screen state is updated. Sorting with a null option runs
     * before filtering, and selection is restored last from the controller's checkedItemIds
     * against the same adapter.
     */
    private void displayWorkOrders(List workOrders) {
        FilterableListAdapter<BaseDomainItemListItem> adapter = null;
        if (activity instanceof DomainItemListScreen) {
            adapter = ((DomainItemListScreen) activity).getDomainItemAdapter();
        }

        if (adapter != null) {
            if (AppLog.isLoggable(Log.DEBUG)) { AppLog.logDebug("Displaying " + workOrders.size() + " work order(s)"); }
            adapter.setItems(workOrders);
        }
        if (activity instanceof DomainItemListScreen) {
            ((DomainItemListScreen) activity).setWorkOrders(workOrders);
            AppLog.logInfo("postLoadWorkOrders sort");
            ((DomainItemListScreen) activity).applySortOption(null);
            AppLog.logInfo("postLoadWorkOrders filter");
            ((DomainItemListScreen) activity).filterDomainItems();
            ((DomainItemListScreen) activity).scheduleAddButtonUpdate();
            ((DomainItemListScreen) activity).updateSelection(checkedItemIds, (DomainItemAdapter) adapter);

            // Releases one count on the idling resource only while it is busy, so a load with no
            // matching pending count cannot decrement an already idle resource.
            if (!((DomainItemListScreen) activity).getIdlingResource().isIdleNow()) {
                ((DomainItemListScreen) activity).getIdlingResource().decrement();
            }
        }
    }

    @Override
    protected void onItemsLoaded(final List<DomainItemListItem> workOrders, Integer featureCount) {
        // Display is handed to Platform.post instead of running inline in the load callback.
        Platform.getInstance().post(() -> displayWorkOrders(workOrders));
    }

}
