package com.dalroren.app.service;

import com.devbrackets.android.playlistcore.api.PlaylistItem;

/**
 * One stream for the playlist manager: a live TV channel (video) or a radio station (audio).
 */
public class MediaItem implements PlaylistItem {
    private final String mediaUrl;
    private final boolean isAudio;

    public MediaItem(String mediaUrl, boolean isAudio) {
        this.mediaUrl = mediaUrl;
        this.isAudio = isAudio;
    }

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public boolean isAudio() {
        return isAudio;
    }
}
