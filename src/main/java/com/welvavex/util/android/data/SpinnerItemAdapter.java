package com.welvavex.util.android.data;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * Adapter used to associate list of SpinnerItem instances with an Android Spinner (drop-down) UI element.
 */
public class SpinnerItemAdapter<V extends Serializable, T extends SpinnerItem<V>> extends ArrayAdapter<T> {

    private final List<T> listData;

    /**
     * @param resource Spinner item layout ID.
     */
    public SpinnerItemAdapter(Context context, int resource, List<T> listData) {
        // ArrayAdapter and this class share the caller's list, so it must be mutable. replaceItems
        // changes that list in place.
        super(context, resource, listData);
        this.listData = listData;
    }

    /**
     * Finds spinner item position associated with specified value.
     */
    public int findPositionByValue(V value) {

        for (int i = 0; i < listData.size(); i++) {
            V otherValue = listData.get(i).getValue();
            // Null-safe match in which two nulls are equal. The first match wins, and -1 means no
            // item holds the value.
            if (value == otherValue || (otherValue != null && value != null && otherValue.equals(value))) {
                return i;
            }
        }

        return -1;
    }

    public List<T> getItems() {
        return listData;
    }

    /**
     * Replaces spinner items with the specified list of items.
     * <p/>
     * Although List item instances are shared with caller, the list itself is not.
     */
    public void replaceItems(List<T> newItems) {

        listData.clear();
        for (T item : newItems) {
            listData.add(item);
        }

        // An empty list invalidates the adapter instead of only reporting a change.
        if (listData.isEmpty()) {
            notifyDataSetInvalidated();

        } else {
            notifyDataSetChanged();
        }
    }
}
