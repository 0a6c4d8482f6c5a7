/*
 * Builds one row per pharmacy from the list given to the constructor. getView fills a
 * pharcommun_item row with the name and the first phone number from the entry's map, and asks
 * ImageLoader to show the photo in the row's image view. Rows are reused through convertView, so
 * each call sets every field.
 */
package com.caldania.aouaga.com.fragment.adapter;

import android.app.Activity;
import android.content.Context;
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

/**
 * List adapter with one row per pharmacy of a city: its name ("title"), phone ("tel1") and
 * picture ("photo").
 */
public class LazyAdapterPharCommunFragment extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * This field is static, so each new adapter overwrites the inflater that every instance uses.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;

    public LazyAdapterPharCommunFragment(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the index, not the map, so a click handler has to look up the pharmacy in its own
     * list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Because the row is inflated with a null parent, any layout_ attributes on the root
        // element of the row layout are ignored.
        if(convertView==null)
            vi = inflater.inflate(R.layout.pharcommun_item, null);

        TextView title          = (TextView)vi.findViewById(R.id.titlePharCommun); // name
        TextView tel            = (TextView)vi.findViewById(R.id.telPharCommun); // phone
        ImageView thumb_image   = (ImageView)vi.findViewById(R.id.imageThumbPharCommun); // photo

        HashMap<String, String> song = data.get(position);

        title.setText(song.get("title"));
        tel.setText(song.get("tel1"));
        imageLoader.DisplayImage(song.get("photo"), thumb_image, 0);

        return vi;
    }
}
