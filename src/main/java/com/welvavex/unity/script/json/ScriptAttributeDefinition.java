/*
 * Describes one field to a script by type, domain, weighting, map service number and parent name,
 * as a plain bean with a no-argument constructor and a setter for each property.
 */
package com.welvavex.unity.script.json;

/**
 * Field definition passed to scripts.
 */
public class ScriptAttributeDefinition {
	private String type;
	private String domain;
	private double weighting;

	private long mapService;
	private String parent;

	/**
	 * Leaves every field at its Java default: null strings, 0.0 weighting and 0 mapService, unlike
	 * the short constructor's -1.
	 */
	public ScriptAttributeDefinition() {
	}

	public ScriptAttributeDefinition(String type, String domain, double weighting) {
		// The short form fills mapService with -1 and parent with null.
		this(type, domain, weighting, -1, null);
	}

	public ScriptAttributeDefinition(String type, String domain, double weighting, long mapService, String parent) {
		this.type = type;
		this.domain = domain;
		this.weighting = weighting;
		this.mapService = mapService;
		this.parent = parent;
	}

	public String getDomain() {
		return domain;
	}

	public long getMapService() {
		return mapService;
	}

	public String getParent() {
		return parent;
	}

	public String getType() {
		return type;
	}

	public double getWeighting() {
		return weighting;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setMapService(long mapService) {
		this.mapService = mapService;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWeighting(double weighting) {
		this.weighting = weighting;
	}
}
