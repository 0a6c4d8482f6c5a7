// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads.doubleclick.DfpInterstitialAd),
// which no registry serves. An ad service is not rebuilt: every request gets no fill, told to
// the listener later on the main thread, as a network answer would be.
package com.google.ads.doubleclick;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/** A full-screen ad; since none is ever received, show() has nothing to show. */
public class DfpInterstitialAd implements Ad {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private AdListener adListener;

	private final Runnable noFill = new Runnable() {
		public void run() {
			if (adListener != null) {
				adListener.onFailedToReceiveAd(DfpInterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
			}
		}
	};

	public DfpInterstitialAd(Activity activity, String adUnitId, boolean shortTimeout) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		handler.post(noFill);
	}

	public void show() {
	}

	/** Drops the answer of a request still under way. */
	public void stopLoading() {
		handler.removeCallbacks(noFill);
	}
}
