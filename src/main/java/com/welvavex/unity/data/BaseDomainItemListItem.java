/*
 * Common list-row state for domain items, copied from a DomainItem when the row is built and then
 * read through getters. Non-asset rows also take the address, priority, projected start date and
 * new flag, while AssetListItem rows skip them. Rows carry a search string built from the form
 * definition's card configuration under a lock flag. They also offer a per-column custom field
 * lookup through FormDefinitionStore attribute maps, which subclasses can override.
 */
package com.welvavex.unity.data;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.json.config.formdefinition.CardConfig;
import com.welvavex.unity.json.config.formdefinition.CardProperty;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.unity.ui.CardTextBuilder;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDomainItemListItem extends FeatureListItem {

    private static final long serialVersionUID = 3997797841468122420L;

    private String addressText;
    private String assignedToUser;
    private Long assignedToUserId;
    /**
     * Holds appended search fragments, each followed by '|'; stays null until the first append.
     */
    private StringBuilder cachedSearchText;

    /**
     * Keyed by column name; AssetListItem maps a column to null once it has been looked up and not
     * found.
     */
    protected final Map<String, CustomFieldData> cachedFields = new HashMap<>();

    protected DomainItem domainItem;
    private final String displayType;
    protected FormDefinitionData formDefinition;
    private boolean isNew;
    private Date lastUpdated;
    private Date projectedStartDate;
    /**
     * True when {@link #appendSearchText(String)} can no longer be used
     */
    private boolean searchTextLocked;

    private long workOrderStatusId;
    protected long workOrderTypeId;
    private DomainValue workOrderPriority;
    private BaseDomainItem.Status status;

    public BaseDomainItemListItem(FeatureInfo featureInfo, MapGeometry mapGeometry, long id, String description,
            Map<String, Object> values, Long serverGeneratedId, DomainItem domainItem, String displayType,
            FormDefinitionData formDefinition) {
        super(featureInfo, mapGeometry, id, description, values, serverGeneratedId);
        this.domainItem = domainItem;
        this.displayType = displayType;
        this.formDefinition = formDefinition;

        // With a null domainItem, every copied field keeps its default of null, 0 or false.
        if (domainItem != null) {
            // Checked by runtime type, so AssetListItem rows leave addressText, priority,
            // projected start date and isNew at their defaults.
            if (!(this instanceof AssetListItem)) {
                this.addressText = domainItem.getAddressText();
                this.workOrderPriority = domainItem.getDomainValue(DomainItem.Property.workOrderPriority.name());
                this.projectedStartDate = domainItem.getProjectedStartDate();
                this.isNew = domainItem.isNew();
            }
            this.workOrderStatusId = domainItem.getWorkOrderStatusId();
            this.lastUpdated = domainItem.getLastUpdated();
            this.workOrderTypeId = domainItem.getWorkOrderTypeId();
            this.assignedToUserId = domainItem.getAssignedToUserId();
            // The display name comes from FormDefinitionStore.usersById; an unknown user id gives
            // "", while no assignee leaves assignedToUser null.
            if (domainItem.getAssignedToUserId() != null) {
                final UserData userData = FormDefinitionStore.usersById.get(domainItem.getAssignedToUserId());
                this.assignedToUser = userData != null ? userData.getDisplayName() : "";
            }
            this.status = domainItem.getStatus();
        }
    }

    public FormDefinitionData getFormDefinition() {
        return formDefinition;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public Date getProjectedStartDate() {
        return projectedStartDate;
    }

    public BaseDomainItem.Status getStatus() {
        return status;
    }

    public DomainValue getWorkOrderPriority() {
        return workOrderPriority;
    }

    public long getWorkOrderStatusId() {
        return this.workOrderStatusId;
    }

    public long getWorkOrderTypeId() {
        return this.workOrderTypeId;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSearchTextLocked() {
        return searchTextLocked;
    }

    public synchronized BaseDomainItemListItem setSearchTextLocked(boolean locked) {
        searchTextLocked = locked;
        return this;
    }

    /**
     * Ignored while locked. Each call adds the text and a '|' separator, so "A" then "B" gives
     * "A|B|". All search text methods share this object's monitor, so a buildSearchText run is not
     * interleaved with appends from other threads.
     */
    public synchronized BaseDomainItemListItem appendSearchText(String text) {
        if (!this.searchTextLocked) {
            if (this.cachedSearchText == null) {
                this.cachedSearchText = new StringBuilder();
            }
            this.cachedSearchText.append(text).append('|');
        }
        return this;
    }

    /**
     * Empties the builder but keeps it, so getSearchText then returns "" rather than null.
     */
    public synchronized void clearSearchText() {
        if (this.cachedSearchText != null) {
            this.cachedSearchText.delete(0, this.cachedSearchText.length());
        }
    }

    /**
     * Clears and unlocks first, then runs the card text builder over the title, the subtitle and
     * each row of the parsed card config. It then locks, so later appends are ignored until the
     * next rebuild. Returns "" when nothing was ever appended. Needs a form definition with a
     * parsed card config.
     */
    public synchronized String buildSearchText() {
        clearSearchText();
        setSearchTextLocked(false);
        CardConfig cardConfig = getFormDefinition().getParsedCardConfig();
        CardTextBuilder.buildCardText(this, cardConfig.getTitle(), true);
        CardTextBuilder.buildCardText(this, cardConfig.getSubtitle(), true);
        for (List<CardProperty> list : cardConfig.getRows()) {
            CardTextBuilder.buildCardText(this, list, true);
        }
        setSearchTextLocked(true);
        return this.cachedSearchText == null ? "" : this.cachedSearchText.toString();
    }

    /**
     * Reads cachedFields first, then resolves the attribute definition through the item's work
     * order type and its form definition id. An unknown column is logged as fatal and yields null.
     * Otherwise the value comes from AssetListItemFactory, using the domain item and its address
     * data.
     */
    public CustomFieldData getCustomField(String columnName) {
        CustomFieldData customFieldData = cachedFields.get(columnName);
        if (customFieldData == null && !cachedFields.containsKey(columnName)) {
            final WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(this.getWorkOrderTypeId());
            final Map<String, AttributeDefinition> attrMap = FormDefinitionStore
                    .getAttributeMapByFormDefinition(workOrderType.getFormDefinitionId());
            AttributeDefinition attribute = attrMap.get(columnName);
            if (attribute == null) {
                AppLog.logFatal("Unable to find attribute definition for columnName: " + columnName);
            } else {
                Serializable value = AssetListItemFactory.getFieldValue(domainItem,
                        domainItem.getAddressData(), attribute);
                customFieldData = new CustomFieldData(attribute, value);
            }
        }
        return customFieldData;
    }

    public String getAddressText() {
        return addressText;
    }
    public abstract boolean isAsset();

    @Override
    public boolean isNetworkFeature() {
        return false;
    }

    public String getAssignedToUser() {
        return assignedToUser;
    }

    public Long getAssignedToUserId() {
        return assignedToUserId;
    }

    /**
     * Null until something is appended; after a clear it is the empty string.
     */
    public synchronized String getSearchText() {
        return cachedSearchText == null ? null : cachedSearchText.toString();
    }
    @Override
    public String getTypeLabel() {
        return getDisplayType();
    }

    public String getDisplayType() {
        return displayType;
    }

    public DomainItem getDomainItem() {
        return domainItem;
    }

    /**
     * Null when the row was built without a domainItem.
     */
    public String getExternalId() {
        if (domainItem != null) {
            return domainItem.getExternalId();
        }
        return null;
    }

}
