/*
 * Supplies a fixed menu of 14 section names to a list, one row per entry of Ltitle, each built
 * from the pharmacie_item layout. Each row's container is tagged with its position, so a click
 * handler can tell which section was chosen. No data list or images are involved.
 */
package com.caldania.aouaga.com.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.image.ImageLoader;

@SuppressLint("ValidFragment")
public class LazyAdapterMenuFragment extends BaseAdapter {
	
    private Activity activity;
    /**
     * Same labels and order as FragmentAdapter.title, except entry 11 ("Video" here, "Videos"
     * there).
     */
    protected static final String[] Ltitle ={"A la une", "D\u00e9p\u00eaches", "Sport", "Economie","R\u00e9gion", "Politique", "Soci\u00e9t\u00e9", "Art & Culture", "Photos", "Caricature","Titrlogie", "Video", "Pharmacies", "N\u00e9crologie"};
          
    /**
     * Static, so all instances share the inflater set by the latest constructor.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    private Context context;
    
    public LazyAdapterMenuFragment(Activity a) {
        activity = a;
        context = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        // Row count is fixed by the array, 14 entries.
        return Ltitle.length;
    }

    /**
     * The item is the position itself, because the label array is the only data.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
       
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        View vi = convertView;
        
        // A recycled row carries the tag and text of its previous position; both are overwritten
        // below on every call, so reused rows still show the right entry.
        if(convertView==null)
        	vi = inflater.inflate(R.layout.pharmacie_item, null);        
        
        LinearLayout lPharmaItem = (LinearLayout)vi.findViewById(R.id.layoutPharmaciItem);
        // The tag is the Integer index 0 to 13 of the chosen section.
        lPharmaItem.setTag(position);
        
        TextView title = (TextView)vi.findViewById(R.id.titleElementPharmacie);
            
        // The position must lie between 0 and 13, or the array lookup throws.
        title.setText(Ltitle[position]);       
        
        return vi;
    }
    
    @Override
 	public boolean equals(Object o)
    {
         return super.equals(o);
    }
	
}
