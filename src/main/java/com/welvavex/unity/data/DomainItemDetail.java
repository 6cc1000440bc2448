/*
 * Editable detail view of one domain item, holding its address, assignee, new flag, raw values,
 * external id and version on top of the shared feature detail data. The DomainItem constructor
 * pulls ids, geometry and status from the item and records its version. The long constructor takes
 * them explicitly and leaves version at 0. getDomainValue resolves a field's stored value to a
 * DomainValue via FormDefinitionStore. toListItem turns the detail back into a DomainItemListItem,
 * using the stored work order or a new one built from this detail.
 */
package com.welvavex.unity.data;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.config.sql.DomainValueTable;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.CustomFieldPage;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.DomainValue;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomainItemDetail extends BaseDomainItemDetail {

    private static final long serialVersionUID = -1;

    private Map<String, Object> extras;
    private final Long addressId;
    private Long assignedToUserId;
    private boolean isNew;
    protected Map<String, Object> values;
    private String externalDomainItemId;
    private long version;

    public DomainItemDetail(DomainItem domainItem, FeatureInfo featureInfo, String description,
            List<CustomFieldPage> customFieldPages, Map<String, CustomFieldData> attributes,
            List<PhotoAttachmentInfo> photoAttachments, List<PhotoAttachmentInfo> deletedPhotoAttachments,
            List<PhotoAttachmentInfo> signatures, Long formDefinitionId, Map<String, Object> values,
            String externalDomainItemId) {
        this(featureInfo, domainItem.getGeometry(), domainItem.getId(), domainItem.getServerGeneratedId(),
                description, customFieldPages, attributes, photoAttachments, deletedPhotoAttachments, signatures,
                domainItem.getAddressId(), formDefinitionId, Long.valueOf(domainItem.getWorkOrderTypeId()),
                domainItem.getAssignedToUserId(), domainItem.getStatus(), domainItem.isNew(), values,
                externalDomainItemId);
        // Only this constructor sets version; details built with the other constructor report 0.
        this.version = domainItem.getVersion();
    }

    public DomainItemDetail(FeatureInfo featureInfo, MapGeometry mapGeometry, long id, Long serverGeneratedId,
            String description, List<CustomFieldPage> customFieldPages, Map<String, CustomFieldData> attributes,
            List<PhotoAttachmentInfo> photoAttachments, List<PhotoAttachmentInfo> deletedPhotoAttachments,
            List<PhotoAttachmentInfo> signatures, Long addressId, Long formDefinitionId, Long workOrderTypeId,
            Long assignedToUserId, BaseDomainItem.Status status, boolean isNew, Map<String, Object> values,
            String externalDomainItemId) {
        super(featureInfo, mapGeometry, id, serverGeneratedId, description, customFieldPages, attributes,
                photoAttachments, deletedPhotoAttachments, signatures, false, status, workOrderTypeId);
        this.addressId = addressId;
        // formDefinitionId is an inherited field; getFormDefinitionId later unboxes it, so it
        // needs a value before that call.
        this.formDefinitionId = formDefinitionId;
        this.assignedToUserId = assignedToUserId;
        this.isNew = isNew;
        this.values = values;
        this.externalDomainItemId = externalDomainItemId;
    }

    public Long getAddressId() {
        return addressId;
    }

    public Long getAssignedToUserId() {
        return assignedToUserId;
    }

    /**
     * Collects the values of featureInfo's display attributes from domainItem. Attributes with a
     * null value are logged as fatal and left out, and a null featureInfo gives an empty map.
     */
    protected Map<String, Object> buildFeatureValues(DomainItem domainItem) {
        Map<String, Object> values = new HashMap<>();
        if (featureInfo != null) {
            for (String wo : featureInfo.getDisplayAttributeNames()) {
                Object val = DomainItem.getAttributeValueOrNull(domainItem, wo);
                if (val == null) {
                    AppLog.logFatal("Ignoring unknown work order field '" + wo + "' for renderer");
                } else {
                    values.put(wo, val);
                }
            }
        }
        return values;
    }

    /** Gives a new item its local id; returns it. */
    public long assignId(long id) {
        this.id = id;
        return id;
    }

    public String getExternalDomainItemId() {
        return externalDomainItemId;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public long getFormDefinitionId() {
        return formDefinitionId;
    }

    /**
     * Returns null whenever a step is missing: the form definition's attributes, the field's
     * definition, the domain value map for its reference table, or a value for the field on this
     * detail. String and Integer values are parsed as a long key, so "42" looks up 42L. A String
     * that is not a number is tried as a boolean through DomainValueTable.parseBoolean, and
     * otherwise used as is. Values of any other type are used directly as the key.
     */
    public DomainValue getDomainValue(String fieldName) {
        Map<String, AttributeDefinition> attribute = FormDefinitionStore.attributesByFormDefinition
                .get(formDefinitionId);
        if (attribute != null) {
            AttributeDefinition ad = attribute.get(fieldName);
            if (ad != null) {
                Map<Serializable, DomainValue> dowmainValueMap = FormDefinitionStore.domainValuesByName
                        .get(ad.getReferenceDataTable());
                if (dowmainValueMap != null) {
                    Serializable key = null;
                    if (this.getAttribute(fieldName) != null) {
                        key = this.getAttribute(fieldName).getValue();
                    }
                    if (key != null) {
                        if (key instanceof String || key instanceof Integer) {
                            try {
                                long id = Long.parseLong(key.toString());
                                return dowmainValueMap.get(id);
                            } catch (NumberFormatException ex) {
                                // Only a String can reach this catch, since an Integer's text
                                // always parses, so the cast holds.
                                final Boolean b = DomainValueTable.parseBoolean((String)key);
                                if (b != null) {
                                    return dowmainValueMap.get(b);
                                }
                                return dowmainValueMap.get(key);
                            }
                        } else {
                            return dowmainValueMap.get(key);
                        }
                    }
                }
            }
        }
        return null;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public long getVersion() {
        return version;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    @Override
    public FeatureListItem toListItem() {
        // Prefers the stored work order with this id; when none exists, a DomainItem is built from
        // this detail for the session's user.
        DomainItem domainItem = DomainItemRepository.findWorkOrderById(id);
        if (domainItem == null) {
            domainItem = new DomainItem(this, State.getSession().getUserId());
        }
        WorkOrderTypeData type = FormDefinitionStore.getWorkOrderType(domainItem.getWorkOrderTypeId());
        DomainItemClassification domainItemClazz = DomainItemClassification
                .get(type.getDomainItemClassificationId());
        // Uses the classification's form definition when the type has a classification, and the
        // type's own form definition id otherwise.
        final FormDefinitionData formDefinitionData = domainItemClazz != null
                ? FormDefinitionStore.getFormDefinition(domainItemClazz.getFormDefinition())
                : FormDefinitionStore.getFormDefinition(type.getFormDefinitionId().longValue());

        return new DomainItemListItem(this.featureInfo, domainItem, buildFeatureValues(domainItem),
                formDefinitionData);
    }

    /**
     * Returns this so the flag can be set while chaining.
     */
    public DomainItemDetail setNew(boolean isNew) {
        this.isNew = isNew;
        return this;
    }

    @Override
    public String toString() {
        // Prefers the externalId attribute, then external_id, over the description; for example,
        // an external id "X-100" on item 12 gives "12 ('X-100')".
        Map<String, CustomFieldData> attr = getAttributes();
        CustomFieldData cfd = attr.get("externalId");
        if (cfd == null) {
            cfd = attr.get("external_id");
        }

        String resolvedDescription = cfd == null ? description : String.valueOf(cfd.getValue());

        return id + " ('" + resolvedDescription + "')";
    }
}
