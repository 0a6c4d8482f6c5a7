// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads), which no registry serves.
package com.google.ads;

/** One request for an ad. */
public class AdRequest {

	/** Why no ad came back. */
	public enum ErrorCode {
		NO_FILL
	}
}
