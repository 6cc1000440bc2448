/*
 * Receives the picked item; default labels show null as empty text.
 */
package com.welvavex.util.android.dialog;

public interface ListPickerCallback<T> {
    void onItemSelected(T item);

    default String formatItem(final T item) {
        return item == null ? "" : String.valueOf(item);
    }
}
