/*
 * Stores child records in a LinkedHashMap keyed by each record's index, and hands out new indexes
 * from the nextId counter. loadItems renumbers incoming records from nextId onward. addOrReplace
 * keeps an index a record already has, numbers only records still at -1, and moves nextId past the
 * largest index it sees. get and remove work by index key, not by position, so after index 1 is
 * removed from 0, 1 and 2, the record at key 2 stays at 2. The JsonCreator constructor loads a
 * JSON array through loadItems, and the nested serializer writes the values back as an array in
 * insertion order, without the ignored index.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This object is used to store a list of wrapped graphics.
 * 
 */
@JsonSerialize(using = ChildAttributeDataList.ChildAttributeDataListSerializer.class)
public class ChildAttributeDataList implements Serializable,
        Iterable<ChildAttributeData> {

    private static final long serialVersionUID = -5928360951990669606L;

    private final Map<Integer, ChildAttributeData> values = new LinkedHashMap<Integer, ChildAttributeData>();
    private int nextId = 0;

    public ChildAttributeDataList() {
        this(null);
    }

    @JsonCreator
    public ChildAttributeDataList(List<ChildAttributeData> values) {
        // A null list loads nothing and leaves nextId at 0.
        loadItems(values);
    }

    public void addOrReplace(ChildAttributeData add) {
        // A record that already has an index replaces whatever is stored under that key. With
        // nextId 3, a record with index 7 is stored at 7 and sets nextId to 8, while a record with
        // index 1 replaces key 1 and leaves nextId at 3.
        if (add.getIndex() != -1) {
            this.values.put(add.getIndex(), add);
            if (add.getIndex() >= nextId) {
                nextId = add.getIndex() + 1;
            }
        } else {
            // A record at -1 takes the next counter value, and the counter then advances.
            add.setIndex(nextId++);
            this.values.put(add.getIndex(), add);
        }
    }

    public ChildAttributeData get(int key) {
        return this.values.get(key);
    }

    public boolean isEmpty() {
        return this.values.isEmpty();
    }

    @Override
    public Iterator<ChildAttributeData> iterator() {
        return this.values.values().iterator();
    }

    public ChildAttributeDataList loadItems(
            Iterable<ChildAttributeData> values) {
        if (values != null) {
            int nIdTemp = nextId;
            for (ChildAttributeData item : values) {
                // Overwrites any index the item already carried, and changes the caller's objects
                // in place.
                item.setIndex(nIdTemp);
                this.values.put(nIdTemp, item);
                nIdTemp++;
            }
            // nextId moves past the last loaded index, so after loading three items into an empty list the
            // next id is 3.
            nextId = nIdTemp;
        }
        return this;
    }

    public void remove(int i) {
        // Removal frees the key but does not lower nextId, so the counter does not hand out
        // removed indexes again.
        this.values.remove(i);
    }

    public int size() {
        return this.values.size();
    }

    public static class ChildAttributeDataListSerializer extends
            JsonSerializer<ChildAttributeDataList> {

        /*
         * (non-Javadoc)
         * 
         * @see com.fasterxml.jackson.databind.JsonSerializer#serialize(java.
         * lang.Object, com.fasterxml.jackson.core.JsonGenerator,
         * com.fasterxml.jackson.databind.SerializerProvider)
         */
        @Override
        public void serialize(ChildAttributeDataList value,
                JsonGenerator gen, SerializerProvider serializers)
                throws IOException, JsonProcessingException {
            // values is final and always assigned, so JSON null is written only for a null list.
            if (value != null && value.values != null) {
                gen.writeStartArray();
                for (ChildAttributeData meta : value.values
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
