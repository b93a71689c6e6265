/*
 * Shows one product's detail screen, lets the user pick its options and quantity, and posts the
 * product to a cart endpoint; it also lists and submits product reviews. initUIElements reads the
 * product from the launching Intent, choosing the category bean or the featured bean by the static
 * CategoryProductItemAdapter.categorGridItem flag. It splits the product's options by type into
 * the *_optin or *_optin1 lists and preselects the first value of each grid. Grid taps update the
 * chosen option value ids and the boolean flag lists shared with the grid adapters.
 * AddFeaturedProductToCart reads those ids to build the cart request, and FetaureProductShow
 * handles a success reply by storing the item count and closing the screen. Reviews are fetched
 * page by page by getReviewsApi into reviewlist and shown in the reusable dialog1, whose scroll
 * listener asks for more pages; ReViewpopup and ReviewAPi collect and send a new review.
 */
package com.dalroren.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalroren.app.streaming.adapter.FeatureColorItemAdapter;
import com.dalroren.app.streaming.adapter.FeatureSizeItemAdapter;
import com.dalroren.app.streaming.adapter.FeaturedCheckboxItemAdapter;
import com.dalroren.app.streaming.bean.CategoryDetailProductBean;
import com.dalroren.app.streaming.bean.FeaturedProductBean;
import com.dalroren.app.streaming.bean.ReviewBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.constant.StreamingConstants;
import com.dalroren.app.streaming.opencartadapter.CategoryCheckboxItemAdapter;
import com.dalroren.app.streaming.opencartadapter.CategoryColorItemAdapter;
import com.dalroren.app.streaming.opencartadapter.CategoryFeatureSizeItemAdapter;
import com.dalroren.app.streaming.opencartadapter.CategoryProductItemAdapter;
import com.dalroren.app.streaming.opencartadapter.ImageAdapter;
import com.dalroren.app.streaming.opencartadapter.ReviewProductAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product screen activity that handles clicks on its own buttons through onClick. It uses the
 * inherited members objUsefullData, objSaveData, pref, editor and imageLoader for progress
 * dialogs, messages, login state, stored preferences and image loading. Most state below lives
 * only as long as this screen instance. The static mode flag and the static VALUES lists on the
 * checkbox adapter classes are shared with other code.
 */
public class FeaturedAddItemToCart extends BaseActivity implements View.OnClickListener, ConstantValue {
    private TextView Name_Of_product, Avalability_stockTV, PriceBtn, Product_Desc, dateTV, timeTV, EDquantity, chckbxtxt, colortxt, Sizetxt;
    /**
     * Selection flags for the select-type values shown in ColorGrid, one per entry of select_optin
     * or select_optin1, in the same order. The color adapters receive this same list, so index k
     * being true marks entry k as chosen. A grid tap sets only the tapped index true across the
     * current list's indexes.
     */
    public ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
    /**
     * Same scheme as VALUES, but for the radio-type values in SizeGrid. It is kept in step with
     * optin or optin1 and passed to the size adapters.
     */
    public ArrayList<Boolean> Size_VALUES = new ArrayList<Boolean>();
    private HashMap<String, String> map = new HashMap<>();
    private ImageView Product_Image, moveForward_IMG, moveBack_IMG, txt_increment, txt_decrement, backImg;
    private RecyclerView Read_reviewlist, Product_ImageList;
    private Button AddToCartBtn, DescriptionBTN, ReadReviewBTN, ReviewBTN;
    /**
     * Featured-mode option values grouped by type: optin holds radio values, select_optin select
     * values, checkbox_optin checkbox values, and the last two hold text and textarea values.
     * Which of this group or the *_optin1 group below gets filled depends on which bean the Intent
     * carried.
     */
    private ArrayList<FeaturedProductBean.OptionValue> optin = new ArrayList<FeaturedProductBean.OptionValue>();
    private ArrayList<FeaturedProductBean.OptionValue> select_optin = new ArrayList<FeaturedProductBean.OptionValue>();
    private ArrayList<FeaturedProductBean.OptionValue> checkbox_optin = new ArrayList<FeaturedProductBean.OptionValue>();
    private ArrayList<FeaturedProductBean.OptionValue> text_optin = new ArrayList<FeaturedProductBean.OptionValue>();
    private ArrayList<FeaturedProductBean.OptionValue> textarea_optin = new ArrayList<FeaturedProductBean.OptionValue>();
    /**
     * Category-mode counterparts of the lists above, filled from CategoryDetailProductBean when
     * the category flag is set.
     */
    private ArrayList<CategoryDetailProductBean.OptionValue> optin1 = new ArrayList<CategoryDetailProductBean.OptionValue>();
    private ArrayList<CategoryDetailProductBean.OptionValue> select_optin1 = new ArrayList<CategoryDetailProductBean.OptionValue>();
    private ArrayList<CategoryDetailProductBean.OptionValue> checkbox_optin1 = new ArrayList<CategoryDetailProductBean.OptionValue>();
    private ArrayList<CategoryDetailProductBean.OptionValue> text_optin1 = new ArrayList<CategoryDetailProductBean.OptionValue>();
    private ArrayList<CategoryDetailProductBean.OptionValue> textarea_optin1 = new ArrayList<CategoryDetailProductBean.OptionValue>();
    private DisplayImageOptions options;
    private EditText DateEd, nameEd, TimeEd, reviewEd, textarea;
    /**
     * The option_*_id fields hold each option type's product_option_id and become keys in the cart
     * request's option object. selectOptionValueId, productOptionValueID and CheckboxOptionValueId
     * hold the chosen value id for the radio, select and checkbox types. sucess and totals carry
     * fields of the cart reply into FetaureProductShow.
     */
    private String json, selectOptionValueId, image, option_chkbx_id, option_select_id, option_date_id, option_time_id, option_datetime_id, option_txt_id,
            option_textarea_id, option_file_id, option_radio_id, productOptionValueID, format, val_stockstatus,
            CheckboxOptionValueId, totals, price, name, idOfproduct, sucess, typee, special, productID;
    /**
     * Reviews array from the latest getReviewsApi reply. It stays null until a reply's reviews
     * array has been read, and the ReadReviewBTN case uses that to tell whether loading has
     * produced anything yet.
     */
    private JSONArray jarr;
    private GridView SizeGrid, ColorGrid, CheckBoxGrid;
    private FeatureSizeItemAdapter size_adapter;
    private FeatureColorItemAdapter color_adap;
    private FeaturedCheckboxItemAdapter checkbox_adap;
    private CategoryCheckboxItemAdapter category_checkboxadap;
    private CategoryColorItemAdapter category_coloradap;
    private CategoryFeatureSizeItemAdapter category_sizeadap;
    private Dialog dialog, dialog1, alertdialog;
    private ReviewProductAdapter adap;
    private ArrayList<ReviewBean> reviewlist = new ArrayList<>();
    /**
     * Chosen star rating for a new review, kept as a string. "0" means no star is chosen, and the
     * Continue button refuses to submit while it is "0".
     */
    private String rating = "0";
    private FeaturedProductBean featurebean;
    private CategoryDetailProductBean categoryDetail_product;
    public ArrayList<String> Image_array = new ArrayList<String>();
    /**
     * Paging state for the review list. page_index is sent as the page parameter, is replaced by
     * the server's page_index on each reply, and is set to -1 once a short page arrives. isLoading
     * is cleared while a request is pending, so the scroll listener does not ask for another page
     * meanwhile. visibleThreshold is how close to the last row a scroll must come to trigger the
     * next load.
     */
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 1, val_pos;
    public boolean isLoading = true;
    private int page_index = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newadd_to_cart_layout);
        initUIElements();
    }

    /**
     * Binds views, loads the product from the Intent into fields and grids, attaches the grid
     * click handlers and finally starts the first review request. The order matters: dialog1 and
     * its Read_reviewlist must exist before getReviewsApi attaches the review adapter to that
     * list, and the option lists and flag lists are filled before the grid adapters are given
     * them.
     */
    void initUIElements() {

        // The read-review dialog is built once, here, instead of when it is opened. Its
        // RecyclerView therefore already exists as the target for review pages that arrive before
        // the user opens it. readReviewViewpopup later only shows this same dialog.
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.read_review_layout);
        Read_reviewlist = (RecyclerView) dialog1.findViewById(R.id.Read_reviewlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Read_reviewlist.setHasFixedSize(true);
        Read_reviewlist.setLayoutManager(linearLayoutManager);

        // Horizontal strip that replaces the single Product_Image when the product has more than
        // one image; the image count read further down decides which of the two is shown.
        Product_ImageList = (RecyclerView) findViewById(R.id.Product_ImageList);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        Product_ImageList.setHasFixedSize(true);
        Product_ImageList.setLayoutManager(linearLayoutManager1);

        Product_Image = (ImageView) findViewById(R.id.Product_Image);
        moveForward_IMG = (ImageView) findViewById(R.id.moveForward_IMG);
        moveBack_IMG = (ImageView) findViewById(R.id.moveBack_IMG);
        txt_increment = (ImageView) findViewById(R.id.txt_increment);
        txt_decrement = (ImageView) findViewById(R.id.txt_decrement);
        backImg = (ImageView) findViewById(R.id.backImg);

        Name_Of_product = (TextView) findViewById(R.id.Name_Of_product);
        Product_Desc = (TextView) findViewById(R.id.Product_Desc);
        chckbxtxt = (TextView) findViewById(R.id.chckbxtxt);
        Sizetxt = (TextView) findViewById(R.id.Sizetxt);
        colortxt = (TextView) findViewById(R.id.colortxt);

        dateTV = (TextView) findViewById(R.id.dateTV);
        timeTV = (TextView) findViewById(R.id.timeTV);
        Avalability_stockTV = (TextView) findViewById(R.id.Avalability_stockTV);

        EDquantity = (TextView) findViewById(R.id.EDquantity);

        TimeEd = (EditText) findViewById(R.id.TimeEd);
        DateEd = (EditText) findViewById(R.id.DateEd);
        textarea = (EditText) findViewById(R.id.textarea);

        AddToCartBtn = (Button) findViewById(R.id.AddToCartBtn);
        PriceBtn = (TextView) findViewById(R.id.PriceBtn);
        ColorGrid = (GridView) findViewById(R.id.ColorGrid);
        CheckBoxGrid = (GridView) findViewById(R.id.CheckBoxGrid);
        SizeGrid = (GridView) findViewById(R.id.SizeGrid);
        DescriptionBTN = (Button) findViewById(R.id.DescriptionBTN);
        ReviewBTN = (Button) findViewById(R.id.ReviewBTN);
        ReadReviewBTN = (Button) findViewById(R.id.ReadReviewBTN);

        // These six views share onClick, which dispatches on the view id; backImg gets its own
        // listener further down.
        AddToCartBtn.setOnClickListener(this);
        txt_increment.setOnClickListener(this);
        txt_decrement.setOnClickListener(this);
        ReviewBTN.setOnClickListener(this);
        DescriptionBTN.setOnClickListener(this);
        ReadReviewBTN.setOnClickListener(this);

        DescriptionBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        ReviewBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        ReadReviewBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        AddToCartBtn.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Product_Image.setVisibility(View.VISIBLE);
        Product_ImageList.setVisibility(View.GONE);

        // Without extras nothing is loaded: the product fields stay null and the grids get empty
        // lists. The static flag chooses which bean the caller put in the Intent, either the
        // category bean under "categoryproduct_list" or the featured bean under "feature_list".
        // The grid handlers and AddFeaturedProductToCart read the same flag again, so its value
        // decides which list group all of them use.
        if (getIntent().getExtras() != null) {
            if (CategoryProductItemAdapter.categorGridItem) {
                // The category bean supplies original_image, price_formated, special_formated and
                // id. Its id serves both as idOfproduct for the review calls and as productID for
                // the cart request.
                categoryDetail_product = (CategoryDetailProductBean) getIntent().getSerializableExtra("categoryproduct_list");
                image = categoryDetail_product.original_image;
                price = categoryDetail_product.price_formated;
                name = categoryDetail_product.name;
                special = categoryDetail_product.special_formated;
                idOfproduct = categoryDetail_product.id;
                val_stockstatus = categoryDetail_product.stock_status;
                // The stock text is shown exactly as given. Only the exact string "Out Of Stock"
                // opens the stock alert, both here and when Add to cart is pressed.
                Avalability_stockTV.setText("Availability :" + val_stockstatus);
                if (val_stockstatus.equals("Out Of Stock")) {
                    Alertpopup();
                }

                // With two or more images, each entry's toString() goes into Image_array for the
                // horizontal list, and the arrows are shown. With one image or none, the single
                // view shows the image field through imageLoader, using the placeholder options
                // from profilePic.
                if (categoryDetail_product.images.size() > 1) {
                    Product_Image.setVisibility(View.GONE);
                    Product_ImageList.setVisibility(View.VISIBLE);
                    moveForward_IMG.setVisibility(View.VISIBLE);
                    moveBack_IMG.setVisibility(View.VISIBLE);
                    for (int k = 0; k < categoryDetail_product.images.size(); k++) {
                        String Image = categoryDetail_product.images.get(k).toString();
                        Image_array.add(Image);
                    }
                    ImageAdapter Imgadapter = new ImageAdapter(FeaturedAddItemToCart.this, Image_array);
                    Product_ImageList.setAdapter(Imgadapter);
                } else {
                    Product_Image.setVisibility(View.VISIBLE);
                    moveForward_IMG.setVisibility(View.GONE);
                    moveBack_IMG.setVisibility(View.GONE);
                    Product_ImageList.setVisibility(View.GONE);
                    imageLoader.displayImage(image, Product_Image, profilePic());

                }
                Name_Of_product.setText(name);
                productID = categoryDetail_product.id;
                // Html.fromHtml turns the stored HTML description into plain text, dropping tags
                // and decoding entities, before it goes into the TextView.
                String Desp = Html.fromHtml(categoryDetail_product.description).toString();
                Product_Desc.setText(Desp);
                // A price equal to the literal string "false" is shown as "No price display"; any
                // other value is shown unchanged.
                if (price.equals("false")) {
                    String text = "No price display";
                    PriceBtn.setText(text);
                } else {
                    PriceBtn.setText(price);
                }

                // Splits the product's options by type. Radio values feed the size grid and select
                // values feed the color grid, and both grids become visible. Checkbox values are
                // kept, but their grid stays hidden and the first value becomes the default id.
                // Text and textarea values are stored, while file and datetime options only record
                // their id. A later option of the same type overwrites the stored id, and its
                // values are appended to the same list.
                for (int k = 0; k < categoryDetail_product.option.size(); k++) {
                    typee = categoryDetail_product.option.get(k).type;
                    if (typee.equals("radio")) {
                        Sizetxt.setVisibility(View.VISIBLE);
                        SizeGrid.setVisibility(View.VISIBLE);
                        optin1.addAll(categoryDetail_product.option.get(k).option_value);
                        option_radio_id = categoryDetail_product.option.get(k).product_option_id;
                    } else if (typee.equals("select")) {
                        colortxt.setVisibility(View.VISIBLE);
                        ColorGrid.setVisibility(View.VISIBLE);
                        select_optin1.addAll(categoryDetail_product.option.get(k).option_value);
                        option_select_id = categoryDetail_product.option.get(k).product_option_id;
                    } else if (typee.equals("checkbox")) {
                        chckbxtxt.setVisibility(View.GONE);
                        CheckBoxGrid.setVisibility(View.GONE);
                        checkbox_optin1.addAll(categoryDetail_product.option.get(k).option_value);
                        option_chkbx_id = categoryDetail_product.option.get(k).product_option_id;
                        CheckboxOptionValueId = checkbox_optin1.get(0).product_option_value_id;
                    } else if (typee.equals("text")) {
                        text_optin1.addAll(categoryDetail_product.option.get(k).option_value);
                        option_txt_id = categoryDetail_product.option.get(k).product_option_id;
                    } else if (typee.equals("textarea")) {
                        textarea.setVisibility(View.GONE);
                        textarea_optin1.addAll(categoryDetail_product.option.get(k).option_value);
                        option_textarea_id = categoryDetail_product.option.get(k).product_option_id;
                    } else if (typee.equals("file")) {
                        option_file_id = categoryDetail_product.option.get(k).product_option_id;
                    } else if (typee.equals("date")) {
                        // Date options are prefilled with today's date as day-month-year without
                        // zero padding. Their input stays hidden, so the prefilled value is what
                        // gets sent. Calendar.MONTH counts from 0, hence month + 1: day 5 of month
                        // index 2 is written as 5-3 followed by the year.
                        Calendar c1 = Calendar.getInstance();
                        c1.setTimeInMillis(System.currentTimeMillis());
                        int year = c1.get(Calendar.YEAR);
                        int month = c1.get(Calendar.MONTH);
                        int day = c1.get(Calendar.DAY_OF_MONTH);
                        DateEd.setText(day + "-" + (month + 1) + "-" + year);
                        dateTV.setVisibility(View.GONE);
                        DateEd.setVisibility(View.GONE);
                        option_date_id = categoryDetail_product.option.get(k).product_option_id;

                    } else if (typee.equals("time")) {
                        // Time options are prefilled with the current time in 12-hour form, and
                        // their input stays hidden. Traced through the branches below: hour 12
                        // stays 12 with PM, 15 becomes 3 with PM, and 9 stays 9 with AM. The
                        // minute follows a colon, so 15:30 is written as 3:30PM.
                        Calendar c1 = Calendar.getInstance();
                        int mili = c1.get(Calendar.MILLISECOND);
                        int second = c1.get(Calendar.SECOND);
                        int minute = c1.get(Calendar.MINUTE);
                        // Calendar.HOUR_OF_DAY is the 24-hour field, in the range 0 to 23. Hour 0
                        // is shown as 12.
                        int hour = c1.get(Calendar.HOUR_OF_DAY);  // 24 hour clock
                        int hourOfDay = c1.get(Calendar.HOUR_OF_DAY);
                        if (hour == 0) {
                            hour = hour + 12;
                            format = "AM";
                        } else if (hour == 12) {
                            format = "PM";
                        } else if (hour > 12) {
                            hour = hour - 12;
                            format = "PM";
                        } else {
                            format = "AM";
                        }

                        TimeEd.setText(hour + ":" + minute + format);
                        timeTV.setVisibility(View.GONE);
                        TimeEd.setVisibility(View.GONE);
                        option_time_id = categoryDetail_product.option.get(k).product_option_id;

                    } else if (typee.equals("datetime")) {
                        option_datetime_id = categoryDetail_product.option.get(k).product_option_id;
                    }
                }
                    // Default selections: the first value of each list starts out chosen, so its
                    // value id is what the cart request sends if the user never taps the grid. For
                    // three select values, VALUES becomes [true, false, false] and
                    // productOptionValueID takes the first value's id. The radio list fills
                    // Size_VALUES the same way, and the checkbox list fills the static
                    // CategoryCheckboxItemAdapter.VALUES.
                    for (int j = 0; j < select_optin1.size(); j++) {
                        String name = select_optin1.get(j).name;
                        if (j == 0) {
                            productOptionValueID = select_optin1.get(0).product_option_value_id;
                            VALUES.add(true);
                        } else {
                            VALUES.add(false);
                        }
                    }
                    for (int j = 0; j < optin1.size(); j++) {
                        String name = optin1.get(j).name;
                        if (j == 0) {
                            selectOptionValueId = optin1.get(0).product_option_value_id;
                            Size_VALUES.add(true);
                        } else {
                            Size_VALUES.add(false);
                        }
                    }
                    for (int j = 0; j < checkbox_optin1.size(); j++) {
                        String name = checkbox_optin1.get(j).name;
                        if (j == 0) {
                            CheckboxOptionValueId = checkbox_optin1.get(0).product_option_value_id;
                            CategoryCheckboxItemAdapter.VALUES.add(true);
                        } else {
                            CategoryCheckboxItemAdapter.VALUES.add(false);
                        }
                    }

            } else {
                // Featured branch: it follows the same steps as the category branch, but from
                // FeaturedProductBean. It uses thumb as the single image and special instead of
                // special_formated, and it puts the checkbox flags into the static
                // FeaturedCheckboxItemAdapter.VALUES.
                featurebean = (FeaturedProductBean) this.getIntent().getSerializableExtra("feature_list");
                idOfproduct = featurebean.product_id;
                image = featurebean.thumb;
                price = featurebean.price_formated;
                name = featurebean.name;
                special = featurebean.special;
                String Desp = Html.fromHtml(featurebean.description).toString();
                val_stockstatus = featurebean.stock_status;
                Avalability_stockTV.setText("Availability :" + val_stockstatus);
                if (val_stockstatus.equals("Out Of Stock")) {
                    Alertpopup();
                }

                if (featurebean.images.size() > 1) {
                    Product_Image.setVisibility(View.GONE);
                    Product_ImageList.setVisibility(View.VISIBLE);
                    moveForward_IMG.setVisibility(View.VISIBLE);
                    moveBack_IMG.setVisibility(View.VISIBLE);
                    for (int k = 0; k < featurebean.images.size(); k++) {
                        String Image = featurebean.images.get(k).toString();
                        Image_array.add(Image);
                    }
                    ImageAdapter Imgadapter = new ImageAdapter(FeaturedAddItemToCart.this, Image_array);
                    Product_ImageList.setAdapter(Imgadapter);
                } else {
                    Product_Image.setVisibility(View.VISIBLE);
                    Product_ImageList.setVisibility(View.GONE);
                    moveForward_IMG.setVisibility(View.GONE);
                    moveBack_IMG.setVisibility(View.GONE);
                    imageLoader.displayImage(image, Product_Image, profilePic());

                }
                Name_Of_product.setText(name);
                Product_Desc.setText(Desp);
                productID = featurebean.product_id;
                if (price.equals("false")) {
                    String text = "No price display";
                    PriceBtn.setText(text);
                } else {
                    PriceBtn.setText(price);
                }

                for (int k = 0; k < featurebean.option.size(); k++) {
                    typee = featurebean.option.get(k).type;
                    if (typee.equals("radio")) {
                        Sizetxt.setVisibility(View.VISIBLE);
                        SizeGrid.setVisibility(View.VISIBLE);
                        optin.addAll(featurebean.option.get(k).option_value);
                        option_radio_id = featurebean.option.get(k).product_option_id;
                    } else if (typee.equals("select")) {
                        colortxt.setVisibility(View.VISIBLE);
                        ColorGrid.setVisibility(View.VISIBLE);
                        select_optin.addAll(featurebean.option.get(k).option_value);
                        option_select_id = featurebean.option.get(k).product_option_id;
                    } else if (typee.equals("checkbox")) {
                        chckbxtxt.setVisibility(View.GONE);
                        CheckBoxGrid.setVisibility(View.GONE);
                        checkbox_optin.addAll(featurebean.option.get(k).option_value);
                        option_chkbx_id = featurebean.option.get(k).product_option_id;
                        CheckboxOptionValueId = checkbox_optin.get(0).product_option_value_id;
                    } else if (typee.equals("text")) {
                        text_optin.addAll(featurebean.option.get(k).option_value);
                        option_txt_id = featurebean.option.get(k).product_option_id;
                    } else if (typee.equals("textarea")) {
                        textarea.setVisibility(View.GONE);
                        textarea_optin.addAll(featurebean.option.get(k).option_value);
                        option_textarea_id = featurebean.option.get(k).product_option_id;
                    } else if (typee.equals("file")) {
                        option_file_id = featurebean.option.get(k).product_option_id;
                    } else if (typee.equals("date")) {
                        Calendar c1 = Calendar.getInstance();
                        c1.setTimeInMillis(System.currentTimeMillis());
                        int year = c1.get(Calendar.YEAR);
                        int month = c1.get(Calendar.MONTH);
                        int day = c1.get(Calendar.DAY_OF_MONTH);
                        DateEd.setText(day + "-" + (month + 1) + "-" + year);
                        dateTV.setVisibility(View.GONE);
                        DateEd.setVisibility(View.GONE);
                        option_date_id = featurebean.option.get(k).product_option_id;

                    } else if (typee.equals("time")) {
                        Calendar c1 = Calendar.getInstance();
                        int mili = c1.get(Calendar.MILLISECOND);
                        int second = c1.get(Calendar.SECOND);
                        int minute = c1.get(Calendar.MINUTE);
                        int hour = c1.get(Calendar.HOUR_OF_DAY);  // 24 hour clock
                        int hourOfDay = c1.get(Calendar.HOUR_OF_DAY);
                        if (hour == 0) {
                            hour = hour + 12;
                            format = "AM";
                        } else if (hour == 12) {
                            format = "PM";
                        } else if (hour > 12) {
                            hour = hour - 12;
                            format = "PM";
                        } else {
                            format = "AM";
                        }

                        TimeEd.setText(hour + ":" + minute + format);
                        timeTV.setVisibility(View.GONE);
                        TimeEd.setVisibility(View.GONE);
                        option_time_id = featurebean.option.get(k).product_option_id;

                    } else if (typee.equals("datetime")) {
                        option_datetime_id = featurebean.option.get(k).product_option_id;
                    }
                }

                for (int j = 0; j < select_optin.size(); j++) {
                    String name = select_optin.get(j).name;
                    if (j == 0) {
                        productOptionValueID = select_optin.get(0).product_option_value_id;
                        VALUES.add(true);
                    } else {
                        VALUES.add(false);
                    }
                }
                for (int j = 0; j < optin.size(); j++) {
                    String name = optin.get(j).name;
                    if (j == 0) {
                        selectOptionValueId = optin.get(0).product_option_value_id;
                        Size_VALUES.add(true);
                    } else {
                        Size_VALUES.add(false);
                    }
                }
                for (int j = 0; j < checkbox_optin.size(); j++) {
                    String name = checkbox_optin.get(j).name;
                    if (j == 0) {
                        CheckboxOptionValueId = checkbox_optin.get(0).product_option_value_id;
                        FeaturedCheckboxItemAdapter.VALUES.add(true);
                    } else {
                        FeaturedCheckboxItemAdapter.VALUES.add(false);
                    }
                }
            }


        }
        // The back arrow closes the screen without touching the cart.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Builds the grid adapters for the active mode from the option lists and flag lists filled
        // above. The handlers below change those same flag lists and then ask these adapters to
        // redraw. Without extras the lists are empty, so the grids show nothing.
        if (CategoryProductItemAdapter.categorGridItem) {
            category_sizeadap = new CategoryFeatureSizeItemAdapter(FeaturedAddItemToCart.this, optin1, Size_VALUES);
            SizeGrid.setAdapter(category_sizeadap);
            if (!select_optin1.equals("")) {
                category_coloradap = new CategoryColorItemAdapter(FeaturedAddItemToCart.this, select_optin1, VALUES);
                ColorGrid.setAdapter(category_coloradap);
            }

            category_checkboxadap = new CategoryCheckboxItemAdapter(FeaturedAddItemToCart.this, checkbox_optin1);
            CheckBoxGrid.setAdapter(category_checkboxadap);
        } else {
            size_adapter = new FeatureSizeItemAdapter(FeaturedAddItemToCart.this, optin, Size_VALUES);
            SizeGrid.setAdapter(size_adapter);
            if (!select_optin.equals("")) {
                color_adap = new FeatureColorItemAdapter(FeaturedAddItemToCart.this, select_optin, VALUES);
                ColorGrid.setAdapter(color_adap);
            }
            checkbox_adap = new FeaturedCheckboxItemAdapter(FeaturedAddItemToCart.this, checkbox_optin);
            CheckBoxGrid.setAdapter(checkbox_adap);
        }
        // Color grid tap for select-type values: the tapped value's id is stored as
        // productOptionValueID, and only that index is marked true. For position 2 in a list of
        // four, VALUES becomes [false, false, true, false]. val_pos records the tapped position
        // and is shared by all three grid handlers.
        ColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (CategoryProductItemAdapter.categorGridItem) {
                    productOptionValueID = select_optin1.get(position).product_option_value_id;
                    val_pos = position;
                    for (int k = 0; k < select_optin1.size(); k++) {
                        if (k == position) {
                            VALUES.set(k, true);
                        } else {
                            VALUES.set(k, false);
                        }
                        category_coloradap.notifyDataSetChanged();

                    }


                } else {
                    productOptionValueID = select_optin.get(position).product_option_value_id;
                    val_pos = position;
                    for (int k = 0; k < select_optin.size(); k++) {
                        if (k == position) {
                            VALUES.set(k, true);
                        } else {
                            VALUES.set(k, false);
                        }
                        color_adap.notifyDataSetChanged();

                    }


                }
            }
        });
        // Size grid tap for radio-type values, using the same scheme: selectOptionValueId takes
        // the tapped value's id, and Size_VALUES keeps a single true entry at that position.
        SizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (CategoryProductItemAdapter.categorGridItem) {
                    selectOptionValueId = optin1.get(position).product_option_value_id;
                    val_pos = position;
                    for (int k = 0; k < optin1.size(); k++) {
                        if (k == position) {
                            Size_VALUES.set(k, true);
                        } else {
                            Size_VALUES.set(k, false);
                        }
                        category_sizeadap.notifyDataSetChanged();
                    }

                } else {
                    selectOptionValueId = optin.get(position).product_option_value_id;
                    val_pos = position;
                    for (int k = 0; k < optin.size(); k++) {
                        if (k == position) {
                            Size_VALUES.set(k, true);
                        } else {
                            Size_VALUES.set(k, false);
                        }
                        size_adapter.notifyDataSetChanged();
                    }

                }
            }
        });
        // Checkbox grid tap: CheckboxOptionValueId takes the tapped value's id, and only that
        // index stays true in FeaturedCheckboxItemAdapter.VALUES, so one checkbox value id is
        // sent.
        CheckBoxGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (CategoryProductItemAdapter.categorGridItem) {
                    CheckboxOptionValueId = checkbox_optin1.get(position).product_option_value_id;
                    val_pos = position;
                    for (int k = 0; k < checkbox_optin1.size(); k++) {
                        if (k == position) {
                            FeaturedCheckboxItemAdapter.VALUES.set(k, true);

                        } else {
                            FeaturedCheckboxItemAdapter.VALUES.set(k, false);

                        }
                        checkbox_adap.notifyDataSetChanged();
                    }

                } else {
                    CheckboxOptionValueId = checkbox_optin.get(position).product_option_value_id;
                    val_pos = position;
                    for (int k = 0; k < checkbox_optin.size(); k++) {
                        if (k == position) {
                            FeaturedCheckboxItemAdapter.VALUES.set(k, true);

                        } else {
                            FeaturedCheckboxItemAdapter.VALUES.set(k, false);

                        }
                        checkbox_adap.notifyDataSetChanged();
                    }

                }
            }
        });
        // Starts loading the first page of reviews right away, so the list may already hold data
        // by the time Read Review is pressed.
        getReviewsApi();


    }

    /**
     * Posts the product with its chosen options to the cart endpoint. The body holds product_id,
     * the quantity read from the quantity text, and an option object keyed by product_option_id.
     * Radio, checkbox and select entries carry the chosen value id, date and time entries carry
     * the prefilled texts, and the other types carry fixed strings. For a product whose only
     * option is a size, option holds one pair: the radio option id mapped to the chosen value id.
     */
    public void AddFeaturedProductToCart() {
        try {
            objUsefullData.progressDialog();
            JSONObject jsonObj = new JSONObject();
            // JSONObject.accumulate stores the value under the key, or turns the entry into an
            // array if the key is already present; these two keys are distinct, so here it acts
            // like put.
            jsonObj.accumulate("product_id", productID);
            jsonObj.accumulate("quantity", EDquantity.getText().toString());

            JSONObject o = new JSONObject();
            if (optin.size() != 0 || optin1.size() != 0) {
                // Option entries are added only when the matching featured- or category-mode list
                // is non-empty. Both empty means that option type does not exist and its id stays unset.
                o.accumulate(option_radio_id, selectOptionValueId);
            }
            if (checkbox_optin.size() != 0 || checkbox_optin1.size() != 0) {
                o.accumulate(option_chkbx_id, CheckboxOptionValueId);
            }
            if (select_optin.size() != 0 || select_optin1.size() != 0) {
                o.accumulate(option_select_id, productOptionValueID);
            }
            // Date, time, datetime, text, textarea and file entries come from walking the loaded
            // bean's option list again, so each such option adds one entry. The mode flag must
            // match the bean that was loaded, because the other bean field is never assigned and
            // stays null.
            if (CategoryProductItemAdapter.categorGridItem) {
                for (int k = 0; k < categoryDetail_product.option.size(); k++) {
                    String type = categoryDetail_product.option.get(k).type;
                    if (type.equals("date")) {
                        o.accumulate(option_date_id, DateEd.getText().toString());
                    } else if (type.equals("time")) {
                        o.accumulate(option_time_id, TimeEd.getText().toString());
                    } else if (type.equals("datetime")) {
                        // A datetime value is the day-month-year text followed directly by the
                        // hour:minute text, with no separator between them.
                        String date_time = DateEd.getText().toString() + TimeEd.getText().toString();
                        o.accumulate(option_datetime_id, date_time);
                    } else if (type.equals("text")) {
                        o.accumulate(option_txt_id, "wew");
                    } else if (type.equals("textarea")) {
                        o.accumulate(option_textarea_id, "User Select This product");
                    } else if (type.equals("file")) {
                        o.accumulate(option_file_id, "file");
                    }

                }
            } else {
                for (int k = 0; k < featurebean.option.size(); k++) {
                    String type = featurebean.option.get(k).type;
                    if (type.equals("date")) {
                        o.accumulate(option_date_id, DateEd.getText().toString());
                    } else if (type.equals("time")) {
                        o.accumulate(option_time_id, TimeEd.getText().toString());
                    } else if (type.equals("datetime")) {
                        String date_time = DateEd.getText().toString() + TimeEd.getText().toString();
                        o.accumulate(option_datetime_id, date_time);
                    } else if (type.equals("text")) {
                        o.accumulate(option_txt_id, "wew");
                    } else if (type.equals("textarea")) {
                        o.accumulate(option_textarea_id, "User Select This product");
                    } else if (type.equals("file")) {
                        o.accumulate(option_file_id, "file");
                    }
                }
            }
            jsonObj.accumulate("option", o);

            // json keeps the serialized body for logging; the request itself is built from
            // jsonObj.
            json = jsonObj.toString();
            Log.e("json:", "> " + json);
            // The route part of the query string comes from StreamingConstants.ADD_TO_CART.
            String show = "https://shop.example/store/index.php?" + StreamingConstants.ADD_TO_CART;


            // Volley's JsonObjectRequest sends a POST when a request body is given, and its
            // listeners run on the main thread, so the handlers can update views directly. The
            // success handler reads success, total and the product object. A missing key throws
            // JSONException, which closes the progress dialog and shows the failure message.
            JsonObjectRequest objectRequest = new JsonObjectRequest(show, jsonObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("jsnObj", "" + response);
                    if (response != null) {
                        try {
                            sucess = response.getString("success");
                            totals = response.getString("total");
                            JSONObject jsonObject = response.getJSONObject("product");
                            String productId = jsonObject.getString("product_id");
                            String name = jsonObject.getString("name");
                            String quantity = jsonObject.getString("quantity");
                            FetaureProductShow();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            objUsefullData.dismissDialog();
                            objUsefullData.showMsgOnUI("Product could not be added to the cart");
                        }
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objUsefullData.dismissDialog();
                    objUsefullData.showMsgOnUI("Product could not be added to the cart");
                }
            }) {

                // Each request in this class sends the stored auth_token preference as the
                // Authorization header, or an empty string when none is stored.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }

            };
            // AppController's shared queue runs the request. An exception while building the body
            // is only printed, and then no request is queued.
            AppController.getInstance().addToRequestQueue(objectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a cart reply has been parsed and first closes the progress dialog. Only when
     * success is the string "true" does it confirm the add, store the cart item count, mark the
     * default option values again and close the screen. Any other value leaves the screen open
     * with no message.
     */
    private void FetaureProductShow() {
        objUsefullData.dismissDialog();
        if (sucess.equals("true")) {
            objUsefullData.showMsgOnUI("Product is added in the cart list");
            // StringTokenizer treats "item" as a set of delimiter characters (i, t, e and m), not
            // as a word, and the first token is everything before the first of them. For a total
            // such as "3 item(s)", the token is "3 " with its trailing space, and that is saved
            // under the "totals" preference.
            StringTokenizer st = new StringTokenizer(totals, "item");
            String itemCount = st.nextToken();
            editor.putString("totals", itemCount);
            editor.commit();
            // For each non-empty featured-mode list, the first value is marked as the default
            // again and its id restored, and the adapter is told to redraw before finish() closes
            // the screen.
            if (checkbox_optin.size() > 0) {
                for (int k = 0; k < checkbox_optin.size(); k++) {
                    if (k == 0) {
                        CheckboxOptionValueId = checkbox_optin.get(0).product_option_value_id;
                        FeaturedCheckboxItemAdapter.VALUES.add(true);
                    } else {
                        FeaturedCheckboxItemAdapter.VALUES.add(false);
                    }
                }
                checkbox_adap.notifyDataSetChanged();
            }

            if (select_optin.size() > 0) {
                for (int k = 0; k < select_optin.size(); k++) {
                    if (k == 0) {
                        productOptionValueID = select_optin.get(0).product_option_value_id;
                        VALUES.add(true);
                    } else {
                        VALUES.add(false);
                    }
                }
                color_adap.notifyDataSetChanged();
            }

            if (optin.size() > 0) {
                for (int k = 0; k < optin.size(); k++) {
                    if (k == 0) {
                        selectOptionValueId = optin.get(0).product_option_value_id;
                        Size_VALUES.add(true);
                    } else {
                        Size_VALUES.add(false);
                    }
                }
                size_adapter.notifyDataSetChanged();
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AddToCartBtn:
                // Adding to the cart needs the saved login flag "1"; otherwise the sign-up screen
                // opens with request code 10. A logged-in user still gets the stock alert instead
                // of a request when the product is out of stock.
                if (objSaveData.get("key_user_login").equals("1")) {
                    if (val_stockstatus.equals("Out Of Stock")) {
                        Alertpopup();
                    } else {
                        AddFeaturedProductToCart();
                    }
                } else {
                    startActivityForResult(new Intent(FeaturedAddItemToCart.this, SignUpActivity.class), 10);
                }
                break;
            // The three tab buttons work as one group: the pressed one gets the sky color
            // background and the other two get the bordered drawable. Only the description tab
            // shows the description; the other two hide it.
            case R.id.DescriptionBTN:
                Product_Desc.setVisibility(View.VISIBLE);
                DescriptionBTN.setBackgroundColor(getResources().getColor(R.color.sky_color));
                ReadReviewBTN.setBackground(getResources().getDrawable(R.drawable.edt_text_border));
                ReviewBTN.setBackground(getResources().getDrawable(R.drawable.edt_text_border));
                break;
            // Writing a review builds and shows a fresh review dialog on every press.
            case R.id.ReviewBTN:
                Product_Desc.setVisibility(View.GONE);
                ReadReviewBTN.setBackground(getResources().getDrawable(R.drawable.edt_text_border));
                ReviewBTN.setBackgroundColor(getResources().getColor(R.color.sky_color));
                DescriptionBTN.setBackground(getResources().getDrawable(R.drawable.edt_text_border));
                ReViewpopup();
                break;
            // Nothing happens until a review reply has set jarr. After that, an empty list gives a
            // message and a non-empty list opens the read-review dialog.
            case R.id.ReadReviewBTN:
                Product_Desc.setVisibility(View.GONE);
                ReadReviewBTN.setBackgroundColor(getResources().getColor(R.color.sky_color));
                DescriptionBTN.setBackground(getResources().getDrawable(R.drawable.edt_text_border));
                ReviewBTN.setBackground(getResources().getDrawable(R.drawable.edt_text_border));
                if (jarr != null) {
                    if (reviewlist.isEmpty()) {
                        objUsefullData.showMsgOnUI("No reviews of this product.");
                    } else {
                        readReviewViewpopup();
                    }
                }
                break;
            // The quantity text is parsed as an int, so it must hold a plain number; this button
            // adds one with no upper limit.
            case R.id.txt_increment:
                int val = Integer.parseInt(EDquantity.getText().toString()) + 1;
                EDquantity.setText(String.valueOf(val));
                break;
            case R.id.txt_decrement:
                int val_decre = Integer.parseInt(EDquantity.getText().toString());
                // The quantity never drops below 1 through this button.
                if (val_decre != 1) {
                    val_decre = val_decre - 1;
                }
                EDquantity.setText("" + val_decre);
                break;

        }
    }

    @Override
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.profileimage)
                .build();
        return options;
    }

    /**
     * Builds a fresh write-review dialog with name and review fields, five tappable rating views,
     * and Continue and close controls. Each rating view stores its number as a string in rating
     * and switches its own background to the selected drawable. The other four get the unselected
     * drawable, so one star shows as chosen.
     */
    private void ReViewpopup() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.write_review_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nameEd = (EditText) dialog.findViewById(R.id.NameEd);
        reviewEd = (EditText) dialog.findViewById(R.id.ReviewEd);
        ImageView cancel_img = (ImageView) dialog.findViewById(R.id.cancel_img);
        final TextView ratingImage_one = (TextView) dialog.findViewById(R.id.ratingImage_one);
        final TextView ratingImage_two = (TextView) dialog.findViewById(R.id.ratingImage_two);
        final TextView ratingImage_three = (TextView) dialog.findViewById(R.id.ratingImage_three);
        final TextView ratingImage_four = (TextView) dialog.findViewById(R.id.ratingImage_four);
        final TextView ratingImage_five = (TextView) dialog.findViewById(R.id.ratingImage_five);
        Button ContinueB = (Button) dialog.findViewById(R.id.ContinueBTN);

        ratingImage_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = "1";
                ratingImage_one.setBackground(getResources().getDrawable(R.drawable.selected_radiobtn));
                ratingImage_three.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_two.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_four.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_five.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
            }
        });
        ratingImage_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = "2";
                ratingImage_two.setBackground(getResources().getDrawable(R.drawable.selected_radiobtn));
                ratingImage_three.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_one.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_four.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_five.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
            }
        });
        ratingImage_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = "3";
                ratingImage_three.setBackground(getResources().getDrawable(R.drawable.selected_radiobtn));
                ratingImage_two.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_one.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_four.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_five.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
            }
        });
        ratingImage_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = "4";
                ratingImage_four.setBackground(getResources().getDrawable(R.drawable.selected_radiobtn));
                ratingImage_three.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_one.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_two.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_five.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
            }
        });
        ratingImage_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = "5";
                ratingImage_five.setBackground(getResources().getDrawable(R.drawable.selected_radiobtn));
                ratingImage_three.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_one.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_four.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
                ratingImage_two.setBackground(getResources().getDrawable(R.drawable.unselected_radiobtn));
            }
        });
        ContinueB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both text fields must be non-empty and a star must be chosen before ReviewAPi is
                // called. The checks run in that order, so empty fields are reported before a
                // missing rating.
                if (!nameEd.getText().toString().isEmpty() && !reviewEd.getText().toString().isEmpty()) {
                    if (rating.equals("0")) {
                        objUsefullData.showMsgOnUI("Please select rating first.");
                    } else {
                        ReviewAPi();
                    }
                } else {
                    objUsefullData.showMsgOnUI("Please Fill above details before continue");
                }

            }
        });
        cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Posts name, text and rating as a JSON body to the reviews route, with the product id in the
     * query. A success value of "true" in any letter case closes the review dialog and thanks the
     * user; otherwise the server's error text is shown. A network error only closes the progress
     * dialog and leaves the review dialog open for another try.
     */
    private void ReviewAPi() {
        try {
            objUsefullData.progressDialog();
            JSONObject reviewJson = new JSONObject();
            reviewJson.accumulate("name", nameEd.getText().toString());
            reviewJson.accumulate("text", reviewEd.getText().toString());
            reviewJson.accumulate("rating", rating);
            String submit_json = null;
            submit_json = reviewJson.toString();
            Log.e("json:", "> " + submit_json);
            String show = "https://shop.example/store/index.php?route=feed/rest_api/reviews&id=" + idOfproduct;
            // The body is serialized and parsed back into a new JSONObject, so the request carries
            // the same three fields as reviewJson.
            JsonObjectRequest objectRequest = new JsonObjectRequest(show, new JSONObject(submit_json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("jsnObj", "" + response);
                    if (response != null) {
                        try {
                            sucess = response.getString("success");
                            if (sucess.equalsIgnoreCase("true")) {
                                objUsefullData.dismissDialog();
                                objUsefullData.showMsgOnUI("Thank you for your review. It has been submitted to the webmaster for approval.");
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                objUsefullData.dismissDialog();
                                String errorMSG = response.getString("error");
                                objUsefullData.showMsgOnUI(errorMSG);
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
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(objectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of reviews by form POST with product_id and page, and appends them to
     * reviewlist. It then attaches or refreshes the adapter on the list inside dialog1.
     * initUIElements calls it once, and the scroll listener calls it for later pages.
     */
    public void getReviewsApi() {
        try {
            // isLoading is cleared before the request, which keeps the scroll listener from
            // starting another fetch until a full page has arrived.
            isLoading = false;
            objUsefullData.progressDialog();
            String URL = "https://shop.example/store/index.php?route=feed/rest_api/getReviews";
            StringRequest jsObjRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String string) {
                    Log.e("jsnObj", "" + string);
                    if (string != null) {
                        try {
                            JSONObject jsonResponse = new JSONObject(string);
                            String success = jsonResponse.getString("success");
                            JSONObject data = jsonResponse.getJSONObject("data");
                            // The server's page_index replaces the local value, so the next call
                            // sends whatever page number the server returned.
                            page_index = data.getInt("page_index");
                            jarr = data.getJSONArray("reviews");
                            // An empty page adds nothing and leaves the adapter and the paging
                            // flags as they were.
                            if (jarr.length() == 0) {
                                objUsefullData.dismissDialog();
                                objUsefullData.showMsgOnUI("No more reviews for this product");

                            } else {
                                for (int j = 0; j < jarr.length(); j++) {
                                    JSONObject objFocus = jarr.getJSONObject(j);
                                    String review_author = objFocus.getString("author");
                                    String review_text = objFocus.getString("text");
                                    String review_rating = objFocus.getString("rating");
                                    ReviewBean rb = new ReviewBean();
                                    rb.author = review_author;
                                    rb.text = review_text;
                                    rb.rating = review_rating;
                                    reviewlist.add(rb);
                                }
                                Log.e("review size","+++++"+reviewlist.size());
                                // The adapter is created on the first non-empty page and kept
                                // afterwards; later pages are appended to reviewlist and only
                                // trigger a redraw.
                                if (adap == null) {
                                    adap = new ReviewProductAdapter(FeaturedAddItemToCart.this, reviewlist);
                                    Read_reviewlist.setAdapter(adap);
                                } else {
                                    adap.notifyDataSetChanged();
                                }
                                // Fewer than a full page means there are no more reviews to load
                                if (jarr.length() < 5) {
                                    adap.reviewclass = false;
                                    isLoading = false;
                                    // -1 is the stop marker read by the scroll listener, which no
                                    // longer calls getReviewsApi once it is set.
                                    page_index=-1;
                                } else {
                                    isLoading = true;
                                    adap.reviewclass = true;
                                }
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
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley reads getParams when it builds the request body, so the page sent is
                    // page_index as it stands at that moment, encoded as form fields that match
                    // the Content-Type header above.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("product_id", idOfproduct);
                    params.put("page", String.valueOf(page_index));

                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsObjRequest);

        } catch (Exception e) {
        }
    }

    /**
     * Shows the prebuilt dialog1 with a transparent window background; both Continue and the close
     * image only dismiss it. It then registers a scroll listener on the review list that asks for
     * the next page when the user nears the end.
     */
    private void readReviewViewpopup() {
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView cancel_img = (ImageView) dialog1.findViewById(R.id.cancel_img);
        Button ContinueB = (Button) dialog1.findViewById(R.id.ContinueBTN);

        ContinueB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            }
        });
        cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            }
        });
        dialog1.show();

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) Read_reviewlist.getLayoutManager();

        Read_reviewlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // totalItemCount counts all loaded rows, and lastVisibleItem is the index of the
                // last row on screen. With 10 rows and visibleThreshold 1, scrolling to row index
                // 9 gives 10 <= 9 + 1, which triggers the next page while page_index is not -1.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                System.out.println("=====================================");
                Log.e("totalItemCount", ">>>>+++" + totalItemCount);
                Log.e("lastVisibleItem", ">>>>+++" + lastVisibleItem);

                // Load the next page once the end of the list is reached
                if (totalItemCount <= (lastVisibleItem + visibleThreshold) && page_index!=-1) {
                    // Both isLoading and the adapter's reviewclass flag must be set. getReviewsApi
                    // sets both only after a page of five or more reviews.
                    if (isLoading && adap.reviewclass) {
                        isLoading = true;
                        getReviewsApi();

                    }

                }
            }
        });
    }

    /**
     * Shows the stock alert from the stockalert_popup layout, building a new dialog on each call.
     * OK and the close image both just dismiss it, so the user stays on the product screen.
     */
    private void Alertpopup() {
        alertdialog = new Dialog(this);
        alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdialog.setContentView(R.layout.stockalert_popup);
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text = (TextView) alertdialog.findViewById(R.id.text);
        text.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Button Oktxt = (Button) alertdialog.findViewById(R.id.OkBtn);
        ImageView cancel_img = (ImageView) alertdialog.findViewById(R.id.cancel_img);
        Oktxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertdialog.isShowing()) {
                    alertdialog.dismiss();
                }
            }
        });
        cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertdialog.isShowing()) {
                    alertdialog.dismiss();
                }
            }
        });


        alertdialog.show();

    }
}
