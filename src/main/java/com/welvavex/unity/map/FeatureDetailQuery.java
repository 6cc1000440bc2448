/*
 * Runs feature detail lookups for a set of layer selections and collects them into one
 * MapFeatureTaskResult. doWork takes the selections from the subclass and starts lookups through
 * GisFeatureLookup: one per table for offline layers, and one per layer for online layers. It then
 * blocks on a CallbackAggregator over all started items for up to 30000 ms. Results are read only
 * when the combined status is SUCCESS; on any other status the detail list stays empty.
 */
package com.welvavex.unity.map;

import android.util.Log;

import com.esri.core.geometry.SpatialReference;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureInfo;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;
import com.welvavex.util.arcgis.TableLayerBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import callbacks.CallbackAggregator;

/**
 * Fetch details for features found in either map layers or via index search
 */
public abstract class FeatureDetailQuery <RESULT, FEATURE, QUERY>
     extends BaseTask<MapFeatureTaskResult>
{
  /**
   * Passed as the output spatial reference to every offline and online lookup this task starts.
   */
  protected SpatialReference outSpatialReference; 

  /**
   * Registers the task with the session task store and the feature detail result store; no lookup
   * starts before doWork.
   */
  public FeatureDetailQuery(SpatialReference outSpatialReference)
  {
    super( "feature detail"
          ,State.getSession().getTaskStore()
          ,State.getSession().FEATURE_DETAIL_RESULT_STORE );
    this.outSpatialReference = outSpatialReference;
  }

  /**
   * Returns the offline query for a selection, or null to skip every table of that selection.
   */
  protected abstract QUERY buildOfflineQuery(
    final MapLayerSelection mapLayerSelection);
  /**
   * Returns the online filter for a selection, or null to skip that selection.
   */
  protected abstract Object buildOnlineQuery(
    final MapLayerSelection mapLayerSelection);
  protected abstract Collection<MapLayerSelection> getSelections();
  /**
   * Tables to query for an offline selection; an empty collection skips the selection with a fatal
   * log.
   */
  protected abstract Collection<TableLayerBase> getOfflineTables(
          MapLayerSelection selection);

  @SuppressWarnings("unchecked")
  @Override
  protected MapFeatureTaskResult doWork(  )
  {
    final long startTime = System.currentTimeMillis();

    final Set<FeatureQueryItem> onlineResults = new HashSet<>();
    final Set<FeatureQueryItem> offlineResults = new HashSet<>();

    // Each selection goes down exactly one branch, decided by whether its map layer is online.
    for (final MapLayerSelection selection : this.getSelections())
    {
      if (!selection.getMapLayer().isOnline())
      {
        final Collection<TableLayerBase> offlineTables
          = this.getOfflineTables(selection);
        if (offlineTables.isEmpty())
        {
          AppLog.logFatal(
                  "Could not query feature detail from map layer "
                          + selection.getMapLayer()+" with no geodatabase" );
          continue;
        }
        final QUERY query = this.buildOfflineQuery(selection);
        if (query != null)
        {
          // One lookup item per table, so a layer backed by several tables yields several items
          // whose results are later appended in turn.
          for(final TableLayerBase offlineTable : offlineTables)
          {
            final FeatureQueryItem queryCallbackHolder
              = (FeatureQueryItem) GisFeatureLookup.getInstance()
                  .runQuery(
                                     selection
                                    ,query
                                    ,this.outSpatialReference
                                    ,offlineTable
                                    );
            offlineResults.add( queryCallbackHolder );
          }
        }
      }
      else
      {
        final Object filter = this.buildOnlineQuery(selection);
        if (filter != null)
        {
          final FeatureQueryItem queryCallbackHolder
              = GisFeatureLookup.getInstance()
              .executeQuery( selection, filter, this.outSpatialReference);
          onlineResults.add( queryCallbackHolder );
        }
      }
    }

    final Set<FeatureQueryItem> allResults = new HashSet<>();
    allResults.addAll(offlineResults);
    allResults.addAll(onlineResults);
    AppLog.logError("Waiting for callbacks to complete: "+offlineResults.size());

    // Every item is handed to the aggregator as a callback, with a SUCCESS status as the starting
    // value; the raw Set cast lets the item set pass as callbacks of EsriErrorStatus.
    CallbackAggregator<?> callbackAggregator 
    = new CallbackAggregator<EsriErrorStatus>( (Set) allResults
                                   ,new EsriErrorStatus(ErrorStatus.SUCCESS) );
    EsriErrorStatus errorStatus = (EsriErrorStatus) callbackAggregator.waitForResult(30000L, this);
    
    // if the task was cancelled, do not return any results
    if ( this.isCancelled() )
    {
      ErrorStatus cancelledErrorStatus = ErrorStatus.CANCELLED;
      errorStatus = new EsriErrorStatus(cancelledErrorStatus);
    }

    // A null from waitForResult is read as the 30 s wait running out and becomes TIMEOUT.
    if ( errorStatus == null )
    {
      final String message = "Timeout for query task after 30 secs";
      AppLog.logError(message);
      ErrorStatus timeoutErrorStatus = ErrorStatus.TIMEOUT;
      errorStatus = new EsriErrorStatus(timeoutErrorStatus);
    }

    final WebServiceException.ErrorStatus queryStatus = errorStatus.getStatus();

    final List<FeatureDetail> featureDetails
      = new ArrayList<>();

    if ( WebServiceException.ErrorStatus.SUCCESS == queryStatus )
    {
      // Offline items whose result count is zero add nothing; for example, two tables with 0 and 3
      // matches give details only from the second.
      for (FeatureQueryItem featureQueryItem : offlineResults) {
        long resultCount = GisFeatureLookup.getInstance().countResults(featureQueryItem.getFeatureResult());
        if (resultCount == 0)
          continue;
        FeatureInfo offlineFeatureInfo = featureQueryItem.getFeatureInfo();

        if (AppLog.isLoggable( Log.DEBUG) )
        {
          AppLog.logDebug( "Found " + resultCount + " local feature(s) of type " + offlineFeatureInfo );
        }

        final MapLayer mapLayer = offlineFeatureInfo.getMapLayer();
        String mapLayerUrl = mapLayer.getLayerUrl();
        if (AppLog.isLoggable( Log.DEBUG) )
        {
          AppLog.logDebug("Retrieving detail attributes for layer with URL '"+mapLayerUrl+"'");
        }
        GisFeatureLookup.getInstance().appendFeatureDetails
        (featureDetails,
         featureQueryItem.getFeatureInfo(),
         featureQueryItem.getFeatureResult(),
         featureQueryItem.getSpatialReference());
      }

      // Online items are merged into an insertion-ordered map first, so a key found in more than
      // one result is built into a detail only once, from the last result merged.
      final Map<String, FeatureListItem> featureDetailMap = new LinkedHashMap<>();
      for ( FeatureQueryItem featureQueryItem : onlineResults ) {
        Map<String, FeatureListItem> featureListMap = GisFeatureLookup.getInstance()
                                                             .fetchFeatureItems( featureQueryItem );
        featureDetailMap.putAll( featureListMap );
      }
      if ( featureDetailMap.size() > 0 )
      {
        for ( Entry<String, FeatureListItem> entryloopvariable : featureDetailMap.entrySet() )
        {
          Entry<String, FeatureListItem> entry = entryloopvariable;
          // Each detail is built against the selection held in the item's own feature info.
          FeatureDetail fd = GisFeatureLookup.getInstance()
                                             .buildFeatureDetail(
                                                 entry.getValue().getFeatureInfo().getMapLayerSelection(),
                                                 entry.getValue());

          featureDetails.add( fd );
        }
      }
    }

    final Date executionCompleteTimestamp = new Date();
    // The query status is passed both on its own and inside errorStatus; featureDetails is empty
    // unless it was SUCCESS.
    final MapFeatureTaskResult featureDetailTaskResult =
        new MapFeatureTaskResult    (executionCompleteTimestamp
                                 ,queryStatus
                                 , errorStatus
                                 ,featureDetails);
    AppLog.logInfo(
      "  ...finished "
      + taskName
      + " task " + id
      + " with status "+queryStatus
      + " (took "
        +(executionCompleteTimestamp.getTime()-startTime)
        + " ms)"
    );

    return featureDetailTaskResult;
  }

}
