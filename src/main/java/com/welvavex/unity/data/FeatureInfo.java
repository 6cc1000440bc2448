package com.welvavex.unity.data;

import com.esri.core.geometry.Geometry;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;

import java.io.Serializable;
import java.util.Set;

/**
 * Describes the map layer and display rules shared by the features of one layer.
 */
public class FeatureInfo implements Serializable {
	private static final long serialVersionUID = -1L;
	

	/**
	 * Text description of feature for display on end-user UI
	 */
	private final String description;

	/**
	 * The field names of attributes to be displayed.
	 */
	private final Set<String> displayAttributeNames;

	/**
	 * Readable "title"
	 */
	private final String displayName;

	/**
	 * The column name of the last updated on field
	 */
	private final String lastUpdatedFieldName;

	/**
	 * Type of geometry of this feature
	 */
	private final Geometry.Type geometryType;
	
	private final boolean editable;

	/**
	 * Name of the geometry field, or null if not applicable
	 */
	private final String geometryFieldName;

	/**
	 * Map layer and selection
	 */
	private final MapLayerSelection mapLayerSelection;

	/**
	 * Whether we should/can add attachments for features of this type
	 */
	private final boolean allowAttachments;

	
	public FeatureInfo(MapLayerSelection mapLayerSelection,
			boolean editable,
			String description, String displayName, Geometry.Type type,
			String geometryField, boolean allowAttachments,
			Set<String> displayAttributeNames,
			String lastUpdatedFieldName) {
		
		// Every other method uses mapLayerSelection without a null check, so it is required here.
		if (mapLayerSelection == null) {
			throw new IllegalArgumentException(
					"mapLayerSelection must be provided");
		}
		
		this.editable = editable;
		this.description = description;
		this.displayName = displayName;
		
		this.geometryType = type;
		this.geometryFieldName = geometryField;

		this.allowAttachments = allowAttachments;
		
		// Stored without copying. Display order follows the iteration order of the caller's Set.
		this.displayAttributeNames = displayAttributeNames;
		
		this.lastUpdatedFieldName = lastUpdatedFieldName;
		
		MapLayerSelection selection;
		// A missing or shallow layer is replaced by the stored selection with the same id for the
		// same application. If no such selection is found, the given selection is kept.
		if (mapLayerSelection.getMapLayer() == null ||
				mapLayerSelection.getMapLayer().isShallow()) {
			MapLayerSelection loadedSelection = null;
			Set<MapLayerSelection> selections =
					FormDefinitionStore.getMapLayerSelections(
							mapLayerSelection.getApplicationId());
			for (MapLayerSelection sel : selections) {
				if (sel.getId().
						equals(mapLayerSelection.getId())) {
					//The MapLayer is stored directly on the selection
					loadedSelection = sel;
					break;
				}
			}
			selection = loadedSelection;
			if (selection == null) {
				selection = mapLayerSelection;
			}
		} else {
			selection = mapLayerSelection;
		}
		
		this.mapLayerSelection = selection;
	}
	

	
	public String getDescription() {
		return description;
	}

	
	public Set<String> getDisplayAttributeNames() {
		return displayAttributeNames;
	}

	
	public String getDisplayName() {
		return displayName;
	}

	public String getGeometryFieldName() {
		return geometryFieldName;
	}

	public Geometry.Type getGeometryType() {
		return geometryType;
	}

	public String getLastUpdatedFieldName() {
		return lastUpdatedFieldName;
	}


	public MapLayer getMapLayer() {
		return mapLayerSelection.getMapLayer();
	}



	public MapLayerSelection getMapLayerSelection() {
		return mapLayerSelection;
	}

	
	public boolean isAllowAttachments() {
		return allowAttachments;
	}

	@Override
	public String toString() {
		// The selection may have no map layer when the lookup above found no stored selection.
		MapLayer mapLayer = mapLayerSelection.getMapLayer();
		return (mapLayer == null ? null : mapLayer.getMapLayerType()) +
				" feature from layer " +
				mapLayer;
	}
}
