// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A coordinate system named by its well-known id or its well-known text. Geographic or projected is
 * read from the text (GEOGCS / PROJCS) or, for an id alone, from the EPSG and Esri ranges of
 * geographic systems. The unit of a projected system is read from the text; an id alone gives meters.
 */
public final class SpatialReference {
    private static final Pattern LAST_UNIT = Pattern.compile("UNIT\\[\"([^\"]*)\",\\s*([0-9.Ee+-]+)\\]\\]\\s*$");

    private final int wkid;
    private final String wkText;

    private SpatialReference(int wkid, String wkText) {
        this.wkid = wkid;
        this.wkText = wkText == null ? "" : wkText;
    }

    public static SpatialReference create(int wkid) {
        if (wkid <= 0) throw new IllegalArgumentException("Invalid wkid " + wkid);
        return new SpatialReference(wkid, null);
    }

    public static SpatialReference create(String wkText) {
        if (wkText == null || !(wkText.startsWith("GEOGCS") || wkText.startsWith("PROJCS"))) {
            throw new IllegalArgumentException("Invalid well-known text: " + wkText);
        }
        return new SpatialReference(0, wkText);
    }

    public int getWkid() {
        return wkid;
    }

    public String getWKText() {
        return wkText;
    }

    public boolean isGeographic() {
        if (!wkText.isEmpty()) return wkText.startsWith("GEOGCS");
        return (wkid >= 4000 && wkid < 5000) || (wkid >= 37000 && wkid < 38000) || (wkid >= 104000 && wkid < 105000);
    }

    public boolean isProjected() {
        return !isGeographic();
    }

    /** WGS84 geographic or Web Mercator: the systems the stand-in can project between. */
    boolean isWgs84() {
        return wkid == 4326 || (wkid == 0 && wkText.startsWith("GEOGCS[\"GCS_WGS_1984\""));
    }

    boolean isWebMercator() {
        return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913;
    }

    public Unit getUnit() {
        if (isGeographic()) return new AngularUnit(AngularUnitId.DEGREES);
        Matcher m = LAST_UNIT.matcher(wkText);
        if (m.find()) {
            double factor = Double.parseDouble(m.group(2));
            for (LinearUnitId id : LinearUnitId.values()) {
                if (id != LinearUnitId.OTHER && Math.abs(id.meters - factor) < 1e-9) return new LinearUnit(id);
            }
            String name = m.group(1).toLowerCase(Locale.ROOT);
            if (name.contains("foot") || name.contains("feet")) return new LinearUnit(LinearUnitId.FEET);
        }
        return new LinearUnit(LinearUnitId.METERS);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpatialReference)) return false;
        SpatialReference other = (SpatialReference) o;
        if (wkid != 0 || other.wkid != 0) return wkid == other.wkid || (isWebMercator() && other.isWebMercator());
        return wkText.equals(other.wkText);
    }

    @Override
    public int hashCode() {
        return isWebMercator() ? 3857 : Objects.hash(wkid, wkText);
    }

    @Override
    public String toString() {
        return wkid != 0 ? "SpatialReference[wkid=" + wkid + "]" : "SpatialReference[" + wkText + "]";
    }

    com.esri.core.geometry.SpatialReference toCore() {
        try {
            return wkid != 0 ? com.esri.core.geometry.SpatialReference.create(wkid)
                    : com.esri.core.geometry.SpatialReference.create(wkText);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
