// Stand-in for PlaylistCore's list playlist manager (a media player service is not rebuilt here):
// it keeps the items, the current position and the playback state, hands the current item to the
// video players added to it, and tells the registered listeners.
package com.devbrackets.android.playlistcore.manager;

import android.net.Uri;

import com.devbrackets.android.playlistcore.api.PlaylistItem;
import com.devbrackets.android.playlistcore.api.VideoPlayerApi;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;

import java.util.ArrayList;
import java.util.List;

public class ListPlaylistManager<I extends PlaylistItem> {
    private final List<I> items = new ArrayList<>();
    private final List<VideoPlayerApi> videoApis = new ArrayList<>();
    private final List<PlaylistListener<I>> listeners = new ArrayList<>();
    private int currentPosition;
    private long id;
    private PlaybackState state = PlaybackState.STOPPED;

    public void setParameters(List<I> playlistItems, int startIndex) {
        items.clear();
        if (playlistItems != null) items.addAll(playlistItems);
        currentPosition = startIndex;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public I getCurrentItem() {
        return currentPosition >= 0 && currentPosition < items.size() ? items.get(currentPosition) : null;
    }

    public void addVideoApi(VideoPlayerApi videoApi) {
        if (!videoApis.contains(videoApi)) videoApis.add(videoApi);
    }

    public void registerPlaylistListener(PlaylistListener<I> listener) {
        listeners.add(listener);
    }

    public PlaybackState getCurrentPlaybackState() {
        return state;
    }

    /** Plays the current item from the position, or loads it paused when startPaused is set. */
    public void play(long seekPosition, boolean startPaused) {
        I item = getCurrentItem();
        if (item == null) {
            return;
        }
        for (VideoPlayerApi api : videoApis) {
            api.setDataSource(Uri.parse(item.getMediaUrl()));
            if (startPaused) api.pause();
            else api.play();
        }
        state = startPaused ? PlaybackState.PAUSED : PlaybackState.PLAYING;
        for (PlaylistListener<I> listener : new ArrayList<>(listeners)) {
            listener.onPlaylistItemChanged(item, currentPosition + 1 < items.size(), currentPosition > 0);
            listener.onPlaybackStateChanged(state);
        }
    }
}
