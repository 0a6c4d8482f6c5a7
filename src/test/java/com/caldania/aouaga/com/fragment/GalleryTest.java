/*
 * Robolectric tests of the three picture sections in MainActivity's pager. They check that each
 * grid fills from its feed, that a tap starts the matching slideshow at the tapped picture, and
 * that offline the slideshow shows a connection alert and loads nothing. PAGES, GRIDS and SHOWS
 * are read by the same index i, so section i's pager page, grid id and slideshow class must stay
 * in the same order. setUp empties the three static picture lists before each start, grid(i) pages
 * to a section and waits for its adapter, and tap() clicks a cell and builds the slideshow from
 * the captured intent.
 */
package com.caldania.aouaga.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.caldania.aouaga.com.AppHost;
import com.caldania.aouaga.com.MainActivity;
import com.caldania.aouaga.com.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/** Pages of MainActivity's pager, their grid ids and the slideshow each grid opens; each feed has 3 pictures. */
	static final int[] PAGES = {8, 9, 10};
	static final int[] GRIDS = {R.id.gridImage, R.id.gridImage, R.id.gridImageTitro};
	static final List<Class<? extends Activity>> SHOWS = List.of(PhotosFragment.class, CaricatureFragment.class,
			TitrologieFragment.class);
	static final int PICTURES = 3;

	MainActivity main;

	@Before
	public void setUp() throws Exception {
		// These lists are static and outlive a test, so without clearing them a grid could show
		// pictures kept from an earlier run.
		GridPhotosFragment.songsList.clear();
		GridCaricatureFragment.songsList.clear();
		GridTitrologieFragment.songsList.clear();
		main = AppHost.startFromSplash();
	}

	/** Pages MainActivity to the section and waits until its grid holds the feed. */
	GridView grid(int i) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		pager.setCurrentItem(PAGES[i], false);
		// The fragment is found by the tag FragmentPagerAdapter gives its pages,
		// android:switcher:<pager id>:<position>; the wait lets the pager attach it.
		AppHost.idleUntil(() -> main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + PAGES[i]) != null);
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + PAGES[i]);
		GridView grid = (GridView) f.getView().findViewById(GRIDS[i]);
		AppHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid;
	}

	/** Taps a cell and opens the slideshow the grid starts, as the device would. */
	Activity tap(int i, GridView grid, int pos) {
		// Position and id are both pos, so the click listener sees the same index whichever one it
		// reads.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		// Robolectric only records the started activity; the intent is checked here and the
		// slideshow is built from it below.
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(SHOWS.get(i).getName(), in.getComponent().getClassName());
		assertEquals(pos, in.getIntExtra("pos", -1));
		// setup() takes the slideshow through create, start and resume with the captured intent,
		// so it reads pos as it would on a device.
		return Robolectric.buildActivity(SHOWS.get(i), in).setup().get();
	}

	@Test
	public void eachGridShowsThePicturesOfItsFeed() {
		for (int i = 0; i < 3; i++) {
			GridView grid = grid(i);
			ListAdapter adapter = grid.getAdapter();
			assertEquals(PICTURES, adapter.getCount());
			for (int p = 0; p < PICTURES; p++) {
				ImageView cell = (ImageView) adapter.getView(p, null, grid).findViewById(R.id.grid_image_cell);
				// the placeholder is 100 px wide, the feed's pictures 240 px
				AppHost.idleUntil(() -> width(cell.getDrawable()) == 240);
			}
		}
	}

	static int width(Drawable d) {
		// Returning -1 when there is no drawable yet keeps the wait polling instead of throwing.
		return d == null ? -1 : d.getIntrinsicWidth();
	}

	@Test
	public void aTapOpensTheSlideshowAtThatPictureWithAllPicturesAlsoOnASecondVisitAndBackClosesIt() {
		for (int i = 0; i < 3; i++) {
			GridView grid = grid(i);
			for (int visit = 0; visit < 2; visit++) {
				// Visit 0 taps picture 2 and visit 1 taps picture 1, so a second visit that kept
				// the first position fails the current-item assert.
				int pos = 2 - visit;
				Activity show = tap(i, grid, pos);
				ViewPager pager = (ViewPager) show.findViewById(R.id.view_pager);
				AppHost.idleUntil(() -> pager.getAdapter() != null);
				assertEquals(PICTURES, pager.getAdapter().getCount());
				assertEquals(pos, pager.getCurrentItem());
				show.findViewById(R.id.btnRetour).performClick();
				assertTrue(show.isFinishing());
			}
		}
	}

	@Test
	public void offlineASlideshowShowsTheAlertAndLoadsNothing() {
		for (int i = 0; i < 3; i++) {
			grid(i); // the grids are filled online, the slideshows are opened offline
		}
		AppHost.network(false);
		try {
			for (int i = 0; i < 3; i++) {
				GridView grid = grid(i);
				Activity show = tap(i, grid, 0);
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				assertTrue(alert.isShowing());
				assertEquals(show.getString(R.string.internet_connection_error), shadowOf(alert).getTitle().toString());
				assertEquals(show.getString(R.string.check_internet), shadowOf(alert).getMessage().toString());
				long end = System.currentTimeMillis() + 1000; // time enough for a download to arrive
				AppHost.idleUntil(() -> System.currentTimeMillis() > end);
				// A null adapter shows the slideshow never bound any pictures while offline.
				assertNull(((ViewPager) show.findViewById(R.id.view_pager)).getAdapter());
			}
		} finally {
			// The network is switched back on in finally, so a failed assert cannot leave later
			// tests offline.
			AppHost.network(true);
		}
	}
}
