/*
 * Screen that lets the user enter a postal address and send it to one of three REST endpoints: new
 * shipping address, new payment address, or an edit of an existing address. onCreate binds the
 * views, prefills them from a Shipping object passed in the intent, and starts a background fetch
 * of the country list. The popup shown from the country field reads that list through a shared
 * adapter. On submit, onClick picks one endpoint from a static flag and the edit extra. The chosen
 * method turns the field text into a JSON body, resolves the country id, and queues an authorized
 * Volley request whose listener closes the progress dialog and finishes the activity when the call
 * succeeds.
 */
package com.dalroren.app;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.streaming.bean.Shipping;
import com.dalroren.app.streaming.servicehandler.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileClass extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.SubscribeBTn)
    Button SubscribeBTn;
    @Bind(R.id.frstNametxt)
    EditText frstNametxt;
    @Bind(R.id.lastnametxt)
    EditText lastnametxt;
    @Bind(R.id.Adresstxt)
    EditText Adresstxt;
    @Bind(R.id.Citytxt)
    EditText Citytxt;
    @Bind(R.id.postalcodetxt)
    EditText postalcodetxt;
    @Bind(R.id.countrytxt)
    EditText countrytxt;
    @Bind(R.id.txtview)
    TextView txtview;
    @Bind(R.id.backImg)
    ImageView backImg;
    /**
     * Holds the "success" value of the most recent add-address response.
     */
    private String sucess;
    /**
     * Maps a list position written as a string ("0", "1", ...) to the country id fetched at that
     * position; the keys line up with the indices of cname.
     */
    private HashMap<String, String> country = new HashMap<String, String>();
    /**
     * Country names in fetch order; the adapter shows this list, so a name's index is also its key
     * in country.
     */
    private ArrayList<String> cname = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private int position;
    /**
     * Address passed through the intent extras; besides prefilling, it supplies country_id when
     * the user leaves the country text unchanged.
     */
    private Shipping shippingval;
    /**
     * Non-null only when the intent carried an "edit" extra; it then selects the edit endpoint,
     * unless the static shipping flag takes precedence.
     */
    private String edit;
    /**
     * Id of the address being edited, appended to the PUT URL in EditAddressApi.
     */
    private String adresId;
    /**
     * Index of the last country tapped in the popup; it stays 0 until a tap and serves as the
     * fallback key when the shown country text is not found in cname.
     */
    private int pos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_update_layout);
        // Must follow setContentView so the ids resolve, and must precede iniUiElements, which
        // dereferences the bound fields.
        ButterKnife.bind(this);
        iniUiElements();
        // Started after iniUiElements so the adapter already exists when FetchCountry's
        // onPostExecute notifies it.
        new FetchCountry().execute();

    }

    /****
     * *
     * set listeners, prefill fields from the passed address and build the country adapter
     */
    private void iniUiElements() {
        countrytxt.setOnClickListener(this);
        backImg.setOnClickListener(this);
        SubscribeBTn.setOnClickListener(this);
        // With any extras present, "addressid" is read as a Shipping and its fields are
        // dereferenced directly to prefill the form.
        if (getIntent().getExtras() != null) {
            edit = getIntent().getStringExtra("edit");
            position = getIntent().getIntExtra("position", 0);
            shippingval = (Shipping) getIntent().getSerializableExtra("addressid");
            frstNametxt.setText(shippingval.firstname);
            lastnametxt.setText(shippingval.lastname);
            Adresstxt.setText(shippingval.address_1);
            Citytxt.setText(shippingval.city);
            postalcodetxt.setText(shippingval.postcode);
            countrytxt.setText(shippingval.country);
            adresId = shippingval.address_id;
        }
        // Header text follows the same precedence as submit in onClick: the static shipping flag
        // first, then edit mode, otherwise payment.
        if (ShippingAdressActivity.shippingadress)
            txtview.setText("Add New Shipping Address \n Thêm Địa chỉ giao hàng mới");
        else if (edit != null)
            txtview.setText("Edit Address \n Sửa địa chỉ");
        else
            txtview.setText("Add New Payment Address \n Thêm Địa chỉ thanh toán mới");
        // The adapter wraps cname itself rather than a copy, so names appended later appear once
        // notifyDataSetChanged runs.
        adapter = new ArrayAdapter<String>(getBaseContext(),
                R.layout.spinner_item, cname);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
    }

    /*** onclick listeners***/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SubscribeBTn:
                // The same precedence as the header picks the endpoint; pos is passed as the
                // fallback country index.
                if (ShippingAdressActivity.shippingadress)
                    AddNewAddress(pos);
                else if (edit != null) {
                    EditAddressApi(pos);
                }
                else {
                    AddNewPaymentAddress(pos);
                }
                break;
            case R.id.backImg:
                finish();
                break;
            case R.id.countrytxt:
                // A new popup is built on each tap, as wide as the country field and anchored just
                // below it.
                PopupWindow sort = popupWindowsort(v.getWidth());
                sort.showAsDropDown(v, 0, 0);
                break;
        }
    }

    /***
     * popup windows country list
     ***/
    private PopupWindow popupWindowsort(int width) {
        // Builds a popup listing cname; picking an entry writes the name into the country field,
        // records its index in pos, and closes the popup.
        final PopupWindow popupWindow = new PopupWindow(this);
        final ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, final View arg1, int poss, long arg3) {
                // poss indexes the adapter's data, which is cname, so the same value is also the
                // key into country.
                String coun = cname.get(poss);
                pos = poss;
                countrytxt.setText(coun);
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setWidth(width);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(listView);
        return popupWindow;
    }

    /***
     * country old list task
     ***/
    private class FetchCountry extends AsyncTask<Void, Void, Void> {
        /**
         * Results go into these task-local collections off the main thread and are copied into the
         * activity's collections only in onPostExecute, so country, cname and the adapter change
         * only on the main thread.
         */
        private final HashMap<String, String> fetchedIds = new HashMap<String, String>();
        private final ArrayList<String> fetchedNames = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("JSON", "Pre execute");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                ServiceHandler sh = new ServiceHandler();
                // Blocking GET on the background thread; a null response adds nothing, leaving the
                // popup list empty.
                String jsonStr = sh.makeServiceCall("https://shop.example/apis/country_old_list.php", ServiceHandler.GET);
                Log.e("Response:", "> " + jsonStr);
                if (jsonStr != null) {
                    JSONArray jsnArray = new JSONArray(jsonStr);
                    // The key and the name are added in the same iteration, so key "2" holds the
                    // id of the third name, which is cname.get(2). If parsing fails partway,
                    // entries already added stay aligned.
                    for (int a = 0; a < jsnArray.length(); a++) {
                        JSONObject jObj = jsnArray.getJSONObject(a);
                        String cid = jObj.getString("id");
                        String cnm = jObj.getString("name");
                        fetchedIds.put(""+a, cid);
                        fetchedNames.add(cnm);

                    }
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread; because both collections start empty and only one fetch is
            // started, positions stay aligned with keys.
            country.putAll(fetchedIds);
            cname.addAll(fetchedNames);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * *
     * add new shipping address method
     **/
    public void AddNewAddress(int i) {
        try {
            // The dialog opened here is closed by the response and error listeners below.
            objUsefullData.progressDialog();
            String firstname = frstNametxt.getText().toString();
            String lastname = lastnametxt.getText().toString();
            String address1 = Adresstxt.getText().toString();
            String city = Citytxt.getText().toString();
            String post = postalcodetxt.getText().toString();
            /**post Method parameters**/
            JSONObject postObj = new JSONObject();
            postObj.accumulate("address_1", address1);
            postObj.accumulate("city", city);
            postObj.accumulate("company_id", "abc");
            postObj.accumulate("company", "abccc");
            String shownCountry = countrytxt.getText().toString();
            int shownIdx = cname.indexOf(shownCountry);
            // Country id choice: if the field still shows the passed address's country, its stored
            // country_id is sent. Otherwise the shown name is looked up in cname; for example,
            // with cname ["A","B","C"] and text "C", shownIdx is 2 and country.get("2") is used.
            // If the name is not in the list, the key comes from pos.
            postObj.accumulate("country_id", shippingval != null && shownCountry.equals(shippingval.country) ? shippingval.country_id : country.get(""+(shownIdx >= 0 ? shownIdx : i)));
            postObj.accumulate("firstname", firstname);
            postObj.accumulate("lastname", lastname);
            postObj.accumulate("postcode", post);
            // Fixed values sent alongside the user's input; zone_id goes as a number here but as a
            // string in the other two requests.
            postObj.accumulate("zone_id", 1233);
            postObj.accumulate("shipping_address", "new");

            String location = postObj.toString();
            Log.e("json", ""+location);
            // Volley sends a request with a JSON body and no explicit method as POST; the body is
            // a JSONObject parsed back from postObj's string form.
            JsonObjectRequest jsonobj = new JsonObjectRequest("https://shop.example/store/index.php?route=rest/shipping_address/shippingaddress", new
                    JSONObject(location), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("jsnObj", "" + response);
                    if (response != null) {
                        try {
                            sucess = response.getString("success");
                            // getString coerces the value to text, so both the string "true" and a
                            // JSON boolean true count as success.
                            if (sucess.equals("true")) {
                                objUsefullData.dismissDialog();
                                finish();
                            } else {
                                objUsefullData.dismissDialog();
                                // On failure the server's "error" text is shown to the user; a
                                // missing "error" key throws and lands in the catch below, which
                                // still closes the dialog.
                                String error= response.getString("error");
                                objUsefullData.showMsgOnUI(error);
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
                    // Network or HTTP failure: the failure is logged, the dialog is closed and the
                    // screen stays open for another attempt.
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objUsefullData.dismissDialog();
                }
            }) {
                /**pass headers**/
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Each request sends the stored auth_token as the Authorization header, or an
                    // empty value if none is saved.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }

            };
            // Queuing returns at once; the listeners run later on the main thread.
            AppController.getInstance().addToRequestQueue(jsonobj);
        } catch (Exception e) {

        }
    }

    /**
     * *
     * add new payment address method **/
    public void AddNewPaymentAddress(int i) {
        // Same flow as AddNewAddress, except that address_2 is a fixed value, country_id never
        // reuses the passed address, and a failure response is not shown to the user.
        try {
            objUsefullData.progressDialog();
            final String firstname = frstNametxt.getText().toString();
            String lastname = lastnametxt.getText().toString();
            String address1 = Adresstxt.getText().toString();
            String city = Citytxt.getText().toString();
            String post = postalcodetxt.getText().toString();

            /**post Method parameters**/
            JSONObject postObj = new JSONObject();
            postObj.accumulate("address_1", address1);
            postObj.accumulate("address_2", "testtestets");
            postObj.accumulate("city", city);
            postObj.accumulate("company_id", "abc");
            postObj.accumulate("company", "abccc");
            int shownIdx = cname.indexOf(countrytxt.getText().toString());
            // Resolves the id from the shown name's index in cname, or from pos when the name is
            // not found; for example, text not in the list with pos 0 gives country.get("0").
            postObj.accumulate("country_id", country.get(""+(shownIdx >= 0 ? shownIdx : i)));
            postObj.accumulate("firstname", firstname);
            postObj.accumulate("lastname", lastname);
            postObj.accumulate("postcode", post);
            postObj.accumulate("zone_id", "1433");
            postObj.accumulate("shipping_address", "new");

            String location = postObj.toString();

            JsonObjectRequest jsonobj = new JsonObjectRequest("https://shop.example/store/index.php?route=rest/payment_address/paymentaddress", new
                    JSONObject(location), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("jsnObj", "" + response);
                    if (response != null) {
                        try {
                            sucess = response.getString("success");
                            if (sucess.equals("true")) {
                                objUsefullData.dismissDialog();
                                finish();
                            } else {
                                // A response whose success is not "true" only closes the dialog,
                                // leaving the form as entered.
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
                /**pass headers**/
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(jsonobj);
        } catch (Exception e) {

        }
    }

    /**
     * *
     * edit address api call **/
    public void EditAddressApi(int i) {
        // Sends the form as a PUT to the existing address. Unlike the add methods, the shown code
        // sends address_1 in both address lines and adds an empty tax_id.
        try {
            objUsefullData.progressDialog();
            final String firstname = frstNametxt.getText().toString();
            final String lastname = lastnametxt.getText().toString();
            String address1 = Adresstxt.getText().toString();
            String city = Citytxt.getText().toString();
            String post = postalcodetxt.getText().toString();

            /**request body parameters**/
            JSONObject postObj = new JSONObject();
            postObj.accumulate("firstname", firstname);
            postObj.accumulate("lastname", lastname);
            postObj.accumulate("address_1", address1);
            postObj.accumulate("address_2", address1);
            postObj.accumulate("city", city);
            postObj.accumulate("company_id", "abc");
            postObj.accumulate("company", "abc");
            int shownIdx = cname.indexOf(countrytxt.getText().toString());
            // Dereferences shippingval unconditionally, so this path expects the intent to have
            // carried an address; an unchanged country text keeps that address's stored
            // country_id.
            postObj.accumulate("country_id", countrytxt.getText().toString().equals(shippingval.country) ? shippingval.country_id : country.get(""+(shownIdx >= 0 ? shownIdx : i)));
            postObj.accumulate("postcode", post);
            postObj.accumulate("tax_id", "");
            postObj.accumulate("zone_id", "1234");

            String location = postObj.toString();

            // adresId comes from the passed Shipping and is appended to the query string as the id
            // of the address to update.
            JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.PUT, "https://shop.example/store/index.php?route=rest/account/address&id=" + adresId, new
                    JSONObject(location), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("jsnObj", "" + response);
                    if (response != null) {
                        try {
                            if (response.getString("success").equals("true")){
                                objUsefullData.dismissDialog();
                                // Fields are cleared before finish on success only; a failure
                                // leaves the user's input in place.
                                emptyFields();
                                finish();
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
                /**pass headers**/
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(jsonobj);
        } catch (Exception e) {

        }
    }

    /*** empty fields**/
    private void emptyFields() {
        // Resets every text input to empty.
        frstNametxt.setText("");
        lastnametxt.setText("");
        Adresstxt.setText("");
        postalcodetxt.setText("");
        countrytxt.setText("");
        Citytxt.setText("");
    }

}
