/*
 * Builds intents for opening map and feature screens from a form list, all carrying the user,
 * module and work-order ids given at construction. Four create methods return map intents from
 * App.newMapIntentWithContext for an asset, a set of forms, a single form or a work order. They
 * differ in the geometry, work order type id, display name and FeatureDetailType they pass, and
 * callers start those intents themselves. openFeature instead picks a target screen from the
 * hosting activity's type and starts it directly.
 */
package com.welvavex.unity.ui.formlist

import android.app.Activity
import android.content.Intent
import com.welvavex.unity.App
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ui.FeatureDetailScreen
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.ui.WorkOrderEditScreen

@Suppress("DEPRECATION")
class FormListNavigator(private var context:Activity,private var userId:Long, private var moduleId:Long, private var workOrderId:Long) {

    /**
     * Asset map intent: the only create method that passes true as the ninth argument, using the
     * item's own geometry, work order type id and display name.
     */
    fun createAssetIntent(domainItem : DomainItem): Intent {
        return App.newMapIntentWithContext(
            context,
            userId,
            moduleId,
            domainItem.getMapGeometry(),
            true,
            workOrderId,
            domainItem.getWorkOrderTypeId(),
            false,
            true,
            true,
            domainItem.getDisplayName(),
            FeatureDetailItem.FeatureDetailType.ASSET,
            true)
    }

    fun createFormsIntent(domain: DomainItem?,formsWithoutHeaders: List<FormListItem>): Intent {
        // Geometry and type id come from the first form only; an empty list throws
        // IndexOutOfBoundsException.
        val intentGeo = formsWithoutHeaders.get(0).getGeometry()
        // A work order type id of 0 means no type and is passed as null.
        val intentFormId = if (formsWithoutHeaders.get(0).getWorkOrderTypeId() == 0L) null else formsWithoutHeaders.get(0).getWorkOrderTypeId()
        return App.newMapIntentWithContext(
            context,
            userId,
            moduleId,
            intentGeo,
            true,
            workOrderId,
            intentFormId,
            false,
            false,
            true,
            null,
            FeatureDetailItem.FeatureDetailType.WORK_ORDER,
            true
        )
    }

    /**
     * Passes no work order type id and labels the map with the caller's displayText instead of a
     * domain name.
     */
    fun createFormIntent(formListItem: FormListItem,displayText:String): Intent {
        return App.newMapIntentWithContext(
            context,
            userId,
            moduleId,
            formListItem.getGeometry(),
            true,
            workOrderId,
            null,
            false,
            false,
            true,
            displayText,
            FeatureDetailItem.FeatureDetailType.FORM,
            true
        )
    }

    /**
     * Same arguments as createAssetIntent, except that the ninth flag is false and the type is
     * WORK_ORDER.
     */
    fun createWorkOrderIntent(domainItem: DomainItem): Intent {
        return App.newMapIntentWithContext(
            context,
            userId,
            moduleId,
            domainItem.getMapGeometry(),
            true,
            workOrderId,
            domainItem.getWorkOrderTypeId(),
            false,
            false,
            true,
            domainItem.getDisplayName(),
            FeatureDetailItem.FeatureDetailType.WORK_ORDER,
            true
        )
    }

    fun openFeature(item: FormListItem?) {

        // The target depends on the host activity: from WorkOrderEditScreen the item opens in
        // FeatureEditScreen, and from anywhere else in FeatureDetailScreen.
        val intent: Intent = when (context) {
            is WorkOrderEditScreen -> {
                val intent = Intent(context, FeatureEditScreen::class.java)
                    .apply{
                        putExtra(
                            "EXTRA_CURRENT_USER_ID",
                            userId
                        )
                        putExtra(
                            "EXTRA_CURRENT_MODULE_ID",
                            moduleId
                        )
                        // A null item puts null values for the form id, form definition id and
                        // feature info.
                        putExtra(
                            "EXTRA_FORM_ID",
                            item?.getId()
                        )
                        putExtra(
                            "EXTRA_FORM_DEFINITION",
                            item?.getFormDefinition()?.id
                        )
                        putExtra(
                            "EXTRA_FEATURE_INFO",
                            item?.getFeatureInfo()
                        )
                    }
                intent
            }
            else -> {
                val intent = Intent(context, FeatureDetailScreen::class.java)
                    .apply {
                        putExtra(
                            "EXTRA_CURRENT_USER_ID",
                            userId
                        )
                        putExtra(
                            "EXTRA_CURRENT_MODULE_ID",
                            moduleId
                        )
                        // The detail screen receives one FeatureDetailItem bundling the feature
                        // info with the item id, which falls back to 0 when item is null.
                        putExtra(
                            "EXTRA_FEATURE_DETAIL",
                            FeatureDetailItem(item?.getFeatureInfo(), item?.getId() ?: 0L)
                        )
                        putExtra(
                            "EXTRA_DOMAIN_ITEM_CONTEXT",
                            true
                        )
                    }
                intent
            }
        }
        context.startActivity(intent)

    }
}
