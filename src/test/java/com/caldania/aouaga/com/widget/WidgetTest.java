/*
 * Drives the home-screen widget provider through the broadcasts a widget host sends, using the
 * local feed server and a switchable network. The WidgetHost shadow delivers a provider-wide
 * update to each widget id, so getViewFor shows what the provider last sent. reset() clears the
 * provider's static state and records the served headlines as the expected feed. Each test then
 * compares the widget's text with those headlines, shortened by phone().
 */
package com.caldania.aouaga.com.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.caldania.aouaga.com.AppHost;
import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.FlashInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** The home-screen widget, driven by the broadcasts the widget host sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest {

	/** The system's widget service: an update for the provider goes to each of its widgets (Robolectric drops it). */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// getAppWidgetIds returns the ids made by createWidget, so each widget of the provider
			// receives these views.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/** The headlines of flashinfos.xml as served. */
	List<String> feed;
	Context ctx;
	ShadowAppWidgetManager host;

	@Before
	public void reset() throws Exception {
		// cptStk and listFlash are static fields of the provider, so without this reset they would
		// carry over from the previous test.
		MyWidgetProvideraOuaga.cptStk = -1;
		MyWidgetProvideraOuaga.listFlash = new ArrayList<String>();
		AppHost.startServer();
		AppHost.network(true);
		// The list is copied, so a later fetch that replaces FlashInfo's list does not change the
		// expected headlines.
		feed = new ArrayList<String>(FlashInfo.GetListeFlashInfo());
		assertEquals(3, feed.size());
		// These preconditions give the wrap test three headlines and make the second headline long
		// enough for phone() to shorten it.
		assertTrue(feed.get(1).length() > 92);
		ctx = RuntimeEnvironment.getApplication();
		host = shadowOf(AppWidgetManager.getInstance(ctx));
	}

	/** FlashInfo's list: every fetch of the feed that succeeds puts a new one in its place. */
	static List<?> fetched() {
		return ReflectionHelpers.getStaticField(FlashInfo.class, "listFlash");
	}

	static String phone(String h) {
		// For example, a 100-character headline becomes its first 92 characters plus "...", 95
		// characters in all; a headline of 92 characters or fewer is unchanged.
		return h.length() > 92 ? h.substring(0, 92) + "..." : h;
	}

	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	/** The home screen rebuilds the widget from the last views it was sent, then a finger presses "Suivant". */
	void press(int id) {
		// The widget is rebuilt from the views last sent, so the click reaches the current button.
		host.reconstructWidgetViewAsIfPhoneWasRotated(id);
		host.getViewFor(id).findViewById(R.id.imageButton1).performClick();
		// Idling lets the broadcast from the click be handled before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateOnlineShowsFirstHeadlineAndSavesDate() {
		String before = new SimpleDateFormat("dd/MM/yyyy à HH:mm").format(new Date());
		int id = host.createWidget(MyWidgetProvideraOuaga.class, R.layout.widget_layout);
		String after = new SimpleDateFormat("dd/MM/yyyy à HH:mm").format(new Date());
		View widget = host.getViewFor(id);
		String saved = PreferenceManager.getDefaultSharedPreferences(ctx).getString(MyWidgetProvideraOuaga.DATE_LASTE_UPDATE, null);
		// The time is taken before and after createWidget, since the minute can change in between;
		// the saved date must match one of the two.
		assertTrue(saved, before.equals(saved) || after.equals(saved));
		assertEquals(phone(feed.get(0)), text(widget, R.id.flashinfo));
		assertEquals(View.GONE, widget.findViewById(R.id.datemaj).getVisibility());
	}

	@Test
	public void buttonShowsNextHeadlineThenWraps() {
		int id = host.createWidget(MyWidgetProvideraOuaga.class, R.layout.widget_layout);
		// The first headline shown is looked up rather than assumed to be index 0.
		int shown = feed.indexOf(text(host.getViewFor(id), R.id.flashinfo));
		assertTrue(shown >= 0);
		for (int i = 1; i <= feed.size(); i++) {
			press(id);
			// With 3 headlines and shown = 0, the three presses show indices 1, 2 and then 0
			// again.
			assertEquals(phone(feed.get((shown + i) % feed.size())), text(host.getViewFor(id), R.id.flashinfo));
		}
	}

	@Test
	public void aFailedDownloadKeepsTheHeadlinesHeld() throws Exception {
		// The feed is served truncated, so it cannot be parsed.
		AppHost.serve("apps/iphone/flashinfos.xml", "<rss><channel><item>");
		try {
			int id = host.createWidget(MyWidgetProvideraOuaga.class, R.layout.widget_layout);
			// The headline held from the fetch in reset is still shown.
			assertEquals(phone(feed.get(0)), text(host.getViewFor(id), R.id.flashinfo));
		} finally {
			AppHost.restore("apps/iphone/flashinfos.xml");
		}
	}

	@Test
	public void offlineShowsSavedDateFetchesNothingAndKeepsTheButton() {
		int id = host.createWidget(MyWidgetProvideraOuaga.class, R.layout.widget_layout);
		String saved = "01/02/2024 à 10:30";
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(MyWidgetProvideraOuaga.DATE_LASTE_UPDATE, saved).commit();
		List<?> fetched = fetched();
		AppHost.network(false);
		new MyWidgetProvideraOuaga().onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		press(id);
		View widget = host.getViewFor(id);
		// The list object is the same one, so no fetch succeeded while the network was off.
		assertSame(fetched, fetched());
		assertEquals(saved, text(widget, R.id.datemaj));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.datemaj).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.abidjan).getVisibility());

		AppHost.network(true);
		press(id);
		// Once the network is back, the next press shows the second headline, shortened to 92
		// characters plus "...".
		assertEquals(phone(feed.get(1)), text(host.getViewFor(id), R.id.flashinfo));
	}
}
