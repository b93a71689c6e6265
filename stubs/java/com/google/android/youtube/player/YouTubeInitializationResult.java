// Stand-in for the YouTube Android Player API's YouTubeInitializationResult. The stand-in player always
// initialises, so only SUCCESS is ever handed out.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING,
    NETWORK_ERROR,
    DEVELOPER_KEY_INVALID;

    public boolean isUserRecoverableError() {
        return false;
    }
}
