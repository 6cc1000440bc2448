/*
 * Represents an asset in item lists, built from a DomainItem whose related item type and related
 * id 1 carry the asset's source. GeoServices items split related id 1 into a layer path and a
 * layer name, and build a name/value pair from the item's values. Classification items resolve
 * their work order type through DomainItemClassification and FormDefinitionStore. Custom field
 * lookups go through FormDefinitionStore's attribute maps and are memoized per column in the
 * inherited cachedFields map.
 */
package com.welvavex.unity.data;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.WorkOrderStatusGroupData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.util.Pair;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AssetListItem extends BaseDomainItemListItem {

    private static final long serialVersionUID = -1;
    /**
     * Shared per-class getter that hands each item to workOrderTypeIdOf through a CachingLoader,
     * so callers get the classification-resolved type id rather than the raw stored one.
     */
    public static final ValueCache<AssetListItem, Long> workOrderTypeIdGetter = new CachingLoader<>(
            (assetListItem) -> workOrderTypeIdOf(assetListItem));

    /**
     * Starts from -1 and keeps it unless each step succeeds. The related item type must contain
     * "Classification", and its second ':' part must match a known classification short code; for
     * example "Classification:ABC" looks up short code "ABC". When the classification's flag check
     * returns true, the item's stored workOrderTypeId is used. Otherwise the type linked to the
     * classification id is looked up, and -1 remains when none is found.
     */
    private static Long resolveWorkOrderTypeId(AssetListItem assetListItem) {
        Long workOrderTypeId = -1L;
        // check for type_id+ classification in classification field
        if (assetListItem.domainItem.getRelatedItemType().contains("Classification")) {
            String[] parts = assetListItem.domainItem.getRelatedItemType().split(":");
            // A type with no colon, such as "Classification", splits into one part and leaves -1.
            if (parts.length > 1) {
                String shortCode = parts[1];
                DomainItemClassification domainItemClassification = DomainItemClassification.findByShortCode(false,
                        shortCode);
                if (domainItemClassification != null) {
                    if (domainItemClassification.isCityworksClassification()) {
                        workOrderTypeId = assetListItem.workOrderTypeId;
                    } else {
                        WorkOrderTypeData workOrderTypeData = FormDefinitionStore
                                .findWorkOrderTypeByClassification(domainItemClassification.getId());
                        if (workOrderTypeData != null) {
                            workOrderTypeId = workOrderTypeData.getId();
                        }
                    }
                }
            }
        }
        return workOrderTypeId;
    }

    private static Long workOrderTypeIdOf(AssetListItem assetListItem) {
        return resolveWorkOrderTypeId(assetListItem);
    }

    private final String displayName;
    private final WorkOrderStatusGroupData.Name assetStatusCategory;
    /**
     * Shadows the base class's private status id; getWorkOrderStatusId is overridden to return
     * this constructor value instead of the one the base copied from domainItem.
     */
    private final long workOrderStatusId;

    public AssetListItem(FeatureInfo featureInfo, MapGeometry mapGeometry, long id, String description,
            long workOrderStatusId, long workOrderTypeId, WorkOrderStatusGroupData.Name assetStatusCategory,
            String displayName, String displayType, Long serverGeneratedId, DomainItem domainItem,
            FormDefinitionData formDefinition) {
        // Passes a fresh empty values map; asset attribute values are read from domainItem
        // instead.
        super(featureInfo, mapGeometry, id, description, new HashMap<String, Object>(), serverGeneratedId, domainItem,
                displayType, formDefinition);
        this.workOrderStatusId = workOrderStatusId;
        // Overwrites the type id the base constructor copied from domainItem, so the constructor
        // argument wins.
        this.workOrderTypeId = workOrderTypeId;
        this.assetStatusCategory = assetStatusCategory;
        this.displayName = displayName;
        this.formDefinition = formDefinition;
    }

    @Override
    public long getWorkOrderStatusId() {
        return workOrderStatusId;
    }

    @Override
    public boolean isAsset() {
        return true;
    }

    public WorkOrderStatusGroupData.Name getAssetStatusCategory() {
        return assetStatusCategory;
    }

    public String getItemName() {
        return domainItem.getName();
    }

    /**
     * For GeoServices items, returns everything before the last '/' of related id 1; for example
     * "layers/roads/12" gives "layers/roads". The id is expected to contain a slash.
     * Non-GeoServices items get null.
     */
    public String getGeoServicesLayerPath() {
        if (domainItem.getRelatedItemType().contains("GeoServices")) {
            return domainItem.getRelatedItemId1().substring(0, domainItem.getRelatedItemId1().lastIndexOf("/"));
        }

        return null;
    }

    /**
     * Returns the text after the last '/'; for example "layers/roads/12" gives "12". With no
     * slash, lastIndexOf is -1, so the whole id comes back. Non-GeoServices items return related
     * id 1 unchanged.
     */
    public String getGeoServicesLayerName() {
        if (domainItem.getRelatedItemType().contains("GeoServices")) {
            return domainItem.getRelatedItemId1().substring(domainItem.getRelatedItemId1().lastIndexOf("/") + 1);
        }

        return domainItem.getRelatedItemId1();
    }

    /**
     * Returns an interpretable name/value pair that corresponds to the combination
     * of the current source (i.e. layer name) and attributes for the current item.
     * <p>
     * Returns null when there's no GeoServices attributes for the current item.
     */
    public Pair<String, String> getNameAndValue() {
        if (!domainItem.getRelatedItemType().contains("GeoServices")) {
            return null;
        }

        // The feature's attributes are the item's values.
        Map<String, Object> attributes = domainItem.getValues();

        return CommonUtil.buildAssetTypePair(domainItem.getRelatedItemId1(), attributes);
    }

    /**
     * The value of the item's asset UID field, or null when the item has no GeoServices attributes.
     */
    public String getAssetUid() {
        Pair<String, String> nameAndValue = getNameAndValue();
        return nameAndValue == null ? null : nameAndValue.b;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public CustomFieldData getCustomField(String columnName) {
        // A stored null means the column was already looked up without a definition, so
        // containsKey stops the lookup and the fatal log from repeating.
        CustomFieldData customFieldData = cachedFields.get(columnName);
        if (customFieldData == null && !cachedFields.containsKey(columnName)) {
            // The definition is found through the item's stored type id and its form definition's
            // attribute map.
            final WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(this.getWorkOrderTypeId());
            final Map<String, AttributeDefinition> attrMap = FormDefinitionStore
                    .getAttributeMapByFormDefinition(workOrderType.getFormDefinitionId());
            AttributeDefinition attribute = attrMap.get(columnName);
            if (attribute == null) {
                AppLog.logFatal("Unable to find attribute definition for columnName: " + columnName);
            } else {
                Serializable value;
                // These five properties are served from the list item's own fields rather than
                // from domainItem values.
                if (columnName.equals(DomainItem.Property.displayName.name())) {
                    value = this.displayName;
                    customFieldData = new CustomFieldData(attribute, value);
                } else if (columnName.equals(DomainItem.Property.displayType.name())) {
                    value = this.getDisplayType();
                    customFieldData = new CustomFieldData(attribute, value);
                } else if (columnName.equals(DomainItem.Property.lastUpdated.name())) {
                    value = this.getLastUpdated();
                    customFieldData = new CustomFieldData(attribute, value);
                } else if (columnName.equals(DomainItem.Property.workOrderStatus.name())) {
                    value = this.getWorkOrderStatusId();
                    customFieldData = new CustomFieldData(attribute, value);

                } else if (columnName.equals(DomainItem.Property.workOrderType.name())) {
                    value = this.getWorkOrderTypeId();
                    customFieldData = new CustomFieldData(attribute, value);
                } else {
                    // Assets pass no address here.
                    value = AssetListItemFactory.getFieldValue(domainItem, null, attribute);
                    customFieldData = new CustomFieldData(attribute, value);
                }
            }
            // Stores null as well when no attribute definition exists, which the containsKey check
            // above relies on.
            cachedFields.put(columnName, customFieldData);
        }


        return customFieldData;
    }

    @Override
    public String toString() {
        // For a non-GeoServices item, the path prints as "null" and the name is the raw related id
        // 1.
        return super.toString() + " from " + getGeoServicesLayerPath() + "/" + getGeoServicesLayerName();
    }
}
