package com.welvavex.unity.ui;

/**
 * Which list a filter or sort belongs to: the main work-item list, or the child items listed
 * inside a work order's form.
 */
public enum DomainItemListType {
    DOMAIN_ITEM,
    CHILD_DOMAIN_ITEM
}
