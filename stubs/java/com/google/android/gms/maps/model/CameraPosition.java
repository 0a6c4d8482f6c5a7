/*
 * Stand-in for the Google Maps Android API v2 CameraPosition, which no registry serves: the point
 * the camera is centred on and its zoom.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
