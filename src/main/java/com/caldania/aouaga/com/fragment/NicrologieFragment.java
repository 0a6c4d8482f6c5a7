/*
 * Shows a pull-to-refresh list of notices that are downloaded and parsed by
 * `ConfigFragment.remplirListViewNicro` into a list of string maps. The list is a static field, so
 * a later instance of the fragment reuses it. `onCreate` builds the parser helper, and
 * `onCreateView` finds the views. `onActivityCreated` then starts `loadListView`, which downloads
 * only when the list is empty and binds it afterwards. A pull always downloads again into
 * `pulledList` and swaps it into `songsList` when the adapter is rebuilt. A tap opens
 * `DetailNecroFragment` with the whole list and the chosen index.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.LazyAdapterNicroFragment;
import com.caldania.aouaga.com.pulltorefresh.RefreshableListView;
import com.caldania.aouaga.com.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class NicrologieFragment extends Fragment {
    View v;
    RefreshableListView mList;
    LazyAdapterNicroFragment adapter;
    /**
     * Static, so every instance of this fragment sees the same list; a non-empty list from an
     * earlier visit is shown without a new download.
     */
    static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    // the pull's download, made songsList by updateUI on the UI thread
    ArrayList<HashMap<String, String>> pulledList;
    static final String URL = "http://necrologie.portail.example/apps/iphone/derniere_necro.xml";
    static final String POS = "pos";
    Boolean flag = false;
    ConfigFragment cfr;
    RelativeLayout rl;
    String LISTEHASHMAP;
    /**
     * Kept so `onPause` and `onResume` can reach the flags of the task started in
     * `onActivityCreated`.
     */
    loadListView asyncTask;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.nicrologie_fragment, container, false);
        // Progress layout; it stays visible until a load has produced at least one item.
        rl=(RelativeLayout)v.findViewById(R.id.layoutProgressNicro);
        mList=(RefreshableListView) v.findViewById(R.id.NicroListe);
        //Selection du POST dans une RefreshableListView
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in=new Intent(getActivity(),DetailNecroFragment.class);
                // The index sent is one less than the list position, e.g. a tap at position 3
                // sends 2.
                in.putExtra(POS, position-1);
                in.putExtra("a", "Dernières Annonces");
                // The whole current list goes in the intent under the `LISTEHASHMAP` key, so the
                // opened screen receives every item along with the index.
                in.putExtra(LISTEHASHMAP, songsList);
                startActivity(in);
            }
        });


        //Remplire RefreshableListView
        mList.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {

            public void onUpdateStart() {
                rl.setVisibility(View.GONE);
            }

            public void updateBackground() {
                // A pull-to-refresh always downloads again and replaces the shared list, with the
                // same parser as the first load, which downloads only when the list is empty.
                pulledList=cfr.remplirListViewNicro(URL, "nicro.xml");
                try 
                {
                     
                    // After the download the step waits 500 ms; an interrupt only prints its trace
                    // and ends the wait early.
                    Thread.sleep(500);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

            }


            public void updateUI() {
                // the pull's new list becomes songsList as it is bound
                mList.setAdapter(adapter=new LazyAdapterNicroFragment(getActivity(), songsList=pulledList));
            }
        });
        return v;

    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because `onCreate` runs before `onCreateView` and `onActivityCreated`, and
        // both the first load and the pull use `cfr`.
        cfr=new ConfigFragment(getActivity());
        
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Being offline only shows a toast; the task still starts and binds whatever list it has.
        if(!NetworkUtil.getConnectivityStatus(getActivity())){
            Toast.makeText(getActivity(), R.string.internet_connection_error,Toast.LENGTH_SHORT).show();
        }
        // An `AsyncTask` can execute only once, so each call builds a fresh instance.
        asyncTask=new loadListView();
        asyncTask.isThreadRunnning.set(true);
        asyncTask.execute();

    }
    @Override
    public void onDestroy() {

        super.onDestroy();
    }
    @Override
    public void onPause() {
    if (asyncTask != null) 
    {
        asyncTask.isThreadPausing.set(true);
    }
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The pausing flag is cleared only when connected; offline, it keeps the value `onPause`
        // set.
        if(!NetworkUtil.getConnectivityStatus(getActivity())){
            
        }else
        if (asyncTask != null) 
        {
            asyncTask.isThreadPausing.set(false);
        }
    }
    public class loadListView extends AsyncTask<Integer, String, String>{
        ProgressDialog progressDialog;
        Boolean ProgressFlag=false;
          AtomicBoolean isThreadRunnning = new AtomicBoolean();
          AtomicBoolean isThreadPausing  = new AtomicBoolean();
        @Override
        protected void onPreExecute() {
            // A list kept from an earlier load means there is nothing to wait for, so the progress
            // layout is hidden at once.
            if(songsList.size()>0){
                rl.setVisibility(View.GONE);
            }
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Integer... params) {
            try{
                // Downloads only for an empty list; any exception is swallowed, leaving the list
                // as it was.
                if(songsList.size()==0){
                    songsList=cfr.remplirListViewNicro(URL, "nicro.xml");
                }
            } catch (Exception e) {
            }
            return null;
        }
        protected void onPostExecute(String result) {
            // A detached fragment has no activity, so binding is skipped, but the progress check
            // below still runs.
            if(getActivity()!=null){
                mList=(RefreshableListView) v.findViewById(R.id.NicroListe);
                adapter=new LazyAdapterNicroFragment(getActivity(), songsList);
                mList.setAdapter(adapter);
            }
            // If the list is still empty, e.g. after a failed download, the progress layout stays
            // visible.
            if(songsList.size()>0){
                rl.setVisibility(View.GONE);
            }
        }
    }
}
