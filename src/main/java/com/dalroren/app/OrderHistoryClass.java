/*
 * Fetches the order history with one authorized GET, turns each order and its product list into
 * ListOforders objects, and shows them in a vertical RecyclerView through OrderHistoryAdapter. A
 * progress dialog opens before the request and is dismissed by each outcome the callbacks handle.
 * When the server reports failure, the response cannot be parsed, or the request errors, the list
 * is hidden and order_history_text shows a message instead. The keys of each product's price
 * object are gathered into the shared jsonArray, which goes to the adapter with the orders.
 */
package com.dalroren.app;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.streaming.adapter.OrderHistoryAdapter;
import com.dalroren.app.streaming.bean.ListOforders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryClass extends BaseActivity implements View.OnClickListener{
    RecyclerView OrderHistoryList;
    ImageView backImg;
    TextView order_history_text;
    String order_sucess;
    /**
     * Grows by one entry per parsed order and is given to the adapter only after the whole orders
     * array has been parsed.
     */
    ArrayList<ListOforders> orderList=new ArrayList<>();
    /**
     * Reassigned for every product that has a price object, so after parsing it holds the keys of
     * the last such product only; it stays null if no product was parsed.
     */
    JSONArray jsonArray;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history_list);
        initUIElements();

    }

    private void initUIElements() {
        backImg=findViewById(R.id.backImg);
        order_history_text=findViewById(R.id.order_history_text);



        OrderHistoryList=findViewById(R.id.OrderHistoryList);
        // Tells the RecyclerView its size does not depend on adapter contents, so item changes
        // need no full relayout.
        OrderHistoryList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        OrderHistoryList.setLayoutManager(layoutManager);
        // The layout animation runs on the next layout pass, which comes once the adapter is
        // attached.
        OrderHistoryList.scheduleLayoutAnimation();

        OrderHistoryProducts();


        backImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backImg:
                finish();
                break;

        }

    }

    public void OrderHistoryProducts() {

        try {
            objUsefullData.progressDialog();
            JsonObjectRequest jsRequest = new JsonObjectRequest(Request.Method.GET,"https://shop.example/store/index.php?route=rest/order/orders", null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e("jsnObj", "" + response);
                    if (response!=null){
                        try {
                            order_sucess=response.getString("success");
                            // Only the exact string "true" counts as success; any other value
                            // takes the else branch.
                            if (order_sucess.equals("true")){
                             JSONObject jsnObj=response.getJSONObject("data");
                                JSONArray jsnArray=jsnObj.getJSONArray("orders");

                                for (int i=0;i<jsnArray.length();i++){
                                    ListOforders listOforder=new ListOforders();
                                    JSONObject jsnobj1=jsnArray.getJSONObject(i);
                                    String name1=jsnobj1.getString("name");
                                    String order_id=jsnobj1.getString("order_id");
                                    String date_added=jsnobj1.getString("date_added");
                                    String status=jsnobj1.getString("status");
                                    // "products" is kept in its string form, separate from the
                                    // parsed product_list array.
                                    String products=jsnobj1.getString("products");
                                    String total=jsnobj1.getString("total");
                                    String currency_value=jsnobj1.getString("currency_value");
                                    String currency_code=jsnobj1.getString("currency_code");


                                    JSONArray product_list=jsnobj1.getJSONArray("product_list");
                                    for (int q=0;q<product_list.length();q++){

                                        ListOforders.Product products1=new ListOforders.Product();

                                        JSONObject jsnobj=product_list.getJSONObject(q);
                                        String product_id=jsnobj.getString("product_id");
                                        String ProductName=jsnobj.getString("name");
                                        String Quantity=jsnobj.getString("quantity");
                                        String image=jsnobj.getString("image");
                                        String firstname=jsnobj.getString("firstname");
                                        String lastname=jsnobj.getString("lastname");
                                        String email=jsnobj.getString("email");
                                        String telephone=jsnobj.getString("telephone");
                                        String model=jsnobj.getString("model");
                                        // Android's getString throws instead of returning null
                                        // when "price" is missing, so this test passes whenever it
                                        // is reached; a missing price, or one that is not an
                                        // object, ends the whole parse in the catch below.
                                        if (jsnobj.getString("price")!=null){

                                        // collect the keys of the price object
                                        JSONObject JsonObject1 = jsnobj.getJSONObject("price");
                                        Iterator<String> keys = JsonObject1.keys();
                                        // A fresh array for each product; for price
                                        // {"Sub-Total":"$10","VAT":"$2"} it ends as
                                        // ["Sub-Total","VAT"].
                                        jsonArray = new JSONArray();
                                        while ( keys.hasNext() ){
                                            String k = keys.next();
                                            jsonArray.put(k);
                                        }
                                        // optString returns "" for an absent key, so in that
                                        // example Flat_Shipping_Rate and Eco_Tax become empty
                                        // strings instead of throwing.
                                        products1.Sub_Total=JsonObject1.optString("Sub-Total");
                                        products1.Flat_Shipping_Rate=JsonObject1.optString("Flat Shipping Rate");
                                        products1.Eco_Tax=JsonObject1.optString("Eco Tax");
                                        products1.VAT=JsonObject1.optString("VAT");
                                        }


                                        products1.name=ProductName;
                                        products1.product_id=product_id;
                                        products1.quantity=Quantity;
                                        products1.image=image;
                                        products1.firstname=firstname;
                                        products1.lastname=lastname;
                                        products1.email=email;
                                        products1.telephone=telephone;
                                        products1.model=model;


                                        listOforder.products1.add(products1);

                                    }

                                    listOforder.name=name1;
                                    listOforder.status=status;
                                    listOforder.date_added=date_added;
                                    listOforder.order_id=order_id;

                                    listOforder.products=products;
                                    listOforder.total=total;
                                    listOforder.currency_code=currency_code;
                                    listOforder.currency_value=currency_value;
                                    // payment_method is optional: an order without it gets an
                                    // empty paymentCode, which OrderDetails shows as is.
                                    listOforder.paymentCode=jsnobj1.optString("payment_method");

                                    orderList.add(listOforder);

                                }
                                // Reached once after the last order; an empty orders array still
                                // gets here and ends with the "No Product Found." text.
                                GetWishlistShow();


                            }else{
                                OrderHistoryList.setVisibility(View.GONE);
                                order_history_text.setVisibility(View.VISIBLE);
                                objUsefullData.dismissDialog();
                                // The server's error text gets a fixed second line appended; if
                                // "error" is absent, getString throws and the catch shows "No
                                // Product Found." instead.
                                String error=response.getString("error");
                                error=error+"\nBạn chưa có lịch sử đặt hang";
                                order_history_text.setText(error);

                            }

                        } catch (JSONException e) {
                            // One missing required key in any order or product hides the whole
                            // list, including orders parsed before it.
                            e.printStackTrace();
                            objUsefullData.dismissDialog();

                            OrderHistoryList.setVisibility(View.GONE);
                            order_history_text.setVisibility(View.VISIBLE);
                            order_history_text.setText("No Product Found.");

                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failure is logged, the progress dialog is dismissed and a message is shown.
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objUsefullData.dismissDialog();
                    OrderHistoryList.setVisibility(View.GONE);
                    order_history_text.setVisibility(View.VISIBLE);
                    order_history_text.setText(error.getMessage() != null ? error.getMessage() : "No Product Found.");

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    // The stored auth_token goes into the Authorization header as is, with ""
                    // passed as the fallback.
                    headers.put("Authorization", pref.getString("auth_token",""));
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsRequest);
        } catch (Exception e) {

        }
    }
    /**
     * Dismisses the progress dialog, then shows the list when at least one order was parsed, or
     * the empty-state text otherwise.
     */
    private void GetWishlistShow() {
        objUsefullData.dismissDialog();
        if (orderList.size()>0){

            OrderHistoryList.setVisibility(View.VISIBLE);
            order_history_text.setVisibility(View.GONE);
            // The adapter receives the collected orders together with the price keys held in
            // jsonArray.
            OrderHistoryAdapter itemsData = new OrderHistoryAdapter( this,orderList,jsonArray);
            OrderHistoryList.setAdapter(itemsData);

        }
        else{
            OrderHistoryList.setVisibility(View.GONE);
            order_history_text.setVisibility(View.VISIBLE);
            order_history_text.setText("No Product Found.");

        }
    }
}
