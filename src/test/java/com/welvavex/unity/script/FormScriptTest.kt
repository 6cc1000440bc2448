package com.welvavex.unity.script

import android.os.Looper
import com.welvavex.unity.SignedInUser
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.script.json.OnAttributeChangedScriptResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Form scripts: a field-change script runs through the ScriptRunner App installs (on
 * JavascriptRunner's WebView, whose page script the RhinoWebView shadow runs
 * under Robolectric: see src/test/resources/robolectric.properties) over the form's values, and its
 * result reaches the form's listener; a script that throws reaches it as an "error" result with
 * the message, and the next script still runs.
 */
@RunWith(RobolectricTestRunner::class)
class FormScriptTest {

    @Before fun signIn() = SignedInUser.signIn()
    @After fun signOut() = SignedInUser.signOut()

    private fun field(id: Long, column: String, type: FieldType, value: java.io.Serializable) = column to CustomFieldData(
        AttributeDefinition(id, 5, column, column, false, 0, column, type.toString(),
            true, true, false, true, id.toInt(), null, null, null, null, false, 0.0, null, null, false), value)

    private fun run(script: String): List<OnAttributeChangedScriptResult> {
        val fields = mapOf(
            field(1, "pipe_id", FieldType.FieldTypeString, "wm-17"),
            field(2, "depth", FieldType.FieldTypeDouble, 1.25))
        val results = ArrayList<OnAttributeChangedScriptResult>()
        ScriptRunner.getInstance().runAttributeChangedScriptData(script, { results += it },
            ScriptRunner.createDataFromFieldMap(fields))
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        return results
    }

    @Test fun aFieldChangeScriptComputesItsResultFromTheFormValues() {
        val results = run("({ result: 'SUCCESS', data: data.customForm.pipe_id.toUpperCase() + ' at ' + (data.customForm.depth * 1000) + ' mm' })")
        assertEquals(1, results.size)
        assertEquals("SUCCESS", results[0].result)
        assertEquals("WM-17 at 1250 mm", results[0].data)
    }

    @Test fun aThrowingScriptGivesAnErrorResultAndTheQueueMovesOn() {
        val failed = run("(function () { throw new Error('no such asset ' + data.customForm.pipe_id); })()")
        assertEquals("error", failed.single().result)
        assertEquals("no such asset wm-17", failed.single().data)

        val next = run("({ result: 'SUCCESS', data: 'again' })")
        assertEquals("again", next.single().data)
    }
}
