/*
 * Adds an Esri error status to the start date and general error status kept by the parent task
 * result; the Esri status is stored exactly as given, with no null check.
 */
package com.welvavex.unity.map;

import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.ws.WebServiceException;

import java.util.Date;

public class MapTaskResult extends SimpleTaskResult {

    private final EsriErrorStatus esriErrorStatus;

    public MapTaskResult(Date startDate, WebServiceException.ErrorStatus errorStatus, EsriErrorStatus esriErrorStatus) {
        super(startDate, errorStatus);
        this.esriErrorStatus = esriErrorStatus;
    }

    public EsriErrorStatus getEsriErrorStatus() {
        return esriErrorStatus;
    }
}
