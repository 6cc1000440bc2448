package com.welvavex.unity.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welvavex.unity.R;

/**
 * Tells the user that the module tapped in the module list is disabled and cannot be opened.
 */
public class DisabledAppDialog extends DialogFragment {

    public static DisabledAppDialog newInstance() {
        return new DisabledAppDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.disabled_app_title)
                .setMessage(R.string.disabled_app_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
