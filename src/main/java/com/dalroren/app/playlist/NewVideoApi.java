/*
 * Wraps one VideoView and passes each player call straight on to it: play starts it, stop calls
 * stopPlayback, and a new source goes to setVideoURI.
 */
package com.dalroren.app.playlist;

import android.net.Uri;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.devbrackets.android.playlistcore.api.VideoPlayerApi;

/**
 * Lets the playlist manager drive the screen's VideoView.
 */
public class NewVideoApi implements VideoPlayerApi {
    /**
     * Given once in the constructor; every call acts on this view.
     */
    private final VideoView videoView;

    public NewVideoApi(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void play() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void stop() {
        videoView.stopPlayback();
    }

    @Override
    public void setDataSource(Uri uri) {
        videoView.setVideoURI(uri);
    }
}
