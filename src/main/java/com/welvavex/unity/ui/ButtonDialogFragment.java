package com.welvavex.unity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment for managing a dialog with button callbacks that may change upon rotation.
 *
 * This class supports overriding the click handlers, allowing for any external object
 * to get the correct callback.
 * Always call addDialogButton instead of setPositive|Neutral|NegativeButton, and
 * the same listener will be called even across rotations.
 */
public class ButtonDialogFragment extends DialogFragment
{    
    private final Map<Integer,View.OnClickListener> overrideClickListeners = new HashMap();
    /**
     * Placeholder given to the builder. Its empty body means a click does nothing through this
     * path; the real behaviour comes only from the View listeners installed in onStart.
     */
    private final DialogInterface.OnClickListener dummyOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) { }
    };
        
    /**
     * Sets an override for the OnClickListener associated with the button.
     * Need to call onStart to implement override behavior.
     */
    protected void addDialogButton(AlertDialog.Builder builder, int which, int textId,
            View.OnClickListener listener)
    {
        // Keyed by button constant, so adding the same button twice keeps only the last listener.
        overrideClickListeners.put(which, listener);
        
        switch (which)
        {
            case DialogInterface.BUTTON_NEUTRAL:
                builder.setNeutralButton(textId, dummyOnClickListener);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                builder.setNegativeButton(textId, dummyOnClickListener);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                builder.setPositiveButton(textId, dummyOnClickListener);
                break;
        }
    }
        
    /**
     * Override this if need to return false.
     */
    public boolean isDismissible() 
    {
        return true;
    }
    
    /**
     * Clears the dialog's dismiss message if the fragment is retained.
     */
    @Override
    public void onDestroyView() 
    {
        // When a retained fragment's view is torn down on rotation, the dialog's dismiss message
        // would otherwise fire and close the dialog.
        if (null != getDialog() && getRetainInstance())
        {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
    
    /**
     * Only works after starting,
     * and requires using the version of get*Button that accepts which button.
     */
    @Override
    public void onStart() 
    {
        super.onStart(); //super.onStart() is where dialog.show() is actually called 
                         //on the underlying dialog, so we have to do it after this point
        final Dialog dialog = getDialog();
        // getDialog() can be null, and instanceof is false for null, so no listener is installed
        // without an AlertDialog.
        if (dialog instanceof AlertDialog) 
        {
            final AlertDialog alertD = (AlertDialog)dialog;
            for (Map.Entry<Integer,View.OnClickListener> entry : overrideClickListeners.entrySet())
            {
                // Replacing the button's View listener bypasses AlertDialog's own click handling.
                // The dialog is then not dismissed automatically, so the listener must dismiss it
                // if needed.
                alertD.getButton(entry.getKey()).setOnClickListener(entry.getValue());
            }
        }
    }
}
