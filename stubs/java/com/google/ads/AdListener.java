// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads), which no registry serves.
package com.google.ads;

/** Told what happens to an ad request. */
public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
