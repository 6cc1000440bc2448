package com.welvavex.unity.json.arcgis;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;

import text.StringUtils2;

import java.util.ArrayList;
import java.util.List;

//@formatter:off **

/**
 * An ArcGIS tiled map service definition
 * 
 * <pre>
 * {"currentVersion":10,"serviceDescription":"Good service","mapName":"World_Imagery_Basemap","description":"World_Imagery none. \r\nAnd this: \r\n(added 10.4.1)","copyrightText":"restricted","supportsDynamicLayers":false,"layers":[{"id":0,"name":"World Imagery","parentLayerId":-1,"defaultVisibility":true,"subLayerIds":null,"minScale":0,"maxScale":0,"type":"Raster Layer"}],"tables":[],"spatialReference":{"wkid":3857,"latestWkid":3857},"singleFusedMapCache":true,"tileInfo":{"rows":256,"cols":256,"dpi":96,"format":"JPEG","compressionQuality":90,"origin":{"x":-20037508.342787,"y":20037508.342787},"spatialReference":{"wkid":3857,"latestWkid":3857},"lods":[{"level":0,"resolution":156543.033928,"scale":5.91657527591555E8},{"level":1,"resolution":78271.5169639999,"scale":2.95828763795777E8},{"level":2,"resolution":39135.7584820001,"scale":1.47914381897889E8},{"level":3,"resolution":19567.8792409999,"scale":7.3957190948944E7},{"level":4,"resolution":9783.93962049996,"scale":3.6978595474472E7},{"level":5,"resolution":4891.96981024998,"scale":1.8489297737236E7},{"level":6,"resolution":2445.98490512499,"scale":9244648.868618},{"level":7,"resolution":1222.99245256249,"scale":4622324.434309},{"level":8,"resolution":611.49622628138,"scale":2311162.217155},{"level":9,"resolution":305.748113140558,"scale":1155581.108577},{"level":10,"resolution":152.874056570411,"scale":577790.554289},{"level":11,"resolution":76.4370282850732,"scale":288895.277144},{"level":12,"resolution":38.2185141425366,"scale":144447.638572},{"level":13,"resolution":19.1092570712683,"scale":72223.819286},{"level":14,"resolution":9.55462853563415,"scale":36111.909643},{"level":15,"resolution":4.77731426794937,"scale":18055.954822},{"level":16,"resolution":2.38865713397468,"scale":9027.977411},{"level":17,"resolution":1.19432856685505,"scale":4513.988705},{"level":18,"resolution":0.597164283559817,"scale":2256.994353},{"level":19,"resolution":0.298582141647617,"scale":1128.497176}]},"initialExtent":{"xmin":-973432.31000007,"ymin":4776128.6199999,"xmax":-869034.14999992,"ymax":4860924.8999998,"spatialReference":{"wkid":3857,"latestWkid":3857}},"fullExtent":{"xmin":-20037508.342787,"ymin":-20037508.342787,"xmax":20037508.342787,"ymax":20037508.342787,"spatialReference":{"wkid":3857,"latestWkid":3857}},"minScale":591657527.591555,"maxScale":1128.497176,"units":"esriMeters","supportedImageFormatTypes":"PNG32,PNG24,PNG,JPG,GIF,BMP","documentInfo":{"Title":"World_Imagery_Basemap","Author":"Esri","Comments":"World_Imagery_Basemap is a basemap of the world composed of high resolution imagery.","Subject":"World_Imagery_Basemap","Category":"Society","AntialiasingMode":"None","TextAntialiasingMode":"Force","Keywords":"World_Imagery_Basemap; World_Imagery;"},"capabilities":"Map,Tilemap","supportsDatumTransformation":true,"maxImageWidth":4096,"maxImageHeight":4096,"exportTilesAllowed":false}
 * </pre>
 * 
 *         Note: This doesn't contain all the JSON elements for the
 *         URL/restadmin/directory/arcgis/rest/services/{ServiceName}. Only ones
 *         currently used will be added for now.
 */
//@formatter:on **
@JsonIgnoreProperties(ignoreUnknown = true, value = { "valid", "jsonDataType", "basemapUrl" })
public class TiledMapDefinitionJson extends JsonObject {
    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = -1L;

    // basemapUrl is listed in JsonIgnoreProperties, so JSON never fills it; it must be set through
    // setBasemapUrl before equals or hashCode is called, since both dereference it.
    private String basemapUrl, copyrightText;

    private DocumentInfoJson documentInfo;

    private ExtentJson fullExtent;

    // Both scales default to 0.0 when the JSON omits them, which passes the scale checks in
    // validate.
    private double minScale = 0.0, maxScale = 0.0;

    private boolean singleFusedMapCache;

    private SpatialReferenceJson spatialReference;

    private String units;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final TiledMapDefinitionJson that = (TiledMapDefinitionJson) o;

        // Two definitions with the same basemapUrl are equal even if every other field differs.
        if (!basemapUrl.equals(that.basemapUrl)) {
            return false;
        }

        return true;
    }

    /**
     * @return the basemapUrl
     */
    public String getBasemapUrl() {
        return basemapUrl;
    }

    public String getCopyrightText() {
        return copyrightText;
    }

    public DocumentInfoJson getDocumentInfo() {
        return documentInfo;
    }

    public ExtentJson getFullExtent() {
        return fullExtent;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.ARCGIS_TILED_LAYER_DEF;
    }

    public double getMaxScale() {
        return maxScale;
    }

    /**
     * @return the minScale
     */
    public double getMinScale() {
        return minScale;
    }

    public SpatialReferenceJson getSpatialReference() {
        return spatialReference;
    }

    public String getUnits() {
        return units;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only basemapUrl, so equal objects share a hash code.
        return basemapUrl.hashCode();
    }

    public boolean isSingleFusedMapCache() {
        return singleFusedMapCache;
    }

    /**
     * @param basemapUrl
     *            the basemapUrl to set
     */
    public void setBasemapUrl(final String basemapUrl) {
        this.basemapUrl = basemapUrl;
    }

    public void setCopyrightText(final String copyrightText) {
        this.copyrightText = copyrightText;
    }

    public void setDocumentInfo(final DocumentInfoJson documentInfo) {
        this.documentInfo = documentInfo;
    }

    public void setFullExtent(final ExtentJson fullExtent) {
        this.fullExtent = fullExtent;
    }

    /**
     * @param maxScale
     *            the maxScale to set
     */
    public void setMaxScale(final double maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * @param minScale
     *            the minScale to set
     */
    public void setMinScale(final double minScale) {
        this.minScale = minScale;
    }

    public void setSingleFusedMapCache(final boolean singleFusedMapCache) {
        this.singleFusedMapCache = singleFusedMapCache;
    }

    /**
     * @param spatialReference
     *            the spatial reference to set
     */
    public void setSpatialReference(
            final SpatialReferenceJson spatialReference) {
        this.spatialReference = spatialReference;
    }

    public void setUnits(final String units) {
        this.units = units;
    }

    @Override
    public String toString() {
        // Returns the caller-set URL, which is null until setBasemapUrl runs.
        return basemapUrl;
    }

    @Override
    public void validate() throws DataValidationException {
        // Nested objects are checked in this order: spatial reference, full extent, document info.
        // The first one that throws stops validation, so this object's own missing fields are not
        // reported in that case.
        if (spatialReference != null) {
            spatialReference.validate();
        }

        if (fullExtent != null) {
            fullExtent.validate();
        }

        if (documentInfo != null) {
            documentInfo.validate();
        }

        final List<String> missingFields = new ArrayList<String>();

        // Missing fields found by the base class are merged into this object's list rather than
        // thrown separately.
        try {
            super.validate();
        }
        catch (@SuppressWarnings("hiding") final DataValidationException e) {
            missingFields.addAll(e.getMissingFields());
        }

        if (spatialReference == null) {
            missingFields.add("spatialReference");
        }

        // Units are required; a null or empty value, as judged by StringUtils2.isEmpty, is
        // reported.
        if (StringUtils2.isEmpty(units)) {
            missingFields.add("units");
        }

        // minScale must be at least maxScale. The sample above passes with 591657527.591555
        // against 1128.497176. minScale 1000 with maxScale 5000 would flag both names.
        if (minScale < maxScale) {
            missingFields.add("minScale");
            missingFields.add("maxScale");
        }
        else {
            // The sign checks only run when the ordering holds. For example, minScale 0 with
            // maxScale -1 flags only "maxScale", while -1 with -2 flags both.
            if (minScale < 0.0) {
                missingFields.add("minScale");
            }

            if (maxScale < 0.0) {
                missingFields.add("maxScale");
            }
        }

        // fullExtent is required even though a null value is skipped by the nested validation
        // above.
        if (fullExtent == null) {
            missingFields.add("fullExtent");
        }

        // The exception carries every collected name, including both scale names when their order
        // is wrong, so one call reports all problems together.
        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
