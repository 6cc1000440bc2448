/*
 * Serializable settings of one feature layer: URL, name, geometry type string, drawing info JSON,
 * display field, scale range, attachment flag, subtype data and web map layer id. An empty drawing
 * info string is stored as null. getDefaultRendererJson builds simple-renderer JSON in the Esri
 * format from the geometry type alone, with a point marker as fallback. Equality needs both URL
 * and web map layer id to match, while the hash uses the URL only, which keeps equal objects
 * hashing alike.
 */
package com.welvavex.unity.db.config;

import com.welvavex.common.util.AppLog;

import text.StringUtils2;

import java.io.Serializable;

public class FeatureLayerDefinitionData implements Serializable {
    private static final long serialVersionUID = -1L;

    private final String featureLayerUrl;
    private final String name;
    /**
     * Compared against the Esri geometry type names in getDefaultRendererJson; any other value,
     * including null, gets the point renderer.
     */
    private final String geometryTypeStr;
    /**
     * Holds null whenever StringUtils2.isEmpty is true for the constructor argument.
     */
    private final String drawingInfoJson;
    private final String displayFieldName;
    private final double minScale;
    private final double maxScale;
    private final boolean allowAttachments;
    private final String defaultSubtypeCode;
    private final String subtypeField;
    private final String subtypes;
    /**
     * Part of equality though not of hashCode; a null value makes equals throw once the URLs
     * match.
     */
    private String webMapLayerId;

    public FeatureLayerDefinitionData(String featureLayerUrl, String name, String geometryTypeStr,
            String drawingInfoJson, String displayFieldName,
            double minScale, double maxScale, boolean allowAttachments, String defaultSubtypeCode,
            String subtypeField, String subtypes, String webMapLayerId) {
        this.featureLayerUrl = featureLayerUrl;
        this.name = name;
        this.geometryTypeStr = geometryTypeStr;
        if (!StringUtils2.isEmpty(drawingInfoJson)) {
            this.drawingInfoJson = drawingInfoJson;
        } else {
            this.drawingInfoJson = null;
        }
        this.displayFieldName = displayFieldName;
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.allowAttachments = allowAttachments;
        this.defaultSubtypeCode = defaultSubtypeCode;
        this.subtypeField = subtypeField;
        this.subtypes = subtypes;
        this.webMapLayerId = webMapLayerId;
    }
    public String getDefaultSubtypeCode() {
		return defaultSubtypeCode;
	}

	public String getDisplayFieldName() {
        return displayFieldName;
    }

    public String getDrawingInfoJson() {
        return drawingInfoJson;
    }

    /**
     * Depends only on geometryTypeStr and never reads drawingInfoJson. Each returned string is a
     * simple renderer whose color arrays are red, green, blue and alpha from 0 to 255.
     */
    public String getDefaultRendererJson(){
        if("esriGeometryPoint".equals(geometryTypeStr)){
            // Points get a circle marker of size 4 with an opaque fill and an opaque outline of
            // width 1.
            return "{\n" +
                    "   \"type\": \"simple\",\n" +
                    "   \"symbol\": {\n" +
                    "    \"type\": \"esriSMS\",\n" +
                    "    \"style\": \"esriSMSCircle\",\n" +
                    "    \"color\": [\n" +
                    "     0,\n" +
                    "     40,\n" +
                    "     150,\n" +
                    "     255\n" +
                    "    ],\n" +
                    "    \"size\": 4,\n" +
                    "    \"angle\": 0,\n" +
                    "    \"xoffset\": 0,\n" +
                    "    \"yoffset\": 0,\n" +
                    "    \"outline\": {\n" +
                    "     \"color\": [\n" +
                    "      0,\n" +
                    "      0,\n" +
                    "      0,\n" +
                    "      255\n" +
                    "     ],\n" +
                    "     \"width\": 1\n" +
                    "    }\n" +
                    "   },\n" +
                    "   \"label\": \"\",\n" +
                    "   \"description\": \"\"\n" +
                    " }";
        }else if("esriGeometryPolyline".equals(geometryTypeStr) || "esriGeometryLine".equals(geometryTypeStr)){
            // "esriGeometryPolyline" and "esriGeometryLine" share one solid line symbol of width
            // 1.
            return "  {\n" +
                    "   \"type\": \"simple\",\n" +
                    "   \"symbol\": {\n" +
                    "    \"type\": \"esriSLS\",\n" +
                    "    \"style\": \"esriSLSSolid\",\n" +
                    "    \"color\": [\n" +
                    "     133,\n" +
                    "     0,\n" +
                    "     11,\n" +
                    "     255\n" +
                    "    ],\n" +
                    "    \"width\": 1\n" +
                    "   },\n" +
                    "   \"label\": \"\",\n" +
                    "   \"description\": \"\"\n" +
                    " }";
        }else if("esriGeometryPolygon".equals(geometryTypeStr)){
            // Polygons get a fill whose alpha is 0, so only the opaque outline of width 2 is
            // visible.
            return "  {\n" +
                    "   \"type\": \"simple\",\n" +
                    "   \"symbol\": {\n" +
                    "    \"type\": \"esriSFS\",\n" +
                    "    \"style\": \"esriSFSSolid\",\n" +
                    "    \"color\": [\n" +
                    "     0,\n" +
                    "     0,\n" +
                    "     0,\n" +
                    "     0\n" +
                    "    ],\n" +
                    "    \"outline\": {\n" +
                    "     \"type\": \"esriSLS\",\n" +
                    "     \"style\": \"esriSLSSolid\",\n" +
                    "     \"color\": [\n" +
                    "      0,\n" +
                    "      0,\n" +
                    "      0,\n" +
                    "      255\n" +
                    "     ],\n" +
                    "     \"width\": 2\n" +
                    "    }\n" +
                    "   },\n" +
                    "   \"label\": \"\",\n" +
                    "   \"description\": \"\"\n" +
                    " }";
        }else{
            //unknown
            //default to point symbol!
            AppLog.logError("Layer has null drawingInfoJson and unknown geometry type, using default point renderer: " +
                    name + " url: " + featureLayerUrl + " geometryType: " + geometryTypeStr);
            // The fallback text is the same point renderer as the first branch, returned after
            // logging the layer's name, URL and geometry type as an error.
            return "{\n" +
                    "   \"type\": \"simple\",\n" +
                    "   \"symbol\": {\n" +
                    "    \"type\": \"esriSMS\",\n" +
                    "    \"style\": \"esriSMSCircle\",\n" +
                    "    \"color\": [\n" +
                    "     0,\n" +
                    "     40,\n" +
                    "     150,\n" +
                    "     255\n" +
                    "    ],\n" +
                    "    \"size\": 4,\n" +
                    "    \"angle\": 0,\n" +
                    "    \"xoffset\": 0,\n" +
                    "    \"yoffset\": 0,\n" +
                    "    \"outline\": {\n" +
                    "     \"color\": [\n" +
                    "      0,\n" +
                    "      0,\n" +
                    "      0,\n" +
                    "      255\n" +
                    "     ],\n" +
                    "     \"width\": 1\n" +
                    "    }\n" +
                    "   },\n" +
                    "   \"label\": \"\",\n" +
                    "   \"description\": \"\"\n" +
                    " }";
        }
    }
    public String getFeatureLayerUrl() {
        return featureLayerUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison keeps subclass instances unequal to this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        
        FeatureLayerDefinitionData that = (FeatureLayerDefinitionData) o;
        
        // The URL check runs first and short-circuits, so webMapLayerId is compared, and
        // dereferenced, only when the URLs match.
        if ((!featureLayerUrl.equals(that.featureLayerUrl) || !webMapLayerId.equals(that.webMapLayerId))) {
        	return false;
        }        
        return true;
    }
    public String getGeometryTypeStr() {
        return geometryTypeStr;
    }

    public double getMaxScale() {
        return maxScale;
    }

    @Override
    public int hashCode() {
        // Hashing by URL alone stays consistent with equals, since equal objects always share the
        // URL; layers with one URL and different web map layer ids just collide.
        return featureLayerUrl.hashCode();
    }

    public double getMinScale() {
        return minScale;
    }
    
    public String getName() {
		return name;
	}
    
	public String getSubtypeField() {
        return subtypeField;
    }

    public String getSubtypes() {
        return subtypes;
    }

    public String getWebMapLayerId() {
        return webMapLayerId;
    }
    
    public boolean isAllowAttachments() {
        return allowAttachments;
    }

    @Override
    public String toString() {
        // The text is built by AppLog.buildLogMessageNoId from the URL and name.
        return AppLog.buildLogMessageNoId(featureLayerUrl, name);
    }
}
