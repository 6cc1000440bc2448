/*
 * Event object linking a work order id to a child work order id; both are primitive longs, so
 * neither can be null.
 */
package com.welvavex.unity;

import events.BaseEvent;

public class WorkOrderPair extends BaseEvent {

    private long workOrderId;
    private long childWorkOrderId;

    public WorkOrderPair(long workOrderId, long childWorkOrderId) {
        this.workOrderId = workOrderId;
        this.childWorkOrderId = childWorkOrderId;
    }

    public long getChildWorkOrderId() {
        return childWorkOrderId;
    }

    public long getWorkOrderId() {
        return workOrderId;
    }
}
