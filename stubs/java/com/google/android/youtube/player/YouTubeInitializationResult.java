// Stand-in for the YouTube Android Player API's YouTubeInitializationResult. The stand-in player always
// initialises, so no failure result is ever handed out.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
