/*
 * Shows a configurable confirmation dialog and reports the outcome on the default EventBus rather
 * than through a callback. newInstance packs the tag, a serializable payload, an extras bundle,
 * the texts, the icon and the flags into arguments; onCreate reads them back, and onCreateDialog
 * adds only the buttons whose text is non-null. Each button sets its own clicked flag and posts a
 * confirm, cancel or neutral event carrying the tag, payload and extras. onDismiss posts a cancel
 * event only when no button was clicked, so closing the dialog another way still counts as a
 * cancel. The clicked flags are saved and restored across recreation.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class ConfirmDialogFragment<T extends Serializable> extends DialogFragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String ARG_TAG = "ARG_TAG";
    private static final String ARG_ATTACHMENT = "ARG_ATTACHMENT";
    private static final String ARG_EXTRAS = "ARG_EXTRAS";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_CANCELABLE = "ARG_CANCELABLE";
    private static final String ARG_POSITIVE = "ARG_POSITIVE";
    private static final String ARG_NEUTRAL = "ARG_NEUTRAL";
    private static final String ARG_NEGATIVE = "ARG_NEGATIVE";
    private static final String ARG_ICON = "ARG_ICON";
    private static final String ARG_FINISH_ON_DISMISS = "ARG_FINISH_ON_DISMISS";


    /**
     * Keys for saving the three clicked flags, so that onDismiss after recreation still knows
     * whether a button already posted its event.
     */
    private static final String ICICLE_CANCEL_BUTTON_CLICKED = "ICICLE_CANCEL_BUTTON_CLICKED";
    private static final String ICICLE_MIDDLE_BUTTON_CLICKED = "ICICLE_MIDDLE_BUTTON_CLICKED";
    private static final String ICICLE_SUBMIT_BUTTON_CLICKED = "ICICLE_SUBMIT_BUTTON_CLICKED";

    /**
     * Payload echoed back in every posted event so subscribers can act on it.
     */
    private T attachment;
    /**
     * Identifies which dialog an event came from; subscribers can match on it.
     */
    private String tag;
    private Bundle extras;
    private String title, message;
    private String positive, neutral, negative;
    private int iconResId;
    private boolean cancelable;
    /**
     * When set, dismissing the dialog finishes the host activity, except during a configuration
     * change.
     */
    private boolean finishOnDismiss;

    /**
     * Each flag is set by its button before dismissal, so onDismiss does not post a second cancel
     * event.
     */
    private boolean cancelButtonClicked, middleButtonClicked, submitButtonClicked;

    public ConfirmDialogFragment() {
        cancelButtonClicked = false;
        middleButtonClicked = false;
        submitButtonClicked = false;
    }

    /**
     * message and any of the three button texts may be null; each null one is simply left out of
     * the dialog.
     */
    public static <T extends Serializable> ConfirmDialogFragment<T> newInstance(String tag,
                                                                                T attachment,
                                                                                Bundle extras,
                                                                                String title,
                                                                                String message,
                                                                                String positive,
                                                                                String neutral,
                                                                                String negative,
                                                                                boolean cancelable,
                                                                                boolean finishOnDismiss,
                                                                                int iconResId) {
        ConfirmDialogFragment<T> fragment = new ConfirmDialogFragment<>();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        args.putSerializable(ARG_ATTACHMENT, attachment);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positive);
        args.putString(ARG_NEUTRAL, neutral);
        args.putString(ARG_NEGATIVE, negative);
        args.putParcelable(ARG_EXTRAS, extras);
        args.putInt(ARG_ICON, iconResId);
        args.putBoolean(ARG_FINISH_ON_DISMISS, finishOnDismiss);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            tag = getArguments().getString(ARG_TAG);
            // Unchecked cast; the payload keeps whatever type was given to newInstance.
            attachment = (T) getArguments().getSerializable(ARG_ATTACHMENT);
            title = getArguments().getString(ARG_TITLE);
            message = getArguments().getString(ARG_MESSAGE);
            positive = getArguments().getString(ARG_POSITIVE);
            neutral = getArguments().getString(ARG_NEUTRAL);
            negative = getArguments().getString(ARG_NEGATIVE);
            cancelable = getArguments().getBoolean(ARG_CANCELABLE);
            extras = getArguments().getParcelable(ARG_EXTRAS);
            iconResId = getArguments().getInt(ARG_ICON);
            finishOnDismiss = getArguments().getBoolean(ARG_FINISH_ON_DISMISS);

        }

        // Restores the clicked flags after the fragment was recreated.
        if (savedInstanceState != null) {
            cancelButtonClicked = savedInstanceState.getBoolean(ICICLE_CANCEL_BUTTON_CLICKED);
            middleButtonClicked = savedInstanceState.getBoolean(ICICLE_MIDDLE_BUTTON_CLICKED);
            submitButtonClicked = savedInstanceState.getBoolean(ICICLE_SUBMIT_BUTTON_CLICKED);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Activity activity = getActivity();
        // Skipped while the activity is changing configuration, so a rotation neither posts a
        // cancel event nor finishes the activity.
        if (activity != null && !activity.isChangingConfigurations()) {
            // No flag is set only when the dialog closed without a button, for example by back
            // press or outside touch while cancelable.
            if (!submitButtonClicked && !middleButtonClicked && !cancelButtonClicked) {
                EventBus.getDefault().post(new GenericDialogCancelEvent<T>(tag, attachment, extras));
            }
            if (finishOnDismiss) {
                activity.finish();
            }
        }
        super.onDismiss(dialog);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(ICICLE_CANCEL_BUTTON_CLICKED, cancelButtonClicked);
        outState.putBoolean(ICICLE_MIDDLE_BUTTON_CLICKED, middleButtonClicked);
        outState.putBoolean(ICICLE_SUBMIT_BUTTON_CLICKED, submitButtonClicked);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setIcon(iconResId);

        if (message != null) {
            builder.setMessage(message);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    submitButtonClicked = true;
                    EventBus.getDefault().post(new ConfirmDialogEvent<T>(tag, attachment, extras));
                    dialog.dismiss();
                }
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // Setting the flag keeps onDismiss from posting this cancel event a second
                    // time.
                    cancelButtonClicked = true;
                    EventBus.getDefault().post(new GenericDialogCancelEvent<T>(tag, attachment, extras));
                    dialog.dismiss();
                }
            });
        }

        if (neutral != null) {
            builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    middleButtonClicked = true;
                    EventBus.getDefault().post(new NeutralDialogEvent<T>(tag, attachment, extras));
                    dialog.dismiss();
                }
            });
        }
        // When false, back press and outside touch cannot dismiss the dialog, so only the buttons
        // close it.
        this.setCancelable(cancelable);
        return builder.create();
    }

}
