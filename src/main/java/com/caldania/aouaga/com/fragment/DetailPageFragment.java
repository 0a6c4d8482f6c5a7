/*
 * Shows the list rows passed in the launching intent in a swipeable pager, starting at the chosen
 * index, under a title taken from the "a" extra. Plus and minus step the current page's
 * description size one pixel at a time within bounds. Share sends the page's title and link
 * through a chooser, and the back button closes the activity.
 */
package com.caldania.aouaga.com.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.ViewPagerAdapterFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailPageFragment extends Activity implements View.OnClickListener {

	static final String POS = "pos";
	String TitreSlct;

	String titrePage,LISTEHASHMAP;
	int sizeTxt;
	TextView txtUrl,txtDetail, txtTitre;
	// Position
	public int pos=0;
	/**
	 * Static, so each onCreate points it at the newest activity's pager.
	 */
	private static ViewPager myPager;

	public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flipper);
		Log.d("TEST", "DetailPage... create");
		// Receiving item index and list from the calling list view

		Intent in = getIntent();
		pos = in.getIntExtra(POS, 0);
		String titrePage = in.getStringExtra("a");
		// The list arrives under the key held in LISTEHASHMAP and becomes the pager's data.
		songsList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra(LISTEHASHMAP);
		ViewPagerAdapterFragment adapter = new ViewPagerAdapterFragment(DetailPageFragment.this, songsList);
		myPager = (ViewPager) findViewById(R.id.mypager);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(pos);
		ImageView moin=(ImageView) findViewById(R.id.btnMoin);
		ImageView plus=(ImageView) findViewById(R.id.btnPlus);
		ImageView share=(ImageView) findViewById(R.id.btnShare);
		moin.setOnClickListener(this);
		plus.setOnClickListener(this);
		// Share, plus and minus all go to onClick, which tells them apart by view id.
		share.setOnClickListener(this);
		txtTitre= (TextView) findViewById(R.id.TitrePage);
		ImageView btnretour=(ImageView) findViewById(R.id.btnRetour);
		Typeface typface=Typeface.createFromAsset(getAssets(), "fonts/4637.ttf");
		txtTitre.setTypeface(typface);
		txtTitre.setText(titrePage);
		btnretour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DetailPageFragment.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShare:
			// The page shown is found by a tag equal to its index, so the adapter has to tag each
			// page with its position.
			View vw=myPager.findViewWithTag(myPager.getCurrentItem());
			TextView txttitle= (TextView) vw.findViewById(R.id.titleDetail);
			TextView txtLien= (TextView) vw.findViewById(R.id.linkDetail);
			// The link comes from the link view's tag, not from its visible text.
			String txtLienString=(String) txtLien.getTag();
			String txtTitreString=(String) txttitle.getText();
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Une article à lire sur news.example");
			// The shared text is the title, then a line break, then the link, with a space on each
			// side of the break.
			sendIntent.putExtra(Intent.EXTRA_TEXT, txtTitreString +" \n "+ txtLienString);
			// The chooser lets the user pick the app that receives the text.
			startActivity(Intent.createChooser(sendIntent, "Partager avec ... "));

			break;
		case R.id.btnPlus:
			if (isTablet(DetailPageFragment.this)==true) {
				vw=myPager.findViewWithTag(myPager.getCurrentItem());
				TextView txtdetail=(TextView) vw.findViewById(R.id.descDetail);
				// The size is read in pixels and truncated, then raised by one only below 30. For
				// example, 24.6 px becomes 24 and then 25. A size of 30 or more is written back
				// without the fraction but not raised. Both screen-size branches step the same
				// way.
				sizeTxt=(int) txtdetail.getTextSize();
				if (sizeTxt<30)
					sizeTxt++;
				txtdetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTxt);
			}else {
				vw=myPager.findViewWithTag(myPager.getCurrentItem());
				TextView txtdetail=(TextView) vw.findViewById(R.id.descDetail);
				sizeTxt=(int) txtdetail.getTextSize();
				if (sizeTxt<30)
					sizeTxt++;
				txtdetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTxt);
			}
			break;
		case R.id.btnMoin:
			if (isTablet(DetailPageFragment.this)==true) {
				vw=myPager.findViewWithTag(myPager.getCurrentItem());
				TextView txtdetail=(TextView) vw.findViewById(R.id.descDetail);
				sizeTxt=(int) txtdetail.getTextSize();
				// The size drops by one only above 18. A description at 19 px goes to 18, and at
				// 18 px or less it stays where it is.
				if (sizeTxt>18)
					sizeTxt--;
				txtdetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTxt);
			}else {
				vw=myPager.findViewWithTag(myPager.getCurrentItem());
				TextView txtdetail=(TextView) vw.findViewById(R.id.descDetail);
				sizeTxt=(int) txtdetail.getTextSize();
				if (sizeTxt>18)
					sizeTxt--;
				txtdetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTxt);
			}
			break;
		default:
			break;
		}
	}
	public static boolean isTablet(Context context) {
		// Large and extra-large screens both count as a tablet.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
