// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view: a plain view that shows a blank placeholder area (no map is drawn) and keeps the
 * state the program sets and reads: the map, the viewpoint (center and scale), graphics overlays,
 * location display and touch listener. The visible area and screen-to-map conversion follow from
 * the center, the scale and the view's size (96 dpi).
 */
public class MapView extends View {
    private static final double METERS_PER_PIXEL_AT_SCALE_1 = 0.0254 / 96;
    private static final double METERS_PER_DEGREE = 111319.49079327357;
    private static final int DEFAULT_SIZE = 1000;

    private ArcGISMap map;
    private final List<GraphicsOverlay> graphicsOverlays = new ArrayList<>();
    private LocationDisplay locationDisplay;
    private OnTouchListener onTouchListener;
    private Point center;
    private double mapScale = Double.NaN;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE0));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE0));
    }

    public ArcGISMap getMap() {
        return map;
    }

    /** Sets the map and starts it loading; its initial viewpoint becomes the view's once loaded. */
    public void setMap(ArcGISMap newMap) {
        map = newMap;
        if (newMap == null) return;
        newMap.loadAsync();
        newMap.addDoneLoadingListener(() -> {
            if (map == newMap && center == null && newMap.getLoadStatus() == LoadStatus.LOADED && newMap.getInitialViewpoint() != null) {
                setViewpoint(newMap.getInitialViewpoint());
            }
        });
    }

    public SpatialReference getSpatialReference() {
        return map == null ? null : map.getSpatialReference();
    }

    public List<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    public LocationDisplay getLocationDisplay() {
        if (locationDisplay == null) locationDisplay = new LocationDisplay(this);
        return locationDisplay;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        onTouchListener = listener;
    }

    public OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    public double getMapScale() {
        return mapScale;
    }

    private int widthPx() {
        return getWidth() > 0 ? getWidth() : DEFAULT_SIZE;
    }

    private int heightPx() {
        return getHeight() > 0 ? getHeight() : DEFAULT_SIZE;
    }

    /** Map units per pixel at the current scale. */
    private double resolution(double scale, SpatialReference sr) {
        double meters = scale * METERS_PER_PIXEL_AT_SCALE_1;
        return sr != null && sr.isGeographic() ? meters / METERS_PER_DEGREE : meters;
    }

    private Geometry inMapReference(Geometry g) {
        SpatialReference sr = getSpatialReference();
        if (g == null || sr == null || g.getSpatialReference() == null || sr.equals(g.getSpatialReference())) return g;
        return GeometryEngine.project(g, sr);
    }

    public void setViewpoint(Viewpoint viewpoint) {
        Geometry target = inMapReference(viewpoint.getTargetGeometry());
        if (target == null) return;
        if (target instanceof Point) {
            center = (Point) target;
            if (!Double.isNaN(viewpoint.getTargetScale())) mapScale = viewpoint.getTargetScale();
        } else {
            fit(target.getExtent(), 0);
        }
        invalidate();
    }

    private void fit(Envelope extent, double paddingPx) {
        center = extent.getCenter();
        double w = Math.max(1, widthPx() - 2 * paddingPx), h = Math.max(1, heightPx() - 2 * paddingPx);
        double perPixel = Math.max(extent.getWidth() / w, extent.getHeight() / h);
        double oneAtScale1 = resolution(1, extent.getSpatialReference());
        if (perPixel > 0) mapScale = perPixel / oneAtScale1;
    }

    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
        setViewpoint(viewpoint);
        return CompletedFuture.of(true);
    }

    /** No animation is drawn: the viewpoint is set at once. */
    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds, AnimationCurve curve) {
        return setViewpointAsync(viewpoint);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point point) {
        Geometry c = inMapReference(point);
        if (c == null) return CompletedFuture.of(false);
        center = (Point) c;
        invalidate();
        return CompletedFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point point, double scale) {
        mapScale = scale;
        return setViewpointCenterAsync(point);
    }

    public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
        mapScale = scale;
        invalidate();
        return CompletedFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry) {
        return setViewpointGeometryAsync(geometry, 0);
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry, double paddingInDips) {
        Geometry g = inMapReference(geometry);
        if (g == null) return CompletedFuture.of(false);
        fit(g.getExtent(), paddingInDips * getResources().getDisplayMetrics().density);
        invalidate();
        return CompletedFuture.of(true);
    }

    /** The map area the view shows; null until a center and scale are known. */
    public Polygon getVisibleArea() {
        if (center == null || Double.isNaN(mapScale)) return null;
        double res = resolution(mapScale, center.getSpatialReference());
        double halfW = widthPx() * res / 2, halfH = heightPx() * res / 2;
        Envelope env = new Envelope(center.getX() - halfW, center.getY() - halfH, center.getX() + halfW, center.getY() + halfH,
                center.getSpatialReference());
        Point[] corners = {new Point(env.getXMin(), env.getYMin(), env.getSpatialReference()),
                new Point(env.getXMin(), env.getYMax(), env.getSpatialReference()),
                new Point(env.getXMax(), env.getYMax(), env.getSpatialReference()),
                new Point(env.getXMax(), env.getYMin(), env.getSpatialReference())};
        com.esri.arcgisruntime.geometry.Part part = new com.esri.arcgisruntime.geometry.Part(env.getSpatialReference());
        for (Point p : corners) part.addPoint(p);
        return new Polygon(part);
    }

    /** The map location under a screen point; null until a center and scale are known. */
    public Point screenToLocation(android.graphics.Point screenPoint) {
        if (center == null || Double.isNaN(mapScale)) return null;
        double res = resolution(mapScale, center.getSpatialReference());
        double x = center.getX() + (screenPoint.x - widthPx() / 2.0) * res;
        double y = center.getY() - (screenPoint.y - heightPx() / 2.0) * res;
        return new Point(x, y, center.getSpatialReference());
    }

    /** An image of the view as it is drawn (the placeholder area). */
    public ListenableFuture<Bitmap> exportImageAsync() {
        Bitmap bitmap = Bitmap.createBitmap(widthPx(), heightPx(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return CompletedFuture.of(bitmap);
    }

    public void pause() {
        if (locationDisplay != null) locationDisplay.stop();
    }

    public void resume() {
    }

    public void dispose() {
        if (locationDisplay != null) locationDisplay.stop();
        graphicsOverlays.clear();
        map = null;
    }
}
