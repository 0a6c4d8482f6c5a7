/*
 * Stand-in for the Google Maps Android API v2 CameraUpdate, which no registry serves: the camera
 * position that CameraUpdateFactory made and GoogleMap.moveCamera applies.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
