package com.welvavex.unity

/**
 * The event that tells a work order's child work orders changed: it is [WorkOrderPair] (the map
 * screens override its handler with that type).
 */
typealias ChildWorkOrdersUpdatedEvent = WorkOrderPair
