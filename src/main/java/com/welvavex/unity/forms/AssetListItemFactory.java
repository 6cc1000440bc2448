package com.welvavex.unity.forms;

import android.os.Bundle;

import com.esri.core.geometry.Geometry;
import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.R;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplate;
import com.welvavex.unity.cityworks.sql.config.CWWOTemplateBase;
import com.welvavex.unity.data.AssetDetail;
import com.welvavex.unity.data.AssetListItem;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureInfo;
import com.welvavex.unity.data.FormDefinitionListItem;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.FormDetail;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.WorkOrderStatusGroupData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.AddressData;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.FormAttributeData;
import com.welvavex.unity.db.work.FormData;
import com.welvavex.unity.json.work.FormJson;
import com.welvavex.unity.model.common.ChildAttributeData;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.model.work.Sequence;
import com.welvavex.unity.db.config.ActionData;
import com.welvavex.unity.db.config.AttributeDisplayGroupData;
import com.welvavex.unity.db.config.RelationshipData;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.script.ScriptRunner;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.util.STuple;
import com.welvavex.unity.script.json.scriptchain.Action;
import com.welvavex.unity.model.config.ScriptChain;
import com.welvavex.unity.WorkOrderHolder;
import com.welvavex.util.android.JsonMapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds the list items, form details and feature details the screens show from the stored domain
 * items, form records and form definitions, validates form pages and applies default values. The
 * platform half (opening screens, launching intents) is left to the subclass that the application
 * installs with {@link #setInstance}.
 *
 * @param <T> the kind of context the platform half launches from
 */
public abstract class AssetListItemFactory<T> {

    private static AssetListItemFactory instance;

    /** Column names of the fields a validation pass looked at, each mapped to its attribute's alias. */
    public static final Map<String, String> validatedFields = new LinkedHashMap<>();

    /** Column names of the fields that failed the last validation pass, mapped to their alias. */
    public static final Map<String, String> invalidFields = new LinkedHashMap<>();

    /** Page index to the number of fields on that page that failed the last validation pass. */
    public static final Map<Integer, Integer> pageErrorCounts = new HashMap<>();

    /** Fields and values looked up while a form screen is open; the screen clears both together. */
    public static final Map<String, CustomFieldData> fieldCache = new ConcurrentHashMap<>();
    public static final Map<String, Serializable> valueCache = new ConcurrentHashMap<>();

    /** Key of the last form validated, shown by the form screen's error label. */
    public static String lastFormKey;

    /** Message shown next to a required signature that is missing. */
    public static String signatureErrorMessage;

    /** Lower-case names of the columns that the server keeps and a form never stores or shows. */
    public static final Collection<String> SYSTEM_FIELD_NAMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("objectid", "globalid", "object_guid")));

    private static final Pattern SIGNATURE_NAME = Pattern.compile("SIG_([0-9]+)_.*");

    public static AssetListItemFactory getInstance() {
        return instance;
    }

    public static void setInstance(AssetListItemFactory factory) {
        instance = factory;
    }

    // ---------------------------------------------------------------- platform half

    public abstract void handleScriptAction(Action action, Bundle extras, T context, FormResultCallback callback);

    public abstract void openFeatureForm(long workOrderId, FormResultCallback callback, BaseDomainItem.Status requestedStatus);

    public abstract void launchFormEditor(long workOrderId, FormDefinitionData formDefinition, boolean singleFormOnly,
            boolean isCreate, FormExtras extras, FormResultCallback callback);

    public abstract void launchExternalProcess(String url, String params);

    /**
     * Completes the asset details of the selected items that are not held locally (features of map
     * layers) and returns the full list.
     */
    protected abstract List<AssetDetail> mergeAssetDetails(List<AssetDetail> original, List<AssetListItem> selectedItems, long moduleId);

    /**
     * Adds to the original details one detail per selected item whose map feature was found: the
     * feature of the item's layer whose object id is the item's related id.
     */
    protected List<AssetDetail> matchAssetDetails(List<AssetDetail> original,
            Map<MapLayer, List<AssetListItem>> selectedByLayer, List<FeatureDetail> features) {
        List<AssetDetail> result = new ArrayList<>(original);
        for (Map.Entry<MapLayer, List<AssetListItem>> entry : selectedByLayer.entrySet()) {
            for (AssetListItem item : entry.getValue()) {
                for (FeatureDetail feature : features) {
                    FeatureInfo info = feature.getFeatureInfo();
                    if (info != null && entry.getKey().equals(info.getMapLayer())
                            && String.valueOf(feature.getServerId()).equals(String.valueOf(item.getDomainItem() == null ? null : item.getDomainItem().getRelatedItemId1()))) {
                        result.add(new AssetDetail(item, feature.getServerId(), feature.getPages(), feature.getAttributes()));
                        break;
                    }
                }
            }
        }
        return result;
    }

    public abstract void showFormList(String title, FormDefinitionListItem[] items, long targetId);

    // ---------------------------------------------------------------- instance members

    /**
     * Filters the choices of the fields that depend on the changed field: for each dependent column
     * in filterMaps, the allowed values are those listed under the changed field's current value.
     */
    public void applyFilter(Map<String, CustomFieldData> fields,
            Map<String, Map<Serializable, Set<RelationshipData>>> filterMaps, Serializable value,
            boolean isForm, String columnName, boolean isCreate) {
        if (filterMaps == null || fields == null) {
            return;
        }
        for (Map.Entry<String, Map<Serializable, Set<RelationshipData>>> entry : filterMaps.entrySet()) {
            CustomFieldData dependent = fields.get(entry.getKey());
            if (dependent == null || entry.getKey().equals(columnName)) {
                continue;
            }
            Set<RelationshipData> allowed = null;
            if (value != null && entry.getValue() != null) {
                allowed = entry.getValue().get(value);
                if (allowed == null) {
                    allowed = Collections.emptySet();
                }
            }
            // Forced defaults apply only while a record is being created.
            dependent.updateFilteredValues(allowed, true, isCreate && !isForm || isCreate);
        }
    }

    /**
     * Turns the child attribute fields of the dialog into the rows to store: a multi-select field
     * with several values gives one row per value. Empty mandatory fields add their message to
     * errors and give no rows.
     */
    public List<ChildAttributeData> expandSelectedValues(Map<String, CustomFieldData> childAttributes, Set<String> errors) {
        List<ChildAttributeData> rows = new ArrayList<>();
        rows.add(new ChildAttributeData());
        for (CustomFieldData field : childAttributes.values()) {
            AttributeDefinition def = field.getAttributeDefinition();
            Serializable value = field.getValue();
            if (def.isMandatory() && field.isVisible() && field.isEmpty()) {
                errors.add(getRequiredMessage(def.getAliasName()));
                continue;
            }
            List<Object> values = new ArrayList<>();
            if (value instanceof Collection && field.multiSelect) {
                values.addAll((Collection<?>) value);
            } else {
                values.add(value);
            }
            if (values.isEmpty()) {
                values.add(null);
            }
            List<ChildAttributeData> expanded = new ArrayList<>();
            for (ChildAttributeData row : rows) {
                for (Object v : values) {
                    ChildAttributeData copy = new ChildAttributeData(row);
                    copy.set(def.getColumnName(), v);
                    expanded.add(copy);
                }
            }
            rows = expanded;
        }
        if (!errors.isEmpty()) {
            return new ArrayList<>();
        }
        return rows;
    }

    /**
     * Runs the scripts of the action's chain that run before it. The results come back through
     * the posted script result, whose extras carry what the action needs to continue.
     */
    public void runScriptChain(long workOrderId, long childWorkOrderId, List<FormDefinitionData> formDefinitions,
            ActionData action, ScriptChain scriptChain, FeatureDetail featureDetail, FormResultCallback callback) {
        Bundle extras = new Bundle();
        extras.putLong(FormManager.ScriptKeys.WORK_ORDER_ID.toString(), workOrderId);
        extras.putLong(FormManager.ScriptKeys.TO_STATUS_ID.toString(), action.getToStatusId());
        extras.putLong(FormManager.ScriptKeys.ASSET_ID.toString(), childWorkOrderId);
        extras.putSerializable(FormManager.ScriptKeys.ACTION.toString(), action);
        extras.putSerializable(FormManager.ScriptKeys.FORM_DEFINITIONS.toString(),
                formDefinitions == null ? null : new ArrayList<>(formDefinitions));
        ScriptRunner.getInstance().runScriptChain(scriptChain, featureDetail, true, extras, action);
    }

    /** Tells the lists and maps that the work order's features changed, so they load them again. */
    public void refreshFeatures(long workOrderId, long reason) {
        AppLog.logInfo("Refreshing features of work order " + workOrderId + " (" + reason + ")");
        EventBus.getDefault().post(new WorkOrderHolder(workOrderId));
    }

    /** The detail of a listed asset or work order, with its fields and pages. */
    public AssetDetail getAssetDetail(AssetListItem item, long moduleId) {
        DomainItemDetail detail = buildDomainItemDetail(item.getDomainItem(), moduleId);
        if (detail == null) {
            return null;
        }
        return new AssetDetail(detail, item);
    }

    /**
     * The details of the listed items: those held locally are built here, the others are
     * completed by {@link #mergeAssetDetails}.
     */
    public List<AssetDetail> loadAssetDetails(List<AssetListItem> items, long moduleId) {
        List<AssetDetail> details = new ArrayList<>();
        List<AssetListItem> remote = new ArrayList<>();
        for (AssetListItem item : items) {
            AssetDetail detail = item.getDomainItem() == null ? null : getAssetDetail(item, moduleId);
            if (detail != null) {
                details.add(detail);
            } else {
                remote.add(item);
            }
        }
        return mergeAssetDetails(details, remote, moduleId);
    }

    /**
     * A new form of the given definition on the domain item, with default values, or the values of
     * the user's template when copyTemplate is set. Returns null when the definition has no layer
     * in the module.
     */
    public FormDetail createNewForm(FormDefinitionData formDefinition, long domainItemId, long userId, long moduleId,
            boolean copyTemplate, Long existingDraftId) {
        FeatureInfo featureInfo = buildFeatureInfo(formDefinition, moduleId);
        if (featureInfo == null) {
            AppLog.logFatal("No map layer for form definition " + formDefinition.getId() + " in module " + moduleId);
            return null;
        }
        Collection<AttributeDefinition> attrDefs = getAttributeDefinitions(formDefinition);
        Map<String, String> template = copyTemplate
                ? DomainItemRepository.getTemplateAttributeValues(userId, formDefinition.getId())
                : Collections.<String, String>emptyMap();
        Map<String, CustomFieldData> fields = new LinkedHashMap<>();
        for (AttributeDefinition def : attrDefs) {
            String raw = template.containsKey(def.getColumnName()) ? template.get(def.getColumnName()) : def.getDefaultValueFiltered();
            Serializable value = raw == null ? null : def.getBaseAbstractType().parseString(def, raw);
            fields.put(def.getColumnName(), new CustomFieldData(def, value));
        }
        long id = existingDraftId != null ? existingDraftId : Long.MIN_VALUE;
        return new FormDetail(featureInfo, null, id, null, formDefinition.getId(), formDefinition.getDisplayName(),
                domainItemId, getPages(formDefinition, null), fields, null, null, null, BaseDomainItem.Status.DRAFT,
                Boolean.TRUE.equals(formDefinition.getBulkData()));
    }

    /** The feature detail of a listed asset. */
    public FeatureDetail createFeatureDetail(AssetListItem item, long moduleId) {
        return getAssetDetail(item, moduleId);
    }

    /**
     * Adds the historic attachments saved for the form (the ids its attachment task returned) to
     * the detail's attachments; an id with no saved attachment of the form is logged and skipped.
     */
    public void addHistoricAttachments(FeatureDetail featureDetail, List<Long> attachmentIds) {
        if (featureDetail == null || attachmentIds == null) {
            return;
        }
        List<AttachmentData> found = new ArrayList<>();
        for (Long id : attachmentIds) {
            AttachmentData attachment = AttachmentData.findByFormIdAndStatusAndId(featureDetail.getId(),
                    BaseDomainItem.Status.COMPLETE, id);
            if (attachment != null) {
                found.add(attachment);
            } else {
                AppLog.logError("Historic attachment not found: " + id);
            }
        }
        List<PhotoAttachmentInfo> attachments = new ArrayList<>(featureDetail.getAttachments());
        attachments.addAll(toPhotoAttachmentInfos(found));
        featureDetail.setAttachments(attachments);
    }

    /** The message shown after a save. */
    public String getSavedMessage(FeatureDetail featureDetail, boolean isNewWorkOrderMode) {
        String name = featureDetail == null || featureDetail.getFeatureInfo() == null ? ""
                : featureDetail.getFeatureInfo().getDescription();
        return Platform.getInstance().getFormattedStringById(
                isNewWorkOrderMode ? R.string.form_item_created : R.string.form_item_saved, name);
    }

    // ---------------------------------------------------------------- columns

    /** The column of the form's geometry field, or null when it has none. */
    public static String findGeometryColumn(long formDefinitionId, Collection<AttributeDefinition> attrDefs) {
        if (attrDefs == null) {
            attrDefs = FormDefinitionStore.getAttributeDefinitions(formDefinitionId);
        }
        for (AttributeDefinition def : attrDefs) {
            if (def.getFieldType() == FieldType.FieldTypeGeometry) {
                return def.getColumnName();
            }
        }
        return null;
    }

    /** The column of the form's last-updated date, or null when it has none. */
    public static String findLastUpdateDateColumn(Collection<AttributeDefinition> attrDefs) {
        if (attrDefs == null) {
            return null;
        }
        for (AttributeDefinition def : attrDefs) {
            if (def.getFieldType() == FieldType.FieldTypeDate && def.isServerControlled()) {
                return def.getColumnName();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- values

    /** The field's value as display text ("" when empty). */
    public static String getFormattedValue(CustomFieldData field) {
        if (field == null || field.getValue() == null) {
            return "";
        }
        AttributeDefinition def = field.getAttributeDefinition();
        String text = def.getBaseAbstractType().getDisplayText(def, field.getValue());
        return text == null ? "" : text;
    }

    /** The field's value as the string it is stored as, or null when empty. */
    public static String getValueAsString(CustomFieldData field) {
        if (field == null || field.getValue() == null) {
            return null;
        }
        // the type's own text for storage (dates as JSON dates, lists and JSON values as JSON)
        return field.getAttributeDefinition().getBaseAbstractType().valueToStringOrNull(field);
    }

    /**
     * The value of the attribute on the domain item: item properties and address columns from the
     * item (or the given address), other columns parsed from the item's stored values.
     */
    public static Serializable getFieldValue(DomainItem domainItem, AddressData address, AttributeDefinition attribute) {
        if (domainItem == null || attribute == null) {
            return null;
        }
        String column = attribute.getColumnName();
        DomainItem.Property property = DomainItem.Property.fromName(column);
        Object raw;
        if (property.isKnown()) {
            if (address != null && column.startsWith("address_")) {
                AddressData saved = domainItem.getAddressData();
                domainItem.setAddressData(address);
                raw = DomainItem.getAttributeValueOrNull(domainItem, column);
                domainItem.setAddressData(saved);
            } else {
                raw = DomainItem.getAttributeValueOrNull(domainItem, column);
            }
        } else {
            Map<String, Object> values = domainItem.getValues();
            raw = values == null ? null : values.get(column);
        }
        if (raw == null) {
            return null;
        }
        if (raw instanceof String) {
            return attribute.getBaseAbstractType().parseString(attribute, (String) raw);
        }
        if (raw instanceof MapGeometry) {
            // a geometry field holds the geometry's text form (TypeGeometry)
            return ((MapGeometry) raw).toSerializedString();
        }
        if (raw instanceof Map || raw instanceof List) {
            try {
                return attribute.getBaseAbstractType().parseString(attribute,
                        JsonMapper.getMapper().writeValueAsString(raw));
            } catch (Exception e) {
                AppLog.logErrorWithException("Unreadable value of " + column, e);
                return null;
            }
        }
        return raw instanceof Serializable ? (Serializable) raw : raw.toString();
    }

    /** Column name to default value (stored as text) of each attribute that has one. */
    public static Map<String, Object> getDefaultValues(Long typeId, Collection<AttributeDefinition> attrDefs) {
        Map<String, Object> defaults = new LinkedHashMap<>();
        if (attrDefs == null) {
            return defaults;
        }
        for (AttributeDefinition def : attrDefs) {
            String value = def.getDefaultValueFiltered();
            if (value != null && !value.isEmpty()) {
                defaults.put(def.getColumnName(), value);
            }
        }
        return defaults;
    }

    /** Sets each empty field that has a default value to that value. */
    public static void applyDefaultValues(Map<String, CustomFieldData> childAttributes) {
        for (CustomFieldData field : childAttributes.values()) {
            AttributeDefinition def = field.getAttributeDefinition();
            String value = def.getDefaultValueFiltered();
            if (field.getValue() == null && value != null && !value.isEmpty()) {
                field.setValue(def.getBaseAbstractType().parseString(def, value));
            }
        }
    }

    // ---------------------------------------------------------------- fields and pages

    public static Collection<AttributeDefinition> getAttributeDefinitions(FormDefinitionData formDefinition) {
        if (formDefinition == null) {
            return new ArrayList<>();
        }
        return FormDefinitionStore.getAttributeDefinitions(formDefinition.getId());
    }

    /** The item's fields for the given attributes, in their order. */
    public static List<CustomFieldData> buildCustomFields(DomainItem domainItem, AddressData address,
            Collection<AttributeDefinition> attrDefs) {
        List<CustomFieldData> fields = new ArrayList<>();
        if (attrDefs == null) {
            return fields;
        }
        for (AttributeDefinition def : attrDefs) {
            fields.add(new CustomFieldData(def, getFieldValue(domainItem, address, def)));
        }
        return fields;
    }

    public static List<CustomFieldData> buildFieldData(DomainItem domainItem, AddressData address,
            Collection<AttributeDefinition> attrDefs) {
        return buildCustomFields(domainItem, address, attrDefs);
    }

    /** Column name to field of the item for the form's attributes. */
    public static Map<String, CustomFieldData> getFieldData(FormDefinitionData formDefinition, DomainItem domainItem) {
        Map<String, CustomFieldData> map = new LinkedHashMap<>();
        AddressData address = domainItem == null ? null : domainItem.getAddressData();
        for (CustomFieldData field : buildCustomFields(domainItem, address, getAttributeDefinitions(formDefinition))) {
            map.put(field.getAttributeDefinition().getColumnName(), field);
        }
        return map;
    }

    /**
     * The form's pages: one page per display group of the form for the item type, in the groups'
     * order (not scrollable when it holds a form list); a form without groups gets one page of all
     * its columns in their sort order.
     */
    public static List<CustomFieldPage> getPages(FormDefinitionData formDefinition, Long typeId) {
        List<CustomFieldPage> pages = new ArrayList<>();
        if (formDefinition == null) {
            return pages;
        }
        Map<String, AttributeDefinition> all = FormDefinitionStore.getAttributeMapByFormDefinition(formDefinition.getId());
        List<AttributeDisplayGroupData> groups = FormDefinitionStore.findFormDisplayGroups(formDefinition.getId(), all,
                typeId == null ? 0 : typeId);
        if (groups != null) {
            for (AttributeDisplayGroupData group : groups) {
                // a page with a form list (or the alarm list) scrolls in its list, as the forms page the map screen adds
                boolean listsForms = false;
                for (String name : group.getFieldNames()) {
                    AttributeDefinition def = all.get(name);
                    listsForms |= def != null && (def.getFieldType() == FieldType.FieldTypeFormList
                            || def.getFieldType() == FieldType.FieldTypeHistoricFormList
                            || def.getFieldType() == FieldType.FieldTypeTelogAlarms);
                }
                pages.add(new CustomFieldPage(group.getDescription(), new ArrayList<>(group.getFieldNames()), !listsForms));
            }
        }
        if (pages.isEmpty()) {
            List<AttributeDefinition> sorted = new ArrayList<>(all.values());
            Collections.sort(sorted);
            List<String> names = new ArrayList<>();
            for (AttributeDefinition def : sorted) {
                names.add(def.getColumnName());
            }
            pages.add(new CustomFieldPage(formDefinition.getDisplayName(), names));
        }
        return pages;
    }

    /** One page of the fields, read-only fields left out when filterReadOnly is set. */
    public static List<CustomFieldPage> buildPages(Collection<CustomFieldData> fields, boolean filterReadOnly) {
        List<String> names = new ArrayList<>();
        for (CustomFieldData field : fields) {
            AttributeDefinition def = field.getAttributeDefinition();
            if (filterReadOnly && !def.isEditable()) {
                continue;
            }
            names.add(def.getColumnName());
        }
        List<CustomFieldPage> pages = new ArrayList<>();
        pages.add(new CustomFieldPage(Platform.getInstance().getStringById(StringResources.defaultPageTitle), names));
        return pages;
    }

    public static List<CustomFieldPage> getSinglePage(Collection<CustomFieldData> fields) {
        return buildPages(fields, false);
    }

    /** Adds a page holding one web view field with the label and value. */
    public static void addWebViewField(String label, String value, List<CustomFieldPage> pages,
            Map<String, CustomFieldData> fieldsMap) {
        AttributeDefinition def = new AttributeDefinition();
        def.setColumnName("webview_" + pages.size());
        def.setAliasName(label);
        def.setType(FieldType.FieldTypeWebView.name());
        def.setVisibility(true);
        fieldsMap.put(def.getColumnName(), new CustomFieldData(def, value));
        pages.add(new CustomFieldPage(label, new ArrayList<>(Collections.singletonList(def.getColumnName()))));
    }

    // ---------------------------------------------------------------- list items

    /** The list item of the domain item, or null when there is none. */
    public static AssetListItem getAssetListItem(DomainItem domainItem, long moduleId) {
        if (domainItem == null) {
            return null;
        }
        Long typeId = domainItem.getWorkOrderTypeId();
        WorkOrderTypeData type = typeId == null ? null : FormDefinitionStore.getWorkOrderType(typeId);
        FormDefinitionData formDefinition = type == null || type.getFormDefinitionId() == null ? null
                : FormDefinitionStore.getFormDefinition(type.getFormDefinitionId());
        FeatureInfo featureInfo = formDefinition == null ? null : buildFeatureInfo(formDefinition, moduleId);
        Long statusId = domainItem.getWorkOrderStatusId();
        WorkOrderStatusGroupData.Name category = statusId == null ? null
                : FormDefinitionStore.getWorkOrderStatusGroupNames().get(statusId);
        return new AssetListItem(featureInfo, domainItem.getGeometry(), domainItem.getLocalId(),
                domainItem.getDisplayName(), statusId == null ? 0 : statusId, typeId == null ? 0 : typeId, category,
                domainItem.getDisplayName(), domainItem.getDisplayType(), domainItem.getServerId(), domainItem,
                formDefinition);
    }

    public static List<AssetListItem> toAssetListItems(Collection<DomainItem> items, long moduleId) {
        List<AssetListItem> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        for (DomainItem item : items) {
            AssetListItem listItem = getAssetListItem(item, moduleId);
            if (listItem != null) {
                list.add(listItem);
            }
        }
        return list;
    }

    public static List<AssetListItem> create(Collection<DomainItem> items, long moduleId) {
        return toAssetListItems(items, moduleId);
    }

    public static List<AssetListItem> createAssetListItems(Collection<DomainItem> items, long moduleId) {
        return toAssetListItems(items, moduleId);
    }

    /** The list items of the related children, keeping only the items a relationship names. */
    public static List<AssetListItem> buildAssetListItems(Collection<DomainItem> items, long moduleId,
            Collection<DomainItemRelationship> relationships) {
        Set<Long> related = new HashSet<>();
        for (DomainItemRelationship relationship : relationships) {
            related.add(relationship.getChildDomainItem());
        }
        List<DomainItem> kept = new ArrayList<>();
        for (DomainItem item : items) {
            if (related.isEmpty() || related.contains(item.getLocalId())) {
                kept.add(item);
            }
        }
        return toAssetListItems(kept, moduleId);
    }

    // ---------------------------------------------------------------- details

    /** The layer description of forms of that definition in the module, or null when it has none. */
    public static FeatureInfo buildFeatureInfo(FormDefinitionData formDefinition, long moduleId) {
        if (formDefinition == null) {
            return null;
        }
        MapLayerSelection selection = MapLayerSelection.getWorkOrderMapLayerSelection(formDefinition.getId(), moduleId);
        if (selection == null) {
            return null;
        }
        Collection<AttributeDefinition> attrDefs = getAttributeDefinitions(formDefinition);
        return new FeatureInfo(selection, true, formDefinition.getDisplayName(), formDefinition.getDisplayName(),
                Geometry.Type.Point, findGeometryColumn(formDefinition.getId(), attrDefs), true,
                new HashSet<String>(), findLastUpdateDateColumn(attrDefs));
    }

    /** The editable detail of the domain item with its fields, pages and attachments. */
    public static DomainItemDetail buildDomainItemDetail(DomainItem item, long moduleId) {
        if (item == null) {
            return null;
        }
        Long typeId = item.getWorkOrderTypeId();
        WorkOrderTypeData type = typeId == null ? null : FormDefinitionStore.getWorkOrderType(typeId);
        Long formDefinitionId = type == null ? null : type.getFormDefinitionId();
        FormDefinitionData formDefinition = formDefinitionId == null ? null : FormDefinitionStore.getFormDefinition(formDefinitionId);
        FeatureInfo featureInfo = buildFeatureInfo(formDefinition, moduleId);
        Map<String, CustomFieldData> fields = getFieldData(formDefinition, item);
        List<CustomFieldPage> pages = getPages(formDefinition, typeId);
        List<PhotoAttachmentInfo> images = toPhotoAttachmentInfos(
                AttachmentData.findAttachmentsNotSignaturesByFormIdAndStatus(item.getId(), item.getStatus()));
        List<PhotoAttachmentInfo> signatures = toPhotoAttachmentInfos(
                AttachmentData.findSignaturesByFormIdAndStatus(item.getId(), item.getStatus()));
        return new DomainItemDetail(item, featureInfo, item.getDisplayName(), pages.isEmpty() ? null : pages, fields,
                images, null, signatures, formDefinitionId, item.getValues(), item.getExternalDomainItemId());
    }

    public static DomainItemDetail loadWorkOrder(long id, long moduleId) {
        return buildDomainItemDetail(DomainItemRepository.findWorkOrderByLocalId(id), moduleId);
    }

    public static DomainItemDetail loadWorkOrderDetail(long id, long moduleId) {
        return loadWorkOrder(id, moduleId);
    }

    public static DomainItemDetail getDomainItemDetail(long id, long moduleId) {
        return loadWorkOrder(id, moduleId);
    }

    public static DomainItemDetail loadWorkOrderDetailWithStatus(long localId, long moduleId, BaseDomainItem.Status status) {
        return buildDomainItemDetail(DomainItemRepository.findWorkOrder(localId, null, status), moduleId);
    }

    /** The stored form with that id and status, with its values, pages and attachments; null when absent. */
    public static FormDetail loadFormDetail(FeatureInfo featureInfo, long formId, BaseDomainItem.Status status) {
        FormData form = FormData.findByIdAndStatus(formId, status);
        if (form == null) {
            return null;
        }
        FormDefinitionData formDefinition = FormDefinitionStore.getFormDefinition(form.getFormDefinitionId());
        // a form listed without a map layer (a historic form) takes its definition's, as FormManager.createFeatureDetail does
        if (featureInfo == null) {
            featureInfo = buildFeatureInfo(formDefinition, State.getSession().getCurrentModuleId());
        }
        Map<Long, FormAttributeData> stored = FormAttributeData.mapByAttributeDefinitionId(formId, status);
        Map<String, CustomFieldData> fields = new LinkedHashMap<>();
        for (AttributeDefinition def : getAttributeDefinitions(formDefinition)) {
            FormAttributeData attr = stored.get(def.getId());
            Serializable value = attr == null || attr.getValue() == null ? null
                    : def.getBaseAbstractType().parseString(def, attr.getValue());
            fields.put(def.getColumnName(), new CustomFieldData(def, value));
        }
        List<PhotoAttachmentInfo> images = toPhotoAttachmentInfos(
                AttachmentData.findAttachmentsNotSignaturesByFormIdAndStatus(formId, status));
        List<PhotoAttachmentInfo> signatures = toPhotoAttachmentInfos(
                AttachmentData.findSignaturesByFormIdAndStatus(formId, status));
        List<CustomFieldPage> pages = getPages(formDefinition, null);
        return new FormDetail(featureInfo, form.getGeometry(), formId, form.getServerId(), form.getFormDefinitionId(),
                formDefinition == null ? null : formDefinition.getDisplayName(), form.getWorkOrderId(),
                pages.isEmpty() ? null : pages, fields, images, signatures, null, status, form.isBulkData());
    }

    public static FormDetail loadForm(FeatureInfo featureInfo, long formId, BaseDomainItem.Status status) {
        return loadFormDetail(featureInfo, formId, status);
    }

    /**
     * A new work order of the type with the type's default values, or null when the type has no
     * form in the module. copy is the user's choice to start from the saved template values.
     */
    public static DomainItemDetail createWorkOrderDetail(long moduleId, long typeId, boolean copy) {
        WorkOrderTypeData type = FormDefinitionStore.getWorkOrderType(typeId);
        if (type == null || type.getFormDefinitionId() == null) {
            AppLog.logFatal("No form definition for work order type " + typeId);
            return null;
        }
        FormDefinitionData formDefinition = FormDefinitionStore.getFormDefinition(type.getFormDefinitionId());
        FeatureInfo featureInfo = buildFeatureInfo(formDefinition, moduleId);
        if (featureInfo == null) {
            return null;
        }
        long userId = State.getSession().getCurrentUserId();
        Collection<AttributeDefinition> attrDefs = getAttributeDefinitions(formDefinition);
        Map<String, Object> defaults = getDefaultValues(typeId, attrDefs);
        // a Cityworks template's type: the read-only Entity Type takes the work order template's asset type, the
        // Inspection Template the template of the type
        CWWOTemplateBase woTemplate = CWWOTemplateBase.Companion.findByWorkOrderTypeId(typeId);
        if (woTemplate != null) {
            defaults.put("applyToEntity", woTemplate.getApplyToEntity());
        }
        CWInspectionTemplate template = CWInspectionTemplate.Companion.findByUnityId(typeId);
        if (template != null) {
            defaults.put("inspectionTemplate", template.getInspTemplateId());
        }
        if (copy) {
            defaults.putAll(DomainItemRepository.getTemplateAttributeValues(userId, formDefinition.getId()));
        }
        Map<String, CustomFieldData> fields = new LinkedHashMap<>();
        for (AttributeDefinition def : attrDefs) {
            Object raw = defaults.get(def.getColumnName());
            Serializable value = raw == null ? null : def.getBaseAbstractType().parseString(def, raw.toString());
            fields.put(def.getColumnName(), new CustomFieldData(def, value));
        }
        List<CustomFieldPage> pages = getPages(formDefinition, typeId);
        // a new work order has an address of its own (a new local id), as every work order has
        return new DomainItemDetail(featureInfo, null, Long.MIN_VALUE, null, type.getDescription(),
                pages.isEmpty() ? null : pages, fields, null, null, null, Sequence.getNextVal(), formDefinition.getId(), typeId,
                userId, BaseDomainItem.Status.DRAFT, true, new HashMap<String, Object>(), null);
    }

    public static DomainItemDetail createNewWorkOrder(long moduleId, long typeId, boolean copy) {
        return createWorkOrderDetail(moduleId, typeId, copy);
    }

    // ---------------------------------------------------------------- saving and validation

    /**
     * Saves the form when every page validates; returns the saved id, or Long.MIN_VALUE when the
     * form is not valid or the save failed.
     */
    public static long saveFeatureIfValid(FormManager formManager, FeatureDetail featureDetail, BaseDomainItem.Status status) {
        if (status == BaseDomainItem.Status.COMPLETE) {
            if (!validateFormPages(featureDetail, false)) {
                return Long.MIN_VALUE;
            }
            // a pass leaves no validated fields: the next form screen would take them for a failed save's and save itself
            validatedFields.clear();
        }
        if (featureDetail instanceof DomainItemDetail) {
            return formManager.saveDomainItem(featureDetail.getId() == Long.MIN_VALUE, status, (DomainItemDetail) featureDetail);
        }
        if (!(featureDetail instanceof FormDetail)) {
            AppLog.logFatal("Cannot save " + featureDetail);
            return Long.MIN_VALUE;
        }
        FormDetail form = (FormDetail) featureDetail;
        // A new form takes the next local (negative) id, as DomainItemRepository.insertForm does.
        long localId = form.getId() == Long.MIN_VALUE ? Sequence.getNextVal() : form.getId();
        List<FormAttributeData> attributes = new ArrayList<>();
        for (CustomFieldData field : form.getAttributes().values()) {
            attributes.add(new FormAttributeData(localId, field.getAttributeDefinition().getId(),
                    getValueAsString(field), status));
        }
        FormData data = new FormData(localId, form.getServerId(), form.getLinkedWorkOrderId(), form.getFormDefinitionId(),
                form.getGeometry(), null, status, attributes, toAttachmentData(form.getAttachments()),
                toAttachmentData(form.getSignatures()), toAttachmentData(form.getRemovedAttachments()), form.isBulkData(),
                form.getPosX(), form.getPosY());
        try {
            // The result tells whether a stored row was updated (false: a new row was inserted).
            data.saveInTransaction(true);
        } catch (DataStoreException e) {
            AppLog.logErrorWithException("Saving form failed", e);
            return Long.MIN_VALUE;
        }
        formManager.setDraftSaved(true);
        if (status == BaseDomainItem.Status.COMPLETE) {
            formManager.setSaved(true);
        }
        return data.getLocalId();
    }

    public static List<AttachmentData> toAttachmentData(Collection<PhotoAttachmentInfo> infos) {
        List<AttachmentData> list = new ArrayList<>();
        for (PhotoAttachmentInfo info : infos) {
            list.add(info.getAttachmentData());
        }
        return list;
    }

    /**
     * Checks the mandatory fields of every page. Fills validatedFields, invalidFields and
     * pageErrorCounts, and returns whether all passed.
     */
    public static boolean validateFormPages(FeatureDetail featureDetail, boolean isNewWorkOrderMode) {
        validatedFields.clear();
        invalidFields.clear();
        pageErrorCounts.clear();
        if (featureDetail == null) {
            return true;
        }
        lastFormKey = featureDetail.getFormKey();
        List<CustomFieldPage> pages = featureDetail.getPages();
        for (int page = 0; page < pages.size(); page++) {
            int errors = 0;
            for (String column : pages.get(page).getFieldNames()) {
                CustomFieldData field = featureDetail.getAttribute(column);
                if (field == null) {
                    continue;
                }
                AttributeDefinition def = field.getAttributeDefinition();
                validatedFields.put(column, def.getAliasName());
                boolean missing = def.isMandatory() && field.isVisible() && field.isEmpty();
                if (missing || field.hasError()) {
                    invalidFields.put(column, def.getAliasName());
                    errors++;
                }
            }
            if (errors > 0) {
                pageErrorCounts.put(page, errors);
            }
        }
        return invalidFields.isEmpty();
    }

    public static String getRequiredMessage(String fieldName) {
        return Platform.getInstance().getFormattedStringById(R.string.form_field_required, fieldName);
    }

    /** Whether the values of forms of that definition are kept as the user's template. */
    public static boolean shouldSaveAsTemplate(Long formDefinitionId) {
        if (formDefinitionId == null) {
            return false;
        }
        for (AttributeDefinition def : FormDefinitionStore.getAttributeDefinitions(formDefinitionId)) {
            if (def.isCloneable()) {
                return true;
            }
        }
        return false;
    }

    /** Stores the field's value in the user's template when it is a template field; false when that failed. */
    public static boolean validateTemplateValue(boolean saveAsTemplate, CustomFieldData field, Long formDefinitionId, String value) {
        AttributeDefinition def = field.getAttributeDefinition();
        if (!saveAsTemplate || formDefinitionId == null || !def.isCloneable()) {
            return true;
        }
        return DomainItemRepository.setTemplateAttributeValue(State.getSession().getCurrentUserId(), formDefinitionId,
                def.getId(), value);
    }

    // ---------------------------------------------------------------- attachments and position

    public static List<PhotoAttachmentInfo> toPhotoAttachmentInfos(Collection<AttachmentData> attachments) {
        List<PhotoAttachmentInfo> list = new ArrayList<>();
        if (attachments != null) {
            for (AttachmentData attachment : attachments) {
                list.add(new PhotoAttachmentInfo(attachment));
            }
        }
        return list;
    }

    /** The attribute id in a signature file name "SIG_<attributeId>_...", or null when it has none. */
    public static Long parseSignatureAttributeId(PhotoAttachmentInfo signature) {
        if (signature == null || signature.getFile() == null) {
            return null;
        }
        Matcher m = SIGNATURE_NAME.matcher(signature.getFile().getName());
        if (!m.find()) {
            return null;
        }
        try {
            return Long.parseLong(m.group(1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The captured points stored as a JSON array in a position metadata field. */
    public static ArrayList<BasePositionMetaData> parsePositionMetaData(String json) {
        ArrayList<BasePositionMetaData> list = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            BasePositionMetaData[] items = JsonMapper.getMapper().readValue(json, BasePositionMetaData[].class);
            list.addAll(Arrays.asList(items));
        } catch (Exception e) {
            AppLog.logErrorWithException("Unreadable position metadata", e);
        }
        return list;
    }

    // ---------------------------------------------------------------- address and JSON

    /** The detail's address, read from its address fields. */
    public static AddressData toAddressData(DomainItemDetail detail) {
        AddressData address = detail.getAddressId() == null ? new AddressData()
                : DomainItemRepository.findAddress(detail.getAddressId(), detail.getStatus());
        if (address == null) {
            address = new AddressData();
            // a new work order's address takes the id its detail was given
            if (detail.getAddressId() != null) {
                address.setId(detail.getAddressId());
            }
        }
        return FormManager.fillAddressData(detail, address);
    }

    public static AddressData createAddress(DomainItemDetail detail) {
        return toAddressData(detail);
    }

    /** The form record as the JSON sent to the server: column name to stored value. */
    public static FormJson toFormJson(FormData form) {
        Map<String, Serializable> values = new LinkedHashMap<>();
        Map<Long, FormAttributeData> stored = FormAttributeData.mapByAttributeDefinitionId(form.getLocalId(), form.getStatus());
        Map<Long, AttributeDefinition> defs = FormDefinitionStore.getAttributeDefinitionsById(form.getFormDefinitionId());
        for (Map.Entry<Long, FormAttributeData> entry : stored.entrySet()) {
            AttributeDefinition def = defs.get(entry.getKey());
            if (def != null) {
                values.put(def.getColumnName(), entry.getValue().getValue());
            }
        }
        FormJson json = new FormJson(form.getLocalId(), form.getFormDefinitionId(), values);
        json.setBulkData(form.isBulkData());
        return json;
    }

    // ---------------------------------------------------------------- state checks

    /** A feature not yet stored. */
    public static boolean isNewFeature(FeatureDetail featureDetail) {
        return featureDetail != null && featureDetail.getId() == Long.MIN_VALUE;
    }

    /** A stored form whose work order is gone. */
    public static boolean isOrphanedForm(FeatureDetail featureDetail) {
        if (!(featureDetail instanceof FormDetail)) {
            return false;
        }
        long workOrderId = ((FormDetail) featureDetail).getLinkedWorkOrderId();
        return workOrderId > 0
                && DomainItemRepository.findWorkOrderByLocalId(workOrderId) == null;
    }

    public static boolean isAsset(FeatureDetail featureDetail) {
        return featureDetail instanceof AssetDetail;
    }

    /** Forms can be edited while their work order is held locally or not yet synced. */
    public static boolean isFormEditable(long itemId, Long syncId) {
        return DomainItemRepository.findWorkOrderByIds(itemId, syncId) != null;
    }

    /**
     * When the opened record is the completed version and a draft of it is stored too, asks
     * whether to edit the draft or the completed record (the dialog's handlers open the choice);
     * returns whether the question was put.
     */
    public static boolean promptEditDraftOrComplete(FeatureDetail featureDetail) {
        if (featureDetail == null || featureDetail.getStatus() != BaseDomainItem.Status.COMPLETE) {
            return false;
        }
        long id = featureDetail.getId();
        BaseDomainItem draft;
        BaseDomainItem complete;
        FormDefinitionData formDefinition = null;
        if (featureDetail instanceof FormDetail) {
            draft = FormData.findByIdAndStatus(id, BaseDomainItem.Status.DRAFT);
            complete = FormData.findByIdAndStatus(id, BaseDomainItem.Status.COMPLETE);
            formDefinition = FormDefinitionStore.getFormDefinition(((FormDetail) featureDetail).getFormDefinitionId());
        } else {
            draft = DomainItemRepository.findWorkOrder(id, null, BaseDomainItem.Status.DRAFT);
            complete = DomainItemRepository.findWorkOrder(id, null, BaseDomainItem.Status.COMPLETE);
        }
        if (draft == null || complete == null) {
            return false;
        }
        DialogArgs<STuple<BaseDomainItem, BaseDomainItem, FormDefinitionData>> args = new DialogArgs<>(
                Platform.getInstance().getStringById(StringResources.editCompleteOrDraftTitle),
                Platform.getInstance().getStringById(StringResources.editCompleteOrDraftMessage));
        args.setTag("DIALOG_TAG_EDIT_COMPLETE_OR_DRAFT");
        args.setArg(new STuple<>(draft, complete, formDefinition));
        args.setCancelable(true);
        args.setOkButtonText(Platform.getInstance().getStringById(StringResources.editDraftYes));
        args.setCancelButtonText(Platform.getInstance().getStringById(StringResources.editDraftNo));
        args.setMiddleButtonText(null);
        AppUiHelper.getInstance().showDialog(args);
        return true;
    }

    /** Asks whether to leave the form without saving its changes (confirm leaves). */
    public static void showUnsavedChangesDialog() {
        DialogArgs<Void> args = new DialogArgs<>(
                Platform.getInstance().getStringById(R.string.form_unsaved_changes_title),
                Platform.getInstance().getStringById(R.string.form_leave_unsaved_message));
        args.setTag("DIALOG_TAG_RTU_UNSAVED_CHANGES_DIALOG");
        args.setCancelable(true);
        args.setOkButtonText(Platform.getInstance().getStringById(R.string.form_unsaved_leave));
        args.setCancelButtonText(Platform.getInstance().getStringById(R.string.form_unsaved_stay));
        args.setMiddleButtonText(null);
        AppUiHelper.getInstance().showDialog(args);
    }

    /**
     * Asks what to do with the form's unsaved changes: save them as a draft (confirm), discard
     * them (middle button) or stay on the form (cancel).
     */
    public static void showDiscardDialog(FeatureDetail featureDetail, Bundle savedInstanceState) {
        String name = featureDetail == null || featureDetail.getFeatureInfo() == null ? ""
                : featureDetail.getFeatureInfo().getDescription();
        DialogArgs<FeatureDetail> args = new DialogArgs<>(
                Platform.getInstance().getStringById(R.string.form_unsaved_changes_title),
                Platform.getInstance().getFormattedStringById(R.string.form_unsaved_changes_message, name));
        args.setTag("DIALOG_TAG_CANCEL_DISCARD_SAVE_DRAFT");
        args.setArg(featureDetail);
        args.setCancelable(true);
        args.setOkButtonText(Platform.getInstance().getStringById(R.string.form_unsaved_save));
        args.setMiddleButtonText(Platform.getInstance().getStringById(R.string.form_unsaved_discard));
        args.setCancelButtonText(Platform.getInstance().getStringById(R.string.form_unsaved_stay));
        AppUiHelper.getInstance().showDialog(args);
    }

    /**
     * Whether leaving the form must first ask about its changes: the feature is still there and
     * the form holds changes that are not saved.
     */
    public static boolean canCreateNewForm(FormManager formController, boolean featureGone) {
        return !featureGone && formController != null && formController.getFeatureDetail() != null
                && formController.isModified() && !formController.isDiscardChanges();
    }
}
