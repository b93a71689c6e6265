// Stand-in for the YouTube Android Player API's YouTubePlayerView: an empty view. initialize() hands a
// player to the listener on the main thread. The player renders nothing; it records the video it was
// given and whether it is playing, so a run can read which video plays.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private RecordingPlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (player == null) {
            player = new RecordingPlayer();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    /** For runs: the player handed out by initialize, or null before initialize was called. */
    public RecordingPlayer getPlayer() {
        return player;
    }

    /** The player this view hands out. Its getters are for runs. */
    public static final class RecordingPlayer implements YouTubePlayer {

        private String videoId;
        private int startTimeMillis;
        private boolean playing;

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            this.videoId = videoId;
            this.startTimeMillis = timeMillis;
            this.playing = true;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            this.startTimeMillis = 0;
            this.playing = false;
        }

        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        /** The video last loaded or cued, or null. */
        public String getVideoId() {
            return videoId;
        }

        /** The start time given with the video (0 for cueVideo). */
        public int getStartTimeMillis() {
            return startTimeMillis;
        }
    }
}
