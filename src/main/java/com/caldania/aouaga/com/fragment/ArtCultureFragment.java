/*
 * Shows the Art & Culture article list. When the activity is created, a loadListView task
 * downloads the list into the static songsList only if it is empty, then binds it through
 * LazyAdapterFragment, so later instances reuse the shared list. The layoutProgressArt panel is
 * hidden once articles exist, or turned into a "Vide" message when none arrived. Pull-to-refresh
 * downloads into pulledList and refreshes MainActivity's flash list in updateBackground, and
 * updateUI makes that list songsList. A tap opens DetailPageFragment with the position and the
 * list.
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
import com.caldania.aouaga.com.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ValidFragment")
public class ArtCultureFragment extends Fragment {

	View v;

	static final String URL = "http://news.example/apps/iphone/artculture.xml";
	// Intent extra key for the selected position
	static final String POS = "pos";

	RelativeLayout rl;

	ArrayList<String> listFlash = new ArrayList<String>();

	Boolean flag = false;

	/**
	 * Static, so it is shared by every instance and kept when the fragment is recreated; an empty
	 * list means nothing has been loaded yet.
	 */
	static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	// the pull's download, made songsList by updateUI on the UI thread
	ArrayList<HashMap<String, String>> pulledList;

	ConfigFragment cfr;

	LazyAdapterFragment adapter;

	loadListView asyncTask;

	ImageButton btnRefresh;

	RefreshableListView mList;

	String LISTEHASHMAP;

	GridView mGrid;

	MainActivity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.liste_fragment, container, false);

		rl = (RelativeLayout) v.findViewById(R.id.layoutProgressArt);

		mList = (RefreshableListView) v.findViewById(android.R.id.list);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent in = new Intent(getActivity(), DetailPageFragment.class);

				// Shifted by one: a click on position 1 sends 0, the first entry of songsList.
				in.putExtra(POS, position - 1);

				in.putExtra("a", "Art & Culture");

				in.putExtra(LISTEHASHMAP, songsList);

				startActivity(in);
			}
		});

		mList.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {

			@Override
			public void onUpdateStart() {
				// The progress panel is hidden as soon as a pull begins.
				rl.setVisibility(View.GONE);
			}

			@Override
			public void updateUI() {

				// the pull's new list becomes songsList as it is bound
				mList.setAdapter(adapter = new LazyAdapterFragment(getActivity(), songsList = pulledList));
			}

			@Override
			public void updateBackground() {

				pulledList = cfr.remplirListView(URL, "art.xml");

				mActivity.setListFlash(FlashInfo.GetListeFlashInfo());

				try {
					// The pull waits 500 ms after the download before updateUI binds the list.
					Thread.sleep(500);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

			}
		});

		return v;

	}// end of onCreateview

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cfr = new ConfigFragment(getActivity());
		// The cast requires the host to be MainActivity; any other activity throws
		// ClassCastException here.
		mActivity = (MainActivity) getActivity();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (NetworkUtil.getConnectivityStatus(getActivity()) == false) {

			Toast.makeText(getActivity(), R.string.internet_connection_error,
					Toast.LENGTH_SHORT).show();

		}

		// Each activity creation starts a new task, but it downloads only when songsList is still
		// empty.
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

			// When the list is already cached, the progress panel goes away before the task runs.
			if (songsList.size() > 0) {

				rl.setVisibility(View.GONE);
			}

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... args) {

			if (songsList.size() == 0) {

				songsList = cfr.remplirListView(URL, "art.xml");

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// After the fragment is detached, getActivity() is null and binding is skipped; the
			// panel update below still runs.
			if (getActivity() != null) {

				mList = (RefreshableListView) v.findViewById(android.R.id.list);

				adapter = new LazyAdapterFragment(getActivity(), songsList);

				mList.setAdapter(adapter);

			}

			if (songsList.size() > 0) {

				rl.setVisibility(View.GONE);

			} else if (songsList.size() == 0) {

				// An empty result turns the panel into a bold 18 sp "Vide" message and hides its
				// spinner.
				TextView txtv = (TextView) rl.findViewById(R.id.textView1);

				ProgressBar pgB = (ProgressBar) rl
						.findViewById(R.id.progressBar1);

				txtv.setText("Vide");

				txtv.setTypeface(null, Typeface.BOLD);

				txtv.setTextSize(18f);

				pgB.setVisibility(View.GONE);

			}

		}

	}

	// Verification de l'etat du thread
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

		if (NetworkUtil.getConnectivityStatus(getActivity()) == true) {
			if (asyncTask != null) {
				asyncTask.isThreadPausing.set(false);
			}
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
