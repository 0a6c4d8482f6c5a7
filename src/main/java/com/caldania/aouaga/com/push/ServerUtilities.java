/*
 * Sends the GCM registration id to the push server as a form-encoded POST. Only an HTTP 200 answer
 * sets GCMRegistrar's registered-on-server flag. Success and failure are both reported through
 * CommonUtilities.displayMessage, and GCMIntentService calls this method from onRegistered.
 */
package com.caldania.aouaga.com.push;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the app's push server.
 */
public final class ServerUtilities {

    /**
     * Registers the device's GCM id on the server (CommonUtilities.SERVER_URL).
     *
     * @param context application's context.
     * @param regId   registration id given by GCM.
     */
    public static void register(Context context, String regId) {
        Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
        HttpURLConnection conn = null;
        try {
            // The id is encoded so that characters such as ':' or '&' cannot break the form; "a:b"
            // becomes "regId=a%3Ab".
            byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // The byte length is known in advance, so the body is streamed with that exact
            // Content-Length.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            // Any other code, even 201 or 204, is treated as a failure.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Post failed with error code " + status);
            }
            GCMRegistrar.setRegisteredOnServer(context, true);
            CommonUtilities.displayMessage(context, "From Server: device registered on server");
        } catch (IOException e) {
            Log.e(CommonUtilities.TAG, "Failed to register on server: " + e);
            CommonUtilities.displayMessage(context, "Could not register device on server: "
                    + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
