// Stand-in for PlaylistCore's playlist listener (the library is not served here).
package com.devbrackets.android.playlistcore.listener;

import com.devbrackets.android.playlistcore.data.PlaybackState;

public interface PlaylistListener<T> {
    boolean onPlaylistItemChanged(T currentItem, boolean hasNext, boolean hasPrevious);

    boolean onPlaybackStateChanged(PlaybackState playbackState);
}
