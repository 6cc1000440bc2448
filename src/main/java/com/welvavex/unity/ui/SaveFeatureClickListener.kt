/*
 * On an allowed click, opens the edit screen for the owner's modified feature, which must not be
 * null.
 */
package com.welvavex.unity.ui

import android.view.View
import com.welvavex.unity.ui.sync.AutoUploadClickGuard

internal class SaveFeatureClickListener(val owner: FeatureDetailScreen) : AutoUploadClickGuard(false, 3000L) {

    override fun onAllowedClick(view: View) = owner.launchEditScreen(owner.modifiedFeature!!)
}
