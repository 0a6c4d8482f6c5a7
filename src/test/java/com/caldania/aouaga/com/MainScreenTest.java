/*
 * Checks MainActivity after the same splash start a device would go through, on a connected
 * network. Tests drive it with real clicks and touch events and advance the main looper's clock by
 * hand. Time-based behaviour, such as the pager's scroll, the page indicator and the 5 s flash
 * ticker, is therefore measured in looper time, not wall-clock time. The tests cover the phone and
 * tablet menus, the ticker's rotation and cut, the ticker stopping on destroy, and a restart after
 * the feed changes.
 */
package com.caldania.aouaga.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.TitlePageIndicator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Sliding menu, section pages, tablet layout and the flash-news ticker, on MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Kept so a test can drive the activity's lifecycle, as theTickerStopsWithTheScreen does.
	 */
	ActivityController<MainActivity> screen;
	MainActivity main;
	ViewPager pager;

	@Before
	public void start() throws Exception {
		// Set before the splash runs, so the app starts on a connected Wi-Fi network.
		AppHost.network(true);
		screen = AppHost.mainFromSplash();
		main = screen.get();
		pager = (ViewPager) main.findViewById(R.id.pager);
	}

	/**
	 * Advances the looper clock by ms and runs every message that becomes due.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets the screen draw its frames for a while, as a device would: the pager's scroll and the indicator move on draws. */
	void frames(int ms) {
		View root = main.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// One draw every 16 ms; 700 ms gives 44 draws.
		for (int t = 0; t < ms; t += 16) {
			idle(16);
			root.draw(canvas);
		}
	}

	static int icon(ImageView v) {
		// Gives the drawable resource the icon came from, so it can be compared with R.drawable
		// ids.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	int indicatorPage() {
		// Reads the indicator's private field by reflection, so this depends on that field's name.
		return (Integer) ReflectionHelpers.getField((TitlePageIndicator) main.findViewById(R.id.indicator), "mCurrentPage");
	}

	/** A finger drag from right to left across the pager; true if a view took it. */
	boolean swipeLeft() {
		// Starts at 90% of the width and moves 8% every 10 ms for ten steps, ending at 10%. For a
		// 480 px pager that is x 432 down to 48.
		int w = pager.getWidth(), y = pager.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// Only the answer to DOWN is returned; the tablet test uses it to show the pager received
		// the gesture.
		boolean taken = pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.08f), y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		frames(700);
		return taken;
	}

	@Test
	public void phoneMenuButtonMenuPickAndSwipe() {
		View menu = main.findViewById(ws.zaldevan.slidingmenu.R.id.ws_zaldevan_slidingmenu_menu_frame);
		ImageView button = (ImageView) main.findViewById(R.id.btnMenuRapid);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(View.GONE, menu.getVisibility());

		button.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The first click opens the menu and switches the icon to ic_menu_r; the second click
		// restores both.
		assertEquals(R.drawable.ic_menu_r, icon(button));
		button.performClick();
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(R.drawable.ic_menu_g, icon(button));

		button.performClick();
		// Reopens the menu and waits so its list has laid out rows before getChildAt(3).
		idle(500);
		ListView list = (ListView) main.findViewById(R.id.listMenuGauche);
		list.performItemClick(list.getChildAt(3), 3, 3);
		frames(700);
		assertEquals(3, pager.getCurrentItem());
		assertEquals(3, indicatorPage());
		// Picking an entry also closes the menu and resets the icon.
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(R.drawable.ic_menu_g, icon(button));

		swipeLeft();
		assertEquals(4, pager.getCurrentItem());
		assertEquals(4, indicatorPage());
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletIntegratedMenuMarksPickAndPagerIgnoresSwipe() {
		assertEquals(View.GONE, main.findViewById(R.id.btnMenuRapid).getVisibility());
		ListView list = (ListView) main.findViewById(R.id.listMenuGaucheInetgre);
		list.performItemClick(list.getChildAt(2), 2, 2);
		idle(1000);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Color.RED, background(list, 2));
		list.performItemClick(list.getChildAt(4), 4, 4);
		idle(1000);
		assertEquals(4, pager.getCurrentItem());
		assertEquals(Color.RED, background(list, 4));
		// Only the picked row is red; the earlier pick turns back to white.
		assertEquals(Color.WHITE, background(list, 2));

		assertTrue(swipeLeft());
		// The pager took the gesture, but on tablet the page stays at 4.
		assertEquals(4, pager.getCurrentItem());
	}

	static int background(ListView list, int row) {
		// Rows are looked up by a tag equal to their position, and their backgrounds must be
		// ColorDrawables.
		return ((ColorDrawable) list.findViewWithTag(row).getBackground()).getColor();
	}

	@Test
	public void tickerShowsEachHeadlineEvery5sCutOnPhone() {
		TextView flash = (TextView) main.findViewById(R.id.flashInfo);
		AppHost.idleUntil(() -> flash.getText().length() > 0);
		List<String> feed = new ArrayList<>(main.getListFlash());
		assertEquals(3, feed.size());
		// The sample feed has three headlines; the second one is longer than 140 characters, so
		// the cut is exercised.
		assertTrue(feed.get(1).length() > 140);
		assertEquals(feed.get(0), flash.getText().toString().trim());
		String first = flash.getText().toString();
		// Waits for the first change, so the loop starts on a tick boundary with feed[1] on
		// screen.
		AppHost.idleUntil(() -> !flash.getText().toString().equals(first));
		// Runs size + 1 times to wrap around: i = 1, 2, 3, 4 shows items 1, 2, 0, 1.
		for (int i = 1; i <= feed.size() + 1; i++) {
			String h = feed.get(i % feed.size());
			String shown = flash.getText().toString();
			// Headlines over 140 characters show their first 140 plus "...". A 150-character
			// headline shows as 143 characters.
			assertEquals(h.length() > 140 ? h.substring(0, 140) + "..." : h, shown.trim());
			idle(4990);
			// Unchanged at 4990 ms; the next 10 ms reaches 5000 ms and the next tick.
			assertEquals(shown, flash.getText().toString());
			idle(10);
		}
	}

	@Test
	public void theTickerStopsWithTheScreen() {
		TextView flash = (TextView) main.findViewById(R.id.flashInfo);
		AppHost.idleUntil(() -> flash.getText().length() > 0);
		screen.pause().stop().destroy();
		String shown = flash.getText().toString();
		// One full 5 s period after destroy must leave the text as it was.
		idle(5000);
		assertEquals(shown, flash.getText().toString());
	}

	@Test
	public void secondStartOnAChangedFeedTicksOnlyTheNewHeadline() throws Exception {
		TextView flash = (TextView) main.findViewById(R.id.flashInfo);
		AppHost.idleUntil(() -> flash.getText().length() > 0);
		List<String> old = new ArrayList<>(main.getListFlash());
		String news = "Flash : le marché central rouvre demain";
		// The feed file now holds a single headline, on the server that every test in the JVM
		// shares.
		AppHost.serve("apps/iphone/flashinfos.xml", "<rss><channel><item><title>" + news + "</title></item></channel></rss>");
		try {
			MainActivity again = AppHost.startFromSplash();
			TextView ticker = (TextView) again.findViewById(R.id.flashInfo);
			AppHost.idleUntil(() -> ticker.getText().length() > 0);
			// Four periods in a row show only the new headline, so none of the old headlines
			// remain in the rotation.
			for (int i = 0; i < 4; i++) {
				assertEquals(news, ticker.getText().toString().trim());
				idle(5000);
			}
			// The first screen's list still equals the copy taken before the second start.
			assertEquals(old, main.getListFlash());
		} finally {
			// Restored even on failure, so later tests see the sample feed.
			AppHost.restore("apps/iphone/flashinfos.xml");
		}
	}
}
