// Stand-in for the GCM client library (com.google.android.gcm.GCMBroadcastReceiver), which no
// registry serves.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands each GCM intent (REGISTRATION, RECEIVE) to the app's GCM intent service. */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context, getGCMIntentServiceClassName(context));
		context.startService(service);
	}

	/** Name of the service that handles GCM's intents: <package>.GCMIntentService by default. */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
