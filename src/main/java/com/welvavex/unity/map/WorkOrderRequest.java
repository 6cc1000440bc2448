/*
 * Event describing a work-order request, built with either form extras or an item count, plus an
 * optional child-mode flag.
 */
package com.welvavex.unity.map;

import com.welvavex.unity.forms.FormExtras;

import events.BaseEvent;

/**
 * Event carrying a work-order request. All fields but childWorkOrderMode are fixed at construction.
 */
public class WorkOrderRequest extends BaseEvent
{
  private final boolean createNewWorkOrder;

  private final long workOrderTypeId;

  private final FormExtras formExtras;

  private final long numberOfItems;

  /**
   * False unless withChildWorkOrderMode sets it.
   */
  private boolean childWorkOrderMode;

  /**
   * The count comes first here, and the type id is set to -1.
   */
  public WorkOrderRequest(
                    final long numberOfItems
                   ,final boolean createNewWorkOrder
          )
  {
    this(createNewWorkOrder,-1,numberOfItems);
  }
  /**
   * Form extras path: the item count is fixed at 0.
   */
  public WorkOrderRequest(
                    final boolean createNewWorkOrder
                   ,final long workOrderTypeId,final FormExtras formExtras
          )
  {
    this.createNewWorkOrder = createNewWorkOrder;
    this.workOrderTypeId = workOrderTypeId;
    this.numberOfItems = 0;
    this.formExtras = formExtras;
  }
  /**
   * Item count path: no form extras are kept.
   */
  public WorkOrderRequest(
                    final boolean createNewWorkOrder
                   ,final long workOrderTypeId,final long numberOfItems
          )
  {
    this.createNewWorkOrder = createNewWorkOrder;
    this.workOrderTypeId = workOrderTypeId;
    this.numberOfItems = numberOfItems;
    this.formExtras = null;
  }

  /**
   * Marks the request as made for child work orders; returns this request.
   */
  public WorkOrderRequest withChildWorkOrderMode(final boolean childWorkOrderMode)
  {
    // Returns this so the flag can be set in the same expression as the constructor.
    this.childWorkOrderMode = childWorkOrderMode;
    return this;
  }
}
