/*
 * Gathers the type names used in ESRI JSON field definitions as constants, which
 * FieldType.fromEsriField switches on to map each name to an application field type.
 */
package com.welvavex.unity.model.forms;

/** Field type names used in ESRI JSON objects.
 */
public class Field {
	/**
	 * These must stay compile-time constant strings because they serve as switch case labels.
	 * Geometry and blob map to no field type, while raster, XML and GUID fall to the default
	 * branch, which logs an unknown-type error and returns a string field type.
	 */
	public static final String esriFieldTypeString = "esriFieldTypeString";
	public static final String esriFieldTypeInteger = "esriFieldTypeInteger";
	public static final String esriFieldTypeDouble = "esriFieldTypeDouble";
	public static final String esriFieldTypeSingle = "esriFieldTypeSingle";
	public static final String esriFieldTypeSmallInteger = "esriFieldTypeSmallInteger";
	public static final String esriFieldTypeOID = "esriFieldTypeOID";
	public static final String esriFieldTypeGlobalID = "esriFieldTypeGlobalID";
	public static final String esriFieldTypeGeometry = "esriFieldTypeGeometry";
	public static final String esriFieldTypeDate = "esriFieldTypeDate";
	public static final String esriFieldTypeRaster = "esriFieldTypeRaster";
	public static final String esriFieldTypeBlob = "esriFieldTypeBlob";
	public static final String esriFieldTypeXML = "esriFieldTypeXML";
	public static final String esriFieldTypeGUID = "esriFieldTypeGUID";
}
