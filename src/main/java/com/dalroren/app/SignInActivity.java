/*
 * Signs the user in with email and password, then signs the store session in with the same
 * credentials. A tap checks the network, then checkValidation, then signInApi, which opens a
 * progress dialog that stays up until the last step ends. A reply with Success "1" goes to
 * saveDataOnSucess, which writes the login values to preferences and hands over to storeLoginApi.
 * That method first fetches a store token if none is saved and then calls itself again. Every path
 * through it dismisses the dialog and finishes the activity.
 */
package com.dalroren.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.streaming.bean.ConfirmationBean;
import com.dalroren.app.streaming.bean.ConfirmationResponse;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.RestInterface;
import com.dalroren.app.streaming.database.LoginTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

/**
 * Email and password sign-in against login.php. On success it saves the login values the other
 * screens read, signs the store's session in as the same account (whichever screen opened it), and
 * finishes back to the screen that sent the user here.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener, ConstantValue {
    private AutoCompleteTextView emailEd;
    private EditText passwordEd;
    private Button signInBTN;
    private TextView signUpTxt;
    private ImageView backImg;
    /**
     * Read from the extra "classType" and passed on to sign-up under the key "classtype", as the
     * two lines stand.
     */
    private String classType;
    private LoginTable mloginTable;
    /**
     * Emails from LoginTable; besides feeding the dropdown, it decides whether a signed-in email
     * is saved again.
     */
    private ArrayList<String> autoCompleteArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        initUIElement();
    }

    private void initUIElement() {
        if (getIntent().getExtras() != null) {
            classType = getIntent().getStringExtra("classType");
        }
        emailEd = (AutoCompleteTextView) findViewById(R.id.emailEd);
        passwordEd = (EditText) findViewById(R.id.passwordEd);
        signInBTN = (Button) findViewById(R.id.signInBTN);
        signUpTxt = (TextView) findViewById(R.id.signUpTxt);
        backImg = (ImageView) findViewById(R.id.backImg);
        // Only the button gets the custom font here.
        signInBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        // Emails saved at sign-up and sign-in; no password is kept to fill in with them.
        mloginTable = new LoginTable(this);
        autoCompleteArrayList = mloginTable.getLoginUserData();
        emailEd.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, autoCompleteArrayList));

        signInBTN.setOnClickListener(this);
        signUpTxt.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signInBTN:
                // The network is checked before validation, so field errors show only when a
                // request could be sent.
                if (isNetworkConnected()) {
                    // Checks run in order: empty email, empty password, email format; the first
                    // failure stops the sign-in.
                    if (checkValidation()) {
                        signInApi();
                    }
                } else {
                    objUsefullData.showMsgOnUI("No Internet Access !");
                }
                break;
            case R.id.signUpTxt:
                Intent intent = new Intent(this, SignUpActivity.class);
                intent.putExtra("classtype", classType);
                startActivity(intent);
                // Finishing means back from sign-up skips this screen; classType carries where the
                // user came from.
                finish();
                break;
            case R.id.backImg:
                finish();
                break;
        }
    }

    private boolean checkValidation() {
        if (objValidation.checkEmpty(emailEd, "Email")) {
            return false;
        } else if (objValidation.checkEmpty(passwordEd, "Password")) {
            return false;
        } else if (!objValidation.isEmailValid(emailEd.getText().toString().trim())) {
            emailEd.setError("Invalid Email");
            return false;
        }
        return true;
    }

    private void signInApi() {
        // Dismissed by the failure branches below or at the end of storeLoginApi.
        objUsefullData.progressDialog();
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        // The email is trimmed but the password is sent as typed, spaces included.
        multipartTypedOutput.addPart("email", new TypedString(emailEd.getText().toString().trim()));
        multipartTypedOutput.addPart("password", new TypedString(passwordEd.getText().toString()));

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://api.example/apis/").setLogLevel(RestAdapter.LogLevel.BASIC).build();
        RestInterface loginInterface = restAdapter.create(RestInterface.class);

        loginInterface.loginApi(multipartTypedOutput, new retrofit.Callback<ConfirmationBean>() {
            @Override
            public void success(ConfirmationBean confirmationBean, retrofit.client.Response response) {
                // Both checks must pass; otherwise the server's Message is shown and the user
                // stays on the screen.
                if ("1".equals(confirmationBean.Success) && confirmationBean.Response != null) {
                    saveDataOnSucess(confirmationBean.Response);
                } else {
                    objUsefullData.dismissDialog();
                    objUsefullData.showMsgOnUI(confirmationBean.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network, HTTP and conversion errors all land here with one generic text.
                objUsefullData.dismissDialog();
                objUsefullData.showMsgOnUI("Sign in failed. Please try again.");
            }
        });
    }

    private void saveDataOnSucess(ConfirmationResponse user) {
        String email = emailEd.getText().toString().trim();
        String password = passwordEd.getText().toString();

        // This value goes through objSaveData; the values below go through the editor in one
        // commit.
        objSaveData.save(KEY_USER_LOGIN, "1");
        editor.putString("Login_user_id", user.id);
        editor.putString("KEY_USER_LOGIN_TOKEN", user.userToken);
        editor.putString("userName", user.name);
        editor.putString(KEY_USER_EMAIL, user.userEmail);
        // Only a salted hash: the password checks compare against it, and nothing shows it.
        editor.putString("Key_password", LoginTable.hashPassword(password));
        editor.putString("Imageval", user.userImage);
        // commit writes synchronously, so the values are stored before the store login starts.
        editor.commit();

        // Skips an email already in the dropdown list, so repeated sign-ins add no duplicates.
        if (!autoCompleteArrayList.contains(email)) {
            mloginTable.insertLoginUserData(email, password);
        }

        // The store checks its own credentials, so it gets the plain password rather than the
        // stored hash.
        storeLoginApi(email, password);
    }

    /**
     * Signs the store's session (the bearer token in "auth_token") in as this customer, so that
     * the cart, address and order calls know who is shopping. With no token saved, it gets one
     * first, as the store's entry does.
     */
    private void storeLoginApi(final String email, final String password) {
        // Shared by both store requests: a failure still dismisses and leaves the screen, with the
        // app sign-in already saved but no store customer id.
        Response.ErrorListener failed = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("TAG", "Error: " + error.getMessage());
                objUsefullData.dismissDialog();
                finish();
            }
        };
        // If the token reply lacks both fields, optString gives empty strings and " " is stored;
        // it is not empty, so the call below goes on to the login and does not loop.
        if (pref.getString(AUTH_TOKEN, "").isEmpty()) {
            AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, CART_BASE_URL + AUTH_TOKEN_API, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Saved as type, a space, and the token, e.g. "Bearer abc", which getHeaders
                    // sends as is.
                    editor.putString(AUTH_TOKEN, response.optString("token_type") + " " + response.optString("access_token")).commit();
                    storeLoginApi(email, password);
                }
            }, failed));
            return;
        }
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.accumulate("email", email);
            loginObj.accumulate("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request has no Authorization header of its own; getHeaders below adds the saved
        // token.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, CART_BASE_URL + LOGIN_API, loginObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                objUsefullData.dismissDialog();
                try {
                    // Compares the reply's "success" value as the text "true"; any other value
                    // shows the store's "error" text.
                    if (response.getString("success").equals("true")) {
                        // Saves the store's customer id, which the later store calls read.
                        editor.putString("opencart_userID", response.getJSONObject("data").getString("customer_id"));
                        editor.commit();
                    } else {
                        objUsefullData.showMsgOnUI(response.optString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on every reply, after any error message, so the screen closes either
                // way.
                finish();
            }
        }, failed) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Read again when the request is sent, so it carries the token fetched just
                // before.
                headers.put("Authorization", pref.getString(AUTH_TOKEN, ""));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(req);
    }
}
