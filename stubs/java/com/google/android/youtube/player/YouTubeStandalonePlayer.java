/*
 * Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer, which no registry serves.
 * Only createVideoIntent, the member VideoFragment calls: it builds the Intent that a device's
 * YouTube app handles to play one video full screen. No player is built here.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        Intent intent = new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START");
        intent.putExtra("developer_key", developerKey);
        intent.putExtra("video_id", videoId);
        return intent;
    }
}
