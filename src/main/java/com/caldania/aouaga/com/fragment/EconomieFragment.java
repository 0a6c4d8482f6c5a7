/*
 * Shows the economy feed as a pull-to-refresh list hosted by MainActivity, and opens a tapped row
 * in DetailPageFragment with the title "Economie". After the activity is created, a loadListView
 * task fills the class-wide songsList through ConfigFragment, and only when it is empty. The task
 * binds the list with LazyAdapterFragment and then hides the loading overlay or shows "Vide" in
 * it. A pull fetches a new list into pulledList and refreshes MainActivity's flash titles, and
 * updateUI then makes that list current for taps and later loads.
 */
package com.caldania.aouaga.com.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldania.aouaga.com.MainActivity;
import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.LazyAdapterFragment;
import com.caldania.aouaga.com.pulltorefresh.RefreshableListView;
import com.caldania.aouaga.com.push.AlertDialogManager;
import com.caldania.aouaga.com.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ValidFragment")
public class EconomieFragment extends Fragment {

    /**
     * The first load reads this URL; the pull passes the same address as a literal.
     */
    static final String URL = "http://news.example/apps/iphone/economie.xml";
    static final String POS = "pos";
    View v;
    ImageButton btnRefresh;
    /**
     * Static, so every instance of this fragment shares one list that outlives its views. A
     * recreated fragment rebinds the cached rows without a download, and a pull replaces the whole
     * list.
     */
    static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    // the pull's download, made songsList by updateUI on the UI thread
    ArrayList<HashMap<String, String>> pulledList;


    RefreshableListView mList;
    GridView mGrid;
    LazyAdapterFragment adapter;
    ConfigFragment cfr;
    RelativeLayout rl;

    Boolean flag = false;
    ArrayList<String> listFlash = new ArrayList<String>();
    int cpt = 0;
    MainActivity mActivity;
    loadListView asyncTask;
    String LISTEHASHMAP;

    /*****************************************************************************************
     * METHODE ONCREATEVIEW
     *****************************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.liste_fragment, container, false);
        // The overlay holding the progress bar and its text is hidden once rows exist, or reused
        // as the empty notice.
        rl = (RelativeLayout) v.findViewById(R.id.layoutProgressArt);

        /*******************************************************************************************
         * Affiche detail avenir
         *******************************************************************************************/
        mList = (RefreshableListView) v.findViewById(android.R.id.list);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                Intent in = new Intent(getActivity(), DetailPageFragment.class);
                // The click position is lowered by one to give the pager index: a tap at position
                // 5 opens the detail pager on index 4.
                in.putExtra(POS, position - 1);
                in.putExtra("a", "Economie");
                // The whole list is sent so the detail pager can swipe across all rows. It goes
                // under the key held in LISTEHASHMAP, which DetailPageFragment reads with a field
                // of the same name.
                in.putExtra(LISTEHASHMAP, songsList);
                startActivity(in);

            }
        });
        mList.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {

            @Override
            public void updateUI() {
                // the pull's new list becomes songsList as it is bound
                mList.setAdapter(adapter = new LazyAdapterFragment(getActivity(), songsList = pulledList));
            }

            @Override
            public void updateBackground() {
                // The pull passes the file name "economi.xml", the same one the first load uses.
                pulledList = cfr.remplirListView("http://news.example/apps/iphone/economie.xml",
                        "economi.xml");
                // Each pull also refreshes the flash titles; on failure, FlashInfo returns the
                // titles from its last download that succeeded.
                mActivity.setListFlash(FlashInfo.GetListeFlashInfo());
                try {
                    // Waits 500 ms after both downloads; an interrupt only prints its stack trace.
                    Thread.sleep(500);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpdateStart() {
                // Hides the overlay when a pull begins, including a "Vide" notice left by an empty
                // first load.
                rl.setVisibility(View.GONE);
            }
        });




        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity is set here. The cast requires
        // MainActivity as host.
        cfr = new ConfigFragment(getActivity());
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AlertDialogManager alert = new AlertDialogManager();
        // A missing connection only triggers a toast; the load below is started either way.
        if (NetworkUtil.getConnectivityStatus(getActivity())) {

        } else {
            Toast.makeText(getActivity(),
                    R.string.internet_connection_error, Toast.LENGTH_SHORT)
                    .show();
        }
        // Runs after onCreateView, so v and rl are set before the task touches them. A new task
        // replaces the stored one each time the activity is created.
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
        // Raises the pausing flag whenever the fragment pauses.
        if(asyncTask != null) {
            asyncTask.isThreadPausing.set(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the pausing flag only with a live connection; offline it stays set.
        if(NetworkUtil.getConnectivityStatus(getActivity()) && asyncTask != null) {
            asyncTask.isThreadPausing.set(false);
        }

    }

    /**
     * doInBackground runs off the UI thread, while onPreExecute and onPostExecute run on it, which
     * is where the views are touched.
     */
    public class loadListView extends AsyncTask<Integer, String, String> {
        ProgressDialog progressDialog;
        Boolean ProgressFlag = false;
        AtomicBoolean isThreadRunnning  = new AtomicBoolean();
    	AtomicBoolean isThreadPausing   = new AtomicBoolean();
        @Override
        protected void onPreExecute() {
            // Cached rows from an earlier load hide the overlay at once.
            if(songsList.size() > 0) {
                rl.setVisibility(View.GONE);
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... args) {
            // Fetches only while the shared list is empty; a later instance reuses the rows
            // already loaded.
            if (songsList.size() == 0) {
                songsList = cfr.remplirListView(URL,"economi.xml");
            }

            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            // After detachment getActivity is null and the list is not rebound, though the overlay
            // is still updated.
            if(getActivity() != null) {
                mList = (RefreshableListView) v.findViewById(android.R.id.list);
                adapter = new LazyAdapterFragment(getActivity(), songsList);
                mList.setAdapter(adapter);
            }
            if(songsList.size() > 0) {
                rl.setVisibility(View.GONE);
            }  else if(songsList.size() == 0) {
                TextView txtv = (TextView) rl.findViewById(R.id.textView1);
                ProgressBar pgB = (ProgressBar) rl.findViewById(R.id.progressBar1);
                txtv.setText("Vide");
                txtv.setTypeface(null,Typeface.BOLD);
                txtv.setTextSize(18);
                pgB.setVisibility(View.GONE);
            }



        }

    }
}
