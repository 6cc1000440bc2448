package com.welvavex.unity.ui

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.forms.attributetype.FormScreen
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.BaseDomainItem.Status
import com.welvavex.unity.db.work.FormAttributeData
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.forms.FormExtras
import com.welvavex.unity.forms.FormHelper
import com.welvavex.unity.ws.SyncStateManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowAppTask
import stubs.platform.PlatformServer
import java.time.Duration

/**
 * A workflow status action on an ordinary work order (platform server stand-in): work order 101's detail
 * screen shows its status's action "Complete job" (to status 62, with form 51); the tap opens the form,
 * and once the form is saved the work order is at status 62 and queued for the next push. Changes left with
 * back are saved as a draft, which the form screen offers when the action opens the form again. A draft of the
 * work order itself (its edit left with back) is asked about before the action; dropping it runs the action. An action
 * with two forms offers them in a picker, and the picked one opens. Extras given with a form go on the form screen's intent.
 */
@RunWith(RobolectricTestRunner::class)
class WorkflowActionTest {

    companion object {
        private lateinit var server: PlatformServer

        /** The work order type's workflow: at status 61 the field action "Complete job" to status 62 with form 51. */
        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            for (type in listOf(sample["workOrderTypes"][0], sample["applications"][0]["workOrderTypes"][0]))
                (type as ObjectNode).putObject("workFlow").put("id", 3101L).put("initialStatusId", 61)
                    .putObject("statusStage").putObject("61").put("id", 3102L).put("workOrderStatusId", 61).putArray("actions").addObject()
                    .put("id", 304L).put("description", "Complete job").put("sortOrder", 1).apply {
                        putObject("toStatus").put("id", 62L)
                        putArray("groups").addObject().put("id", 2L)
                        putArray("formDefinitions").add(51L)
                    }
                    // and "Inspect", which offers two forms: 51 and 57 (a copy of 51 named "Pressure check")
                    .let { (type["workFlow"]["statusStage"]["61"]["actions"] as ArrayNode).addObject() }
                    .put("id", 305L).put("description", "Inspect").put("sortOrder", 2).apply {
                        putObject("toStatus").put("id", 61L)
                        putArray("groups").addObject().put("id", 2L)
                        putArray("formDefinitions").add(51L).add(57L)
                    }
            sample.withArray("formDefinitions").add(FormScreen.form51(sample).deepCopy().put("id", 57L).put("externalId", "pressure-check")
                .put("name", "Pressure check").put("description", "Pressure check").apply {
                    withArray("attributeDefinitions").forEach { (it as ObjectNode).put("id", it["id"].asLong() + 60) }
                    (withArray("attributeDisplayGroups")[0] as ObjectNode).put("id", 571L).putArray("attributeDefinitionIds").add(571L).add(572L)
                })
            PlatformSession.allowEdit(sample)
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @Before fun signIn() {
        PlatformSession.signInAndOpenModule(server)
        // the work list sets its classification as it opens
        State.getSession().setCurrentClassificationId(44L)
        // the app's task, which the auto sync the saves schedule asks for its screen in front
        val app = RuntimeEnvironment.getApplication()
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = ComponentName(app, FeatureEditScreen::class.java) })
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
    }

    @After fun close() {
        // the save schedules an auto sync: stop its timer as signing out does
        SyncStateManager.getInstance().stopAutoSync()
        PlatformSession.close(screens)
    }

    private fun <A : Activity> open(type: Class<A>, intent: Intent): ActivityController<A> =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup()

    /** Work order 101's detail screen, as the work list opens it. */
    private fun detail() = open(WorkOrderDetailScreen::class.java, Intent()
        .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
        .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id)))

    /** Taps the action; the form screen it starts for the detail screen's result opens over the detail screen. */
    private fun actionForm(detail: ActivityController<WorkOrderDetailScreen>, action: String): Pair<Intent, ActivityController<FeatureEditScreen>> {
        PlatformSession.await("the action '$action'", 10_000) {
            detail.get().window.decorView.allViews().firstOrNull { it is TextView && it.text.toString() == action && it.isShown && it.isEnabled }
        }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the action's one form opens as new in the form screen
        val started = PlatformSession.await("the action's form", 10_000) { shadowOf(detail.get()).nextStartedActivityForResult }
        assertEquals(51L, started.intent.getLongExtra("EXTRA_FORM_DEFINITION", -1))
        detail.pause().stop()
        return started.intent to open(FeatureEditScreen::class.java, started.intent)
    }

    /** The finished form screen goes; the detail screen comes back with its result. */
    private fun back(detail: ActivityController<WorkOrderDetailScreen>, form: ActivityController<FeatureEditScreen>, intent: Intent) {
        assertTrue(form.get().isFinishing)
        form.pause()
        detail.restart()
        shadowOf(detail.get()).receiveResult(intent, shadowOf(form.get()).resultCode, shadowOf(form.get()).resultIntent)
        detail.resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the field; the value goes into the form as the field loses focus (under Robolectric the window reports no focus to take away). */
    private fun FeatureEditScreen.type(column: String, value: String) =
        (PlatformSession.await("the field $column") { window.decorView.allViews().firstOrNull { it.getTag(R.id.view_tag_name) == column } } as TextView).apply {
            text = value; onFocusChangeListener.onFocusChange(this, false)
        }

    /** Presses the button of the dialog the screen shows under that tag. */
    private fun FragmentActivity.answer(tag: String, button: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        ((supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun aStatusActionsFormSavedMovesTheWorkOrderToItsStatus() {
        val detail = detail()
        val (intent, form) = actionForm(detail, "Complete job")
        form.get().type("condition", "Seized")
        form.get().findViewById<View>(R.id.nav_tick).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        back(detail, form, intent)

        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!
        PlatformSession.await("status 62", 10_000) { DomainItemRepository.findWorkOrderByIds(null, 101)!!.workOrderStatusId.takeIf { it == 62L } }
        assertTrue(workOrder.id in State.getSession().modifiedWorkOrders)
    }

    @Test fun unsavedChangesKeptAsADraftAreOfferedWhenTheFormOpensAgain() {
        val detail = detail()
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        val (intent, form) = actionForm(detail, "Complete job")
        form.get().type("condition", "Leaking")
        // back asks what to do with the changes: save a draft
        form.get().onBackPressed()
        form.get().answer("DIALOG_TAG_CANCEL_DISCARD_SAVE_DRAFT", DialogInterface.BUTTON_POSITIVE)
        back(detail, form, intent)
        val draft = FormData.findByWorkOrderAndDefinition(51, workOrder, Status.DRAFT)!!
        assertEquals("Leaking", FormAttributeData.getColumnValues(51, draft.getId(), Status.DRAFT)["condition"])
        assertEquals(61L, DomainItemRepository.findWorkOrderByIds(null, 101)!!.workOrderStatusId)

        // the action again (its button is back after its debounce): the form screen offers the draft, which opens with its value
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val again = actionForm(detail, "Complete job").second.get()
        again.answer("DIALOG_TAG_EDIT_DRAFT", DialogInterface.BUTTON_POSITIVE)
        PlatformSession.await("the draft's value", 10_000) {
            again.window.decorView.allViews().firstOrNull { it.getTag(R.id.view_tag_name) == "condition" && (it as TextView).text.toString() == "Leaking" }
        }
    }

    @Test fun aDraftOfTheWorkOrderIsDroppedWhenItsActionRunsOn() {
        val detail = detail()
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        // the work order's edit, left with back and its changes kept as a draft
        PlatformSession.await("the edit button", 10_000) { detail.get().findViewById<View>(R.id.nav_edit).takeIf { it.isShown } }.performClick()
        val editIntent = PlatformSession.await("the edit screen", 10_000) { shadowOf(detail.get()).nextStartedActivity }
        detail.pause().stop()
        val edit = open(WorkOrderEditScreen::class.java, editIntent)
        edit.get().type("condition", "Seized")
        edit.get().onBackPressed()
        edit.get().answer("DIALOG_TAG_CANCEL_DISCARD_SAVE_DRAFT", DialogInterface.BUTTON_POSITIVE)
        assertTrue(edit.get().isFinishing)
        edit.pause()
        detail.restart().resume()
        assertNotNull(DomainItemRepository.findWorkOrder(workOrder, null, Status.DRAFT))

        // the action asks about the draft; its middle button drops the draft and runs the action, whose form opens
        PlatformSession.await("the action", 10_000) {
            detail.get().window.decorView.allViews().firstOrNull { it is TextView && it.text.toString() == "Complete job" && it.isShown && it.isEnabled }
        }.performClick()
        detail.get().answer("WORKFLOW_ACTION_DRAFT_EXISTS", DialogInterface.BUTTON_NEUTRAL)
        val started = PlatformSession.await("the action's form", 10_000) {
            generateSequence { shadowOf(detail.get()).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == FeatureEditScreen::class.java.name }
        }
        assertEquals(51L, started.intent.getLongExtra("EXTRA_FORM_DEFINITION", -1))
        assertNull(DomainItemRepository.findWorkOrder(workOrder, null, Status.DRAFT))
    }

    @Test fun anActionWithTwoFormsOffersThemAndOpensThePickedOne() {
        val detail = detail()
        PlatformSession.await("the action 'Inspect'", 10_000) {
            detail.get().window.decorView.allViews().firstOrNull { it is TextView && it.text.toString() == "Inspect" && it.isShown && it.isEnabled }
        }.performClick()
        val picker = PlatformSession.await("the form picker", 10_000) {
            (detail.get().supportFragmentManager.findFragmentByTag("ListPickerDialog") as DialogFragment?)?.dialog as androidx.appcompat.app.AlertDialog?
        }
        val forms = (0 until picker.listView.adapter.count).map { picker.listView.adapter.getItem(it).toString() }
        assertEquals(listOf("Pressure check", "Valve inspection"), forms)
        picker.listView.performItemClick(null, 0, 0)
        val started = PlatformSession.await("the picked form", 10_000) { shadowOf(detail.get()).nextStartedActivityForResult }
        assertEquals(FeatureEditScreen::class.java.name, started.intent.component!!.className)
        assertEquals(57L, started.intent.getLongExtra("EXTRA_FORM_DEFINITION", -1))
    }

    @Test fun theFormsExtrasGoWithTheFormScreensIntent() {
        val detail = detail()
        val extras = FormExtras(ArrayList(), mapOf("parentDomainItemId" to 101L))
        FormHelper().launchFormEditor(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id,
            FormDefinitionStore.findFormDefinition(false, 51), true, true, extras, null)
        val started = shadowOf(detail.get()).nextStartedActivityForResult
        assertEquals(extras, started.intent.getSerializableExtra("FORM_EXTRAS"))
    }

    private fun View.allViews(): Sequence<View> = sequence {
        yield(this@allViews)
        if (this@allViews is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).allViews())
    }
}
