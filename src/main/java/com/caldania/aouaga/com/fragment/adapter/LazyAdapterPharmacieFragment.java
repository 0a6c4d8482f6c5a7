/*
 * Binds a list of cities to pharmacie_item rows. getView shows each entry's city and date, and
 * copies the date into the date view's tag. Unlike the other list adapters here, it loads no
 * image.
 */
package com.caldania.aouaga.com.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldania.aouaga.com.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter with one row per city: the city ("category") and its date ("DeathDate"). The date
 * is also the date view's tag, which PharmacieFragment reads back on a tap.
 */
public class LazyAdapterPharmacieFragment extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * This field is shared by all instances, and the newest constructor's activity supplies it.
     */
    private static LayoutInflater inflater=null;

    public LazyAdapterPharmacieFragment(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * Rows are recycled, so the text and the tag are set on every call. Without this, a reused row
     * would keep the previous city's date in its tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.pharmacie_item, null);

        TextView ville = (TextView)vi.findViewById(R.id.titleElementPharmacie); // city
        TextView date  = (TextView)vi.findViewById(R.id.dateElementPharmacie); // date

        HashMap<String, String> song = data.get(position);

        ville.setText(song.get("category"));
        date.setText(song.get("DeathDate"));
        // The tag is null when the entry has no "DeathDate" key, because that is what HashMap.get
        // returns for a missing key.
        date.setTag(song.get("DeathDate"));

        return vi;
    }
}
