package com.welvavex.util.android.data;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.SimpleAdapter;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.ui.FilterableListModel;

import org.greenrobot.eventbus.EventBus;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FilterableListAdapter<K> extends SimpleAdapter {

    private final Filter filter;
    private final int[] clickableResIds;

    private FilterableListModel<K> baseSharedAdapter;

    public FilterableListAdapter(Context context, Collection<K> values, int layoutResId, int[] viewResIds) {

        // By default no child views are made unfocusable.
        this(context, values, layoutResId, viewResIds, new int[]{});
    }

    public FilterableListAdapter(Context context, Collection<K> values, int layoutResId, int[] viewResIds, int[] clickableResIds) {

        this(context, layoutResId, viewResIds, clickableResIds, FilterableListModel.wrapAsMaps(values));
    }

    /**
     * SimpleAdapter and the model both receive the same mapList instance.
     */
    private FilterableListAdapter(Context context, int layoutResId, int[] viewResIds, int[] clickableResIds, List<Map<String, K>> mapList){

        super(context, mapList,
                layoutResId,
                FilterableListModel.newItemKeyArray(viewResIds.length),
                viewResIds);

        this.clickableResIds = clickableResIds;
        filter = new ListFilter();

        baseSharedAdapter = createBaseAdapter(mapList);
    }

    /**
     * Subclasses may override this. The model's callbacks are forwarded to this adapter, and an
     * empty list invalidates instead of just changing.
     */
    protected FilterableListModel<K> createBaseAdapter(List<Map<String, K>> mapList) {
        return new FilterableListModel<K>(mapList) {

            @Override
            protected void onListEmpty() {
                FilterableListAdapter.this.notifyDataSetInvalidated();
            }

            @Override
            public void notifyDataChanged() {
                FilterableListAdapter.this.notifyDataSetChanged();
            }
        };
    }

    public K getItemAt(int position) {
        return baseSharedAdapter.getItem(position);
    }

    public List<Map<String, K>> getData() {
        return baseSharedAdapter.getListDataMap();
    }

    // Replaces the displayed items, so that we do not need to create a whole new SimpleAdapter
    public void setItems(List <? extends K> newItemsList) {
        baseSharedAdapter.setItems(newItemsList);
    }

    // Sorts the displayed items
    public void sort(Comparator<K> comparator) {
        baseSharedAdapter.sortItems(comparator);
    }

    // Returns the filter for this list.
    @Override
    public Filter getFilter() {
        return filter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = super.getView(position, convertView, parent);

        // Recycled rows were already set up when they were first created. Every clickable ID must
        // exist in the layout, or setFocusable is called on null.
        if (convertView == null) {
            // For newly created rows, keep clickable child views from taking focus away from the list item
            for (int id : clickableResIds) {
                View deleteButton = listItem.findViewById(id);
                deleteButton.setFocusable(false);
            }
        }
        return listItem;
    }


    /**
     * Filters list of displayed text. per application-specific
     * filtering requirements.
     */
    private class ListFilter extends Filter {

        private List<Map<String, K>> originalListRef;

        @Override
        protected FilterResults performFiltering(CharSequence text) {

            // Filter runs this on a worker thread. The list reference is captured first so that
            // publishResults can detect that the data was swapped in the meantime.
            originalListRef = baseSharedAdapter.getOriginalListDataMap();
            List<Map<String, K>> baseListItems = baseSharedAdapter.filterByText(text);

            FilterResults results = new FilterResults();
            results.values = baseListItems;
            results.count = baseListItems.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence text, FilterResults results) {

            // Because we permit adapter contents to be changed at any time, do not
            // permit filter results to be presented if the list was swapped out
            // after the filter was applied... but before it was run, complete and
            // trigger refresh to UI to display items.
            if (originalListRef == null || originalListRef != baseSharedAdapter.getOriginalListDataMap()) {
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Discarding filter results from stale data set");
                }

                return;
            }

            // Null results leave the shown list unchanged, but the completion event is still
            // posted.
            List<Map<String, K>> items = (List<Map<String, K>>) results.values;
            if (items != null){
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Filter '" + text + "' matched " + items.size() + " item(s)");
                }

                baseSharedAdapter.replaceMapList(items);
            }

            // Not reached for stale results, so listeners only hear about filters that were
            // actually applied.
            EventBus.getDefault().postSticky(new FilterCompletedEvent());
        }
    }
}
