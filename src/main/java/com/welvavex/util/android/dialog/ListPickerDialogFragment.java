/*
 * Shows a titled list built from a Serializable item array stored in the argument Bundle, either
 * as plain rows or as single-choice rows with one pre-checked. Labels come from the stored
 * callback's formatItem, or from String.valueOf when there is none. A click passes the item at
 * that position to the stored callback, else to a hosting activity that implements
 * ListPickerCallback, else only logs. The callback is stored with putSerializable, so it must be
 * serializable.
 */
package com.welvavex.util.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;

import java.io.Serializable;

public class ListPickerDialogFragment<T extends Serializable> extends DialogFragment {
    /**
     * These keys are package-private so that DismissableListPickerDialogFragment.create can fill
     * the same Bundle the inherited onCreateDialog reads.
     */
    static final String KEY_TITLE = "title";
    static final String KEY_ITEMS = "items";
    static final String KEY_SINGLE_CHOICE_MODE = "singleChoiceMode";
    static final String KEY_CHECKED_ITEM = "checkedItem";
    static final String KEY__LISTPICKER_CALLBACK = "listPickerCallback";

    private void onListItemClicked(
            final ListPickerCallback callback, final Serializable[] items, final boolean dismissOnClick,
            final DialogInterface dialog, final int which) {

        final FragmentActivity activity = getActivity();
        if (callback != null) {
            callback.onItemSelected(items[which]);
        } else if (activity instanceof ListPickerCallback) {
            final ListPickerCallback listPickerCallback = (ListPickerCallback) activity;
            listPickerCallback.onItemSelected(items[which]);
        } else {
            AppLog.logError("Ignoring result from list dialog with no callback");
        }

        // dismissOnClick is the single-choice flag: setSingleChoiceItems leaves the dialog open
        // after a click, while setItems closes it by itself.
        if (dismissOnClick) {
            dialog.dismiss();
        }
    }

    public static <TS extends Serializable> ListPickerDialogFragment<TS> newInstance(
            final String title, final TS[] items, final boolean singleChoiceMode, final int checkedItem,
            final SerializableListPickerCallback<TS> callback) {
        final ListPickerDialogFragment<TS> fragment = new ListPickerDialogFragment<>();
        final Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putSerializable(KEY_ITEMS, items);
        args.putBoolean(KEY_SINGLE_CHOICE_MODE, singleChoiceMode);
        args.putInt(KEY_CHECKED_ITEM, checkedItem);
        args.putSerializable(KEY__LISTPICKER_CALLBACK, callback);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String title = args.getString(KEY_TITLE);
        // The array must be non-null, or items.length below throws; an empty array gives a list
        // with no rows.
        final T[] items = (T[]) args.getSerializable(KEY_ITEMS);
        final boolean singleChoiceMode = args.getBoolean(KEY_SINGLE_CHOICE_MODE);
        // A value of -1 means no row is pre-checked; newInstance always stores the value, so -1
        // arrives only when the caller passes it.
        final int checkedItem = args.getInt(KEY_CHECKED_ITEM, -1);
        final ListPickerCallback callback = (ListPickerCallback<T>) args.getSerializable(KEY__LISTPICKER_CALLBACK);

        final CharSequence[] data = new CharSequence[items.length];
        for (int i = 0; i < items.length; ++i) {
            final T item = items[i];
            if (callback != null) {
                data[i] = callback.formatItem(item);
            } else {
                // Matches the default formatItem, so labels look the same with or without a
                // callback.
                data[i] = item == null ? "" : String.valueOf(item);
            }
        }

        final DialogInterface.OnClickListener onListItemClickListener = (dialog, which) -> {
            onListItemClicked(callback, items, singleChoiceMode, dialog, which);
        };

        final AlertDialog.Builder adBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(title);
        if (singleChoiceMode) {
            adBuilder.setSingleChoiceItems(data, checkedItem, onListItemClickListener);
        } else {
            adBuilder.setItems(data, onListItemClickListener);
        }
        return adBuilder.create();
    }
}
