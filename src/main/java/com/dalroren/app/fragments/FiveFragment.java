/*
 * Account screen with two collapsible sections, one holding a change-password form and one showing
 * user details filled in by updateTexts, plus account deactivation behind a confirmation dialog. A
 * password change passes checkValidation locally, then sends a PUT with the stored auth token; on
 * success it clears the fields and calls logOUtApi, which removes the login keys and opens
 * SignUpActivity. Deactivation posts the user id and, on success, clears the "MyPref" preferences
 * and opens HomeActivity. Each request opens a UsefullData progress dialog before it is queued. On
 * view creation the fragment reports its tag to the host DeletePostActivity and reads the device
 * id into imei.
 */
package com.dalroren.app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.dalroren.app.AppController;
import com.dalroren.app.HomeActivity;
import com.dalroren.app.R;
import com.dalroren.app.SignUpActivity;
import com.dalroren.app.activity.DeletePostActivity;
import com.dalroren.app.streaming.bean.CountryListBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.common.Validation;
import com.dalroren.app.streaming.connection.ConnectionCheck;
import com.dalroren.app.streaming.database.LoginTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveFragment extends Fragment implements View.OnClickListener, ConstantValue {
    private View rootview;
    private RelativeLayout FrstRelativell, SecondRelll;
    private LinearLayout frstLinearll, SecondLinearll;
    private ImageView arrowIMG, AccountarrowIMG;
    private Dialog dialog;

    public FiveFragment() {
    }

    /**
     * Keeps the given list in countrylist. The no-argument constructor leaves it null.
     */
    public FiveFragment(ArrayList<CountryListBean> datacarLoan) {
        this.countrylist = datacarLoan;

    }

    private EditText oldpwdED, NewpasswordEd, ConfirmNewpasswordEd;
    private Button ChangePwdBTN, DeactivatiAcountBTN;
    private TextView UserNameTv, UserEmailTv, UserDateTv;
    private ConnectionCheck mConnectionCheck;
    private UsefullData objUsefullData;
    private SaveData objSaveData;
    private SharedPreferences.Editor editor;
    public SharedPreferences pref;
    private Validation objValidation;
    private ArrayList<CountryListBean> countrylist;
    /**
     * Device id read in onCreateView. It stays null when TelephonyManager is unavailable or the
     * read throws.
     */
    public String imei;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.classified_accountlayout, container, false);
        objUsefullData = new UsefullData(getActivity());
        objValidation = new Validation(getActivity());
        FrstRelativell = (RelativeLayout) rootview.findViewById(R.id.FrstRelativell);
        SecondRelll = (RelativeLayout) rootview.findViewById(R.id.SecondRelll);
        frstLinearll = (LinearLayout) rootview.findViewById(R.id.frstLinearll);
        SecondLinearll = (LinearLayout) rootview.findViewById(R.id.SecondLinearll);
        oldpwdED = (EditText) rootview.findViewById(R.id.oldpwdED);
        NewpasswordEd = (EditText) rootview.findViewById(R.id.NewpasswordEd);
        ConfirmNewpasswordEd = (EditText) rootview.findViewById(R.id.ConfirmNewpasswordEd);
        ChangePwdBTN = (Button) rootview.findViewById(R.id.ChangePwdBTN);
        ChangePwdBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        DeactivatiAcountBTN = (Button) rootview.findViewById(R.id.DeactivatiAcountBTN);
        DeactivatiAcountBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        UserNameTv = (TextView) rootview.findViewById(R.id.UserNameTv);
        UserNameTv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        UserEmailTv = (TextView) rootview.findViewById(R.id.UserEmailTv);
        UserEmailTv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        UserDateTv = (TextView) rootview.findViewById(R.id.UserDateTv);
        UserDateTv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        arrowIMG = (ImageView) rootview.findViewById(R.id.arrowIMG);
        AccountarrowIMG = (ImageView) rootview.findViewById(R.id.AccountarrowIMG);
        // Same preferences file used elsewhere for Login_user_id, auth_token and Key_password.
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        objSaveData = new SaveData(getActivity());
        FrstRelativell.setOnClickListener(this);
        SecondRelll.setOnClickListener(this);
        DeactivatiAcountBTN.setOnClickListener(this);
        ChangePwdBTN.setOnClickListener(this);
        mConnectionCheck = new ConnectionCheck(getActivity());

        String tag = getTag();
        ((DeletePostActivity) getActivity()).setTabFragmentB(tag);
        try {
            // getDeviceId throws SecurityException without phone-state permission. The catch below
            // absorbs it, and imei keeps its previous value.
            final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                imei = tm.getDeviceId();
        }catch (Exception e){
            e.printStackTrace();
        }
        return rootview;
    }

    /**
     * Only usable after onCreateView has assigned the TextViews. Example: "Ann", "Lee" displays
     * "Ann Lee".
     */
    public void updateTexts(String name,String lastName, String email, String date){
        UserNameTv.setText(name +" "+ lastName);
        UserEmailTv.setText(email);
        UserDateTv.setText(date);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening the first section collapses the second, hides the deactivate button and
            // swaps the two arrow images.
            case R.id.FrstRelativell:
                frstLinearll.setVisibility(View.VISIBLE);
                SecondLinearll.setVisibility(View.GONE);
                DeactivatiAcountBTN.setVisibility(View.GONE);
                AccountarrowIMG.setImageResource(R.drawable.down_arrow);
                arrowIMG.setImageResource(R.drawable.classifiedarrow);

                break;
            // Mirror of the case above: shows the second section, collapses the first, and also
            // keeps the deactivate button hidden.
            case R.id.SecondRelll:
                frstLinearll.setVisibility(View.GONE);
                SecondLinearll.setVisibility(View.VISIBLE);
                arrowIMG.setImageResource(R.drawable.down_arrow);
                DeactivatiAcountBTN.setVisibility(View.GONE);
                AccountarrowIMG.setImageResource(R.drawable.classifiedarrow);
                break;
            case R.id.ChangePwdBTN:
                // Local validation runs before the connectivity check, so field errors appear even
                // when offline.
                if (checkValidation()) {
                    if (mConnectionCheck.isNetworkConnected())
                        ChangePassword();
                    else
                        Toast.makeText(getActivity(), "No Internet Access !", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.DeactivatiAcountBTN:
                // Deactivation only starts from the dialog's OK button, never directly from this
                // click.
                AccountDeleptpopupWindowsort();
                break;
        }

    }

    public void DeactivateAccount() {
        try {
            // Dismissed again in the callbacks below on the success, failure, parse-error and
            // network-error paths.
            objUsefullData.progressDialog();
            JSONObject signupObj = new JSONObject();
            signupObj.accumulate("uid", pref.getString("Login_user_id", ""));
            String json = signupObj.toString();
            Log.e("json:", "> " + json);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://classifieds.example/apis/deactivate_account.php", new JSONObject(json),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", "" + response);
                            if (response != null) {
                                // This endpoint reports the outcome as "Success" equal to "1",
                                // unlike the password and logout endpoints.
                                String success = null;
                                try {
                                    success = response.getString("Success");
                                    if (success.equals("1")) {
                                        String message = response.getString("Message");
                                        objUsefullData.showMsgOnUI(message);
                                        objUsefullData.dismissDialog();
                                        // Editor.clear is applied before any removals no matter
                                        // the call order, so apply empties the whole "MyPref"
                                        // file, including the login id and auth token.
                                        editor.remove("opencart_userID").clear();
                                        objSaveData.remove("key_user_login");
                                        editor.apply();
                                        // The reply can arrive after the fragment has detached,
                                        // when getActivity returns null. Navigation is skipped
                                        // then, but the preferences are already cleared.
                                        if (getActivity() == null) return;
                                        Intent i = new Intent(getActivity(), HomeActivity.class);
                                        startActivity(i);
                                        getActivity().finish();
                                    } else {
                                        String message = response.getString("Message");
                                        objUsefullData.showMsgOnUI(message);
                                        objUsefullData.dismissDialog();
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
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();

                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {

        }
    }

    public void ChangePassword() {
        try {
            objUsefullData.progressDialog();
            JSONObject eventObject = new JSONObject();
            // The body carries the new password text. checkValidation has already required the
            // confirm field to equal it.
            eventObject.accumulate("password", NewpasswordEd.getText().toString());
            eventObject.accumulate("confirm", NewpasswordEd.getText().toString());
            String json = eventObject.toString();
            // A PUT request. The server identifies the account from the Authorization header
            // rather than from a user id in the body.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PUT, "https://shop.example/store/index.php?route=rest/account/password", new JSONObject(json),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", "" + response);
                            if (response != null) {
                                String success = null;
                                try {
                                    // This endpoint uses a lowercase "success" key with the string
                                    // "true". getString throws when the key is absent, which lands
                                    // in the catch below.
                                    success = response.getString("success");
                                    if (success.equals("true")) {
                                        objUsefullData.showMsgOnUI("Password Change Sucessfully");
                                        objUsefullData.dismissDialog();
                                        NewpasswordEd.setText("");
                                        oldpwdED.setText("");
                                        ConfirmNewpasswordEd.setText("");
                                        // After a successful change the fields are cleared and the
                                        // logout request starts, which on success sends the user
                                        // to SignUpActivity.
                                        logOUtApi();
                                    } else {
                                        objUsefullData.dismissDialog();
                                        objUsefullData.showMsgOnUI("Password change failed");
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
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // An empty string is sent when no auth_token is stored.
                    headers.put("Authorization", pref.getString("auth_token", ""));

                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {

        }
    }

    public void logOUtApi() {
        try {
            objUsefullData.progressDialog();
            JSONObject eventObject = new JSONObject();
            eventObject.accumulate("imei_no", imei);
            // POST with a null body. Only the Authorization and Content-Type headers carry data.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://shop.example/store/index.php?route=rest/logout/logout", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", "" + response);
                            if (response != null) {
                                String success = null;
                                try {
                                    success = response.getString("success");
                                    if (success.equals("true")) {
                                        // Removes the login id, both token keys and the saved
                                        // login flag. commit writes the edits synchronously; the
                                        // following apply writes the same state again.
                                        editor.remove("Login_user_id");
                                        editor.remove("KEY_USER_LOGIN_TOKEN");
                                        objSaveData.remove("key_user_login");
                                        editor.remove("auth_token");
                                        editor.commit();
                                        editor.apply();
                                        // Guards against a reply that arrives after the fragment
                                        // has detached.
                                        if (getActivity() == null) return;
                                        Intent i = new Intent(getActivity(), SignUpActivity.class);
                                        // Tells SignUpActivity which entry point opened it through
                                        // the "classtype" extra.
                                        i.putExtra("classtype", "raoVat");
                                        startActivity(i);
                                        getActivity().finish();
                                    } else {
                                        objUsefullData.dismissDialog();
                                        objUsefullData.showMsgOnUI("Logout failed");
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
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    headers.put("Content-Type", "application/json");


                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {

        }
    }

    /**
     * Returns false at the first failing check, after marking the offending field. Order: three
     * empty checks, spaces in the new password, new equals confirm, minimum length of both, then
     * old password. Example: new and confirm "abc def12" fail on the space check before length is
     * tested.
     */
    private boolean checkValidation() {
        String enteredOpwd = oldpwdED.getText().toString();
        // The saved password is read from preferences and compared only in the last check below.
        String savedPassword = pref.getString("Key_password", "");
        if (objValidation.checkEmpty(oldpwdED, "Old Password"))
            return false;
        if (objValidation.checkEmpty(NewpasswordEd, "New password"))
            return false;
        if (objValidation.checkEmpty(ConfirmNewpasswordEd, "Confirm Password"))
            return false;
        if (NewpasswordEd.getText().toString().contains(" ")) {
            NewpasswordEd.setError("No Spaces Allowed in password");
            return false;
        }
        if (!NewpasswordEd.getText().toString().equals(ConfirmNewpasswordEd.getText().toString())) {
            NewpasswordEd.setError("New Password and Confirm Password are not same");
            return false;
        }
        // checkShorterThan8 is treated as true when the field is too short, which rejects the
        // form.
        if (objValidation.checkShorterThan8(NewpasswordEd, "New Password"))
            return false;
        if (objValidation.checkShorterThan8(ConfirmNewpasswordEd, "Confirm Password"))
            return false;
        // Checked last, so an incorrect old password is reported only once the new-password fields
        // pass every other check.
        if (!LoginTable.matchesPassword(enteredOpwd, savedPassword)) {
            oldpwdED.setError("Old Password is not correct.");
            return false;
        }

        return true;
    }

    private void AccountDeleptpopupWindowsort() {
        // A fresh dialog is built on every tap and kept in the dialog field so both listeners
        // below can dismiss it.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.accountdelete_confirmation_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText("Are you sure you want to delete this Account ?");
        Button OkBtn = (Button) dialog.findViewById(R.id.OkBtn);
        ImageView cancel_img = (ImageView) dialog.findViewById(R.id.cancel_img);
        OkBtn.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        OkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, the dialog stays open and only a toast is shown, so the user can
                // retry.
                if (mConnectionCheck.isNetworkConnected()) {
                    dialog.dismiss();
                    DeactivateAccount();
                } else
                    Toast.makeText(getActivity(), "No Internet Access !", Toast.LENGTH_SHORT).show();
            }
        });

        cancel_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check avoids dismissing a dialog that is no longer shown.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
