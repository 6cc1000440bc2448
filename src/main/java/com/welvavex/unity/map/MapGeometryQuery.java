/*
 * Finds features at a map geometry across offline geodatabase tables and online layers, and
 * returns them as one MapQueryTaskResult. doWork first starts one offline lookup per table visible
 * at the current scale, then one online lookup per given online layer. It then waits on the online
 * items and afterwards on the offline items through two CallbackAggregators. Each side is read
 * only if its own status is SUCCESS, and both feed one keyed, insertion-ordered map. The result's
 * main status is the offline one; the online status travels beside it, together with the caller's
 * local list items.
 */
package com.welvavex.unity.map;

import com.esri.core.geometry.SpatialReference;
import com.google.common.collect.Multimap;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;
import com.welvavex.util.arcgis.TableLayerBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import callbacks.CallbackAggregator;

/**
 * Build a query to fetch all map layers, then execute those queries
 */
public abstract class MapGeometryQuery <RESULT, FEATURE, QUERY, ONLINE_LAYER, CREDENTIALS>
     extends BaseTask<MapQueryTaskResult>
{
  /**
   * Handed unchanged to both buildQuery and buildOnlineFilter.
   */
  private final MapGeometry geometry;
  /**
   * A multimap, so one map layer may bring several tables, and each table gets its own lookup.
   */
  private final Multimap<MapLayer, TableLayerBase> geodatabaseFeatureTableMap;
  /**
   * NaN turns the visibility check off, so every table is queried.
   */
  private final double currentScale;
  private final SpatialReference mapSpatialReference;
  /**
   * Only passed through to the result and counted in the finishing log; this task does not query
   * it.
   */
  private final ArrayList<FeatureListItem> localFeatureListItems;
  /**
   * May be null, in which case no online lookup starts.
   */
  private final Map<MapLayerSelection, ONLINE_LAYER> arcGISFeatureLayers;

  /**
   * Passed through to the result on both the success path and the permanent-error path.
   */
  private final boolean loadDetailIfSingleResult;

  private final long moduleId;

  private final boolean notifyUserAboutResults;

  /**
   * Only stores the arguments; no lookup starts before doWork.
   */
  public MapGeometryQuery(  final MapGeometry geometry
		                   ,final Multimap<MapLayer, TableLayerBase> geodatabaseFeatureTableMap
		                   ,final double currentScale
		                   ,final SpatialReference mapSpatialReference
		                   ,final ArrayList<FeatureListItem> localFeatureListItems
		                   ,final boolean loadDetailIfSingleResult
		                   ,final long moduleId
		                   ,final Map<MapLayerSelection, ONLINE_LAYER> arcGISFeatureLayers
		                   ,final boolean notifyUserAboutResults
		) throws TaskCreateException
  {
    super( "map query"
          ,State.getSession().getTaskStore()
          ,State.getSession().MAP_QUERY_RESULT_STORE );
    this.geometry = geometry;
    this.geodatabaseFeatureTableMap = geodatabaseFeatureTableMap;
    this.currentScale = currentScale;
    this.mapSpatialReference = mapSpatialReference;
    this.localFeatureListItems = localFeatureListItems;
    this.loadDetailIfSingleResult = loadDetailIfSingleResult;
    this.arcGISFeatureLayers = arcGISFeatureLayers;
    this.moduleId = moduleId;
    this.notifyUserAboutResults = notifyUserAboutResults;
  }

  /**
   * Builds one offline query per visible table, using the display field that GisFeatureLookup
   * gives for that table.
   */
  protected abstract QUERY buildQuery(
       final TableLayerBase layerBase
      ,final String displayField
      ,final SpatialReference mapSpatialReference
      ,final MapGeometry geometry);

  /**
   * Takes no layer, so it is rebuilt with the same arguments for each online layer.
   */
  protected abstract Object buildOnlineFilter(
       final MapGeometry geometry
      ,final SpatialReference mapSpatialReference);

  @Override
  protected MapQueryTaskResult doWork(  )
  {
    final long startTime = System.currentTimeMillis();

    final Set<FeatureQueryItem> offlineResults
      = new HashSet<FeatureQueryItem>();

    // The offline queries are initiated first
    for(final Entry<MapLayer, TableLayerBase> entry
            : geodatabaseFeatureTableMap.entries() )
    {
      final MapLayer mapLayer = entry.getKey();
      final TableLayerBase layerBase = entry.getValue();

      // Example: with currentScale NaN the check passes for every table; with a real scale, only
      // tables that GisFeatureLookup reports visible get a lookup.
      if (Double.isNaN(this.currentScale)
              || GisFeatureLookup.getInstance()
                .isVisibleAtScale(layerBase,mapLayer,this.currentScale))
      {
        // associate the map layer with the current application
        final MapLayerSelection mapLayerSelection
          = MapLayerSelection.findByMapLayerIdAndModuleId( mapLayer.getId(),
                            moduleId);
        // A layer not tied to this module ends the whole task with ERROR_PERMANENT and no
        // features. The task returns without waiting on lookups already started.
        if ( mapLayerSelection == null )
        {
          AppLog.logFatal("Map layer is not associated with the current application: "
        		  + moduleId + " map layer: " + mapLayer.toString());
          final Date executionCompleteTimestamp = new Date();
          final MapQueryTaskResult mapQueryTaskResult =
            new MapQueryTaskResult
            (
             executionCompleteTimestamp,
             WebServiceException.ErrorStatus.ERROR_PERMANENT,
             null, null, null, null, this.loadDetailIfSingleResult, notifyUserAboutResults
            );
          mapQueryTaskResult.setErrorTitle(StringResources.layerNotInModuleTitle);
          mapQueryTaskResult.setErrorMessage(StringResources.layerNotInModuleMessage);
          return mapQueryTaskResult;
        }

        final String displayField
          = GisFeatureLookup.getInstance()
              .getLayerDisplayField(layerBase);

        final QUERY query
          = this.buildQuery(layerBase, displayField, this.mapSpatialReference,
        		  this.geometry);

        final FeatureQueryItem queryCallbackHolder
          = (FeatureQueryItem) GisFeatureLookup.getInstance()
              .runQuery( mapLayerSelection
                        ,query
                        ,this.mapSpatialReference
                        ,layerBase
                        );
        // Items are kept in a HashSet, so the order in which offline items are read later need not
        // match the table order.
        offlineResults.add( queryCallbackHolder );
      }
    } // Each qeoDatabaseFeatureTable

    // ALl the online queries are initiated next
    final Set<FeatureQueryItem> onlineResults
      = new HashSet<FeatureQueryItem>();
    if (this.arcGISFeatureLayers != null) {
    	for( final Entry<MapLayerSelection, ONLINE_LAYER> entry
    			: this.arcGISFeatureLayers.entrySet() )
	    {
	      final Object filter = this.buildOnlineFilter
	        ( this.geometry, this.mapSpatialReference );
	      final FeatureQueryItem queryCallbackHolder
	         =GisFeatureLookup.getInstance().executeQueryWithValues(
	                entry.getKey(),
	                entry.getValue(),
	                filter,
	                this.mapSpatialReference)
	        ;
	
	      onlineResults.add( queryCallbackHolder );
    	} // Each arcGISFeatureLayer
    }

    // Online items are waited on before offline ones; each wait has its own 30000 ms limit, and
    // the two waits run one after the other.
    final CallbackAggregator<?> onlineAggregator
      = new CallbackAggregator<EsriErrorStatus>(
                      (Set) onlineResults
          		        , new EsriErrorStatus( ErrorStatus.SUCCESS ) );

    EsriErrorStatus onlineErrorStatus
      = (EsriErrorStatus)onlineAggregator.waitForResult(30000L, this);

    final CallbackAggregator<?> offlineAggregator
      = new CallbackAggregator<EsriErrorStatus>(
                      (Set) offlineResults
                      , new EsriErrorStatus(
                               ErrorStatus.SUCCESS ) );
    // Task Delay will wait for all the result to come from API side.
    // If there is something wrong with the query, try to not hang around for very long but rather fail early on
    // Wait for a maximum of 30 seconds to return with a result
    EsriErrorStatus offlineErrorStatus
      = (EsriErrorStatus)offlineAggregator
          .waitForResult(30000L, this);

    // if the task was cancelled, do not return any results
    if ( this.isCancelled() )
    {
      // Cancellation replaces both statuses before the null checks, so it takes precedence over a
      // timeout on either side.
      ErrorStatus errorStatus = ErrorStatus.CANCELLED;
      onlineErrorStatus = new EsriErrorStatus(errorStatus);
      offlineErrorStatus = new EsriErrorStatus(errorStatus);
    }

    // Each side times out on its own: a null online status leaves the offline status unchanged.
    if ( onlineErrorStatus == null )
    {
      final String message = "Timeout for online query task after 30 secs";
      AppLog.logError(message);
      ErrorStatus errorStatus = ErrorStatus.TIMEOUT;
      onlineErrorStatus = new EsriErrorStatus(errorStatus);
    }

    if ( offlineErrorStatus == null )
    {
      final String message = "Timeout for offline query task after 30 secs";
      AppLog.logError(message);
      ErrorStatus errorStatus = ErrorStatus.TIMEOUT;
      offlineErrorStatus = new EsriErrorStatus(errorStatus);
    }


    // Online items are merged first and offline items after, so when both sides return the same
    // key, the offline item replaces the online one.
    final Map<String, FeatureListItem> featureListItems
      = new LinkedHashMap<String, FeatureListItem>();
    // A failed online side still leaves the offline items to be read, and the reverse holds too.
    if ( ErrorStatus.SUCCESS == onlineErrorStatus.getStatus()) {
      for (FeatureQueryItem featureQueryItem : onlineResults) {
        Map<String, FeatureListItem> featureItemsMap = GisFeatureLookup.getInstance()
                                                             .fetchFeatureItems( featureQueryItem );
        featureListItems.putAll( featureItemsMap );
      }
    }
    if ( WebServiceException.ErrorStatus.SUCCESS == offlineErrorStatus.getStatus() )
    {
      for (FeatureQueryItem offlineFeatureItem : offlineResults) {
        Map<String, FeatureListItem> queryItems = GisFeatureLookup.getInstance()
                                                             .fetchFeatureItems( offlineFeatureItem );
        featureListItems.putAll( queryItems );
      }
    }

    final Date executionCompleteTimestamp = new Date();
    // The offline status becomes the task's status, so an online failure shows only in
    // onlineErrorStatus.
    final MapQueryTaskResult mapQueryTaskResult =
        new MapQueryTaskResult
        (
         executionCompleteTimestamp,
         offlineErrorStatus.getStatus(),
         offlineErrorStatus, onlineErrorStatus,
         this.localFeatureListItems,
         featureListItems,
         this.loadDetailIfSingleResult, notifyUserAboutResults
        );

    // A null local list logs -1, while an empty one logs 0.
    AppLog.logInfo(
      "  ...finished "
      + taskName
      + " task " + id
      + " with status "+offlineErrorStatus.getStatus()
      + " (took "+(executionCompleteTimestamp.getTime()-startTime)
      + " ms) found sqlite ["
      + ( this.localFeatureListItems == null ? -1 : this.localFeatureListItems.size() )
      + "] and geodatabase/online ["+ featureListItems.size() + "]"
    );

    return mapQueryTaskResult;
  }
}
