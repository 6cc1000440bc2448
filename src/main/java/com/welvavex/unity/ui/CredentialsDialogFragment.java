/*
 * Shows the credentials dialog built by CredentialsDialog.buildDialog, passing along credentials,
 * an extra Serializable and an event tag. newInstance puts the three values in the arguments,
 * onCreate reads them back into fields, and onCreateDialog hands those fields to the builder, so
 * the values come back when the fragment is recreated.
 */
package com.welvavex.unity.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.welvavex.unity.data.Credentials;

import java.io.Serializable;

public class CredentialsDialogFragment extends DialogFragment
{

    private Credentials credentials;
    private Serializable extra;
    private String eventTag;

    public static CredentialsDialogFragment newInstance(Credentials credentials,
            Serializable extra, String eventTag)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CREDENTIALS", credentials);
        bundle.putSerializable("EXTRA", extra);
        bundle.putString("EVENT_TAG", eventTag);
        CredentialsDialogFragment fragment = new CredentialsDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null and are handed to buildDialog as null.
        if (null != getArguments())
        {
            credentials = (Credentials)getArguments().getSerializable("CREDENTIALS");
            extra = getArguments().getSerializable("EXTRA");
            eventTag = getArguments().getString("EVENT_TAG");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Uses the activity's inflater, so the fragment must be attached when the dialog is
        // created.
        return CredentialsDialog.buildDialog(getActivity(), getActivity().getLayoutInflater(), credentials, extra, eventTag);
    }

}
