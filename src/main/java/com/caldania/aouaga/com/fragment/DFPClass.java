/*
 * Creates a DFP standard banner view for a given activity and registers itself as the view's ad
 * listener. Of the callbacks, only a received ad and a failure do anything, and both write a debug
 * log line; the rest are left empty. No ad request is made here.
 */
package com.caldania.aouaga.com.fragment;

import android.app.Activity;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AppEventListener;
import com.google.ads.doubleclick.DfpAdView;

public class DFPClass implements  AdListener, AppEventListener
{
	private DfpAdView adView ;
	 private String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";
	 
	Activity act;
   
   public DFPClass(Activity act)
   {
      this.act = act;
   }

   /**
    * Each call builds a new view and replaces the stored one; the caller adds it to a layout and
    * loads a request.
    */
   public DfpAdView DFPCreate()
   {
	   
		adView = new DfpAdView(act, AdSize.BANNER ,AD_UNIT_STANDARD_BANNER);
        adView.setAdListener(this);
        
		return adView;
   }
   
   @Override
  	public void onAppEvent(Ad ad, String arg1, String arg2) {
  		
  	}
  	@Override
  	public void onDismissScreen(Ad arg0) {
  		
  	}
  	@Override
  	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
  		// The error code is logged as text under the BANNER tag.
  		Log.d("BANNER", arg1.toString());  		
  	}
  	@Override
  	public void onLeaveApplication(Ad arg0) {
  		
  	}
  	@Override
  	public void onPresentScreen(Ad arg0) {
  		
  	}
  	@Override
  	public void onReceiveAd(Ad arg0) {
  		Log.d("BANNER", "Ad received");
  		
  	}
   
}
