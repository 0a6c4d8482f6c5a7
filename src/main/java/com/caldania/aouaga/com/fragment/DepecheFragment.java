/*
 * Shows the dépêches feed as a pull-to-refresh list hosted by MainActivity, and opens a tapped row
 * in DetailPageFragment. Once the activity exists, a loadListView task fills the class-wide
 * songsList from the feed through ConfigFragment, but only if the list is still empty. It then
 * binds the list with LazyAdapterFragment and either hides the loading overlay or turns it into an
 * empty notice. A pull downloads a fresh list into pulledList and refreshes MainActivity's flash
 * titles; updateUI then swaps that list in, so taps and later loads see the new rows.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldania.aouaga.com.MainActivity;
import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.LazyAdapterFragment;
import com.caldania.aouaga.com.pulltorefresh.RefreshableListView;
import com.caldania.aouaga.com.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ValidFragment")
public class DepecheFragment extends Fragment {

    /**
     * Both the first load and a pull read from this feed.
     */
    static final String URL = "http://news.example/apps/iphone/depeches.xml";
    static final String POS = "pos";
    View v;
    RelativeLayout rl;
    /**
     * Static, so every instance of this fragment shares one list and it outlives the fragment's
     * views. A recreated fragment therefore rebinds the cached rows without downloading again. A
     * pull replaces the list as a whole rather than adding to it.
     */
    static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    // the pull's download, made songsList by updateUI on the UI thread
    ArrayList<HashMap<String, String>> pulledList;
    ImageButton btnRefresh;

    ArrayList<String> listFlash = new ArrayList<String>();
    int cpt = 0;

    RefreshableListView mList;
    LazyAdapterFragment adapter;
    ConfigFragment cfr;
    MainActivity mActivity;
    Boolean flag = false;

    loadListView asyncTask;
    String LISTEHASHMAP;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.liste_fragment, container, false);
        // The overlay holds the progress bar and its text; loadListView and onUpdateStart hide it
        // or reuse it as the empty notice.
        rl = (RelativeLayout) v.findViewById(R.id.layoutProgressArt);

        /*******************************************************************************************
         * Affiche detail avenir
         *******************************************************************************************/
        mList = (RefreshableListView) v.findViewById(android.R.id.list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                Intent in = new Intent(getActivity(), DetailPageFragment.class);
                // The click position is one higher than the pager index sent on: a tap at position
                // 3 opens the detail pager on index 2.
                in.putExtra(POS, position - 1);
                in.putExtra("a", "Dépêches");
                // The whole list travels with the intent so the detail pager can swipe across
                // every row. It goes under the key held in LISTEHASHMAP, and DetailPageFragment
                // reads it back with a field of the same name.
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
            	// Besides the news rows, each pull refreshes MainActivity's flash titles. On a
            	// failed download, FlashInfo hands back the titles of its last download that
            	// succeeded.
            	pulledList = cfr.remplirListView(URL,"depeche.xml");
                mActivity.setListFlash(FlashInfo.GetListeFlashInfo());
                try {
                    // Waits 500 ms after both downloads. An interrupt only prints its stack trace,
                    // and the step still completes.
                    Thread.sleep(500);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpdateStart() {
                // Hides the overlay when a pull starts, including a "Vide" notice left by an empty
                // first load.
                rl.setVisibility(View.GONE);
            }
        });




        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are taken here because the fragment is already attached in onCreate. The cast
        // requires the host to be MainActivity.
        cfr = new ConfigFragment(getActivity());
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no connection this only shows a toast. The task below still runs, so the load is
        // attempted offline too.
        if (NetworkUtil.getConnectivityStatus(getActivity())) {

        } else {
            Toast.makeText(getActivity(),
                    R.string.internet_connection_error, Toast.LENGTH_SHORT)
                    .show();
        }
        // Starts after onCreateView, so v and rl exist when the task's UI-thread callbacks use
        // them. Each time the activity is created, a new task replaces the one held here.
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
        if(asyncTask != null){
            // Raises the task's pausing flag whenever the fragment pauses.
            asyncTask.isThreadPausing.set(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pausing flag is cleared only while the network is up; offline it stays set from
        // onPause.
        if(NetworkUtil.getConnectivityStatus(getActivity()) && asyncTask != null) {
            asyncTask.isThreadPausing.set(false);
        }
    }

    
    public class loadListView extends AsyncTask<Integer, String, String> {
        ProgressDialog progressDialog;
        Boolean ProgressFlag = false;
        AtomicBoolean isThreadRunnning  = new AtomicBoolean();
    	AtomicBoolean isThreadPausing   = new AtomicBoolean();
        @Override
        protected void onPreExecute() {
            // When cached rows exist, the overlay is hidden before any loading happens.
            if(songsList.size() > 0) {
                rl.setVisibility(View.GONE);
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... args) {
            // Downloads only when the shared list is empty, so only the first load per process
            // reaches the network this way.
            if (songsList.size() == 0) {
                songsList = cfr.remplirListView(URL,"depeche.xml");
            }

            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            // If the fragment has been detached by now, the list is not rebound, but the overlay
            // below is still updated.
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
