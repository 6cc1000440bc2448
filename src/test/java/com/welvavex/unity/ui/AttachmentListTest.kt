package com.welvavex.unity.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.PhotoAttachmentInfo
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.ws.SyncStateManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPopupMenu
import stubs.platform.PlatformServer
import java.io.File

/**
 * The attachments list of a work order (platform server stand-in; the sample's work order form gets the photos page
 * every form has on Android): work order 101, with a photo stored as the detail screen stores one, opened from the
 * work list, lists the photo; in its edit screen a tap on the row shows it in the photo viewer, the row's menu views the
 * photo and deletes it, and the save drops it.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentListTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() {
            server = PlatformSession.startServer { sample ->
                PlatformSession.allowEdit(sample)
            }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After fun close() {
        PlatformSession.close(screens)
        SyncStateManager.getInstance().stopAutoSync()
    }

    private fun <A : android.app.Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    private fun attachments(screen: BaseFeatureScreen, count: Int) = PlatformSession.await("$count attachment(s) listed", 10_000) {
        screen.findViewById<ListView>(R.id.feature_detail_photo_video_thumbnails)?.takeIf { it.adapter?.count == count }
    }

    /** The row's menu, opened by its overflow button, with that item clicked. */
    private fun menu(list: ListView, item: Int) {
        val row = list.adapter.getView(0, null, list)
        row.findViewById<View>(R.id.attachment_actions_overflow).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun aWorkOrdersPhotoIsListedViewedAndDeleted() {
        val list = NewWorkOrderTest.workList(server, screens)
        // stored as the detail screen stores a photo its camera took (BaseFeatureScreen.addAttachment)
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!
        val photo = File(State.getSession().attachmentsDir, "valve.jpg")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        workOrder.saveAttachment(PhotoAttachmentInfo(photo).attachmentData, true)

        // the work list's card opens the detail screen, whose attachments list shows the photo
        val card = list.binding.workOrderList.let { it.adapter.getView(0, null, it) }
        card.findViewById<View>(R.id.domain_item_detail_button).performClick()
        val detail = open(WorkOrderDetailScreen::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        val shown = attachments(detail, 1)
        assertEquals("valve", shown.adapter.getView(0, null, shown).findViewById<TextView>(R.id.attachment_name).text.toString())

        // its edit screen: the row's menu views the photo
        PlatformSession.await("the edit button") { detail.findViewById<View>(R.id.nav_edit).takeIf { it.visibility == View.VISIBLE } }.performClick()
        PlatformSession.inFront(WorkOrderEditScreen::class.java)
        val edit = open(WorkOrderEditScreen::class.java, PlatformSession.await("the edit screen started") { shadowOf(detail).nextStartedActivity })
        // a tap on its row opens the photo viewer (PhotoFragment) on the photo
        val rows = attachments(edit, 1)
        rows.performItemClick(rows.adapter.getView(0, null, rows), 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val viewer = edit.supportFragmentManager.findFragmentByTag("TAG_PHOTOS_FRAGMENT") as PhotoFragment
        val photos = viewer.requireView().findViewById<ListView>(R.id.photo_video_thumbnails)
        assertEquals("valve", photos.adapter.getView(0, null, photos).findViewById<TextView>(R.id.attachment_name).text.toString())
        viewer.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        menu(attachments(edit, 1), R.id.attachment_view)
        val view = shadowOf(edit).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("image/jpeg", view.type)

        // and deletes it once confirmed; the saved work order no longer holds it
        menu(attachments(edit, 1), R.id.attachment_delete)
        val confirm = edit.supportFragmentManager.findFragmentByTag("confirm_discard_photo") as DialogFragment
        (confirm.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        attachments(edit, 0)
        assertTrue(edit.featureDetail.attachments.isEmpty())
        edit.findViewById<View>(R.id.nav_tick).performClick()
        PlatformSession.await("the saved work order", 10_000) {
            AttachmentData.findByFormIdAndStatusAndActive(workOrder.id, BaseDomainItem.Status.COMPLETE).takeIf { it.isEmpty() }
        }
    }
}
