package com.dalroren.app.streaming.constant;

import android.webkit.WebView;

/**
 * Shared state of the streaming screens: the player WebView, the playing-mode flags, and the
 * streaming server's address parts.
 */
public class StreamingConstants {
    public static WebView WV_VideoPlayer;

    public static boolean playingMovies = false;
    public static boolean playingTV = false;
    public static boolean playingMIC = false;
    public static boolean group = false;
    public static boolean GRID = false;

    /** The live stream URL that plays now. */
    public static String U_R_L;

    public static String BaseNewURL = "https://streaming.example/apis/";
    public static String GetChannelsUrl = "get_channels.php";
    public static String GetGroupsUrl = "get_groups.php";
    public static String MoreGetMovieUrl = "get_movies.php";
    public static String GetRadioUrl = "get_radio.php";
    public static String SendSMSUrl = "send_sms.php";

    /** OpenCart REST route of the cart, posted to with the product, quantity and options. */
    public static String ADD_TO_CART = "route=rest/cart/cart";
}
