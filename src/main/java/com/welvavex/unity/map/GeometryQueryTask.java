package com.welvavex.unity.map;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.security.Credential;
import com.google.common.collect.Multimap;
import com.welvavex.unity.data.AndroidMapGeometry;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.arcgis.TableLayerBase;

import java.util.ArrayList;
import java.util.Map;

/**
 * This class is used to select map features that intersect provided geometry
 * buffered by a provided distance.
 */
public class GeometryQueryTask extends MapGeometryQuery<MapQueryTaskResult, Feature, QueryParameters, FeatureLayer, Credential>
{
	/**
	 * @param mapGeometry             a map geometry to use to run the query.
	 * @param geodatabaseFeatureTableMap the local geodatabase tables per map layer
	 * @param distance                      The distance parameter for the geometry buffer.
	 * @param outSpatialReference         Requested spatial reference of output features
	 * @param assetListItems          List of assets for this geometric lookup
	 * @param notifyUser       Whether to notify the user
	 * @param moduleId the moduleID associated with this query
	 */
	public GeometryQueryTask(MapGeometry mapGeometry, Multimap<MapLayer, TableLayerBase> geodatabaseFeatureTableMap, double distance, SpatialReference outSpatialReference,
							 ArrayList<FeatureListItem> assetListItems, boolean notifyUser, long moduleId, Map<MapLayerSelection, FeatureLayer> serverLayers)
		throws TaskCreateException
	{
		// The output spatial reference is converted to the editor type that the superclass
		// expects.
		super(mapGeometry, geodatabaseFeatureTableMap, distance, GeometryConverter.toSpatialReference(outSpatialReference), assetListItems, notifyUser, moduleId, serverLayers, true);
	}

	@Override
	protected QueryParameters buildOnlineFilter(MapGeometry mapGeometry, com.esri.core.geometry.SpatialReference mapSpatialReference)
	{
		// The online filter has no table and no where clause; it filters by geometry only.
		return buildQuery(null, null, mapSpatialReference, mapGeometry);

	}

	/**
	 * The table and where clause are not used. The query is geometry intersection only, returns
	 * geometry, and projects output into the map spatial reference.
	 */
	@Override
	protected QueryParameters buildQuery(TableLayerBase TableLayerBase, String whereClause, com.esri.core.geometry.SpatialReference arcgisMapSpatialReference, MapGeometry query)
	{
		QueryParameters retVal = new QueryParameters();
		//Do we have a geometry?
		if (query != null) retVal.setGeometry(((AndroidMapGeometry)query).resolveGeometry());
		
		retVal.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);

		// A null map spatial reference converts to null.
		retVal.setOutSpatialReference(GeometryConverter.toArcGisSpatialReference(arcgisMapSpatialReference));

		retVal.setReturnGeometry(true);
		return retVal;
	}
}
