package com.welvavex.unity.map;

import android.database.Cursor;

import com.esri.core.geometry.SpatialReference;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;
import com.welvavex.util.arcgis.FeatureLookup;
import com.welvavex.util.arcgis.TableLayerBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

import callbacks.CallbackAggregator;

/**
 * Background task that searches the selected geodatabase tables for searchText. Only indexed
 * columns are matched. Matching features from all tables are collected into one result.
 */
public abstract class MapAssetSearchQuery <RESULT, FEATURE, QUERY>
     extends BaseTask<MapQueryTaskResult>
{
  private final SpatialReference spatialReference;

  private final boolean notifyUserAboutResults;

  private List<Entry<MapLayer, TableLayerBase>> geoDatabaseFeatureTableList;

  private final long moduleId;
  
  private final String searchText;

  public MapAssetSearchQuery(  final boolean notifyUserAboutResults
		                     , final SpatialReference mapSpatialReference
		                     , final long moduleId
		                     , final String searchText
		) throws TaskCreateException
  {
    super( "map asset search query"
          ,State.getSession().getTaskStore()
          ,State.getSession().MAP_QUERY_RESULT_STORE );
    this.spatialReference = mapSpatialReference;
    this.moduleId = moduleId;
    this.notifyUserAboutResults = notifyUserAboutResults;
    this.searchText = searchText;
  }

  /**
   * Subclasses wrap the generated where clause in their own query type. This is called once for
   * each table that has at least one qualifying indexed column.
   */
  protected abstract QUERY buildSearchQuery( final TableLayerBase layerBase
                                                      ,final String whereClause);

  /**
   * doWork calls this only when its classification check passes, and before the table list is
   * sorted.
   */
  protected void addLayersToMap(List<Entry<MapLayer, TableLayerBase>> layers) {
	  // does nothing by default; subclasses may use the layer list
  }

@SuppressWarnings("unchecked")
@Override
protected MapQueryTaskResult doWork(  )
  {
    final Set<FeatureQueryItem> featureQueryItemCollection
      = new HashSet<FeatureQueryItem>();
    
    // The entries are copied into a new list so the sort below does not reorder the source
    // collection.
    geoDatabaseFeatureTableList = new ArrayList<>(FeatureLookup.getSelectedLayerTables().entries());
	if(CommonUtil.isCityworksClassificationSelected()) {
		addLayersToMap(geoDatabaseFeatureTableList);
	}
   
    // Sorting by geodatabase path groups tables from the same file, so the connection is reopened
    // only when the path changes. For example, tables from files a, b, a open three connections
    // unsorted but only two sorted.
    Collections.sort(geoDatabaseFeatureTableList,
    (e1, e2) -> MapAssetSearchQuery.compareByPath(e1, e2));

    // the geoDatabase connections is stored in a variable so that it can be
    //  reused
    SQLiteDatabase myDB = null;

    // iterate through the list of geoDatabaseFeatureTables
    for(final Entry<MapLayer, TableLayerBase> entry
          : geoDatabaseFeatureTableList )
    {
      // Cancellation is checked once per table. A cancel during the final wait is handled after
      // the loop.
      if ( this.isCancelled() )
      {
        // close the geoDatabase connection
        if (myDB != null)
          myDB.close();

        final Date executionCompleteTimestamp = new Date();
        final MapQueryTaskResult mapQueryTaskResult
                    = new MapQueryTaskResult(
                               executionCompleteTimestamp
                              ,WebServiceException.ErrorStatus.CANCELLED
                              ,new EsriErrorStatus
                                 (WebServiceException.ErrorStatus.CANCELLED)
                              ,null
                              ,null
                              ,null
                              ,true, notifyUserAboutResults );
        AppLog.logInfo("  .task cancelled");
        return mapQueryTaskResult;
      }
      final TableLayerBase tableLayerBase = entry.getValue();
      final String tableName = tableLayerBase.getTableName();
      // map of <type of index, list of columns with this type of index>
      Map<String, List<String>> indexColumnsList = new HashMap<>();

      // A failure while reading index metadata is logged, and the columns collected before it are
      // kept. If none were collected, the table gets no where clause and is skipped.
      try
      {
        // check if the geoDatabase connection is already open before
        if (myDB
        		== null || !myDB.getPath().equals(tableLayerBase.getGeodatabasePath()))
        {
            if (myDB != null)
              myDB.close();
          myDB = SQLiteDatabase.openDatabase( tableLayerBase.getGeodatabasePath(),null,SQLiteDatabase.OPEN_READONLY);
        }

    	// PRAGMA index_list command will return all the Index tables from the geodatabase file
        Cursor c_indexList = myDB.rawQuery("PRAGMA index_list(" + tableName + ")", null);

        List<String> indexTableList = new ArrayList<>();
        if (c_indexList != null) {
        	while (c_indexList.moveToNext()) {
        		int nameFieldIndex = c_indexList.getColumnIndex("name");
        		indexTableList.add(c_indexList.getString(nameFieldIndex));
        		AppLog.logInfo("Index Table name " + c_indexList.getString(nameFieldIndex) + " for table " + tableName);
        	}
        	c_indexList.close();
        }

        // for each index table, get its corresponding column name
        for (String indexTableName : indexTableList) {
        	// PRAGMA index_info(index name) command will return a cursor containing column related to the specified index name
        	Cursor c_indexColumns = myDB.rawQuery("PRAGMA index_info('" + indexTableName + "')", null);

        	// For each column in the index, the table's column list is scanned to find that
        	// column's declared type. The type decides below whether the column is matched with
        	// LIKE or with =.
        	while (c_indexColumns.moveToNext()) {
        		int nameFieldIndex = c_indexColumns.getColumnIndex("name");
        		// Note : the cursor will return more than 1 columns per index table but we need to extract only the column name (idx = 2 of the cursor)
        		Cursor c_tableInfo = myDB.rawQuery("Pragma table_info(" + tableName + ")", null);
        		while (c_tableInfo.moveToNext()) {
        			String columnType;
        			if (c_tableInfo.getString(c_tableInfo.getColumnIndex("name")).equals(c_indexColumns.getString(nameFieldIndex))) {
        				// Map is used to store the list of columns for each type of index
        				columnType = c_tableInfo.getString(c_tableInfo.getColumnIndex("type"));
        				// Column names are grouped by declared type, for example {"text": [NAME,
        				// CODE], "integer": [ID]}.
        				if (indexColumnsList.get(columnType) == null) {
        					indexColumnsList.put(columnType, new ArrayList<String>());
        				}
        				indexColumnsList.get(columnType).add(c_indexColumns.getString(nameFieldIndex));
        				AppLog.logInfo("Indexed column name " + c_indexColumns.getString(nameFieldIndex) + " in table " + tableName);
        			} 
        		} 
        		c_tableInfo.close();
        	} 
        	c_indexColumns.close();
        } // for Loop index Table List

      } catch (Exception ex) {
    	  AppLog.logFatalWithException("Unable to perform db operation on geodb", ex);
      }

      AppLog.logInfo("indexed columns size " + indexColumnsList.size());
      final StringBuilder sql = new StringBuilder();
      // quotes in the search text are doubled so it stays inside the SQL literal
      final String escapedSearchText = this.searchText == null ? null : this.searchText.replace("'", "''");

      for (Entry<String, List<String>> typeColumns : indexColumnsList.entrySet()) {
    	  String type = typeColumns.getKey();
    	  List <String> columnList = typeColumns.getValue();
    	  // A whole type group is skipped if it contains gdb_from_date or gdb_to_date, so no other
    	  // column of that type is searched.
    	  if (!(columnList.contains("gdb_from_date") || columnList.contains("gdb_to_date"))) {
        	  // A type containing "text" (in any case: SQLite reports a declared text as TEXT) gets a
        	  // prefix match, and any other type gets equality against the quoted text. For example,
        	  // searching AB1 gives NAME LIKE 'AB1%' and ID = 'AB1'.
        	  if (type.toLowerCase(Locale.ROOT).contains("text")) {
        		  for (String column : columnList) {
        			  sql.append(column);
        			  sql.append(" LIKE '");
        			  sql.append(escapedSearchText);
        			  sql.append("%'");
        			  sql.append(" OR ");
        		  }
        	  } else { // for number data types
        		  for (String column : columnList) {
        			  sql.append(column);
        			  sql.append(" = '");
        			  sql.append(escapedSearchText);
        			  sql.append("'");
        			  sql.append(" OR ");
        		  }
        	  }
    	  }
      }

      // Stays null when no column qualified. The 4 characters cut below are the trailing " OR ",
      // so "A LIKE 'x%' OR B = 'x' OR " becomes "A LIKE 'x%' OR B = 'x'".
      String whereClause = null;
      if (!sql.toString().isEmpty()) {
    	  // trim 4 last character from the sql
    	  whereClause = sql.substring(0, sql.length() - 4);
      }

      if (whereClause != null) {
    	  // submit the query to the feature item collection
    	  final MapLayer mapLayer = entry.getKey();
    	  final MapLayerSelection mapLayerSelection
    	  = MapLayerSelection.findByMapLayerIdAndModuleId(mapLayer.getId(),  moduleId);
    	  final QUERY query = buildSearchQuery(tableLayerBase, whereClause);
    	  final FeatureQueryItem queryCallback
    	  = (FeatureQueryItem) GisFeatureLookup.getInstance()
    	  .runQuery( mapLayerSelection
    			  ,query
    			  ,spatialReference
    			  ,tableLayerBase);
    	  // Queries complete asynchronously and are all awaited together after the loop.
    	  featureQueryItemCollection.add( queryCallback );
      } else {
    	  String message = new String("No indexed columns found for table" + tableName);
    	  AppLog.logFatal(message);
      }
    } // Loop geoDatabaseFeatureTableList

    // close the geoDatabase connection if it was opened
    if (myDB != null)
      myDB.close();

    final Map<String, FeatureListItem> featureListItems
      = new LinkedHashMap<String, FeatureListItem>();
    // Stays FAILURE when no table produced a query, so a search with nothing to query reports
    // failure rather than an empty success.
    WebServiceException.ErrorStatus status =
  	    WebServiceException.ErrorStatus.FAILURE;
    ErrorStatus errorStatus = null;
    EsriErrorStatus esriErrorStatus = new EsriErrorStatus(status);
    if (featureQueryItemCollection.size() > 0) {
        // Task Delay will wait for all the result to come from API side.
      final CallbackAggregator<?> callbackAggregator
        = new CallbackAggregator<EsriErrorStatus>(
                       (Set) featureQueryItemCollection
           		       ,new EsriErrorStatus(
                                ErrorStatus.SUCCESS ));
      // If there is something wrong with the query, try to not hang around for very long but rather fail early on
      // Wait for a maximum of 30 seconds to return with a result
      esriErrorStatus = (EsriErrorStatus) callbackAggregator
                 .waitForResult( 30000L, this );
      
      
      
        // if the task was cancelled, do not return any results
      if ( this.isCancelled() )
      {
        // Cancellation overrides whatever status the aggregator returned.
        errorStatus = ErrorStatus.CANCELLED;
        esriErrorStatus = new EsriErrorStatus(errorStatus);
      }
      else if ( esriErrorStatus == null )
      {
        // A null result from waitForResult is treated as a timeout.
        AppLog.logError("Timeout for query task after 30 secs");
        errorStatus = ErrorStatus.TIMEOUT;
        esriErrorStatus = new EsriErrorStatus(errorStatus);
      }

      status = esriErrorStatus.getStatus();

      // Features are read only on SUCCESS. Any other status returns an empty map.
      if (ErrorStatus.SUCCESS == status) {
        Iterator<FeatureQueryItem> useIt = featureQueryItemCollection.iterator();
        while (useIt.hasNext()) {
          final FeatureQueryItem featureQueryItem = useIt.next();
          Map<String, FeatureListItem> featureDetailsMap
          = GisFeatureLookup.getInstance()
              .fetchFeatureItems(featureQueryItem);
        // If a key comes from more than one table, the item iterated last supplies the value.
        featureListItems.putAll( featureDetailsMap );
        }
      }
    }

    final Date executionCompleteTimestamp = new Date();
    final MapQueryTaskResult mapQueryTaskResult
                   = new MapQueryTaskResult      ( executionCompleteTimestamp
                                                  ,status
                                                  ,esriErrorStatus
                                                  ,null
                                                  ,null
                                                  ,featureListItems
                                                  ,true, notifyUserAboutResults );
    AppLog.logInfo(
            "  ...finished " + taskName + " task " + id + " with status "
                    + status + "]");

    return mapQueryTaskResult;
  } // DoWork()

  /**
   * Uses raw Entry types and assumes every value is a TableLayerBase with a non-null path.
   */
  private static final int compareByPath(final Entry o1, final Entry o2)
  {
    return ( ( TableLayerBase )o1.getValue() )
         .getGeodatabasePath()
      .compareTo( ( ( TableLayerBase )o2.getValue() )
                        .getGeodatabasePath()
                )
    ;
  }

  /**
   * Get the SearchText value
   *
   * @return the searchText
   */
  public String getSearchText() {
	  return searchText;
  }
}
