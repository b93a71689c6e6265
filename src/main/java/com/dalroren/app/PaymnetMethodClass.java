/*
 * Runs the checkout step where the user picks a shipping method and then a payment method. On
 * creation it fires two authorized GETs, one listing shipping methods and one listing payment
 * methods. Each result is bound to its own RecyclerView through an adapter that is given a
 * selection list. The delivery continue button posts the last selected shipping code; on success
 * the screen swaps to the payment panel. That panel's continue button posts the last selected
 * payment code and, on success, opens OrderConfirmation with that code. Other buttons go to the
 * address screen or back to the shipping panel.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.streaming.adapter.PaymentMethodAdapter;
import com.dalroren.app.streaming.adapter.ShippingMethodAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymnetMethodClass extends BaseActivity implements View.OnClickListener{
	private ImageView backImg;
	private RecyclerView ShippingMethodLIst,PaymentMethodLIst;
	private TextView txtview,Textval,Textval1;
	private RelativeLayout Relativell1,Relativell2;
	private Button DeliverDetailContinueBTN,PaymentDetailContinueBTN,ConfirmBTN,PaymentBTN,DeliveryBTN;
	/**
	 * Code sent by the most recent continue press; reset to null before each selection scan.
	 */
	private String code;
	/**
	 * Selection lists handed to the payment and shipping adapters; onClick reads only their last
	 * entry.
	 */
	private ArrayList<String> paymentval_checkbox= new ArrayList<>();
	private ArrayList<String> shippingval_checkbox= new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_section_ecommerce);
		backImg = (ImageView)findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		ShippingMethodLIst = (RecyclerView)findViewById(R.id.ShippingMethodLIst);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		ShippingMethodLIst.setLayoutManager(llm);
		PaymentMethodLIst= (RecyclerView)findViewById(R.id.PaymentMethodLIst);
		LinearLayoutManager llm1 = new LinearLayoutManager(this);
		llm1.setOrientation(LinearLayoutManager.VERTICAL);
		PaymentMethodLIst.setLayoutManager(llm1);
		Textval = (TextView)findViewById(R.id.Textval);
		txtview= (TextView)findViewById(R.id.txtview);
		txtview.setText("Payment Method \n Phương thức thanh toán");
		Textval.setText("Please select the preferred shipping method to use on this order.");
		Textval1= (TextView)findViewById(R.id.Textval1);
		DeliverDetailContinueBTN = (Button)findViewById(R.id.DeliverDetailContinueBTN);
		PaymentDetailContinueBTN = (Button)findViewById(R.id.PaymentDetailContinueBTN);
		PaymentBTN = (Button)findViewById(R.id.PaymentBTN);
		DeliveryBTN = (Button)findViewById(R.id.DeliveryBTN);
		ConfirmBTN = (Button)findViewById(R.id.ConfirmBTN);
		Relativell2= (RelativeLayout)findViewById(R.id.Relativell2);
		Relativell1= (RelativeLayout)findViewById(R.id.Relativell1);
		DeliverDetailContinueBTN.setOnClickListener(this);
		PaymentDetailContinueBTN.setOnClickListener(this);
		DeliveryBTN.setOnClickListener(this);
		PaymentBTN.setOnClickListener(this);
		// Both requests are queued back to back, and their responses can arrive in either order.
		// Only ShippingMethod opens a progress dialog.
		ShippingMethod();
		PaymentMethod();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.backImg:
				finish();
				break;
			case R.id.DeliverDetailContinueBTN:
				code = null;
				// Takes the last element, so a list holding "a" then "b" yields "b". An empty list
				// leaves code null and shows the toast instead of posting.
				for(int i = 0 ; i < shippingval_checkbox.size();i++){
					code = (shippingval_checkbox.get(i));
				}
				if (code == null) {
					Toast.makeText(this, "Please select a shipping method.", Toast.LENGTH_SHORT).show();
					break;
				}
				PostShippingPaymentMethod(code);
				break;
			case R.id.PaymentDetailContinueBTN:
				code = null;
				for(int i = 0 ; i < paymentval_checkbox.size();i++){
					code = (paymentval_checkbox.get(i));
				}
				if (code == null) {
					Toast.makeText(this, "Please select a payment method.", Toast.LENGTH_SHORT).show();
					break;
				}
				PostPaymentMethod(code);
				break;
			// Opens PaymentAdressActivity and finishes this one, removing it from the back stack.
			case R.id.PaymentBTN:
				startActivity(new Intent(this, PaymentAdressActivity.class));
				finish();
				break;
			// Restores the shipping panel and prompt and hides the payment ones, the reverse of
			// the swap done after a successful shipping post.
			case R.id.DeliveryBTN:
				Textval.setVisibility(View.VISIBLE);
				Relativell1.setVisibility(View.VISIBLE);
				Relativell2.setVisibility(View.GONE);
				Textval1.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Fetches the shipping methods. Each key of shipping_methods goes into shippingMethod_Arr and
	 * its object into shippingMethodObj_Arr at the same index, so the adapter receives two
	 * parallel lists.
	 */
	public void ShippingMethod(){
		objUsefullData.progressDialog();
		final ArrayList<String> shippingMethod_Arr = new ArrayList<>();
		final ArrayList<JSONObject> shippingMethodObj_Arr = new ArrayList<>();
		try{
			JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=rest/shipping_method/shippingmethods",null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.e("jsnObj", "" + response);
					if (response != null) {
						try {
							String sucess = response.getString("success");
							JSONObject jsonObject = response.getJSONObject("data");
							JSONObject JsonObject1 = jsonObject.getJSONObject("shipping_methods");
							for(String eachKey: iterate(JsonObject1.keys())){
								shippingMethod_Arr.add(eachKey);
								JSONObject jsnObj3 = JsonObject1.getJSONObject(eachKey);
								shippingMethodObj_Arr.add(jsnObj3);
							}
							// The lists are filled before the success check, but the adapter is
							// bound only when success is "true"; the dialog is dismissed on both
							// branches.
							if(sucess.equals("true")) {
								ShippingMethodAdapter shippingMethodAdapter = new ShippingMethodAdapter(PaymnetMethodClass.this,shippingMethodObj_Arr,shippingMethod_Arr,shippingval_checkbox);
								ShippingMethodLIst.setAdapter(shippingMethodAdapter);
								objUsefullData.dismissDialog();
							} else {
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
					Map<String, String> params = new HashMap();
					params.put("Authorization", pref.getString("auth_token", ""));
					return params;
				}
			};
			AppController.getInstance().addToRequestQueue(jsObjRequest);
		}catch (Exception e){

		}
	}

	/**
	 * Fetches the payment methods without a progress dialog and keeps only the method objects,
	 * dropping the keys. Nothing is parsed unless success is "true", and JSON and network errors
	 * are only logged.
	 */
	public void PaymentMethod(){
		final ArrayList<JSONObject> shippingMethodObj_Arr = new ArrayList<>();
		try{
			JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=rest/payment_method/payments",null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.e("jsnObj", "" + response);
					if (response != null) {
						try {
							String sucess = response.getString("success");
							if(sucess.equals("true")) {
								JSONObject jsonObject = response.getJSONObject("data");
								JSONObject JsonObject1 = jsonObject.getJSONObject("payment_methods");
								for(String eachKey: iterate(JsonObject1.keys())){
									JSONObject jsnObj3 = JsonObject1.getJSONObject(eachKey);
									shippingMethodObj_Arr.add(jsnObj3);
								}
								PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(PaymnetMethodClass.this,shippingMethodObj_Arr,paymentval_checkbox);
								PaymentMethodLIst.setAdapter(paymentMethodAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyLog.e("TAG", "Error: " + error.getMessage());
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> params = new HashMap();
					params.put("Authorization", pref.getString("auth_token", ""));
					return params;
				}
			};
			AppController.getInstance().addToRequestQueue(jsObjRequest);
		}catch (Exception e){

		}
	}

	/**
	 * Posts the chosen payment code with agree set to "1" and a fixed comment. Success opens
	 * OrderConfirmation carrying the code under "code" and closes this screen; failure shows a
	 * toast.
	 */
	public void PostPaymentMethod(final String codes) {
		try {
			objUsefullData.progressDialog();
			JSONObject jsnObj = new JSONObject();
			// On a new JSONObject, accumulate simply stores each value under its key, since no key
			// is present yet.
			jsnObj.accumulate("payment_method", codes);
			jsnObj.accumulate("agree", "1");
			jsnObj.accumulate("comment", "test comment");
			// The body is serialized and reparsed into the JSONObject that Volley sends. Building
			// it can throw JSONException, which the outer catch swallows, so no request is queued.
			final String requestBody = jsnObj.toString();
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/store/index.php?route=rest/payment_method/payments", new JSONObject(requestBody), new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.e("jsnObj", "" + response);
					if (response != null) {
						try {
							String sucess = response.getString("success");
							if (sucess.equals("true")) {
								objUsefullData.dismissDialog();
								Intent i = new Intent(PaymnetMethodClass.this,OrderConfirmation.class);
								i.putExtra("code",codes);
								startActivity(i);
								finish();
							} else {
								objUsefullData.dismissDialog();
								Toast.makeText(PaymnetMethodClass.this, "Unable to set payment method.", Toast.LENGTH_SHORT).show();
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
					params.put("Authorization", pref.getString("auth_token", ""));
					return params;
				}
			};
			AppController.getInstance().addToRequestQueue(jsonObjRequest);
		} catch (Exception e) {

		}
	}
	/**
	 * Posts the chosen shipping code to the shipping-methods endpoint. On success it hides the
	 * shipping panel and prompt and shows the payment panel and its text. A false success only
	 * closes the dialog, leaving the shipping panel in place.
	 */
	public void PostShippingPaymentMethod(final String shippingMethod) {
		try {
			JSONObject jsnObj = new JSONObject();
			jsnObj.accumulate("shipping_method", shippingMethod);
			jsnObj.accumulate("comment", "test comment");
			final String requestBody = jsnObj.toString();
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/store/index.php?route=rest/shipping_method/shippingmethods", new JSONObject(requestBody), new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.e("jsnObj", "" + response);
					if (response != null) {
						try {
							String sucess = response.getString("success");
							if (sucess.equals("true")) {
								objUsefullData.dismissDialog();
								Textval.setVisibility(View.GONE);
								Textval1.setVisibility(View.VISIBLE);
								Relativell2.setVisibility(View.VISIBLE);
								Relativell1.setVisibility(View.GONE);
							} else {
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
					Map<String, String> params = new HashMap();
					params.put("Authorization", pref.getString("auth_token", ""));
					return params;
				}
			};
			AppController.getInstance().addToRequestQueue(jsonObjRequest);
		} catch (Exception e) {

		}
	}
	/**
	 * Adapts an Iterator, here JSONObject.keys(), so it can drive a for-each loop. iterator()
	 * returns the same instance every time, so the Iterable can be walked only once; a second loop
	 * would see no elements.
	 */
	private<T> Iterable <T> iterate(final Iterator <T> i){
		return new Iterable < T > () {
			public Iterator < T > iterator() {
				return i;
			}
		};
	}
}
