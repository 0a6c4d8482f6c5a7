/*
 * Drives the app from its splash screen to the Videos section, then checks the rows it lists and
 * the activity a tapped row starts. Each test first starts the local feed server and empties
 * VideoFragment's static songsList. The shared videos() step finds the section's list and waits
 * until its adapter holds at least one feed row after the header.
 */
package com.caldania.aouaga.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldania.aouaga.com.AppHost;
import com.caldania.aouaga.com.MainActivity;
import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.youtube.DeveloperKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Videos section (pager page 11) and its player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Before
	public void clearList() throws Exception {
		AppHost.startServer();
		// songsList is static, so it keeps its entries from one test to the next unless it is
		// emptied here.
		VideoFragment.songsList.clear();
	}

	static ListView videos(MainActivity main) {
		ListView list = (ListView) SectionsTest.section(main, 11).getView().findViewById(android.R.id.list);
		// The count must pass 1 because row 0 is the pull header, so a count of 1 means no feed
		// entry has arrived yet.
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	@Test
	public void theSectionListsTheEntriesOfItsFeed() throws Exception {
		ListView list = videos(AppHost.startFromSplash());
		// Each row is joined as "title | date", so one list comparison checks the order and both
		// fields of every entry.
		List<String> rows = new ArrayList<String>();
		for (int i = 1; i < list.getAdapter().getCount(); i++) { // row 0 is the pull header
			View row = list.getAdapter().getView(i, null, list);
			rows.add(SectionsTest.text(row.findViewById(R.id.titleVideo)) + " | "
					+ SectionsTest.text(row.findViewById(R.id.dateVideo)));
		}
		assertEquals(Arrays.asList("Ouverture du festival de musique | 2013-06-12",
				"Match de la coupe nationale : le resume | 2013-06-10",
				"Inauguration du nouveau marche central | 2013-06-08"), rows);
	}

	@Test
	public void aTapStartsThePlayerForThatVideoWithTheDeveloperKey() throws Exception {
		MainActivity main = AppHost.startFromSplash();
		ListView list = videos(main);
		// Position 2 is the second feed entry, because row 0 is the header; the id passed is also
		// 2.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent it popped, since a lambda cannot
		// assign a local variable; getNextStartedActivity removes what it returns.
		AppHost.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(DeveloperKey.DEVELOPER_KEY, started[0].getStringExtra("developer_key"));
		assertEquals("vdG4hI5jK6l", started[0].getStringExtra("video_id"));
	}
}
