/*
 * Stores links between a domain item type, a compatible domain item type, a compatible map layer
 * and an optional attribute definition. The static finders query the config table by these
 * columns. When the object is read from JSON, the web map layer URL is turned into a local map
 * layer id through FormDefinitionStore. Equality and hashing use the four id fields and ignore the
 * URL.
 */
package com.welvavex.unity.model.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.KeyedCollector;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.ConfigDao;
import com.welvavex.unity.model.common.MapLayer;

import schema.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <tt>DomainItemTypeMapLayer</tt> represents the relationship between a type
 * and a map-layer.
 * </p>
 * 
 */
public class DomainItemTypeMapLayer implements Serializable {

	private static final long serialVersionUID = 2601240493440660040L;

	/**
	 * The second argument is the SQL ordering text "compatibleDomainItemTypeId ASC", handed to the
	 * DAO along with the class.
	 */
	public static final ConfigDao<DomainItemTypeMapLayer> TABLE =
			new ConfigDao<>(DomainItemTypeMapLayer.class, "compatibleDomainItemTypeId ASC");

	/**
	 * Boxed so that it can be absent. equals, hashCode and findCompatibleDomainItemTypes all allow
	 * for null.
	 */
	@Column(type = SqliteType.INTEGER)
	private Long attributeDefinition;

	@Column(type = SqliteType.INTEGER)
	private long domainItemTypeId;

	@JsonProperty("webMapLayer")
	private String webMapLayer;

	/**
	 * The JSON name "mapLayer" fills this field directly, and setWebMapLayer writes to the same
	 * field.
	 */
	@JsonProperty("mapLayer")
	@Column(type = SqliteType.INTEGER)
	private long compatibleMapLayerId;

	@JsonProperty("domainItemType")
	@Column(type = SqliteType.INTEGER)
	private long compatibleDomainItemTypeId;

	public DomainItemTypeMapLayer() {}

	/**
	 * Groups rows that match both ids by their compatible map layer id. For example, two rows for
	 * map layer 7 both end up under key 7. LinkedHashMultimap keeps the order in which rows arrive
	 * and keeps only one copy of entries that are equal by key and value.
	 */
	public static Multimap<Long, DomainItemTypeMapLayer> findByTypeAttribute(long id, long attrId) {
		return findByTypeAttribute(id, attrId, new KeyedCollector<Long, DomainItemTypeMapLayer>() {
			@Override
			protected Long getKey(DomainItemTypeMapLayer object) {
				return object.compatibleMapLayerId;
			}
		});
	}

	/**
	 * Finds the entries for the given compatible map layer and attribute
	 * definition. Returns an empty list when no attribute definition is given.
	 */
	public static List<DomainItemTypeMapLayer> findCompatibleDomainItemTypes(
	        long mapLayerId,
	        Long attributeDefinitionId) {
		List<DomainItemTypeMapLayer> result = new ArrayList<DomainItemTypeMapLayer>();
		// With no attribute definition the query is skipped and an empty list is returned, not
		// null.
		if (attributeDefinitionId != null)
			result = TABLE.loadCollection(
			        new ArrayList<DomainItemTypeMapLayer>(),
			        false,
			        "compatibleMapLayerId = ? AND attributeDefinition = ?",
			        new String[] {
			                String.valueOf(mapLayerId),
			                String.valueOf(attributeDefinitionId)
			        });
		return result;
	}

	public static List<DomainItemTypeMapLayer> findDomainItemTypeMapLayer(
	        long mapLayerId,
	        long attributeDefinitionId,
	        long domainItemTypeId) {
		// All three ids must match. They are bound as strings in the order of the placeholders.
		List<DomainItemTypeMapLayer> result = TABLE.loadCollection(
		        new ArrayList<DomainItemTypeMapLayer>(),
		        false,
		        "compatibleMapLayerId = ? AND attributeDefinition = ? AND domainItemTypeId = ?",
		        new String[] {
		                String.valueOf(mapLayerId),
		                String.valueOf(attributeDefinitionId),
		                String.valueOf(domainItemTypeId)
		        });
		return result;
	}

	public static Long getAttributeDefinitionId(
	        long domainItemTypeId,
	        long compatibleDomainItemTypeId) {
		// Gives null both when no row matches the pair and when the row found has no attribute
		// definition.
		DomainItemTypeMapLayer result = TABLE.findSingle(
		        false, "domainItemTypeId = ?  AND compatibleDomainItemTypeId = ?",
		        new String[] {
		                String.valueOf(domainItemTypeId),
		                String.valueOf(compatibleDomainItemTypeId)
		        });
		return result != null ? result.getAttributeDefinition() : null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DomainItemTypeMapLayer that = (DomainItemTypeMapLayer) o;

		if (domainItemTypeId != that.domainItemTypeId)
			return false;
		if (compatibleDomainItemTypeId != that.compatibleDomainItemTypeId)
			return false;
		if (compatibleMapLayerId != that.compatibleMapLayerId)
			return false;
		// Compares the nullable field safely, so two nulls count as equal.
		return attributeDefinition != null ? attributeDefinition.equals(that.attributeDefinition)
		        : that.attributeDefinition == null;
	}

	public Long getAttributeDefinition() {
		return attributeDefinition;
	}

	public long getCompatibleDomainItemTypeId() {
		return compatibleDomainItemTypeId;
	}

	public long getCompatibleMapLayerId() {
		return compatibleMapLayerId;
	}

	public long getDomainItemTypeId() {
		return domainItemTypeId;
	}

	@Override
	public int hashCode() {
		// Each long is folded into an int by XOR-ing its upper and lower halves, then the fields
		// are combined with 31. The fields here must stay the same as those compared in equals.
		int result = (int) (domainItemTypeId ^ (domainItemTypeId >>> 32));
		result = 31 * result + (attributeDefinition != null ? attributeDefinition.hashCode() : 0);
		result = 31 * result + (int) (compatibleDomainItemTypeId ^ (compatibleDomainItemTypeId >>> 32));
		result = 31 * result + (int) (compatibleMapLayerId ^ (compatibleMapLayerId >>> 32));
		return result;
	}

	/**
	 * The setters return this so that calls can be chained.
	 */
	public DomainItemTypeMapLayer setAttributeDefinition(Long attributeDefinition) {
		this.attributeDefinition = attributeDefinition;
		return this;
	}

	public DomainItemTypeMapLayer
	        setCompatibleDomainItemTypeId(long compatibleDomainItemTypeId) {
		this.compatibleDomainItemTypeId = compatibleDomainItemTypeId;
		return this;
	}

	public DomainItemTypeMapLayer setCompatibleMapLayerId(long compatibleMapLayerId) {
		this.compatibleMapLayerId = compatibleMapLayerId;
		return this;
	}

	public DomainItemTypeMapLayer setDomainItemTypeId(long domainItemTypeId) {
		this.domainItemTypeId = domainItemTypeId;
		return this;
	}

	public void setWebMapLayer(String webMapLayer) {
		this.webMapLayer = webMapLayer;
		// The first layer that matches the URL wins. If there is no match, the failure is logged
		// and compatibleMapLayerId keeps its current value, which is 0 on a new object.
		List<MapLayer> mapLayers = FormDefinitionStore.findMapLayersByUrl(true, webMapLayer);
		if (mapLayers != null && mapLayers.size() > 0) {
			compatibleMapLayerId = mapLayers.get(0).getId();
		} else {
			AppLog.logFatal("Could not find compatible map layer for web map layer url " + webMapLayer);
		}
	}

	/**
	 * Leaves domainItemTypeId at 0 and attributeDefinition at null.
	 */
	public DomainItemTypeMapLayer(long compatibleMapLayerId, long compatibleDomainItemTypeId) {
		this.compatibleMapLayerId = compatibleMapLayerId;
		this.compatibleDomainItemTypeId = compatibleDomainItemTypeId;
	}

	private static
	        <T>
	        Multimap<T, DomainItemTypeMapLayer> findByTypeAttribute(
	                long id,
	                long attrId,
	                KeyedCollector<T, DomainItemTypeMapLayer> collector) {
		// The collector supplies the key for each loaded row. The public overload keys rows by
		// compatible map layer id.
		return TABLE.loadKeyedMultimap(
		        LinkedHashMultimap.create(),
		        false,
		        "domainItemTypeId = ? AND attributeDefinition = ?",
		        new String[] {
		                String.valueOf(id),
		                String.valueOf(attrId)
		        }, collector);
	}
}
