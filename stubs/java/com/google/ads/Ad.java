// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads), which no registry serves.
// An ad service is not rebuilt here: every request gets no fill.
package com.google.ads;

/** An ad that a listener hears about. */
public interface Ad {
}
