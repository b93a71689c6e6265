/*
 * Shows the logged-in user's posts in a list. The user can narrow the list with free-text search,
 * with a category or city picked from drop-down popups, or by switching to the server's active or
 * inactive post lists. onCreateView wires the views and, when online, calls AccountDetails, which
 * fills the shared AccountList and LOcationLIst, sends profile fields to a FiveFragment and shows
 * the full list. Search, category and city filters run locally on AccountList and clear one
 * another's inputs. The Active and Inactive buttons instead call ActiveInactivePost for a separate
 * server list. onResume reloads data after an edit, based on the mode kept in active_inactive.
 */
package com.dalroren.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.activity.DeletePostActivity;
import com.dalroren.app.adapter.AccountDetailAdapter;
import com.dalroren.app.adapter.InactivePostAdapter;
import com.dalroren.app.streaming.bean.AccountBean;
import com.dalroren.app.streaming.bean.CountryListBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.connection.ConnectionCheck;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AccountList, LOcationLIst and locname are not declared in this class; they come in through
 * ConstantValue, so their contents are shared with any other code that reads those lists.
 */
public class FourFragment extends Fragment implements View.OnClickListener, ConstantValue {
    private RecyclerView UserPostList, CategoryListView;
    private TextView Nodatafound_TV, ValofPostTitle_TV, Category_TV, ValofCategory_TV, CategoryView_TV,
            Area_TV, ValofArea_TV, LocationView_TV;
    private EditText CategoryED, LocationED, SeacrhED;
    private Button DeletePostBTN, Search_BTN, Active_BTN, INActive_BTN;
    /**
     * Static and passed into every AccountDetailAdapter built here. It is set true after a
     * category or city filter and false after a full reload or an Active/Inactive switch, so the
     * adapter can tell filtered results from a plain list.
     */
    public static boolean searchuserFlag;
    private String firstName,lastName,usr_email;
    private String catId;
    private String catname;
    private String locationID;
    private PopupWindow popupWindow;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> CategoryName=new ArrayList<>();
    private ImageView  EmojiIMG;
    private ArrayList<String> category = new ArrayList<>();
    private ArrayList<String> category_id = new ArrayList<>();
    private String CategoryID;
    /**
     * Holds the current list mode: "" for the full account list, "0" for inactive posts, "1" for
     * active posts. onResume reads it to decide which request to repeat.
     */
    private String active_inactive = "";
    private View rootview;
    private UsefullData objUsefullData;
    private ConnectionCheck mConnectionCheck;
    private AccountDetailAdapter addap;
    private ArrayList<AccountBean> activepost = new ArrayList<>();
    private ArrayList<AccountBean> search_userpost = new ArrayList<>();
    private String activeVAl;
    private ArrayList<AccountBean> Inactivepost = new ArrayList<>();
    private InactivePostAdapter inactive_postadapter;
    /**
     * Opened on "MyPref"; both requests read "Login_user_id" from it and send an empty string when
     * no id is stored.
     */
    public SharedPreferences pref;
    private SharedPreferences.Editor editor;

    /**
     * Set only by the two-argument constructor; setAccountAdapter hands it to
     * AccountDetailAdapter, so it is null when the no-argument constructor was used.
     */
    private ArrayList<CountryListBean> countrylist;
    private ViewPager viewPager_;

    /**
     * Fragment needs a public no-argument constructor so the system can recreate it; on that path
     * countrylist and viewPager_ stay null.
     */
    public FourFragment() {
    }

    public FourFragment(ArrayList<CountryListBean> countrylist, ViewPager viewPager_) {
        this.countrylist = countrylist;
        this.viewPager_ = viewPager_;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view lookup below depends on this layout, and rootview is kept so the same views
        // can be reached later from callbacks.
        rootview = inflater.inflate(R.layout.fragment_four, container, false);
        objUsefullData = new UsefullData(getActivity());
        UserPostList = (RecyclerView) rootview.findViewById(R.id.UserPostList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        UserPostList.setHasFixedSize(true);
        UserPostList.setLayoutManager(mLayoutManager);
        mConnectionCheck = new ConnectionCheck(getActivity());
        Nodatafound_TV = (TextView) rootview.findViewById(R.id.Nodatafound_TV);
        EmojiIMG = (ImageView) rootview.findViewById(R.id.EmojiIMG);
        ValofPostTitle_TV = (TextView) rootview.findViewById(R.id.ValofPostTitle_TV);
        Category_TV = (TextView) rootview.findViewById(R.id.Category_TV);
        ValofCategory_TV = (TextView) rootview.findViewById(R.id.ValofCategory_TV);
        Area_TV = (TextView) rootview.findViewById(R.id.Area_TV);
        ValofArea_TV = (TextView) rootview.findViewById(R.id.ValofArea_TV);
        CategoryView_TV = (TextView) rootview.findViewById(R.id.CategoryView_TV);
        LocationView_TV = (TextView) rootview.findViewById(R.id.LocationView_TV);
        CategoryED = (EditText) rootview.findViewById(R.id.CategoryED);
        LocationED = (EditText) rootview.findViewById(R.id.LocationED);
        SeacrhED = (EditText) rootview.findViewById(R.id.SeacrhED);
        Active_BTN = (Button) rootview.findViewById(R.id.Active_BTN);
        // The grey drawable marks a mode button as not selected; the selected button instead gets
        // the activebtn colour in onClick and onResume.
        Active_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));

        INActive_BTN = (Button) rootview.findViewById(R.id.INActive_BTN);
        DeletePostBTN = (Button) rootview.findViewById(R.id.DeletePostBTN);
        Search_BTN = (Button) rootview.findViewById(R.id.Search_BTN);
        Nodatafound_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        ValofPostTitle_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Category_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        ValofCategory_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Area_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        ValofArea_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        pref = getActivity().getApplicationContext().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();


        CategoryView_TV.setOnClickListener(this);
        LocationView_TV.setOnClickListener(this);
        Active_BTN.setOnClickListener(this);
        INActive_BTN.setOnClickListener(this);
        DeletePostBTN.setOnClickListener(this);
        Search_BTN.setOnClickListener(this);
        // Live search over the full AccountList. An empty box restores the whole list, and any
        // typed text filters it by title or id. Typing also clears the category and city boxes and
        // drops the Active/Inactive mode, so only one filter applies at a time.
        SeacrhED.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int textLength = s.length();
                ArrayList<AccountBean> tempArrayList = new ArrayList<>();
                // Reached also when code calls SeacrhED.setText(""), so clearing the box elsewhere
                // redraws the full list at once.
                if (textLength == 0) {
                    if (AccountList.size() > 0) {
                        setAccountAdapter(AccountList);
                    } else {
                        showNoData();
                    }

                } else {
                    // When AccountList is empty nothing is redrawn, and whatever view is on screen
                    // stays as it was.
                    if (AccountList.size() > 0) {

                        filterSearchData(AccountList,textLength,s,tempArrayList);
                        if (tempArrayList.size() == 0) {
                            showNoData();

                        } else {
                            setAccountAdapter(tempArrayList);
                        }


                    }
                    // Resetting active_inactive to "" means a later onResume reloads
                    // AccountDetails rather than the active list.
                    CategoryED.setText("");
                    LocationED.setText("");
                    active_inactive = "";
                    INActive_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                    Active_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                    INActive_BTN.setEnabled(true);
                    Active_BTN.setEnabled(true);


                }


            }
        });



        // Data is fetched once per view creation; when offline only a toast is shown and the list
        // views keep their layout defaults.
        if (mConnectionCheck.isNetworkConnected()) {
            AccountDetails();
        } else {
            Toast.makeText(getActivity(), "No Internet Access !", Toast.LENGTH_SHORT).show();
        }

        return rootview;
    }

    /**
     * Appends to tempArrayList every bean whose accent-free, lower-cased title contains the
     * accent-free, lower-cased query, or whose lower-cased p_id contains the lower-cased query.
     * The caller passes an empty list and reads the matches from it afterwards.
     */
    private void  filterSearchData(ArrayList<AccountBean> accountList,int textLength,CharSequence s,ArrayList<AccountBean> tempArrayList){

        for (AccountBean bean : accountList) {

            // A bean is skipped without a substring test when the query is longer than both its
            // title and its id. For example, "car" (3 chars) against title "TV" and id "12" is
            // skipped. Against title "Red Car" and id "7" it is kept, because 3 ≤ 7 and "red car"
            // contains "car".
            if (textLength <= bean.p_title.length() || textLength <= bean.p_id.length()) {

                // Accents are stripped only on the title side of the test, so "cafe" finds a title
                // "Café", while the id is compared only after lower-casing.
                if (removeAccents(bean.p_title).toLowerCase().contains(removeAccents(s.toString()).toLowerCase()) || bean.p_id.toLowerCase().contains(s.toString().toLowerCase())) {

                    tempArrayList.add(bean);
                }
            }


        }

    }

    /**
     * Builds a fresh AccountDetailAdapter on each call instead of updating the old one, and shows
     * the list in place of the no-data views.
     */
    private void setAccountAdapter(ArrayList<AccountBean> accountList){
        UserPostList.setVisibility(View.VISIBLE);
        Nodatafound_TV.setVisibility(View.GONE);
        EmojiIMG.setVisibility(View.GONE);

        // The new adapter is also stored in addap so onResume can read its isEditClick flag. The
        // null arguments and the null valOfactive make this the plain, unfiltered-by-mode form of
        // the adapter.
        AccountDetailAdapter adapter=addap=new AccountDetailAdapter(
                getActivity(),
                accountList,
                searchuserFlag,
                null,
                null,
                null,
                countrylist,
                null
        );
        UserPostList.setAdapter(adapter);

    }

    /**
     * Swaps the list for the no-data text and emoji image; the adapter and its data are left
     * untouched.
     */
    private void showNoData(){

        UserPostList.setVisibility(View.GONE);
        Nodatafound_TV.setVisibility(View.VISIBLE);
        EmojiIMG.setVisibility(View.VISIBLE);
    }


    /**
     * Transform Unicode Char to String without accents
     */
    public static String removeAccents(String str) {
        // Null input gives null back instead of throwing.
        if (str == null) return null;
        // NFD splits accented letters into a base letter plus combining marks. For example, "é"
        // becomes "e" followed by U+0301, and the next line strips those marks, so "Café" returns
        // "Cafe".
        String newStr = Normalizer.normalize(str, Normalizer.Form.NFD);
        return newStr.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }


    @Override
    public void onClick(View v) {

        // Only the category and city labels and the two mode buttons are handled. DeletePostBTN
        // and Search_BTN are registered as listeners too, but their ids match no case, so clicks
        // on them do nothing here.
        switch (v.getId()) {
            case R.id.CategoryView_TV:
                popupWindow = CategorypopupWindowsort(v);
                // A new popup is built on every click so its list reflects the current category
                // and city data. It opens 10 pixels below the tapped label.
                popupWindow.showAsDropDown(v, 0, 10);
                break;

            case R.id.LocationView_TV:
                popupWindow = LocationPopupWindow(v);
                popupWindow.showAsDropDown(v, 0, 10);
                break;
            // Switches to inactive posts. Clearing SeacrhED fires the text watcher, which first
            // redraws the full AccountList; the server reply then replaces it. valOfactive is
            // passed as null because only the active list uses that value.
            case R.id.INActive_BTN:

                searchuserFlag = false;
                CategoryED.setText("");
                LocationED.setText("");
                SeacrhED.setText("");
                INActive_BTN.setBackgroundColor(getResources().getColor(R.color.activebtn));
                Active_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                active_inactive = "0";
                ActiveInactivePost(active_inactive, null);
                // Disabling the selected button stops the same request from being sent twice in a
                // row; the other button is re-enabled so the user can switch back.
                INActive_BTN.setEnabled(false);
                Active_BTN.setEnabled(true);
                break;

            // Switches to active posts in the same way as the inactive case. It also sets
            // activeVAl to "active", which is passed on to the AccountDetailAdapter that shows the
            // results.
            case R.id.Active_BTN:

                searchuserFlag = false;
                CategoryED.setText("");
                LocationED.setText("");
                SeacrhED.setText("");
                Active_BTN.setBackgroundColor(getResources().getColor(R.color.activebtn));
                INActive_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                active_inactive = "1";
                activeVAl = "active";
                ActiveInactivePost(active_inactive, activeVAl);
                INActive_BTN.setEnabled(true);
                Active_BTN.setEnabled(false);

                break;
        }


    }


    /**
     * Builds the category drop-down from OneFragment.categoryList. Picking an entry filters
     * AccountList by category name, clears the search and city boxes and drops the Active/Inactive
     * mode. CategoryName is rebuilt in the same order as categoryList, so a clicked position
     * indexes both lists alike.
     */
    private PopupWindow CategorypopupWindowsort(View v) {

        // Clearing before refilling keeps entries from piling up, because the same list object is
        // reused on every open.
        if (CategoryName != null && CategoryName.size() > 0) {
            CategoryName.clear();
        }

        for (int i = 0; i < OneFragment.categoryList.size(); i++) {

            String postCategoryName = OneFragment.categoryList.get(i).getPostCategoryName();

            CategoryName.add(postCategoryName);

        }

        adapter = new ArrayAdapter<>(getActivity().getBaseContext(), R.layout.spinner_item, CategoryName);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);

        popupWindow = new PopupWindow(getActivity());

        ListView listViewSort = new ListView(getActivity());

        listViewSort.setAdapter(adapter);

        listViewSort.setBackgroundColor(Color.parseColor("#FFFFFF"));

        listViewSort.setBackground(getActivity().getResources().getDrawable(R.drawable.state_dropdown_rectshape));

        listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                INActive_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                Active_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                INActive_BTN.setEnabled(true);
                Active_BTN.setEnabled(true);
                active_inactive = "";
                // Runs the filter only after SeacrhED.setText("") below has redrawn the full list
                // through the watcher, so the category result is what stays on screen.
                String filterText = CategoryName.get(position);

                // Reads the id by the same position as the name, which relies on categoryList not
                // changing between building the popup and the click.
                CategoryID = OneFragment.categoryList.get(position).getPostCategoryId();

                CategoryED.setText(filterText);
                SeacrhED.setText("");
                LocationED.setText("");
                // Set before the filtered adapter is built, so that adapter receives true.
                searchuserFlag = true;
                int textLength = filterText.length();
                ArrayList<AccountBean> tempArrayList = new ArrayList<>();
                for (AccountBean bean : AccountList) {
                    // Matching is by containment, not equality. For example, picking "Cars" also
                    // keeps posts whose pt_name is "Sports Cars", and a post whose p_id contains
                    // the category text matches as well.
                    if (textLength <= bean.pt_name.length() || textLength <= bean.p_id.length()) {
                        if (bean.pt_name.toLowerCase().contains(filterText.toString().toLowerCase()) || bean.p_id.toLowerCase().contains(filterText.toString().toLowerCase())) {
                            tempArrayList.add(bean);
                        }
                    }
                }
                if (tempArrayList.size() == 0) {
                    showNoData();

                } else {
                    setAccountAdapter(tempArrayList);

                }
                // The popup closes only after the list has been redrawn; no result is kept apart
                // from what the new adapter holds.
                popupWindow.dismiss();

            }
        });
        popupWindow.setFocusable(true);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // The popup is as wide as the category label it drops from. WRAP_CONTENT below lets its
        // height follow the number of entries.
        int popWidth = this.CategoryView_TV.getWidth();
        popupWindow.setWidth(popWidth);

        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.gftvoucher_circular_corner_shape));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(listViewSort);

        return popupWindow;
    }

    /**
     * Requests the user's profile, posts and cities. The request body is {"user_id": stored id}.
     * On Success "1" it rebuilds AccountList and LOcationLIst, passes profile fields to the
     * FiveFragment, resets the mode buttons and shows the list. On any other Success value the
     * server's Message is shown instead. A progress dialog is opened first and dismissed on every
     * reply path that reaches the try block.
     */
    public void AccountDetails() {
        try {


            objUsefullData.progressDialog();
            JSONObject jsonObject = new JSONObject();
            // accumulate on a new object simply sets the key, so the body holds a single user_id
            // field.
            jsonObject.accumulate("user_id", pref.getString("Login_user_id", ""));
            final String json = jsonObject.toString();
            Log.e("json:", "> " + json);
            // The body is the string form of jsonObject parsed again into a new JSONObject. The
            // request is posted, and its reply arrives on the listener below once the queue runs
            // it.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://classifieds.example/apis/account_details.php",
                    new JSONObject(json),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", response + "");
                            if (response != null) {
                                try {
                                    if (response.getString("Success").equals("1")) {

                                        // The list is emptied only after a successful reply, so a
                                        // failed request keeps the old posts.
                                        if (AccountList.size() > 0) {
                                            AccountList.clear();
                                        }
                                        // Any key missing from the reply throws JSONException from
                                        // the getters. The catch block then only dismisses the
                                        // dialog, and AccountList keeps whatever posts were added
                                        // before the missing key.
                                        JSONObject jObj = response.getJSONObject("Account Details");
                                        if (jObj != null) {
                                            jObj.getString("user_id");
                                            firstName = jObj.getString("usr_fname");
                                            lastName = jObj.getString("usr_lname");
                                            String usr_contact = jObj.getString("usr_username");
                                            String usr_joining_date = jObj.getString("usr_joining_date");
                                            usr_email = jObj.getString("usr_email");
                                            // The host activity must be a DeletePostActivity. It
                                            // supplies the tag under which the FiveFragment is
                                            // registered, and that fragment gets the name,
                                            // username and joining date.
                                            String adaptertag = ((DeletePostActivity) getActivity()).getTabFragmentB();
                                            FiveFragment frag = (FiveFragment) getActivity().getSupportFragmentManager().findFragmentByTag(adaptertag);
                                            frag.updateTexts(firstName, lastName, usr_contact, usr_joining_date);

                                        }
                                        // Each post object must carry every key read below; favt
                                        // is read with getInt, so it must be numeric or
                                        // convertible to an int.
                                        JSONArray itemArray = response.getJSONArray("Post Itmes");
                                        for (int j = 0; j < itemArray.length(); j++) {
                                            JSONObject jsonObject = itemArray.getJSONObject(j);
                                            String pId = jsonObject.getString("p_id");
                                            String pTitle = jsonObject.getString("p_title");
                                            String alttitle = jsonObject.getString("p_title_alt");
                                            String pDescription = jsonObject.getString("p_description");
                                            String ppost_type = jsonObject.getString("p_post_type");
                                            String p_post_sub_type = jsonObject.getString("p_post_sub_type");
                                            String pCify_id = jsonObject.getString("p_city_id");
                                            String pt_name = jsonObject.getString("pt_name");
                                            String p_created_on = jsonObject.getString("p_created_on");
                                            String p_price = jsonObject.getString("p_price");
                                            String p_expire_on = jsonObject.getString("p_expired_on");
                                            String cty_name = jsonObject.getString("cty_name");
                                            String p_status=jsonObject.getString("p_status");
                                           String p_paid_amount=jsonObject.getString("p_paid_amount");
                                            int favt = jsonObject.getInt("favt");
                                            AccountBean objAccountBean = new AccountBean();
                                            objAccountBean.p_title = pTitle;
                                            objAccountBean.cty_name = cty_name;
                                            objAccountBean.p_status = p_status;
                                            objAccountBean.p_paid_amount = p_paid_amount;
                                            objAccountBean.p_expired_on = p_expire_on;
                                            objAccountBean.p_title_alt = alttitle;
                                            objAccountBean.p_description = pDescription;
                                            objAccountBean.p_post_type = ppost_type;
                                            objAccountBean.p_post_sub_type = p_post_sub_type;
                                            objAccountBean.p_city_id = pCify_id;
                                            objAccountBean.pt_name = pt_name;
                                            objAccountBean.p_created_on = p_created_on;
                                            objAccountBean.p_price = p_price;
                                            objAccountBean.p_id = pId;
                                            objAccountBean.favt = favt;
                                            AccountList.add(objAccountBean);


                                        }

                                        // Cities are stored as AccountBean objects holding only
                                        // p_loc_id and cty_name. LocationPopupWindow reads their
                                        // cty_name to build its list.
                                        JSONArray citylistar = response.getJSONArray("City List");
                                        if (LOcationLIst != null && LOcationLIst.size() > 0) {
                                            LOcationLIst.clear();
                                        }

                                        for (int i = 0; i < citylistar.length(); i++) {

                                            JSONObject object = citylistar.getJSONObject(i);
                                            String cty_id = object.getString("p_loc_id");
                                            String cty_name = object.getString("cty_name");
                                            AccountBean objaccountbean = new AccountBean();
                                            objaccountbean.p_loc_id = cty_id;
                                            objaccountbean.cty_name = cty_name;
                                            LOcationLIst.add(objaccountbean);


                                        }


                                        // A full reload clears any earlier filter or mode: both
                                        // buttons return to grey and enabled, and the flag is
                                        // false for the adapter built next.
                                        searchuserFlag = false;
                                        INActive_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                                        Active_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                                        INActive_BTN.setEnabled(true);
                                        Active_BTN.setEnabled(true);


                                        if (AccountList.size() > 0) {

                                            setAccountAdapter(AccountList);

                                        } else {
                                            showNoData();

                                        }

                                    } else {

                                        // On a non-success reply the old AccountList is left as it
                                        // was and only the server's message is shown.
                                        String msg = response.getString("Message");

                                        objUsefullData.showMsgOnUI(msg);


                                    }

                                    // Runs on both the success and the non-success branch, so the
                                    // dialog opened before the request always closes when the
                                    // reply parses.
                                    objUsefullData.dismissDialog();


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

                    // The dialog is dismissed before the message is shown, the reverse of the
                    // order used in ActiveInactivePost.
                    objUsefullData.dismissDialog();
                    // After any network or server error, the error message is shown.
                    objUsefullData.showMsgOnUI(error.getMessage());
                }
            }) {


                // Returns an empty map, so the request adds no extra headers.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params1 = new HashMap<>();

                    return params1;
                }


            };

            //Adding request to the queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {

        }
    }

    /**
     * Acts only once an adapter exists, and then only for the full-list and active modes. In
     * either mode it reloads only when the adapter's isEditClick is true, meaning a post was
     * changed from the list. Inactive mode ("0") does nothing here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (addap != null) {

            // Re-applies the active button styling before deciding whether to reload, so the
            // buttons match the stored mode even when no request is sent.
            if (active_inactive.equals("1")) {
                activeVAl = "active";

                Active_BTN.setBackgroundColor(getResources().getColor(R.color.activebtn));
                INActive_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));

                INActive_BTN.setEnabled(true);
                Active_BTN.setEnabled(false);
                if (addap.isEditClick == true) {
                    if (mConnectionCheck.isNetworkConnected()) {
                        ActiveInactivePost(active_inactive, activeVAl);
                    } else {
                        Toast.makeText(getActivity(), "No Internet Access !", Toast.LENGTH_SHORT).show();
                    }
                    // The flag is cleared even when offline, so a missed reload is not retried on
                    // the next resume.
                    addap.isEditClick = false;
                }


            } else if (active_inactive.equals("")) {
                INActive_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                Active_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                INActive_BTN.setEnabled(true);
                Active_BTN.setEnabled(true);
                if (addap.isEditClick == true) {
                    if (mConnectionCheck.isNetworkConnected()) {
                        AccountDetails();
                    } else {
                        Toast.makeText(getActivity(), "No Internet Access !", Toast.LENGTH_SHORT).show();
                    }
                    addap.isEditClick = false;
                }
            }
        }


    }

    /**
     * Fetches the user's active ("1") or inactive (any other value) posts and shows them,
     * replacing the full-list adapter. The request body holds uid and type. Active posts fill
     * activepost and go into an AccountDetailAdapter that receives valOfactive. Inactive posts
     * fill Inactivepost and go into an InactivePostAdapter.
     */
    public void ActiveInactivePost(final String activeinactive, final String valOfactive) {
        try {


            objUsefullData.progressDialog();
            JSONObject jsonObject = new JSONObject();
            // The stored login id is sent under "uid" here, whereas AccountDetails sends it under
            // "user_id".
            jsonObject.accumulate("uid", pref.getString("Login_user_id", ""));
            jsonObject.accumulate("type", activeinactive);
            final String json = jsonObject.toString();
            Log.e("json:", "> " + json);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://classifieds.example/apis/active_inactive_post.php",
                    new JSONObject(json),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", response + "");
                            if (response != null) {
                                try {
                                    if (response.getString("Success").equals("1")) {
                                        // Only the list for the requested mode is cleared, and
                                        // only after a successful reply; the other mode's list
                                        // keeps its previous contents.
                                        if (activeinactive.equals("1")) {
                                            if (activepost.size() > 0) {
                                                activepost.clear();
                                            }
                                        } else {
                                            if (Inactivepost.size() > 0) {
                                                Inactivepost.clear();
                                            }
                                        }
                                        // Each entry must hold every key read below, including
                                        // pd_specific_location and p_active, which AccountDetails
                                        // does not read.
                                        JSONArray jsonArray = response.getJSONArray("Response");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String pId = jsonObject.getString("p_id");
                                            String pTitle = jsonObject.getString("p_title");

                                            String pDescription = jsonObject.getString("p_description");
                                            String ppost_type = jsonObject.getString("p_post_type");
                                            String p_post_sub_type = jsonObject.getString("p_post_sub_type");
                                            String pCify_id = jsonObject.getString("p_city_id");

                                            String p_created_on = jsonObject.getString("p_created_on");
                                            String p_price = jsonObject.getString("p_price");
                                            String pd_specific_location = jsonObject.getString("pd_specific_location");
                                            String p_active = jsonObject.getString("p_active");
                                            String pt_name = jsonObject.getString("pt_name");
                                            String cty_name = jsonObject.getString("cty_name");
                                            String p_expire_on = jsonObject.getString("p_expired_on");
                                            String p_status=jsonObject.getString("p_status");
                                            int favt = jsonObject.getInt("favt");

                                            AccountBean objAccountBean = new AccountBean();
                                            objAccountBean.p_title = pTitle;

                                            objAccountBean.p_id = pId;
                                            objAccountBean.p_status = p_status;
                                            objAccountBean.p_expired_on = p_expire_on;
                                            objAccountBean.p_description = pDescription;
                                            objAccountBean.p_post_type = ppost_type;
                                            objAccountBean.p_post_sub_type = p_post_sub_type;
                                            objAccountBean.p_city_id = pCify_id;
                                            objAccountBean.pt_name = pt_name;
                                            objAccountBean.p_created_on = p_created_on;
                                            objAccountBean.p_price = p_price;
                                            objAccountBean.cty_name = cty_name;
                                            objAccountBean.p_active = p_active;
                                            objAccountBean.pd_specific_location = pd_specific_location;
                                            objAccountBean.favt = favt;
                                            // The same type string that chose which list to clear
                                            // also chooses where each parsed bean goes, so a reply
                                            // is never split between the two lists.
                                            if (activeinactive.equals("1")) {
                                                activepost.add(objAccountBean);
                                            } else {
                                                Inactivepost.add(objAccountBean);

                                            }
                                        }
                                        if (activeinactive.equals("1")) {

                                            if (activepost.size() > 0) {
                                                UserPostList.setVisibility(View.VISIBLE);
                                                Nodatafound_TV.setVisibility(View.GONE);
                                                EmojiIMG.setVisibility(View.GONE);

                                                // addap is replaced only for active posts, which is
                                                // what lets onResume later see isEditClick for this
                                                // list. The searchuserFlag passed here is false
                                                // after a button click.
                                                addap = new AccountDetailAdapter(getActivity(), activepost, searchuserFlag, null, null, null, null, valOfactive);
                                                UserPostList.setAdapter(addap);
                                                // After the adapter is swapped, the list scrolls to
                                                // the position held in AccountDetailAdapter's static
                                                // valOfPos, so the view can return to a saved row.
                                                UserPostList.scrollToPosition(AccountDetailAdapter.valOfPos);
                                            } else {
                                                showNoData();
                                            }

                                        } else {
                                            if (Inactivepost.size() > 0) {
                                                UserPostList.setVisibility(View.VISIBLE);
                                                Nodatafound_TV.setVisibility(View.GONE);
                                                EmojiIMG.setVisibility(View.GONE);
                                                // The inactive adapter takes only the context and
                                                // the list; the scroll position comes from
                                                // InactivePostAdapter's own static valOfPos.
                                                inactive_postadapter = new InactivePostAdapter(getActivity(), Inactivepost);
                                                UserPostList.setAdapter(inactive_postadapter);
                                                UserPostList.scrollToPosition(InactivePostAdapter.valOfPos);

                                            } else {
                                                UserPostList.setVisibility(View.GONE);
                                                EmojiIMG.setVisibility(View.VISIBLE);
                                                Nodatafound_TV.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {

                                        // When the server reports failure, the message is shown
                                        // and the list is hidden regardless of what it held.
                                        String msg = response.getString("Message");

                                        objUsefullData.showMsgOnUI(msg);
                                        UserPostList.setVisibility(View.GONE);
                                        EmojiIMG.setVisibility(View.VISIBLE);
                                        Nodatafound_TV.setVisibility(View.VISIBLE);

                                    }

                                    // Runs after both branches, so the dialog closes whenever the
                                    // reply parses.
                                    objUsefullData.dismissDialog();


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
                    objUsefullData.showMsgOnUI(error.getMessage());
                    objUsefullData.dismissDialog();
                }
            }) {


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params1 = new HashMap<>();

                    return params1;
                }


            };

            //Adding request to the queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {

        }

    }

    /**
     * Builds the city drop-down from LOcationLIst, which AccountDetails fills. Picking a city
     * filters AccountList by city name, clears the search and category boxes and drops the
     * Active/Inactive mode. locname is rebuilt in LOcationLIst order so the clicked position
     * indexes both lists.
     */
    private PopupWindow LocationPopupWindow(View v) {

        // Clearing before refilling stops names from repeating across opens, because locname is a
        // shared list reused each time.
        if (locname != null && locname.size() > 0) {
            locname.clear();
        }
        for (int i = 0; i < LOcationLIst.size(); i++) {
            String cty_name = LOcationLIst.get(i).cty_name;
            locname.add(cty_name);

        }

        ArrayAdapter<String> adapterloc = new ArrayAdapter<>(getActivity().getBaseContext(), R.layout.spinner_item, locname);
        adapterloc.setDropDownViewResource(R.layout.spinner_dropdown_list);

        popupWindow = new PopupWindow(getActivity());

        ListView listViewloc = new ListView(getActivity());

        listViewloc.setAdapter(adapterloc);

        listViewloc.setBackgroundColor(Color.parseColor("#FFFFFF"));

        listViewloc.setBackground(getActivity().getResources().getDrawable(R.drawable.state_dropdown_rectshape));

        listViewloc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the name and the bean by the same position, which relies on LOcationLIst
                // not changing while the popup is open.
                String filterloc = ConstantValue.locname.get(position);
                locationID = ConstantValue.LOcationLIst.get(position).p_city_id;
                LocationED.setText(filterloc);
                // Set before the filtered adapter is built, so that adapter receives true, as in
                // the category filter.
                searchuserFlag = true;
                active_inactive = "";

                SeacrhED.setText("");
                CategoryED.setText("");
                INActive_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                Active_BTN.setBackground(getResources().getDrawable(R.drawable.cancel_rec_grey_buttons_shape));
                INActive_BTN.setEnabled(true);
                Active_BTN.setEnabled(true);
                int textLength = filterloc.length();
                ArrayList<AccountBean> tempArrayList = new ArrayList<>();
                for (AccountBean bean : AccountList) {
                    // The same length pre-check and containment test as the other filters, here
                    // against cty_name. For example, picking "Rome" keeps posts in "Rome" and also
                    // any whose city name contains "rome".
                    if (textLength <= bean.cty_name.length() || textLength <= bean.p_id.length()) {
                        if (bean.cty_name.toLowerCase().contains(filterloc.toString().toLowerCase()) || bean.p_id.toLowerCase().contains(filterloc.toString().toLowerCase())) {
                            tempArrayList.add(bean);
                        }
                    }
                }
                if (tempArrayList.size() == 0) {
                    showNoData();
                } else {
                    setAccountAdapter(tempArrayList);

                }
                // The popup is dismissed after the list is redrawn, whether or not any post
                // matched.
                popupWindow.dismiss();

            }
        });
        popupWindow.setFocusable(true);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The popup matches the width of the location label it drops from. The display size read
        // above takes no part in that width.
        int popWidth = this.LocationView_TV.getWidth();
        int width = size.x;
        int height = size.y;
        popupWindow.setWidth(popWidth);

        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.gftvoucher_circular_corner_shape));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(listViewloc);

        return popupWindow;
    }

}
