/*
 * Asks the user to confirm discarding one attachment and reports a confirmed discard to a
 * DiscardListener. The attachment travels as a Serializable argument, is read back in onCreate and
 * is passed unchanged to the listener. On confirm the listener is looked up on the target fragment
 * first, then on the hosting activity.
 */
package com.welvavex.unity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvavex.unity.R;

import java.io.Serializable;

public class DiscardAttachmentDialogFragment<T extends Serializable> extends DialogFragment
{
            
    public interface DiscardListener<T>
    {
        void onDiscard(T attachment);
    }
    
    /**
     * Null when no arguments were set, in which case onDiscard receives null.
     */
    T arg;
    
    
    public static <T extends Serializable> DiscardAttachmentDialogFragment<T> newInstance(T attachment)
    {
        DiscardAttachmentDialogFragment<T> fragment = new DiscardAttachmentDialogFragment<T>();
        Bundle args = new Bundle();
        args.putSerializable("ARG_ATTACHMENT", attachment);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()){
            // The cast to T is unchecked, so the stored value's type is not checked until the
            // listener uses it.
            arg = (T)getArguments().getSerializable("ARG_ATTACHMENT");
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.prompt_discard_attachment_title);
        builder.setMessage(R.string.prompt_discard_attachment);
        builder.setPositiveButton(R.string.prompt_discard_ok, new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                DiscardListener<T> discardable = null;
                Fragment target = getTargetFragment();
                
                // The target fragment wins when both it and the activity implement
                // DiscardListener; if neither does, nothing is reported and the dialog still
                // closes.
                if (target instanceof DiscardListener)
                {
                    // This cast is unchecked too, so a listener declared for another type still
                    // receives this attachment.
                    discardable = (DiscardListener<T>)target;
                }
                else if (getActivity() instanceof DiscardListener)
                {
                    discardable = (DiscardListener<T>)getActivity();
                }
                
                if (null != discardable)
                {
                    discardable.onDiscard(DiscardAttachmentDialogFragment.this.arg);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.prompt_discard_cancel, new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                dialog.dismiss();
            }
        });
        return builder.create();
    }    
}
