/*
 * Serializable record of one form definition: its scripts, flags and several configuration strings
 * in JSON or text form, as loaded from storage. Card, sort, attachment, tilt and accuracy settings
 * are parsed on demand and cached in the parsed* fields, so each string is turned into an object
 * at most once per instance once a parse succeeds. Filter configuration is the exception:
 * parseFilterConfig builds a fresh object on every call and fills each filter option from the
 * attribute definitions that FormDefinitionStore holds for this form id. Identity is the numeric
 * id alone.
 */
package com.welvavex.unity.db.config;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.CustomFieldSpinnerItem;
import com.welvavex.unity.json.config.AttachmentConfig;
import com.welvavex.unity.json.config.formdefinition.AccuracyTolerance;
import com.welvavex.unity.json.config.formdefinition.CardConfig;
import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.json.config.formdefinition.FilterOption;
import com.welvavex.unity.json.config.formdefinition.SortConfig;
import com.welvavex.unity.json.config.formdefinition.TiltTolerance;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.SubFilterItem;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.TreeSet;

public class FormDefinitionData implements Serializable {

    private static final long serialVersionUID = -1L;

    private final long id;
    private final String description;
    private final long mapLayerId;
    private final String postLoad;
    private final String preSave;
    private final boolean cloneable;
    private final String onAttributeChanged;
    private final String name; // alias
    private final boolean dataDeletable;
    private final String externalId;
    private final String formType;
    private final String cardConfig;
    private final String sortConfig;
    private final String filterConfig;
    private final String attachmentConfig;
    /**
     * Raw tolerance strings are kept unparsed; getParsedTiltTolerance and
     * getParsedAccuracyTolerance convert them lazily.
     */
    private String tiltTolerance;
    private String accuracyTolerance;
    private final boolean scoringEnabled;
    private final Boolean bulkData;
    private final boolean disableDigitization;
    private String displayAttribute;
    private Integer version;

    public Boolean getBulkData() {
        return bulkData;
    }

    public boolean isCloneable() {
        return cloneable;
    }

    public boolean isDataDeletable() {
        return dataDeletable;
    }

    public boolean isDisableDigitization() {
        return disableDigitization;
    }

    public boolean isScoringEnabled() {
        return scoringEnabled;
    }

    /**
     * Lazily filled caches for the getParsed* methods. Null means either not parsed yet or the
     * parse failed, so a later call tries again.
     */
    private CardConfig parsedCardConfig = null;
    private SortConfig parsedSortConfig = null;
    private FilterConfig parsedFilterConfig = null;
    private AttachmentConfig parsedAttachmentConfig = null;
    private TiltTolerance parsedTiltTolerance = null;
    private AccuracyTolerance parsedAccuracyTolerance = null;

    /**
     * Minimal instance known only by id. Everything else gets fixed defaults: map layer -1,
     * version 0 and no scripts or configs. Every getParsed* method then returns null, and
     * getDisplayName returns the fixed description because name stays null. The tolerance strings
     * and displayAttribute are left at their default of null.
     */
    public FormDefinitionData(Long pId) {
        id = pId;
        disableDigitization = false;

        description = "342c3226-c192-4c58-8c28-15ec516b5617";
        mapLayerId = -1L;
        postLoad = null;
        preSave = null;
        cloneable = false;
        name = null;
        dataDeletable = false;
        externalId = null;
        formType = null;
        cardConfig = null;
        sortConfig = null;
        filterConfig = null;
        attachmentConfig = null;
        scoringEnabled = false;
        bulkData = null;
        onAttributeChanged = null;
        version = 0;
    }

    /**
     * Stores every argument unchanged and parses nothing. pAliasField becomes name,
     * pPostFormModifyFunction becomes postLoad, pPreSaveModifyFunction becomes preSave, and
     * pEnableScore becomes scoringEnabled.
     */
    public FormDefinitionData(long pId, String pDescription, long pMapLayerId,
    						  String pPostFormModifyFunction, String pPreSaveModifyFunction, boolean cloneable,
    						  String onAttributeChanged, String pAliasField, boolean pDataDeletable, String pExternalId,
                              String pFormType, String pCardConfig, String pSortConfig, String pFilterConfig,
                              String pAttachmentConfig, boolean pEnableScore, Boolean pBulkData, String tiltTolerance,
                              String accuracyTolerance,
                              boolean pDisableDigitization, String pDisplayAttribute, Integer pVersion) {
        id = pId;
        description = pDescription;
        mapLayerId = pMapLayerId;
        postLoad = pPostFormModifyFunction;
        preSave = pPreSaveModifyFunction;
        this.cloneable = cloneable;
        name = pAliasField;
        dataDeletable = pDataDeletable;
        externalId = pExternalId;
        formType = pFormType;
        cardConfig = pCardConfig;
        sortConfig = pSortConfig;
        filterConfig = pFilterConfig;
        attachmentConfig = pAttachmentConfig;
        this.tiltTolerance = tiltTolerance;
        this.accuracyTolerance = accuracyTolerance;
        scoringEnabled = pEnableScore;
        bulkData = pBulkData;
        disableDigitization = pDisableDigitization;
        displayAttribute = pDisplayAttribute;
        this.onAttributeChanged = onAttributeChanged;
        version = pVersion;
    }

    /**
     * Not cached: each call parses filterConfig again and returns a new FilterConfig whose options
     * are completed from this form's attribute definitions. An IOException while reading the JSON
     * is logged and yields null rather than a partly built object.
     */
    public FilterConfig parseFilterConfig() {
        FilterConfig ret = null;
        try {
            ret = JsonMapper.getMapper().readValue(filterConfig, FilterConfig.class);
            // The owning form id is set on the config before its options are filled in.
            ret.setFormDefinitionId(id);
            final Map<String, AttributeDefinition> attrNameToAttrDef =
                FormDefinitionStore.getAttributeMapByFormDefinition(id);

            // Each option is matched to an attribute definition by its column name.
            for (final FilterOption o : ret.getFilterableAttributes()) {
                final AttributeDefinition attrDef = attrNameToAttrDef.get(o.getColumnName());
                // An unknown column is reported to the user and skipped. That option keeps only
                // what the JSON gave it: no display name, spinner items, sub-filter items or
                // reset.
                if (attrDef == null) {
                    AppLog.logFatalToUser("Failed to find attribute definition for columnName: " + o.getColumnName());
                    continue;
                }

                o.setDisplayName(attrDef.getAliasName());
                o.setFieldType(attrDef.getFieldType());
                // Spinner choices come from the attribute definition, with localized labels passed
                // in for the true and false values.
                o.setSpinnerItems(attrDef.getSpinnerItems(false,
                    Platform.getInstance().getStringById(StringResources.trueLabel),
                    Platform.getInstance().getStringById(StringResources.falseLabel), null));

                final TreeSet<SubFilterItem> subFilterItems = new TreeSet<>();

                // A "none" entry is offered only when the column is not assignedTo and the option
                // has at least one spinner item. An option without spinner items ends up with an
                // empty set.
                if (!o.getColumnName().equals(DomainItem.Property.assignedTo.name()) && o.getSpinnerItems().size() > 0) {
                    subFilterItems.add(new SubFilterItem(Platform.getInstance().getStringById(StringResources.noneLabel), "none"));
                }

                for (final CustomFieldSpinnerItem i : o.getSpinnerItems()) {
                    // Each spinner value is cast to Comparable. Entries that SubFilterItem's
                    // ordering treats as equal collapse into one, because the set is a TreeSet.
                    subFilterItems.add(new SubFilterItem(i.getDisplayValue(), (Comparable) i.getValue()));
                }
                o.setSubFilterItems(subFilterItems);

                // Reset runs only after the sub-filter items are in place, and receives the
                // config's classification id.
                o.reset(ret.getClassificationId());

            }
        } catch (IOException e) {
            AppLog.logFatalWithException("Error while parsing filterConfig for form definition: " + this.getId(), e);
            return null;
        }

        return ret;
    }

    public String getAccuracyTolerance() {
        return accuracyTolerance;
    }

    public String getAttachmentConfig() {
        return attachmentConfig;
    }

    public String getCardConfig() {
        return cardConfig;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Equality rests on id alone; two instances with the same id but different configs compare
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || getClass() != other.getClass()) {
            return false;
        } else {
            FormDefinitionData formTypeData = (FormDefinitionData) other;

            return id == formTypeData.id;
        }
    }

    public String getDisplayAttribute() {
        return displayAttribute;
    }

    public String getExternalId() {
        return externalId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int; e.g. id 5 gives 5, and id 4294967296 gives (4294967296
        // ^ 1) cast to int = 1.
        return (int) (id ^ (id >>> 32));
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public String getFormType() {
        return formType;
    }

    public long getId() {
        return id;
    }

    public long getMapLayerId() {
        return mapLayerId;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        // Falls back to the description when no alias name was given.
        return name == null ? description : name;
    }

    public String getOnAttributeChanged() {
        return onAttributeChanged;
    }

    public AccuracyTolerance getParsedAccuracyTolerance() {
        // A null or blank string skips parsing and returns null. A parsed value is kept, so
        // fromString runs only until it returns something non-null.
        if (parsedAccuracyTolerance == null && !TextUtils2.isBlank(accuracyTolerance)) {
            parsedAccuracyTolerance = AccuracyTolerance.fromString(accuracyTolerance);
        }
        return parsedAccuracyTolerance;
    }

    public AttachmentConfig getParsedAttachmentConfig() {
        // Only null is checked here, so an empty or blank attachment string is still handed to
        // AttachmentConfig.fromString.
        if (attachmentConfig != null && parsedAttachmentConfig == null) {
            parsedAttachmentConfig = AttachmentConfig.fromString(attachmentConfig);
        }
        return parsedAttachmentConfig;
    }

    public CardConfig getParsedCardConfig() {
        // A JSON error is logged and leaves the cache null, so each later call parses again and
        // logs again.
        if (parsedCardConfig == null && cardConfig != null) {
            try {
                parsedCardConfig = JsonMapper.getMapper().readValue(cardConfig, CardConfig.class);
            } catch (IOException e) {
                AppLog.logFatalWithException("Error while parsing cardConfig for form definition: " + this.getId(), e);
            }
        }
        return parsedCardConfig;
    }

    public SortConfig getParsedSortConfig() {
        // Same lazy parse and retry-on-failure behaviour as the card config.
        if (parsedSortConfig == null && sortConfig != null) {
            try {
                parsedSortConfig = JsonMapper.getMapper().readValue(sortConfig, SortConfig.class);
            } catch (IOException e) {
                AppLog.logFatalWithException("Error while parsing sortConfig for form definition: " + this.getId(), e);
            }
        }
        return parsedSortConfig;
    }

    @Override
    public String toString() {
        return AppLog.buildLogMessageForId(id, name);
    }

    public TiltTolerance getParsedTiltTolerance() {
        if (parsedTiltTolerance == null && !TextUtils2.isBlank(tiltTolerance)) {
            parsedTiltTolerance = TiltTolerance.fromString(tiltTolerance);
        }
        return parsedTiltTolerance;
    }


    public String getPostLoad() {
        return postLoad;
    }

    public String getPreSave() {
        return preSave;
    }

    public String getSortConfig() {
        return sortConfig;
    }

    public String getTiltTolerance() {
        return tiltTolerance;
    }

    public Integer getVersion() {
        return version;
    }
}
