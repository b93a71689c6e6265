/*
 * Shows the user's saved payment addresses in a vertical list and lets them add one. Each time the
 * screen resumes, it fetches the address list with an authorized GET and rebuilds the shared
 * shiplist from the response. When the server reports success, it binds a new PaymentAdressAdapter
 * that also receives the payment button. The add-address controls set the static payment flag
 * before opening UpdateProfileClass, and coming back triggers onResume, which fetches the list
 * again.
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
import com.dalroren.app.streaming.adapter.PaymentAdressAdapter;
import com.dalroren.app.streaming.bean.Shipping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAdressActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backImg;
	private LinearLayout shadow_layout;
	private RecyclerView AddressList;
	private Button addressBTN,PaymentBtn;
	private PaymentAdressAdapter shipAdap;
	private String sucess;
	private ImageView addtoadress;
	/**
	 * Set to true just before UpdateProfileClass is started from this screen; being static, the
	 * value persists across activity instances until other code resets it.
	 */
	public static boolean payment;
	private TextView txtview;
	/**
	 * Holds the parsed addresses; the same list object is refilled on every fetch and handed to
	 * each new adapter.
	 */
	private ArrayList<Shipping> shiplist = new ArrayList<Shipping>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shippingadress_layout);
		initUiElements();
		// Clears the static flag of ShippingAdressActivity whenever this screen is created.
		ShippingAdressActivity.shippingadress = false;
	}

	private void initUiElements() {
		backImg = (ImageView)findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		addressBTN = (Button)findViewById(R.id.addressBTN);
		shadow_layout = (LinearLayout)findViewById(R.id.shadow_layout);
		AddressList = (RecyclerView)findViewById(R.id.AddressList);
		PaymentBtn = (Button)findViewById(R.id.PaymentBtn);
		txtview = (TextView)findViewById(R.id.txtview);
		addtoadress = (ImageView)findViewById(R.id.addtoadress);
		addtoadress.setOnClickListener(this);
		txtview.setText("Payment Address");
		AddressList.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		AddressList.setLayoutManager(llm);
		AddressList.scheduleLayoutAnimation();
		shadow_layout.setOnClickListener(this);
		addressBTN.setOnClickListener(this);
	}

	/**
	 * Queues a GET for the address list. The progress dialog opened here is dismissed after
	 * parsing, in the JSON error path, or in the Volley error listener. Any exception while
	 * building the request is swallowed and nothing is queued.
	 */
	public void ShippingAdress() {
		objUsefullData.progressDialog();
		try {
			JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=rest/payment_address/paymentaddress",null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.e("jsnObj", "" + response);
					// Emptying the list first keeps repeated fetches from onResume from appending
					// duplicate addresses.
					if(shiplist.size()>0){
						shiplist.clear();
					}
					if (response != null) {
						try {
							sucess = response.getString("success");
							JSONObject jsonObject = response.getJSONObject("data");
							JSONArray jsonArray = jsonObject.getJSONArray("addresses");
							for (int i = 0; i < jsonArray.length(); i++) {
								Shipping final_lst= new Shipping();
								JSONObject jsnObj = jsonArray.getJSONObject(i);
								String address_id = jsnObj.getString("address_id");
								String firstname = jsnObj.getString("firstname");
								String lastname = jsnObj.getString("lastname");
								// The company and address_2 values are discarded, but getString
								// still throws if either key is absent, which jumps to the catch
								// and stops parsing at that entry.
								jsnObj.getString("company");
								String address1 = jsnObj.getString("address_1");
								jsnObj.getString("address_2");
								String postcode = jsnObj.getString("postcode");
								final_lst.address_id = address_id;
								final_lst.firstname = firstname;
								final_lst.address_1 = address1 ;
								final_lst.lastname = lastname;
								final_lst.postcode = postcode;
								final_lst.city = jsnObj.getString("city");
								final_lst.country = jsnObj.getString("country");
								final_lst.country_id = jsnObj.getString("country_id");
								shiplist.add(final_lst);
							}
							objUsefullData.dismissDialog();
							// Addresses are parsed even when success is not "true", but only then
							// is an adapter bound, so otherwise the list view keeps whatever
							// adapter it had.
							if(sucess.equals("true")) {
								shipAdap = new PaymentAdressAdapter(PaymentAdressActivity.this,shiplist,PaymentBtn);
								AddressList.setAdapter(shipAdap);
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
					Map<String, String> params = new HashMap();
					// Sends the stored auth_token as the Authorization header, or an empty string
					// when none is saved.
					params.put("Authorization", pref.getString("auth_token", ""));
					return params;
				}
			};
			AppController.getInstance().addToRequestQueue(jsObjRequest);
		}catch (Exception e){

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the list after returning from
		// UpdateProfileClass.
		ShippingAdress();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.backImg:
				finish();
				break;
			// Both add-address controls do the same thing: set the payment flag and open
			// UpdateProfileClass.
			case R.id.addressBTN:
				payment = true;
				Intent i = new Intent(PaymentAdressActivity.this,UpdateProfileClass.class);
				startActivity(i);
				break;
			case R.id.addtoadress:
				payment = true;
				startActivity(new Intent(this,UpdateProfileClass.class));
				break;
		}
	}
}
