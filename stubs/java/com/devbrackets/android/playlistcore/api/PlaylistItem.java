// Stand-in for PlaylistCore's playlist item (the library is not served here).
package com.devbrackets.android.playlistcore.api;

public interface PlaylistItem {
    long getId();

    String getMediaUrl();

    boolean isAudio();
}
