/*
 * Shows a shopper's store account profile, lets them edit it, and changes their password, all
 * through Volley JSON requests to a REST store backend. On creation the views are bound and the
 * profile fields are locked, then the account details are fetched if a network is available. Two
 * header rows act as an accordion between the profile section and the password section. Saving the
 * profile or changing the password runs a local validation first. A successful password change
 * clears the inputs and calls logout, which removes the stored login keys and opens the sign-up
 * screen. Each request sends the stored auth_token as its Authorization header and opens a
 * progress dialog that its listeners dismiss.
 */
package com.dalroren.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.streaming.database.LoginTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves every tappable view, and it dispatches on the view id.
 */
public class EcommerceAccountSettings extends BaseActivity implements View.OnClickListener {
    /**
     * FrstRelativell and SecondRelll are the header rows. They expand frstLinearll (the profile
     * fields) and SecondLinearll (the password fields).
     */
    private RelativeLayout FrstRelativell, SecondRelll;
    private LinearLayout frstLinearll, SecondLinearll;
    private EditText oldpwdED, NewpasswordEd, ConfirmNewpasswordEd;
    private Button ChangePwdBTN;
    private Button EditAcountBTN;
    private ImageView EditIMG;
    private ImageView arrowIMG;
    private ImageView AccountarrowIMG;
    /**
     * UserDateTv holds the telephone number. userphn and viewlast are shown or hidden together
     * with it.
     */
    private EditText UserNameTv;
    private EditText UserEmailTv;
    private EditText UserDateTv;
    private EditText UserLastNameTv;
    private ImageView backImg;
    private TextView imageView3, userphn;
    private View viewlast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because every findViewById call there searches
        // this layout and would otherwise return null.
        setContentView(R.layout.ecommerce_accountlayout);
        initUI();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.EditIMG:
                // Unlocks the four profile fields. It also forces the phone row visible, so a user
                // whose telephone came back empty and was hidden can now enter one.
                UserNameTv.setEnabled(true);
                UserEmailTv.setEnabled(true);
                UserDateTv.setEnabled(true);
                UserLastNameTv.setEnabled(true);
                userphn.setVisibility(View.VISIBLE);
                UserDateTv.setVisibility(View.VISIBLE);
                viewlast.setVisibility(View.VISIBLE);
                EditAcountBTN.setVisibility(View.VISIBLE);
                break;
            case R.id.backImg:
                finish();
                break;
            // A request is sent only when checkValidation1 passes. On failure the offending field
            // shows its error and nothing goes out.
            case R.id.EditAcountBTN:
                if (checkValidation1()) {
                    editAccountInfoApi();
                }
                break;
            // EditAcountBTN is hidden whichever section is opened. After switching sections the
            // save button only comes back by tapping EditIMG again.
            case R.id.FrstRelativell:
                frstLinearll.setVisibility(View.VISIBLE);
                SecondLinearll.setVisibility(View.GONE);
                EditAcountBTN.setVisibility(View.GONE);
                AccountarrowIMG.setImageResource(R.drawable.down_arrow);
                arrowIMG.setImageResource(R.drawable.classifiedarrow);
                break;
            case R.id.SecondRelll:
                frstLinearll.setVisibility(View.GONE);
                SecondLinearll.setVisibility(View.VISIBLE);
                arrowIMG.setImageResource(R.drawable.down_arrow);
                EditAcountBTN.setVisibility(View.GONE);
                AccountarrowIMG.setImageResource(R.drawable.classifiedarrow);
                break;
            // checkValidation includes a local comparison with the stored old password, so a wrong
            // old password never reaches the server.
            case R.id.ChangePwdBTN:
                if (checkValidation()) {
                    ChangePassword();
                }
                break;

        }
    }

    /**
     * Binds every view and applies the regular font to the buttons and profile fields. Then it
     * sets the starting state, registers the listeners and loads the profile.
     */
    private void initUI() {
        FrstRelativell = findViewById(R.id.FrstRelativell);
        SecondRelll = findViewById(R.id.SecondRelll);

        frstLinearll = findViewById(R.id.frstLinearll);
        SecondLinearll = findViewById(R.id.SecondLinearll);
        oldpwdED = findViewById(R.id.oldpwdED);
        NewpasswordEd = findViewById(R.id.NewpasswordEd);
        ConfirmNewpasswordEd = findViewById(R.id.ConfirmNewpasswordEd);
        ChangePwdBTN = findViewById(R.id.ChangePwdBTN);
        ChangePwdBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        EditAcountBTN = findViewById(R.id.EditAcountBTN);
        EditAcountBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        UserNameTv = findViewById(R.id.UserNameTv);
        UserNameTv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        UserEmailTv = findViewById(R.id.UserEmailTv);
        UserEmailTv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        UserDateTv = findViewById(R.id.UserDateTv);
        UserDateTv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        UserLastNameTv = findViewById(R.id.UserLastNameTv);
        UserLastNameTv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        userphn = findViewById(R.id.userphn);
        viewlast = findViewById(R.id.viewlast);
        EditIMG = findViewById(R.id.EditIMG);
        arrowIMG = findViewById(R.id.arrowIMG);
        AccountarrowIMG = findViewById(R.id.AccountarrowIMG);
        backImg = findViewById(R.id.backImg);


        // This starting state is the same one a tap on FrstRelativell produces: profile open,
        // password section collapsed, save hidden, arrows set to match.
        frstLinearll.setVisibility(View.VISIBLE);
        SecondLinearll.setVisibility(View.GONE);
        EditAcountBTN.setVisibility(View.GONE);
        AccountarrowIMG.setImageResource(R.drawable.down_arrow);
        arrowIMG.setImageResource(R.drawable.classifiedarrow);
        UserNameTv.setEnabled(false);
        UserEmailTv.setEnabled(false);
        UserDateTv.setEnabled(false);
        UserLastNameTv.setEnabled(false);
        // Listeners are registered before the fetch, so the screen responds to taps while the
        // account request is in flight.
        onClickListener();

        // Without a connection, only a toast appears. The profile fields stay empty and no
        // progress dialog is opened.
        if (isNetworkConnected()) {
            getAccountDetailsApi();
        } else {
            Toast.makeText(EcommerceAccountSettings.this, "No Internet Access !", Toast.LENGTH_SHORT).show();
        }


    }

    private void onClickListener() {
        EditIMG.setOnClickListener(this);
        backImg.setOnClickListener(this);
        EditAcountBTN.setOnClickListener(this);
        FrstRelativell.setOnClickListener(this);
        SecondRelll.setOnClickListener(this);
        ChangePwdBTN.setOnClickListener(this);
    }

    /**
     * With a null body and no method argument, Volley's JsonObjectRequest issues a GET. The
     * listener fills the profile fields from the "data" object of the reply.
     */
    public void getAccountDetailsApi() {
        objUsefullData.progressDialog();
        try {
            JsonObjectRequest req = new JsonObjectRequest("https://shop.example/store/index.php?route=rest/account/account", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("jsnObj", "" + response);
                    if (response != null) {
                        try {
                            // On Android, getString coerces non-string values, so a JSON boolean
                            // true also reads as "true". Any other value takes the else branch,
                            // which only closes the dialog.
                            if (response.getString("success").equals("true")) {
                                JSONObject data = response.getJSONObject("data");
                                // These reads keep nothing, but getString throws JSONException
                                // when a key is absent. A reply missing customer_id,
                                // customer_group_id or store_id jumps to the catch before any
                                // field is filled.
                                data.getString("customer_id");
                                data.getString("customer_group_id");
                                data.getString("store_id");
                                String firstname = data.getString("firstname");
                                String lastname = data.getString("lastname");
                                String telephone = data.getString("telephone");
                                String email = data.getString("email");
                                objUsefullData.dismissDialog();
                                UserNameTv.setText(firstname);
                                UserLastNameTv.setText(lastname);
                                UserEmailTv.setText(email);
                                // An empty telephone hides the whole phone row. For example,
                                // telephone "" sets userphn, UserDateTv and viewlast to GONE,
                                // while "5550100" shows the row and writes the number into
                                // UserDateTv.
                                if (telephone.equals("")) {
                                    userphn.setVisibility(View.GONE);
                                    UserDateTv.setVisibility(View.GONE);
                                    viewlast.setVisibility(View.GONE);
                                } else {
                                    userphn.setVisibility(View.VISIBLE);
                                    UserDateTv.setVisibility(View.VISIBLE);
                                    viewlast.setVisibility(View.VISIBLE);
                                    UserDateTv.setText(telephone);
                                }


                            } else {
                                objUsefullData.dismissDialog();
                            }
                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                        }

                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objUsefullData.dismissDialog();

                }
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // The stored token is sent as it is. When no auth_token is saved, the header
                    // value is the empty string.
                    headers.put("Authorization", pref.getString("auth_token", ""));

                    return headers;
                }


            };
            // Volley delivers the listener callbacks on the main thread, which is why they can
            // touch the views directly.
            AppController.getInstance().addToRequestQueue(req);
        } catch (Exception e) {
        }

    }

    /**
     * Sends the edited profile to the same route that getAccountDetailsApi reads. Because a body
     * is supplied without a method, Volley uses POST.
     */
    public void editAccountInfoApi() {
        objUsefullData.progressDialog();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("firstname", UserNameTv.getText().toString());
            jsonObject.accumulate("lastname", UserLastNameTv.getText().toString());
            jsonObject.accumulate("email", UserEmailTv.getText().toString());
            // The phone number is read from UserDateTv, the field that getAccountDetailsApi fills
            // with the telephone.
            jsonObject.accumulate("telephone", UserDateTv.getText().toString());
            jsonObject.accumulate("fax", "15550100000");
            // The body is serialized and parsed again, so the request carries its own JSONObject
            // built from that text.
            String json = jsonObject.toString();
            JsonObjectRequest req = new JsonObjectRequest("https://shop.example/store/index.php?route=rest/account/account", new JSONObject(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("jsnObj", "" + response);
                    if (response != null) {
                        try {
                            // On success the fields are locked again. On failure the reply must
                            // carry a top-level "error" string, which is shown to the user; if
                            // that key is absent, getString throws into the catch.
                            if (response.getString("success").equals("true")) {
                                objUsefullData.dismissDialog();
                                objUsefullData.showMsgOnUI("Profile edited sucessfully");
                                UserNameTv.setEnabled(false);
                                UserEmailTv.setEnabled(false);
                                UserDateTv.setEnabled(false);
                                UserLastNameTv.setEnabled(false);
                            } else {
                                objUsefullData.dismissDialog();
                                String error = response.getString("error");
                                objUsefullData.showMsgOnUI(error);
                            }
                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                        }

                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objUsefullData.dismissDialog();

                }
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", pref.getString("auth_token", ""));

                    return headers;
                }


            };
            AppController.getInstance().addToRequestQueue(req);
        } catch (Exception e) {
        }


    }

    /**
     * Issues a PUT to the password route with a body holding "password" and "confirm". It is
     * reached only after checkValidation passes.
     */
    public void ChangePassword() {
        try {
            objUsefullData.progressDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("password", NewpasswordEd.getText().toString());
            jsonObject.accumulate("confirm", NewpasswordEd.getText().toString());
            String json = jsonObject.toString();
            Log.e("json:", "> password change request");
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.PUT, "https://shop.example/store/index.php?route=rest/account/password", new JSONObject(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("jsnObj", "" + response);
                    if (response != null) {
                        try {
                            // On success all three password inputs are cleared, then logOUtApi
                            // ends the session.
                            if (response.getString("success").equals("true")) {
                                objUsefullData.showMsgOnUI("Password Change Sucessfully");
                                objUsefullData.dismissDialog();
                                NewpasswordEd.setText("");
                                oldpwdED.setText("");
                                ConfirmNewpasswordEd.setText("");
                                logOUtApi();
                            } else {
                                objUsefullData.dismissDialog();
                                // A failure reply is expected to hold an "error" object with a
                                // "password" message. Any other shape throws, and the catch closes
                                // the dialog.
                                JSONObject object = response.getJSONObject("error");
                                String data = object.getString("password");
                                objUsefullData.showMsgOnUI(data);
                            }
                        } catch (JSONException e) {
                            // JSON error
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
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", pref.getString("auth_token", ""));

                    return headers;
                }


            };
            AppController.getInstance().addToRequestQueue(req);
        } catch (Exception e) {

        }

    }

    /**
     * Posts the device's imei to the logout route, with an explicit JSON Content-Type header added
     * to the Authorization header.
     */
    public void logOUtApi() {
        try {
            objUsefullData.progressDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("imei_no", imei);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://shop.example/store/index.php?route=rest/logout/logout", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("jsnObj", "" + response);
                    if (response != null) {
                        try {
                            objUsefullData.dismissDialog();
                            // The stored login keys are removed only when the server reports
                            // success. Any other reply leaves the session in place and keeps this
                            // screen open.
                            if (response.getString("success").equals("true")) {
                                editor.remove("Login_user_id");
                                editor.remove("KEY_USER_LOGIN_TOKEN");
                                objSaveData.remove("key_user_login");
                                // With auth_token removed, any later request built by this class
                                // would send an empty Authorization header.
                                editor.remove("auth_token");
                                editor.commit();
                                editor.apply();
                                // SignUpActivity receives classtype "ecomm". finish() removes this
                                // screen so Back does not return to the logged-out account view.
                                Intent i = new Intent(EcommerceAccountSettings.this, SignUpActivity.class);
                                i.putExtra("classtype", "ecomm");
                                startActivity(i);
                                finish();

                            }
                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                        }

                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objUsefullData.dismissDialog();
                }
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    headers.put("Content-Type", "application/json");

                    return headers;
                }


            };
            AppController.getInstance().addToRequestQueue(req);
        } catch (Exception e) {

        }

    }

    /**
     * The checks run in a fixed order: email empty, email format, last name, first name, phone.
     * The first failure returns false, so only one field shows an error per tap. checkEmpty
     * returning true means the field was empty.
     */
    private boolean checkValidation1() {
        if (objValidation.checkEmpty(UserEmailTv, "Email")) {
            return false;
        }

        String email = UserEmailTv.getText().toString();
        if (!objValidation.isEmailValid(email)) {
            // A non-empty but malformed address, for example "user@", passes the empty check and
            // is rejected here with its own message.
            UserEmailTv.setError("Invalid Email");
            return false;
        }
        if (objValidation.checkEmpty(UserLastNameTv, "Last Name")) {
            return false;
        }
        if (objValidation.checkEmpty(UserNameTv, "First Name")) {
            return false;
        }
        if (objValidation.checkEmpty(UserDateTv, "Phone Number")) {
            return false;
        }
        return true;
    }

    /**
     * The checks run in a fixed order: old password present, both new fields at least eight
     * characters, the two match, no spaces in the new password, and the old password matches the
     * stored one. The first failing step returns false.
     */
    private boolean checkValidation() {
        if (objValidation.checkEmpty(oldpwdED, "Password")) {
            return false;
        }
        // checkShorterThan8 returning true means the field is too short. For example, "abc1234"
        // (seven characters) is rejected and "abcd1234" passes.
        if (objValidation.checkShorterThan8(NewpasswordEd, "New Password")) {
            return false;
        }
        if (objValidation.checkShorterThan8(ConfirmNewpasswordEd, "Confirm Password")) {
            return false;
        }

        // The comparison is exact and case-sensitive. "Secret123" against "secret123" fails, and
        // the message is placed on NewpasswordEd.
        if (!NewpasswordEd.getText().toString().equals(ConfirmNewpasswordEd.getText().toString())) {
            NewpasswordEd.setError("New Password and Confirm Password are not same");
            return false;
        }
        if (oldpwdED.getText().toString().contains(" ")) {
            oldpwdED.setError("No Spaces Allowed in password");
        }
        if (NewpasswordEd.getText().toString().contains(" ")) {
            NewpasswordEd.setError("No Spaces Allowed in password");
            return false;
        }
        if (ConfirmNewpasswordEd.getText().toString().contains(" ")) {
            ConfirmNewpasswordEd.setError("No Spaces Allowed in password");
        }
        // The typed old password is checked locally by LoginTable.matchesPassword against the
        // value saved under Key_password, with no network call. If nothing was saved, it is
        // compared against "".
        if (!LoginTable.matchesPassword(oldpwdED.getText().toString(), pref.getString("Key_password", ""))) {
            oldpwdED.setError("Old Password is not correct.");
            return false;
        }
        return true;
    }
}
