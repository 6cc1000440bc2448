/*
 * Shows an alert dialog described entirely by the launching intent's extras, then closes itself.
 * onCreate reads the follow-up target: an activity class, intent flags and an extras bundle.
 * onResume builds the dialog from the title, message and button-text extras and shows it. Every
 * way out of the dialog, whether a button or a plain dismissal, ends in finish(), so the activity
 * lasts only as long as its dialog.
 */
package com.welvavex.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class AlertActivity extends AppCompatActivity
{
    /**
     * Activity started when OK is pressed; null means OK only closes this screen.
     */
    private Class<? extends Activity> action;
    private Bundle extras;
    private int flags;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.welvavex.common.ResourceIds.mainLayoutId);

        // A missing flags extra gives 0, so addFlags later adds nothing.
        flags = getIntent().getIntExtra("EXTRA_FLAGS", 0);
        action = (Class) getIntent().getSerializableExtra("EXTRA_ACTION");
        extras  = getIntent().getBundleExtra("EXTRA_EXTRAS");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment dialog = fragmentManager.findFragmentByTag("DIALOG_TAG");
        // alertDialog stays set after the first show, so later resumes of this same instance don't
        // stack a second dialog.
        if (dialog == null && alertDialog == null)
        {
            Intent originalIntent = getIntent();
            String alertTitle = originalIntent.getStringExtra("EXTRA_TITLE");
            String alertMessage = originalIntent.getStringExtra("EXTRA_MESSAGE");

            AlertDialog.Builder builder = new AlertDialog.Builder(this).
                setTitle(alertTitle).
                setMessage(alertMessage);

            DialogInterface.OnClickListener handleOK = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (action != null)
                    {
                        Intent theIntent = new Intent(AlertActivity.this, action);
                        theIntent.addFlags(flags);
                        if (extras != null)
                        {
                            theIntent.putExtras(extras);
                        }
                        startActivity(theIntent);
                    }
                    finish();
                }
            };

            String okText = originalIntent.getStringExtra("EXTRA_OK_TEXT");
            // Each button appears only when its text extra is present; with neither, the dialog
            // can only be dismissed, which still finishes the activity.
            if (okText != null)
            {
                builder.setPositiveButton(okText, handleOK);
            }

            DialogInterface.OnClickListener handleCancel = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            };

            String cancelText = originalIntent.getStringExtra("EXTRA_CANCEL_TEXT");
            if (cancelText != null)
            {
                builder.setNegativeButton(cancelText, handleCancel);
            }

            // Covers closing the dialog without a button, such as with back, so closing it that
            // way still ends the activity.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    finish();
                }
            });

            alertDialog = builder.show();
        }
    }
}
