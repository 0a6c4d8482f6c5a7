/*
 * Adapts a list of string maps to image grid cells. gridType decides which map key holds the image
 * URL and which layout is inflated: 0 uses "image", 1 uses "caricature", and 2 uses "unephoto"
 * with its own layout. Each cell passes its URL to ImageLoader with 1 when
 * ConfigFragment.isTablet() is true and 0 otherwise. A cell passed in as convertView is reused,
 * and only its image is reloaded.
 */
package com.caldania.aouaga.com.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.ConfigFragment;
import com.caldania.aouaga.com.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class LazyAdapterImageFragment extends BaseAdapter {
	
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so every instance shares the inflater set by the most recent constructor.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    /**
     * Chooses the branch in getView and is set only by the constructor. Any value other than 0, 1
     * or 2 makes getView return convertView unchanged, which is null when no recycled cell is
     * supplied.
     */
    int gridType = 0;
    
    public LazyAdapterImageFragment(Activity a, ArrayList<HashMap<String, String>> d, int gridTypeValue) {
        activity = a;
        data=d;
        gridType = gridTypeValue;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
       
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        View vi=convertView;
        
        ConfigFragment cfg = new ConfigFragment(activity);
        
        if (gridType == 0){
        	    // Reusing convertView depends on gridType staying fixed for the adapter, so a
        	    // recycled cell always comes from the same layout as a new one.
        	    if(convertView==null)
                    vi = inflater.inflate(R.layout.grid_image_item, null);		
                
                ImageView thumb_image_photo	= (ImageView)vi.findViewById(R.id.grid_image_cell);

                // Example: with gridType 0 and a map whose "image" value is a URL, the cell at
                // that position loads that URL.
                HashMap<String, String> song_photo = data.get(position);
                
                if (ConfigFragment.isTablet())
                    imageLoader.DisplayImage(song_photo.get("image"), thumb_image_photo, 1);
                else
                	imageLoader.DisplayImage(song_photo.get("image"), thumb_image_photo, 0);
            
        } else if (gridType == 1){
            
        	if(convertView==null)
                vi = inflater.inflate(R.layout.grid_image_item, null);		
            
            ImageView thumb_image_caricature	= (ImageView)vi.findViewById(R.id.grid_image_cell);
        	
            HashMap<String, String> song_caricature = data.get(position);
        	
        	if (ConfigFragment.isTablet())
        		imageLoader.DisplayImage(song_caricature.get("caricature"), thumb_image_caricature, 1);
			else
				imageLoader.DisplayImage(song_caricature.get("caricature"), thumb_image_caricature, 0);
	    
        } else if (gridType == 2){
        	
        	// Titrologie cells use grid_image_item_titro, but that layout also uses the id
        	// grid_image_cell, so the lookup below matches the other branches.
        	if(convertView==null)
                vi = inflater.inflate(R.layout.grid_image_item_titro, null);		
            
            ImageView thumb_image_titro	= (ImageView)vi.findViewById(R.id.grid_image_cell);

            HashMap<String, String> song_titro = data.get(position);
            
            if (ConfigFragment.isTablet())
                imageLoader.DisplayImage(song_titro.get("unephoto"), thumb_image_titro, 1);
            else
            	imageLoader.DisplayImage(song_titro.get("unephoto"), thumb_image_titro, 0);
        
        }

        
        // Returns the filled cell, or convertView unchanged when gridType matched no branch.
        return vi;
    }
    
    @Override
 	public boolean equals(Object o)
    {
         return super.equals(o);
    }
	
}
