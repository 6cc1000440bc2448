package com.welvavex.unity;

import events.BaseEvent;

/**
 * Work order wrapper for event
 */
public class WorkOrderHolder extends BaseEvent {
    private final long workOrderId;

    public WorkOrderHolder(long workOrderId) {
        this.workOrderId = workOrderId;
    }

    /**
     * Empty constructor means that work order ID is initialized as MIN_VALUE
     */
    public WorkOrderHolder() {
        this(Long.MIN_VALUE);
    }

    public long getWorkOrderId() { return workOrderId; }
}
