/*
 * Builds a classified-listing search form in which the user picks a country, state, city, category
 * and sub-category from popup lists, then posts the chosen ids to a search endpoint and opens the
 * results screen. Each pick writes its label and id to the "MyPref" shared preferences and to
 * static fields, clears the levels below it, and requests the next level's list over Volley.
 * onCreateView reads those values back, along with the JSON-cached state, city and sub-category
 * lists, so the last selection survives a restart. Country and category lists are fetched when the
 * view is built. State, city and sub-category lists are fetched only after their parent is picked.
 * onClick opens each popup only when its backing list has entries.
 */
package com.dalroren.app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.SignUpActivity;
import com.dalroren.app.activity.DeletePostActivity;
import com.dalroren.app.activity.SearchProductActivity;
import com.dalroren.app.activity.SelectCategoryClass;
import com.dalroren.app.streaming.bean.CityListBean;
import com.dalroren.app.streaming.bean.CountryListBean;
import com.dalroren.app.streaming.bean.PostCategoryBean;
import com.dalroren.app.streaming.bean.SearchCraglistBean;
import com.dalroren.app.streaming.bean.StateListBean;
import com.dalroren.app.streaming.bean.SubPostCategoryBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.common.Validation;
import com.dalroren.app.streaming.connection.ConnectionCheck;
import com.dalroren.app.streaming.utils.RangeSeekBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click listener for the search button, the two navigation buttons and all
 * five picker text views; onClick tells them apart by view id.
 */
@SuppressLint("ValidFragment")
public class OneFragment extends Fragment implements OnClickListener,
		ConstantValue {
	private Button PostClassified_BTN, MyAccount_BTN;
	private TextView CountryView_TV, StateView_TV, CityView_TV, CategoryView_TV,
			SubCategoryView_TV, Lacality_TV, Category_TV, Price_TV;
	private View rootview;
	private ConnectionCheck mConnectionCheck;
	/**
	 * These fields are static, so they refer to the views of the most recently inflated instance.
	 * The Volley callbacks write into them whenever a reply arrives.
	 */
	public static EditText StateED, CityED, LocationED, CategoryED,
			SubCategoryEd, PriceRangeED;
	/**
	 * Forwarded unchanged to the results screen as the "classtype" extra. It is null when the
	 * no-argument constructor was used and no arguments were set.
	 */
	private String typeval;
	/**
	 * Filled by CountryListApi. CountryName is rebuilt from this list each time the country popup
	 * opens, so a clicked row position maps straight back to the bean at the same index.
	 */
	private ArrayList<CountryListBean> countrylist = new ArrayList<>();
	private ArrayList<String> countryID = new ArrayList<>();
	private ArrayList<String> CountryName = new ArrayList<>();
	private ArrayList<String> CategoryName = new ArrayList<>();
	private ArrayList<String> StateName = new ArrayList<>();
	private ArrayList<String> cityName = new ArrayList<>();
	private ArrayList<String> subcatName = new ArrayList<>();
	private Validation objValidation;
	private PopupWindow popupWindow;
	private ArrayAdapter<String> adapter;
	/**
	 * These hold the current picks and are what Search_BTN sends. An empty string means nothing is
	 * picked at that level; subCatID is "0" when the leading "all" row of the sub-category popup
	 * is picked.
	 */
	public static String StateId, country_id, state_id, city_id, val_id,subCatID;
	/**
	 * The API callbacks clear and refill these lists in place. onCreateView replaces them with new
	 * lists when it restores them from the JSON caches in preferences.
	 */
	public static ArrayList<StateListBean> stateList = new ArrayList<>();
	public static ArrayList<CityListBean> cityList = new ArrayList<>();
	public static ArrayList<PostCategoryBean> categoryList = new ArrayList<>();
	public static ArrayList<SubPostCategoryBean> subCatList = new ArrayList<>();
	private ArrayList<Boolean> BoolValues = new ArrayList<>();
	private Button Search_BTN;
	private UsefullData objUsefullData;
	private JSONObject jsonObject;
	private String json;
	private LinearLayout BottomLinearll;
	private SharedPreferences.Editor editor;
	private RelativeLayout mainRelativell;
	private RelativeLayout SearchRel_Layout;
	private boolean flag = false;
	/**
	 * Set to true whenever the post or account button is tapped, whether the user is logged in or
	 * not.
	 */
	public static boolean classified_flag = false;
	private RelativeLayout Mainlinear;
	private ArrayList<SearchCraglistBean> searchBean = new ArrayList<>();
	/**
	 * Written by the search callback and forwarded as extras. total_page keeps its previous value
	 * when a reply has no "total_page" key.
	 */
	private int Success, page, total_page;
	private SaveData objSaveData;
	public SharedPreferences pref;
	private RangeSeekBar myseekbar;
	/**
	 * Track the two current ends of the price range bar. Its listener updates them.
	 */
	private int first_seekVal, Second_seekVal;

	/**
	 * Used when the system re-creates the fragment. typeval is then read from the arguments in
	 * onCreate.
	 */
	public OneFragment() {

	}

	/**
	 * typeval is set through this constructor, and kept in the arguments for the fragment the
	 * system re-creates with the no-argument constructor.
	 */
	public OneFragment(String typeval) {
		this.typeval = typeval;
		Bundle args = new Bundle();
		args.putString("typeval", typeval);
		setArguments(args);
	}

	/**
	 * Creates the helpers that onCreateView and every request and popup path rely on, so it must
	 * run before any of them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores typeval when the fragment was re-created through the no-argument constructor.
		if (getArguments() != null) typeval = getArguments().getString("typeval");
		objUsefullData = new UsefullData(getActivity());
		mConnectionCheck = new ConnectionCheck(getActivity());
	}

	/**
	 * Binds the views, restores the last selection from "MyPref", starts the country and category
	 * requests when online, reloads the cached lists, and wires the listeners, in that order.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.newfragment_one, container, false);
		PostClassified_BTN = (Button) rootview
				.findViewById(R.id.PostClassified_BTN);
		MyAccount_BTN = (Button) rootview.findViewById(R.id.MyAccount_BTN);
		CountryView_TV = (TextView) rootview.findViewById(R.id.CountryView_TV);
		StateView_TV = (TextView) rootview.findViewById(R.id.StateView_TV);
		CityView_TV = (TextView) rootview.findViewById(R.id.CityView_TV);
		CategoryView_TV = (TextView) rootview
				.findViewById(R.id.CategoryView_TV);
		SubCategoryView_TV = (TextView) rootview
				.findViewById(R.id.SecondView_TV);
		Lacality_TV = (TextView) rootview.findViewById(R.id.Lacality_TV);
		Category_TV = (TextView) rootview.findViewById(R.id.Category_TV);
		Price_TV = (TextView) rootview.findViewById(R.id.Price_TV);
		BottomLinearll = (LinearLayout) rootview
				.findViewById(R.id.BottomLinearll);
		Mainlinear = (RelativeLayout) rootview.findViewById(R.id.Mainlinear);
		SearchRel_Layout = (RelativeLayout) rootview
				.findViewById(R.id.SearchRel_Layout);
		mainRelativell = (RelativeLayout) rootview
				.findViewById(R.id.mainRelativell);
		objSaveData = new SaveData(getActivity());
		pref = getActivity().getApplicationContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
		// One editor is kept for the whole fragment, and every popup pick commits through it.
		editor = pref.edit();
		objValidation = new Validation(getActivity());
		Lacality_TV
				.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		Category_TV
				.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		Price_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		StateED = (EditText) rootview.findViewById(R.id.StateED);
		CityED = (EditText) rootview.findViewById(R.id.CityED);
		LocationED = (EditText) rootview.findViewById(R.id.LocationED);
		CategoryED = (EditText) rootview.findViewById(R.id.CategoryED);
		SubCategoryEd = (EditText) rootview.findViewById(R.id.SubCategoryEd);
		PriceRangeED = (EditText) rootview.findViewById(R.id.PriceRangeED);
		myseekbar = (RangeSeekBar) rootview.findViewById(R.id.myseekbar);

		// The bar and both tracked ends start on the same 500 to 50000 span, so they agree before
		// the user drags either thumb.
		myseekbar.setRangeValues(500, 50000);
		first_seekVal = 500;
		Second_seekVal = 50000;

		Log.e("satetval", "" + pref.getString("state_id", ""));
		if (pref != null) {
			// Each key falls back to an empty string when it was never written, as on first
			// launch. The fields and ids then start blank.
			StateED.setText(pref.getString("state",""));
			CityED.setText(pref.getString("city",""));
			LocationED.setText(pref.getString("country",""));
			CategoryED.setText(pref.getString("category",""));
			SubCategoryEd.setText(pref.getString("subcat",""));

			// Restoring the ids into the static fields lets Search_BTN send the previous selection
			// without any new popup pick.
			country_id = pref.getString("countryid","");
			state_id = pref.getString("state_id","");
			city_id = pref.getString("city_id","");
			val_id = pref.getString("catid","");
			subCatID= pref.getString("subcatid","");

			// Only the top-level lists are fetched here. The state, city and sub-category popups
			// use the caches read below until their parent is picked again.
			if (mConnectionCheck.isNetworkConnected()) {
				CountryListApi();
				getCategoryList();
			} else {
				objUsefullData
						.showMsgOnUI(getString(R.string.internet_issue));
			}
			// The state popup writes the whole list it was opened with under "stateList" on each
			// pick. Reading it back lets the state popup open after a restart without a new
			// request.
			Gson gson = new Gson();
			String json = pref.getString("stateList", null);
			if (json != null) {
				Type type = new TypeToken<ArrayList<StateListBean>>() {
				}.getType();
				stateList = gson.fromJson(json, type);
			}

			Gson gsonCity = new Gson();
			// Same restore for the city list, which the city popup caches on each pick.
			String jsonCity = pref.getString("cityList", null);
			if (jsonCity != null) {
				Type typeCity = new TypeToken<ArrayList<CityListBean>>() {
				}.getType();
				cityList = gsonCity.fromJson(jsonCity, typeCity);
			}

			Gson gsonSubCat = new Gson();
			// Same restore for the sub-category list, which the sub-category popup caches on each
			// pick.
			String jsonSubCat = pref.getString("subCatList", null);
			if (jsonSubCat != null) {
				Type typeSubCat = new TypeToken<ArrayList<SubPostCategoryBean>>() {
				}.getType();
				subCatList = gsonSubCat.fromJson(jsonSubCat, typeSubCat);
			}
		}

		Search_BTN = (Button) rootview.findViewById(R.id.Search_BTN);
		SearchRel_Layout.setVisibility(View.VISIBLE);

		// Each drag stores both ends and shows them as text; for example, 500 and 2000 display as
		// "$ 500  -  $ 2000".
		myseekbar
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						// handle changed range values
						Log.e("value", minValue + "  " + maxValue);
						first_seekVal = minValue;
						Second_seekVal = maxValue;
						PriceRangeED.setText("$ " + minValue + "  -  $ "
								+ maxValue);
					}
				});

		// All these views share this fragment's onClick, which switches on the view id.
		Search_BTN.setOnClickListener(this);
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
	 * Builds the country dropdown without showing it; onClick shows it. The name list is rebuilt
	 * from countrylist on every call, so row i always matches countrylist.get(i), and an empty
	 * countrylist gives an empty popup.
	 */
	private PopupWindow CountrypopupWindowsort(View v) {

		flag = true;

		// Clearing first keeps names from piling up across repeated openings.
		if (CountryName != null && CountryName.size() > 0) {
			CountryName.clear();
		}

		for (int i = 0; i < countrylist.size(); i++) {

			String bean = countrylist.get(i).getCountryName();
			CountryName.add(bean);
		}

		final ArrayAdapter<String> SubSort_Popwindow_Adapter = new ArrayAdapter<String>(
				getActivity().getBaseContext(), R.layout.spinner_item,
				CountryName);

		SubSort_Popwindow_Adapter
				.setDropDownViewResource(R.layout.spinner_dropdown_list);

		// Stored in the shared popupWindow field, which the item listener dismisses. Only the most
		// recently built popup is held.
		popupWindow = new PopupWindow(getActivity());

		ListView listView = new ListView(getActivity());
		listView.setAdapter(SubSort_Popwindow_Adapter);
		listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		listView.setBackground(getActivity().getResources().getDrawable(
				R.drawable.state_dropdown_rectshape));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				if (flag) {
					LocationED.setText("");
				}

				String bean = CountryName.get(position);

				// A new country makes the old state and city ids meaningless, so both are blanked
				// before the state request.
				country_id = countrylist.get(position).getCountryId();
				state_id = "";
				city_id = "";

				LocationED.setText(bean);
				// The state request is queued before the commit below. Its callback later clears
				// the StateED and CityED text, whatever the reply says.
				StateListApi(country_id);

				// Persists the country and blanks the state and city keys, so a restart cannot
				// restore a state from the previous country. The category keys are left untouched.
				editor.putString("country", LocationED.getText().toString());
				editor.putString("countryid", country_id);
				editor.putString("state", "");
				editor.putString("state_id", "");
				editor.putString("city", "");
				editor.putString("city_id", "");
				editor.commit();

				popupWindow.dismiss();
			}

		});

		// Focusable lets the popup list take taps and key events such as back.
		popupWindow.setFocusable(true);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		// The popup is as wide as the country text view, so it lines up under it as a dropdown.
		int pWidth = CountryView_TV.getWidth();
		popupWindow.setWidth(pWidth);
		popupWindow.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.gftvoucher_circular_corner_shape));

		// The height wraps the list, so the popup grows with the number of countries.
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.setContentView(listView);

		return popupWindow;
	}

	/**
	 * Builds the state dropdown from the static stateList. That list holds either the last state
	 * reply or the cache restored in onCreateView.
	 */
	private PopupWindow popupWindowsort(View v) {

		if (StateName != null && StateName.size() > 0) {
			StateName.clear();
		}

		// After the loop StateId holds the id of the last listed state. The picked id goes into
		// state_id in the click handler.
		for (int i = 0; i < stateList.size(); i++) {
			StateId = stateList.get(i).getStateId();
			String bean = stateList.get(i).getStateName();
			StateName.add(bean);
		}

		adapter = new ArrayAdapter<String>(getActivity().getBaseContext(),
				R.layout.spinner_item, StateName);

		adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);

		popupWindow = new PopupWindow(getActivity());

		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		listView.setBackground(getActivity().getResources().getDrawable(
				R.drawable.state_dropdown_rectshape));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				String bean = StateName.get(position);

				// Picking a state drops city_id and requests that state's cities. The city text
				// itself is cleared by the city callback.
				state_id = stateList.get(position).getStateId();
				city_id = "";
				StateED.setText(bean);

				CityListApi(state_id);
				popupWindow.dismiss();

				// Caches the whole stateList as JSON next to the pick. onCreateView reads this
				// back under "stateList".
				Gson gson = new Gson();
				List<StateListBean> textList = new ArrayList<StateListBean>();
				textList.addAll(stateList);
				String json = gson.toJson(textList);

				editor.putString("stateList", json);
				editor.putString("state", StateED.getText().toString());
				editor.putString("state_id", state_id);
				// Blanking the city keys keeps a restart from restoring a city of the previous
				// state.
				editor.putString("city", "");
				editor.putString("city_id", "");
				editor.commit();
			}
		});

		popupWindow.setFocusable(true);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		int pWidth = StateView_TV.getWidth();
		popupWindow.setWidth(pWidth);
		popupWindow.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.gftvoucher_circular_corner_shape));

		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.setContentView(listView);

		return popupWindow;

	}

	/**
	 * Builds the city dropdown from the static cityList, which comes from the last city reply or
	 * the restored cache.
	 */
	private PopupWindow CitypopupWindowsort(View v) {

		if (cityName != null && cityName.size() > 0) {
			cityName.clear();
		}

		for (int i = 0; i < cityList.size(); i++) {

			String bean = cityList.get(i).getCityName();
			cityName.add(bean);
		}

		final ArrayAdapter<String> SubSort_Popwindow_Adapter = new ArrayAdapter<String>(
				getActivity().getBaseContext(), R.layout.spinner_item, cityName);

		SubSort_Popwindow_Adapter
				.setDropDownViewResource(R.layout.spinner_dropdown_list);

		popupWindow = new PopupWindow(getActivity());

		ListView listView = new ListView(getActivity());
		listView.setAdapter(SubSort_Popwindow_Adapter);
		listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		listView.setBackground(getActivity().getResources().getDrawable(
				R.drawable.state_dropdown_rectshape));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String bean = cityName.get(position);
				// The row position indexes cityList directly, because cityName was built from it
				// in the same order.
				city_id = cityList.get(position).getCityId();
				CityED.setText(bean);

				// Caches the list the city was picked from together with the pick, so the city
				// popup works after a restart.
				Gson gson = new Gson();
				List<CityListBean> textList = new ArrayList<CityListBean>();
				textList.addAll(cityList);
				String json = gson.toJson(textList);

				editor.putString("cityList", json);
				editor.putString("city", CityED.getText().toString());
				editor.putString("city_id", city_id);
				editor.commit();

				popupWindow.dismiss();
			}

		});

		popupWindow.setFocusable(true);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		int pWidth = CityView_TV.getWidth();
		popupWindow.setWidth(pWidth);
		popupWindow.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.gftvoucher_circular_corner_shape));

		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.setContentView(listView);

		return popupWindow;
	}

	/**
	 * Unlike the other popups, row 0 here is a fixed "all" entry, so every later row is one ahead
	 * of its index in subCatList.
	 */
	private PopupWindow SubCategorypopupWindowsort(View v) {

		if (subcatName != null && subcatName.size() > 0) {
			subcatName.clear();
		}

		// Added before the loop, so the popup is never empty. onClick still refuses to open it
		// when subCatList is empty.
		subcatName.add("Tất Cả / All");

		for (int i = 0; i < subCatList.size(); i++) {
			String bean = subCatList.get(i).getSubPostCategoryName();
			subcatName.add(bean);
		}

		final ArrayAdapter<String> SubSort_Popwindow_Adapter = new ArrayAdapter<String>(
				getActivity().getBaseContext(), R.layout.spinner_item,
				subcatName);

		SubSort_Popwindow_Adapter
				.setDropDownViewResource(R.layout.spinner_dropdown_list);

		popupWindow = new PopupWindow(getActivity());

		ListView listView = new ListView(getActivity());
		listView.setAdapter(SubSort_Popwindow_Adapter);
		listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		listView.setBackground(getActivity().getResources().getDrawable(
				R.drawable.state_dropdown_rectshape));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String bean = subcatName.get(position);

				// Example: with two sub-categories, row 0 yields id "0", and row 2 yields the id
				// of subCatList.get(1).
				if (position == 0) {
					subCatID = "0";
				} else {
					subCatID = subCatList.get(position - 1).getSubPostCategoryId();
				}

				SubCategoryEd.setText(bean);

				Gson gson = new Gson();
				List<SubPostCategoryBean> textList = new ArrayList<SubPostCategoryBean>();
				// The cached list holds only the real sub-categories, not the "all" row, so the
				// offset rule still applies after a restore.
				textList.addAll(subCatList);
				String json = gson.toJson(textList);

				editor.putString("subCatList", json);
				editor.putString("subcat", SubCategoryEd.getText().toString());
				editor.putString("subcatid", subCatID);
				editor.commit();

				popupWindow.dismiss();
			}

		});

		popupWindow.setFocusable(true);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		// Width is the display width in pixels minus 100; for example, 980 on a display 1080
		// pixels wide. The other popups use the width of their text view instead.
		popupWindow.setWidth(width - 100);
		popupWindow.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.gftvoucher_circular_corner_shape));

		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.setContentView(listView);

		return popupWindow;
	}

	/**
	 * Sends a GET with no body and fills countrylist from the reply's "Response" array when
	 * "Success" is "1". It shows the progress dialog first; the failure branch and JSON errors
	 * dismiss it. An exception while building the request is swallowed by the outer catch.
	 */
	public void CountryListApi() {
		try {
			objUsefullData.progressDialog();
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					Request.Method.GET, "https://listings.example/apis/getCountry.php", null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.e("jsnObj", response + "");
							if (response != null) {
								String Success;
								try {
									// "Success" is read as a string and compared with "1". If the
									// key is missing, a JSONException is thrown and caught below.
									Success = response.getString("Success");
									// countrylist is cleared on every parsed reply, so a reply
									// with another Success value leaves it empty.
									if (countrylist.size() > 0) {
										countrylist.clear();
									}
									if (Success.equals("1")) {
										String message = response
												.getString("Message");
										JSONArray responseJsonArray = response
												.getJSONArray("Response");
										if (countrylist.size() > 0) {
											countrylist.clear();
										}
										for (int i = 0; i < responseJsonArray
												.length(); i++) {
											JSONObject jsonObject = responseJsonArray
													.getJSONObject(i);
											// Each row needs all four keys. If one is missing,
											// getString throws, the loop stops, and only the rows
											// parsed so far stay in the list.
											String co_id = jsonObject
													.getString("co_id");
											String co_name = jsonObject
													.getString("co_name");
											String co_active = jsonObject
													.getString("co_active");
											String co_currency = jsonObject
													.getString("co_currency");

											CountryListBean countryBean = new CountryListBean();
											countryBean.co_id = co_id;
											countryBean.co_name = co_name;
											countryBean.co_currency = co_currency;

											countrylist.add(countryBean);
											// Adds one entry per country, in step with
											// countrylist.
											BoolValues.add(false);

										}
									} else {

										String message = response
												.getString("Message");
										objUsefullData
												.showMsgOnUI(message);
										objUsefullData.dismissDialog();
									}

								} catch (JSONException e) {
									e.printStackTrace();
									objUsefullData.dismissDialog();
								}

							}

						}
					}, new Response.ErrorListener() {

						// A network or HTTP failure is only logged here, and countrylist keeps its
						// earlier contents.
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("TAG", "Error: " + error.getMessage());
						}
					}) {

				// Returns an empty map, so the request carries no extra headers.
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headers = new HashMap<>();
					return headers;
				}
			};
			// The queue belongs to the application. Volley delivers the reply on the main thread,
			// so the callbacks can update views directly.
			AppController.getInstance().addToRequestQueue(jsObjRequest);
		}
		catch (Exception e){

		}
	}

	/**
	 * Posts {"countryId": id} and replaces the static stateList with the reply's rows. After any
	 * parsed reply, StateED and CityED are cleared.
	 */
	public void StateListApi(String country_id) {
		try {
			objUsefullData.progressDialog();
			JSONObject postData = new JSONObject();

			if (countryID != null)
				postData.accumulate("countryId", country_id);

			String json = postData.toString();
			Log.e("json:", "> " + json);

			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					Request.Method.POST, "https://listings.example/apis/getState.php",
					new JSONObject(json),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.e("jsnObj", response + "");
							if (response != null) {
								String Success;
								try {
									Success = response.getString("Success");

									// stateList is emptied before Success is checked. A failed
									// lookup therefore leaves no states, and tapping the state
									// view then reports that there is none.
									if (stateList.size() > 0) {
										stateList.clear();
									}

									if (Success.equals("1")) {
										objUsefullData.dismissDialog();
										String message = response
												.getString("Message");

										JSONArray responseJsonArray = response
												.getJSONArray("Response");
										for (int i = 0; i < responseJsonArray
												.length(); i++) {
											JSONObject jsonObject = responseJsonArray
													.getJSONObject(i);
											String sat_id = jsonObject
													.getString("sat_id");
											String sat_name = jsonObject
													.getString("sat_name");
											String sat_country_id = jsonObject
													.getString("sat_country_id");
											String sat_active = jsonObject
													.getString("sat_active");

											StateListBean stateListBeans = new StateListBean();
											stateListBeans.sat_id = sat_id;
											stateListBeans.sat_name = sat_name;
											stateListBeans.sat_country_id = sat_country_id;

											stateList.add(stateListBeans);
											// Set once per row, so a reply with no rows leaves the
											// earlier hint in place.
											StateED.setHint("Please select state");

										}
									} else {
										objUsefullData.dismissDialog();
										String message = response
												.getString("Message");
										objUsefullData
												.showMsgOnUI(message);
										StateED.setText("");
										CityED.setText("");
									}
									// These run for both outcomes, so the state and city text is
									// blank after every parsed reply to a country pick.
									StateED.setText("");
									CityED.setText("");

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network failure stateList keeps its previous rows, which may
							// belong to another country.
							VolleyLog.e("TAG", "Error: " + error.getMessage());
							objUsefullData.dismissDialog();
						}
					}) {

				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headers = new HashMap<>();
					return headers;
				}
			};
			AppController.getInstance().addToRequestQueue(jsObjRequest);
		}
		catch (Exception e){

		}

    }

    /**
     * Posts {"stateId": id}. The id is added only when stateList has entries, so with no states
     * the body is just {}.
     */
    public void CityListApi(String state_id) {
		try {
			objUsefullData.progressDialog();
			JSONObject postData = new JSONObject();

			if (stateList.size() != 0)
				postData.accumulate("stateId", state_id);

			String json = postData.toString();
			Log.e("json:", "> " + json);

			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					Request.Method.POST, "https://listings.example/apis/getCity.php",
					new JSONObject(json), new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.e("jsnObj", response + "");
					if (response != null) {
						String Success;
						try {
							Success = response.getString("Success");

							// Cleared before Success is checked, so a failed reply leaves no
							// cities, and the city view then reports none.
							if (cityList.size() > 0) {
								cityList.clear();
							}

							if (Success.equals("1")) {
								objUsefullData.dismissDialog();
								String message = response
										.getString("Message");
								JSONArray responseJsonArray = response
										.getJSONArray("Response");
								for (int i = 0; i < responseJsonArray
										.length(); i++) {
									JSONObject jsonObject = responseJsonArray
											.getJSONObject(i);
									// These locals shadow the static city_id. Only the bean gets
									// the row's id, and the current pick is left unchanged.
									String city_id = jsonObject
											.getString("cty_id");
									String city_name = jsonObject
											.getString("cty_name");
									String city_sat_id = jsonObject
											.getString("cty_sat_id");
									String city_country_id = jsonObject
											.getString("cty_country_id");
									String city_active = jsonObject
											.getString("cty_active");

									CityListBean cityListBeans = new CityListBean();
									cityListBeans.city_id = city_id;
									cityListBeans.city_name = city_name;
									cityListBeans.cty_country_id = city_country_id;
									cityListBeans.city_sat_id = city_sat_id;
									cityList.add(cityListBeans);
									// Runs once per row, so a reply with zero rows leaves the city
									// text and hint as they were.
									CityED.setText("");
									CityED.setHint("Please select city");
								}

							} else {
								objUsefullData.dismissDialog();
								String message = response
										.getString("Message");
								objUsefullData.showMsgOnUI(message);
								// On a failure reply the city text and hint are both blanked, and
								// the server message is shown.
								CityED.setText("");
								CityED.setHint("");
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
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headers = new HashMap<>();
					return headers;
				}
			};
			AppController.getInstance().addToRequestQueue(jsObjRequest);
		}
		catch (Exception e){

		}
    }

	/**
	 * Gets the post categories with no request body. It is started together with CountryListApi in
	 * onCreateView and opens no progress dialog of its own.
	 */
	public void getCategoryList() {
		try {
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					Request.Method.GET, "https://listings.example/apis/getPostTypes.php", null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.e("jsnObj", response + "");
							if (response != null) {
								String Success;
								try {
									Success = response.getString("Success");

									if (Success.equals("1")) {
										objUsefullData.dismissDialog();

										// Unlike the location lists, categoryList is cleared only
										// on success, so a failed reply keeps the categories
										// loaded earlier.
										if (categoryList.size() > 0) {
											categoryList.clear();
										}

										String message = response
												.getString("Message");
										JSONArray responseJsonArray = response
												.getJSONArray("Response");
										for (int i = 0; i < responseJsonArray
												.length(); i++) {
											JSONObject jsonObject = responseJsonArray
													.getJSONObject(i);
											String pt_id = jsonObject
													.getString("pt_id");
											String pt_name = jsonObject
													.getString("pt_name");
											String pt_amount = jsonObject
													.getString("pt_amount");
											String pt_active = jsonObject
													.getString("pt_active");

											PostCategoryBean postCataBeans = new PostCategoryBean();
											postCataBeans.pt_id = pt_id;
											postCataBeans.pt_name = pt_name;
											postCataBeans.pt_amount = pt_amount;

											categoryList.add(postCataBeans);

										}
									} else {

										objUsefullData.dismissDialog();
										String message = response
												.getString("Message");
										objUsefullData
												.showMsgOnUI(message);
										// A failure reply blanks the sub-category text, because
										// without categories there is no valid sub-category.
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
							objUsefullData.dismissDialog();
						}
					}) {

				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headers = new HashMap<>();
					return headers;
				}
			};
			AppController.getInstance().addToRequestQueue(jsObjRequest);
		}
		catch (Exception e){

		}

	}

	/**
	 * Builds the category dropdown from the static categoryList. Rows map one-to-one to that list.
	 */
	private PopupWindow CategorypopupWindowsort(View v) {

		if (CategoryName != null && CategoryName.size() > 0) {
			CategoryName.clear();
		}

		for (int i = 0; i < categoryList.size(); i++) {

			String bean = categoryList.get(i).getPostCategoryName();
			CategoryName.add(bean);
		}

		adapter = new ArrayAdapter<String>(getActivity().getBaseContext(),
				R.layout.spinner_item, CategoryName);

		adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);

		popupWindow = new PopupWindow(getActivity());

		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		listView.setBackground(getActivity().getResources().getDrawable(
				R.drawable.state_dropdown_rectshape));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				String bean = CategoryName.get(position);

				// A new category makes the old sub-category invalid. Its id, text and list are all
				// cleared before the request, so the sub-category popup reports none until the
				// reply arrives.
				val_id = categoryList.get(position).getPostCategoryId();
				subCatID = "";
				CategoryED.setText(bean);
				SubCategoryEd.setText("");
				subCatList.clear();

				// Persists the category and blanks the sub-category keys, so a restart does not
				// pair the new category with an old sub-category.
				editor.putString("category", CategoryED.getText().toString());
				editor.putString("catid", val_id);
				editor.putString("subcat", "");
				editor.putString("subcatid", "");
				editor.commit();

				// The sub-category request goes out before the dismiss, and its reply refills
				// subCatList.
				postSubCategoriesApi(val_id);
				popupWindow.dismiss();
			}

		});

		popupWindow.setFocusable(true);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		int pWidth = CategoryView_TV.getWidth();
		popupWindow.setWidth(pWidth);
		popupWindow.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.gftvoucher_circular_corner_shape));

		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.setContentView(listView);

		return popupWindow;
	}

	/**
	 * Posts {"postId": category id} and fills subCatList from the reply. Unlike the other
	 * requests, the progress dialog is opened outside the try block.
	 */
	public void postSubCategoriesApi(String val_id) {
		objUsefullData.progressDialog();
		try {
			JSONObject postData = new JSONObject();

			postData.accumulate("postId", val_id);

			String json = postData.toString();
			Log.e("json:", "> " + json);
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					Request.Method.POST, "https://listings.example/apis/getSubPostTypes.php",
					new JSONObject(json), new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.e("jsnObj", response + "");
					if (response != null) {
						String Success;
						try {
							Success = response.getString("Success");

							if (Success != null) {

								if (Success.equals("1")) {
									objUsefullData.dismissDialog();

									// subCatList is filled only on success. Picking the category
									// emptied it, so a failure leaves no sub-category to pick.
									if (subCatList.size() > 0) {
										subCatList.clear();
									}

									String message = response
											.getString("Message");
									JSONArray responseJsonArray = response
											.getJSONArray("Response");
									for (int i = 0; i < responseJsonArray
											.length(); i++) {
										JSONObject jsonObject = responseJsonArray
												.getJSONObject(i);
										String pst_id = jsonObject
												.getString("pst_id");
										String pst_name = jsonObject
												.getString("pst_name");
										String pst_post_type = jsonObject
												.getString("pst_post_type");
										String pst_active = jsonObject
												.getString("pst_active");

										SubPostCategoryBean postSubCatBeans = new SubPostCategoryBean();
										postSubCatBeans.pst_id = pst_id;
										postSubCatBeans.pst_name = pst_name;
										subCatList.add(postSubCatBeans);
										// The sub-category text is cleared once per returned row.
										// Picking the category has already cleared it.
										SubCategoryEd.setText("");
									}

								} else {
									objUsefullData.dismissDialog();
									String message = response
											.getString("Message");
									objUsefullData.showMsgOnUI(message);
								}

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
					Map<String, String> headers = new HashMap<>();
					return headers;
				}
			};
			AppController.getInstance().addToRequestQueue(jsObjRequest);

		}
		catch (Exception e){

		}
    }

	/**
	 * Dispatches every registered view by id. The state, city, category and sub-category popups
	 * open only when their list has entries. The country popup opens even when countrylist is
	 * still empty, for example before the first reply.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.StateView_TV:

				if (stateList.size() != 0) {
					popupWindow = popupWindowsort(v);
					popupWindow.showAsDropDown(v, 0, 10);
				} else {
					// With no states there are no cities either, so any stale city list is dropped
					// as well.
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
			case R.id.SecondView_TV:

				if (subCatList.size() != 0) {
					popupWindow = SubCategorypopupWindowsort(v);
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					popupWindow.showAsDropDown(v, 0, 10);
				} else {
					objUsefullData.showMsgOnUI("There is no subcategory.");
				}
				break;
			case R.id.CountryView_TV:
				popupWindow = CountrypopupWindowsort(v);
				popupWindow.showAtLocation(v, Gravity.CENTER,
						(int) CountryView_TV.getX(),
						(int) CountryView_TV.getY());
				popupWindow.showAsDropDown(v, 0, 0);
				break;
			case R.id.Search_BTN:
				// Searching needs a connection and a passing validation. The ids come from the
				// static fields, so values restored from preferences count as picks.
				if (mConnectionCheck.isNetworkConnected()) {
					if (checkValidation()) {
						SearchProductApi(country_id, state_id, city_id, val_id,
								subCatID);
					}
				} else {
					objUsefullData
							.showMsgOnUI(getString(R.string.internet_issue));
				}

				break;
			case R.id.CategoryView_TV:
				if (categoryList.size() != 0) {
					popupWindow = CategorypopupWindowsort(v);
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					popupWindow.showAsDropDown(v, 0, 10);

				} else {
					// With no categories, stale sub-categories are dropped too.
					if (subCatList.size() > 0) {
						subCatList.clear();
					}

					objUsefullData.showMsgOnUI("There is no category.");
				}
				break;
			case R.id.PostClassified_BTN:
				classified_flag = true;
				// A stored "key_user_login" of "1" counts as logged in. Any other value sends the
				// user to sign-up with classtype "raoVat".
				if (objSaveData.get("key_user_login").equals("1")) {
					Intent intent = new Intent(getActivity(),
							SelectCategoryClass.class);
					// Passing an ArrayList picks the Serializable overload of putExtra, so the
					// lists are serialized into the intent.
					intent.putExtra("category", categoryList);
					intent.putExtra("countrylist", countrylist);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							SignUpActivity.class);
					intent.putExtra("classtype", "raoVat");
					startActivity(intent);
				}
				break;
			case R.id.MyAccount_BTN:
				classified_flag = true;
				// Uses the same login check as posting, but opens the account screen with only the
				// country list.
				if (objSaveData.get("key_user_login").equals("1")) {
					Intent intent = new Intent(getActivity(),
							DeletePostActivity.class);
					intent.putExtra("countrylist", countrylist);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							SignUpActivity.class);
					intent.putExtra("classtype", "raoVat");
					startActivity(intent);
				}

				break;

			default:
				return;
		}
	}

	/**
	 * Builds the search body from the given ids and posts it. It parses the rows into searchBean
	 * and, when Success is 1, opens SearchProductActivity with the rows, the labels shown on
	 * screen, the ids and the paging numbers.
	 */
	public void SearchProductApi(final String c_id, final String state_id,
								 final String cityID, final String CategoryID,
								 final String SubCategoryID) {
		objUsefullData.progressDialog();
		try {
			jsonObject = new JSONObject();

			jsonObject.accumulate("country", c_id);
			try {
				jsonObject.accumulate("state", state_id);
				// A null city id is sent as an empty string.
				if (cityID != null) {
					jsonObject.accumulate("city", cityID);
				} else {
					jsonObject.accumulate("city", "");
				}

				jsonObject.accumulate("category", CategoryID);
				jsonObject.accumulate("subcategory", SubCategoryID);

				// Always asks from offset "0". The reply's page and total_page are passed on to
				// the results screen.
				jsonObject.accumulate("start_from", "0");

				// A user with no stored "Login_user_id" is sent as user id "0".
				if (!pref.getString("Login_user_id", "").equals("")) {
					jsonObject.accumulate("user_id", pref.getString("Login_user_id",""));
				} else {
					jsonObject.accumulate("user_id", "0");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The body is serialized here and parsed back into the JSONObject that the request
			// sends.
			json = jsonObject.toString();
			Log.e("json:", "> " + json);

			if (json != null) {

				JsonObjectRequest searchRequest = new JsonObjectRequest(
						Request.Method.POST, "https://listings.example/apis/search.php",
						new JSONObject(json),
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								Log.e("jsonObj", "" + response);

								if (response != null) {
									try {

										// Success is read as an int here, unlike the string
										// comparison in the list requests. "page" is required and
										// "total_page" is optional.
										Success = response.getInt("Success");
										if (response.has("total_page"))
											total_page = response.getInt("total_page");
										page = response.getInt("page");

										String msg = response.getString("msg");

										// Results are rebuilt from scratch on each search, so
										// earlier rows never carry over.
										if (searchBean.size() > 0) {
											searchBean.clear();
										}

										JSONArray jArray = response
												.getJSONArray("data");

										// A row missing any key throws and jumps to the catch,
										// which empties searchBean. The Success check below still
										// runs with the value read before the failure.
										for (int i = 0; i < jArray.length(); i++) {
											SearchCraglistBean data_bean = new SearchCraglistBean();
											JSONObject jsonObject = jArray
													.getJSONObject(i);

											String p_id = jsonObject
													.getString("p_id");
											String p_title = jsonObject
													.getString("p_title");
											String p_description = jsonObject
													.getString("p_description");
											String pst_id = jsonObject
													.getString("pst_id");
											String pst_name = jsonObject
													.getString("pst_name");
											String sat_name = jsonObject
													.getString("sat_name");
											String cty_name = jsonObject
													.getString("cty_name");
											String p_created_on = jsonObject
													.getString("p_created_on");
											String co_currency = jsonObject
													.getString("co_currency");
											String p_price = jsonObject
												  .getString("p_price");

											String p_lat =  jsonObject
													.getString("p_lat");
											String p_lng = jsonObject
													.getString("p_lng");

											int favs = jsonObject
													.getInt("favs");

											JSONArray imageArray = jsonObject
													.getJSONArray("images");

											// Each result carries its own image array. Every image
											// adds an entry with its name and post id to that
											// row's ImagesList.
											for (int j = 0; j < imageArray
													.length(); j++) {
												SearchCraglistBean.Images imgBean = new SearchCraglistBean.Images();
												JSONObject imgObject = imageArray
														.getJSONObject(j);
												String pp_name = imgObject
														.getString("pp_name");
												String pp_post_id = imgObject
														.getString("pp_post_id");

												imgBean.pp_name = pp_name;
												imgBean.pp_post_id = pp_post_id;

												data_bean.ImagesList
														.add(imgBean);
											}

											data_bean.p_id = p_id;
											data_bean.p_title = p_title;
											data_bean.p_description = p_description;
											data_bean.pst_id = pst_id;
											data_bean.pst_name = pst_name;
											data_bean.sat_name = sat_name;
											data_bean.cty_name = cty_name;
											data_bean.p_created_on = p_created_on;
											data_bean.favs = favs;
											data_bean.p_price = p_price;
											data_bean.p_lat = p_lat;
											data_bean.p_lng = p_lng;
											data_bean.co_currency = co_currency;

											searchBean.add(data_bean);

										}
										Log.e("search product", ">>>>"
												+ searchBean.size());
									} catch (JSONException e) {
										e.printStackTrace();
										if (searchBean.size() > 0) {
											searchBean.clear();
										}
									}

									// The results screen opens only when Success is 1. getActivity
									// returns null once the fragment is detached, and a late reply
									// is then dropped after the dialog closes.
									if (Success == 1) {
										objUsefullData.dismissDialog();
										if (getActivity() == null) return;
										Intent intent = new Intent(
												getActivity(),
												SearchProductActivity.class);
										intent.putExtra("classtype", typeval);
										// This call compiles only because SearchCraglistBean is
										// Parcelable, so the rows travel as parcels.
										intent.putParcelableArrayListExtra(
												"searchdata", searchBean);
										// The labels come from the on-screen fields at reply time,
										// while the ids come from the values captured when the
										// search began.
										intent.putExtra("Location",
												LocationED.getText().toString());
										intent.putExtra("state", StateED.getText()
												.toString());
										intent.putExtra("city", CityED.getText()
												.toString());
										intent.putExtra("CategoryName",
												CategoryED.getText().toString());
										intent.putExtra("SubCatName",
												SubCategoryEd.getText().toString());

										intent.putExtra("countryID", c_id);
										intent.putExtra("StateID", state_id);
										intent.putExtra("CityID", cityID);
										intent.putExtra("CategoryID", CategoryID);
										intent.putExtra("SubcatID", SubCategoryID);

										intent.putExtra("page", page);
										intent.putExtra("total_page", total_page);

										startActivity(intent);

									} else
										objUsefullData.dismissDialog();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								VolleyLog.e("TAG", "Error: "
										+ error.getMessage());
								objUsefullData.dismissDialog();
							}
						}) {

					@Override
					public Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();

						return params;
					}

				};

				// Sets a 10000 ms timeout with one retry and multiplier 1. On a retry Volley adds
				// timeout times multiplier, so the retry waits 20000 ms.
				searchRequest
						.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
				// Add the request to the RequestQueue.
				AppController.getInstance().addToRequestQueue(searchRequest);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Checks country, state, category and sub-category in that order and stops at the first
	 * failure. checkEmpty returns true when a field fails. City is never required.
	 */
	private boolean checkValidation() {

		if (objValidation.checkEmpty(LocationED, "Country")) {
			return false;
		}
		// State is required only when the chosen country has states, so a country without any can
		// be searched with an empty state id.
		if (stateList != null && stateList.size() > 0) {
			if (objValidation.checkEmpty(StateED, "State")) {
				return false;
			}
		}

		if (objValidation.checkEmpty(CategoryED, "Category")) {
			return false;
		}

		// The sub-category must hold text. Picking the "all" row fills it with that row's label,
		// which passes.
		if (objValidation.checkEmpty(SubCategoryEd, "SubCategory")) {
			return false;
		}

		return true;
	}

}
