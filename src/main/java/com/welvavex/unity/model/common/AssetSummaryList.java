/*
 * Keeps asset summaries in insertion order, keyed by display name, and gives access to them by
 * position, by iteration and as JSON. The JsonCreator constructor builds the list from a JSON
 * array, and the nested serializer writes the values back as an array. Because of this, the
 * display-name keys never appear in the JSON.
 */
package com.welvavex.unity.model.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This object is used to store a list of asset summary objects.
 * 
 */
@JsonSerialize(using = AssetSummaryList.AssetSummaryListSerializer.class)
public class AssetSummaryList implements Serializable, Iterable<AssetSummary> {

    private static final long serialVersionUID = -5928360951990669606L;

    private final Map<String, AssetSummary> values;
    private int nextId = 0;

    public AssetSummaryList() {
        this(null);
    }

    @JsonCreator
    public AssetSummaryList(List<AssetSummary> values) {
        this.values = new LinkedHashMap<>();;

        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                // Keyed by display name, so two summaries with the same name collapse into one.
                // The later summary replaces the earlier but keeps the earlier one's position, and
                // nextId then counts the distinct names.
                this.values.put(values.get(i).getDisplayName(), values.get(i));
            }
            this.nextId = this.values.size();
        }
    }

    public AssetSummary get(int key) {
        // Each call copies the values into a new list, so access by position takes linear time. An
        // index outside 0 to size-1 throws IndexOutOfBoundsException.
        return new ArrayList<>(this.values.values()).get(key);
    }

    public boolean isEmpty() {
        return this.values.isEmpty();
    }

    @Override
    public Iterator<AssetSummary> iterator() {
        return this.values.values().iterator();
    }

    public void remove(int i) {
        // Removes by position by finding the key at that index in insertion order and then
        // removing that key.
        this.values.remove(new ArrayList<>(this.values.keySet()).get(i));
    }

    public int size() {
        return this.values.size();
    }

    public static class AssetSummaryListSerializer extends
            JsonSerializer<AssetSummaryList> {

        /*
         * (non-Javadoc)
         *
         * @see com.fasterxml.jackson.databind.JsonSerializer#serialize(java.
         * lang.Object, com.fasterxml.jackson.core.JsonGenerator,
         * com.fasterxml.jackson.databind.SerializerProvider)
         */
        @Override
        public void serialize(AssetSummaryList value,
                              JsonGenerator gen, SerializerProvider serializers)
                throws IOException, JsonProcessingException {
            // values is final and always assigned, so JSON null is written only for a null list.
            if (value != null && value.values != null) {
                gen.writeStartArray();
                for (AssetSummary meta : value.values
                        .values()) {
                    gen.writeObject(meta);
                }
                gen.writeEndArray();
            } else {
                gen.writeNull();
            }
        }
    }
}
