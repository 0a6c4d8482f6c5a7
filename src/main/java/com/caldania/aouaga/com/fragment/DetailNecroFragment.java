/*
 * Opens a full-screen pager over the list rows passed in the launching intent, starting at the
 * chosen index, with a title taken from the "a" extra. The share button is hidden here. The plus
 * and minus buttons set the current page's description text to one of two fixed sizes, picked by
 * screen size, and the back button closes the activity.
 */
package com.caldania.aouaga.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.ViewPagerAdapterNecroFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailNecroFragment extends Activity implements View.OnClickListener {

    /**
     * Must match the key the list fragments use when they put the start index.
     */
    static final String POS = "pos";
    String TitreSlct;

    String titrePage;
    String LISTEHASHMAP;
    View vji;
    // Position
    public int pos = 0;
    private ViewPager myPager;

    /**
     * Replaced in onCreate by the list carried in the intent.
     */
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TEST", "DetailNEcro... create");
        setContentView(R.layout.flipper);

        // Receiving item index and list from the calling list view

        Intent in = getIntent();
        // A missing index opens the first page.
        pos = in.getIntExtra(POS, 0);
        String titrePage = in.getStringExtra("a");
        // Reads the list under the key held in LISTEHASHMAP, which has to match the key the sender
        // used.
        songsList = (ArrayList<HashMap<String, String>>) getIntent()
                .getSerializableExtra(LISTEHASHMAP);
        ViewPagerAdapterNecroFragment adapter = new ViewPagerAdapterNecroFragment(
                DetailNecroFragment.this, songsList);
        myPager = (ViewPager) findViewById(R.id.mypager);
        myPager.setAdapter(adapter);
        // Selecting the page after the adapter is set means the index refers to pages that already
        // exist.
        myPager.setCurrentItem(pos);

        TextView txtTitre = (TextView) findViewById(R.id.TitrePage);
        ImageView btngrand = (ImageView) findViewById(R.id.btnPlus);
        ImageView btnmoin = (ImageView) findViewById(R.id.btnMoin);
        ImageView btnretour = (ImageView) findViewById(R.id.btnRetour);
        ImageView share = (ImageView) findViewById(R.id.btnShare);

        btnmoin.setOnClickListener(this);
        btngrand.setOnClickListener(this);
        // Only the plus and minus buttons reach onClick; the back button has its own listener.
        share.setVisibility(View.GONE);
        Typeface typface = Typeface.createFromAsset(getAssets(),
                "fonts/4637.ttf");
        txtTitre.setTypeface(typface);
        txtTitre.setText(titrePage);
        btnretour.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DetailNecroFragment.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each press sets a fixed size rather than stepping from the current one, so pressing the
        // same button again changes nothing.
        switch (v.getId()) {
            case R.id.btnPlus:
                // The check is an exact match on the large size class. An extra-large screen falls
                // into the else branch and gets 14 sp on plus and 12 sp on minus, while a large
                // one gets 16 sp and 14 sp.
                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) == true) {
                    // Finds the shown page by a tag equal to its index, so the page adapter has to
                    // tag each page view with its position.
                    View vji = myPager.findViewWithTag(myPager.getCurrentItem());
                    TextView txtdetail = (TextView) vji
                            .findViewById(R.id.descnicroDet);
                    txtdetail.setTextSize(16);
                } else {
                    View vji = myPager.findViewWithTag(myPager.getCurrentItem());
                    TextView txtdetail = (TextView) vji
                            .findViewById(R.id.descnicroDet);
                    txtdetail.setTextSize(14);
                }
                break;
            case R.id.btnMoin:
                // Minus uses the same large-screen test, one size below the plus values.
                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) == true) {
                    View vji = myPager.findViewWithTag(myPager.getCurrentItem());
                    TextView txtdetail = (TextView) vji
                            .findViewById(R.id.descnicroDet);
                    txtdetail.setTextSize(14);
                } else {
                    View vji = myPager.findViewWithTag(myPager.getCurrentItem());
                    TextView txtdetail = (TextView) vji
                            .findViewById(R.id.descnicroDet);
                    txtdetail.setTextSize(12);
                }
                break;
            default:
                break;
        }
    }
}
