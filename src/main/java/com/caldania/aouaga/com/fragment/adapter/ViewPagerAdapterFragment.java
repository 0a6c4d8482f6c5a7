/*
 * Builds one swipeable article detail page for each map in the list. instantiateItem inflates a
 * fresh page and places a DFP banner from DFPClass, with its own ad request, in the page's
 * linearAdMob container. It then fills the title, author, date and description and starts the
 * photo load. destroyItem removes that same view, and isViewFromObject matches by identity because
 * the page view itself is the key object. No state is saved across pager restores.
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
public class ViewPagerAdapterFragment extends PagerAdapter {
	
	Context cnt;
	ArrayList<HashMap<String, String>> lstArray;
	Activity activity;
	public ImageLoader imageLoader;
	private LayoutInflater inflater=null;
	
    public ViewPagerAdapterFragment(Activity act, ArrayList<HashMap<String, String>> lst) {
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
    	
        // Inflated with no parent, and attached to the pager container only at the end, after
        // every field is set.
        View vi = inflater.inflate(R.layout.pagedetail_fragment, null);
        
        //create admob
        DFPClass dfp = new DFPClass(activity);
        
        DfpAdView adView = dfp.DFPCreate();
        
        LinearLayout layout = (LinearLayout) vi.findViewById(R.id.linearAdMob);
        layout.addView(adView);
       
        // Every page the pager creates issues its own ad request, so a page created again after
        // being destroyed loads another ad.
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
        
		//end admob
        
        vi.setTag(position);

        // The page is tagged with its list index, so code holding the view can find its data.
        TextView title 		= (TextView)vi.findViewById(R.id.titleDetail); // title
        TextView author 	= (TextView)vi.findViewById(R.id.authorDetail); // author
        TextView pubDate 	= (TextView)vi.findViewById(R.id.pubdateDetail); // publication date
        TextView desc 		= (TextView)vi.findViewById(R.id.descDetail); // description
        // This view's text is not set; its tag keeps the escaped photo URL for code that reads it
        // later.
        TextView imgSTK 	= (TextView)vi.findViewById(R.id.imageStk); // photo url holder
        TextView lienSTK 	= (TextView)vi.findViewById(R.id.linkDetail); // link
        
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.photoDetail); // thumb image
       
        HashMap<String, String> song = lstArray.get(position);
        
        title.setText(song.get("title"));
		author.setText(song.get("author"));
		pubDate.setText(song.get("pubDate"));
		desc.setText(song.get("description"));

		lienSTK.setTag(song.get("link"));
		
		// Only spaces are escaped; for example "a b.jpg" becomes "a%20b.jpg". A map without
		// "photo" makes this line throw NullPointerException.
		String sPhoto=song.get("photo").replaceAll(" ", "%20");
		imgSTK.setTag(sPhoto);
		
		imageLoader.DisplayImage(sPhoto, thumb_image, 1);
        
        // Adding at index 0 puts the page first among the container's children.
        collection.addView(vi,0);
        		
        return vi;
    }
    
    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes exactly the view returned by instantiateItem, which the pager passes back as the
        // object.
        collection.removeView((View) view);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view itself, so identity is the match.
        return view == object;
    }
    
    @Override
    public Parcelable saveState() {
        return null;
    }
    
}
