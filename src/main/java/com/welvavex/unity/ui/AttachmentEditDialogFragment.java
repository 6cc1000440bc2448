/*
 * Shows a dialog for renaming an attachment and editing its notes, using a PhotoAttachmentInfo, a
 * list index and a flag passed in through newInstance's arguments. onCreate reads those back into
 * fields, and onCreateDialog fills two text fields from the attachment data. The Update button
 * writes changed values back into that PhotoAttachmentInfo, then reports it with its index and a
 * changed flag to the target fragment, or else to the hosting activity. The fragment is retained
 * across configuration changes, and onDestroyView clears the dialog's dismiss message before the
 * view goes away.
 */
package com.welvavex.unity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvavex.unity.R;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.db.work.AttachmentFile;

public class AttachmentEditDialogFragment extends DialogFragment {


    /**
     * Attachment being edited; the Update handler changes its name and description in place.
     */
    PhotoAttachmentInfo attachmentInfo;

    /**
     * Position handed back unchanged to the listener so the caller knows which attachment was
     * edited.
     */
    int index;
    /**
     * When false the name field is read-only, but the Update handler still reads it and re-adds
     * the extension, so the name comes back as it was.
     */
    boolean hasEditableName;
    
    public interface AttachmentEditListener {

        /**
         * dirty is true only if the Update button actually changed the name or the description.
         */
        void onAttachmentEdited(int index, PhotoAttachmentInfo attachmentInfo, boolean dirty);

    }

    /**
     * All three values go into the arguments bundle so onCreate can restore them, including after
     * the fragment is recreated.
     */
    public static AttachmentEditDialogFragment newInstance(int index, PhotoAttachmentInfo attachmentInfo, final boolean hasEditableName) {
        AttachmentEditDialogFragment fragment = new AttachmentEditDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_ATTACHMENT", attachmentInfo);
        args.putInt("ARG_INDEX", index);
        args.putBoolean("ARG_HAS_EDITABLE_NAME", hasEditableName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance and its fields across configuration changes instead of
        // recreating it.
        setRetainInstance(true);

        if (getArguments() != null) {
            attachmentInfo = (PhotoAttachmentInfo) getArguments().getSerializable("ARG_ATTACHMENT");
            index = getArguments().getInt("ARG_INDEX");
            hasEditableName = getArguments().getBoolean("ARG_HAS_EDITABLE_NAME");
        }

    }

    @Override
    public void onDestroyView() {
        // A retained dialog fragment would otherwise have its dialog dismissed as the view is
        // destroyed during a configuration change; clearing the dismiss message keeps the dialog
        // alive.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.attachment_edit_dialog, null);

        final EditText attachmentName = (EditText) dialoglayout.findViewById(R.id.attachment_name);
        final EditText attachmentNotes = (EditText) dialoglayout.findViewById(R.id.attachment_notes);

        // The name field shows only the base name; the extension is added back on Update.
        attachmentName.setText( AttachmentFile.getFileNameWithoutExtension(attachmentInfo.getAttachmentData().getName()) );
        if (!hasEditableName) {
            attachmentName.setEnabled(false);
            attachmentName.setFocusable(false);
        }
        attachmentNotes.setText(attachmentInfo.getAttachmentData().getDescription());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.attachments_rename_notes);
        builder.setView(dialoglayout);

        builder.setPositiveButton(R.string.attachments_update, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Fragment target = getTargetFragment();
                boolean modified = false;

                // An empty name field leaves the stored name untouched rather than clearing it.
                if( false == TextUtils.isEmpty(attachmentName.getText())) {
                    final String attachmentExtension = AttachmentFile.getFileNameExtension(attachmentInfo.getAttachmentData().getName());
                    String givenName = attachmentName.getText().toString();
                    // Re-adds the original extension unless the user typed it. For example, an
                    // original "photo.jpg" with input "site" gives "site.jpg", and input
                    // "site.jpg" stays as typed. If the original name has no extension, the input
                    // is used unchanged.
                    if (!attachmentExtension.isEmpty()) {
                        if (!givenName.endsWith("." + attachmentExtension)) {
                            givenName += "." + attachmentExtension;
                        }
                    }

                    // Only a name that differs from the stored one counts as a modification.
                    if (false == attachmentInfo.getAttachmentData().getName().equals(givenName)) {
                        modified = true;
                        attachmentInfo.getAttachmentData().setName(givenName);
                    }
                }

                final String editedDescription = attachmentNotes.getText().toString();
                // Any difference in the notes text marks the attachment modified. A null stored
                // description never equals the field text, so it is replaced even by an empty
                // string.
                if (false == editedDescription.equals(attachmentInfo.getAttachmentData().getDescription())
                    || (TextUtils.isEmpty(editedDescription) != TextUtils.isEmpty(attachmentInfo.getAttachmentData().getDescription()))) {

                    modified = true;
                    attachmentInfo.getAttachmentData().setDescription(editedDescription);
                }

                // The target fragment takes precedence over the activity. If neither implements
                // the listener, the edits stay in attachmentInfo but no one is notified.
                AttachmentEditListener editListener = null;
                if (target instanceof AttachmentEditListener)
                    editListener = (AttachmentEditListener) target;
                else {
                    if (getActivity() instanceof AttachmentEditListener)
                        editListener = (AttachmentEditListener) getActivity();
                }


                if (editListener != null) {
                    editListener.onAttachmentEdited(index, attachmentInfo, modified);
                }


                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.prompt_discard_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }
}
