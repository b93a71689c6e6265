/*
 * Reads the post's details from the intent, starts the PayPal service and works out the total: the
 * weekly amount times MIN_WEEKS. The weekly amount comes either from the extra or, when that is
 * missing, from the post-types list. The pay button opens PaymentActivity for that total.
 * onActivityResult takes the payment id from the confirmation and paidStatus sends it to the
 * server with the post id, user id, total and repost flag. The same PayPalConfiguration is given
 * to the service and to the payment screen. The service is stopped in onDestroy.
 */
package com.dalroren.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dalroren.app.R;
import com.dalroren.app.adapter.AccountDetailAdapter;
import com.dalroren.app.streaming.common.ConstantValue;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Pays for a classified post through PayPal: a new paid post (extras CatName, amount, catID,
 * postid) or a repost (AccountDetailAdapter.repost_payment; no amount, so the category's weekly
 * amount is read from getPostTypes.php). The minimum of 4 weeks is charged; an approved payment is
 * reported to paid_status.php, anything else leaves the post unpaid.
 */
public class PayPalClassified extends BaseActivity implements View.OnClickListener, ConstantValue {
    /**
     * Matched in onActivityResult so that results from other requests are ignored.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Every charge is this many weekly amounts; a weekly "2.50" gives a total of "10.00".
     */
    private static final int MIN_WEEKS = 4;
    /**
     * Runs the PayPal SDK in its no-network mode.
     */
    private static final PayPalConfiguration config = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_NO_NETWORK)
            .clientId("classifieds");

    private ImageView backImg;
    private TextView catNameTxt, amountTxt, statusTxt;
    private Button payBTN;
    /**
     * total is null until showAmount has run, and the pay button relies on it being set.
     */
    private String CatName, amount, catID, postid, total;
    private boolean repost;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_paypal_classified);
        CatName = getIntent().getStringExtra("CatName");
        amount = getIntent().getStringExtra("amount");
        catID = getIntent().getStringExtra("catID");
        postid = getIntent().getStringExtra("postid");
        // The flag is static and shared, so it is copied and then cleared at once; the next launch
        // is treated as a new post unless the adapter sets it again.
        repost = AccountDetailAdapter.repost_payment;
        AccountDetailAdapter.repost_payment = false;

        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        catNameTxt = (TextView) findViewById(R.id.catNameTxt);
        amountTxt = (TextView) findViewById(R.id.amountTxt);
        statusTxt = (TextView) findViewById(R.id.statusTxt);
        payBTN = (Button) findViewById(R.id.payBTN);
        payBTN.setOnClickListener(this);
        catNameTxt.setText(CatName);
        statusTxt.setText(repost ? "Pay to activate this post again." : "Pay to publish this post.");

        // The service is started before any payment screen is opened, and it is stopped again in
        // onDestroy.
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(intent);

        // No amount extra means the repost path: the weekly amount has to be fetched before
        // anything can be shown or paid.
        if (amount == null) {
            getAmount();
        } else {
            showAmount();
        }
    }

    private void showAmount() {
        // BigDecimal keeps the decimal digits exact; "2.50" times 4 gives "10.00", not a rounded
        // double.
        total = new BigDecimal(amount).multiply(new BigDecimal(MIN_WEEKS)).toPlainString();
        amountTxt.setText("$" + amount + "/week x " + MIN_WEEKS + " weeks = $" + total);
    }

    /** A repost brings no amount: the category's weekly amount comes from getPostTypes.php. */
    private void getAmount() {
        objUsefullData.progressDialog();
        JsonObjectRequest req = new JsonObjectRequest("https://classifieds.example/apis/getPostTypes.php", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        objUsefullData.dismissDialog();
                        try {
                            JSONArray arr = response.getJSONArray("Response");
                            // Finds the entry whose pt_id equals catID. If several match, the last
                            // one wins. If none match, amount and total stay null and no amount is
                            // shown.
                            for (int i = 0; i < arr.length(); i++) {
                                if (arr.getJSONObject(i).getString("pt_id").equals(catID)) {
                                    amount = arr.getJSONObject(i).getString("pt_amount");
                                    showAmount();
                                }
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
                objUsefullData.showMsgOnUI("Could not load the amount");
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.payBTN:
                // The total string becomes the charge in USD, with the category name as the item
                // description.
                PayPalPayment payment = new PayPalPayment(new BigDecimal(total), "USD", CatName,
                        PayPalPayment.PAYMENT_INTENT_SALE);
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
                intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PAYMENT) return;
        // The payment counts as paid only when it is RESULT_OK, the intent has data and a
        // confirmation is present; anything else falls through to the unpaid message.
        if (resultCode == Activity.RESULT_OK && data != null) {
            PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                try {
                    // The payment id is read from the "response" object of the confirmation JSON;
                    // the return stops the unpaid message below from showing once it has been
                    // sent.
                    paidStatus(confirm.toJSONObject().getJSONObject("response").getString("id"));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        statusTxt.setText("Payment not completed. Your post stays unpaid and is not shown.");
        objUsefullData.showMsgOnUI("Payment not completed. Your post stays unpaid.");
    }

    /** Reports the approved payment; the server then activates the post. */
    private void paidStatus(String paymentId) {
        try {
            objUsefullData.progressDialog();
            JSONObject object = new JSONObject();
            object.put("post_id", postid);
            object.put("uid", pref.getString("Login_user_id", ""));
            object.put("payment_id", paymentId);
            object.put("amount", total);
            object.put("repost", repost ? "1" : "0");
            Log.e("json:", "> " + object);
            JsonObjectRequest req = new JsonObjectRequest("https://classifieds.example/apis/" + PAID_API, object,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            objUsefullData.dismissDialog();
                            try {
                                String msg = response.getString("Message");
                                objUsefullData.showMsgOnUI(msg);
                                statusTxt.setText(msg);
                                // Only Success "1" hides the button and closes the screen; any
                                // other reply leaves the message shown and the button available
                                // for another try.
                                if (response.getString("Success").equals("1")) {
                                    payBTN.setVisibility(View.GONE);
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
                    // A network failure keeps the screen open with the button, so the user can pay
                    // again.
                    statusTxt.setText("The payment could not be reported. Your post stays unpaid.");
                }
            });
            AppController.getInstance().addToRequestQueue(req);
        } catch (JSONException e) {
            e.printStackTrace();
            objUsefullData.dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the startService call in onCreate.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }
}
