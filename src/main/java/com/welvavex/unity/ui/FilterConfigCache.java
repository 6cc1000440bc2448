/*
 * Static, process-wide caches for list filters. filterConfigs lazily builds a FilterConfig for
 * each FilterKey from the matching form definition. While doing so it records the config in
 * configsByDomainItem under each compatible domain item type id. defaultFilters keeps one default
 * Filter per classification id, and setDefaultFilter also applies that filter to the
 * classification's config. Four option caches compute sorted sets of status or type choices, keyed
 * by two ids. All of these caches are shared static state, and applyDefaultFilters and resetAll
 * rebuild the derived maps from filterConfigs.
 */
package com.welvavex.unity.ui;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.SubFilterItem;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.WorkOrderStatusData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.config.sql.FormDefinitionTable;
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.json.config.Filter;
import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.util.Triple2;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FilterConfigCache {
	/**
	 * Identifies one cached filter configuration; the fields that count for equality depend on
	 * type.
	 */
	public static class FilterKey implements Serializable {
        private static final long serialVersionUID = 927916854761013368L;
        private DomainItemListType type;
        private Long classificationId;
        private long formDefinitionId;
        private long parentWorkOrderTypeId;
        private long attributeDefinitionId;

        public long getAttributeDefinitionId() {
            return attributeDefinitionId;
        }

        public Long getClassificationId() {
            return classificationId;
        }

        public long getFormDefinitionId() {
            return formDefinitionId;
        }

        /**
         * DOMAIN_ITEM keys compare only classificationId. Every other type, including a null type,
         * compares the three long ids and ignores classificationId. Example: two DOMAIN_ITEM keys
         * for classification 5 are equal even if their formDefinitionId values differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            FilterKey filterKey = (FilterKey) o;

            if (type != filterKey.type) {
                return false;
            }
            if (type == DomainItemListType.DOMAIN_ITEM) {
                return classificationId != null ? classificationId.equals(filterKey.classificationId) :
                           filterKey.classificationId == null;
            } else {
                if (formDefinitionId != filterKey.formDefinitionId) {
                    return false;
                }
                if (parentWorkOrderTypeId != filterKey.parentWorkOrderTypeId) {
                    return false;
                }
                if (attributeDefinitionId != filterKey.attributeDefinitionId) {
                    return false;
                }
            }

            return true;
        }

        public long getParentWorkOrderTypeId() {
            return parentWorkOrderTypeId;
        }

        public DomainItemListType getType() {
            return type;
        }

        /**
         * Hashes the same fields that equals compares, split by type, so keys that are equal land
         * in the same HashMap bucket.
         */
        @Override
        public int hashCode() {
            int result = (type != null ? type.hashCode() : 0);
            if (type == DomainItemListType.DOMAIN_ITEM) {
                result = 31 * result + (classificationId != null ? classificationId.hashCode() : 0);
            } else {
                // Folds each long into an int by XOR-ing its high and low 32 bits. An id of 7
                // contributes 7; a value above 2^32 mixes both halves.
                result = 31 * result + (int) (formDefinitionId ^ (formDefinitionId >>> 32));
                result = 31 * result + (int) (parentWorkOrderTypeId ^ (parentWorkOrderTypeId >>> 32));
                result = 31 * result + (int) (attributeDefinitionId ^ (attributeDefinitionId >>> 32));
            }
            return result;
        }

        public FilterKey setAttributeDefinitionId(long attributeDefinitionId) {
            this.attributeDefinitionId = attributeDefinitionId;
            return this;
        }

        public FilterKey setClassificationId(Long classificationId) {
            this.classificationId = classificationId;
            return this;
        }

        public FilterKey setFormDefinitionId(long formDefinitionId) {
            this.formDefinitionId = formDefinitionId;
            return this;
        }

        public FilterKey setParentWorkOrderTypeId(long parentWorkOrderTypeId) {
            this.parentWorkOrderTypeId = parentWorkOrderTypeId;
            return this;
        }

        public FilterKey setType(DomainItemListType type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Only configs already held in filterConfigs are visited. A config with a default filter
     * re-registers it through setDefaultFilter, which refills defaultFilters and applies the
     * filter to that classification's config. Any other config has its chosen values reset.
     */
    public static void applyDefaultFilters() {
        configsByDomainItem.clear();
        defaultFilters.clear();

        for (FilterKey key : filterConfigs.keys()) {
            FilterConfig filterConfig = filterConfigs.get(key);
            Filter defaultFilter = filterConfig.getDefaultFilter();
            if (defaultFilter != null) {
                setDefaultFilter(filterConfig.getClassificationId(), defaultFilter);
            } else {
                filterConfig.reset();
            }
        }
    }

    /**
     * Every cached config is reset but stays in the cache; only the domain item index and the
     * default filters are emptied.
     */
    public static void resetAll() {
        for (FilterKey key : filterConfigs.keys()) {
            filterConfigs.get(key).reset();
        }
        configsByDomainItem.clear();
        defaultFilters.clear();
    }

    // Cache that never creates values itself; entries are only stored explicitly
    private static class WritableValueCache<K, V> extends com.welvavex.unity.data.ValueCache<K, V> {
        @Override
        protected V create(K key) {
            return null;
        }

        /**
         * Writes straight into the inherited cache map; this is how configsByDomainItem is filled,
         * from filterConfigs' create.
         */
        public void store(K key, V value) {
            cache.put(key, value);
        }
    }


    /**
     * Child lists are keyed by form definition, parent work order type and selected attribute,
     * with no classification.
     */
    public static FilterConfig getChildFilterConfig(long formDefinitionId, long parentWorkOrderTypeId,
            long selectedAttributeDefinitionId) {
        return findFilterConfig(DomainItemListType.CHILD_DOMAIN_ITEM, null, formDefinitionId,
                parentWorkOrderTypeId, selectedAttributeDefinitionId);
    }

    private static FilterConfig findFilterConfig(DomainItemListType type, Long classificationId, long formDefinitionId,
            long parentWorkOrderTypeId, long selectedAttributeDefinitionId) {
        // Builds a full key, but equals and hashCode use only the fields relevant to the type. The
        // lookup goes through filterConfigs, whose create below supplies the config for a new key.
        FilterKey key = new FilterKey().setType(type).setClassificationId(classificationId)
                .setFormDefinitionId(formDefinitionId).setParentWorkOrderTypeId(parentWorkOrderTypeId)
                .setAttributeDefinitionId(selectedAttributeDefinitionId);
        return filterConfigs.get(key);
    }

    public static FilterConfig getFilterConfig(FilterKey filterKey) {
        return filterConfigs.get(filterKey);
    }

    public static FilterConfig getDomainItemFilterConfig(Long classificationId) {
        // The zero ids are placeholders that equals and hashCode ignore for DOMAIN_ITEM keys.
        return findFilterConfig(DomainItemListType.DOMAIN_ITEM, classificationId, 0L, 0L, 0L);
    }

    /**
     * Drops what a classification's list kept from an earlier session: its default filter, and
     * the filter values chosen in its config.
     */
    public static void clear(Long classificationId) {
        defaultFilters.remove(classificationId);
        getDomainItemFilterConfig(classificationId).reset();
    }

    public static Filter getDefaultFilter(Long classificationId) {
        return defaultFilters.get(classificationId);
    }

    public static void setCachesEnabled(boolean enabled) {
        configsByDomainItem.setPauseClearCache(enabled);
        filterConfigs.setPauseClearCache(enabled);
        domainItemStatusOptions.setPauseClearCache(enabled);
        domainItemTypeOptions.setPauseClearCache(enabled);
        statusOptions.setPauseClearCache(enabled);
        typeOptions.setPauseClearCache(enabled);
    }

    /**
     * Stores the filter and immediately applies it to the classification's config, building that
     * config through getDomainItemFilterConfig if needed.
     */
    public static void setDefaultFilter(Long classificationId, Filter filter) {
        defaultFilters.put(classificationId, filter);
        getDomainItemFilterConfig(classificationId).applyFilter(filter);
    }



    private static final Map<Long, Filter> defaultFilters = new HashMap<>();

    /**
     * Index from domain item type id to the FilterConfig that filterConfigs' create produced for
     * it. If two configs share a type id, the later store replaces the earlier one.
     */
    private static final WritableValueCache<Long, FilterConfig> configsByDomainItem = new WritableValueCache<>();

    private static final com.welvavex.unity.data.ValueCache<FilterKey, FilterConfig> filterConfigs =
        new com.welvavex.unity.data.ValueCache<FilterKey, FilterConfig>() {
            @Override
            protected FilterConfig create(FilterKey filterKey) {
                AppLog.logDebug("Getting filter options for key: " + filterKey);

                FormDefinitionData formDefinitionData = null;

                if (filterKey.getClassificationId() != null) {
                    DomainItemClassification classification = DomainItemClassification.get(
                                filterKey.getClassificationId());
                    if (classification != null) {
                        formDefinitionData = FormDefinitionTable.INSTANCE.findById(
                                    false, classification.getFormDefinition());
                    }
                } else {
                    formDefinitionData = FormDefinitionTable.INSTANCE.findById(
                                false, filterKey.getFormDefinitionId());
                }

                // With no form definition found, this returns an empty config carrying the key's
                // formDefinitionId, which is 0 for keys built by getDomainItemFilterConfig. Such a
                // config is not added to configsByDomainItem.
                if (formDefinitionData == null) {
                    return FilterConfig.makeEmptyFilterConfig().setFormDefinitionId(
                                filterKey.getFormDefinitionId());
                }

                // The parsed config is stamped with the key's fields, so it knows which list it
                // belongs to.
                FilterConfig config = formDefinitionData.parseFilterConfig();
                config.setType(filterKey.getType());
                config.setClassificationId(filterKey.getClassificationId());
                config.setParentWorkOrderTypeId(filterKey.getParentWorkOrderTypeId());
                config.setAttributeDefinitionId(filterKey.getAttributeDefinitionId());

                // Indexes the new config under each type id compatible with the key's parent type
                // and attribute. For DOMAIN_ITEM keys both are 0.
                for (Long domainItemId : DomainItem.findCompatibleTypeIds(filterKey.parentWorkOrderTypeId,
                            filterKey.attributeDefinitionId)) {
                    configsByDomainItem.store(domainItemId, config);
                }

                return config;
            }
        };

    @JsonIgnore
    public static transient com.welvavex.unity.data.ValueCache<Triple2<Long, Long, Void>, TreeSet<SubFilterItem>>
    domainItemStatusOptions = new com.welvavex.unity.data.ValueCache<Triple2<Long, Long, Void>,
        TreeSet<SubFilterItem>>() {
            @Override
            protected TreeSet<SubFilterItem> create(Triple2<Long, Long, Void> input) {
                AppLog.logInfo("Getting Domain Item Status options for module/classification: " + input);

                List<Long> domainItemTypes = DomainItem.findWorkOrderTypeIds(input.a, input.b);
                AppLog.logInfo("- Found domain item types count: " + domainItemTypes.size());
                for (Long domainItemTypeId : domainItemTypes) {
                    AppLog.logDebug("-- Found domain item type id: " + domainItemTypeId);
                }

                // The cast requires getLinkedStatusIds to return a HashSet at run time, or a
                // ClassCastException is thrown.
                HashSet<Long> linkedStatusIds = (HashSet<Long>) WorkOrderTypeTable.getLinkedStatusIds(domainItemTypes);

                TreeSet<SubFilterItem> statuses = new TreeSet<>();

                for (Long linkedStatusId : linkedStatusIds) {
                    SubFilterItem statusOption = new SubFilterItem<>(
                        WorkOrderStatusData.getDescriptionById(linkedStatusId),
                        linkedStatusId, true);
                    AppLog.logDebug("-- Found status: " + statusOption);
                    statuses.add(statusOption);
                }

                return statuses;
            }
        };

    @JsonIgnore
    public static transient com.welvavex.unity.data.ValueCache<Triple2<Long, Long, Void>, TreeSet<SubFilterItem>> domainItemTypeOptions =
        new com.welvavex.unity.data.ValueCache<Triple2<Long, Long, Void>, TreeSet<SubFilterItem>>() {
            @Override
            protected TreeSet<SubFilterItem> create(Triple2<Long, Long, Void> input) {
                AppLog.logInfo("Getting Domain Item Type options for module/classification: " + input);

                List<Long> domainItemTypes = DomainItem.findWorkOrderTypeIds(input.a, input.b);

                TreeSet<SubFilterItem> filterItems = new TreeSet<>();
                for (Long domainItemTypeId : domainItemTypes) {
                    WorkOrderTypeData domainItemType = WorkOrderTypeTable.INSTANCE.findById(false, domainItemTypeId);
                    SubFilterItem typeOption = new SubFilterItem<>(domainItemType.getDescription(), domainItemTypeId,
                                true);
                    AppLog.logInfo("-- Found type: " + typeOption);
                    filterItems.add(typeOption);
                }

                return filterItems;
            }
        };

    @JsonIgnore
    public static transient com.welvavex.unity.data.ValueCache<Triple2<Long, Long, Void>, TreeSet<SubFilterItem>>
    statusOptions =
        new com.welvavex.unity.data.ValueCache<Triple2<Long, Long, Void>, TreeSet<SubFilterItem>>() {
            @Override
            protected TreeSet<SubFilterItem> create(Triple2<Long, Long, Void> input) {
                Collection<Long> domainItemTypes = DomainItem.findCompatibleTypeIds(input.a, input.b);
                Set<Long> linkedStatusIds = WorkOrderTypeTable.getLinkedStatusIds(domainItemTypes);

                TreeSet<SubFilterItem> statuses = new TreeSet<>();

                for (Long linkedStatusId : linkedStatusIds) {
                    statuses.add(new SubFilterItem<>(
                                     WorkOrderStatusData.getDescriptionById(linkedStatusId), linkedStatusId, true));
                }

                return statuses;
            }
        };

    @JsonIgnore
    public static transient com.welvavex.unity.data.ValueCache<Triple2<Long, Long, Void>, TreeSet<SubFilterItem>>
    typeOptions =
        new com.welvavex.unity.data.ValueCache<Triple2<Long, Long, Void>, TreeSet<SubFilterItem>>() {
            @Override
            protected TreeSet<SubFilterItem> create(Triple2<Long, Long, Void> input) {
                Collection<Long> domainItemTypes = DomainItem.findCompatibleTypeIds(input.a, input.b);

                TreeSet<SubFilterItem> filterItems = new TreeSet<>();

                for (Long domainItemTypeId : domainItemTypes) {
                    WorkOrderTypeData domainItemType =
                        WorkOrderTypeTable.INSTANCE.findById(false, domainItemTypeId);
                    filterItems.add(new SubFilterItem<>(domainItemType.getDescription(),
                                                        domainItemTypeId, true));
                }

                return filterItems;
            }
        };
}
