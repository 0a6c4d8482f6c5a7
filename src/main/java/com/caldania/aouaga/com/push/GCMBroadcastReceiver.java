package com.caldania.aouaga.com.push;

import android.content.Context;

/**
 * Implementation of GCMBroadcastReceiver that hard-codes the intent service to
 * be used to handle GCM events.
 */
public class GCMBroadcastReceiver extends
		com.google.android.gcm.GCMBroadcastReceiver {

	/**
	 * The returned name must match the service class declared in the manifest, since GCM events
	 * are handed to that service.
	 */
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
        return "com.caldania.aouaga.com.push.GCMIntentService";
	}

}
