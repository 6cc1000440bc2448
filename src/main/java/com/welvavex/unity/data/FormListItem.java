/*
 * List-row model for a form. It adds last-updated and creation dates, the form definition and a
 * linked work order id to the base list item, and reports itself as an asset. Equality uses the
 * server id when one is set and the local id otherwise.
 */
package com.welvavex.unity.data;

import com.welvavex.unity.db.config.FormDefinitionData;

import java.util.Date;
import java.util.Map;

public class FormListItem extends BaseDomainItemListItem {

    private static final long serialVersionUID = -1;

    private final Date lastUpdatedDate;
    private final FormDefinitionData formDefinition;
    private final long workOrderId;
    private final Date creationDate;
    private String headerTitle;

    public FormListItem(FeatureInfo featureInfo,
                        MapGeometry geometry,
                        long id,
                        String description,
                        Map<String, Object> displayValues,
                        Date lastUpdatedDate,
                        FormDefinitionData formDefinition,
                        long workOrderId,
                        Long serverId,
                        String externalId,
                        Date creationDate) {
        // The definition is passed to the base class and also kept in this class's own field,
        // which getFormDefinition returns.
        super(featureInfo, geometry, id, description, displayValues, serverId, null, externalId, formDefinition);
        this.lastUpdatedDate = lastUpdatedDate;
        this.formDefinition = formDefinition;
        this.workOrderId = workOrderId;
        this.creationDate = creationDate;
    }

    @Override
    public boolean isAsset() {
        // Every form list item reports itself as an asset.
        return true;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public long getWorkOrderId() {
        return workOrderId;
    }

    @Override
    public FormDefinitionData getFormDefinition() {
        return formDefinition;
    }

    @Override
    public boolean equals(Object o) {
        // With a server id on this item only server ids are compared: 42 and 42 are equal whatever
        // their local ids. Without one, local ids are compared even if the other item has a server
        // id.
        if (o instanceof FormListItem) {
            if (getServerId() != null) {
                return getServerId().equals(((FormListItem) o).getServerId());
            }
            return getId() == ((FormListItem) o).getId();
        } else {
            // Objects of other types are left to the base class's equality.
            return super.equals(o);
        }
    }
}
