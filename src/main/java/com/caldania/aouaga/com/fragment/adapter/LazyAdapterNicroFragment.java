/*
 * Builds the announcement rows for a list. getCount reports the size of the list given to the
 * constructor. getView fills a recycled or newly inflated nicrologie_item row from the map at that
 * position, and hands the picture address to ImageLoader. The adapter keeps the list object it was
 * given rather than a copy, so it shows whatever that object holds when a row is drawn.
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
 * List adapter with one row per announcement: name ("title"), "profession", date ("DeathDate")
 * and picture ("photoGrande").
 */
public class LazyAdapterNicroFragment extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * This field is static, so each new adapter replaces the inflater that every instance uses
     * with one from the newest activity.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;

    /**
     * The activity supplies the inflater, but the ImageLoader gets only the application context.
     */
    public LazyAdapterNicroFragment(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the index itself, not the row's map, so a caller that needs the entry must read it
     * from its own list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView still shows the previous entry, so every field is set again on each
     * call. The position must be below getCount, which is data.size(), or data.get throws.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.nicrologie_item, null);

        TextView title          = (TextView)vi.findViewById(R.id.titleNicro); // name
        TextView profession     = (TextView)vi.findViewById(R.id.professionNicro); // profession
        TextView date           = (TextView)vi.findViewById(R.id.dateNicro); // date
        ImageView thumb_image   = (ImageView)vi.findViewById(R.id.imageThumbNicro); // picture

        HashMap<String, String> song = data.get(position);

        title.setText(song.get("title"));
        profession.setText(song.get("profession"));
        date.setText(song.get("DeathDate"));
        // The picture is requested again each time a row is bound, including when the row is
        // recycled.
        imageLoader.DisplayImage(song.get("photoGrande"), thumb_image, 0);

        return vi;
    }
}
