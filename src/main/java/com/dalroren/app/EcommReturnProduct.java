/*
 * Shows a product return form prefilled from the opening intent's extras, loads the return reasons
 * into a spinner, and posts the filled form as JSON when submit is pressed. The reason beans and
 * the names shown in the spinner sit in two parallel lists that are filled together, so one
 * spinner position indexes both, and the post reads the selected reason's id from that position.
 * Both requests go through the shared Volley queue with the saved auth token as the Authorization
 * header. The progress dialog opened before each request is closed in both its success and error
 * listeners.
 */
package com.dalroren.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.streaming.bean.ReturnListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product return request for one order, opened from OrderDetails with the order's fields as String
 * extras (orderid, quantity, model, productname, firstName, lastName, PhoneNum, Email, Date_added).
 * The reasons come from returnReasonApi; submit posts the form to sendreturnRequestApi.
 */
public class EcommReturnProduct extends BaseActivity implements View.OnClickListener {
    private ImageView backImg;
    private EditText orderIdEd, dateEd, firstNameEd, lastNameEd, emailEd, phoneEd, productNameEd, modelEd,
            quantityEd, commentEd;
    private Spinner reasonSpinner;
    private RadioButton openedYes;
    private Button submitBTN;
    /**
     * Parallel to reasonNames: index i of each list describes the same reason.
     */
    private ArrayList<ReturnListBean> reasonList = new ArrayList<ReturnListBean>();
    private ArrayList<String> reasonNames = new ArrayList<String>();
    /**
     * The adapter is backed by reasonNames itself, so clearing and refilling that list and then
     * calling notifyDataSetChanged updates the spinner.
     */
    private ArrayAdapter<String> reasonAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_product);
        initUi();
        // This runs after initUi because the response writes into the adapter that initUi sets up.
        getReturnReasonApi();
    }

    private void initUi() {
        backImg = (ImageView) findViewById(R.id.backImg);
        orderIdEd = (EditText) findViewById(R.id.orderIdEd);
        dateEd = (EditText) findViewById(R.id.dateEd);
        firstNameEd = (EditText) findViewById(R.id.firstNameEd);
        lastNameEd = (EditText) findViewById(R.id.lastNameEd);
        emailEd = (EditText) findViewById(R.id.emailEd);
        phoneEd = (EditText) findViewById(R.id.phoneEd);
        productNameEd = (EditText) findViewById(R.id.productNameEd);
        modelEd = (EditText) findViewById(R.id.modelEd);
        quantityEd = (EditText) findViewById(R.id.quantityEd);
        commentEd = (EditText) findViewById(R.id.commentEd);
        reasonSpinner = (Spinner) findViewById(R.id.reasonSpinner);
        openedYes = (RadioButton) findViewById(R.id.openedYes);
        submitBTN = (Button) findViewById(R.id.submitBTN);
        backImg.setOnClickListener(this);
        submitBTN.setOnClickListener(this);

        // The extras are those of the order's last product; setText(null) leaves a field empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderIdEd.setText(bundle.getString("orderid"));
            dateEd.setText(bundle.getString("Date_added"));
            firstNameEd.setText(bundle.getString("firstName"));
            lastNameEd.setText(bundle.getString("lastName"));
            emailEd.setText(bundle.getString("Email"));
            phoneEd.setText(bundle.getString("PhoneNum"));
            productNameEd.setText(bundle.getString("productname"));
            modelEd.setText(bundle.getString("model"));
            quantityEd.setText(bundle.getString("quantity"));
        }

        reasonAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, reasonNames);
        reasonAdapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        reasonSpinner.setAdapter(reasonAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.submitBTN:
                // Submitting is refused only while no reasons have arrived. Once the list is
                // filled the spinner has a selection, so the post can read an id from it.
                if (reasonList.size() == 0) {
                    objUsefullData.showMsgOnUI("Please select a reason for return");
                } else {
                    sendReturnRequestApi();
                }
                break;
        }
    }

    /**
     * Fills the reason spinner: {success, data:[{return_reason_id, name}]}.
     */
    public void getReturnReasonApi() {
        try {
            // The dialog is shown here and dismissed in whichever listener Volley calls.
            objUsefullData.progressDialog();
            // With a null body this JsonObjectRequest constructor sends a GET.
            JsonObjectRequest jsonRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=feed/rest_api/productclasses",
                    null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject myJsnObj) {
                    Log.e("jsnObj", "" + myJsnObj);
                    objUsefullData.dismissDialog();
                    // A missing key throws JSONException, which is only logged. The lists then
                    // keep whatever was added before the throw, and the adapter is not notified.
                    try {
                        // success is compared as the string "true", and getString also turns a
                        // JSON boolean true into "true".
                        if (myJsnObj.getString("success").equals("true")) {
                            JSONArray reasonArray = myJsnObj.getJSONArray("data");
                            // Both lists are cleared and filled in the same loop so they keep the
                            // same length and order; three reasons, for example, take indices 0 to
                            // 2 in each.
                            reasonList.clear();
                            reasonNames.clear();
                            for (int i = 0; i < reasonArray.length(); i++) {
                                JSONObject reasonObj = reasonArray.getJSONObject(i);
                                ReturnListBean obj = new ReturnListBean();
                                obj.return_reason_id = reasonObj.getString("return_reason_id");
                                obj.name = reasonObj.getString("name");
                                reasonList.add(obj);
                                reasonNames.add(obj.name);
                            }
                            reasonAdapter.notifyDataSetChanged();
                        } else {
                            objUsefullData.showMsgOnUI(myJsnObj.getString("error"));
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
                    Map<String, String> headers = new HashMap<String, String>();
                    // The header is an empty string when no token has been saved.
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Posts the return request; on success shows the server's message and closes the form.
     */
    public void sendReturnRequestApi() {
        try {
            objUsefullData.progressDialog();
            // Every field is sent as the string read from the form, so any edits the user made to
            // the prefilled fields are what get posted.
            JSONObject postObj = new JSONObject();
            postObj.put("order_id", orderIdEd.getText().toString());
            postObj.put("date_ordered", dateEd.getText().toString());
            postObj.put("firstname", firstNameEd.getText().toString());
            postObj.put("lastname", lastNameEd.getText().toString());
            postObj.put("email", emailEd.getText().toString());
            postObj.put("telephone", phoneEd.getText().toString());
            postObj.put("product", productNameEd.getText().toString());
            postObj.put("model", modelEd.getText().toString());
            postObj.put("quantity", quantityEd.getText().toString());
            // The spinner position maps straight into reasonList because both lists were filled in
            // one loop; choosing the second name, for example, posts
            // reasonList.get(1).return_reason_id.
            postObj.put("return_reason_id", reasonList.get(reasonSpinner.getSelectedItemPosition()).return_reason_id);
            // opened is "1" when the yes button is checked and "0" otherwise, which includes the
            // case where neither button is checked.
            postObj.put("opened", openedYes.isChecked() ? "1" : "0");
            postObj.put("comment", commentEd.getText().toString());
            Log.e("json", "" + postObj);

            // Because a body is passed, this JsonObjectRequest sends a POST.
            JsonObjectRequest jsonRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=rest/return/returns",
                    postObj, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject myJsnObj) {
                    Log.e("jsnObj", "" + myJsnObj);
                    objUsefullData.dismissDialog();
                    try {
                        if (myJsnObj.getString("success").equals("true")) {
                            objUsefullData.showMsgOnUI(myJsnObj.getString("message"));
                            // The form closes only on success. On an error message it stays open,
                            // so the user can submit again.
                            finish();
                        } else {
                            objUsefullData.showMsgOnUI(myJsnObj.getString("error"));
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
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonRequest);
        } catch (Exception e) {
        }
    }
}
