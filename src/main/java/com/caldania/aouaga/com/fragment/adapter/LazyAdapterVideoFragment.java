/*
 * Builds the video rows from the list passed in. VideoFragment makes a new adapter each time it
 * replaces its static list, because this adapter keeps the list object it was given and does not
 * see the field being reassigned. getView fills a video_item row with the title and date, and
 * hands the thumbnail address to ImageLoader.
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
 * List adapter for video rows. Each row reads the keys "title", "published" and "url" (the
 * thumbnail) from its map in data.
 */
public class LazyAdapterVideoFragment extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * This field is static, so the inflater from the newest constructor serves every instance.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;

    public LazyAdapterVideoFragment(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the index, not the map. VideoFragment's click handler reads the entry from its own
     * list at position - 1.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView may still show a previous video, so the title, date and thumbnail are set on
     * every call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.video_item, null);

        TextView title          = (TextView)vi.findViewById(R.id.titleVideo); // title
        TextView date           = (TextView)vi.findViewById(R.id.dateVideo); // published
        ImageView thumb_image   = (ImageView)vi.findViewById(R.id.imageThumbVideo); // thumb

        HashMap<String, String> song = data.get(position);

        title.setText(song.get("title"));
        date.setText(song.get("published"));
        imageLoader.DisplayImage(song.get("url"), thumb_image, 0);

        return vi;
    }
}
