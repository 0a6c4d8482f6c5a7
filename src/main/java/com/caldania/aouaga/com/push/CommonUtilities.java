package com.caldania.aouaga.com.push;

import android.content.Context;
import android.content.Intent;

/**
 * Constants and helpers shared by the push components.
 */
public final class CommonUtilities {

    /**
     * Tag used on log messages.
     */
    static final String TAG = "oOuaga GCM";

    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.caldania.aouaga.com.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // The action must match the IntentFilter that Splashscreen registers, or the broadcast
        // reaches no receiver.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    
    static final String SERVER_URL = "http://push.news-app.example/gcm_server_php/register.php";
    
    /**
     * Sender id passed to GCMRegistrar.register when the device has no registration id yet.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
        
    }
