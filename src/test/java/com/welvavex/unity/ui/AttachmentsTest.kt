package com.welvavex.unity.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import biz.talronix.signature.view.SignatureView
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.forms.attributetype.FormScreen.allViews
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.util.android.JsonMapper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import stubs.platform.PlatformServer

/**
 * Attachments of work order 101, edited from its detail screen (platform server stand-in; the
 * work order's form carries a photos field and a signature field): a photo the camera returns
 * becomes the form's attachment, and a signature drawn in the signature dialog is saved as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentsTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() {
            server = PlatformSession.startServer { sample ->
                PlatformSession.allowEdit(sample)
                val form = sample["formDefinitions"][0] as ObjectNode
                val mapper = JsonMapper.getMapper()
                (form["attributeDefinitions"] as ArrayNode).add(mapper.readTree("""{"id":514,"columnName":"photos","aliasName":"Photos","type":"FieldTypePhotos","sortOrder":3,"visibility":true,"active":true,"editable":true,"editableInEditMode":true}"""))
                    .add(mapper.readTree("""{"id":515,"columnName":"signedBy","aliasName":"Signed by","type":"FieldTypeSignature","sortOrder":4,"visibility":true,"active":true}"""))
                (form["attributeDisplayGroups"][0]["attributeDefinitionIds"] as ArrayNode).add(514).add(515)
                // attachments are kept in S3 storage, where they have a name and notes
                sample.withArray("globalParameters").addObject().put("id", 75).put("name", "STORAGE_TYPE").put("val", "2")
            }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()

        /** One stroke across the pad of the screen's open signature dialog, then its OK; waits for the dialog to close. */
        fun sign(screen: FragmentActivity) {
            val dialog = (screen.supportFragmentManager.findFragmentByTag("SignatureCaptureDialog") as DialogFragment).dialog as android.app.AlertDialog
            val pad = dialog.window!!.decorView.allViews().filterIsInstance<SignatureView>().first()
            pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            pad.layout(0, 0, 400, 200)
            val t = SystemClock.uptimeMillis()
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 100f, 0))
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200f, 120f, 0))
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 380f, 100f, 0))
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            PlatformSession.await("the signature saved") { (screen.supportFragmentManager.findFragmentByTag("SignatureCaptureDialog") == null).takeIf { it } }
        }
    }

    private val screens = ArrayList<ActivityController<*>>()

    @Before fun signIn() {
        PlatformSession.signInAndOpenModule(server)
        // the work list sets the current classification as it opens
        State.getSession().setCurrentClassificationId(44L)
    }

    @After fun close() {
        PlatformSession.close(screens)
        SyncStateManager.getInstance().stopAutoSync()
    }

    private fun <A : Activity> open(type: Class<A>, intent: android.content.Intent): A =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    private val workOrder get() = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id

    /** Work order 101's form, opened by its detail screen's edit. */
    private fun editScreen(): WorkOrderEditScreen {
        val detail = open(WorkOrderDetailScreen::class.java, android.content.Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailScreen::class.java)
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(workOrder)))
        PlatformSession.await("the edit button") { detail.findViewById<View>(R.id.nav_edit).takeIf { it.visibility == View.VISIBLE } }.performClick()
        return open(WorkOrderEditScreen::class.java, PlatformSession.await("the edit screen started") { shadowOf(detail).nextStartedActivity })
    }

    @Test fun aPhotoFromTheCameraBecomesTheFormsAttachment() {
        val edit = editScreen()
        PlatformSession.await("the photos field") { edit.findViewById<View>(R.id.custom_field_add_photos_button) }.performClick()
        // the attachment's source: a photo
        val sources = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.listView != null }
        sources.listView.performItemClick(null, 0, 0)
        val capture = shadowOf(edit).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // the camera writes its photo where it was asked to
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        edit.contentResolver.openOutputStream(output)!!.use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(edit).receiveResult(capture.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        // the photo is the form's attachment
        val photo = edit.featureDetail.attachments.single().file
        assertTrue(photo.name, photo.length() > 0)
    }

    /** The photos field's add button, then that source (0 photo, 1 video, 2 gallery): the screen it starts for its result. */
    private fun addFrom(edit: WorkOrderEditScreen, source: Int): Intent {
        PlatformSession.await("the photos field") { edit.findViewById<View>(R.id.custom_field_add_photos_button) }.performClick()
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.listView != null }.listView.performItemClick(null, source, source.toLong())
        return shadowOf(edit).nextStartedActivityForResult.intent
    }

    /**
     * A photo picked in the gallery and a video the camera records become the form's attachments; the photo's row menu
     * 'Edit name and notes' renames it and gives it notes, and the form's save keeps both with the work order.
     */
    @Test fun galleryAndVideoAttachmentsAreSavedWithTheFormWithTheirNameAndNotes() {
        val edit = editScreen()
        // the gallery hands back a content URI of the photo picked
        val picked = File(edit.cacheDir, "hydrant.jpg")
        picked.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val uri = FileProvider.getUriForFile(edit, edit.packageName + ".fileprovider", picked)
        shadowOf(edit).receiveResult(addFrom(edit, 2), Activity.RESULT_OK, Intent().setData(uri))
        // the camera records its video where it was asked to
        val video = addFrom(edit, 1)
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.action)
        edit.contentResolver.openOutputStream(video.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(ByteArray(2048)) }
        shadowOf(edit).receiveResult(video, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        // the photo's row menu: its name and notes
        val rows = PlatformSession.await("both attachments listed") {
            edit.findViewById<ListView>(R.id.feature_detail_photo_video_thumbnails)?.takeIf { it.adapter?.count == 2 }
        }
        val row = (0 until 2).map { rows.adapter.getView(it, null, rows) }.first { it.findViewById<TextView>(R.id.attachment_name).text.toString() == "hydrant" }
        row.findViewById<View>(R.id.attachment_actions_overflow).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.attachment_rename_notes))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (edit.supportFragmentManager.findFragmentByTag("attachment_edit") as DialogFragment).dialog as android.app.AlertDialog
        dialog.findViewById<EditText>(R.id.attachment_name).setText("hydrant H-1")
        dialog.findViewById<EditText>(R.id.attachment_notes).setText("leaking at the base")
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        edit.findViewById<View>(R.id.nav_tick).performClick()
        val saved = PlatformSession.await("the saved attachments", 10_000) {
            AttachmentData.findByFormIdAndStatusAndActive(workOrder, BaseDomainItem.Status.COMPLETE).takeIf { it.size == 2 }
        }
        assertEquals(setOf("photo", "video"), saved.map { it.type }.toSet())
        val photo = saved.single { it.type == "photo" }
        assertEquals(listOf("hydrant H-1.jpg", "leaking at the base"), listOf(photo.name, photo.description))
    }

    @Test fun aSignatureDrawnInTheDialogIsSavedAsAPng() {
        val edit = editScreen()
        PlatformSession.await("the signature button") { edit.findViewById<View>(R.id.custom_field_signature_button) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sign(edit)

        // the signature field's PNG is the form's signature
        val png = edit.featureDetail.signatures.single().file
        assertTrue(png.name, png.name.startsWith("sig_515_"))
        assertEquals("\u0089PNG", String(png.readBytes().copyOf(4), Charsets.ISO_8859_1))
    }

}
