/*
 * Event object carrying one classification id, set in the constructor and read back through its
 * getter.
 */
package com.welvavex.unity;

import events.BaseEvent;

public class ClassificationRef extends BaseEvent {

    private Long classificationId;
    private String externalDomainItemId;

    public ClassificationRef(Long classificationId) {
        this.classificationId = classificationId;
    }

    public Long getClassificationId() {
        return classificationId;
    }
}
