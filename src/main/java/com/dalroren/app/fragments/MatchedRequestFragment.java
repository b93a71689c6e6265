/*
 * Shows the logged-in user's matched posts as a vertical list that is filled from a remote JSON
 * endpoint. onCreateView inflates the layout and calls initFragmentUi to bind the views, helpers
 * and shared preferences. Then, only if a network connection is reported, it calls
 * getPostmatchingList. That method opens a progress dialog and posts the stored user id through
 * the app's Volley queue. On a non-null response it rebuilds matchListing and calls ShowList,
 * which closes the dialog and shows either a new adapter or the empty-state views. initFragmentUi
 * must run first because the request and its callbacks read pref, objUsefullData and the bound
 * views.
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

public class MatchedRequestFragment extends Fragment implements  ConstantValue {

    private View rootView;
    public SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private RecyclerView MatchList;
    public PostMatchingAdapter adap;

    private ConnectionCheck mConnectionCheck;
    private SaveData objSaveData;
    private UsefullData objUsefullData;
    private JSONObject mjsJsonObject;
    /**
     * Raw "Success" string from the last parsed response; ShowList compares it with "1", so it
     * stays null until a response carrying that key arrives.
     */
    private String Success;
    /**
     * NoFav_TV and NoFav_IMG form the empty state that ShowList shows whenever the last response
     * did not report success.
     */
    private TextView NoFav_TV;
    private ImageView NoFav_IMG;

    /**
     * Backing rows for the adapter: cleared and refilled on each successful response, then handed
     * to every new PostMatchingAdapter.
     */
    private ArrayList<MatchListingBean> matchListing = new ArrayList<MatchListingBean>();

    // Required empty public constructor
    public MatchedRequestFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.matchedrequest_fragment, container, false);

        // Must come before the connectivity check, since getPostmatchingList reads pref and
        // objUsefullData assigned here.
        initFragmentUi();

        //getting internet connection details
        mConnectionCheck = new ConnectionCheck(getActivity());

        //condition to chech the internet connection is available or not
        if (mConnectionCheck.isNetworkConnected()) {
            getPostmatchingList();
        } else {
            // With no connection no request is sent and no progress dialog opens, so the views
            // keep their layout defaults.
            Toast.makeText(getActivity(), "No Internet Access !", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    // this method is used to assgin the value of different elemnt used on create method
    private void initFragmentUi() {

        MatchList = (RecyclerView) rootView.findViewById(R.id.MatchList);
        // A vertical LinearLayoutManager gives one matched post per row.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        // Tells the RecyclerView that adapter changes don't change its own size, so it can skip a
        // full relayout on updates.
        MatchList.setHasFixedSize(true);
        MatchList.setLayoutManager(layoutManager);

        NoFav_TV = (TextView) rootView.findViewById(R.id.NoFav_TV);
        NoFav_IMG = (ImageView) rootView.findViewById(R.id.NoFav_IMG);

        objSaveData = new SaveData(getActivity());
        objUsefullData = new UsefullData(getActivity());

        // The "MyPref" file is where "Login_user_id" is read from below; the same file is used by
        // the other fragments here.
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

    }

    //post data using volley
    public void getPostmatchingList() {
        // The dialog opened here is closed only by ShowList after a non-null response or by the
        // error listener.
        objUsefullData.progressDialog();
        try {
            mjsJsonObject = new JSONObject();
            // If no id is stored the default is an empty string, so the request still goes out as
            // {"uid":""}; accumulate on a new object simply stores the value.
            mjsJsonObject.accumulate("uid", pref.getString("Login_user_id", ""));

            // The body is serialized and parsed again into a fresh JSONObject for the request, so
            // the sent body is separate from mjsJsonObject.
            String json = mjsJsonObject.toString();
            Log.e("json:", "> " + json);
            JsonObjectRequest jsonObjReq = null;
            try {
                // Volley's JsonObjectRequest sends a POST when the body is non-null and delivers
                // the parsed reply to these listeners on the main thread.
                jsonObjReq = new JsonObjectRequest("https://classifieds.example/apis/matched_post_listing.php", new JSONObject(json),
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("jsnObj", "" + response);
                                if (response != null) {
                                    try {
                                        // getString throws JSONException when the key is absent;
                                        // control then jumps to the catch, Success keeps its
                                        // previous value, and ShowList still runs.
                                        Success = response.getString("Success");

                                        // Only the exact string "1" counts as success; for example
                                        // "0" or "true" take the else branch and show the server
                                        // message.
                                        if (Success.equals("1")) {
                                            // Dropping old rows first keeps repeated calls from
                                            // appending duplicates.
                                            if (matchListing.size() > 0) {
                                                matchListing.clear();
                                            }
                                            String msg = response.getString("Message");
                                            JSONArray data = response.getJSONArray("Response");

                                            if (data.length() != 0) {
                                                for (int i = 0; i < data.length(); i++) {
                                                    // Every getString below throws if its key is
                                                    // missing, which ends the loop early; rows added
                                                    // before the failing entry stay in matchListing.
                                                    JSONObject obj = data.getJSONObject(i);
                                                    String mlId = obj.getString("ml_id");
                                                    String mlPostId = obj.getString("ml_post_id");
                                                    String pId = obj.getString("p_id");
                                                    String pTitle = obj.getString("p_title");
                                                    String pTitleAlt = obj.getString("p_title_alt");
                                                    String pPostType = obj.getString("p_post_type");
                                                    String pPostSubType = obj.getString("p_post_sub_type");
                                                    String pstName = obj.getString("pst_name");
                                                    String ptName = obj.getString("pt_name");
                                                    String ptAmount = obj.getString("pt_amount");
                                                    String ptAmountFor = obj.getString("pt_amount_for");
                                                    String pDescription = obj.getString("p_description");
                                                    String pCreatedOn = obj.getString("p_created_on");
                                                    String satname = obj.getString("sat_name");
                                                    String ctyname = obj.getString("cty_name");
                                                    String coname = obj.getString("co_name");

                                                    // Only some of the parsed fields are copied into the
                                                    // bean; the adapter sees just those.
                                                    MatchListingBean obSlider = new MatchListingBean();
                                                    obSlider.ml_id = mlId;
                                                    obSlider.ml_post_id = mlPostId;
                                                    obSlider.p_id = pId;
                                                    obSlider.p_title = pTitle;
                                                    obSlider.p_description = pDescription;
                                                    obSlider.p_created_on = pCreatedOn;
                                                    obSlider.sat_name = satname;
                                                    obSlider.cty_name = ctyname;
                                                    obSlider.co_name = coname;
                                                    obSlider.pt_name = ptName;
                                                    obSlider.pst_name = pstName;
                                                    matchListing.add(obSlider);
                                                }
                                            }
                                        } else {
                                            // On failure the server's Message is shown and
                                            // matchListing is left as it was; ShowList then hides
                                            // the list because Success is not "1".
                                            String msg = response.getString("Message");
                                            objUsefullData.showMsgOnUI(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Reached after both branches and after a JSON error, so any
                                    // non-null response ends with the dialog dismissed.
                                    ShowList();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("TAG", "Error: " + error.getMessage());
                        // On a transport or HTTP error only the dialog is closed; the list and
                        // empty-state views keep whatever state they had.
                        objUsefullData.dismissDialog();

                    }
                }) {

                    /**
                     * No extra request headers
                     * */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // An empty map means only Volley's default headers are sent.
                        Map<String, String> headers = new HashMap<String, String>();

                        return headers;
                    }
                };
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Queues the request on the shared Volley queue; it runs asynchronously and the
            // listeners fire later.
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }
    }

    //this method is used to show the post matching list in recycler view
    private void ShowList() {

        // Comparing from the literal side keeps a null Success, as before any successful parse, on
        // the empty-state path.
        if ("1".equals(Success)) {
            objUsefullData.dismissDialog();
            MatchList.setVisibility(View.VISIBLE);
            NoFav_TV.setVisibility(View.GONE);
            NoFav_IMG.setVisibility(View.GONE);

            // A new adapter is built on each response instead of notifying the old one; the third
            // argument is passed as false.
            adap = new PostMatchingAdapter(getActivity(), matchListing,false);
            MatchList.setAdapter(adap);
        } else {
            // The dialog is dismissed on this branch too, so both outcomes close it.
            objUsefullData.dismissDialog();
            MatchList.setVisibility(View.GONE);
            NoFav_TV.setVisibility(View.VISIBLE);
            NoFav_IMG.setVisibility(View.VISIBLE);
        }
    }
}
