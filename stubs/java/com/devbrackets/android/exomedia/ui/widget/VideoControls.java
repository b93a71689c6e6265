// Stand-in for ExoMedia's video controls: they only tell the listener when they are shown or hidden.
package com.devbrackets.android.exomedia.ui.widget;

import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;

public class VideoControls {
    private VideoControlsVisibilityListener visibilityListener;

    public void setVisibilityListener(VideoControlsVisibilityListener listener) {
        visibilityListener = listener;
    }

    void setVisible(boolean visible) {
        if (visibilityListener != null) {
            if (visible) visibilityListener.onControlsShown();
            else visibilityListener.onControlsHidden();
        }
    }
}
