// Stand-in for ExoMedia's video controls: they only keep whether they are shown, and tell the listener.
package com.devbrackets.android.exomedia.ui.widget;

import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;

public class VideoControls {
    private VideoControlsVisibilityListener visibilityListener;
    private boolean visible;

    public void setVisibilityListener(VideoControlsVisibilityListener listener) {
        visibilityListener = listener;
    }

    public boolean isVisible() {
        return visible;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
        if (visibilityListener != null) {
            if (visible) visibilityListener.onControlsShown();
            else visibilityListener.onControlsHidden();
        }
    }
}
