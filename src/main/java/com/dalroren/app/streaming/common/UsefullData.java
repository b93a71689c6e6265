/*
 * Wraps one Context to offer UI helpers (short toasts, two kinds of blocking dialog, keyboard
 * hiding, asset fonts), device and clock queries, and file handling under a folder named after the
 * app on external storage. getRootFile creates that folder on demand. createFile and
 * downloadAndDisplayImage write into it, and the download names its file with getNameFromURL, then
 * decodes it back from disk and posts it to the view. progressDialog pairs with dismissDialog, and
 * showProgress pairs with dismissProgress, each pair sharing one field. showMsgOnUI casts the
 * context to Activity without checking, so it needs an Activity context.
 */
package com.dalroren.app.streaming.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalroren.app.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UsefullData implements ConstantValue {
    /**
     * Set by showProgress and cleared by dismissProgress; a second showProgress replaces the
     * reference, leaving the earlier dialog unreachable from here.
     */
    private ProgressDialog pDialog;
    public static int NOTIFICATION_COUNT = 0;
    private Context _context;
    /**
     * Set by progressDialog and cleared by dismissDialog only when it is showing.
     */
    private Dialog dialog;

    public UsefullData(Context context) {
        this._context = context;
    }

    /**
     * The Handler is created inside the UI-thread runnable, so it binds to the main looper, and
     * the cancel after 1000 ms cuts the short toast down to about one second.
     */
    public void showMsgOnUI(final String msg) {

        ((Activity) _context).runOnUiThread(new Runnable() {

            // Held as a field of the outer runnable so the delayed inner runnable can reach the
            // same toast to cancel it.
            private Toast toast;

            @Override
            public void run() {
                toast = Toast.makeText(_context, msg, Toast.LENGTH_SHORT);
                toast.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        toast.cancel();

                    }
                }, 1000);

            }
        });
    }

    /* This method will give user country from device */
    public static String getCountryCodeFromDevice() {

        String countryCodeValue;

        countryCodeValue = Locale.getDefault().getCountry();

        // A locale with a language but no country gives an empty country, which falls back to
        // "IN".
        if (countryCodeValue.equals("")) {
            countryCodeValue = "IN";
        }
        return countryCodeValue;
    }

    public String getDeviceId() {
        // The telephony id is tried first; ANDROID_ID is read only when that gives nothing.
        String deviceId = null;
        final TelephonyManager mTelephony = (TelephonyManager) _context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephony != null) {
            deviceId = mTelephony.getDeviceId();
        }
        if (deviceId == null) {
            // ANDROID_ID is read when there is no telephony service or it gives no device id.
            deviceId = Settings.Secure.getString(_context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        Log("Your Device Id :" + deviceId);
        return deviceId;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateTime() {
        // Month name and AM/PM marker follow the default locale; hh is a 12-hour field.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
        Date date = Calendar.getInstance().getTime();
        String currentTime = dateFormat.format(date);
        return currentTime;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateTime1(String dat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        // The string goes through the Date(String) parser and only the time of day is kept in
        // 24-hour form, so an afternoon time of 2:05 PM becomes "14:05:00"; text the parser
        // rejects throws IllegalArgumentException.
        return dateFormat.format(new Date(dat).getTime());
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTime() {
        // hh is a 12-hour field, so an afternoon time gives e.g. "02:05 PM".
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
        Date date = Calendar.getInstance().getTime();
        String currentTime = dateFormat.format(date);
        return currentTime;
    }

    public File getRootFile() {
        // The folder sits at the external storage root under the app_name string and is created
        // with its parents when it is not already a directory.
        File exportdirectory = new File(Environment.getExternalStorageDirectory(),
                _context.getString(R.string.app_name).toString());
        if (!exportdirectory.isDirectory()) {
            exportdirectory.mkdirs();
        }
        return exportdirectory;
    }

    /**
     * Deletes every file below dir, recursing into subfolders; the folders themselves stay, and a
     * non-directory argument does nothing.
     */
    public void deleteRootDir(File dir) {

        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                File mFile = new File(dir, children[i]);
                Log("file name:" + mFile.getName());
                if (mFile.isDirectory()) {
                    deleteRootDir(mFile);
                } else {
                    mFile.delete();
                }
            }
        }
    }

    /**
     * Any existing file of that name is deleted first, so the caller gets an empty file; after an
     * IOException the File object is still returned.
     */
    public File createFile(String filename) {
        File file = null;
        try {
            file = new File(getRootFile(), filename);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public void downloadAndDisplayImage(final String image_url,
                                        final ImageView v, final int position) {
        // Network and disk work run on a new thread, off the UI thread.
        new Thread() {
            @Override
            public void run() {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = new URL(image_url).openConnection().getInputStream();
                    Bitmap bitmaps = BitmapFactory.decodeStream(in);
                    if (bitmaps != null) {
                        // The bitmap is re-encoded as JPEG at quality 75 whatever the URL's
                        // extension, under the name taken from the URL.
                        File file = new File(getRootFile(), getNameFromURL(image_url));
                        out = new FileOutputStream(file);
                        bitmaps.compress(Bitmap.CompressFormat.JPEG, 75, out);
                        out.flush();
                    }
                } catch (MalformedURLException e)

                {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed before the saved file is read back.
                    closeQuietly(out);
                    closeQuietly(in);
                    // finally runs after success or failure, so the view is set whenever a file
                    // with the name taken from the URL exists.
                    File file = new File(getRootFile(), getNameFromURL(image_url));
                    if (file.exists()) {
                        final Bitmap bmp = BitmapFactory.decodeFile(file
                                .getPath());
                        // post hands setImageBitmap to the view's UI thread, since this code runs
                        // on the worker thread.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                v.setImageBitmap(bmp);
                            }
                        });
                        Log("download images and showing ,,,,");
                    }
                }
            }
        }.start();
    }

    public String getNameFromURL(String URL) {
        String urlname = "item_image.jpg";

        if (URL != null) {
            // Takes the text after the last slash: "a/b.png" gives "b.png", a string with no slash
            // (n = -1) is returned whole, a trailing slash gives "", and null gives
            // "item_image.jpg".
            int n = URL.lastIndexOf('/');
            urlname = URL.substring(n + 1, URL.length());

        }

        return urlname;

    }

    public static void Log(String msg) {
        // Every message goes to debug level under the tag "asd".
        android.util.Log.d("asd", msg);
    }

    /**
     * Null is skipped and a failing close only prints its stack trace, so cleanup in a finally
     * block cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void progressDialog() {
        try {
            // The dialog cannot be cancelled by touch or back, so only dismissDialog removes it;
            // any exception while showing is printed, not thrown.
            dialog = new Dialog(_context, R.style.Theme_Dialog);
            dialog.setContentView(R.layout.progress_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        try {
            if (dialog != null) {
                // A dialog that is no longer showing keeps its reference here.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    dialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* to check internet connectivity */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever any active network exists; its connection state is not checked further.
        return cm.getActiveNetworkInfo() != null;
    }

    public void showProgress(String msg, String title) {
        // Shows an indeterminate spinner with the given title and message.
        pDialog = ProgressDialog.show(_context, title, msg, true);
    }

    public void dismissProgress() {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.cancel();
                pDialog = null;
            }
        }
    }

    public void hideKeyBoared() {
        InputMethodManager imgr = (InputMethodManager) _context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a non-Activity context no window token is available, so nothing happens.
        if (_context instanceof Activity) {
            imgr.hideSoftInputFromWindow(((Activity) _context).getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /* To set font style for textviews */
    public Typeface getUsedFontLucida() {
        // Each call loads a fresh Typeface from the assets folder; a missing asset makes
        // createFromAsset throw.
        Typeface customFont = Typeface.createFromAsset(_context.getAssets(),
                "fonts/lucida_hand_writting.ttf");
        return customFont;
    }

    public Typeface getUsedFontArial() {
        Typeface customFont = Typeface.createFromAsset(_context.getAssets(),
                "fonts/arial.ttf");
        return customFont;
    }

    public Typeface getUsedFontOpenSansRegular() {
        Typeface customFont = Typeface.createFromAsset(_context.getAssets(),
                "fonts/OpenSans-Regular.ttf");
        return customFont;
    }

    public Typeface getUsedFontOpenSansSemiBold() {
        Typeface customFont = Typeface.createFromAsset(_context.getAssets(),
                "fonts/OpenSans-Semibold.ttf");
        return customFont;
    }
}
