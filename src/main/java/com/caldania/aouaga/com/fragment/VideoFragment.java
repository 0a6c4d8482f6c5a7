package com.caldania.aouaga.com.fragment;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.LazyAdapterVideoFragment;
import com.caldania.aouaga.com.pulltorefresh.RefreshableListView;
import com.caldania.aouaga.com.util.NetworkUtil;
import com.caldania.aouaga.com.youtube.DeveloperKey;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the entries of the video feed (title, date, thumbnail). Tapping a row looks up the video's
 * id in the feed and plays it in the YouTube standalone player.
 */
public class VideoFragment extends Fragment {

    static final String URL = "http://news.example/apps/iphone/videos.xml";
    /**
     * Cache file of the feed, read back by ConfigFragment when offline.
     */
    static final String LOCAL = "video.xml";
    View v;
    /**
     * Static like the other sections' lists: a list filled once is reused by later instances.
     */
    static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

    RefreshableListView mList;
    LazyAdapterVideoFragment adapter;
    ConfigFragment cfr;
    RelativeLayout rl;
    loadListView asyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.liste_fragment, container, false);
        rl = (RelativeLayout) v.findViewById(R.id.layoutProgressArt);
        mList = (RefreshableListView) v.findViewById(android.R.id.list);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                // The first row of the list is the pull header, so row 1 is songsList entry 0.
                new loadVideo().execute(songsList.get(position - 1).get(ConfigFragment.KEY_TITLE));
            }
        });
        mList.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {

            @Override
            public void updateUI() {
                // the refresh put a new list in songsList: bind it
                mList.setAdapter(adapter = new LazyAdapterVideoFragment(getActivity(), songsList));
            }

            @Override
            public void updateBackground() {
                rl.setVisibility(View.GONE);
                // A refresh always downloads again and replaces the shared list.
                songsList = cfr.remplirListViewVideo(URL, LOCAL);
                try {
                    Thread.sleep(500);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpdateStart() {

            }
        });
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cfr = new ConfigFragment(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Offline, only a toast warns; the load below reads the saved copy of the feed.
        if (!NetworkUtil.getConnectivityStatus(getActivity())) {
            Toast.makeText(getActivity(), R.string.internet_connection_error,
                    Toast.LENGTH_SHORT).show();
        }
        asyncTask = new loadListView();
        asyncTask.execute();
    }

    public class loadListView extends AsyncTask<Integer, String, String> {

        @Override
        protected void onPreExecute() {
            if (songsList.size() > 0) {
                rl.setVisibility(View.GONE);
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... args) {
            // Downloads only when nothing is kept yet.
            if (songsList.size() == 0) {
                songsList = cfr.remplirListViewVideo(URL, LOCAL);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Skipped once the fragment is detached, because the adapter needs the activity.
            if (getActivity() != null) {
                mList = (RefreshableListView) v.findViewById(android.R.id.list);
                adapter = new LazyAdapterVideoFragment(getActivity(), songsList);
                mList.setAdapter(adapter);
            }
            if (songsList.size() > 0) {
                rl.setVisibility(View.GONE);
            } else {
                TextView txtv = (TextView) rl.findViewById(R.id.textView1);
                ProgressBar pgB = (ProgressBar) rl.findViewById(R.id.progressBar1);
                txtv.setText("Vide");
                txtv.setTypeface(null, Typeface.BOLD);
                txtv.setTextSize(18);
                pgB.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the id of the video with the given title in the feed (a download, or the saved copy
     * when offline), then starts the standalone player on it.
     */
    public class loadVideo extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            return cfr.GetUrlVideo(args[0], URL, LOCAL);
        }

        @Override
        protected void onPostExecute(String videoId) {
            if (getActivity() != null && videoId != null) {
                startActivity(YouTubeStandalonePlayer.createVideoIntent(getActivity(),
                        DeveloperKey.DEVELOPER_KEY, videoId));
            }
        }
    }
}
