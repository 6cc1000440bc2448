/*
 * Sums count summaries per work order type id, creating an empty summary the first time a key is
 * seen.
 */
package com.welvavex.unity;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to store a map between work order type and summary counts.
 */
public class ItemCounts {

    private final Map<Long, CountSummary> counts;

    public ItemCounts() {
        counts = new HashMap<Long, CountSummary>();
    }

    public void addCount(Long key, CountSummary count) {
        CountSummary summary = counts.get(key);
        if (summary == null) {
            summary = new CountSummary();
            counts.put(key, summary);
        }
        summary.accumulate(count);
    }

    /**
     * An unknown key yields a fresh zero summary that is not stored, so changes to it are lost.
     */
    public CountSummary getCount(Long key) {
        CountSummary summary = counts.get(key);
        if (summary == null)
            summary = new CountSummary();
        return summary;
    }
}
