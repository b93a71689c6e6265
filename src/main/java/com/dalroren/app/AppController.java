/*
 * Holds process-wide state: a Volley queue that is built on first use and carries every screen's
 * requests, the player's playlist manager, and static lists and flags that screens read and write
 * directly. onCreate must have run before getInstance or getPlaylistManager return non-null, and
 * Android runs it before any activity starts.
 */
package com.dalroren.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalroren.app.manager.NewPlaylistManager;
import com.dalroren.app.streaming.bean.FriendListBean;
import com.dalroren.app.streaming.bean.GiftBean;

import java.util.ArrayList;

/**
 * The application: the Volley request queue, the playlist manager of the player, and the lists
 * that several screens share.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();

    /**
     * These statics are shared by every screen and keep their contents for as long as the process
     * lives.
     */
    public static boolean isInBackground = false;
    public static ArrayList<GiftBean> new_giftList = new ArrayList<>();
    public static ArrayList<FriendListBean> new_displayFriendList = new ArrayList<>();
    public static ArrayList<Boolean> checkbox = new ArrayList<>();

    private static AppController mInstance;
    private static NewPlaylistManager playlistManager;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        playlistManager = new NewPlaylistManager();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static NewPlaylistManager getPlaylistManager() {
        return playlistManager;
    }

    public RequestQueue getRequestQueue() {
        // The queue is built with the application context, so it does not hold on to any activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every queued request gets the same tag, so cancelPendingRequests(TAG) cancels all of
        // them at once.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If the queue was never built, nothing was ever queued and there is nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
