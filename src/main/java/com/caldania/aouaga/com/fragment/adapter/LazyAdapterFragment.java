/*
 * Turns a list of string maps, one per article, into list rows built from R.layout.item. Each row
 * shows the title and starts a thumbnail load from the "photo" URL through ImageLoader. On large
 * or extra-large screens in landscape, the row also shows the first line of the description. The
 * description, link and photo values are stored as view tags, so code holding a row can read them
 * back from it. isTablet is public and static, so it can be called without an adapter instance.
 */
package com.caldania.aouaga.com.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class LazyAdapterFragment extends BaseAdapter {
	
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so every instance shares the inflater set by whichever constructor ran last.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    private Context context;
    
    public LazyAdapterFragment(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        context = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the map; callers index into the data list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
       
    /**
     * A new row is inflated on every call, and the returned view is never convertView. Each map
     * must hold "title" and "description", because a missing value makes the string calls below
     * throw NullPointerException.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
        	inflater.inflate(R.layout.item, null);
        vi = inflater.inflate(R.layout.item, null);
        
        TextView title 		= (TextView)vi.findViewById(R.id.titleElement); // title
        TextView desc_		= (TextView)vi.findViewById(R.id.DescTrueElement); // description
        TextView desc		= (TextView)vi.findViewById(R.id.descElement); // description
        TextView link   	= (TextView) vi.findViewById(R.id.linkElement); // link
        TextView photo  	= (TextView) vi.findViewById(R.id.photoElement); // photo
        ImageView thumb_image	= (ImageView)vi.findViewById(R.id.imageThumbElement); // thumb
        
        HashMap<String, String> song = data.get(position);
        
        // Keeps only the text before the first newline. An empty description still yields one
        // empty element, since split returns the whole string when nothing matches.
        String DescriptionMin =song.get("description").split("\n")[0];       
        
        int screen_orientation = context.getResources().getConfiguration().orientation;
        
        // Example: a first line of 620 characters becomes its first 500 characters followed by "
        // ...".
        if (DescriptionMin.length() > 500){
        	DescriptionMin = DescriptionMin.substring(0, 500)+" ...";
        }   
        
        title.setText(song.get("title"));
        	
        // The short description is filled only when the device is in landscape and is a tablet;
        // otherwise DescTrueElement keeps its layout text.
        if (screen_orientation == Configuration.ORIENTATION_LANDSCAPE && isTablet(context)){
        		desc_.setText(DescriptionMin);
        }
        
        String title_=song.get("title");
        // Without braces, the if governs only the length check, so the setText below runs on every
        // device and, on tablets, writes the full title again. Example: on a phone, a 75-character
        // title becomes its first 60 characters plus "...".
        if (!isTablet(context))
	    	if (title_.length() > 60){
	    		title_=title_.substring(0, 60)+"...";
	    	}
        	title.setText(title_);
        	
        desc.setTag(song.get("description")); 
        link.setTag(song.get("link"));
        photo.setTag(song.get("photo"));
        	
        imageLoader.DisplayImage(song.get("photo"), thumb_image, 0);
        		
        return vi;
    }
    
    /**
     * True for screens classed large or xlarge. SCREENLAYOUT_SIZE_MASK isolates the size bits
     * first, so other screenLayout flags do not affect the result.
     */
    public static boolean isTablet(Context _context){
		boolean xlarge=((_context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large=((_context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return xlarge || large;
	}
    
    @Override
 	public boolean equals(Object o)
    {
         return super.equals(o);
    }
	
}
