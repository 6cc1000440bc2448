/*
 * Builds the adapter for the domain-item card list and installs a view binder that fills each
 * card's child views from the item and its card configuration. For every bound view the binder
 * resolves three things in order: the item's work order type, that type's form definition, and the
 * definition's parsed card config, all from FormDefinitionStore. If any lookup fails, it logs and
 * returns false. Otherwise it switches on the view id to set visibility, text, colours and click
 * handlers. The click handlers capture userId, moduleId and isLocateItemClickable as they were
 * when createAdapter was called.
 */
package com.welvavex.unity.ui

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SimpleAdapter.ViewBinder
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import com.welvavex.common.util.AppLog
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.BaseDomainItemListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemAdapter
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.rtu.site.SiteSelectActivity

/**
 * The eight view ids handed to the adapter are exactly the ids the binder's when branches handle;
 * any other id reaches the else branch and is reported as not bound.
 */
internal fun createAdapter(
    layoutInflater: LayoutInflater,
    activity: FragmentActivity,
    listData: List<BaseDomainItemListItem>,
    userId: Long,
    moduleId: Long,
    isLocateItemClickable: Boolean
): DomainItemAdapter {

    return DomainItemAdapter(
        activity,
        State.session.currentClassificationId,
        listData,
        R.layout.domain_item_list_item,
        intArrayOf(
            R.id.domain_item_summary_complete_background,
            R.id.domain_item_avatar,
            R.id.domain_item_title,
            R.id.domain_item_subtitle,
            R.id.domain_item_rows,
            R.id.domain_item_detail_button,
            R.id.domain_item_new_indicator,
            R.id.domain_item_locate_button
        )
    ).apply {
        // Following the SimpleAdapter.ViewBinder contract, returning true means this code bound
        // the view, and returning false leaves the view to the adapter's default binding.
        viewBinder = ViewBinder { view, domainItemObj, _ ->
            try {
                // The cast assumes every bound data object is a DomainItemListItem.
                val domainItem = domainItemObj as DomainItemListItem
                // Each lookup depends on the result of the one before it: the type gives
                // formDefinitionId, and the definition gives parsedCardConfig.
                val workOrderType = FormDefinitionStore.getWorkOrderType(domainItem.workOrderTypeId)
                    ?: run {
                        AppLog.logFatal(
                            "Probably race condition around clearing caches, unable to find work order type: ${domainItem.workOrderTypeId}"
                        )
                        return@ViewBinder false
                    }

                val formDefinition = FormDefinitionStore.getFormDefinition(workOrderType.formDefinitionId)
                    ?: run {
                        AppLog.logFatal(
                            "Probably race condition around clearing caches, unable to find form definition for work order type: $workOrderType"
                        )
                        return@ViewBinder false
                    }
                // The classification may be null; only the locate-button branch reads it.
                val classification = DomainItemClassification.get(State.session.currentClassificationId)
                val config = formDefinition.parsedCardConfig
                    ?: run {
                        AppLog.logFatal(
                            "Probably race condition around clearing caches, unable to find card config for form definition$formDefinition"
                        )
                        return@ViewBinder false
                    }

                return@ViewBinder when (view.id) {
                    // The green summary background appears only when the item's status has no
                    // field-relevant status group, and is hidden otherwise.
                    R.id.domain_item_summary_complete_background -> {
                        view.visibility =
                            if (!FormDefinitionStore.isFieldRelevantStatusGroupPresent(domainItem.workOrderStatusId)) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        true
                    }
                    R.id.domain_item_avatar -> {
                        // When config.avatar is null the view is left as it was, but true is still
                        // returned so default binding does not overwrite it.
                        if (config.avatar != null) {
                            val avatar = DomainItemListController.getAvatarLabel(
                                domainItem.domainItem,
                                config.avatar
                            )

                            view.visibility = if (config.isShowAvatar)
                                View.VISIBLE
                            else
                                View.GONE
                            // The label's b value is the tint colour and its a value is the
                            // displayed text.
                            val color = avatar.b!!
                            // A drawable is fetched for each bind and tinted with the label colour
                            // before it becomes the view background.
                            val drawable = ResourcesCompat.getDrawable(
                                activity.resources,
                                R.drawable.btn_circle,
                                activity.theme
                            )!!
                            DrawableCompat.setTint(drawable, color)
                            view.background = drawable
                            (view as TextView).text = avatar.a
                        }
                        true
                    }
                    R.id.domain_item_title -> {
                        DomainItemListScreen.bindCardText(
                            view as TextView,
                            domainItem,
                            config,
                            config.title,
                            true
                        )
                        true
                    }
                    // The subtitle entries from config.subtitle are bound into the single subtitle
                    // TextView.
                    R.id.domain_item_subtitle -> {
                        for (rowConfig in config.subtitle) {
                            DomainItemListScreen.bindCardText(
                                view as TextView,
                                domainItem,
                                config,
                                config.subtitle,
                                true
                            )
                        }
                        true
                    }
                    // Cards are recycled, so the container is emptied first; without this, rows
                    // from an earlier item would pile up beneath the new ones.
                    R.id.domain_item_rows -> {
                        (view as LinearLayout).removeAllViews()

                        for (row in config.rows) {
                            // A new TextView is inflated for each configured row, so the row count
                            // on a card always equals config.rows.size.
                            val tv = layoutInflater
                                .inflate(R.layout.domain_item_card_config_row, null) as TextView
                            DomainItemListScreen.bindCardText(
                                tv,
                                domainItem,
                                config,
                                row,
                                false
                            )
                            view.addView(tv)
                        }
                        true
                    }
                    // Inside SiteSelectActivity a click hands the item back as the selected site
                    // instead of opening the detail screen.
                    R.id.domain_item_detail_button -> {
                        view.setOnClickListener {
                            if (activity is SiteSelectActivity) {
                                activity.returnSelectedSite(domainItem)
                            } else {
                                if (AppLog.isLoggable(Log.DEBUG))
                                    AppLog.logDebug(
                                        "Viewing details for work order $domainItem"
                                    )

                                // The detail screen receives the user id, the module id and a
                                // FeatureDetailItem built from the item id.
                                val intent = Intent(
                                    activity,
                                    WorkOrderDetailScreen::class.java
                                ).apply {
                                    putExtra(
                                        "EXTRA_CURRENT_USER_ID",
                                        userId
                                    )
                                    putExtra("EXTRA_CURRENT_MODULE_ID", moduleId)
                                    putExtra(
                                        "EXTRA_FEATURE_DETAIL",
                                        FeatureDetailItem(domainItem.id)
                                    )
                                }
                                activity.startActivity(intent)
                            }
                        }
                        // Returning false leaves long presses unconsumed.
                        view.setOnLongClickListener {
                            false
                        }
                        true
                    }
                    R.id.domain_item_locate_button -> {
                        view.setOnClickListener {
                            // This is the value captured when the adapter was built, so a later
                            // change on the screen only takes effect once a new adapter is
                            // created.
                            if (!isLocateItemClickable)
                                return@setOnClickListener

                            (activity as? DomainItemListScreen)
                                ?.setLocateItemClickable(false)

                            if (AppLog.isLoggable(Log.DEBUG))
                                AppLog.logDebug(
                                    "Locate work order $domainItem"
                                )

                            // The map is opened for this item's geometry, id, type and display
                            // name as a work order feature.
                            App.startMapFromFragment(
                                activity,
                                userId,
                                moduleId,
                                domainItem.geometry,
                                true,
                                domainItem.id,
                                domainItem.workOrderTypeId,
                                false,
                                domainItem.displayName,
                                FeatureDetailItem.FeatureDetailType.WORK_ORDER
                            )
                        }
                        // The button is visible only when the session allows VIEW_ON_MAP; the RTU
                        // check below can still hide it. For example, with the action allowed, an
                        // RTU classification and a status of 75 the button stays visible, while
                        // any other status hides it.
                        if (State.session.isActionAllowed(State.ClassificationAction.VIEW_ON_MAP))
                            view.visibility = View.VISIBLE
                        else view.visibility = View.INVISIBLE

                        // A null classification skips the RTU check, so visibility then depends
                        // only on the action permission.
                        if (classification != null) {
                            if (classification.isTelogRTUClassification() &&
                                domainItem.workOrderStatusId != 75L
                            ) {
                                view.visibility = View.INVISIBLE
                            }
                        }
                        true
                    }
                    // The tag shows when any of the three flags is set. Its text and colour follow
                    // a fixed precedence of draft, then unsynced, then new. For example, a new
                    // item that also needs sync shows the unsynced tag.
                    R.id.domain_item_new_indicator -> {
                        val showAsNew = domainItem.isNew
                        val showAsUnSynced = State.session.needsSync(domainItem.domainItem)
                        val showAsDraft = domainItem.status == BaseDomainItem.Status.DRAFT
                        view.visibility =
                            if (showAsNew || showAsUnSynced || showAsDraft) View.VISIBLE else View.GONE
                        val indicatorView = view as TextView
                        if (showAsDraft) {
                            indicatorView.setText(R.string.domain_item_draft_indicator)
                            indicatorView.setBackgroundColor(
                                activity.resources.getColor(R.color.domain_item_tag_draft)
                            )

                        } else if (showAsUnSynced) {
                            indicatorView.setText(R.string.domain_item_unsynced_indicator)
                            indicatorView.setBackgroundColor(
                                activity.resources.getColor(R.color.domain_item_tag_unsynced)
                            )

                        } else if (showAsNew) {
                            indicatorView.setText(R.string.domain_item_new_indicator)
                            indicatorView.setBackgroundColor(
                                activity.resources.getColor(R.color.domain_item_tag_new)
                            )
                        }
                        true
                    }
                    else -> {

                        return@ViewBinder false
                    }
                }
            } catch (e: IllegalArgumentException) {
                // After logging, control falls through to the final false, so the view is reported
                // as not bound.
                AppLog.logFatalWithException(
                    "Probably race condition around clearing caches (cache cleared and module set to '-1', resulting in no users loaded in assignedTo field as no module is selected.",
                    e
                )
            }

            false
        }
    }
}
