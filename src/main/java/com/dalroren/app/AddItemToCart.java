/*
 * Runs a product-detail screen: it shows one product's images, price, stock and description, lets
 * the user pick option values and a quantity, posts that choice to the store's add-to-cart
 * endpoint, and lets the user write reviews or page through existing ones. The product is either a
 * serialized Main from the intent or, when the static WishlistAdapter.wishlist_productid flag is
 * set, fetched from the server into main_; the same flag picks which object later requests read.
 * Option lists and their parallel selection flags are filled when the product is shown, changed by
 * grid taps, and read by Products to build the request body.
 */
package com.dalroren.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.streaming.adapter.CheckboxItemAdapter;
import com.dalroren.app.streaming.adapter.ColorItemAdapter;
import com.dalroren.app.streaming.adapter.SizeItemAdapter;
import com.dalroren.app.streaming.adapter.WishlistAdapter;
import com.dalroren.app.streaming.bean.Main;
import com.dalroren.app.streaming.bean.ReviewBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.constant.StreamingConstants;
import com.dalroren.app.streaming.opencartadapter.ImageAdapter;
import com.dalroren.app.streaming.opencartadapter.ReviewProductAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddItemToCart extends BaseActivity implements OnClickListener,
		ConstantValue {
	/**
	 * Holds whichever write-review or out-of-stock dialog was opened last. ReViewpopup and
	 * Alertpopup both assign it, and their close handlers and ReviewAPi's success path read the
	 * field rather than a captured local, so they act on the latest dialog.
	 */
	private Dialog dialog;
	private EditText nameEd, reviewEd;
	/**
	 * The loader is one shared instance, which is why initUIElements configures it only when it
	 * has not been initialised yet.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Read-review dialog, built once in initUIElements and reused by readReviewViewpopup and
	 * DismissDialog, so its list and adapter survive between openings.
	 */
	private Dialog dialog1;
	/**
	 * Each option_*_id holds the product_option_id of the last option of that type and becomes a
	 * key in the add-to-cart "option" object. Despite the names, selectOptionValueId holds the
	 * chosen radio value and productOptionValueID the chosen color-select value;
	 * CheckboxOptionValueId holds the chosen checkbox value. sucess is written by both the cart
	 * response and the review response.
	 */
	private String option_radio_id, option_select_id, option_chkbx_id,
			option_txt_id, option_textarea_id, option_file_id, option_date_id,
			option_time_id, option_datetime_id, sucess, totals, typee,
			CheckboxOptionValueId, productOptionValueID, selectOptionValueId,
			sucessproducts, wishlist_productId;
	/**
	 * Values of radio-type options, shown in SizeGrid with Size_VALUES as their selection flags.
	 */
	private ArrayList<Main.OptionValue> optin = new ArrayList<>();
	private ArrayList<Main> data = new ArrayList<>();
	/**
	 * Values of select-type options. They go to SizeGrid when the first value is named "Medium",
	 * and to ColorGrid with VALUES as flags otherwise.
	 */
	private ArrayList<Main.OptionValue> select_optin = new ArrayList<>();
	private ArrayList<Main.OptionValue> checkbox_optin = new ArrayList<>();
	private ArrayList<Main.OptionValue> text_optin = new ArrayList<>();
	private ArrayList<ReviewBean> reviewlist = new ArrayList<>();
	private ArrayList<Main.OptionValue> textarea_optin = new ArrayList<>();
	/**
	 * Selection flags for ColorGrid, index-aligned with select_optin; a tap leaves exactly one of
	 * them true.
	 */
	private ArrayList<Boolean> VALUES = new ArrayList<>();
	/**
	 * Selection flags for SizeGrid, index-aligned with optin when radio values exist and with
	 * select_optin otherwise.
	 */
	private ArrayList<Boolean> Size_VALUES = new ArrayList<>();
	private CheckboxItemAdapter checkbox_adap;

	private ColorItemAdapter color_adap;
	private SizeItemAdapter size_adapter;
	/**
	 * main is the product passed in the intent, and main_ is the one fetched by getProductDetails.
	 * WishlistAdapter.wishlist_productid decides which of the two Products, ReviewAPi,
	 * getReviewsApi and the stock check read.
	 */
	private Main main, main_;
	private RecyclerView Read_reviewlist;
	/**
	 * Review list adapter, created by the first non-empty review page and only refreshed after
	 * that.
	 */
	private ReviewProductAdapter adap;
	private ProgressBar ProgresBar;
	/**
	 * Image URLs for the carousel, appended whenever a product with several images is shown.
	 */
	private ArrayList<String> Image_array = new ArrayList<>();
	private boolean cart_count = false;
	/**
	 * page_index starts at 1 and is replaced by the server's value after each review page. It is
	 * set to -1 once a short page arrives, which stops the scroll listener from requesting more.
	 */
	private int page_index = 1, lastVisibleItem, totalItemCount;
	private String rating = "0";
	/**
	 * How close to the end of the review list, in rows, the next page is requested.
	 */
	private int visibleThreshold = 1;
	/**
	 * True means another review page may be requested. getReviewsApi sets it to false before
	 * sending, and the response sets it back to true only after a full page.
	 */
	public boolean isLoading = true;
	/**
	 * Holds the last non-empty review page, or the first page received even if that page is empty.
	 * While it is null no review reply has been parsed, and ReadReviewBTN then does nothing.
	 */
	private JSONArray jarr;
	@Bind(R.id.txt_increment)
	ImageView txt_increment;
	@Bind(R.id.txt_decrement)
	ImageView txt_decrement;
	@Bind(R.id.backImg)
	ImageView backImg;
	@Bind(R.id.Product_Image)
	ImageView Product_Image;
	@Bind(R.id.moveBack_IMG)
	ImageView moveBack_IMG;
	@Bind(R.id.moveForward_IMG)
	ImageView moveForward_IMG;

	@Bind(R.id.DescriptionBTN)
	Button DescriptionBTN;
	@Bind(R.id.ReviewBTN)
	Button ReviewBTN;
	@Bind(R.id.ReadReviewBTN)
	Button ReadReviewBTN;
	@Bind(R.id.AddToCartBtn)
	Button AddToCartBtn;
	@Bind(R.id.Name_Of_product)
	TextView Name_Of_product;
	@Bind(R.id.chckbxtxt)
	TextView chckbxtxt;

	@Bind(R.id.Sizetxt)
	TextView Sizetxt;
	@Bind(R.id.colortxt)
	TextView colortxt;
	@Bind(R.id.Product_Desc)
	TextView Product_Desc;
	@Bind(R.id.EDquantity)
	TextView EDquantity;
	@Bind(R.id.dateTV)
	TextView dateTV;
	@Bind(R.id.timeTV)
	TextView timeTV;
	@Bind(R.id.PriceBtn)
	TextView PriceBtn;
	@Bind(R.id.Avalability_stockTV)
	TextView Avalability_stockTV;
	@Bind(R.id.TimeEd)
	EditText TimeEd;
	@Bind(R.id.DateEd)
	EditText DateEd;
	@Bind(R.id.textarea)
	EditText textarea;

	@Bind(R.id.ColorGrid)
	GridView ColorGrid;
	@Bind(R.id.SizeGrid)
	GridView SizeGrid;
	@Bind(R.id.CheckBoxGrid)
	GridView CheckBoxGrid;

	@Bind(R.id.Product_ImageList)
	RecyclerView Product_ImageList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newadd_to_cart_layout);
		// Has to follow setContentView, because the generated binder looks the views up in the
		// inflated layout and throws if any required id is missing.
		ButterKnife.bind(this);
		initUIElements();
	}

	/**
	 * Sets up both lists, the buttons and the option grids, then fills the screen from the intent.
	 * The wishlist path only starts a fetch here and leaves the filling to productDataShow; the
	 * other path fills the screen inline below. The grid tap handlers are attached at the end and
	 * serve both paths.
	 */
	private void initUIElements() {
		dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.read_review_layout);
		Read_reviewlist = (RecyclerView) dialog1
				.findViewById(R.id.Read_reviewlist);

		// Vertical list inside the read-review dialog; getReviewsApi sets its adapter later.
		LinearLayoutManager llm1 = new LinearLayoutManager(AddItemToCart.this);
		llm1.setOrientation(LinearLayoutManager.VERTICAL);
		Read_reviewlist.setHasFixedSize(true);
		Read_reviewlist.setLayoutManager(llm1);
		ProgresBar = (ProgressBar) findViewById(R.id.ProgresBar);

		// Horizontal carousel, used only when a product has more than one image.
		final LinearLayoutManager llm = new LinearLayoutManager(
				AddItemToCart.this);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		Product_ImageList.setLayoutManager(llm);
		Product_ImageList.setHasFixedSize(true);

		// The quantity starts at 1; the increment and decrement handlers parse this text as an
		// int.
		EDquantity.setText("1");
		DescriptionBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		ReviewBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		ReadReviewBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		AddToCartBtn.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

		txt_increment.setOnClickListener(this);
		ReadReviewBTN.setOnClickListener(this);
		txt_decrement.setOnClickListener(this);
		ReviewBTN.setOnClickListener(this);
		DescriptionBTN.setOnClickListener(this);
		AddToCartBtn.setOnClickListener(this);
		DateEd.setOnClickListener(this);
		TimeEd.setOnClickListener(this);

		// objUsefullData is replaced here with one built for this activity; the typeface calls
		// above used the value it held before.
		objUsefullData = new UsefullData(AddItemToCart.this);
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(AddItemToCart.this));
		}
		backImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Without extras nothing is loaded and the views keep their layout defaults.
		if (getIntent().getExtras() != null) {
			if (WishlistAdapter.wishlist_productid) {
				// p_bar stops getReviewsApi from opening a second progress dialog. The dialog
				// opened by getProductDetails stays up until the review response dismisses it.
				p_bar = true;
				wishlist_productId = getIntent().getStringExtra("product_id");
				getProductDetails();
			} else {

				String name, original_image, description, price_formated;
				// whole_list must carry a Main, because description, price_formated, name and
				// stock_status are dereferenced without null checks.
				main = (Main) getIntent().getSerializableExtra("whole_list");
				description = main.description;
				price_formated = main.price_formated;
				name = main.name;

				Avalability_stockTV.setText("Availability:"
						+ main.stock_status);
				// The check is an exact, case-sensitive match; any other status text counts as in
				// stock.
				if (main.stock_status.equals("Out Of Stock")) {
					Alertpopup();

				}
				if (main.images != null) {

					// With more than one image, the carousel and its arrows replace the single
					// image view. With one image or a null list, only original_image is shown.
					if (main.images.size() > 1) {
						Product_Image.setVisibility(View.GONE);
						Product_ImageList.setVisibility(View.VISIBLE);
						moveForward_IMG.setVisibility(View.VISIBLE);
						moveBack_IMG.setVisibility(View.VISIBLE);

						for (int i = 0; i < main.images.size(); i++) {
							Image_array.add(main.images.get(i).toString());
						}
						ImageAdapter adapter = new ImageAdapter(
								AddItemToCart.this, Image_array);
						Product_ImageList.setAdapter(adapter);
					} else {
						original_image = main.original_image;
						Product_Image.setVisibility(View.VISIBLE);
						Product_ImageList.setVisibility(View.GONE);
						moveForward_IMG.setVisibility(View.GONE);
						moveBack_IMG.setVisibility(View.GONE);
						imageLoader.displayImage(original_image, Product_Image,
								profilePic());
					}
				} else {
					original_image = main.original_image;
					Product_Image.setVisibility(View.VISIBLE);
					Product_ImageList.setVisibility(View.GONE);
					moveForward_IMG.setVisibility(View.GONE);
					moveBack_IMG.setVisibility(View.GONE);
					imageLoader.displayImage(original_image, Product_Image,
							profilePic());
				}

				Name_Of_product.setText(name);
				Product_Desc.setText(Html.fromHtml(description));
				// A price_formated that is the string "false" means there is no price to show.
				if (price_formated.equals("false")) {
					PriceBtn.setText("No price display");
				} else {
					PriceBtn.setText(price_formated);
				}

				/* Adding data to arrayList */
				for (int i = 0; i < main.option.size(); i++) {
					// Each option fills the list and id for its type. Defaults for radio and
					// checkbox values are set after this loop, while select defaults are set
					// inside it.
					typee = main.option.get(i).type;
					if (typee.equals("radio")) {
						Sizetxt.setVisibility(View.VISIBLE);
						SizeGrid.setVisibility(View.VISIBLE);
						optin.addAll(main.option.get(i).option_value);
						option_radio_id = main.option.get(i).product_option_id;

					} else if (typee.equals("select")) {
						// A select whose first value is named "Medium" is treated as a size and
						// goes to SizeGrid; any other select goes to ColorGrid. option_value must
						// not be empty, because get(0) is read.
						if (main.option.get(i).option_value.get(0).name
								.equals("Medium")) {
							Sizetxt.setVisibility(View.VISIBLE);
							SizeGrid.setVisibility(View.VISIBLE);
							select_optin.addAll(main.option.get(i).option_value);

							// The first value starts selected and its id becomes
							// productOptionValueID. In this branch the first name is "Medium", so
							// for the values Medium, Large and Small, Size_VALUES gets true,
							// false, false.
							for (int j = 0; j < select_optin.size(); j++) {
								String name1 = select_optin.get(j).name;
								if (j == 0) {
									productOptionValueID = select_optin.get(0).product_option_value_id;
									if (name1.equals("Medium")) {
										Size_VALUES.add(true);
									} else {
										VALUES.add(true);
									}
								} else {
									if (name1.equals("Large")) {
										Size_VALUES.add(false);
									} else {
										Size_VALUES.add(false);
									}
								}
							}
							option_select_id = main.option.get(i).product_option_id;
							size_adapter = new SizeItemAdapter(
									AddItemToCart.this, select_optin,
									Size_VALUES);
							SizeGrid.setAdapter(size_adapter);

						} else {

							colortxt.setVisibility(View.VISIBLE);
							ColorGrid.setVisibility(View.VISIBLE);
							select_optin.addAll(main.option.get(i).option_value);
							option_select_id = main.option.get(i).product_option_id;
							// Here the first name is not "Medium", so the true goes into VALUES;
							// any later value named "Medium" adds its false to Size_VALUES
							// instead. Example: Red, Blue and Green give VALUES true, false,
							// false, and productOptionValueID becomes Red's id.
							for (int j = 0; j < select_optin.size(); j++) {
								String name1 = select_optin.get(j).name;
								if (j == 0) {
									productOptionValueID = select_optin.get(0).product_option_value_id;
									if (name1.equals("Medium")) {
										Size_VALUES.add(true);
									} else {
										VALUES.add(true);
									}
								} else {
									if (name1.equals("Medium")) {
										Size_VALUES.add(false);
									} else {
										VALUES.add(false);
									}
								}
							}
							color_adap = new ColorItemAdapter(
									AddItemToCart.this, select_optin, VALUES);
							ColorGrid.setAdapter(color_adap);
						}
					} else if (typee.equals("checkbox")) {
						// Checkbox values are collected and the first one is preselected, but the
						// label and grid are hidden, so that choice cannot be changed on screen.
						chckbxtxt.setVisibility(View.GONE);
						CheckBoxGrid.setVisibility(View.GONE);
						checkbox_optin.addAll(main.option.get(i).option_value);
						option_chkbx_id = main.option.get(i).product_option_id;
						CheckboxOptionValueId = checkbox_optin.get(0).product_option_value_id;
					} else if (typee.equals("text")) {
						text_optin.addAll(main.option.get(i).option_value);
						option_txt_id = main.option.get(i).product_option_id;
					} else if (typee.equals("textarea")) {
						// The textarea stays hidden, and Products sends a fixed sentence for this
						// option rather than any typed text.
						textarea.setVisibility(View.GONE);
						textarea_optin.addAll(main.option.get(i).option_value);
						option_textarea_id = main.option.get(i).product_option_id;
					} else if (typee.equals("file")) {
						option_file_id = main.option.get(i).product_option_id;

					} else if (typee.equals("date")) {
						// Prefills DateEd with today's date as day-month-year without zero
						// padding. Calendar.MONTH is zero-based, hence the +1: month index 0 is
						// written as 1. The field is then hidden, so Products sends this value
						// unchanged.
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(System.currentTimeMillis());
						int mYear = calendar.get(Calendar.YEAR);
						int mMonth = calendar.get(Calendar.MONTH);
						int mDay = calendar.get(Calendar.DAY_OF_MONTH);
						DateEd.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
						dateTV.setVisibility(View.GONE);
						DateEd.setVisibility(View.GONE);
						option_date_id = main.option.get(i).product_option_id;
					} else if (typee.equals("time")) {
						Calendar calendar = Calendar.getInstance();
						int msec = calendar.get(Calendar.MILLISECOND);
						int sec = calendar.get(Calendar.SECOND);
						int min = calendar.get(Calendar.MINUTE);
						int hour = calendar.get(Calendar.HOUR_OF_DAY);
						int tym = calendar.get(Calendar.HOUR_OF_DAY);
						// Converts the 24-hour clock to 12-hour form: 0 becomes 12 with AM, 12
						// keeps PM, and 13 to 23 lose 12 and get PM. Minutes are not padded, so
						// 21:05 is written as 9:5PM. The suffix goes into the shared format field.
						if (hour == 0) {
							hour += 12;
							format = "AM";
						} else if (hour == 12)
							format = "PM";
						else if (hour > 12) {
							hour -= 12;
							format = "PM";
						} else
							format = "AM";
						TimeEd.setText(hour + ":" + min + format);
						timeTV.setVisibility(View.GONE);
						TimeEd.setVisibility(View.GONE);
						option_time_id = main.option.get(i).product_option_id;

					} else if (typee.equals("datetime")) {
						option_datetime_id = main.option.get(i).product_option_id;
					}
				}
				// setting default values ....
				for (int j = 0; j < optin.size(); j++) {
					String name1 = optin.get(j).name;
					if (j == 0) {
						// Radio defaults: the first value is preselected and its id becomes
						// selectOptionValueId. Size_VALUES gets one flag per radio value, appended
						// after any flags the select branch already added.
						selectOptionValueId = optin.get(0).product_option_value_id;
						Size_VALUES.add(true);
					} else {
						Size_VALUES.add(false);
					}
				}

				// Checkbox flags go into the class-level CheckboxItemAdapter.VALUES list rather
				// than a list owned by this activity; the adapter below is given only the values.
				for (int l = 0; l < checkbox_optin.size(); l++) {
					String name2 = checkbox_optin.get(l).name;
					if (l == 0) {
						CheckboxOptionValueId = checkbox_optin.get(0).product_option_value_id;
						CheckboxItemAdapter.VALUES.add(true);
					} else {
						CheckboxItemAdapter.VALUES.add(false);
					}
				}
				// SizeGrid gets a radio adapter only when radio values exist; otherwise an adapter
				// set for a size-like select in the loop stays in place.
				if (optin.size() != 0) {
					size_adapter = new SizeItemAdapter(AddItemToCart.this,
							optin, Size_VALUES);
					SizeGrid.setAdapter(size_adapter);
				}
				checkbox_adap = new CheckboxItemAdapter(AddItemToCart.this,
						checkbox_optin);
				CheckBoxGrid.setAdapter(checkbox_adap);

				// Loading reviews needs the network. Offline, only a toast is shown and jarr stays
				// null.
				if (isNetworkConnected()) {
					getReviewsApi();
				} else {
					Toast.makeText(AddItemToCart.this, R.string.internet_issue,
							Toast.LENGTH_SHORT).show();
				}
			}

		}

		// Single choice: the tapped color becomes productOptionValueID and its flag becomes the
		// only true one. For example, tapping position 2 of three colors gives VALUES false,
		// false, true.
		ColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position,
					long id) {
				productOptionValueID = select_optin.get(position).product_option_value_id;
				for (int i = 0; i < select_optin.size(); i++) {
					if (i == position)
						VALUES.set(i, true);
					else {
						VALUES.set(i, false);
					}
					color_adap.notifyDataSetChanged();
				}
			}
		});

		SizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position,
					long id) {

				// Radio values take precedence. If any exist, a tap indexes optin; otherwise it
				// indexes select_optin. In both cases the tapped id is written to
				// selectOptionValueId.
				if (optin.size() != 0) {
					selectOptionValueId = optin.get(position).product_option_value_id;
					for (int i = 0; i < optin.size(); i++) {
						if (i == position)
							Size_VALUES.set(i, true);
						else {
							Size_VALUES.set(i, false);
						}
						size_adapter.notifyDataSetChanged();
					}
				} else {
					selectOptionValueId = select_optin.get(position).product_option_value_id;
					for (int i = 0; i < select_optin.size(); i++) {
						if (i == position)
							Size_VALUES.set(i, true);
						else {
							Size_VALUES.set(i, false);
						}
						size_adapter.notifyDataSetChanged();
					}
				}

			}
		});

		CheckBoxGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> l, View v,
							int position, long id) {
						// Same single-choice update as the other grids, applied to the class-level
						// flag list.
						CheckboxOptionValueId = checkbox_optin.get(position).product_option_value_id;
						for (int i = 0; i < checkbox_optin.size(); i++) {
							if (i == position)
								CheckboxItemAdapter.VALUES.set(i, true);
							else {
								CheckboxItemAdapter.VALUES.set(i, false);
							}
							checkbox_adap.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * Runs from the add-to-cart response once success, total and product have been read. Only a
	 * success of exactly "true" does anything more; any other value just hides the progress bar.
	 * On success the cart total is saved, default flags are appended again for each non-empty
	 * option list, and the activity finishes.
	 */
	private void AddDataTOCart() {

		if (ProgresBar.isShown()) {
			ProgresBar.setVisibility(View.GONE);
		}

		if (sucess.equals("true")) {
			cart_count = true;
			objUsefullData.showMsgOnUI("Product is added in the cart list");

			// StringTokenizer treats "item" as four delimiter characters (i, t, e and m), not as a
			// word, and nextToken returns the text before the first of them. For example, "2
			// items" gives "2 " with a trailing space. A total made only of those letters throws
			// NoSuchElementException.
			StringTokenizer st2 = new StringTokenizer(totals, "item");
			String cartTotals = st2.nextToken();
			// Saved under "totals"; commit writes the preference synchronously.
			editor.putString("totals", cartTotals);
			editor.commit();
			if (checkbox_optin.size() > 0) {
				for (int l = 0; l < checkbox_optin.size(); l++) {
					if (l == 0) {
						CheckboxOptionValueId = checkbox_optin.get(0).product_option_value_id;
						CheckboxItemAdapter.VALUES.add(true);
					} else {
						CheckboxItemAdapter.VALUES.add(false);
					}

				}
				checkbox_adap.notifyDataSetChanged();
			}

			if (select_optin.size() > 0) {
				for (int j = 0; j < select_optin.size(); j++) {
					if (j == 0) {
						productOptionValueID = select_optin.get(0).product_option_value_id;
						VALUES.add(true);
					}

					else {
						VALUES.add(false);
					}
				}
				// color_adap exists only when a select went to ColorGrid, hence the null check.
				// size_adapter needs no check, because a non-empty optin means it was created.
				if (color_adap != null) {
					color_adap.notifyDataSetChanged();
				}
			}

			if (optin.size() > 0) {
				for (int j = 0; j < optin.size(); j++) {
					if (j == 0) {
						selectOptionValueId = optin.get(0).product_option_value_id;
						Size_VALUES.add(true);
					}

					else {
						Size_VALUES.add(false);
					}
				}
				size_adapter.notifyDataSetChanged();
			}
			finish();
		}
	}

	/**
	 * Builds the add-to-cart body {product_id, quantity, option} from the wishlist product main_
	 * or the intent product main, and posts it. The option object maps each product_option_id to
	 * the chosen value id for radio, checkbox and select options, and to field text or fixed
	 * strings for the other types. Any exception while building hides the progress bar and nothing
	 * is sent.
	 */
	private void Products() {
		try {
			ProgresBar.setVisibility(View.VISIBLE);
			JSONObject obj = new JSONObject();

			if (WishlistAdapter.wishlist_productid) {
				obj.accumulate("product_id", main_.id);
				obj.accumulate("quantity", EDquantity.getText().toString());

				JSONObject jsonChildObj = new JSONObject();
				if (optin.size() != 0) {
					// accumulate acts like put for a new key, but turns the value into an array
					// when the key repeats.
					jsonChildObj.accumulate(option_radio_id, selectOptionValueId);
				}
				if (checkbox_optin.size() != 0) {
					jsonChildObj.accumulate(option_chkbx_id,
							CheckboxOptionValueId);
				}

				if (select_optin.size() != 0) {
					jsonChildObj.accumulate(option_select_id,
							productOptionValueID);
				}

				for (int j = 0; j < main_.option.size(); j++) {
					String type = main_.option.get(j).type;
					if (type.equals("date")) {
						jsonChildObj.accumulate(option_date_id, DateEd.getText()
								.toString());
					} else if (type.equals("time")) {
						jsonChildObj.accumulate(option_time_id, TimeEd.getText()
								.toString());
					} else if (type.equals("datetime")) {
						// The date text and the time text are joined with no separator between
						// them.
						StringBuilder datetime = new StringBuilder().append(
								DateEd.getText().toString()).append(
								TimeEd.getText().toString());
						jsonChildObj.accumulate(option_datetime_id,
								datetime.toString());

					} else if (type.equals("text")) {
						// text, textarea and file options send fixed literals; the on-screen
						// fields are not read for them.
						jsonChildObj.accumulate(option_txt_id,
								"wew");
					} else if (type.equals("textarea")) {
						jsonChildObj.accumulate(option_textarea_id,
								"User Select This product");
					} else if (type.equals("file")) {
						jsonChildObj.accumulate(option_file_id, "file");

					}
				}
				obj.accumulate("option", jsonChildObj);
			} else {
				obj.accumulate("product_id", main.id);
				obj.accumulate("quantity", EDquantity.getText().toString());

				JSONObject jsonChildObj = new JSONObject();
				if (optin.size() != 0) {
					jsonChildObj.accumulate(option_radio_id, selectOptionValueId);
				}
				if (checkbox_optin.size() != 0) {
					jsonChildObj.accumulate(option_chkbx_id,
							CheckboxOptionValueId);
				}

				if (select_optin.size() != 0) {
					jsonChildObj.accumulate(option_select_id,
							productOptionValueID);
				}

				for (int j = 0; j < main.option.size(); j++) {
					String type = main.option.get(j).type;
					if (type.equals("date")) {
						jsonChildObj.accumulate(option_date_id, DateEd.getText()
								.toString());
					} else if (type.equals("time")) {
						jsonChildObj.accumulate(option_time_id, TimeEd.getText()
								.toString());
					} else if (type.equals("datetime")) {
						StringBuilder datetime = new StringBuilder().append(
								DateEd.getText().toString()).append(
								TimeEd.getText().toString());
						jsonChildObj.accumulate(option_datetime_id,
								datetime.toString());

					} else if (type.equals("text")) {
						jsonChildObj.accumulate(option_txt_id,
								"wew");
					} else if (type.equals("textarea")) {
						jsonChildObj.accumulate(option_textarea_id,
								"User Select This product");
					} else if (type.equals("file")) {
						jsonChildObj.accumulate(option_file_id, "file");

					}
				}
				obj.accumulate("option", jsonChildObj);
			}

			Log.e("json:", "> " + obj.toString());

			String request_url = "https://shop.example/store/index.php?"
					+ StreamingConstants.ADD_TO_CART;
			// With a non-null body, this JsonObjectRequest constructor sends a POST.
			JsonObjectRequest jsonobj_json = new JsonObjectRequest(request_url,
					obj, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.e("jsnObj", "" + response);
							if (response != null) {

								try {
									// getString throws when a key is missing, so AddDataTOCart
									// runs only when success, total, and a product with
									// product_id, name and quantity are all present. The product
									// values are read only for that check.
									sucess = response.getString("success");
									totals = response.getString("total");
									JSONObject object = response
											.getJSONObject("product");
									object.getString("product_id");
									object.getString("name");
									object.getString("quantity");
									AddDataTOCart();

								} catch (JSONException e) {
									// A malformed reply leaves the screen open and only hides the
									// progress bar.
									e.printStackTrace();
									if (ProgresBar.isShown()) {
										ProgresBar.setVisibility(View.GONE);
									}
								}

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("TAG", "Error: " + error.getMessage());
							if (ProgresBar.isShown()) {
								ProgresBar.setVisibility(View.GONE);
							}
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();

					// The token saved under auth_token is sent as-is in the Authorization header,
					// or an empty string when none is saved; the review and product requests do
					// the same.
					params.put("Authorization",
							pref.getString("auth_token", ""));
					return params;
				}
			};
			// Sent through the shared AppController queue, like the product and review requests.
			AppController.getInstance().addToRequestQueue(jsonobj_json);

		} catch (Exception e) {
			e.printStackTrace();
			if (ProgresBar.isShown()) {
				ProgresBar.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_increment:
			// EDquantity holds only digits written by this code, starting from "1".
			int value = Integer.parseInt(EDquantity.getText().toString());
			value++;
			EDquantity.setText(String.valueOf(value));
			break;

		case R.id.txt_decrement:
			int value_decreas = Integer.parseInt(EDquantity.getText()
					.toString());
			// Decrement stops at 1: 3 becomes 2, and 1 stays 1.
			if (value_decreas != 1) {
				value_decreas--;
			}
			EDquantity.setText("" + value_decreas);
			break;

		case R.id.AddToCartBtn:
			// Only a saved login flag of "1" may add to cart; otherwise the sign-up screen opens
			// with classType "ecomm" and nothing is sent. Stock is checked again here, because an
			// out-of-stock product only showed a popup when it was displayed.
			if (objSaveData.get("key_user_login").equals("1")) {
				if (WishlistAdapter.wishlist_productid) {
					if (main_.stock_status.equals("Out Of Stock")) {
						Alertpopup();
					} else {
						Products();
					}
				} else {
					if (main.stock_status.equals("Out Of Stock")) {
						Alertpopup();
					} else {
						Products();
					}
				}

			} else {
				Intent intent = new Intent(AddItemToCart.this,
						SignUpActivity.class);
				intent.putExtra("classType", "ecomm");
				startActivity(intent);

			}
			break;

		// The read-review dialog's close button uses this activity as its listener; its Continue
		// button and the write-review dialog handle their own clicks.
		case R.id.ContinueBTN:
			// Checks that name and text are filled first, then that a rating was picked ("0" means
			// none), and only then the network.
			if (nameEd.getText().toString().isEmpty()
					|| reviewEd.getText().toString().isEmpty()) {
				objUsefullData
						.showMsgOnUI("Please Fill above details before continue");
			} else {
				if (rating.equals("0")) {
					objUsefullData.showMsgOnUI("Please select rating first.");
				} else {
					if (isNetworkConnected()) {
						ReviewAPi();
					} else {
						Toast.makeText(AddItemToCart.this,
								R.string.internet_issue, Toast.LENGTH_LONG)
								.show();
					}

				}
			}
			break;

		case R.id.ReviewBTN:
			Product_Desc.setVisibility(View.GONE);
			ReviewBTN.setBackgroundColor(getResources().getColor(
					R.color.sky_color));
			DescriptionBTN.setBackground(getResources().getDrawable(
					R.drawable.edt_text_border));
			ReadReviewBTN.setBackground(getResources().getDrawable(
					R.drawable.edt_text_border));
			ReViewpopup();
			break;

		case R.id.DescriptionBTN:
			Product_Desc.setVisibility(View.VISIBLE);
			DescriptionBTN.setBackgroundColor(getResources().getColor(
					R.color.sky_color));
			ReadReviewBTN.setBackground(getResources().getDrawable(
					R.drawable.edt_text_border));
			ReviewBTN.setBackground(getResources().getDrawable(
					R.drawable.edt_text_border));
			break;

		case R.id.ReadReviewBTN:
			Product_Desc.setVisibility(View.GONE);
			ReadReviewBTN.setBackgroundColor(getResources().getColor(
					R.color.sky_color));
			DescriptionBTN.setBackground(getResources().getDrawable(
					R.drawable.edt_text_border));
			ReviewBTN.setBackground(getResources().getDrawable(
					R.drawable.edt_text_border));
			// A null jarr means no review reply has arrived, so the tap does nothing. An empty
			// first page shows a message instead of the dialog.
			if (jarr != null) {
				if (jarr.length() == 0) {

					objUsefullData
							.showMsgOnUI("No reviews of this product.");
				} else {
					readReviewViewpopup();
				}
			}
			break;

		case R.id.DateEd:

			// The picker opens on today's date, and mDateSetListener writes the result.
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			System.out.println("the selected " + mDay);
			DatePickerDialog dd = new DatePickerDialog(AddItemToCart.this,
					new mDateSetListener(), mYear, mMonth, mDay);
			dd.show();

			break;

		case R.id.TimeEd:
			final Calendar c1 = Calendar.getInstance();
			// hour and minute are fields that only seed the picker; false asks for a 12-hour
			// display.
			hour = c1.get(Calendar.HOUR_OF_DAY);
			minute = c1.get(Calendar.MINUTE);
			TimePickerDialog timePickerDialog = new TimePickerDialog(
					AddItemToCart.this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							try {
								showTime(hourOfDay, minute);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}, hour, minute, false);
			timePickerDialog.setTitle("Select Time");
			timePickerDialog.show();
			break;

		// Reached from the read-review dialog's close icon, which readReviewViewpopup wires to
		// this activity.
		case R.id.cancel_img:
			DismissDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Writes the picked time into TimeEd in the same 12-hour form the prefill uses. For example,
	 * (0, 30) gives "12:30AM" and (13, 7) gives "1:7PM". It declares ParseException, which the
	 * time picker callback catches, but nothing here throws it.
	 */
	public void showTime(int hour, int min) throws ParseException {
		if (hour == 0) {
			hour += 12;
			format = "AM";
		} else if (hour == 12)
			format = "PM";
		else if (hour > 12) {
			hour -= 12;
			format = "PM";
		} else
			format = "AM";
		TimeEd.setText(hour + ":" + min + format);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds fresh display options on every call, cached in memory and on disk, with grid_demo
	 * shown while an image loads; the result is also kept in options.
	 */
	@Override
	DisplayImageOptions profilePic() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.grid_demo)
				.build();
		return options;
	}

	/**
	 * Opens a new write-review dialog each time and points nameEd and reviewEd at its fields,
	 * which ReviewAPi reads. rating is a field and is not reset here, so a rating picked in an
	 * earlier dialog still counts until another one is tapped.
	 */
	private void ReViewpopup() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.write_review_layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		nameEd = (EditText) dialog.findViewById(R.id.NameEd);
		reviewEd = (EditText) dialog.findViewById(R.id.ReviewEd);
		ImageView CancelBT = (ImageView) dialog.findViewById(R.id.cancel_img);
		final TextView ratingImage_one = (TextView) dialog
				.findViewById(R.id.ratingImage_one);
		final TextView ratingImage_two = (TextView) dialog
				.findViewById(R.id.ratingImage_two);
		final TextView ratingImage_three = (TextView) dialog
				.findViewById(R.id.ratingImage_three);
		final TextView ratingImage_four = (TextView) dialog
				.findViewById(R.id.ratingImage_four);
		final TextView ratingImage_five = (TextView) dialog
				.findViewById(R.id.ratingImage_five);
		Button Continuebtn = (Button) dialog.findViewById(R.id.ContinueBTN);
		// Each of the five rating views sets rating to its number, marks itself selected and marks
		// the other four unselected, which gives single choice.
		ratingImage_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rating = "1";
				ratingImage_one.setBackground(getResources().getDrawable(
						R.drawable.selected_radiobtn));
				ratingImage_three.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_two.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_four.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_five.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
			}
		});

		ratingImage_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rating = "2";
				ratingImage_two.setBackground(getResources().getDrawable(
						R.drawable.selected_radiobtn));
				ratingImage_three.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_one.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_four.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_five.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
			}
		});
		ratingImage_three.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rating = "3";
				ratingImage_three.setBackground(getResources().getDrawable(
						R.drawable.selected_radiobtn));
				ratingImage_two.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_one.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_four.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_five.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
			}
		});
		ratingImage_four.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rating = "4";
				ratingImage_four.setBackground(getResources().getDrawable(
						R.drawable.selected_radiobtn));
				ratingImage_three.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_one.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_two.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_five.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
			}
		});
		ratingImage_five.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rating = "5";
				ratingImage_five.setBackground(getResources().getDrawable(
						R.drawable.selected_radiobtn));
				ratingImage_three.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_one.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_four.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
				ratingImage_two.setBackground(getResources().getDrawable(
						R.drawable.unselected_radiobtn));
			}
		});
		// Runs the same checks as the activity-level ContinueBTN case, but without the network
		// test.
		Continuebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nameEd.getText().toString().isEmpty()
						|| reviewEd.getText().toString().isEmpty()) {
					objUsefullData
							.showMsgOnUI("Please Fill above details before continue");
				} else {
					if (rating.equals("0")) {
						objUsefullData.showMsgOnUI("Please select rating first.");
					} else {
						ReviewAPi();
					}
				}
			}
		});
		CancelBT.setOnClickListener(new OnClickListener() {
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
	 * Shows the reused review dialog and hooks paging to its list through a scroll listener that
	 * calls getReviewsApi near the end of the list.
	 */
	private void readReviewViewpopup() {
		dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		ImageView CancelBT1 = (ImageView) dialog1.findViewById(R.id.cancel_img);
		Button Continuebtn2 = (Button) dialog1
				.findViewById(R.id.ContinueBTN);
		Continuebtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DismissDialog();
			}
		});
		// The close icon goes to this activity's onClick, case cancel_img.
		CancelBT1.setOnClickListener(this);
		dialog1.show();

		final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) Read_reviewlist
				.getLayoutManager();
		Read_reviewlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				totalItemCount = linearLayoutManager.getItemCount();
				lastVisibleItem = linearLayoutManager
						.findLastVisibleItemPosition();
				System.out
						.println("=====================================");
				Log.e("totalItemCount", ">>>>+++" + totalItemCount);
				Log.e("lastVisibleItem", ">>>>+++" + lastVisibleItem);
				// load the next page of reviews when the end of the list is reached
				if ((totalItemCount <= (lastVisibleItem + visibleThreshold))
						&& page_index != -1) {
					// isLoading is false while a page request is in flight, so scroll events
					// return here until the response allows more. For example, 10 items with the
					// last visible at index 9 pass the check above, since 10 <= 9 + 1.
					if (!isLoading) {
						return;
					}
					// getReviewsApi sets reviewclass to true after a full page and to false after
					// a short one.
					if (adap.reviewclass) {
						isLoading = true;
						if (isNetworkConnected()) {

							getReviewsApi();
						} else {
							Toast
									.makeText(AddItemToCart.this,
											R.string.internet_issue,
											Toast.LENGTH_SHORT).show();
						}
					}

				}
			}
		});
	}

	private void DismissDialog() {
		if (dialog1.isShowing()) {
			dialog1.dismiss();
		}
	}

	/**
	 * Posts the name, text and rating from the write-review dialog for the current product. The
	 * body is serialised and parsed back into an equal object before sending. A success of "true",
	 * in any letter case, closes the dialog held in dialog; otherwise the reply's error text is
	 * shown.
	 */
	private void ReviewAPi() {
		try {
			objUsefullData.progressDialog();
			JSONObject obj = new JSONObject();
			obj.accumulate("name", nameEd.getText().toString());
			obj.accumulate("text", reviewEd.getText().toString());
			obj.accumulate("rating", rating);

			String jsonBodyObj_result = obj.toString();
			Log.e("json:", "> " + jsonBodyObj_result);

			String request_url;
			if (WishlistAdapter.wishlist_productid) {
				request_url = "https://shop.example/store/index.php?route=feed/rest_api/reviews&id="
						+ main_.id;
			} else {
				request_url = "https://shop.example/store/index.php?route=feed/rest_api/reviews&id="
						+ main.id;
			}

			JSONObject jsonBodyObj = new JSONObject(jsonBodyObj_result);
			JsonObjectRequest jsonobj_json = new JsonObjectRequest(request_url,
					jsonBodyObj, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.e("jsnObj", "" + response);

							if (response != null) {

								try {
									sucess = response.getString("success");
									if (sucess.equalsIgnoreCase("true")) {
										objUsefullData.dismissDialog();
										objUsefullData
												.showMsgOnUI("Thank you for your review. It has been submitted to the webmaster for approval.");

										// dialog is the shared field, so this closes whichever
										// popup was opened last.
										if (dialog.isShowing()) {
											dialog.dismiss();
										}
									} else {
										objUsefullData.dismissDialog();
										String error = response
												.getString("error");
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
					VolleyLog.e("TAG", "Error: " + error.getMessage());
					objUsefullData.dismissDialog();
				}
			}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> params = new HashMap<>();

					params.put("Authorization",
							pref.getString("auth_token", ""));
					return params;
				}
			};
			AppController.getInstance().addToRequestQueue(jsonobj_json);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches one product by wishlist_productId, maps it into main_ and shows it. "images" and
	 * "options" are required: a missing key throws JSONException, which is printed and the
	 * progress dialog closed, so nothing is shown.
	 */
	public void getProductDetails() {
		// The dialog opened here is closed by the error paths below or, on success, by the review
		// response that productDataShow triggers.
		objUsefullData.progressDialog();
		StringRequest sr = new StringRequest(Request.Method.GET,
				"https://shop.example/store/index.php?route=feed/rest_api/products&id="
						+ wishlist_productId,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						System.out.println(response);
						if (response != null) {
							try {
								JSONObject object = new JSONObject(response);
								// Kept for productDataShow, which shows nothing unless this is
								// exactly "true".
								sucessproducts = object.getString("success");
								JSONObject jsonArray = object
										.getJSONObject("data");
								// An empty data object leaves main_ as it was and shows nothing.
								if (jsonArray.length() != 0) {
									main_ = new Main();
									JSONArray image = null, option = null;
									ArrayList<String> list = null;
									String id = jsonArray.getString("id");
									String model = jsonArray.getString("model");
									String name = jsonArray.getString("name");
									String image_ = jsonArray
											.getString("image");
									String price = jsonArray
											.getString("price");
									String special = jsonArray
											.getString("special");
									String stock_status = jsonArray
											.getString("stock_status");
									String description = jsonArray
											.getString("description");
									String price_formated = jsonArray
											.getString("price_formated");

										image = jsonArray.getJSONArray("images");
										list = new ArrayList<>();
										for (int l = 0; l < image.length(); l++) {
											list.add(image.get(l).toString());

										}

										option = jsonArray
												.getJSONArray("options");
										// Each option becomes a Main.Options carrying its id,
										// name, type and values; each value keeps only its
										// product_option_value_id and name.
										for (int k = 0; k < option.length(); k++) {
											Main.Options option_list = new Main.Options();
											JSONObject product_option = option
													.getJSONObject(k);
											String name_ = product_option
													.getString("name");
											String type = product_option
													.getString("type");
											option_list.product_option_id = product_option
													.getString("product_option_id");
											option_list.name = name_;
											option_list.type = type;
											JSONArray sub_object = product_option
													.getJSONArray("option_value");
											for (int m = 0; m < sub_object
													.length(); m++) {
												JSONObject optionobject = sub_object
														.getJSONObject(m);
												String pro_option_value_id_ = optionobject
														.getString("product_option_value_id");
												String option_name = optionobject
														.getString("name");
												Main.OptionValue opt = new Main.OptionValue();
												opt.name = option_name;
												opt.product_option_value_id = pro_option_value_id_;
												option_list.option_value
														.add(opt);
											}
											main_.option.add(option_list);
										}

									main_.id = id;
									main_.model = model;
									main_.name = name;
									main_.original_image = image_;
									main_.price = price;
									main_.description = description;
									main_.stock_status = stock_status;
									main_.price_formated = price_formated;
									main_.images = list;
									main_.Special = special;

									// The fetched id is also saved under product_id.
									editor.putString("product_id", id);
									editor.commit();
									data.add(main_);
									productDataShow(main_);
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
				System.out.println(error.getMessage());
				objUsefullData.dismissDialog();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();

				params.put("Authorization", pref.getString("auth_token", ""));
				params.put("Content-Type", "application/json; charset=utf-8");
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(sr);
	}

	/**
	 * The parameter shadows the field main, so every main below is the fetched product, not the
	 * intent one. The steps mirror the intent branch of initUIElements. images needs no null
	 * check, because getProductDetails sets a list before calling here. Reviews are requested
	 * without a network check.
	 */
	private void productDataShow(Main main) {
		String name, original_image, description, price_formated;
		if (sucessproducts.equals("true")) {
			description = main.description;
			price_formated = main.price_formated;
			name = main.name;
			Name_Of_product.setText(name);
			Product_Desc.setText(Html.fromHtml(description));
			if (price_formated.equals("false")) {
				PriceBtn.setText("No price display");
			} else {
				PriceBtn.setText(price_formated);
			}

			Avalability_stockTV.setText("Availability:" + main.stock_status);
			if (main.stock_status.equals("Out Of Stock")) {
				Alertpopup();

			}
			if (main.images.size() > 1) {
				Product_Image.setVisibility(View.GONE);
				Product_ImageList.setVisibility(View.VISIBLE);
				moveForward_IMG.setVisibility(View.VISIBLE);
				moveBack_IMG.setVisibility(View.VISIBLE);

				for (int i = 0; i < main.images.size(); i++) {
					Image_array.add(main.images.get(i).toString());
				}
				ImageAdapter adapter = new ImageAdapter(AddItemToCart.this,
						Image_array);
				Product_ImageList.setAdapter(adapter);
			} else {
				Product_Image.setVisibility(View.VISIBLE);
				Product_ImageList.setVisibility(View.GONE);
				moveForward_IMG.setVisibility(View.GONE);
				moveBack_IMG.setVisibility(View.GONE);
				imageLoader.displayImage(main.original_image, Product_Image,
						profilePic());
			}

			/* Adding data to arrayList */
			for (int i = 0; i < main.option.size(); i++) {
				typee = main.option.get(i).type;
				if (typee.equals("radio")) {

					Sizetxt.setVisibility(View.VISIBLE);
					SizeGrid.setVisibility(View.VISIBLE);
					optin.addAll(main.option.get(i).option_value);
					option_radio_id = main.option.get(i).product_option_id;

				} else if (typee.equals("select")) {
					if (main.option.get(i).option_value.get(0).name
							.equals("Medium")) {
						Sizetxt.setVisibility(View.VISIBLE);
						SizeGrid.setVisibility(View.VISIBLE);
						select_optin.addAll(main.option.get(i).option_value);

						for (int j = 0; j < select_optin.size(); j++) {
							String name1 = select_optin.get(j).name;
							if (j == 0) {
								productOptionValueID = select_optin.get(0).product_option_value_id;
								if (name1.equals("Medium")) {
									Size_VALUES.add(true);
								} else {
									VALUES.add(true);
								}
							} else {
								if (name1.equals("Large")) {
									Size_VALUES.add(false);
								} else {
									Size_VALUES.add(false);
								}
							}
						}
						option_select_id = main.option.get(i).product_option_id;
						size_adapter = new SizeItemAdapter(AddItemToCart.this,
								select_optin, Size_VALUES);
						SizeGrid.setAdapter(size_adapter);

					} else {

						colortxt.setVisibility(View.VISIBLE);
						ColorGrid.setVisibility(View.VISIBLE);
						select_optin.addAll(main.option.get(i).option_value);
						option_select_id = main.option.get(i).product_option_id;
						for (int j = 0; j < select_optin.size(); j++) {
							String name1 = select_optin.get(j).name;
							if (j == 0) {
								productOptionValueID = select_optin.get(0).product_option_value_id;
								if (name1.equals("Medium")) {
									Size_VALUES.add(true);
								} else {
									VALUES.add(true);
								}
							} else {
								if (name1.equals("Medium")) {
									Size_VALUES.add(false);
								} else {
									VALUES.add(false);
								}
							}
						}
						color_adap = new ColorItemAdapter(AddItemToCart.this,
								select_optin, VALUES);
						ColorGrid.setAdapter(color_adap);
					}
				} else if (typee.equals("checkbox")) {
					chckbxtxt.setVisibility(View.GONE);
					CheckBoxGrid.setVisibility(View.GONE);
					checkbox_optin.addAll(main.option.get(i).option_value);
					option_chkbx_id = main.option.get(i).product_option_id;
					CheckboxOptionValueId = checkbox_optin.get(0).product_option_value_id;
				} else if (typee.equals("text")) {
					text_optin.addAll(main.option.get(i).option_value);
					option_txt_id = main.option.get(i).product_option_id;
				} else if (typee.equals("textarea")) {
					textarea.setVisibility(View.GONE);
					textarea_optin.addAll(main.option.get(i).option_value);
					option_textarea_id = main.option.get(i).product_option_id;
				} else if (typee.equals("file")) {
					option_file_id = main.option.get(i).product_option_id;

				} else if (typee.equals("date")) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					int mYear = calendar.get(Calendar.YEAR);
					int mMonth = calendar.get(Calendar.MONTH);
					int mDay = calendar.get(Calendar.DAY_OF_MONTH);
					DateEd.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
					dateTV.setVisibility(View.GONE);
					DateEd.setVisibility(View.GONE);
					option_date_id = main.option.get(i).product_option_id;

				} else if (typee.equals("time")) {
					Calendar calendar = Calendar.getInstance();
					int msec = calendar.get(Calendar.MILLISECOND);
					int sec = calendar.get(Calendar.SECOND);
					int min = calendar.get(Calendar.MINUTE);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int tym = calendar.get(Calendar.HOUR_OF_DAY);

					if (hour == 0) {
						hour += 12;
						format = "AM";
					} else if (hour == 12) {
						format = "PM";
					} else if (hour > 12) {
						hour -= 12;
						format = "PM";
					} else
						format = "AM";

					TimeEd.setText(hour + ":" + min + format);
					timeTV.setVisibility(View.GONE);
					TimeEd.setVisibility(View.GONE);
					option_time_id = main.option.get(i).product_option_id;

				} else if (typee.equals("datetime")) {
					option_datetime_id = main.option.get(i).product_option_id;
				}
			}
			// setting default values ....
			for (int j = 0; j < optin.size(); j++) {
				String name1 = optin.get(j).name;
				if (j == 0) {
					selectOptionValueId = optin.get(0).product_option_value_id;
					Size_VALUES.add(true);
				} else {
					Size_VALUES.add(false);
				}
			}

			for (int l = 0; l < checkbox_optin.size(); l++) {
				String name2 = checkbox_optin.get(l).name;
				if (l == 0) {
					CheckboxOptionValueId = checkbox_optin.get(0).product_option_value_id;
					CheckboxItemAdapter.VALUES.add(true);
				} else {
					CheckboxItemAdapter.VALUES.add(false);
				}
			}
			if (optin.size() != 0) {
				size_adapter = new SizeItemAdapter(AddItemToCart.this, optin,
						Size_VALUES);
				SizeGrid.setAdapter(size_adapter);
			}

			checkbox_adap = new CheckboxItemAdapter(AddItemToCart.this,
					checkbox_optin);
			CheckBoxGrid.setAdapter(checkbox_adap);
			// With p_bar set, this reuses the progress dialog still open from getProductDetails.
			getReviewsApi();
		}
	}

	/**
	 * Requests review page page_index for the current product as a form POST, appends the returned
	 * reviews to reviewlist, and creates or refreshes the list adapter. The paging state lives in
	 * page_index, isLoading and adap.reviewclass, which the scroll listener in readReviewViewpopup
	 * reads. Exceptions while building or queueing are dropped without any message.
	 */
	public void getReviewsApi() {
		try {
			// Cleared before sending, so the scroll listener cannot start a second request for the
			// same page.
			isLoading = false;
			if (!p_bar) {
				objUsefullData.progressDialog();
			}
			StringRequest sr = new StringRequest(Request.Method.POST,
					"https://shop.example/store/index.php?route=feed/rest_api/getReviews",
					new Response.Listener<String>() {
						public void onResponse(String response) {
							Log.e("jsnObj", "" + response);
							if (response != null) {
								try {
									JSONObject object = new JSONObject(
											response);
									object.getString("success");
									JSONObject data_Object = object
											.getJSONObject("data");
									// The server's page_index replaces the local one and is sent
									// with the next request.
									page_index = data_Object.getInt("page_index");
									JSONArray reviews = data_Object.getJSONArray("reviews");
									// jarr keeps the last non-empty page. An empty page replaces
									// it only when nothing is stored yet, so ReadReviewBTN can
									// tell "no reviews" apart from "not loaded".
									if (reviews.length() != 0 || jarr == null) {
										jarr = reviews;
									}
									if (reviews.length() == 0) {
										objUsefullData.dismissDialog();
										objUsefullData
												.showMsgOnUI("No more reviews for this product");
									} else {
										// jarr equals reviews here, so only the new page is
										// appended. The local rating inside the loop shadows the
										// field, leaving the user's chosen rating untouched.
										for (int i = 0; i < jarr.length(); i++) {
											JSONObject sub_object = jarr
													.getJSONObject(i);
											String author = sub_object
													.getString("author");
											String text = sub_object
													.getString("text");
											String rating = sub_object
													.getString("rating");
											ReviewBean bean = new ReviewBean();
											bean.author = author;
											bean.text = text;
											bean.rating = rating;
											reviewlist.add(bean);
										}
										Log.e("review size", "+++++"
												+ reviewlist.size());
										if (adap == null) {
											adap = new ReviewProductAdapter(
													AddItemToCart.this,
													reviewlist);
											Read_reviewlist.setAdapter(adap);
										} else {
											adap.notifyDataSetChanged();
										}
										// fewer than a full page means there are no more reviews
										if (jarr.length() < 5) {
											adap.reviewclass = false;
											isLoading = false;
											// -1 makes the scroll listener's page check fail from
											// now on.
											page_index = -1;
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
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> params = new HashMap<>();
					params.put("Authorization",
							pref.getString("auth_token", ""));
					params.put("Content-Type",
							"application/x-www-form-urlencoded");
					return params;
				}

				// Form fields are product_id, taken from wishlist_productId or main, and the
				// current page_index.
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> params = new HashMap<>();
					if (WishlistAdapter.wishlist_productid) {
						params.put("product_id", wishlist_productId);
					} else {
						params.put("product_id", main.id);
					}
					params.put("page", String.valueOf(page_index));
					return params;
				}
			};
			AppController.getInstance().addToRequestQueue(sr);
		} catch (Exception e) {
		}

	}

	/**
	 * Shows the out-of-stock notice. It only informs, since both of its buttons just close it. It
	 * uses the shared dialog field, which ReViewpopup also assigns.
	 */
	private void Alertpopup() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.stockalert_popup);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		final Button Ok_BTN = (Button) dialog.findViewById(R.id.OkBtn);
		ImageView CancelBT = (ImageView) dialog.findViewById(R.id.cancel_img);
		Ok_BTN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		CancelBT.setOnClickListener(new OnClickListener() {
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
	 * Writes the picked date as day-month-year. month is zero-based, so a month value of 11 is
	 * written as 12.
	 */
	class mDateSetListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			DateEd.setText(day + "-" + (month + 1) + "-" + year);
		}
	}

	/**
	 * Suffix written by showTime and by the time-option prefill, then appended to TimeEd's text.
	 */
	private String format;
	/**
	 * Only seed the time picker when TimeEd is tapped.
	 */
	private int hour, minute;
	/**
	 * Set only on the wishlist path, so that getReviewsApi skips opening its own progress dialog.
	 */
	boolean p_bar = false;
}
