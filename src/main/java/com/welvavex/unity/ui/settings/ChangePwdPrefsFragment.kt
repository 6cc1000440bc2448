/*
 * Shows a change-password preference. A click opens AndroidWebViewScreen with a title extra when
 * BaseNetworkUtils reports the device online. Otherwise it shows a no-network dialog through
 * AppUiHelper.
 */
package com.welvavex.unity.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.unity.R
import com.welvavex.unity.ui.AndroidWebViewScreen
import com.welvavex.unity.ui.DialogArgs
import com.welvavex.unity.ui.AppUiHelper

class ChangePwdPrefsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.prefs_change_pwd, rootKey)
        // If the XML has no such preference, setup stops here and the row has no click handler.
        val p = findPreference<Preference>(getString(R.string.pk_change_pwd)) ?: return
        p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // If network is not available then popup dialog
            if (BaseNetworkUtils.getInstance().isOnline) {
                val i = Intent(activity, AndroidWebViewScreen::class.java)
                // The title is passed under the key AndroidWebViewTitle.
                i.putExtra("AndroidWebViewTitle", requireActivity().getString(R.string.change_pwd_title))
                startActivity(i)
            } else {
                AppUiHelper.getInstance().showDialog(DialogArgs<Any>(R.string.er_no_network_title, R.string.er_no_network))
            }
            // Both branches report the click as handled.
            true
        }
    }
}
