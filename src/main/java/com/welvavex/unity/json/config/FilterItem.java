/*
 * Holds one filter condition: a field type string, a search type string and the values to match.
 * The enum getters parse the stored strings, and @JsonIgnore keeps them out of the JSON, so only
 * the raw strings are serialized. Each enum resolves a string by short code first, then by
 * constant name, and falls back to UNKNOWN when neither matches.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterItem implements Serializable {
    private static final long serialVersionUID = 6291732496181817741L;
    private String fieldType;
    private String searchType;
    private List<FilterValue> searchValues;

    public String getFieldType() {
        return fieldType;
    }

    @JsonIgnore
    public FilterFieldType getFieldTypeEnum() {
        // Never returns null: an unrecognised or null fieldType comes back as UNKNOWN.
        return FilterFieldType.fromString(fieldType);
    }

    public String getSearchType() {
        return searchType;
    }

    @JsonIgnore
    public SearchType getSearchTypeEnum() {
        return SearchType.fromString(searchType);
    }

    public List<FilterValue> getSearchValues() {
        return searchValues;
    }

    public FilterItem setFieldType(String fieldType) {
        this.fieldType = fieldType;
        return this;
    }

    public FilterItem setSearchType(String searchType) {
        this.searchType = searchType;
        return this;
    }

    public FilterItem setSearchValues(List<FilterValue> searchValues) {
        this.searchValues = searchValues;
        return this;
    }

    @Override
    public String toString() {
        return "FilterItem{" +
                "fieldType='" + fieldType + '\'' +
                ", searchType='" + searchType + '\'' +
                '}';
    }

    public enum FilterFieldType {
        SELECT_FILTER("selectFilter"),
        TEXT_FILTER("textFilter"),
        DATE_FILTER("dateFilter"),
        NUMERIC_FILTER("numericFilter"),
        UNKNOWN("unknownFilter");

        /**
         * Both lookup maps are filled in the static block below, which runs after every constant
         * is constructed, so each constant appears in both maps.
         */
        private static final Map<String, FilterFieldType> shortCodeLookup = new HashMap<>();
        private static final Map<String, FilterFieldType> nameLookup;

        static {
            for (FilterFieldType fieldType : EnumSet.allOf(FilterFieldType.class))
                shortCodeLookup.put(fieldType.shortCode, fieldType);

            nameLookup = new HashMap<>();

            for (FilterFieldType fieldType : EnumSet.allOf(FilterFieldType.class)) {
                nameLookup.put(fieldType.name(), fieldType);
            }
        }

        String shortCode;

        FilterFieldType(String shortCode) {
            this.shortCode = shortCode;
        }

        /**
         *
         * @param shortCode short code or name of the filter type
         * @return the matching filter field type, UNKNOWN if none matches
         */
        public static FilterFieldType fromString(String shortCode) {
            // Lookup is exact and case-sensitive: "dateFilter" and "DATE_FILTER" both give
            // DATE_FILTER, "date" gives UNKNOWN, and null misses both HashMaps and also gives
            // UNKNOWN.
            FilterFieldType fieldType = shortCodeLookup.get(shortCode);
            if (fieldType == null) {
                fieldType = nameLookup.get(shortCode);
                if (fieldType == null) {
                    fieldType = UNKNOWN;
                }
            }
            return fieldType;
        }
    }

    public enum SearchType {
        EQUALS("eq"),
        /**
         * Matched exactly as the literal text gt&lt.
         */
        IN_BETWEEN("gt&lt"),
        GREATER_THAN("gt"),
        LESS_THAN("lt"),
        LAST_30_DAYS("last30Days"),
        CONTAINS("cn"),
        BEGINS_WITH("sw"),
        ENDS_WITH("ew"),
        UNKNOWN("uk");

        private static final Map<String, SearchType> shortCodeLookup = new HashMap<>();
        private static final Map<String, SearchType> nameLookup;

        static {
            // Every short code here is distinct, so each entry maps one code to one constant
            // without overwriting another.
            for (SearchType searchType : EnumSet.allOf(SearchType.class))
                shortCodeLookup.put(searchType.shortCode, searchType);

            nameLookup = new HashMap<>();

            for (SearchType searchType : EnumSet.allOf(SearchType.class)) {
                nameLookup.put(searchType.name(), searchType);
            }
        }

        String shortCode;

        SearchType(String shortCode) {
            this.shortCode = shortCode;
        }

        /**
         *
         * @param shortCode short code or name of the search type
         * @return SearchType for filter such as equals, lesser, greater etc
         */
        public static SearchType fromString(String shortCode) {
            // Tries the short code, then the constant name. "eq" and "EQUALS" both give EQUALS,
            // "gt&lt" gives IN_BETWEEN, and anything else gives UNKNOWN.
            SearchType fieldType = shortCodeLookup.get(shortCode);
            if (fieldType == null) {
                fieldType = nameLookup.get(shortCode);
                if (fieldType == null) {
                    fieldType = UNKNOWN;
                }
            }
            return fieldType;
        }
    }
}
