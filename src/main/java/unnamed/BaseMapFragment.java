package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map renderer (no map SDK): keeps the markers, circles, padding, zoom and camera
 * the screen sets and draws them plainly, projected (Web Mercator) around the camera centre.
 */
public class BaseMapFragment extends Fragment implements MapUpdate {

    /**
     * Camera zoom bounds. moveCamera clamps to them, so zoomIn at 21 stays at 21 and zoomOut at 2
     * stays at 2.
     */
    public static final float MIN_ZOOM = 2;
    public static final float MAX_ZOOM = 21;
    /**
     * The length of the equator in metres; it turns a circle radius in metres into a fraction of
     * the world square.
     */
    public static final double EARTH_CIRCUMFERENCE_M = 40075016.686;

    /** One bitmap per key, drawn by createMarkerBitmap on first use. */
    public final LruCache<MarkerIconKey, MarkerIcon> iconCache = new LruCache<MarkerIconKey, MarkerIcon>(32) {
        @Override
        protected MarkerIcon create(MarkerIconKey key) {
            return new MarkerIcon(createMarkerBitmap(key));
        }
    };

    public final List<MapMarker> markers = new ArrayList<>();
    public double latitude;
    public double longitude;
    /**
     * Zoom used until the screen first moves the camera.
     */
    public float zoom = 15;
    /** Room the screen's panels cover; the camera centre is the middle of the rest. */
    public final Rect padding = new Rect();
    public MapView mapView;
    /** Traffic shown: the ground turns a warmer colour. */
    public boolean traffic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created here and dropped in onDestroyView; redraw does nothing while it is
        // null.
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    @Override
    public void onDestroyView() {
        mapView = null;
        super.onDestroyView();
    }

    /**
     * The map is there as soon as the fragment is, so the listener gets it at once.
     */
    public void setMapListener(ValueListener<MapUpdate> listener) {
        // The listener is called synchronously, before this method returns.
        listener.accept(this);
    }

    @Override
    public void setMarkers(List<MapMarker> newMarkers) {
        // Replaces the whole list. Every marker passes through styleMarker, which subclasses use
        // to set icons and circles.
        markers.clear();
        for (MapMarker marker : newMarkers) {
            markers.add(styleMarker(marker.displayHint, marker));
        }
        redraw();
    }

    @Override
    public void moveCamera(double latitude, double longitude, float zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Only zoom is clamped, to 2..21; latitude and longitude are kept as given.
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        redraw();
    }

    @Override
    public void setTraffic(boolean shown) {
        traffic = shown;
        redraw();
    }

    public void zoomIn() {
        moveCamera(latitude, longitude, zoom + 1);
    }

    public void zoomOut() {
        moveCamera(latitude, longitude, zoom - 1);
    }

    /**
     * Padding moves the camera centre on screen; the camera's coordinates stay the same.
     */
    public void setMapPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        redraw();
    }

    public void setTopPadding(int top) {
        setMapPadding(padding.left, top, padding.right, padding.bottom);
    }

    public void setBottomPadding(int bottom) {
        setMapPadding(padding.left, padding.top, padding.right, bottom);
    }

    /**
     * The button centres the camera on the device's last known location, when the app may read
     * one.
     */
    public void setMyLocationButton(ImageView button) {
        button.setOnClickListener(v -> {
            Location location = getLastLocation(v.getContext());
            if (location != null) {
                // Keeps the current zoom; with no location found, the tap does nothing.
                moveCamera(location.getLatitude(), location.getLongitude(), zoom);
            }
        });
    }

    /**
     * The base styling keeps the marker as it is; a marker without icon is drawn as a dot.
     */
    public MapMarker styleMarker(String displayHintType, MapMarker marker) {
        return marker;
    }

    public Bitmap createMarkerBitmap(MarkerIconKey key) {
        return BitmapUtils.draw(ContextCompat.getDrawable(requireContext(), key.getDrawableId()));
    }

    public MapMarker setMarkerIcon(MapMarker marker, MarkerIcon icon) {
        marker.icon = icon;
        return marker;
    }

    /**
     * The circle colours are used only for markers with a radius above 0.
     */
    public MapMarker setMarkerIconWithCircle(MapMarker marker, MarkerIcon icon, int fillColor, int strokeColor) {
        marker.fillColor = fillColor;
        marker.strokeColor = strokeColor;
        return setMarkerIcon(marker, icon);
    }

    public final void redraw() {
        if (mapView != null) {
            mapView.invalidate();
        }
    }

    /**
     * Returns the newest fix among enabled providers, compared by time. Returns null when there is
     * none or the location permission is missing.
     */
    public static Location getLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // No location permission: there is no location to show.
        }
        return best;
    }

    /** Position on the Web Mercator world square, 0..1 on both axes. */
    public static double worldX(double longitude) {
        // E.g. longitude -180 gives 0, 0 gives 0.5 and 180 gives 1.
        return (longitude + 180) / 360;
    }

    public static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        // The equator gives 0.5, and north has smaller y, as on screen. Latitudes beyond about
        // ±85.05 fall outside 0..1, and exactly ±90 gives an infinite value.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * Plain map: a land-coloured ground, circles, then the markers with their icon's bottom centre
     * on the place.
     */
    public class MapView extends View {

        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public MapView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawColor(traffic ? 0xfff3d6c4 : 0xffe8e4dc);
            float density = getResources().getDisplayMetrics().density;
            // The world square is 256 dp wide at zoom 0 and doubles with each zoom step.
            double scale = 256 * density * Math.pow(2, zoom);
            // The middle of the area the padding leaves free, e.g. width 1080 with left 0 and
            // right 200 gives x = 440.
            float centerX = (padding.left + getWidth() - padding.right) / 2f;
            float centerY = (padding.top + getHeight() - padding.bottom) / 2f;
            double cameraX = worldX(longitude);
            double cameraY = worldY(latitude);
            for (MapMarker marker : markers) {
                float x = (float) (centerX + (worldX(marker.longitude) - cameraX) * scale);
                float y = (float) (centerY + (worldY(marker.latitude) - cameraY) * scale);
                if (marker.radius > 0) {
                    // In Mercator, the world's width at a latitude is the equator times
                    // cos(latitude). E.g. a circle is twice as wide at 60° as the same radius at
                    // the equator.
                    float radius = (float) (marker.radius / (EARTH_CIRCUMFERENCE_M * Math.cos(Math.toRadians(marker.latitude))) * scale);
                    // Fill is drawn first, then the outline over it with the same radius.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(marker.fillColor);
                    canvas.drawCircle(x, y, radius, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    // A 2 dp outline.
                    paint.setStrokeWidth(2 * density);
                    paint.setColor(marker.strokeColor);
                    canvas.drawCircle(x, y, radius, paint);
                }
                if (marker.icon != null) {
                    Bitmap bitmap = marker.icon.bitmap;
                    // The bitmap's bottom centre sits on the point, so pins point at the place.
                    canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), null);
                } else if (marker.radius <= 0) {
                    // A circle without icon (a heat spot) needs no dot.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.DKGRAY);
                    // A 6 dp dark-gray dot.
                    canvas.drawCircle(x, y, 6 * density, paint);
                }
            }
        }
    }
}
