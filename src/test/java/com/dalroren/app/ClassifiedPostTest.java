/*
 * Robolectric tests that drive the posting side of the classified ads through the real activities,
 * against an HTTP server the tests also query directly to check what was stored. Before each test,
 * freshUser clears static lists the screens share and installs a fake media-store provider. It
 * then signs up and logs in a new user through the OTP, sign-up and login endpoints, leaving uid
 * and email for the test. Each test walks the screens with helpers: signedInClassifieds, then
 * openForm, fillForm and a tap on Submit. Robolectric does not start activities by itself, so each
 * next screen is built from the intent the previous one started, found through started(). Results
 * are then checked on screen or through call, search and findPost, with AppRun.waitFor polling
 * until the app's asynchronous work has landed.
 */
package com.dalroren.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalroren.app.activity.ClassifiedForm;
import com.dalroren.app.activity.ClassifiedHomeActivity;
import com.dalroren.app.activity.DeletePostActivity;
import com.dalroren.app.activity.PayPalClassified;
import com.dalroren.app.activity.ProductDetails;
import com.dalroren.app.activity.SelectCategoryClass;
import com.dalroren.app.activity.SelectSubCategoryClass;
import com.dalroren.app.adapter.AccountDetailAdapter;
import com.dalroren.app.adapter.InactivePostAdapter;
import com.dalroren.app.fragments.DeleteRequestFragment;
import com.dalroren.app.fragments.FourFragment;
import com.dalroren.app.fragments.MatchedRequestFragment;
import com.dalroren.app.fragments.NewRequestFragment;
import com.dalroren.app.fragments.OneFragment;
import com.dalroren.app.gallery.CustomGalleryActivity;
import com.dalroren.app.streaming.common.SaveData;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Classified ads, posting side, each job from the launcher with a fresh stand-in user: post an ad,
 * pay for it, edit it, my posts, the account, billing and match requests. Posts go to United States
 * places, which the browse tests do not count.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifiedPostTest {
    /**
     * Base URL for call() only; multipart and get are given full URLs, some on other hosts.
     */
    static final String API = "https://classifieds.example/apis/";
    /**
     * These must equal the row texts exactly, because choose() compares them with equals, and the
     * payment tests compare them with the category shown on the pay screen and in billing.
     */
    static final String JOBS = "Việc làm / Jobs", ELECTRONICS = "Đồ điện tử / Electronics";
    /**
     * uid and email are set anew by freshUser for every test; password is the one the user signs
     * up with and is the correct old password in the password-change tests.
     */
    String uid, email, password = "pass12345";

    /**
     * Runs before every test, so no test depends on posts, requests or sign-in state left by
     * another.
     */
    @Before
    public void freshUser() throws Exception {
        // These lists are static, so they outlive the previous test; emptying them makes the
        // categoryList.size() > 0 wait in signedInClassifieds wait for a new load rather than pass
        // on leftovers.
        OneFragment.stateList.clear();
        OneFragment.cityList.clear();
        OneFragment.categoryList.clear();
        OneFragment.subCatList.clear();
        // A static flag that would otherwise carry a repost's payment mode from one test into the
        // next.
        AccountDetailAdapter.repost_payment = false;
        // The device's media store (a system app): the form writes its photo previews to it, a picker reads its pictures.
        MediaStoreHost.PICTURES.clear();
        // Registers MediaStoreHost under the media authority, so every content-resolver call on a
        // media URI in these tests reaches that class.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        // insert() returns ids starting at 1, one per picture added; only ids 1 through 50 get an
        // output stream the form can write its previews into.
        for (int i = 1; i <= 50; i++) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i), ByteArrayOutputStream::new);
        }
        // Every step below talks to the server.
        AppRun.awaitServer();
        // A nine-digit phone from 800000000 plus nanoTime modulo 99999999; for example, a
        // remainder of 12345 gives "800012345", so each test's user gets a different number.
        String phone = String.valueOf(800000000L + System.nanoTime() % 99999999L);
        email = "poster" + System.nanoTime() + "@example.com";
        // Asks the server to send an OTP for this phone and email.
        call("generate_otp.php", "{\"phone\":\"" + phone + "\",\"code\":\"1\",\"email\":\"" + email + "\"}");
        String code = null;
        // The server writes sent codes to this log; the last line containing " <phone>:" wins, and
        // the code is the text after its last space. If no line matches, code stays null and the
        // string "null" is sent.
        for (String line : Files.readAllLines(Paths.get("target/stub-server/sms.log"), StandardCharsets.UTF_8)) {
            if (line.contains(" " + phone + ":")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        // Confirms the phone with that code before sign-up.
        call("match_otp.php", "{\"phone\":\"" + phone + "\",\"otp\":\"" + code + "\"}");
        // Sign-up must answer Success "1"; the first and last names here are what the account
        // screen later shows as "Thu Ha".
        assertEquals("1", multipart("https://api.example/apis/send_data.php", "fname", "Thu", "lname", "Ha", "email", email,
                "telephone", phone, "password", password, "confirm", password).getString("Success"));
        // The login's id becomes uid, which addPost, search and the delete call send.
        uid = multipart("https://api.example/apis/login.php", "email", email, "password", password)
                .getJSONObject("Response").getString("id");
    }

    /** Post → category → subcategory → the form with a gallery photo and a camera photo → a free post, found by search. */
    @Test
    public void postAFreeAdWithAPhoto() throws Exception {
        // Jobs / Full time is expected to be a free category, so Submit posts without payment.
        ClassifiedForm form = openForm(signedInClassifieds(), JOBS, "Toàn thời gian / Full time");
        fillForm(form, "Texas", "Houston", "Line cook wanted");
        // Gallery first, camera second; assertImages later expects the two pictures in that order.
        File photo = pickPhoto(form);
        ShadowActivity.IntentForResult camera = addImage(form, 1);
        // Plays the camera app: writes a 160-wide PNG to the path the form put in EXTRA_OUTPUT,
        // then answers OK with an empty intent, since the form reads the file it chose itself.
        File shot = photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 160);
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        click(form, R.id.SubmitBTN);
        // Submit uploads asynchronously; the form finishes only once the post is saved.
        AppRun.waitFor(form::isFinishing, 15000);
        assertEquals("Post Add sucessfully.", ShadowToast.getTextOfLatestToast());
        // Drains every activity the form started and fails if any of them is the pay screen.
        for (Intent i; (i = shadowOf(form).getNextStartedActivity()) != null; ) {
            assertFalse(PayPalClassified.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        }

        // Searches with country "2", category "3" and state "5", the keys search() sends.
        JSONObject found = findPost(search("2", "3", "5"), "Line cook wanted");
        assertEquals("Houston", found.getString("cty_name"));
        // Widths 120 and 160 make the two files differ, so the byte comparison also checks their
        // order.
        assertImages(found, photo, shot);
    }

    /** The gallery is the app's own picker: the device's pictures in a grid; two ticked ones reach the post. */
    @Test
    public void pickTwoPicturesInTheAppsGallery() throws Exception {
        ClassifiedForm form = openForm(signedInClassifieds(), JOBS, "Toàn thời gian / Full time");
        fillForm(form, "Texas", "Houston", "Dishwasher, two photos");
        File[] pictures = new File[3];
        // Three PNGs of widths 100, 120 and 140, each inserted into MediaStoreHost so the
        // gallery's query lists them.
        for (int i = 0; i < 3; i++) {
            pictures[i] = photo(new File(form.getCacheDir(), "DCIM_" + i + ".png"), 100 + 20 * i);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, pictures[i].getPath());
            form.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        ShadowActivity.IntentForResult pick = addImage(form, 0);
        // The pick intent must resolve to the app's own gallery activity rather than to another
        // app.
        assertEquals(CustomGalleryActivity.class.getName(), form.getPackageManager().resolveActivity(pick.intent, 0).activityInfo.name);
        // The gallery is built from a copy of the pick intent, as Android would start it.
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(pick.intent)).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.pictureGrid);
        // One grid cell per inserted picture.
        assertEquals(3, grid.getAdapter().getCount());
        // Ticks the first and the third picture, widths 100 and 140.
        for (int i : new int[]{0, 2}) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        click(gallery, R.id.okBTN);
        // Hands the gallery's result code and data back to the form, as Android does when the
        // gallery finishes.
        shadowOf(form).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        click(form, R.id.SubmitBTN);
        AppRun.waitFor(form::isFinishing, 15000);
        // Only the ticked pictures, in tick order, reach the saved post.
        assertImages(findPost(search("2", "3", "5"), "Dishwasher, two photos"), pictures[0], pictures[2]);
    }

    /** The form's checks, in the code's order; the form stays open until they pass. */
    @Test
    public void theFormChecksItsFieldsInOrder() throws Exception {
        ClassifiedForm form = openForm(signedInClassifieds(), JOBS, "Bán thời gian / Part time");
        // With every field empty, the country is the first check to fail.
        click(form, R.id.SubmitBTN);
        assertEquals("Country should not be empty", ShadowToast.getTextOfLatestToast());
        pick(form.findViewById(R.id.CountryView_TV), "United States");
        click(form, R.id.SubmitBTN);
        assertEquals("State should not be empty", ShadowToast.getTextOfLatestToast());
        pick(form.findViewById(R.id.StateView_TV), "California");
        click(form, R.id.SubmitBTN);
        assertEquals("City should not be empty", ShadowToast.getTextOfLatestToast());
        pick(form.findViewById(R.id.CityView_TV), "San Jose");
        // Each entry holds a message prefix, a field id name and a value; the fields are filled
        // one at a time, so every Submit fails on the next field in the list.
        String[][] steps = {{"Phone Number", "Post_phoneNum", "4085550199"}, {"Title", "PostingEd", "Barista"},
                {"Contact Name", "ContactNameEd", "Thu"}, {"Specific Location", "SpecificLocationBtn1", "Downtown"},
                {"Description", "DescriptionED", "Mornings"}};
        // Each round taps Submit, expects that field's toast, then fills the field so the next
        // round moves on.
        for (String[] step : steps) {
            click(form, R.id.SubmitBTN);
            assertEquals(step[0] + " should not be empty", ShadowToast.getTextOfLatestToast());
            text(form, step[1], step[2]);
        }
        // Two different emails: this check reports through the field's error, not a toast.
        text(form, "EmailEd", "thu@example.com");
        text(form, "ReEnterEmailED", "other@example.com");
        click(form, R.id.SubmitBTN);
        assertEquals("Email and Re-Enter Email are not same", ((EditText) form.findViewById(R.id.ReEnterEmailED)).getError().toString());
        // A failed check never closes the form.
        assertFalse(form.isFinishing());
    }

    /** A new country drops the chosen state and city, a new state the chosen city: the form asks for them again. */
    @Test
    public void aNewCountryOrStateDropsTheOldPlaces() throws Exception {
        ClassifiedForm form = openForm(signedInClassifieds(), JOBS, "Toàn thời gian / Full time");
        fillForm(form, "Texas", "Houston", "Line cook, moved");
        // Switching the country is expected to empty both the state and the city fields.
        pick(form.findViewById(R.id.CountryView_TV), "Việt Nam");
        // Concatenating both texts checks that the two are empty in one assertion.
        assertEquals("", shown(form, R.id.StateED) + shown(form, R.id.CityED));
        click(form, R.id.SubmitBTN);
        assertEquals("State should not be empty", ShadowToast.getTextOfLatestToast());
        pick(form.findViewById(R.id.CountryView_TV), "United States");
        pick(form.findViewById(R.id.StateView_TV), "Texas");
        pick(form.findViewById(R.id.CityView_TV), "Houston");
        // A new state after a city was chosen leaves the country but drops the city.
        pick(form.findViewById(R.id.StateView_TV), "California");
        click(form, R.id.SubmitBTN);
        assertEquals("City should not be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** The email boxes are sent as they show: the real-email box unticked after the email was cleared, no replies ticked. */
    @Test
    public void theEmailBoxesAreSentAsTheyShow() throws Exception {
        ClassifiedForm form = openForm(signedInClassifieds(), JOBS, "Toàn thời gian / Full time");
        fillForm(form, "Texas", "Houston", "Cashier, email boxes");
        text(form, "EmailEd", email);
        text(form, "ReEnterEmailED", email);
        // Ticks the real-email box while an email is filled in.
        click(form, R.id.RealEmail_IMG);
        // The email is then emptied, and the second tap on the box comes with no email; the stored
        // flag is expected to be 0.
        text(form, "EmailEd", "");
        text(form, "ReEnterEmailED", "");
        click(form, R.id.RealEmail_IMG);
        // Ticked, so the stored pd_no_reply is expected to be 1.
        click(form, R.id.noReplytoEmailIMG);
        click(form, R.id.SubmitBTN);
        AppRun.waitFor(form::isFinishing, 15000);
        String id = findPost(search("2", "3", "5"), "Cashier, email boxes").getString("p_id");
        // Reads the saved post by its id to see the flags exactly as the server stored them.
        JSONObject stored = call("search_post.php", "{\"id\":\"" + id + "\"}").getJSONArray("data").getJSONObject(0);
        assertEquals("0 1", stored.getString("pd_show_real_mail") + " " + stored.getString("pd_no_reply"));
    }

    /** A paid category opens PayPal; the stand-in answers unpaid and the post stays unpaid;
     *  a payment the test approves makes it live, and Billing shows it. */
    @Test
    public void payForAPostThenSeeItInBilling() throws Exception {
        ClassifiedHomeActivity classifieds = signedInClassifieds();
        // Electronics / Phones is a paid category, so Submit leads to the pay screen instead of
        // saving a live post.
        ClassifiedForm form = openForm(classifieds, ELECTRONICS, "Điện thoại / Phones");
        fillForm(form, "California", "Los Angeles", "Pixel 7 for sale");
        click(form, R.id.SubmitBTN);
        // The form hands over to the pay screen and closes.
        PayPalClassified pay = Robolectric.buildActivity(PayPalClassified.class, started(form)).setup().get();
        assertTrue(form.isFinishing());
        assertEquals(ELECTRONICS, shown(pay, R.id.catNameTxt));
        // The price is shown as a weekly rate times the number of weeks: $2 × 4 = $8.
        assertEquals("$2/week x 4 weeks = $8", shown(pay, R.id.amountTxt));

        // The SDK screen answers without a confirmation, so the post must stay unpaid and the pay
        // screen open.
        payPal(pay);
        assertEquals("Payment not completed. Your post stays unpaid.", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // An unpaid post is not found by search (country 2, category 4, state 4).
        assertNull(findPost(search("2", "4", "4"), "Pixel 7 for sale"));

        // A result carrying a payment confirmation, which the pay screen should accept and then
        // close.
        paidByPayPal(pay);
        AppRun.waitFor(pay::isFinishing, 15000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment received."));
        assertTrue(findPost(search("2", "4", "4"), "Pixel 7 for sale") != null);

        // Billing lists the payment just made: one row with the $8 amount and the category.
        DeletePostActivity account = myAccount(classifieds);
        click(account, R.id.tabBilling);
        RecyclerView billing = (RecyclerView) account.findViewById(R.id.AccountBillingLIst);
        // Billing loads from the server after the tab opens, so the test waits for exactly one
        // row.
        AppRun.waitFor(() -> billing.getAdapter() != null && billing.getAdapter().getItemCount() == 1, 15000);
        View row = row(billing, 0);
        assertEquals("$8", shown(row, R.id.ValOfAmnt_TV));
        assertEquals(ELECTRONICS, shown(row, R.id.ValofCategory_TV));
    }

    /** Edit from my posts opens the form filled from the stand-in; a camera shot joins the server image, which is deleted; saved with the
     *  extension and reply choices it had; the list shows it. */
    @Test
    public void editMyPost() throws Exception {
        // Saved through the server with one photo, extension 305, replies by phone and text, and
        // the real email shown; the form must keep these on save.
        String id = addPost("Night guard", "3", "6", "5", "9", true);
        ClassifiedHomeActivity classifieds = signedInClassifieds();
        fragment(classifieds, OneFragment.class).getView().findViewById(R.id.MyAccount_BTN).performClick();
        // My posts screen, kept as a controller so it can be paused and resumed around the edit.
        ActivityController<DeletePostActivity> myPosts = Robolectric.buildActivity(DeletePostActivity.class,
                started(classifieds, DeletePostActivity.class)).setup();
        DeletePostActivity account = myPosts.get();
        RecyclerView posts = postList(account, 1);
        // The edit icon on the single row starts the form with that post's id.
        row(posts, 0).findViewById(R.id.EditIMG).performClick();
        ClassifiedForm form = Robolectric.buildActivity(ClassifiedForm.class, started(account)).setup().get();
        // Paused while the form is in front, as when a screen covers it; the resume at the end
        // brings it back.
        myPosts.pause();
        // The form loads the post from the server, so its fields fill in later than setup.
        AppRun.waitFor(() -> "Night guard".equals(shown(form, R.id.PostingEd)), 15000);
        assertEquals("Houston", shown(form, R.id.CityED));
        RecyclerView images = (RecyclerView) form.findViewById(R.id.ImageList11);
        // The server's one image appears in the image strip.
        assertEquals(1, images.getAdapter().getItemCount());
        // A camera shot joins the server image in the strip.
        ShadowActivity.IntentForResult camera = addImage(form, 1);
        photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 140);
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The camera shot is added next to the server image.
        assertEquals(2, images.getAdapter().getItemCount());
        // The cross on the first item, the server image, removes it; the server deletes it, so the
        // strip waits for the count to drop to 1.
        row(images, 0).findViewById(R.id.CrossIMG).performClick();
        AppRun.waitFor(() -> images.getAdapter().getItemCount() == 1, 15000);

        text(form, "PostingEd", "Night guard, weekends");
        click(form, R.id.SubmitBTN);
        AppRun.waitFor(form::isFinishing, 15000);
        JSONObject stored = call("search_post.php", "{\"id\":\"" + id + "\"}").getJSONArray("data").getJSONObject(0);
        assertEquals("Night guard, weekends", stored.getString("p_title"));
        // Fields the edit did not touch keep their stored values: extension 305 and the three
        // flags at 1.
        assertEquals("305 1 1 1", stored.getString("pd_extension") + " " + stored.getString("pd_reply_by_phone") + " "
                + stored.getString("pd_reply_by_text") + " " + stored.getString("pd_show_real_mail"));
        // One image left: the camera shot replaced the deleted server image.
        assertEquals(1, stored.getJSONArray("Images").length());
        myPosts.resume();
        // After the resume, the list row is expected to show the changed title.
        AppRun.waitFor(() -> "Night guard, weekends".equals(shown(row(posts, 0), R.id.ValofPostTitle_TV)), 15000);
    }

    /** The camera asks for its own grant when only storage was given, and its shot outlives a recreation of the form. */
    @Test
    public void theCameraAsksForItsGrantAndItsShotOutlivesARecreation() throws Exception {
        // Only the intent is taken from this form; a second controller is built with it so this
        // test can recreate the screen.
        Intent toForm = openForm(signedInClassifieds(), JOBS, "Toàn thời gian / Full time").getIntent();
        ActivityController<ClassifiedForm> screen = Robolectric.buildActivity(ClassifiedForm.class, toForm).setup();
        ClassifiedForm form = screen.get();
        // Storage only, without the camera grant.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form, R.id.addIMG);
        // The permission request the form made, kept to answer it below.
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(form).getNextStartedActivityForResult().intent.getAction());
        // The third permission is answered denied; picking Camera then asks for permission again
        // instead of opening the camera.
        answer(form, asked, 0, 0, -1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(form).getNextStartedActivityForResult().intent.getAction());

        // With the camera granted and every result 0, picking Camera now starts the camera.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(form, asked, 0, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 150);
        // The form is recreated while the camera is out; the result reaches the new instance,
        // which must still know where the shot was written.
        form = screen.recreate().get();
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.ImageList11)).getAdapter().getItemCount());
    }

    /** An edit of a post the server has no longer: the wait ends with a message and the form closes. */
    @Test
    public void anEditOfAPostThatCannotBeLoadedCloses() throws Exception {
        // Static flag set before the form is built, since the form reads it while it starts.
        FourFragment.searchuserFlag = false;
        // An edit intent for post "999999", which the server is expected not to have.
        ClassifiedForm form = Robolectric.buildActivity(ClassifiedForm.class, new Intent(RuntimeEnvironment.getApplication(),
                ClassifiedForm.class).putExtra("p_id", "999999").putExtra("position", "0").putExtra("countrylist", new ArrayList<>())).setup().get();
        // The wait ends when the newest dialog, the loading one, is no longer showing.
        AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000);
        assertEquals("Please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    /** All posts and the text filter, delete there, the inactive tab's free repost, the active tab's delete. */
    @Test
    public void myPostsFilterDeleteRepostAndTabs() throws Exception {
        // Created, then deleted, so it starts as an inactive post.
        String fan = addPost("Broken fan", "3", "7", "5", "9", false);
        call("delete_post.php", "{\"id\":\"" + fan + "\",\"uid\":\"" + uid + "\"}");
        // Old tablet is in category 4, which payForAPostThenSeeItInBilling shows to be paid, so it
        // is saved unpaid.
        addPost("Old tablet", "4", "8", "4", "8", false);
        String id = addPost("Dishwasher", "3", "6", "5", "9", false);
        DeletePostActivity account = myAccount(signedInClassifieds());
        // All posts: the deleted one, the unpaid one and the live one, three rows.
        RecyclerView posts = postList(account, 3);
        View four = fragment(account, FourFragment.class).getView();
        ((EditText) four.findViewById(R.id.SeacrhED)).setText("dish");
        assertEquals(1, posts.getAdapter().getItemCount());
        ((EditText) four.findViewById(R.id.SeacrhED)).setText("");
        // Dishwasher, added last, is expected in the first row.
        assertEquals("Dishwasher", shown(row(posts, 0), R.id.ValofPostTitle_TV));
        // The third row, a post that is not live, offers a repost button.
        assertEquals(View.VISIBLE, row(posts, 2).findViewById(R.id.RepostBTN).getVisibility());
        row(posts, 0).findViewById(R.id.DeleteIMG).performClick();
        // Delete asks for confirmation in a dialog; its OK button does the delete.
        dialogWith(R.id.OkBtn).findViewById(R.id.OkBtn).performClick();
        AppRun.waitFor(() -> "Your post is deleted.".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // After the delete, the first row shows a repost button.
        assertEquals(View.VISIBLE, row(posts, 0).findViewById(R.id.RepostBTN).getVisibility());
        assertNull(findPost(search("2", "3", "5"), id));

        // The inactive tab swaps in a different adapter, so the wait checks both the adapter's
        // type and its three rows.
        four.findViewById(R.id.INActive_BTN).performClick();
        AppRun.waitFor(() -> posts.getAdapter() instanceof InactivePostAdapter && posts.getAdapter().getItemCount() == 3, 15000);
        assertEquals("Dishwasher", shown(row(posts, 0), R.id.ValofPostTitle_TV));
        // In this adapter the repost button has the id Repost_BTN; reposting a free post makes it
        // live without payment and drops it from this list.
        row(posts, 0).findViewById(R.id.Repost_BTN).performClick();
        AppRun.waitFor(() -> posts.getAdapter().getItemCount() == 2, 15000);
        assertEquals("Your post is active again.", ShadowToast.getTextOfLatestToast());
        assertTrue(findPost(search("2", "3", "5"), id) != null);

        // The active tab shows only the reposted post.
        four.findViewById(R.id.Active_BTN).performClick();
        AppRun.waitFor(() -> posts.getAdapter().getItemCount() == 1 && "Dishwasher".equals(shown(row(posts, 0), R.id.ValofPostTitle_TV)), 15000);
        row(posts, 0).findViewById(R.id.DeleteIMG).performClick();
        dialogWith(R.id.OkBtn).findViewById(R.id.OkBtn).performClick();
        AppRun.waitFor(() -> posts.getAdapter().getItemCount() == 0, 15000);
        assertNull(findPost(search("2", "3", "5"), id));
    }

    /** A repost of an unpaid post asks for payment: PayPal opens without an amount and looks it up. */
    @Test
    public void repostOfAPaidPostAsksForPayment() throws Exception {
        String id = addPost("Old tablet", "4", "8", "4", "8", false);
        DeletePostActivity account = myAccount(signedInClassifieds());
        RecyclerView posts = postList(account, 1);
        // A repost of the unpaid post leads to payment and closes the account screen.
        row(posts, 0).findViewById(R.id.RepostBTN).performClick();
        Intent payIntent = started(account);
        assertTrue(account.isFinishing());
        // No amount is passed, so the pay screen must look the price up by the post id.
        assertNull(payIntent.getStringExtra("amount"));
        assertEquals(id, payIntent.getStringExtra("postid"));
        PayPalClassified pay = Robolectric.buildActivity(PayPalClassified.class, payIntent).setup().get();
        AppRun.waitFor(() -> "$2/week x 4 weeks = $8".equals(shown(pay, R.id.amountTxt)), 15000);
        // The pay screen's text names this as a repost of an existing post.
        assertEquals("Pay to activate this post again.", shown(pay, R.id.statusTxt));
        payPal(pay);
        // After an unpaid answer, the status text states that the post stays unpaid and hidden.
        assertEquals("Payment not completed. Your post stays unpaid and is not shown.", shown(pay, R.id.statusTxt));
    }

    /** The password's checks; the change then signs the user out. */
    @Test
    public void changePasswordChecksThenSignsOut() throws Exception {
        DeletePostActivity account = myAccount(signedInClassifieds());
        // Account tab, then the password section.
        click(account, R.id.tabAccount);
        click(account, R.id.SecondRelll);
        // password() returns the first field error, in field order, or else the latest toast; the
        // checks run in the order asserted here.
        assertEquals("Old Password should not be empty", password(account, "", "", ""));
        // A non-empty old password gets past the first check; the space in the new one fails next.
        assertEquals("No Spaces Allowed in password", password(account, "x", "new pass12", "new pass12"));
        assertEquals("New Password and Confirm Password are not same", password(account, "x", "newpass12", "newpass13"));
        // Matching new passwords of 5 characters fail the length check.
        assertEquals("New Password must be at least 8 characters", password(account, "x", "short", "short"));
        // Passes every local check; the server refuses the wrong old password.
        assertEquals("Old Password is not correct.", password(account, "wrong-old", "newpass12", "newpass12"));
        password(account, password, "newpass12", "newpass12");
        // After a change the app opens sign-up with classtype "raoVat" and clears the saved user
        // id.
        Intent signUp = started(account, SignUpActivity.class);
        assertEquals("raoVat", signUp.getStringExtra("classtype"));
        // SaveData's entry under this key is expected to hold this string once the user is signed
        // out.
        assertEquals("key_user_login", new SaveData(account).get("key_user_login"));
        assertEquals("", prefs().getString("Login_user_id", ""));
    }

    /** A new password the store refuses (it takes at most 20 characters) is reported, and the wait ends. */
    @Test
    public void aRefusedPasswordChangeIsReported() throws Exception {
        DeletePostActivity account = myAccount(signedInClassifieds());
        click(account, R.id.tabAccount);
        click(account, R.id.SecondRelll);
        // 23 characters, no spaces, both equal: the app's own checks pass and only the server
        // refuses.
        password(account, password, "lotus-pond-at-dawn-2024", "lotus-pond-at-dawn-2024");
        AppRun.waitFor(() -> "Password change failed".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // The loading dialog must be closed once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** My account, recreated (a rotation, or the app brought back), shows the posts and the account again. */
    @Test
    public void myAccountIsRecreated() throws Exception {
        addPost("Dishwasher", "3", "6", "5", "9", false);
        ClassifiedHomeActivity classifieds = signedInClassifieds();
        fragment(classifieds, OneFragment.class).getView().findViewById(R.id.MyAccount_BTN).performClick();
        ActivityController<DeletePostActivity> screen = Robolectric.buildActivity(DeletePostActivity.class,
                started(classifieds, DeletePostActivity.class)).setup();
        // Waits for the list to load once before the screen is recreated.
        postList(screen.get(), 1);
        // The recreated instance must load the posts and the user name again on its own.
        DeletePostActivity account = screen.recreate().get();
        assertEquals("Dishwasher", shown(row(postList(account, 1), 0), R.id.ValofPostTitle_TV));
        AppRun.waitFor(() -> shown(account, R.id.UserNameTv).equals("Thu Ha"), 15000);
    }

    /** Deactivating the account takes the user home, signed out, and the account no longer signs in. */
    @Test
    public void deactivateTheAccount() throws Exception {
        String id = addPost("Dishwasher", "3", "6", "5", "9", false);
        DeletePostActivity account = myAccount(signedInClassifieds());
        click(account, R.id.tabAccount);
        AppRun.waitFor(() -> shown(account, R.id.UserNameTv).equals("Thu Ha"), 15000);
        // Deactivation asks for confirmation; OK sends it.
        click(account, R.id.DeactivatiAcountBTN);
        dialogWith(R.id.OkBtn).findViewById(R.id.OkBtn).performClick();
        // The app goes home and closes the account screen.
        started(account, HomeActivity.class);
        assertTrue(account.isFinishing());
        assertEquals("key_user_login", new SaveData(account).get("key_user_login"));
        // The deactivated account's login answers Success "0".
        assertEquals("0", multipart("https://api.example/apis/login.php", "email", email, "password", password).getString("Success"));
        // Its posts are no longer found by search.
        assertNull(findPost(search("2", "3", "5"), id));
    }

    /** A new match request, its matched listing (which opens the listing), then deleting the request. */
    @Test
    public void matchRequests() throws Exception {
        ClassifiedHomeActivity classifieds = signedInClassifieds();
        click(classifieds, R.id.tabRequests);
        View request = fragment(classifieds, NewRequestFragment.class).getView();
        // An empty request fails on the country first, as the post form does.
        request.findViewById(R.id.Newrequest_BTN).performClick();
        assertEquals("Country should not be empty", ShadowToast.getTextOfLatestToast());
        pick(request.findViewById(R.id.CountryView_TV), "United States");
        pick(request.findViewById(R.id.StateView_TV), "California");
        pick(request.findViewById(R.id.CityView_TV), "San Jose");
        pick(request.findViewById(R.id.CategoryView_TV), ELECTRONICS);
        pick(request.findViewById(R.id.SecondView_TV), "Máy tính / Computers");
        request.findViewById(R.id.Newrequest_BTN).performClick();
        // The confirmation dialog appears once the server saves the request; its text begins with
        // the subcategory and the count of listings found.
        AppRun.waitFor(() -> dialogWith(R.id.text) != null && shown(dialogWith(R.id.text).findViewById(android.R.id.content), R.id.text)
                .startsWith("Your request for Máy tính / Computers is saved. 1 listing(s)"), 15000);
        dialogWith(R.id.OkBtn).findViewById(R.id.OkBtn).performClick();

        click(classifieds, R.id.tabMatched);
        RecyclerView matched = (RecyclerView) fragment(classifieds, MatchedRequestFragment.class).getView().findViewById(R.id.MatchList);
        AppRun.waitFor(() -> matched.getAdapter() != null && matched.getAdapter().getItemCount() == 1, 15000);
        // The one listing the server matches for this request.
        assertEquals("MacBook Air M1", shown(row(matched, 0), R.id.ValofPostTitle_TV));
        row(matched, 0).performClick();
        // Tapping the listing opens its details with the listing's id.
        Intent listing = started(classifieds, ProductDetails.class);
        assertEquals("33", listing.getStringExtra("p_id"));

        click(classifieds, R.id.tabMyRequests);
        RecyclerView mine = (RecyclerView) fragment(classifieds, DeleteRequestFragment.class).getView().findViewById(R.id.DeleteRequestList);
        AppRun.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1, 15000);
        // My requests lists the saved request with its city.
        assertEquals("San Jose", shown(row(mine, 0), R.id.ValOfCity_TV));
        row(mine, 0).findViewById(R.id.DeleteIMG).performClick();
        dialogWith(R.id.OkBtn).findViewById(R.id.OkBtn).performClick();
        // Deleting it empties the list and shows the deleted toast.
        AppRun.waitFor(() -> mine.getAdapter().getItemCount() == 0, 15000);
        assertEquals("Your request is deleted.", ShadowToast.getTextOfLatestToast());
    }

    // ---- the app's paths ----

    /** Signs the fresh user in (sign-in as the classified ads open it), then opens the classified ads from home. */
    ClassifiedHomeActivity signedInClassifieds() throws Exception {
        // Signs in through the sign-in screen, then taps the classified ads entry in home's action
        // bar.
        HomeActivity home = AppRun.startHome();
        signIn("raoVat");
        home.getSupportActionBar().getCustomView().findViewById(R.id.raovattxt).performClick();
        ClassifiedHomeActivity classifieds = Robolectric.buildActivity(ClassifiedHomeActivity.class, started(home)).setup().get();
        // countrylist is a private field on the fragment instance, read by reflection.
        java.lang.reflect.Field countries = OneFragment.class.getDeclaredField("countrylist");
        countries.setAccessible(true);
        OneFragment search = fragment(classifieds, OneFragment.class);
        // Waits until categories and countries are loaded, so openForm and pick find rows to
        // choose.
        AppRun.waitFor(() -> OneFragment.categoryList.size() > 0 && ((List<?>) countries.get(search)).size() > 0, 15000);
        return classifieds;
    }

    void signIn(String classType) throws Exception {
        // The class-type extra tells the sign-in screen which part of the app opened it.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("classType", classType)).setup().get();
        ((EditText) signIn.findViewById(R.id.emailEd)).setText(email);
        ((EditText) signIn.findViewById(R.id.passwordEd)).setText(password);
        click(signIn, R.id.signInBTN);
        // The sign-in screen is expected to finish only once the login succeeds.
        AppRun.waitFor(signIn::isFinishing, 15000);
    }

    /** Post button → the category → its subcategory → the new-post form. */
    ClassifiedForm openForm(ClassifiedHomeActivity classifieds, String category, String subcategory) throws Exception {
        // Each step builds the next activity from the intent the previous one started.
        fragment(classifieds, OneFragment.class).getView().findViewById(R.id.PostClassified_BTN).performClick();
        SelectCategoryClass categories = Robolectric.buildActivity(SelectCategoryClass.class, started(classifieds)).setup().get();
        choose(categories, R.id.showCategoryList, category);
        click(categories, R.id.ContinueBTN);
        SelectSubCategoryClass subs = Robolectric.buildActivity(SelectSubCategoryClass.class, started(categories)).setup().get();
        // Subcategories arrive from the server after the screen starts, so the test waits for at
        // least one row.
        AppRun.waitFor(() -> ((RecyclerView) subs.findViewById(R.id.showCategoryList)).getAdapter() != null
                && ((RecyclerView) subs.findViewById(R.id.showCategoryList)).getAdapter().getItemCount() > 0, 15000);
        choose(subs, R.id.showCategoryList, subcategory);
        click(subs, R.id.ContinueBTN);
        return Robolectric.buildActivity(ClassifiedForm.class, started(subs)).setup().get();
    }

    void fillForm(ClassifiedForm form, String state, String city, String title) throws Exception {
        // Fills every field the form checks except the email, which is optional, plus a price.
        pick(form.findViewById(R.id.CountryView_TV), "United States");
        pick(form.findViewById(R.id.StateView_TV), state);
        pick(form.findViewById(R.id.CityView_TV), city);
        text(form, "Post_phoneNum", "7135550100");
        text(form, "PostingEd", title);
        text(form, "PriceED", "1500");
        text(form, "ContactNameEd", "Thu Ha");
        text(form, "SpecificLocationBtn1", "Midtown");
        text(form, "DescriptionED", "Evening shifts.");
    }

    /** Add image → Gallery; the test plays the multi-pick gallery app and answers with one photo. */
    File pickPhoto(Activity form) throws Exception {
        ShadowActivity.IntentForResult pick = addImage(form, 0);
        // The form asks for a multi-pick action, which the app's own gallery answers.
        assertEquals("cunoraz.ACTION_MULTIPLE_PICK", pick.intent.getAction());
        File photo = photo(new File(form.getCacheDir(), "ad_" + System.nanoTime() + ".png"), 120);
        // Answers with an all_path string array holding the one photo's path, the extra the form
        // reads.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{photo.getPath()}));
        return photo;
    }

    /** Add image → way 0 (Gallery) or 1 (Camera): the screen the form asks for. */
    static ShadowActivity.IntentForResult addImage(Activity form, int way) {
        // All three permissions are granted first, so no permission request comes between the tap
        // and the chosen screen.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form, R.id.addIMG);
        // The tap opens a chooser dialog; item 0 is Gallery, item 1 Camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
        // The screen the form started for a result, later fed back through receiveResult.
        return shadowOf(form).getNextStartedActivityForResult();
    }

    /** Android's answer to a permission request, with these results (0 granted, -1 denied). */
    static void answer(Activity form, ShadowActivity.PermissionsRequest asked, int... results) {
        // Delivered as the permission-result callback Activity uses: the names from the original
        // request, plus the given results in the same order.
        shadowOf(form).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** A blue picture of this width, written as a PNG file (the width tells the pictures apart). */
    static File photo(File file, int width) throws Exception {
        // Width × 80 pixels, filled blue and saved as PNG; since color and height never change,
        // pictures of different widths have different bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The found post has these pictures, in this order, each served from the uploads. */
    static void assertImages(JSONObject post, File... pictures) throws Exception {
        // The count must match first; then each upload, fetched by its pp_name, must equal the
        // local file byte for byte and in order.
        JSONArray images = post.getJSONArray("images");
        assertEquals(pictures.length, images.length());
        for (int i = 0; i < pictures.length; i++) {
            assertArrayEquals(Files.readAllBytes(pictures[i].toPath()),
                    get("https://classifieds.example/images/uploads/" + images.getJSONObject(i).getString("pp_name")));
        }
    }

    /** The device's media store (the host's part): a query finds the pictures put in; a scanned file keeps its uri. */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Shared by the tests and the provider through a static list; freshUser empties it before
         * each test.
         */
        static final List<String> PICTURES = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Ignores the URI, selection and order: every added path comes back in the DATA
            // column, in insertion order.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PICTURES) rows.addRow(new Object[]{path});
            return rows;
        }
        @Override public Uri insert(Uri uri, ContentValues row) {
            // The new row's id is the list size after adding, so ids run 1, 2, 3…, matching the
            // output streams registered in freshUser.
            PICTURES.add(row.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, PICTURES.size());
        }
        /**
         * Answers any call with a file URI for the given path in EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        /**
         * No type, and delete and update change nothing and report 0 rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues row, String where, String[] args) { return 0; }
    }

    // ---- small helpers ----

    /** My Account on the search tab → the tab host of my posts, account and billing. */
    static DeletePostActivity myAccount(ClassifiedHomeActivity classifieds) throws Exception {
        // The My Account button on the search tab opens the tab host of my posts, account and
        // billing.
        fragment(classifieds, OneFragment.class).getView().findViewById(R.id.MyAccount_BTN).performClick();
        return Robolectric.buildActivity(DeletePostActivity.class, started(classifieds, DeletePostActivity.class)).setup().get();
    }

    /**
     * Waits for exactly this many rows, so a list still loading or showing extra rows keeps the
     * wait going.
     */
    static RecyclerView postList(DeletePostActivity account, int rows) throws Exception {
        RecyclerView posts = (RecyclerView) fragment(account, FourFragment.class).getView().findViewById(R.id.UserPostList);
        AppRun.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == rows, 15000);
        return posts;
    }

    /** Pay → the PayPal app (the SDK's stand-in screen) → its answer back to the pay screen. */
    static void payPal(PayPalClassified pay) throws Exception {
        // Pay starts the PayPal SDK's screen for a result.
        click(pay, R.id.payBTN);
        ShadowActivity.IntentForResult toPayPal = shadowOf(pay).getNextStartedActivityForResult();
        PaymentActivity payPal = Robolectric.buildActivity(PaymentActivity.class, toPayPal.intent).setup().get();
        // The SDK's screen is expected to finish on its own right after setup, leaving its result
        // to forward.
        assertTrue(payPal.isFinishing());
        shadowOf(pay).receiveResult(toPayPal.intent, shadowOf(payPal).getResultCode(), shadowOf(payPal).getResultIntent());
        // Lets the pay screen handle the answer before the test checks it.
        AppRun.settle(1000);
    }

    /** The paid answer of PayPal, made here in the tests only (the stand-in always answers unpaid). */
    static void paidByPayPal(PayPalClassified pay) throws Exception {
        click(pay, R.id.payBTN);
        ShadowActivity.IntentForResult toPayPal = shadowOf(pay).getNextStartedActivityForResult();
        // A payment confirmation built from a parcel holding one string; the parcel is rewound to
        // its start so CREATOR reads what was just written, then recycled.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeString("PAY-TEST-1");
        parcel.setDataPosition(0);
        Intent data = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION,
                com.paypal.android.sdk.payments.PaymentConfirmation.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        // Sent as an OK result carrying the confirmation, the shape of a completed payment.
        shadowOf(pay).receiveResult(toPayPal.intent, Activity.RESULT_OK, data);
        AppRun.settle(1000);
    }

    /** Fills the password fields, taps Change, and returns the message the checks show (error or toast). */
    static String password(Activity account, String old, String fresh, String confirm) throws Exception {
        int[] ids = {R.id.oldpwdED, R.id.NewpasswordEd, R.id.ConfirmNewpasswordEd};
        String[] values = {old, fresh, confirm};
        // Toasts and field errors are cleared first, so a message from an earlier call is never
        // returned.
        ShadowToast.reset();
        for (int i = 0; i < 3; i++) {
            ((EditText) account.findViewById(ids[i])).setText(values[i]);
            ((EditText) account.findViewById(ids[i])).setError(null);
        }
        click(account, R.id.ChangePwdBTN);
        // The first field error, in the order old, new, confirm; if there is none, the latest
        // toast, or null when nothing was shown.
        for (int id : ids) {
            CharSequence error = ((EditText) account.findViewById(id)).getError();
            if (error != null) return error.toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** A post of the fresh user, made through the stand-in (text parts and, if asked, one photo). */
    String addPost(String title, String type, String sub, String state, String city, boolean photo) throws Exception {
        // Name and value pairs for the add-post endpoint; country "2" with the given type,
        // subcategory, state and city ids.
        String[] kv = {"uid", uid, "pid", type, "psid", sub, "post_country", "2", "post_state", state, "post_city", city,
                "post_posting_title", title, "post_phone_number", "7135550100", "post_contact_name", "Thu Ha",
                "post_specific_location", "Midtown", "post_post_description", "Ask for details.", "post_price", "20",
                "post_extension", "305", "post_reply_by_phone", "1", "post_reply_by_text", "1", "post_email", email, "post_show_real_mail", "1"};
        // When asked, the server's own seed image is downloaded and sent back as the post's one
        // photo.
        byte[] image = photo ? get("https://classifieds.example/images/uploads/seed.png") : null;
        JSONObject reply = multipart("https://market.example/apis/add_post.php", image, kv);
        assertEquals("1", reply.getString("Success"));
        // The new post's id, used to find or edit it later.
        return reply.getString("p_id");
    }

    /** The newest dialog on screen that holds this view (the progress dialog holds none). */
    static Dialog dialogWith(int id) {
        // Searches from newest to oldest and returns only a showing dialog that holds the view, or
        // null.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String shown(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity host, Class<T> cls) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            // The first fragment of the class the activity's support manager holds.
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void text(Activity a, String idName, String value) {
        // Resolves the id from its name at run time; an unknown name gives 0, and then the field
        // lookup fails.
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Ticks the row whose name is given in a category list. */
    static void choose(Activity a, int listId, String name) {
        // Each row is laid out in turn, because the list makes row views only for laid-out
        // positions.
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.Category_text)).getText().toString())) {
                // The row's radio button selects it; the first match ends the search.
                row.findViewById(R.id.Radio_BTN).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Lays the list out at the row and returns the row's view. */
    static View row(RecyclerView list, int i) {
        // Robolectric gives the list no size unless it is measured and laid out, so a fixed
        // 1080×1920 layout is forced at that position before its view holder is read.
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the field and picks the row from its popup list, once the rows have arrived. */
    static void pick(View field, String row) throws Exception {
        // Each poll taps the field; if the popup is not showing or lacks the row, the popup is
        // dismissed and the next poll tries again.
        AppRun.waitFor(() -> {
            field.performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null || !popup.isShowing()) return false;
            ListView rows = (ListView) popup.getContentView();
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if (row.equals(rows.getAdapter().getItem(i))) {
                    // Clicks by position with a null view, which the popup's item listener is
                    // expected to accept.
                    rows.performItemClick(null, i, i);
                    return true;
                }
            }
            popup.dismiss();
            return false;
        }, 10000);
        // Gives the chosen row's follow-up work, such as loading the next list, time to run.
        AppRun.settle(300);
    }

    /** The next screen the activity starts of this class (others it starts on the way are passed over). */
    static Intent started(Activity from, Class<?> cls) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> {
            Intent i;
            // Drains the started-activity queue; intents of other classes are consumed and lost to
            // later calls.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        }, 15000);
        return next[0];
    }

    static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // Whatever activity the screen starts next, of any class.
        AppRun.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
        return next[0];
    }

    // ---- the stand-in, for fixtures and for checking what it holds ----

    static JSONObject call(String file, String json) throws Exception {
        // POSTs the JSON to the API host and parses the reply as a JSON object.
        HttpURLConnection c = (HttpURLConnection) new URL(API + file).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A multipart post of text parts (name, value, …), as Retrofit sends them. */
    static JSONObject multipart(String url, String... kv) throws Exception {
        return multipart(url, null, kv);
    }

    /** The same with one photo part, post_pic[], when image is given. */
    static JSONObject multipart(String url, byte[] image, String... kv) throws Exception {
        // The body is built by hand with a fixed boundary, one form-data part per name and value
        // pair.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=test-boundary");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // kv is read in pairs, so an odd count makes kv[i + 1] run past the end.
        for (int i = 0; i < kv.length; i += 2) {
            body.write(("--test-boundary\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (image != null) {
            // The photo part carries a filename but no content type.
            body.write("--test-boundary\r\nContent-Disposition: form-data; name=\"post_pic[]\"; filename=\"a.png\"\r\n\r\n"
                    .getBytes(StandardCharsets.UTF_8));
            body.write(image);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing boundary ends the body.
        body.write("--test-boundary--\r\n".getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static byte[] get(String url) throws Exception {
        // Reads the whole response body into memory.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    JSONArray search(String country, String category, String state) throws Exception {
        // Sends an empty city, subcategory "0" and start_from "0", along with the user's id.
        return call("search.php", "{\"country\":\"" + country + "\",\"state\":\"" + state + "\",\"city\":\"\",\"category\":\""
                + category + "\",\"subcategory\":\"0\",\"start_from\":\"0\",\"user_id\":\"" + uid + "\"}").getJSONArray("data");
    }

    /** The post of that title or id among the found ones, or null. */
    static JSONObject findPost(JSONArray posts, String titleOrId) throws Exception {
        // Returns the first post whose title or id equals the text, or null when none does.
        for (int i = 0; i < posts.length(); i++) {
            JSONObject p = posts.getJSONObject(i);
            if (titleOrId.equals(p.getString("p_title")) || titleOrId.equals(p.getString("p_id"))) return p;
        }
        return null;
    }
}
