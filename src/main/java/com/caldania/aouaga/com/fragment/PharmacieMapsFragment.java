package com.caldania.aouaga.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.caldania.aouaga.com.R;

/**
 * Map screen opened from a pharmacy's detail page: centred on the extras "tLat" and "tLng", with
 * one marker carrying the extras "title" and "desc".
 */
public class PharmacieMapsFragment extends Activity {

    GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pharmacie_maps);
        Intent in = getIntent();
        LatLng pharmacie = new LatLng(in.getDoubleExtra("tLat", 0.0), in.getDoubleExtra("tLng", 0.0));

        map = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapPharmacie)).getMap();
        map.addMarker(new MarkerOptions().position(pharmacie)
                .title(in.getStringExtra("title"))
                .snippet(in.getStringExtra("desc")));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(pharmacie, 15));
    }

}
