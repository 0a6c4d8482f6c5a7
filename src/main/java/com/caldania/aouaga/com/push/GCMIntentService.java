package com.caldania.aouaga.com.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.caldania.aouaga.com.R;

/**
 * Service that GCMBroadcastReceiver hands GCM's intents to.
 */
public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Channel of the push notifications (Android 8 and later).
     */
    static final String CHANNEL_ID = "push_messages";

    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }

    /**
     * Called when the device is registered with GCM: the id goes to the app's server.
     */
    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(CommonUtilities.TAG, "Device registered: regId = " + registrationId);
        CommonUtilities.displayMessage(context, "Your device registered with GCM");
        ServerUtilities.register(context, registrationId);
    }

    /**
     * Called when the device is unregistered from GCM.
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(CommonUtilities.TAG, "Device unregistered");
        CommonUtilities.displayMessage(context, "Your device unregistered from GCM");
    }

    /**
     * Called when a message is pushed: its text is shown and notified.
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(CommonUtilities.TAG, "Received message");
        String message = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
        CommonUtilities.displayMessage(context, message);
        generateNotification(context, message);
    }

    /**
     * Called when GCM answers the registration with an error.
     */
    @Override
    protected void onError(Context context, String errorId) {
        Log.i(CommonUtilities.TAG, "Received error: " + errorId);
        CommonUtilities.displayMessage(context, "Error: " + errorId);
    }

    /**
     * Issues a notification that opens the app.
     */
    private static void generateNotification(Context context, String message) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent notificationIntent = new Intent(context, Splashscreen.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        notificationManager.notify(0, notification);
    }
}
