/*
 * Stand-in for the Google Maps Android API v2 MapFragment, which no registry serves. No map is
 * drawn: its view is a plain text panel on which the GoogleMap lists its markers and camera.
 * Only getMap, the member PharmacieMapsFragment calls, besides the fragment's own view.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFDCEDC8);
        view.setTextColor(0xFF1B5E20);
        mMap.setView(view);
        return view;
    }

    public final GoogleMap getMap() {
        return mMap;
    }
}
