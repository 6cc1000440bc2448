/*
 * Shows a work order's child assets as cards in a RecyclerView and keeps two lists: `items`, which
 * is what is displayed, and `originalListDataMap`, the full set that filtering reads from.
 * `AssetFilter` narrows the full set using the cached child filter configuration and copies the
 * result into `items`. `sortItems` and `replaceItem` also act on the full set. Each
 * `AssetViewHolder` chooses one of four layouts from the item's domain item source or its
 * subclass. The generic layout adds workflow action buttons whose clicks may create a child work
 * order through a type picker and the edit screen. Row clicks go to the `AssetClickListener`, and
 * the map button opens a locate intent.
 */
package com.welvavex.unity.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasario.px.mobile.BrasarioPX;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DateTimeUtils;
import com.welvavex.unity.App;
import com.welvavex.unity.ClassificationItemCount;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.cityworks.inspections.InspectionDomainItems;
import com.welvavex.unity.cityworks.ui.AssetTemplatePage;
import com.welvavex.unity.cityworks.workorders.AssetCountHolder;
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderConfig;
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderSync;
import com.welvavex.unity.db.config.ActionData;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.WorkOrderStatusData;
import com.welvavex.unity.db.config.WorkOrderStatusGroupData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemUtil;
import com.welvavex.unity.forms.BaseOverFlowTextItem;
import com.welvavex.unity.forms.ChildDomainItemListManager;
import com.welvavex.unity.forms.FormExtras;
import com.welvavex.unity.json.config.formdefinition.CardAvatar;
import com.welvavex.unity.json.config.formdefinition.CardConfig;
import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.map.MapUtils;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.unity.ui.ProgressBarHelper;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ui.DomainItemListController;
import com.welvavex.unity.ui.FilterConfigCache;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.WorkOrderEditScreen;
import com.welvavex.unity.ui.WorkOrderTypeArgs;
import com.welvavex.unity.ui.WorkOrderTypeDialogFragment;
import com.welvavex.unity.ui.sync.DebouncedClickListener;
import com.welvavex.unity.util.PickListItem;
import com.welvavex.unity.util.Triple2;
import com.welvavex.unity.ws.SyncInProgressException;
import com.welvavex.unity.ws.SyncStateManager;
import com.welvavex.util.android.ActivityTrackingApplication;
import com.welvavex.util.android.JsonMapper;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

public class AssetListAdapter extends RecyclerView.Adapter<AssetListAdapter.AssetViewHolder> {

    /**
     * This is the caller's own list, not a copy, so `replaceItems` and `deleteAsset` change it in
     * place and the caller sees those changes.
     */
    List<AssetListItem> items;
    /**
     * A snapshot copied from `items` at construction and used as the source for every filter run.
     * `replaceItem`, `deleteAsset`, `sortItems` and the filter's matching loop lock on this list
     * while they read or change it.
     */
    private final List<AssetListItem> originalListDataMap;
    protected final long userId;
    protected final long moduleId;
    protected AssetClickListener listener;
    private final Filter filter;
    private ChildDomainItemListManager actionManager;
    private boolean isCreateOrEditOrDraft;
    private long formDefinitionId;
    private Long assignedToUserId;
    /**
     * An adapter field, so it is shared by every row. The first map click clears it, which blocks
     * further locate clicks on any row until `setLocateButtonClickable(true)` is called.
     */
    private boolean isLocateButtonClickable=true;

    public AssetListAdapter(final List<AssetListItem> items, final long userId, final long moduleId, final AssetClickListener listener, ChildDomainItemListManager actionManager,
                            boolean isCreateOrEditOrDraft, long formDefinitionId, Long assignedToUserId) {
        this.items = items;
        originalListDataMap = new ArrayList<>(items);
        this.userId = userId;
        this.moduleId = moduleId;
        this.listener = listener;
        filter = new AssetFilter();
        this.actionManager = actionManager;
        this.isCreateOrEditOrDraft = isCreateOrEditOrDraft;
        this.formDefinitionId = formDefinitionId;
        this.assignedToUserId = assignedToUserId;
    }

    /**
     * Clears and refills `items` instead of assigning a new list, so the caller's list reference
     * stays valid. The new count is then posted on the EventBus as a `ClassificationItemCount`.
     */
    private void replaceItems(List<AssetListItem> newVal) {
        this.items.clear();
        for (AssetListItem newItem : newVal) {
            this.items.add(newItem);
        }
        notifyDataSetChanged();
        EventBus.getDefault().post(new ClassificationItemCount(null, getItemCount()));
    }

    public Filter getFilter() {
        return filter;
    }

    public List<AssetListItem> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(AssetViewHolder holder, int position) {
        final AssetListItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public AssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_list_item, parent, false);
        return new AssetViewHolder(view);
    }

    /**
     * Changes only the full list, keeping the replaced entry's position. The displayed `items`
     * pick up the new entry only after the next filter run. Only the first entry with a matching
     * id is swapped, and nothing happens when no id matches.
     */
    public void replaceItem(long replaceId, AssetListItem newItem) {
        synchronized (originalListDataMap) {
            for (int i = 0 ; i < originalListDataMap.size(); i++ ) {
                if (originalListDataMap.get(i).getId() == replaceId) {
                    originalListDataMap.remove(i);
                    originalListDataMap.add(i,newItem);
                    break;
                }
            }
        }
    }

    public void setLocateButtonClickable(boolean locateButtonClickable) {
        isLocateButtonClickable = locateButtonClickable;
    }

    public interface AssetClickListener {
        public void onAssetSelected(AssetListItem item);
    }

    /**
     * A non-static inner class, so it can read and change the adapter's lists, flags and
     * `actionManager` directly.
     */
    public class AssetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView title;
        private final TextView detail;
        private final TextView subDetail;
        private final View container;
        private final View map;
        private final TextView status;
        private AssetListItem assetListItem;
        private RecyclerView.Adapter<AssetViewHolder> adapter;
        private LinearLayout actionLayout;

        public AssetViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.form_item_title);
            detail = (TextView) view.findViewById(R.id.form_item_detail);
            subDetail = (TextView) view.findViewById(R.id.form_item_sub_detail);
            container = view.findViewById(R.id.form_item);
            map = view.findViewById(R.id.form_item_map_button);
            status = (TextView)view.findViewById(R.id.asset_status_icon);
            // Visibility starts visible here and is reset in bind. bindRtuItem and bindSiteItem hide it.
            status.setVisibility(View.VISIBLE);
            container.setOnClickListener(this);
            map.setOnClickListener(this);
            actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
        }

        /**
         * Holders are recycled, so `bind` first restores the shared views to their defaults, and
         * each branch then hides what it does not use. The RTU source is tested first, then the
         * site source, then the Cityworks subclass. Any other item gets the generic card with its
         * status badge and action buttons.
         */
        public void bind(BaseDomainItemListItem item) {
            assetListItem = (AssetListItem) item;
            status.setVisibility(View.VISIBLE);
            map.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.form_item_menu).setVisibility(View.GONE);

            // Reset to one line because `bindCityworksItem` raises it to two, and a recycled
            // holder would otherwise keep that setting.
            subDetail.setMaxLines(1);
            if (FormDefinitionStore.getDomainItemSource(item.getWorkOrderTypeId()).equals(BaseDomainItem.DomainItemSource.TELOG_RTU)) {
                bindRtuItem((AssetListItem) item);
            } else if (FormDefinitionStore.getDomainItemSource(item.getWorkOrderTypeId()).equals(BaseDomainItem.DomainItemSource.TELOG_SITE)) {
                bindSiteItem(item);
            } else if (assetListItem instanceof CityworksAssetListItem) {
                bindCityworksItem((CityworksAssetListItem) assetListItem);
            } else {
                title.setText(item.getFeatureInfo() != null ?
                        item.getFeatureInfo().getDisplayName() :
                        item.getDisplayType());
                detail.setText(item.getDisplayName());
                subDetail.setVisibility(View.GONE);
                Drawable assetStateBackground;
                WorkOrderStatusGroupData.Name assetStatusCategory = assetListItem.getAssetStatusCategory();
                assetStateBackground = ProgressBarHelper
                        .getAssetStateBackground(status.getContext(), assetStatusCategory);

                // For an inspection child of a non-Cityworks type, the badge colour and its first
                // letter come from the resolved initial status. For the Cityworks type, and for
                // ordinary items, the letter comes from the status category, and the background
                // stays the one chosen from that category.
                if(CommonUtil.isInspectionChild(item.getDomainItem())) {
                    if (assetListItem.workOrderTypeId != CityworksWorkOrderConfig.INSTANCE.getWorkOrderTypeId()) {
                        String initialStatus = InspectionDomainItems.resolveInitialStatus(item.getDomainItem());
                        assetStateBackground = ProgressBarHelper.getBadgeBackground(status.getContext(), initialStatus);
                        status.setText(initialStatus.substring(0, 1));
                    } else if (assetStatusCategory != null){
                        status.setText(assetStatusCategory.getName().substring(0, 1));
                    }
                } else if (assetStatusCategory != null) {
                    status.setText(assetStatusCategory.getName().substring(0, 1));
                }
                // Only Cityworks work order rows get the overflow menu, and that menu offers
                // deletion.
                if (item.workOrderTypeId == CityworksWorkOrderConfig.INSTANCE.getWorkOrderTypeId()) {
                    View actionView = itemView.findViewById(R.id.form_item_menu);
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setOnClickListener(v -> showActionMenu(actionView, v));
                }
                status.setBackground(assetStateBackground);

                // Workflow actions for this item's work order type and current status. Each one
                // becomes a button in `actionLayout`.
                List<BaseOverFlowTextItem> menuActionList = actionManager.getWorkflowActions(assetListItem.getWorkOrderTypeId(), item.getWorkOrderStatusId());

                actionLayout.removeAllViews();
                // The action row is hidden when there are no actions, when the screen is in
                // create, edit or draft mode, or when the work order is assigned to someone other
                // than the session user.
                if (menuActionList.size() == 0 || isCreateOrEditOrDraft || (assignedToUserId != null && State.getSession().getUserId() != assignedToUserId)) {
                    actionLayout.setVisibility(View.GONE);
                    return;
                }
                actionLayout.setVisibility(View.VISIBLE);
                // Buttons are built with the tracked current activity, not the row's context. If
                // no activity is tracked, the row stays visible but empty, because its views were
                // already removed above.
                Context context = ActivityTrackingApplication.getCurrentActivity();
                if (context == null) {
                    return;
                }
                // Converts 8dp to pixels for the button side padding; for example, on a display
                // with density 2.0 this gives 16 px.
                int paddingValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

                TypedValue outValue = new TypedValue();
                // Resolves the theme's `selectableItemBackground` so each button gets the standard
                // touch feedback as its background resource.
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                for (BaseOverFlowTextItem baseOverFlowTextItem : menuActionList) {
                    Button button = new Button(context);
                    button.setText(baseOverFlowTextItem.getText());
                    button.setBackgroundResource(outValue.resourceId);
                    button.setAllCaps(true);
                    button.setPadding(paddingValue, 0, paddingValue, 0);
                    button.setTextColor(context.getResources().getColor(R.color.action_button_normal));
                    button.setOnClickListener(new DebouncedClickListener() {

                        // Runs on the background thread started in `onDebouncedClick`. If loading
                        // fails with a `MapUtils.LoadingException`, the error is shown in a dialog
                        // instead of being thrown.
                        private void handleActionClick(BaseOverFlowTextItem baseOverFlowTextItem, View view, BaseDomainItemListItem item) {
                            try {
                                ActionData actionData = baseOverFlowTextItem.action;
                                if(CommonUtil.isInspectionOrWorkOrderAction(actionData)) {
                                    // Let the user pick a work order type before creating the activity
                                    runActionWithConfirm(view, actionData, item);
                                }
                                else {
                                    // Actions that are not inspection or work order actions open
                                    // the child work order directly for this row's asset.
                                    actionManager.openChildWorkOrder(actionData, assetListItem);
                                }
                            } catch (MapUtils.LoadingException e) {
                                AppUiHelper.getInstance().showDialog(new DialogArgs<>(Platform.getInstance().getStringById(R.string.er_generic_title), e.getDisplayMessage()).setError(true));
                            }
                        }

                        @Override
                        public void onDebouncedClick(View v) {
                            // The debounced listener filters repeated taps, and the action work is
                            // moved off the click thread.
                            Platform.getInstance().runInBackground(() -> handleActionClick(baseOverFlowTextItem, v, item));
                        }
                    });
                    actionLayout.addView(button, layoutParams);
                }
            }
        }

        /**
         * Hands this row's asset, as a one-element list, to
         * `CommonUtil.createActivityByAssetWorkorderType` together with two callbacks. One
         * callback shows the work order type picker for the offered types, and the chosen value is
         * posted through `postTemplatePick`. The other callback receives a pair and creates the
         * work order from it.
         */
        private void runActionWithConfirm(View view, ActionData actionData, BaseDomainItemListItem item) {
            CommonUtil.createActivityByAssetWorkorderType(actionData,
                    null, Collections.singletonList(assetListItem),
                    listOfWorkOrderTypes -> {
                        WorkOrderTypeDialogFragment.newInstance((ArrayList) listOfWorkOrderTypes, AssetTemplatePage.FILTERED_TEMPLATE)
                                                    .showDialog(view.getContext(),
                                                                AssetListAdapter.AssetViewHolder::postTemplatePick);
                        return null;
                    },
                    pair -> createWorkOrder(view, pair));
        }

        /**
         * Casts the pair's first value to the new work order type id and passes its second value,
         * with the parent work order id, to `buildFormExtras`. If no form extras are returned,
         * nothing is launched. Returns null because the Kotlin callback expects `Unit`.
         */
        private Unit createWorkOrder(View view, Pair pair) {
            Long newDefId = (Long) pair.getFirst();
            FormExtras formExtras = DomainItemUtil.buildFormExtras((List) pair.getSecond(), newDefId, actionManager.getWorkOrderId());

            if (formExtras != null) {

                Map<String, Object> params = new HashMap<>();
                params.put("WorkorderTypeId", newDefId);
                // Records a custom analytics event carrying the chosen work order type id before
                // the edit screen opens.
                BrasarioPX.with().custom("Create Workorder", params);
                Intent intent = new Intent(view.getContext(), WorkOrderEditScreen.class);

                intent.putExtra("EXTRA_CURRENT_USER_ID", State.getSession().getUserId());
                intent.putExtra("EXTRA_CURRENT_MODULE_ID", State.getSession().getCurrentModuleId());
                intent.putExtra("EXTRA_IS_CREATE", true);
                intent.putExtra("EXTRA_WORK_ORDER_TYPE_ID", newDefId);
                intent.putExtra("FORM_EXTRAS", formExtras);
                // The edit screen is opened in create mode with the session user, the module, the
                // type id and the form extras. Starting the activity is passed to `Platform.post`
                // instead of being done inline.
                Platform.getInstance().post(() -> launchIntent(view, intent));
            }
            return null;
        }

        private static void launchIntent(View view, Intent intent) {
            view.getContext().startActivity(intent);
        }

        /**
         * The picked value is assumed to be a `Long` type id. It is posted as `WorkOrderTypeArgs`
         * so that some other subscriber carries on with the pick.
         */
        private static Unit postTemplatePick(PickListItem pli) {
            EventBus.getDefault().post(new WorkOrderTypeArgs((Long) pli.getValue()));
            return null;
        }

        /**
         * The popup is shown first and its click handler is attached right after. Only the delete
         * entry is handled.
         */
        private void showActionMenu(View actionView, View v) {
            final PopupMenu popup = new PopupMenu(actionView.getContext(), v);
            popup.getMenuInflater()
                    .inflate(R.menu.child_asset_option_menu, popup.getMenu());
            popup.show();
            popup.setOnMenuItemClickListener(this::handleDeleteMenuItem);

        }
        /**
         * Deletion goes through `SyncStateManager.runCallableSafely`. If a sync is running, the
         * resulting exception is caught and the asset stays in the list. The click still counts as
         * consumed.
         */
        private boolean handleDeleteMenuItem(MenuItem item) {
            if (item.getItemId() == R.id.asset_menu_delete) {
                try {
                    SyncStateManager.getInstance().runCallableSafely(true, this::deleteAsset);
                } catch (SyncInProgressException e) {
                    AppLog.logVerbose("Sync in progress, not allowing form deletion.");
                }
                return true;
            }
            return false;
        }

        /**
         * The index is taken before removal so notifyItemRemoved gets the old position. The entry
         * is removed from both items and originalListDataMap.
         */
        private Void deleteAsset() throws Exception {
            // Records the asset as deleted for the Cityworks sync before it is removed from either
            // list.
            CityworksWorkOrderSync.trackDeletedAssets(assetListItem);
            int deletedIndex = items.indexOf(assetListItem);
            items.remove(assetListItem);
            synchronized (originalListDataMap) {
                originalListDataMap.remove(assetListItem);
            }
            notifyItemRemoved(deletedIndex);
            // Posts an `AssetCountHolder` with the new count, a different event from the
            // `ClassificationItemCount` that `replaceItems` posts.
            EventBus.getDefault().post(new AssetCountHolder(getItemCount()));
            return null;
        }

        /**
         * When the asset status is null, the badge keeps the visible state that `bind` set and is
         * not restyled here. Otherwise its first letter and background come from the status id's
         * string form.
         */
        private void bindCityworksItem(CityworksAssetListItem item) {
            if (item.getAssetStatus() != null) {
                String statusName = item.getAssetStatus().getId().toString();
                Drawable backGround = ProgressBarHelper.getBadgeBackground(status.getContext(), statusName);
                status.setText(statusName.substring(0,1));
                status.setBackground(backGround);
            }
            detail.setText(item.getDisplayName());
            // For example, type name "Hydrant" and asset id 42 give "Hydrant • 42".
            String header = item.getAssetTypeName() + " \u2022 " + item.getAssetId();
            title.setText(header);
            subDetail.setVisibility(View.VISIBLE);
            subDetail.setMaxLines(2);
            // Adds 3 px of extra spacing with a multiplier of 1. The address goes on line one, and
            // the location description goes on line two only when it is not empty.
            subDetail.setLineSpacing(3, 1);
            StringBuilder addressString = new StringBuilder();
            addressString.append(item.getAddress());
            if (!TextUtils.isEmpty(item.getLocationDescription())) {
                addressString.append("\n");
                addressString.append(item.getLocationDescription());
            }
            subDetail.setText(addressString.toString());
        }

        private void bindRtuItem(AssetListItem item) {
            status.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            map.setVisibility(View.GONE);
            // The work order status description, or a single space when the status has no
            // description, is the default text for the status line.
            String workOrderStatusDescById = WorkOrderStatusData.getDescriptionById(item.getWorkOrderStatusId());
            String subDetailText = workOrderStatusDescById == null ? " " : workOrderStatusDescById;
            String rtuTitle = item.getDisplayName() + " \u2022 " + item.getDisplayType();
            detail.setText(rtuTitle);

            DomainItem site = null;

            // Only the first two branches find a site. The third clears the status, so the title
            // later falls back to the display type.
            if (actionManager.isListInAssetDetail()) { // work order DI
                site = DomainItem.findById(actionManager.getLinkedDomainItemId());
            } else if (FormDefinitionStore.getDomainItemSource(actionManager.getParentWorkOrderTypeId()) == BaseDomainItem.DomainItemSource.TELOG_SITE) { // site DI
                site = DomainItem.findById(actionManager.getWorkOrderId());
            } else { // form DI
                workOrderStatusDescById = null;
                detail.setText(item.getDisplayName());
            }

            FormDefinitionData formDefinition = FormDefinitionStore.getFormDefinition(actionManager.getFormDefinitionId());

            // With a site, the line reads "status • " followed by the `site_colon` string and the
            // site name. With no status, it stays a single space.
            if (site != null) {
                String siteName = site.getItemName();
                subDetailText = (workOrderStatusDescById != null ?
                        workOrderStatusDescById
                                + " \u2022 " +
                                Platform.getInstance().getStringById(R.string.site_colon)
                                + " " + siteName
                        : " ");
            }

            SpannableString spannableString = new SpannableString(subDetailText);
            // When the avatar's colour map has an entry for the id of the item's domain value in
            // the avatar column, and a status is present, only the status prefix is made bold and
            // coloured, from index 0 to the status length.
            if (formDefinition != null) {
                CardAvatar cardAvatar = formDefinition.getParsedCardConfig().getAvatar();
                if (cardAvatar != null) {
                    Map<String, String> colorMap = cardAvatar.getColorMap();
                    DomainValue colorDomainValue = item.getDomainItem().getDomainValue(cardAvatar.getColumnName());
                    if (colorMap != null && colorMap.get(String.valueOf(colorDomainValue.getId())) != null && !TextUtils.isEmpty(workOrderStatusDescById)) {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                                workOrderStatusDescById.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorMap.get(String.valueOf(colorDomainValue.getId())))),
                                0,
                                workOrderStatusDescById.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            if (workOrderStatusDescById != null) {
                // If there is some status from site DI or work order DI (initial status)
                title.setText(spannableString);
            } else {
                // No status: fall back to the item type
                title.setText(item.getDisplayType());
            }

            // The created date only decides whether the line is shown. Its text uses the
            // `installationTime` attribute instead. If that attribute is missing or cannot be
            // parsed, the time is formatted as an empty string, and a parse failure is logged.
            if (item.getDomainItem().getCreatedDate() != null) {
                String formattedInstallationTime = "";
                String installationTimeStr = "";
                if (item.getDomainItem() != null) {
                    installationTimeStr = (String) item.getDomainItem().getAttributeValue("installationTime");
                }

                if (installationTimeStr != null && !installationTimeStr.isEmpty()) {
                    try {
                        formattedInstallationTime = DateTimeUtils.getInstance().
                                formatDateAndTime(JsonMapper.parseDate(installationTimeStr));
                    } catch (Exception e) {
                        AppLog.logFatalWithException("RTU Installation Date Parse exception" +e.getMessage(), e);
                    }
                }
                subDetail.setVisibility(View.VISIBLE);
                subDetail.setText(Platform.getInstance().getFormattedStringById(R.string.rtu_added_time, formattedInstallationTime));
            } else {
                subDetail.setVisibility(View.GONE);
            }
        }

        /**
         * The local `status` string hides the badge field of the same name in this method. The
         * title is "status • type", or just the type when there is no status attribute.
         */
        private void bindSiteItem(BaseDomainItemListItem item) {
            status.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            subDetail.setVisibility(View.VISIBLE);
            map.setVisibility(View.GONE);
            String status = (String) item.getDomainItem().getAttributeValue("status");
            String statusText = status == null ? item.getDisplayType() : status + " \u2022 " +item.getDisplayType();

            FormDefinitionData formDefinition = FormDefinitionStore.getFormDefinition(actionManager.getFormDefinitionId());

            SpannableString spannableString = new SpannableString(statusText);
            if (formDefinition != null && !TextUtils.isEmpty(status)) {
                CardConfig cardConfig = formDefinition.getParsedCardConfig();
                Triple2<Integer, Integer, Integer> colorsForChip =
                        DomainItemListController.getChipColors(item.getDomainItem(),
                                cardConfig.getAvatar());

                // The status prefix is always made bold when a form definition exists. It is
                // coloured only when the chip colours include a middle value.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, status.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (colorsForChip.b != null) {
                    // The colour is an ARGB int, and dropping the first two hex digits removes the
                    // alpha. For example, 0xFF3366CC becomes "ff3366cc", then "#3366cc".
                    String radioColor = "#" + Integer.toHexString(colorsForChip.b).substring(2);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(radioColor)), 0, status.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The site is looked up by the parent work order id. If none is found, the name and
            // the `recType` state are both empty, so the line ends in "()".
            DomainItem site = DomainItem.findById(actionManager.getWorkOrderId());
            String siteName = site != null ? site.getItemName() : "";
            String sideState = site != null ? (String) site.getAttributeValue("recType") : "";
            title.setText(spannableString);
            detail.setText(item.getDisplayName());
            String rtuFormat = Platform.getInstance().getStringById(R.string.rtu_colon) + " " + siteName + "(" + sideState + ")";
            subDetail.setText(rtuFormat);
        }

        /**
         * The map button opens the locate map for this asset with its geometry, id, parent type
         * and display name, and passes the attribute definition and the related workflow flag. A
         * click anywhere else on the card marks it selected and notifies the listener.
         */
        @Override
        public void onClick(View v) {
            if (v == map) {
                if(!isLocateButtonClickable) return;
                // Cleared before the intent starts, so a double tap launches the map only once.
                isLocateButtonClickable = false;
                v.setSelected(true);
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Locate asset " + assetListItem);
                }
                Intent intent = App.newMapIntent(v.getContext(), userId, moduleId, assetListItem.getGeometry(),
                        true, assetListItem.getId(), actionManager.getParentWorkOrderTypeId(), false, true, false, assetListItem.getDisplayName(), FeatureDetailItem.FeatureDetailType.ASSET);
                intent.putExtra("EXTRA_ATTRIBUTE_DEFINITION", actionManager.getAttributeDefinition());
                intent.putExtra("EXTRA_RELATED_ITEM_WORKFLOW",true);
                v.getContext().startActivity(intent);
            } else if (v == container) {
                v.setSelected(true);
                AppLog.logInfo("Viewing details for asset " + assetListItem);
                listener.onAssetSelected(assetListItem);
            }
        }
    }

    /**
     * `performFiltering` ignores the constraint text. It reads the child filter configuration
     * cached for this form definition, the parent work order type and the current attribute
     * definition, and `publishResults` copies the matching items into `items`.
     */
    private class AssetFilter extends Filter {

        private List<AssetListItem> originalListRef;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Stores which list was read, so that `publishResults` applies results only when that
            // list is the current full list.
            originalListRef = originalListDataMap;
            long parentWorkOrderTypeId = actionManager.getParentWorkOrderTypeId();
            long currentWorkOrderTypeId = actionManager.getAttributeDefinition().getId();
            FilterConfig filterConfig = FilterConfigCache.getChildFilterConfig(formDefinitionId, parentWorkOrderTypeId, currentWorkOrderTypeId);

            List<AssetListItem> listToFilter;
            if (filterConfig.isReset()) {
                // A reset returns the full list itself. `replaceItems` copies its elements, so
                // `items` never becomes the same object as the full list.
                listToFilter = originalListRef;
            } else {
                listToFilter = new ArrayList<>();
                // Matching happens under the full list's lock, so `replaceItem`, `deleteAsset` and
                // `sortItems` cannot change it during the loop. The output keeps the full list's
                // order.
                synchronized (originalListDataMap) {
                    for (AssetListItem assetItem : originalListRef) {
                        if (DomainItemFilters.matchesFilter(assetItem, filterConfig)) {
                            listToFilter.add(assetItem);
                        }
                    }
                }
            }

            FilterResults filterResults = new FilterResults();

            filterResults.values = listToFilter;
            filterResults.count = listToFilter.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (originalListRef != null && originalListRef == originalListDataMap) {
                List<AssetListItem> filteredData = (List<AssetListItem>)results.values;

                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Filter '" + constraint + "' matched "
                            + (filteredData == null ? null : filteredData.size()) + " item(s)");
                }

                // Results with a null value list are logged but leave the displayed items
                // unchanged.
                if (filteredData != null) {
                    replaceItems(filteredData);
                }
            } else {
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Discarding filter results from stale data set");
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sorts both lists with the same comparator, so later filter output, which follows the full
     * list's order, keeps this order. A null comparator does nothing.
     */
    public void sortItems(Comparator<BaseDomainItemListItem> comparator) {
        if (comparator != null) {
            Collections.sort(items, comparator);
            synchronized (originalListDataMap) {
                Collections.sort(originalListDataMap, comparator);
            }
            notifyDataSetChanged();
        }
    }
}
