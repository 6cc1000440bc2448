package com.welvavex.unity.script

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.forms.attributetype.FormScreen
import com.welvavex.unity.forms.attributetype.FormScreen.allViews
import com.welvavex.unity.forms.attributetype.FormScreen.field
import com.welvavex.unity.script.json.OnAttributeChangedScriptResult
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.ws.SyncStateManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.platform.PlatformServer

/**
 * Form scripts in the form screen: form 51 (opened from work order 101 as a form of several, so its scripts run)
 * gets a post-load script, a field-change script that fills a field and the score, and JavaScript fields whose
 * buttons run their own scripts (a REST service field's script asks a service through the script bridge); what the
 * scripts put in the fields is saved with the form, a field-change script that answers no summary still lets it
 * save once it has ended, and a script that throws shows the script error.
 */
@RunWith(RobolectricTestRunner::class)
class FormScriptScreenTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            FormScreen.form51(sample)
                .put("postLoad", "({result: 'success', data: {inspector: 'field.worker'}})")
                .put("onAttributeChanged", "(data.changedAttribute == 'meter' ? {result: 'SUCCESS', summary: {score: 7," +
                    " attributes: {remark: {value: 'meter ' + data.customForm.meter}}}} : {result: 'SUCCESS'})")
            FormScreen.addField(sample, 5101, "meter", "FieldTypeString")
            FormScreen.addField(sample, 5102, "remark", "FieldTypeString")
            FormScreen.addField(sample, 5103, "inspector", "FieldTypeString")
            FormScreen.addField(sample, 5104, "asset", "FieldTypeJavaScript").put("description", "Look up")
                .put("parseValueRegex", "({result: 'SUCCESS', summary: {attributes: {asset: {value: 'asset of ' + data.customForm.inspector}}}})")
            FormScreen.addField(sample, 5105, "check", "FieldTypeJavaScript").put("description", "Check")
                .put("parseValueRegex", "(function () { throw new Error('no asset for ' + data.customForm.inspector); })()")
            // a REST service field: its button's script asks a service (the work order layer's description on the stand-in) through the script bridge
            FormScreen.addField(sample, 5106, "geometryType", "FieldTypeRestService").put("description", "Fetch geometry type")
                .put("parseValueRegex", "(function () { var r = JSON.parse(String(UnityClient.executeRestRequest(" +
                    "'{{server}}/arcgis/rest/services/WorkOrders/FeatureServer/0', '{}', null, 'GET')));" +
                    " return {result: 'SUCCESS', summary: {attributes: {geometryType: {value: JSON.parse(r.body).geometryType}}}}; })()")
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun start() = PlatformSession.freshProcess(server)
    @After fun stop() {
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
    }

    private fun FeatureEditScreen.awaitText(column: String, text: String) =
        PlatformSession.await("'$text' in $column") { (window.decorView.field(column) as TextView).text.toString().takeIf { it == text } }

    /** Counts the field-change script results for [column] as they reach the form screen, before its form manager takes them. */
    class ScriptEnds(private val column: String) {
        @Volatile var count = 0
        @Subscribe(priority = 20) fun onResult(result: OnAttributeChangedScriptResult) { if (result.attribute?.columnName == column) count++ }
    }

    private fun FeatureEditScreen.progress(column: String) = (window.decorView.field(column).parent as View).findViewById<View>(R.id.js_progress)

    @Test fun scriptsFillFieldsOnLoadAndOnAFieldChangeAndTheFormSavesThem() {
        val (workOrder, screen) = FormScreen.open(singleFormOnly = false)
        screen.awaitText("inspector", "field.worker")
        // a value typed into "meter": the field-change script fills "remark" and the score
        (screen.window.decorView.field("meter") as TextView).apply { requestFocus() }.text = "M-220"
        screen.window.decorView.field("meter").clearFocus()
        screen.awaitText("remark", "meter M-220")
        assertEquals(screen.getString(R.string.form_summary_score, 7.0), screen.findViewById<TextView>(R.id.form_summary_score).text.toString())
        FormScreen.saveAndAwait(screen, workOrder, "meter=M-220", "remark=meter M-220", "inspector=field.worker")
    }

    @Test fun aFieldScriptEndingWithoutASummaryLetsTheFormSave() {
        val (workOrder, screen) = FormScreen.open(singleFormOnly = false)
        screen.awaitText("inspector", "field.worker")
        val ended = ScriptEnds("remark").also { EventBus.getDefault().register(it) }
        // a value typed into "remark": the field-change script answers {result: 'SUCCESS'}, no summary, and ends
        (screen.window.decorView.field("remark") as TextView).apply { requestFocus() }.text = "by hand"
        screen.window.decorView.field("remark").clearFocus()
        PlatformSession.await("the script's end") { ended.count.takeIf { it > 0 } }
        FormScreen.saveAndAwait(screen, workOrder, "remark=by hand")
    }

    @Test fun aJavaScriptFieldsButtonRunsItsScriptIntoTheField() {
        val (workOrder, screen) = FormScreen.open(singleFormOnly = false)
        screen.awaitText("inspector", "field.worker")
        screen.window.decorView.allViews().first { it is Button && it.text == "Look up" }.performClick()
        screen.awaitText("asset", "asset of field.worker")
        assertEquals(View.GONE, screen.progress("asset").visibility)
        FormScreen.saveAndAwait(screen, workOrder, "asset=asset of field.worker")
    }

    @Test fun aRestServiceFieldsButtonFillsTheFieldFromTheService() {
        val (workOrder, screen) = FormScreen.open(singleFormOnly = false)
        screen.awaitText("inspector", "field.worker")
        screen.window.decorView.allViews().first { it is Button && it.text == "Fetch geometry type" }.performClick()
        screen.awaitText("geometryType", "esriGeometryPoint")
        FormScreen.saveAndAwait(screen, workOrder, "geometryType=esriGeometryPoint")
    }

    @Test fun aThrowingFieldScriptShowsTheScriptErrorAndStopsItsProgress() {
        val (_, screen) = FormScreen.open(singleFormOnly = false)
        screen.awaitText("inspector", "field.worker")
        screen.window.decorView.allViews().first { it is Button && it.text == "Check" }.performClick()
        PlatformSession.await("the script error") {
            ShadowDialog.getLatestDialog()?.window?.decorView?.allViews()?.firstOrNull { it is TextView && it.text.toString() == "Error running script: no asset for field.worker" }
        }
        assertEquals(View.GONE, screen.progress("check").visibility)
    }
}
