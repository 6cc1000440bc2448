package com.welvavex.unity.json.arcgis;

import java.io.Serializable;

/**
 * One column of a layer, as listed under "fields" in the layer definition.
 */
public class Field implements Serializable {

    /**
     * Values of the type property exactly as the service sends them. Compare type against these
     * constants with equals.
     */
    public static final String esriFieldTypeBlob = "esriFieldTypeBlob";

    public static final String esriFieldTypeDate = "esriFieldTypeDate";

    public static final String esriFieldTypeDouble = "esriFieldTypeDouble";

    public static final String esriFieldTypeGeometry = "esriFieldTypeGeometry";

    public static final String esriFieldTypeGlobalID = "esriFieldTypeGlobalID";

    public static final String esriFieldTypeGUID = "esriFieldTypeGUID";

    public static final String esriFieldTypeInteger = "esriFieldTypeInteger";

    public static final String esriFieldTypeOID = "esriFieldTypeOID";

    public static final String esriFieldTypeRaster = "esriFieldTypeRaster";

    public static final String esriFieldTypeSingle = "esriFieldTypeSingle";

    public static final String esriFieldTypeSmallInteger = "esriFieldTypeSmallInteger";

    public static final String esriFieldTypeString = "esriFieldTypeString";

    public static final String esriFieldTypeXML = "esriFieldTypeXML";

    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = 2722780498209424864L;

    private String alias;

    /**
     * Null when the field has no domain.
     */
    private Domain domain;

    /**
     * These primitives default to false when the key is absent. A field without them reads as not
     * editable and not nullable.
     */
    private boolean editable;

    /**
     * Primitive, so it stays 0 when the JSON omits it, as for the OID and geometry fields in the
     * layer sample.
     */
    private int length;

    private String name;

    private boolean nullable;

    private String type;

    /**
     * @return the alias
     */
    public String getAlias() {
        return alias;
    }

    /**
     * @return the Domain of values for this field if applicable
     */
    public Domain getDomain() {
        return domain;
    }

    /**
     * @return the length
     */
    public int getLength() {
        return length;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the editable flag
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * @return the nullable flag
     */
    public boolean isNullable() {
        return nullable;
    }

    /**
     * @param alias
     *            the alias to set
     */
    public void setAlias(final String alias) {
        this.alias = alias;
    }

    /**
     * @param domain
     *            the domain of values for this field, if applicable
     */
    public void setDomain(final Domain domain) {
        this.domain = domain;
    }

    /**
     * @param editable
     *            the editable flag to set
     */
    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    /**
     * @param length
     *            the length to set
     */
    public void setLength(final int length) {
        this.length = length;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @param nullable
     *            the nullable flag to set {@code true} for nullable,
     *            {@code false} for not
     */
    public void setNullable(final boolean nullable) {
        this.nullable = nullable;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(final String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out domain, length and the flags.
        return "Field{" + "type='" + type + '\'' + ", name='" + name + '\''
                + ", alias='" + alias + '\'' + '}';
    }
}
