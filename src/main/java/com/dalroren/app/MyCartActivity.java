/*
 * Loads the cart from the server and shows its products in one list and its totals in another, and
 * rebuilds both from each response. When the cart adapter reports a change, the whole cart is
 * fetched again so the totals match the server. An unsuccessful response shows the server's error
 * and closes the screen, while a network error only closes the progress dialog. Checkout opens the
 * shipping address screen, but only while the last loaded cart has products.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.streaming.adapter.MyCartAdapter;
import com.dalroren.app.streaming.adapter.TotalCartItemAdapter;
import com.dalroren.app.streaming.bean.MyCart;
import com.dalroren.app.streaming.bean.Totalitemscart;
import com.dalroren.app.streaming.common.ConstantValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's cart: the products with their quantities and prices, then the totals. A product
 * is removed from its row (MyCartAdapter); the cart is then read again so the totals follow.
 * Checkout goes on to the shipping address step.
 */
public class MyCartActivity extends BaseActivity implements View.OnClickListener, ConstantValue {
    private RecyclerView cartRecycler, totalRecycler;
    private ImageView backImg;
    private Button CheckoutBTN;
    /**
     * Only MyCartProducts fills this list, and the cart adapter receives this same list object.
     */
    private ArrayList<MyCart> cart_list = new ArrayList<>();
    private ArrayList<Totalitemscart> total_list = new ArrayList<>();
    private String sucess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        initUIElements();
        // Without a connection nothing is loaded and the screen stays empty.
        if (objUsefullData.isNetworkConnected()) {
            MyCartProducts();
        } else {
            objUsefullData.showMsgOnUI(getResources().getString(R.string.internet_issue));
        }
    }

    private void initUIElements() {
        backImg = (ImageView) findViewById(R.id.backImg);
        CheckoutBTN = (Button) findViewById(R.id.CheckoutBTN);
        cartRecycler = (RecyclerView) findViewById(R.id.cartRecycler);
        totalRecycler = (RecyclerView) findViewById(R.id.totalRecycler);
        cartRecycler.setLayoutManager(new LinearLayoutManager(this));
        totalRecycler.setLayoutManager(new LinearLayoutManager(this));
        CheckoutBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        backImg.setOnClickListener(this);
        CheckoutBTN.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.CheckoutBTN:
                // An empty list means no cart has loaded yet or the cart had no products, and
                // checkout then does nothing.
                if (cart_list.size() > 0) {
                    startActivity(new Intent(MyCartActivity.this, ShippingAdressActivity.class));
                }
                break;
        }
    }

    // loads the cart: products and totals
    public void MyCartProducts() {
        objUsefullData.progressDialog();
        // The request is a GET with the saved auth token, and this same method runs again after
        // every change the cart adapter reports.
        JsonObjectRequest jsRequest = new JsonObjectRequest(Request.Method.GET, "https://shop.example/store/index.php?" + MY_CART_PRODUCT_API, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("jsnObj", "" + response);
                        objUsefullData.dismissDialog();
                        try {
                            sucess = response.getString("success");
                            if (sucess.equals("true")) {
                                // Both lists are cleared before parsing, so a reload replaces the
                                // previous cart instead of adding to it.
                                cart_list.clear();
                                total_list.clear();
                                JSONObject data = response.getJSONObject("data");
                                JSONArray products = data.getJSONArray("products");
                                // A product missing any of these keys throws JSONException, which
                                // is only logged. The lists then hold what was parsed before the
                                // throw, and CartDataShow is not reached.
                                for (int i = 0; i < products.length(); i++) {
                                    JSONObject object = products.getJSONObject(i);
                                    MyCart cart = new MyCart();
                                    cart.key = object.getString("key");
                                    cart.name = object.getString("name");
                                    cart.model = object.getString("model");
                                    cart.thumb = object.getString("thumb");
                                    cart.quantity = object.getString("quantity");
                                    cart.stock = object.getString("stock");
                                    cart.price = object.getString("price");
                                    cart.total = object.getString("total");
                                    cart_list.add(cart);
                                }
                                JSONArray totals = data.getJSONArray("totals");
                                for (int i = 0; i < totals.length(); i++) {
                                    Totalitemscart total = new Totalitemscart();
                                    total.title = totals.getJSONObject(i).getString("title");
                                    total.text = totals.getJSONObject(i).getString("text");
                                    total_list.add(total);
                                }
                                // This runs on every successful load, so each reload builds new
                                // adapters and registers a new change observer.
                                CartDataShow();
                            } else {
                                // an empty cart also comes back here, with its message
                                objUsefullData.showMsgOnUI(response.getString("error"));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", pref.getString("auth_token", ""));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsRequest);
    }

    private void CartDataShow() {
        MyCartAdapter cartAdapter = new MyCartAdapter(MyCartActivity.this, cart_list);
        // a removed row changes the totals, so the cart is read again
        cartAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // No reload is made when cart_list is empty at the time of the change.
                if (cart_list.size() > 0) {
                    MyCartProducts();
                }
            }
        });
        cartRecycler.setAdapter(cartAdapter);
        // Totals are shown as the server's title and text pairs, and no sums are worked out here.
        totalRecycler.setAdapter(new TotalCartItemAdapter(MyCartActivity.this, total_list));
    }
}
