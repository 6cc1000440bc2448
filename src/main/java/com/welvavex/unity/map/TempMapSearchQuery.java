/*
 * Supplies the where-clause query for the asset search, limited to 50 features per table. When
 * asked, it also fills one ArcGISMap, shared by all instances, with the searched tables. The base
 * class calls addLayersToMap before sorting its tables, and only when its classification check
 * passes.
 */
package com.welvavex.unity.map;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.core.geometry.SpatialReference;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.arcgis.TableLayerBase;

import java.util.List;
import java.util.Map.Entry;

public class TempMapSearchQuery extends MapAssetSearchQuery<FeatureQueryResult, Feature, QueryParameters> {

	public boolean isTempMapInstanceRequired;
	/**
	 * Static, so the map is filled once per process, and later instances find it set and add
	 * nothing.
	 */
	public static ArcGISMap tempMap;

	public TempMapSearchQuery(boolean notifyUserAboutResults,
			SpatialReference mapSpatialReference, long moduleId,
			String searchText, boolean isTempMapInstanceRequired) throws TaskCreateException {
		super(notifyUserAboutResults, mapSpatialReference, moduleId, searchText);
		this.isTempMapInstanceRequired = isTempMapInstanceRequired;
	}

	/**
	 * Leaves the temporary map off, so addLayersToMap does nothing for this instance.
	 */
	public TempMapSearchQuery(boolean notifyUserAboutResults,
			SpatialReference mapSpatialReference, long moduleId,
			String searchText) throws TaskCreateException {
		this(notifyUserAboutResults, mapSpatialReference, moduleId, searchText, false);
	}

	@Override
	protected QueryParameters buildSearchQuery(TableLayerBase layer, String whereClause) {
		QueryParameters queryParameters = new QueryParameters();
		queryParameters.setWhereClause(whereClause);
		queryParameters.setMaxFeatures(50);
		return queryParameters;
	}

	@Override
	protected void addLayersToMap(List<Entry<MapLayer, TableLayerBase>> layers) {

		//set the temp map instance
		if(null == tempMap) {
			// Layers are added only by the instance that creates the map; an existing map or a
			// false flag returns with nothing added.
			if(isTempMapInstanceRequired) {
				tempMap = new ArcGISMap();
			} else {
				return;
			}
		} else {
			return;
		}
		for (Entry<MapLayer, TableLayerBase> entry : layers) {

			GeodatabaseFeatureTable table = (GeodatabaseFeatureTable) entry.getValue().getGeodatabaseTable();
			// An unloaded table is loaded synchronously before hasGeometry is read on it.
			if(table.getLoadStatus() != LoadStatus.LOADED) {
				MapUtils.loadSynchronously(table);
			}
			// Tables with geometry join as feature layers; the rest are added as plain map tables.
			if (table.hasGeometry()){
				FeatureLayer layer = new FeatureLayer(table);
				tempMap.getOperationalLayers().add(layer);
			} else {
				tempMap.getTables().add(table);
			}
		}
	}


}
