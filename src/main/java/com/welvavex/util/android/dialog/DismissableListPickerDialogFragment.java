/*
 * Adds a Dismiss button to the list picker; pressing it posts a SelectedUserHolder holding null on
 * the default EventBus instead of delivering an item. create fills the same argument Bundle as
 * ListPickerDialogFragment.newInstance, using its package-private keys, so the inherited
 * onCreateDialog builds the list and this override only adds the button.
 */
package com.welvavex.util.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.welvavex.common.Platform;
import com.welvavex.unity.R;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

import app.events.SelectedUserHolder;

/*
 * This class is dependent on the EventBus library.
 */
public class DismissableListPickerDialogFragment<T extends Serializable> extends ListPickerDialogFragment<T> {
    /**
     * Both parameters are ignored; the AlertDialog closes itself after a button press, so no
     * dismiss call is needed here.
     */
    private static void onDismissClicked(final DialogInterface dialog, final int which) {
        EventBus.getDefault().post(new SelectedUserHolder(null));
    }

    public static <TS extends Serializable> DismissableListPickerDialogFragment<TS> create(
            final String title, final TS[] items, final boolean singleChoiceMode, final int checkedItem,
            final SerializableListPickerCallback<TS> callback) {
        final DismissableListPickerDialogFragment<TS> fragment = new DismissableListPickerDialogFragment<TS>();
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
    public Dialog onCreateDialog(final Bundle bundle) {
        // The cast holds because the parent builds its dialog with AlertDialog.Builder.create.
        final AlertDialog ad = (AlertDialog) super.onCreateDialog(bundle);

        ad.setButton(AlertDialog.BUTTON_NEGATIVE,
                Platform.getInstance().getStringById(R.string.dismiss),
                (dialogInterface, i) -> onDismissClicked(dialogInterface, i));

        return ad;
    }
}
