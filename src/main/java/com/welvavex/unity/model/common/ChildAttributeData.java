/*
 * Holds one child record as an ordered map of attribute names to values. It is read and written as
 * a flat JSON object through the any-getter and any-setter. Identity rests on the index alone,
 * because equals and hashCode compare only that value. Two records with the same index are equal
 * whatever their values, and all records left at the default -1 count as equal. setify gives
 * indexes 0, 1, 2 and so on in array order before adding records to a LinkedHashSet, so distinct
 * entries do not collapse.
 */
package com.welvavex.unity.model.common;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Data wrapper for a ArcGis Graphic.
 * 
 * 
 */
public class ChildAttributeData implements Serializable {

    private static final long serialVersionUID = -634505342927105650L;

    /**
     * Kept out of JSON, so deserialized records start at -1 until setify or a list assigns an
     * index.
     */
    @JsonIgnore
    private int index = -1;
    private LinkedHashMap<String, Object> values;

    public ChildAttributeData() {
        values = new LinkedHashMap<String, Object>();
    }

    public ChildAttributeData(ChildAttributeData anotherContainer) {
        this();
        // Copies the entries of the other record's map, while index stays at -1 rather than taking
        // the source index.
        this.values.putAll(anotherContainer.getValues());
    }

    /**
     * Converts the array into a linked LinkedHashSet.
     * 
     * Sets the index to match original ordering within the array.
     * 
     * @param attrArray
     * @return array in Set format
     */
    public static LinkedHashSet<ChildAttributeData> setify(
            ChildAttributeData[] attrArray) {
        LinkedHashSet<ChildAttributeData> returnSet = null;
        if (attrArray != null) {
            returnSet = new LinkedHashSet<ChildAttributeData>();
            int index = 0;
            for (ChildAttributeData next : attrArray) {
                // Changes the array's elements in place, so each element's index ends up equal to
                // its array position; a three-element array gets 0, 1 and 2.
                next.setIndex(index++);
                returnSet.add(next);
            }
        }
        return returnSet;
    }

    /**
     * Serialize to JSON.
     * 
     * @param data
     * @return JSON representation of the LinkedHashSet
     *         <ChildAttributeData>
     * @throws IOException
     */
    public static String toJson(LinkedHashSet<ChildAttributeData> data)
            throws IOException {
        return JsonMapper.getMapper().writeValueAsString(data);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChildAttributeData)) {
            return false;
        }
        ChildAttributeData cmp = (ChildAttributeData) obj;

        return (this.index == cmp.index);
    }

    public int getIndex() {
        return index;
    }

    @JsonAnyGetter
    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public int hashCode() {
        return this.index;
    }

    @JsonAnySetter
    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
