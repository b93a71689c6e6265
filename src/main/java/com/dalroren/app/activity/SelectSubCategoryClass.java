/*
 * Loads the subcategories of one category from the server and forwards the chosen one, with the
 * category details, to ClassifiedForm. initUIelement takes the category ID, name, amount and
 * country list from the intent and, when online, posts the ID through a Volley request. The
 * response fills subCatList, and dataShow attaches a new adapter over it and over the shared
 * selection list subcatval. onSuccess repeats the same parsing for results that ApiHandler
 * delivers under the name getSubPostTypes.php. On Continue, the last entry of subcatval becomes
 * the "subcatid" extra.
 */
package com.dalroren.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.AppController;
import com.dalroren.app.BaseActivity;
import com.dalroren.app.HomeActivity;
import com.dalroren.app.NetworkRequestInterface.ApiHandler;
import com.dalroren.app.NetworkRequestInterface.ApiResponseListener;
import com.dalroren.app.R;
import com.dalroren.app.adapter.SelectSubCategoryAdapter;
import com.dalroren.app.fragments.FourFragment;
import com.dalroren.app.streaming.bean.CountryListBean;
import com.dalroren.app.streaming.bean.SubPostCategoryBean;
import com.dalroren.app.streaming.common.ConstantValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSubCategoryClass extends BaseActivity implements View.OnClickListener, ConstantValue,
        ApiResponseListener {
    private Button ContinueBTN;
    private ImageView LogoutImg;
    private TextView selctCategoryNote_TV,title_tv;
    private RecyclerView showCategoryList;
    private ImageView backIMG;
    private String categryName;
    /**
     * Rebuilt from each successful response. It is cleared before parsing, so repeated loads do
     * not append duplicates.
     */
    private ArrayList<SubPostCategoryBean> subCatList = new ArrayList<>();

    /**
     * Replaced by the "countrylist" extra and only forwarded to ClassifiedForm.
     */
    private ArrayList<CountryListBean> countrylist=new ArrayList<>();

    private String CategryAmount;
    public ArrayList<Boolean> VALUES = new ArrayList<>();
    /**
     * Selected subcategory values. Nothing in this class adds to it, so its entries come from the
     * adapter that receives this same list in dataShow.
     */
    private ArrayList<String> subcatval = new ArrayList<>();

    /**
     * Holds the subcategory value that is sent on Continue.
     */
    private String val;
    private ApiHandler apiHandler;
    /**
     * Category ID from the "categoryID" extra. It is used both as the request's postId and as the
     * "categoryid" extra for ClassifiedForm.
     */
    private String id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The handler and its listener are set up before the layout is built, so they already
        // exist when initUIelement starts the request.
        setData();
        setContentView(R.layout.selectcategory_layout);
        initUIelement();
    }

    public void setData() {
        apiHandler = new ApiHandler();
        apiHandler.setOnResponseListener(this);

    }

    void initUIelement() {
        if (getIntent().getExtras() != null) {
            id = getIntent().getStringExtra("categoryID");
            categryName = getIntent().getStringExtra("categoryName");
            CategryAmount = getIntent().getStringExtra("amount");
            countrylist = (ArrayList<CountryListBean>) getIntent().getSerializableExtra("countrylist");
            Log.e("categoylist", "+++++" +  id);
        }

        FourFragment.searchuserFlag = true;
        LogoutImg = (ImageView) findViewById(R.id.LogoutIMG);
        LogoutImg.setVisibility(View.GONE);
        LogoutImg.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("Select SubCategory");
        selctCategoryNote_TV = (TextView) findViewById(R.id.selctCategoryNote_TV);
        // The note shown on the category screen is hidden here, because both screens share
        // selectcategory_layout.
        selctCategoryNote_TV.setVisibility(View.GONE);
        ContinueBTN = (Button) findViewById(R.id.ContinueBTN);
        ContinueBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        ContinueBTN.setOnClickListener(this);
        showCategoryList = (RecyclerView) findViewById(R.id.showCategoryList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SelectSubCategoryClass.this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        showCategoryList.setHasFixedSize(true);
        showCategoryList.setLayoutManager(layoutManager);
        backIMG = (ImageView) findViewById(R.id.backIMG);
        backIMG.setOnClickListener(this);

        // When offline, no request is made and no adapter is attached. The list stays empty, and
        // Continue then reports that nothing was selected.
        if (objUsefullData.isNetworkConnected()) {
            postSubCategoriesApi(id);
        } else {
            objUsefullData.showMsgOnUI(getResources().getString(R.string.internet_issue));
        }


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.LogoutIMG:


                objSaveData.remove("key_user_login");
                editor.apply();
                Intent intent = new Intent(SelectSubCategoryClass.this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.backIMG:

                finish();
                break;
            case R.id.ContinueBTN:

                // This is empty when no item was picked or when the list never loaded.
                if(subcatval.size()>0){

                    // The last selected subcategory is the one passed on
                    for (int i = 0; i < subcatval.size(); i++) {
                        val = subcatval.get(i);
                    }
                    // ClassifiedForm gets keys that differ from the ones received here:
                    // "categoryID" becomes "categoryid" and "categoryName" becomes "CatName".
                    Intent intent1 = new Intent(SelectSubCategoryClass.this, ClassifiedForm.class);
                    intent1.putExtra("subcatid", val);
                    intent1.putExtra("amount", CategryAmount);
                    intent1.putExtra("categoryid", id);
                    intent1.putExtra("CatName", categryName);
                    intent1.putExtra("countrylist",countrylist);
                    startActivity(intent1);
                    // This screen closes as it leaves, so going back from ClassifiedForm does not
                    // return here.
                    finish();
                }else{
                    objUsefullData.showMsgOnUI("Please select one subcategory.");
                }
                break;

            default:
                break;
        }


    }

    public void postSubCategoriesApi(String catId) {
        try {
            // The dialog is dismissed by the error listener and, when a non-null response arrives,
            // by the response listener.
            objUsefullData.progressDialog();
            JSONObject jsonObject = new JSONObject();

            // The body is a single field, for example {"postId":"12"} for category ID 12.
            jsonObject.accumulate("postId", catId);
            // The body is turned into a string for logging and then parsed back into a new
            // JSONObject for the request.
            final String bookinrequestjson = jsonObject.toString();
            Log.e("json:", "> " + bookinrequestjson);

            JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://api.example/apis/getSubPostTypes.php",
                    new JSONObject(bookinrequestjson), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {


                    Log.e("jsnObj", "" + response);
                    if (response != null) {
                        try {
                            // Success is compared as the string "1". Any other value shows the
                            // server's Message and leaves the list as it was.
                            if (response.getString("Success").equals("1")) {
                                if (subCatList.size() > 0) {
                                    subCatList.clear();
                                }
                                JSONArray jsonArray = response.getJSONArray("Response");

                                // Each array element becomes one bean built from its pst_id and
                                // pst_name. A missing key throws JSONException and stops the loop,
                                // but the items added so far are kept.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsobj = jsonArray.getJSONObject(i);

                                    String id2 = jsobj.getString("pst_id");
                                    String name = jsobj.getString("pst_name");

                                    SubPostCategoryBean subPostCategoryBean = new SubPostCategoryBean();
                                    subPostCategoryBean.pst_id = id2;
                                    subPostCategoryBean.pst_name = name;
                                    subCatList.add(subPostCategoryBean);
                                }

                            } else {
                                String Message = response.getString("Message");
                                objUsefullData.showMsgOnUI(Message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            objUsefullData.dismissDialog();
                        }
                        // Reached after a success, a server message or a parse error alike, so the
                        // adapter is rebuilt whenever a response object arrived.
                        objUsefullData.dismissDialog();
                        dataShow();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error only the dialog is closed. No message is shown
                    // and no adapter is attached.
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objUsefullData.dismissDialog();
                }
            });
            // The request is queued on the app-wide Volley queue, so the listeners run later,
            // after this method has returned.
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        } catch (Exception e) {

        }
    }

    void dataShow() {
        // A new adapter is created on each call over the same subCatList and subcatval, so
        // selections already stored in subcatval remain.
        SelectSubCategoryAdapter selectSubCategoryAdapter = new SelectSubCategoryAdapter(SelectSubCategoryClass.this, subCatList,
                subcatval, null);
        showCategoryList.setAdapter(selectSubCategoryAdapter);
    }

    @Override
    public void onSuccess(JSONObject response, String url) {
        // Only results for getSubPostTypes.php are handled, and the name is matched ignoring case.
        if (url.equalsIgnoreCase("getSubPostTypes.php")) {
            try {
                if (response.getString("Success").equals("1")) {
                    // Unlike in the Volley listener, the dialog is closed here before parsing
                    // starts.
                    objUsefullData.dismissDialog();
                    if (subCatList.size() > 0) {
                        subCatList.clear();
                    }
                    JSONArray jsonArray = response.getJSONArray("Response");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsobj = jsonArray.getJSONObject(i);

                        String id = jsobj.getString("pst_id");
                        String name = jsobj.getString("pst_name");

                        SubPostCategoryBean subPostCategoryBean = new SubPostCategoryBean();
                        subPostCategoryBean.pst_id = id;
                        subPostCategoryBean.pst_name = name;
                        subCatList.add(subPostCategoryBean);
                    }

                } else {
                    objUsefullData.dismissDialog();
                    String Message = response.getString("Message");
                    objUsefullData.showMsgOnUI(Message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                objUsefullData.dismissDialog();
            }
            // Runs after a success, a server message or a parse error alike.
            dataShow();
        }
    }

    @Override
    public void onFailure(String errorMsg, String url) {
        // Any ApiHandler failure closes the dialog and shows its message, whatever url it was for.
        objUsefullData.dismissDialog();
        objUsefullData.showMsgOnUI(errorMsg);

    }
}
