/*
 * Builds one swipeable obituary detail page for each map in the list. instantiateItem inflates
 * nicrologie_detail, tags it with its index and adds a DFP banner with its own ad request. It
 * fills the name, profession, date and notice text from the map and starts loading the large
 * photo. Pages are added to and removed from the pager container as whole views, and matched by
 * identity. No state is saved for restore.
 */
package com.caldania.aouaga.com.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.doubleclick.DfpAdView;
import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.DFPClass;
import com.caldania.aouaga.com.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class ViewPagerAdapterNecroFragment extends PagerAdapter {
	
	Context cnt;
	ArrayList<HashMap<String, String>> lstArray;
	Activity activity;
	public ImageLoader imageLoader;
	private LayoutInflater inflater=null;
	
    public ViewPagerAdapterNecroFragment(Activity act, ArrayList<HashMap<String, String>> lst) {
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
    	
        // Inflated without a parent, then attached to the container at the end of the method.
        View vi = inflater.inflate(R.layout.nicrologie_detail, null);
           
        // Unlike the article pages, the index tag is set before the ad is added; the order does
        // not affect the fields filled below.
        vi.setTag(position);
        
        //create admob
        DFPClass dfp = new DFPClass(activity);
        
        DfpAdView adView = dfp.DFPCreate();
        
        LinearLayout layout = (LinearLayout) vi.findViewById(R.id.linearAdMob);
        layout.addView(adView);
       
        // A new ad request goes out for each page the pager creates.
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
        //end admob

        TextView titleDetailnicro 		= (TextView)vi.findViewById(R.id.titlenicroDet); 
        TextView dateDetailnicro 		= (TextView)vi.findViewById(R.id.datenicroDet); 
        TextView profDetailnicro 		= (TextView)vi.findViewById(R.id.professionnicroDet); 
        TextView commDetailnicro 		= (TextView)vi.findViewById(R.id.descnicroDet); 
        ImageView photoDetail 			= (ImageView)vi.findViewById(R.id.photoDetailDet);
  
        // The keys read are "title", "profession", "DeathDate", "Communique" and "photoGrande".
        HashMap<String, String> song = lstArray.get(position);

        titleDetailnicro.setText(song.get("title"));
        profDetailnicro.setText(song.get("profession"));
        dateDetailnicro.setText(song.get("DeathDate"));
        commDetailnicro.setText(song.get("Communique"));

		// Uses the "photoGrande" URL with spaces turned into "%20"; if the key is absent,
		// replaceAll is called on null and throws.
		String sPhoto=song.get("photoGrande").replaceAll(" ", "%20");
		imageLoader.DisplayImage(sPhoto, photoDetail, 1);
        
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
