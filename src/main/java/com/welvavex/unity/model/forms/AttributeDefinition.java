package com.welvavex.unity.model.forms;

import android.database.Cursor;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.code.regexp.Pattern;
import com.welvavex.common.Platform;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.KeyedCollector;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.cityworks.common.InspectionAllAttributes;
import com.welvavex.unity.cityworks.common.WorkorderAllAttributes;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.ConfigDao;
import com.welvavex.unity.db.config.RelationshipData;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.CustomFieldSpinnerItem;
import com.welvavex.unity.forms.CustomFieldValueInfo;
import com.welvavex.unity.forms.attributetype.BaseAbstractType;
import com.welvavex.unity.json.config.OrganisationalUnit;
import com.welvavex.unity.json.config.RelationshipJson;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.common.MapService;
import com.welvavex.unity.util.Triple2;
import com.welvavex.util.android.JsonMapper;

import schema.Column;
import schema.Table;

import text.StringUtils2;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

/**
 * Data structure to hold a form attribute definition
 *
 */
@Table(
        key = "PRIMARY KEY (formDefinition, id) ON CONFLICT REPLACE"
)
public class AttributeDefinition extends AbstractModel implements Comparable<AttributeDefinition>, IJsonObject {


    /**
     * Serializable handle to an attribute definition. Definitions loaded from the database are stored by id and
     * looked up again when needed, all others are stored whole.
     */
    public static class SerializedAttributeDefinition implements Serializable {
        private static final long serialVersionUID = -6681516784387455798L;
        private AttributeDefinition attributeDefinition;

        private transient AttributeDefinition transientAttributeDefinition;
        private long formDefinitionId;
        private long id;

        /**
         * Definitions loaded through TABLE keep only id and formDefinitionId, and deserialization
         * picks up the instance held by FormDefinitionStore; any other definition is written
         * whole. A null argument leaves every field empty, and getAttributeDefinition then looks
         * up id 0 in form 0.
         */
        public SerializedAttributeDefinition(AttributeDefinition transientAttributeDefinition) {
            this.transientAttributeDefinition = transientAttributeDefinition;
            if (transientAttributeDefinition != null) {
                if (transientAttributeDefinition.isFromDatabase()) {
                    id = transientAttributeDefinition.getId();
                    formDefinitionId = transientAttributeDefinition.getFormDefinitionId();
                } else {
                    attributeDefinition = transientAttributeDefinition;
                }
            }
        }
        /**
         * After deserialization the transient field is null, so the first call resolves it and
         * later calls reuse the result.
         */
        public AttributeDefinition getAttributeDefinition() {
            if (transientAttributeDefinition == null) {
                if (attributeDefinition == null) {
                    Map<Long, AttributeDefinition> attributeDefinitions = FormDefinitionStore.getAttributeDefinitionsById(formDefinitionId);
                    if (attributeDefinitions != null) {
                        transientAttributeDefinition = attributeDefinitions.get(id);
                    } else {
                        // A missing form is logged as fatal and gives null; a form that is found
                        // but lacks this id also gives null, without logging.
                        AppLog.logFatal("SerializedAttributeDefinition Failed to find form definition in DB: " + formDefinitionId);
                        transientAttributeDefinition = null;
                    }
                } else {
                    transientAttributeDefinition = attributeDefinition;
                }
            }
            return transientAttributeDefinition;
        }
    }
    private static final long serialVersionUID = -1;

    /**
     * Database access for attribute definitions, ordered by sort order
     */
    public static final ConfigDao<AttributeDefinition> TABLE = new ConfigDao<AttributeDefinition>(AttributeDefinition.class, "sortOrder ASC") {
        @Override
        public AttributeDefinition fromCursor(Cursor cursor) {
            // Marking the row as loaded is what makes SerializedAttributeDefinition keep only the
            // ids.
            AttributeDefinition attributeDefinition = super.fromCursor(cursor);
            attributeDefinition.setFromDatabase(true);
            return attributeDefinition;
        }
    };

    public static final String IMAGE_PREFIX = "IMG_";
    public static final String VIDEO_PREFIX = "VID_";
    public static final String OTHER_PREFIX = "DOC_";
    public static final String SIGNATURE_PREFIX = "sig_";

    public static final int SPINNER_BUTTON_THRESHOLD = 4;

    public static final String EMPTY_DISPLAY_NAME_PLACEHOLDER = "ANDROID_DUMMY_PLACEHOLDER";

    /**
     * Part of the table key with id, so saving a row with the same form and id replaces the
     * earlier one. equals and hashCode include it as well, so one id in two forms gives two
     * distinct definitions.
     */
    @Column(name = "formdefinition", nullable = false, type = SqliteType.INTEGER)
    private long formDefinitionId;

    // The name of the database column
    @Column(nullable = false, type = SqliteType.TEXT)
    private String columnName;

    @Column(type = SqliteType.INTEGER)
    private boolean mandatory;

    @Column(nullable = false, type = SqliteType.INTEGER)
    private int length;

    @Column(type = SqliteType.TEXT)
    private String aliasName;

    // This is the type in string form
    @Column(nullable = false, type = SqliteType.TEXT)
    private String type;

    // This is the type as originally sent
    @JsonIgnore
    private String originalType;

    public boolean isEditable() {
        // The workOrderType column and server-controlled fields are never editable, whatever the
        // editable flag holds.
        if (columnName != null && (columnName.equals(DomainItem.Property.workOrderType.name()) || serverControlled))
            return false;
        else
            return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditableInEditMode() {
        // Server control overrides the edit-mode flag in the same way.
        if (serverControlled) {
            return false;
        }
        return editableInEditMode;
    }

    public void setEditableInEditMode(boolean editableInEditMode) {
        this.editableInEditMode = editableInEditMode;
    }

    @Column(nullable = false, type = SqliteType.INTEGER)
    private boolean editable;

    @Column(nullable = false, type = SqliteType.INTEGER)
    private boolean editableInEditMode;

    @JsonProperty("serverControlled")
    @Column(nullable = false, type = SqliteType.INTEGER)
    private boolean serverControlled;

    @Column(nullable = false, type = SqliteType.INTEGER)
    private boolean visibility;

    @Column(nullable = false, type = SqliteType.INTEGER)
    private int sortOrder;

    @Column(type = SqliteType.TEXT)
    private String defaultValue;

    @Column(type = SqliteType.TEXT)
    private String referenceDataTable;

    @Column(type = SqliteType.TEXT)
    private String dependentChanged;

    @Column(type = SqliteType.TEXT)
    private String parseValueRegex;

    @Column(nullable = false, type = SqliteType.INTEGER)
    private boolean cloneable;

    @Column(type = SqliteType.FLOAT)
    private double weighting;

    @Column(type = SqliteType.INTEGER)
    private Long attributeDisplayGroup;

    @JsonIgnore
    @Column(type = SqliteType.INTEGER)
    private boolean supported = true;

    @Column(type = SqliteType.INTEGER)
    private MapService mapService;

    @Column(type = SqliteType.INTEGER)
    private boolean allowMultiSelect;

    // a reference to the parent attribute definition
    @Column(type = SqliteType.INTEGER)
    private AttributeDefinition parent;

    private List<AttributeDefinition> children;

    /**
     * @see RelationshipJson
     */
    private List<RelationshipJson> relationships = new ArrayList<RelationshipJson>();

    @Column(type = SqliteType.TEXT)
    private String config;

    @JsonIgnore
    private Config parsedConfig = null;

    @JsonIgnore
    private Map<Serializable, CustomFieldValueInfo> customFieldValueInfos;

    @JsonIgnore
    private Map<String, Map<Serializable, Set<RelationshipData>>> filteredFieldValues;

    @JsonIgnore
    private boolean fromDatabase;

    private transient Pattern parseValueRegexPattern;

    public AttributeDefinition() {
    }

    @Override
    public String toString() {
        return AppLog.buildLogMessageForBoxedId(id, columnName);
    }

    @Override
    public JsonDataType getJsonDataType() {
        return JsonDataType.ATTRIBUTE_DEFINITION;
    }

    @Override
    public void validate() throws DataValidationException {
        // Relationship errors throw first, before field errors are gathered.
        for (RelationshipJson relationship : relationships)
            relationship.validate();

        List<String> errors = new ArrayList<>();

        // A network isolation field without a map service is reported together with the other
        // field errors.
        if (FieldType.FieldTypeIsolateNetwork.toString().equals(type) && mapService == null)
            errors.add("mapService");

        if (StringUtils2.isEmpty(type))
            errors.add("type");

        // An unknown type does not fail validation; it marks the definition unsupported, and every
        // finder below skips rows with supported = 0.
        FieldType fieldType = FieldType.fromString(type);
        if (fieldType == FieldType.Unknown) {
            supported = false;
        }

        if (!errors.isEmpty())
            throw new DataValidationException(this, errors);
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (int) (formDefinitionId ^ (formDefinitionId >>> 32));
        return result;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        if (!super.equals(obj))
            return false;
        AttributeDefinition other = (AttributeDefinition) obj;
        if (formDefinitionId != other.formDefinitionId)
            return false;
        return true;
    }

    /**
     * @see Comparable#compareTo(Object)
     */
    @Override
    public int compareTo(AttributeDefinition another) {
        if (another == null)
            return 1;

        // if they match then the are the same
        if (equals(another))
            return 0;

        // Definitions that are not equal order by sortOrder, lower first: 3 against 7 gives -4.
        // Two unequal definitions with the same sortOrder compare as 0.
        return sortOrder - another.sortOrder;
    }

    /**
     * Get the spinner items for this attribute definition without any parent relationship data ( top level spinner )
     *
     * @param addBlankValue add a blank item
     * @param trueText      text to use for true values
     * @param falseText     text to use for false values
     * @param defaultValue  the value to use for default selection
     * @return the spinner items
     */
    public List<CustomFieldSpinnerItem> getSpinnerItems(boolean addBlankValue, String trueText, String falseText, Serializable defaultValue) {
        return this.getSpinnerItems(addBlankValue, null, trueText, falseText, defaultValue);
    }

    /**
     * Get a list of available spinner items
     *
     * @param addBlankValue        true if a blank item should be added
     * @param parentRelationships  the relationship this field has the its parent
     * @param trueText             text to use for true values
     * @param falseText            text to use for false values
     * @param defaultValue         the value to set as the default
     * @param multiSelectAttribute boolean to indicate this spinner item is a multiselect boolean or spinner item
     * @return the spinner items
     */
    public List<CustomFieldSpinnerItem> getSpinnerItems(boolean addBlankValue, Set<RelationshipData> parentRelationships, String trueText, String falseText, Serializable defaultValue, boolean multiSelectAttribute) {
        Map<Serializable, CustomFieldValueInfo> values = customFieldValueInfos;


        // A boolean field with no domain values gets two synthetic entries, false and true,
        // labelled with the supplied texts.
        if (FieldType.FieldTypeBoolean == getFieldType()) {
            if (values == null || values.isEmpty()) {
                values = new HashMap<Serializable, CustomFieldValueInfo>();
                values.put(Boolean.FALSE, new CustomFieldValueInfo(new DomainValue("dummy_boolean_domain", Boolean.FALSE, falseText)));
                values.put(Boolean.TRUE, new CustomFieldValueInfo(new DomainValue("dummy_boolean_domain", Boolean.TRUE, trueText)));
            }
        }
        List<CustomFieldSpinnerItem> customFieldSpinnerItems = new ArrayList<CustomFieldSpinnerItem>();
        if (values != null) {
            //Filtering for organisationalUnit
            if (columnName.equals(DomainItem.Property.organisationalUnit.name())) {
                // Organisational units come from the current user's own units, not from the loaded
                // values; inactive ones are listed only when a defaultValue is given.
                AppLog.logDebug("Filtering 'organisationalUnit' list to present values for user account with id: " + State.getSession().getUserId());
                Collection<OrganisationalUnit> organisationalUnitList = OrganisationalUnit.findAllByUserId(false, State.getSession().getUserId());
                CustomFieldValueInfo customFieldValueInfo;
                for (OrganisationalUnit organisationalUnit : organisationalUnitList) {
                    DomainValue domainValue = new DomainValue("organisational_unit", organisationalUnit.getId(), organisationalUnit.getDescription());
                    if (domainValue.isActive()) {
                        customFieldValueInfo = new CustomFieldValueInfo(domainValue);
                        customFieldSpinnerItems.add(new CustomFieldSpinnerItem(organisationalUnit.getId(), customFieldValueInfo));
                    } else {
                        if (defaultValue != null) {
                            customFieldValueInfo = new CustomFieldValueInfo(domainValue);
                            customFieldSpinnerItems.add(new CustomFieldSpinnerItem(organisationalUnit.getId(), customFieldValueInfo));
                        }
                    }
                }
                //Original Filtering for userAccount
            } else if (FieldType.fromString(getOriginalType()) != FieldType.FieldTypeUser && !columnName.equals("assignedTo")) {

                // Non-user fields other than assignedTo list the loaded domain values.
                for (Serializable key : values.keySet()) {
                    boolean isDefault = false;

                    // With parent relationships supplied, a value they do not list is skipped; the
                    // null key is never filtered out.
                    RelationshipData relationshipData = containsValue(parentRelationships, key);
                    // if the parents exist and the relationship doesn't include this value
                    if (relationshipData == null && parentRelationships != null && key != null)
                        continue;

                    // check if this is the default child, from the relationship
                    if (relationshipData != null && relationshipData.isDefaultValue())
                        isDefault = true;

                    CustomFieldValueInfo customFieldValueInfo = values.get(key);
                    // The entry whose key equals the defaultValue is listed even when
                    // inactive; any other entry needs an active domain value.
                    if (defaultValue != null && defaultValue.equals(key)) {
                        if (shouldDisplayCode()) {
                            customFieldSpinnerItems.add(new CustomFieldSpinnerItem(key, customFieldValueInfo, isDefault, true));
                        } else {
                            customFieldSpinnerItems.add(new CustomFieldSpinnerItem(key, customFieldValueInfo, isDefault));
                        }

                    } else if (customFieldValueInfo != null && customFieldValueInfo.getDomainValue() != null && customFieldValueInfo.getDomainValue().isActive()) {
                        if (shouldDisplayCode()) {
                            customFieldSpinnerItems.add(new CustomFieldSpinnerItem(key, customFieldValueInfo, isDefault, true));
                        } else {
                            customFieldSpinnerItems.add(new CustomFieldSpinnerItem(key, customFieldValueInfo, isDefault));
                        }
                    }
                }
            } else {
                /*
                 * Filters the user values based on what applications the users have.
                 */
                Collection<UserData> userDataSet = UserData.findByApplicationId(false, State.getSession().getCurrentModuleId());
                // Only users filtered by type or by application are listed, and such a user is
                // still dropped when parent relationships exist and do not name its account id.
                for (UserData userData : userDataSet) {
                    RelationshipData relationshipData = containsValue(parentRelationships, userData.getId());
                    // only add filtered values ( both type only and application only )
                    if (!userData.isFilteredByType() && !userData.isFilteredByApplication()) {
                        continue;
                    }
                    // if they are filtering and this value is filtered out
                    if (relationshipData == null && parentRelationships != null)
                        continue;

                    boolean isDefault = false;
                    // check if this is the default child, from the relationship
                    if (relationshipData != null && relationshipData.isDefaultValue())
                        isDefault = true;

                    DomainValue item = new DomainValue(userData.getDomainName(), userData.getId(), userData.getDisplayName());
                    // Inactive users are listed only when a defaultValue is given.
                    if (item.isActive()) {
                        CustomFieldValueInfo customFieldValueInfo = new CustomFieldValueInfo(item);
                        customFieldSpinnerItems.add(new CustomFieldSpinnerItem(userData.getId(), customFieldValueInfo));
                    } else {
                        if (defaultValue != null) {
                            CustomFieldValueInfo customFieldValueInfo = new CustomFieldValueInfo(item);
                            customFieldSpinnerItems.add(new CustomFieldSpinnerItem(userData.getId(), customFieldValueInfo, isDefault));
                        }
                    }
                }
            }
        }

        boolean hasMultipleValues = customFieldSpinnerItems.size() > 1;
        boolean append;

        // The blank entry goes in only when asked for and the field is not multi-select, and
        // workOrderType gets one only with two or more items. For example workOrderType with a
        // single item gets none, while any other column with a single item gets a blank at index
        // 0.
        if (addBlankValue == false)
            append = false;
        else if (multiSelectAttribute == true)
            append = false;
        else if (hasMultipleValues || !"workOrderType".equals(columnName))
            append = true;
        else
            append = false;

        if (append == true) {
            // The blank entry has a null key, carries filteredFieldValues and goes first; it is
            // added only if its domain value reports active.
            CustomFieldValueInfo customFieldValueInfo = new CustomFieldValueInfo(new DomainValue(null, null, Platform.getInstance().getStringById(StringResources.empty_spinner_item)), filteredFieldValues);
            if (customFieldValueInfo.getDomainValue() != null && customFieldValueInfo.getDomainValue().isActive()) {
                customFieldSpinnerItems.add(0, new CustomFieldSpinnerItem(null, customFieldValueInfo));
            }
        } else if (AppLog.isLoggable(Log.VERBOSE)) {
            AppLog.logVerbose("Do not add spinner empty item for '" + columnName + "'");
        }
        return customFieldSpinnerItems;
    }

    public List<CustomFieldSpinnerItem> getSpinnerItems(boolean addBlankValue, Set<RelationshipData> parentRelationships, String trueText, String falseText, Serializable defaultValue) {
        // Without an explicit flag, isMultiSelect() decides whether the blank entry is suppressed.
        return getSpinnerItems(addBlankValue, parentRelationships, trueText, falseText, defaultValue, isMultiSelect());
    }

    @JsonIgnore
    public BaseAbstractType getBaseAbstractType() {
        return FieldType.fromString(type).getType().getBaseAbstractType();
    }

    /**
     * Fills customFieldValueInfos and filteredFieldValues from the reference data. dependencies is
     * looked up by the field's own column name as parent, so filteredFieldValues maps each child
     * column to the parent values that restrict it.
     */
    private static void initDomainAndRelationships(AttributeDefinition attributeDefinition, Map<String, Map<String, Map<Serializable, Set<RelationshipData>>>> dependencies) {

        Map<Serializable, CustomFieldValueInfo> customFieldValueInfos = new LinkedHashMap<Serializable, CustomFieldValueInfo>();

        // find all dependencies for this field, and its value
        Map<String, Map<Serializable, Set<RelationshipData>>> filteredFieldValues = dependencies.get(attributeDefinition.getColumnName());

        // init any coded values
        FieldType fieldType = attributeDefinition.getFieldType();

        // find all domain values
        String referenceDataTable = fieldType == FieldType.FieldTypeUser ? "user_account" : attributeDefinition.getReferenceDataTable();
        // User fields always read from the "user_account" reference data, whatever
        // referenceDataTable holds.
        Collection<DomainValue> domainValues = null;
        if (!StringUtils2.isEmpty(referenceDataTable)) {
            // Expects domainValuesByName to hold an entry for every non-empty table name that
            // reaches this point.
            Map<Serializable, DomainValue> values = FormDefinitionStore.domainValuesByName.get(referenceDataTable);
            domainValues = values.values();
        }


        /*
         *   User fields and 'assignedTo' take their values from the users, keyed by user id
         *   so that each user is only listed once.
         */
        if (domainValues != null && ((FieldType.fromString(attributeDefinition.getOriginalType()) == FieldType.FieldTypeUser) || (attributeDefinition.getColumnName().equals("assignedTo"))))
        {

            // find if we need to filter values, based on users application
            Config config = attributeDefinition.getConfigObject();

            long userId = State.getSession().getUserId();
            long applicationId = State.getSession().getCurrentModuleId();

            // With filterByApplication set in the config, only the current user's entries for the
            // current application are used; otherwise all entries for the current user.
            Collection<UserData> userDataSet;
            // should we filter by application
            if (config != null && config.isFilterByApplication())
                userDataSet = UserData.findByApplicationAndOrganisationalUnit(false, userId, applicationId);
            else
                // otherwise use them all
                userDataSet = UserData.findBySharedOrganisationalUnit(false, State.getSession().getUserId());

            AppLog.logDebug("AttributeDefinition.initDomainAndRelationships:   " + attributeDefinition + " userDataSet " + userDataSet.size() + " user " + userId + " module " + applicationId);

            // turn them all into domain values
            for (UserData user : userDataSet) {

                // need to create a item, as the rest of the system expects this
                DomainValue item = new DomainValue(user.getDomainName(), user.getId(), user.getDisplayName());

                // and include all dependencies and such
                CustomFieldValueInfo customFieldValueInfo = new CustomFieldValueInfo(item, filteredFieldValues);

                // Keyed by account id in a LinkedHashMap, so a repeated id keeps its first
                // position and takes the later entry's value.
                customFieldValueInfos.put(user.getId(), customFieldValueInfo);
            }
        } else {
            // process the domain items
            if (domainValues != null) {
                for (DomainValue item : domainValues) {

                    Serializable id = item.getId();
                    // A value without an id cannot be a key, so it is logged and dropped.
                    if (id == null) {
                        AppLog.logError("Ignoring null key for field '" + attributeDefinition + "'");
                        continue;
                    }

                    // and include all dependencies and such
                    CustomFieldValueInfo customFieldValueInfo = new CustomFieldValueInfo(item, filteredFieldValues);

                    customFieldValueInfos.put(id, customFieldValueInfo);
                }
            }
        }

        // Any loaded value turns the field into a coded-value field. Only the first setType call
        // records originalType, so checks that must still see the server's type, such as the
        // user-field test, use getOriginalType rather than getType.
        if (!customFieldValueInfos.isEmpty()) {
            // existing values are the only type we can use
            fieldType = FieldType.CODED_VALUE;
        } else if (fieldType == null) {
            // this means the field is not usable yet
            if (AppLog.isLoggable(android.util.Log.DEBUG))
                AppLog.logDebug("Ignoring unusable field " + attributeDefinition);
            // A field with no values and no type is left untouched: no values, no filters and no
            // type change.
            return;
        }

        // store the values against the field
        attributeDefinition.setCustomFieldValueInfos(customFieldValueInfos);
        // A field with a known type but no values still gets an empty value map and its filters,
        // and keeps its type.
        attributeDefinition.setFilteredFieldValues(filteredFieldValues);
        attributeDefinition.setType(fieldType.toString());
    }


    /**
     * Cache processed parent/child relationships
     *
     * @param attributeMap the attribute definitions by id
     */
    public static void deepLoad(Map<Long, AttributeDefinition> attributeMap) {

        // Null or empty maps are ignored.
        if (attributeMap == null || attributeMap.isEmpty())
            return;

        // Built up front for the whole map, because a relationship only counts when its child
        // definition is in the same map.
        Map<String, Map<String, Map<Serializable, Set<RelationshipData>>>> dependencies = getDependencies(attributeMap);

        for (Map.Entry<Long, AttributeDefinition> entry : attributeMap.entrySet()) {
            AttributeDefinition attributeDefinition = entry.getValue();
            if (attributeDefinition.getParent() != null) {
                // The parent must be in the same map. The stored parent is replaced by the map's
                // instance so parent and children share objects. Children are appended, so
                // deep-loading the same map twice lists each child twice.
                AttributeDefinition parentAttribute = attributeMap.get(attributeDefinition.getParent().getId());
                List<AttributeDefinition> children = parentAttribute.getChildren();
                if (children == null) {
                    children = new ArrayList<AttributeDefinition>();
                    parentAttribute.setChildren(children);
                }
                children.add(attributeDefinition);
                attributeDefinition.setParent(parentAttribute);
            }

            // load the domain values and relationships
            initDomainAndRelationships(attributeDefinition, dependencies);
        }
    }

    /**
     * Get all known dependencies for the supplied fields
     */
    public static Map<String, Map<String, Map<Serializable, Set<RelationshipData>>>> getDependencies(Map<Long, AttributeDefinition> attributeMap) {

        // Shape is parent column name, then child column name, then parent value, then
        // relationships. For example a relationship on "status" (id 10) with parent value "OPEN"
        // and child value "A" on child field "priority" ends up under
        // dependencies["status"]["priority"]["OPEN"]. Every field gets an entry, even with no
        // relationships.
        Map<String, Map<String, Map<Serializable, Set<RelationshipData>>>> dependencies = new HashMap<String, Map<String, Map<Serializable, Set<RelationshipData>>>>();

        for (AttributeDefinition attributeDefinition : attributeMap.values()) {
            // Keys use getColumnName, so a field with no name is keyed by its placeholder; the
            // relationship lookup below uses the raw column name with an empty third part.
            String parentField = attributeDefinition.getColumnName();
            long parentFieldId = attributeDefinition.getId();
            Map<String, Map<Serializable, Set<RelationshipData>>> childFields = dependencies.get(parentField);
            if (childFields == null) {
                childFields = new HashMap<String, Map<Serializable, Set<RelationshipData>>>();

                dependencies.put(parentField, childFields);
            }
            Collection<RelationshipData> lookupKey = FormDefinitionStore.relationshipsByKey.get(new Triple2<Long, String, String>(attributeDefinition.id,
                    attributeDefinition.columnName, ""));

            // for all the relationships that this column has
            for (RelationshipData relationship : lookupKey) {
                long parentAttributeDefinition = relationship.getParentAttributeDefinitionId();
                long childAttributeDefinition = relationship.getChildAttributeDefinitionId();
                String parentName = relationship.getParentValue();
                String valueName = relationship.getChildValue();
                if (parentAttributeDefinition != parentFieldId) {
                    // Relationships that name another parent are logged and skipped; those whose
                    // child is not in the map are skipped silently.
                    AppLog.logFatal("Ignoring unexpected parentAttributeDefinition " + parentAttributeDefinition + " for attribute " + attributeDefinition);
                    continue;
                }

                AttributeDefinition child = attributeMap.get(childAttributeDefinition);
                if (child == null)
                    continue;

                // get the valueMap
                String columnName = child.getColumnName();
                Map<Serializable, Set<RelationshipData>> valueMap = childFields.get(columnName);
                if (valueMap == null) {
                    valueMap = new HashMap<Serializable, Set<RelationshipData>>();
                    childFields.put(columnName, valueMap);
                }

                // get the set of dependencies for the provided value
                Set<RelationshipData> valueDependencies = valueMap.get(parentName);
                if (valueDependencies == null) {
                    valueDependencies = new HashSet<RelationshipData>();
                    valueMap.put(parentName, valueDependencies);
                }
                // An empty child value still creates the set for its parent value, so that parent
                // value is known but allows no child values.
                if (StringUtils2.isEmpty(valueName))
                    continue;
                valueDependencies.add(relationship);
            }
        }

        return dependencies;
    }

    /**
     * Matches by string form: a Long 5 matches child value "5". Null data or value, or no match,
     * gives null; entries with a null child value never match.
     */
    public static RelationshipData containsValue(Set<RelationshipData> data, Serializable valueId) {
        if (valueId == null || data == null)
            return null;
        for (RelationshipData relationshipData : data) {
            if (relationshipData.getChildValue() == null)
                continue;
            if (relationshipData.getChildValue().equals(valueId.toString()))
                return relationshipData;
        }
        return null;
    }

    public static List<AttributeDefinition> updateChildAttributesForInactiveParent(boolean ignoreCache) {
        // Two statements run in order: first every child that the relationship table links to an
        // inactive parent is hidden, then every definition whose parent column points at an
        // inactive definition is marked inactive.
        TABLE.queryCollection(new ArrayList<AttributeDefinition>(), ignoreCache, "UPDATE attributedefinition SET visibility = 0"
                + "\nWHERE id IN (\n"
                + "  SELECT child_attributedefinition_id\n"
                + "  FROM relationship\n"
                + "  WHERE parent_attributedefinition_id IN (\n"
                + "    SELECT id FROM attributedefinition pa WHERE active = 0" + "\n"
                + "  )\n"
                + ")", new String[0]);
        return (List<AttributeDefinition>) TABLE.queryCollection(new ArrayList<AttributeDefinition>(), ignoreCache, "UPDATE attributedefinition SET active = 0" + "\n"
                + "WHERE EXISTS (\n"
                + "  SELECT 1 FROM attributedefinition child\n"
                + "  INNER JOIN attributedefinition parent\n"
                + "    ON child.parent = parent.id\n"
                + "  WHERE parent.active = 0\n"
                + "    AND child.id = attributedefinition.id)", new String[0]);
    }

    /**
     * @return the formDefinitionId
     */
    public long getFormDefinitionId() {
        return formDefinitionId;
    }

    /**
     * @param formDefinitionId the formDefinitionId to set
     */
    public void setFormDefinitionId(long formDefinitionId) {
        this.formDefinitionId = formDefinitionId;
    }

    /**
     * @return the column name, or a dummy placeholder
     * @see #EMPTY_DISPLAY_NAME_PLACEHOLDER
     */
    public String getColumnName() {
        // An empty name becomes the placeholder followed by the id, e.g. id 42 gives
        // "ANDROID_DUMMY_PLACEHOLDER42", so nameless fields still get distinct keys.
        return !StringUtils2.isEmpty(columnName) ? columnName : EMPTY_DISPLAY_NAME_PLACEHOLDER + id;
    }

    /**
     * @param columnName the columnName to set
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * @return the mandatory
     */
    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * @param mandatory the mandatory to set
     */
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * @return the length
     */
    public int getLength() {
        return length;
    }

    /**
     * @param length the length to set
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * @return the aliasName
     */
    public String getAliasName() {
        return aliasName;
    }

    /**
     * @param aliasName the aliasName to set
     */
    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    /**
     * @return the type
     */
    @JsonIgnore
    public String getType() {
        return type;
    }

    /**
     * originalType is captured only while it is still null; every later call changes type alone.
     */
    @JsonSetter("type")
    public void setType(String type) {
        this.type = type;
        // capture the type if its not already been set
        if (originalType == null)
            originalType = type;
    }

    /**
     * JSON output writes originalType under "type", so a field rewritten to a coded value still
     * serializes with the type it arrived with.
     */
    @JsonGetter("type")
    public String getOriginalType() {
        return originalType;
    }

    /**
     * @return the visibility
     */
    public boolean isVisibility() {
        return visibility;
    }

    /**
     * @param visibility the visibility to set
     */
    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    /**
     * @return the sortOrder
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * @param sortOrder the sortOrder to set
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * @return the defaultValue
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * The default Value should be null for positionMetaData and meta data
     */
    public String getDefaultValueFiltered() {

        // position metadata and asset fields never take a default value
        if (getType().equals(FieldType.FieldTypePositionMetaData.toString()) || getType().equals(FieldType.FieldTypeAssets.toString())) {
            return null;
        }
        return getDefaultValue();
    }

    /**
     * @return the referenceDataTable
     */
    public String getReferenceDataTable() {
        return referenceDataTable;
    }

    /**
     * @param referenceDataTable the referenceDataTable to set
     */
    public void setReferenceDataTable(String referenceDataTable) {
        this.referenceDataTable = referenceDataTable;
    }

    /**
     * @return the mapService
     */
    public MapService getMapService() {
        return mapService;
    }

    /**
     * @param mapService the mapService to set
     */
    public void setMapService(MapService mapService) {
        this.mapService = mapService;
    }

    public boolean isCityworksWorkOrderAssetAttribute() {
        return columnName.equals(WorkorderAllAttributes.assetToInspect.name());
    }

    public boolean isCityworksRelatedServiceRequestChildAttribute() {
        return columnName.equals(WorkorderAllAttributes.cw_servicerequests.name());
    }

    public boolean isCityworksRelatedChildAttribute() {
        return columnName.equals(InspectionAllAttributes.cw_inspections.name()) || columnName.equals(InspectionAllAttributes.cw_workorders.name()) || columnName.equals(WorkorderAllAttributes.cw_servicerequests.name());
    }

    /**
     * @return true if the column name marks a child attribute of the old relationship model
     */
    @JsonIgnore
    public boolean isOldChildRelationshipModel() {
        return columnName != null && columnName.startsWith("_CHILD_DOMAIN_ITEM_COLUMN_NAME_OLD_SERVERS");
    }

    /**
     * Checks if this AttributeDefinition setup to be multi-select. This considers whether selecting multiple children values have been enabled.
     *
     * @return Whether the AttributeDefinition is multi-select.
     */
    public boolean isMultiSelect() {
        // A child of a Cityworks costs or tasks parent follows its own allowMultiSelect; any other
        // child is always multi-select, and a top-level field follows its own flag.
        boolean multiSelectResult = false;
        if (getParent() != null) {
            Config parentConfig = getParent().getConfigObject();
            if (parentConfig != null && (parentConfig.isCityworksCostsParentAttribute() || parentConfig.isCityworksTasksParentAttribute())) {
                multiSelectResult = allowMultiSelect;
            } else {
                multiSelectResult = true; // If the parent is not null it is a child item, multi-selection should be true
            }
        } else {
            multiSelectResult = allowMultiSelect;
        }
        return multiSelectResult;
    }

    /**
     * Checks if this AttributeDefinition setup to be multi-select. If useParentMultiSelect and there is a parent configuration, use its multi-select status.
     *
     * @param useParentMultiSelect whether to use the parent Config option.
     * @return Whether the AttributeDefinition is multi-select.
     */
    public boolean isMultiSelect(boolean useParentMultiSelect) {
        // Without useParentMultiSelect or without a parent, the own flag decides. With a parent,
        // no parent config gives true, a costs or tasks parent gives the own flag, and otherwise
        // the parent's overrideChildMultiSelectValue decides, which is true unless the config
        // clears it.
        boolean multiSelectResult = allowMultiSelect;

        if (useParentMultiSelect) {
            boolean isNewStyle = getParent() != null;
            if (isNewStyle) {
                Config parentConfig = getParent().getConfigObject();
                if(parentConfig == null) {
                    multiSelectResult = true;
                } else if(parentConfig.isCityworksCostsParentAttribute() || parentConfig.isCityworksTasksParentAttribute()) {
                    multiSelectResult = allowMultiSelect;
                } else {
                    multiSelectResult = parentConfig.isOverrideChildMultiSelectValue(); // Enabled as default
                }
            }
        }
        return multiSelectResult;
    }

    /**
     * Gets the allowMultiSelect property of this AttributeDefinition. See {@link Config#isOverrideChildMultiSelectValue()}
     *
     * @return Whether this is allow multi-selection - not considering other factors on whether this is truly multi-selection
     */
    public boolean isAllowMultiSelect() {
        return allowMultiSelect;
    }

    /**
     * Sets whether this field should allow selecting multiple values. See {@link Config#isOverrideChildMultiSelectValue()}
     *
     * @param allowMultiSelect Whether multiple child values can be selected.
     */
    public void setAllowMultiSelect(boolean allowMultiSelect){
        this.allowMultiSelect = allowMultiSelect;
    }

    /**
     * @return the dependentChanged
     */
    public String getDependentChanged() {
        return dependentChanged;
    }

    /**
     * @param dependentChanged the dependentChanged to set
     */
    public void setDependentChanged(String dependentChanged) {
        this.dependentChanged = dependentChanged;
    }

    /**
     * @return the serverControlled
     */
    public boolean isServerControlled() {
        return serverControlled;
    }

    /**
     * @param serverControlled the serverControlled to set
     */
    public void setServerControlled(boolean serverControlled) {
        this.serverControlled = serverControlled;
    }

    /**
     * @return the parseValueRegex
     */
    public String getParseValueRegex() {
        return parseValueRegex;
    }

    /**
     * @param parseValueRegex the parseValueRegex to set
     */
    public void setParseValueRegex(String parseValueRegex) {
        this.parseValueRegex = parseValueRegex;
    }

    /**
     * @return the parseValueRegex as a pattern
     */
    public Pattern getParseValueRegexPattern() {
        // The compiled pattern is cached. An invalid expression is logged and leaves the cache
        // null, so compiling is tried again on the next call. The field is transient, so the
        // pattern is rebuilt after deserialization.
        if (parseValueRegexPattern == null && !StringUtils2.isEmpty(parseValueRegex)) {
            // Underscores are removed before compiling; the change is logged at debug level.
            String cleanPattern = TextUtils2.removeUnderscores(parseValueRegex);
            if (cleanPattern.length() != parseValueRegex.length()) {
                if (AppLog.isLoggable(android.util.Log.DEBUG)) {
                    AppLog.logDebug("Changed regex pattern from '" + parseValueRegex + "' to '" + cleanPattern + "'");
                }
            }
            try {
                parseValueRegexPattern = Pattern.compile(cleanPattern);
            } catch (PatternSyntaxException e) {
                AppLog.logFatalWithException("Invalid regular expression for field " + this + ". Expression is '" + cleanPattern + "'", e);
            }
        }
        return parseValueRegexPattern;
    }

    /**
     * @param parseValueRegexPattern the parseValueRegexPattern to set
     */
    public void setParseValueRegexPattern(Pattern parseValueRegexPattern) {
        this.parseValueRegexPattern = parseValueRegexPattern;
    }

    /**
     * @return the children
     */
    public List<AttributeDefinition> getChildren() {
        return children;
    }

    /**
     * @param children the children to set
     */
    public void setChildren(List<AttributeDefinition> children) {
        this.children = children;
    }

    /**
     * @return the parent
     */
    public AttributeDefinition getParent() {
        return parent;
    }

    /**
     * @param parent the parent to set
     */
    public void setParent(AttributeDefinition parent) {
        this.parent = parent;
    }

    /**
     * @return the relationships
     */
    public List<RelationshipJson> getRelationships() {
        return relationships;
    }

    /**
     * @param relationships the relationships to set
     */
    public void setRelationships(RelationshipJson[] relationships) {
        // Arrays.asList gives a fixed-size list backed by the array, so add and remove on
        // getRelationships then throw.
        this.relationships = Arrays.asList(relationships);
    }

    /**
     * @return the cloneable
     */
    public boolean isCloneable() {
        return cloneable;
    }

    /**
     * @param cloneable the cloneable to set
     */
    public void setCloneable(boolean cloneable) {
        this.cloneable = cloneable;
    }

    /**
     * @return the weighting
     */
    public double getWeighting() {
        return weighting;
    }

    /**
     * @param weighting the weighting to set
     */
    public void setWeighting(double weighting) {
        this.weighting = weighting;
    }

    /**
     * @return the attributeDisplayGroup
     */
    public Long getAttributeDisplayGroup() {
        return attributeDisplayGroup;
    }

    /**
     * @param attributeDisplayGroup the attributeDisplayGroup to set
     */
    public void setAttributeDisplayGroup(Long attributeDisplayGroup) {
        this.attributeDisplayGroup = attributeDisplayGroup;
    }

    /**
     * @param customFieldValueInfos the customFieldValueInfos to set
     */
    public void setCustomFieldValueInfos(Map<Serializable, CustomFieldValueInfo> customFieldValueInfos) {
        this.customFieldValueInfos = customFieldValueInfos;
    }

    /**
     * @return the customFieldValueInfos
     */
    public Map<Serializable, CustomFieldValueInfo> getCustomFieldValueInfos() {
        return customFieldValueInfos;
    }

    /**
     * @param value the value to look up
     * @return the value info for the given value, null if none is known
     */
    public CustomFieldValueInfo getDisplayValue(Serializable value) {
        // Null until values are set by deepLoad or setCustomFieldValueInfos.
        if (customFieldValueInfos == null)
            return null;
        return customFieldValueInfos.get(value);
    }


    /**
     * Determines if this attribute needs to display the 'Code' or 'Description' from the DomainItemValue, depending on Classification.
     *
     * @return true if the code should be displayed
     */
    public boolean shouldDisplayCode() {
        // Only a Cityworks classification is considered, and there parseValueRegex holds JSON
        // rather than a regex. The result is true only when its "CodeType" is "code"; a parse
        // failure or a missing CodeType lands in the catch and gives false.
        boolean result = false;
        DomainItemClassification domainItemClassification = DomainItemClassification.get(State.getSession().getCurrentClassificationId());
        if (domainItemClassification != null && domainItemClassification.isCityworksClassification()) {
            String parseValueRegex = getParseValueRegex();
            if (parseValueRegex != null) {
                try {
                    HashMap<String, String> parsedJson = JsonMapper.getMapper().readValue(parseValueRegex, HashMap.class);
                    result = !parsedJson.isEmpty() && parsedJson.get("CodeType").equals("code");
                } catch (Exception e) {
                    AppLog.logDebug("Cannot set Code as description from ParseValueRegex " + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Creates a fully populated attribute definition.
     */
    public AttributeDefinition(long id, long formDefinitionId, String description, String columnName, boolean mandatory, int length, String aliasName, String type,
                               boolean editable, boolean editableInEditMode, boolean serverControlled, boolean visibility, int sortOrder, String defaultValue, String referenceDataTable, String dependentChanged,
                               String parseValueRegex, boolean cloneable, double weighting, Long attributeDisplayGroup, MapService mapService, boolean allowMultiSelect) {
        super();
        this.id = id;
        this.formDefinitionId = formDefinitionId;
        this.description = description;
        this.columnName = columnName;
        this.mandatory = mandatory;
        this.length = length;
        this.aliasName = aliasName;
        this.type = type;
        // The constructor sets type and originalType together, so later setType calls never change
        // originalType.
        this.originalType = type;
        this.editable = editable;
        this.editableInEditMode = editableInEditMode;
        this.serverControlled = serverControlled;
        this.visibility = visibility;
        this.sortOrder = sortOrder;
        this.defaultValue = defaultValue;
        this.referenceDataTable = referenceDataTable;
        this.dependentChanged = dependentChanged;
        this.parseValueRegex = parseValueRegex;
        this.cloneable = cloneable;
        this.weighting = weighting;
        this.attributeDisplayGroup = attributeDisplayGroup;
        this.mapService = mapService;
        this.allowMultiSelect = allowMultiSelect;
    }

    /**
     * Get the parse config from json
     *
     * @return the object representation of the config
     */
    @JsonIgnore
    private Config parseConfigObject() {
        // Null or empty config gives null; unreadable JSON is logged and also gives null.
        if (config == null || config.isEmpty())
            return null;
        try {
            return JsonMapper.getMapper().readValue(config, Config.class);
        } catch (IOException e) {
            AppLog.logFatalWithException("Error loading Attribute Definition Config." + e.getMessage(), e);
        }
        return null;
    }

    /**
     * @return the config
     */
    public String getConfig() {
        return config;
    }

    @JsonIgnore
    public Config getConfigObject() {
        // A null result is not cached, so a missing or unreadable config is parsed again on each
        // call.
        if (parsedConfig == null)
            parsedConfig = parseConfigObject();
        return parsedConfig;
    }

    @JsonSetter("config")
    public void setConfig(ObjectNode objectNode) {
        // Jackson hands the config over as an object; it is kept as its JSON text.
        String objectAsString = objectNode.toString();
        setConfig(objectAsString);
    }

    /**
     * @param config the config to set
     */
    public void setConfig(String config) {
        this.config = config;
        // Clearing the cache makes the next getConfigObject parse the new text.
        this.parsedConfig = null;
    }

    public void setConfig(Config configJson) throws JsonProcessingException {
        // The given object is cached as is, so changing it later alters getConfigObject but not
        // the stored text.
        this.config = JsonMapper.getMapper().writeValueAsString(configJson);
        this.parsedConfig = configJson;
    }

    @JsonIgnore
    public FieldType getFieldType() {
        return FieldType.fromString(type);
    }

    /**
     * @return the filteredFieldValues
     */
    public Map<String, Map<Serializable, Set<RelationshipData>>> getFilteredFieldValues() {
        return filteredFieldValues;
    }

    /**
     * @param filteredFieldValues the filteredFieldValues to set
     */
    public void setFilteredFieldValues(Map<String, Map<Serializable, Set<RelationshipData>>> filteredFieldValues) {
        this.filteredFieldValues = filteredFieldValues;
    }

    /**
     * @return the supported
     */
    public boolean isSupported() {
        return supported;
    }

    /**
     * @param supported the supported to set
     */
    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    /**
     * Every finder skips unsupported and inactive rows.
     */
    public static List<AttributeDefinition> findByAttributeDisplayGroup(boolean ignoreCache, long attributeDisplayGroupId) {
        String[] sqlArgs = new String[]{String.valueOf(attributeDisplayGroupId)};
        String where = "attributedisplaygroup = ? AND supported = 1 AND active = 1";
        return TABLE.loadCollection(new ArrayList<AttributeDefinition>(), ignoreCache, where, sqlArgs);
    }

    public static AttributeDefinition findByColumnNameAndFormDefinitionId(boolean ignoreCache, String columnName, long formDefinitionId) {
        String[] sqlArgs = new String[]{columnName, String.valueOf(formDefinitionId)};
        String where = "columnName = ? AND formdefinition = ? AND supported = 1 AND active = 1";
        return AttributeDefinition.TABLE.findSingle(ignoreCache, where, sqlArgs);
    }

    /**
     * Find the available attribute definitions for the specified form.
     *
     * @param ignoreCache      true if the cache should be bypassed
     * @param forFormId the formdefinition id
     * @return the attribute definitions
     */
    public static List<AttributeDefinition> findByFormDefinitionId(boolean ignoreCache, long forFormId) {
        String sqlFilter = "formdefinition = ? AND supported = 1 AND active = 1";
        String[] sqlArgs = new String[] {String.valueOf(forFormId)};
        return TABLE.findList(ignoreCache, sqlFilter, sqlArgs);
    }

    public static List<AttributeDefinition> findByFormDefinitionIds(boolean ignoreCache, List<Long> formDefinitionIds) {
        // One placeholder is built per id, matching the string array bound below.
        String sqlFilter = "formdefinition IN (" + DbUtils.buildPlaceholders(formDefinitionIds.size()) + ") AND supported = 1 AND active = 1";
        String[] sqlArgs = DbUtils.toStringArray(formDefinitionIds);
        return TABLE.findList(ignoreCache, sqlFilter, sqlArgs);
    }

    public static AttributeDefinition findById(boolean ignoreCache, long formDefinitionId, long attributeDefinitionId) {
        String sqlFilter = "id = ? AND supported = 1 AND formDefinition = ? AND active = 1";
        String[] sqlArgs = new String[] {String.valueOf(attributeDefinitionId), String.valueOf(formDefinitionId)};
        return AttributeDefinition.TABLE.findSingle(ignoreCache, sqlFilter, sqlArgs);
    }

    /**
     * Find the available attribute definitions for the specified form.
     *
     * @param ignoreCache      true if the cache should be bypassed
     * @param forFormId the formdefinition id
     * @return the attribute definitions by id
     */
    public static Map<Long, AttributeDefinition> findMapByFormDefinitionId(boolean ignoreCache, long forFormId) {
        String sqlFilter = "formdefinition = ? AND supported = 1 AND active = 1";
        String[] sqlArgs = new String[] {String.valueOf(forFormId)};
        KeyedCollector<Long, AttributeDefinition> keyedCollector = new KeyedCollector<Long, AttributeDefinition>() {
            @Override
            public Long getKey(AttributeDefinition item) {
                return item.getId();
            }
        };
        // The linked map keeps the order rows come back in, which is sortOrder ascending.
        return TABLE.loadKeyedMap(
                new LinkedHashMap<Long, AttributeDefinition>(), // To keep the column ordering in the resulting collection
                ignoreCache,
                sqlFilter,
                sqlArgs,
                keyedCollector);
    }

    /**
     * Find the available attribute definitions for the specified form, keyed by column name.
     *
     * @param ignoreCache      true if the cache should be bypassed
     * @param forFormId the formdefinition id
     * @return the attribute definitions by column name
     */
    public static Map<String, AttributeDefinition> findStringMapByFormDefinitionId(boolean ignoreCache, long forFormId) {
        String sqlFilter = "formdefinition = ? AND supported = 1 AND active = 1";
        String[] sqlArgs = new String[] {String.valueOf(forFormId)};
        KeyedCollector<String, AttributeDefinition> keyedCollector = new KeyedCollector<String, AttributeDefinition>() {
            @Override
            public String getKey(AttributeDefinition item) {
                // Keyed by getColumnName, so a nameless field appears under its placeholder key.
                return item.getColumnName();
            }
        };
        return TABLE.loadKeyedMap(
                new LinkedHashMap<String, AttributeDefinition>(), // To keep the column ordering in the resulting collection
                ignoreCache,
                sqlFilter,
                sqlArgs,
                keyedCollector);
    }


    /**
     * Whether the AttributeDefinition is from the database or not. This controls whether it is serialized by id or whole.
     *
     * @return fromDatabase Whether the AttributeDefinition is loaded from the database
     */
    private boolean isFromDatabase() {
        return fromDatabase;
    }

    /**
     * Set whether the AttributeDefinition is from the database or not. This controls whether it is serialized by id or whole.
     *
     * @param fromDatabase Whether the AttributeDefinition is loaded from the database
     * @return the attribute definition
     */
    private AttributeDefinition setFromDatabase(boolean fromDatabase) {
        this.fromDatabase = fromDatabase;
        return this;
    }

    /**
     * Updates the active flag of all attribute definitions of the given type in a form definition.
     */
    public static void updateActive(long formDefinitionId, FieldType fieldType, boolean active) {
        // Update the active flag.
        String sql = "UPDATE attributedefinition SET active = ? WHERE formDefinition = ? AND type = ?";
        // The flag is bound as "1" or "0", and the type is compared with the enum name.
        String activeAsString = active == true ? "1" : "0";
        String[] sqlArgs = new String[] {
                activeAsString,
                String.valueOf(formDefinitionId),
                fieldType.name()
        };
        TABLE.queryCollection(new ArrayList<AttributeDefinition>(), false, sql, sqlArgs);
    }

    /**
     * Extra settings of an attribute definition, parsed from its config json.
     */
    public static class Config implements Serializable {
        private boolean filterByApplication;
        private long siteId;
        @JsonProperty("summaryDisplayFields")
        private List<String> summaryDisplayFields;
        /**
         * Missing JSON keys keep these defaults: the add, delete and edit buttons are visible,
         * listing and detail view are allowed, and children default to multi-select.
         */
        private boolean isAddButtonVisible = true;
        private boolean isDeleteButtonVisible = true;
        private boolean canSelectDomainItems = false;
        private boolean forceDefault = false;
        private boolean overrideChildMultiSelectValue = true;
        private boolean isCityworksCostsParentAttribute = false;
        private boolean isCityworksTasksParentAttribute = false;
        private boolean isSingleChildAttributeValue = false;
        private boolean isDisplayableInList = true;
        private boolean isEditButtonVisible = true;
        private boolean canViewDetailScreen = true;
        /**
         * Type, Min and Max are read from capitalised JSON keys.
         */
        @JsonProperty("Type")
        private String type = null;
        @JsonProperty("Min")
        private Integer minValue = null;
        @JsonProperty("Max")
        private Integer maxValue = null;
        private String startDateColumnName = null;

        public Integer getMaxValue() {
            return maxValue;
        }

        public Integer getMinValue() {
            return minValue;
        }

        public long getSiteId() {
            return siteId;
        }

        public String getStartDateColumnName() {
            return startDateColumnName;
        }

        public List<String> getSummaryDisplayFields() {
            return summaryDisplayFields;
        }

        public String getType() {
            return type;
        }

        public boolean isAddButtonVisible() {
            return isAddButtonVisible;
        }

        public boolean isCanSelectDomainItems() {
            return canSelectDomainItems;
        }

        public boolean isCanViewDetailScreen() {
            return canViewDetailScreen;
        }

        public boolean isCityworksCostsParentAttribute() {
            return isCityworksCostsParentAttribute;
        }

        public boolean isCityworksTasksParentAttribute() {
            return isCityworksTasksParentAttribute;
        }

        public boolean isDeleteButtonVisible() {
            return isDeleteButtonVisible;
        }

        public boolean isDisplayableInList() {
            return isDisplayableInList;
        }

        public boolean isEditButtonVisible() {
            return isEditButtonVisible;
        }

        public boolean isFilterByApplication() {
            return filterByApplication;
        }

        public boolean isForceDefault() {
            return forceDefault;
        }

        public boolean isOverrideChildMultiSelectValue() {
            return overrideChildMultiSelectValue;
        }

        public boolean isSingleChildAttributeValue() {
            return isSingleChildAttributeValue;
        }

        public void setAddButtonVisible(boolean isAddButtonVisible) {
            this.isAddButtonVisible = isAddButtonVisible;
        }

        public Config setCanSelectDomainItems(boolean canSelectDomainItems) {
            this.canSelectDomainItems = canSelectDomainItems;
            return this;
        }

        public void setCanViewDetailScreen(boolean canViewDetailScreen) {
            this.canViewDetailScreen = canViewDetailScreen;
        }

        public void setCityworksCostsParentAttribute(boolean isCityworksCostsParentAttribute) {
            this.isCityworksCostsParentAttribute = isCityworksCostsParentAttribute;
        }

        public void setCityworksTasksParentAttribute(boolean isCityworksTasksParentAttribute) {
            this.isCityworksTasksParentAttribute = isCityworksTasksParentAttribute;
        }

        public void setDeleteButtonVisible(boolean isDeleteButtonVisible) {
            this.isDeleteButtonVisible = isDeleteButtonVisible;
        }

        public void setDisplayableInList(boolean isDisplayableInList) {
            this.isDisplayableInList = isDisplayableInList;
        }

        public void setEditButtonVisible(boolean isEditButtonVisible) {
            this.isEditButtonVisible = isEditButtonVisible;
        }

        public void setFilterByApplication(boolean filterByApplication) {
            this.filterByApplication = filterByApplication;
        }

        public Config setForceDefault(boolean forceDefault) {
            this.forceDefault = forceDefault;
            return this;
        }

        public void setMaxValue(Integer maxValue) {
            this.maxValue = maxValue;
        }

        public void setMinValue(Integer minValue) {
            this.minValue = minValue;
        }

        public void setOverrideChildMultiSelectValue(boolean overrideChildMultiSelectValue) {
            this.overrideChildMultiSelectValue = overrideChildMultiSelectValue;
        }

        public void setSingleChildAttributeValue(boolean isSingleChildAttributeValue) {
            this.isSingleChildAttributeValue = isSingleChildAttributeValue;
        }

        public void setSiteId(long siteId) {
            this.siteId = siteId;
        }

        public void setStartDateColumnName(String startDateColumnName) {
            this.startDateColumnName = startDateColumnName;
        }

        public void setSummaryDisplayFields(List<String> summaryDisplayFields) {
            this.summaryDisplayFields = summaryDisplayFields;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
