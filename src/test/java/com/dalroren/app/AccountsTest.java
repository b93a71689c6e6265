/*
 * Robolectric tests that drive the app's activities by taps and typed text. Each test starts the
 * home screen, follows the activities the app starts with open, and polls with AppRun.waitFor
 * until the network work is done. The session is checked through the "MyPref" preferences and
 * SaveData. New accounts get unique emails and phones from System.nanoTime, and their one-time
 * codes are read from an SMS log file. The static helpers chain sign-up, photo crop and sign-in so
 * other tests can reuse them.
 */
package com.dalroren.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.database.LoginTable;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: sign up (OTP, photo), sign in (back to the classified ads or the store), the profile photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest {
    /**
     * An account expected to already exist with this password.
     */
    static final String SEED_EMAIL = "minh.tran@example.com", SEED_PASSWORD = "sen12345";

    /** From the classified ads: the form, a country, a cropped photo, a wrong then the right OTP, then sign-in. */
    @Test
    public void signUpFromClassifiedsThenSignIn() throws Exception {
        SignUpActivity signUp = signUpFromClassifieds();
        // The phone is 900000000 plus a remainder below 99999999, so it always has nine digits
        // starting with 9.
        String email = "hoa" + System.nanoTime() + "@example.com", phone = String.valueOf(900000000L + System.nanoTime() % 99999999L);
        fill(signUp, "Hoa", "Le", email, "hoa12345", phone);
        // The country list loads asynchronously, so the popup is reopened until it has items;
        // empty popups are dismissed so they do not pile up.
        AppRun.waitFor(() -> {
            click(signUp.findViewById(R.id.Spiner));
            PopupWindow countries = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (((ListView) countries.getContentView()).getCount() > 0) return true;
            countries.dismiss();
            return false;
        }, 10000);
        ListView list = (ListView) shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, 0, 0);
        assertEquals("Vietnam", ((EditText) signUp.findViewById(R.id.Spiner)).getText().toString());
        pickAndCropPhoto(signUp, signUp.findViewById(R.id.UserprofileImage));

        click(signUp.findViewById(R.id.btn_signup_submit));
        AppRun.waitFor(() -> otpDialog() != null, 10000);
        Dialog otp = otpDialog();
        ((EditText) otp.findViewById(R.id.text)).setText("99999");
        click(otp.findViewById(R.id.ConfirmBtn));
        AppRun.settle(1500);
        assertFalse(signUp.isFinishing());
        assertTrue(otp.isShowing());

        ((EditText) otp.findViewById(R.id.text)).setText(smsCode(phone));
        click(otp.findViewById(R.id.ConfirmBtn));
        SignInActivity signIn = open(SignInActivity.class);
        assertTrue(signUp.isFinishing());
        assertEquals("raoVat", signIn.getIntent().getStringExtra("classType"));
        assertEquals(email, prefs().getString("email", ""));

        ((EditText) signIn.findViewById(R.id.emailEd)).setText(email);
        ((EditText) signIn.findViewById(R.id.passwordEd)).setText("hoa12345");
        click(signIn.findViewById(R.id.signInBTN));
        AppRun.waitFor(signIn::isFinishing, 15000);
        assertEquals("1", new SaveData(signIn).get("key_user_login"));
        assertEquals("Hoa Le", prefs().getString("userName", ""));
        assertEquals(email, prefs().getString("email", ""));
        // The password is kept nowhere readable: not in the preferences (under any key) ...
        assertFalse(prefs().getString("Key_password", "").isEmpty());
        assertFalse(prefs().getAll().toString().contains("hoa12345"));
        assertFalse(prefs().getString("Login_user_id", "").isEmpty());
        assertFalse(prefs().getString("KEY_USER_LOGIN_TOKEN", "").isEmpty());
        // ... nor in the remembered email's row in the local database.
        try (Cursor row = new LoginTable(signIn).getReadableDatabase().rawQuery("select LoginUserPassword from LoginUsers where LoginUserName = ?", new String[]{email})) {
            assertTrue(row.moveToFirst());
            assertFalse(row.getString(0).contains("hoa12345"));
        }
    }

    /** The sign-up checks: required fields, the password rules, the email pattern, no photo. */
    @Test
    public void signUpChecks() throws Exception {
        SignUpActivity signUp = signUpFromClassifieds();
        View submit = signUp.findViewById(R.id.btn_signup_submit);
        // Each case starts from a valid set and breaks one field, then reads the latest toast or
        // field error.
        fill(signUp, "", "Le", "hoa@example.com", "hoa12345", "912000333");
        click(submit);
        assertEquals("Name should not be empty", ShadowToast.getTextOfLatestToast());
        fill(signUp, "Hoa", "Le", "hoa@example.com", "hoa1234", "912000333");
        click(submit);
        assertEquals("Password must be at least 8 characters", ShadowToast.getTextOfLatestToast());
        // A space in the password shows a field error instead of a toast.
        fill(signUp, "Hoa", "Le", "hoa@example.com", "hoa 12345", "912000333");
        click(submit);
        assertNotNull(((EditText) signUp.findViewById(R.id.edt_signup_password)).getError());
        fill(signUp, "Hoa", "Le", "hoa@example", "hoa12345", "912000333");
        click(submit);
        assertEquals("Invalid Email", ((EditText) signUp.findViewById(R.id.edt_signup_email)).getError().toString());
        // All fields are valid but there is no photo. The dialog has a ConfirmBtn but no
        // ResendOTPtxt, which otpDialog uses to tell the OTP dialog apart.
        fill(signUp, "Hoa", "Le", "hoa@example.com", "hoa12345", "912000333");
        click(submit);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNotNull(popup.findViewById(R.id.ConfirmBtn));
        assertNull(popup.findViewById(R.id.ResendOTPtxt));
    }

    /** From the store: a wrong password shows the stand-in's message; then the store's session knows the customer. */
    @Test
    public void signInFromStoreBindsTheStoreSession() throws Exception {
        HomeActivity home = AppRun.startHome();
        // The store tab appears only after the home screen has loaded.
        AppRun.waitFor(() -> home.findViewById(R.id.StoreTab) != null, 10000);
        click(home.findViewById(R.id.StoreTab));
        EcommerceActivity store = open(EcommerceActivity.class);
        AppRun.settle(1000);
        click(store.findViewById(R.id.AccountInfo));
        SignUpActivity signUp = open(SignUpActivity.class);
        click(signUp.findViewById(R.id.signInBTN));
        SignInActivity signIn = open(SignInActivity.class);
        // Coming from the store, the sign-in screen is marked "ecomm" rather than "raoVat".
        assertEquals("ecomm", signIn.getIntent().getStringExtra("classType"));

        ((EditText) signIn.findViewById(R.id.emailEd)).setText(SEED_EMAIL);
        ((EditText) signIn.findViewById(R.id.passwordEd)).setText("wrong-password");
        click(signIn.findViewById(R.id.signInBTN));
        AppRun.waitFor(() -> "The password is incorrect.".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertFalse(signIn.isFinishing());
        // After the failure the value reads back as the key name itself, not "1".
        assertEquals("key_user_login", new SaveData(signIn).get("key_user_login"));

        ((EditText) signIn.findViewById(R.id.passwordEd)).setText(SEED_PASSWORD);
        click(signIn.findViewById(R.id.signInBTN));
        AppRun.waitFor(signIn::isFinishing, 15000);
        assertEquals("1", new SaveData(signIn).get("key_user_login"));
        // "1" here is the store's customer id once the sign-in has bound its session.
        assertEquals("1", prefs().getString("opencart_userID", ""));
        assertEquals("Minh Tran", prefs().getString("userName", ""));
    }

    /** From the home screen's icon: signed out it leads to sign-in; signed in, a new cropped photo is saved and shown. */
    @Test
    public void editProfilePhoto() throws Exception {
        HomeActivity home = AppRun.startHome();
        // The icon belongs to the home screen's action bar and is tapped again later in the test.
        View profileIcon = home.getSupportActionBar().getCustomView().findViewById(R.id.imageView3);
        click(profileIcon);
        EditProfileActivity edit = open(EditProfileActivity.class);
        // Saving while signed out sends the user to sign-in and closes the edit screen.
        click(edit.findViewById(R.id.SaveBTN));
        SignInActivity signIn = open(SignInActivity.class);
        assertTrue(edit.isFinishing());
        ((EditText) signIn.findViewById(R.id.emailEd)).setText(SEED_EMAIL);
        ((EditText) signIn.findViewById(R.id.passwordEd)).setText(SEED_PASSWORD);
        click(signIn.findViewById(R.id.signInBTN));
        AppRun.waitFor(signIn::isFinishing, 15000);

        click(profileIcon);
        edit = open(EditProfileActivity.class);
        pickAndCropPhoto(edit, edit.findViewById(R.id.CameraImage));
        // The activity's chosen bitmap must be the very one its image view shows.
        Bitmap sent = edit.srcBitmap;
        assertEquals(sent, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.ProfileImage)).getDrawable()).getBitmap());
        click(edit.findViewById(R.id.SaveBTN));
        EditProfileActivity saved = edit;
        AppRun.waitFor(saved::isFinishing, 15000);
        String image = prefs().getString("Imageval", "");
        // The saved image name must begin with "profile_"; the message shows the value on failure.
        assertTrue(image, image.startsWith("profile_"));

        click(profileIcon);
        EditProfileActivity shown = open(EditProfileActivity.class);
        ImageView photo = (ImageView) shown.findViewById(R.id.ProfileImage);
        // The stand-in's placeholder images are 64 px wide; the photo shown now is the one sent.
        assertTrue(sent.getWidth() != 64);
        AppRun.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == sent.getWidth(), 15000);
    }

    /** Add to cart on a featured product, signed out: sign-up opens with no classtype; the sign-in still binds the store session. */
    @Test
    public void signInFromAFeaturedProductBindsTheStoreSession() throws Exception {
        HomeActivity home = AppRun.startHome();
        AppRun.waitFor(() -> home.findViewById(R.id.StoreTab) != null, 10000);
        click(home.findViewById(R.id.StoreTab));
        AdapterView<?> featured = (AdapterView<?>) open(EcommerceActivity.class).findViewById(R.id.gvMain);
        AppRun.waitFor(() -> featured.getCount() > 0, 15000);
        // Position 1 of the featured grid is opened.
        featured.performItemClick(null, 1, 0);
        click(open(FeaturedAddItemToCart.class).findViewById(R.id.AddToCartBtn));
        click(open(SignUpActivity.class).findViewById(R.id.signInBTN));
        SignInActivity signIn = signIn(open(SignInActivity.class), SEED_EMAIL, SEED_PASSWORD);
        // This path starts sign-in without any classType extra, yet the store id is still set
        // below.
        assertNull(signIn.getIntent().getStringExtra("classType"));
        AppRun.waitFor(signIn::isFinishing, 15000);
        assertEquals("1", prefs().getString("opencart_userID", ""));
    }

    /** A user of the classified ads alone changes the password in the account tab: the next sign-in takes the new one only. */
    @Test
    public void passwordChangedInTheAccountTabIsTheOneTheNextSignInTakes() throws Exception {
        String email = signUpAndSignIn();
        HomeActivity home = AppRun.startHome();
        click(home.getSupportActionBar().getCustomView().findViewById(R.id.raovattxt));
        Activity classifieds = open(com.dalroren.app.activity.ClassifiedHomeActivity.class);
        AppRun.waitFor(() -> classifieds.findViewById(R.id.MyAccount_BTN) != null, 10000);
        click(classifieds.findViewById(R.id.MyAccount_BTN));
        Activity account = open(com.dalroren.app.activity.DeletePostActivity.class);
        click(account.findViewById(R.id.tabAccount));
        click(account.findViewById(R.id.SecondRelll));
        // Fills the old, new and confirm fields of the password form.
        ClassifiedPostTest.password(account, "lan12345", "newpass12", "newpass12");
        click(open(SignUpActivity.class).findViewById(R.id.signInBTN));
        SignInActivity signIn = signIn(open(SignInActivity.class), email, "lan12345");
        // The old password must be refused; the same screen then signs in with the new one.
        AppRun.waitFor(() -> "The password is incorrect.".equals(ShadowToast.getTextOfLatestToast()), 15000);
        signIn(signIn, email, "newpass12");
        AppRun.waitFor(signIn::isFinishing, 15000);
    }

    /** The photo chosen at sign-up is the one the profile screen shows after the sign-in. */
    @Test
    public void signUpPhotoIsTheOneServedBack() throws Exception {
        signUpAndSignIn();
        HomeActivity home = AppRun.startHome();
        click(home.getSupportActionBar().getCustomView().findViewById(R.id.imageView3));
        ImageView photo = (ImageView) open(EditProfileActivity.class).findViewById(R.id.ProfileImage);
        // pickAndCropPhoto's photo is 160 px wide; the stand-in's placeholder images are 64 px.
        AppRun.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 160, 15000);
    }

    /** A new user through the classified ads' sign-up (a cropped photo, the SMS code), then signed in; returns the email. */
    static String signUpAndSignIn() throws Exception {
        // The same flow as signUpFromClassifiedsThenSignIn without its checks; the wait ends when
        // sign-in closes.
        SignUpActivity signUp = signUpFromClassifieds();
        String email = "lan" + System.nanoTime() + "@example.com", phone = String.valueOf(900000000L + System.nanoTime() % 99999999L);
        fill(signUp, "Lan", "Vo", email, "lan12345", phone);
        pickAndCropPhoto(signUp, signUp.findViewById(R.id.UserprofileImage));
        click(signUp.findViewById(R.id.btn_signup_submit));
        AppRun.waitFor(() -> otpDialog() != null, 10000);
        ((EditText) otpDialog().findViewById(R.id.text)).setText(smsCode(phone));
        click(otpDialog().findViewById(R.id.ConfirmBtn));
        SignInActivity signIn = signIn(open(SignInActivity.class), email, "lan12345");
        AppRun.waitFor(signIn::isFinishing, 15000);
        return email;
    }

    /** Fills the sign-in form and taps Sign in. */
    static SignInActivity signIn(SignInActivity signIn, String email, String password) {
        ((EditText) signIn.findViewById(R.id.emailEd)).setText(email);
        ((EditText) signIn.findViewById(R.id.passwordEd)).setText(password);
        click(signIn.findViewById(R.id.signInBTN));
        return signIn;
    }

    static SignUpActivity signUpFromClassifieds() throws Exception {
        HomeActivity home = AppRun.startHome();
        click(home.getSupportActionBar().getCustomView().findViewById(R.id.raovattxt));
        Activity classifieds = open(com.dalroren.app.activity.ClassifiedHomeActivity.class);
        AppRun.waitFor(() -> classifieds.findViewById(R.id.PostClassified_BTN) != null, 10000);
        click(classifieds.findViewById(R.id.PostClassified_BTN));
        SignUpActivity signUp = open(SignUpActivity.class);
        // The sign-up intent uses "classtype" with a lower-case t, unlike the sign-in screen's
        // "classType".
        assertEquals("raoVat", signUp.getIntent().getStringExtra("classtype"));
        return signUp;
    }

    /** A tap; the looper then runs what it posted (ButterKnife's click debounce re-enables itself that way). */
    static void click(View v) {
        v.performClick();
        // Running the main looper's queue makes posted work finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The confirm field always gets the same password, so mismatch is never tested here.
     */
    static void fill(Activity a, String name, String last, String email, String password, String phone) {
        ((EditText) a.findViewById(R.id.edt_signup_fname)).setText(name);
        ((EditText) a.findViewById(R.id.edt_signup_lastname)).setText(last);
        ((EditText) a.findViewById(R.id.edt_signup_email)).setText(email);
        ((EditText) a.findViewById(R.id.edt_signup_password)).setText(password);
        ((EditText) a.findViewById(R.id.edt_signup_Confirmpassword)).setText(password);
        ((EditText) a.findViewById(R.id.edt_phone_num)).setText(phone);
    }

    /** The photo chooser → gallery → crop; the test plays the gallery and android-crop's screen (under Robolectric it crops blank). */
    static void pickAndCropPhoto(Activity a, View photoButton) throws Exception {
        // Granting these permissions up front lets the photo chooser go ahead without a permission
        // request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(photoButton);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 must be the gallery, which the ACTION_GET_CONTENT check confirms.
        shadowOf(chooser).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The test never writes this file; it checks only that the app passes this Uri on to the
        // crop screen.
        Uri picked = Uri.fromFile(new File(a.getCacheDir(), "gallery.png"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getData());
        // The crop screen is played by writing a 160 × 160 JPEG to the output path that the app
        // itself chose.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    static Dialog otpDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Counts only a showing dialog that has ResendOTPtxt; anything else gives null.
        return d != null && d.isShowing() && d.findViewById(R.id.ResendOTPtxt) != null ? d : null;
    }

    /** The code the stand-in "sent by SMS" to this phone: the last line of its log for it. */
    static String smsCode(String phone) throws Exception {
        String code = null;
        List<String> lines = Files.readAllLines(Paths.get("target/stub-server/sms.log"), StandardCharsets.UTF_8);
        for (String line : lines) {
            // Takes the last space-separated word of each line for this phone; later lines
            // overwrite earlier ones, so the newest code wins.
            if (line.contains(" " + phone + ":")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        assertNotNull(code);
        return code;
    }

    /** Follows the app to the next screen of this class that it starts, and opens it. */
    static <T extends Activity> T open(Class<T> cls) throws Exception {
        // A one-slot array carries the match out of the lambda.
        Intent[] found = new Intent[1];
        AppRun.waitFor(() -> {
            Intent i;
            // Consumes started intents and drops those for other classes, so a later call never
            // sees them again.
            while ((i = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 15000);
        // Builds the activity from the app's own intent and runs it through create, start and
        // resume.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    static SharedPreferences prefs() {
        // This is the same preferences file from which ServiceHandler reads its auth token.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }
}
