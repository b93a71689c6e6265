package com.dalroren.app.NetworkRequestInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.AppController;
import com.dalroren.app.streaming.common.ConstantValue;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Posts a JSON body to an endpoint of the app's API host (postObjectRequest, ConstantValue.BASEURL)
 * or of the classifieds host (postObjectRequestForRAoVAt, ConstantValue.RAOVATBASEURL) through the
 * shared Volley queue, and reports the JSON reply or a displayable error to the listener.
 * Requests are not retried, so a post such as generate_otp.php is sent once.
 */
public class ApiHandler {

    private static final int TIMEOUT_MS = 20000;
    private ApiResponseListener listener;

    public ApiHandler() {
    }

    public void setOnResponseListener(ApiResponseListener listener) {
        this.listener = listener;
    }

    public void postObjectRequest(JSONObject body, String endpoint) {
        post(ConstantValue.BASEURL + endpoint, body, endpoint);
    }

    public void postObjectRequestForRAoVAt(JSONObject body, String endpoint) {
        post(ConstantValue.RAOVATBASEURL + endpoint, body, endpoint);
    }

    private void post(String url, JSONObject body, final String endpoint) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (listener != null) {
                            listener.onSuccess(response, endpoint);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("TAG", "Error: " + error.getMessage());
                        if (listener != null) {
                            listener.onFailure(errorMessage(error), endpoint);
                        }
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * A message for the user: the server's own "Message"/"message" when an error reply has one,
     * otherwise a short text for the kind of failure.
     */
    private static String errorMessage(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null && response.data.length > 0) {
            try {
                JSONObject body = new JSONObject(new String(response.data, Charset.forName("UTF-8")));
                String message = body.optString("Message", body.optString("message", ""));
                if (message.length() > 0) {
                    return message;
                }
            } catch (Exception e) {
                // Not JSON: fall through to the generic texts.
            }
        }
        if (error instanceof NoConnectionError) {
            return "No internet connection. Please try again.";
        }
        if (error instanceof TimeoutError) {
            return "The server is not responding. Please try again.";
        }
        if (error instanceof ParseError) {
            return "Unexpected reply from the server. Please try again.";
        }
        return "Something went wrong. Please try again.";
    }
}
