package com.caldania.aouaga.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainWithTheInstalledVersionAndTheFirstSectionListsItsFeed() throws Exception {
		MainActivity main = AppHost.startFromSplash();
		assertEquals("1.0", main.getIntent().getStringExtra("version"));
		// the published version equals the installed one: no prompt (only the section's progress dialog)
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof AlertDialog && shadowOf((AlertDialog) shown).getMessage() != null
					&& shadowOf((AlertDialog) shown).getMessage().toString().startsWith("Mise"));
		}

		ListView list = (ListView) main.findViewById(R.id.AlauneListe);
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		TextView first = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.titleElement);
		assertEquals("Ouverture d'une nouvelle bibliothèque au centre-ville", first.getText().toString());
	}

	@Test
	public void aHigherPublishedVersionShowsTheUpdatePrompt() throws Exception {
		AppHost.startServer();
		AppHost.serve("apps/iphone/version.xml", "<application><version>1.1</version></application>");
		try {
			AppHost.startFromSplash();
			boolean prompted = false;
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				prompted |= shown instanceof AlertDialog
						&& "Mise à jour est disponible".equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()));
			}
			assertTrue(prompted);
		} finally {
			AppHost.restore("apps/iphone/version.xml");
		}
	}
}
