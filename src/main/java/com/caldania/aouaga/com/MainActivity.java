/*
 * Builds the main screen: a sliding menu, an ad banner, a paged set of sections with a title
 * indicator, and a flash-news ticker. A FlashNewsFetcher thread gets the news and posts the list
 * to m_newsHandler on the UI thread, which stores it and starts m_statusChecker, which shows one
 * item every m_interval ms. A VersionApplication task compares the published version with the
 * "version" intent extra and offers the store page when it is newer. Clicks in either menu list
 * select the pager page with the same index. On tablets the menu button is hidden, toggleMenu does
 * nothing and swiping the pager is blocked.
 */
package com.caldania.aouaga.com;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.doubleclick.DfpAdView;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;
import com.caldania.aouaga.com.fragment.ConfigFragment;
import com.caldania.aouaga.com.fragment.DFPClass;
import com.caldania.aouaga.com.fragment.FlashInfo;
import com.caldania.aouaga.com.fragment.VersionApplication;
import com.caldania.aouaga.com.fragment.adapter.FragmentAdapter;
import com.caldania.aouaga.com.fragment.adapter.LazyAdapterMenuFragment;
import com.caldania.aouaga.com.util.NetworkUtil;

import java.util.ArrayList;

import ws.zaldevan.slidingmenu.SlidingMenuActivity;

@SuppressLint("ResourceAsColor")
public class MainActivity extends SlidingMenuActivity {

	/**
	 * Position of the row highlighted in the integrated menu; -1 means no row yet, so the first
	 * click has no earlier row to reset.
	 */
	int PosItemMenu = -1;

	/**
	 * Replaced as a whole by setListFlash, both from m_newsHandler and from the fragments'
	 * pull-to-refresh, and read again by m_statusChecker on each tick.
	 */
	private ArrayList<String> listFlash = new ArrayList<String>();

	ListView lmenuIntegre;

	Boolean tablet;

	FragmentAdapter mAdapter;
	/**
	 * The pager widget, which allows swiping between sections.
	 */
	ViewPager mPager;
	PageIndicator mIndicateur;

	ConfigFragment cfr;

	TextView txtFlash;

	public static ImageView btnRefresh;

	Handler m_handler;
	Handler m_newsHandler;
	VersionApplication vApp;
	/**
	 * Delay in milliseconds between two ticker items.
	 */
	int m_interval = 5000;
	/**
	 * Index of the next flash item to show; set back to 0 once it reaches the list size.
	 */
	int cpt = 0;

	ImageView btnMenu;

	/**
	 * True while the slide menu is open and the button shows ic_menu_r.
	 */
	boolean menuFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLayoutIds(R.layout.menu_gauche, R.layout.activity_main);
		setAnimationDuration(300);
		setAnimationType(2);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// The menu may be as wide as the whole screen in pixels, e.g. 1080 on a display 1080
		// pixels wide.
		setMaxMenuWidth(width);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		tablet = isTablet(MainActivity.this);

		DFPClass dfp = new DFPClass(MainActivity.this);

		// The banner built by DFPClass is added to linearAdMob before its ad request is loaded.
		DfpAdView adView = dfp.DFPCreate();

		LinearLayout layout = (LinearLayout) findViewById(R.id.linearAdMob);

		layout.addView(adView);

		adView.loadAd(new AdRequest());

		/*
		 * Verification de version de l'application
		 */

		Intent in = getIntent();

		String version = in.getStringExtra("version");

		// The published version is read off the UI thread, and compared when it arrives.
		vApp = new VersionApplication() {

			@Override
			protected void onPostExecute(String nameVersion) {

				// Versions are compared by removing the dots and parsing what is left as an int,
				// e.g. installed "1.0.2" gives 102 and published "1.0.3" gives 103.
				int nameVersionInt = Integer.parseInt(nameVersion.replace(".", "")
						.trim());

				int versionInt = Integer.parseInt(version.replace(".", "").trim());

				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						switch (which) {

						case DialogInterface.BUTTON_POSITIVE:

							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ "com.caldania.aouaga.com"));

							startActivity(intent);

							break;

						}

					}

				};

				// The dialog appears only when the installed number is strictly lower; an equal
				// version shows nothing.
				if (versionInt < nameVersionInt) {
					builder.setMessage("Mise à jour est disponible").setPositiveButton(
							"ok", dialogClickListener).show();

				}
			}
		};

		vApp.execute("");

		String myVersion = Build.VERSION.RELEASE;

		// Only Android releases 4.0.3 and 4.0.4 get the 38-pixel top padding on linearMenu; every
		// other release keeps the layout's own padding.
		if (myVersion.equals("4.0.3") || myVersion.equals("4.0.4")) {

			LinearLayout linearMenu = (LinearLayout) findViewById(R.id.linearMenu);

			linearMenu.setPadding(0, 38, 0, 0);
		}
		/*
		 * Fin verification de version de l'application
		 */

		txtFlash = (TextView) findViewById(R.id.flashInfo);

		TextView txtFlashLabel = (TextView) findViewById(R.id.textflash);

		if (tablet) {

			// On tablets the ticker and its label both use an 18 sp text size, since
			// setTextSize(float) takes scaled pixels.
			txtFlash.setTextSize(18f);
			txtFlashLabel.setTextSize(18f);

		}
		
		FlashNewsFetcher flashNewsFetcher = new FlashNewsFetcher();

		m_newsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				setListFlash(msg.getData().getStringArrayList("news"));

				// The Handler is created here, on the UI thread, so the ticker's reposts run
				// there; m_handler stays null until the first news message arrives.
				m_handler = new Handler();

				startRepeatingTask();

			}
		};

		// Started once m_newsHandler is set, since the fetcher sends its list there.
		flashNewsFetcher.start();

		// The adapter supplies the fragments for the pager, and the indicator shows the pager's
		// page titles.
		mAdapter = new FragmentAdapter(getSupportFragmentManager(),
				MainActivity.this);

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		mIndicateur = (TitlePageIndicator) findViewById(R.id.indicator);
		mIndicateur.setViewPager(mPager);

		// The same adapter instance feeds both menu lists.
		LazyAdapterMenuFragment adapter = new LazyAdapterMenuFragment(
				MainActivity.this);

		lmenuIntegre = (ListView) findViewById(R.id.listMenuGaucheInetgre);

		ListView lmenu = (ListView) findViewById(R.id.listMenuGauche);

		lmenu.setAdapter(adapter);

		// listMenuGaucheInetgre exists only in layouts that contain it; when it is absent,
		// findViewById gives null and the integrated menu is not set up.
		if (lmenuIntegre != null) {

			lmenuIntegre.setAdapter(adapter);

			try {

				lmenuIntegre
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								mPager.setCurrentItem(position);

								LinearLayout l = ((LinearLayout) view
										.findViewWithTag(position));

								// The clicked row's LinearLayout, tagged with its position, turns
								// red. Then the previous row turns white; if that row is no longer
								// among the list's child views, findViewWithTag returns null and
								// the caught exception skips the reset.
								l.setBackgroundColor(Color.RED);

								if (PosItemMenu > -1) {

									try {
										((LinearLayout) lmenuIntegre
												.findViewWithTag(PosItemMenu))
												.setBackgroundColor(Color.WHITE);

									} catch (Exception e) {

									}

								}

								PosItemMenu = position;
							}
						});
			} catch (Exception e) {

			}

		}

		lmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				mPager.setCurrentItem(position);

				// On phones the sliding menu closes after a pick, and the menu button shows its
				// closed icon again; on tablets it stays open.
				if (tablet == false) {
					toggleSlideOverMenu();
					btnMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_g));
					menuFlag = false;
				}

			}
		});

		// The lmenu listener above reads btnMenu only when an item is clicked, which is after this
		// assignment.
		btnMenu = (ImageView) findViewById(R.id.btnMenuRapid);

		btnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// menuFlag tracks which icon is shown: ic_menu_r while the menu is open, ic_menu_g
				// while it is closed.
				if (menuFlag == false) {

					btnMenu.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_menu_r));

					toggleMenu();

					menuFlag = true;

				} else {

					btnMenu.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_menu_g));
					toggleMenu();
					menuFlag = false;

				}

			}
		});

		
		TextView rubrique = (TextView) findViewById(R.id.rubrique);
		
		// The section title uses a font loaded from the app's assets.
		Typeface typface = Typeface.createFromAsset(getAssets(), "fonts/4637.ttf");
		
		rubrique.setTypeface(typface);
		
		// On tablets the pager consumes every touch, so pages change only through the menu.
		if (isTablet(MainActivity.this)) {

			btnMenu.setVisibility(View.GONE);

			mPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Consumes the touch to disable swiping left or right

					return true;
				}
			});
		} else {
			btnMenu.setVisibility(View.VISIBLE);
		}
		
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
	}// end of onCreate

	@Override
	public void toggleMenu() {

		// On tablets the call does nothing, so the menu is never toggled.
		if (isTablet(MainActivity.this) == false) {
			super.toggleMenu();
		}

	}

	public static boolean isTablet(Context context) {
		// True for large and xlarge screens: the size bits are masked out of screenLayout and
		// compared with SCREENLAYOUT_SIZE_LARGE.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// This is the method called by the timer. This method will be called
	// repeatedly every m_interval milliseconds
	//Instance de la class Runnable qui remplacera le timer
		Runnable m_statusChecker = new Runnable() {
			
			
			// Reposts itself every m_interval (5000 ms) only while the list is non-empty; an empty
			// list ends the loop. cpt wraps at the size of the list now held, e.g. 3 items show 0, 1, 2, 0, …
			public void run() {

				if (listFlash.size() > 0) {
					m_handler.postDelayed(m_statusChecker, m_interval);

					// The list may have been replaced by a shorter one between ticks, e.g. cpt 5
					// with a new list of 3 items restarts at 0.
					if (cpt >= getListFlash().size()) {
						cpt = 0;
					}

					String c = getListFlash().get(cpt);

					if(!tablet){

						// On phones an item longer than 140 characters is cut to its first 140
						// characters plus "...".
						if (c.length() > 140) {
							c = c.substring(0, 140) + "...";
						}
					}

					txtFlash.setText("             " + c);

					++cpt;

				}
			}
		};
				
		//Lancement de la tache repetee
		void startRepeatingTask() {

			// The first item shows at once; each later item follows m_interval ms after the one
			// before.
			m_statusChecker.run();

		}

	// Thread that fetches the flash news and hands them to m_newsHandler

	class FlashNewsFetcher extends Thread {

		public void run() {

			// The fetch runs on this thread, not the UI thread; its result travels in a Bundle
			// under the key "news", which handleMessage reads back.
			ArrayList<String> news = FlashInfo.GetListeFlashInfo();

			Bundle bundle = new Bundle();

			bundle.putStringArrayList("news", news);

			Message msg = new Message();

			msg.setData(bundle);

			m_newsHandler.sendMessage(msg);

		}
	}

	public ArrayList<String> getListFlash() {
		return listFlash;
	}

	public void setListFlash(ArrayList<String> listFlash) {
		this.listFlash = listFlash;
	}

	@Override
	protected void onDestroy() {
		// The ticker stops with the screen, and a version that comes later prompts no one.
		vApp.cancel(true);
		// m_handler is still null when the screen closes before any news has arrived.
		if (m_handler != null) {
			m_handler.removeCallbacks(m_statusChecker);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {		
		
     super.onResume();
		
		// Each time the screen resumes without a connection, a short toast is shown; nothing else
		// changes.
		if(NetworkUtil.getConnectivityStatus(MainActivity.this) == false)
		{
			Toast.makeText(MainActivity.this, R.string.internet_connection_error, Toast.LENGTH_SHORT).show();
			
		}
	}

}
