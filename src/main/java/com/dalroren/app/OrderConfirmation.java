/*
 * Loads the pending order from the store's confirm route and shows its products and totals in two
 * vertical lists, then completes checkout according to the payment code from the launching Intent.
 * onCreate binds the views and calls PaymentConfirmation, whose response fills one shared
 * OrderConfirmationProductBean and paymentValue. Only a success of "true" reveals ContinueBTN.
 * Tapping it either forwards paymentValue to PlaceOrderClassw or, for "cod", sends a POST and
 * then, if that succeeds, a PUT to the same route before closing. All three requests carry the
 * stored auth token in an Authorization header.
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
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.streaming.adapter.OrderConfirmationProductAdapter;
import com.dalroren.app.streaming.adapter.TotalOrderConfirmationProductAdapter;
import com.dalroren.app.streaming.bean.OrderConfirmationProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmation extends BaseActivity implements View.OnClickListener {
    ImageView backImg;
    Button ContinueBTN;
    RecyclerView TotalLIst;
    RecyclerView OrderLIst;
    TextView txtview;
    /**
     * Payment method code from the "code" extra; it stays null when the Intent has no extras, and
     * onClick compares it with "pp_pro", "pp_standard" and "cod".
     */
    String code;
    /**
     * Filled from data.payment in the confirm response and forwarded unchanged as the "payment"
     * extra to PlaceOrderClassw.
     */
    String paymentValue;
    /**
     * The single bean that collects every parsed product and total; it is created once in
     * onCreate, so a response appends to its Products and Totals lists.
     */
    OrderConfirmationProductBean productsbean;
    /**
     * Holds that one bean after a response is parsed and is given to both adapters, so the two
     * lists render from the same object.
     */
    ArrayList<OrderConfirmationProductBean> orderConfirmation = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderconfirmation);
        if (getIntent().getExtras()!=null){
            code=getIntent().getStringExtra("code");
        }
        backImg=findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        productsbean=new OrderConfirmationProductBean();

        txtview=findViewById(R.id.txtview);
        txtview.setText("Confirm Order \n x\u00e1c nh\u1eadn \u0111\u01a1n h\u00e0ng");
        ContinueBTN=findViewById(R.id.ContinueBTN);
        ContinueBTN.setOnClickListener(this);
        TotalLIst=findViewById(R.id.TotalLIst);
        // Each RecyclerView needs its own LinearLayoutManager because RecyclerView rejects a
        // LayoutManager already attached to another one.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        TotalLIst.setLayoutManager(layoutManager);


        OrderLIst=findViewById(R.id.OrderLIst);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager1).setOrientation(LinearLayoutManager.VERTICAL);
        OrderLIst.setLayoutManager(layoutManager1);

        // Runs only after every view is bound, since the response callback sets adapters on
        // OrderLIst and TotalLIst and shows ContinueBTN.
        PaymentConfirmation();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ContinueBTN:
                // "pp_pro" and "pp_standard" open PlaceOrderClassw with the payment value and
                // close this screen; "cod" places the order from here; any other code leaves the
                // tap without effect.
                if (code.equals("pp_pro")||code.equals("pp_standard")){
                    Intent intent=new Intent(OrderConfirmation.this,PlaceOrderClassw.class);
                    intent.putExtra("payment",paymentValue);
                    startActivity(intent);
                    finish();

                }else if (code.equals("cod")){

                    // Starts the two-step cash-on-delivery chain: the PUT is sent only from the
                    // POST's success callback, so the two calls reach the server in that order.
                    CashOnDeliveryPaymentPOSTApi();


                }
                break;

        }
    }
    /**
     * Fetches the order summary and fills productsbean from its data object. The products and
     * totals arrays are parsed before success is tested, so a response lacking data, products,
     * totals or any field read here lands in the catch and shows "Could not load order details",
     * while a complete response whose success is not "true" is parsed but never displayed.
     */
    public void PaymentConfirmation(){

        try {
            // With no method argument and a non-null body, Volley's JsonObjectRequest sends a
            // POST, here with {} as the body.
            JsonObjectRequest jsRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=rest/confirm/confirm", new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response_string) {
                            Log.e("jsnObj", "" + response_string);
                            if (response_string != null) {
                                try {
                                    // The Android getString turns a JSON boolean into its text, so
                                    // true compares equal to "true". A missing "success" key
                                    // throws into the catch below, which shows a message.
                                    String success=response_string.getString("success");
                                    JSONObject Obj= response_string.getJSONObject("data");
                                    String order_id=Obj.getString("order_id");
                                    // paymentValue is set before the success test, so by the time
                                    // ContinueBTN is visible it already holds the server's payment
                                    // value.
                                    paymentValue=Obj.getString("payment");
                                JSONArray jsnArray=Obj.getJSONArray("products");
                                // Each array entry becomes one products object; every field is
                                // read with getString, so one missing key aborts the whole parse.
                                // Two entries, for example, leave productsbean.Products with two
                                // items.
                                for (int i=0;i<jsnArray.length();i++){
                                    OrderConfirmationProductBean.products products=new OrderConfirmationProductBean.products();
                                    JSONObject jsnObj=jsnArray.getJSONObject(i);
                                    String product_id=jsnObj.getString("product_id");
                                    String Pname=jsnObj.getString("name");
                                    String Model=jsnObj.getString("model");
                                    String Quantity=jsnObj.getString("quantity");
                                    String Price=jsnObj.getString("price");
                                    String Total=jsnObj.getString("total");

                                    products.name=Pname;
                                    products.model=Model;
                                    products.quantity=Quantity;
                                    products.price=Price;
                                    products.total=Total;
                                    products.product_id=product_id;
                                    productsbean.Products.add(products);
                                }
                                JSONArray jsnArray1=Obj.getJSONArray("totals");
                                for (int i=0;i<jsnArray1.length();i++){
                                    OrderConfirmationProductBean.totals totals=new OrderConfirmationProductBean.totals();
                                    JSONObject jsnObj1=jsnArray1.getJSONObject(i);
                                    String Title=jsnObj1.getString("title");
                                    String text=jsnObj1.getString("text");
                                    totals.text=text;
                                    totals.title=Title;
                                    productsbean.Totals.add(totals);
                                }
                                orderConfirmation.add(productsbean);
                                    if (success.equals("true")){

                                        OrderConfirmationProductAdapter itemsData = new OrderConfirmationProductAdapter( OrderConfirmation.this,orderConfirmation);
                                        OrderLIst.setAdapter(itemsData);
                                        TotalOrderConfirmationProductAdapter totalOrderConfirmationProductAdapter=new TotalOrderConfirmationProductAdapter(OrderConfirmation.this,orderConfirmation);
                                        TotalLIst.setAdapter(totalOrderConfirmationProductAdapter);
                                        // ContinueBTN is revealed only here, so checkout can begin
                                        // only after a fully parsed response with success "true".
                                        ContinueBTN.setVisibility(View.VISIBLE);




                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    objUsefullData.showMsgOnUI("Could not load order details");
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged: no message is shown, the lists get no adapters and
                    // ContinueBTN is not revealed by this path.
                    VolleyLog.e("TAG", "Error: " + error.getMessage());

                }
            }) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The header value is the stored auth_token string as is, with "" passed as
                    // the fallback; the same header is built for all three requests.
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsRequest);
        }catch (Exception e){

        }

    }

    /**
     * First step of cash-on-delivery checkout: a POST with no body to the confirm route. Only a
     * success of "true" moves on to the PUT; any other value, a parse error or a network error
     * stops the chain with nothing but a log entry.
     */
    public void CashOnDeliveryPaymentPOSTApi(){

        try {
            JsonObjectRequest jsRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/store/index.php?route=rest/confirm/confirm", null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response_string) {
                            Log.e("jsnObj", "" + response_string);
                            if (response_string != null) {
                                try {
                                    String success=response_string.getString("success");
                                    if (success.equals("true")){

                                        CashOnDeliveryPaymentPUTApi();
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
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsRequest);
        }catch (Exception e){

        }
    }

    /**
     * Final step of cash-on-delivery checkout, called only from the POST's success callback. On a
     * success of "true" it tells the user the order was placed, removes the "totals" entry through
     * editor and closes the screen; otherwise the screen stays open.
     */
    public void CashOnDeliveryPaymentPUTApi(){

        try {
            JsonObjectRequest jsRequest = new JsonObjectRequest(Request.Method.PUT, "https://shop.example/store/index.php?route=rest/confirm/confirm", null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response_string) {
                            Log.e("jsnObj", "" + response_string);
                            if (response_string != null) {
                                try {
                                    String success=response_string.getString("success");
                                    if (success.equals("true")){
                                        objUsefullData.showMsgOnUI("Order Placed Sucessfully");
                                        editor.remove("totals");
                                        editor.apply();
                                        editor.commit();
                                        finish();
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
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsRequest);
        }catch (Exception e){

        }
    }
}
