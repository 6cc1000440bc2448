/*
 * Shows an attribute whose value is a map from asset URL to AssetSummary as a list of rows, and
 * lets the user add, remove, inspect and map those assets. Both create methods inflate the same
 * layout. The edit variant wires the add button and the overall menu, and the read-only variant
 * wires a button that maps every asset. setValueOnView stores the map as the R.id.assets_value tag
 * on the value LinearLayout and builds one row per entry, and getValueFromView reads that tag
 * back. Map screens get the asset map through the Store under ASSETS_SUMMARY, and a row removal
 * edits the tagged map in place while a shared one-element count array keeps the label and buttons
 * in step. Handlers running on a FeatureEditScreen or FeatureDetailScreen clear mapButtonClickable
 * before opening a map, so later taps on those screens are ignored.
 */
package com.welvavex.unity.forms.attributetype

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.Store
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.model.common.AssetSummary
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.ui.DeleteAssetConfirmDialogFragment
import com.welvavex.unity.ui.FeatureDetailScreen
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.ui.MapActivity
import com.welvavex.unity.ui.MapDrawingActivity
import com.welvavex.unity.ui.SpinnerButton
import com.welvavex.util.android.ActivityTrackingApplication
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

class AndroidTypeViewAssets : AndroidTypeView<TypeAssets>(TypeAssets()) {

    /**
     * Picks point selection only when the attribute's default value is exactly
     * DEFAULT_GEOMETRY_POINT, and polygon otherwise. The current value goes into the Store rather
     * than the intent, while the attribute name and definition travel as extras. The drawing
     * screen is started for a result with request code 8, so its answer arrives in the activity's
     * onActivityResult.
     */
    private fun startAssetSelection(activity: FragmentActivity, attr: AttributeDefinition, valueSer: Serializable?, featureId: Long) {
        val selectionType = if ("DEFAULT_GEOMETRY_POINT" == attr.defaultValue) GeometryType.POINT else GeometryType.POLYGON
        val intent = createMapIntent(activity, MapDrawingActivity::class.java, selectionType)
        Store.getInstance().put(Store.Key.ASSETS_SUMMARY, valueSer)
        intent.putExtra("EXTRA_SELECT_ASSETS", true)
        intent.putExtra("EXTRA_ATTRIBUTE_NAME", attr.columnName)
        intent.putExtra("EXTRA_ATTRIBUTE_DEFINITION", attr)

        // retrieve wo ID from formData and add on map extras
        if (DomainItem.findById(featureId) == null) {
            // featureId is sent as the work order id when a DomainItem with that id exists.
            // Otherwise it is looked up as completed FormData and that record's workOrderId is
            // sent. If neither matches, no work order extra is added.
            val formData = FormData.findByIdAndStatus(featureId, BaseDomainItem.Status.COMPLETE)
            if (formData != null) {
                intent.putExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", formData.workOrderId)
            }
        } else {
            intent.putExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", featureId)
        }

        activity.startActivityForResult(intent, 8)
    }

    /**
     * Always uses polygon geometry and starts MapActivity without expecting a result. The assets
     * reach that screen through the Store entry written first, not through the intent.
     */
    private fun openAssetsMap(activity: FragmentActivity, valueSer: Map<String, AssetSummary>) {
        Store.getInstance().put(Store.Key.ASSETS_SUMMARY, valueSer)
        val intent = createMapIntent(activity, MapActivity::class.java, GeometryType.POLYGON)
        intent.putExtra("EXTRA_MAP_SHOW_ASSETS", true)
        activity.startActivity(intent)
    }

    /**
     * Holds everything a row's popup needs and forwards the tap to showAssetItemMenu. The tapped
     * view is asserted non-null because it anchors the popup.
     */
    class AssetClickListener(val context: Context, val assetSummary: AssetSummary, val assets : AndroidTypeViewAssets, val layout: LinearLayout,
                             val attributeName: String, val definition: AttributeDefinition, val assetView: View, val indices: IntArray,
                             val layoutView: View) : View.OnClickListener {
        override fun onClick(view: View?) {
            showAssetItemMenu(context, assetSummary, assets, layout, attributeName, definition, assetView, indices, layoutView, view!!)
        }
    }

    /**
     * Rebuilds the rows from scratch on every call. The map is tagged on the group first, so
     * getValueFromView and later removals all work on that same instance. All old rows are then
     * cleared before new ones are inflated.
     */
    override fun setValueOnView(context: Context, valueView: View, layoutView: View, editable: Boolean, customFieldData: CustomFieldData) {
        val group = valueView as LinearLayout
        // A null value is treated as an empty list, which gives a count of 0 below.
        @Suppress("UNCHECKED_CAST") val valueSer = customFieldData.value as MutableMap<String, AssetSummary>?
        val attr = customFieldData.attributeDefinition
        group.setTag(R.id.assets_value, valueSer)
        group.removeAllViews()

        // Editability comes from a tag on the value view, not from the editable parameter. Both
        // tags must be present, because casting a missing tag to the non-null String or Boolean
        // types throws.
        val attributeName = valueView.getTag(R.id.view_tag_name) as String
        val isEditable = valueView.getTag(R.id.attribute_editable) as Boolean

        /** IntArray contains one element that allows to pass it by reference and modify it in inner classes **/
        val indices = intArrayOf(valueSer?.size ?: 0)

        val label = layoutView.findViewById<TextView>(R.id.custom_field_sublabel)
        // Every row listener built below shares the indices array, so a deletion lowers the one
        // count that drives this label and the buttons. The count selects the plural form and is
        // also the first format argument, followed by the alias. For example, three assets make
        // the label read with 3 and the attribute's alias.
        label.text = context.resources.getQuantityString(R.plurals.custom_field_assets_summary, indices[0], indices[0], attr.aliasName)

        // In edit mode, an empty value shows only the add button and a non-empty value shows only
        // the overall menu. In read-only mode, the map button is hidden when there is nothing to
        // show.
        if (isEditable) {
            val addButton = layoutView.findViewById<View>(R.id.custom_field_add)
            val menuButton = layoutView.findViewById<View>(R.id.custom_field_assets_menu)
            if (indices[0] == 0) {
                addButton.visibility = View.VISIBLE
                menuButton.visibility = View.GONE
            } else {
                addButton.visibility = View.GONE
                menuButton.visibility = View.VISIBLE
            }
        } else {
            if (indices[0] == 0){
                layoutView.findViewById<View>(R.id.custom_field_assets_view_on_map).visibility = View.GONE
            } else {
                layoutView.findViewById<View>(R.id.custom_field_assets_view_on_map).visibility = View.VISIBLE
            }
        }

        // Add asset list items
        if (valueSer != null && valueSer.isNotEmpty()) {
            val inflater = LayoutInflater.from(context)
            // Rows follow the map's iteration order. removeAsset depends on this, because it
            // removes a row view by the asset's position among the map's keys.
            val list = ArrayList(valueSer.values)
            for (index in list.indices) {
                val assetSummary = list[index]
                val item = inflater.inflate(R.layout.custom_field_assets_item, group, false)
                item.setTag(R.id.assets_item_value, assetSummary)
                (item.findViewById<View>(R.id.custom_field_assets_item_label) as TextView).text = assetSummary.displayType
                (item.findViewById<View>(R.id.custom_field_assets_item_sublabel) as TextView).text = assetSummary.displayName
                // The details button builds the feature detail for this one asset in the
                // background and then opens it.
                item.findViewById<View>(R.id.custom_field_assets_item_details).setOnClickListener { v -> openAssetDetails(context, assetSummary, v)  }

                var itemmenuButton = item.findViewById<View>(R.id.custom_field_assets_item_menu)
                var viewMap = item.findViewById<View>(R.id.custom_field_assets_item_view_on_map)

                // The instance is captured so the listeners can reach its private instance methods
                // from companion functions.
                val assets = this
                // Editable rows hide their own map button and get the delete and view-on-map
                // popup. Read-only rows hide the popup button and open just this asset on the map.
                if (isEditable) {
                    viewMap.visibility = View.GONE
                    AppLog.logInfo("AndroidTypeViewAssets: Index ${index}")
                    itemmenuButton.setOnClickListener(
                        AssetClickListener(context, assetSummary, assets, group, attributeName, attr, item!!, indices, layoutView!!)
                    )
                } else {
                    itemmenuButton.visibility = View.GONE
                    viewMap.setOnClickListener { v -> showAssetOnMapFromItem(assets, context, assetSummary, v) }
                }

                group.addView(item)
            }
        }
    }

    /**
     * On a FeatureDetailScreen, the first tap clears mapButtonClickable and later taps return at
     * once. On other screens this guard is skipped.
     */
    private fun showAssetOnMapFromItem(assets: AndroidTypeViewAssets, context: Context, assetSummary: AssetSummary, view: View?) {
        if (view?.context is FeatureDetailScreen) {
            val screen = view.context as FeatureDetailScreen
            if (!screen.mapButtonClickable) {
                return   //ignore multiple clicks on the map button
            }
            screen.mapButtonClickable = false
        }
        val activity = context as FragmentActivity
        // Wraps the single asset so that openAssetsMap receives the same URL-keyed shape as a full
        // value.
        val valueSer: MutableMap<String, AssetSummary> = Collections.singletonMap(
            assetSummary.url,
            assetSummary
        )
        assets.openAssetsMap(activity, valueSer)
    }

    /**
     * Wires only the add and overall menu buttons. setValueOnView later decides which of the two
     * is visible, based on the asset count.
     */
    override fun createEditTextView(activity: FragmentActivity, container: ViewGroup, geometryType: GeometryType, onCustomFieldItemSelectedListener: SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem>?, attributeEditGeometryClickListener: AttributeActionListener?, attributeEditBarcodeClickListener: AttributeSelectListener?, attributeEditBooleanClickListener: AttributeToggleListener?, customFieldData: CustomFieldData, featureId : Long, create : Boolean): ViewGroup {
        val group = LayoutInflater.from(activity).inflate(R.layout.custom_field_assets, container, false) as ViewGroup
        val valueView = group.findViewById<View>(R.id.custom_field_value)
        val assets = this

        // Hide button
        group.findViewById<View>(R.id.custom_field_assets_view_on_map).visibility = View.GONE

        // The overall menu reads the current map from the value view's tag each time an item is
        // chosen. Adding, by contrast, passes customFieldData.value as captured when this view was
        // created.
        val menu = group.findViewById<View>(R.id.custom_field_assets_menu)
        menu.setOnClickListener { v -> showAssetsMenu(activity, assets, customFieldData, featureId, valueView, v) }

        group.findViewById<View>(R.id.custom_field_add).setOnClickListener { v -> handleAddAsset(activity, assets, customFieldData, featureId, v) }

        return group
    }

    /**
     * The read-only variant hides both editing controls. Its map button reads the value view's tag
     * at tap time, so it shows whatever setValueOnView last stored.
     */
    override fun createTextView(activity: FragmentActivity, container: ViewGroup, customFieldData: CustomFieldData, featureId: Long) : ViewGroup {
        val group = LayoutInflater.from(activity).inflate(R.layout.custom_field_assets, container, false) as ViewGroup
        val valueView = group.findViewById<View>(R.id.custom_field_value)
        val assets = this

        group.findViewById<View>(R.id.custom_field_add).visibility = View.GONE
        group.findViewById<View>(R.id.custom_field_assets_menu).visibility = View.GONE
        group.findViewById<View>(R.id.custom_field_assets_view_on_map).setOnClickListener { v -> showAssetsOnMapFromTag(activity, valueView, assets, v) }

        return group
    }

    /**
     * Returns the instance setValueOnView stored, including any in-place removals, or null when no
     * value was set.
     */
    override fun getValueFromView(view: View) : Serializable? {
        @Suppress("UNCHECKED_CAST")
        return view.getTag(R.id.assets_value) as LinkedHashMap<String, AssetSummary>?
    }

    companion object {
        private const val serialVersionUID: Long = 1196544743796561290

        /**
         * Copies the caller's user and module ids into a FeatureDetailScreen intent, using
         * Long.MIN_VALUE when either extra is absent. Nothing happens when the context is not a
         * FragmentActivity.
         */
        private fun openAssetDetails(context: Context, assetSummary: AssetSummary, view: View?) {
            if (context is FragmentActivity) {
                val i = context.getIntent()
                val currentUserId = i.getLongExtra("EXTRA_CURRENT_USER_ID", Long.MIN_VALUE)
                val currentUserModuleId = i.getLongExtra("EXTRA_CURRENT_MODULE_ID", Long.MIN_VALUE)
                val intent = Intent(context, FeatureDetailScreen::class.java)
                intent.putExtra("EXTRA_CURRENT_USER_ID", currentUserId)
                intent.putExtra("EXTRA_CURRENT_MODULE_ID", currentUserModuleId)

                Platform.getInstance<Platform>().runInBackground {
                    loadFeatureDetail(
                        assetSummary,
                        currentUserModuleId,
                        intent,
                        context
                    )
                }
            }
        }

        private fun loadFeatureDetail(
            assetSummary: AssetSummary,
            currentUserModuleId: Long,
            intent: Intent,
            context: Context
        ) {
            // Runs in the background through Platform.runInBackground. The result is handed to
            // startFeatureDetail through Platform.post, so the activity start or toast runs there
            // rather than on the background thread.
            val featureDetail = GisFeatureLookup.getInstance<Any, Any, Any>().createAssetFeatureDetail(
                assetSummary,
                currentUserModuleId
            )
            Platform.getInstance<Platform>().post { startFeatureDetail(featureDetail, intent, context) }
        }

        private fun startFeatureDetail(
            featureDetail: FeatureDetail?,
            intent: Intent,
            context: Context
        ) {
            // A null detail means the lookup failed, so the user sees a long toast and no screen
            // opens.
            if (featureDetail != null) {
                val detailItem = FeatureDetailItem(featureDetail)
                intent.putExtra("EXTRA_FEATURE_DETAIL", detailItem)
                context.startActivity(intent)
            } else {
                Toast.makeText(context, R.string.failed_to_load_asset_details, Toast.LENGTH_LONG)
                    .show()
            }
        }

        /**
         * Delete goes through a confirmation dialog before anything changes. View on map opens
         * only this row's asset.
         */
        @JvmStatic
        fun showAssetItemMenu(context: Context, assetSummary: AssetSummary, assets: AndroidTypeViewAssets, layout: LinearLayout, attributeName: String,
                                      definition: AttributeDefinition, assetView: View, indices: IntArray, layoutView: View, anchorView: View) {
            val popupMenu = PopupMenu(context, anchorView)
            popupMenu.menuInflater.inflate(R.menu.custom_field_assets_item_menu, popupMenu.menu)
            popupMenu.show()

            popupMenu
                .setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {

                    // Updates the group's map, the row views, the edit screen's state, the shared
                    // count and the label, all from this one removal.
                    private fun removeAsset() {
                        // Uses the layout captured for this row, and falls back to the current
                        // activity's asset_list_item grandparent only when that layout holds no value.
                        val activity = ActivityTrackingApplication.getCurrentActivity()
                        // Remove item from view
                        val assetListItem = activity.findViewById<View>(R.id.asset_list_item)
                        val parent: ViewParent
                        val assetListGroup: LinearLayout
                        if (layout.getTag(R.id.assets_value) == null && assetListItem.getParent() != null && assetListItem.getParent().parent != null && assetListItem.getParent().parent is LinearLayout) {
                            // The asset list group is the grandparent of the asset list item
                            parent = assetListItem.getParent().parent
                            assetListGroup = parent as LinearLayout
                        } else {
                            assetListGroup =
                                layout
                        }

                        // This is the instance getValueFromView returns, so removing from it
                        // changes the field's value directly.
                        @Suppress("UNCHECKED_CAST")
                        val valueSer: MutableMap<String, AssetSummary> =
                            assetListGroup.getTag(R.id.assets_value) as LinkedHashMap<String, AssetSummary>
                        AppLog.logInfo("AndroidTypeViewAssets: Assets Before delete - $valueSer")

                        // The keys are copied before the removal so the asset's old position can
                        // still be found. For example, with keys [a, b, c], removing b gives index
                        // 1, and the row view at position 1 is then removed.
                        val keys: ArrayList<String> = ArrayList(valueSer.keys)
                        valueSer.remove(assetSummary.url)
                        val index = keys.indexOf(assetSummary.url)
                        AppLog.logInfo("AndroidTypeViewAssets: Asset to be deleted - $assetSummary AssetIndex - $index")

                        assetListGroup.removeViewAt(index)
                        AppLog.logInfo("AndroidTypeViewAssets: Assets After delete - $valueSer")

                        // set value on feature detail
                        if (activity is FeatureEditScreen) {
                            // Only a FeatureEditScreen is told about the change: the attribute is
                            // marked modified and its field states are refreshed. After the last
                            // asset goes, the field type's getValueFromView is applied to this
                            // row's view, and its result is written to the feature detail
                            // attribute.
                            activity.formController.setModified(attributeName, true)
                            activity.refreshFieldStates(definition)
                            if (valueSer.size == 0) {
                                val attrTypeView: AndroidTypeView<*> =
                                    definition.fieldType.getType<AndroidTypeView<*>>()
                                val newValue = attrTypeView.getValueFromView(assetView)
                                activity.featureDetail.getAttribute(definition.columnName).value = newValue
                            }
                        }

                        // The array is shared with every other row listener, so they all see the
                        // new count. For example, 2 becomes 1 and the label switches to the
                        // count-1 plural form. At 0 the add button reappears and the menu hides.
                        indices[0] = indices[0] - 1
                        val label: TextView = layoutView.findViewById(R.id.custom_field_sublabel)
                        label.text = context.resources.getQuantityString(
                            R.plurals.custom_field_assets_summary,
                            indices[0],
                            indices[0],
                            definition.aliasName
                        )

                        if (indices[0] == 0) {
                            val addButton: View = layoutView.findViewById(R.id.custom_field_add)
                            val menuButton: View = layoutView.findViewById(R.id.custom_field_assets_menu)
                            addButton.setVisibility(View.VISIBLE)
                            menuButton.setVisibility(View.GONE)
                        }
                    }

                    // Returns true when an item is handled. View on map reports false when the
                    // context is not a FragmentActivity, because nothing was opened.
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        if (item.getItemId() == R.id.custom_field_assets_item_menu_delete) {
                            val activity: FragmentActivity = context as FragmentActivity
                            // The dialog's argument is ignored, and the removal happens only on
                            // confirm.
                            DeleteAssetConfirmDialogFragment.newInstance<java.io.Serializable>(
                                assetSummary,
                                object : DeleteAssetConfirmDialogFragment.OnConfirmDialogListener {
                                    override fun onConfirm(arg: Any) {
                                        removeAsset()
                                    }
                                }
                            ).show(activity.getSupportFragmentManager(), "AssetDeleteDialogFragment")
                            return true
                        } else if (item.getItemId() == R.id.custom_field_assets_item_menu_view_on_map) {
                            var drawn = false
                            if (context is FragmentActivity) {
                                val valueSer: MutableMap<String, AssetSummary> = Collections.singletonMap(
                                    assetSummary.url,
                                    assetSummary
                                )
                                assets.openAssetsMap(
                                    context,
                                    valueSer
                                )
                                drawn = true
                            }
                            return drawn
                        }

                        return false
                    }
                }
            )
        }

        @JvmStatic
        private fun showAssetsMenu(activity: FragmentActivity, assets: AndroidTypeViewAssets, customFieldData: CustomFieldData, featureId: Long, valueView: View, anchorView: View) {
            val popupMenu = PopupMenu(activity, anchorView)
            popupMenu.menuInflater.inflate(R.menu.custom_field_assets_menu, popupMenu.menu)
            popupMenu.show()

            popupMenu.setOnMenuItemClickListener { item -> handleAssetsMenuItem(activity, anchorView, assets,customFieldData, featureId, valueView, item) }
        }

        /**
         * The guard runs before the item is checked, so choosing any item on a FeatureEditScreen
         * clears mapButtonClickable. While that flag is false, every tap is consumed by returning
         * true, and nothing opens.
         */
        private fun handleAssetsMenuItem(
          activity: FragmentActivity,
          anchorView: View,
          assets: AndroidTypeViewAssets,
          customFieldData: CustomFieldData,
          featureId: Long,
          valueView: View?,
          item: MenuItem
      ): Boolean {
          if (activity is FeatureEditScreen) {
              val screen = anchorView.context as FeatureEditScreen
              if (!screen.mapButtonClickable) {
                  //ignore multiple clicks on the map button
                  return true
              }
              screen.mapButtonClickable = false
          }

          // Adding passes the value captured in customFieldData to the selection screen, not the
          // current tag.
          if (item.itemId == R.id.custom_field_assets_menu_add) {
              val attr = customFieldData.attributeDefinition
              assets.startAssetSelection(activity, attr, customFieldData.value, featureId)
              return true
          } else if (item.itemId == R.id.custom_field_assets_menu_view_on_map) {
              // The map is read from the tag at tap time, so earlier in-place removals are
              // reflected.
              @Suppress("UNCHECKED_CAST")
              val valueSer: Map<String, AssetSummary> = valueView!!.getTag(R.id.assets_value) as Map<String, AssetSummary>
              assets.openAssetsMap(activity, valueSer)
              return true
          }
          return false
        }

        /**
         * On a FeatureEditScreen, this uses the same one-shot mapButtonClickable guard as the
         * overall menu, then starts selection with the value captured in customFieldData.
         */
        private fun handleAddAsset (
            activity: FragmentActivity,
            assets: AndroidTypeViewAssets,
            customFieldData: CustomFieldData,
            featureId: Long,
            v: View
        ) {
            if (activity is FeatureEditScreen) {
                val screen = v.context as FeatureEditScreen
                if (!screen.mapButtonClickable) {
                    //ignore multiple clicks on the map button
                    return
                }
                screen.mapButtonClickable = false
            }
            val attr = customFieldData.attributeDefinition
            assets.startAssetSelection(activity, attr, customFieldData.value, featureId)
        }

        /**
         * On a FeatureDetailScreen, only the first tap opens the map until mapButtonClickable is
         * set true again.
         */
        private fun showAssetsOnMapFromTag(
            activity: FragmentActivity, valueView: View,
            assets: AndroidTypeViewAssets, v: View
        ) {
            if (activity is FeatureDetailScreen) {
                val screen = v.context as FeatureDetailScreen
                if (!screen.mapButtonClickable) {
                    //ignore multiple clicks on the map button
                    return
                }
                screen.mapButtonClickable = false
            }

            // The tag is cast to a non-null map, so a value view without the tag throws here.
            @Suppress("UNCHECKED_CAST")
            val valueSer: Map<String, AssetSummary> =
                valueView.getTag(R.id.assets_value) as Map<String, AssetSummary>
            assets.openAssetsMap(activity, valueSer)
        }
    }
}
