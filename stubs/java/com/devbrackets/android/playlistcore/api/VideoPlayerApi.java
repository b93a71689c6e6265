// Stand-in for PlaylistCore's video player interface (the library is not served here).
package com.devbrackets.android.playlistcore.api;

import android.net.Uri;

public interface VideoPlayerApi {
    boolean isPlaying();

    void play();

    void pause();

    void stop();

    void setDataSource(Uri uri);
}
