// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.loadable.LoadableBase;

import java.util.List;

/** A geocode service: it needs the server, so loading and every search fail. */
public class LocatorTask extends LoadableBase {
    private final String uri;

    public LocatorTask(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        return notAvailable("Geocode service " + uri);
    }

    public ListenableFuture<List<SuggestResult>> suggestAsync(String searchText, SuggestParameters parameters) {
        return CompletedFuture.failed(notAvailable("Geocode service " + uri));
    }

    public ListenableFuture<List<GeocodeResult>> geocodeAsync(SuggestResult suggestResult, GeocodeParameters parameters) {
        return CompletedFuture.failed(notAvailable("Geocode service " + uri));
    }

    public ListenableFuture<List<GeocodeResult>> geocodeAsync(String searchText, GeocodeParameters parameters) {
        return CompletedFuture.failed(notAvailable("Geocode service " + uri));
    }

    public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(Point location, ReverseGeocodeParameters parameters) {
        return CompletedFuture.failed(notAvailable("Geocode service " + uri));
    }
}
