package com.caldania.aouaga.com.fragment;

import android.annotation.SuppressLint;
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
public class AlauneFragment extends Fragment {

	View v;

	Boolean flag = false;
	
	Boolean Pull = false;

	/**
	 * Feed for this section; "une.xml" is passed with it to remplirListView.
	 */
	static final String URL = "http://news.example/apps/iphone/une.xml";
	// Intent extra key for the selected position
	static final String POS = "pos";

	LayoutInflater infl = null;

	/**
	 * Liste des articles de la rubrique ALaune
	 */
	static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	// the pull's download, made songsList by updateUI on the UI thread
	ArrayList<HashMap<String, String>> pulledList;

	ConfigFragment cfr;

	LazyAdapterFragment adapter;

	loadListView asyncTask;
	
	RefreshableListView mList;
	
	String LISTEHASHMAP;

	GridView mGrid;

	MainActivity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.alaune_fragment, container, false);

		mList = (RefreshableListView) v.findViewById(R.id.AlauneListe);		

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent in = new Intent(getActivity(), DetailPageFragment.class);	
				

				// The clicked position is shifted down by one, e.g. row 1 is sent as 0.
				in.putExtra(POS, position -1 );
				
				in.putExtra("a", "A la une");

				in.putExtra(LISTEHASHMAP, songsList);				

				startActivity(in);
			}
		});		

		//Refresh effectué par thread poll refresh
		mList.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {
			
			@Override
			public void updateUI() {
				// the pull's new list becomes songsList as it is bound
				mList.setAdapter(adapter = new LazyAdapterFragment(getActivity(), songsList = pulledList));
			}
			
			@Override
			public void updateBackground() {
				
				// Pull-to-refresh reloads the shared list and hands the flash news to the hosting
				// MainActivity, then waits 500 ms before updateUI binds the new list.
				pulledList = cfr.remplirListView(URL, "une.xml");
				
				mActivity.setListFlash(FlashInfo.GetListeFlashInfo());
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}				
				
			}

			@Override
			public void onUpdateStart() {
				
			}
		});
		
		return v;

	}// end of onCreateview

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cfr = new ConfigFragment(getActivity());
		mActivity = (MainActivity) getActivity();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		if (NetworkUtil.getConnectivityStatus(getActivity()) == false) {

			Toast.makeText(getActivity(), R.string.internet_connection_error,
					Toast.LENGTH_SHORT).show();

		}

		// Each time the activity is created, a new load task starts.
		asyncTaskLaunch();
		
	}
	
public void asyncTaskLaunch(){		
		
		asyncTask = new loadListView();

		asyncTask.isThreadRunnning.set(true);

		asyncTask.execute();		
		
	}

	/**
	 * Loads the article list in the background and fills the list view
	 * 
	 * */
	public class loadListView extends AsyncTask<Integer, String, String> {

		ProgressDialog progressDialog;

		Boolean ProgressFlag = false;

		AtomicBoolean isThreadRunnning = new AtomicBoolean();

		AtomicBoolean isThreadPausing = new AtomicBoolean();

		@Override
		protected void onPreExecute() {

			// songsList is static and shared, so the dialog appears only while nothing has been
			// loaded yet. ProgressFlag records that it was shown so onPostExecute and onDestroy
			// dismiss it only then.
			if (songsList.size() == 0) {

				progressDialog = ProgressDialog.show(getActivity(),
						"Chargement en cours", "veuillez patienter", true);

				ProgressFlag = true;

			}

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... args) {

			// The download is skipped when the list already holds articles, so they are reused
			// until clearList empties it or a pull-to-refresh reloads it.
			if (songsList.size() == 0) {

				songsList = cfr.remplirListView(URL, "une.xml");

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			// getActivity() is null once the fragment is detached, and then no views are touched.
			if (getActivity() != null) {

				mList = (RefreshableListView) v
						.findViewById(R.id.AlauneListe);

				adapter = new LazyAdapterFragment(getActivity(),
						songsList);				
				
				mList.setAdapter(adapter);								

				if (ProgressFlag) {
					progressDialog.dismiss();
				}

			}

		}
		
	}

	@Override
	public void onDestroy() {

		// a first load still running keeps its dialog up: it goes with the fragment
		if (asyncTask != null && asyncTask.ProgressFlag) {
			asyncTask.progressDialog.dismiss();
		}

		super.onDestroy();

	}

	// Verification de l'etat du thread
	@Override
	public void onPause() {
		
	    if (asyncTask != null) {
	        // Pausing sets the flag; onResume clears it again only when the network is connected.
	        asyncTask.isThreadPausing.set(true);
	    }
	    
	    super.onPause();
	}
	
	@Override
	public void onResume() {		
		
		super.onResume();
		
		if (NetworkUtil.getConnectivityStatus(getActivity()) == true) {
			if (asyncTask != null) {
		        asyncTask.isThreadPausing.set(false);
		    }
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}
	
	/**
	 * Empties the shared list, so the next asyncTaskLaunch downloads again and shows the dialog.
	 */
	public void clearList(){
		
		songsList.clear();
		
	}

}
