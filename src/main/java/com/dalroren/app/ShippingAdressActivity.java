/*
 * Loads the user's saved shipping addresses from the store's REST endpoint and lists them. The
 * load runs in onResume, so the list refreshes both on first display and after coming back from
 * UpdateProfileClass. The response fills shiplist with Shipping objects and attaches a
 * ShippinAdressAdapter that also gets PaymentBtn and the list view. Both add-address controls set
 * the static shippingadress flag before opening UpdateProfileClass; this file only sets the flag
 * and never reads it.
 */
package com.dalroren.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.streaming.adapter.ShippinAdressAdapter;
import com.dalroren.app.streaming.bean.Shipping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAdressActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView AddressList;
    private ImageView backImg, addtoadress;
    private LinearLayout shadow_layout;
    private  TextView txtview,addresstv,Nodatafound_TV;
    /**
     * Kept as a field so the parse-error path can refresh an adapter from an earlier load.
     */
    private ShippinAdressAdapter shipAdap;
    private ArrayList<Shipping>shiplist= new ArrayList<Shipping>();
    /**
     * Static, so its value outlives this activity instance; the code shown here sets it only to
     * true.
     */
    public static boolean shippingadress=false;
    public Button PaymentBtn;
    /**
     * Holds the raw "success" value from the latest response.
     */
    private  String sucess;
    private Button addressBTN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shippingadress_layout);
        initUiElements();
    }

    private void initUiElements() {
        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        shadow_layout=(LinearLayout)findViewById(R.id.shadow_layout);
        AddressList=(RecyclerView)findViewById(R.id.AddressList);
        PaymentBtn=(Button)findViewById(R.id.PaymentBtn);
        addressBTN=(Button)findViewById(R.id.addressBTN);
        txtview  = (TextView) findViewById(R.id.txtview);
        Nodatafound_TV=(TextView)findViewById(R.id.Nodatafound_TV);
        txtview.setText("Select Shipping Address"+" \n"+" Chọn Địa Chỉ Gửi Hàng");
        addresstv=(TextView)findViewById(R.id.addresstv);
        addresstv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        txtview.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        addressBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        PaymentBtn.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        addtoadress=(ImageView)findViewById(R.id.addtoadress);
        addtoadress.setOnClickListener(this);
        AddressList.setHasFixedSize(true);
        LinearLayoutManager ShippinglinearLayoutManager = new LinearLayoutManager(this);
        ShippinglinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        AddressList.setLayoutManager(ShippinglinearLayoutManager);
        // Queues the layout's item animation to play on the next layout pass, when rows first
        // appear.
        AddressList.scheduleLayoutAnimation();
        shadow_layout.setOnClickListener(this);
        addressBTN.setOnClickListener(this);
    }

    public void ShippingAdress() {
        // Shown outside the try, so every path below must dismiss it: success, server failure,
        // parse failure and network error each do.
        objUsefullData.progressDialog();
        try {
            JsonObjectRequest jsonRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=rest/shipping_address/shippingaddress",
                    null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject myJsnObj) {
                    Log.e("jsnObj",""+ myJsnObj);
                    if (myJsnObj != null) {
                        try {
                            // Clears rows from an earlier onResume so a reload does not duplicate
                            // addresses.
                            if (shiplist.size() > 0) {
                                shiplist.clear();
                            }

                            sucess=myJsnObj.getString("success");
                            if (sucess.equals("true")) {
                                JSONObject dataObj = myJsnObj.getJSONObject("data");
                                JSONArray addJsnArray=dataObj.getJSONArray("addresses");
                                // An empty "addresses" array skips the loop and still attaches an
                                // adapter, so the list is shown with no rows and the no-data text
                                // stays hidden.
                                for (int i=0;i<addJsnArray.length();i++){
                                    Shipping shipObj=new Shipping();
                                    JSONObject addObj = addJsnArray.getJSONObject(i);
                                    String  address_id=addObj.getString("address_id");
                                    String firstname=addObj.getString("firstname");
                                    String lastname=addObj.getString("lastname");
                                    // unused values, but a missing key still aborts parsing
                                    addObj.getString("company");
                                    String address_1=addObj.getString("address_1");
                                    addObj.getString("address_2");
                                    String postcode=addObj.getString("postcode");
                                    shipObj.address_id=address_id;
                                    shipObj.firstname=firstname;
                                    shipObj.address_1=address_1;
                                    shipObj.lastname=lastname;
                                    shipObj.postcode=postcode;
                                    // city, country and country_id are also required; a missing
                                    // one aborts parsing like any other key.
                                    shipObj.city=addObj.getString("city");
                                    shipObj.country=addObj.getString("country");
                                    shipObj.country_id=addObj.getString("country_id");
                                    shiplist.add(shipObj);
                                }
                                // The dialog is dismissed only after every address has parsed. A
                                // failed key read jumps to the catch, which dismisses it there.
                                objUsefullData.dismissDialog();
                                Nodatafound_TV.setVisibility(View.GONE);
                                AddressList.setVisibility(View.VISIBLE);
                                // The adapter gets PaymentBtn and AddressList, so it can act on
                                // those views as the user interacts with rows.
                                shipAdap=new ShippinAdressAdapter(ShippingAdressActivity.this,shiplist,PaymentBtn,AddressList);
                                AddressList.setAdapter(shipAdap);
                            }else {
                                objUsefullData.dismissDialog();
                                // Here "error" is read as a plain string, not an object. If it is
                                // missing, getString throws and the catch shows the no-data view.
                                String error=myJsnObj.getString("error");
                                Nodatafound_TV.setVisibility(View.VISIBLE);
                                AddressList.setVisibility(View.GONE);
                                objUsefullData.showMsgOnUI(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            objUsefullData.dismissDialog();
                            // Clearing the list and notifying any existing adapter removes rows
                            // left from an earlier successful load; on the first load shipAdap is
                            // still null, so that step is skipped.
                            shiplist.clear();
                            if (shipAdap != null) {
                                shipAdap.notifyDataSetChanged();
                            }
                            Nodatafound_TV.setVisibility(View.VISIBLE);
                            AddressList.setVisibility(View.GONE);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only closes the dialog, so the list or no-data view from the last load stays
                    // as it was.
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objUsefullData.dismissDialog();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Same token header as other requests: the saved value, or an empty string
                    // when none is stored.
                    headers.put("Authorization",pref.getString("auth_token", ""));
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonRequest);
        }catch (Exception e){}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this one call covers the first load and
        // every return to this screen.
        ShippingAdress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backImg:
                finish();
                break;
            case R.id.addtoadress:
                // Both add-address controls take the same path: set the flag, then open the
                // profile screen; the new address appears through onResume on return.
                shippingadress=true;
                startActivity(new Intent(this, UpdateProfileClass.class));
                break;
            case R.id.addressBTN:
                shippingadress=true;
                startActivity(new Intent(this, UpdateProfileClass.class));
                break;
        }
    }
}
