package com.dalroren.app.manager;

import com.dalroren.app.service.MediaItem;
import com.devbrackets.android.playlistcore.manager.ListPlaylistManager;

/**
 * The app's playlist of live TV and radio streams.
 */
public class NewPlaylistManager extends ListPlaylistManager<MediaItem> {
}
