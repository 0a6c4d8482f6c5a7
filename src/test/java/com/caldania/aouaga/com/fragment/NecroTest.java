/*
 * Robolectric tests of the Nécrologie list on pager page 13 and of its announcement detail screen,
 * run against the feed served for derniere_necro.xml. start() clears the static list, forces touch
 * mode, launches MainActivity and waits until the list holds more than its pull header.
 * restoreFeed puts the sample feed back after tests that rewrote it. rows() and field() read the
 * shown texts by view id, open() taps a row and builds the started DetailNecroFragment from the
 * captured intent, and assertSizes drives the + and − buttons.
 */
package com.caldania.aouaga.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldania.aouaga.com.AppHost;
import com.caldania.aouaga.com.MainActivity;
import com.caldania.aouaga.com.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/** The Nécrologie section (pager page 13) and its announcement pages. */
@RunWith(RobolectricTestRunner.class)
public class NecroTest {

	static final String FEED = "apps/iphone/derniere_necro.xml";

	MainActivity main;
	ListView list;

	@Before
	public void start() throws Exception {
		AppHost.startServer();
		// The list is static, so it is cleared before the start to keep announcements from an
		// earlier test out of the rows.
		NicrologieFragment.songsList.clear();
		// a device is in touch mode once used; Robolectric is not, and then ListView selects row 1 and,
		// when the rows overflow the screen, lays out from there without the pull header
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		main = AppHost.startFromSplash();
		list = (ListView) SectionsTest.section(main, 13).getView().findViewById(R.id.NicroListe);
		// A count above 1 means at least one announcement besides the pull header at position 0.
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
	}

	@After
	public void restoreFeed() throws Exception {
		AppHost.restore(FEED);
	}

	/** "name | profession | date" of each row after the pull header. */
	List<String> rows() {
		List<String> out = new ArrayList<String>();
		// The loop starts at 1 to skip the pull header, so a list with only the header yields an
		// empty result.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(SectionsTest.text(row.findViewById(R.id.titleNicro)) + " | "
					+ SectionsTest.text(row.findViewById(R.id.professionNicro)) + " | "
					+ SectionsTest.text(row.findViewById(R.id.dateNicro)));
		}
		return out;
	}

	DetailNecroFragment open(int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Robolectric only records the intent the row click started, so the detail screen is built
		// here from that intent.
		return Robolectric.buildActivity(DetailNecroFragment.class, shadowOf(main).getNextStartedActivity()).setup()
				.get();
	}

	static String field(DetailNecroFragment detail, int page, int id) {
		// Pages are found by a tag equal to their index; for a page the pager has not created,
		// findViewWithTag returns null and the lookup throws.
		return SectionsTest.text(((ViewPager) detail.findViewById(R.id.mypager)).findViewWithTag(page).findViewById(id));
	}

	@Test
	public void theSectionListsTheAnnouncementsAndPullToRefreshKeepsThemWhole() throws Exception {
		assertEquals(Arrays.asList("M. Jean Exemple | Instituteur à la retraite | 01/03/2025",
				"Mme Marie Modèle | Commerçante | 27/02/2025", "M. Pierre Essai | Agriculteur | 25/02/2025"), rows());

		// The sample feed is served with one profession changed, so refreshed rows can be told
		// apart from the cached ones.
		AppHost.serve(FEED, new String(Files.readAllBytes(new File("stubs/feeds", FEED).toPath()), "UTF-8")
				.replace("Agriculteur", "Agriculteur et maire"));
		AppHost.pullDown(list);
		List<String> refreshed = Arrays.asList("M. Jean Exemple | Instituteur à la retraite | 01/03/2025",
				"Mme Marie Modèle | Commerçante | 27/02/2025", "M. Pierre Essai | Agriculteur et maire | 25/02/2025");
		// The whole list must equal the new one, so a refresh that duplicated or dropped rows
		// would never satisfy the wait.
		AppHost.idleUntil(() -> rows().equals(refreshed));

		// the picture: necro.png is 120 px wide, the placeholder 100
		ImageView picture = (ImageView) list.getAdapter().getView(3, null, list).findViewById(R.id.imageThumbNicro);
		AppHost.idleUntil(() -> picture.getDrawable().getIntrinsicWidth() == 120);
		// Row 3 opens pager index 2 (the row minus the header), and that page must show the
		// refreshed profession too.
		assertEquals("Agriculteur et maire", field(open(3), 2, R.id.professionnicroDet));
	}

	@Test
	public void aPullOnAnEmptyListShowsTheAnnouncements() throws Exception {
		// An empty channel makes the first load yield no announcements.
		AppHost.serve(FEED, "<rss><channel></channel></rss>");
		NicrologieFragment.songsList.clear();
		// The static list was cleared just before, so this new MainActivity, built with the
		// splash's intent, loads the section from the empty feed.
		main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
		list = (ListView) SectionsTest.section(main, 13).getView().findViewById(R.id.NicroListe);
		AppHost.idleUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount()); // the pull header alone
		// The sample feed is restored before the pull, so the pull fetches the three
		// announcements.
		AppHost.restore(FEED);
		// The pull waits behind another task, so the empty list is laid out before the reload
		// runs.
		SectionsTest.pullBehindAnotherTask(list);
		AppHost.idleUntil(() -> rows().size() == 3);
	}

	@Test
	public void aTapOpensTheAnnouncementPagesWithFixedTextSizesAndBack() {
		// Row 2 is the second announcement, so the pager should open at index 1.
		DetailNecroFragment detail = open(2);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.mypager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Dernières Annonces", SectionsTest.text(detail.findViewById(R.id.TitrePage)));
		assertEquals(Arrays.asList("Mme Marie Modèle", "Commerçante", "27/02/2025",
				"La famille remercie tous ceux qui l'ont accompagnée."),
				Arrays.asList(field(detail, 1, R.id.titlenicroDet), field(detail, 1, R.id.professionnicroDet),
						field(detail, 1, R.id.datenicroDet), field(detail, 1, R.id.descnicroDet)));
		pager.setCurrentItem(2);
		assertEquals("M. Pierre Essai", field(detail, 2, R.id.titlenicroDet));
		pager.setCurrentItem(0);
		assertEquals("M. Jean Exemple", field(detail, 0, R.id.titlenicroDet));

		assertSizes(detail, 14f, 12f); // a phone
		detail.findViewById(R.id.btnRetour).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenPlusAndMinusGive16And14() {
		// Both sizes here are 2 px above a phone's 14 and 12.
		assertSizes(open(1), 16f, 14f);
	}

	/** + twice, then − twice, on the shown page's communiqué (sp = px at the default density). */
	static void assertSizes(DetailNecroFragment detail, float plus, float minus) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.mypager);
		// The text is taken from the page at the current item, the page the buttons are expected
		// to change.
		TextView text = (TextView) pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.descnicroDet);
		for (int i = 0; i < 2; i++) {
			detail.findViewById(R.id.btnPlus).performClick();
			// The second click gives the same size as the first, so + sets a fixed size instead of
			// adding a step each time; the same holds for − below.
			assertEquals(plus, text.getTextSize(), 0f);
		}
		for (int i = 0; i < 2; i++) {
			detail.findViewById(R.id.btnMoin).performClick();
			assertEquals(minus, text.getTextSize(), 0f);
		}
	}
}
