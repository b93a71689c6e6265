/*
 * Sign-up screen that collects name, email, password, phone number, country and a profile picture,
 * then registers the user after phone verification. onCreate binds the views and starts loading
 * the country list. Submit validates the form and insists on a picture, then calls generate_otp; a
 * success reply opens the OTP dialog, whose confirm button posts match_otp. A match triggers
 * SignUpApi's multipart upload, and a Success of "1" from it leads to saveDataOnSucess, which
 * stores credentials and moves to SignInActivity. The steps share state in fields: countryCode
 * from the picker popup, picturePath from the crop result, and one dialog field that the image
 * prompt and the OTP dialog take turns using.
 */
package com.dalroren.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;
import com.dalroren.app.NetworkRequestInterface.ApiHandler;
import com.dalroren.app.NetworkRequestInterface.ApiResponseListener;
import com.dalroren.app.streaming.bean.CountryBean;
import com.dalroren.app.streaming.bean.SignINResponse;
import com.dalroren.app.streaming.common.RestInterface;
import com.dalroren.app.streaming.common.RoundedImageView;
import com.dalroren.app.streaming.database.LoginTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Implements ApiResponseListener so ApiHandler reports the two OTP requests to onSuccess and
 * onFailure, which tell them apart by endpoint name.
 */
public class SignUpActivity extends BaseActivity implements ApiResponseListener {
    @Bind(R.id.edt_signup_fname)
    EditText edtName;
    @Bind(R.id.edt_signup_lastname)
    EditText edtLastName;
    @Bind(R.id.edt_signup_email)
    EditText edtEmail;
    @Bind(R.id.edt_signup_password)
    EditText edtpassword;
    @Bind(R.id.edt_signup_Confirmpassword)
    EditText edtConfirmPassword;
    @Bind(R.id.edt_phone_num)
    EditText edt_phone_num;
    /**
     * The country picker is an EditText; the popup writes the chosen name here and keeps the
     * matching code in countryCode.
     */
    @Bind(R.id.Spiner)
    EditText Spiner;
    @Bind(R.id.btn_signup_submit)
    AppCompatButton btn_signup_submit;
    @Bind(R.id.signInBTN)
    AppCompatButton signInBTN;
    @Bind(R.id.UserprofileImage)
    RoundedImageView UserprofileImage;
    private ApiHandler apiHandler;
    /**
     * imei stays null when READ_PHONE_STATE is not granted, and countryCode stays null until a
     * country is picked; SignUpApi sends either as an empty string when null.
     */
    private String classType, imei,countryCode;
    private LoginTable mloginTable;
    /**
     * Emails already stored in LoginTable; saveDataOnSucess checks it to avoid inserting the same
     * email twice.
     */
    private ArrayList<String> autoCompleteArrayList;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only when it
     * still points to this instance, so a newer screen's reference is not wiped by an older one.
     */
    public static SignUpActivity signup_;
    private Dialog dialog;
    private EditText txt;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * cname is filled asynchronously by FetchCountry; countryvalues is rebuilt from it in the same
     * order each time the popup opens, so one list position indexes both lists.
     */
    private ArrayList<CountryBean> cname = new ArrayList<CountryBean>();
    private ArrayList<String> countryvalues = new ArrayList<String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signup_ = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The response listener is attached before any request can be sent.
        setData();
        setContentView(R.layout.new_activity_signup);
        // Binding must follow setContentView because the binder looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);
        initUIElement();
        // The request is asynchronous, so the picker stays empty until the response arrives.
        FetchCountry();
    }

    public void setData(){

        //Network Interface
        apiHandler = new ApiHandler();
        apiHandler.setOnResponseListener(this);

    }

    /**
     * Returns false at the first failing check, in this order: name, email and password empty,
     * password length, a space in the password, then email format. Last name, phone and confirm
     * password are not checked here. For example, a password like "abc defgh" that passes the
     * earlier checks still stops at the space rule.
     */
    private boolean checkValidation() {
        if (objValidation.checkEmpty(edtName, "Name")) {
            return false;

        } else if (objValidation.checkEmpty(edtEmail, "Email")) {
            return false;

        } else if (objValidation.checkEmpty(edtpassword, "Password")) {
            return false;

        }else if (objValidation.checkShorterThan8(edtpassword,"Password")){
            return false;

        } else{

            if (edtpassword.getText().toString().contains(" ")) {
                edtpassword.setError("No Spaces Allowed in password");
                return false;
            }

            String email = edtEmail.getText().toString();
            boolean isValidEmail = objValidation.isEmailValid(email);
            if (!isValidEmail) {
                edtEmail.setError("Invalid Email");
                return false;

            } else {
                return true;
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GiftVoucherClass.gftval=true;

    }

    @Override
    protected void onDestroy() {
        if (signup_ == this) {
            signup_ = null;
        }
        super.onDestroy();
    }


    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
};
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only when results for all three permissions come back and the first one (CAMERA) is
        // granted; otherwise nothing happens, and the next tap on the image asks again.
        if (grantResults.length == 3){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPhotoChooser(this);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pick, capture or crop results are ignored, so picturePath keeps any earlier
        // value.
        if (resultCode != RESULT_OK)
            return;

        // Camera capture and gallery pick both lead into a crop; only the crop result sets
        // picturePath and the preview, and a non-null picturePath is what lets submit go on to the
        // OTP step.
        switch (requestCode) {
            // camera capture
            case 1:
                if (fileUri!=null)
                    performCrop(fileUri,this);
                break;
            case Crop.REQUEST_PICK:
                if (data!=null)
                    performCrop(data.getData(),this);
                break;
            case Crop.REQUEST_CROP:
                Uri resultUri = Crop.getOutput(data);
                // picturePath is set before the bitmap is decoded, so a failed decode leaves the
                // path in place and submit still proceeds.
                picturePath = resultUri.getPath();
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                            resultUri);
                    UserprofileImage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    private void initUIElement() {
        // Both "classtype" and "classType" extras are accepted, with the lowercase key tried
        // first.
        if (getIntent().getExtras() != null) {
            classType = getIntent().getStringExtra("classtype");
            if (classType == null) classType = getIntent().getStringExtra("classType");

        }

        mloginTable = new LoginTable(this);
        autoCompleteArrayList = mloginTable.getLoginUserData();

        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // This method never asks for the permission itself; without it, it returns early and
            // imei stays null. The check is the last step, so returning skips nothing else.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // without the phone state permission no IMEI is read
                return;
            }
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    /**
     * One handler for every bound click, dispatched on view id; the ViewBinder routes the same
     * four ids here.
     */
    @OnClick({R.id.btn_signup_submit, R.id.signInBTN,R.id.UserprofileImage,R.id.Spiner})
    public void doSomething(View view){
        switch (view.getId()){
            case R.id.btn_signup_submit:
                if (isNetworkConnected()) {
                    if (checkValidation()) {

                        // With a picture the flow moves on to the OTP request; without one it only
                        // shows the image prompt and sends nothing, so a profile picture is
                        // required to sign up.
                        if (picturePath!=null){
                            generateOTP();

                    }
                    else{
                            Imagewindow();

                        }
                    } } else {
                    objUsefullData.showMsgOnUI("No Internet Access !");
                }
                break;
            case R.id.signInBTN:
                Intent intent = new Intent(this, SignInActivity.class);
                intent.putExtra("classType", classType);
                startActivity(intent);
                finish();
                break;
            case R.id.UserprofileImage:
                // If any of the three permissions is missing, all of them are requested and the
                // chooser is opened later from onRequestPermissionsResult.
                if(!hasPermissions(this, PERMISSIONS)){
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                }else {
                    openPhotoChooser(this);
                }
                break;
            case R.id.Spiner:
                // The popup is as wide as the tapped field and hangs directly below it.
                PopupWindow pp= popupWindowsort(view.getWidth());
                pp.showAsDropDown(view,0, 0);
                break;
        }
    }

    /**
     * Informational prompt to add a picture; both buttons only dismiss it. It is kept in the
     * shared dialog field, which OTPWindow dismisses before reusing.
     */
    private void Imagewindow() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.image_confirmation_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        txt = (EditText) dialog.findViewById(R.id.text);
        Button ConfirmBtn = (Button) dialog.findViewById(R.id.ConfirmBtn);

        ImageView cancelImg = (ImageView) dialog.findViewById(R.id.cancel_img);

        ConfirmBtn.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        ConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        cancelImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
    private PopupWindow popupWindowsort(int width) {
        PopupWindow popupWindow;

        // initialize a pop up window type
        popupWindow = new PopupWindow(this);
        // Clearing first keeps repeated openings from adding the names again.
        if (countryvalues.size()>0)
        {
            countryvalues.clear();
        }
        for (int i=0;i<cname.size();i++)
        {
            String countryname= cname.get(i).name;
            countryvalues.add(countryname);

        }
        ArrayAdapter spinner_adapter=                       new ArrayAdapter(getBaseContext(), R.layout.spinner_item,countryvalues);
        spinner_adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        //the drop down list is a list view
        ListView listView = new ListView(this);

        // set our adapter and pass our pop up window contents
        listView.setAdapter(spinner_adapter);
        listView.setBackgroundColor(Color.parseColor("#FFFFFF"));


        // set on item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The same position indexes countryvalues and cname, which holds because the names
                // were copied from cname in order.
                String countryName=countryvalues.get(position);
                countryCode= cname.get(position).country_code ;
                Spiner.setText(countryName);
                popupWindow.dismiss();
            }
        });

        // some other visual settings for popup window
        popupWindow.setFocusable(true);
        popupWindow.setWidth(width);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // set the list view as pop up window content
        popupWindow.setContentView(listView);

        return popupWindow;
    }
    public void FetchCountry() {
        try {
            // A Volley GET with no body; each entry under "countries" becomes a CountryBean
            // appended to cname.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://api.example/apis/country.php", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsnObj) {

                    Log.e("jsnObj", "" + jsnObj);
                    if (jsnObj != null) {
                        try {
                            JSONArray arrayObject = null;

                            // A missing "countries", name or country_code key throws JSONException
                            // and ends the loop, but beans added before that point stay in cname.
                            arrayObject = jsnObj.getJSONArray("countries");

                            for (int k = 0; k < arrayObject.length(); k++) {

                                    JSONObject secondChildObject = arrayObject.getJSONObject(k);


                                String name = secondChildObject.getString("name");
                                String java_type = secondChildObject.getString("country_code");


                                CountryBean bean = new CountryBean();


                                bean.name = name;
                                bean.country_code = java_type;
                                // Appends without clearing; the list is filled only by this call,
                                // made once from onCreate.
                                cname.add(bean);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyLog.e("TAG", "Error: " + volleyError.getMessage());


                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The request is sent with an empty header map.
                    HashMap<String, String> headers = new HashMap<String, String>();

                    return headers;
                }
            };
            // Queued on the application-wide Volley queue held by the AppController singleton.
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        } catch (Exception e) {

        }
    }
    /**
     * Builds the multipart registration form. It is called only from onSuccess once match_otp
     * reports "1", and by then the progress dialog from confirmationApi is still showing.
     */
    private void SignUpApi() {
        String contact_num = edt_phone_num.getText().toString();
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("country_select",new TypedString(countryCode == null ? "" : countryCode));
        multipartTypedOutput.addPart("fname", new TypedString(edtName.getText().toString()));
        multipartTypedOutput.addPart("lname", new TypedString(edtLastName.getText().toString()));
        multipartTypedOutput.addPart("email", new TypedString(edtEmail.getText().toString()));
        multipartTypedOutput.addPart("telephone", new TypedString(contact_num));
        multipartTypedOutput.addPart("password", new TypedString(edtpassword.getText().toString()));
        multipartTypedOutput.addPart("confirm", new TypedString(edtConfirmPassword.getText().toString()));
        multipartTypedOutput.addPart("deviceType", new TypedString("android"));
        multipartTypedOutput.addPart("deviceToken", new TypedString(StreamingSplashActivity.regId));
        multipartTypedOutput.addPart("imei_no", new TypedString(imei == null ? "" : imei));
        Log.e("reg_id","" + StreamingSplashActivity.regId);
        // A null picturePath sends no image part; an empty one sends a file part built from an
        // empty path.
        if (picturePath != null){
            if (picturePath.length() != 0) {
                multipartTypedOutput.addPart("image", makeFile(picturePath));
            }else {
                multipartTypedOutput.addPart("image", makeFile(""));
            }
        }

        System.out.println("===================" + multipartTypedOutput.toString());

        // A new RestAdapter is built on every call; Retrofit delivers this async callback on the
        // main thread, which lets it touch the UI directly.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://api.example/apis/").setLogLevel(RestAdapter.LogLevel.BASIC).build();
        RestInterface loginInterface = restAdapter.create(RestInterface.class);

        loginInterface.signUp(multipartTypedOutput, new retrofit.Callback<SignINResponse>() {
            @Override
            public void success(SignINResponse signINResponse, retrofit.client.Response response) {
                BufferedReader reader;
                StringBuilder sb = new StringBuilder();

                try {
                    // The raw body is read into a string only to print it; the success decision
                    // uses the parsed signINResponse.
                    reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    String line;
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    reader.close();

                    String result = sb.toString();
                    System.out.println(result);

                    String success = signINResponse.Success;
                    String message = signINResponse.Message;
                    // If Success is missing, success is null and the resulting exception lands in
                    // the outer catch, which only dismisses the progress dialog.
                    if (success.equals("1")) {

                        objUsefullData.dismissDialog();
                        // saveDataOnSucess finishes the screen, so the progress dialog is
                        // dismissed first.
                        saveDataOnSucess();

                    } else {

                        objUsefullData.dismissDialog();
                        String msg = signINResponse.Message;
                        objUsefullData.showMsgOnUI(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    objUsefullData.dismissDialog();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getBody());

                objUsefullData.dismissDialog();
            }
        });

    }
    /**
     * Replaces whatever the shared dialog holds, whether the image prompt or an earlier OTP
     * dialog, so only one is on screen. Resend calls generateOTP, whose success reply builds a
     * fresh OTP dialog that replaces this one.
     */
    private void OTPWindow() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.otp_confirmation_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        txt = (EditText) dialog.findViewById(R.id.text);
        TextView ResendText= (TextView) dialog.findViewById(R.id.ResendOTPtxt);
        Button ConfirmBtn = (Button) dialog.findViewById(R.id.ConfirmBtn);
        ResendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateOTP();
            }
        });
        ImageView cancelImg = (ImageView) dialog.findViewById(R.id.cancel_img);

        ConfirmBtn.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        ConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNetworkConnected()) {
                    // txt is reassigned each time a dialog is built, so it points at this dialog's
                    // code field.
                    confirmationApi(txt);
                } else {

                    Toast.makeText(SignUpActivity.this, "No Internet Access !", Toast.LENGTH_SHORT).show();
                }

                }

        });

        cancelImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    private TypedFile makeFile(String path) {

        File file = new File(path);
        TypedFile typedFile = new TypedFile("image/*", file);
        return typedFile;
    }
    /**
     * Posts the phone number and the typed code to match_otp. The progress dialog opened here is
     * closed by onSuccess or onFailure, or, on a match, by SignUpApi's callback.
     */
    private void confirmationApi(EditText otpcode) {
        JSONObject confionOTP = new JSONObject();
        try {
            //generate object to jsnData
            confionOTP.accumulate("phone", edt_phone_num.getText().toString());
            confionOTP.accumulate("otp",otpcode.getText().toString());
            String jsnData = confionOTP.toString();
            objUsefullData.progressDialog();
            apiHandler.postObjectRequest(new JSONObject(jsnData), "match_otp.php");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes replies by endpoint name, ignoring case; a null response does nothing. On a match_otp
     * success the progress dialog is left up, because SignUpApi's callback dismisses it.
     */
    @Override
    public void onSuccess(JSONObject response, String endPoint) {
        if (endPoint.equalsIgnoreCase("match_otp.php")) {
            Log.e("jsnObj", "" + response);
            if (response != null) {
                try {
                    String success = response.getString("Success");

                    if (success.equals("1")) {

                        SignUpApi();
                    } else {

                        objUsefullData.dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    objUsefullData.dismissDialog();

                }
            }
        }
        else if (endPoint.equalsIgnoreCase("generate_otp.php")) {

            if (response != null) {
                try {
                    String success = response.getString("Success");

                    if (success.equals("1")) {

                        objUsefullData.dismissDialog();
                        String msg = response.getString("message");
                        objUsefullData.showMsgOnUI(msg);
                        OTPWindow();
                    } else {

                        objUsefullData.dismissDialog();
                        String msg = response.getString("message");
                        objUsefullData.showMsgOnUI(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();


                }

            }

        }
    }
    @Override
    public void onFailure(String endPoint, String message) {

        objUsefullData.showMsgOnUI(endPoint);
        objUsefullData.dismissDialog();

    }

    /**
     * The progress dialog comes up before the request and is closed in onSuccess or onFailure. The
     * phone, the selected country code and the email go to generate_otp.
     */
    private void generateOTP() {
        objUsefullData.progressDialog();
        //for generate OTP http call
        JSONObject pymntObjct = new JSONObject();
        try {
            //generate object to jsnData
            pymntObjct.accumulate("phone", edt_phone_num.getText().toString());
            //generate object code to jsnData
            pymntObjct.accumulate("code", countryCode);
            //generate object email to jsnData
            pymntObjct.accumulate("email", edtEmail.getText().toString());
            String jsnData = pymntObjct.toString();
            Log.e("json:", "> " + jsnData);
            apiHandler.postObjectRequest(new JSONObject(jsnData), "generate_otp.php");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the email, a hash of the password keyed by the email itself, and the full name;
     * user_img is cleared only when no picture was chosen. The email is then added to LoginTable
     * unless it is already listed, and the screen hands classType to SignInActivity and finishes.
     */
    private void saveDataOnSucess(){

        editor.putString("email", edtEmail.getText().toString());
        editor.putString(edtEmail.getText().toString(), LoginTable.hashPassword(edtpassword.getText().toString()));
        editor.putString("fullname", edtName.getText().toString());

        if(picturePath==null || picturePath.equals(""))
        {
            editor.putString("user_img", "");
        }

        editor.commit();
        editor.apply();

        if (!autoCompleteArrayList.contains(edtEmail.getText().toString())) {
            mloginTable.insertLoginUserData(edtEmail.getText().toString(), edtpassword.getText().toString());
        }




        Intent intent = new Intent(this, SignInActivity.class);
        intent.putExtra("classType", classType);
        startActivity(intent);
        finish();
        // By this point the flow has gone through OTPWindow, so dialog holds the OTP dialog and is
        // not null.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
