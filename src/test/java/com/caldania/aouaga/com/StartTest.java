/*
 * Robolectric tests of app start-up: each test launches MainActivity through the splash screen
 * with AppHost, then checks the version extra, the first section's list and whether the update
 * prompt appears. prompted() scans every dialog Robolectric has recorded as shown and looks for an
 * AlertDialog with the update message. The second test delays every background task by 5 s, so it
 * can show that the main screen comes up before the version check ends. A finally block restores
 * the served version file, so later tests see the installed version again.
 */
package com.caldania.aouaga.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainWithTheInstalledVersionAndTheFirstSectionListsItsFeed() throws Exception {
		MainActivity main = AppHost.startFromSplash();
		assertEquals("1.0", main.getIntent().getStringExtra("version"));
		ListView list = (ListView) main.findViewById(R.id.AlauneListe);
		// The count of 4 is the pull header plus three feed rows; the test polls because the feed
		// loads on a background task.
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// the version was read before the list (one task after the other): it equals the installed one, no prompt
		assertFalse(prompted());
		// Position 1 holds the first article, because position 0 is the pull header.
		TextView first = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.titleElement);
		assertEquals("Ouverture d'une nouvelle bibliothèque au centre-ville", first.getText().toString());
	}

	@Test
	public void aHigherPublishedVersionPromptsWhenItArrivesWithoutHoldingTheScreen() throws Exception {
		AppHost.startServer();
		// Version 1.1 is above the installed 1.0 checked in the first test, so the app should
		// offer the update.
		AppHost.serve("apps/iphone/version.xml", "<application><version>1.1</version></application>");
		// a slow network: each background task starts 5 s late
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				return;
			}
			task.run();
		}).start());
		try {
			AppHost.startFromSplash();
			// At this point every task is still asleep, so no prompt may exist yet; this shows the
			// start did not wait for the version check.
			assertFalse(prompted());
			AppHost.idleUntil(StartTest::prompted);
		} finally {
			// This runs even when an assert fails, so the raised version never leaks into other
			// tests.
			AppHost.restore("apps/iphone/version.xml");
		}
	}

	static boolean prompted() {
		boolean prompted = false;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// The |= keeps scanning every dialog, and any one match makes the result true;
			// String.valueOf turns a null message into the text "null" instead of throwing.
			prompted |= shown instanceof AlertDialog
					&& "Mise à jour est disponible".equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()));
		}
		return prompted;
	}
}
