// Stand-in for Google Maps' GoogleMap: keeps the markers, polygons, lines and tile overlays added to it, the camera,
// map type and style, UI settings and listeners, but draws no map. Its view answers taps (marker, clickable
// polygon, else map click), long presses and drags (panning) through the listeners; each camera move asks the
// tile overlays' providers for the tiles in view.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    // OnCameraMoveStartedListener's reasons
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;
    // how near a tap must be to a marker to hit it
    private static final float MARKER_HIT_DP = 24;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private float minZoom = 2;
    private float maxZoom = 21;
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions style;
    private boolean dragging;
    private OnMapLongClickListener mapLongClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnPolygonClickListener polygonClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(View view) {
        this.view = view;
        setMapType(MAP_TYPE_NORMAL);
        GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX() / density(), e.getY() / density());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mapLongClickListener != null) {
                    mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(e.getX() / density(), e.getY() / density()));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!uiSettings.scrollGesturesEnabled) {
                    return false;
                }
                if (!dragging) {
                    dragging = true;
                    moveStarted(REASON_GESTURE);
                }
                Projection projection = getProjection();
                camera = new CameraPosition(projection.fromScreenLocation(viewWidth() / 2 + distanceX / density(),
                        viewHeight() / 2 + distanceY / density()), camera.zoom);
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> {
            boolean handled = detector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
                dragging = false;
                cameraMoved();
            }
            return handled;
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
        moveTo(camera.target, camera.zoom);
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
        moveTo(camera.target, camera.zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons, options);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(tileOverlays, options);
        tileOverlays.add(overlay);
        overlay.loadTiles(getProjection().visibleTiles((int) camera.zoom));
        return overlay;
    }

    public void moveCamera(CameraUpdate update) {
        moveStarted(REASON_DEVELOPER_ANIMATION);
        moveTo(update.target, update.zoom);
    }

    // No animation is drawn, so the camera gets there at once.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight());
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return true;
    }

    // The plain view shows the map type by its colour: land for normal maps, dark for satellite images.
    public void setMapType(int type) {
        mapType = type;
        view.setBackgroundColor(type == MAP_TYPE_SATELLITE ? 0xFF2F3B33 : 0xFFE8E4DC);
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    // No circle is ever added, so this listener is never called.
    public void setOnCircleClickListener(OnCircleClickListener listener) {
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void moveTo(LatLng target, float zoom) {
        camera = new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, zoom)));
        cameraMoved();
    }

    private void moveStarted(int reason) {
        handler.post(() -> {
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(reason);
            }
        });
    }

    private void cameraMoved() {
        int[] tiles = getProjection().visibleTiles((int) camera.zoom);
        for (TileOverlay overlay : tileOverlays) {
            overlay.loadTiles(tiles);
        }
        handler.post(() -> {
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    /** A tap at a spot of the view (dp): the nearest marker in reach, else a clickable polygon, else the map. */
    private void tap(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        float best = MARKER_HIT_DP;
        for (Marker marker : markers) {
            float[] spot = projection.toScreenLocation(marker.getPosition());
            float distance = (float) Math.hypot(spot[0] - x, spot[1] - y);
            if (marker.isVisible() && distance <= best) {
                hit = marker;
                best = distance;
            }
        }
        if (hit != null) {
            // Unless the listener takes the click, the map centres on the marker.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                moveCamera(CameraUpdateFactory.newLatLngZoom(hit.getPosition(), camera.zoom));
            }
            return;
        }
        LatLng point = projection.fromScreenLocation(x, y);
        for (int i = polygons.size() - 1; i >= 0; i--) {
            Polygon polygon = polygons.get(i);
            if (polygonClickListener != null && polygon.isVisible() && polygon.isClickable() && contains(polygon.getPoints(), point)) {
                polygonClickListener.onPolygonClick(polygon);
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    // Ray casting over latitude and longitude.
    private static boolean contains(List<LatLng> outline, LatLng point) {
        boolean inside = false;
        for (int i = 0, j = outline.size() - 1; i < outline.size(); j = i++) {
            LatLng a = outline.get(i);
            LatLng b = outline.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    // Before the view is laid out, the map takes the screen's size.
    private float viewWidth() {
        int width = view.getWidth();
        return (width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels) / density();
    }

    private float viewHeight() {
        int height = view.getHeight();
        return (height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels) / density();
    }
}
