// Stand-in for ExoMedia's VideoView (a video player; no player is rebuilt here): it keeps the
// video address that was set and whether it plays, so that a run can read what plays. It draws
// a plain dark box.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VideoView extends RelativeLayout {
    private final VideoControls videoControls = new VideoControls();
    private Uri videoUri;
    private boolean playing;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(20, 20, 20));
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void showControls() {
        videoControls.setVisible(true);
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void start() {
        playing = videoUri != null;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
