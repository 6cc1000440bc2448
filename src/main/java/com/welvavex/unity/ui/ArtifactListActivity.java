/*
 * Hosts an ArtifactListFragment in the activity's content view, built from the LinkedHashMultimap
 * passed as the "EXTRA_ARTIFACTS" intent extra.
 */
package com.welvavex.unity.ui;

import android.os.Bundle;

import com.google.common.collect.LinkedHashMultimap;

public class ArtifactListActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, because on recreation the fragment manager
        // restores it and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            ArtifactListFragment m_FeatureListFragment = ArtifactListFragment
                    .newInstance((LinkedHashMultimap) getIntent().getSerializableExtra("EXTRA_ARTIFACTS"));

            this.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, m_FeatureListFragment).commit();
        }
    }
}
