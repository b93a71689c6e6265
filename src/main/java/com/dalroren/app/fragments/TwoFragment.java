/*
 * Shows the logged-in user's favourite posts in a two-column grid, with a text and image
 * placeholder when there is nothing to show. onCreateView runs initFragmentUi and creates
 * objUsefullData. Only when a network connection is reported does it call getFavoriteList, whose
 * response rebuilds favList. ShowList then either attaches a new NewSearchProductAdapter or shows
 * the empty message. The list is fetched again by refresh() and by onResume whenever
 * ProductDetails.favadd is true, and onActivityResult can replace favList with items returned in a
 * result Intent. adap is static, so the most recent adapter is shared by every instance of this
 * fragment.
 */
package com.dalroren.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.dalroren.app.activity.ProductDetails;
import com.dalroren.app.adapter.NewSearchProductAdapter;
import com.dalroren.app.streaming.bean.CraglistFavoriteBean;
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

public class TwoFragment extends Fragment implements  ConstantValue {

    private View rootView;
    public SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private RecyclerView SearchItemList;
    /**
     * Static field, overwritten by each ShowList that finds rows; onActivityResult calls
     * notifyDataSetChanged on it, so it relies on an earlier ShowList having set it.
     */
    public  static NewSearchProductAdapter adap;

    private ConnectionCheck mConnectionCheck;
    private SaveData objSaveData;
    private UsefullData objUsefullData;
    private JSONObject mjsJsonObject;
    /**
     * Integer "success" from the last response; ShowList does not read it and decides from
     * favList's size instead.
     */
    private int Success;
    public int[] image = {
            R.drawable.grid_demo, R.drawable.grid_demo,
            R.drawable.grid_demo, R.drawable.grid_demo
    };
    private Fragment fm;
    private TextView NoFav_TV;
    private ImageView NoFav_IMG;


    /**
     * onActivityResult handles only results that carry this request code.
     */
    private int mRequestCode = 100;
    /**
     * Backing rows for the grid: cleared on each successful response and replaced wholesale in
     * onActivityResult.
     */
    private ArrayList<CraglistFavoriteBean> favList = new ArrayList<CraglistFavoriteBean>();


    // Required empty public constructor
    public TwoFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_two, container, false);

        initFragmentUi();

        // Created after initFragmentUi but before getFavoriteList, whose failure branch calls
        // showMsgOnUI on it.
        objUsefullData = new UsefullData(getActivity());

        //getting internet connection details
        mConnectionCheck = new ConnectionCheck(getActivity());

        //condition to chech the internet connection is available or not
        if (mConnectionCheck.isNetworkConnected()) {
            getFavoriteList();
        } else {
            Toast.makeText(getActivity(), "No Internet Access !", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    // this method is used to assgin the value of different elemnt used on create method
    private void initFragmentUi() {

        SearchItemList = (RecyclerView) rootView.findViewById(R.id.SearchItemList);
        // A GridLayoutManager with span count 2 lays favourites out two per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // Declares that item changes don't change the RecyclerView's own size, allowing it to skip
        // relayout.
        SearchItemList.setHasFixedSize(true);
        SearchItemList.setLayoutManager(layoutManager);

        NoFav_TV = (TextView) rootView.findViewById(R.id.NoFav_TV);
        NoFav_IMG = (ImageView) rootView.findViewById(R.id.NoFav_IMG);

        // The placeholder is visible from the start, so until a response arrives the screen shows
        // it instead of an empty area.
        NoFav_TV.setVisibility(View.VISIBLE);
        NoFav_IMG.setVisibility(View.VISIBLE);

        objSaveData = new SaveData(getActivity());

        // "Login_user_id" from this file identifies the user in getFavoriteList.
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

    }

    //post data using volley
    public void getFavoriteList() {
        // Unlike the other list fragments, no progress dialog is opened for this request.
        try {
            mjsJsonObject = new JSONObject();
            // Sent as "user_id"; an empty string goes out when no id is stored.
            mjsJsonObject.accumulate("user_id", pref.getString("Login_user_id", ""));

            String json = mjsJsonObject.toString();
            Log.e("json:", "> " + json);
            JsonObjectRequest jsonObjReq = null;
            try {
                // A non-null body makes Volley issue a POST and parse the reply as JSON.
                jsonObjReq = new JsonObjectRequest("https://classifieds.example/apis/favposts.php", new JSONObject(json),
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("jsnObj", "" + response);
                                if (response != null) {
                                    try {
                                        // getInt accepts a JSON number or a numeric string, so
                                        // both 1 and "1" select the success branch; a non-numeric
                                        // value throws and skips to the catch.
                                        Success = response.getInt("success");

                                        if (Success == 1) {
                                            // Clearing first keeps repeated fetches, such as from
                                            // onResume, from duplicating rows.
                                            if (favList.size() > 0) {
                                                favList.clear();
                                            }
                                            // This reply uses lowercase "msg"; the exact text "No
                                            // Data Found" leaves favList empty, so ShowList shows
                                            // "You have no favourites".
                                            String msg = response.getString("msg");
                                            if (!msg.equals("No Data Found")) {
                                                JSONArray data = response.getJSONArray("data");
                                                if (data.length() != 0) {
                                                    for (int i = 0; i < data.length(); i++) {
                                                        // A missing key in any entry throws JSONException,
                                                        // ending the loop with only the earlier rows added.
                                                        JSONObject obj = data.getJSONObject(i);

                                                        String fpId = obj.getString("fp_id");
                                                        String pId = obj.getString("p_id");
                                                        String fpPstId = obj.getString("fp_post_id");
                                                        String fpUserId = obj.getString("fp_user_id");
                                                        String pTitle = obj.getString("p_title");
                                                        String pDesc = obj.getString("p_description");
                                                        String pCreatedOn = obj.getString("p_created_on");
                                                        String satName = obj.getString("sat_name");
                                                        String pp_name = obj.getString("pp_name");
                                                        // fp_act is read as an int, unlike the other fields,
                                                        // and getInt throws if it isn't numeric.
                                                        int fp_act = obj.getInt("fp_act");
                                                        String p_price = obj.getString("p_price");
                                                        String cty_name = obj.getString("cty_name");
                                                        String co_currency = obj.getString("co_currency");


                                                        CraglistFavoriteBean obFav = new CraglistFavoriteBean();
                                                        obFav.fp_id = fpId;
                                                        obFav.co_currency = co_currency;
                                                        obFav.p_price = p_price;
                                                        obFav.cty_name = cty_name;
                                                        obFav.fp_act = fp_act;
                                                        obFav.p_id = pId;
                                                        obFav.pp_name = pp_name;
                                                        obFav.fp_post_id = fpPstId;
                                                        obFav.fp_user_id = fpUserId;
                                                        obFav.p_title = pTitle;
                                                        obFav.p_description = pDesc;
                                                        obFav.p_created_on = pCreatedOn;
                                                        obFav.sat_name = satName;
                                                        favList.add(obFav);

                                                    }
                                                }
                                            }
                                        } else {
                                            // The failure branch reads "Message" and leaves
                                            // favList untouched, so ShowList then redraws any rows
                                            // from an earlier fetch.
                                            String msg = response.getString("Message");
                                            objUsefullData.showMsgOnUI(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Called after both branches and after a JSON error, so the
                                    // views always reflect favList once a non-null response
                                    // arrives.
                                    ShowList();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("TAG", "Error: " + error.getMessage());
                        // Any request error is treated as not being logged in: the grid is hidden
                        // and the placeholder shows a login prompt in two languages.
                        SearchItemList.setVisibility(View.GONE);
                        NoFav_TV.setText("Vui lòng đăng nhập để xem danh sách quảng cáo ưa thích của bạn \n Please login first to see your favorites list");
                        NoFav_TV.setVisibility(View.VISIBLE);
                        NoFav_IMG.setVisibility(View.VISIBLE);
                    }
                }) {

                    /**
                     * No extra request headers
                     * */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Empty map, so only Volley's default headers are sent.
                        Map<String, String> headers = new HashMap<String, String>();

                        return headers;
                    }
                };
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request goes on the shared Volley queue and completes asynchronously.
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }
    }

    private void ShowList() {

        // Decides by row count alone; for example, success 1 with msg "No Data Found" leaves
        // favList empty and takes the else branch.
        if (favList.size() > 0) {
            SearchItemList.setVisibility(View.VISIBLE);
            NoFav_TV.setVisibility(View.GONE);
            NoFav_IMG.setVisibility(View.GONE);

            // The adapter receives the grid, both placeholder views and this fragment along with
            // the rows, and it is stored in the static adap.
            adap = new NewSearchProductAdapter(getActivity(), favList, SearchItemList, NoFav_IMG, NoFav_TV, this);
            SearchItemList.setAdapter(adap);
        } else {
            SearchItemList.setVisibility(View.GONE);
            // Replaces any login prompt left in NoFav_TV by an earlier error.
            NoFav_TV.setText("You have no favourites");
            NoFav_TV.setVisibility(View.VISIBLE);
            NoFav_IMG.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches again directly and skips the connectivity check that onCreateView performs.
     */
    public void refresh() {
        getFavoriteList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when both the request code and RESULT_OK match and the hosting
        // activity's own launch Intent, rather than data, has extras.
        if (requestCode == mRequestCode) {
            if (getActivity().RESULT_OK == resultCode && getActivity().getIntent().getExtras() != null) {
                // When ProductDetails.favadd is set, the rows come from the result's "serachItems"
                // extra; otherwise the adapter only redraws its current rows.
                if (ProductDetails.favadd) {

                    favList.clear();
                    // Unchecked cast: the extra has to be an ArrayList of CraglistFavoriteBean for
                    // the copy loop below to work.
                    ArrayList<CraglistFavoriteBean> serachItems = (ArrayList<CraglistFavoriteBean>) data.getSerializableExtra("serachItems");
                    for (int i = 0; i < serachItems.size(); i++) {
                        favList.add(serachItems.get(i));
                    }
                    // Notifies the static adapter, which was built on this same favList, so the
                    // grid shows the copied items.
                    adap.notifyDataSetChanged();

                } else {

                    adap.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs straight after onCreateView on first display, so while favadd is true
        // a fresh fetch follows the initial one.
        if (ProductDetails.favadd) {
            getFavoriteList();
        }
    }
}
