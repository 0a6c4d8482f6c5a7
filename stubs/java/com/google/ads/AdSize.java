// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads), which no registry serves.
package com.google.ads;

/** Size of an ad; only the standard banner is used. */
public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
