package com.welvavex.unity.forms.attributetype

import android.Manifest
import android.app.DatePickerDialog
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.common.location.PositionMetaDataParser
import com.welvavex.unity.forms.attributetype.FormScreen.field
import com.welvavex.unity.forms.attributetype.FormScreen.allViews
import com.welvavex.unity.forms.attributetype.FormScreen.saveAndAwait
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.ui.SpinnerDialog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.location.LocationManager2
import com.welvavex.unity.ui.AttachmentsTest
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.ui.DateTimeTextView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date
import stubs.platform.PlatformServer

/**
 * The field views (AndroidTypeView*) as the form screen builds them: after sign-in and sync, the
 * work order's form (definition 51, given one field of each main type) opens in FeatureEditScreen
 * with the extras FormHelper puts; values typed into the views (a signatures field is a text view),
 * the choices tapped (a coded value, a boolean), the date picked in the date and time pickers, a
 * coded value picked in the spinner's dialog and a multi-select list's choices land in the form the
 * tick saves; the position field's GPS
 * button fills it with the current GPS fix (FormManager.updateGeometryFromLocation), unless the fix is
 * less accurate than the form's tolerance; a geometry field's GPS fix fills the altitude and accuracy
 * fields, a user field lists the module's users and a signature stamps the timestamp signature field.
 */
@RunWith(RobolectricTestRunner::class)
class FieldViewsTest {

    companion object {
        private lateinit var server: PlatformServer
        // "state" takes its values from the sample's Condition domain (1 Good, 2 Poor): a coded value
        private val fields = listOf("meter" to "FieldTypeString", "reading" to "FieldTypeDouble",
            "dials" to "FieldTypeInteger", "tag" to "FieldTypeBarcode", "inspected" to "FieldTypeDate",
            "state" to "FieldTypeString", "turns" to "FieldTypeBoolean", "readings" to "FieldTypeJson",
            "position" to "FieldTypePositionMetaData", "grade" to "FieldTypeString", "faults" to "FieldTypeIntegerArray",
            // filled by the program: the user field lists the users of the signed-in user's unit, the geometry's GPS fix
            // fills altitude and accuracies, a signature its time
            "inspector" to "FieldTypeUser", "shape" to "FieldTypeGeometry", "altitude" to "FieldTypeAltitude",
            "hAccuracy" to "FieldTypeHorizontalAccuracy", "vAccuracy" to "FieldTypeVerticalAccuracy", "signedAt" to "FieldTypeTimestampSignature",
            // a signatures field is a plain text field on Android
            "signoffs" to "FieldTypeSignatures")

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            val form = FormScreen.form51(sample)
            form.putObject("accuracyTolerance").put("horizontal", 5.0).putNull("value").putNull("vertical").put("unit", "meter")
            val attributes = form.withArray("attributeDefinitions")
            fields.forEachIndexed { i, (column, type) ->
                FormScreen.addField(sample, 5101L + i, column, type)
                    .apply { if (column == "state") put("referenceDataTable", "Condition") }
                    .apply { if (column == "tag") put("length", 20) }
                    .apply { if (column == "position") put("parseValueRegex", "horizontalAccuracy;Accuracy;b|source;Source;b|dateTime;Time;d") }
                    // more than four values: a spinner and its dialog; several Condition values: a multi-select choice list
                    .apply { if (column == "grade") put("referenceDataTable", "Grade") }
                    .apply { if (column == "faults") put("referenceDataTable", "Condition").put("allowMultiSelect", true) }
            }
            sample.withArray("domains").addObject().put("name", "Grade").apply { withArray("\$applications").add(21) }
                .withArray("domainValues").apply { for (g in 1..5) addObject().put("id", 10 + g).put("code", "G$g").put("description", "Grade $g") }
            // the child attribute of "readings" (in no display group: the child dialog shows it)
            attributes.addObject().put("id", 5120L).put("columnName", "note").put("aliasName", "note").put("type", "FieldTypeString")
                .put("length", 50).put("visibility", true).put("active", true).put("editable", true)
                .putObject("parent").put("id", 5101L + fields.indexOfFirst { it.first == "readings" })
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun start() = PlatformSession.freshProcess(server)
    @After fun stop() {
        // the save schedules an auto sync: stop its timer as signing out does
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        LocationManager2.destroyInstance()
    }

    private fun openForm() = FormScreen.open()

    /** A GPS fix of that accuracy (105.5 m high, vertical RMS 6.5 m), as the device's location service gives it to the screen, then the field's GPS button. */
    private fun gpsFixTaken(screen: FeatureEditScreen, metres: Float, column: String = "position"): Location {
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = -37.801; longitude = 145.002; accuracy = metres; time = 1_760_000_000_000L
            altitude = 105.5; extras = Bundle().apply { putDouble("VRMS", 6.5) } }
        shadowOf(screen.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        PlatformSession.await("the fix") { LocationManager2.getInstance(false)?.latestPosition }
        generateSequence(screen.window.decorView.field(column).parent as View?) { it.parent as? View }
            .firstNotNullOf { it.findViewById<View>(R.id.custom_field_geometry_gps_button) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return fix
    }

    @Test fun thePositionFieldsGpsButtonSavesTheCurrentFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (workOrder, screen) = openForm()
        val fix = gpsFixTaken(screen, 4f)
        // the field's details button shows all its entries, the details-only time among them
        screen.window.decorView.allViews().first { it.id == R.id.custom_field_details }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val details = ShadowDialog.getLatestDialog().window!!.decorView.allViews().filterIsInstance<ListView>().first().adapter
        assertEquals(listOf("Accuracy", "Source", "Time"), (0 until details.count).map { (details.getItem(it) as Map<*, *>)["label"] })
        val saved = PositionMetaDataParser.getInstance().readMetaData(saveAndAwait(screen, workOrder, "position=")["position"])
        assertEquals(4.0, saved.horizontalAccuracy!!, 1e-9)
        assertEquals(5.0, saved.horizontalAccuracyTolerance!!, 1e-9)
        assertEquals("Android_Location_API", saved.source)
        assertEquals(fix.time, saved.dateTime.time)
        assertEquals(145.002, saved.x, 1e-9)
    }

    @Test fun theUserAltitudeAccuracyAndSignatureTimeFieldsShowAndSaveWhatTheProgramFillsIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (workOrder, screen) = openForm()
        val root = screen.window.decorView
        // the signed-in user, one of the users sharing its organisational unit
        (root.field("inspector") as ViewGroup).allViews().first { it is TextView && it.text == "Field Worker" }.performClick()
        // the geometry field's GPS button fills altitude and both accuracies from the fix
        gpsFixTaken(screen, 3.5f, "shape")
        assertEquals(listOf("105.5", "3.5", "6.5"), listOf("altitude", "hAccuracy", "vAccuracy").map { (root.field(it) as TextView).text.toString() })
        // a signature signed in the dialog stamps the timestamp signature field with its time
        val before = System.currentTimeMillis() / 1000 * 1000
        screen.findViewById<View>(R.id.custom_field_signature_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        AttachmentsTest.sign(screen)
        val saved = saveAndAwait(screen, workOrder, "inspector=11", "altitude=105.5", "hAccuracy=3.5", "vAccuracy=6.5", "signedAt=")
        val signedAt = JsonMapper.parseJsonDate(saved["signedAt"]).time
        assertTrue("$signedAt", signedAt in before..System.currentTimeMillis())
    }

    @Test fun aFixOutsideTheFormsAccuracyToleranceIsRejected() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (_, screen) = openForm()
        gpsFixTaken(screen, 8f)
        // the rejection offers only Cancel, which takes the position off the field
        val dialog = PlatformSession.await("the rejection") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val cancel = screen.getString(R.string.cancel)
        ArrayList<View>().apply { dialog.window!!.decorView.findViewsWithText(this, cancel, View.FIND_VIEWS_WITH_TEXT) }.first().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(screen.featureDetail.attributes["position"]!!.value)
    }

    @Test fun childAttributesAddedInTheDialogAreSavedWithTheForm() {
        val (workOrder, screen) = openForm()
        // the JSON field's Add opens the child attributes dialog; the child typed there is added on its Add button
        screen.findViewById<View>(R.id.custom_field_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        (dialog.window!!.decorView.field("note") as TextView).text = "cracked lid"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the added child is a row of the field's list
        val rows = (screen.window.decorView.field("readings") as ViewGroup).allViews().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()
        assertTrue(rows.toString(), rows.any { it.contains("cracked lid") })
        // the row opens the child's details (ChildAttributeScreen), which show its value
        (screen.window.decorView.field("readings") as ViewGroup).allViews().first { it.id == R.id.custom_field_child_details }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val details = screen.supportFragmentManager.findFragmentByTag("ChildAttributeView") as DialogFragment
        val shown = details.requireView().allViews().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()
        assertTrue(shown.toString(), "cracked lid" in shown)
        details.dismiss()
        saveAndAwait(screen, workOrder, "readings=", "cracked lid")
    }

    @Test fun codedValuesPickedInTheSpinnerDialogAndTheMultiSelectListAreSaved() {
        val (workOrder, screen) = openForm()
        val root = screen.window.decorView
        // a tap on the spinner opens its dialog, where "Grade 4" is picked
        val overlay = (root.field("grade").parent as ViewGroup).findViewById<View>(R.id.custom_field_spinner_present)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("SpinnerDialogFragment") as SpinnerDialog<*>
        val list = dialog.requireView().findViewById<ListView>(R.id.list)
        list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as CustomFieldSpinnerItem).displayValue == "Grade 4" }, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // both choices of the multi-select list
        for (choice in listOf("Good", "Poor")) (root.field("faults") as ViewGroup).allViews().first { it is TextView && it.text == choice }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val saved = saveAndAwait(screen, workOrder, "grade=14")
        // the multi-select list's choices are saved as its JSON array
        assertEquals(listOf("1", "2"), ObjectMapper().readTree(saved["faults"]).map { it.asText() })
    }

    @Test fun aScannedBarcodeLandsInTheBarcodeField() {
        val (workOrder, screen) = openForm()
        screen.findViewById<View>(R.id.custom_field_barcode_scan_button).performClick()
        // the scanner screen answers as the scanner screens do: the code under SCAN_RESULT
        val scan = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(scan.intent, android.app.Activity.RESULT_OK, android.content.Intent().putExtra("SCAN_RESULT", "BC-4711"))
        shadowOf(Looper.getMainLooper()).idle()
        saveAndAwait(screen, workOrder, "tag=BC-4711")
    }

    @Test fun valuesSetThroughTheFieldViewsAreSavedWithTheForm() {
        val (workOrder, screen) = openForm()
        val root = screen.window.decorView
        // as a user types: focus a field, type; the value goes into the form when focus leaves it
        for ((column, text) in listOf("meter" to "M-220", "reading" to "1234.5", "dials" to "6", "signoffs" to "J. Smith", "tag" to "BC-99")) {
            (root.field(column) as TextView).apply { assertTrue(column, requestFocus()) }.text = text
        }
        // (under Robolectric the window reports no current focus, so the tick cannot take it off the last field)
        root.field("tag").clearFocus()
        // choices: a tap on the coded value's and the boolean's choice
        (root.field("state") as ViewGroup).allViews().first { it is TextView && it.text == "Poor" }.performClick()
        (root.field("turns") as ViewGroup).allViews().first { it is TextView && it.text == screen.getString(R.string.feature_boolean_label_true) }.performClick()
        // a date: a tap on the row opens the date picker, then the time picker; each is confirmed
        val row = root.field("inspected").parent.parent as View
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, Calendar.MARCH, 9) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(7, 30) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val inspected = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 9, 7, 30, 0); set(Calendar.MILLISECOND, 0) }.time
        saveAndAwait(screen, workOrder, "meter=M-220", "reading=1234.5", "dials=6", "signoffs=J. Smith", "tag=BC-99", "state=2", "turns=true", "inspected=${JsonMapper.formatJsonDate(inspected)}")
    }

    /** The date field's saved state, written to a parcel and read back (as after the process is recreated), gives its date back and reads no further. */
    @Test fun theDateFieldsStateComesBackFromAParcel() {
        val view = openForm().second.window.decorView.field("inspected") as DateTimeTextView
        view.setDate(Date(1_760_000_000_000L))
        val parcel = Parcel.obtain().apply { writeParcelable(view.onSaveInstanceState(), 0); writeString("next"); setDataPosition(0) }
        view.setDate(null)
        view.onRestoreInstanceState(parcel.readParcelable<DateTimeTextView.SavedState>(javaClass.classLoader))
        assertEquals(Date(1_760_000_000_000L), view.date)
        assertEquals("next", parcel.readString())
    }
}
