/*
 * Turns a ListView into a pull-to-refresh list. It adds a TextView header row and hides it with a
 * negative top padding equal to its measured height. onTouchEvent reveals the header by half the
 * finger's travel and changes its text once the pull passes a 60 dp threshold. Releasing past the
 * threshold calls startUpdate, which pins the header open, blocks further pull tracking, and runs
 * the task's callbacks through an AsyncTask before hiding the header again.
 */
package com.caldania.aouaga.com.pulltorefresh;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose first row is a pull header. Pulling the list down from its top past a
 * threshold and letting go runs the OnUpdateTask: onUpdateStart on the UI thread,
 * updateBackground on a worker thread, then updateUI on the UI thread.
 */
public class RefreshableListView extends ListView {

    public interface OnUpdateTask {
        void onUpdateStart();

        void updateBackground();

        void updateUI();
    }

    private static final String TEXT_PULL = "Tirer pour actualiser";
    private static final String TEXT_RELEASE = "Relâcher pour actualiser";
    private static final String TEXT_LOADING = "Chargement...";

    private TextView mHeader;
    private int mHeaderHeight;
    /**
     * In pixels: 60 dp times the screen density.
     */
    private int mThreshold;
    /**
     * -1 means no pull is armed; any other value is the y where the current pull began.
     */
    private float mStartY = -1;
    /**
     * True from startUpdate until onPostExecute; while true, gestures only scroll the list.
     */
    private boolean mUpdating = false;
    private OnUpdateTask mOnUpdateTask;

    public RefreshableListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mThreshold = (int) (60 * density);
        mHeader = new TextView(context);
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText(TEXT_PULL);
        int pad = (int) (12 * density);
        mHeader.setPadding(0, pad, 0, pad);
        // Measuring with 0 specs (unspecified) gives the header's natural height before any
        // layout; hideHeader uses that height as its offset.
        mHeader.measure(0, 0);
        mHeaderHeight = mHeader.getMeasuredHeight();
        // not clickable, so rows below keep their index + 1
        addHeaderView(mHeader, null, false);
        hideHeader();
    }

    public void setOnUpdateTask(OnUpdateTask task) {
        mOnUpdateTask = task;
    }

    private void hideHeader() {
        mHeader.setText(TEXT_PULL);
        // A top padding of minus the full height moves the text out of sight.
        mHeader.setPadding(0, -mHeaderHeight, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mUpdating) {
            // Computed from the event before the switch, at half the finger distance. Example: a
            // pull armed at y 5 and moved to 600 gives (595)/2 = 297 px, past a 60 px threshold at
            // density 1.
            int pull = mStartY < 0 ? 0 : (int) (ev.getY() - mStartY) / 2;
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is armed only if the first row is visible when the finger goes down.
                mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // If the list was scrolled away on DOWN, reaching the top during a move arms the
                // pull there; that event only records the start.
                if (mStartY < 0 && getFirstVisiblePosition() == 0) {
                    mStartY = ev.getY();
                } else if (mStartY >= 0 && pull > 0) {
                    mHeader.setText(pull > mThreshold ? TEXT_RELEASE : TEXT_PULL);
                    // The header slides in as pull grows: it is fully shown when pull equals its
                    // height, and further pulling adds space above it.
                    mHeader.setPadding(0, pull - mHeaderHeight, 0, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Re-checks the top row, so a release after the list scrolled away only hides the
                // header.
                if (pull > mThreshold && getFirstVisiblePosition() == 0) {
                    startUpdate();
                } else {
                    hideHeader();
                }
                mStartY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                hideHeader();
                mStartY = -1;
                break;
            }
        }
        // Always passed on, so the list scrolls normally even during an update.
        return super.onTouchEvent(ev);
    }

    private void startUpdate() {
        // Set before the task starts, so no second release can start another update.
        mUpdating = true;
        mHeader.setText(TEXT_LOADING);
        mHeader.setPadding(0, 0, 0, 0);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (mOnUpdateTask != null) {
                    mOnUpdateTask.onUpdateStart();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (mOnUpdateTask != null) {
                    mOnUpdateTask.updateBackground();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (mOnUpdateTask != null) {
                    mOnUpdateTask.updateUI();
                }
                // The header is hidden and the flag cleared only after updateUI, so pulling is
                // blocked for the whole update.
                hideHeader();
                mUpdating = false;
            }
        }.execute();
    }
}
