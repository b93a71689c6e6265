/*
 * Builds a form where the user picks a country, state and city, a category and sub-category and a
 * price range, then posts a request to a remote JSON service through Volley. onCreate starts the
 * country and category loads. Picking a country, state or category in a popup list stores its id
 * and starts the next load, whose reply refills the list behind the following popup; picking a
 * city or sub-category only stores its id. The popup field, the bean lists and the chosen ids are
 * state shared by these callbacks, so the state and city popups have nothing to show until the
 * load above them has answered with rows. On submit, checkValidation gates SendnewrequestApi,
 * which sends the stored user id and email with the sub-category and city ids and shows the
 * server's message in a dialog; two image buttons open other screens, or the sign-in screen when
 * the saved login flag is not "1".
 */
package com.dalroren.app.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.SignInActivity;
import com.dalroren.app.activity.DeletePostActivity;
import com.dalroren.app.activity.SelectCategoryClass;
import com.dalroren.app.streaming.bean.CityListBean;
import com.dalroren.app.streaming.bean.CountryListBean;
import com.dalroren.app.streaming.bean.PostCategoryBean;
import com.dalroren.app.streaming.bean.StateListBean;
import com.dalroren.app.streaming.bean.SubPostCategoryBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.common.Validation;
import com.dalroren.app.streaming.connection.ConnectionCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint flags fragments that have a constructor with arguments, because the system re-creates
 * fragments through the no-argument one; this suppresses that check for the pager constructor
 * below.
 */
@SuppressLint("ValidFragment")
public class NewRequestFragment extends Fragment implements View.OnClickListener, ConstantValue {
    private RelativeLayout mainRelativell;
    private ImageView MyAccount_BTN, PostClassified_BTN;
    /**
     * Pager hosting this fragment; after a successful submit its adapter is told its data changed.
     * Set by the constructor or, when that was not used, taken from the container in onCreateView.
     */
    private ViewPager pager;
    /**
     * Private preferences file "MyPref", read for the logged-in user's id and email when a request
     * is sent.
     */
    public SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private View rootview;
    private Button Newrequest_BTN;
    private ConnectionCheck mConnectionCheck;
    /**
     * Both are filled from the submit reply; msg is then read by SucessDialog, so it must be set
     * before that dialog is built.
     */
    private String msg, Success;
    /**
     * Only one popup is tracked: each builder below replaces this field, and every item-click
     * listener dismisses whatever it holds, which is the popup built last.
     */
    private PopupWindow popupWindow;
    private EditText StateED, CityED, LocationED;
    private RelativeLayout Mainlinear, SearchRel_Layout;
    private UsefullData objUsefullData;
    private Validation objValidation;
    private SaveData objSaveData;
    private JSONObject jsonObject;
    private String json;
    /**
     * Countries from the last country reply; popup positions index into it, and it is passed whole
     * to both activities opened from onClick.
     */
    private ArrayList<CountryListBean> countrylist = new ArrayList<CountryListBean>();
    private ArrayList<StateListBean> stateList = new ArrayList<StateListBean>();
    private ArrayList<CityListBean> cityList = new ArrayList<CityListBean>();
    private ArrayList<SubPostCategoryBean> subCatList = new ArrayList<SubPostCategoryBean>();
    private TextView CountryView_TV, StateView_TV, CityView_TV, CategoryView_TV, SubCategoryView_TV,
            Price_TV, Lacality_TV, Category_TV;
    private ArrayList<String> countryID = new ArrayList<String>();
    private ArrayList<String> CountryName = new ArrayList<String>();
    private ArrayList<String> CategoryName = new ArrayList<String>();
    private ArrayList<String> category = new ArrayList<String>();
    private ArrayList<String> category_id = new ArrayList<String>();
    private ArrayList<String> StateName = new ArrayList<String>();
    private ArrayList<String> cityName = new ArrayList<String>();
    private ArrayList<String> subcatName = new ArrayList<String>();
    private ArrayList<Boolean> BoolValues = new ArrayList<Boolean>();
    /**
     * Set to true by the country popup builder and never set back, so once that builder has run
     * the country click handler always clears LocationED before writing the new name.
     */
    private boolean flag = false;
    private LinearLayout BottomLinearll;
    private com.dalroren.app.streaming.utils.RangeSeekBar myseekbar;
    private ArrayAdapter<String> adapter;
    /**
     * Ids chosen in the popups. city_id goes back to null whenever a country or state is picked,
     * so a city from an earlier choice is not sent; val_id is the chosen category and subCatID the
     * sub-category sent as sub_post.
     */
    private String city_id, state_id, StateId, country_id, locID, catId, val_id, catname;
    /**
     * Static, so the loaded categories outlive this fragment instance and are seen by every
     * instance; onClick also hands it to SelectCategoryClass as an extra.
     */
    public static ArrayList<PostCategoryBean> categoryList = new ArrayList<PostCategoryBean>();
    private String statejson;
    /**
     * Current ends of the price slider, starting at the full 500 to 50000 range set in
     * onCreateView and updated on every drag.
     */
    private int first_seekVal, Second_seekVal;
    private EditText PriceRangeED, CategoryED, SubCategoryEd;
    private String subCatID;
    private RecyclerView CategoryListView, county_listView;

    /**
     * Used when the system re-creates the fragment; pager then stays null until onCreateView takes
     * it from the container.
     */
    public NewRequestFragment() {
    }

    /**
     * Keeps the hosting pager so its adapter can be refreshed after a request has been sent.
     */
    public NewRequestFragment(ViewPager pager) {
        this.pager = pager;
    }

    /**
     * Starts both remote loads as soon as the fragment is created, so the country and category
     * lists are usually filled before the user first opens a popup. Offline, only a message is
     * shown; the country load is tried again when its field is tapped, the category load is not.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView has not run yet, so the helper is needed here already
        objUsefullData = new UsefullData(getActivity());
        mConnectionCheck = new ConnectionCheck(getActivity());
        if (mConnectionCheck.isNetworkConnected()) {
            NewRequestFragment.this.CountryListApi();
            getCategoryList();
        } else {
            objUsefullData.showMsgOnUI(getString(R.string.internet_issue));
        }
    }

    /**
     * Inflates the form, binds the views and helpers the callbacks use, sets up the price slider
     * and routes all seven taps to onClick, then returns the inflated root.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.new_request, container, false);
        // A fragment the system re-created has no pager given; its container is that pager.
        if (pager == null) pager = (ViewPager) container;
        objUsefullData = new UsefullData(getActivity());
        PostClassified_BTN = (ImageView) rootview.findViewById(R.id.PostClassified_BTN);
        MyAccount_BTN = (ImageView) rootview.findViewById(R.id.MyAccount_BTN);
        CountryView_TV = (TextView) rootview.findViewById(R.id.CountryView_TV);
        StateView_TV = (TextView) rootview.findViewById(R.id.StateView_TV);
        CityView_TV = (TextView) rootview.findViewById(R.id.CityView_TV);
        CategoryView_TV = (TextView) rootview.findViewById(R.id.CategoryView_TV);
        SubCategoryView_TV = (TextView) rootview.findViewById(R.id.SecondView_TV);
        Lacality_TV = (TextView) rootview.findViewById(R.id.Lacality_TV);
        Category_TV = (TextView) rootview.findViewById(R.id.Category_TV);
        Price_TV = (TextView) rootview.findViewById(R.id.Price_TV);
        BottomLinearll = (LinearLayout) rootview.findViewById(R.id.BottomLinearll);
        Mainlinear = (RelativeLayout) rootview.findViewById(R.id.Mainlinear);
        SearchRel_Layout = (RelativeLayout) rootview.findViewById(R.id.SearchRel_Layout);
        mainRelativell = (RelativeLayout) rootview.findViewById(R.id.mainRelativell);
        objSaveData = new SaveData(getActivity());
        // Private preferences file opened from the application context; SendnewrequestApi reads
        // the user id and email from it, falling back to empty strings when a key is missing.
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        objValidation = new Validation(getActivity());
        objSaveData = new SaveData(getActivity());
        Lacality_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Category_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Price_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        StateED = (EditText) rootview.findViewById(R.id.StateED);
        CityED = (EditText) rootview.findViewById(R.id.CityED);
        LocationED = (EditText) rootview.findViewById(R.id.LocationED);
        CategoryED = (EditText) rootview.findViewById(R.id.CategoryED);
        SubCategoryEd = (EditText) rootview.findViewById(R.id.SubCategoryEd);
        PriceRangeED = (EditText) rootview.findViewById(R.id.PriceRangeED);
        myseekbar = (com.dalroren.app.streaming.utils.RangeSeekBar) rootview.findViewById(R.id.myseekbar);
        // The slider spans 500 to 50000; the two fields below are set to the same ends so they
        // hold valid values before the user first drags.
        myseekbar.setRangeValues(500, 50000);
        first_seekVal = 500;
        Second_seekVal = 50000;
        Newrequest_BTN = (Button) rootview.findViewById(R.id.Newrequest_BTN);
        // Each drag stores the new ends and writes them to PriceRangeED; for ends 1000 and 20000
        // the text becomes "$ 1000  -  $ 20000".
        myseekbar.setOnRangeSeekBarChangeListener(new com.dalroren.app.streaming.utils.RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(com.dalroren.app.streaming.utils.RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                Log.e("value", minValue + "  " + maxValue);
                first_seekVal = minValue;
                Second_seekVal = maxValue;
                PriceRangeED.setText("$ " + minValue + "  -" + "  $ " + maxValue);
            }
        });
        // The fragment itself is the listener for every tap; onClick tells them apart by view id.
        Newrequest_BTN.setOnClickListener(this);
        CountryView_TV.setOnClickListener(this);
        StateView_TV.setOnClickListener(this);
        CityView_TV.setOnClickListener(this);
        CategoryView_TV.setOnClickListener(this);
        SubCategoryView_TV.setOnClickListener(this);
        PostClassified_BTN.setOnClickListener(this);
        MyAccount_BTN.setOnClickListener(this);
        return rootview;
    }

    /**
     * Builds, without showing it, a focusable list popup of country names as wide as the country
     * field. The names are copied from countrylist in order, so a list position is also an index
     * into countrylist; the caller shows the returned popup.
     */
    private PopupWindow CountrypopupWindowsort(final View anchorView) {
        // initialize a popup window type
        flag = true;
        // The name list is rebuilt on every open so it matches the latest country reply, which may
        // have replaced countrylist since the last open.
        if (CountryName != null && CountryName.size() > 0) {
            CountryName.clear();
        }
        for (int i = 0; i < countrylist.size(); i++) {
            String countryName = countrylist.get(i).getCountryName();
            CountryName.add(countryName);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity()
                .getBaseContext(), R.layout.spinner_item, CountryName);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        popupWindow = new PopupWindow(getActivity());
        final ListView listViewSort = new ListView(getActivity());
        listViewSort.setAdapter(adapter);
        listViewSort.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listViewSort.setBackground(getActivity().getResources().getDrawable(
                R.drawable.state_dropdown_rectshape));
        // A pick clears the city id, shows the country name in LocationED and requests that
        // country's states; when StateListApi answers it empties StateED and CityED.
        listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                public void onItemClick(AdapterView<?> parent, View view,
                                                                        int position, long id) {

                                                    if (flag) {
                                                        LocationED.setText("");
                                                    }

                                                    String item = (String) parent.getItemAtPosition(position);
                                                    // position indexes countrylist directly, which holds
                                                    // because CountryName was built from it in the same
                                                    // order just above.
                                                    country_id = countrylist.get(position).getCountryId();
                                                    city_id = null;
                                                    LocationED.setText(item);
                                                    StateListApi(country_id);
                                                    popupWindow.dismiss();

                                                }
                                            }

        );
        // Focusable so the list inside the popup receives touches and key events.
        popupWindow.setFocusable(true);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Width follows the country field so the list lines up under it; height wraps its rows.
        int width1 = CountryView_TV.getWidth();
        popupWindow.setWidth(width1);
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(
                R.drawable.gftvoucher_circular_corner_shape));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listViewSort);

        return popupWindow;
    }

    /**
     * Same pattern as the country popup, over stateList: StateName is rebuilt from it in order on
     * each open, so list positions map straight back to stateList.
     */
    private PopupWindow popupWindowsort(final View anchorView) {
        // initialize a popup window type
        if (StateName != null && StateName.size() > 0) {
            StateName.clear();
        }
        for (int i = 0; i < stateList.size(); i++) {
            StateId = stateList.get(i).getStateId();
            String stateName = stateList.get(i).getStateName();
            StateName.add(stateName);
        }
        adapter = new ArrayAdapter<String>(getActivity()
                .getBaseContext(), R.layout.spinner_item, StateName);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        popupWindow = new PopupWindow(getActivity());
        final ListView listViewSort = new ListView(getActivity());
        listViewSort.setAdapter(adapter);
        listViewSort.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listViewSort.setBackground(getActivity().getResources().getDrawable(
                R.drawable.state_dropdown_rectshape));
        // Picking a state stores its id, clears any chosen city, reveals SearchRel_Layout and
        // requests that state's cities.
        listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                                                public void onItemClick(AdapterView<?> parent, View view,
                                                                        int position, long id) {
                                                    String item = (String) parent.getItemAtPosition(position);
                                                    state_id = stateList.get(position).getStateId();
                                                    city_id = null;
                                                    StateED.setText(item);
                                                    SearchRel_Layout.setVisibility(View.VISIBLE);
                                                    CityListApi(state_id);
                                                    popupWindow.dismiss();

                                                }
                                            }

        );
        popupWindow.setFocusable(true);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int width1 = StateView_TV.getWidth();
        popupWindow.setWidth(width1);
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(
                R.drawable.gftvoucher_circular_corner_shape));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listViewSort);

        return popupWindow;
    }

    /**
     * City popup over cityList; a pick only records city_id and shows the name, since city is the
     * last level of the location chain and starts no further load.
     */
    private PopupWindow CitypopupWindowsort(final View anchorView) {
        // initialize a popup window type
        if (cityName != null && cityName.size() > 0) {
            cityName.clear();
        }
        for (int i = 0; i < cityList.size(); i++) {
            String cityName1 = cityList.get(i).getCityName();
            cityName.add(cityName1);
        }
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getActivity()
                .getBaseContext(), R.layout.spinner_item, cityName);
        cityAdapter
                .setDropDownViewResource(R.layout.spinner_dropdown_list);
        popupWindow = new PopupWindow(getActivity());
        final ListView listViewSort = new ListView(getActivity());
        listViewSort.setAdapter(cityAdapter);
        listViewSort.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listViewSort.setBackground(getActivity().getResources().getDrawable(
                R.drawable.state_dropdown_rectshape));
        listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                                                public void onItemClick(AdapterView<?> parent, View view,
                                                                        int position, long id) {
                                                    String item = (String) parent.getItemAtPosition(position);
                                                    city_id = cityList.get(position).getCityId();
                                                    CityED.setText(item);
                                                    popupWindow.dismiss();


                                                }
                                            }

        );
        popupWindow.setFocusable(true);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int width1 = CityView_TV.getWidth();
        popupWindow.setWidth(width1);
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(
                R.drawable.gftvoucher_circular_corner_shape));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listViewSort);

        return popupWindow;
    }

    /**
     * Sub-category popup over subCatList. Unlike the others it is sized from the screen rather
     * than a field: screen width minus 100 pixels, so on a display 1080 pixels wide the list is
     * 980 pixels wide.
     */
    private PopupWindow SubCategorypopupWindowsort(final View anchorView) {
        // initialize a popup window type
        if (subcatName != null && subcatName.size() > 0) {
            subcatName.clear();
        }
        for (int i = 0; i < subCatList.size(); i++) {
            String subPostCategoryName = subCatList.get(i).getSubPostCategoryName();
            subcatName.add(subPostCategoryName);
        }
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getActivity()
                .getBaseContext(), R.layout.spinner_item, subcatName);
        cityAdapter
                .setDropDownViewResource(R.layout.spinner_dropdown_list);
        popupWindow = new PopupWindow(getActivity());
        final ListView listViewSort = new ListView(getActivity());
        listViewSort.setAdapter(cityAdapter);
        listViewSort.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listViewSort.setBackground(getActivity().getResources().getDrawable(
                R.drawable.state_dropdown_rectshape));
        listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                                                public void onItemClick(AdapterView<?> parent, View view,
                                                                        int position, long id) {
                                                    String item = (String) parent.getItemAtPosition(position);
                                                    // subCatID is what SendnewrequestApi sends as
                                                    // sub_post, and the submit button passes it on
                                                    // unchanged.
                                                    subCatID = subCatList.get(position).getSubPostCategoryId();
                                                    SubCategoryEd.setText(item);
                                                    popupWindow.dismiss();
                                                }
                                            }

        );
        popupWindow.setFocusable(true);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        popupWindow.setWidth(width - 100);
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(
                R.drawable.gftvoucher_circular_corner_shape));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listViewSort);

        return popupWindow;
    }


    /**
     * Loads the countries with a GET and no body. On a reply with Success "1" each row becomes a
     * CountryListBean in countrylist; otherwise the server's Message is shown. Volley errors are
     * only logged, and an exception while building the request is caught here, leaving countrylist
     * as it was.
     */
    public void CountryListApi() {
        try {
            String Url = "https://classifieds.example/apis/getCountry.php";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    Url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsnObj) {
                    Log.e("jsnObj", "" + jsnObj);
                    if (jsnObj != null) {
                        try {
                            String Success = jsnObj.getString("Success");
                            // countrylist is emptied as soon as Success is read, before its value
                            // is checked, so a failure reply also leaves the country popup with
                            // nothing to list.
                            if (countrylist.size() > 0) {
                                countrylist.clear();
                            }
                            if (Success.equals("1")) {
                                String message = jsnObj.getString("Message");
                                JSONArray res = jsnObj.getJSONArray("Response");
                                if (countrylist.size() > 0) {
                                    countrylist.clear();
                                }
                                for (int i = 0; i < res.length(); i++) {
                                    JSONObject obj = res.getJSONObject(i);
                                    // A row missing any of the three keys throws JSONException,
                                    // which ends the loop; rows parsed before it stay in
                                    // countrylist.
                                    String countryId = obj.getString("co_id");
                                    String countryName = obj.getString("co_name");
                                    String countryStatus = obj.getString("co_active");
                                    CountryListBean objBean = new CountryListBean();
                                    objBean.co_id = countryId;
                                    objBean.co_name = countryName;
                                    countrylist.add(objBean);
                                    BoolValues.add(false);
                                }
                            } else {
                                String message = jsnObj.getString("Message");
                                objUsefullData.showMsgOnUI(message);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                }
            }) {
                // An empty map, so no custom headers are added to the request.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            // Queued on the app-wide request queue; the listeners run when the reply arrives,
            // after this method has returned.
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }
    }

    /**
     * POSTs {"countryId": id} and fills stateList from the reply. A progress dialog is shown first
     * and dismissed on success, on a failure reply and on a Volley error. Both outcomes of a
     * parsed reply empty StateED and CityED, so names from an earlier country never stay next to
     * the new list.
     */
    public void StateListApi(String country_id) {
        try {
            objUsefullData.progressDialog();
            JSONObject jsonObject = new JSONObject();
            if (countryID != null) {
                jsonObject.accumulate("countryId", country_id);
            }
            String json = jsonObject.toString();
            Log.e("json:", "> " + json);
            String Url = "https://classifieds.example/apis/getState.php";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    Url, new JSONObject(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsnObj) {
                    Log.e("jsnObj", "" + jsnObj);
                    if (jsnObj != null) {
                        try {
                            String Success = jsnObj.getString("Success");
                            // Cleared before Success is checked, so a failure reply leaves no
                            // states; checkValidation then stops requiring a state and tapping the
                            // state field reports none.
                            if (stateList.size() > 0) {
                                stateList.clear();
                            }
                            if (Success.equals("1")) {
                                objUsefullData.dismissDialog();
                                String message = jsnObj.getString("Message");
                                JSONArray res = jsnObj.getJSONArray("Response");
                                for (int i = 0; i < res.length(); i++) {
                                    JSONObject obj = res.getJSONObject(i);
                                    String stateid = obj.getString("sat_id");
                                    String statename = obj.getString("sat_name");
                                    String stateconuntryId = obj.getString("sat_country_id");
                                    String stateStatus = obj.getString("sat_active");
                                    StateListBean objBean = new StateListBean();
                                    objBean.sat_id = stateid;
                                    objBean.sat_name = statename;
                                    objBean.sat_country_id = stateconuntryId;
                                    stateList.add(objBean);
                                    // The hint is set inside the loop, so it only changes when at
                                    // least one state came back.
                                    StateED.setHint("Please select state");
                                }
                                StateED.setText("");
                                CityED.setText("");
                            } else {
                                objUsefullData.dismissDialog();
                                String message = jsnObj.getString("Message");
                                objUsefullData.showMsgOnUI(message);
                                StateED.setText("");
                                CityED.setText("");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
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
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }

    }

    /**
     * Same flow as StateListApi for cities: POST the state id behind a progress dialog and, on
     * Success "1", replace cityList with the returned rows.
     */
    public void CityListApi(String state_id) {
        try {
            objUsefullData.progressDialog();
            JSONObject jsonObject = new JSONObject();
            // stateId is put in the body only while stateList has rows; with none the body sent is
            // an empty object.
            if (stateList.size() != 0) {
                jsonObject.accumulate("stateId", state_id);
            }
            String json = jsonObject.toString();
            Log.e("json:", "> " + json);
            String Url = "https://classifieds.example/apis/getCity.php";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    Url, new JSONObject(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsnObj) {
                    Log.e("jsnObj", "" + jsnObj);
                    if (jsnObj != null) {
                        try {
                            String Success = jsnObj.getString("Success");
                            // Cleared before Success is checked, so a failure reply leaves
                            // cityList empty and city stops being required by checkValidation.
                            if (cityList.size() > 0) {
                                cityList.clear();
                            }
                            if (Success.equals("1")) {
                                objUsefullData.dismissDialog();
                                String message = jsnObj.getString("Message");
                                JSONArray res = jsnObj.getJSONArray("Response");
                                for (int i = 0; i < res.length(); i++) {
                                    JSONObject obj = res.getJSONObject(i);
                                    String cityId = obj.getString("cty_id");
                                    String cityname = obj.getString("cty_name");
                                    String city_state_id = obj.getString("cty_sat_id");
                                    String cityconuntryId = obj.getString("cty_country_id");
                                    String cityStatus = obj.getString("cty_active");
                                    CityListBean objBean = new CityListBean();
                                    objBean.city_id = cityId;
                                    objBean.city_name = cityname;
                                    objBean.cty_country_id = cityconuntryId;
                                    objBean.city_sat_id = city_state_id;
                                    cityList.add(objBean);
                                    // As with states, the hint only appears when at least one city
                                    // came back; a failure reply blanks it instead.
                                    CityED.setHint("Please select city");
                                }
                            } else {
                                objUsefullData.dismissDialog();
                                String message = jsnObj.getString("Message");
                                objUsefullData.showMsgOnUI(message);
                                CityED.setHint("");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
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
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }
    }


    /**
     * GETs the categories into the static categoryList with no body and no progress dialog. Unlike
     * the location lists, this list is emptied only on a Success "1" reply, so a failure keeps any
     * categories already loaded and just shows the message.
     */
    public void getCategoryList() {
        try {
            String Url = "https://classifieds.example/apis/getPostTypes.php";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    Url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsnObj) {
                    Log.e("jsnObj", "" + jsnObj);
                    if (jsnObj != null) {
                        try {
                            String Success = jsnObj.getString("Success");
                            if (Success.equals("1")) {
                                String message = jsnObj.getString("Message");
                                JSONArray res = jsnObj.getJSONArray("Response");
                                categoryList.clear();
                                for (int i = 0; i < res.length(); i++) {
                                    JSONObject obj = res.getJSONObject(i);
                                    String categoryId = obj.getString("pt_id");
                                    String categoryName = obj.getString("pt_name");
                                    String categoryAmt = obj.getString("pt_amount");
                                    String catActive = obj.getString("pt_active");
                                    PostCategoryBean objBean = new PostCategoryBean();
                                    objBean.pt_id = categoryId;
                                    objBean.pt_name = categoryName;
                                    objBean.pt_amount = categoryAmt;
                                    // categoryList is static and shared by every instance of this
                                    // fragment. It is emptied before each successful load, so a
                                    // later call replaces the set instead of adding it again.
                                    categoryList.add(objBean);
                                }
                            } else {
                                String message = jsnObj.getString("Message");
                                objUsefullData.showMsgOnUI(message);
                                // A failure reply also blanks the sub-category field, whose
                                // choices come from the category picked in this list.
                                SubCategoryEd.setText("");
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
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }
    }


    /**
     * Category popup over categoryList; CategoryName is rebuilt from it in order, so positions map
     * back the same way as in the location popups.
     */
    private PopupWindow CategorypopupWindowsort(final View anchorView) {
        // initialize a popup window type
        if (CategoryName != null && CategoryName.size() > 0) {
            CategoryName.clear();
        }


        for (int i = 0; i < categoryList.size(); i++) {
            String categoryName = categoryList.get(i).getPostCategoryName();
            CategoryName.add(categoryName);
        }
        adapter = new ArrayAdapter<String>(getActivity()
                .getBaseContext(), R.layout.spinner_item, CategoryName);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        popupWindow = new PopupWindow(getActivity());
        final ListView listViewSort = new ListView(getActivity());
        listViewSort.setAdapter(adapter);
        listViewSort.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listViewSort.setBackground(getActivity().getResources().getDrawable(
                R.drawable.state_dropdown_rectshape));
        listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                                                public void onItemClick(AdapterView<?> parent, View view,
                                                                        int position, long id) {
                                                    String item = (String) parent.getItemAtPosition(position);
                                                    // val_id holds the chosen category id and is passed
                                                    // to the sub-category load below; that load blanks
                                                    // the sub-category field only when it returns at
                                                    // least one row.
                                                    val_id = categoryList.get(position).getPostCategoryId();
                                                    CategoryED.setText(item);
                                                    postSubCategoriesApi(val_id);
                                                    popupWindow.dismiss();

                                                }
                                            }

        );
        popupWindow.setFocusable(true);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int width1 = CategoryView_TV.getWidth();
        popupWindow.setWidth(width1);
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(
                R.drawable.gftvoucher_circular_corner_shape));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listViewSort);

        return popupWindow;
    }

    /**
     * POSTs {"postId": id} for the chosen category and, on Success "1", replaces subCatList with
     * the returned rows. Unlike the state and city loads, the list is cleared only on success, so
     * after a failure reply subCatList still holds the rows it had before.
     */
    public void postSubCategoriesApi(String post_id) {
        // The dialog is shown before the try; the success branch, the failure branch, the
        // parse-error catch and the Volley error listener each dismiss it.
        objUsefullData.progressDialog();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("postId", post_id);

            String json = jsonObject.toString();
            Log.e("json:", "> " + json);
            String Url = "https://classifieds.example/apis/getSubPostTypes.php";

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    Url, new JSONObject(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsnObj) {
                    Log.e("jsnObj", "" + jsnObj);
                    if (jsnObj != null) {
                        try {
                            String Success = jsnObj.getString("Success");
                            if (Success.equals("1")) {
                                objUsefullData.dismissDialog();
                                if (subCatList.size() > 0) {
                                    subCatList.clear();
                                }
                                String message = jsnObj.getString("Message");
                                JSONArray res = jsnObj.getJSONArray("Response");
                                for (int i = 0; i < res.length(); i++) {
                                    JSONObject obj = res.getJSONObject(i);
                                    String pstId = obj.getString("pst_id");
                                    String pstname = obj.getString("pst_name");
                                    String pst_post_type = obj.getString("pst_post_type");
                                    String pst_active = obj.getString("pst_active");
                                    SubPostCategoryBean objBean = new SubPostCategoryBean();
                                    objBean.pst_id = pstId;
                                    objBean.pst_name = pstname;
                                    subCatList.add(objBean);
                                    // Set inside the loop, so the previous sub-category text is
                                    // only cleared when the new category has rows to choose from.
                                    SubCategoryEd.setText("");
                                }
                            } else {
                                objUsefullData.dismissDialog();
                                String message = jsnObj.getString("Message");
                                objUsefullData.showMsgOnUI(message);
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
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches every tap wired in onCreateView by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Newrequest_BTN:
                // Submitting needs a connection and a passing checkValidation; only then are the
                // current city and sub-category ids sent.
                if (mConnectionCheck.isNetworkConnected()) {
                    if (checkValidation()) {
                        SendnewrequestApi(city_id, subCatID);
                    }
                } else {
                    objUsefullData.showMsgOnUI(getString(R.string.internet_issue));
                }
                break;
            case R.id.CountryView_TV:
                if (countrylist.size() > 0) {
                    // The popup is built again on each tap so it lists the current contents of
                    // countrylist.
                    popupWindow = CountrypopupWindowsort(v);
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    popupWindow.showAsDropDown(v, 0, 10);
                } else {
                    // With no countries loaded, a new load is started (or the offline message
                    // shown) and the popup is still built now from the empty list; names appear on
                    // a later tap, once the reply has filled countrylist.
                    if (mConnectionCheck.isNetworkConnected()) {
                        NewRequestFragment.this.CountryListApi();
                    } else {
                        objUsefullData.showMsgOnUI(getString(R.string.internet_issue));
                    }
                    popupWindow = CountrypopupWindowsort(v);
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    popupWindow.showAsDropDown(v, 0, 10);
                }

                break;
            case R.id.StateView_TV:
                // States exist only after a country was picked and its load answered with rows.
                if (stateList.size() != 0) {
                    popupWindow = popupWindowsort(v);
                    popupWindow.showAsDropDown(v, 0, 10);
                } else {
                    // With no states, cities left from an earlier state are dropped too, so the
                    // city field also reports none and checkValidation stops requiring a city.
                    if (cityList.size() > 0) {
                        cityList.clear();
                    }
                    objUsefullData.showMsgOnUI("There is no state.");
                }
                break;
            case R.id.CityView_TV:
                if (cityList.size() != 0) {
                    popupWindow = CitypopupWindowsort(v);
                    popupWindow.showAsDropDown(v, 0, 10);
                } else {
                    objUsefullData.showMsgOnUI("There is no city.");
                }

                break;
            case R.id.CategoryView_TV:
                // categoryList is static, so categories loaded by any instance of this fragment
                // count here.
                if (categoryList.size() != 0) {
                    popupWindow = CategorypopupWindowsort(v);
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    popupWindow.showAsDropDown(v, 0, 10);
                } else {
                    // With no categories, sub-categories left from an earlier load are dropped, so
                    // the sub-category field reports none as well.
                    if (subCatList.size() > 0) {
                        subCatList.clear();
                    }
                    objUsefullData.showMsgOnUI("There is no category.");
                }

                break;
            case R.id.SecondView_TV:
                if (subCatList.size() != 0) {
                    popupWindow = SubCategorypopupWindowsort(v);
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    popupWindow.showAsDropDown(v, 0, 10);
                } else {
                    objUsefullData.showMsgOnUI("There is no subcategory.");
                }
                break;
            case R.id.PostClassified_BTN:
                // The saved login flag must be "1" to open either of the two screens below; any
                // other value opens the sign-in screen instead.
                if (objSaveData.get("key_user_login").equals("1")) {
                    Intent i = new Intent(getActivity(), SelectCategoryClass.class);
                    // Hands over the category and country lists loaded here as intent extras.
                    i.putExtra("category", categoryList);
                    i.putExtra("countrylist", countrylist);
                    startActivity(i);
                } else {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                }
                break;
            case R.id.MyAccount_BTN:
                if (objSaveData.get("key_user_login").equals("1")) {
                    Intent siPostActivity = new Intent(getActivity(), DeletePostActivity.class);
                    siPostActivity.putExtra("countrylist", countrylist);
                    startActivity(siPostActivity);
                } else {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                }
                break;
        }
    }


    /**
     * Sends the request as a JSON POST with user_id and user_email from preferences, sub_post set
     * to the sub-category id and city only when one was picked. Whether the server answers success
     * or failure, its Message is shown in SucessDialog; on success the pager's adapter is also
     * told its data changed. A Volley error only logs and dismisses the progress dialog.
     */
    public void SendnewrequestApi(String CityId, String PostId) {
        objUsefullData.progressDialog();
        try {
            jsonObject = new JSONObject();
            jsonObject.accumulate("user_id", pref.getString("Login_user_id", ""));
            jsonObject.accumulate("user_email", pref.getString("email", ""));
            try {
                jsonObject.accumulate("sub_post", PostId);
                // The city key is left out whenever city_id is null, for example when a new state
                // was chosen and no city picked after it.
                if (CityId != null) {
                    jsonObject.accumulate("city", CityId);
                }
            } catch (JSONException j) {
                j.printStackTrace();
            }

            // The body is turned into text and parsed again into a new JSONObject for the request;
            // the json field keeps the text that was sent.
            json = jsonObject.toString();
            Log.e("json:", "> " + json);
            if (json != null) {
                String url = "https://classifieds.example/apis/listing_request.php";
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(json), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("jsonObj", "" + jsonObject);
                        if (jsonObject != null) {
                            try {
                                Success = jsonObject.getString("Success");
                                msg = jsonObject.getString("Message");
                                // Both branches dismiss the progress dialog and show the reply's
                                // Message; only a success also refreshes the pager.
                                if (Success.equals("1")) {
                                    objUsefullData.dismissDialog();
                                    SucessDialog();
                                    // Tells the hosting pager's adapter its data changed, so the
                                    // pager re-checks the pages it shows.
                                    pager.getAdapter().notifyDataSetChanged();
                                } else {
                                    objUsefullData.dismissDialog();
                                    SucessDialog();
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
                        objUsefullData.dismissDialog();
                    }
                }) {
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<String, String>();

                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(jsonObjectRequest);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }


    /**
     * Checks the form top-down and stops at the first field the Validation helper finds empty.
     * Country, category and sub-category are always required; state is required only while
     * stateList has rows and city only while cityList has rows, so a country with no states, or a
     * state with no cities, can still be submitted.
     */
    private boolean checkValidation() {

        if (objValidation.checkEmpty(LocationED, "Country")) {
            return false;
        } else if (stateList != null && stateList.size() > 0 && objValidation.checkEmpty(StateED, "State")) {
            return false;
        } else if (cityList != null && cityList.size() > 0 && objValidation.checkEmpty(CityED, "City")) {
            return false;
        } else if (objValidation.checkEmpty(CategoryED, "Category")) {
            return false;
        } else if (objValidation.checkEmpty(SubCategoryEd, "SubCategory")) {
            return false;
        }

        return true;
    }

    /**
     * Shows a title-less dialog on a transparent window with the last server message; both the OK
     * button and the cancel image just close it.
     */
    private void SucessDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.save_confirmation_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        TextView textHeader = (TextView) dialog.findViewById(R.id.text);
        textHeader.setTextColor(getResources().getColor(R.color.classified_txt_color));
        // msg was set by the submit reply just before this call; on a failure reply it holds the
        // server's explanation rather than a confirmation.
        textHeader.setText(msg);
        Button messageButton = (Button) dialog.findViewById(R.id.OkBtn);
        ImageView cancelImg = (ImageView) dialog.findViewById(R.id.cancel_img);
        messageButton.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        messageButton.setBackgroundColor(getResources().getColor(R.color.classified_txt_color));
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded with isShowing, so a tap arriving after the dialog has already closed
                // does nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
}
