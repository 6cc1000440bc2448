/*
 * A selectable filter choice pairing display text with a comparable, serializable id and a checked
 * flag that defaults to true. Items sort case-insensitively by text and then by id, with null text
 * or id sorting first. Equality and hashing include the checked flag but ordering ignores it, so
 * in a sorted set two items that differ only in checked count as one entry.
 */
package com.welvavex.unity.data;

import java.io.Serializable;

import lombok.Data;

/**
 * Represents an item in a filter.
 */
@Data
public class SubFilterItem<T extends Comparable & Serializable> implements Comparable<SubFilterItem<T>>, Serializable {
  private static final long serialVersionUID = -6192189152401029213L;
  final private T id;
  final private String text;
  private boolean checked = true;

  public SubFilterItem(String text, T id) {
    this.text = text;
    this.id = id;
  }

  public SubFilterItem(String text, T id, boolean checked) {
    this.text = text;
    this.id = id;
    this.checked = checked;
  }

  @Override
  public int compareTo(SubFilterItem otherItem) {
    //if we are null and other is not then we are less than the other string
    if (text == null && otherItem.text != null) {
      return -1;
    }
    if (otherItem.text == null && text != null) {
      return 1;
    }

    if(id == null && otherItem.id != null) {
      return -1;
    }

    if(otherItem.id == null && id != null) {
      return 1;
    }

    int textCompare = 0;
    if (text != null || otherItem.text != null) {
      // By this point the texts are either both null (skipped) or both non-null, so the compare is
      // null-free. For example, "pump" vs "Pump" gives 0 and falls through to the id.
      textCompare = text.toUpperCase().compareTo(otherItem.text.toUpperCase());
    }

    //if the text is the same then lets compare the ids
    if(textCompare == 0 && (id != null || otherItem.id != null)){
      // By the same reasoning both ids are non-null here; ids 5 and 3 give a positive result.
      return id.compareTo(otherItem.id);
    }

    return textCompare;

  }

  @Override
  public boolean equals(Object otherObject) {
    boolean result = true;

    if(this == otherObject) {
      return true;
    }

    if(otherObject == null || getClass() != otherObject.getClass()) {
      return false;
    }

    SubFilterItem otherItem = (SubFilterItem) otherObject;

    if(this.checked != otherItem.checked) {
      return false;
    }

    if (id != null ? !id.equals(otherItem.id) : otherItem.id != null) {
      return false;
    }

    //Finally, the strings
    if (text != null) {
      result = text.equals(otherItem.text);
    }
    else if (otherItem.text != null) {
      return false;
    }

    return result;
  }

  @Override
  public int hashCode() {
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (text != null ? text.hashCode() : 0);
    result = 31 * result + (checked ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Omits the checked flag.
    return "SubFilterItem{" +
        "id=" + id +
        ", text='" + text + '\'' +
        '}';
  }
}
