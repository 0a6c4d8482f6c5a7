/*
 * Robolectric tests of the Pharmacies section on pager page 12: the list of cities, the dialog
 * listing one city's pharmacies, the pharmacy detail pages and the map opened from them. Each test
 * starts with a cleared static list and a fresh MainActivity. restoreFeed puts the sample
 * pharmacies.xml back after tests that serve an edited copy. The helpers chain: cities() waits for
 * the section's list, tapCity() clicks a city and waits until MyDialogFragment lists its
 * pharmacies, and openPharmacy() then clicks a pharmacy and builds the started
 * PharmacieDetailFragment.
 */
package com.caldania.aouaga.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldania.aouaga.com.AppHost;
import com.caldania.aouaga.com.MainActivity;
import com.caldania.aouaga.com.R;
import com.google.android.gms.maps.model.CameraPosition;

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

/** The Pharmacies section (pager page 12), its city dialog, detail pages and map. */
@RunWith(RobolectricTestRunner.class)
public class PharmacieTest {

	static final String FEED = "apps/iphone/pharmacies.xml";
	/**
	 * This is the duty week of every item in the sample feed; it serves both as the text to
	 * replace and in the expected rows.
	 */
	static final String WEEK = "Du 03/03/2025 au 10/03/2025";

	MainActivity main;

	@Before
	public void start() throws Exception {
		AppHost.startServer();
		// The list is static, so it is cleared to keep pharmacies from an earlier test out of the
		// cities.
		PharmacieFragment.songsList.clear();
		main = AppHost.startFromSplash();
	}

	@After
	public void restoreFeed() throws Exception {
		AppHost.restore(FEED);
	}

	ListView cities() {
		ListView list = (ListView) SectionsTest.section(main, 12).getView().findViewById(android.R.id.list);
		// A count above 1 waits for at least one city besides the pull header at position 0.
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	/** "city | date | date tag" of each row after the pull header. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View date = row.findViewById(R.id.dateElementPharmacie);
			out.add(SectionsTest.text(row.findViewById(R.id.titleElementPharmacie)) + " | "
					+ SectionsTest.text(date) + " | " + date.getTag());
		}
		return out;
	}

	/** Taps the city row and returns the dialog once its pharmacies are listed. */
	MyDialogFragment tapCity(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// A one-element array lets the lambda store the fragment it finds, because locals captured
		// by a lambda must be effectively final.
		MyDialogFragment[] d = new MyDialogFragment[1];
		// The dialog is returned only once it has a view, a bound list and at least one pharmacy,
		// so callers can read or click rows at once.
		AppHost.idleUntil(() -> (d[0] = (MyDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")) != null
				&& d[0].getView() != null && d[0].mList.getAdapter() != null && d[0].mList.getAdapter().getCount() > 0);
		return d[0];
	}

	/** Taps Saint-Rémy, then its pharmacy at the given row, and opens the detail screen. */
	PharmacieDetailFragment openPharmacy(int row) {
		// Row 3 is Saint-Rémy, the third city after the header in the sorted order.
		MyDialogFragment dialog = tapCity(cities(), 3);
		dialog.mList.performItemClick(dialog.mList.getAdapter().getView(row, null, dialog.mList), row, row);
		return Robolectric.buildActivity(PharmacieDetailFragment.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	@Test
	public void oneRowPerCitySortedAndPullToRefreshKeepsThem() throws Exception {
		ListView list = cities();
		// The cities come in alphabetical order with one row each, even though the feed has
		// several items per city.
		assertEquals(Arrays.asList("Beaulieu | " + WEEK + " | " + WEEK, "Montclar | " + WEEK + " | " + WEEK,
				"Saint-Rémy | " + WEEK + " | " + WEEK), rows(list));

		String next = "Du 10/03/2025 au 17/03/2025";
		// Every occurrence of the week is replaced, so each row's text and tag must change after
		// the pull.
		AppHost.serve(FEED, new String(Files.readAllBytes(new File("stubs/feeds", FEED).toPath()), "UTF-8")
				.replace(WEEK, next));
		AppHost.pullDown(list);
		List<String> refreshed = Arrays.asList("Beaulieu | " + next + " | " + next, "Montclar | " + next + " | " + next,
				"Saint-Rémy | " + next + " | " + next);
		AppHost.idleUntil(() -> rows(list).equals(refreshed));

		// Row 2 is Montclar, and its dialog must show the refreshed week, not the cached one.
		MyDialogFragment dialog = tapCity(list, 2);
		assertEquals("Montclar", SectionsTest.text(dialog.getView().findViewById(R.id.TitreCommunPharmacie)));
		assertEquals(next, SectionsTest.text(dialog.getView().findViewById(R.id.DateCommunPharmacie)));
	}

	@Test
	public void anItemWithAnEmptyDateOrNoCityStillListsEveryRow() throws Exception {
		String feed = new String(Files.readAllBytes(new File("stubs/feeds", FEED).toPath()), "UTF-8");
		// the first Saint-Rémy item has an empty date, the Montclar item no city
		AppHost.serve(FEED, feed.replaceFirst("<Date>[^<]*</Date>", "<Date></Date>")
				.replace("<category>Montclar</category>", ""));
		// The item without a city becomes a row with an empty name that sorts first, and
		// Saint-Rémy's row takes the emptied date, with an empty tag as well.
		assertEquals(Arrays.asList(" | " + WEEK + " | " + WEEK, "Beaulieu | " + WEEK + " | " + WEEK, "Saint-Rémy |  | "),
				rows(cities()));
	}

	@Test
	public void aTapOnACityOpensItsDialogAndCloseDismissesIt() {
		MyDialogFragment dialog = tapCity(cities(), 3);
		View v = dialog.getView();
		assertEquals("Saint-Rémy", SectionsTest.text(v.findViewById(R.id.TitreCommunPharmacie)));
		assertEquals(WEEK, SectionsTest.text(v.findViewById(R.id.DateCommunPharmacie)));
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < dialog.mList.getAdapter().getCount(); i++) {
			View row = dialog.mList.getAdapter().getView(i, null, dialog.mList);
			shown.add(SectionsTest.text(row.findViewById(R.id.titlePharCommun)) + " | "
					+ SectionsTest.text(row.findViewById(R.id.telPharCommun)));
		}
		assertEquals(Arrays.asList("Pharmacie du Marché | Tel : 25 30 11 22", "Pharmacie de la Gare | Tel : 25 30 55 66"),
				shown);

		Dialog shownDialog = dialog.getDialog();
		assertTrue(shownDialog.isShowing());
		v.findViewById(R.id.bFermer).performClick();
		// The fragment leaves the manager only once its removal has run, hence the wait before
		// checking the dialog.
		AppHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") == null);
		assertFalse(shownDialog.isShowing());
	}

	@Test
	public void aTapOnAPharmacyOpensItsDetailPageWithBack() {
		// Dialog row 1 is the second pharmacy, Pharmacie de la Gare, so the pager opens at index
		// 1.
		PharmacieDetailFragment detail = openPharmacy(1);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.mypager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Saint-Rémy", SectionsTest.text(detail.findViewById(R.id.TitrePage)));
		assertEquals(WEEK, SectionsTest.text(detail.findViewById(R.id.dateGarde)));
		View page = pager.findViewWithTag(1);
		assertEquals("Pharmacie de la Gare", SectionsTest.text(page.findViewById(R.id.titleDetailPhar)));
		assertEquals("Tel : 25 30 55 66", SectionsTest.text(page.findViewById(R.id.tel2DetailPhar)));
		assertEquals("Place de la Gare, coordonnées non renseignées.",
				SectionsTest.text(page.findViewById(R.id.descDetailPhar)));
		detail.findViewById(R.id.btnRetour).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void locateOpensTheMapOnThePharmacyAndShortCoordinatesGiveZero() {
		PharmacieDetailFragment detail = openPharmacy(0);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.mypager);
		// page 0: 12.3680 / -1.5270; page 1 (Pharmacie de la Gare): "0" / "0", too short, so 0.0
		double[][] expected = { { 12.368, -1.527 }, { 0.0, 0.0 } };
		String[] names = { "Pharmacie du Marché", "Pharmacie de la Gare" };
		for (int p = 0; p < 2; p++) {
			pager.setCurrentItem(p);
			// Each page's locate link starts the map screen; it is built from the captured intent
			// so its camera can be read.
			pager.findViewWithTag(p).findViewById(R.id.txtLinkToGeoLoc).performClick();
			Intent in = shadowOf(detail).getNextStartedActivity();
			PharmacieMapsFragment maps = Robolectric.buildActivity(PharmacieMapsFragment.class, in).setup().get();
			CameraPosition camera = maps.map.getCameraPosition();
			// A delta of 0 requires exactly the parsed coordinates.
			assertEquals(expected[p][0], camera.target.latitude, 0);
			assertEquals(expected[p][1], camera.target.longitude, 0);
			// the stand-in map lists each marker as title, snippet, position
			String marker = ((TextView) maps.getFragmentManager().findFragmentById(R.id.mapPharmacie).getView())
					.getText().toString();
			// The marker text serves as the failure message, so a mismatch shows what the map
			// received.
			assertTrue(marker, marker.startsWith(names[p] + "\n"));
		}
	}
}
