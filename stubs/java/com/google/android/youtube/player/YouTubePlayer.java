// Stand-in for the YouTube Android Player API's YouTubePlayer (and the nested types the app uses).
package com.google.android.youtube.player;

public interface YouTubePlayer {

    enum PlayerStyle {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Loads the video and plays it from timeMillis. */
    void loadVideo(String videoId, int timeMillis);

    /** Loads the video without playing it. */
    void cueVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);
}
