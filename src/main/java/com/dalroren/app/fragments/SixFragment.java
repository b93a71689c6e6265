/*
 * Lists the logged-in user's billing records in a vertical RecyclerView. onCreateView creates the
 * helpers, reads the "MyPref" preferences and sets up the list. Only when a connection is reported
 * does it call AccountDetails. AccountDetails opens a progress dialog and posts the stored user id
 * as JSON through the app's Volley queue. On success its response listener rebuilds BillingLIst
 * from the "Billing" array and attaches a fresh AccountBillingAdapter, while the error listener
 * only closes the dialog. The fragment is declared as a click listener, but onClick acts on no
 * view id.
 */
package com.dalroren.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.adapter.AccountBillingAdapter;
import com.dalroren.app.streaming.bean.AccountBean;
import com.dalroren.app.streaming.bean.CountryListBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.common.Validation;
import com.dalroren.app.streaming.connection.ConnectionCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SixFragment extends Fragment implements View.OnClickListener, ConstantValue {

    private View rootview;

    public SharedPreferences pref;

    private ConnectionCheck mConnectionCheck;
    private SharedPreferences.Editor editor;
    private SaveData objSaveData;
    private UsefullData objUsefullData;

    /**
     * Assigned only by the one-argument constructor; it is null when the no-argument constructor
     * is used.
     */
    private ArrayList<CountryListBean> countrylist;
    private Validation objValidation;
    private RecyclerView AccountBillingLIst;

    public SixFragment() {
    }

    /**
     * Android recreates fragments through the no-argument constructor, so after such a recreation
     * countrylist is null.
     */
    public SixFragment(ArrayList<CountryListBean> countrylist) {
        this.countrylist = countrylist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container.
        rootview = inflater.inflate(R.layout.accountbilling_fragment, container, false);

        objUsefullData = new UsefullData(getActivity());
        objValidation = new Validation(getActivity());
        // "Login_user_id" is read from this preferences file when AccountDetails builds its body.
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        objSaveData = new SaveData(getActivity());

        mConnectionCheck = new ConnectionCheck(getActivity());

        AccountBillingLIst = (RecyclerView) rootview.findViewById(R.id.AccountBillingLIst);
        // A vertical LinearLayoutManager gives one billing record per row.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        // Declares that item changes don't change the RecyclerView's own size, so it can skip
        // relayout.
        AccountBillingLIst.setHasFixedSize(true);
        AccountBillingLIst.setLayoutManager(layoutManager);


        if (mConnectionCheck.isNetworkConnected()) {

            // The helpers and pref used by AccountDetails are all assigned above, so this call
            // must stay after them.
            AccountDetails();

        } else {
            // Without a connection no request or dialog is started and the list stays empty.
            Toast.makeText(getActivity(), "No Internet Access !", Toast.LENGTH_SHORT).show();
        }

        return rootview;
    }

    @Override
    public void onClick(View v) {
        // Every id falls through to default, so clicks have no effect.
        switch (v.getId()) {

            default:
                break;
        }

    }


    //post data using volley
    public void AccountDetails() {
        try {
            // Opened before the body is built; dismissDialog in the response or error listener
            // closes it.
            objUsefullData.progressDialog();
            //make an object name MJsonobj
            JSONObject mJsonobj = new JSONObject();
            // The request key here is "user_id"; with no stored id the value sent is an empty
            // string.
            mJsonobj.accumulate("user_id", pref.getString("Login_user_id", ""));
            String json = mJsonobj.toString();
            Log.e("json:", "> " + json);

            //json object request with postFields
            JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://classifieds.example/apis/account_details.php", new JSONObject(json),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", "" + response);
                            if (response != null) {
                                try {
                                    // Success is compared as the string "1"; any other value, such
                                    // as "0", takes the message branch.
                                    String Success = response.getString("Success");
                                    if (Success.equals("1")) {
                                        JSONArray BillingArray = response.getJSONArray("Billing");
                                        // Clearing before the loop keeps a repeated call from
                                        // appending the same records twice.
                                        if (BillingLIst != null && BillingLIst.size() > 0) {
                                            BillingLIst.clear();
                                        }
                                        // Each getString throws JSONException on a missing key,
                                        // which ends the loop and jumps to the catch, so the
                                        // adapter below is not rebuilt.
                                        for (int i = 0; i < BillingArray.length(); i++) {
                                            JSONObject obj = BillingArray.getJSONObject(i);
                                            String payamount = obj.getString("pay_amount");
                                            String payExpire_on = obj.getString("pay_expire_on");
                                            String ptName = obj.getString("pt_name");
                                            String payAddeOn = obj.getString("pay_added_on");
                                            String paypostId = obj.getString("pay_post_id");
                                            AccountBean adsList = new AccountBean();
                                            adsList.pt_name = ptName;
                                            adsList.pay_amount = payamount;
                                            adsList.pay_expire_on = payExpire_on;
                                            adsList.pay_added_on = payAddeOn;
                                            adsList.pay_post_id = paypostId;
                                            BillingLIst.add(adsList);
                                        }

                                        // A new adapter is built over BillingLIst on each
                                        // successful response.
                                        AccountBillingAdapter adap = new AccountBillingAdapter(getActivity(), BillingLIst);
                                        AccountBillingLIst.setAdapter(adap);

                                    } else {
                                        // On failure the server's Message is shown and the list
                                        // keeps its current adapter.
                                        String errorMsg = response.getString("Message");
                                        objUsefullData.showMsgOnUI(errorMsg);
                                    }
                                    // Runs after both branches, so a parsed response always closes
                                    // the progress dialog.
                                    objUsefullData.dismissDialog();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    // Transport or HTTP errors only close the dialog; the list is left unchanged.
                    objUsefullData.dismissDialog();
                }
            }) {

                /**
                 * No extra request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Empty map, so only Volley's default headers go out.
                    Map<String, String> headers = new HashMap<String, String>();

                    return headers;
                }
            };
            // Queued on the shared Volley queue; the listeners above run later, on the main
            // thread.
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }
    }
}
