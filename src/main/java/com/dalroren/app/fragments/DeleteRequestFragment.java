/*
 * Lists the signed-in user's matched listings in a vertical list, or shows an empty-state text and
 * image instead. On view creation the fragment registers itself as the ApiHandler listener, wires
 * the views and preferences, and, when a connection is reported, posts the stored user id to the
 * matched-listing endpoint. The reply comes back through onSuccess, which refills the shared
 * matchListing list and the Success flag that ShowList reads to choose between list and empty
 * state. getmatchingList does the same request and parsing directly through the Volley queue
 * instead of ApiHandler.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.AppController;
import com.dalroren.app.NetworkRequestInterface.ApiHandler;
import com.dalroren.app.NetworkRequestInterface.ApiResponseListener;
import com.dalroren.app.R;
import com.dalroren.app.adapter.PostMatchingAdapter;
import com.dalroren.app.streaming.bean.MatchListingBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.connection.ConnectionCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteRequestFragment extends Fragment implements ConstantValue, ApiResponseListener {
    private View rootView;
    public SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private UsefullData objUsefullData;
    private ConnectionCheck mConnectionCheck;
    private JSONObject mjsJsonObject;
    /**
     * Raw "Success" string from the last parsed reply. ShowList compares it with "1". It stays
     * null until a reply is parsed, and null sends ShowList to the empty-state branch.
     */
    private String Success;
    /**
     * The single list instance given to each new adapter. Successful replies clear and refill it
     * in place, so rows from earlier replies are not repeated.
     */
    private ArrayList<MatchListingBean> matchListing = new ArrayList<>();
    private SaveData objSaveData;

    private RecyclerView DeleteRequestList;
    private TextView NoFav_TV;
    private ImageView NoFav_IMG;
    public PostMatchingAdapter adap;
    /**
     * Becomes true the first time ShowList shows the list and is then handed to
     * PostMatchingAdapter as its flag.
     */
    private boolean deletematchreq = false;
    private ApiHandler apiHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.deleterequest_fragment, container, false);

        // Order matters: setData creates apiHandler and initFragmentUi loads pref, and
        // getMatchingListApi needs both. Calling it earlier would dereference null.
        setData();
        initFragmentUi();
        mConnectionCheck = new ConnectionCheck(getActivity());
        // When offline, no request is sent, so the list and empty-state views keep whatever
        // visibility the layout gives them.
        if (mConnectionCheck.isNetworkConnected())
            getMatchingListApi();
        else
            Toast.makeText(getActivity(), "No Internet Access !", Toast.LENGTH_SHORT).show();
        return rootView;
    }

    public void setData() {
        apiHandler = new ApiHandler();
        // From now on ApiHandler reports results to onSuccess or onFailure, together with the
        // endpoint name.
        apiHandler.setOnResponseListener(this);
    }

    private void initFragmentUi() {
        DeleteRequestList = (RecyclerView) rootView.findViewById(R.id.DeleteRequestList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        // Tells RecyclerView that its own size does not change with the adapter's contents.
        DeleteRequestList.setHasFixedSize(true);
        DeleteRequestList.setLayoutManager(layoutManager);
        NoFav_TV = (TextView) rootView.findViewById(R.id.NoFav_TV);
        NoFav_IMG = (ImageView) rootView.findViewById(R.id.NoFav_IMG);
        objSaveData = new SaveData(getActivity());
        objUsefullData = new UsefullData(getActivity());
        // Same "MyPref" file that FiveFragment reads. The Login_user_id sent with each request
        // comes from here.
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void getMatchingListApi() {
        JSONObject eventObject = new JSONObject();
        try {
            // A missing login id is sent as an empty string, for example {"uid":""}. A stored id
            // 42 gives {"uid":"42"}.
            eventObject.accumulate("uid", pref.getString("Login_user_id", ""));
            String json = eventObject.toString();
            Log.e("json:", "> " + json);
            // The endpoint name also serves as the key that onSuccess checks, so the two strings
            // have to match exactly.
            apiHandler.postObjectRequestForRAoVAt(new JSONObject(json), "matched_listing.php");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as getMatchingListApi through the Volley queue and parses the reply
     * with the same steps as onSuccess.
     */
    public void getmatchingList() {
        try {
            mjsJsonObject = new JSONObject();
            mjsJsonObject.accumulate("uid", pref.getString("Login_user_id", ""));
            String json = mjsJsonObject.toString();
            Log.e("json:", "> " + json);
            JsonObjectRequest jsonObjReq = null;
            try {
                // With a non-null body, this Volley constructor sends a POST.
                jsonObjReq = new JsonObjectRequest("https://classifieds.example/apis/matched_listing.php", new JSONObject(json),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("jsnObj", "" + response);
                                if (response != null) {
                                    try {
                                        Success = response.getString("Success");
                                        if (Success.equals("1")) {
                                            // Emptied before refilling so that a second successful
                                            // reply replaces the rows instead of appending to
                                            // them.
                                            if (matchListing.size() > 0) {
                                                matchListing.clear();
                                            }
                                            String msg = response.getString("Message");
                                            JSONArray resnArray = response.getJSONArray("Response");
                                            if (resnArray.length() != 0) {
                                                for (int i = 0; i < resnArray.length(); i++) {
                                                    JSONObject jsnObject = resnArray.getJSONObject(i);
                                                    // lr_id is stored as ml_id and lr_user_id as
                                                    // ml_post_id. getString throws when a key is
                                                    // missing, which ends the loop, but rows already
                                                    // added stay and ShowList still runs.
                                                    String ml_id = jsnObject.getString("lr_id");
                                                    String lr_user_email = jsnObject.getString("lr_user_email");
                                                    String post_id = jsnObject.getString("lr_user_id");
                                                    String pst_name = jsnObject.getString("pst_name");
                                                    String pt_name = jsnObject.getString("pt_name");
                                                    String pt_amount = jsnObject.getString("pt_amount");
                                                    String pt_amount_for = jsnObject.getString("pt_amount_for");
                                                    String sat_name = jsnObject.getString("sat_name");
                                                    String cty_name = jsnObject.getString("cty_name");
                                                    String co_name = jsnObject.getString("co_name");
                                                    MatchListingBean objMatchListing = new MatchListingBean();

                                                    objMatchListing.ml_id = ml_id;
                                                    objMatchListing.ml_post_id = post_id;
                                                    objMatchListing.sat_name = sat_name;
                                                    objMatchListing.cty_name = cty_name;
                                                    objMatchListing.co_name = co_name;
                                                    objMatchListing.pt_name = pt_name;
                                                    objMatchListing.pst_name = pst_name;
                                                    matchListing.add(objMatchListing);

                                                }
                                            }
                                        } else {
                                            String msg = response.getString("Message");
                                            objUsefullData.showMsgOnUI(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Runs after both branches and after a parse exception, so the
                                    // views always reflect whatever Success holds at that point.
                                    ShowList();
                                }

                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged. The views and the list stay as they
                        // were.
                        VolleyLog.e("TAG", "Error: " + error.getMessage());
                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();

                        return headers;
                    }

                };
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }catch (Exception e){}
    }

    /**
     * Example: Success "1" with an empty Response array shows the list with no rows and hides the
     * empty state. Success "0" hides the list and shows NoFav_TV and NoFav_IMG.
     */
    private void ShowList() {
        if ("1".equals(Success)) {
            deletematchreq = true;
            DeleteRequestList.setVisibility(View.VISIBLE);
            NoFav_TV.setVisibility(View.GONE);
            NoFav_IMG.setVisibility(View.GONE);
            // A new adapter is built on every call over the same matchListing instance.
            adap = new PostMatchingAdapter(getActivity(), matchListing, deletematchreq);
            DeleteRequestList.setAdapter(adap);
        } else {
            DeleteRequestList.setVisibility(View.GONE);
            NoFav_TV.setVisibility(View.VISIBLE);
            NoFav_IMG.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(JSONObject response, String apiMethodName) {
        // Only replies tagged with this endpoint name are handled; the match ignores case. Replies
        // for any other name are ignored.
        if (apiMethodName.equalsIgnoreCase("matched_listing.php")) {
            try {
                Success = response.getString("Success");
                if (Success.equals("1")) {
                    if (matchListing.size() > 0) {
                        matchListing.clear();
                    }
                    String msg = response.getString("Message");
                    JSONArray resnArray = response.getJSONArray("Response");
                    // An empty array leaves the list empty, yet ShowList still shows the list view
                    // because Success is "1".
                    if (resnArray.length() != 0) {
                        for (int i = 0; i < resnArray.length(); i++) {
                            JSONObject jsnObject = resnArray.getJSONObject(i);
                            String ml_id = jsnObject.getString("lr_id");
                            String lr_user_email = jsnObject.getString("lr_user_email");
                            String post_id = jsnObject.getString("lr_user_id");
                            String pst_name = jsnObject.getString("pst_name");
                            String pt_name = jsnObject.getString("pt_name");
                            String pt_amount = jsnObject.getString("pt_amount");
                            String pt_amount_for = jsnObject.getString("pt_amount_for");
                            String sat_name = jsnObject.getString("sat_name");
                            String cty_name = jsnObject.getString("cty_name");
                            String co_name = jsnObject.getString("co_name");
                            MatchListingBean objMatchListing = new MatchListingBean();

                            objMatchListing.ml_id = ml_id;
                            objMatchListing.ml_post_id = post_id;
                            objMatchListing.sat_name = sat_name;
                            objMatchListing.cty_name = cty_name;
                            objMatchListing.co_name = co_name;
                            objMatchListing.pt_name = pt_name;
                            objMatchListing.pst_name = pst_name;
                            matchListing.add(objMatchListing);

                        }
                    }
                } else {
                    // For any Success value other than "1", the server's Message is shown and
                    // ShowList then switches to the empty state.
                    String msg = response.getString("Message");
                    objUsefullData.showMsgOnUI(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ShowList();

        }
    }

    @Override
    public void onFailure(String error, String apiMethodName) {
        // Failures only show the error text; the list and empty-state views are left unchanged.
        objUsefullData.showMsgOnUI(error);
    }
}
