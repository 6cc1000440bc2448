package com.welvavex.unity.forms

import com.welvavex.unity.SignedInUser
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDetail
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.db.config.sql.FormDefinitionTable
import com.welvavex.unity.db.work.BaseDomainItem.Status
import com.welvavex.unity.db.work.FormAttributeData
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The form engine (AndroidFormManager, as the form screens make it): a completed form is
 * validated (a mandatory field left empty stops the save), then saved into the user's work
 * database; the CSV export then writes the work order's completed bulk forms under the
 * definition's column aliases and attaches the file to the work order.
 */
@RunWith(RobolectricTestRunner::class)
class FormEngineTest {

    private val definition = 9101L
    private val workOrder = -77L

    @Before fun signIn() = SignedInUser.signIn()
    @After fun signOut() = SignedInUser.signOut()

    private fun attribute(id: Long, column: String, alias: String, type: FieldType, mandatory: Boolean) =
        AttributeDefinition(id, definition, alias, column, mandatory, 0, alias, type.toString(),
            true, true, false, true, id.toInt(), null, null, null, null, false, 0.0, null, null, false).apply { isActive = true }

    /** The "Locate" form definition with its mandatory Pipe and optional Depth fields, stored. */
    private fun storedLocateForm(): Pair<AttributeDefinition, AttributeDefinition> {
        val pipe = attribute(91011, "pipe_id", "Pipe", FieldType.FieldTypeString, true)
        val depth = attribute(91012, "depth", "Depth", FieldType.FieldTypeDouble, false)
        FormDefinitionTable.instance.insert(false, FormDefinitionData(definition, "Locate form", 0, null, null, false,
            null, "Locate", false, null, null, null, null, null, null, false, true, null, null, false, null, 1))
        AttributeDefinition.TABLE.insert(false, pipe)
        AttributeDefinition.TABLE.insert(false, depth)
        return pipe to depth
    }

    @Test fun aCompletedFormIsValidatedSavedAndExportedToCsv() {
        val (pipe, depth) = storedLocateForm()

        val fields = linkedMapOf("pipe_id" to CustomFieldData(pipe, null), "depth" to CustomFieldData(depth, 1.25))
        val form = FormDetail(null, null, Long.MIN_VALUE, null, definition, "Locate", workOrder, null, fields,
            emptyList(), emptyList(), emptyList(), Status.DRAFT, true)
        val manager = AndroidFormManager()
        manager.setFeatureDetail(form)

        assertEquals(Long.MIN_VALUE, manager.saveForm(Status.COMPLETE))
        assertFalse(manager.isSaved)
        assertTrue(FormData.findByWorkOrderAndBulk(workOrder, Status.COMPLETE, true).isEmpty())

        fields["pipe_id"]!!.value = "WM-17"
        val saved = manager.saveForm(Status.COMPLETE)
        assertNotEquals(Long.MIN_VALUE, saved)
        assertTrue(manager.isSaved)
        val stored = FormData.findByWorkOrderAndBulk(workOrder, Status.COMPLETE, true).single()
        assertEquals(saved, stored.getId())
        val values = FormAttributeData.getColumnValues(definition, stored.getId(), Status.COMPLETE)
        assertTrue(values.toString(), values.toString().contains("WM-17"))

        FormCsvExporter.exportFormsToCsv(workOrder, definition)
        val csv = State.getSession().getBaseStorageDir().listFiles { f -> f.name.startsWith("Locate_") && f.name.endsWith(".csv") }!!.single()
        assertEquals("Pipe, Depth\nWM-17, 1.25", csv.readText().replace(System.lineSeparator(), "\n"))
    }

    @Test fun aValueHoldingACommaQuoteOrLineBreakStaysInItsOwnCsvColumn() {
        val (pipe, depth) = storedLocateForm()
        val fields = linkedMapOf("pipe_id" to CustomFieldData(pipe, "WM-17, \"north\"\nside"), "depth" to CustomFieldData(depth, 1.25))
        val manager = AndroidFormManager()
        manager.setFeatureDetail(FormDetail(null, null, Long.MIN_VALUE, null, definition, "Locate", workOrder, null, fields,
            emptyList(), emptyList(), emptyList(), Status.DRAFT, true))
        assertNotEquals(Long.MIN_VALUE, manager.saveForm(Status.COMPLETE))

        FormCsvExporter.exportFormsToCsv(workOrder, definition)
        val csv = State.getSession().getBaseStorageDir().listFiles { f -> f.name.startsWith("Locate_") && f.name.endsWith(".csv") }!!.single()
        assertEquals("Pipe, Depth\n\"WM-17, \"\"north\"\"\nside\", 1.25", csv.readText().replace(System.lineSeparator(), "\n"))
    }

    @Test fun aCompletedFormEditedAsADraftIsCompletedAgainWithTheEditedValue() {
        fun form(status: Status, pipe: String) = FormData(-31L, null, workOrder, definition, null, null, status,
            listOf(FormAttributeData(null, 91011, pipe, status)), emptyList(), emptyList(), emptyList(), false, null, null)
        form(Status.COMPLETE, "WM-17").saveInTransaction(false)
        form(Status.DRAFT, "WM-18").saveInTransaction(false)

        // completing the draft deletes it with its attributes, then updates the complete copy
        form(Status.COMPLETE, "WM-18").saveInTransaction(true)
        assertEquals("WM-18", FormAttributeData.mapByAttributeDefinitionId(-31L, Status.COMPLETE)[91011L]!!.value)
        assertTrue(FormAttributeData.mapByAttributeDefinitionId(-31L, Status.DRAFT).isEmpty())
    }
}
