/*
 * Pairs a classification id, which may be null, with an item count as an event object; both are
 * fixed by the constructor and only read back.
 */
package com.welvavex.unity;

import events.BaseEvent;

/**
 * Holds the item count for a domain item classification.
 */
public class ClassificationItemCount extends BaseEvent {
    private Long domainItemClassification;
    private int itemCount;

    public ClassificationItemCount(Long classification, int count) {
        domainItemClassification = classification;
        itemCount = count;
    }

    public Long getDomainItemClassification() {
        return domainItemClassification;
    }

    public int getItemCount() {
        return itemCount;
    }
}
