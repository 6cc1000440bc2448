package com.welvavex.unity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Item counts grouped by classification and work order type.
 */
public class ClassificationCounts {

    /**
     * Map from classification Id to ItemCounts for that classification.
     */
    private final Map<Long, ItemCounts> countsByClassification;

    /**
     * Map from classificationId to summary counts for that classification.
     */
    private final Map<Long, CountSummary> counts;

    public ClassificationCounts() {
        countsByClassification = new HashMap<>();
        counts = new HashMap<>();
    }

    /**
     * Each count is recorded twice: under its work order type within the classification, and into
     * the classification total. Adding 2 priority items for type 7 and 3 for type 8 under
     * classification 5 gives getCount(5) a priority count of 5.
     */
    public void addCount(Long classificationId, Long workOrderTypeId, CountSummary count) {
        ItemCounts items = countsByClassification.get(classificationId);
        if (items == null) {
            items = new ItemCounts();
            countsByClassification.put(classificationId, items);
        }
        items.addCount(workOrderTypeId, count);
        CountSummary summary = counts.get(classificationId);
        if (summary == null) {
            summary = new CountSummary();
            counts.put(classificationId, summary);
        }
        summary.accumulate(count);
    }

    /**
     * Never returns null. An unknown id yields a new zeroed summary that is not stored.
     */
    public CountSummary getCount(Long classificationId) {
        CountSummary summary = counts.get(classificationId);
        if (summary == null)
            summary = new CountSummary();
        return summary;
    }

    /**
     * Returns the live key set, which grows with later addCount calls.
     */
    public Set<Long> getClassificationIds() {
        return counts.keySet();
    }

    /**
     * @return an object quantifying the number of items of each work order type in this classification
     */
    public ItemCounts getCountsByClassification(long classificationId) {
        ItemCounts items = countsByClassification.get(classificationId);
        if (items == null)
            items = new ItemCounts();
        return items;
    }
}
