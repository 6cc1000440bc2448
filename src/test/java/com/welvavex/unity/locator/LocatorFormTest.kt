package com.welvavex.unity.locator

import com.welvavex.unity.SignedInUser
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDetail
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.locator.parser.VLocMessageParser
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Locator to form: the LOC1 line the capture screen returns fills the form's "loc1…" fields,
 * each by its column name and field type, as FeatureEditScreen hands it to the form's
 * LocatorFormHandler; then the geometry is saved and the form refreshed.
 */
@RunWith(RobolectricTestRunner::class)
class LocatorFormTest {

    /** A signed-in user's databases, as State.clearCaches opens them. */
    @Before fun signIn() {
        SignedInUser.signIn("org", "alice")
    }

    @After fun signOut() = SignedInUser.signOut()

    private var order = 0
    private fun field(column: String, type: FieldType) = column to CustomFieldData(
        AttributeDefinition((++order).toLong(), 5, column, column, false, 0, column, type.toString(),
            true, true, false, true, order, null, null, null, null, false, 0.0, null, null, false), null)

    private fun form(vararg fields: Pair<String, CustomFieldData>) = FormDetail(null, null, 1, null, 5, "locate",
        7, null, linkedMapOf(*fields), emptyList(), emptyList(), emptyList(), BaseDomainItem.Status.DRAFT, false)

    @Test fun aLoc1LineFillsTheFormsLocatorFieldsThenSavesAndRefreshes() {
        val fields = linkedMapOf(
            field("LOC1_log_number", FieldType.FieldTypeInteger),
            field("loc1_serial_number", FieldType.FieldTypeString),
            field("loc1_frequency", FieldType.FieldTypeInteger),
            field("loc1_depth_millimeters", FieldType.FieldTypeInteger),
            field("loc1_depth_inches", FieldType.FieldTypeInteger), // wrong type: never filled
            field("loc1_signal_direction", FieldType.CODED_VALUE),
            field("loc1_mode", FieldType.CODED_VALUE),
            field("loc1_distance_feet", FieldType.FieldTypeDouble),
            field("comments", FieldType.FieldTypeString))
        val form = form(*fields.toList().toTypedArray())
        assertTrue(LocatorFormHandler.hasLocatorFields(form))

        val handler = LocatorFormHandler()
        val steps = ArrayList<String>()
        handler.setFormDetail(form)
        handler.setCaptureAction { steps += "save geometry" }
        handler.setDoneAction { steps += "refresh" }

        var line: locator.messages.Loc1Message? = null
        VLocMessageParser().parse("LOG, LOC1, 12, SN1234, 8192, 254, 35, 0, 2, 40, 10\r\n") { line = it }
        handler.updateFields(LocatorMessage.fromLoc1Message(line!!))

        assertEquals(12, fields["LOC1_log_number"]!!.value)
        assertEquals("SN1234", fields["loc1_serial_number"]!!.value)
        assertEquals(8192, fields["loc1_frequency"]!!.value)
        assertEquals(254, fields["loc1_depth_millimeters"]!!.value)
        assertNull(fields["loc1_depth_inches"]!!.value)
        assertEquals(1L, fields["loc1_signal_direction"]!!.value)
        assertEquals(3L, fields["loc1_mode"]!!.value)
        assertEquals(32.81, fields["loc1_distance_feet"]!!.value as Double, 1e-9)
        assertNull(fields["comments"]!!.value)
        assertEquals(listOf("save geometry", "refresh"), steps)
    }

    @Test fun aFormWithoutLocatorFieldsIsNotTouched() {
        val plain = form(field("comments", FieldType.FieldTypeString), field("xloc1_gain", FieldType.FieldTypeInteger))
        assertFalse(LocatorFormHandler.hasLocatorFields(plain))
        val handler = LocatorFormHandler()
        handler.setFormDetail(plain)
        var saved = false
        handler.setCaptureAction { saved = true }
        var line: locator.messages.Loc1Message? = null
        VLocMessageParser().parse("LOG, LOC1, 12, SN1234, 8192, 254, 35, 0, 2, 40, 10\r\n") { line = it }
        handler.updateFields(LocatorMessage.fromLoc1Message(line!!))
        assertFalse(saved)
        assertNull(plain.attributes["xloc1_gain"]!!.value)
    }
}
