/*
 * Drives the home screen end to end under Robolectric: each test reaches HomeActivity through
 * AppRun, a launch intent or a push. It then taps channel buttons, drawer entries, SMS controls or
 * the banner list, and checks what the shared playlist manager plays and what the views show.
 * Expected channels, radios, banners and schedules are read from the server's data file, parsed
 * before every test, instead of being written into the tests. Static flags and the
 * LocalBroadcastManager singleton are reset first, so no test sees state left by an earlier one.
 * Helpers at the end look up that data, fake contacts, location, running tasks and push delivery,
 * and read list rows.
 */
package com.dalroren.app;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalroren.app.streaming.constant.StreamingConstants;
import com.dalroren.app.streaming.fragments.StreamingVideoFragment;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screen's streaming jobs, from the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class HomeStreamingTest {
    /**
     * Parsed server data, replaced in freshProcess before each test; channels(), landing(),
     * schedule() and the banner and radio checks all read from it.
     */
    private JSONObject data;

    /**
     * Runs before every test. The provider and data must be in place before any activity is built,
     * because the tests start activities that query contacts and show this data.
     */
    @Before
    public void freshProcess() throws Exception {
        // The app keeps these in statics; a new process starts with them so.
        HomeActivity.firsttime = true;
        BaseActivity.gftval = false;
        StreamingConstants.playingTV = StreamingConstants.playingMIC = false;
        StreamingConstants.playingMovies = StreamingConstants.group = false;
        // With the field null, the next getInstance builds a new manager, so receivers registered
        // by activities of earlier tests cannot react to this test's broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // and its receivers
        // Routes the app's ContactsContract queries to DeviceContacts for the SMS contact list.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // The path is relative, so it resolves against the working directory of the test run.
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
    }


    @Test
    public void landingChannelPlaysThenATappedChannelPlaysItsSignedStream() throws Exception {
        // The intent AppRun.launch returns must name HomeActivity, and that same intent is used to
        // build the activity.
        Intent next = AppRun.launch(new Intent());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        LinearLayout buttons = (LinearLayout) home.findViewById(R.id.ll_horz_scv);
        // The button row is filled asynchronously, one button per channel entry in the data.
        AppRun.waitFor(() -> buttons.getChildCount() == channels().length(), 10000);
        VideoView video = (VideoView) home.findViewById(R.id.video_play_activity_video_view);
        // Without any tap, the stream must be the landing channel's, the first entry whose
        // landing_selected is "1".
        AppRun.waitFor(() -> stream(video).contains("/events/" + landing().getString("eventid") + "/"), 10000);

        // Index 2 is the third channel in the data and the third button in the row, because
        // buttons follow data order.
        JSONObject channel = channels().getJSONObject(2);
        tapChannel(home, 2);
        // The signed stream URL carries the channel's account id and event id, and a query string
        // after master.m3u8.
        AppRun.waitFor(() -> stream(video).contains("/accounts/" + channel.getString("acc_id") + "/events/"
                + channel.getString("eventid") + "/master.m3u8?"), 10000);
        assertTrue(video.isPlaying());
        assertEquals(PlaybackState.PLAYING, state());
        // the stand-in checks the token signed with the channel's secret
        assertTrue(get(stream(video)).contains("channel " + channel.getString("id")));
    }

    /**
     * Tapping channel "16" must swap the banner list for the scrolling schedule, titled with a
     * fixed heading.
     */
    @Test
    public void scheduleTickerShowsThePlayingChannelsRows() throws Exception {
        HomeActivity home = AppRun.startHome();
        // channel 16 shows its schedule in place of the banners
        tapChannel(home, indexOfChannel("16"));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list);
        JSONArray events = schedule("tv", "16");
        // rowTexts only sees attached children, so the list must be shown and laid out. Column 0
        // of the first event row is the expected event text.
        AppRun.waitFor(() -> list.isShown() && rowTexts(list, R.id.Event_tv).contains(events.getJSONArray(0).getString(0)), 10000);
        assertEquals("Mỗi Ngày Một Lời Phật Dạy", text(home, R.id.ScrollTitle_tv));
        assertFalse(home.findViewById(R.id.BannerList).isShown());
    }

    /**
     * The schedule list must follow the tapped channel; boundRows reads every adapter item, even
     * while the list is hidden.
     */
    @Test
    public void tvListFollowsTheTappedChannel() throws Exception {
        HomeActivity home = AppRun.startHome();
        JSONArray events = schedule("tv", channels().getJSONObject(2).getString("id"));
        tapChannel(home, 2);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list);
        AppRun.waitFor(() -> list.getAdapter() != null && boundRows(list, R.id.Event_tv).contains(events.getJSONArray(0).getString(0)), 10000);
        // The adapter holds two items more than the channel's events; for example, five event rows
        // give seven items.
        assertEquals(events.length() + 2, list.getAdapter().getItemCount());
        // Column 2 of the last event row must appear among the bound Eventtime_tv texts, so the
        // list reaches its end.
        assertTrue(boundRows(list, R.id.Eventtime_tv).contains(events.getJSONArray(events.length() - 1).getString(2)));
    }

    @Test
    public void bannersOpenTheirLinkPauseTheStreamAndGiveWayToTheAd() throws Exception {
        HomeActivity home = AppRun.startHome();
        JSONArray banners = data.getJSONObject("banners").getJSONArray("tv");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.BannerList);
        // The adapter holds one item more than the banner entries (three banners give four items).
        // A row must be attached and playback started, so the pause after the tap can be observed.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == banners.length() + 1
                && list.getChildCount() > 0 && state() == PlaybackState.PLAYING, 10000);

        list.getChildAt(0).findViewById(R.id.Image).performClick();
        assertEquals(PlaybackState.PAUSED, state());
        // getNextStartedActivity returns the intent most recently started by the activity; here it
        // is the banner's link in a VIEW intent.
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(banners.getJSONObject(0).getString("url"), open.getDataString());

        AdView ad = (AdView) home.findViewById(R.id.adView);
        // Advances main looper time 30 seconds per step, at most ten steps (300 seconds), stopping
        // as soon as the ad is visible. The banner list must then be gone.
        for (int i = 0; i < 10 && ad.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        }
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void micListsTheStationsAndATappedStationPlaysWithTheRadioSchedule() throws Exception {
        HomeActivity home = AppRun.startHome();
        // img_mic is a static field of HomeActivity, so it is clicked without a lookup through
        // home.
        HomeActivity.img_mic.performClick();
        AppRun.settle(200);
        JSONArray radios = data.getJSONArray("radios");
        LinearLayout buttons = (LinearLayout) home.findViewById(R.id.ll_horz_scv);
        // In radio mode the same button row holds one button per radio entry.
        AppRun.waitFor(() -> buttons.getChildCount() == radios.length(), 10000);

        JSONObject station = radios.getJSONObject(1);
        buttons.getChildAt(1).performClick();
        // The played URL is the station's radiourl with "/playlist.m3u8" appended; the server's
        // reply to it must name the station's id.
        String url = station.getString("radiourl") + "/playlist.m3u8";
        assertEquals(url, AppController.getPlaylistManager().getCurrentItem().getMediaUrl());
        assertEquals(PlaybackState.PLAYING, state());
        assertTrue(get(url).contains("radio " + station.getString("id")));
        // Here the label has a single space before the station name, while the push tests expect
        // two spaces.
        assertEquals("BẠN ĐANG LẮNG NGHE ĐÀI " + station.getString("radio"), text(home, R.id.txt_videoText));

        // A tapped station must also load its entry from the radio schedule into the same list.
        JSONArray events = schedule("radio", station.getString("id"));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list);
        AppRun.waitFor(() -> list.getAdapter() != null && boundRows(list, R.id.Event_tv).contains(events.getJSONArray(0).getString(0)), 10000);
    }

    @Test
    public void smsToOneNumberFromHome() throws Exception {
        HomeActivity home = AppRun.startHome();
        // Picking a country prefills the number field with its dialling code, "+84" for Vietnam.
        pickCountry(home, "Vietnam");
        assertEquals("+84", text(home, R.id.edt_contact_field));
        ((EditText) home.findViewById(R.id.edt_contact_field)).setText("+84901234567");
        home.findViewById(R.id.btn_send).performClick();
        // The toast reports the number without its plus sign, and the dialog shown while sending
        // must be closed.
        AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("84901234567"), 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Send checks the country first, then the number: with neither set only the country message
     * appears, and after picking a country the number message appears.
     */
    @Test
    public void smsChecks() throws Exception {
        HomeActivity home = AppRun.startHome();
        home.findViewById(R.id.btn_send).performClick();
        assertEquals("Choose Country To Send Message First.", ShadowToast.getTextOfLatestToast());
        pickCountry(home, "Vietnam");
        home.findViewById(R.id.btn_send).performClick();
        assertEquals("Please Add Contact No First.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = VietnamGeocoder.class)
    public void smsToSeveralContacts() throws Exception {
        // The GPS fix must exist before the activity starts, so the app can resolve the country
        // through VietnamGeocoder.
        locatedByGps();
        HomeActivity home = AppRun.startHome();
        // name_country is a static field of the fragment, filled once the location is resolved to
        // a country name.
        AppRun.waitFor(() -> "Vietnam".equals(StreamingVideoFragment.name_country), 10000);
        drawer(home, 0); // the home page again, now that the country is known
        AppRun.settle(500);
        // The contacts button must be shown on the home page that is reopened after the country is
        // known.
        View contacts = home.findViewById(R.id.ContactList_BTN);
        assertTrue(contacts.isShown());
        contacts.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // OK with nothing checked must refuse with a toast and leave the list open for the steps
        // below.
        list.findViewById(R.id.BtnOK).performClick();
        assertEquals("please select atleast one contact.", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.ContactList_LV);
        // The provider holds three people, and two rows are expected in the list.
        AppRun.waitFor(() -> rows.getChildCount() == 2, 5000);
        // Row 0 is clicked once and row 1 three times, so both end checked; the toggle-off in
        // between must not clear row 0.
        rows.getChildAt(0).findViewById(R.id.ContactCheckBox).performClick();
        rows.getChildAt(1).findViewById(R.id.ContactCheckBox).performClick();
        rows.getChildAt(1).findViewById(R.id.ContactCheckBox).performClick(); // unchecked: the first stays checked
        rows.getChildAt(1).findViewById(R.id.ContactCheckBox).performClick();
        list.findViewById(R.id.BtnOK).performClick();
        // SendpopUP_BTN belongs to the dialog opened by OK, which is now the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.SendpopUP_BTN).performClick();
        // The toast joins the normalized numbers with ", ": spaces are dropped and +84 is supplied
        // where missing, so "90 123 4567" becomes +84901234567.
        AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("+84901234567, +84912345678"), 10000);
        // After sending, both rows must show their sent marker.
        AppRun.waitFor(() -> rows.getChildCount() == 2 && rows.getChildAt(1).findViewById(R.id.SentBTN).isShown(), 5000);
        assertTrue(rows.getChildAt(0).findViewById(R.id.SentBTN).isShown());
    }

    /** A drawer page keeps the SMS bar below its text. */
    @Test
    public void smsFromADrawerPageClosesItsWaitDialog() throws Exception {
        HomeActivity home = AppRun.startHome();
        // Entry 1 opens a text page; the SMS bar must stay usable below it.
        drawer(home, 1);
        pickCountry(home, "Vietnam");
        ((EditText) home.findViewById(R.id.edt_contact_field)).setText("+84 912 345 678");
        assertTrue(home.findViewById(R.id.btn_send).isShown());
        home.findViewById(R.id.btn_send).performClick();
        // The latest dialog right after the click is the wait dialog, which must close by itself
        // once the send finishes.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        AppRun.waitFor(() -> !wait.isShowing(), 10000);
        assertEquals("", text(home, R.id.edt_contact_field));
    }

    @Test
    public void drawerPagesExitAndHowToUse() throws Exception {
        HomeActivity home = AppRun.startHome();
        HomeActivity.imgDrawer.performClick();
        // A 1x1 bitmap is enough to run the draw passes that drive the drawer animation.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) { // the drawer slides in as frames are drawn
            // Thirty steps of 20 ms give 600 ms of looper time, with a full draw after each step.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(frame);
        }
        DrawerLayout drawerLayout = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        assertTrue(drawerLayout.isDrawerOpen(home.findViewById(R.id.listview_drawer)));
        // Entries 1 to 4 show text pages in the same view, and opening a page pauses playback.
        drawer(home, 1);
        assertTrue(text(home, R.id.txt_privacy_terms).contains("Statement of Privacy"));
        assertEquals(PlaybackState.PAUSED, state());
        drawer(home, 2);
        assertTrue(text(home, R.id.txt_privacy_terms).startsWith("Agreement between user"));
        drawer(home, 3);
        assertEquals(home.getString(R.string.advertise_with_us), text(home, R.id.txt_privacy_terms));
        drawer(home, 4);
        assertTrue(text(home, R.id.txt_privacy_terms).contains("About Acme Streaming"));
        // The back button must restore the channel row, so tapping channel 0 plays again.
        home.findViewById(R.id.btn_backtoTV1).performClick();
        tapChannel(home, 0);
        AppRun.waitFor(() -> state() == PlaybackState.PLAYING, 10000);

        // The how-to popup is the application's latest popup window; its list holds six entries,
        // and tapping the first dismisses it.
        home.findViewById(R.id.UseApp_IMG).performClick();
        PopupWindow howTo = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(howTo.isShowing());
        ListView items = (ListView) howTo.getContentView();
        assertEquals(6, items.getAdapter().getCount());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        assertFalse(howTo.isShowing());

        // Entry 5 exits the app by finishing the activity.
        drawer(home, 5);
        assertTrue(home.isFinishing());
    }

    /** A drawer page, recreated (a rotation, or the app brought back), shows its text again. */
    @Test
    public void drawerPageIsRecreated() throws Exception {
        // The controller is kept so that the same activity can be recreated after a drawer page is
        // opened.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, AppRun.launch(new Intent())).setup();
        drawer(screen.get(), 1);
        HomeActivity home = screen.recreate().get();
        assertTrue(text(home, R.id.txt_privacy_terms).contains("Statement of Privacy"));
    }

    /** From a drawer page, the TV icon brings the live TV back. */
    @Test
    public void tvIconOnADrawerPagePlaysTvAgain() throws Exception {
        HomeActivity home = AppRun.startHome();
        AppRun.waitFor(() -> state() == PlaybackState.PLAYING, 10000);
        drawer(home, 1);
        // img_tv is static on HomeActivity, like img_mic; the channel row must come back so a
        // tapped channel plays.
        HomeActivity.img_tv.performClick();
        JSONObject channel = channels().getJSONObject(2);
        tapChannel(home, 2);
        VideoView video = (VideoView) home.findViewById(R.id.video_play_activity_video_view);
        AppRun.waitFor(() -> stream(video).contains("/events/" + channel.getString("eventid") + "/"), 10000);
        assertEquals(PlaybackState.PLAYING, state());
    }

    @Test
    public void pushWithTheAppInFront() throws Exception {
        HomeActivity home = AppRun.startHome();
        VideoView video = (VideoView) home.findViewById(R.id.video_play_activity_video_view);
        AppRun.waitFor(() -> state() == PlaybackState.PLAYING, 10000);
        // A running task whose top activity is HomeActivity makes the pushes below count as
        // arriving with the app in front, so no splash is started.
        topTask(new ComponentName(home, HomeActivity.class));

        JSONObject channel = channels().getJSONObject(2);
        // A TV push carries the channel's ids and keys, built by tvMessage, and must switch the
        // video to that channel's event.
        push(tvMessage(channel));
        AppRun.waitFor(() -> stream(video).contains("/events/" + channel.getString("eventid") + "/"), 10000);

        String radioUrl = data.getJSONArray("radios").getJSONObject(0).getString("radiourl") + "/playlist.m3u8";
        // A radio push names the URL and the station directly, with no lookup in the radio list.
        push("type", "Radio", "url", radioUrl, "name", "Tiếng Chuông Chùa");
        assertEquals(radioUrl, AppController.getPlaylistManager().getCurrentItem().getMediaUrl());
        assertEquals(PlaybackState.PLAYING, state());
        // Two spaces before the name, unlike the label of a tapped station.
        assertEquals("BẠN ĐANG LẮNG NGHE ĐÀI  Tiếng Chuông Chùa", text(home, R.id.txt_videoText));

        // A movie push goes to the web player, which loads HTML holding the embed path for the
        // video id: watch?v=aaaaaaaa001 gives embed/aaaaaaaa001.
        push("type", "Movie", "url", "https://www.youtube.com/watch?v=aaaaaaaa001");
        AppRun.settle(300);
        assertTrue(Shadows.shadowOf(StreamingConstants.WV_VideoPlayer).getLastLoadData().data.contains("youtube.com/embed/aaaaaaaa001"));

        // A store push opens its link as the data of a started activity.
        push("type", "Play Store", "link", "https://play.google.com/store/apps/details?id=com.dalroren.app");
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.dalroren.app", open.getDataString());
    }

    /** A TV push after a movie push still plays its channel. */
    @Test
    public void tvPushAfterAMoviePush() throws Exception {
        HomeActivity home = AppRun.startHome();
        VideoView video = (VideoView) home.findViewById(R.id.video_play_activity_video_view);
        AppRun.waitFor(() -> state() == PlaybackState.PLAYING, 10000);
        topTask(new ComponentName(home, HomeActivity.class));
        // The movie push switches playback to the web player first; the TV push after it must
        // still reach the video view.
        push("type", "Movie", "url", "https://www.youtube.com/watch?v=aaaaaaaa001");
        JSONObject channel = channels().getJSONObject(2);
        push(tvMessage(channel));
        AppRun.waitFor(() -> stream(video).contains("/events/" + channel.getString("eventid") + "/"), 10000);
    }

    @Test
    public void pushWithTheAppInTheBackgroundOpensTheLauncherThenHomePlaysIt() throws Exception {
        // The only running task is topped by another package's launcher, so the app counts as in
        // the background.
        topTask(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
        JSONObject channel = channels().getJSONObject(2);
        HomeActivity home = homeAfterPush(tvMessage(channel));
        VideoView video = (VideoView) home.findViewById(R.id.video_play_activity_video_view);
        AppRun.waitFor(() -> stream(video).contains("/events/" + channel.getString("eventid") + "/"), 10000);

        JSONObject station = data.getJSONArray("radios").getJSONObject(1);
        String radioUrl = station.getString("radiourl") + "/playlist.m3u8";
        // Each background push yields a new HomeActivity, so home is replaced before its label is
        // read.
        home = homeAfterPush("type", "Radio", "url", radioUrl, "name", station.getString("radio"));
        assertEquals(radioUrl, AppController.getPlaylistManager().getCurrentItem().getMediaUrl());
        assertEquals(PlaybackState.PLAYING, state());
        assertEquals("BẠN ĐANG LẮNG NGHE ĐÀI  " + station.getString("radio"), text(home, R.id.txt_videoText));

        // The returned activity is not needed; the check reads the static web player.
        homeAfterPush("type", "Movie", "url", "https://www.youtube.com/watch?v=aaaaaaaa002");
        AppRun.settle(300);
        assertTrue(Shadows.shadowOf(StreamingConstants.WV_VideoPlayer).getLastLoadData().data.contains("youtube.com/embed/aaaaaaaa002"));
    }

    /** A push that finds no task of the app (its process started for the push) opens the launcher. */
    @Test
    public void pushWithNoTaskOfTheAppOpensTheLauncher() throws Exception {
        // No task is set in this test, so the push runs without any task of the app, and
        // homeAfterPush still expects the splash.
        homeAfterPush(tvMessage(channels().getJSONObject(2)));
    }

    // ---- helpers ----

    /** The device's contacts, for the invite list (Robolectric has no contacts provider). */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Each row holds an id, a display name and a phone number; the id links the contacts query
         * to the phone query.
         */
        static final String[][] PEOPLE = {{"1", "Minh", "+84 912 345 678"}, {"2", "Lan", "90 123 4567"}, {"3", "Hotline", "1800 123 4567"}};

        /**
         * Returning true marks the provider as loaded; it keeps no state apart from PEOPLE.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The contacts URI lists every person with HAS_PHONE_NUMBER "1". The phone URI returns the
         * numbers of the person whose id equals args[0], so the caller must pass the contact id as
         * the first selection argument. Every other URI gets an empty cursor with the phone
         * columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                for (String[] p : PEOPLE) c.addRow(new Object[]{p[0], p[1], "1"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Email.DATA});
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                // Type 2 is ContactsContract's mobile phone type, and the email column stays null.
                for (String[] p : PEOPLE) if (p[0].equals(args[0])) c.addRow(new Object[]{2, p[2], null});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns null, while delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The geocoder of a device in Vietnam. */
    @Implements(Geocoder.class)
    public static class VietnamGeocoder {
        /**
         * Ignores the coordinates and the max count, and always returns one address whose country
         * is Vietnam.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(java.util.Locale.US);
            address.setCountryName("Vietnam");
            return Collections.singletonList(address);
        }
    }

    /**
     * Grants fine location, enables the GPS provider and gives it a last known fix, so an app that
     * reads the last GPS location finds one.
     */
    private static void locatedByGps() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.78);
        here.setLongitude(106.70);
        ShadowLocationManager gps = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * The country must match an entry of R.array.country_title; its index there is the spinner
     * position, followed by a short settle.
     */
    private static void pickCountry(HomeActivity home, String country) throws Exception {
        List<String> titles = java.util.Arrays.asList(home.getResources().getStringArray(R.array.country_title));
        ((Spinner) home.findViewById(R.id.spinner_country)).setSelection(titles.indexOf(country));
        AppRun.settle(200);
    }

    /** Taps a drawer entry. */
    private static void drawer(HomeActivity home, int position) throws Exception {
        // Builds a fresh row view for the entry and clicks it with the position as both position
        // and id, then idles the main looper one second so the page can load.
        ListView list = (ListView) home.findViewById(R.id.listview_drawer);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Replaces the running tasks with a single task whose top activity is the given component.
     */
    private static void topTask(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /**
     * Maps channel fields to push keys as flat key and value pairs: eventid goes to event_id and
     * acc_id to account_id, while id, client_id and secret keep their names.
     */
    private static String[] tvMessage(JSONObject channel) throws Exception {
        return new String[]{"type", "TV", "message", "Đang phát " + channel.getString("channel"), "id", channel.getString("id"),
                "event_id", channel.getString("eventid"), "account_id", channel.getString("acc_id"),
                "client_id", channel.getString("client_id"), "secret", channel.getString("secret")};
    }

    /** A GCM message delivered to the app's GCMIntentService. */
    private static void push(String... extras) throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Even indexes are keys and odd indexes their values, so an odd count of arguments throws
        // at the last key.
        for (int i = 0; i < extras.length; i += 2) message.putExtra(extras[i], extras[i + 1]);
        // Calls onHandleIntent directly on a created service, so the message is handled at once on
        // the test thread.
        Robolectric.buildService(GCMIntentService.class).create().get().onHandleIntent(message);
        AppRun.settle(300);
    }

    /** Pushes while the app is in the background; follows the launcher it opens to HomeActivity. */
    private static HomeActivity homeAfterPush(String... extras) throws Exception {
        // Expects the push to start StreamingSplashActivity, then passes that intent through
        // AppRun.launch and builds HomeActivity from the result.
        push(extras);
        Intent splash = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StreamingSplashActivity.class.getName(), splash.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppRun.launch(splash)).setup().get();
        AppRun.settle(1000);
        return home;
    }

    /**
     * Reads the application-wide playlist manager, which both video and radio playback report to.
     */
    private static PlaybackState state() {
        return AppController.getPlaylistManager().getCurrentPlaybackState();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Returns the position of the channel with the given id, which is also its button's index; an
     * unknown id fails the test.
     */
    private int indexOfChannel(String id) throws Exception {
        for (int i = 0; i < channels().length(); i++) {
            if (channels().getJSONObject(i).getString("id").equals(id)) return i;
        }
        throw new AssertionError("no channel " + id);
    }

    private JSONArray channels() throws Exception {
        return data.getJSONArray("channels");
    }

    /**
     * Returns the first channel whose landing_selected is "1"; with none, the test fails.
     */
    private JSONObject landing() throws Exception {
        for (int i = 0; i < channels().length(); i++) {
            if ("1".equals(channels().getJSONObject(i).getString("landing_selected"))) return channels().getJSONObject(i);
        }
        throw new AssertionError("no landing channel");
    }

    /**
     * list is "tv" or "radio". The result is the entry's event array, where column 0 is compared
     * with Event_tv and column 2 with Eventtime_tv.
     */
    private JSONArray schedule(String list, String id) throws Exception {
        JSONArray rows = data.getJSONObject("schedule").getJSONArray(list);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("id").equals(id)) return rows.getJSONObject(i).getJSONArray("event");
        }
        throw new AssertionError("no schedule for " + id);
    }

    /**
     * Looks up the button row again on every check, because it may not exist yet or may still lack
     * the index, and clicks only once the row holds that child.
     */
    private static void tapChannel(HomeActivity home, int index) throws Exception {
        AppRun.waitFor(() -> home.findViewById(R.id.ll_horz_scv) != null
                && ((LinearLayout) home.findViewById(R.id.ll_horz_scv)).getChildCount() > index, 10000);
        ((LinearLayout) home.findViewById(R.id.ll_horz_scv)).getChildAt(index).performClick();
    }

    /**
     * String.valueOf turns a null URI into "null", so contains checks stay false while nothing
     * plays.
     */
    private static String stream(VideoView video) {
        return String.valueOf(video.getVideoUri());
    }

    /**
     * Reads only the rows currently attached and skips rows without the given view, so
     * scrolled-off or hidden rows are missed.
     */
    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    /** The rows the list's adapter holds, bound one by one (the list may be hidden behind the banners). */
    @SuppressWarnings("unchecked")
    private static List<String> boundRows(RecyclerView list, int id) {
        // Creates a holder of each position's view type and binds it, so every item is read
        // whatever is on screen. Each item view must hold a TextView with the given id, because
        // the result is not checked for null.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** GET from the stand-in, as a player would fetch the stream. */
    private static String get(String url) throws Exception {
        // A status other than 200 fails with the URL as the message. Reads in 4096-byte chunks
        // until read returns -1, then decodes the body as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        }
    }
}
