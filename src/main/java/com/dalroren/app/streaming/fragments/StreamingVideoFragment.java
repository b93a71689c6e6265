/*
 * Plays live TV, radio and embedded movie videos on one screen. Below the player it shows either
 * an auto-scrolling live schedule or rotating banners, plus a form for texting phone contacts.
 * onCreateView picks what plays from the fragment arguments, the static StreamingConstants flags
 * and a first-launch landing channel; later, channel-button taps and "schedule" broadcasts change
 * it. A TV choice signs secret:readonly:timekey with HMAC-MD5 into the static sEncodedString, then
 * makeAutthentication builds the stream URL and hands it to the shared playlist manager. Radio
 * goes straight to setupPlaylistManager, and movies load as an embed page into the shared
 * StreamingConstants.WV_VideoPlayer WebView. Many views and flags are static, so they outlive this
 * instance and are seen by other classes.
 */
package com.dalroren.app.streaming.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.AppController;
import com.dalroren.app.BaseActivity;
import com.dalroren.app.EcommerceActivity;
import com.dalroren.app.GiftVoucherClass;
import com.dalroren.app.GPSTracker;
import com.dalroren.app.HomeActivity;
import com.dalroren.app.NonRelegiousNewsActivity;
import com.dalroren.app.R;
import com.dalroren.app.manager.NewPlaylistManager;
import com.dalroren.app.playlist.NewVideoApi;
import com.dalroren.app.service.MediaItem;
import com.dalroren.app.service.Samples;
import com.dalroren.app.streaming.adapter.BannersAdapter;
import com.dalroren.app.streaming.adapter.ContactListAdapter;
import com.dalroren.app.streaming.adapter.DetailsOfLiveChannel;
import com.dalroren.app.streaming.adapter.MovieGroupAdapter;
import com.dalroren.app.streaming.bean.ChannelStatus;
import com.dalroren.app.streaming.bean.ChannelsBean;
import com.dalroren.app.streaming.bean.FetchContacts;
import com.dalroren.app.streaming.bean.MovieCategory;
import com.dalroren.app.streaming.bean.RadioChannelsBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.connection.ConnectionCheck;
import com.dalroren.app.streaming.constant.AsyncMothodsClass;
import com.dalroren.app.streaming.constant.StreamingConstants;
import com.dalroren.app.streaming.gifanimationdrawable.GifAnimationDrawable;
import com.dalroren.app.streaming.servicehandler.ServiceHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the bottom tabs, send and contact buttons, and as a
 * PlaylistListener whose only active callback finishes the host activity when playback stops. The
 * three TextWatcher callbacks do nothing.
 */
public class StreamingVideoFragment extends Fragment implements View.OnClickListener, TextWatcher, ConstantValue, PlaylistListener<MediaItem> {
    /**
     * Used as the log tag when the geocoder lookup fails.
     */
    public static final String TAG = "AddChannelDialog";
    /**
     * Stamped on the single-item live TV playlist in setupPlaylistManager1 through setId.
     */
    public static final int PLAYLIST_ID = 6;
    /**
     * Rebuilt on every playMOVIE call from the current movie_cat_data and the movie position
     * arguments.
     */
    public static MovieGroupAdapter groupadap;
    public static VideoView mVideoViewAssest;
    public static TextView ScrollTitle_tv, TV_AboveVideoText, PrivacyTerms, txtSelectChannel;
    public static Context context;
    public static ScrollView scrollText;
    public static WebView scriptWebView;
    public static PopupWindow popUp;
    /**
     * The app-wide "MyPref" preferences, opened in initUIElements; the store tab and
     * AuthorizationAcess keep the auth_token entry here.
     */
    public static SharedPreferences pref;
    /**
     * Read only in onResume, where together with bBootomButton it chooses between showing the
     * selection prompt and keeping the movie layout with its back button.
     */
    public static boolean flag;
    /**
     * pausedInOnStop is set by onStop when emVideoView was playing and cleared by onStart after
     * restarting it; being static, it carries across instances. radioView is set when a radio
     * button is tapped.
     */
    public static boolean pausedInOnStop, radioView, relegiou_tab;
    /**
     * sEncodedString holds the lowercase hex HMAC from the latest sStringToHMACMD5 call and is
     * read when makeAutthentication builds the stream URL. name_country is written by the geocoder
     * thread and matched against the country title array.
     */
    public static String sEncodedString, name_country;
    /**
     * Static, refreshed from AppController in onResume and in both playlist setup methods, so
     * onCreateView can still see the value left by an earlier instance.
     */
    public static NewPlaylistManager playlistManager;
    public RecyclerView BannerList;
    /**
     * Dialing codes read as ints from R.array.countries_code; entry i belongs to entry i of
     * R.array.country_title, which is how the spinner position and name_country are turned into a
     * "+code" prefix.
     */
    private int[] ccode;
    public boolean avd = false;
    /**
     * Becomes true once the fragment is built for a movie or playMOVIE runs; onResume uses it to
     * keep the movie layout instead of the selection prompt.
     */
    boolean bBootomButton = false;
    private ArrayList<String> cname_ecomm = new ArrayList<>();
    private ArrayAdapter<String> adapterecomm;
    private com.devbrackets.android.exomedia.ui.widget.VideoView emVideoView;
    private LinearLayout LInearMoviecatName, MidLinearlayout, LL_SurfaceView, SendLinearll, LL_Horizntl_SV, scrollLinear;
    private RelativeLayout LL_Horz_Scroll, linear_bottomView, MidRelativell;
    private TextView MovieCategoryName;
    private GifAnimationDrawable little;
    private LinearLayout LL_BottomView;
    private SaveData objSaveData;
    private UsefullData objUsefullData;
    private Button Btn_Back_MovieBrowsing, moreImg, webtextView;
    private ImageView UseApp_IMG, imgVideo, ContactList_BTN, NewsTab;
    private ImageView[] Btn_Channels;
    private ImageView[] Btn_Radio_Channels;
    private ProgressBar loaderProgressBar;
    /**
     * Distance from the end of the movie row at which the scroll listener marks the first category
     * as loading: with 20 items and the last visible at index 19, 20 <= 19 + 1 holds.
     */
    private int visibleThreshold = 1;
    int totalItemCount;
    private Spinner spinner;
    private EditText Edt_Contact;
    /**
     * optionClick and tvClick default to "" so the equals checks in onCreateView and onResume
     * never see null when the arguments lack them.
     */
    private String Channel_url, optionClick = "", tvClick = "";
    private ArrayList<MovieCategory> movie_cat_data = new ArrayList<>();
    protected boolean exoflag = false;
    private LinearLayoutManager mainLayoutManager, bannerLayoutManager, contactLayoutManager;
    private ContactListAdapter mAdapter;
    /**
     * event_id, account_ID and ClientID are written by the makeAutthentication constructor and
     * read later in its background step. radio_tv is the key ("tv" or "radio") of the schedule
     * array that getUserDetails reads.
     */
    private String notifyType, name, country_code, event_id, account_ID, radio_tv, ClientID;
    /**
     * The "event" array of the schedule entry that matched EventIDs, passed to the
     * DetailsOfLiveChannel adapter.
     */
    private JSONArray mJsnAry;
    /**
     * Length of that event array; scrollListRunnable compares the last visible row against it plus
     * one to decide when to jump back to the top.
     */
    private int livePlaylistSize;
    private DetailsOfLiveChannel livechannel;
    /**
     * Position the banner rotation scrolls to next; bannerRunnable adds one before each scroll,
     * and every banner reload resets it to 0.
     */
    int count_var = 0;
    /**
     * Id of the schedule entry getUserDetails shows; it is read when the response arrives, not
     * when the request is sent.
     */
    private String EventIDs;
    private RecyclerView list, youtubeMovieLIst, ContactList_LV;
    private ArrayList<ChannelStatus> status = new ArrayList<>();
    /**
     * timekey is the millisecond clock as a string, set just before each signing; the same value
     * goes into the signed text and into the stream URL's timestamp parameter.
     */
    private String time, timekey;
    private ArrayList<String> phonenumberVal = new ArrayList<>();
    /**
     * One selection flag per fetched contact, shared by reference with every ContactListAdapter
     * built here and reset to all false by the cancel buttons.
     */
    private ArrayList<Boolean> checkbox = new ArrayList<>();
    /**
     * baner holds banner image addresses and banerUrl their link targets, both filled by
     * TvChannelBanners and handed to BannersAdapter.
     */
    private ArrayList<String> baner = new ArrayList<>();
    private ArrayList<String> banerUrl = new ArrayList<>();
    private String token;
    private int count = 0;
    private String clientid;
    /**
     * True when playback was chosen by a notification bundle or a broadcast; the first-launch
     * landing channel is then skipped.
     */
    private Boolean notifyVideoView = false;
    /**
     * Passed to ContactListAdapter; it is switched to true only after a send from the contact
     * picker succeeds.
     */
    private boolean contactsc_chk = false;
    /**
     * Marks whether the current send came from the contact picker (true) or the typed number
     * (false); the success handler refreshes the contact list only in the first case.
     */
    private boolean runVal = false;
    private ConnectionCheck mConnection;
    private ArrayList<String> arr = new ArrayList<>();
    private ArrayList<FetchContacts> fetch_contactlist = new ArrayList<>();
    /**
     * alRadioChannels is filled by MicResponse and al_channels is taken from AsyncMothodsClass;
     * the channel buttons use their list index as view id, so a tap maps straight back to its
     * entry.
     */
    private ArrayList<RadioChannelsBean> alRadioChannels;
    ArrayList<ChannelsBean> al_channels;
    String chanelID;
    private Vibrator vibrator;

    /**
     * The no-argument form is the one Android uses when it recreates a fragment, so movie fields
     * stay null and bBootomButton stays false on that path.
     */
    public StreamingVideoFragment() {

    }

    private ArrayList<String> emailarr = new ArrayList<>();
    private ArrayList<String> selectedContacts = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Dialog dialog;
    /**
     * Set true once a live or radio playlist is built and false when a movie starts; in portrait
     * it decides whether the channel strip is shown.
     */
    private boolean Channels = false;
    /**
     * Makes the contact read run once per instance; later views reuse fetch_contactlist.
     */
    private boolean firstCotact = true;
    private FrameLayout scrollFrameLayout, MovieLayoutFrameView;
    private PopupWindow popupWindow;
    private SharedPreferences.Editor editor;
    private String movies_url, gid, total_count, movie_id;
    private int g_pos;
    private boolean rightarrow_movie;

    /**
     * Keeps the movie browsing state that onCreateView passes to playMOVIE when
     * StreamingConstants.playingMovies is set, and marks the bottom buttons as being in movie
     * mode.
     */
    public StreamingVideoFragment(ArrayList<MovieCategory> movie_cat_data, String movies_url, String gid, int g_pos, int groupPositionval, int positionval, boolean rightarrowmovie, String total_count, String movie_id) {
        radioTvlinks = "Video";
        this.movies_url = movies_url;
        this.movie_id = movie_id;
        this.gid = gid;
        this.total_count = total_count;
        this.rightarrow_movie = rightarrowmovie;
        this.g_pos = g_pos;
        this.positionval = positionval;
        this.movie_cat_data = movie_cat_data;
        bBootomButton = true;
        this.groupPositionval = groupPositionval;

    }

    View rootView;
    public VideoView player;
    /**
     * j is a field, not a local, and serves as the loop index in addDynamicButtons and
     * MicResponse; it equals the list size once a loop ends, which is why the click handlers use
     * the view id instead.
     */
    int width, height, id, j;
    private int positionval;
    int groupPositionval;
    private AdView mAdView;
    /**
     * Chooses the landscape layout in onConfigurationChanged: "radio" widens only the surface,
     * "Tv" also sizes the player views, and "Video" sizes the movie WebView.
     */
    private String radioTvlinks;
    /**
     * handler1 runs the schedule auto-scroll and handler2 the banner rotation; onPause removes
     * both runnables so neither runs while the fragment is paused.
     */
    private Handler handler1, handler2;

    /**
     * Signs aValue with key aKey using HmacMD5 and stores the lowercase hex result in the static
     * sEncodedString instead of returning it. For secret "s" and timekey "123", the callers sign
     * "s:readonly:123" with key "s". The 16-byte MD5 output always becomes 32 hex characters.
     */
    public static void sStringToHMACMD5(String aValue, String aKey) {
        try {
            // The key is taken as UTF-8 bytes but the message as ASCII; under ASCII,
            // String.getBytes turns any character outside that range into '?' before signing.
            SecretKeySpec sks = new SecretKeySpec(aKey.getBytes("UTF-8"), "HmacMD5");

            Mac m = Mac.getInstance("HmacMD5");
            m.init(sks);
            byte[] mac = m.doFinal(aValue.getBytes("ASCII"));

            StringBuilder hash = new StringBuilder();
            for (byte aMac : mac) {
                // Masking with 0xFF turns the signed byte into 0..255: byte -1 gives 255 and "ff",
                // byte 10 gives "a", which the next check pads to "0a".
                String hex = Integer.toHexString(0xFF & aMac);
                if (hex.length() == 1) {
                    // pad to two hex digits per byte
                    hash.append('0');
                }
                hash.append(hex);
            }
            // Callers must read sEncodedString before another signing overwrites it;
            // makeAutthentication reads it in its background step.
            sEncodedString = hash.toString();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException uee) {
            uee.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overrides the "Video" set by the movie constructor, so a fresh view starts with the TV
        // landscape layout until a radio or movie path changes it.
        radioTvlinks = "Tv";
        context = getActivity();
        GPSTracker gps;
        gps = new GPSTracker(getActivity());
        // The geocoder runs on its own thread and fills name_country later; without location
        // access the user is only shown the settings alert.
        if (gps.canGetLocation()) {
            getAddressFromLocation(gps.getLatitude(), gps.getLongitude(), getActivity(), new GeocoderHandler());
        } else {

            gps.showSettingsAlert();
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // rootView must exist before initUIElements, which looks up every view through it.
        rootView = inflater.inflate(R.layout.fragment_streaming_video, container, false);
        initUIElements();

        // The image loader is a process-wide singleton, so it is configured only the first time.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
        // A new empty list per view; MicResponse appends to it, and the radio button ids index
        // into it.
        alRadioChannels = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // "click" and "tv" are read together whenever either is present, each defaulting to
            // "".
            if (bundle.getString("click") != null || bundle.getString("tv") != null) {
                optionClick = bundle.getString("click", "");
                tvClick = bundle.getString("tv", "");
            }

            // A "type" argument means a notification chose the content; TV, Radio and Movie each
            // hide the other players before starting their own.
            if (bundle.getString("type") != null) {
                notifyType = bundle.getString("type");
                notifyVideoView = true;
                if (notifyType.equals("TV")) {
                    String Event = bundle.getString("event");
                    String ChannelID = bundle.getString("channel");
                    String ClientID = bundle.getString("clientid");
                    String AcountID = bundle.getString("acountid");
                    String secrtkey = bundle.getString("SecretKey");
                    Calendar c = Calendar.getInstance();
                    // The new timekey is signed first and only then is makeAutthentication
                    // started, because its background step reads both timekey and sEncodedString.
                    timekey = String.valueOf(c.getTimeInMillis());
                    try {
                        imgVideo.setVisibility(View.GONE);
                        webtextView.setVisibility(View.GONE);
                        scriptWebView.setVisibility(View.GONE);
                        // Loading an empty page clears any radio script left running in
                        // scriptWebView.
                        scriptWebView.loadData("", "text/html", null);
                        mVideoViewAssest.setVisibility(View.GONE);
                        player.setVisibility(View.GONE);
                        StreamingConstants.WV_VideoPlayer.setVisibility(View.GONE);
                        emVideoView.setVisibility(View.VISIBLE);
                        sStringToHMACMD5(secrtkey + ":" + "readonly" + ":" + timekey, secrtkey);
                        new makeAutthentication(AcountID, ClientID, Event, ChannelID).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (notifyType.equals("Radio")) {
                    String RADIOURL = bundle.getString("radio");
                    webtextView.setVisibility(View.GONE);
                    mVideoViewAssest.setVisibility(View.GONE);
                    emVideoView.setVisibility(View.GONE);
                    name = bundle.getString("name");
                    imgVideo.setVisibility(View.VISIBLE);
                    try {
                        Log.v("GifAnimationDrawable", "===>One");
                        // The stream is started before the wave animation is loaded, so a failure
                        // to read the GIF resource leaves the audio playing.
                        MICchannelClicked(RADIOURL);
                        little = new GifAnimationDrawable(getResources().openRawResource(R.raw.waves));
                        little.setOneShot(false);
                        Log.v("GifAnimationDrawable", "===>Two");
                        imgVideo.setImageDrawable(little);
                        Log.v("GifAnimationDrawable", "===>Three");
                        ((GifAnimationDrawable) imgVideo.getDrawable()).setVisible(true, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // For radio only the plain player view is shown and the movie WebView is
                    // hidden.
                    player.setVisibility(View.VISIBLE);
                    StreamingConstants.WV_VideoPlayer.setVisibility(View.GONE);
                } else if (notifyType.equals("Movie")) {
                    // A notified movie plays with gid "0" and positions 0, so playMOVIE takes its
                    // banner path.
                    String url = bundle.getString("phim");
                    imgVideo.setVisibility(View.GONE);
                    mVideoViewAssest.setVisibility(View.GONE);
                    player.setVisibility(View.GONE);
                    emVideoView.setVisibility(View.GONE);
                    LL_Horz_Scroll.setVisibility(View.GONE);
                    linear_bottomView.setVisibility(View.GONE);
                    Btn_Back_MovieBrowsing.setVisibility(View.VISIBLE);
                    TV_AboveVideoText.setVisibility(View.GONE);
                    webtextView.setVisibility(View.VISIBLE);
                    scriptWebView.setVisibility(View.GONE);
                    scriptWebView.loadData("", "text/html", null);
                    webtextView.setOnClickListener(null);
                    webtextView.setEnabled(true);
                    webtextView.setClickable(false);
                    // Returning true consumes every touch on webtextView, so its own click
                    // handling never runs.
                    webtextView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    scriptWebView.setVisibility(View.GONE);
                    scriptWebView.loadData("", "text/html", null);
                    try {

                        playMOVIE(url, "0", 0, 0, rightarrow_movie, total_count, movie_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            } else {
                notifyVideoView = false;

            }
        }


        // al_channels may still be null if the shared channel list has not been loaded;
        // addDynamicButtons then fails inside its own try and adds no buttons.
        al_channels = AsyncMothodsClass.al_channels;
        {
            radio_tv = "tv";
            EventIDs = "12";
            // The schedule request and the contacts query run off the main thread; firstCotact and
            // the empty-list check keep the contact read to once per instance.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getUserDetails();
                    if (firstCotact) {
                        if (fetch_contactlist.size() == 0) {
                            fetchContacts();
                        }
                        firstCotact = false;
                    }
                }
            }).start();
            Edt_Contact.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        // Clears the one-shot flag set by LibraryChaptersFragment; the channel prompt is hidden in
        // both branches.
        if (LibraryChaptersFragment.bChildClick) {
            LibraryChaptersFragment.bChildClick = false;
            txtSelectChannel.setVisibility(View.GONE);
        } else {
            txtSelectChannel.setVisibility(View.GONE);
        }
        // The "mic" option loads the radio list, whose buttons MicResponse builds once the
        // download finishes; the TV buttons are not built in this branch.
        if (optionClick.equals("mic")) {
            try {

                txtSelectChannel.setText("XIN CHỌN ĐÀI RADIO BẠN MUỐN NGHE DƯỚI ĐÂY.");
                TV_AboveVideoText.setText("XIN CHỌN ĐÀI RADIO BẠN MUỐN NGHE DƯỚI ĐÂY.");
                exoflag = false;
                new MicResponse().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // tvClick "yes" shows the TV prompt and clears any radio script; otherwise the general
            // prompt for TV, radio or movie is shown.
            if (tvClick.equals("yes")) {
                TV_AboveVideoText.setVisibility(View.VISIBLE);
                TV_AboveVideoText.setText("XIN CHỌN ĐÀI TRUYỀN HÌNH BẠN MUỐN XEM DƯỚI ĐÂY.");
                scriptWebView.setVisibility(View.GONE);
                scriptWebView.loadData("", "text/html", null);
            } else {
                TV_AboveVideoText.setVisibility(View.VISIBLE);
                TV_AboveVideoText.setText("XIN CHỌN ĐÀI TRUYỀN HÌNH, ĐÀI RADIO, HOẶC PHIM BẠN MUỐN THƯỞNG THỨC");

            }
            // A notified radio station replaces the prompt with the station name, and a notified
            // movie hides it.
            if (notifyType != null) {
                if (notifyType.equals("Radio")) {
                    TV_AboveVideoText.setText("BẠN ĐANG LẮNG NGHE ĐÀI  " + name);
                    TV_AboveVideoText.setVisibility(View.VISIBLE);
                    webtextView.setVisibility(View.VISIBLE);
                    StreamingConstants.playingMIC = false;

                } else if (notifyType.equals("Movie")) {

                    TV_AboveVideoText.setVisibility(View.GONE);

                }
            }


            txtSelectChannel.setText("XIN CHỌN ĐÀI TRUYỀN HÌNH BẠN MUỐN XEM DƯỚI ĐÂY.");
            // This thread only posts to the UI thread, and addDynamicButtons itself does the same
            // again before touching any view.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            addDynamicButtons();
                        }
                    });
                }
            }).start();
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                // Position 0 is the placeholder and clears the field; any other position prefills
                // "+" and the matching code, e.g. code 7 gives "+7" with the cursor moved to index
                // 2 so typing continues after it.
                if (position == 0) {
                    Edt_Contact.setHint("Số Điện Thoại Di Động Người Nhận Tin");
                    Edt_Contact.setText("");
                    Edt_Contact.setCursorVisible(false);
                } else {
                    Edt_Contact.setText("+" + ccode[position]);
                    int pos = Edt_Contact.getText().length();
                    Selection.setSelection(Edt_Contact.getText(), pos);
                    Edt_Contact.setFocusableInTouchMode(true);
                    Edt_Contact.requestFocus();
                    Edt_Contact.setCursorVisible(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        System.out.println(StreamingConstants.playingMovies + " <PMOV<-->PTV> " + StreamingConstants.playingTV);
        // Restores playback from the static flags: a movie replays playMOVIE with the
        // constructor's fields, while TV replays the playlist already held by the manager.
        if (StreamingConstants.playingMovies) {
            loaderProgressBar.setVisibility(View.VISIBLE);
            player.setVisibility(View.GONE);
            scriptWebView.setVisibility(View.GONE);
            scriptWebView.loadData("", "text/html", null);
            LL_Horz_Scroll.setVisibility(View.GONE);
            linear_bottomView.setVisibility(View.GONE);
            Btn_Back_MovieBrowsing.setVisibility(View.VISIBLE);
            TV_AboveVideoText.setVisibility(View.GONE);
            try {
                playMOVIE(movies_url, gid, g_pos, positionval, rightarrow_movie, total_count, movie_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (StreamingConstants.playingTV) {
            loaderProgressBar.setVisibility(View.GONE);
            emVideoView.setVisibility(View.VISIBLE);
            scriptWebView.setVisibility(View.GONE);
            scriptWebView.loadData("", "text/html", null);
            Btn_Back_MovieBrowsing.setVisibility(View.GONE);
            LL_Horz_Scroll.setVisibility(View.VISIBLE);
            TV_AboveVideoText.setVisibility(View.GONE);

            // At this point playlistManager is the static value left by an earlier instance,
            // because onResume, which refreshes it, runs after onCreateView.
            playlistManager.play(0, true);
        }
        // Runs once until HomeActivity sets firsttime again: if no notification chose the content,
        // every channel whose landing flag is "1" is signed, authenticated and given its schedule.
        if (HomeActivity.firsttime) {
            HomeActivity.firsttime = false;
            if (notifyVideoView) {
                if (mVideoViewAssest != null) {
                    mVideoViewAssest.setVisibility(View.GONE);
                }
            } else {
                mVideoViewAssest.setVisibility(View.VISIBLE);
                player.setVisibility(View.GONE);
                StreamingConstants.WV_VideoPlayer.setVisibility(View.GONE);
                if (!notifyVideoView) {
                    Calendar c = Calendar.getInstance();
                    timekey = String.valueOf(c.getTimeInMillis());
                    mVideoViewAssest.setVisibility(View.GONE);
                    emVideoView.setVisibility(View.VISIBLE);
                    if (al_channels != null) {
                        for (int i = 0; i < al_channels.size(); i++) {
                            try {
                                // Each flagged channel starts its own authentication task; all of
                                // them write the same outer fields and the same static signature.
                                if (al_channels.get(i).getLandingSelected().equals("1")) {

                                    String AcctId = al_channels.get(i).getAcctID();
                                    String ClntId = al_channels.get(i).getClientID();
                                    String EvemntId = al_channels.get(i).getEvemntID();
                                    String secret = al_channels.get(i).getSecret();
                                    String channelID = al_channels.get(i).getId();
                                    // Sign the stream request with the channel secret
                                    sStringToHMACMD5(secret + ":" + "readonly" + ":" + timekey, secret);
                                    new makeAutthentication(AcctId, ClntId, EvemntId, channelID).execute();
                                    getDataForRelegiousandNonRelegious(channelID);
                                    radio_tv = "tv";
                                    EventIDs = al_channels.get(i).getId();
                                    Log.e("EventIDs", EventIDs);
                                    getUserDetails();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                mVideoViewAssest.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(5000);
                                    Configuration cf = new Configuration();
                                    onConfigurationChanged(cf);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                    }
                });
                TV_AboveVideoText.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Channel "16" shows the scrolling text panel; any other id shows the banner strip, hides the
     * ad and restarts rotation from position 0.
     */
    private void getScrollandBanner(String string) {
        if (string.equals("16")) {
            scrollLinear.setVisibility(View.VISIBLE);
            scrollFrameLayout.setVisibility(View.GONE);
            BannerList.setVisibility(View.GONE);
        } else {
            scrollLinear.setVisibility(View.GONE);
            scrollFrameLayout.setVisibility(View.VISIBLE);
            new TvChannelBanners().execute();
            mAdView.setVisibility(View.GONE);
            count_var = 0;
            BannerList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the bottom panel and the channel strip and gives the player the full
        // screen width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LL_BottomView.setVisibility(View.GONE);
            LL_Horz_Scroll.setVisibility(View.GONE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;
            if (radioTvlinks.equals("radio")) {
                LL_SurfaceView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
                emVideoView.setVisibility(View.GONE);
            } else if (radioTvlinks.equals("Tv")) {
                LL_SurfaceView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
                Log.d("my orient", "ORIENTATION_LANDSCAPE");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                // -1 is RelativeLayout.TRUE, so both rules centre the view.
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                StreamingConstants.WV_VideoPlayer.setLayoutParams(params);
                StreamingConstants.WV_VideoPlayer.invalidate();
                emVideoView.setVisibility(View.VISIBLE);
                emVideoView.setLayoutParams(params);
                emVideoView.invalidate();

            } else if (radioTvlinks.equals("Video")) {
                LL_SurfaceView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
                emVideoView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                StreamingConstants.WV_VideoPlayer.setLayoutParams(params);
                StreamingConstants.WV_VideoPlayer.invalidate();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LL_BottomView.setVisibility(View.VISIBLE);


            // In portrait the channel strip returns only when a live or radio playlist is active.
            if (Channels) {
                LL_Horz_Scroll.setVisibility(View.VISIBLE);
            } else {
                LL_Horz_Scroll.setVisibility(View.GONE);
            }

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;
            // The surface gets weight 0.92 with zero height and the bottom panel 1.08, so they
            // share the parent's height in that ratio.
            LL_SurfaceView.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 0.92f));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) LL_BottomView.getLayoutParams();
            lp.weight = 1.08f;
            LL_BottomView.setLayoutParams(lp);
            Log.d("my orient", "ORIENTATION_PORTRAIT");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            StreamingConstants.WV_VideoPlayer.setLayoutParams(params);
            StreamingConstants.WV_VideoPlayer.invalidate();
            emVideoView.setLayoutParams(params);
            emVideoView.invalidate();
        }
    }

    private void initUIElements() {

        // Mobile Ads is initialised before the first banner ad request on the next lines.
        MobileAds.initialize(getActivity(), getActivity().getString(R.string.admob_app_id));

        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        emVideoView = (com.devbrackets.android.exomedia.ui.widget.VideoView) rootView.findViewById(R.id.video_play_activity_video_view);

        mConnection = new ConnectionCheck(getActivity());
        // Giving the WebView a WebViewClient keeps page loads inside it instead of handing them to
        // a browser; JavaScript is needed because loadWebViewData only inserts a script tag.
        scriptWebView = (WebView) rootView.findViewById(R.id.script_webview);
        scriptWebView.setWebViewClient(new WebViewClient());

        WebSettings webSetting = scriptWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        scriptWebView.setBackgroundColor(0x00000000);

        // Get the audio manager
        AudioManager audioManager = (AudioManager) this.getActivity().getSystemService(Context.AUDIO_SERVICE);
        list = (RecyclerView) rootView.findViewById(R.id.list);
        scrollLinear = (LinearLayout) rootView.findViewById(R.id.scrollLinear);
        UseApp_IMG = (ImageView) rootView.findViewById(R.id.UseApp_IMG);
        moreImg = (Button) rootView.findViewById(R.id.moreImg);
        ImageView BackIMG = (ImageView) rootView.findViewById(R.id.BackIMG);
        scrollLinear.setVisibility(View.VISIBLE);
        list.setVisibility(View.VISIBLE);
        list.setHasFixedSize(true);
        mainLayoutManager = new LinearLayoutManager(getActivity());
        mainLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(mainLayoutManager);
        // Consuming every touch keeps users from dragging the schedule, which scrollListRunnable
        // moves on its own.
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        scrollFrameLayout = (FrameLayout) rootView.findViewById(R.id.FrameLayoutll);
        MovieLayoutFrameView = (FrameLayout) rootView.findViewById(R.id.MovieLayoutFrameView);
        scrollFrameLayout.setVisibility(View.GONE);
        BannerList = (RecyclerView) rootView.findViewById(R.id.BannerList);
        BannerList.setVisibility(View.VISIBLE);
        BannerList.setHasFixedSize(true);
        bannerLayoutManager = new LinearLayoutManager(getActivity());
        bannerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        BannerList.setLayoutManager(bannerLayoutManager);
        // Both handlers are created on the main thread, so the runnables posted to them run there
        // and may touch views.
        handler1 = new Handler();
        handler2 = new Handler();

        youtubeMovieLIst = (RecyclerView) rootView.findViewById(R.id.youtubeMovieLIst);
        youtubeMovieLIst.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        youtubeMovieLIst.setLayoutManager(linearLayoutManager);

        mVideoViewAssest = (VideoView) rootView.findViewById(R.id.vv_video_raw);
        player = (VideoView) rootView.findViewById(R.id.playerView);
        loaderProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_loader);

        // The shared movie WebView lives in StreamingConstants so other classes can reach it; it
        // is replaced each time this view is built.
        StreamingConstants.WV_VideoPlayer = (WebView) rootView.findViewById(R.id.vv_video);
        scrollText = (ScrollView) rootView.findViewById(R.id.scroll_text);
        TV_AboveVideoText = (TextView) rootView.findViewById(R.id.txt_videoText);
        Edt_Contact = (EditText) rootView.findViewById(R.id.edt_contact_field);
        txtSelectChannel = (TextView) rootView.findViewById(R.id.txt_select_channel);
        webtextView = (Button) rootView.findViewById(R.id.webtextView);
        PrivacyTerms = (TextView) rootView.findViewById(R.id.txt_privacy_terms);
        LL_BottomView = (LinearLayout) rootView.findViewById(R.id.ll_bottomView);
        LL_SurfaceView = (LinearLayout) rootView.findViewById(R.id.ll_surfaceview);
        linear_bottomView = (RelativeLayout) rootView.findViewById(R.id.linear_bottomView);
        linear_bottomView.setVisibility(View.VISIBLE);
        LL_Horizntl_SV = (LinearLayout) rootView.findViewById(R.id.ll_horz_scv);
        MidRelativell = (RelativeLayout) rootView.findViewById(R.id.MidRelativell);
        SendLinearll = (LinearLayout) rootView.findViewById(R.id.SendLinearll);
        MidLinearlayout = (LinearLayout) rootView.findViewById(R.id.MidLinearlayout);
        LInearMoviecatName = (LinearLayout) rootView.findViewById(R.id.LInearMoviecatName);
        LL_Horz_Scroll = (RelativeLayout) rootView.findViewById(R.id.ll_horz_scrollView1);
        NewsTab = (ImageView) rootView.findViewById(R.id.NewsTab);
        NewsTab.setImageResource(R.drawable.tin_tuc_news);
        NewsTab.setVisibility(View.VISIBLE);
        imgVideo = (ImageView) rootView.findViewById(R.id.img_video);
        imgVideo.setVisibility(View.GONE);
        Btn_Back_MovieBrowsing = (Button) rootView.findViewById(R.id.btn_backtomovie);
        Button btn_send = (Button) rootView.findViewById(R.id.btn_send);
        ContactList_BTN = (ImageView) rootView.findViewById(R.id.ContactList_BTN);
        MovieCategoryName = (TextView) rootView.findViewById(R.id.MovieCategoryName);


        ScrollTitle_tv = (TextView) rootView.findViewById(R.id.ScrollTitle_tv);
        ScrollTitle_tv.setText("Lịch Giảng Trực Tiếp (Live) Của DD Thich Giac Nhan");
        spinner = (Spinner) rootView.findViewById(R.id.spinner_country);
        // pref is opened here and editor is kept for AuthorizationAcess to store the token.
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        objUsefullData = new UsefullData(getActivity());
        objSaveData = new SaveData(getActivity());
        popupWindow = new PopupWindow(getActivity());
        // popUp is a static alias of the same popup, so the tab and channel handlers can dismiss
        // it through BaseActivity.gftval.
        popUp = popupWindow;
        Btn_Back_MovieBrowsing.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        NewsTab.setOnClickListener(this);
        ContactList_BTN.setOnClickListener(this);
        /*Ecommerce Option*/
        cname_ecomm.add("TÙY HỶ CÚNG DƯỜNG PHÁP BẢO");
        adapterecomm = new ArrayAdapter<>(getActivity().getBaseContext(), R.layout.spinner, cname_ecomm);
        adapterecomm.setDropDownViewResource(R.layout.spinner_dropdown_list);
        rootView.findViewById(R.id.StoreTab).setOnClickListener(this);
        rootView.findViewById(R.id.GiftTab).setOnClickListener(this);
        String[] mCode = getResources().getStringArray(R.array.countries_code);
        // ccode reads the same resource as ints, so ccode[i] lines up with country_title[i].
        ccode = getResources().getIntArray(R.array.countries_code);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getBaseContext(), R.array.country_title, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        List<String> country_name = Arrays.asList(getResources().getStringArray(R.array.country_title));
        // name_country may still be null here because the geocoder thread may not have finished;
        // country_code then keeps its previous value, and the contact button handler repeats this
        // match.
        for (int i = 0; i < country_name.size(); i++) {
            if (country_name.get(i).equals(name_country)) {
                country_code = "+" + ccode[i];
                ContactList_BTN.setVisibility(View.VISIBLE);
            }
        }
        Log.e("country_code", "" + country_code);
        spinner.setPrompt("Quốc Gia Nhận Tin");
        spinner.setAdapter(adapter);
        BackIMG.setOnClickListener(this);
        UseApp_IMG.setOnClickListener(this);


    }

    /**
     * Wraps the URL in a single script tag and loads that page into the JavaScript-enabled
     * scriptWebView, so only the remote script produces output.
     */
    private void loadWebViewData(String m_url) {
        String data = "<script type=\"text/javascript\" src=\"" + m_url + "\"></script>";
        scriptWebView.loadData(data, "text/html", null);
    }

    @Override
    public void onClick(View v) {
        // Tabs, back buttons, the how-to popup, the send button and the contact picker all come
        // through here, told apart by view id.
        switch (v.getId()) {

            case R.id.NewsTab:
                // Restarts item 0 of the shared playlist before the news activity opens.
                playlistManager.play(0, true);
                // gftval false means the popup is showing; it is dismissed and the flag set so
                // later taps skip this.
                if (!BaseActivity.gftval) {
                    popUp.dismiss();
                    BaseActivity.gftval = true;

                }

                startActivity(new Intent(getActivity(), NonRelegiousNewsActivity.class));
                scriptWebView.setVisibility(View.GONE);
                scriptWebView.loadData("", "text/html", null);
                break;
            case R.id.StoreTab:
                // A saved token may carry the signed-in customer's session; a new one only when none is saved.
                if (pref.getString("auth_token", "").isEmpty()) {
                    // A new token is fetched only when none is stored; AuthorizationAcess opens
                    // the store itself once it has one.
                    new AuthorizationAcess().execute();
                } else {
                    startActivity(new Intent(getActivity(), EcommerceActivity.class).putExtra("classtype", "ecomm"));
                }
                break;
            case R.id.GiftTab:
                startActivity(new Intent(getActivity(), GiftVoucherClass.class));
                break;
            case R.id.btn_backtomovie:

                getActivity().onBackPressed();

                break;
            case R.id.BackIMG:
                getActivity().onBackPressed();
                // The search flag is set after the back navigation has been requested.
                LibraryChaptersFragment.searchapi = true;
                break;
            case R.id.UseApp_IMG:
                // The button width is passed along; the popup itself is sized from the screen
                // width.
                int startVal = UseApp_IMG.getWidth();
                PopupWindow pw = HowtouseApppopupWindowsort(startVal);
                pw.showAtLocation(v, Gravity.BOTTOM | Gravity.END, 0, 0);

                break;
            case R.id.btn_send:
                // Empty text asks for a country; 1 to 8 characters are rejected as too short; 9 or
                // more are sent, e.g. "+12345678901" becomes "12345678901".
                if (Edt_Contact.getText().toString().length() != 0) {
                    if (Edt_Contact.getText().toString().length() >= 1 && Edt_Contact.getText().toString().length() <= 8) {

                        Toast.makeText(getActivity(), "Please Add Contact No First.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (phonenumberVal.size() > 0) {
                            phonenumberVal.clear();
                        }
                        String lVal = Edt_Contact.getText().toString();
                        // Every '+' is removed and the number becomes the only entry of
                        // phonenumberVal; runVal false keeps the contact list from being refreshed
                        // after the send.
                        String newStr = lVal.replaceAll("[+]", "");
                        phonenumberVal.add(newStr);
                        if (mConnection.isNetworkConnected()) {
                            runVal = false;
                            SendSMSAPI(phonenumberVal);
                            Edt_Contact.setText("");
                        } else {
                            Toast.makeText(getActivity(), "NO INTERENET ACCESS", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Choose Country To Send Message First.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ContactList_BTN:
                contactsc_chk = false;
                if (selectedContacts.size() > 0) {
                    selectedContacts.clear();
                }
                // country_code is worked out again here because the geocoder may have set
                // name_country after initUIElements ran.
                List<String> country_name = Arrays.asList(getResources().getStringArray(R.array.country_title));
                for (int i = 0; i < country_name.size(); i++) {
                    if (country_name.get(i).equals(name_country)) {
                        country_code = "+" + ccode[i];
                        ContactList_BTN.setVisibility(View.VISIBLE);
                    }
                }
                // The picker opens only when the contact read found at least one usable number.
                if (fetch_contactlist.size() > 0) {
                    ContactListWindow(country_code);
                }

                break;
            default:
                break;
        }


    }

    /**
     * Without a network only a toast is shown. Otherwise it switches to the radio landscape
     * layout, places the title full width with a 150-pixel top margin, and starts the stream.
     */
    public void MICchannelClicked(String RADIOURL) {
        try {
            if (mConnection.isNetworkConnected()) {
                RelativeLayout.LayoutParams params = null;
                radioTvlinks = "radio";
                TV_AboveVideoText.setVisibility(View.VISIBLE);
                player.setVisibility(View.GONE);
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.setMargins(0, 150, 0, 0);
                TV_AboveVideoText.setLayoutParams(params);
                Log.e("playMIC======", "playMIC works");
                playMIC(RADIOURL);
            } else {
                Toast.makeText(getActivity(), "NO INTERENET ACCESS", Toast.LENGTH_SHORT).show();
            }
        } catch (
                Exception e
                )

        {
            e.printStackTrace();
        }

    }

    public void playMIC(String url) {
        Log.d("radio url", "Radio url.........." + url);
        // The loader is hidden before the playlist starts, as radio shows the wave animation
        // instead.
        loaderProgressBar.setVisibility(View.GONE);
        setupPlaylistManager(url);
    }

    /**
     * Switches the screen to movie mode: fills the movie row, picks the schedule or banner panel
     * from g_pos and gid, and loads an autoplaying embed page into the shared WebView. Portrait
     * and landscape differ in how the page is loaded.
     */
    public void playMOVIE(String url, final String gid, int g_pos, int positionval, boolean rightarrowmovie, final String total_count, final String movies_id) {

        Log.e("MOvie url", "MOvie url......." + url);
        bBootomButton = true;
        MidRelativell.setVisibility(View.GONE);
        SendLinearll.setVisibility(View.GONE);
        LInearMoviecatName.setVisibility(View.VISIBLE);
        groupadap = new MovieGroupAdapter(getActivity(), movie_cat_data, 0, gid, positionval, StreamingConstants.WV_VideoPlayer, loaderProgressBar, rightarrowmovie, total_count, movies_id);
        // The adapter is attached only when there are categories; the first category's name titles
        // the row.
        youtubeMovieLIst.setAdapter(movie_cat_data.size() > 0 ? groupadap : null);
        youtubeMovieLIst.scrollToPosition(positionval);
        if (movie_cat_data.size() > 0) {
            MovieCategoryName.setText(movie_cat_data.get(0).getCategory_name());
        }
        // g_pos 0 and 6 show schedule "16" and g_pos 1 shows "12"; any other value keeps the last
        // EventIDs.
        if (g_pos == 0) {
            radio_tv = "tv";
            EventIDs = "16";
            getUserDetails();
        } else if (g_pos == 6) {
            radio_tv = "tv";
            EventIDs = "16";
            getUserDetails();
        } else if (g_pos == 1) {

            radio_tv = "tv";
            EventIDs = "12";
            getUserDetails();
        }
        // gid "13" and "30" get the brown scroll panel and its title. Of the rest, only "12"
        // starts banners here, and the block below starts them again for every such gid.
        if (!gid.equals("13") && !gid.equals("30")) {
            if (gid.equals("12")) {
                scrollLinear.setVisibility(View.GONE);
                scrollFrameLayout.setVisibility(View.VISIBLE);
                new TvChannelBanners().execute();
                mAdView.setVisibility(View.GONE);
                BannerList.setVisibility(View.VISIBLE);
                count_var = 0;
                BannerList.setVisibility(View.VISIBLE);
            }
        } else {

            scrollLinear.setBackground(getResources().getDrawable(R.drawable.brown_box));
            ScrollTitle_tv.setText("Lịch Giảng Trực Tiếp (Live) Của HT Tịnh Không");
        }
        // Every gid other than "13" and "30" ends with the banner strip visible and rotation reset
        // to 0.
        if (!gid.equals("13") && !gid.equals("30")) {
            scrollLinear.setVisibility(View.GONE);
            scrollFrameLayout.setVisibility(View.VISIBLE);
            new TvChannelBanners().execute();
            mAdView.setVisibility(View.GONE);
            BannerList.setVisibility(View.VISIBLE);
            count_var = 0;
            BannerList.setVisibility(View.VISIBLE);
        } else {
            scrollLinear.setVisibility(View.VISIBLE);
            scrollFrameLayout.setVisibility(View.GONE);
            BannerList.setVisibility(View.GONE);
        }

        // The bundled raw video is stopped so it does not play behind the movie.
        mVideoViewAssest.stopPlayback();
        mVideoViewAssest.setVisibility(View.GONE);
        webtextView.setVisibility(View.VISIBLE);
        webtextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                view.setEnabled(false);
            }
        });
        webtextView.setEnabled(true);
        webtextView.setClickable(false);
        webtextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        StreamingConstants.WV_VideoPlayer.setVisibility(View.VISIBLE);

        TV_AboveVideoText.setVisibility(View.GONE);
        // The first 32 characters of url are dropped and the rest is used as the embed id, e.g. a
        // 43-character url leaves 11. Uri.encode keeps & = % ? / as they are and escapes other
        // reserved characters; a url shorter than 32 throws, which the callers' try blocks catch.
        String videoID = Uri.encode(url.substring(32, url.length()), "&=%?/");
        // The embed URL asks for autoplay, hides related videos and on-screen controls, and
        // enables the JavaScript API.
        String url1 = "http://www.youtube.com/embed/" + videoID + "?autoplay=1&showinfo=1&rel=0&enablejsapi=1&modestbranding=1&controls=0&autohide=1";
        String html = "<html><body style=\"margin:0 0 0 0; padding:0 0 0 0;\"><iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 100vh;id=\"ytplayer\" type=\"text/html\" src= "
                + url1
                + "&fs=\"0\" frameborder=\"0\" allowfullscreen autobuffer\">\nmute=\"false\" ></iframe> </body> </html> ";

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // Cleared so a later rotation to portrait hides the channel strip while a movie plays.
        Channels = false;
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:

                LL_BottomView.setVisibility(View.VISIBLE);
                LL_Horz_Scroll.setVisibility(View.GONE);
                linear_bottomView.setVisibility(View.GONE);
                Btn_Back_MovieBrowsing.setVisibility(View.GONE);
                MovieLayoutFrameView.setVisibility(View.VISIBLE);
                // The first category is given this screen's "more" button so the scroll listener
                // below can flip its arrow.
                if (!(movie_cat_data.size() <= 0)) {
                    movie_cat_data.get(0).moreIMG = moreImg;
                    if (!movie_cat_data.get(0).image) {
                        moreImg.setBackground(getActivity().getResources().getDrawable(R.drawable.rightback));
                    } else {
                        moreImg.setBackground(getActivity().getResources().getDrawable(R.drawable.leftback));
                    }
                }
                StreamingConstants.WV_VideoPlayer.setVisibility(View.VISIBLE);

                LL_SurfaceView.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 0.92f));
                MidLinearlayout.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 0.5f));
                scrollFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 2f));
                scrollLinear.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 2f));
                MovieLayoutFrameView.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 0.5f));
                Log.d("my orient", "ORIENTATION_PORTRAIT");
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) LL_BottomView.getLayoutParams();
                lp.weight = 1.08f;
                LL_BottomView.setLayoutParams(lp);
                Log.d("my orient", "ORIENTATION_PORTRAIT");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                StreamingConstants.WV_VideoPlayer.setLayoutParams(params);
                StreamingConstants.WV_VideoPlayer.invalidate();

                // In portrait the page is loaded with loadData and empty MIME type and encoding.
                StreamingConstants.WV_VideoPlayer.loadData(html, "", "");
                StreamingConstants.WV_VideoPlayer.setWebChromeClient(new WebChromeClient());
                // When the page finishes, the loader hides and the home tabs switch to the movie
                // icon set.
                StreamingConstants.WV_VideoPlayer.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {

                        loaderProgressBar.setVisibility(View.GONE);
                        HomeActivity.img_tv.setBackgroundResource(R.drawable.new_xem_tv_off);
                        HomeActivity.img_mic.setBackgroundResource(R.drawable.new_mic_off);
                        HomeActivity.img_phim.setBackgroundResource(R.drawable.new_xem_phim_on);
                    }
                });


                StreamingConstants.WV_VideoPlayer.getSettings().setJavaScriptEnabled(true);
                StreamingConstants.WV_VideoPlayer.getSettings().setPluginState(WebSettings.PluginState.ON);
                StreamingConstants.WV_VideoPlayer.setVerticalScrollBarEnabled(false);
                StreamingConstants.WV_VideoPlayer.setHorizontalScrollBarEnabled(false);
                // Move events are consumed so the embed page cannot be dragged, while taps still
                // reach the player.
                StreamingConstants.WV_VideoPlayer.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            return true;
                        }
                        return false;
                    }
                });

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) youtubeMovieLIst.getLayoutManager();

                Handler handler = new Handler();
                // Each scroll recomputes the arrow on the "more" button and marks the first
                // category as loading near the end of the row.
                youtubeMovieLIst.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    private int lastVisibleItem;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        System.out.println("=====================================");
                        Log.e("totalItemCount", ">>>>+++" + totalItemCount);
                        Log.e("lastVisibleItem", ">>>>+++" + lastVisibleItem);
                        if (movie_cat_data.size() > 0) {
                            // At the last item the arrow follows the category's image flag; before
                            // that it shows "rightback"; past the end it shows "leftback".
                            if (lastVisibleItem + 1 <= totalItemCount) {

                                if (lastVisibleItem + 1 == totalItemCount) {
                                    if (movie_cat_data.get(0).image) {

                                        movie_cat_data.get(0).moreIMG.setBackground(getResources().getDrawable(R.drawable.leftback));
                                    } else {
                                        movie_cat_data.get(0).moreIMG.setBackground(getResources().getDrawable(R.drawable.rightback));
                                    }
                                } else {
                                    movie_cat_data.get(0).moreIMG.setBackground(getResources().getDrawable(R.drawable.rightback));
                                }
                            } else {
                                movie_cat_data.get(0).moreIMG.setBackground(getResources().getDrawable(R.drawable.leftback));
                            }
                            // With visibleThreshold 1 this fires once the last item is visible,
                            // storing the holder's size in count.
                            if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                movie_cat_data.get(0).isLoading = true;
                                String cateId = movie_cat_data.get(0).getCategory_id();
                                int val = movie_cat_data.get(0).getHolder().getSize();
                                count = movie_cat_data.get(0).getHolder().getSize();
                                Log.e("count before", "++++" + String.valueOf(count));
                                System.out.println("====id===" + cateId + "====val===" + val + "====groupPosition===" + 0);
                            }
                        }
                    }
                });


                break;

            // In landscape the page gets an empty base URL and an explicit text/html UTF-8 type.
            case Configuration.ORIENTATION_LANDSCAPE:
                LL_SurfaceView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
                Log.d("my orient", "ORIENTATION_LANDSCAPE");
                RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                paramss.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                paramss.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                StreamingConstants.WV_VideoPlayer.setLayoutParams(paramss);
                StreamingConstants.WV_VideoPlayer.invalidate();
                // Passing null restores the WebView's default user agent.
                StreamingConstants.WV_VideoPlayer.getSettings().setUserAgentString(null);
                StreamingConstants.WV_VideoPlayer.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                // Lets the embed start playing without a tap, to match the autoplay parameter.
                StreamingConstants.WV_VideoPlayer.getSettings().setMediaPlaybackRequiresUserGesture(false);
                StreamingConstants.WV_VideoPlayer.setWebChromeClient(new WebChromeClient());
                StreamingConstants.WV_VideoPlayer.getTouchables();
                StreamingConstants.WV_VideoPlayer.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {

                        loaderProgressBar.setVisibility(View.GONE);
                        HomeActivity.img_tv.setBackgroundResource(R.drawable.new_xem_tv_off);
                        HomeActivity.img_mic.setBackgroundResource(R.drawable.new_mic_off);
                        HomeActivity.img_phim.setBackgroundResource(R.drawable.new_xem_phim_on);
                    }
                });
                StreamingConstants.WV_VideoPlayer.getSettings().setJavaScriptEnabled(true);
                StreamingConstants.WV_VideoPlayer.getSettings().setPluginState(WebSettings.PluginState.ON);
                StreamingConstants.WV_VideoPlayer.setVerticalScrollBarEnabled(false);
                StreamingConstants.WV_VideoPlayer.setHorizontalScrollBarEnabled(false);
                StreamingConstants.WV_VideoPlayer.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            return true;
                        }
                        return false;
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        // Both runnables are removed and the receiver unregistered so nothing reaches the views
        // while paused; onResume starts them again.
        handler1.removeCallbacks(scrollListRunnable);
        handler2.removeCallbacks(bannerRunnable);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        pauseBrowser();
        super.onPause();
    }

    @Override
    public void onResume() {

        // Picks up the current shared playlist manager before any handler on this screen uses it.
        playlistManager = AppController.getPlaylistManager();
        if (status.size() > 0) {
            if (handler1 != null) {
                // The schedule auto-scroll resumes after 10 seconds when status has entries.
                handler1.postDelayed(scrollListRunnable, 10000);
            }
        }
        // App-only: other apps cannot reach this receiver with their own links and streams.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("schedule"));

        // Once the popup has been dismissed, the news tab gets its normal background and icon
        // back.
        if (BaseActivity.gftval) {
            NewsTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bg));
            NewsTab.setImageResource(R.drawable.tin_tuc_news);
        }
        // With flag set, a non-movie screen shows the selection prompt and a movie screen keeps
        // the back button and hides the channel strip.
        if (!bBootomButton && flag) {
            TV_AboveVideoText.setVisibility(View.VISIBLE);
            TV_AboveVideoText.setText("XIN CHỌN ĐÀI TRUYỀN HÌNH, ĐÀI RADIO, HOẶC PHIM BẠN MUỐN THƯỞNG THỨC");
        }
        if (bBootomButton && flag) {
            TV_AboveVideoText.setVisibility(View.GONE);
            LL_Horz_Scroll.setVisibility(View.GONE);
            Btn_Back_MovieBrowsing.setVisibility(View.VISIBLE);
        }

        try {
            // Keeps the radio prompt text when the screen was opened for radio.
            if (optionClick.equals("mic")) {
                try {
                    txtSelectChannel.setText("XIN CHỌN ĐÀI RADIO BẠN MUỐN NGHE DƯỚI ĐÂY.");
                    TV_AboveVideoText.setText("XIN CHỌN ĐÀI RADIO BẠN MUỐN NGHE DƯỚI ĐÂY.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tvClick.equals("yes");


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The WebView is resumed before super.onResume, mirroring onPause, which pauses it before
        // super.onPause.
        resumeBrowser();
        super.onResume();
    }

    @Override
    public boolean onPlaylistItemChanged(@Nullable MediaItem currentItem, boolean hasNext, boolean hasPrevious) {
        return false;
    }

    /**
     * A STOPPED state finishes the whole host activity; every other state is left to the playlist
     * manager's default handling.
     */
    @Override
    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        if (playbackState == PlaybackState.STOPPED) {
            getActivity().finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restarts the live video only if onStop paused it, then clears the flag.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (pausedInOnStop) {
            emVideoView.start();
            pausedInOnStop = false;
        }
    }

    private void pauseBrowser() {
        callHiddenWebViewMethod(StreamingConstants.WV_VideoPlayer, "onPause");
    }

    private void resumeBrowser() {
        callHiddenWebViewMethod(StreamingConstants.WV_VideoPlayer, "onResume");
        // resumeTimers restarts JavaScript timers for the whole process, not just this WebView.
        StreamingConstants.WV_VideoPlayer.resumeTimers();
    }

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it on the
     * shared StreamingConstants player; a null player does nothing and lookup or call failures are
     * only printed.
     */
    private void callHiddenWebViewMethod(WebView webview, String name) {
        if (StreamingConstants.WV_VideoPlayer != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(StreamingConstants.WV_VideoPlayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared WebView is paused and destroyed here, so the static reference points at a
        // dead view until the next initUIElements replaces it.
        StreamingConstants.WV_VideoPlayer.onPause();
        StreamingConstants.WV_VideoPlayer.destroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a playing video is paused and flagged, so onStart restarts only what was playing.
        if (emVideoView.isPlaying()) {
            pausedInOnStop = true;
            emVideoView.pause();
        }

    }

    /**
     * Converts dp to whole pixels with the static context's density, truncating: 80 dp at 480 dpi
     * gives 80 * 3 = 240, and 10 dp at 213 dpi gives 13.
     */
    public int convertDpToPixel(StreamingVideoFragment fragment, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * (metrics.densityDpi / 160f));
        return px;
    }

    /**
     * Builds one image button per entry in al_channels inside the channel strip. Each button is 80
     * dp wide with 10 dp side padding and uses its list index as view id. A tap signs that
     * channel, authenticates it and loads its schedule or banners.
     */
    private void addDynamicButtons() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null al_channels throws here and the outer catch leaves the strip
                            // empty.
                            Btn_Channels = new ImageView[al_channels.size()];
                            for (j = 0; j < al_channels.size(); j++) {
                                int value = convertDpToPixel(StreamingVideoFragment.this, 80);
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(value, LinearLayout.LayoutParams.MATCH_PARENT);
                                param.setMargins(1, 0, 2, 0);
                                Btn_Channels[j] = new ImageView(getActivity());
                                Btn_Channels[j].setLayoutParams(param);
                                Btn_Channels[j].setScaleType(ImageView.ScaleType.FIT_XY);
                                value = convertDpToPixel(StreamingVideoFragment.this, 10);
                                Btn_Channels[j].setPadding(value, 0, value, 0);
                                String ImgUrl = al_channels.get(j).getImage();
                                // Spaces in the image address become %20 before loading; the
                                // address is also kept as the view's tag.
                                ImgUrl = ImgUrl.replace(" ", "%20");
                                Btn_Channels[j].setTag(ImgUrl);
                                Btn_Channels[j].setId(j);
                                imageLoader.displayImage(ImgUrl, Btn_Channels[j], profilePic());
                                LL_Horizntl_SV.addView(Btn_Channels[j]);
                                // These home-tab icons and panels are set inside the loop, and a
                                // new banner download starts once per channel.
                                HomeActivity.img_tv.setBackgroundResource(R.drawable.new_xem_tv_on);
                                HomeActivity.img_phim.setBackgroundResource(R.drawable.new_xem_phim_off);
                                HomeActivity.img_mic.setBackgroundResource(R.drawable.new_mic_off);
                                scrollLinear.setVisibility(View.GONE);
                                scrollFrameLayout.setVisibility(View.VISIBLE);
                                new TvChannelBanners().execute();
                                mAdView.setVisibility(View.GONE);
                                BannerList.setVisibility(View.VISIBLE);
                                try {
                                    // The handler reads view.getId() rather than j, because j
                                    // equals al_channels.size() once the loop has ended.
                                    Btn_Channels[j].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            radioTvlinks = "Tv";
                                            if (!BaseActivity.gftval) {
                                                popUp.dismiss();
                                                BaseActivity.gftval = true;

                                            }
                                            id = view.getId();
                                            Log.e("id", "" + id);
                                            mVideoViewAssest.setVisibility(View.GONE);
                                            player.setVisibility(View.GONE);
                                            StreamingConstants.WV_VideoPlayer.setVisibility(View.GONE);
                                            emVideoView.setVisibility(View.VISIBLE);
                                            // A new timekey is signed with this channel's secret
                                            // before authentication starts, because the stream URL
                                            // is built from both.
                                            Calendar c = Calendar.getInstance();
                                            timekey = String.valueOf(c.getTimeInMillis());
                                            String AcctId = al_channels.get(view.getId()).getAcctID();
                                            String ClntId = al_channels.get(view.getId()).getClientID();
                                            String EvemntId = al_channels.get(view.getId()).getEvemntID();
                                            String secret = al_channels.get(view.getId()).getSecret();
                                            String Ch_ID = al_channels.get(view.getId()).getId();
                                            // Sign the stream request with the channel secret
                                            sStringToHMACMD5(secret + ":" + "readonly" + ":" + timekey, secret);

                                            new makeAutthentication(AcctId, ClntId, EvemntId, Ch_ID).execute();
                                            getDataForRelegiousandNonRelegious(Ch_ID);
                                            // On the UI thread it selects this channel's schedule;
                                            // channel "16" gets the scroll panel and others the
                                            // banner strip.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            radio_tv = "tv";
                                                            EventIDs = al_channels.get(view.getId()).getId();
                                                            Log.e("EventIDs", EventIDs);
                                                            getUserDetails();
                                                            if (Ch_ID.equals("16")) {
                                                                scrollLinear.setVisibility(View.VISIBLE);
                                                                scrollFrameLayout.setVisibility(View.GONE);
                                                                BannerList.setVisibility(View.GONE);
                                                            } else {

                                                                scrollLinear.setVisibility(View.GONE);
                                                                scrollFrameLayout.setVisibility(View.VISIBLE);
                                                                new TvChannelBanners().execute();
                                                                mAdView.setVisibility(View.GONE);
                                                                BannerList.setVisibility(View.VISIBLE);
                                                                count_var = 0;
                                                                BannerList.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    });
                                                }
                                            }).start();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends a GET for the schedule data and, on success, shows the events of the entry whose id
     * equals EventIDs under the radio_tv key. Both fields are read when the response arrives, so
     * callers set them first, and a later change before the reply alters which entry is shown.
     * Errors are only printed.
     */
    public void getUserDetails() {


        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://streaming.example/apis/etc.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", "body:" + response);
                        System.out.println(response);
                        if (response != null) {
                            try {

                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    String success = jsonObj.getString("Success");
                                    String message = jsonObj.getString("Message");
                                    JSONObject Response = jsonObj.getJSONObject("Response");
                                    // A missing key or an invalid body throws JSONException, which
                                    // is caught, and the list keeps its old adapter.
                                    JSONArray tv = Response.getJSONArray(radio_tv);
                                    if (success.equals("1") && tv.length() != 0) {
                                        for (int i = 0; i < tv.length(); i++) {

                                            String id = tv.getJSONObject(i).getString("id");
                                            String type = tv.getJSONObject(i).getString("type");

                                            if (id.equals(EventIDs)) {
                                                mJsnAry = tv.getJSONObject(i).getJSONArray("event");
                                                livePlaylistSize = mJsnAry.length();

                                                livechannel = new DetailsOfLiveChannel(getActivity(), mJsnAry);
                                                list.setAdapter(livechannel);

                                                list.scrollToPosition(0);
                                                // Any queued scroll step is removed before the new
                                                // one is posted after 10 ms, so only one scroll loop
                                                // runs.
                                                handler1.removeCallbacks(scrollListRunnable);
                                                handler1.postDelayed(scrollListRunnable, 10);
                                            }
                                        }


                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.getMessage());
                    }
                });

        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Scrolls the schedule 3 pixels every 190 ms, about 16 pixels per second. When the last
     * visible row index equals livePlaylistSize + 1 it jumps back to the top; e.g. with 5 events
     * it restarts once row 6 is visible.
     */
    Runnable scrollListRunnable = new Runnable() {
        @Override
        public void run() {
            if (mainLayoutManager.findLastVisibleItemPosition() == livePlaylistSize + 1) {

                list.scrollToPosition(0);
            } else {
                list.smoothScrollBy(0, 3);
            }
            handler1.postDelayed(this, 190);
        }
    };
    /**
     * Every 30 seconds it moves the banner strip to the next position. Once the last banner is
     * visible, e.g. index 3 of 4, it swaps the strip for a fresh ad, which stays until a banner
     * reload resets the strip.
     */
    Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            count_var++;
            if (bannerLayoutManager.findLastVisibleItemPosition() == baner.size() - 1) {

                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
                mAdView.setVisibility(View.VISIBLE);
                BannerList.setVisibility(View.GONE);
            } else {
                try {
                    mAdView.setVisibility(View.GONE);
                    BannerList.setVisibility(View.VISIBLE);
                    BannerList.smoothScrollToPosition(count_var);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            handler2.postDelayed(this, 30000);
        }
    };

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Fetches a client-credentials token, stores "token_type access_token" under auth_token, and
     * opens the store, all in the background step. A null reply stores nothing and opens nothing;
     * the progress dialog is closed in onPostExecute either way.
     */
    public class AuthorizationAcess extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            objUsefullData.progressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                ServiceHandler jsonParser1 = new ServiceHandler();
                String jsonStr = jsonParser1.makeServiceCallProduct("https://streaming.example/store/index.php?route=feed/rest_api/gettoken&grant_type=client_credentials", ServiceHandler.POST);
                if (jsonStr != null) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String access_token = jsonObj.getString("access_token");
                    String expires_in = jsonObj.getString("expires_in");
                    String token_type = jsonObj.getString("token_type");
                    // For token_type "Bearer" and access_token "abc" this stores "Bearer abc".
                    String txt = token_type + " " + access_token;
                    editor.putString("auth_token", txt);
                    // commit writes synchronously; the apply after it queues the same
                    // already-saved state again.
                    editor.commit();
                    editor.apply();
                    objUsefullData.dismissDialog();
                    Intent i = new Intent(getActivity(), EcommerceActivity.class);
                    i.putExtra("classtype", "ecomm");
                    startActivity(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            objUsefullData.dismissDialog();

        }
    }

    /**
     * Builds the signed live stream URL for one event and starts it on the shared playlist
     * manager. The constructor stores its arguments in outer fields, so two tasks started close
     * together share one set of values.
     */
    private class makeAutthentication extends AsyncTask<Void, Void, Void> {

        makeAutthentication(String AcctId, String ClntId, String EvemntId, String ChannelID) {
            event_id = EvemntId;
            account_ID = AcctId;
            ClientID = ClntId;
            chanelID = ChannelID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("JSON", "Pre execute");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler(getActivity());
            Log.e("url", "urlhttps://livestreamapis.com/v1/accounts?timestamp=" + time + "&client_id=" + ClientID + "&token=" + token);
            // The reply to this first call is only checked for null; its contents are not read,
            // and a null reply means nothing is played.
            String jsonStr = sh.makeServiceCall("https://livestreamapis.com/v1/accounts?timestamp=" + time + "&client_id=" + clientid + "&token=" + token, ServiceHandler.GET);

            Log.e("Response:", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    Log.e("event_id", "++" + event_id);
                    // The URL combines the account and event ids with the same timekey that was
                    // signed, the static sEncodedString as token, and the client id.
                    Channel_url = "https://livestreamapis.com/v1/accounts/" + account_ID + "/events/" + event_id + "/" + "master.m3u8?timestamp=" + timekey + "&token=" + sEncodedString + "&client_id=" + ClientID;
                    // The URL is also stored in StreamingConstants.U_R_L.
                    StreamingConstants.U_R_L = Channel_url;

                    // Player and view changes are posted to the UI thread because this step runs
                    // in the background.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (emVideoView.getVideoControls() != null) {
                                emVideoView.getVideoControls().setVisibilityListener(new ControlsVisibilityListener());
                            }
                            emVideoView.showControls();
                            // The playlist is built with Channel_url before the video API is added
                            // and item 0 plays, and the static flags then switch from movie to TV.
                            setupPlaylistManager1(chanelID);
                            Channels = true;
                            playlistManager.addVideoApi(new NewVideoApi(emVideoView));
                            playlistManager.play(0, false);
                            StreamingConstants.playingMovies = false;
                            TV_AboveVideoText.setVisibility(View.GONE);
                            HomeActivity.img_tv.setBackgroundResource(R.drawable.new_xem_tv_on);
                            HomeActivity.img_mic.setBackgroundResource(R.drawable.new_mic_off);
                            HomeActivity.img_phim.setBackgroundResource(R.drawable.new_xem_phim_off);
                            StreamingConstants.playingTV = true;

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Builds the how-to popup: a list of six fixed help topics, in which tapping any item just
     * closes the popup.
     */
    private PopupWindow HowtouseApppopupWindowsort(int AdopNo) {
        List<String> give_items = new ArrayList<String>();
        give_items.add("Cách giới thiệu bạn bè để tải ứng dụng");
        give_items.add("Cách tìm & đăng tin Rao Vặt");
        give_items.add("Cách xem Tin Tức");
        give_items.add("Cách để gọi thấy nhau");
        give_items.add("Cách xem TV, phim, & nghe Radio");
        give_items.add("Muốn quảng cáo trong Demo TV Toàn Cầu");
        adapterecomm = new ArrayAdapter<>(getActivity().getBaseContext(), R.layout.spinner, give_items);
        adapterecomm.setDropDownViewResource(R.layout.categoryspinner_dropdown_list);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapterecomm);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.on_click_bottom_bg));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                popupWindow.dismiss();
            }
        });
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        popupWindow.setFocusable(true);
        // The popup is 200 pixels narrower than the screen, e.g. 880 on a 1080-pixel-wide display,
        // and wraps its height.
        popupWindow.setWidth(width - 200);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);

        return popupWindow;
    }

    /**
     * Opens a full-screen dialog listing fetched contacts with their selection state. Cancel
     * resets every flag to false, clears the selection and closes. OK copies the selected numbers
     * into phonenumberVal and asks for confirmation, or shows a message when none are selected.
     */
    private void ContactListWindow(String country_code) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.contactlist);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ContactList_LV = (RecyclerView) dialog.findViewById(R.id.ContactList_LV);
        Button BtnCancel = (Button) dialog.findViewById(R.id.BtnCancel);
        final Button BtnOK = (Button) dialog.findViewById(R.id.BtnOK);
        BtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactsc_chk = false;
                if (checkbox.size() > 0) {
                    checkbox.clear();
                }
                for (int i = 0; i < fetch_contactlist.size(); i++) {
                    // The flags are rebuilt with one false per contact so they stay as long as
                    // fetch_contactlist.
                    checkbox.add(false);
                }
                if (selectedContacts.size() > 0) {
                    selectedContacts.clear();
                }
                mAdapter = new ContactListAdapter(getActivity(), fetch_contactlist, selectedContacts, checkbox, contactsc_chk, country_code);
                ContactList_LV.setAdapter(mAdapter);
                dialog.dismiss();
            }
        });
        BtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phonenumberVal.size() > 0) {
                    phonenumberVal.clear();
                }
                phonenumberVal.addAll(selectedContacts);

                if (phonenumberVal.size() > 0) {
                    ContactListConfirmationWindow(phonenumberVal, BtnOK);
                } else {
                    objUsefullData.showMsgOnUI("please select atleast one contact.");
                }
            }
        });
        contactLayoutManager = new LinearLayoutManager(getActivity());
        contactLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ContactList_LV.setLayoutManager(contactLayoutManager);
        mAdapter = new ContactListAdapter(getActivity(), fetch_contactlist, selectedContacts, checkbox, contactsc_chk, country_code);
        ContactList_LV.setAdapter(mAdapter);
        dialog.show();
    }

    /**
     * phonenumberVal is the same list the caller filled. Send closes the dialog, sets runVal so a
     * successful reply refreshes the picker, and sends to every number. Cancel clears the numbers
     * and selections and rebuilds the picker with every flag false.
     */
    private void ContactListConfirmationWindow(final ArrayList<String> phonenumberVal, Button v) {
        final Dialog dialog2 = new Dialog(getActivity());
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog2.setContentView(R.layout.confirmation_popup);
        Button BtnSend1 = (Button) dialog2.findViewById(R.id.SendpopUP_BTN);
        ImageView BtnCancel1 = (ImageView) dialog2.findViewById(R.id.CancelIMG);
        BtnSend1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                if (selectedContacts != null) {
                    if (mConnection.isNetworkConnected()) {
                        runVal = true;
                        SendSMSAPI(phonenumberVal);
                    } else {
                        Toast.makeText(getActivity(), "NO INTERENET ACCESS", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        BtnCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phonenumberVal.size() > 0) {
                    phonenumberVal.clear();
                }
                contactsc_chk = false;
                if (checkbox.size() > 0) {
                    checkbox.clear();
                }
                for (int i = 0; i < fetch_contactlist.size(); i++) {
                    checkbox.add(false);
                }
                if (selectedContacts.size() > 0) {
                    selectedContacts.clear();
                }
                mAdapter = new ContactListAdapter(getActivity(), fetch_contactlist, selectedContacts, checkbox, contactsc_chk, country_code);
                ContactList_LV.setAdapter(mAdapter);
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * Reads every contact with a phone number into fetch_contactlist, keeping numbers of 10 or
     * more characters that do not start with "1800". For each kept number it adds a false
     * selection flag and a "name number" string. Emails are collected in quotes. Contacts are
     * scanned only when there are between 1 and 999.
     */
    public void fetchContacts() {
        if (fetch_contactlist.size() > 0) {
            fetch_contactlist.clear();
        }
        Uri Phone_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        Uri Email_CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
        StringBuffer output = new StringBuffer();
        ContentResolver contentResolver = getActivity().getContentResolver();

        Cursor cursor = contentResolver
                .query(CONTENT_URI, null, null, null, null);

        if (cursor.getCount() > 0 && cursor.getCount() < 1000) {

            try {
                while (cursor.moveToNext()) {
                    String contact_id = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));

                    String name = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // HAS_PHONE_NUMBER is read as text and parsed; contacts with 0 are skipped.
                    int hasPhoneNumber = Integer
                            .parseInt(cursor.
                                    getString(cursor.
                                            getColumnIndex(ContactsContract
                                                    .Contacts.HAS_PHONE_NUMBER)));

                    if (hasPhoneNumber > 0) {

                        output.append("\n First Name:" + name);

                        Cursor phoneCursor = contentResolver.query(
                                Phone_CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = ?",
                                new String[]{contact_id},
                                null);

                        while (phoneCursor.moveToNext()) {
                            int phonetype = phoneCursor
                                    .getInt(phoneCursor
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                            String phoneNumber = phoneCursor.
                                    getString(phoneCursor.
                                            getColumnIndex(ContactsContract.
                                                    CommonDataKinds.Phone.NUMBER));
                            // The length check runs before spaces are removed: "091 234 5678" has
                            // 12 characters, passes, and is stored as "0912345678".
                            if (phoneNumber.length() >= 10 && !phoneNumber.startsWith("1800")) {
                                if (phoneNumber.contains(" ")) {
                                    phoneNumber = phoneNumber.replaceAll(" ", "");
                                }
                                String union = name + " " + phoneNumber;
                                FetchContacts f = new FetchContacts();
                                f.name = name;
                                f.phoneNumber = phoneNumber;
                                fetch_contactlist.add(f);

                                checkbox.add(false);
                                arr.add(union);
                                // Both lists are re-sorted after every added number, so they stay
                                // sorted while the scan runs.
                                compareList(fetch_contactlist);
                                Collections.sort(arr);

                            }
                            switch (phonetype) {
                                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                    Log.e(name + "(mobile number)", phoneNumber);
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                    Log.e(name + "(home number)", phoneNumber);
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                    Log.e(name + "(work number)", phoneNumber);
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                                    Log.e(name + "(other number)", phoneNumber);
                                    break;
                                default:
                                    break;
                            }
                            output.append("\n Phone number:" + phoneNumber);

                        }
                        phoneCursor.close();
                        Cursor emailCursor = contentResolver
                                .query(Email_CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Email.CONTACT_ID
                                                + " = ?",
                                        new String[]{contact_id}, null);

                        while (emailCursor.moveToNext()) {
                            String email = emailCursor.
                                    getString(emailCursor.getColumnIndex(ContactsContract
                                            .CommonDataKinds.Email.DATA));
                            emailarr.add("'" + email + "'");
                            output.append("\nEmail:" + email);

                        }
                        emailCursor.close();

                    }
                    output.append("\n");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();

    }

    /**
     * Sorts the list in place by name with String.compareTo, which is case-sensitive, so "Zed"
     * comes before "anna".
     */
    public void compareList(ArrayList<FetchContacts> fetchlist) {

        Collections.sort(fetchlist, new Comparator<FetchContacts>() {

            @Override
            public int compare(FetchContacts arg0, FetchContacts arg1) {

                return arg0.name.compareTo(arg1.name);
            }
        });

    }

    /**
     * Images load with a placeholder and are cached in memory and on disk, so channel icons are
     * not downloaded again when the strip is rebuilt.
     */
    DisplayImageOptions profilePic() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.place_holder).build();
    }

    /**
     * Posts the numbers to the SMS endpoint and shows the server's message. The numbers go both as
     * the JSON body {"number":[...]} and as a query parameter; a non-null body makes this Volley
     * request a POST.
     */
    public void SendSMSAPI(ArrayList<String> phoneNumber) {
        try {
            objUsefullData.progressDialog();
            String SendSmsUrl = StreamingConstants.BaseNewURL + StreamingConstants.SendSMSUrl;

            String[] myStringArray = new String[phoneNumber.size()];
            for (int i = 0; i < phoneNumber.size(); i++) {
                myStringArray[i] = phoneNumber.get(i);
            }
            final JSONArray array = new JSONArray(myStringArray);

            Log.e("SendSmsUrl", "" + SendSmsUrl);
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("number", array);
            String dd = jsonobj.toString();
            Log.e("json", " ==================== " + dd);
            // The query value is the list's toString, e.g. ["123","456"] becomes "[123, 456]",
            // percent-encoded by Uri.encode.
            JsonObjectRequest myRequest = new JsonObjectRequest(SendSmsUrl + "?number=" + Uri.encode(phoneNumber.toString()),
                    new JSONObject(dd),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", "" + response);
                            if (response != null) {
                                try {
                                    if (response.getString("Success").equals("1")) {
                                        objUsefullData.dismissDialog();
                                        String Message = response.getString("Message");
                                        objUsefullData.showMsgOnUI(Message);
                                        // Only a picker send (runVal true) rebuilds the contact
                                        // list as sent and scrolls back to the adapter's saved
                                        // position.
                                        if (runVal) {

                                            contactsc_chk = true;
                                            contactLayoutManager.scrollToPosition(ContactListAdapter.valOfposition);
                                            mAdapter = new ContactListAdapter(getActivity(), fetch_contactlist, selectedContacts, checkbox, contactsc_chk, country_code);
                                            ContactList_LV.setAdapter(mAdapter);
                                        }
                                    } else {
                                        objUsefullData.dismissDialog();
                                        String msg = response.getString("Message");
                                        objUsefullData.showMsgOnUI(msg);

                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    objUsefullData.dismissDialog();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objUsefullData.dismissDialog();


                }
            });
            AppController.getInstance().addToRequestQueue(myRequest);

        } catch (Exception e) {

        }
    }

    /**
     * Looks up at most one address for the coordinates on a new thread and stores its country name
     * in the static name_country. A message with what = 1 is always sent to the handler, holding
     * either the address text or a fallback line.
     */
    public static void getAddressFromLocation(final double latitude, final double longitude, final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        name_country = address.getCountryName();
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                            sb.append(address.getAddressLine(i)).append("\n");
                        }
                        sb.append(address.getLocality()).append("\n");
                        sb.append(address.getPostalCode()).append("\n");
                        sb.append(address.getCountryName());
                        result = sb.toString();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {
                    // Sending from finally means the handler gets a message even when the geocoder
                    // throws.
                    Message msg = Message.obtain();
                    msg.setTarget(handler);
                    if (result != null) {
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        result = "Latitude: " + latitude + " Longitude: " + longitude + "\n\nAddress:\n" + result;
                        bundle.putString("address", result);
                        msg.setData(bundle);
                    } else {
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        result = "Latitude: " + latitude + " Longitude: " + longitude + "\n Unable to get address for this lat-long.";
                        bundle.putString("address", result);
                        msg.setData(bundle);
                    }
                    msg.sendToTarget();
                }
            }
        };
        thread.start();
    }

    /**
     * Builds a one-item playlist from the radio URL, with the item flag true where live TV uses
     * false, and plays item 0. Errors are only printed.
     */
    private void setupPlaylistManager(String RADIOURL) {
        try {
            Channels = true;
            playlistManager = AppController.getPlaylistManager();
            final List<MediaItem> mediaItems = new LinkedList<>();
            MediaItem mediaItem = new MediaItem(RADIOURL, true);
            mediaItems.add(mediaItem);
            playlistManager.setParameters(mediaItems, 0);
            playlistManager.setCurrentPosition(0);
            playlistManager.play(0, false);
            loaderProgressBar.setVisibility(View.GONE);
        } catch (Exception w) {
            w.printStackTrace();
        }

    }

    /**
     * The news tab is shown for every channel. Channel "16" gets the brown scroll panel with its
     * title, and "12" starts banners with the ad left visible.
     */
    private void getDataForRelegiousandNonRelegious(String ChanlID) {
        if (ChanlID.equals("16")) {
            NewsTab.setVisibility(View.VISIBLE);
        } else {
            NewsTab.setVisibility(View.VISIBLE);
            NewsTab.setImageResource(R.drawable.tin_tuc_news);
        }

        if (ChanlID.equals("16")) {
            scrollLinear.setBackground(getResources().getDrawable(R.drawable.brown_box));
            ScrollTitle_tv.setText("Mỗi Ngày Một Lời Phật Dạy");
        } else if (ChanlID.equals("12")) {

            scrollLinear.setVisibility(View.GONE);
            scrollFrameLayout.setVisibility(View.VISIBLE);
            new TvChannelBanners().execute();
            mAdView.setVisibility(View.VISIBLE);
            BannerList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads the banner list in the background and, on success, sets up the banner adapter and
     * schedules rotation after 30 seconds.
     */
    private class TvChannelBanners extends AsyncTask<Void, Void, Void> {


        String success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("JSON", "Pre execute");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler(getActivity());
            String BannerUrl = "https://streaming.example/apis/getTvBanner.php";
            String jsonStr = sh.makeServiceCall(BannerUrl, ServiceHandler.GET);
            Log.e("Response:", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    if (handler2 != null) {
                        // Pending rotation stops before the banner list is refilled, so the
                        // runnable never scrolls to a position that is being replaced.
                        handler2.removeCallbacks(bannerRunnable);
                    }
                    if (baner.size() > 0) {
                        baner.clear();
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // success is read as an int and compared as a string, so a reply of 1
                        // gives "1".
                        success = String.valueOf(jsonObj.getInt("success"));
                        String message = jsonObj.getString("message");
                        JSONArray quiz = jsonObj.getJSONArray("Banners");
                        if (success.equals("1")) {
                            if (quiz.length() != 0) {
                                for (int i = 0; i < quiz.length(); i++) {
                                    String links = (String) quiz.get(i);
                                    baner.add(links);
                                }
                            }
                            // Link targets are read only on success; banerUrl is appended to,
                            // while baner is cleared first.
                            JSONArray url = jsonObj.getJSONArray("url");
                            if (url.length() != 0) {
                                for (int i = 0; i < url.length(); i++) {
                                    String links = (String) url.get(i);
                                    banerUrl.add(links);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // A null download leaves success null; the equals call then throws into the catch,
                // and no adapter or rotation is set.
                if (success.equals("1")) {
                    BannersAdapter bannerAdapter = new BannersAdapter(getActivity(), baner, banerUrl, BannerList, playlistManager);
                    BannerList.setAdapter(bannerAdapter);
                    count_var = 0;
                    // handler2 is replaced before posting, so onPause removes the runnable from
                    // the newest handler.
                    handler2 = new Handler();
                    handler2.postDelayed(bannerRunnable, 30000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For a what of 1 it reads the "address" text from the message, and otherwise uses null; the
     * value is kept only in a local.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
        }
    }

    /**
     * Wraps Channel_url in a one-item playlist with id PLAYLIST_ID, then shows the scroll or
     * banner panel for streamID. makeAutthentication calls this before adding the video API and
     * playing.
     */
    private void setupPlaylistManager1(String streamID) {
        playlistManager = AppController.getPlaylistManager();
        mediaItems = new LinkedList<>();
        Samples sample = new Samples("title", Channel_url);
        sample.mediaUrl = Channel_url;
        MediaItem mediaItem1 = new MediaItem(sample.mediaUrl, false);
        mediaItems.add(mediaItem1);
        playlistManager.setParameters(mediaItems, 0);
        playlistManager.setId(PLAYLIST_ID);

        getScrollandBanner(streamID);
    }

    /**
     * The last live TV playlist built by setupPlaylistManager1.
     */
    List<MediaItem> mediaItems;

    /**
     * Shows a progress dialog and starts banners, downloads the radio list, and then builds one
     * image button per station. A tap on a button starts that station's stream, script and
     * schedule.
     */
    private class MicResponse extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            objUsefullData.progressDialog();
            NewsTab.setVisibility(View.VISIBLE);
            NewsTab.setImageResource(R.drawable.tin_tuc_news);
            scrollLinear.setVisibility(View.GONE);
            scrollFrameLayout.setVisibility(View.VISIBLE);
            new TvChannelBanners().execute();
            mAdView.setVisibility(View.GONE);
            BannerList.setVisibility(View.VISIBLE);
            Log.e("JSON", "Pre execute");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall("https://streaming.example/apis/" + StreamingConstants.GetRadioUrl, ServiceHandler.GET, null);
            Log.e("Response:", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String success = jsonObj.getString("success");
                    String message = jsonObj.getString("message");
                    JSONArray quiz = jsonObj.getJSONArray("data");
                    // Stations are added only when success is "1" and the data array has entries;
                    // a malformed reply leaves the list as it was.
                    if (success.equals("1") && quiz.length() != 0) {

                        for (int i = 0; i < quiz.length(); i++) {
                            RadioChannelsBean radioChannelsBean = new RadioChannelsBean();

                            String id = quiz.getJSONObject(i).getString("id");
                            String radio = quiz.getJSONObject(i).getString("radio");
                            String link = quiz.getJSONObject(i).getString("link");
                            String image = quiz.getJSONObject(i).getString("image");
                            String radioURL = quiz.getJSONObject(i).getString("radiourl");

                            radioChannelsBean.setId(id);
                            radioChannelsBean.setRadio(radio);
                            radioChannelsBean.setLink(link);
                            radioChannelsBean.setRadioUrl(radioURL);
                            radioChannelsBean.setImage(image);
                            alRadioChannels.add(radioChannelsBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            objUsefullData.dismissDialog();
            Btn_Radio_Channels = new ImageView[alRadioChannels.size()];
            for (j = 0; j < alRadioChannels.size(); j++) {
                int value = 80;
                // When the fragment is no longer attached, the raw numbers 80 and 10 are used as
                // pixels instead of being converted from dp.
                if (isAdded()) {
                    value = convertDpToPixel(StreamingVideoFragment.this, value);
                }

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(value, LinearLayout.LayoutParams.MATCH_PARENT);
                param.setMargins(1, 0, 2, 0);
                // Buttons are created with the static context, which onCreateView set to the
                // hosting activity.
                Btn_Radio_Channels[j] = new ImageView(context);
                Btn_Radio_Channels[j].setId(j);
                Btn_Radio_Channels[j].setLayoutParams(param);
                Btn_Radio_Channels[j].setScaleType(ImageView.ScaleType.FIT_XY);
                value = 10;
                if (isAdded()) {
                    value = convertDpToPixel(StreamingVideoFragment.this, value);
                }
                Btn_Radio_Channels[j].setPadding(value, 0, value, 0);
                String ImgUrl = alRadioChannels.get(j).getImage();
                ImgUrl = ImgUrl.replace(" ", "%20");
                Btn_Radio_Channels[j].setTag(ImgUrl);
                imageLoader.displayImage(ImgUrl, Btn_Radio_Channels[j], profilePic());
                LL_Horizntl_SV.addView(Btn_Radio_Channels[j]);
                // The dialog is dismissed inside the loop as well, so it closes even after the
                // first button.
                objUsefullData.dismissDialog();
                Btn_Radio_Channels[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loaderProgressBar.setVisibility(View.VISIBLE);
                        avd = true;
                        radioView = true;
                        imgVideo.setVisibility(View.VISIBLE);
                        scriptWebView.setVisibility(View.VISIBLE);
                        // The station's script link loads into scriptWebView, next to the wave
                        // animation.
                        loadWebViewData(alRadioChannels.get(view.getId()).getLink());
                        imgVideo.setVisibility(View.VISIBLE);
                        try {
                            Log.v("GifAnimationDrawable", "===>One");
                            little = new GifAnimationDrawable(getResources().openRawResource(R.raw.waves));
                            little.setOneShot(false);
                            Log.v("GifAnimationDrawable", "===>Two");
                            imgVideo.setImageDrawable(little);
                            Log.v("GifAnimationDrawable", "===>Three");
                            ((GifAnimationDrawable) imgVideo.getDrawable()).setVisible(true, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ImageView imageView = (ImageView) view;
                        TV_AboveVideoText.setVisibility(View.VISIBLE);
                        // The button id is the station index, so this looks up the same station as
                        // view.getId().
                        TV_AboveVideoText.setText("BẠN ĐANG LẮNG NGHE ĐÀI " + alRadioChannels.get(Btn_Radio_Channels[imageView.getId()].getId()).getRadio());
                        mVideoViewAssest.setVisibility(View.GONE);
                        player.setVisibility(View.GONE);
                        StreamingConstants.WV_VideoPlayer.setVisibility(View.GONE);
                        // The schedule lookup switches to the radio array with this station's id.
                        radio_tv = "radio";
                        EventIDs = alRadioChannels.get(view.getId()).getId();
                        Log.e("my orient", "ORIENTATION_PORTRAIT" + EventIDs);
                        getUserDetails();
                        String RADIOURL = alRadioChannels.get(view.getId()).getRadioUrl();
                        // The rtmp or rtsp scheme becomes http and "/playlist.m3u8" is appended;
                        // replace changes every occurrence of the text, not just the scheme.
                        if (RADIOURL.contains("rtmp")) {
                            RADIOURL = RADIOURL.replace("rtmp", "http");
                        } else if (RADIOURL.contains("rtsp")) {
                            RADIOURL = RADIOURL.replace("rtsp", "http");
                        }
                        RADIOURL = RADIOURL + "/playlist.m3u8";
                        MICchannelClicked(RADIOURL);
                    }
                });
            }
        }
    }

    /**
     * The controls listener is attached to the live player, but both callbacks do nothing.
     */
    private class ControlsVisibilityListener implements VideoControlsVisibilityListener {
        @Override
        public void onControlsShown() {

        }

        @Override
        public void onControlsHidden() {
        }

    }

    /**
     * Handles "schedule" broadcasts. Each one gets a new timekey, and its "Type" extra picks TV
     * (sign and authenticate), Radio (stream and show the name), Movie (playMOVIE) or Play Store
     * (open the link). With no extras, notifyVideoView is cleared; a missing "Type" throws into
     * the catch.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            try {
                Calendar c = Calendar.getInstance();
                timekey = String.valueOf(c.getTimeInMillis());
                if (intent.getExtras() != null) {
                    try {
                        notifyVideoView = true;
                        // Extract data included in the Intent
                        String message = intent.getExtras().getString("Type");
                        if (message.equals("TV")) {
                            try {
                                imgVideo.setVisibility(View.GONE);
                                emVideoView.setVisibility(View.VISIBLE);
                                player.setVisibility(View.GONE);
                                StreamingConstants.WV_VideoPlayer.setVisibility(View.GONE);
                                mVideoViewAssest.setVisibility(View.GONE);
                                String Event = intent.getExtras().getString("eventID");
                                String ChannelID = intent.getExtras().getString("ChannelID");
                                String ClientID = intent.getExtras().getString("client_id");
                                String AcountID = intent.getExtras().getString("account_id");
                                String secrtkey = intent.getExtras().getString("secretkey");
                                // As with the other TV paths, signing comes before authentication
                                // because the stream URL uses the new signature.
                                sStringToHMACMD5(secrtkey + ":" + "readonly" + ":" + timekey, secrtkey);
                                new makeAutthentication(AcountID, ClientID, Event, ChannelID).execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (message.equals("Radio")) {
                            try {
                                String RADIOURL = intent.getExtras().getString("RADIOURL");
                                String name = intent.getExtras().getString("name");
                                webtextView.setVisibility(View.GONE);
                                mVideoViewAssest.setVisibility(View.GONE);
                                emVideoView.setVisibility(View.GONE);
                                imgVideo.setVisibility(View.VISIBLE);
                                ImageView imageView = new ImageView(getActivity());
                                try {
                                    Log.v("GifAnimationDrawable", "===>One");
                                    // The stream starts before the GIF is loaded, so an unreadable
                                    // animation leaves the audio playing.
                                    MICchannelClicked(RADIOURL);
                                    little = new GifAnimationDrawable(getResources().openRawResource(R.raw.waves));
                                    little.setOneShot(false);
                                    Log.v("GifAnimationDrawable", "===>Two");
                                    imgVideo.setImageDrawable(little);
                                    Log.v("GifAnimationDrawable", "===>Three");
                                    ((GifAnimationDrawable) imgVideo.getDrawable()).setVisible(true, true);
                                    webtextView.setVisibility(View.VISIBLE);
                                    StreamingConstants.playingMIC = false;
                                    TV_AboveVideoText.setVisibility(View.VISIBLE);
                                    TV_AboveVideoText.setText("BẠN ĐANG LẮNG NGHE ĐÀI  " + name);


                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (message.equals("Movie")) {
                            try {
                                imgVideo.setVisibility(View.GONE);
                                mVideoViewAssest.setVisibility(View.GONE);
                                emVideoView.setVisibility(View.GONE);
                                String url = intent.getExtras().getString("XEMPHIMURL");
                                player.setVisibility(View.GONE);
                                LL_Horz_Scroll.setVisibility(View.GONE);
                                linear_bottomView.setVisibility(View.GONE);
                                Btn_Back_MovieBrowsing.setVisibility(View.VISIBLE);
                                TV_AboveVideoText.setVisibility(View.GONE);
                                webtextView.setVisibility(View.VISIBLE);
                                webtextView.setOnClickListener(null);
                                webtextView.setEnabled(true);
                                webtextView.setClickable(false);
                                webtextView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return true;
                                    }
                                });
                                // The broadcast movie plays with gid "0" and position 0, like the
                                // notification path in onCreateView.
                                playMOVIE(url, "0", 0, 0, rightarrow_movie, total_count, movie_id);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (message.equals("Play Store")) {
                            // The link opens in any app that takes a browsable VIEW intent; a
                            // missing link throws and is caught by the catch below.
                            String s = intent.getExtras().getString("link");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(s));
                            startActivity(i);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    // A broadcast without extras changes only this flag.
                    notifyVideoView = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


}
