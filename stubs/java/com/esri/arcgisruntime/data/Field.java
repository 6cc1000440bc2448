// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

/** A column of a feature table. */
public final class Field {
    public enum Type { BLOB, DATE, DOUBLE, FLOAT, GEOMETRY, GLOBALID, GUID, INTEGER, OID, RASTER, SHORT, TEXT, XML, UNKNOWN }

    private final Type fieldType;
    private final String name;
    private final String alias;
    private final int length;
    private final boolean editable;
    private final boolean nullable;
    private final Domain domain;

    private Field(Type fieldType, String name, String alias, int length, boolean editable, boolean nullable, Domain domain) {
        this.fieldType = fieldType;
        this.name = name;
        this.alias = alias;
        this.length = length;
        this.editable = editable;
        this.nullable = nullable;
        this.domain = domain;
    }

    public static Field createString(String name, String alias, int length) {
        return new Field(Type.TEXT, name, alias, length, true, true, null);
    }

    /** The object id column (the engine fills it when a feature is added). */
    public static Field createObjectId(String name, String alias) {
        return new Field(Type.OID, name, alias, 0, false, false, null);
    }

    /** A field of a layer description's fields ({"name", "type", "alias", "length", "editable", "nullable"}). */
    public static Field fromJson(String json) {
        com.fasterxml.jackson.databind.JsonNode f;
        try {
            f = new com.fasterxml.jackson.databind.ObjectMapper().readTree(json);
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("Invalid field JSON: " + json, e);
        }
        Type type = Type.UNKNOWN;
        String esriType = f.path("type").asText();
        for (Type t : Type.values()) if (esriType.equalsIgnoreCase(ESRI_TYPES[t.ordinal()])) type = t;
        return new Field(type, f.path("name").asText(), f.path("alias").asText(f.path("name").asText()), f.path("length").asInt(),
                f.path("editable").asBoolean(type != Type.OID), f.path("nullable").asBoolean(type != Type.OID), null);
    }

    /** The REST type names, in the order of Type. */
    private static final String[] ESRI_TYPES = {"esriFieldTypeBlob", "esriFieldTypeDate", "esriFieldTypeDouble",
        "esriFieldTypeSingle", "esriFieldTypeGeometry", "esriFieldTypeGlobalID", "esriFieldTypeGUID", "esriFieldTypeInteger",
        "esriFieldTypeOID", "esriFieldTypeRaster", "esriFieldTypeSmallInteger", "esriFieldTypeString", "esriFieldTypeXML", ""};

    public Type getFieldType() {
        return fieldType;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public int getLength() {
        return length;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isNullable() {
        return nullable;
    }

    public Domain getDomain() {
        return domain;
    }
}
