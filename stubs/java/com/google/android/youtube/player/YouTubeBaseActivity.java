// Stand-in for the YouTube Android Player API's YouTubeBaseActivity: the activity that hosts
// YouTubePlayerViews. Nothing to manage here, since the stand-in player renders nothing.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
