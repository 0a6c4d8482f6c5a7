package com.caldania.aouaga.com.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.doubleclick.DfpInterstitialAd;
import com.google.android.gcm.GCMRegistrar;
import com.caldania.aouaga.com.MainActivity;
import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.util.NetworkUtil;

/**
 * Splash activity that loads an interstitial ad, moves on to MainActivity once the ad is dismissed
 * or fails to load, and starts GCM registration meanwhile.
 */
public class Splashscreen extends Activity implements AdListener {

	Handler h;

	Runnable runnable;

	int screen_orientation;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * AlertDialog Manager.
	 */

	AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Internet detector.
	 */
	ConnectionDetector cd;

	Boolean flag;

	String versionApplication;


	private static final int SPLASH_DISPLAY_TIME = 10000;

	private DfpInterstitialAd interstitial;

	private final String STANDARD_UNIT_ID_320_x_480 = "YOUR_AD_UNIT_ID";

	private final String STANDARD_LAND_UNIT_ID_480_X_320 = "YOUR_AD_UNIT_ID";

	private final String TABLET_UNIT_ID_768_x_1024 = "YOUR_AD_UNIT_ID";

	private final String TABLET_LAND_UNIT_ID_1024_x_768 = "YOUR_AD_UNIT_ID";

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		PackageInfo pInfo = null;
		PackageManager manager = getPackageManager();
		try {
			// Flag 0 asks only for basic package info; versionName is passed to MainActivity as
			// the "version" extra.
			pInfo = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		versionApplication = pInfo.versionName;

		AlertDialogManager alert = new AlertDialogManager();

		// ----------------------INTERSTITIEL------------------------------//

		Boolean online = NetworkUtil.getConnectivityStatus(this);
		if (!online) {
			Toast.makeText(this, R.string.internet_connection_error,
					Toast.LENGTH_SHORT).show();

		}

		// choisir l'unité publicitaire en fonction de l'orientation et du
		// type d'appareil
		if (interstitial != null) {
			interstitial.stopLoading();
		}
		// The ad unit depends on both device size and the orientation at creation time.
		flag = isTablet(this);
		int screen_orientation = this.getResources().getConfiguration().orientation;
		if (flag) {
			if (screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
				interstitial = new DfpInterstitialAd(this,
						TABLET_UNIT_ID_768_x_1024, true);
			} else if (screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
				interstitial = new DfpInterstitialAd(this,
						TABLET_LAND_UNIT_ID_1024_x_768, true);
			}
		} else {

			if (screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
				interstitial = new DfpInterstitialAd(this,
						STANDARD_UNIT_ID_320_x_480, true);
			} else if (screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
				interstitial = new DfpInterstitialAd(this,
						STANDARD_LAND_UNIT_ID_480_X_320, true);
			}

		}

		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);

		// Ad callbacks arrive on this activity: a loaded ad is shown, and dismissal or load
		// failure leads to the home screen.
		interstitial.setAdListener(this);

		 // Make sure the device has the proper dependencies.
        try {
        	GCMRegistrar.checkDevice(this);
        } catch (Exception e) {
        	// A device without GCM support gets no push messages; the ad above still leads to the
        	// home screen.
        	return;
        }
        // Throws, ending onCreate, if the manifest lacks required GCM entries.
        GCMRegistrar.checkManifest(this);

        

        // Register custom Broadcast receiver to show messages on activity
        registerReceiver(mHandleMessageReceiver, new IntentFilter(
                CommonUtilities.DISPLAY_MESSAGE_ACTION));

        // Get GCM registration id
        final String regId = GCMRegistrar.getRegistrationId(this);

        // Check if regid already presents
        if (regId.equals("")) {
            // Registration is not present, register now with GCM
            Log.d(CommonUtilities.TAG, "registering...");
            // An empty id means no GCM registration yet; the result arrives asynchronously in the
            // GCM intent service, not here.
            GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
        } else {
            // Device is already registered on GCM
            if (GCMRegistrar.isRegisteredOnServer(this)) {
                // Skips registration.
                Log.d(CommonUtilities.TAG, "Already registered " + regId);
            } else {
                // Try to register again, but not in the UI thread.
                // It's also necessary to cancel the thread onDestroy(),
                // hence the use of AsyncTask instead of a raw thread.
                final Context context = this;
                // GCM already issued an id but the app server has not recorded it, so the network
                // call runs off the UI thread and is cancelled in onDestroy.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        Log.d(CommonUtilities.TAG, "registering...");
                        ServerUtilities.register(context, regId);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Clearing the field tells onDestroy there is nothing left to cancel.
                        mRegisterTask = null;
                    }
                };
                mRegisterTask.execute(null, null, null);
            }
        }

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("DATA", "activity restart");
	}

	/*
	 * name: isTablet(Context context); des: permet de savoir si un appareil est
	 * une tablette return true/false
	 */
	public static boolean isTablet(Context context) {
		// Both large and xlarge screens count as tablets here.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * go to home screen using main intent, passing the application version
	 */
	public void gotoHomeScreen() {
		Intent mainIntent = new Intent(Splashscreen.this, MainActivity.class);
		mainIntent.putExtra("version", versionApplication);
		startActivity(mainIntent);

		// Finishing removes the splash from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		gotoHomeScreen();
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		gotoHomeScreen();
	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// Shown as soon as it loads; its dismissal then triggers gotoHomeScreen.
		interstitial.show();
	}
        

    /**
     * Receiving push messages
     * */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Messages come from CommonUtilities.displayMessage, which puts the text under
            // EXTRA_MESSAGE.
            String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);

            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());

            // Showing received message
            Toast.makeText(getApplicationContext(), "New Message: " + newMessage, Toast.LENGTH_LONG).show();

            // Releasing wake lock
            WakeLocker.release();
        }
    };

    @Override
    protected void onDestroy() {
        if (mRegisterTask!= null) {
            // Passing true interrupts the worker so registration does not run on after the
            // activity is gone.
            mRegisterTask.cancel(true);
            Log.e(CommonUtilities.TAG, "> mRegisterTask.cancel");
        }
        
        // unregisterReceiver throws if the receiver was never registered, for example when
        // onCreate stopped early; catching keeps super.onDestroy reachable.
        try {
        	Log.e(CommonUtilities.TAG, "> UnRegister");
        	unregisterReceiver(mHandleMessageReceiver);
        	// Lets GCMRegistrar release what it holds for this context.
        	GCMRegistrar.onDestroy(Splashscreen.this);

			} catch (Exception e) {
				Log.e(CommonUtilities.TAG, "> " + e.getMessage() + "," + e.getCause());
			}
        	
        super.onDestroy();
    }
}
