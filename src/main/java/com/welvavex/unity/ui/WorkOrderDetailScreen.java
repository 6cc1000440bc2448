/*
 * Screen for one work order, built on ChildFeatureDetailScreen. onCreate adds a header layout and
 * may show a success snackbar chosen from intent extras. When showFeatureDetail gets the item, it
 * looks up the work order type to find whether child items exist and reads the status id, then
 * lets the base class render before filling the header. The header holds the status text and
 * colour chosen by classification, priority, child count, type line, site/RTU label and image.
 * onAttributeViewCreated hides form fields that the header already shows. A back press or a sticky
 * DomainItemRef event closes or redirects the screen.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.welvavex.common.Platform;
import com.welvavex.common.util.ColorUtils;
import com.welvavex.unity.DomainItemRef;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.db.config.WorkOrderStatusData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.DomainValue;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Stores the last shown item and derived flags in fields, so the helper methods only work after
 * showFeatureDetail has run.
 */
public class WorkOrderDetailScreen extends ChildFeatureDetailScreen {

    /**
     * Set in showFeatureDetail from the work order type; it drives isRelatedNavigable and whether
     * the child count line is shown.
     */
    protected boolean hasChildWorkOrderType;
    protected DomainItemDetail domainItemDetail;

    /**
     * Stays -1 until a status attribute is found, and keeps its previous value when a later item
     * has none.
     */
    Long workOrderStatusId = -1L;

    /**
     * Looks the work order up by id, falling back to a draft with the same id; one of the two must
     * find it, since its geometry and type id are read. It then opens map drawing in polygon mode
     * with child work orders selectable and shown, passing the previous work order as the
     * alternate.
     */
    public static void startMapDrawing(Activity context, long parentId, long previousWorkOrderId, long currentUserId, long currentModuleId, AttributeDefinition parentDefinition) {
        DomainItem workOrder = DomainItemRepository.findWorkOrderById(parentId);
        if (workOrder == null) { //try and load a draft workOrder
            workOrder = DomainItemRepository.findWorkOrder(parentId, null, BaseDomainItem.Status.DRAFT);
        }
        Intent intent = new Intent(context, MapDrawingActivity.class);
        intent.putExtra("EXTRA_CURRENT_USER_ID", currentUserId);
        intent.putExtra("EXTRA_CURRENT_MODULE_ID", currentModuleId);
        intent.putExtra("EXTRA_DRAW_GEOMETRY_TYPE", GeometryType.POLYGON);
        intent.putExtra("EXTRA_MAP_SELECTED_GEOMETRY", workOrder.getGeometry());
        intent.putExtra("EXTRA_WARN_USER_IF_OUT_OF_RANGE", false);
        intent.putExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", parentId);
        intent.putExtra("EXTRA_MAP_ALTERNATE_WORK_ORDER_ID", previousWorkOrderId);
        intent.putExtra("EXTRA_WORK_ORDER_TYPE_ID", workOrder.getWorkOrderTypeId());
        intent.putExtra("EXTRA_ATTRIBUTE_DEFINITION", parentDefinition);
        intent.putExtra("EXTRA_SELECT_CHILD_WORK_ORDERS", true);
        intent.putExtra("EXTRA_MAP_SHOW_CHILD_WORK_ORDERS", true);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing list screen back to the top of the stack before
     * this screen finishes.
     */
    private void returnToDomainItemList() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        Intent intent = new Intent(this, DomainItemListScreen.class);
        intent.putExtra("EXTRA_CURRENT_MODULE_ID", State.getSession().getCurrentModuleId());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Acts only for the RTU and site classifications and leaves the view alone for others. It
     * reads the first child: a site shows that child's display name under the RTU label, and an
     * RTU shows the child's "name" attribute under the site label (empty if missing). With no
     * children the view is hidden.
     */
    private void updateSiteName(DomainItemClassification classification, TextView tv) {

        if ((classification != null) && (classification.isTelogRTUClassification() || classification.isTelogSiteClassification())) {
            List<DomainItem> children = DomainItem.findChildren(domainItemDetail.getId());

            if ((children == null) || (children.isEmpty())) {
                tv.setVisibility(View.GONE);
            } else {
                DomainItem child = children.get(0);
                String labelsite;
                if (child != null) {
                    if (classification.isTelogSiteClassification()) {
                        labelsite = Platform.getInstance().getFormattedStringById(R.string.label_rtu_with_colon, child.getDisplayName());
                    } else if (classification.isTelogRTUClassification()) {
                        Object siteNameValue = child.getAttribute("name");
                        labelsite = Platform.getInstance().getFormattedStringById(R.string.label_site_with_colon, siteNameValue != null ? siteNameValue.toString() : "");

                    } else {
                        labelsite = "";
                    }

                    tv.setVisibility(View.VISIBLE);
                    tv.setText(labelsite);
                }
            }
        }

    }

    /**
     * Fills the type line from the type description plus a suffix. For example, the description
     * "Inspection" and alias "Water" give the arguments "Inspection" and " Water". RTU items use
     * white text with their recType value, site items use typeName, and in both the description is
     * blanked; with no classification the suffix stays empty.
     */
    private void updateWorkOrderType(WorkOrderTypeData wot, DomainItemClassification domainItemClassification, TextView tv) {
        String workOrderTypeName = wot != null ? wot.getDescription() : "";

        // Hack for RTU type Name
        String recType = "";
        if (domainItemClassification != null) {
            if (domainItemClassification.isTelogRTUClassification()) {
                tv.setTextColor(Platform.getInstance().getPlatformConstant(R.color.white));
                recType = domainItemDetail.getValues().get("recType").toString();
                workOrderTypeName = "";
            } else if (domainItemClassification.isTelogSiteClassification()) {
                recType = (String) domainItemDetail.getValues().get("typeName");
                workOrderTypeName = "";
            } else if (domainItemClassification.isCityworksClassification()) {
                recType = " " + domainItemClassification.getClassificationAliasName();
            } else {
                recType = " " + domainItemClassification.getClassificationAliasName();
            }
        }
        tv.setText(Platform.getInstance().getFormattedStringById(R.string.work_order_type, workOrderTypeName, recType));
    }

    @Override
    protected boolean isRelatedNavigable() {
        // Related navigation is offered only when the work order type names a child type.
        return hasChildWorkOrderType;
    }

    @Override
    public void showFeatureDetail(FeatureDetail featureDetail) {

        domainItemDetail = (DomainItemDetail) featureDetail;

        // use the workOrder type to know if we should show the related and work order type flag etc.
        WorkOrderTypeData wot = FormDefinitionStore.getWorkOrderType(domainItemDetail.getWorkOrderTypeId());
        // Both fields are set before the base method runs, so they are current for it and for
        // refreshFeatureActions.
        hasChildWorkOrderType = wot != null && wot.getChildWorkOrderTypeId() != null;

        CustomFieldData workOrderStatus = domainItemDetail.getAttribute(DomainItem.Property.workOrderStatus.name());

        if (workOrderStatus != null) {
            // The status attribute's value is expected to be a Long.
            workOrderStatusId = (Long) workOrderStatus.getValue();
        }

        super.showFeatureDetail(featureDetail);

        formController.refreshFeatureActions();

        TextView statusView = findViewById(R.id.domain_item_status);
        // Uses the classification named by the work order type when it has one, otherwise the
        // session's current classification.
        DomainItemClassification dic = DomainItemClassification.get(wot != null && wot.getDomainItemClassificationId() != null
                ? wot.getDomainItemClassificationId() : State.getSession().getCurrentClassificationId());

        if (statusView != null) {
            String statusText = "";
            int color = getResources().getColor(R.color.text_light_normal);

            if (dic != null && dic.isTelogRTUClassification()) {
                // The RTU status value is parsed to a Long and looked up in the domain value table
                // named by the attribute's reference data table. That entry gives both the text
                // and the colour, and the show-on-map control is hidden only when the status id
                // equals 76.
                Long telogStatus = Long.parseLong(domainItemDetail.getValues().get("statusWithMode").toString()); // status from RTU
                String ruleName = domainItemDetail.getAttributes().get("statusWithMode").getAttributeDefinition().getReferenceDataTable();
                final Map<?, DomainValue> domainValues = FormDefinitionStore.domainValuesByName.get(ruleName);
                DomainValue telogStatusDC = domainValues.get(telogStatus);
                statusText = telogStatusDC.getDescription();
                color = ColorUtils.parseColour(telogStatusDC.getCategoryValue().getColour());
                if (workOrderStatusId == 76L) {
                    findViewById(R.id.nav_show_on_map).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.nav_show_on_map).setVisibility(View.VISIBLE);
                }

            } else if (dic != null && dic.isCityworksClassification()) {
                // The raw status string is looked up in a fixed domain table and replaced by its
                // description when found; otherwise the raw value is shown.
                statusText = domainItemDetail.getValues().get("status").toString();
                final Map<?, DomainValue> domainValuesWOItemStatus = FormDefinitionStore.domainValuesByName.get("city_works_inspection_status");
                DomainValue nameByValue = domainValuesWOItemStatus.get(statusText);

                if (nameByValue != null) {
                    statusText = nameByValue.getDescription();
                }
            } else {
                statusText = WorkOrderStatusData.getDescriptionById(workOrderStatusId);
            }

            // For site items with no description found, the raw "status" value is used instead.
            if (statusText == null) {
                if (dic != null && dic.isTelogSiteClassification()) {
                    statusText = domainItemDetail.getValues().get("status").toString();
                }
            }

            // The colour and text are formatted into an HTML resource string, so the status shows
            // in the chosen colour.
            statusView.setText(Html.fromHtml(getString(R.string.work_order_status_with_colour, color, statusText)));
        }

        TextView domainItemSubTitle = findViewById(R.id.domain_item_subtitle);
        if (domainItemSubTitle != null) {
            DomainValue priorityValue = domainItemDetail.getDomainValue(DomainItem.Property.workOrderPriority.name());
            if (priorityValue != null) {
                DomainItemListScreen.Companion.showPriority(this, domainItemSubTitle, priorityValue);
                domainItemSubTitle.setVisibility(View.VISIBLE);
            } else {
                domainItemSubTitle.setVisibility(View.GONE);
            }
        }

        TextView workOrderNumberAssetCount = findViewById(R.id.work_order_assets);
        if (workOrderNumberAssetCount != null) {

            if (hasChildWorkOrderType) {
                // The child count is shown only for types with a child type; otherwise the line is
                // hidden.
                int count = DomainItemRelationship.getChildCount(domainItemDetail.getId(), null, false);
                workOrderNumberAssetCount.setText(getString(R.string.work_order_assets, count));
            } else {
                workOrderNumberAssetCount.setVisibility(View.GONE);
            }
        }

        TextView workOrderTypeName = findViewById(R.id.work_order_type);
        if (workOrderTypeName != null) {
            updateWorkOrderType(wot, dic, workOrderTypeName);
        }

        TextView siteName = findViewById(R.id.site_name_text_view);
        if (siteName != null) {
            updateSiteName(dic, siteName);
        }

        ImageView headerImage = findViewById(R.id.work_order_header_img);
        if (headerImage != null) {
            if ((dic != null) && dic.isTelogRTUClassification()) {
                headerImage.setVisibility(View.VISIBLE);
                headerImage.setImageResource(BaseFragmentActivity.getRtuHeaderDrawable(domainItemDetail.getValues().get("recType").toString()));
            } else {
                headerImage.setVisibility(View.INVISIBLE);
            }
        }

        // The new flag is cleared both on the in-memory detail and in storage, so the item is not
        // treated as new on its next display.
        if (domainItemDetail.isNew()) {
            // set the flag to false so it is no longer marked as new
            domainItemDetail.setNew(false);
            DomainItem.setIsNewFlag(domainItemDetail.getId(), false);
        }
    }

    @Override
    public void onAttributeViewCreated(AttributeDefinition attributeDefinition, View fieldView, View itemView) {
        String columnName = attributeDefinition.getColumnName();
        DomainItem.Property itemProperty = DomainItem.Property.fromName(columnName);
        // workOrderStatus has no break: it is tagged "workOrderStatus" and then also falls into
        // the hiding cases below. Hidden fields get the visibility-override tag along with GONE.
        switch (itemProperty) {
            case workOrderStatus:
                // tag the workOrderStatus field view
                fieldView.setTag("workOrderStatus");
            case workOrderPriority:
            case workOrderType:
            case externalId:
            case statusWithMode:
                fieldView.setTag(R.id.view_tag_visiblity_override, true);
                fieldView.setVisibility(View.GONE);
            default:
                break;
        }

        // Items whose type has the RTU or site source also hide the source-specific fields that
        // the header shows.
        if (FormDefinitionStore.getDomainItemSource(domainItemDetail.getWorkOrderTypeId()).equals(BaseDomainItem.DomainItemSource.TELOG_RTU)) {
            if (columnName.equals("rtuSerialNumber") || columnName.equals("serialNumber") || columnName.equals("recType")) {
                fieldView.setTag(R.id.view_tag_visiblity_override, true);
                fieldView.setVisibility(View.GONE);
            }
        } else if (FormDefinitionStore.getDomainItemSource(domainItemDetail.getWorkOrderTypeId()).equals(BaseDomainItem.DomainItemSource.TELOG_SITE)) {

            if (columnName.equals("name") || columnName.equals("typeName") || columnName.equals("status")) {
                fieldView.setTag(R.id.view_tag_visiblity_override, true);
                fieldView.setVisibility(View.GONE);
            }
        }

        // The base class runs after the visibility changes, so it sees the tags and GONE state
        // already set.
        super.onAttributeViewCreated(attributeDefinition, fieldView, itemView);
    }

    @Override
    public void onBackPressed() {

        // When opened after an RTU was added, the list screen is started and this screen finished;
        // super.onBackPressed still runs afterwards.
        if (getIntent().getExtras() != null && getIntent().getBooleanExtra("EXTRA_SHOW_RTU_ADDED_SUCCESSFULLY_MESSAGE", false)) {
            returnToDomainItemList();
        }

        super.onBackPressed();

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // add the work order header
        if (continueInitialization) {
            ViewGroup overView = findViewById(R.id.feature_detail_overview);
            getLayoutInflater().inflate(R.layout.work_order_header, overView);
        }

        if (getIntent().getExtras() != null) {
            String message = "";

            // Only one message is shown: the uninstall message first, then the dormant message,
            // then the RTU-added text when its flag is set.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("EXTRA_SHOW_RTU_UNINSTALL_SUCCESS_MESSAGE"))) {
                message = getIntent().getExtras().getString("EXTRA_SHOW_RTU_UNINSTALL_SUCCESS_MESSAGE");
            } else if (!TextUtils.isEmpty(getIntent().getExtras().getString("EXTRA_ENABLE_DORMANT_SUCCESS_MESSAGE"))) {
                message = getIntent().getExtras().getString("EXTRA_ENABLE_DORMANT_SUCCESS_MESSAGE");
            } else if (getIntent().getBooleanExtra("EXTRA_SHOW_RTU_ADDED_SUCCESSFULLY_MESSAGE", false)) {
                message = Platform.getInstance().getStringById(R.string.rtu_successfully_added);
            }

            if (!TextUtils.isEmpty(message)) {
                // The snackbar is attached to the screen's coordinator view.
                DialogHelper.showSuccessSnackbar(getWindow().getDecorView().getRootView().findViewById(R.id.feature_detail_coordinator_view), message);
            }
        }

    }

    /**
     * As a sticky subscriber on the main thread, it also receives a DomainItemRef posted before
     * registration, and any such event closes the screen.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void onSelectDomainItemEvent(DomainItemRef ref) {

        // Close this screen when a domain item is selected
        finish();
    }
}
