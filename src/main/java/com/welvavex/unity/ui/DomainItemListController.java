package com.welvavex.unity.ui;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.ColorUtils;
import com.welvavex.unity.ClassificationCounts;
import com.welvavex.unity.CountSummary;
import com.welvavex.unity.ItemCounts;
import com.welvavex.unity.State;
import com.welvavex.unity.cityworks.inspections.InspectionSync;
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestSync;
import com.welvavex.unity.cityworks.workorders.SyncWorkorderForQueryIdAsyncKt;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemFilters;
import com.welvavex.unity.data.DomainItemListItem;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.json.config.formdefinition.CardAvatar;
import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.unity.util.Triple2;
import events.QueryValueChangeEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;

/**
 * Loads the items of the current domain item classification. The loaded list of DomainItemListItem
 * is passed by callback onItemsLoaded.
 */
public abstract class DomainItemListController  {

    /**
     * Insertion-ordered, so the order of checked ids is kept. loadItems rewrites this set on every
     * reload.
     */
    protected LinkedHashSet<Long> checkedItemIds = new LinkedHashSet<Long>();

    /**
     * Serialises reloads so loadItems' changes to checkedItemIds and the onItemsLoaded calls never
     * interleave across background threads.
     */
    private final Object FILTER_PARAMETERS_LOCK = new Object();

    private Long classificationId;

    /**
     * Shared by all controllers and keyed by classification id. The stored value is passed to
     * loadItems as the query id and to onItemsLoaded as the count.
     */
    private static final Map<Long, Integer> countsByClassificationId = new HashMap<Long, Integer>();

    protected abstract void onItemsLoaded(List<DomainItemListItem> domainItems, Integer totalCount);

    public DomainItemListController() {
        DomainItemClassification dic = DomainItemClassification.get(State.getSession().getCurrentClassificationId());
        if (dic != null) this.classificationId = dic.getId();
    }

    /**
     * Thread safe reload of items in the list, run in the background.
     * @param updatedIds - ids of items being updated.
     */
    public void refreshItems(final ArrayList<Long> updatedIds) {
        Platform.getInstance().runInBackground(()-> reloadItems(updatedIds));
    }

    public void syncInBackground(final Integer filterIndex) {
        Platform.getInstance().runInBackground(() -> syncQuery(filterIndex));
    }

    /**
     * The current classification must resolve, because dic is dereferenced unchecked. At most one
     * sync branch runs, so the posted total is the count of that single sync, or 0 if none
     * matched.
     */
    private static void syncQuery(Integer filterIndex) {
        int inspectionCount = 0;
        int workOrderCount = 0;
        int serviceRequestCount = 0;

        DomainItemClassification dic = DomainItemClassification.get(State.getSession().getCurrentClassificationId());

        if (dic.isCityworksInspectionClassification()) {
            AppLog.logInfo("Syncing Inspections for queryId " + filterIndex);
            inspectionCount = InspectionSync.INSTANCE.syncInspectionForQueryIdBlocking(filterIndex);
            AppLog.logInfo("Syncing Inspections for queryId " + filterIndex + " complete");
        } else if (dic.isCityworksWorkOrderClassification()) {
            AppLog.logInfo("Syncing workorders for queryId " + filterIndex);
            // the wrapper keeps the query as the running download (AllActivitySync.lastSyncedId) while it syncs
            Ref.IntRef result = new Ref.IntRef();
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                        SyncWorkorderForQueryIdAsyncKt.syncWorkorderForQueryIdAsync(filterIndex, result, continuation));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            workOrderCount = result.element;
            AppLog.logInfo("Syncing workorders for queryId " + filterIndex + " complete");
        } else if (dic.isCityworksServiceRequestClassification()) {
            AppLog.logInfo("Syncing ServiceRequest for queryId " + filterIndex);
            serviceRequestCount = ServiceRequestSync.INSTANCE.syncSRForQueryId(filterIndex);
            AppLog.logInfo("Syncing ServiceRequest for queryId " + filterIndex + " complete");
        }

        // post the number of synced items for the query
        EventBus.getDefault().post(new QueryValueChangeEvent(filterIndex, inspectionCount + workOrderCount + serviceRequestCount));
    }

    /**
     * Reloads domain items and passes them to onItemsLoaded.
     * @param updatedIds - ids to mark as checked.
     */
    private void reloadItems(ArrayList<Long> updatedIds) {
        synchronized (FILTER_PARAMETERS_LOCK) {
            Long currentClassificationId = State.getSession().getCurrentClassificationId();
            // checkedItemIds is passed to loadItems and changed in place. Null updatedIds keeps
            // only the checked ids still listed; a non-null list replaces them.
            List<DomainItemListItem> displayItems = loadItems(currentClassificationId, updatedIds, this.checkedItemIds, countsByClassificationId.get(State.getSession().getCurrentClassificationId()));
            // -1 stands for "no stored value" for the current classification.
            Integer count = countsByClassificationId.get(State.getSession().getCurrentClassificationId()) == null ? -1 : countsByClassificationId.get(State.getSession().getCurrentClassificationId());

            // showIndicator is only logged here.
            Boolean showIndicator = State.getSession().hasOtherAppsWorkOrders();
            AppLog.logDebug("Showing Other Apps Work Order Indicator: " + showIndicator);
            onItemsLoaded(displayItems, count);
        }
    }

    /**
     * Load all items of a classification.
     * @param classificationId - classification to load.
     * @return items.
     */
    public static List<DomainItemListItem> getItems(Long classificationId)
    {
        // Throwaway lists are passed so the controller's checked set is untouched. The stored
        // value is looked up for the classificationId argument.
        return loadItems(classificationId, new ArrayList<>(), new ArrayList<>(), countsByClassificationId.get(classificationId));
    }

    /**
     * Load the items of a classification and update the checked item ids.
     * @param ids - ids to mark as checked, or null to keep only the checked ids still in the list.
     * @return items.
     */
    public static List<DomainItemListItem> loadItems(Long classificationId, Collection<Long> ids, Collection<Long> checkedItems, Integer queryId) {

        // Without a current user an empty list is returned and the checked items are left as they
        // are.
        UserData current = FormDefinitionStore.usersById.get(State.getSession().getCurrentUserId());

        //if current user is null return list empty item...
        if(current == null) {
            return new ArrayList<>();
        }

        List<Long> users = new ArrayList<>();

        // A user who views all users passes an empty user list. Anyone else passes only their own
        // id.
        if (current.isSupervisor()) {
            users =  new ArrayList<Long>();
        }
        else {
            users.add(current.getId());
        }

        List<DomainItemListItem> newItems = DomainItem.getListItems(users, State.getSession().getCurrentModuleId(), classificationId, queryId);

        //create a list of all items allowed for current module id.
        ArrayList<Long> listItemIds = new ArrayList<>();

        for (DomainItemListItem i : newItems) {
            listItemIds.add(i.getId());
        }

        //if there is no new list of ids
        if(ids == null) {

            //for all the checked items, ensure that all the item Ids are valid for the selected screen.
            Iterator<Long> checkedItemsIter = checkedItems.iterator();
            // Removes checks for items no longer in the loaded list, e.g. after the screen or
            // filter changed.
            while(checkedItemsIter.hasNext())
            {
                Long checkedId = checkedItemsIter.next();
                if (!listItemIds.contains(checkedId))
                {
                    checkedItemsIter.remove();
                }
            }
        } else {
            //wipe the list of checked items.
            checkedItems.clear();

            //mark the given ids as checked.
           checkedItems.addAll(ids);
        }

        return newItems;
    }

    public static void clearCounts() {
        countsByClassificationId.clear();
    }

    /**
     * Stores the value under the current classification, replacing any earlier value.
     */
    public static void setCount(Integer queryId)
    {
        countsByClassificationId.put(State.getSession().getCurrentClassificationId(), queryId);
    }

    /**
     * Get the current filtered count (for all classifications)
     */
    public static Map<Long, Integer> getClassificationCounts() {
        //get map of counts per classification ID
        Map<Long, Integer> counts = new LinkedHashMap<>();

        Map<Long, DomainItemClassification> classifications = DomainItemClassification.getByModuleId(State.getSession().getCurrentModuleId());

        //get a list of  base classifications
        List<DomainItemClassification> baseClassifications = new ArrayList<>(classifications.values());

        ClassificationCounts classificationCounts = State.getSession().getAppCounts();

        // With no classification counts in the session the result is an empty map.
        if (classificationCounts != null) {
            ItemCounts itemCounts = classificationCounts.getCountsByClassification(State.getSession().getCurrentModuleId());

            for (int cIndex = 0; cIndex < baseClassifications.size(); cIndex++) {
                DomainItemClassification classification = baseClassifications.get(cIndex);

                // A count stored in the session wins. Otherwise the filtered count is used, and
                // only if that is -1 does the summary count for the classification's type apply.
                Integer count = State.getSession().getCountForClassification(classification.getId());

                // if there is no stored count for this classification, compute the filtered count
                if (count == null) {
                    count = getFilteredCount(classification.getId());

                    if (count == -1) {
                        CountSummary classificationCount = itemCounts.getCount(classification.getId());
                        // Type checks run in this order, so a classification matching several
                        // types takes the first matching count.
                        if (classification.isTelogSiteClassification()) {
                            count = classificationCount.getTelogSiteCount();
                        } else if (classification.isLeakAlertClassification()) {
                            count = classificationCount.getLeakAlertCount();
                        } else if (classification.isTelogRTUClassification()) {
                            count = classificationCount.getTelogRtuCount();
                        } else if (classification.isCityworksInspectionClassification()) {
                            count = classificationCount.getCityworksInspectionCount();
                        } else if (classification.isCityworksWorkOrderClassification()) {
                            count = classificationCount.getCityworksWorkOrderCount();
                        } else if (classification.isCityworksServiceRequestClassification()) {
                            count = classificationCount.getCityworksServiceRequestCount();
                        } else {
                            count = classificationCount.getTotalCount();
                        }
                    }
                }

                counts.put(classification.getId(), count);
            }
        }

        return counts;
    }

    /**
     * Get the current filtered count (for the current classification)
     */
    public static Integer getCount() {
        return countsByClassificationId.get(State.getSession().getCurrentClassificationId());
    }

    /**
     * Get the filtered count by classificationId
     */
    public static int getFilteredCount(long classificationId) {        //get all the items available under this classification ID.
        List<DomainItemListItem> items = DomainItemListController.getItems(classificationId);

        //get the filter config for the current classification ID.
        FilterConfig filterConfig = FilterConfigCache.getDomainItemFilterConfig(classificationId);
        int rows = 0;

        // A reset filter gives -1 rather than counting every item. A non-reset filter may still
        // give 0 when nothing matches.
        if (!filterConfig.isReset()) {
            for (DomainItemListItem i : items) {
                if (DomainItemFilters.matchesFilter(i, filterConfig)) {
                    rows++;
                }
            }
        }
        else
        {
            //Use -1 to bail out - the caller then falls back to the summary counts
            rows = -1;
        }
        return rows;
    }

    /**
     * A null value gives label "-" and a null colour. An unparseable colour is logged and leaves
     * the colour null. The third element is always null.
     */
    public static Triple2<String, Integer, Void> getValueLabel(DomainValue value) {
        String label = "-";
        Integer colour = null;

        if (value != null) {
            label = value.getDescription();

            if (value.getCategoryValue() != null) {
                try {
                    colour = ColorUtils.parseColor(value.getCategoryValue().getColour());
                } catch (Exception e) {
                    AppLog.logFatalWithException("Unable to parse colour form categoryValue: " + value.getCategoryValue().getId() + " colour string: [" + value.getCategoryValue().getColour() + "] " + e.getMessage(), e);
                }
            }
        }

        return new Triple2<>(label, colour, null);
    }

    /**
     * Method will get the label for this avatar, by using the column name to find
     * label and colour.
     * @param item The item.
     * @param avatar The avatar to get from item.
     * @return label, colour
     */
    public static Triple2<String, Integer, Void> getAvatarLabel(DomainItem item, CardAvatar avatar) {
        // Label and colour default to "-" and grey when absent. A category colour takes precedence
        // over the avatar's colour map. Parse errors here are not caught.
        String label = null;
        Integer colour = null;

        DomainValue value = item.getDomainValue(avatar.getColumnName());

        if (value != null) {
            // The value map is keyed by the value id as a string, e.g. id 42 is looked up as "42".
            label = avatar.getValueMap().get(String.valueOf(value.getId()));
            Map<String,String> colorMap = avatar.getColorMap();
            if (value.getCategoryValue() != null) {
                colour = ColorUtils.parseColor(value.getCategoryValue().getColour());
            } else if (colorMap != null) {
                String colorString = colorMap.get(String.valueOf(value.getId()));
                if (colorString != null) {
                    colour = ColorUtils.parseColor(colorString);
                }
            }
        }

        if (label == null)
        {
            label = "-";
        }

        if (colour == null)
        {
            // If no color set, use default (Grey #B3B3B3)
            colour = ColorUtils.parseColor("#B3B3B3");
        }

        return new Triple2<>(label, colour, null);
    }


    /**
     * Colours of an item's status chip, from the same column and colour rules as its avatar
     * (getAvatarLabel): the chip background and its text both take the avatar colour.
     * @return background colour, text colour, and null
     */
    public static Triple2<Integer, Integer, Integer> getChipColors(DomainItem item, CardAvatar avatar) {
        Integer colour = getAvatarLabel(item, avatar).b;
        return new Triple2<>(colour, colour, null);
    }
}
