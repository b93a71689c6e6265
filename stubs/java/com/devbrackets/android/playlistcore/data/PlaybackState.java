// Stand-in for PlaylistCore's playback states (the library is not served here).
package com.devbrackets.android.playlistcore.data;

public enum PlaybackState {
    RETRIEVING, PREPARING, SEEKING, PLAYING, PAUSED, STOPPED, ERROR
}
