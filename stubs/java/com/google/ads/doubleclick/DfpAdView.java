// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads.doubleclick.DfpAdView), which no
// registry serves. An ad service is not rebuilt: every request gets no fill, told to the
// listener later on the main thread, as a network answer would be.
package com.google.ads.doubleclick;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

/** A banner view; it stays empty since no ad ever fills it. */
public class DfpAdView extends LinearLayout implements Ad {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private AdListener adListener;

	public DfpAdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		handler.post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onFailedToReceiveAd(DfpAdView.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}
}
