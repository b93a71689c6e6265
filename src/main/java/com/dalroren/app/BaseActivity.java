/*
 * Gives each screen helpers that are built in onCreate: UsefullData, SaveData and Validation bound
 * to the activity, the private "MyPref" preferences with an editor, the shared image loader, and
 * the device id when the phone-state permission is held. Subclasses must call super.onCreate
 * before they use any of these fields. Profile photos come through openPhotoChooser, whose gallery
 * and camera paths both deliver results to the given activity. That activity can then pass the
 * image Uri to performCrop for a square crop.
 */
package com.dalroren.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.common.Validation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * Base of the app's screens: the helpers, preferences and image loader that every screen uses,
 * and the photo chooser and crop step shared by sign-up and profile editing.
 */
public class BaseActivity extends AppCompatActivity {
    /** True once the intro popup of the home screen was dismissed. */
    public static boolean gftval = false;

    protected UsefullData objUsefullData;
    protected SaveData objSaveData;
    protected Validation objValidation;
    protected SharedPreferences pref;
    protected SharedPreferences.Editor editor;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    protected String picturePath;
    protected Uri fileUri;
    protected String imei;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        objUsefullData = new UsefullData(this);
        objSaveData = new SaveData(this);
        objValidation = new Validation(this);
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // One editor is kept for the activity's life, and its changes still need apply or commit
        // to be saved.
        editor = pref.edit();
        // The loader is a process-wide singleton, so only the first screen to start configures it.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        // imei stays null when the service is missing, when the permission is not held, or when
        // the lookup throws.
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && hasPermissions(this, Manifest.permission.READ_PHONE_STATE))
                imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNetworkConnected() {
        return objUsefullData.isNetworkConnected();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install, so this returns true. It also returns
        // true for a null context or a null permission list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            // The check fails on the first permission that is not granted, and an empty list
            // passes.
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Gallery goes through Crop.pickImage (Crop.REQUEST_PICK); the camera writes to fileUri (request 1). */
    public void openPhotoChooser(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select way to get Image");
        builder.setSingleChoiceItems(new CharSequence[]
                        {"Select Image from Gallery", "Select Image from Camera"}
                , -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Crop.pickImage(activity);
                        } else {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // fileUri is this activity's field, not the passed activity's. The
                            // file goes in the external cache, or in the internal cache when no
                            // external one exists, and is named by the current time so each shot
                            // gets a new file.
                            fileUri = Uri.fromFile(new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                                    "IMG_" + System.currentTimeMillis() + ".jpg"));
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                            activity.startActivityForResult(cameraIntent, 1);
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    public void performCrop(Uri source, Activity activity) {
        // The cache file is time-stamped, so a new crop never overwrites the last one. asSquare
        // fixes the aspect ratio at 1:1, and the result goes to the passed activity's
        // onActivityResult.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis()));
        Crop.of(source, destination).asSquare().start(activity);
    }

    DisplayImageOptions profilePic() {
        // Images are cached in memory and on disk, with no placeholder while loading, and each
        // call replaces the options field.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(null).build();
        return options;
    }
}
