/*
 * Shows pharmacy entries as swipeable pages. The pages are built from the list passed in the
 * starting intent, and the pager opens at the given position. The title comes from extra "a" and
 * the date from extra "d". The zoom and share buttons are hidden, and the back button closes the
 * screen.
 */
package com.caldania.aouaga.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.ViewPagerAdapterPharmaFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PharmacieDetailFragment  extends Activity  {
     // Declare Variables
    String titrePage;
     String TitreSlct;
     String LISTEHASHMAP;
    static final String POS = "pos";
    public int pos = 0;
     /**
      * Static, so it refers to the pager of the most recently created instance of this screen.
      */
     private static ViewPager myPager;
     public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flipper);
        Log.d("TEST" ,"PharmaDetail... create");
        Intent in = getIntent();
        // Defaults to the first page when no position extra is sent.
        pos=in.getIntExtra(POS,0);
        // The local hides the field of the same name, which stays unset; only the local reaches
        // the title view.
        String titrePage=in.getStringExtra("a");
        // Reads the list the caller put under the `LISTEHASHMAP` key; the cast to a list of maps
        // is unchecked.
        songsList=(ArrayList<HashMap<String, String>>)getIntent().getSerializableExtra(LISTEHASHMAP);
        ViewPagerAdapterPharmaFragment adapter;
        adapter= new ViewPagerAdapterPharmaFragment(this,songsList);
        myPager=(ViewPager)findViewById(R.id.mypager);
        myPager.setAdapter(adapter);
        // Called after the adapter is set, so the page at `pos` exists to be selected.
        myPager.setCurrentItem(pos);
        TextView date = (TextView) findViewById(R.id.dateGarde);
        date.setText(in.getStringExtra("d"));
        TextView txtTitre = (TextView) findViewById(R.id.TitrePage);
        ImageView btngrand=(ImageView)findViewById(R.id.btnPlus);
        ImageView btnmoin=(ImageView)findViewById(R.id.btnMoin);
        ImageView btnshare=(ImageView) findViewById(R.id.btnShare);
        ImageView btnretour=(ImageView) findViewById(R.id.btnRetour);
              // The zoom and share buttons are hidden, leaving only the back button.
              btngrand.setVisibility(View.GONE);
              btnmoin.setVisibility(View.GONE);
              btnshare.setVisibility(View.GONE);
        // The title font is loaded from the app's assets each time the screen is created.
        Typeface typface = Typeface.createFromAsset(getAssets(),
                "fonts/4637.ttf");
        txtTitre.setTypeface(typface);
        txtTitre.setText(titrePage);
        
        btnretour.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Back only finishes this activity and returns to the caller.
                finish();
                
            }
        });
        
    }

}
