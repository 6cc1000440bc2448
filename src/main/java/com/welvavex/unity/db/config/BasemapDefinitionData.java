/*
 * Serializable settings of one basemap: its URL, spatial reference given by WKID or WKT, scale
 * range, full extent and descriptive metadata. The constructor checks the scales and derives the
 * ArcGIS Online flag from the URL. The spatial reference and the map geometry built from it are
 * created on first request and cached in transient fields, so they are rebuilt after
 * deserialization. Identity is the basemap URL alone.
 */
package com.welvavex.unity.db.config;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.welvavex.unity.data.MapGeometry;

import text.StringUtils2;

import java.io.Serializable;

public class BasemapDefinitionData implements Serializable {

    private static final long serialVersionUID = -1L;

    private final boolean local;
    /**
     * Set only through setLocalMap and read by isLocalMap; it is separate from the final local
     * flag passed to the constructor.
     */
    private boolean isLocalMap;
    private final String basemapUrl;
    /**
     * True when basemapUrl is non-empty and contains "arcgisonline.com"; isShowFullExtent returns
     * its negation.
     */
    private final boolean arcgisOnline;
    /**
     * A value of 0 makes getSpatialReference fall back to spatialReferenceWkt.
     */
    protected final int spatialReferenceWkid;
    private final String unitStr;
    private final double minScale;
    private final double maxScale;

    /**
     * X minimum of full extent.
     */
    protected final double fullExtentXmin;
    /**
     * Y minimum of full extent.
     */
    protected final double fullExtentYmin;
    /**
     * X maximum of full extent.
     */
    protected final double fullExtentXmax;
    /**
     * Y maximum of full extent.
     */
    protected final double fullExtentYmax;

    private final String title;
    private final String author;
    private final String copyrightText;
    private final boolean singleFusedMapCache;


    protected final String spatialReferenceWkt;

    protected transient MapGeometry mapGeometry;
    private transient SpatialReference spatialReference;

    public BasemapDefinitionData(boolean local, String basemapUrl, int spatialReferenceWkid, String unitStr,
            double minScale, double maxScale, double fullExtentXmin,
            double fullExtentYmin, double fullExtentXmax, double fullExtentYmax,
            String title, String author, String copyrightText, boolean singleFusedMapCache,
            String spatialReferenceWkt) {
        // Zero is allowed for either scale.
        if (minScale < 0) {
            throw new IllegalArgumentException("Min scale must be positive");
        }

        if (maxScale < 0) {
            throw new IllegalArgumentException("Max scale must be positive");
        }

        // minScale must be at least maxScale: 100000 and 500 pass, 500 and 100000 throw, and equal
        // values pass.
        if (minScale < maxScale) {
            throw new IllegalArgumentException("Min scale must be greater than max scale");
        }

        this.local = local;
        this.basemapUrl = basemapUrl;
        this.arcgisOnline = !StringUtils2.isEmpty(basemapUrl) && basemapUrl.contains("arcgisonline.com");
        this.spatialReferenceWkid = spatialReferenceWkid;
        this.unitStr = unitStr;
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.fullExtentXmin = fullExtentXmin;
        this.fullExtentYmin = fullExtentYmin;
        this.fullExtentXmax = fullExtentXmax;
        this.fullExtentYmax = fullExtentYmax;
        this.title = title;
        this.author = author;
        this.copyrightText = copyrightText;
        this.singleFusedMapCache = singleFusedMapCache;

        this.spatialReferenceWkt = spatialReferenceWkt;
    }

    public String getAuthor() {
        return author;
    }

    public String getBasemapUrl() {
        return basemapUrl;
    }

    public String getCopyrightText() {
        return copyrightText;
    }

    public MapGeometry getMapGeometry(){
        // Built once from the four full-extent bounds and getSpatialReference, then reused until
        // the object is deserialized again.
        if (mapGeometry == null) {
            Envelope env = new Envelope(
                    fullExtentXmin,
                    fullExtentYmin,
                    fullExtentXmax,
                    fullExtentYmax);
            mapGeometry = MapGeometry.create(env, getSpatialReference());
        }
        return mapGeometry;
    }

    public double getFullExtentXmax() {
        return fullExtentXmax;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance equal a base instance with the same URL.
        if (!(o instanceof BasemapDefinitionData)) return false;

        BasemapDefinitionData that = (BasemapDefinitionData) o;

        // A null basemapUrl makes equals and hashCode throw NullPointerException.
        return basemapUrl.equals(that.basemapUrl);
    }

    public double getFullExtentXmin() {
        return fullExtentXmin;
    }

    public double getFullExtentYmax() {
        return fullExtentYmax;
    }

    @Override
    public int hashCode() {
        return basemapUrl.hashCode();
    }

    public double getFullExtentYmin() {
        return fullExtentYmin;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public double getMinScale() {
        return minScale;
    }

    public SpatialReference getSpatialReference() {
        if (spatialReference == null) {
            // WKID takes priority whenever it is non-zero, and the WKT is used only for 0, so wkid
            // 4326 ignores any WKT.
            if (spatialReferenceWkid != 0) {
                spatialReference = SpatialReference.create(spatialReferenceWkid);
            } else {
                spatialReference = SpatialReference.create(spatialReferenceWkt);
            }
        }
        return spatialReference;
    }

    public int getSpatialReferenceWkid() {
        return spatialReferenceWkid;
    }

    public String getSpatialReferenceWkt() {
        return spatialReferenceWkt;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitStr() {
        return unitStr;
    }

    public boolean isLocalMap() {
        return isLocalMap;
    }

    /**
     * Whether the map opens on this basemap's full extent when there is no location fix: true for
     * every basemap but ArcGIS Online's, whose full extent is the whole world.
     */
    public boolean isShowFullExtent() {
        return !arcgisOnline;
    }

    public boolean isSingleFusedMapCache() {
        return singleFusedMapCache;
    }

    public void setLocalMap(boolean localMap) {
        isLocalMap = localMap;
    }

    @Override
    public String toString() {
        // The URL alone is the text, and a null URL prints as "null".
        return basemapUrl;
    }
}
