/*
 * Shows the status screen by inflating the activity layout and adding a StatusFragment that
 * receives the EXTRA_SETTINGS_SCREEN intent flag. When the flag is set, the toolbar and its
 * divider are hidden. Otherwise the toolbar's navigation button acts as Back.
 */
package com.welvavex.tpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvavex.tpsdk.LayoutRes;
import com.welvavex.tpsdk.TPSDKIds;

/**
 * Hosts the GNSS status screen.
 */
public class StatusActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		boolean settingsScreen = intent.getBooleanExtra("EXTRA_SETTINGS_SCREEN", false);

		setContentView(LayoutRes.activity_status);

		Toolbar toolbar = findViewById(TPSDKIds.toolbar);
		if (toolbar != null) {
			if (settingsScreen) {
				toolbar.setVisibility(View.GONE);
				findViewById(TPSDKIds.toolbar_divider).setVisibility(View.GONE);
			}
			else {
				toolbar.setNavigationOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackPressed();
					}
				});
			}
		}

		// Add the fragment only on first creation. After a configuration change the fragment
		// manager restores the existing fragment, so adding here would stack a second copy.
		if (savedInstanceState == null) {
			StatusFragment fragment = StatusFragment.newInstance(settingsScreen);

			getSupportFragmentManager()
					.beginTransaction()
					.add(TPSDKIds.fragment_container, fragment)
					.commit();
		}
	}
}
