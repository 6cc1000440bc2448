/*
 * List row for a non-asset domain item, built entirely from a DomainItem. Its geometry, id,
 * description, server id and display type feed the base class, which copies the remaining fields.
 */
package com.welvavex.unity.data;

import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.work.DomainItem;

import java.util.Map;

public class DomainItemListItem extends BaseDomainItemListItem {
    private static final long serialVersionUID = -1;

    public DomainItemListItem(FeatureInfo featureInfo, DomainItem domainItem, Map<String, Object> values,
            FormDefinitionData formDefinition) {
        super(featureInfo, domainItem.getGeometry(), domainItem.getId(), domainItem.getDescription(), values,
                domainItem.getServerGeneratedId(), domainItem, domainItem.getDisplayType(), formDefinition);
    }

    @Override /* BaseDomainItemListItem */
    public boolean isAsset() {
        return false;
    }
}
