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
