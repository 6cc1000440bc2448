// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadableBase;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A geocode service. The online geocoder is an outside service: the stand-in answers from an
 * address book in memory ({@link #addAddress}, filled by a test) whatever the URI. A suggestion or a
 * geocode finds the addresses whose label holds every word of the text (nearest the preferred
 * search location first); a reverse geocode finds the nearest address. A result's attributes are the
 * address's own and its full label ("LongLabel").
 */
public class LocatorTask extends LoadableBase {
    private static final List<GeocodeResult> ADDRESSES = new CopyOnWriteArrayList<>();
    private static volatile String suggestError;

    private final String uri;

    public LocatorTask(String uri) {
        this.uri = uri;
    }

    /** Adds an address (label, WGS 84 location, attributes such as "CountryCode") to the address book. */
    public static void addAddress(String label, double longitude, double latitude, Map<String, Object> attributes) {
        Map<String, Object> all = new LinkedHashMap<>(attributes);
        all.put("LongLabel", label);
        ADDRESSES.add(new GeocodeResult(label, new Point(longitude, latitude, SpatialReferences.getWgs84()), null, 100, all));
    }

    /** Empties the address book. */
    public static void clearAddresses() {
        ADDRESSES.clear();
    }

    /** Makes suggestion requests fail with that message (a network or service error); null: they answer again. */
    public static void setSuggestError(String message) {
        suggestError = message;
    }

    public String getUri() {
        return uri;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        return null;
    }

    private static List<GeocodeResult> find(String text, Point near, int maxResults) {
        String[] words = text.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        List<GeocodeResult> found = new ArrayList<>();
        for (GeocodeResult a : ADDRESSES) {
            String label = a.getLabel().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= label.contains(w);
            if (all) found.add(a);
        }
        if (near != null) found.sort(Comparator.comparingDouble(a -> distance(a.getDisplayLocation(), near)));
        return maxResults > 0 && found.size() > maxResults ? found.subList(0, maxResults) : found;
    }

    private static double distance(Point a, Point b) {
        Point p = b.getSpatialReference() == null ? b : (Point) GeometryEngine.project(b, SpatialReferences.getWgs84());
        return Math.hypot(a.getX() - p.getX(), a.getY() - p.getY());
    }

    private static List<GeocodeResult> inSpatialReference(List<GeocodeResult> results, SpatialReference sr) {
        List<GeocodeResult> out = new ArrayList<>();
        for (GeocodeResult r : results) {
            Point location = sr == null ? r.getDisplayLocation() : (Point) GeometryEngine.project(r.getDisplayLocation(), sr);
            out.add(new GeocodeResult(r.getLabel(), location, null, r.getScore(), r.getAttributes()));
        }
        return out;
    }

    public ListenableFuture<List<SuggestResult>> suggestAsync(String searchText, SuggestParameters parameters) {
        String error = suggestError;
        if (error != null) {
            return CompletedFuture.failed(new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, error, null, null));
        }
        List<SuggestResult> out = new ArrayList<>();
        for (GeocodeResult a : find(searchText, parameters == null ? null : parameters.getPreferredSearchLocation(),
                parameters == null ? 0 : parameters.getMaxResults())) {
            out.add(new SuggestResult(a.getLabel()));
        }
        return CompletedFuture.of(out);
    }

    public ListenableFuture<List<GeocodeResult>> geocodeAsync(SuggestResult suggestResult, GeocodeParameters parameters) {
        List<GeocodeResult> out = new ArrayList<>();
        for (GeocodeResult a : ADDRESSES) if (a.getLabel().equals(suggestResult.getLabel())) out.add(a);
        return CompletedFuture.of(inSpatialReference(out, parameters == null ? null : parameters.getOutputSpatialReference()));
    }

    public ListenableFuture<List<GeocodeResult>> geocodeAsync(String searchText, GeocodeParameters parameters) {
        return CompletedFuture.of(inSpatialReference(find(searchText, parameters == null ? null : parameters.getPreferredSearchLocation(),
                parameters == null ? 0 : parameters.getMaxResults()), parameters == null ? null : parameters.getOutputSpatialReference()));
    }

    public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(Point location, ReverseGeocodeParameters parameters) {
        List<GeocodeResult> out = new ArrayList<>(ADDRESSES);
        out.sort(Comparator.comparingDouble(a -> distance(a.getDisplayLocation(), location)));
        if (out.size() > 1) out = out.subList(0, 1);
        return CompletedFuture.of(inSpatialReference(out, parameters == null ? null : parameters.getOutputSpatialReference()));
    }
}
