// Stand-in for ExoMedia's listener of the video controls' visibility (the library is not served here).
package com.devbrackets.android.exomedia.listener;

public interface VideoControlsVisibilityListener {
    void onControlsShown();

    void onControlsHidden();
}
