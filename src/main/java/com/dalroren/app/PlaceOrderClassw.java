/*
 * Displays an HTML payment page, passed in the "payment" intent extra, inside a WebView with
 * JavaScript enabled, and keeps every link navigation in that view. When a page finishes loading
 * at the checkout success route, it sends an authorized PUT to the order confirmation endpoint. A
 * true success shows a message, removes the stored cart totals from preferences and closes the
 * screen.
 */
package com.dalroren.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderClassw extends BaseActivity{
    private WebView web;
    private Map<String, String> params;
    private String value_html;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebview_layout);
        web = (WebView) findViewById(R.id.WebView);
        if (getIntent().getExtras() != null) {
            value_html = (getIntent().getStringExtra("payment"));
        }
        web.getSettings().setJavaScriptEnabled(true);
        web.loadData(value_html, "text/html", "utf-8");
        web.setWebViewClient(new myWebClient());
    }

    public void CashOnDeliveryPaymentPUTApi() {
        try {
            // The PUT carries no body; only the Authorization header accompanies it. Errors are
            // only logged and leave the screen open.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.PUT, "https://shop.example/store/index.php?route=rest/confirm/confirm",null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("jsnObj", "" + response);
                    if (response != null) {
                        try {
                            String sucess = response.getString("success");
                            if(sucess.equals("true")) {
                                objUsefullData.showMsgOnUI("Order Placed Sucessfully");
                                // Removes the totals preference key, writing the change through
                                // both apply and commit.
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

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("web----", "url" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("web----", "url" + url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("web----", "url" + url);
            // Exact string match, so a success URL with extra query parameters does not trigger
            // confirmation. Each finished load of the exact URL sends another PUT.
            if (url.equals("https://shop.example/store/index.php?route=checkout/success")){
                CashOnDeliveryPaymentPUTApi();
            }
        }
    }
}
