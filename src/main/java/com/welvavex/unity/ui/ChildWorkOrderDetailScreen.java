/*
 * Child work order detail screen that adds a status line and a status icon to the base feature
 * detail, and then hides or refreshes the work order actions. For inspection children, the status
 * comes from the inspection's initial status and the "city_works_inspection_status" domain values.
 * For other children it comes from the work order status table. onCreate reads "EXTRA_EDITABLE"
 * and adds the child header only when the base class left continueInitialization set. Back press
 * returns RESULT_OK, or result code 2 when the work order was completed.
 */
package com.welvavex.unity.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavex.common.Platform;
import com.welvavex.unity.R;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.cityworks.inspections.InspectionDomainItems;
import com.welvavex.unity.data.AssetDetail;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.db.config.WorkOrderStatusData;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.model.forms.DomainValue;

public class ChildWorkOrderDetailScreen extends ChildFeatureDetailScreen {

    private boolean editable;

    /**
     * The icon starts as the large icon for the asset's status category and is replaced only for
     * inspection children. The icon is set even when the layout has no status text view.
     */
    protected void bindStatus(FeatureDetail detail) {
        AssetDetail childDetail = (AssetDetail) detail;

        TextView statusTextView = findViewById(R.id.domain_item_status);
        int useDrawable = ProgressBarHelper.getAssetStateLargeIcon(childDetail.getAssetStatusCategory());
        if(statusTextView != null) {
            DomainItem childDomainItem = DomainItem.findById(childDetail.getId());
            String statusCode = null;
            String statusDescription;
            // A child with no DomainItem for its id is treated as a plain work order.
            if (childDomainItem != null && CommonUtil.isInspectionChild(childDomainItem)) {
                statusCode = InspectionDomainItems.resolveInitialStatus(childDomainItem);
                useDrawable = InspectionStatusAssetResolver.resolveAssets(statusCode).getIcon();
                // An unknown status code gives a null DomainValue, so the description falls back
                // to an empty string.
                DomainValue val =  FormDefinitionStore.domainValuesByName.get("city_works_inspection_status").get(statusCode);
                if(val != null) {
                    statusDescription = val.getDescription();
                } else {
                    statusDescription = "";
                }
            } else {
                statusDescription = WorkOrderStatusData.getDescriptionById(childDetail.getWorkOrderStatusId());
            }
            statusTextView.setText(Platform.getInstance().
                    getFormattedStringById(R.string.work_order_status, statusDescription));
        }
        ((ImageView) findViewById(R.id.asset_status_icon)).setImageResource(useDrawable);
    }

    @Override
    protected void showFeatureDetail(FeatureDetail detail) {
        super.showFeatureDetail(detail);
        bindStatus(detail);

        // Actions are hidden when the screen is editable or when the controller's work order id is
        // Long.MIN_VALUE. Otherwise the controller rebuilds them.
        if(editable || formController.getWorkOrderId() == Long.MIN_VALUE) {
            ViewGroup actionsView = (ViewGroup) this.findViewById(R.id.work_order_actions);
            View overflowActions = this.findViewById(R.id.work_order_actions_overflow);
            actionsView.setVisibility(View.GONE);
            overflowActions.setVisibility(View.GONE);
            this.findViewById(R.id.work_order_actions_container).setVisibility(View.GONE);//so we don't see heading unnecessarily.
        }else {
            formController.refreshFeatureActions();
        }
    }

    /**
     * Overrides the back button, sets a distinct result if a WO was completed.
     */
    @Override
    public void onBackPressed() {
        // RESULT_OK is set first and overwritten with 2 only on completion. Both must happen
        // before super.onBackPressed finishes the activity.
        setResult(RESULT_OK);

        if (formController.isWorkOrderCompleted()) {
            setResult(2);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class stops initialization, the header and editable flag are skipped
        // entirely.
        if(this.continueInitialization) {
            // A missing extra defaults to editable.
            editable = getIntent().getBooleanExtra("EXTRA_EDITABLE", true);
            findViewById(R.id.feature_detail_toolbar).setBackgroundColor(getResources().getColor(R.color.coral_header_background_dark));
            ViewGroup overview = (ViewGroup) findViewById(R.id.feature_detail_overview);
            overview.setVisibility(View.VISIBLE);
            getLayoutInflater().inflate(R.layout.child_work_order_header, overview);
        }
  }

}
