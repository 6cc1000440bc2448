package com.welvavex.unity.data;

import com.welvavex.unity.ui.MapLocationProvider;
import text.StringUtils2;

import java.io.Serializable;
import java.util.Map;

/**
 * Represents a feature with only minimal data about the item like the
 * title, identifiers, display values, and geometry.
 */
public class FeatureListItem implements Serializable, MapLocationProvider {

	private static final long serialVersionUID = -1L;
	
	/**
	 * Helpful information about the map layer for the feature, not stored 
	 * in the feature's database record.
	 */
	private final FeatureInfo featureInfo;
	
	/**
	 * {@link MapGeometry} for the feature.
	 */
	private MapGeometry geometry;
	
	/**
	 * The identifier of this feature in the map layer
	 */
	private final long id;
	
	/**
	 * UI-displayable label for this feature
	 */
	private final String description;
	
	/**
	 * Server identifier of the feature, or null if not set
	 */
	private final Long serverId;
	

	/**
	 * Display values in display order, keyed by attribute name
	 */
	private final transient Map<String, Object>	properties;
	
	/**
	 * For selectable items, indicates whether the item is logically
	 * part of the selection at the moment.
	 */
	private boolean checked;
	
	/**
	 * Optional underlying feature object
	 */
	private Object feature;


	public FeatureListItem(FeatureInfo featureInfo,MapGeometry geometry,
			long id, String description, Map<String, Object> properties, Long serverId) {
		this.featureInfo = featureInfo;
		this.geometry = geometry;
		this.id = id;
		this.description = description;
		this.properties = properties;
	
		this.checked = false;

		this.serverId = serverId;
	}

	public FeatureListItem(FeatureInfo featureInfo, MapGeometry geometry,
			long id, String description, Map<String, Object> properties,
			Long serverId, Object fusionguiFeature) {
	
		this(featureInfo, geometry, id, description, 
				properties, serverId);
		feature = fusionguiFeature;
	}

	public String getDescription() {
		return description;
	}
	

	public Map<String, Object> getProperties() {
		return properties;
	}


	/**
	 * Get the most human readable name available for this feature
	 *
	 * @return The description if present, or the serverId if not. Otherwise the id.
	 */
	public String getDisplayName() {
		String name = description;
		// A description that only repeats the local id is also replaced. For example, description
		// "17" with id 17 and server id 900 gives "900".
		if (StringUtils2.isEmpty(name) || name.equals(String.valueOf(id))) {
			if (serverId != null) {
				name = String.valueOf(serverId);
			} else {
				name = String.valueOf(id);
			}
		}
		return name;
	}

	public Object getFeature() {
		return feature;
	}

	/**
	 * True for a feature of a map layer; domain item list items are not network features.
	 */
	public boolean isNetworkFeature() {
		return true;
	}

	public FeatureInfo getFeatureInfo() {
		return featureInfo;
	}
	
	
	
	public String getFeatureUrl() {
		//Specify whether there is already a "/" at the end or not
		String fUrl = null;
		// Avoids a doubled or a missing slash. For example, "layer/0" and "layer/0/" both become
		// "layer/0/17" for id 17.
		if (featureInfo.getMapLayer().getLayerUrl().endsWith("/")) {
			fUrl =  featureInfo.getMapLayer().getLayerUrl() + id;
		} else {
			fUrl =  featureInfo.getMapLayer().getLayerUrl() + "/" + id;
		}
		return fUrl;
	}

	@Override
	public MapGeometry getAlternativeLocation() {
		return getGeometry();
	}

	@Override
	public String getKey() {
		return String.valueOf(getId());
	}

	@Override
	public MapGeometry getLocation() {
		return geometry;
	}
	
	public MapGeometry getGeometry() {
		return geometry;
	}

	public long getId() {
		return id;
	}

	/**
	 * The label of the item's type: its layer's display name, or "" without feature info. Items
	 * of a domain item type answer their display type.
	 */
	public String getTypeLabel() {
		return featureInfo != null ? featureInfo.getDisplayName() : "";
	}

	public String getLayerUrl() {
		// Returns an empty string when there is no featureInfo, while getFeatureUrl requires one.
		return featureInfo != null ? featureInfo.getMapLayer().getLayerUrl() : "";
	}

	/**
	 * Return the object's server ID, if set
	 *
	 * @return The server identifier or null if not set
	 */
	public Long getServerId() {
		return serverId;
	}


	public boolean isChecked() {
		return checked;
	}


	public void setChecked(boolean b) {
		this.checked = b;
	}

	/**
	 * Changes this item and returns it. It does not make a copy.
	 */
	public FeatureListItem withGeometry(MapGeometry geometry) {
		this.geometry = geometry;
		return this;
	}

	@Override
	public String toString() {
		return id + " ('" + description + "')";
	}
}
