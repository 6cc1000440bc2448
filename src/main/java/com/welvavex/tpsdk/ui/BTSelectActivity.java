/*
 * Hosts the Bluetooth device selection screen only on a device where the SDK is licensed and
 * configures successfully. The licence check comes first; configuration follows, and the layout is
 * shown only when both pass. A configuration failure is logged as fatal, reported with a toast and
 * closes the activity. When unlicensed, a toast is shown and the activity stays open without its
 * layout.
 */
package com.welvavex.tpsdk.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvavex.common.util.AppLog;
import com.welvavex.tpsdk.LayoutRes;
import com.welvavex.tpsdk.StringRes;
import com.welvavex.tpsdk.TPSDKIds;
import com.welvavex.tpsdk.TPSDKManager;

public class BTSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Check if we're licensed...
        if (TPSDKManager.getInstance2().isLicensed()) {
            // Initialize the SDK
            if (TPSDKManager.getInstance2().configure(null)) {
                // The root view must exist before the top inset can be applied, so the layout is
                // set first.
                setContentView(LayoutRes.ACTIVITY_BT_SELECT);
                // Apply the top inset to the root view
                WindowInsetsPadding.applyTopInset(findViewById(TPSDKIds.ROOT_VIEW));
            } else {
                AppLog.logFatal("Failed to initialise TPSDK.");
                Toast.makeText(this, StringRes.INIT_FAILED, Toast.LENGTH_LONG).show();
                // Closing here keeps an unconfigured SDK from backing the selection screen.
                finish();
            }
        } else {
            // Nothing is finished or inflated in this branch, so the activity stays open with no
            // content view.
            AppLog.logError("TPSDK not licensed on this device. Attempting to acquire license...");
            // Tell the user we're working on it...
            Toast.makeText(this, StringRes.NOT_LICENSED, Toast.LENGTH_LONG).show();
        }
    }
}
