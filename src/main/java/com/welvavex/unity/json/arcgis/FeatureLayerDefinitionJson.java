package com.welvavex.unity.json.arcgis;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;

import text.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

//@formatter:off **

/**
 * An ArcGIS FeatureLayerDefinition for an ArcGIS FeatureLayer
 * 
 * <pre>
 * {
 * 
 *      "name": "CountyPolygons",
 * 
 *      "type": "Feature Layer",
 * 
 *      "id": 0,
 * 
 *      "description": "This data displays ownership attributes for the current parcel polygons. Each polygon represents one legal parcel. Same as  Year 0 value.",
 * 
 *      "defaultVisibility": true,
 * 
 *      "fields": [
 * 
 *      {
 * 
 *      "name": "OBJECTID",
 * 
 *      "type": "esriFieldTypeOID",
 * 
 *      "alias": "OBJECTID"
 * 
 *      },
 * 
 *      {
 * 
 *      "name": "HelpLink",
 * 
 *      "type": "esriFieldTypeString",
 * 
 *      "alias": "HelpLink",
 * 
 *      "length": 254
 * 
 *      },
 * 
 *      {
 * 
 *      "name": "SHAPE",
 * 
 *      "type": "esriFieldTypeGeometry",
 * 
 *      "alias": "SHAPE"
 * 
 *      }
 * 
 *      ],
 *
 *      "typeIdField": "SUBTYPE_C",
 *
 *      "globalIdField": "GLOBALID",
 *
 *      "supportsRollbackOnFailureParameter": true,
 *
 *      "supportsStatistics": true,
 *
 *      "supportsAdvancedQueries": true,
 *
 *      "supportsCoordinatesQuantization": true
 * 
 * }
 * </pre>
 * 
 *         Note: This doesn't contain all the JSON elements for the
 *         URL/restadmin/directory/arcgis/rest/services/{ServiceName}. Only ones
 *         currently used will be added for now.
 */

// @formatter:on **

@JsonIgnoreProperties(ignoreUnknown = true, value = { "valid", "jsonDataType", "featureLayerUrl", "rendererJson",
        "fieldObjects" })
public class FeatureLayerDefinitionJson extends ArcgisJsonObject {
    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = -1L;

    private String defaultSubtypeCode;

    private String displayField;

    private String drawingInfo;

    /* The URL of the layer service */
    private String featureLayerUrl;

    private Field[] fields;

    private String geometryType;

    private boolean hasAttachments;

    // The feature layer name
    private String name;

    // Both start at 0.0. The chained assignment gives minScale 0.0 and copies it to maxScale, and
    // 0.0 passes validate.
    private Double minScale, maxScale = minScale = 0.0;

    // The subtypes JSON string
    private String subtypes;

    private String subtypeField;

    // The web map layer id
    private String webMapLayerId;

    // Identity is the layer URL plus the web map layer id. Name, fields and every other property
    // are ignored.
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final FeatureLayerDefinitionJson that = (FeatureLayerDefinitionJson) o;

        if (Objects.equals(featureLayerUrl, that.featureLayerUrl)) {
            if (Objects.equals(webMapLayerId, that.webMapLayerId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return the defaultSubtypeCode
     */
    public String getDefaultSubtypeCode() {
        return defaultSubtypeCode;
    }

    /**
     * @return the displayField
     */
    public String getDisplayField() {
        return displayField;
    }

    // Holds JSON text, whichever drawing info setter supplied it. The last call to either setter
    // wins.
    public String getDrawingInfo() {
        return drawingInfo;
    }

    /**
     * @return The URL of the owner layer service
     */
    public String getFeatureLayerUrl() {
        return featureLayerUrl;
    }

    /**
     * Gets the layer field objects
     */
    @JsonProperty("fields")
    public Field[] getField() {
        return fields;
    }

    public String getGeometryType() {
        return geometryType;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.ARCGIS_FEATURE_LAYER_DEF;
    }

    /**
     * @return the maxScale
     */
    public Double getMaxScale() {
        return maxScale;
    }

    /**
     * @return the minScale
     */
    public Double getMinScale() {
        return minScale;
    }

    public String getName() {
        return name;
    }

    public String getSubtypeField() {
        return subtypeField;
    }

    /**
     * @return The subtypes JSON string
     */
    public String getSubtypes() {
        return subtypes;
    }

    public String getWebMapLayerId() {
        return webMapLayerId;
    }

    @Override
    public int hashCode() {
        // Hashes the URL only. This stays consistent with equals, because equal objects always
        // share the same URL.
        return Objects.hashCode(featureLayerUrl);
    }

    public boolean isHasAttachments() {
        return hasAttachments;
    }

    /**
     * @param defaultSubtypeCode
     *            the defaultSubtypeCode to set
     */
    public void setDefaultSubtypeCode(final String defaultSubtypeCode) {
        this.defaultSubtypeCode = defaultSubtypeCode;
    }

    /**
     * @param displayField
     *            the displayField to set
     */
    public void setDisplayField(final String displayField) {
        this.displayField = displayField;
    }

    /**
     * Sets the JSON node for the drawing info
     * 
     * @param drawingInfo
     */
    public void setDrawingInfo(final JsonNode drawingInfo) {
        // Keeps the node's JSON text rather than the node itself.
        this.drawingInfo = drawingInfo.toString();
    }

    /**
     * Sets the JSON string representing the drawing info
     * 
     * @param drawingInfo
     */
    public void setDrawingInfoJson(final String drawingInfo) {
        this.drawingInfo = drawingInfo;
    }

    /**
     * Sets the url that this layer service request originated from
     * 
     * @param featureLayerUrl
     */
    public void setFeatureLayerUrl(final String featureLayerUrl) {
        // featureLayerUrl is in the ignore list, so JSON binding never fills it. It must be set
        // here before validate, or it is always reported missing.
        this.featureLayerUrl = featureLayerUrl;
    }

    /**
     * Sets the layer field objects
     */
    public void setFields(final Field[] fields) {
        this.fields = fields;
    }

    /**
     * @param geometryType
     *            the geometryType to set
     */
    public void setGeometryType(final String geometryType) {
        this.geometryType = geometryType;
    }

    public void setHasAttachments(final boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    /**
     * @param maxScale
     *            the maxScale to set
     */
    public void setMaxScale(final Double maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * @param minScale
     *            the minScale to set
     */
    public void setMinScale(final Double minScale) {
        this.minScale = minScale;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @param subtypeField
     *            the subtypeField to set
     */
    public void setSubtypeField(final String subtypeField) {
        this.subtypeField = subtypeField;

    }

    /**
     * Sets the subtypes from a JSON node
     * 
     * @param subtypesNode
     */
    @JsonProperty("subtypes")
    public void setSubtypes(final JsonNode subtypesNode) {
        // Stores the node's JSON text. The String overload stores text directly, and both write
        // the same field.
        subtypes = subtypesNode.toString();
    }

    /**
     * Sets the subtypes json string
     * 
     * @param subtypesString
     *            the json string that represents the subtypes
     * 
     */
    @JsonIgnore
    public void setSubtypes(final String subtypesString) {
        subtypes = subtypesString;
    }

    public void setWebMapLayerId(final String webMapLayerId) {
        this.webMapLayerId = webMapLayerId;
    }

    @Override
    public String toString() {
        // Log text is built from the URL and the name only.
        return AppLog.buildLogMessageNoId(featureLayerUrl, name);
    }

    @Override
    public void validate() throws DataValidationException {
        // Missing fields from the base class and from this class are collected into one exception.
        final List<String> missingFields = new ArrayList<String>();

        try {
            super.validate();
        }
        catch (@SuppressWarnings("hiding") final DataValidationException e) {
            missingFields.addAll(e.getMissingFields());
        }

        if (StringUtils2.isEmpty(featureLayerUrl)) {
            missingFields.add("featureLayerUrl");
        }

        if (StringUtils2.isEmpty(name)) {
            missingFields.add("name");
        }

        if (StringUtils2.isEmpty(geometryType)) {
            missingFields.add("geometryType");
        }

        // Zero passes, and only a negative scale is reported.
        if (minScale < 0.0) {
            missingFields.add("minScale");
        }

        if (maxScale < 0.0) {
            missingFields.add("maxScale");
        }

        if (drawingInfo == null) {
            missingFields.add("drawingInfo");
        }

        // Only null is rejected, so an empty fields array passes.
        if (fields == null) {
            missingFields.add("fields");
        }

        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
