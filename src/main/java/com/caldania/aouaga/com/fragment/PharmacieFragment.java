/*
 * Shows a pull-to-refresh list of pharmacies that are downloaded and parsed by
 * `ConfigFragment.remplirListViewPharmacie` into a static list of string maps. `onCreate` builds
 * the helper, and `onCreateView` finds the views and wires the tap and refresh handlers.
 * `onActivityCreated` starts `loadListView`, which downloads only when the list is empty and then
 * binds it. A refresh writes the new list straight into `songsList` before `updateUI` rebinds. A
 * tap reads the city and date from the tapped row and shows them in a `MyDialogFragment`.
 */
package com.caldania.aouaga.com.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.LazyAdapterPharmacieFragment;
import com.caldania.aouaga.com.pulltorefresh.RefreshableListView;
import com.caldania.aouaga.com.push.AlertDialogManager;
import com.caldania.aouaga.com.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PharmacieFragment extends Fragment {
    View v;
    RefreshableListView mList;
    LazyAdapterPharmacieFragment adapter;
    /**
     * Static: it is shared by every instance, so a kept list skips the first download.
     */
    static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    static final String URL = "http://www.portail.example/apps/iphone/pharmacies.xml";
    static final String POS = "pos";
    Boolean flag = false;
    ConfigFragment cfr;
    RelativeLayout rl;
    String LISTEHASHMAP;
    loadListView asyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.pharmacie_fragment, container, false);
        rl = (RelativeLayout) v.findViewById(R.id.layoutProgressPharma);
        // Uses the platform list id, and `onPostExecute` looks the view up by the same id.
        mList = (RefreshableListView) v.findViewById(android.R.id.list);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The city is taken from the row's title text.
                TextView txtC = (TextView) view
                        .findViewById(R.id.titleElementPharmacie);
                // The date is taken from the tag on the date view, not from its visible text.
                TextView txtD = (TextView) view
                        .findViewById(R.id.dateElementPharmacie);
                String txtVille = (String) txtC.getText();
                String txtDateG = (String) txtD.getTag();
                showDialog(txtVille, txtDateG);
            }

        });
        mList.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {
            public void onUpdateStart() {
            }

            public void updateBackground() {
                // Hides the progress layout before downloading, so a refresh shows the list's own
                // indicator only.
                rl.setVisibility(View.GONE);
                // A refresh always downloads again and replaces the shared list, with the same
                // parser as the first load.
                songsList = cfr.remplirListViewPharmacie(URL, "pharma.xml");
                try {
                    // Waits 500 ms after the download; an interrupt prints its trace and ends the
                    // wait early.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            public void updateUI() {
                // the refresh put a new list in songsList: bind it
                mList.setAdapter(adapter = new LazyAdapterPharmacieFragment(getActivity(), songsList));
            }
        });
        return v;

    }

    void showDialog(String txtVille, String txtDateG) {
        // The dialog gets the city and date, and is shown under the tag "dialog".
        DialogFragment newFragment = MyDialogFragment.newInstance(txtVille,
                txtDateG);
        newFragment.show(getFragmentManager(), "dialog");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Built in `onCreate`, before the views and the task that use it.
        cfr = new ConfigFragment(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AlertDialogManager alert = new AlertDialogManager();
        
        // Offline only triggers a toast; the task below still runs.
        if (!NetworkUtil.getConnectivityStatus(getActivity())) {
            Toast.makeText(getActivity(), R.string.internet_connection_error,
                    Toast.LENGTH_SHORT).show();
        }

        // A fresh task each time, since an `AsyncTask` can execute only once.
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
        super.onResume();
        // The pausing flag is cleared only when connected.
        if (!NetworkUtil.getConnectivityStatus(getActivity())) {

        } else if (asyncTask != null) {
            asyncTask.isThreadPausing.set(false);
        }
    }

    public class loadListView extends AsyncTask<Integer, String, String> {
        ProgressDialog progressDialog;
        Boolean ProgressFlag = false;
        AtomicBoolean isThreadRunnning = new AtomicBoolean();
        AtomicBoolean isThreadPausing = new AtomicBoolean();

        @Override
        protected void onPreExecute() {

            // An already filled list needs no waiting, so progress is hidden before the task runs.
            if (songsList.size() > 0) {
                rl.setVisibility(View.GONE);
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Downloads only when the list is empty; no catch wraps the call here, so its
            // exceptions leave `doInBackground`.
            if (songsList.size() == 0) {
                songsList = cfr.remplirListViewPharmacie(URL, "pharma.xml");
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // When detached, nothing is bound and the progress layout is left as it was.
            if (getActivity() != null) {
                mList = (RefreshableListView) v.findViewById(android.R.id.list);
                adapter = new LazyAdapterPharmacieFragment(getActivity(),
                        songsList);
                mList.setAdapter(adapter);
                // An empty result leaves the progress layout visible.
                if (songsList.size() > 0) {
                    rl.setVisibility(View.GONE);
                }
            }

        }

    }

}
