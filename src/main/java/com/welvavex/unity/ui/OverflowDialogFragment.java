/*
 * Builds a cancelable list dialog from overflow entries carried in the fragment arguments. Each
 * row binds an icon and a label, and tapping a row runs that entry's listener with the activity
 * and then dismisses the dialog.
 */
package com.welvavex.unity.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.util.android.data.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A UI component that displays a dialog listing overflow items.
 */
public class OverflowDialogFragment extends ButtonDialogFragment {

    /**
     * The items are copied into an ArrayList so the list itself is Serializable for the bundle;
     * onCreateDialog reads it back from there.
     */
    public static OverflowDialogFragment newInstance(List<OverflowListItem> items) {
        OverflowDialogFragment fragment = new OverflowDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_ITEMS", (new ArrayList<>(items)));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<OverflowListItem> items = (List<OverflowListItem>)getArguments().getSerializable("ARG_ITEMS");

        if (items != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            SimpleAdapter adapter = new FilterableListAdapter<OverflowListItem>(
                    getActivity(), items, R.layout.overflow_button_text_item,
                    new int[] { R.id.overflow_item_image, R.id.overflow_item_text }) {
            };

            // Binds both views itself and returns true so SimpleAdapter skips its default binding.
            // Each bound value is cast to OverflowButtonItem, and views with other ids are left
            // unchanged.
            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data, String textRepresentation) {

                    OverflowButtonItem overflowItem = (OverflowButtonItem)data;
                    switch (view.getId()) {
                        case R.id.overflow_item_image:
                            ((ImageView) view).setImageResource(overflowItem.getIconResId());
                            break;
                        case R.id.overflow_item_text:
                            ((TextView) view).setText(overflowItem.getText());
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });

            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {

                    // which is the tapped row's position in the same items list. The dialog is
                    // dismissed whether or not that entry has a listener.
                    if (items.get(which).onClickListener != null) {
                        items.get(which).onClickListener.onItemClick(getActivity(), null);
                    }
                    dialog.dismiss();
                }
            });

            // Can be closed by back, by an outside touch or by Cancel, none of which run any item
            // listener.
            builder.setCancelable(true);
            builder.setNegativeButton(android.R.string.cancel, null);


            return builder.create();
        } else {
            // Without items, no dialog is built and null is returned after logging.
            AppLog.logError("No items in overflow, not expected...");
            return null;
        }
    }
}
