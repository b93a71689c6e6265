/*
 * Activity that shows the gifts passed in the launching intent, collects a delivery address and
 * posts the order to the server. Country, state and city are picked from popup lists that are
 * filled by three chained requests: the country list loads in onCreate, picking a country requests
 * its states, and picking a state requests its cities. Each level keeps a name list for display
 * and a map from the list index, as a string, to the server id. The picked index selects the id to
 * send. Network replies arrive through the shared Volley queue and update these fields directly.
 */
package com.dalroren.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dalroren.app.streaming.adapter.DeatailsGiftAdapter;
import com.dalroren.app.streaming.bean.GiftBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsOfGift extends BaseActivity
{
    /**
     * Starts empty and is replaced by the "giftlist" extra when the intent carries extras; it
     * feeds both the list adapter and the quantity string sent with the order.
     */
    private ArrayList<GiftBean> gift = new ArrayList<GiftBean>();
    @Bind(R.id.detatilsList)
    RecyclerView detatilsList;
    @Bind(R.id.backImg)
    ImageView backImg;
    @Bind(R.id.countrytxt)
    EditText countrytxt;
    @Bind(R.id.fullnametxt)
    EditText fullnametxt;
    @Bind(R.id.lastnametxt)
    EditText lastnametxt;
    @Bind(R.id.adresstxt)
    EditText adresstxt;
    @Bind(R.id.pincodeED)
    EditText pincodeED;
    @Bind(R.id.towntxt)
    EditText towntxt;
    @Bind(R.id.statetxt)
    EditText statetxt;
    @Bind(R.id.postalcodetxt)
    EditText postalcodetxt;
    @Bind(R.id.phonetxt)
    EditText phonetxt;
    @Bind(R.id.emailtxt)
    EditText emailtxt;
    @Bind(R.id.sendgftBtn)
    Button sendgftBtn;
    /**
     * Keys are the row indexes "0", "1", ... of the country reply and values are the ids from that
     * reply, so country.get("2") is the id of the name at cname.get(2).
     */
    private HashMap<String, String> country = new HashMap<String, String>();
    /**
     * Built once in initElements around the gift list.
     */
    private DeatailsGiftAdapter adap;
    private Bundle extras;
    /**
     * Last position picked in any of the three popups; each selection overwrites it, and the
     * country and state popups pass it on to FetchState and FetchCity.
     */
    private int pos;
    // positions picked in each dropdown, used as keys into country/state/city
    private int countryPos, statePos, cityPos;
    /**
     * Shared by the state and city replies: each reply overwrites it and the matching fetch*Data
     * method reads its length, so it holds whichever of those replies came last.
     */
    private JSONArray jarr;
    /**
     * Raw "success" values from the state and city replies; only "1" lets fetchStateData or
     * fetchCityData rebuild their adapter.
     */
    private String sucess_state, sucess_city;
    private ArrayList<String> cname = new ArrayList<String>();
    private ArrayList<String> statename = new ArrayList<String>();
    private HashMap<String, String> state = new HashMap<String, String>();
    private ArrayList<String> cityname = new ArrayList<String>();
    private HashMap<String, String> city = new HashMap<String, String>();
    /**
     * msg and sucess hold the latest reply to the order post.
     */
    private String msg;
    private String sucess;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_of_gift_voucher);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before initElements, which uses them.
        ButterKnife.bind(this);
        initElements();
        // Without a connection the country request is never sent, so adapter stays null and the
        // country popup shows an empty list.
        if(objUsefullData.isNetworkConnected())
        {
            FetchCountry();
        }
    }
    private void initElements()
    {
        // setHasFixedSize lets the RecyclerView skip re-measuring itself when its items change.
        detatilsList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detatilsList.setLayoutManager(linearLayoutManager);
        detatilsList.scheduleLayoutAnimation();
        sendgftBtn.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        extras = getIntent().getExtras();
        if (extras != null) {
            // The cast expects the extra to be an ArrayList of GiftBean; a different serialized
            // type throws ClassCastException here.
            gift = (ArrayList<GiftBean>) getIntent().getSerializableExtra("giftlist");
            Log.e("main", "++++" + gift);
        }
        adap = new DeatailsGiftAdapter(this, gift);
        detatilsList.setAdapter(adap);
    }
    /**
     * One handler for five views, dispatched by id; a click on one of the three address fields
     * opens a dropdown anchored under that field.
     */
    @OnClick({R.id.backImg, R.id.countrytxt, R.id.statetxt, R.id.towntxt, R.id.sendgftBtn})
    public void Click(View view)
    {
        switch (view.getId())
        {
            case R.id.backImg:
                finish();

                break;
            case R.id.countrytxt:
                // The popup takes the field's width so the list lines up with it, and it is shown
                // 10 pixels right of and below the field's bottom-left corner.
                int width = view.getWidth();
                popupWindowsort(width).showAsDropDown(view, 10, 10);
                break;
            case R.id.statetxt:
                int width1 = view.getWidth();
                popupWindowsort1(width1).showAsDropDown(view, 10, 10);
                break;
            case R.id.towntxt:
                int width2 = view.getWidth();
                popupWindowsort2(width2).showAsDropDown(view, 10, 10);
                break;
            case R.id.sendgftBtn:
                // The order is sent only when validation passes and a connection is present.
                if(checkValidation())
                {
                    if(objUsefullData.isNetworkConnected())
                    {
                        AllProducts(pos);
                    }
                }
                break;
        }
    }
    /**
     * Builds the order payload from the gift list and the form fields, shows a progress dialog and
     * queues the post; each branch of the reply and error listeners dismisses that dialog.
     */
    private void AllProducts(int pos)
    {
        try {
            objUsefullData.progressDialog();
            JSONObject jsonObject;
            StringBuilder builder = new StringBuilder();
            // Joins each gift as id=quantity, with commas only between entries: gifts with ids 4
            // and 9 and quantities 2 and 1 give "4=2,9=1", and an empty list gives an empty
            // string.
            for (int i = 0; i < gift.size(); i++) {
                builder.append(gift.get(i).gift_id + "=" + gift.get(i).qnty);
                if (i < gift.size() - 1) {
                    builder.append(",");
                }
            }
            String name1 = fullnametxt.getText().toString();
            String name2 = lastnametxt.getText().toString();
            String address = adresstxt.getText().toString();
             String email = emailtxt.getText().toString();
            String pincode = pincodeED.getText().toString();
            String postalcode = postalcodetxt.getText().toString();
            String phone = phonetxt.getText().toString();
            jsonObject = new JSONObject();

            // On this fresh JSONObject, accumulate behaves like put, because each key is added
            // only once.
            jsonObject.accumulate("quantity", builder);
            jsonObject.accumulate("name1",name1);
            jsonObject.accumulate("name2", name2);
            jsonObject.accumulate("pincode", pincode);
            jsonObject.accumulate("Address", address);
            // If no countries were loaded, country.get returns null, and accumulate with a null
            // value leaves the "country" key out of the payload.
            jsonObject.accumulate("country", country.get("" + countryPos));
            // An empty string keeps the "state" key in the payload when no states have been
            // loaded or none is picked.
            if (state.isEmpty() || statetxt.getText().toString().isEmpty())
            {
                jsonObject.accumulate("state", "");
            }
            else
            {
                // statePos is the row picked in the state popup, so the id sent is the one at that
                // row of the latest state reply.
                jsonObject.accumulate("state", state.get("" + statePos));
            }
            // Same rule for "city": the key is sent as "" when no cities have been loaded or none
            // is picked.
            if (city.isEmpty() || towntxt.getText().toString().isEmpty())
            {
                jsonObject.accumulate("city", "");
            }
            else
            {
                jsonObject.accumulate("city", city.get("" + cityPos));
            }
            jsonObject.accumulate("email", email);
            jsonObject.accumulate("postalcode", postalcode);
            jsonObject.accumulate("phone", phone);
            String stringValue=jsonObject.toString();
            // Passing a non-null body makes Volley send this request as a POST with the JSON as
            // its body; the reply must itself be a JSON object, or the error listener runs.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://gifts.example/apis/api.php", jsonObject,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            Log.e("jsnObj", "" + response);
                            if (response == null)
                            {

                            }
                            else
                            {
                                try
                                {
                                    // getString throws if either key is missing, and the catch
                                    // below then dismisses the dialog.
                                    msg = response.getString("msg");
                                    sucess = response.getString("success");
                                    // Only a success value of exactly "1" clears the form and
                                    // shows the server's message; any other value dismisses the
                                    // dialog without showing msg.
                                    if(sucess.equals("1"))
                                    {
                                        objUsefullData.dismissDialog();
                                        objUsefullData.showMsgOnUI(msg);
                                        // Only the text fields are reset; the picked positions and
                                        // the loaded id maps keep their values.
                                        fullnametxt.setText("");
                                        adresstxt.setText("");
                                        emailtxt.setText("");
                                        postalcodetxt.setText("");
                                        countrytxt.setText("");
                                        towntxt.setText("");
                                        statetxt.setText("");
                                        phonetxt.setText("");
                                        lastnametxt.setText("");
                                        pincodeED.setText("");
                                    }
                                    else
                                    {
                                        objUsefullData.dismissDialog();

                                    }
                                }
                                catch (JSONException e) {
                                    objUsefullData.dismissDialog();
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    , new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            // Network failures and replies that do not parse as JSON arrive here;
                            // the failure is logged and the dialog is dismissed.
                            VolleyLog.e("TAG", "Error: " + error.getMessage());
                            objUsefullData.dismissDialog();
                        }
                    })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    // Returns an empty map, so no headers are added beyond Volley's defaults.
                    return new HashMap<String, String>();
                }
            };
            // Queued on the application-wide queue from AppController.
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        }
        catch (Exception e) {
        }
    }
    // for fatch the country from server
    public void FetchCountry()
    {
        // Plain GET whose body must be a JSON array of objects with "id" and "name"; a malformed
        // entry stops parsing at that row, keeps the rows before it and skips the call to Data.
        StringRequest sr = new StringRequest(Request.Method.GET, "https://gifts.example/apis/getCountryapi.php", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                System.out.println(response);
                Log.e("jsnObj", "" + response);
                if (response == null)
                {

                }
                else
                {
                    if (response != null)
                    {
                        try
                        {
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++)
                            {
                                JSONObject giftobject = jsonarray.getJSONObject(i);
                                String id = giftobject.getString("id");
                                String name = giftobject.getString("name");
                                // Trace: a reply [{"id":"7","name":"A"},{"id":"3","name":"B"}]
                                // gives country {"0":"7","1":"3"} and cname ["A","B"]; both are
                                // added to without clearing.
                                country.put("" + i,id);
                                cname.add(name);
                            }
                            // The country adapter exists only after the whole array has parsed, so
                            // the country popup is empty until then.
                            Data();
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Failures are only printed; adapter stays null and the request is not retried.
                System.out.println(error.getMessage());
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                return new HashMap<String, String>();
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }
    private ArrayAdapter<String> adapter;
    /**
     * The adapter wraps cname itself rather than a copy, so it shows whatever that list holds when
     * a popup is built.
     */
    private void Data()
    {
        adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, cname);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
    }
    private ArrayAdapter<String> adapter1;
    /**
     * Posts {"id": ...} with the chosen country's id; pos is the row in cname, mapped through
     * country to the id.
     */
    private void FetchState(int pos)
    {
        try {

            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.accumulate("id", country.get("" + pos));
            Log.e("for state", "+++++" + jsonObject.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://gifts.example/apis/getStateapi.php", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", "" + response);
                            if (response == null) {

                            } else {
                                try {
                                    // The reply must carry "success" and a "data" array of objects
                                    // with "id", "name" and "country_id"; a missing key throws and
                                    // skips the rest of the update.
                                    sucess_state = response.getString("success");
                                    jarr = response.getJSONArray("data");
                                    /**
                                     * clear the arrayList
                                     */
                                    if (statename.size() > 0) {
                                        statename.clear();
                                    }
                                    // City data is cleared as well; because adapter2 wraps
                                    // cityname, the town popup is empty until a new state is
                                    // picked.
                                    state.clear();
                                    cityname.clear();
                                    city.clear();
                                    /**
                                     * for store the json data in list
                                     */
                                    for (int i = 0; i < jarr.length(); i++) {
                                        JSONObject object1 = jarr.getJSONObject(i);
                                        String id = object1.getString("id");
                                        String name1 = object1.getString("name");
                                        String country_id = object1.getString("country_id");
                                        // As with countries, row i maps "i" to the state id, so
                                        // state.get("" + statePos) yields the id of the picked
                                        // name.
                                        state.put("" + i, id);
                                        statename.add(name1);
                                    }
                                    // Runs whatever the success value is; fetchStateData checks
                                    // that value itself.
                                    fetchStateData();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return new HashMap<String, String>();
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        }
        catch (Exception e) {
        }
    }
    /**
     * With success "1", rebuilds adapter1 around statename; a non-empty state list shows and
     * clears the state and town fields, and an empty one hides both. Any other value leaves the
     * fields and adapter1 as they were, although the lists were already cleared by the reply
     * handler.
     */
    private void fetchStateData()
    {
        if(sucess_state.equals("1"))
        {
            adapter1 = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, statename);
            adapter1.setDropDownViewResource(R.layout.spinner_dropdown_list);
            if(jarr.length()>0)
            {
                statetxt.setVisibility(View.VISIBLE);
                towntxt.setVisibility(View.VISIBLE);
                statetxt.setText("");
                towntxt.setText("");
            }
            else
            {
                statetxt.setVisibility(View.GONE);
                towntxt.setVisibility(View.GONE);
            }
        }
    }
    private ArrayAdapter<String> adapter2;
    private void FetchCity(int pos)
    {
        try {

            JSONObject jsonObject;
            jsonObject = new JSONObject();
            // Posts the picked state's id; pos is the row in statename, mapped through state to
            // the id.
            jsonObject.accumulate("id", state.get("" + pos));
            Log.e("for city", "+++++" + jsonObject.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://gifts.example/apis/getCityapi.php", jsonObject,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            Log.e("jsnObj", "" + response);
                            if (response == null)
                            {

                            }
                            else
                            {
                                try
                                {
                                    // City rows carry their id under "ci_id", while state and
                                    // country rows use "id".
                                    sucess_city = response.getString("success");
                                    if (cityname.size() > 0) {
                                        cityname.clear();
                                    }
                                    city.clear();
                                    jarr = response.getJSONArray("data");
                                    for (int i = 0; i < jarr.length(); i++) {
                                        JSONObject object1 = jarr.getJSONObject(i);
                                        String id = object1.getString("ci_id");
                                        String name1 = object1.getString("name");
                                        String state_id = object1.getString("state_id");
                                        // city maps "i" to the city id, in the same row order as
                                        // cityname, so cityPos picks the matching id.
                                        city.put("" + i, id);
                                        cityname.add(name1);
                                    }
                                    fetchCityData();
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return new HashMap<String, String>();
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        }
        catch (Exception e) {
        }
    }
    /**
     * With success "1", rebuilds adapter2 and shows the town field when cities came back, or hides
     * it when none did; any other value hides the town field and shows a message.
     */
    private void fetchCityData()
    {
        if(sucess_city.equals("1"))
        {
            adapter2 = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, cityname);
            adapter2.setDropDownViewResource(R.layout.spinner_dropdown_list);
            try
            {
                // jarr holds the city data parsed just before, because FetchCity's reply overwrote
                // it before calling this method.
                if(jarr.length()>0)
                {
                    towntxt.setVisibility(View.VISIBLE);
                    towntxt.setText("");
                }
                else
                {
                    towntxt.setVisibility(View.GONE);

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            towntxt.setVisibility(View.GONE);
            objUsefullData.showMsgOnUI("No State Selected");
        }
    }
    /**
     * A new popup is built on every click, listing cname through adapter at a fixed height of 200
     * pixels.
     */
    private PopupWindow popupWindowsort(int width)
    {
        final PopupWindow popupWindow = new PopupWindow(this);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        listView.setBackground(getResources().getDrawable(R.drawable.gftvoucher_circular_corner_shape));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String sel1 = cname.get(position);
                // Picking a country sets the text and requests that country's states; without a
                // connection the previous state list stays in place.
                pos = position;
                countryPos = position;
                countrytxt.setText(sel1);
                if(objUsefullData.isNetworkConnected())
                {
                    FetchState(pos);
                }
                popupWindow.dismiss();

            }
        });
        // Focusable so the list takes touch and key input while the popup is shown.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(width);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.setHeight(200);
        popupWindow.setContentView(listView);
        return popupWindow;
    }
    /**
     * Same as the country popup, but it lists statename through adapter1 at full height; adapter1
     * is null until a state reply with success "1" has arrived.
     */
    private PopupWindow popupWindowsort1(int width)
    {
        final PopupWindow popupWindow = new PopupWindow(this);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter1);
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String sel1 = statename.get(position);
                // Picking a state overwrites pos as well as statePos, then requests that state's
                // cities.
                pos = position;
                statePos = position;
                statetxt.setText(sel1);
                if(objUsefullData.isNetworkConnected())
                {
                    FetchCity(pos);
                }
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
    /**
     * Town popup over cityname through adapter2; picking a city only records cityPos and the text
     * and sends no further request.
     */
    private PopupWindow popupWindowsort2(int width)
    {
        final PopupWindow popupWindow = new PopupWindow(this);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter2);
        listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String sel1 = cityname.get(position);
                pos = position;
                cityPos = position;
                towntxt.setText(sel1);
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
    /**
     * Checks name, pincode, email and country in that order, then the email format, and stops at
     * the first failure; a true result from checkEmpty counts as a failure. Last name, address,
     * town, state, postal code and phone are not checked here.
     */
    private boolean checkValidation()
    {
        if (objValidation.checkEmpty(fullnametxt, "Name"))
            return false;
        else if (objValidation.checkEmpty(pincodeED, "Pincode"))
            return false;

        else if (objValidation.checkEmpty(emailtxt, "Email"))
            return false;

        else if (objValidation.checkEmpty(countrytxt, "Country"))
            return false;
        else
        {
            // The format is checked only after all the empty checks pass, and its error is shown
            // on the email field itself.
            if (!objValidation.isEmailValid(emailtxt.getText().toString()))
            {
                emailtxt.setError("Invalid Email");
                return false;
            }
        }
        return true;
    }

}
