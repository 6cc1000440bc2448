/*
 * Event object naming one domain item by its string id, together with the classification and work
 * order type it falls under; all three are set once in the constructor and only read afterwards.
 */
package com.welvavex.unity;

import events.BaseEvent;

public class DomainItemRef extends BaseEvent {

    private Long classificationId;
    private Long workOrderTypeId;
    private String domainItemId;

    public DomainItemRef(Long classificationId, Long workOrderTypeId, String domainItemId) {
        this.classificationId = classificationId;
        this.workOrderTypeId = workOrderTypeId;
        this.domainItemId = domainItemId;
    }

    public Long getClassificationId() {
        return classificationId;
    }

    public Long getWorkOrderTypeId() {
        return workOrderTypeId;
    }

    public String getDomainItemId() {
        return domainItemId;
    }
}
