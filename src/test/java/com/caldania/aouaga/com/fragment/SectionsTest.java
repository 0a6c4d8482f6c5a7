/*
 * Robolectric tests of the eight article sections on pager pages 0 to 7, covering their
 * pull-to-refresh, the flash-info ticker, offline reading of saved feeds and the article detail
 * screen. FEEDS lists the feed names in page order, so FEEDS[page] names the feed behind that
 * page. rss() builds a feed from ITEM with the given titles, and sampleTitles() reads the expected
 * titles from the stub files. Before each test the server is started and every section's static
 * list cleared; after it every feed and the flash-info file are restored and the network switched
 * back on. The static helpers are also called from the other section tests.
 */
package com.caldania.aouaga.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldania.aouaga.com.AppHost;
import com.caldania.aouaga.com.MainActivity;
import com.caldania.aouaga.com.R;

import java.nio.file.Files;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The eight article sections, pull-to-refresh, offline reading and the article screen. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	static final String[] FEEDS = { "une", "depeches", "sport", "economie", "region", "politique", "societe",
			"artculture" };
	/**
	 * Every built item shares the same description, author, date, photo and link, so only the
	 * title tells rows apart.
	 */
	static final String ITEM = "<item><title>%s</title><description>d</description><author>a</author>"
			+ "<pubDate>p</pubDate><photo>http://news.example/apps/iphone/img/sport.png</photo><link>l</link></item>";

	@Before
	public void clearLists() throws Exception {
		AppHost.startServer();
		AlauneFragment.songsList.clear();
		DepecheFragment.songsList.clear();
		SportFragment.songsList.clear();
		EconomieFragment.songsList.clear();
		RegionFragment.songsList.clear();
		PolitiqueFragment.songsList.clear();
		SocieteFragment.songsList.clear();
		ArtCultureFragment.songsList.clear();
	}

	@After
	public void restoreFeeds() throws Exception {
		for (String f : FEEDS) AppHost.restore(feed(f));
		AppHost.restore("apps/iphone/flashinfos.xml");
		AppHost.network(true);
	}

	@Test
	public void eachSectionListsItsFeedAndAnEmptyOrBrokenFeedShowsVide() throws Exception {
		// The title is 70 characters long, so the list must cut it to its first 60 characters
		// followed by "...".
		String longTitle = "Un titre bien plus long que soixante caracteres pour la rubrique sport";
		AppHost.serve(feed("sport"), rss(longTitle));
		// With no titles, rss() gives a channel without items.
		AppHost.serve(feed("politique"), rss());
		AppHost.serve(feed("region"), "pas du xml <"); // can't be parsed: the section lists nothing
		MainActivity main = AppHost.startFromSplash();
		for (int page = 0; page < 8; page++) {
			List<String> shown = titles(list(main, page));
			// Page 2 is sport, page 4 region (unparsable) and page 5 politique (empty).
			if (page == 2) {
				assertEquals(Arrays.asList(longTitle.substring(0, 60) + "..."), shown);
			} else if (page == 4 || page == 5) {
				// Both the empty and the broken feed must leave no rows and show the notice with
				// the text Vide.
				assertEquals(FEEDS[page], Arrays.asList(), shown);
				View notice = section(main, page).getView().findViewById(R.id.layoutProgressArt);
				assertEquals(View.VISIBLE, notice.getVisibility());
				assertEquals("Vide", ((TextView) notice.findViewById(R.id.textView1)).getText().toString());
			} else {
				// FEEDS[page] is the failure message, so a mismatch names its section.
				assertEquals(FEEDS[page], sampleTitles(FEEDS[page]), shown);
			}
		}
	}

	@Test
	public void pullToRefreshShowsTheChangedFeed() throws Exception {
		MainActivity main = AppHost.startFromSplash();
		ListView list = list(main, 2);
		assertEquals(sampleTitles("sport"), titles(list));
		AppHost.serve(feed("sport"), rss("Nouvelle du jour", "Autre nouvelle"));
		AppHost.pullDown(list);
		// The list must equal the two new titles exactly, so a pull that appended to the old rows
		// would never satisfy the wait.
		AppHost.idleUntil(() -> titles(list).equals(Arrays.asList("Nouvelle du jour", "Autre nouvelle")));
	}

	@Test
	public void aPullOnASectionShowingVideListsTheNewFeed() throws Exception {
		AppHost.serve(feed("politique"), rss());
		MainActivity main = AppHost.startFromSplash();
		ListView list = list(main, 5);
		AppHost.serve(feed("politique"), rss("Session extraordinaire"));
		// The list is laid out with its Vide notice before the pull's download runs.
		pullBehindAnotherTask(list);
		AppHost.idleUntil(() -> titles(list).equals(Arrays.asList("Session extraordinaire")));
		// Once rows arrive, the Vide notice is hidden.
		assertEquals(View.GONE, section(main, 5).getView().findViewById(R.id.layoutProgressArt).getVisibility());
	}

	@Test
	public void aRowTappedWhileAPullRunsOpensTheArticleItShows() throws Exception {
		MainActivity main = AppHost.startFromSplash();
		ListView list = list(main, 0);
		AppHost.serve(feed("une"), rss("Nouvelle 1", "Nouvelle 2", "Nouvelle 3"));
		AppHost.pullDown(list);
		Thread.sleep(300); // the download is in; the pull holds 500 ms before it shows it
		// getChildAt(2) is the second article row, tapped during the hold while it still shows the
		// old article.
		list.performItemClick(list.getChildAt(2), 2, 2);
		DetailPageFragment detail = Robolectric.buildActivity(DetailPageFragment.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		View page = ((ViewPager) detail.findViewById(R.id.mypager)).findViewWithTag(1);
		// The detail screen opens on the article the row showed when tapped, the sample one, not
		// the downloaded one.
		assertEquals(sampleTitles("une").get(1), text(page.findViewById(R.id.titleDetail)));
		// After the hold ends, the same row shows the new feed's second title.
		AppHost.idleUntil(() -> titles(list).get(1).equals("Nouvelle 2"));
	}

	@Test
	public void aPullHandsTheNewHeadlinesToTheTicker() throws Exception {
		MainActivity main = AppHost.startFromSplash();
		ListView list = list(main, 0);
		TextView ticker = (TextView) main.findViewById(R.id.flashInfo);
		AppHost.idleUntil(() -> ticker.getText().length() > 0);
		// The sample flash feed has three headlines.
		assertEquals(3, main.getListFlash().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		// One 5 s step moves the ticker to the second headline, which is cut to 140 characters
		// followed by "...".
		assertEquals(main.getListFlash().get(1).substring(0, 140) + "...", ticker.getText().toString().trim());
		String news = "Flash : la route du nord est rouverte";
		// A feed with a single headline leaves the ticker nothing to rotate to.
		AppHost.serve("apps/iphone/flashinfos.xml", "<rss><channel><item><title>" + news + "</title></item></channel></rss>");
		AppHost.pullDown(list);
		AppHost.idleUntil(() -> ticker.getText().toString().trim().equals(news));
		// Three more 5 s steps still show the one new headline, which proves the old three have
		// left the rotation.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
			assertEquals(news, ticker.getText().toString().trim());
		}
	}

	@Test
	public void offlineASectionShowsItsSavedFeedWithAToast() throws Exception {
		MainActivity main = AppHost.startFromSplash();
		assertEquals(sampleTitles("economie"), titles(list(main, 3)));
		// The server now offers a different feed, so a section that still showed the sample titles
		// could only be reading its saved copy.
		AppHost.serve(feed("economie"), rss("Jamais vue hors ligne"));
		AppHost.network(false);
		// The static list is cleared so the rows cannot come from memory either.
		EconomieFragment.songsList.clear();
		MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
		// Toasts from before this point are dropped, so only the offline load's toast is checked.
		ShadowToast.reset();
		assertEquals(sampleTitles("economie"), titles(list(again, 3)));
		assertEquals(again.getString(R.string.internet_connection_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTappedRowOpensTheArticleScreen() throws Exception {
		MainActivity main = AppHost.startFromSplash();
		ListView list = list(main, 0);
		View row = list.getChildAt(2); // second article; row 0 is the pull header
		assertNotNull(row);
		list.performItemClick(row, 2, 2);
		Intent in = shadowOf(main).getNextStartedActivity();
		DetailPageFragment detail = Robolectric.buildActivity(DetailPageFragment.class, in).setup().get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.mypager);
		// Position 2 is the second article, which is pager index 1.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("A la une", text(detail.findViewById(R.id.TitrePage)));
		View page = pager.findViewWithTag(1);
		assertEquals("Le marché central fait peau neuve", text(page.findViewById(R.id.titleDetail)));
		assertEquals("A. Martin", text(page.findViewById(R.id.authorDetail)));
		assertEquals("Lun, 03 Mar 2025 10:40:00", text(page.findViewById(R.id.pubdateDetail)));
		assertTrue(text(page.findViewById(R.id.descDetail)).startsWith("Les travaux de rénovation du marché"));
		pager.setCurrentItem(2);
		assertEquals("Une journée portes ouvertes à l'hôpital régional",
				text(pager.findViewWithTag(2).findViewById(R.id.titleDetail)));
		pager.setCurrentItem(1);

		// text size: + and − step by one pixel and stop at 30 px and 18 px
		TextView desc = (TextView) page.findViewById(R.id.descDetail);
		float start = desc.getTextSize(); // 20sp at mdpi: 20 px
		detail.findViewById(R.id.btnPlus).performClick();
		assertEquals(start + 1, desc.getTextSize(), 0f);
		// Fifteen more clicks would reach 36 px without a limit, so 30 shows the upper cap.
		for (int i = 0; i < 15; i++) detail.findViewById(R.id.btnPlus).performClick();
		assertEquals(30f, desc.getTextSize(), 0f);
		detail.findViewById(R.id.btnMoin).performClick();
		assertEquals(29f, desc.getTextSize(), 0f);
		// From 29, fifteen steps would reach 14 px, so 18 shows the lower cap.
		for (int i = 0; i < 15; i++) detail.findViewById(R.id.btnMoin).performClick();
		assertEquals(18f, desc.getTextSize(), 0f);

		detail.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// The share goes through a chooser, and the shared text sits in the EXTRA_TEXT of the
		// wrapped intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("Le marché central fait peau neuve"));
		assertTrue(shared, shared.contains("http://news.example/article/une-2"));

		detail.findViewById(R.id.btnRetour).performClick();
		assertTrue(detail.isFinishing());
	}

	/** Pulls while another download holds the tasks' queue, so the list is laid out before the pull's task runs. */
	static void pullBehindAnotherTask(ListView list) {
		CountDownLatch busy = new CountDownLatch(1);
		// AsyncTask.SERIAL_EXECUTOR runs one task at a time, so this task, blocked on the latch,
		// makes the pull's download wait behind it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				busy.await();
			} catch (InterruptedException e) {
			}
		});
		AppHost.pullDown(list);
		// 100 ms of main-looper time lets the list lay out while the download is still held.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Releasing the latch lets the queued download run.
		busy.countDown();
	}

	/** Pages the pager to a section and returns its fragment. */
	static Fragment section(MainActivity main, int page) {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page);
		// A one-element array lets the lambda store the fragment it finds.
		Fragment[] f = new Fragment[1];
		AppHost.idleUntil(() -> (f[0] = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page)) != null && f[0].getView() != null);
		return f[0];
	}

	/** The section's list once its load has bound an adapter. */
	static ListView list(MainActivity main, int page) {
		View v = section(main, page).getView();
		// Page 0 has its own list id, while the other sections use android.R.id.list.
		ListView list = (ListView) v.findViewById(page == 0 ? R.id.AlauneListe : android.R.id.list);
		AppHost.idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** The row titles shown, after the pull header. */
	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// The loop starts at 1 to skip the pull header, so a list with only the header gives an
		// empty result.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			out.add(text(list.getAdapter().getView(i, null, list).findViewById(R.id.titleElement)));
		}
		return out;
	}

	static String text(View v) {
		// The cast throws if the view is not a TextView, so callers pass only text ids.
		return ((TextView) v).getText().toString();
	}

	static String feed(String name) {
		return "apps/iphone/" + name + ".xml";
	}

	static String rss(String... titles) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>");
		for (String t : titles) b.append(String.format(ITEM, t));
		return b.append("</channel></rss>").toString();
	}

	/** The item titles of a sample feed (all under 60 characters). */
	static List<String> sampleTitles(String name) throws Exception {
		// Only a title that directly follows an item tag, allowing whitespace between them, is
		// captured, so the channel's own title is left out; a title containing < would not match.
		Matcher m = Pattern.compile("<item>\\s*<title>([^<]*)</title>")
				.matcher(new String(Files.readAllBytes(new File("stubs/feeds", feed(name)).toPath()), "UTF-8"));
		List<String> out = new ArrayList<String>();
		while (m.find()) out.add(m.group(1));
		return out;
	}
}
