package com.welvavex.tpsdk

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.welvavex.tpsdk.ui.BTSelectActivity
import com.welvavex.tpsdk.ui.StatusActivity
import com.welvavex.unity.R
import events.TPSDKLicensingEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The GNSS receiver manager as App installs it, behind its licence check (the licence server's
 * stand-in refuses): the receiver picker says the receiver is not licensed and opens no receiver
 * list, licensing the app ends in a failed licensing event, and the status screen still opens.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiverNotLicensedTest {

    @Test fun receiverPickerSaysNotLicensedAndLicensingFails() {
        val manager = TPSDKManager.getInstance2()
        assertFalse(manager.isLicensed)

        // GpsPrefsFragment opens the picker with a plain intent
        val app = RuntimeEnvironment.getApplication()
        val picker = Robolectric.buildActivity(BTSelectActivity::class.java, Intent(app, BTSelectActivity::class.java)).setup().get()
        assertEquals(app.getString(R.string.tpsdk_not_licensed), ShadowToast.getTextOfLatestToast())
        assertNull(picker.findViewById(TPSDKIds.ROOT_VIEW))
        assertFalse(picker.isFinishing)

        // GpsPrefsFragment's "licence for first use": the result arrives as a sticky event
        manager.licenseApp()
        var event: TPSDKLicensingEvent? = null
        val end = System.currentTimeMillis() + 10_000
        while (event == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            event = EventBus.getDefault().getStickyEvent(TPSDKLicensingEvent::class.java)
            if (event == null) Thread.sleep(20)
        }
        assertNotNull("no licensing result was posted", event)
        assertFalse(event!!.isSuccessful)
        assertFalse(manager.isLicensed)
    }

    @Test fun statusScreenOpensFromSettingsWithItsRows() {
        val app = RuntimeEnvironment.getApplication()
        // as GpsPrefsFragment opens it for a receiver configuration
        val intent = Intent(app, StatusActivity::class.java).putExtra("EXTRA_SETTINGS_SCREEN", true)
        val status = Robolectric.buildActivity(StatusActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = findRecycler(status.window.decorView)
        assertNotNull("the status list is not shown", list)
        assertTrue(list!!.adapter!!.itemCount > 10)
    }

    private fun findRecycler(view: android.view.View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findRecycler(view.getChildAt(i))?.let { return it }
        return null
    }
}
