package com.welvavex.unity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.model.location.PositionMetaData;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.Store;
import com.welvavex.unity.data.AndroidMapGeometry;
import com.welvavex.unity.data.AssetListItem;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.FeatureDetailItem;
import com.welvavex.unity.data.FeatureInfo;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.location.GlobalLocationListener;
import com.welvavex.unity.location.MapNavigation;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.model.config.DomainItemTypeMapLayer;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.ui.sync.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.events.FeatureChangedEvent;

// Editable work order details screen.
public class WorkOrderEditScreen extends FeatureEditScreen implements ChildDomainItemListFragment.ItemsLoadedListener {

    /**
     * Marker type with no members; dialogAction holds an instance of it.
     */
    private interface ChildWorkOrderDialogAction {

    }

    private String childWorkOrderSummaryAttributeName;

    private ChildWorkOrderDialogAction dialogAction;

    // Set after the list has been updated.
    private boolean hasAssets = false;

    // Need to keep track of the fragments so we can properly update the list using refresh() if the
    // work order is modified.
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Refreshes every tracked child list fragment, recounts the assets, shows or hides the reset
     * button, records hasAssets and notifies the pager adapter. A null name leaves every reset
     * button untouched.
     */
    private void updateChildWorkOrderState(String alternateResetChildWorkOrdersAttributeName) {

        AppLog.logInfo("loadChildWorkOrders");

        // Look for the child work order list fragment.
        for (Fragment fragment : this.fragmentList) {
            // Fragments are matched by tag prefix and by type, so an untagged list fragment is
            // never refreshed.
            if (fragment != null && fragment.getTag() != null) {
                if (fragment.getTag().startsWith("ChildDomainItemListFragment")) {
                    if (fragment instanceof ChildDomainItemListFragment) {
                        // Refresh the list.
                        ((ChildDomainItemListFragment) fragment).refresh(!shouldShowTabs());
                    }
                }
            }
        }

        // -1 means "not counted yet". It stays -1 when there is no summary field or its view is
        // absent.
        int numberOfAssets = -1;

        // If there's a child work order attribute, update as appropriate.
        if (this.childWorkOrderSummaryAttributeName != null) {

            View view = this.attributeLayoutViews.get(this.childWorkOrderSummaryAttributeName);

            if (view != null) {
                // Get our count of assets.
                TextView childWorkOrderCount = view.findViewById(R.id.custom_field_value);
                numberOfAssets = showChildWorkOrderCount(childWorkOrderCount);
            }
        }

        // In the absence of a child work order summary field which might perform the same action,
        // show the button to reset child work orders if and only if there are assets to delete.
        if (alternateResetChildWorkOrdersAttributeName != null) {
            ViewGroup attrLayout = this.attributeLayoutViews.get(alternateResetChildWorkOrdersAttributeName);

            if (attrLayout != null) {
                View resetButton = attrLayout.findViewById(R.id.custom_field_isolate_network_reset_point);
                // The summary field's count is reused when it was shown; otherwise the count is
                // queried here.
                if (numberOfAssets == -1) {
                    numberOfAssets = getChildWorkOrderCount();
                }
                // A count of zero or less hides the button.
                if (numberOfAssets <= 0) {
                    resetButton.setVisibility(View.GONE);
                } else {
                    resetButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // Stays false when neither field is present, because the count is then still -1.
        this.hasAssets = numberOfAssets > 0;

        // The pager may be absent from the layout, and its adapter is only notified when it is
        // found.
        ViewPager viewPager = findViewById(R.id.feature_detail_pager);

        if (viewPager != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Opens MapDrawingActivity to draw polygons that select child work orders, with request code 7
     * so that onActivityResult here handles the result. Stops with a message dialog when the type
     * id is -1 or no child type resolves.
     */
    private void launchChildWorkOrderMap(boolean editMode, AttributeDefinition attributeDefinition) {

        final FeatureInfo featureInfo = getFeatureDetail().getFeatureInfo();

        Intent mapIntent = new Intent(WorkOrderEditScreen.this, MapDrawingActivity.class);
        mapIntent.putExtra("EXTRA_CURRENT_USER_ID", userId);

        // Draw polygons.
        mapIntent.putExtra("EXTRA_DRAW_GEOMETRY_TYPE", GeometryType.POLYGON);

        DomainItem workOrder = new DomainItem((DomainItemDetail) getFeatureDetail(), userId);

        // If the work order type isn't set, inform the user.
        if (workOrder.getWorkOrderTypeId() == -1L) {
            DialogHelper.showMessageDialog(WorkOrderEditScreen.this, getString(R.string.er_work_order_type_select_title), getString(R.string.er_work_order_type_select));
        } else {
            // The id must resolve to a configured type, since the result is used without a check.
            WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(workOrder.getWorkOrderTypeId());

            Long childWorkOrderTypeId = workOrderType.getChildWorkOrderTypeId();

            // Otherwise use the compatible type id from the first layer.
            if (!attributeDefinition.isOldChildRelationshipModel()) {
                // Only the first layer the lookup returns is used, and the lookup must return at
                // least one layer or next() throws NoSuchElementException.
                DomainItemTypeMapLayer provider = DomainItemTypeMapLayer.findByTypeAttribute(workOrderType.getId(), attributeDefinition.getId()).values().iterator().next();

                childWorkOrderTypeId = provider.getCompatibleDomainItemTypeId();
            }

            // If there is no child work order type defined, inform the user.
            if (childWorkOrderTypeId == null) {

                DialogHelper.showMessageDialog(WorkOrderEditScreen.this, getString(R.string.no_child_work_order_type_title), getString(R.string.no_child_work_order_type));
            } else {

                // Module in which the map drawing should appear.
                mapIntent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId);

                MapGeometry geometry=workOrder.getGeometry();

                // With neither a stored geometry nor a current position, a null geometry is
                // passed.
                if(geometry==null){
                    BasePositionMetaData position = GlobalLocationListener.getInstance(true).getLatestPosition();

                    // Fall back to the current position, if any.
                    if (position != null) {

                        geometry=MapNavigation.toMapPoint(position);
                    }
                }

                mapIntent.putExtra("EXTRA_MAP_SELECTED_GEOMETRY", geometry);

                // Show the work order description for the top level feature.
                mapIntent.putExtra("EXTRA_DRAW_FEATURE_DESCRIPTION", featureInfo.getDescription());

                // Do not warn user if locations are out of range.
                mapIntent.putExtra("EXTRA_WARN_USER_IF_OUT_OF_RANGE", false);

                // Whether the selection overwrites the existing child work orders.
                mapIntent.putExtra("EXTRA_SELECT_CHILD_WORK_ORDERS_OVERWRITE", editMode);

                // No selected work order; the current one is passed as the alternate.
                mapIntent.putExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", -9223372036854775688L);

                mapIntent.putExtra("EXTRA_MAP_ALTERNATE_WORK_ORDER_ID", workOrder.getId());

                // Existing work orders show their child work orders on the map.
                if (!isNewWorkOrderMode()) {
                    mapIntent.putExtra("EXTRA_MAP_SHOW_CHILD_WORK_ORDERS", true);
                }

                // Pass the attribute definition for the child work order list.
                mapIntent.putExtra("EXTRA_ATTRIBUTE_DEFINITION", attributeDefinition);

                // The type of the parent work order.
                mapIntent.putExtra("EXTRA_WORK_ORDER_TYPE_ID", workOrderType.getId());

                // The extent this screen was opened with is forwarded only when present.
                MapGeometry mapExtent = (MapGeometry) getIntent().getSerializableExtra("EXTRA_MAP_EXTENT");

                if (mapExtent != null) {
                    mapIntent.putExtra("EXTRA_MAP_INITIAL_EXTENT", mapExtent);
                }

                // Set flag that child work orders should be selected by this intent.
                mapIntent.putExtra("EXTRA_SELECT_CHILD_WORK_ORDERS", true);

                // Pass the child work order type so that the results can be converted.
                WorkOrderTypeData childWorkOrderType = FormDefinitionStore.getWorkOrderType(childWorkOrderTypeId);

                mapIntent.putExtra("EXTRA_CHILD_WORK_ORDER_TYPE_ID", childWorkOrderType.getId());

                // Pass in the initial status of the child work order type.
                mapIntent.putExtra("EXTRA_CHILD_WORK_ORDER_TYPE_INITIAL_STATUS_ID", childWorkOrderType.getInitialStatusId());

                // Request code 7 is matched in onActivityResult below.
                startActivityForResult(mapIntent, 7);
            }
        }
    }

    // Only navigate to related child work orders if the work order type defines any.
    @Override
    protected boolean isRelatedNavigable() {

        DomainItemDetail workOrderDetail = (DomainItemDetail) getFeatureDetail();

        DomainItem workOrder = new DomainItem(workOrderDetail, userId);
        WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(workOrder.getWorkOrderTypeId());

        // A type id that resolves to no type gives false.
        return workOrderType != null && workOrderType.getChildWorkOrderTypeId() != null;
    }

    // Must override this to set up the child work order summary field in work order edit screen.
    @Override
    public void onAttributeViewCreated(
            AttributeDefinition attributeDefinition,
            View attributeLayoutView,
            View attributeValueView) {

        // Keep track of this view in case it is necessary to update the child work order count.
        if (attributeDefinition.getFieldType() == FieldType.FieldTypeDomainItems) {
            // A domain-item field whose parse regex is "list" is not used as the summary field.
            // When several fields qualify, the last one created wins.
            if(!"list".equals(attributeDefinition.getParseValueRegex())){
                this.childWorkOrderSummaryAttributeName = attributeDefinition.getColumnName();
            }
        }

        super.onAttributeViewCreated(attributeDefinition, attributeLayoutView, attributeValueView);
    }

    /**
     * Called by ChildDomainItemListFragment once its items are loaded.
     */
    @Override
    public void onItemsLoaded(List<AssetListItem> items) {

        // Only when the feature has no geometry yet.
        // We need to set the default geometry to be the union of all assets' geometries.
        if (getFeatureDetail() != null && getFeatureDetail().getGeometry() == null && !items.isEmpty()) {

            // Set the work order type extent to be the union of all assets.
            Envelope unionEnvelope = new Envelope();

            // OK to take first as all must be same SR.
            SpatialReference sr = items.get(0).getGeometry().getSpatialReference();

            // Every item must have a geometry, since the first item's geometry supplies the
            // spatial reference.
            for (AssetListItem item : items) {
                GisFeatureLookup.assignEnvelope(unionEnvelope, item.getGeometry());
            }

            AndroidMapGeometry geometry = new AndroidMapGeometry(unionEnvelope.getCenter(), sr);

            // Use the union as the feature geometry.
            formController.setGeometryValue(geometry, null);
        }
    }

    // After saving a new work order, open the work order detail screen to show the saved work order.
    @Override
    protected void showSavedToast() {

        // Launch work order details for a new work order that is not a draft.
        if (isNewWorkOrderMode() && getFeatureDetail().getStatus() != BaseDomainItem.Status.DRAFT) {

            // Only new, non-draft work orders open the detail screen. Drafts and existing work
            // orders just get the toast from super.
            Intent intent = new Intent(this, WorkOrderDetailScreen.class);

            intent.putExtra("EXTRA_CURRENT_USER_ID", userId);
            intent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId);
            intent.putExtra("EXTRA_WORK_ORDER_ID", getFeatureDetail().getId());
            intent.putExtra("EXTRA_WORK_ORDER_TYPE_ID", ((DomainItemDetail) getFeatureDetail()).getWorkOrderTypeId());

            FeatureDetailItem featureDetailItem = new FeatureDetailItem(getFeatureDetail().getId());

            intent.putExtra("EXTRA_FEATURE_DETAIL", featureDetailItem);

            startActivity(intent);
        }

        // Runs in every case, after any detail screen has been launched.
        super.showSavedToast();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request 7, from launchChildWorkOrderMap, is handled here, and that request never
        // reaches the superclass.
        if (requestCode != 7) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // Get the work order extras result from the store.
        Map<String, Object> workOrderExtras = (Map<String, Object>) Store.getInstance().remove(Store.Key.WORK_ORDER_EXTRAS);

        // A result with no intent gives a null name, so no reset button is updated.
        String fieldName = (data != null) ? data.getStringExtra("EXTRA_ATTRIBUTE_NAME") : null;

        // The extras are applied only when the map screen left them in the Store. The lists are
        // refreshed either way.
        if (workOrderExtras != null) {

            // Assume work order edit screen.
            if (getFeatureDetail() instanceof DomainItemDetail) {
                // Set the new extras on the work order.
                ((DomainItemDetail) getFeatureDetail()).setExtras(workOrderExtras);
            } else {
                AppLog.logFatal("Didn't expect to get work order extras back for non work order edit screen!");
            }
        }

        // Refresh the child work order lists and counts.
        updateChildWorkOrderState(fieldName);

        // Notify listeners that the feature changed.
        EventBus.getDefault().postSticky(new FeatureChangedEvent(getFeatureDetail(), null, true));
    }

    @Subscribe
    @Override
    public void onCancelGenericDialog(GenericDialogCancelEvent cancelEvent) {

        final String tag = cancelEvent.getTag();

        switch (tag) {
            case "TAG_WARN_CHILD_WORK_ORDERS":

                throw new NullPointerException();

        }
    }

    @Override
    public void onConfirmGenericDialog(ConfirmDialogEvent confirmEvent) {

        final String tag = confirmEvent.getTag();

        switch (tag) {
            case "TAG_WARN_CHILD_WORK_ORDERS":

                throw new NullPointerException();

            default:
                super.onConfirmGenericDialog(confirmEvent);

        }
    }

    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        // Track the attached fragments so that the child work order lists can be refreshed.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {

            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {

                // Registered non-recursively, so only fragments of this activity's manager are
                // tracked, not nested child fragments.
                WorkOrderEditScreen.this.fragmentList.add(f);
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                WorkOrderEditScreen.this.fragmentList.remove(f);
            }
        }, false);
    }

    // Override this to replace the default behavior for launching the relationship selection screen.
    @Override
    protected View.OnClickListener createRelatedClickListener(final AttributeDefinition attributeDefinition, final Long customFieldId) {

        return new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // Opens the map with editMode false, so the selection does not overwrite existing
                // child work orders.
                launchChildWorkOrderMap(false, attributeDefinition);
            }
        };
    }

    @Override
    protected SpinnerButton.OnItemSelectedListener createSpinnerSelectionListener() {
        return new FeatureEditScreen.SpinnerSelectionListener();
    }


}
