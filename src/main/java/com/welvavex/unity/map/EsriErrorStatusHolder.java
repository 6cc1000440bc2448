/*
 * Keeps one query status for use as a callback result: getResult returns null until the first
 * updateStatus, and once a non-SUCCESS status is stored it stays.
 */
package com.welvavex.unity.map;

import callbacks.ResultCallback;

import com.welvavex.common.util.AppLog;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;

public class EsriErrorStatusHolder
       implements ResultCallback<EsriErrorStatus>
{

  protected EsriErrorStatus esriErrorStatus = null;
  @Override
  public EsriErrorStatus getResult()
  {
    return this.esriErrorStatus;
  }

  public void updateStatus(EsriErrorStatus newEsriErrorStatus)
  {
    // A stored SUCCESS may still be replaced, so the first failure reported is the one kept.
    if (  this.esriErrorStatus != null
       && ErrorStatus.SUCCESS != this.esriErrorStatus.getStatus() )
    {
      AppLog.logError(
        "Ignoring new "+newEsriErrorStatus.getStatus()+" status for existing "
        +this.esriErrorStatus.getStatus()+" status"
      );
      return;
    }

    this.esriErrorStatus = newEsriErrorStatus;
  }
}
