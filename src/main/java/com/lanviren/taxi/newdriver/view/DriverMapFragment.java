/*
 * Styles map markers by their display-hint string: pickup and drop-off pins get a primary-colour
 * tint through MarkerKey, driver pins use untinted MarkerIconKey icons, and the driver's own
 * position also gets a working radius circle. Icons come from iconCache; for a MarkerKey,
 * createMarkerBitmap builds the tinted bitmap, and every other key goes to the base class.
 * MarkerKey includes color in equals and hashCode, so the same drawable in different tints is
 * cached separately. Unrecognised hints fall through to the base styleMarker.
 */
package com.lanviren.taxi.newdriver.view;

import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import unnamed.BaseMapFragment;
import unnamed.BitmapUtils;
import unnamed.MapMarker;
import unnamed.MarkerIcon;
import unnamed.MarkerIconKey;
import unnamed.R;

public class DriverMapFragment extends BaseMapFragment {

    @Override
    public MapMarker styleMarker(String displayHintType, MapMarker marker) {
        // A null hint makes the string switch throw a NullPointerException before any case is
        // reached.
        switch (displayHintType) {
            case "PICKUP_LOCATION":
                return setMarkerIcon(marker, iconCache.get(new MarkerKey(R.drawable.ic_pin_pickup, R.color.primary_color)));
            case "PICKUP_CURRENT_LOCATION":
                return setMarkerIcon(marker, iconCache.get(new MarkerKey(R.drawable.ic_pin_pickup_current, R.color.primary_color)));
            case "MIDDLE_DROPOFF_LOCATION":
                return setMarkerIcon(marker, iconCache.get(new MarkerKey(R.drawable.ic_pin_middle_dropoff, R.color.primary_color)));
            case "MIDDLE_DROPOFF_CURRENT_LOCATION":
                return setMarkerIcon(marker, iconCache.get(new MarkerKey(R.drawable.ic_pin_middle_dropoff_current, R.color.primary_color)));
            case "FINAL_DROPOFF_LOCATION":
            // Final and real drop-off locations share the same tinted pin.
            case "REAL_DROPOFF_LOCATION":
                return setMarkerIcon(marker, iconCache.get(new MarkerKey(R.drawable.ic_pin_dropoff, R.color.primary_color)));
            case "FINAL_DROPOFF_CURRENT_LOCATION":
                return setMarkerIcon(marker, iconCache.get(new MarkerKey(R.drawable.ic_pin_dropoff_current, R.color.primary_color)));
            case "DRIVER_LOCATION_ONLINE":
                return setMarkerIcon(marker, iconCache.get(new MarkerIconKey(R.drawable.ic_pin_driver_online_a)));
            case "DRIVER_LOCATION_BUSY":
                return setMarkerIcon(marker, iconCache.get(new MarkerIconKey(R.drawable.ic_pin_driver_busy_a)));
            case "DRIVER_LOCATION_WORKING_RADIUS":
                MarkerIcon descriptor = iconCache.get(new MarkerIconKey(R.drawable.ic_pin_mylocation_d_a));
                //noinspection ConstantConditions
                int strokeColor = ContextCompat.getColor(getContext(), R.color.color_maps_indicator_driver_working_radius_stroke);
                // Keeps the stroke's RGB and sets the alpha to 0x1a (26 of 255, about 10%): a
                // stroke of 0xFF112233 gives a fill of 0x1A112233.
                int fillColor = (strokeColor & 0x00ffffff) | 0x1a000000;//  10% opacity
                return setMarkerIconWithCircle(marker, descriptor, fillColor, strokeColor);
        }

        return super.styleMarker(displayHintType, marker);
    }

    @Override
    public Bitmap createMarkerBitmap(MarkerIconKey markerKey) {
        // Only MarkerKey carries a colour, so only those keys are drawn tinted here.
        if (markerKey instanceof MarkerKey) {
            MarkerKey key = (MarkerKey) markerKey;
            return BitmapUtils.createTintedBitmap(getContext(), key.getDrawableId(), key.color);
        }

        return super.createMarkerBitmap(markerKey);
    }

    /**
     * Inner cache key that adds a tint colour to the drawable id; color is part of equality, so
     * the cache keeps one bitmap per drawable and colour pair.
     */
    public class MarkerKey extends MarkerIconKey {

        public final int color;

        public MarkerKey(int drawableId, int color) {
            super(drawableId);

            this.color = color;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MarkerKey)) return false;
            // Defers the comparison of the base fields to MarkerIconKey, then also requires the
            // same color.
            if (!super.equals(o)) return false;

            MarkerKey markerKey = (MarkerKey) o;

            if (color != markerKey.color) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();

            // Mixes color into the base hash with the usual multiply-by-31 step, matching the
            // fields that equals compares.
            result = 31 * result + color;

            return result;
        }
    }
}
