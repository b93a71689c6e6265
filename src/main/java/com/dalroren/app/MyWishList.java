/*
 * Loads the wishlist once when the screen opens and shows it in a list, or shows emptyTxt when
 * there is nothing to show. Each response entry becomes a ProductBean with id, name, model,
 * thumbnail, price and special price, and the beans are handed to WishlistAdapter. When success is
 * not "true", the server's error text is shown in emptyTxt, and a network error only closes the
 * progress dialog.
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
import com.dalroren.app.streaming.adapter.WishlistAdapter;
import com.dalroren.app.streaming.bean.ProductBean;
import com.dalroren.app.streaming.common.ConstantValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's wishlist. Each row opens its product or removes it (WishlistAdapter).
 */
public class MyWishList extends BaseActivity implements View.OnClickListener, ConstantValue {
    private RecyclerView wishlistRecycler;
    private ImageView backImg;
    private TextView emptyTxt;
    /**
     * GetWishlistProducts fills this list and hands it to WishlistAdapter.
     */
    private ArrayList<ProductBean> wish_products = new ArrayList<>();
    private String sucess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wishlist);
        backImg = (ImageView) findViewById(R.id.backImg);
        emptyTxt = (TextView) findViewById(R.id.emptyTxt);
        wishlistRecycler = (RecyclerView) findViewById(R.id.wishlistRecycler);
        wishlistRecycler.setLayoutManager(new LinearLayoutManager(this));
        backImg.setOnClickListener(this);
        // With no connection only a message is shown, and the list stays empty without emptyTxt.
        if (objUsefullData.isNetworkConnected()) {
            GetWishlistProducts();
        } else {
            objUsefullData.showMsgOnUI(getResources().getString(R.string.internet_issue));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            finish();
        }
    }

    // loads the wishlist products
    public void GetWishlistProducts() {
        // The dialog is dismissed in whichever of the two listeners Volley calls.
        objUsefullData.progressDialog();
        JsonObjectRequest jsRequest = new JsonObjectRequest(Request.Method.GET, "https://shop.example/store/index.php?" + GET_WISHLIST_API, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("jsnObj", "" + response);
                        objUsefullData.dismissDialog();
                        try {
                            sucess = response.getString("success");
                            // success must be the string "true", and any other value takes the
                            // error branch.
                            if (sucess.equals("true")) {
                                JSONArray dataArray = response.getJSONArray("data");
                                // Any missing key throws JSONException, which is only logged, so
                                // neither the adapter nor emptyTxt is shown.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject object = dataArray.getJSONObject(i);
                                    ProductBean bean = new ProductBean();
                                    bean.setproductId(object.getString("product_id"));
                                    bean.setProductName(object.getString("name"));
                                    bean.setModelName(object.getString("model"));
                                    bean.setProductImage(object.getString("thumb"));
                                    bean.setProductPrice(object.getString("price"));
                                    // getString throws when a key is absent, so the server must
                                    // send special for every product for the list to load.
                                    bean.setProductSpecial(object.getString("special"));
                                    wish_products.add(bean);
                                }
                                // A successful response with an empty data array shows emptyTxt
                                // with the text from its layout.
                                if (wish_products.size() > 0) {
                                    wishlistRecycler.setAdapter(new WishlistAdapter(MyWishList.this, wish_products));
                                } else {
                                    emptyTxt.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // The server's error replaces the empty-state text before it is
                                // shown.
                                emptyTxt.setText(response.getString("error"));
                                emptyTxt.setVisibility(View.VISIBLE);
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
                // The header holds the saved auth token, or an empty string when none was saved.
                headers.put("Authorization", pref.getString("auth_token", ""));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsRequest);
    }
}
