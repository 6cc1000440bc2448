/*
 * Carries a work order type id and optional form extras; the one-argument constructor leaves
 * formExtras null, so callers of getFormExtras must allow for null.
 */
package com.welvavex.unity.ui;

import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.forms.FormExtras;

import java.util.List;

public class WorkOrderTypeArgs
{
    
    public WorkOrderTypeArgs(long workOrderTypeId)
    {
        this.workOrderTypeId = workOrderTypeId;
        formExtras = null;
    }
    
    public WorkOrderTypeArgs(long workOrderTypeId, FormExtras formExtras)
    {
        this.workOrderTypeId = workOrderTypeId;
        this.formExtras = formExtras;
    }

    public FormExtras getFormExtras()
    {
        return formExtras;
    }

    public long getWorkOrderTypeId()
    {
        return workOrderTypeId;
    }
    
    /**
     * Both final fields are set only in the constructors.
     */
    private final FormExtras formExtras;
    private final long workOrderTypeId;
    private List<FeatureListItem> featureListItems;
   
}
