/*
 * Lets the signed-in user capture or pick a new profile picture, crop it, and send it with their
 * stored id, name and login token to edit_profile.php. Clicks arrive through Onclick: the camera
 * icon first asks for camera and storage permissions, then opens the photo chooser, and the crop
 * result becomes srcBitmap, shown in ProfileImage. Save compresses that bitmap and posts it
 * through ApiHandler, which answers through onSuccess or onFailure. On success the returned image
 * name is stored under Imageval, the key initUIElements reads to show the avatar the next time
 * this screen opens.
 */
package com.dalroren.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.soundcloud.android.crop.Crop;
import com.dalroren.app.NetworkRequestInterface.ApiHandler;
import com.dalroren.app.NetworkRequestInterface.ApiResponseListener;
import com.dalroren.app.streaming.common.ConstantValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity implements ConstantValue, ApiResponseListener {


    @Bind(R.id.backImg)
    ImageView backImg;
    @Bind(R.id.ProfileImage)
    ImageView ProfileImage;
    @Bind(R.id.CameraImage)
    ImageView CameraImage;
    @Bind(R.id.SaveBTN)
    AppCompatButton SaveBTN;
    ApiHandler apiHandler;
    int PERMISSION_ALL = 1;
    /**
     * The order matters: onRequestPermissionsResult checks only the first result, which is the
     * camera grant.
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private int attchedType;
    private String image;
    private String nameval;
    /**
     * Kept across responses, so a response whose Success cannot be read is judged by the value
     * from an earlier call, or null on the first.
     */
    private String Success;
    /**
     * Kept across saves; a save without a new crop reuses whatever encoding it already holds.
     */
    private String encodedPhoto;
    /**
     * Set only by a successful crop and read by editUserResponse; it stays null until the user
     * crops a picture.
     */
    Bitmap srcBitmap;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_layout);
        // Binding has to come before initUIElements, which draws into ProfileImage.
        ButterKnife.bind(this);

        setData();
        initUIElements();
    }





    /**
     * Registers this activity as the listener, so every reply to a post made here comes back
     * through onSuccess or onFailure.
     */
    public void setData() {
        apiHandler = new ApiHandler();
        apiHandler.setOnResponseListener(this);
    }

    private void initUIElements() {
        // With no stored value the empty default is appended, so the loader gets only the base
        // path.
        String avtval = pref.getString("Imageval", "");


        final String avatarUri = "https://media.example/tvstream_new/web/images/" + avtval;

        // profilePic supplies the loading placeholder and in-memory and on-disk caching for this
        // load.
        imageLoader.displayImage(avatarUri, ProfileImage, profilePic());
    }// end of init UI Elements

    @OnClick({R.id.backImg, R.id.CameraImage, R.id.ProfileImage, R.id.SaveBTN})
    public void Onclick(View v) {
        // ProfileImage is bound to this handler but has no case, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.CameraImage:
                if (!hasPermissions(EditProfileActivity.this, PERMISSIONS)) {
                    // The chooser is not opened here; it opens from onRequestPermissionsResult
                    // once the grant arrives.
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    openPhotoChooser(this);
                }
                break;

            case R.id.SaveBTN:
                editUserResponse();
                break;
            case R.id.backImg:
                finish();
                break;

        }// end of switch
    }


    @Override
    protected void onResume() {
        super.onResume();

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Opens the chooser only when all three results came back and the first, the camera,
        // equals PERMISSION_GRANTED (0); the two storage results are not checked.
        if (grantResults.length == 3 && grantResults[0] == 0)
            openPhotoChooser(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Stored before the RESULT_OK check, so a cancelled request still records its code.
        this.attchedType = requestCode;

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // camera capture
            case 1:
                // onActivityResult runs on the main thread, so runOnUiThread executes the runnable
                // at once rather than later.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (fileUri != null) {
                            performCrop(fileUri, EditProfileActivity.this);
                        }
                    }
                });
                    break;

            // A picked image's content Uri goes through the same crop step as a camera capture, so
            // both paths end in REQUEST_CROP.
            case Crop.REQUEST_PICK:
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (data == null) {
                            return;
                        }
                        Uri filePath = data.getData();
                        performCrop(filePath, EditProfileActivity.this);
                    }
                });
                break;

            case Crop.REQUEST_CROP:
                Uri resultUri = Crop.getOutput(data);
                // picturePath holds the cropped file's path, while the bitmap decoded below is
                // what editUserResponse sends.
                picturePath = resultUri.getPath();
                try {
                    // If decoding fails, srcBitmap keeps its earlier value and ProfileImage is
                    // left unchanged.
                    srcBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    ProfileImage.setImageBitmap(srcBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the JSON body from preferences and the cropped image, opens the progress dialog and
     * posts to edit_profile.php; the dialog is closed in onSuccess or onFailure.
     */
    private void editUserResponse() {
        JSONObject request = new JSONObject();
        try {

            request.accumulate("id", pref.getString("Login_user_id", ""));
            request.accumulate("name", pref.getString("userName", ""));
            request.accumulate("user_login_token", pref.getString("KEY_USER_LOGIN_TOKEN", ""));

            if(srcBitmap != null){
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                // JPEG at quality 50, then Base64 without line breaks, which turns every 3 bytes
                // into 4 characters: a 30,000-byte JPEG becomes a 40,000-character string.
                srcBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                encodedPhoto = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
            request.accumulate("photo", encodedPhoto);

            String  postdatamaplist = request.toString();
            objUsefullData.progressDialog();

            // The body is serialised and parsed again into a new JSONObject before posting; a
            // parse error lands in the catch below, and then no dialog-closing callback follows.
            apiHandler.postObjectRequest(new JSONObject(postdatamaplist), "edit_profile.php");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the inherited options field as well as returning it.
     */
    @Override
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.goi_thay_nhau)
                .build();
        return options;
    }

    /**
     * Replies for any other API name are ignored.
     */
    @Override
    public void onSuccess(JSONObject result, String Api) {

        if (Api.equalsIgnoreCase("edit_profile.php")) {
            int id;
            int quickblox_id;
            String user_name;
            String user_email;
            String user_password;
            String frind_status;
            String status;
            // Reset on every reply, so a value from an earlier response never reaches the
            // preferences.
            image = null;
            if (result != null) {
                try {
                    Success = result.getString("Success");
                    String Message = result.getString("Message");
                    if (Success.equals("1")) {
                        JSONObject jsonObject = result
                                .getJSONObject("Response");
                        // Only a non-empty Response sets image. Otherwise it stays null and the
                        // stored value is kept.
                        if (jsonObject.length() != 0) {

                            String user_id = jsonObject.getString("id");
                            String quickblox_ids = jsonObject.getString("quickblox_id");
                            nameval = jsonObject.getString("name");
                            user_name = jsonObject.getString("user_name");
                            user_email = jsonObject.getString("user_email");
                            user_password = jsonObject.getString("user_password");
                            image = jsonObject.getString("user_image");
                            frind_status = jsonObject.getString("frind_status");
                            status = jsonObject.getString("status");
                            id = Integer.parseInt(user_id);
                            quickblox_id = Integer.parseInt(quickblox_ids);
                        }

                    } else {
                        objUsefullData.dismissDialog();
                        String msg = result.getString("Message");
                        objUsefullData.showMsgOnUI(msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the dialog closes whenever result is non-null.
                objUsefullData.dismissDialog();

                // Any value but "1", including a null Success, leads to the sign-in screen instead
                // of closing back.
                if("1".equals(Success)) {

                    if (image != null) {
                        // Without a new image name the stored Imageval is left as it was.
                        editor.putString("Imageval", image);
                    }
                    editor.apply();
                    editor.commit();

                    finish();
                }else {
                    objUsefullData.dismissDialog();
                    startActivity(new Intent(EditProfileActivity.this, SignInActivity.class));
                    finish();
                }


            }
        }
    }

    /**
     * Shows the error text, closes the dialog and leaves the screen open so the user can try
     * again.
     */
    @Override
    public void onFailure(String error, String Api) {
        VolleyLog.e("TAG", "Error: " + error);
        objUsefullData.showMsgOnUI(error);
        objUsefullData.dismissDialog();
    }
}
