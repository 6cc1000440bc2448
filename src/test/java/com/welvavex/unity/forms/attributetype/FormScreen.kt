package com.welvavex.unity.forms.attributetype

import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.BaseDomainItem.Status
import com.welvavex.unity.db.work.FormAttributeData
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.forms.FormHelper
import com.welvavex.unity.ui.AppSwitcher
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.ui.login.AndroidLoginManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Test fixture: the sample's form 51 on work order 101 in FeatureEditScreen, opened with the extras FormHelper puts
 * after sign-in and sync; its field views by column; the form the tick saves.
 */
object FormScreen {

    /** Form 51 of the sample. */
    fun form51(sample: ObjectNode): ObjectNode = sample.withArray("formDefinitions").get(0) as ObjectNode

    /** Adds an editable attribute to form 51, shown in its display group. */
    fun addField(sample: ObjectNode, id: Long, column: String, type: String): ObjectNode {
        val form = form51(sample)
        ((form.withArray("attributeDisplayGroups").get(0) as ObjectNode).withArray("attributeDefinitionIds")).add(id)
        return form.withArray("attributeDefinitions").addObject().put("id", id).put("columnName", column).put("aliasName", column)
            .put("type", type).put("sortOrder", id).put("visibility", true).put("active", true).put("editable", true)
    }

    fun View.field(column: String): View = allViews().first { it.getTag(R.id.view_tag_name) == column }

    fun View.allViews(): Sequence<View> = sequence {
        yield(this@allViews)
        if (this@allViews is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).allViews())
    }

    /** Signs in, syncs, opens module 21 and the work order's form 51 as FormHelper opens it. */
    fun open(singleFormOnly: Boolean = true): Pair<Long, FeatureEditScreen> {
        PlatformSession.signInAndSync()
        // what the sign-in screen does on the sync's success, then the module the user opens
        AndroidLoginManager().onSyncComplete(11, null)
        AppSwitcher.getInstance().switchApp(21)
        // the form screen reads the current classification, which the work list sets as it opens
        if (State.getSession().currentClassificationId == null) State.getSession().setCurrentClassificationId(44L)
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id

        val intent = FormHelper().createFeatureEditIntent(workOrder, FormDefinitionStore.findFormDefinition(false, 51),
            singleFormOnly, true, null, RuntimeEnvironment.getApplication())
        return workOrder to Robolectric.buildActivity(FeatureEditScreen::class.java, intent).setup().get()
    }

    /** The values of the completed forms of [workOrder], once one holds all of [expected]. */
    fun awaitSaved(workOrder: Long, vararg expected: String): Map<String, String> {
        var saved = listOf<Map<String, String>>()
        try {
            return PlatformSession.await("the saved form with ${expected.toList()}", 8_000) {
                saved = FormData.findByWorkOrderAndBulk(workOrder, Status.COMPLETE, false)
                    .map { FormAttributeData.getColumnValues(51, it.getId(), Status.COMPLETE) }
                saved.firstOrNull { values -> expected.all { values.toString().contains(it) } }
            }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; saved: $saved")
        }
    }

    /** Ticks the form and waits for the saved form whose values hold all of [expected]. */
    fun saveAndAwait(screen: FeatureEditScreen, workOrder: Long, vararg expected: String): Map<String, String> {
        screen.findViewById<View>(R.id.nav_tick).performClick()
        return awaitSaved(workOrder, *expected)
    }
}
