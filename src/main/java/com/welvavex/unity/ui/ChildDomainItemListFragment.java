/*
 * Shows the child domain items of one parent work order in a RecyclerView, with sort and filter
 * headers, a count label, and a placeholder when an RTU or site is missing. Arguments from
 * newInstance are read in onCreateView and pushed into the ChildDomainItemListManager. That step
 * starts a background load, and showItems later builds the adapter from its result. EventBus
 * sticky events keep the count label current and swap in updated children. Those events arrive
 * only between the register call in onResume and the unregister call in onPause. Taps on items,
 * the locate button, sort and filter open other screens, a popup menu or a
 * DomainItemFilterFragment.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavex.common.Platform;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.App;
import com.welvavex.unity.ClassificationItemCount;
import com.welvavex.unity.DomainItemRef;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.WorkOrderPair;
import com.welvavex.unity.cityworks.workorders.AssetCountHolder;
import com.welvavex.unity.data.AssetListAdapter;
import com.welvavex.unity.data.AssetListItem;
import com.welvavex.unity.data.BaseDomainItemDetail;
import com.welvavex.unity.data.CityworksAssetListItem;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureDetailItem;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.forms.BaseOverFlowTextItem;
import com.welvavex.unity.forms.ChildDomainItemListManager;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.json.config.formdefinition.FilterOption;
import com.welvavex.unity.json.config.formdefinition.SortOption;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.ui.sync.AutoUploadClickGuard;
import com.welvavex.unity.util.DomainItemIdResolver;

import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment wrapper to support RecyclerView (and it's decorators) for Android specific handling of the
 * work order tab UI.
 */
public class ChildDomainItemListFragment extends Fragment implements AssetListAdapter.AssetClickListener, DomainItemFilterFragment.OnFilterChangedListener {

    /**
     * Callback for a host activity that wants the loaded list; showItems calls it after every
     * load, passing the same list the adapter received.
     */
    public interface ItemsLoadedListener {

       void onItemsLoaded(List<AssetListItem> items);
    }
    /**
     * Built once in the constructor with this fragment and shared by every step here: loading,
     * workflow actions, permission checks, attribute definition, ids and saved state.
     */
    private final ChildDomainItemListManager<ChildDomainItemListFragment> manager;

    private RecyclerView recyclerView;
    private View scrollViewContainer;
    private View noRtuPlaceholder;
    private TextView noRtuLabel1;
    private TextView noRtuLabel2;

    /**
     * Header label that getCountLabel fills with the tab title and the adapter's item count. It is
     * only valid after onCreateView has run.
     */
    private TextView assetTypeWithCount;
    private long userId;
    private long moduleId;
    private boolean editable;
    private long formDefinitionId;
    private boolean isLocateItemClickable = true;
    /**
     * System.nanoTime() taken when showItems last built an adapter. onChildWorkOrdersUpdatedEvent
     * compares incoming updates against it.
     */
    private long lastWorkOrderRefreshNanos;

    /**
     * Holds only the most recent load; refresh replaces the reference, so onDestroy can cancel
     * only the latest task.
     */
    private AsyncTask<Void, Void, List<AssetListItem>> loadChildWorkOrdersTask;

    public ChildDomainItemListFragment() {
        manager = new ChildDomainItemListAndroidManager(this);
    }

    /**
     * Uses the ARG_EDITABLE flag when it is true. Otherwise, if the host is a BaseFeatureScreen,
     * the list counts as editable only while the feature detail's status is DRAFT. For example,
     * flag false with a DRAFT parent gives true, and flag false with a COMPLETE parent gives
     * false.
     */
    private boolean isEditable() {
        Activity currentActivity = getActivity();
        boolean retVal = editable;
        if (!editable && currentActivity instanceof BaseFeatureScreen) {
            FeatureDetail detail = ((BaseFeatureScreen) currentActivity).getFeatureDetail();
            retVal = detail.getStatus() == BaseDomainItem.Status.DRAFT;
        }
        return retVal;
    }

    /**
     * The argument keys must match the ones read in onCreateView. workOrderTypeId carries the
     * linked domain item id; pass -1 to leave the manager's linked domain item unset.
     */
    public static ChildDomainItemListFragment newInstance(long userId, long moduleId, long workOrderItemId, boolean editable, AttributeDefinition attr, long currentWorkOrderTypeId, long workOrderTypeId) {
        ChildDomainItemListFragment childDomainItemListFragment = new ChildDomainItemListFragment();
        Bundle args = new Bundle();
        args.putLong("ARG_USER_ID", userId);
        args.putLong("ARG_MODULE_ID", moduleId);
        args.putLong("ARG_WORK_ORDER_ID", workOrderItemId);
        args.putBoolean("ARG_EDITABLE", editable);
        args.putSerializable("ARG_ATTRIBUTE_DEFINITION", attr);
        // The parent type id is stored under the PARENT key and the linked id under the LINKED
        // key; onCreateView reads each key back into the matching manager setter.
        args.putLong("ARG_PARENT_WORK_ORDER_TYPE_ID", currentWorkOrderTypeId);
        args.putLong("ARG_LINKED_WORK_ORDER_TYPE_ID", workOrderTypeId);
        childDomainItemListFragment.setArguments(args);
        return childDomainItemListFragment;
    }

    /**
     * Public reload entry point; each call starts a new background load whose result goes through
     * showItems.
     */
    public void refresh(boolean hasPermissionToEdit) {
        AppLog.logInfo("ChildDomainItemListFragment.refresh");

        loadChildWorkOrders(hasPermissionToEdit);
    }

    private void loadChildWorkOrders(boolean hasPermissionToEdit) {
        // The manager query runs on a background thread, and onPostExecute delivers the list on
        // the UI thread, where views may be touched.
        loadChildWorkOrdersTask = new AsyncTask<Void, Void, List<AssetListItem>>() {
            @Override
            protected List<AssetListItem> doInBackground(Void... args) {
                AppLog.logInfo("  ChildDomainItemListFragment.loadChildWorkOrders.doInBackground");
                List<AssetListItem> workOrders = manager.loadChildWorkOrders(hasPermissionToEdit);
                // A cancelled task yields null. AsyncTask then calls onCancelled rather than
                // onPostExecute, so showItems is not reached for it.
                return isCancelled() ? null : workOrders;
            }

            @Override
            protected void onPostExecute(List<AssetListItem> workOrders) {
                AppLog.logInfo("  ChildDomainItemListFragment.loadChildWorkOrders.onPostExecute");
                showItems(workOrders);
            }
        };
        loadChildWorkOrdersTask.execute();
    }

    /**
     * Chooses among four layouts: a filled list, an empty site placeholder, an empty RTU
     * placeholder, or the generic empty view. After that it updates the progress bar, the host
     * listener and the count label.
     */
    private void showItems(List<AssetListItem> assets){
        View parentView = getView();
        // getView() is null once the view is destroyed; a late result then skips every view update
        // in this block.
        if(parentView != null){
            // check the add permissions on the tab
            updateAddButton(parentView);

            BaseDomainItemDetail currentFeatureDetail = (BaseDomainItemDetail)
                    ((BaseFeatureScreen)getActivity()).getFeatureDetail();
            BaseDomainItem.DomainItemSource currentDomainSource = BaseDomainItem.DomainItemSource.TELOG_SITE;
            // The source of the child item type, not the parent, decides which placeholder an
            // empty list gets and whether the scroll container is shown.
            BaseDomainItem.DomainItemSource domainItemSource = FormDefinitionStore.getDomainItemSource(
                    manager.getChildDomainItemTypeId());
            if(assets != null && !assets.isEmpty()) {
                // Sources are compared by enum name. Only children that are neither RTU nor SITE
                // sources keep the scroll container visible when the list has items.
                if(!domainItemSource.name().equals(BaseDomainItem.DomainItemSource.TELOG_RTU.name())
                        && !domainItemSource.name().equals(BaseDomainItem.DomainItemSource.TELOG_SITE.name())) {
                    scrollViewContainer.setVisibility(View.VISIBLE);
                } else {
                    scrollViewContainer.setVisibility(View.GONE);
                }
                parentView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // create and set the adapter
                Long asetDomainId = DomainItemIdResolver.resolveFeatureItemId(
                        ((BaseFeatureScreen)getActivity()).getFeatureDetail());
                // A new adapter replaces any earlier one on every load, so sort order and filter
                // state must be re-applied below.
                AssetListAdapter adapter = new AssetListAdapter(assets, userId, moduleId,
                        this, manager, isEditable(), formDefinitionId, asetDomainId);
                recyclerView.setAdapter(adapter);
                // Stamped after the adapter is set, so child update events older than this load
                // are ignored.
                lastWorkOrderRefreshNanos = System.nanoTime();

                // Apply the default sort.  This gets and uses the DEFAULT sort and as a constant
                // guarantees that the old sort is gone from the adapter and the UI
                applySortOption(SortOptions.findDefaultSortOption(formDefinitionId));
                // Re-runs the current filter against the new adapter and refreshes the filter
                // button text.
                refreshFilterCounts();

            } else {
                // check if child domain source is rtu and site do not exist
                if(domainItemSource.name().equals(BaseDomainItem.DomainItemSource.TELOG_SITE.name())) {
                    // User record looked up by the current user id from State. The next branch
                    // reads isRTUManager from it.
                    final UserData currentUser = FormDefinitionStore.usersById.get(State.getInstance().getCurrentUserId());

                    scrollViewContainer.setVisibility(View.GONE);
                    parentView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);

                    noRtuPlaceholder.setVisibility(View.VISIBLE);
                    noRtuLabel1.setText(R.string.rtu_not_installed_on_any_site);
                    if (currentUser.isRTUManager()) {
                        noRtuLabel2.setText(R.string.install);
                        noRtuLabel2.setTextColor(getResources().getColor(R.color.rtu_wizard_toolbar_bg_color));

                        // run the "Install" action on click
                        noRtuLabel2.setOnClickListener(new AutoUploadClickGuard(true) {
                            @Override
                            protected void onAllowedClick(final View view) {
                                // The parent's workOrderStatus attribute value is cast to Long.
                                // That status and the parent type id select the workflow actions
                                // offered.
                                CustomFieldData customFieldData = currentFeatureDetail.getAttribute(DomainItem.Property.workOrderStatus.name());
                                // loading actions
                                List<BaseOverFlowTextItem> buttons = manager.getWorkflowActions(manager.getParentWorkOrderTypeId(), (Long) customFieldData.getValue());
                                BaseOverFlowTextItem install_action = null;
                                // Takes the first action whose description is exactly "Install".
                                // If none matches, the click does nothing.
                                for(BaseOverFlowTextItem button: buttons) {
                                    if(button.action.getDescription().equals("Install")) {
                                        install_action = button;
                                        break;
                                    }
                                }
                                if(install_action != null) {
                                    ((BaseFeatureScreen) getActivity()).formController.rtuActions
                                            .dispatchAction(install_action.action);
                                }
                            }
                        });
                    } else {
                        noRtuLabel2.setVisibility(View.GONE);
                    }

                } else if(domainItemSource.name().equals(BaseDomainItem.DomainItemSource.TELOG_RTU.name())) {
                    scrollViewContainer.setVisibility(View.GONE);
                    parentView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);

                    noRtuPlaceholder.setVisibility(View.VISIBLE);
                    noRtuLabel1.setText(R.string.site_does_not_have_rtu_installed);
                    noRtuLabel2.setVisibility(View.GONE);
                } else {
                    scrollViewContainer.setVisibility(View.VISIBLE);
                    noRtuPlaceholder.setVisibility(View.GONE);
                    parentView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
        if(parentView != null) {
            // The progress bar is filled from the same list the adapter got. Its title comes from
            // the manager for the list size.
            ViewGroup progressBar = (ViewGroup) parentView.findViewById(R.id.asset_progress_bar);
            int textColor = getResources().getColor(R.color.text_medium_light_normal);
            String progressBarTitle = manager.getChildListTitle(assets.size());
            ProgressBarHelper.populateProgressBar(getResources(), progressBar, assets, textColor, progressBarTitle);
        }
        if(getActivity() instanceof ItemsLoadedListener) {
            ((ItemsLoadedListener) getActivity()).onItemsLoaded(assets);
        }
        // Runs after the adapter is set, so the label shows the new item count.
        assetTypeWithCount.setText(getCountLabel());
    }

    /**
     * The add button is active only when the parent is not a data collection item and EDIT is
     * allowed, either globally or for the parent work order type. An active button gets alpha 0.56
     * and an inactive one 0.25. A click listener is attached only when the host is a
     * BaseFeatureScreen.
     */
    private void updateAddButton(View parentView) {
        Button addButton = (Button)parentView.findViewById(R.id.assets_action_add);
        if(addButton != null) {
            boolean isDataCollectionItem = manager.isDataCollectionItem(manager.getWorkOrderId());
            boolean isEditable = false;
            if (State.getInstance().isActionAllowed(State.ClassificationAction.EDIT)) {
                isEditable = true;
            } else if (State.getInstance().isActionAllowedForWoType(State.ClassificationAction.EDIT,
                                                    manager.getParentWorkOrderTypeId())) {
                isEditable = true;
            }
            
            if (!isDataCollectionItem && isEditable) {
                addButton.setClickable(true);
                addButton.setAlpha(0.56F);
                if(getActivity() instanceof BaseFeatureScreen) {
                    addButton.setOnClickListener(((BaseFeatureScreen) getActivity())
                            .createRelatedClickListener(manager.getAttributeDefinition(), manager.getWorkOrderId()));
                }
            } else {
                addButton.setClickable(false);
                addButton.setAlpha(0.25F);
            }
        }
    }

    /**
     * Sticky, so an event posted while the fragment was paused arrives at register time in
     * onResume. Removing it consumes the event once, and priority 10 puts this subscriber ahead of
     * default-priority ones in the same thread mode.
     */
    @Subscribe(priority = 10, sticky = true)
    public void onAssetDeletedEvent(AssetCountHolder value) {
        EventBus.getDefault().removeStickyEvent(value);
        assetTypeWithCount.setText(getCountLabel());
    }

    /**
     * Consumed like the asset count event; the label is rebuilt from the adapter, not from the
     * event's own values.
     */
    @Subscribe(sticky = true)
    public void onChildDomainItemsFilteredEvent(ClassificationItemCount classificationItemCount) {
        EventBus.getDefault().removeStickyEvent(classificationItemCount);
        assetTypeWithCount.setText(getCountLabel());
    }

    /**
     * Replaces one changed child in place instead of reloading the whole list. The sticky event is
     * not removed, so each register in onResume redelivers it and it passes the same timestamp
     * check again.
     */
    @Subscribe(sticky = true)
    public void onChildWorkOrdersUpdatedEvent(final WorkOrderPair workOrderPair) {
        if(workOrderPair.isNewerThan(lastWorkOrderRefreshNanos)) {
            AppLog.logInfo("ChildDomainItemListFragment.onChildWorkOrdersUpdatedEvent() -> refreshing the list");
            Platform.getInstance().postLegacy(new Runnable() {
                @Override
                public void run() {
                    // update the actual item in the list that was updated
                    final DomainItem updatedWorkOrder = DomainItemRepository.findWorkOrderById(workOrderPair.getChildWorkOrderId());
                    final AssetListAdapter adapter = ((AssetListAdapter) recyclerView.getAdapter());
                    if (updatedWorkOrder == null || adapter == null || adapter.getItems().size() <= 0)   return;

                    AssetListItem newListItem = AssetListItemFactory.getAssetListItem(updatedWorkOrder, State.getInstance().getCurrentModuleId());
                    ((AssetListAdapter)recyclerView.getAdapter()).replaceItem(updatedWorkOrder.getId(), newListItem);

                    // replace the matching list entry in place and re-apply the default sort
                    for (int i=0; i< adapter.getItems().size(); i++){
                        AssetListItem listItem = adapter.getItems().get(i);
                        if(listItem.getId() == updatedWorkOrder.getId()){
                            adapter.getItems().remove(listItem);
                            adapter.getItems().add(i, newListItem);
                            recyclerView.getAdapter().notifyItemChanged(i);
                            // Re-sorts with the default option after the swap, because the changed
                            // item may belong elsewhere in the order; the loop stops at the first
                            // matching id.
                            applySortOption(SortOptions.findDefaultSortOption(formDefinitionId));
                            break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.form_list_fragment, container, false /* attachToRoot */);

        rootView.findViewById(R.id.form_list_title).setVisibility(View.GONE);
        rootView.findViewById(R.id.asset_progress_bar).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.child_domain_item_list_header).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.sort_and_filter_header).setVisibility(View.VISIBLE);
        scrollViewContainer = rootView.findViewById(R.id.form_list_container_scrool_view);

        noRtuPlaceholder = rootView.findViewById(R.id.no_rtu_placeholder);
        noRtuLabel1 = (TextView) rootView.findViewById(R.id.no_rtu_label_1);
        noRtuLabel2 = (TextView) rootView.findViewById(R.id.no_rtu_label_2);

        // Vertical list with dividers; nested scrolling is enabled because the list sits inside
        // the fragment's scroll container.
        recyclerView =(RecyclerView)rootView.findViewById(android.R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setNestedScrollingEnabled(true);

        userId = getArguments().getLong("ARG_USER_ID");
        moduleId = getArguments().getLong("ARG_MODULE_ID");
        manager.setWorkOrderId(getArguments().getLong("ARG_WORK_ORDER_ID"));
        manager.setAttributeDefinition((AttributeDefinition)
                getArguments().getSerializable("ARG_ATTRIBUTE_DEFINITION"));
        // -1 means no linked domain item, and the manager keeps whatever value it already holds.
        if(getArguments().getLong("ARG_LINKED_WORK_ORDER_TYPE_ID") != -1) {
            manager.setLinkedDomainItemId(getArguments().getLong("ARG_LINKED_WORK_ORDER_TYPE_ID"));
        }
        // The parent type id must be set before the FilterConfigCache lookups and permission
        // checks below, which read it back from the manager.
        manager.setParentWorkOrderTypeId(getArguments().getLong("ARG_PARENT_WORK_ORDER_TYPE_ID"));
        editable = getArguments().getBoolean("ARG_EDITABLE");
        // Read only after the manager has received every argument above, and before the load, the
        // sort calls and the filter cache lookup that use it.
        formDefinitionId = manager.getFormDefinitionId();
        // The ARG_EDITABLE flag doubles as the edit permission for the first load.
        loadChildWorkOrders(editable);
        Button locateFlatnessButton = (Button) rootView.findViewById(R.id.assets_action_view);
        locateFlatnessButton.setOnClickListener(this::onLocateClick);
        // The parent work order is looked up here only to pick its type for the source check
        // further down.
        DomainItem currentWorkOrder = DomainItemRepository.findWorkOrderById(manager.getWorkOrderId());
        assetTypeWithCount = (TextView) rootView.findViewById(R.id.assets_type_with_count);


        final TextView sortButton = (TextView) rootView.findViewById(R.id.sort_notification);
        sortButton.setOnClickListener(view -> showSortMenu(sortButton, view));
        final View filterButton = rootView.findViewById(R.id.filter_notification);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        // The cache key is formDefinitionId, parent type id and attribute id. The filter button
        // stays hidden here unless at least one attribute is filterable.
        final FilterConfig filterConfig = FilterConfigCache.getChildFilterConfig(this.formDefinitionId, manager.getParentWorkOrderTypeId(), manager.getAttributeDefinition().getId());

        if(filterConfig.getFilterableAttributes().size() > 0) {
            filterButton.setVisibility(View.VISIBLE);
        }

        final View filterDismiss = rootView.findViewById(R.id.filter_dismiss);
        // Dismissing the filter resets the cached config object shared by showFilterDialog and
        // updateFilterButton, then re-filters the adapter.
        filterDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterConfig.reset();
                filterDismiss.setVisibility(View.GONE);
                refreshFilterCounts();
            }
        });

        // Check if the children of the current work order are Cityworks activities
        boolean isRtu  = false;
        // Uses the parent work order's type, or 0 when the work order is not found. When that type
        // maps to the activity source tested here, the progress bar is hidden, and sort and filter
        // are greyed out unless the attribute is a related child attribute of that kind.
        Long childWOTypeId = currentWorkOrder != null ? currentWorkOrder.getWorkOrderTypeId() : 0;
        isRtu = FormDefinitionStore.getDomainItemSource(childWOTypeId) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY;
        if(isRtu) {
            if(!manager.getAttributeDefinition().isCityworksRelatedChildAttribute()) {
                filterButton.setEnabled(false);
                filterButton.setAlpha(0.25F);

                sortButton.setEnabled(false);
                sortButton.setAlpha(0.25F);
            }

            // in case of cityworks, we need to disable the progress bar
            rootView.findViewById(R.id.asset_progress_bar).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Opens the map at the parent feature's geometry, and the flag allows only one launch.
     * onResume sets it back to true, so each visit to the screen permits a single launch.
     */
    private void onLocateClick(View v) {

        if(!isLocateItemClickable) {
            return; // locate button is already clicked
        }
        isLocateItemClickable = false;

        FeatureDetail detail = ((BaseFeatureScreen)getActivity()).getFeatureDetail();

        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("Locate item " + detail);
        }
        MapGeometry geometry = detail.getGeometry();
        long startingParentId;
        long alternateWorkrderTypeId;

        // Picks the two ids for the map intent. On a new work order in WorkOrderEditScreen, both
        // ids get the same constant. On an existing one there, only the alternate id is the detail
        // id. On any other screen, both ids are the detail id.
        if(getActivity() instanceof WorkOrderEditScreen) {
            if (((WorkOrderEditScreen) getActivity()).isNewWorkOrderMode()) {
                // In creation mode the item has no id yet
                startingParentId = -9223372036854775688L;
                alternateWorkrderTypeId = -9223372036854775688L;
            } else {
                alternateWorkrderTypeId = detail.getId();
                startingParentId = -9223372036854775688L;
            }
        } else {
            startingParentId = detail.getId();
            alternateWorkrderTypeId = detail.getId();
        }

        BaseDomainItemDetail fd = (BaseDomainItemDetail)detail;
        Intent launchIntent = App.newMapIntent(getActivity(), userId, moduleId, geometry, true,
                startingParentId, fd.getWorkOrderTypeId(),  false, true, false,
                detail.getDescriptionOrId(), FeatureDetailItem.FeatureDetailType.WORK_ORDER);

        // Extras added on top of App.newMapIntent mark this as the related item workflow and carry
        // the attribute definition, so the map can create children for the right relationship.
        launchIntent.putExtra("EXTRA_MAP_ALTERNATE_WORK_ORDER_ID", alternateWorkrderTypeId);
        launchIntent.putExtra("EXTRA_WORK_ORDER_TYPE_ID", fd.getWorkOrderTypeId());
        // Update flag for related item workflow
        launchIntent.putExtra("EXTRA_RELATED_ITEM_WORKFLOW", true);
        launchIntent.putExtra("EXTRA_ATTRIBUTE_DEFINITION", manager.getAttributeDefinition());

        getActivity().startActivity(launchIntent);
    }

    /**
     * One menu entry per sortable attribute, titled by its full display name. The selection is
     * matched back by that title, so two options with the same name resolve to the first.
     */
    private void showSortMenu(TextView anchor, View view) {
        PopupMenu popupMenu = new PopupMenu(getContext(), anchor);

        for(SortOption sortOption: SortOptions.getSortableAttributes(formDefinitionId)) {
            popupMenu.getMenu().add(sortOption.getFullDisplayName());
        }

        popupMenu.setOnMenuItemClickListener(item -> onSortSelected(item));

        popupMenu.show();
    }

    /**
     * Caches the chosen option for this form definition, then applies it. A title that matches no
     * option changes nothing, yet the click is still reported as handled.
     */
    private boolean onSortSelected(MenuItem item) {
        String sortOptionTitle = item.getTitle().toString();

        for(SortOption sortOption: SortOptions.getSortableAttributes(formDefinitionId)) {
            if(sortOption.getFullDisplayName().equals(sortOptionTitle)) {
                SortOptions.cacheSortOption(this.formDefinitionId, sortOption);
                applySortOption(sortOption);
                break;
            }
        }
         return true;
    }

    /**
     * Sorts the current adapter and updates the sort label. A null option falls back to
     * SortOptions.getDefaultSortOption. Nothing happens before an AssetListAdapter is set.
     */
    private void applySortOption(SortOption sortOption) {
        if(sortOption == null) {
            sortOption = SortOptions.getDefaultSortOption(formDefinitionId);
        }
        if(recyclerView != null && recyclerView.getAdapter() instanceof AssetListAdapter) {
            AssetListAdapter assetListAdapter = (AssetListAdapter)recyclerView.getAdapter();
            Comparator comparator = SortOptions.getComparator(formDefinitionId, sortOption);
            assetListAdapter.sortItems(comparator);

            if(getView() != null) {
                TextView notificationLabel = (TextView) getView().findViewById(R.id.sort_notification);
                notificationLabel.setVisibility(View.VISIBLE);
                notificationLabel.setText(sortOption.getFullDisplayName());
                final View dismiss_notification = getView().findViewById(R.id.sort_dismiss);
                // Compared by identity against findDefaultSortOption: that exact default instance
                // shows a plain label with no dismiss button. Any other option gets bold text and
                // a dismiss button that restores and caches the default.
                if ( sortOption == SortOptions.findDefaultSortOption(formDefinitionId)){
                    dismiss_notification.setVisibility(View.GONE);
                    notificationLabel.setTypeface(null,Typeface.NORMAL);
                }else{
                    dismiss_notification.setVisibility(View.VISIBLE);
                    notificationLabel.setTypeface(null,Typeface.BOLD);
                    dismiss_notification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            applySortOption(SortOptions.findDefaultSortOption(formDefinitionId));
                            SortOptions.cacheDefaultSortOption(formDefinitionId);
                        }
                    });
                }
            }
            // The option is cached only when a comparator exists for it.
            if(comparator != null) {
                SortOptions.cacheSortOption(formDefinitionId, sortOption);
            }
        }
    }

    @Override
    public void onAssetSelected(AssetListItem asset) {
        Activity activity = getActivity();
        if( activity != null) {
            if(asset.getDomainItem().getRelatedItemType().contains("Classification") &&
                    asset.getWorkOrderTypeId() == AssetListItem.workOrderTypeIdGetter.get(asset).longValue()){
                AbstractIdentityModel classification = DomainItemClassification.findByShortCode(false, asset.getDomainItem().
                        getRelatedItemType().split(":")[1]);
                if(classification != null){
                    // The asset subtype tested here opens the detail view directly. Other assets
                    // post a sticky DomainItemRef for the matching work order type and finish this
                    // activity, leaving the next screen to pick up the reference.
                    if(asset instanceof CityworksAssetListItem){
                        ((BaseFragmentActivity)activity).launchDomainItemDetailView(activity, asset.getId(), userId, moduleId);
                    }else {
                        WorkOrderTypeData workOrderTypeData = FormDefinitionStore.findWorkOrderTypeByClassification(classification.getId());
                        EventBus.getDefault().postSticky(new DomainItemRef(classification.getId(), workOrderTypeData.getId(), asset.getDomainItem().getRelatedItemId()));
                        getActivity().finish();
                    }

                }
            }else {
                // The parent's description is passed through from the host's own intent, and the
                // editable state is recomputed with isEditable.
                String workOrderDescription = activity.getIntent().getStringExtra("EXTRA_WORK_ORDER_DESCRIPTION");

                Intent intent = new Intent(activity, ChildWorkOrderDetailScreen.class);
                intent.putExtra("EXTRA_CURRENT_USER_ID", userId);
                intent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId);
                intent.putExtra("EXTRA_FEATURE_DETAIL", new FeatureDetailItem(asset));
                intent.putExtra("EXTRA_WORK_ORDER_DESCRIPTION", workOrderDescription);
                intent.putExtra("EXTRA_EDITABLE", isEditable());
                // Started from the activity, so the result is delivered to the activity's
                // onActivityResult, not to this fragment's.
                activity.startActivityForResult(intent, 0 /* requestCode */);
            }
        }
    }

    @Override
    public void onResume() {
        AppLog.logInfo( "ChildDomainItemListFragment.onResume()"+this);
        super.onResume();
        EventBus.getDefault().register(this);
        manager.onAttach(this);

        // The manager is read-only exactly when the ARG_EDITABLE flag is false; the DRAFT check in
        // isEditable is not applied here.
        manager.setReadOnly(!this.editable);
        AssetListAdapter assetListAdapter = (AssetListAdapter) recyclerView.getAdapter();
        if(assetListAdapter != null) {
            assetListAdapter.setLocateButtonClickable(true);
        }
        isLocateItemClickable = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DomainItemFilterFragment fragment = (DomainItemFilterFragment) getFragmentManager().findFragmentByTag("SortFragment");
        if(fragment != null) {
            fragment.setTargetFragment(this, 1);
        }

        if(context instanceof Activity) {
            manager.onAttach(this);
        } else {
            AppLog.logError("ChildDomainItemListFragment: Don't know how to handle fragment associated with non-activity...");
        }
    }

    @Override
    public void onPause() {
        AppLog.logInfo( "ChildDomainItemListFragment.onPause()"+this);
        super.onPause();
        // Unregistering here pairs with the register call in onResume. Releasing the manager here
        // matches the onAttach call that onResume repeats.
        EventBus.getDefault().unregister(this);
        manager.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loadChildWorkOrdersTask != null) {
            loadChildWorkOrdersTask.cancel(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        manager.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.logInfo("ChildDomainItemListFragment.onActivityCreated");

        manager.restoreInstanceState(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if((requestCode == 2) || (requestCode == 3)) {
            AppLog.logInfo("ChildDomainItemListFragment.onActivityResult REQUEST_CODE_EDIT_FEATURE");

            if(Activity.RESULT_OK == resultCode) {
                long targetStatusId = data.getLongExtra(
                        "EXTRA_SCRIPT_RESULT", -1);
                AppLog.logInfo("  Script target status: " + targetStatusId);

                manager.onFormResult(true, targetStatusId, BaseDomainItem.Status.COMPLETE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.logInfo("ChildDomainItemListFragment.onSaveInstanceState");

        manager.saveInstanceState(outState);
    }

    @Override
    public void onFilterApplied() {
        refreshFilterCounts();
    }

    /**
     * Re-runs the adapter filter with a null constraint. The adapter's filter decides which items
     * remain, and its completion callback refreshes the filter button.
     */
    protected void refreshFilterCounts() {
        if(recyclerView != null && recyclerView.getAdapter() instanceof AssetListAdapter) {
            AssetListAdapter assetListAdapter = (AssetListAdapter) recyclerView.getAdapter();
            if(assetListAdapter != null) {
                if(getView() != null) {
                    final TextView filterButton = (TextView) getView().findViewById(R.id.filter_notification);
                    final View filterDismiss = getView().findViewById(R.id.filter_dismiss);

                    assetListAdapter.getFilter().filter(null, numberOfItems -> updateFilterButton(filterButton, filterDismiss, numberOfItems));
                }
            }
        }
    }

    /**
     * Runs from the filter callback, which can arrive after the fragment is gone, hence the
     * attached check. The label reflects the number of active filters in the cached config: 0
     * shows the plain filter text and hides the dismiss view, while 2 shows the count format with
     * 2 and shows the dismiss view.
     */
    private void updateFilterButton(TextView filterButton, View filterDismiss, int displayed) {
        if( getActivity() != null && isAdded()) {
            FilterConfig filterConfig = FilterConfigCache.getChildFilterConfig(this.formDefinitionId, manager.getParentWorkOrderTypeId(), manager.getAttributeDefinition().getId());
            int numberOfFilters = filterConfig.getDisplayedFilterCount();
            filterButton.setText(numberOfFilters == 0 ? getString(R.string.button_filter) : getString(R.string.filter_list_with_count, numberOfFilters));
            filterButton.setVisibility(View.VISIBLE);

            if(numberOfFilters == 0) {
                filterDismiss.setVisibility(View.GONE);
            } else {
                filterDismiss.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the filter dialog with the shared cached config, tab title, current item count and
     * parent type. With no filterable attributes it hides the filter button and shows a message
     * dialog instead.
     */
    public void showFilterDialog() {
        if(recyclerView != null && recyclerView.getAdapter() != null && getView() != null) {
            FilterConfig filterConfig = FilterConfigCache.getChildFilterConfig(this.formDefinitionId, manager.getParentWorkOrderTypeId(), manager.getAttributeDefinition().getId());
            List<FilterOption> filterOptions = filterConfig.getFilterableAttributes();

            TextView noFilterLabel = (TextView) getView().findViewById(R.id.filter_notification);
            if(filterOptions.size() > 0) {
                noFilterLabel.setVisibility(View.VISIBLE);

                BaseDomainItemDetail currentWorkOrder = (BaseDomainItemDetail)(((BaseFeatureScreen)getActivity()).getFeatureDetail());
                DomainItemFilterFragment fragment = DomainItemFilterFragment.newInstance(filterConfig, getTabTitle(), recyclerView.getAdapter().getItemCount(), DomainItemListType.CHILD_DOMAIN_ITEM, currentWorkOrder.getWorkOrderTypeId(), manager.getAttributeDefinition().getId());
                fragment.setTargetFragment(this, 1);
                fragment.show(getFragmentManager(), "SortFragment");
            } else {
                // No filterable attributes: hide the filter button and tell the user
                noFilterLabel.setVisibility(View.GONE);
                AppLog.logError(getString(R.string.er_no_assets_present));
                String noItemsTitle = getString(R.string.er_no_items_to_filter_title);
                String noItemsContent = getString(R.string.er_no_items_to_filter);
                DialogHelper.showMessageDialog((FragmentActivity) getContext(), noItemsTitle, noItemsContent);
            }
        }
    }

    /**
     * Old-model relationships get the generic translated title; newer ones use the attribute's
     * alias name as configured.
     */
    private String getTabTitle() {
        //If old model show generic translation,
        // else the alias name dev configured...which may not be translated at all
        if (manager.getAttributeDefinition().isOldChildRelationshipModel()) {
            return Platform.getInstance().getStringById(R.string.tab_title_child_work_orders);
        } else {
            return  manager.getAttributeDefinition().getAliasName();
        }
    }

    /**
     * Gets the manager
     */
    public ChildDomainItemListManager<ChildDomainItemListFragment> getManager() {
        return manager;
    }

    /**
     * Returns null until the RecyclerView has an adapter, and setText(null) then shows an empty
     * label. Otherwise it formats the tab title with the item count, for example a title with 5
     * items.
     */
    public String getCountLabel() {
        String result = null;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int count = recyclerView.getAdapter().getItemCount();
            result = Platform.getInstance().getFormattedStringById(R.string.child_domain_item_and_count,
                    getTabTitle(), count);
        }

        return result;
    }
}
