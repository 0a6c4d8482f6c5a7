/*
 * Builds one swipeable pharmacy detail page for each map in the list, with a DFP banner, name,
 * author, phone number, description and photo. The map's "GoogleLng" and "GoogleLat" values are
 * kept as tags on two text views. When the page's button is tapped, its listener reads those tags
 * back and starts PharmacieMapsFragment as an activity, passing the coordinates, title and
 * description as extras. Pages are added to and removed from the pager container as whole views,
 * and no state is saved for restore.
 */
package com.caldania.aouaga.com.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.doubleclick.DfpAdView;
import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.ConfigFragment;
import com.caldania.aouaga.com.fragment.DFPClass;
import com.caldania.aouaga.com.fragment.PharmacieMapsFragment;
import com.caldania.aouaga.com.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class ViewPagerAdapterPharmaFragment extends PagerAdapter {
	
	Context cnt;
	ArrayList<HashMap<String, String>> lstArray;
	Activity activity;
	public ImageLoader imageLoader;
	private LayoutInflater inflater=null;
	
    public ViewPagerAdapterPharmaFragment(Activity act, ArrayList<HashMap<String, String>> lst) {
    	lstArray=lst;
    	cnt = act;
    	activity = act;
    	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return lstArray.size();
    }
    
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
    	
        // Inflated without a parent, and attached to the container after the listener is set.
        View vi = inflater.inflate(R.layout.pharmacie_detail, null);
           
        //create admob
        DFPClass dfp = new DFPClass(activity);
        
        DfpAdView adView = dfp.DFPCreate();
        
        LinearLayout layout = (LinearLayout) vi.findViewById(R.id.linearAdMob);
        layout.addView(adView);
       
        // A new ad request goes out for each page the pager creates.
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
        //end admob
        vi.setTag(position);

        TextView authorDetail = (TextView)vi.findViewById(R.id.authorDetailPhar); // author
        TextView titleDetail = (TextView)vi.findViewById(R.id.titleDetailPhar); // title
        TextView telDetail 	= (TextView)vi.findViewById(R.id.tel2DetailPhar); // phone
        TextView descDetail = (TextView)vi.findViewById(R.id.descDetailPhar); // description
        TextView lng 		= (TextView)vi.findViewById(R.id.lng); // longitude holder
        TextView lat 		= (TextView)vi.findViewById(R.id.lat); // latitude holder
        
        Button txtLinkToGeoLoc 	= (Button) vi.findViewById(R.id.txtLinkToGeoLoc); 
        
        ImageView photoDetail 	= (ImageView)vi.findViewById(R.id.photoDetailPhar);
       
        HashMap<String, String> song = lstArray.get(position);

        // Coordinates are stored on this page's own views, so the listener, which runs later,
        // reads the values for this entry.
        lng.setTag(song.get("GoogleLng"));
        lat.setTag(song.get("GoogleLat"));
        
        titleDetail.setText(song.get("title"));
        authorDetail.setText(song.get("author"));
        telDetail.setText(song.get("tel1"));
        
        ConfigFragment cfg = new ConfigFragment(activity);
        
        // Both branches set the description and load the photo with mode 1, so the tablet check
        // does not change what is shown.
        if (ConfigFragment.isTablet()){
        	descDetail.setText(song.get("description"));
        	String sPhoto=song.get("photo").replaceAll(" ", "%20");
        	imageLoader.DisplayImage(sPhoto, photoDetail, 1);
        }
        else
        {
        	descDetail.setText(song.get("description"));
        	String sPhoto=song.get("photo").replaceAll(" ", "%20");
        	imageLoader.DisplayImage(sPhoto, photoDetail, 1);
        }
        
        // The anonymous listener captures lng, lat, titleDetail and descDetail from this call, so
        // each page's button reads its own views.
        txtLinkToGeoLoc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// If the map lacked a coordinate key, the tag is null and toString throws
				// NullPointerException here.
				String sLng 			= lng.getTag().toString();
				String sLat 			= lat.getTag().toString();
				
				// Text shorter than 3 characters after trimming is replaced with "0.0"; for
				// example "" or "5" becomes 0.0. Longer text goes to Double.valueOf unchanged,
				// which throws NumberFormatException if it is not numeric. Example: "12.37" gives
				// 12.37.
				if (sLng.trim().length() < 3)
					sLng = "0.0";
				
				if (sLat.trim().length() < 3)
					sLat = "0.0";
				
				Double dLng  = Double.valueOf(sLng);	
				Double dLat  = Double.valueOf(sLat);
				
				// The extras tLat and tLng are boxed Doubles, and title and desc are the texts
				// currently shown on the page.
				Intent inMaps = new Intent(activity, PharmacieMapsFragment.class); 
			    inMaps.putExtra("tLat", dLat);
			    inMaps.putExtra("tLng", dLng);
			    inMaps.putExtra("title", titleDetail.getText().toString());
			    inMaps.putExtra("desc", descDetail.getText().toString());
			    activity.startActivity(inMaps);
				
				
			}
		});
        
        // Adding at index 0 puts the page first among the container's children.
        collection.addView(vi,0);
        		
        return vi;
    }
    
    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the view that instantiateItem returned.
        collection.removeView((View) view);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view itself, so identity is the match.
        return view == object;
    }
    
    @Override
    public Parcelable saveState() {
        // Null means no state is saved for restore.
        return null;
    }
    
}
