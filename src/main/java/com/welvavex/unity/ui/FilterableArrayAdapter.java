/*
 * Backs a filterable list: the filter keeps items whose toString contains the constraint, ignoring
 * case, and getView bolds and colours the search query inside each row. Before the first filter it
 * snapshots every item with its original index, because ArrayAdapter keeps the passed list as its
 * backing list and publishResults clears and refills it. After each filter, positions maps each
 * shown item to its index in the shown list, which getFilteredPosition reads. setSearchQuery only
 * drives highlighting, so callers set it alongside the filter constraint.
 */
package com.welvavex.unity.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.welvavex.unity.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An ArrayAdapter with its own filter.
 * <p>
 * To support search highlighting we have to maintain a map of object and its current position
 * which gets updated every time the list is filtered.
 */
public class FilterableArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Guards the snapshot, which performFiltering touches on the filter's worker thread.
     */
    private final Object mLock = new Object();
    private final List<T> mObjects;
    /**
     * All items in original order, each mapped to its original index; built on the first filter
     * and not rebuilt afterwards.
     */
    private LinkedHashMap<T, Integer> mOriginalValues;
    private Filter mFilter;
    /**
     * Item to index in the currently shown list; null until the first filter publishes.
     */
    private Map<T, Integer> positions;
    private String searchQuery;

    public FilterableArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
        mObjects = objects;
    }

    /**
     * Returns -1 before any filter has run or when the item is not in the current results.
     */
    public int getFilteredPosition(T item) {
        if (positions != null) {
            Integer pos = positions.get(item);
            if (pos != null) {
                return pos;
            }
        }
        return -1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ContentValuesFilter();
        }
        return mFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // The match is found on an accent-stripped copy, but spans go on the original text: for
        // "Café Noir" and query "cafe", index 0 gives start 0 and end 4, bolding "Café". The
        // Math.min clamps keep both ends inside the original text when the two lengths differ.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            String text = getItem(position).toString();
            // normalizes the string by separating diacritic characters from character base,
            // then removes the diacritic symbols.
            String normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
            // gets the index of the search query.
            int index = normalized.toLowerCase().indexOf(searchQuery.toLowerCase());

            SpannableString wordToSpan = new SpannableString(text);

            if (index >= 0) {
                int start = Math.min(index, text.length());
                int end = Math.min(index + searchQuery.length(), text.length());

                // bolds the search query.
                wordToSpan.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), start, end, 33);
                // highlights the search query in the list item highlight color.
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_coral_list_item)), start, end, 33);

                // The highlight is set on the R.id.item view, which the row layout must contain;
                // rows without a match keep the text ArrayAdapter set.
                TextView tv = (TextView) view.findViewById(R.id.item);
                tv.setText(wordToSpan);
            }
        }
        return view;
    }

    private class ContentValuesFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // The snapshot is taken on the first run only, while the adapter still holds the full
            // list; later runs filter the snapshot rather than the current contents. Equal items
            // collapse into one key holding the last index.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    // take a snapshot of the entire list of objects
                    LinkedHashMap<T, Integer> items = new LinkedHashMap<>(mObjects.size());
                    for (int i = 0; i < mObjects.size(); i++) {
                        items.put(mObjects.get(i), i);
                    }
                    mOriginalValues = items;
                }
            }

            Map<T, Integer> values = new LinkedHashMap<>();
            // A null or empty constraint returns the whole snapshot with original indices, which
            // equal positions in the full list.
            if (constraint == null || constraint.length() == 0) {
                synchronized (mLock) {
                    result.values = mOriginalValues;
                    result.count = mOriginalValues.size();
                }
            } else {
                String filterString = constraint.toString().toLowerCase();
                List<T> objects;
                synchronized (mLock) {
                    objects = new ArrayList<>(mOriginalValues.keySet());
                }
                // i counts only matches, so values hold filtered positions: with Apple, Banana,
                // Grape and constraint "ap", the result is Apple at 0 and Grape at 1.
                int i = 0;
                for (T object : objects) {
                    String valueText = object.toString().toLowerCase();
                    if (valueText.contains(filterString)) {
                        values.put(object, i);
                        i++;
                    }
                }

                result.values = values;
                result.count = values.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Notification is held off while clear and addAll rebuild the list, so observers are
            // notified once at the end rather than on each change.
            setNotifyOnChange(false);
            clear();

            LinkedHashMap<T, Integer> values = (LinkedHashMap<T, Integer>) results.values;
            addAll(values.keySet());
            positions = values;

            setNotifyOnChange(true);

            // An empty result invalidates the data set; any other result sends a normal change
            // notification.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
