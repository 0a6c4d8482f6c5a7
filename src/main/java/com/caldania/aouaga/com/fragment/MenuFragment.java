/*
 * Builds the side menu list from LazyAdapterMenuFragment and forwards each tapped row position to
 * a PageFragmentCreate, which starts on page 0.
 */
package com.caldania.aouaga.com.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.LazyAdapterMenuFragment;

public class MenuFragment extends ListFragment {

    ListView lmenuIntegre;
    LayoutInflater infl = null;
    PageFragmentCreate pfc;
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.menu_gauche, container, false);

        LazyAdapterMenuFragment adapter = new LazyAdapterMenuFragment(getActivity());
        lmenuIntegre = (ListView) v.findViewById(R.id.listMenuGauche);
        lmenuIntegre.setAdapter(adapter);

        pfc = new PageFragmentCreate();
        // Page 0 is selected before any tap, so a page is chosen as soon as the view is built.
        pfc.SetPageFragment(0);

        try {
            lmenuIntegre.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View view, int position,
                                        long arg3) {
                    // The row position is passed as is, so menu rows and page numbers must stay in
                    // the same order.
                    pfc.SetPageFragment(position);
                }
            });
        } catch (Exception e) {
        }
        return v;
    }
}
