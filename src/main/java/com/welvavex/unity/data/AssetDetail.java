/*
 * Describes an asset as a domain item detail, built from an asset list item plus one of three
 * sources: replica attributes, caller-supplied pages and attributes, or an existing work order
 * detail. Besides the base fields it keeps the list item's external id, status, display name and
 * type and related item id. It also keeps a linked work order type that only the work order
 * constructor sets. toListItem reverses the path, rebuilding an asset list item from the stored
 * work order record.
 */
package com.welvavex.unity.data;

import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.WorkOrderStatusGroupData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.CustomFieldPage;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.util.ReplicaItem;

import java.util.List;
import java.util.Map;

public class AssetDetail extends BaseDomainItemDetail {

    private static final long serialVersionUID = -1l;

    private final String relatedId;
    private final long workOrderStatusId;
    private final WorkOrderStatusGroupData.Name assetStatusCategory;
    private final String displayName;
    private final String displayType;
    private final Long linkedWorkOrderTypeId;
    private final String relatedItemId1;
    public AssetDetail(AssetListItem asset, ReplicaItem replica) {
        // Replica constructor: the server id comes from the list item and the attributes from the
        // replica, with no pages, attachments or signatures, and status COMPLETE.
        super(asset.getFeatureInfo(), asset.getGeometry(), asset.getId(), asset.getServerId(), asset.getDescription(), null, replica.createAttributes(), null, null, null, false, BaseDomainItem.Status.COMPLETE, asset.getWorkOrderTypeId());
        this.relatedId = asset.getExternalId();
        this.workOrderStatusId = asset.getWorkOrderStatusId();
        this.assetStatusCategory = asset.getAssetStatusCategory();
        this.displayName = asset.getDisplayName();
        this.displayType = asset.getDisplayType();
        // No work order is linked in this constructor, so getLinkedWorkOrderTypeId and
        // getExternalType return null.
        this.linkedWorkOrderTypeId = null;
        this.relatedItemId1 = asset.domainItem.getRelatedItemId();
    }

    /**
     * Creates an asset detail with the given pages and attributes.
     */
    public AssetDetail(AssetListItem asset, Long id, List<CustomFieldPage> pages, Map<String, CustomFieldData> attrs) {
        // The given id takes the place of the list item's server id.
        super(asset.getFeatureInfo(), asset.getGeometry(), asset.getId(), id, asset.getDescription(), pages, attrs, null, null, null, false, BaseDomainItem.Status.COMPLETE, asset.getWorkOrderTypeId());
        this.relatedId = asset.getExternalId();
        this.workOrderStatusId = asset.getWorkOrderStatusId();
        this.assetStatusCategory = asset.getAssetStatusCategory();
        this.displayName = asset.getDisplayName();
        this.displayType = asset.getDisplayType();
        this.linkedWorkOrderTypeId = null;
        this.relatedItemId1 = asset.domainItem.getRelatedItemId();
    }

    /**
     * Used to convert a work order detail to an asset.
     */
    public AssetDetail(DomainItemDetail workOrder, AssetListItem asset) {
        // Form content, attachments, signatures, geometry, feature info and status come from the
        // work order, while ids, description and work order type come from the asset.
        super(workOrder.getFeatureInfo(), workOrder.getGeometry(), asset.getId(), asset.getServerId(), asset.getDescription(),
                workOrder.getPages(), workOrder.getAttributes(),
                workOrder.getAttachments(), workOrder.getSignatures(), workOrder.getRemovedAttachments(), false,
                workOrder.getStatus(), asset.getWorkOrderTypeId());
        this.relatedId = asset.getExternalId();
        this.workOrderStatusId = asset.getDomainItem().getWorkOrderStatusId();
        // The status category is looked up from the status group names by this status id rather
        // than copied from the list item.
        this.assetStatusCategory = FormDefinitionStore.getWorkOrderStatusGroupNames().get(workOrderStatusId);
        this.displayName = asset.getDisplayName();
        this.displayType = asset.getDisplayType();
        this.linkedWorkOrderTypeId = workOrder.getWorkOrderTypeId();
        this.relatedItemId1 = asset.domainItem.getRelatedItemId();
    }

    @Override
    public FeatureListItem toListItem() {
        // The work order type is read from the stored record, not from this detail, and it picks
        // the form definition below.
        DomainItem domainItem = DomainItemRepository.findWorkOrderByLocalId(this.id);
        WorkOrderTypeData wotype = FormDefinitionStore.getWorkOrderType(domainItem.getWorkOrderTypeId());
        DomainItemClassification dIClassification = DomainItemClassification.get(wotype.getDomainItemClassificationId());
        FormDefinitionData def;
        // A classification on the type takes precedence: its form definition is used, and the
        // type's own one only when no classification is found.
        if(dIClassification != null)
            def = FormDefinitionStore.getFormDefinition(dIClassification.getFormDefinition());
        else
            def = FormDefinitionStore.getFormDefinition(wotype.getFormDefinitionId());
        // The list item gets the server-generated id from the stored record, and this detail's
        // status id, category, display name and type.
        return new AssetListItem(this.featureInfo, this.getGeometry(), this.getId(), this.description,
                this.workOrderStatusId, domainItem.getWorkOrderTypeId(), assetStatusCategory, displayName, displayType, domainItem.getServerGeneratedId(), domainItem, def);
    }

    @Override
    public String getDescriptionOrId() {
        return this.displayName;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public String getRelatedItemId() {
        return relatedItemId1;
    }

    /** The external id of the item this asset mirrors (the list item's external id). */
    public String getExternalId() {
        return relatedId;
    }

    /** The work order type of the item this asset mirrors; null for an asset read from a replica. */
    public Long getExternalType() {
        return linkedWorkOrderTypeId;
    }

    public Long getLinkedWorkOrderTypeId() {
        return linkedWorkOrderTypeId;
    }

    public WorkOrderStatusGroupData.Name getAssetStatusCategory() {
        return assetStatusCategory;
    }

    public String getDisplayType() {
        return displayType;
    }

    public long getWorkOrderStatusId() { return workOrderStatusId; }

    /** The asset's type as scripts see it: its display type. */
    public String getAssetType() {
        return displayType;
    }

    /** The asset's source path (layer path and id), as its list item's name/value pair reads it. */
    public String getAssetUrl() {
        return relatedItemId1;
    }
}
