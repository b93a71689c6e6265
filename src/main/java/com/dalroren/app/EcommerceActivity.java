/*
 * Runs the store home screen. On start it fetches the category list and the full product list, and
 * a successful product reply then triggers the featured-products fetch, so featured items always
 * arrive after the product list. Each reply is parsed into its own list field (data, feature_list,
 * searchdata, catproduct_list, categoryList), and each list is bound to a grid or a horizontal
 * list whose visibility is switched to show the main view, search results, category products or
 * the no-product text. Typing sends a name filter to the search endpoint, cancelling the previous
 * search first, and the filter icon opens a category dropdown whose pick loads that category's
 * products. Tapping a product hands its bean to a detail screen with request code 10, and any
 * return reloads the product list and cart count.
 */
package com.dalroren.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dalroren.app.streaming.adapter.EcommerceGridItemAdapter;
import com.dalroren.app.streaming.adapter.EcommerceStoreAdapter;
import com.dalroren.app.streaming.adapter.SearchGridItemAdapter;
import com.dalroren.app.streaming.adapter.TopRatedGridItemAdapter;
import com.dalroren.app.streaming.adapter.WishlistAdapter;
import com.dalroren.app.streaming.bean.CategoryDetailProductBean;
import com.dalroren.app.streaming.bean.Categoryopencart;
import com.dalroren.app.streaming.bean.FeaturedProductBean;
import com.dalroren.app.streaming.bean.Main;
import com.dalroren.app.streaming.bean.ProductBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.opencartadapter.CategoryAdapter;
import com.dalroren.app.streaming.opencartadapter.CategoryProductItemAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the header icons, the two tabs and the four rows of the account dropdown,
 * because each of those views registers this activity as its listener. The helpers objUsefullData,
 * objSaveData, pref, editor and imei are used here but declared outside this class.
 */
public class EcommerceActivity extends BaseActivity implements View.OnClickListener, ConstantValue {

    /**
     * Header icons; each routes to a branch of onClick by its view id.
     */
    private ImageView BackImg, CartProducts, SearchProducts, WishlistItems, AccountInfo, FilterProduct;
    private TextView TopRatedTv, FeaturedTv, tv_noproduct;
    /**
     * Grid shows feature_list and gvtoprated shows data. Exactly one of the two is visible at a
     * time, switched by the FeaturedTv and TopRatedTv tabs.
     */
    private ScrollableGridView Grid;
    ScrollView Scroll;
    private ScrollableGridView gvtoprated;
    private LinearLayout Centrell, gridlayout;
    /**
     * Horizontal list bound to the same data list as gvtoprated, so any rebuild of data changes
     * both views.
     */
    private RecyclerView productionOfList;
    /**
     * Grid for searchdata. It is shown while search text exists and hidden whenever the main or
     * category view is shown.
     */
    private GridView SearchOfList;

    /**
     * Products from the products endpoint. Cleared and refilled on every reply, and shared by
     * product_adapter and adap.
     */
    private ArrayList<Main> data = new ArrayList<>();
    /**
     * Search results, cleared at the start of each successful search reply and rebuilt from it.
     */
    private ArrayList<Main> searchdata = new ArrayList<>();
    /**
     * Products of every featured module, flattened into one list in reply order.
     */
    private ArrayList<FeaturedProductBean> feature_list = new ArrayList<>();
    private ArrayList<CategoryDetailProductBean> catproduct_list = new ArrayList<>();
    /**
     * categoryList holds the parsed categories. categoryName is rebuilt from it in the same order
     * each time the filter popup opens, so a row position in the popup indexes categoryList
     * directly.
     */
    private ArrayList<Categoryopencart> categoryList = new ArrayList<>();
    private ArrayList<String> categoryName = new ArrayList<>();
    private GridView CategoryProductDetailsList;
    private EcommerceStoreAdapter product_adapter;
    private EcommerceGridItemAdapter grid_adapter;
    private CategoryAdapter catadapter;
    private TopRatedGridItemAdapter adap;
    private SearchGridItemAdapter search_adap;
    private EditText etSearch;
    /**
     * Static, so it is shared by every instance of this screen and can be set from other classes.
     * onResume rebinds the cached lists only while it is false.
     */
    public static boolean keepListsOnResume = true;
    private RelativeLayout Searchll2;
    private ImageView searchImg, cancelImg;
    /**
     * sucess is overwritten by the search, category, category-product and logout replies, so it
     * holds the last reply that set it. featuresucess is read by the featured grid code and
     * sucessproducts by productDataShow. Both stay null until their first reply, and the try
     * blocks around their equals calls catch that case. cart_count keeps the latest count shown in
     * countofCart_tv.
     */
    private String searchText, product_option_id, product_option_value_id,
            featuresucess, sucess, sucessproducts, cart_count, name;
    private LinearLayoutManager llm;
    private ProductBean product_data;
    private PopupWindow popupWindow;
    private LayoutInflater mInflater;
    private TextView itema, itemb, itemc, itemd;
    private String type_;
    /**
     * Null until the account menu is first opened. The four menu rows dismiss it, and they exist
     * only after initiatePopupWindow has built it.
     */
    private PopupWindow mDropdown = null;
    /**
     * Set on the first search and not cleared anywhere here, so every later text change cancels
     * pending searches before sending a new one.
     */
    private boolean objReq = false;
    /**
     * The most recently queued search request, kept so the next text change can cancel it.
     */
    private JsonObjectRequest searchRequest;
    /**
     * Limits the automatic category retry to one for the life of this activity instance.
     */
    private boolean categoryRetried = false;
    private TextView countofCart_tv;
    /**
     * Set once a category's products have been bound to the category grid.
     */
    public boolean categorydetails = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecommerce_layout);
        // Views must be bound before any request is queued, because each reply callback touches
        // them.
        initUIElements();
        // load categories and products when online
        if (objUsefullData.isNetworkConnected()) {
            // The category and product requests run independently. Only the featured request
            // depends on another reply, the product one.
            GetCategoryApi();
            getUserDetails();
        } else {
            objUsefullData.showMsgOnUI(getResources().getString(R.string.internet_issue));
        }
    }

    // binds views and listeners
    private void initUIElements() {
        // caller type, passed on to the sign-up screen
        if (getIntent().getExtras()!=null) {
            // getStringExtra gives null when the key is absent, and that null is then passed on to
            // the sign-up screen.
            type_ = getIntent().getStringExtra("classtype");
        }
        Scroll = (ScrollView) findViewById(R.id.Scroll);

        Grid = (ScrollableGridView) findViewById(R.id.gvMain);
        // The screen starts on the featured tab: featured grid shown, top-rated grid hidden.
        Grid.setVisibility(View.VISIBLE);
        gvtoprated = (ScrollableGridView) findViewById(R.id.gvtoprated);
        gvtoprated.setVisibility(View.GONE);
        productionOfList = (RecyclerView) findViewById(R.id.productionOfList);

        SearchOfList = (GridView) findViewById(R.id.SearchOfList);

        CategoryProductDetailsList = (GridView) findViewById(R.id.CategoryProductDetailsList);

        CartProducts = (ImageView) findViewById(R.id.CartProducts);
        SearchProducts = (ImageView) findViewById(R.id.SearchProducts);
        AccountInfo = (ImageView) findViewById(R.id.AccountInfo);
        WishlistItems = (ImageView) findViewById(R.id.WishlistItems);
        BackImg = (ImageView) findViewById(R.id.BackImg);
        FilterProduct = (ImageView) findViewById(R.id.FilterProduct);
        cancelImg = (ImageView) findViewById(R.id.cancelImg);
        countofCart_tv = (TextView) findViewById(R.id.countofCart_tv);


        productionOfList.setHasFixedSize(true);

        // Horizontal orientation turns productionOfList into a sideways strip of product cards.
        llm = new LinearLayoutManager(EcommerceActivity.this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        productionOfList.setLayoutManager(llm);
        productionOfList.scheduleLayoutAnimation();

        FeaturedTv = (TextView) findViewById(R.id.FeaturedTv);
        TopRatedTv = (TextView) findViewById(R.id.TopRatedTv);
        tv_noproduct = (TextView) findViewById(R.id.tv_noproduct);
        etSearch = (EditText) findViewById(R.id.etSearch);
        searchImg = (ImageView) findViewById(R.id.searchImg);
        Centrell = (LinearLayout) findViewById(R.id.Centrell);
        gridlayout = (LinearLayout) findViewById(R.id.gridlayout);
        Searchll2 = (RelativeLayout) findViewById(R.id.Searchll2);

        FeaturedTv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        TopRatedTv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        FeaturedTv.setOnClickListener(this);
        TopRatedTv.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        BackImg.setOnClickListener(this);
        SearchProducts.setOnClickListener(this);
        AccountInfo.setOnClickListener(this);
        CartProducts.setOnClickListener(this);
        WishlistItems.setOnClickListener(this);
        FilterProduct.setOnClickListener(this);
        cancelImg.setOnClickListener(this);
        // Placeholder window. popupWindowsort reuses this same instance and replaces its content
        // and size each time the filter icon is tapped.
        popupWindow = new PopupWindow(this);
        product_data = new ProductBean();


        // featured product opens its detail screen
        Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the featured grid and the category grid open FeaturedAddItemToCart. This
                // static flag is false for featured items and true for category items, so the
                // detail screen can tell which bean key to read.
                CategoryProductItemAdapter.categorGridItem = false;
                Intent i = new Intent(EcommerceActivity.this, FeaturedAddItemToCart.class);
                Bundle b = new Bundle();
                // The position indexes feature_list directly; the grid adapter was built over that
                // same list, so positions line up.
                b.putSerializable("feature_list", (Serializable) feature_list.get(position));
                i.putExtras(b);
                // Request code 10 is not checked on return; onActivityResult reloads products for
                // any code.
                startActivityForResult(i, 10);
            }
        });
        // top rated product opens its detail screen
        gvtoprated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Static flag on WishlistAdapter, cleared before opening AddItemToCart from this
                // screen, both here and for search results.
                WishlistAdapter.wishlist_productid = false;
                Intent i = new Intent(EcommerceActivity.this, AddItemToCart.class);
                Bundle b = new Bundle();
                // gvtoprated is bound to data, so its positions index data.
                b.putSerializable("whole_list", (Serializable) data.get(position));
                i.putExtras(b);
                startActivityForResult(i, 10);
            }
        });
        // search result opens its detail screen
        SearchOfList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WishlistAdapter.wishlist_productid = false;
                Intent i = new Intent(EcommerceActivity.this, AddItemToCart.class);
                Bundle b = new Bundle();
                // Search results use the same detail screen and bundle key as top-rated items, but
                // take the bean from searchdata.
                b.putSerializable("whole_list", (Serializable) searchdata.get(position));
                i.putExtras(b);
                startActivityForResult(i, 10);
            }
        });
        // category product opens its detail screen
        CategoryProductDetailsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set true so the shared detail screen reads the "categoryproduct_list" bean
                // rather than "feature_list".
                CategoryProductItemAdapter.categorGridItem = true;
                Intent i = new Intent(EcommerceActivity.this, FeaturedAddItemToCart.class);
                Bundle b = new Bundle();
                b.putSerializable("categoryproduct_list", (Serializable) catproduct_list.get(position));
                i.putExtras(b);
                startActivityForResult(i, 10);
            }
        });
        // runs a search on every text change
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.w("onTextChanged", "Here");
                // Shows the search grid as soon as the text changes, before any reply arrives.
                SearchOfList.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                SearchOfList.setVisibility(View.VISIBLE);
                // Kept in a field because SearchProduct later reads it to choose between the
                // search view and the main view.
                searchText = etSearch.getText().toString();
                if (etSearch.getText().equals("")) {
                    SearchOfList.setVisibility(View.GONE);
                    CategoryProductDetailsList.setVisibility(View.GONE);
                    productionOfList.setVisibility(View.VISIBLE);
                    Centrell.setVisibility(View.VISIBLE);
                    gridlayout.setVisibility(View.VISIBLE);
                    product_adapter.notifyDataSetChanged();
                    try {
                        // featuresucess is null until the featured reply arrives; the catch
                        // absorbs the resulting NullPointerException.
                        if (featuresucess.equals("true")) {
                            grid_adapter = new EcommerceGridItemAdapter(EcommerceActivity.this, feature_list);
                            Grid.setAdapter(grid_adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (searchText != null) {
                    // Cancels both the requests queued under the "search" tag and the stored last
                    // search. Volley does not deliver the reply of a cancelled request, so an
                    // older, slower search cannot overwrite newer results.
                    if (objReq) {
                        Log.e("objReq", ">>>>" + objReq);
                        AppController.getInstance().cancelPendingRequests("search");
                        if (searchRequest != null) {
                            searchRequest.cancel();
                        }
                    }
                    // A request is sent on every edit, so typing five characters queues five
                    // searches, each cancelling the one before.
                    SearchProducts();
                } else {
                    searchdata.clear();
                    product_adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.BackImg:
                EcommerceActivity.this.finish();
                break;
            case R.id.AccountInfo:
                // When the stored login flag is "1", the account menu opens; otherwise the sign-up
                // screen opens with the caller type read in initUIElements.
                if (objSaveData.get("key_user_login").equals("1"))
                {
                    initiatePopupWindow();
                } else
                    {
                    Intent i = new Intent(EcommerceActivity.this, SignUpActivity.class);
                    i.putExtra("classtype", type_);
                    startActivityForResult(i, 10);
                }
                break;
            case R.id.ItemA:
                if (objUsefullData.isNetworkConnected())
                {
                    // The dropdown is dismissed below whether or not logout was attempted; logout
                    // finishes this activity only after a "true" reply.
                    logOUtApi();
                } else
                    {
                    objUsefullData.showMsgOnUI(getResources().getString(R.string.internet_issue));
                }
                mDropdown.dismiss();
                break;
            case R.id.ItemB:
                // Highlights the chosen row and clears the background of the other three before
                // leaving the screen.
                itemb.setBackgroundColor(getResources().getColor(R.color.sky_color));
                itemb.setTextColor(getResources().getColor(R.color.white));
                itema.setBackgroundColor(getResources().getColor(R.color.transparent));
                itemc.setBackgroundColor(getResources().getColor(R.color.transparent));
                itemd.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Started without a result code, so coming back from order history does not reload
                // products. The account settings and returns rows behave the same way.
                startActivity(new Intent(EcommerceActivity.this, OrderHistoryClass.class));
                mDropdown.dismiss();
                break;
            case R.id.ItemC:
                itemc.setBackgroundColor(getResources().getColor(R.color.sky_color));
                itemc.setTextColor(getResources().getColor(R.color.white));
                itema.setBackgroundColor(getResources().getColor(R.color.transparent));
                itemb.setBackgroundColor(getResources().getColor(R.color.transparent));
                itemd.setBackgroundColor(getResources().getColor(R.color.transparent));
                startActivity(new Intent(EcommerceActivity.this, EcommerceAccountSettings.class));
                mDropdown.dismiss();
                break;
            case R.id.ItemD:
                itemd.setBackgroundColor(getResources().getColor(R.color.sky_color));
                itemd.setTextColor(getResources().getColor(R.color.white));
                itema.setBackgroundColor(getResources().getColor(R.color.transparent));
                itemb.setBackgroundColor(getResources().getColor(R.color.transparent));
                itemc.setBackgroundColor(getResources().getColor(R.color.transparent));
                startActivity(new Intent(EcommerceActivity.this, ProductReturnList.class));
                mDropdown.dismiss();
                break;
            case R.id.CartProducts:
                if (objSaveData.get("key_user_login").equals("1"))
                {
                    // Opened for result, so returning from the cart reloads the product list and
                    // the cart count badge.
                    startActivityForResult(new Intent(EcommerceActivity.this, MyCartActivity.class), 10);
                } else
                    {
                    startActivityForResult(new Intent(EcommerceActivity.this, SignUpActivity.class), 10);
                }
                break;
            case R.id.cancelImg:
                // Rebinds the cached lists without a product request. productDataShow does queue a
                // new featured request, though, whenever the last product reply was "true".
                Searchll2.setVisibility(View.GONE);
                if (data.size() > 0)
                {
                    productDataShow();
                }
                if (feature_list.size() > 0)
                {
                    try
                    {
                        grid_adapter = new EcommerceGridItemAdapter(EcommerceActivity.this, feature_list);
                        Grid.setAdapter(grid_adapter);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.searchImg:
                if (objUsefullData.isNetworkConnected())
                {
                    // A manual search runs with the current text. It does not cancel an earlier
                    // search the way the text watcher does.
                    SearchProducts();
                } else
                    {
                    objUsefullData.showMsgOnUI(getResources().getString(R.string.internet_issue));
                }
                break;
            case R.id.WishlistItems:

                if (objSaveData.get("key_user_login").equals("1"))
                {
                    startActivity(new Intent(EcommerceActivity.this, MyWishList.class));
                } else
                    {
                    Intent i = new Intent(EcommerceActivity.this, SignUpActivity.class);
                    i.putExtra("classType", "ecomm");
                    startActivityForResult(i, 10);
                }
                break;
            case R.id.SearchProducts:
                // Only reveals the search bar; the searches themselves are started by the text
                // watcher or the search button.
                Searchll2.setVisibility(View.VISIBLE);
                break;
            case R.id.FilterProduct:
                // popupWindowsort refills the shared popupWindow with the current categories. It
                // is shown 10 pixels below the filter icon.
                popupWindow = popupWindowsort(v);
                popupWindow.showAsDropDown(v, 0, 10);
                break;

            case R.id.FeaturedTv:
                // The two tabs swap their selected and unselected backgrounds and text colours,
                // then swap which grid is visible.
                FeaturedTv.setBackground(getResources().getDrawable(R.drawable.featured_selected));
                TopRatedTv.setBackground(getResources().getDrawable(R.drawable.category_unselected));
                FeaturedTv.setTextColor(getResources().getColor(R.color.white));
                TopRatedTv.setTextColor(getResources().getColor(R.color.tab_color));
                SearchOfList.setVisibility(View.GONE);
                gridlayout.setVisibility(View.VISIBLE);
                gvtoprated.setVisibility(View.GONE);
                Grid.setVisibility(View.VISIBLE);
                // The size check skips the refresh until the featured reply has added at least one
                // item.
                if (feature_list.size() > 0)
                {
                    grid_adapter.notifyDataSetChanged();
                }
                break;
            case R.id.TopRatedTv:
                TopRatedTv.setBackground(getResources().getDrawable(R.drawable.category_selected));
                FeaturedTv.setBackground(getResources().getDrawable(R.drawable.featured_unselected));
                TopRatedTv.setTextColor(getResources().getColor(R.color.white));
                FeaturedTv.setTextColor(getResources().getColor(R.color.tab_color));
                gridlayout.setVisibility(View.VISIBLE);
                gvtoprated.setVisibility(View.VISIBLE);
                Grid.setVisibility(View.GONE);
                SearchOfList.setVisibility(View.GONE);
                Searchll2.setVisibility(View.GONE);
                // adap exists only after productDataShow has run with a "true" product reply.
                if (adap != null && !adap.equals(""))
                {
                    adap.notifyDataSetChanged();
                }
                break;
        }
    }

    // account menu shown below the account icon
    private PopupWindow initiatePopupWindow()
    {
        try
        {
            // A new layout and window are built on every tap, so the four row fields always point
            // at the rows of the menu currently shown.
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(R.layout.row, null);
            itema = (TextView) layout.findViewById(R.id.ItemA);
            itemb = (TextView) layout.findViewById(R.id.ItemB);
            itemc = (TextView) layout.findViewById(R.id.ItemC);
            itemd = (TextView) layout.findViewById(R.id.ItemD);
            itema.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
            itemb.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
            itemc.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
            itemd.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

            // The rows report to this activity's onClick, which handles them under the ItemA to
            // ItemD ids.
            itema.setOnClickListener(this);
            itemb.setOnClickListener(this);
            itemc.setOnClickListener(this);
            itemd.setOnClickListener(this);
            // Lets the rows compute their natural size before the window is created with
            // wrap-content dimensions.
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The final true makes the window focusable, so it takes touch and key input while
            // open.
            mDropdown = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
            Drawable background = getResources().getDrawable(android.R.drawable.editbox_dropdown_light_frame);
            // A background drawable is set so that a touch outside the window dismisses it.
            mDropdown.setBackgroundDrawable(background);
            mDropdown.showAsDropDown(AccountInfo);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // If inflation threw, mDropdown keeps its earlier value, which may be null; onClick
        // ignores the return value.
        return mDropdown;
    }

    // category list shown as a dropdown; picking one loads its products
    private PopupWindow popupWindowsort(View anchorview)
    {
        // Cleared first so that opening the popup again does not repeat every name.
        if (categoryName.size() > 0)
        {
            categoryName.clear();
        }
        // Names are added in categoryList order; the click handler relies on this to map a row
        // position back to its category id. If the categories never loaded, the list is empty.
        for (int i = 0; i < categoryList.size(); i++) {
            String cat_name = categoryList.get(i).name;
            categoryName.add(cat_name);
        }
        ListView categ_list = new ListView(EcommerceActivity.this);
        final ArrayAdapter<String> categ_adap = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner, categoryName);
        categ_adap.setDropDownViewResource(R.layout.categoryspinner_dropdown_list);
        categ_list.setAdapter(categ_adap);
        categ_list.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        categ_list.setDividerHeight(1);
        final Drawable background = getResources().getDrawable(android.R.drawable.editbox_dropdown_light_frame);
        popupWindow.setBackgroundDrawable(background);
        categ_list.setBackgroundColor(getResources().getColor(R.color.on_click_bottom_bg));
        categ_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a category loads its products and closes the popup, whose content was
                // replaced with this list just below.
                String cat_id = categoryList.get(position).category_id;
                CategoryDetailApi(cat_id);
                popupWindow.dismiss();
            }
        });
        // Focusable so the list receives taps and an outside touch closes the window.
        popupWindow.setFocusable(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Width is the screen width minus 300 pixels; for example, a 1080-pixel-wide screen gives
        // a 780-pixel popup. The height is left to wrap its content.
        popupWindow.setWidth(width - 300);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(categ_list);
        return popupWindow;
    }

    // loads the featured products
    public void FeaturedProductAcess()
    {
        try
        {
            // Uses the shared AppController queue, as getUserDetails does.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=feed/rest_api/featured", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null)
                            {
                                try {
                                    // featuresucess is stored before parsing, so the tab and
                                    // search code can check it even if parsing later fails.
                                    featuresucess = response.getString("success");
                                    JSONArray dataarray = response.getJSONArray("data");
                                    // Cleared so that repeated loads replace the list rather than
                                    // append to it.
                                    if (feature_list.size() > 0)
                                    {
                                        feature_list.clear();
                                    }
                                    if (dataarray.length() == 0)
                                    {
                                        objUsefullData.dismissDialog();
                                    } else
                                        {
                                        // Every module's products are appended to one list; for
                                        // example, two modules with 3 and 4 products yield 7
                                        // entries in module order.
                                        for (int i = 0; i < dataarray.length(); i++)
                                        {
                                            JSONObject objjson = dataarray.getJSONObject(i);
                                            // Every getString and getJSONArray here throws
                                            // JSONException when its key is missing. That abandons
                                            // the rest of the reply but keeps the items already
                                            // added.
                                            String module_id = objjson.getString("module_id");
                                            String name = objjson.getString("name");
                                            String code = objjson.getString("code");
                                            JSONArray products = objjson.getJSONArray("products");
                                            for (int j = 0; j < products.length(); j++)
                                            {
                                                FeaturedProductBean bean = new FeaturedProductBean();
                                                JSONObject objfeature = products.getJSONObject(j);
                                                String product_id = objfeature.getString("product_id");
                                                String name_ = objfeature.getString("name");
                                                String price = objfeature.getString("price");
                                                String price_formated = objfeature.getString("price_formated");
                                                String special = objfeature.getString("special");
                                                String special_formated = objfeature.getString("special_formated");
                                                String rating = objfeature.getString("rating");
                                                String thumb = objfeature.getString("thumb");
                                                String description = objfeature.getString("description");
                                                String stock_status = objfeature.getString("stock_status");
                                                JSONArray productVariantJsonArray = objfeature.getJSONArray("images");
                                                ArrayList<String> variant_list = new ArrayList<>();

                                                // Each entry of the images array is stored as its
                                                // string form, in reply order.
                                                for (int m = 0; m < productVariantJsonArray.length(); m++)
                                                {
                                                    variant_list.add(productVariantJsonArray.get(m).toString());
                                                }
                                                // Each option keeps its id, name, type and its own
                                                // list of values, so the detail screen can offer the
                                                // choices per option.
                                                JSONArray option_value_jsonarray = objfeature.getJSONArray("options");
                                                for (int k = 0; k < option_value_jsonarray.length(); k++)
                                                {
                                                    FeaturedProductBean.Options options = new FeaturedProductBean.Options();
                                                    JSONObject option = option_value_jsonarray.getJSONObject(k);
                                                    String name1 = option.getString("name");
                                                    String type1 = option.getString("type");
                                                    options.product_option_id = option.getString("product_option_id");
                                                    options.name = name1;
                                                    options.type = type1;

                                                    JSONArray option_val_array = option.getJSONArray("option_value");
                                                    for (int v = 0; v < option_val_array.length(); v++)
                                                    {
                                                        FeaturedProductBean.OptionValue value = new FeaturedProductBean.OptionValue();
                                                        JSONObject option_val_object = option_val_array.getJSONObject(v);
                                                        String product_option_value_id = option_val_object.getString("product_option_value_id");
                                                        value.name = option_val_object.getString("name");
                                                        value.product_option_value_id = product_option_value_id;
                                                        options.option_value.add(value);
                                                    }
                                                    bean.option.add(options);
                                                }
                                                bean.product_id = product_id;
                                                bean.name = name_;
                                                bean.stock_status = stock_status;
                                                bean.price = price;
                                                bean.price_formated = price_formated;
                                                bean.special = special;
                                                bean.description = description;
                                                bean.images = variant_list;
                                                bean.special_formated = special_formated;
                                                bean.rating = rating;
                                                bean.thumb = thumb;
                                                feature_list.add(bean);
                                                // Runs after each added product and builds a fresh
                                                // adapter each time; the last call leaves the grid
                                                // showing the full list.
                                                featureDataShow();

                                            }
                                        }
                                    }
                                    objUsefullData.dismissDialog();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    objUsefullData.dismissDialog();
                                }
                            }
                            objUsefullData.dismissDialog();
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
                    Map<String, String> headers = new HashMap<>();
                    // The Authorization header is read from the stored auth_token each time the
                    // request is sent.
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }

            };
            // Any exception while building the request is swallowed, leaving no featured items and
            // no message.
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        }catch (Exception ex){

        }
    }

    // shows the featured grid
    private void featureDataShow()
    {
        // Does nothing unless the featured reply was "true". The catch covers featuresucess still
        // being null.
        try {
            if (featuresucess.equals("true"))
            {
                Scroll.setVisibility(View.VISIBLE);
                productionOfList.setVisibility(View.VISIBLE);
                Centrell.setVisibility(View.VISIBLE);
                gridlayout.setVisibility(View.VISIBLE);
                grid_adapter = new EcommerceGridItemAdapter(EcommerceActivity.this, feature_list);
                Grid.setAdapter(grid_adapter);
                objUsefullData.dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // loads all products and the cart count
    public void getUserDetails()
    {
        objUsefullData.progressDialog();
        // The shared AppController queue is used on every call, including each reload after
        // returning from another screen.
        StringRequest jsonObjReq = new StringRequest(StringRequest.Method.GET, "https://shop.example/store/index.php?route=feed/rest_api/products", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                if (response != null)
                {
                    // data is emptied before parsing, so a malformed reply leaves both product
                    // views with an empty list.
                    if (data.size() > 0)
                    {
                        data.clear();
                    }
                    try {
                        JSONObject obj = new JSONObject(response);
                        sucessproducts = obj.getString("success");
                        // The cart count is read and shown before the success check, so the badge
                        // updates even on a "false" reply. If the key is missing, the
                        // JSONException stops the rest of the parse.
                        cart_count = obj.getString("cart_count");
                        countofCart_tv.setText(cart_count);
                        if (sucessproducts.equals("false"))
                        {
                            objUsefullData.dismissDialog();
                        } else
                            {
                            JSONArray dataArray = obj.getJSONArray("data");
                            if (dataArray.length() == 0)
                            {
                                objUsefullData.dismissDialog();
                            } else
                                {
                                for (int i = 0; i < dataArray.length(); i++)
                                {
                                    Main item = new Main();
                                    JSONObject object = dataArray.getJSONObject(i);
                                    String id = object.getString("id");
                                    String model = object.getString("model");
                                    String name = object.getString("name");
                                    String thumb = object.getString("image");
                                    String price = object.getString("price");
                                    String special = object.getString("special");
                                    String stock_status = object.getString("stock_status");
                                    String description = object.getString("description");
                                    String price_formated = object.getString("price_formated");

                                    JSONArray productVariantJsonArray = object.getJSONArray("images");
                                    ArrayList<String> variant_list = new ArrayList<>();
                                    for (int j = 0; j < productVariantJsonArray.length(); j++)
                                    {
                                        String value = productVariantJsonArray.get(j).toString();
                                        variant_list.add(value);
                                    }
                                    JSONArray optionarray = object.getJSONArray("options");
                                    for (int k = 0; k < optionarray.length(); k++)
                                    {
                                        Main.Options options = new Main.Options();
                                        JSONObject option = optionarray.getJSONObject(k);
                                        String name1 = option.getString("name");
                                        String type1 = option.getString("type");
                                        // These fields are overwritten per option, so after the
                                        // loop they hold only the last option's ids.
                                        product_option_id = option.getString("product_option_id");
                                        options.product_option_id = product_option_id;
                                        options.name = name1;
                                        options.type = type1;

                                        JSONArray option_val_array = option.getJSONArray("option_value");
                                        for (int m = 0; m < option_val_array.length(); m++)
                                        {
                                            Main.OptionValue value = new Main.OptionValue();
                                            JSONObject option_val_object = option_val_array.getJSONObject(m);
                                            product_option_value_id = option_val_object.getString("product_option_value_id");
                                            value.name = option_val_object.getString("name");
                                            value.product_option_value_id = product_option_value_id;
                                            options.option_value.add(value);
                                        }
                                        item.option.add(options);
                                    }
                                    item.id=id;
                                    item.model=model;
                                    item.name=name;
                                    item.original_image=thumb;
                                    item.price=price;
                                    item.description=description;
                                    item.stock_status=stock_status;
                                    item.images=variant_list;
                                    item.price_formated=price_formated;
                                    item.Special=special;
                                    // Committed once per product, so the stored product_id ends as
                                    // the last product's id; for example, ids 5, 8, 12 leave 12.
                                    editor.putString("product_id", id);
                                    editor.commit();
                                    data.add(item);
                                }
                                // Called once after all products are parsed, which also starts the
                                // featured request.
                                productDataShow();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                objUsefullData.dismissDialog();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", pref.getString("auth_token", ""));
                // Sent with a GET that has no body, alongside the stored token.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    // shows the product lists, then loads the featured products
    private void productDataShow()
    {
        // Requires a prior product reply, since sucessproducts is null before one. Every caller
        // reaches it only after data has been filled.
        if (sucessproducts.equals("true"))
        {
            Scroll.setVisibility(View.VISIBLE);
            productionOfList.setVisibility(View.VISIBLE);
            Centrell.setVisibility(View.VISIBLE);
            // Both adapters wrap the same data list; a new pair is created on every call.
            product_adapter = new EcommerceStoreAdapter(EcommerceActivity.this, data);
            adap = new TopRatedGridItemAdapter(EcommerceActivity.this, data);
            productionOfList.setAdapter(product_adapter);
            gvtoprated.setAdapter(adap);
            // Chains the featured request onto every product bind, so featured data is fetched
            // again each time the product views are rebuilt.
            FeaturedProductAcess();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While keepListsOnResume keeps its initial value of true, resuming changes nothing here.
        if (keepListsOnResume == false) {
            // Rebinds from cached lists only; no new product request is queued here.
            if (data.size() > 0) {
                productDataShow();
            }
            if (feature_list.size() > 0) {
                try {
                    grid_adapter = new EcommerceGridItemAdapter(EcommerceActivity.this, feature_list);
                    Grid.setAdapter(grid_adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // searches products whose name matches the search text
    public void SearchProducts()
    {
        try{
            // Marks that a search has been sent, so later text changes cancel before searching
            // again.
            objReq = true;
            // Body asks for results sorted by quantity ascending, filtered by a "like" match of
            // the name against the current box text. accumulate on a new key stores the value as
            // put would.
            JSONObject json = new JSONObject();
            json.accumulate("sort", "quantity");
            json.accumulate("order", "asc");
            JSONArray optionarray = new JSONArray();
            JSONObject option = new JSONObject();
            option.accumulate("field", "name");
            option.accumulate("operand", "like");
            option.accumulate("value", etSearch.getText().toString());
            optionarray.put(option);
            json.accumulate("filters", optionarray);
            // The query string asks for page 1 with a limit of 10. A non-null body makes Volley
            // send this as a POST.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=feed/rest_api/search&limit=10&page=1", json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", "" + response);
                            if (response != null) {
                                try {
                                    // Cleared only when a reply arrives, so the previous results
                                    // remain visible while a search is in flight.
                                    if (searchdata.size() > 0)
                                    {
                                        searchdata.clear();
                                    }
                                    // Written to the shared sucess field that SearchProduct reads
                                    // right after this loop.
                                    sucess = response.getString("success");
                                    if (sucess.equals("true")) {
                                        JSONArray dataArray = response.getJSONArray("data");
                                        // An empty data array leaves searchdata empty, and
                                        // SearchProduct then binds an empty result grid.
                                        if (dataArray.length() == 0) {

                                        } else {
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                Main itemss = new Main();
                                                JSONObject object = dataArray.getJSONObject(i);
                                                String id = object.getString("id");
                                                String model = object.getString("model");
                                                String name = object.getString("name");
                                                String original_image = object.getString("image");
                                                String price = object.getString("price");
                                                String price_formated = object.getString("price_formated");
                                                String special = object.getString("special");
                                                String stock_status = object.getString("stock_status");
                                                String description = object.getString("description");

                                                JSONArray productVariantJsonArray = object.getJSONArray("images");
                                                ArrayList<String> variant_list = new ArrayList<>();
                                                for (int j = 0; j < productVariantJsonArray.length(); j++) {
                                                    String value = productVariantJsonArray.get(j).toString();
                                                    variant_list.add(value);
                                                }
                                                JSONArray optionarray = object.getJSONArray("options");
                                                for (int k = 0; k < optionarray.length(); k++) {
                                                    Main.Options options = new Main.Options();
                                                    JSONObject option = optionarray.getJSONObject(k);
                                                    String name1 = option.getString("name");
                                                    String type1 = option.getString("type");
                                                    product_option_id = option.getString("product_option_id");
                                                    options.product_option_id = product_option_id;
                                                    options.name = name1;
                                                    options.type = type1;

                                                    JSONArray option_val_array = option.getJSONArray("option_value");
                                                    for (int m = 0; m < option_val_array.length(); m++) {
                                                        Main.OptionValue value = new Main.OptionValue();
                                                        JSONObject option_val_object = option_val_array.getJSONObject(m);
                                                        product_option_value_id = option_val_object.getString("product_option_value_id");
                                                        value.name = option_val_object.getString("name");
                                                        value.product_option_value_id = product_option_value_id;
                                                        options.option_value.add(value);
                                                    }
                                                    itemss.option.add(options);
                                                }

                                                itemss.id = id;
                                                itemss.description = description;
                                                itemss.stock_status = stock_status;
                                                itemss.model = model;
                                                itemss.name = name;
                                                itemss.original_image = original_image;
                                                itemss.price_formated = price_formated;
                                                itemss.price = price;
                                                itemss.images = variant_list;
                                                itemss.Special = special;
                                                // Search results also overwrite the stored
                                                // product_id, leaving the last result's id.
                                                editor.putString("product_id", id);
                                                editor.commit();
                                                searchdata.add(itemss);
                                            }
                                        }
                                        // Runs after a "true" reply whether or not items were
                                        // found.
                                        SearchProduct();
                                    }else{
                                        // On a reply that is not "true", every product view is
                                        // hidden and only the no-product text remains.
                                        SearchOfList.setVisibility(View.GONE);
                                        gridlayout.setVisibility(View.GONE);
                                        Centrell .setVisibility(View.GONE);
                                        productionOfList.setVisibility(View.GONE);
                                        tv_noproduct.setVisibility(View.VISIBLE);
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; the views keep whatever the last reply left.
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }

            };
            // Stored so the next text change can cancel it even if it is still queued.
            searchRequest = jsObjRequest;
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // shows the search results, or the main view when the search text is empty
    private void SearchProduct(){
        // The else branch below is not reached from SearchProducts, which calls this only on a
        // "true" reply.
        if(sucess.equals("true")){
            try {
                // Empty text returns to the main view and rebinds the featured grid. The
                // surrounding try also absorbs a NullPointerException if product_adapter was never
                // created.
                if (searchText.equals("") || searchText.length() == 0) {
                    SearchOfList.setVisibility(View.GONE);
                    CategoryProductDetailsList.setVisibility(View.GONE);
                    tv_noproduct.setVisibility(View.GONE);
                    Scroll.setVisibility(View.VISIBLE);
                    productionOfList.setVisibility(View.VISIBLE);
                    Centrell.setVisibility(View.VISIBLE);
                    product_adapter.notifyDataSetChanged();
                    try {
                        if (featuresucess.equals("true")) {
                            gridlayout.setVisibility(View.VISIBLE);
                            grid_adapter = new EcommerceGridItemAdapter(EcommerceActivity.this, feature_list);
                            Grid.setAdapter(grid_adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With text present, only the search grid is shown, with a new adapter over
                    // the freshly rebuilt searchdata.
                    CategoryProductDetailsList.setVisibility(View.GONE);
                    SearchOfList.setVisibility(View.VISIBLE);
                    Scroll.setVisibility(View.GONE);
                    tv_noproduct.setVisibility(View.GONE);
                    gridlayout.setVisibility(View.GONE);
                    Centrell.setVisibility(View.GONE);
                    productionOfList.setVisibility(View.GONE);
                    search_adap = new SearchGridItemAdapter(EcommerceActivity.this, searchdata);
                    SearchOfList.setAdapter(search_adap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            SearchOfList.setVisibility(View.GONE);
            Scroll.setVisibility(View.GONE);
            gridlayout.setVisibility(View.GONE);
            productionOfList.setVisibility(View.GONE);
            Centrell.setVisibility(View.GONE);
            tv_noproduct.setVisibility(View.VISIBLE);
        }
    }

    // loads the categories; retries on error
    public void GetCategoryApi()
    {
        try
        {
            // A GET with no body; the reply fills categoryList for the filter popup.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=feed/rest_api/categories", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", "" + response);
                            if (response != null)
                            {
                                try {
                                    // Cleared before parsing, so a repeated load replaces the old
                                    // categories.
                                    if (categoryList.size() > 0)
                                    {
                                        categoryList.clear();
                                    }
                                    // Shares the sucess field with the search and category-product
                                    // replies.
                                    sucess = response.getString("success");
                                    if (sucess.equals("true"))
                                    {
                                        JSONArray dataArray = response.getJSONArray("data");
                                        if (dataArray.length() == 0)
                                        {

                                        } else
                                            {
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject object = dataArray.getJSONObject(i);
                                                // Only the id, parent id, name and image are kept
                                                // per category; the popup shows the names and uses
                                                // the id.
                                                String category_id = object.getString("category_id");
                                                String parent_id = object.getString("parent_id");
                                                String name = object.getString("name");
                                                String image = object.getString("image");
                                                Categoryopencart cart = new Categoryopencart();
                                                cart.category_id = category_id;
                                                cart.parent_id = parent_id;
                                                cart.name = name;
                                                cart.image = image;
                                                categoryList.add(cart);
                                            }
                                        }
                                        catadapter = new CategoryAdapter(EcommerceActivity.this, categoryList);
                                    }
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    // The first error queues the same request once more; later errors are only
                    // logged.
                    if (!categoryRetried) {
                        categoryRetried = true;
                        GetCategoryApi();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        }catch (Exception ex){}
    }

    // loads the products of one category
    public void CategoryDetailApi(String category_id)
    {
        try
        {
            // The progress dialog is dismissed on error, on a "true" reply with or without products,
            // and on a reply whose success is not "true".
            objUsefullData.progressDialog();
            // The category id is appended to the products query, so this reuses the product
            // endpoint filtered to one category.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=feed/rest_api/products&category=" + category_id, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", "" + response);
                            if (response != null)
                            {
                                try {
                                    // Cleared first, so the previous category's products disappear
                                    // even if this reply carries none.
                                    if (catproduct_list.size() > 0)
                                    {
                                        catproduct_list.clear();
                                    }
                                    sucess = response.getString("success");
                                    if (sucess.equals("true"))
                                    {
                                        JSONArray dataArray = response.getJSONArray("data");
                                        // A "true" reply with no products only closes the dialog;
                                        // the views stay as they were.
                                        if (dataArray.length() == 0)
                                        {
                                            objUsefullData.dismissDialog();
                                        } else
                                            {
                                            for (int i = 0; i < dataArray.length(); i++)
                                            {
                                                CategoryDetailProductBean cart = new CategoryDetailProductBean();
                                                JSONObject object = dataArray.getJSONObject(i);
                                                String product_id = object.getString("id");
                                                String name = object.getString("name");
                                                String manufacturer = object.getString("manufacturer");
                                                String model = object.getString("model");
                                                String image = object.getString("image");
                                                JSONArray images = object.getJSONArray("images");
                                                String original_image = object.getString("original_image");
                                                JSONArray original_images = object.getJSONArray("original_images");
                                                // The formatted price and special strings go into
                                                // the bean's *_formated fields; the raw price values
                                                // are not read here.
                                                String price = object.getString("price_formated");
                                                String special = object.getString("special_formated");
                                                String rating = object.getString("rating");
                                                String stock_status = object.getString("stock_status");
                                                String description = object.getString("description");
                                                // The same images array read above is converted
                                                // entry by entry to strings for the detail screen.
                                                JSONArray productVariantJsonArray = object.getJSONArray("images");
                                                ArrayList<String> variant_list = new ArrayList<>();

                                                for (int j = 0; j < productVariantJsonArray.length(); j++)
                                                {
                                                    String value = productVariantJsonArray.get(j).toString();
                                                    variant_list.add(value);
                                                }
                                                JSONArray option_value_jsonarray = object.getJSONArray("options");
                                                for (int k = 0; k < option_value_jsonarray.length(); k++)
                                                {
                                                    CategoryDetailProductBean.Options options = new CategoryDetailProductBean.Options();
                                                    JSONObject option = option_value_jsonarray.getJSONObject(k);
                                                    String name1 = option.getString("name");
                                                    String type1 = option.getString("type");
                                                    options.product_option_id = option.getString("product_option_id");
                                                    options.name = name1;
                                                    options.type = type1;

                                                    JSONArray option_val_array = option.getJSONArray("option_value");
                                                    for (int v = 0; v < option_val_array.length(); v++)
                                                    {
                                                        CategoryDetailProductBean.OptionValue value = new CategoryDetailProductBean.OptionValue();
                                                        JSONObject option_val_object = option_val_array.getJSONObject(v);
                                                        String product_option_value_id = option_val_object.getString("product_option_value_id");
                                                        value.name = option_val_object.getString("name");
                                                        value.product_option_value_id = product_option_value_id;
                                                        options.option_value.add(value);
                                                    }
                                                    cart.option.add(options);
                                                }

                                                cart.id = product_id;
                                                cart.name = name;
                                                cart.price_formated = price;
                                                cart.special_formated = special;
                                                cart.manufacturer = manufacturer;
                                                cart.stock_status = stock_status;
                                                cart.model = model;
                                                cart.image = image;
                                                cart.original_image = original_image;
                                                cart.rating = rating;
                                                cart.description = description;
                                                cart.images = variant_list;
                                                catproduct_list.add(cart);
                                            }
                                            if (sucess.equals("true"))
                                            {
                                                objUsefullData.dismissDialog();
                                                // Switches the screen to the category grid alone,
                                                // hiding the main, search and top-rated areas.
                                                categorydetails = true;
                                                productionOfList.setVisibility(View.GONE);
                                                Centrell.setVisibility(View.GONE);
                                                Scroll.setVisibility(View.GONE);
                                                gridlayout.setVisibility(View.GONE);
                                                SearchOfList.setVisibility(View.GONE);
                                                CategoryProductDetailsList.setVisibility(View.VISIBLE);
                                                // A new adapter over catproduct_list, whose
                                                // positions the category click listener indexes.
                                                CategoryProductItemAdapter adaptercat = new CategoryProductItemAdapter(EcommerceActivity.this, catproduct_list);
                                                CategoryProductDetailsList.setAdapter(adaptercat);
                                            }
                                        }
                                    }else
                                        {
                                        // A reply that is not "true" hides every list and shows
                                        // only the no-product text.
                                        objUsefullData.dismissDialog();
                                        tv_noproduct.setVisibility(View.VISIBLE);
                                        productionOfList.setVisibility(View.GONE);
                                        Centrell.setVisibility(View.GONE);
                                        Scroll.setVisibility(View.GONE);
                                        gridlayout.setVisibility(View.GONE);
                                        SearchOfList.setVisibility(View.GONE);
                                        CategoryProductDetailsList.setVisibility(View.GONE);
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
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        }catch (Exception ex){}
    }

    /**
     * Posts a logout request carrying the device's imei value. A "true" reply clears the stored
     * login data and closes this screen; any other outcome only closes the progress dialog.
     */
    public void logOUtApi()
    {
        try
        {
            objUsefullData.progressDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("imei_no", imei);
            jsonObject.toString();
            // Sent as an explicit POST with a JSON body and the current token, before that token
            // is removed below.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/store/index.php?route=rest/logout/logout", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", "" + response);
                            if (response != null)
                            {
                                try {
                                    sucess = response.getString("success");
                                    if (sucess.equals("true"))
                                    {
                                        // Removing these keys, and the login flag held in
                                        // objSaveData, sends the next account, cart or wishlist
                                        // tap to the sign-up screen.
                                        editor.remove("Login_user_id");
                                        editor.remove("KEY_USER_LOGIN_TOKEN");
                                        objSaveData.remove("key_user_login");
                                        editor.remove("auth_token");
                                        editor.commit();
                                        editor.apply();
                                        // The screen closes right after the stored keys are
                                        // written.
                                        finish();
                                    } else
                                    {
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

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    headers.put("Content-Type","application/json");
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        }catch (Exception ex){
        }
    }

    // reloads the products after returning from another screen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The new thread only posts work back to the UI thread, so the reload and its view
                // updates happen on the main thread.
                EcommerceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (objUsefullData.isNetworkConnected()) {
                                // Reloading rebuilds data, refreshes the cart badge and, on a
                                // "true" reply, requests the featured products again.
                                getUserDetails();
                            } else {
                                objUsefullData.showMsgOnUI("Please Check Your Internet Connection");
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        };
        thread.start();
    }
}
