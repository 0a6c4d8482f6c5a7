// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads), which no registry serves.
package com.google.ads;

/** Told of the app events an ad sends. */
public interface AppEventListener {

	void onAppEvent(Ad ad, String name, String info);
}
