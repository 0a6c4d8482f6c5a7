/*
 * Shows a dialog listing pharmacies for one town, with the town and a date in its header, loaded
 * from a remote XML feed. newInstance stores the town and date in static fields that onCreateView
 * and the loader read. onActivityCreated starts loadListView, which fills songsList through
 * ConfigFragment on a worker thread and binds it to a LazyAdapterPharCommunFragment. Tapping a row
 * opens a detail screen with the position, town, date and the loaded list. Unlike the grid
 * screens, songsList belongs to each dialog instance, so every new dialog fetches again.
 */
package com.caldania.aouaga.com.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.LazyAdapterPharCommunFragment;
import com.caldania.aouaga.com.push.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyDialogFragment extends DialogFragment {


    /**
     * Fetched each time a new dialog loads its list.
     */
    static final String URL = "http://www.newsportal.example/apps/iphone/pharmacies.xml";
    static final String POS = "pos";
    /**
     * Static and set by newInstance, so creating another dialog changes the town seen by every
     * instance.
     */
    static String Ville;
    static String DateG;
    ListView mList;
    LazyAdapterPharCommunFragment adapter;
    String LISTEHASHMAP;
    loadListView asyncTask;
    /**
     * Per instance, so it starts empty in each new dialog.
     */
    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

    View v;
    RelativeLayout rl;
    Boolean flag = false;
    ConfigFragment cfr;


    /**
     * No arguments bundle is used; the values live only in the static fields set here.
     */
    static MyDialogFragment newInstance(String slcItem, String dateG) {
        Ville = slcItem;
        DateG = dateG;
        MyDialogFragment f = new MyDialogFragment();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cfr = new ConfigFragment(getActivity());
        // Removes the dialog title bar; the town and date are shown in the layout's own header
        // instead.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.pharmcie_commun, container, false);
        rl = (RelativeLayout) v.findViewById(R.id.layoutProgressPharmaCommun);
        cfr = new ConfigFragment(getActivity());

        // Loaded from the app's assets and used for both header text views.
        Typeface typface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Sansation_Bold.ttf");
        TextView txtT = (TextView) v.findViewById(R.id.TitreCommunPharmacie);
        TextView txtD = (TextView) v.findViewById(R.id.DateCommunPharmacie);
        txtT.setText(Ville);
        txtD.setText(DateG);
        txtT.setTypeface(typface);
        txtD.setTypeface(typface);
        txtD.setTextSize(12);
        mList = (ListView) v.findViewById(android.R.id.list);

        // Besides the position, the tapped row's screen receives the town, the date and the full
        // loaded list.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View vv,
                                    int position, long arg3) {
                Intent in = new Intent(getActivity(),
                        PharmacieDetailFragment.class);
                in.putExtra(POS, position);
                in.putExtra("a", Ville);
                in.putExtra("d", DateG);
                in.putExtra(LISTEHASHMAP, songsList);
                startActivity(in);
            }
        });


        // The close button only dismisses the dialog; a running load task is not stopped here.
        ImageButton mFermer = (ImageButton) v.findViewById(R.id.bFermer);
        mFermer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        ConnectionDetector cd = new ConnectionDetector(getActivity());

        // Offline only produces a toast; the task is started regardless.
        if (!cd.isConnectingToInternet()) {

            Toast.makeText(getActivity(), R.string.internet_connection_error,
                    Toast.LENGTH_SHORT).show();
        }

        // Started once the view exists, since the task reads v and rl.
        asyncTask = new loadListView();
        asyncTask.isThreadRunnning.set(true);
        asyncTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TEST", "MyDialog... resume");
    }


    public class loadListView extends AsyncTask<Integer, String, String> {

        AtomicBoolean isThreadRunnning = new AtomicBoolean();
        AtomicBoolean isThreadPausing = new AtomicBoolean();

        @Override
        protected void onPreExecute() {
            // The list is emptied for each new dialog, so this mostly matters if the task is rerun
            // within the same instance.
            if (songsList.size() > 0) {
                rl.setVisibility(View.GONE);
            }
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Integer... args) {

            if (songsList.size() == 0) {
                // The town set by newInstance filters the feed; the result replaces the empty
                // list.
                songsList = cfr.remplirListViewPharmacieCommun(URL, Ville, "pharma.xml");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Skipped when the dialog has been detached; the progress layout is hidden only when
            // the activity exists and rows were loaded.
            if (getActivity() != null) {
                mList = (ListView) v.findViewById(android.R.id.list);
                adapter = new LazyAdapterPharCommunFragment(getActivity(), songsList);
                mList.setAdapter(adapter);

                if (songsList.size() > 0) {
                    rl.setVisibility(View.GONE);
                }
            }

        }
    }
}
