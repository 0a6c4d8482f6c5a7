/*
 * Shows a grid of front-page images from a remote XML feed and starts a detail screen for the
 * tapped item. It uses its own layout, grid_image_titro, whose grid id is gridImageTitro. The same
 * id has to be used both in onCreateView and when the task rebinds the grid. onCreate makes the
 * helper and onActivityCreated starts loadListView. That task fills the static songsList with mode
 * 2 on a worker thread and sets a LazyAdapterImageFragment on the grid afterwards. Any instance
 * created after the list is filled reuses it.
 */
package com.caldania.aouaga.com.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.LazyAdapterImageFragment;
import com.caldania.aouaga.com.push.AlertDialogManager;
import com.caldania.aouaga.com.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class GridTitrologieFragment extends Fragment  {

    /**
     * Fetched only while the shared list is empty.
     */
    static final String URL = "http://news.newsportal.example/apps/iphone/titrologie.xml";
    static final String POS = "pos";

    loadListView asyncTask;
    LazyAdapterImageFragment adapter;
    String LISTEHASHMAP;
    /**
     * One list for all instances of this class; the helper's return value replaces it.
     */
    static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

    ImageButton btnRefresh;
    GridView mGrid;
    View v;
    RelativeLayout rl;
    ArrayList<String> listFlash = new ArrayList<String>();
    ConfigFragment cfr;
    int cpt = 0;
    Boolean flag = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout's grid id differs from the other grid screens, so onPostExecute must look up
        // gridImageTitro too.
        v = inflater.inflate(R.layout.grid_image_titro, container, false);
        mGrid = (GridView) v.findViewById(R.id.gridImageTitro);
        rl = (RelativeLayout) v.findViewById(R.id.layoutProgressGridImage);

        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Intent in = new Intent(getActivity(),
                        TitrologieFragment.class);
                // Only the position is passed, under POS.
                in.putExtra(POS, position);
                startActivity(in);
            }
        });
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created ahead of onActivityCreated, where the task that uses it is started.
        cfr = new ConfigFragment(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AlertDialogManager alert = new AlertDialogManager();

        // An offline state only triggers a toast; the fetch task starts anyway.
        if (!NetworkUtil.getConnectivityStatus(getActivity())) {

            Toast.makeText(getActivity(), R.string.internet_connection_error,
                    Toast.LENGTH_SHORT).show();
        }

        // Placed after view creation because the task's callbacks touch v and rl.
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
        if (asyncTask != null) {
            asyncTask.isThreadPausing.set(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Here the pause flag is cleared before super.onResume, and only when a connection is
        // reported.
        if (NetworkUtil.getConnectivityStatus(getActivity())) {
            if (asyncTask != null) {
                asyncTask.isThreadPausing.set(false);
            }
        }
        super.onResume();
    }

    public class loadListView extends AsyncTask<Integer, String, String> {

        ProgressDialog progressDialog;

        Boolean ProgressFlag = false;
        AtomicBoolean isThreadRunnning = new AtomicBoolean();
        AtomicBoolean isThreadPausing = new AtomicBoolean();

        @Override
        protected void onPreExecute() {
            // A list filled by an earlier instance hides the progress layout right away.
            if (songsList.size() > 0) {
                rl.setVisibility(View.GONE);
            }
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Integer... args) {

            if (songsList.size() == 0) {
                // Mode 2 is passed here and again to the adapter in onPostExecute.
                songsList = cfr.remplirGridImage(URL, 2, "titro.xml");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Skipped once the fragment has lost its activity; the static list keeps the result.
            if (getActivity() != null) {
                mGrid = (GridView) v.findViewById(R.id.gridImageTitro);
                adapter = new LazyAdapterImageFragment(getActivity(), songsList, 2);
                mGrid.setAdapter(adapter);
            }
            // If nothing was loaded, the progress layout remains visible.
            if (songsList.size() > 0) {
                rl.setVisibility(View.GONE);
            }
        }

    }
}
