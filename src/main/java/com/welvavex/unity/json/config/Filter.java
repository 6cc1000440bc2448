/*
 * Holds one named saved filter for a domain item classification, with the applied conditions as
 * FilterItem entries keyed by string. The setters return this so a filter can be built in one
 * chained expression.
 */
package com.welvavex.unity.json.config;

import java.io.Serializable;
import java.util.Map;

public class Filter implements Serializable {
    private static final long serialVersionUID = 741931144796848050L;
    private String name;
    private Long domainItemClassificationId;
    /**
     * Starts null until setAppliedFilters runs; the class never creates an empty map itself.
     */
    private Map<String, FilterItem> appliedFilters;

    public Map<String, FilterItem> getAppliedFilters() {
        return appliedFilters;
    }

    public Long getDomainItemClassificationId() {
        return domainItemClassificationId;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the given map itself, so a null argument clears the conditions.
     */
    public Filter setAppliedFilters(Map<String, FilterItem> appliedFilters) {
        this.appliedFilters = appliedFilters;
        return this;
    }

    public Filter setDomainItemClassificationId(Long domainItemClassificationId) {
        this.domainItemClassificationId = domainItemClassificationId;
        return this;
    }

    public Filter setName(String name) {
        this.name = name;
        return this;
    }

}
