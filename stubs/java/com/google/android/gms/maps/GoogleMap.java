/*
 * Stand-in for the Google Maps Android API v2 GoogleMap, which no registry serves. It keeps the
 * markers and the camera position it is given and writes them on its MapFragment's view; no map
 * is rendered. Only addMarker and moveCamera (called by PharmacieMapsFragment) and
 * getCameraPosition.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    /** Null until moveCamera is called. */
    private CameraPosition mCamera;
    private TextView mView;

    GoogleMap() {
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        show();
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        mCamera = update.position;
        show();
    }

    public final CameraPosition getCameraPosition() {
        return mCamera;
    }

    void setView(TextView view) {
        mView = view;
        show();
    }

    private void show() {
        if (mView == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Marker marker : mMarkers) {
            LatLng p = marker.getPosition();
            text.append(marker.getTitle()).append('\n').append(marker.getSnippet()).append('\n')
                    .append(p.latitude).append(", ").append(p.longitude).append("\n\n");
        }
        if (mCamera != null) {
            text.append("centre ").append(mCamera.target.latitude).append(", ")
                    .append(mCamera.target.longitude).append(" zoom ").append(mCamera.zoom);
        }
        mView.setText(text);
    }
}
