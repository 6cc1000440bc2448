/*
 * Works out which user id a feature or work item belongs to, choosing the rule by item type and
 * falling back to a parent item's assignee when the item has none of its own.
 */
package com.welvavex.unity.util;

import com.welvavex.unity.State;
import com.welvavex.unity.data.AssetDetail;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FormDetail;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;

import java.util.List;

public class DomainItemIdResolver {
    /**
     * Looks the item up by id; when it has no assignee (null or -1), the first parent from
     * findParents takes its place. With no parents, the item's own null or -1 is returned, and an
     * id with no matching item gives null.
     */
    public static Long resolveDomainItemId(long featureId) {
        DomainItem item = DomainItemRepository.findWorkOrderById(featureId);

        if (item != null && (item.getAssignedToUserId() == null || item.getAssignedToUserId() == -1)) {
            List<DomainItem> allParents = DomainItem.findParents(item.getId());
            if (!allParents.isEmpty()) {
                item = allParents.get(0);
            }
        }

        return item != null ? item.getAssignedToUserId() : null;
    }

    public static Long resolveFeatureItemId(FeatureDetail feature) {
        if (feature instanceof DomainItemDetail) {
            DomainItemDetail domainItemDetail = (DomainItemDetail) feature;

            // Items whose source is TELOG_SITE or TELOG_RTU resolve to the session's current user
            // instead of the stored assignee.
            return FormDefinitionStore.getDomainItemSource(domainItemDetail.getWorkOrderTypeId()).equals(BaseDomainItem.DomainItemSource.TELOG_SITE) ||
                    FormDefinitionStore.getDomainItemSource(domainItemDetail.getWorkOrderTypeId()).equals(BaseDomainItem.DomainItemSource.TELOG_RTU) ?
                    Long.valueOf(State.getSession().getCurrentUserId()) :
                    domainItemDetail.getAssignedToUserId();
        } else if (feature instanceof AssetDetail) {
            List<DomainItem> allParents = DomainItem.findParents(feature.getId());
            // Assets take their first parent's assignee, unless there is no parent or that parent
            // is still DRAFT, in which case the result is null.
            return !allParents.isEmpty() && allParents.get(0).getStatus() != BaseDomainItem.Status.DRAFT ?
                    allParents.get(0).getAssignedToUserId() : null;
        } else if (feature instanceof FormDetail) {
            // Forms defer to their linked work order, so they get its parent fallback as well.
            return resolveDomainItemId(((FormDetail)feature).getLinkedWorkOrderId());
        }
        return null;
    }
}
