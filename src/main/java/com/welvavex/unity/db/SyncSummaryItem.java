package com.welvavex.unity.db;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Running count per priority ID.
 */
public class SyncSummaryItem implements Serializable {
    private static final long serialVersionUID = 1386990404213804432L;
    @JsonProperty
    final HashMap<Long, Integer> values = new HashMap<>();

    /**
     * Counts add up per key. add(5, 2) then add(5, 3) leaves 5 under key 5.
     */
    public void add(long key, int count) {
        Integer value = values.get(key);

        if (value == null)
            value = count;
        else value += count;
        values.put(key, value);
    }

    /** A view of the counts, not a property of the JSON (Jackson would write it and fail to read it back). */
    @JsonIgnore
    public Set<Map.Entry<Long, Integer>> getEntries() {
        return values.entrySet();
    }

}
