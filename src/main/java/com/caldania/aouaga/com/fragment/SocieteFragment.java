/*
 * Shows the society news list in a pull-to-refresh list, filled from the societe.xml feed via
 * ConfigFragment.remplirListView. After the activity is created, a loadListView task downloads the
 * feed in the background only if the static songsList has no items, then binds a
 * LazyAdapterFragment and hides the progress layout or marks the list as empty. A pull fetches
 * into pulledList in updateBackground and makes it songsList in updateUI. Selecting a row launches
 * DetailPageFragment with the shared list, the row index minus one and the section label.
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
public class SocieteFragment extends Fragment {
	
	View v;
	static final String URL = "http://news.example/apps/iphone/societe.xml";
	static final String POS = "pos";	
	/**
	 * One list for every instance of this class, surviving fragment recreation; while it has items
	 * the task does not download, and row taps pass it to the detail screen.
	 */
	static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	// the pull's download, made songsList by updateUI on the UI thread
	ArrayList<HashMap<String, String>> pulledList;

	// gestion configuration
	ConfigFragment cfr;

	loadListView asyncTask;

	// Liste - grille
	LazyAdapterFragment adapter;
	RelativeLayout rl;

	ArrayList<String> listFlash = new ArrayList<String>(); //liste des flash infos
	int cpt = 0 ; 
	ImageButton btnRefresh;
	MainActivity mActivity;
	Boolean flag = false; 
	String LISTEHASHMAP;
	RefreshableListView mList;

	@Override
	public View onCreateView(LayoutInflater inflater,    ViewGroup container, Bundle savedInstanceState) {		
		v = inflater.inflate(R.layout.liste_fragment, container, false);
		// Overlay shown while loading: hidden once items exist or a pull starts, or changed into
		// the empty label in onPostExecute.
		rl = (RelativeLayout) v.findViewById(R.id.layoutProgressArt);
		
        mList = (RefreshableListView) v.findViewById(android.R.id.list);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

					Intent in = new Intent(getActivity(), DetailPageFragment.class);
					// Position is decremented before sending, so tapping position 2 selects entry
					// 1 of songsList.
					in.putExtra(POS, position-1);
					in.putExtra("a", "Soci\u00e9te");
					// The current songsList is attached, so a refreshed list reaches the detail
					// screen after a pull.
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
				// Fills pulledList instead of songsList so the adapter's list stays as is until
				// updateUI swaps it.
				pulledList = cfr.remplirListView("http://news.example/apps/iphone/societe.xml", "societe.xml");	
				// Each pull refreshes the activity's flash-info list too.
				mActivity.setListFlash(FlashInfo.GetListeFlashInfo());
				try {
					// Waits half a second during the pull; an interrupt just prints the stack
					// trace and the update goes on.
					Thread.sleep(500);
				} catch (InterruptedException e) {					
					e.printStackTrace();
				}
				
			}

			@Override
			public void onUpdateStart() {				
				rl.setVisibility(View.GONE);
			}
	});
		

		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cfr = new ConfigFragment(getActivity());
		mActivity = (MainActivity) getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Offline, a toast is all that changes; the task still runs so an already filled songsList
		// is shown.
		if (NetworkUtil.getConnectivityStatus(getActivity())) {

			
		} else {
			Toast.makeText(getActivity(), R.string.internet_connection_error,
					Toast.LENGTH_SHORT).show();
		}
		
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
		
		if (asyncTask != null)
			asyncTask.isThreadPausing.set(true);
		
		super.onPause();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Only an online resume clears isThreadPausing; offline it stays as onPause set it.
		if (NetworkUtil.getConnectivityStatus(getActivity())) {

			if (asyncTask != null)
				asyncTask.isThreadPausing.set(false);
			
		}
	}
	
	public class loadListView extends AsyncTask<Integer, String, String> {

		ProgressDialog progressDialog ;
		Boolean ProgressFlag = false;
		AtomicBoolean isThreadRunnning = new AtomicBoolean();
		AtomicBoolean isThreadPausing = new AtomicBoolean();

		public loadListView(){
			
		}

		@Override
		protected void onPreExecute() {

			// Hides the overlay up front when songsList already holds items from an earlier
			// instance.
			if(songsList.size() > 0)
			{
				rl.setVisibility(View.GONE);
			}
			
			super.onPreExecute();

		}
		
		
		@Override
		protected String doInBackground(Integer... args) {
			
			// Fetches only into an empty shared list; a filled one is reused, so a new instance
			// shows the previous items until a pull.
			if(songsList.size() == 0){			
				
				songsList = cfr.remplirListView("http://news.example/apps/iphone/societe.xml", "societe.xml");	
					
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {			

			
			// Binding needs getActivity(), so it is skipped once the fragment is detached.
			if(getActivity() != null)
			{
				mList = (RefreshableListView) v.findViewById(android.R.id.list);
				adapter= new LazyAdapterFragment(getActivity(), songsList);
				mList.setAdapter(adapter);
			}
			
			if(songsList.size() > 0){
				
				rl.setVisibility(View.GONE);
				
			} else if (songsList.size() == 0){

					TextView txtv = (TextView) rl.findViewById(R.id.textView1);
					ProgressBar pgB = (ProgressBar) rl.findViewById(R.id.progressBar1);
					
					txtv.setText("Vide");
					txtv.setTypeface(null, Typeface.BOLD);
					txtv.setTextSize(18);
					
					pgB.setVisibility(View.GONE);
				
			}
		}
	}
	
	
}
