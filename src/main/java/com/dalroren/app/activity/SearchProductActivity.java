/*
 * Shows a set of classified posts handed over in the launch intent and lets the user filter,
 * reorder, page and map them. The intent's list (myList) feeds a vertical thumbnail list or a
 * grid; typing in the search box rebuilds the visible adapter over a filtered copy, while
 * scrolling to the end asks the search endpoint for the next page through Volley and appends to
 * myList. The order popup switches to newest, oldest or one of two price orders, each cached in
 * its own list with its own page pair and filled through NewestSearchProductApi or
 * PricesOfProduct. A map view clusters the posts once onResume has requested the map and
 * onMapReady has run, centred on a point that a background geocoder thread stores in static
 * fields. A banner strip fetched in the background rotates on handler2 every 30 seconds and gives
 * way to an ad view once its last banner is in view.
 */
package com.dalroren.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.AppController;
import com.dalroren.app.Interface.EndlessRecyclerOnScrollListener;
import com.dalroren.app.R;
import com.dalroren.app.adapter.AccountDetailAdapter;
import com.dalroren.app.adapter.CraglistSearchAdapter;
import com.dalroren.app.adapter.ImageAdapter;
import com.dalroren.app.adapter.InactivePostAdapter;
import com.dalroren.app.adapter.NewSearchProductAdapter;
import com.dalroren.app.adapter.PostMatchingAdapter;
import com.dalroren.app.adapter.ThumbnailAdapter;
import com.dalroren.app.streaming.adapter.BannersAdapter;
import com.dalroren.app.streaming.bean.ImageBean;
import com.dalroren.app.streaming.bean.SearchCraglistBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.servicehandler.ServiceHandler;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener of the back arrow, the two header rows and the search
 * box, as the map-ready callback, and as the map's marker and info window listener; the popup
 * options end up with their own anonymous listeners instead.
 */
public class SearchProductActivity extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback,
        ConstantValue, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener  {
    
    public RecyclerView BannerLIst;
    GridView SearchproductList;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set to "1" when a post is opened from the map dialog; nothing in this class sets it back to
     * "0", so being static it stays "1" for the rest of the process once that has happened.
     */
    public static String map_details ="0";
    /**
     * Holds the Success flag of the most recent newest/oldest or price reply, read after parsing
     * to decide whether the adapter is rebuilt or refreshed. SearchProductApi declares a local of
     * the same name and leaves this field untouched.
     */
    private int Success;
    /**
     * Scratch list for the map dialog's image strip; onMarkerClick clears and refills it from the
     * tapped post's images before handing it to a new ImageAdapter.
     */
    ArrayList<ImageBean> images = new ArrayList<ImageBean>();
    // RecyclerSearch List
   RecyclerView RecyclerSearchList;
    private GoogleMap mMap;
   
    /**
     * Caches for the four server-side orders: searchBean holds oldest (newest flag "0"),
     * newsearchBean newest ("1"), priceslist the prices "1" order labelled high to low, and
     * oldpriceslist the prices "0" order labelled low to high. Choosing an order reuses its list
     * when it is not empty and fetches page 0 otherwise; page 0 replies clear the list and later
     * pages append to it.
     */
    ArrayList<SearchCraglistBean> searchBean;
    ArrayList<SearchCraglistBean> newsearchBean;
    ArrayList<SearchCraglistBean> priceslist;
    ArrayList<SearchCraglistBean> oldpriceslist;
    /**
     * Banner image paths and their link URLs, appended side by side from the banner reply and
     * handed together to BannersAdapter; the size of baner also decides when the rotation hands
     * over to the ad view.
     */
    private ArrayList<String> baner;
    private ArrayList<String> banerUrl;

    private ImageView backImg;
    /**
     * Taken from the launch extras; addresss is only logged and then blanked when the screen is
     * left.
     */
    String addresss, state, cityval;
    /**
     * Built first in onCreate, while getMap() still returns null because mMap is set only in
     * onMapReady, and replaced there by one tied to the ready map; addItems runs only after that
     * replacement, so the markers go to the second instance.
     */
    private ClusterManager<SearchCraglistBean> mClusterManager;
    TextView Nodatafound_TV;
    private RelativeLayout MapLL, FavRelativell, NewestRelativell,thumbnailRelativell;
    private Handler handler2;
    private SharedPreferences pref;

    private SharedPreferences.Editor editor;

    private JSONObject jsonObject;
    /**
     * Newest/oldest order in force: "1" newest, "0" oldest, "er" when a price order or no server
     * order was chosen. The two price options set it back to "er", and onActivityResult reads it
     * to pick which list receives a favourite change.
     */
    private String Newest_OLdest = "er";
    private String type_;
    UsefullData objUsefullData;
    ArrayList<SearchCraglistBean> myList;
    private String CategoryName, SubCatName, CountryID, StateID, CityID, CatID, SubcatID;
    
    protected GoogleMap getMap() {
        return mMap;
    }
    private LinearLayoutManager llm1;
    private CraglistSearchAdapter adapter;
    ProgressBar progressBar;
    private ThumbnailAdapter thumbadapter;
    private ThumbnailAdapter adap;
    private TextView SubcatName_txt;
    private TextView CatName_txt;
    private EditText SearchEd;
    private String json;
    /**
     * Price order in force: "1" for the option labelled high to low, "0" for low to high, "er"
     * otherwise. Both newest/oldest options reset it to "er", so at most one of this field and
     * Newest_OLdest holds a real value.
     */
    private String priceval = "er";
    private JsonObjectRequest jsonObjReq;
    private DisplayImageOptions options;
    /**
     * View mode used by the search box filter: "Thumb" rebuilds the RecyclerView adapter, any
     * other value ("Gallery") rebuilds the grid adapter. Choosing the map option does not change
     * it.
     */
    private String clickedValue = "Thumb";
    private TextView Newestxt;
    private ImageView FavIMG;
    private ImageView MapIMG;
    private ImageView ThumbnailIMG;
   
    private TextView ThumbnailTxt, FavTxt;
    
    private ImageView NewestIMG;
    
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    private int mRequestCode = 100;
    private LayoutInflater mInflater;
    /**
     * Server paging position, seeded from the "page" and "total_page" extras (0 when absent) and
     * then overwritten by replies from all three search requests, since each of them writes these
     * fields.
     */
    private int page = 0, total_page = 0;
    AdView mAdView;
    public SearchProductActivity() {
        searchBean = new ArrayList<SearchCraglistBean>();
        newsearchBean = new ArrayList<SearchCraglistBean>();
        priceslist = new ArrayList<SearchCraglistBean>();
        oldpriceslist = new ArrayList<SearchCraglistBean>();
        baner = new ArrayList<String>();
        banerUrl = new ArrayList<String>();
    }

    /**
     * Static, so they keep their values across instances of this screen. addItems writes latitude
     * and longitude for each post it parses, and the geocoder thread writes curlatitude and
     * curlongitude, which the map option uses as camera centre; before any geocoding they are 0.0.
     */
    private static double latitude, longitude,curlatitude,curlongitude;
    private Boolean mapFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchproduct_layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type_ = getIntent().getStringExtra("classtype");
        }

        handler2 = new Handler();
        mClusterManager = new ClusterManager<SearchCraglistBean>(this, getMap());

        objUsefullData = new UsefullData(this);
        SearchproductList = (GridView) findViewById(R.id.SearchproductList);
        progressBar = (ProgressBar) findViewById(R.id.progresBar);

        // The grid starts hidden because the default mode is the thumbnail list, matching
        // clickedValue "Thumb".
        SearchproductList.setVisibility(View.GONE);

        RecyclerSearchList = (RecyclerView) findViewById(R.id.RecyclerSearchList);

        // The stored Login_user_id is sent with every search request; when it is missing or empty
        // the requests send "0" instead.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        RecyclerSearchList.setHasFixedSize(true);
        RecyclerSearchList.setLayoutManager(llm);

        MapLL = (RelativeLayout) findViewById(R.id.MapLL);
        MapLL.setVisibility(View.GONE);

        ThumbnailIMG = (ImageView) findViewById(R.id.ThumbnailIMG);
        ThumbnailTxt = (TextView) findViewById(R.id.ThumbnailTxt);
        ThumbnailTxt.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        FavIMG = (ImageView) findViewById(R.id.FavIMG);


        // The ad view is loaded up front, but its visibility is later driven by the banner
        // rotation, which shows it only once the last banner is in view.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FavTxt = (TextView) findViewById(R.id.FavTxt);
        FavTxt.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        NewestIMG = (ImageView) findViewById(R.id.NewestIMG);
        Newestxt = (TextView) findViewById(R.id.Newestxt);
        Newestxt.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        backImg = (ImageView) findViewById(R.id.backImg);
        
        Nodatafound_TV = (TextView) findViewById(R.id.Nodatafound_TV);

        SubcatName_txt = (TextView) findViewById(R.id.SubcatName_txt);
        CatName_txt = (TextView) findViewById(R.id.CatName_txt);
        CatName_txt.setVisibility(View.VISIBLE);
        SubcatName_txt.setVisibility(View.VISIBLE);
        SearchEd = (EditText) findViewById(R.id.SearchEd);
      
        Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
      
        // RealtiealyoutOfHeadder
        thumbnailRelativell = (RelativeLayout) findViewById(R.id.thumbnailRelativell);
        FavRelativell = (RelativeLayout) findViewById(R.id.FavRelativell);
        NewestRelativell = (RelativeLayout) findViewById(R.id.NewestRelativell);
        // ImageLoader is a process-wide singleton, so it is configured here only when no earlier
        // screen has done so.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(SearchProductActivity.this));
        }

        // Without extras every id stays null, myList stays null and paging stays at 0 of 0, so the
        // endless scroll never requests more.
        if (getIntent().getExtras() != null) {
            addresss = getIntent().getStringExtra("Location");
            state = getIntent().getStringExtra("state");
            cityval = getIntent().getStringExtra("city");

            Log.e("addresss",""+addresss);  

            CategoryName = getIntent().getStringExtra("CategoryName");
            SubCatName = getIntent().getStringExtra("SubCatName");
            CountryID = getIntent().getStringExtra("countryID");
            StateID = getIntent().getStringExtra("StateID");
            CityID = getIntent().getStringExtra("CityID");

            CatID = getIntent().getStringExtra("CategoryID");
            SubcatID = getIntent().getStringExtra("SubcatID");

            page = getIntent().getIntExtra("page", 0);
      
            total_page = getIntent().getIntExtra("total_page", 0);

            // May be null when the extra is absent; the branch below replaces null with an empty
            // list.
            myList = getIntent().getParcelableArrayListExtra("searchdata");

            SubcatName_txt.setText(SubCatName);
            CatName_txt.setText(CategoryName);
        }

        // Three cases: a non-empty list fills both adapters and starts geocoding its first post,
        // an empty list shows the no-data text, and a missing list is replaced by an empty one so
        // the filters, paging and back handling can use it without null checks.
        if (myList!=null) {
            if (myList.size() == 0) {

                SearchproductList.setVisibility(View.GONE);
                RecyclerSearchList.setVisibility(View.GONE);

				Nodatafound_TV.setVisibility(View.VISIBLE);

            } else {
                // A first post without parseable coordinates does not reach the geocoder, because
                // Double.parseDouble throws on null or non-numeric text. Its location seeds the
                // geocoder, whose result later centres the map view.
                String lat = myList.get(0).p_lat;
                String lng = myList.get(0).p_lng;

                
                try {
                getAddressFromLocation(Double.parseDouble(lat), Double.parseDouble(lng),
                        getApplicationContext(), new GeocoderHandler());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SearchproductList.setVisibility(View.GONE);
                RecyclerSearchList.setVisibility(View.VISIBLE);

                Nodatafound_TV.setVisibility(View.GONE);
                adapter = new CraglistSearchAdapter(SearchProductActivity.this,myList, CategoryName, SubCatName);
                SearchproductList.setAdapter(adapter);
                // CraglistSearchAdapter.valueOfPos and ThumbnailAdapter.valueOfPos are static
                // positions kept between visits; these scroll calls restore them, and leaving the
                // screen through back resets both to 0.
                SearchproductList.smoothScrollToPosition(CraglistSearchAdapter.valueOfPos);
                
                thumbadapter = new ThumbnailAdapter(SearchProductActivity.this,myList, CategoryName, SubCatName,
                        RecyclerSearchList, page, total_page, CountryID, StateID, CityID, CatID, SubcatID);
                RecyclerSearchList.setAdapter(thumbadapter);
                RecyclerSearchList.scrollToPosition(ThumbnailAdapter.valueOfPos);
            }

            } else {
            myList = new ArrayList<SearchCraglistBean>();
            SearchproductList.setVisibility(View.GONE);
            RecyclerSearchList.setVisibility(View.GONE);
            Nodatafound_TV.setVisibility(View.VISIBLE);

        }
        
        // Reuses the manager set above; the endless-scroll listener watches it to detect the end
        // of the list.
        llm = (LinearLayoutManager) RecyclerSearchList.getLayoutManager();

        // Default-order paging. Choosing any entry in the order popup replaces this listener with
        // one that pages its own list, since setOnScrollListener keeps only one listener.
        RecyclerSearchList.setOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page) {
               
// Loads only while page < total_page. For example, page 2 of 5 loads but page 5 of 5 does not.
// With no "page" or "total_page" extras both are 0 and nothing loads. The next page starts at page,
// as the last reply gave it (as the sorted lists do).
if (page!=total_page){
                if (page < total_page) {
                    progressBar.setVisibility(View.VISIBLE);
                    
                    // start_from is the page value from the last reply, not the listener's
                    // current_page; the reply appends to myList and refreshes thumbadapter.
                    SearchProductApi(CountryID,StateID,CityID,CatID,SubcatID,page);
                   
                }
}
            }
        });

        // The search box is registered too, but its id has no case in onClick, so clicks on it
        // fall to the default branch and do nothing.
        backImg.setOnClickListener(this);
        thumbnailRelativell.setOnClickListener(this);
        NewestRelativell.setOnClickListener(this);
        SearchEd.setOnClickListener(this);

        BannerLIst = (RecyclerView) findViewById(R.id.BannerLIst);
        BannerLIst.setVisibility(View.VISIBLE);
        BannerLIst.setHasFixedSize(true);
        llm1 = new LinearLayoutManager(this);
        llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        BannerLIst.setLayoutManager(llm1);
        
        // Fetches banner paths off the main thread; rotation starts in its onPostExecute only when
        // the reply reports success.
        new TvChannelBanners().execute();
       

        // Filters myList on every text change. The filtered list is never stored back into myList,
        // so clearing the query restores every post, and paging still appends to the full list.
        SearchEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Skips a post only when the query is longer than both its title and its id, since
                // neither could then contain it. For example, the query "camera" (6 characters)
                // against title "cam" and id "12" is skipped without matching, while against id
                // "1234567" it is still tested.
                int textlength = s.length();
                ArrayList<SearchCraglistBean> tempArrayList = new ArrayList<SearchCraglistBean>();
                for (SearchCraglistBean c : myList) {
                    if ((textlength > c.p_title.length()
                            && textlength > c.p_id.length()) == false) {
                        // Matches the accent-stripped, lowercased query on the accent-stripped,
                        // lowercased title, or the lowercased query on the lowercased id.
                        if (removeAccents(c.p_title).toLowerCase().contains(removeAccents(s.toString()).toLowerCase())
                                || c.p_id.toLowerCase().contains(s.toString().toLowerCase())) {
                            tempArrayList.add(c);
                        }
                    }}
                // An empty query rebuilds the current mode's adapter over the full myList and
                // resets the order label to the newest text, while the list shown is myList in the
                // order it was received.
                if (s.length() == 0){

                    Newestxt.setPadding(0, 4, 0, 0);
                    Newestxt.setText(R.string.newest);

                    if (myList.size()> 0) {

                        if (clickedValue.equals("Thumb")) {

                            RecyclerSearchList.setVisibility(View.VISIBLE);
                            SearchproductList.setVisibility(View.GONE);
                            Nodatafound_TV.setVisibility(View.GONE);

                            thumbadapter = new ThumbnailAdapter(SearchProductActivity.this,myList, CategoryName,SubCatName,
                                    RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                            RecyclerSearchList.setAdapter(thumbadapter);
                        } else {
                            SearchproductList.setVisibility(View.VISIBLE);
                            RecyclerSearchList.setVisibility(View.GONE);
                            Nodatafound_TV.setVisibility(View.GONE);
                            adapter = new CraglistSearchAdapter(SearchProductActivity.this, myList, CategoryName, SubCatName);
                            SearchproductList.setAdapter(adapter);
                        }
                    } else {

                        RecyclerSearchList.setVisibility(View.GONE);
                        SearchproductList.setVisibility(View.GONE);
                        Nodatafound_TV.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A non-empty query with no match hides both lists and shows the no-data text,
                    // whichever mode is active.
                    if (tempArrayList.size() == 0) {
                        RecyclerSearchList.setVisibility(View.GONE);
                        SearchproductList.setVisibility(View.GONE);
                        Nodatafound_TV.setVisibility(View.VISIBLE);

                    } else {


                        if (clickedValue.equals("Thumb")) {
                            RecyclerSearchList.setVisibility(View.VISIBLE);
                            SearchproductList.setVisibility(View.GONE);
                            Nodatafound_TV.setVisibility(View.GONE);

                            // The filtered adapter still receives the shared page counters and
                            // ids, but the default scroll listener keeps appending to myList, not
                            // to tempArrayList.
                            thumbadapter = new ThumbnailAdapter(SearchProductActivity.this,tempArrayList, CategoryName,SubCatName,
                                    RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                            RecyclerSearchList.setAdapter(thumbadapter);
                        } else {
                            SearchproductList.setVisibility(View.VISIBLE);
                            RecyclerSearchList.setVisibility(View.GONE);
                            Nodatafound_TV.setVisibility(View.GONE);
                            adapter = new CraglistSearchAdapter(SearchProductActivity.this,tempArrayList, CategoryName, SubCatName);
                            SearchproductList.setAdapter(adapter);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {                          

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Enter or the D-pad centre key re-runs the filter on the box's current text. Unlike the
        // text watcher it matches titles only, not ids, so a query that matches only an id shows
        // the no-data text here.
        SearchEd.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so the matching key-up falls through to return
                // false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:

                            int textlength = SearchEd.length();
                            ArrayList<SearchCraglistBean> tempArrayList = new ArrayList<SearchCraglistBean>();
                            for (SearchCraglistBean c : myList) {
                                if ((textlength > c.p_title.length()
                                        && textlength > c.p_id.length()) == false) {
                                    if (removeAccents(c.p_title).toLowerCase().contains(removeAccents(SearchEd.getText().toString()).toLowerCase())) {
                                        tempArrayList.add(c);
                                    }}

                            }

                            if (textlength == 0) {
                                Newestxt.setPadding(0, 4, 0, 0);
                                Newestxt.setText(R.string.newest);

                                if (myList.size() > 0) {


                                    if (clickedValue.equals("Thumb")) {
                                        RecyclerSearchList.setVisibility(View.VISIBLE);
                                        SearchproductList.setVisibility(View.GONE);
                                        Nodatafound_TV.setVisibility(View.GONE);
                                        thumbadapter = new ThumbnailAdapter(SearchProductActivity.this,myList, CategoryName,SubCatName,
                                                RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                                        RecyclerSearchList.setAdapter(thumbadapter);
                                    } else {
                                        SearchproductList.setVisibility(View.VISIBLE);
                                        RecyclerSearchList.setVisibility(View.GONE);
                                        Nodatafound_TV.setVisibility(View.GONE);
                                        adapter = new CraglistSearchAdapter(SearchProductActivity.this,myList, CategoryName, SubCatName);
                                        SearchproductList.setAdapter(adapter);
                                    }
                                } else {
                                    RecyclerSearchList.setVisibility(View.GONE);
                                    SearchproductList.setVisibility(View.GONE);
                                    Nodatafound_TV.setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (tempArrayList.size() == 0) {
                                    RecyclerSearchList.setVisibility(View.GONE);
                                    SearchproductList.setVisibility(View.GONE);
                                    Nodatafound_TV.setVisibility(View.VISIBLE);

                                } else {


                                    if (clickedValue.equals("Thumb")) {
                                        RecyclerSearchList.setVisibility(View.VISIBLE);
                                        SearchproductList.setVisibility(View.GONE);
                                        Nodatafound_TV.setVisibility(View.GONE);
                                        thumbadapter = new ThumbnailAdapter(SearchProductActivity.this, tempArrayList,CategoryName,SubCatName,
                                                RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                                        RecyclerSearchList.setAdapter(thumbadapter);
                                    } else {
                                        SearchproductList.setVisibility(View.VISIBLE);
                                        RecyclerSearchList.setVisibility(View.GONE);
                                        Nodatafound_TV.setVisibility(View.GONE);
                                        adapter = new CraglistSearchAdapter(SearchProductActivity.this, tempArrayList,CategoryName,SubCatName);
                                        SearchproductList.setAdapter(adapter);
                                    }
                                }
                            }
                            // Returning true consumes the Enter press so the box does not receive
                            // it; other keys and actions return false and are processed normally.
                            return true;

                        default:
                            break;
                    }
                }
                return false;
            }

        });

    }

    /**
     * NFD splits an accented letter into its base letter followed by combining marks, and the
     * regex deletes runs of those marks. For example "Café" becomes "Cafe" and "Ñandú" becomes
     * "Nandu". A null input returns null.
     */
    public static String removeAccents(String str) {
        if (str == null) {
            return null;
        }
        str = Normalizer.normalize(str, Normalizer.Form.NFD);
        str = str.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return str;
    }
    
    /********************************** getting similar result method **************************************************/
    
	public void SearchProductApi(String coun, String sta, String cit, String cat, String subcat, int startFrom) {

		// Requests the next page of the default order and appends it to myList. The body carries
		// country, state, city, category, subcategory, start_from and user_id; a reply replaces
		// page and total_page and adds a post for each data element it parses.
		try {
			jsonObject = new JSONObject();
			jsonObject.accumulate("country", coun);
			try {
				jsonObject.accumulate("state", sta);
				// A null city is sent as an empty string; the other ids are passed through as
				// given.
				if (cit != null) {
					jsonObject.accumulate("city", cit);
				} else {
					jsonObject.accumulate("city", "");
				}

				jsonObject.accumulate("category", cat);
				jsonObject.accumulate("subcategory", subcat);
				// start_from goes out as text, so page 2 is sent as "2".
				jsonObject.accumulate("start_from",String.valueOf(startFrom));
				// Guests, with no stored id or an empty one, are sent as user "0".
				if (!pref.getString("Login_user_id", "").equals("")){
					jsonObject.accumulate("user_id", pref.getString("Login_user_id", ""));
				}else{
					jsonObject.accumulate("user_id", "0");
				}
			} catch (JSONException e) {
                e.printStackTrace();
            }
			
			// The body is serialised, logged, and parsed back into a new JSONObject for the
			// request.
			json = jsonObject.toString();
			Log.e("json:", "> " + json);
			if (json != null) {
				JsonObjectRequest request = new JsonObjectRequest("https://classifieds.example/apis/search.php",
						new JSONObject(json), new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject jsonObj) {

								 Log.e("jsonObj", ""+jsonObj);
								 {if (progressBar.getVisibility() == View.VISIBLE) {
										progressBar.setVisibility(View.GONE);
									}
								if (jsonObj != null) {

									try {

										
										// page and total_page are overwritten before Success is
										// checked, so a reply with Success 0 still moves the
										// paging position; if any of these keys is missing, the
										// JSONException skips the rest of the parsing.
										int Success = jsonObj.getInt("Success");
										total_page = jsonObj.getInt("total_page");
										page = jsonObj.getInt("page");
										String message = jsonObj.getString("msg");
										

										if (Success == 1) {

											// Every field below is read with getString or getInt,
											// which throw when a key is missing; the exception
											// ends the loop, keeps the posts added before it, and
											// skips the adapter notify.
											JSONArray jArray = jsonObj.getJSONArray("data");

											for (int i = 0; i < jArray.length(); i++) {

												SearchCraglistBean list = new SearchCraglistBean();

												JSONObject data = jArray.getJSONObject(i);

												String p_id = data.getString("p_id");
												String p_title = data.getString("p_title");
												String p_description = data.getString("p_description");
												String pst_id = data.getString("pst_id");
												String pst_name = data.getString("pst_name");
												String sat_name = data.getString("sat_name");
												String cty_name = data.getString("cty_name");
												String p_created_on = data.getString("p_created_on");
											
												String p_currency = data.getString("co_currency");
												String p_price = data.getString("p_price");
												// Coordinates stay as strings; addItems and
												// onMarkerClick parse them later and pass over posts
												// whose values are not numeric.
												String p_lat = data.getString("p_lat");
												String p_lng = data.getString("p_lng");
												int favs = data.getInt("favs");
												

												JSONArray sample_image = data.getJSONArray("images");

												for (int k = 0; k < sample_image.length(); k++) {

													// Each image entry keeps its file name and post id;
													// these lists back, among others, the image strip in
													// the map dialog.
													SearchCraglistBean.Images sampleimage = new SearchCraglistBean.Images();

													JSONObject jo = sample_image.getJSONObject(k);

													String pp_name = jo.getString("pp_name");
													String pp_post_id = jo.getString("pp_post_id");


														sampleimage.pp_name = pp_name;
														sampleimage.pp_post_id = pp_post_id;
														list.ImagesList.add(sampleimage);
														
												   
												}

												list.p_id = p_id;
												list.p_title = p_title;
												list.p_description = p_description;
												list.pst_id = pst_id;
												list.pst_name = pst_name;
												list.sat_name = sat_name;
												list.cty_name = cty_name;
												list.p_created_on = p_created_on;
												list.favs = favs ;
												list.p_price = p_price;
												list.p_lat = p_lat ;
												list.p_lng = p_lng ;
												list.co_currency = p_currency;

												// Appended to myList, the list thumbadapter is built
												// over unless a filter is showing, so a notify is
												// enough to show the new rows.
												myList.add(list);
												
											}

											 Log.e("search product", ">>>>"
											 + myList.size());
											thumbadapter.notifyDataSetChanged();
											
										}

									} catch (JSONException e) {
										
										e.printStackTrace();
									}

								}}

							}

						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("TAG", "Error: " + error.getMessage());
						if (progressBar.getVisibility() == View.VISIBLE) {
				               progressBar.setVisibility(View.GONE);
				           }
					}
				}) {

					@Override
					public Map<String, String> getParams() throws AuthFailureError {
						return new HashMap<String, String>();
					}

				}
				;
				// Each attempt waits up to 10 seconds, with Volley's default retry count and
				// backoff multiplier.
				request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES
						, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				// Queued on the app-wide Volley queue from AppController; Volley delivers the
				// listeners on the main thread, which is why they can touch views directly.
				AppController.getInstance().addToRequestQueue(request);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

   
    
    /**
     * The two header rows open their popups; the back arrow clears myList, resets both adapters'
     * static scroll positions so the next visit starts at the top, and finishes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.thumbnailRelativell:
                initiatePopupWindow(this);
                break;

            case R.id.NewestRelativell:
                NewestinitiatePopupWindow(this);
                break;

            case R.id.backImg:
            	
            	if (myList!=null){
            		if (myList.size() > 0) {
            			myList.clear();
            		}
            	}

				ThumbnailAdapter.valueOfPos = 0;
				CraglistSearchAdapter.valueOfPos = 0;
				finish();
				addresss = "";
                
                break;

            default:
                break;

        }
    }

    /**
     * Same cleanup as the back arrow, run after super.onBackPressed() has asked to finish the
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (myList!=null){
    		if (myList.size() > 0) {
    			myList.clear();
    		}
    	}

    	ThumbnailAdapter.valueOfPos = 0;
    	CraglistSearchAdapter.valueOfPos = 0;
    	
		addresss = "";
    
    }

    /**********************************
     * Function to show the popup
     **********************************************************/

    private PopupWindow mDropdown = null;

    private ImageView thumbIMG, galleryIMG;
    
    /**
     * Views of whichever popup was opened last: both popup builders reassign these shared fields,
     * and the order popup also fills itemd, third_View and fourth_View.
     */
    private TextView itema, itemb, itemc, itemd,

    Frst_View, second_View, Third_View;

    private TextView third_View, fourth_View;

    // Thumb pop window
    private PopupWindow initiatePopupWindow(Context context) {

        // Builds the view-mode popup (thumbnail, gallery, map) under the thumbnail header row. Any
        // exception while inflating or showing is printed, and the method then returns the
        // previous mDropdown, which may be null.
        try {
            // We need to get the instance of the LayoutInflater, use the
            // context of this activity
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Inflate the view from a predefined XML layout
            View layout = mInflater.inflate(R.layout.thumbnail_dropdown, null);

            thumbIMG = (ImageView) layout.findViewById(R.id.thumbIMG);
            galleryIMG = (ImageView) layout.findViewById(R.id.galleryIMG);
            MapIMG = (ImageView) layout.findViewById(R.id.MapIMG);

            itema = (TextView) layout.findViewById(R.id.ItemA);
            itemb = (TextView) layout.findViewById(R.id.ItemB);
            itemc = (TextView) layout.findViewById(R.id.ItemC);

            Frst_View = (TextView) layout.findViewById(R.id.Frst_View);
            second_View = (TextView) layout.findViewById(R.id.second_View);
            Third_View = (TextView) layout.findViewById(R.id.Third_View);

            itema.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
            itemb.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
            itemc.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

            // These registrations are overwritten by the anonymous listeners set just below, since
            // a view keeps only its last click listener.
            Frst_View.setOnClickListener(this);
            second_View.setOnClickListener(this);
            Third_View.setOnClickListener(this);

            Frst_View.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Thumbnail mode rebuilds the list over the full myList, so any filter or
                    // server order shown before is dropped, though the order label is left as it
                    // was.
                    clickedValue = "Thumb";

                    RecyclerSearchList.setVisibility(View.VISIBLE);
                    SearchproductList.setVisibility(View.GONE);
                    MapLL.setVisibility(View.GONE);

                    ThumbnailIMG.setImageResource(R.drawable.thumbnail);
                    ThumbnailTxt.setText(R.string.thumbnail);

                    if (myList != null) {
                        if (myList.size() > 0) {
                            thumbadapter = new ThumbnailAdapter(SearchProductActivity.this,myList, CategoryName,SubCatName,
                                    RecyclerSearchList,page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                            RecyclerSearchList.setAdapter(thumbadapter);

                        } else if (thumbadapter != null) {
                            thumbadapter.notifyDataSetChanged();
                        }

                    }

                    // mDropdown is assigned further down in this method, before the popup is
                    // shown, so it is set by the time any option can be tapped.
                    mDropdown.dismiss();
                }
            });

            second_View.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Gallery mode shows the grid over the full myList; with an empty or missing
                    // list it shows the no-data text instead.
                    clickedValue = "Gallery";
                    ThumbnailIMG.setImageResource(R.drawable.gallery);
                    ThumbnailTxt.setText(R.string.gallery);

                    if (myList != null) {

                        if (myList.size() > 0) {

                            RecyclerSearchList.setVisibility(View.GONE);
                            MapLL.setVisibility(View.GONE);

                            SearchproductList.setVisibility(View.VISIBLE);
                            adapter = new CraglistSearchAdapter(SearchProductActivity.this,myList, CategoryName, SubCatName);
                            SearchproductList.setAdapter(adapter);
                        } else {
                            RecyclerSearchList.setVisibility(View.GONE);
                            MapLL.setVisibility(View.GONE);
                            SearchproductList.setVisibility(View.GONE);
                            Nodatafound_TV.setVisibility(View.VISIBLE);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        RecyclerSearchList.setVisibility(View.GONE);
                        MapLL.setVisibility(View.GONE);
                        SearchproductList.setVisibility(View.GONE);
                        Nodatafound_TV.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    mDropdown.dismiss();
                }
            });

            Third_View.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The map option leaves clickedValue unchanged, so typing in the search box
                    // while the map is showing still rebuilds the previous list mode's adapter and
                    // makes that list visible.
                    RecyclerSearchList.setVisibility(View.GONE);
                    SearchproductList.setVisibility(View.GONE);

                    MapLL.setVisibility(View.VISIBLE);

                    ThumbnailIMG.setImageResource(R.drawable.map);
                    ThumbnailTxt.setText(R.string.map);

                    
                    // Centres on the geocoded point at zoom 7. If the geocoder thread has not
                    // produced a result yet, the centre is still 0.0, 0.0 or the values from an
                    // earlier visit, since the fields are static.
                    getMap().moveCamera(
							CameraUpdateFactory.newLatLngZoom(
									new LatLng(curlatitude, curlongitude),
									7));
                            
                    mDropdown.dismiss();
                }
            });

           

            // Creating the PopupWindow
            int Width = thumbnailRelativell.getWidth();
            // Measuring first gives the content its natural size; the popup then takes the header
            // row's width, wraps its height and is created focusable.
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mDropdown = new PopupWindow(layout, Width,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);


            Drawable back = getResources()
                    .getDrawable(android.R.drawable.editbox_dropdown_light_frame);

            mDropdown.setBackgroundDrawable(back);

            // Anchored below the header row, so the popup lines up with the row it was opened
            // from.
            mDropdown.showAsDropDown(thumbnailRelativell);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDropdown;
    }

    // Newest pop window
    private PopupWindow NewestinitiatePopupWindow(Context context) {

        // Builds the order popup under the order header row with four options: newest, oldest and
        // two price orders. Each option sets its flag, resets the other flag to "er", shows its
        // cached list or fetches page 0, and installs a scroll listener that pages with that
        // order's own page pair.
        try {
            // We need to get the instance of the LayoutInflater, use the
            // context of this activity
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Inflate the view from a predefined XML layout
            View layout = mInflater.inflate(R.layout.newest_dropdown, null);

            thumbIMG = (ImageView) layout.findViewById(R.id.thumbIMG);
            galleryIMG = (ImageView) layout.findViewById(R.id.galleryIMG);

            itema = (TextView) layout.findViewById(R.id.ItemA);
            itemb = (TextView) layout.findViewById(R.id.ItemB);
            itemc = (TextView) layout.findViewById(R.id.ItemC);
            itemd = (TextView) layout.findViewById(R.id.ItemD);

            Frst_View = (TextView) layout.findViewById(R.id.Frst_View);
            second_View = (TextView) layout.findViewById(R.id.second_View);
            third_View = (TextView) layout.findViewById(R.id.third_View);
            fourth_View = (TextView) layout.findViewById(R.id.fourth_View);

            itema.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
            itemb.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
            itemc.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
            itemd.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

            // Overwritten by the anonymous listeners below, as in the view-mode popup.
            Frst_View.setOnClickListener(this);
            second_View.setOnClickListener(this);
            third_View.setOnClickListener(this);
            fourth_View.setOnClickListener(this);

            third_View.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Every order option switches the header to the thumbnail icon and text,
                    // though clickedValue is left as it was.
                    ThumbnailIMG.setImageResource(R.drawable.thumbnail);
                    ThumbnailTxt.setText(R.string.thumbnail);
                    priceval = "1";
                    Newest_OLdest = "er";
                    
                    // A cached list is shown as is; the page and total_page passed to the adapter
                    // are the shared counters, which may come from another order's last reply.
                    if (priceslist.size() > 0) {

                        adap = new ThumbnailAdapter(SearchProductActivity.this,priceslist, CategoryName,SubCatName,
                                RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                        RecyclerSearchList.setAdapter(adap);
                    } else {

                        // Nothing cached yet: fetch page 0 with the blocking progress dialog; the
                        // reply fills priceslist and builds adap.
                        PricesOfProduct(CountryID,StateID,CityID,CatID,SubcatID,priceval,0);
                    }

                    LinearLayoutManager llm = (LinearLayoutManager) RecyclerSearchList.getLayoutManager();
                    // Replaces the previous scroll listener, so from now on only the high-to-low
                    // order pages.
                    RecyclerSearchList.setOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
                        @Override
                        public void onLoadMore(int current_page) {

                            // Pages while highLowPage is below highLowTotal, both set by the last
                            // high-to-low reply; the listener's own current_page is replaced by
                            // highLowPage, so the server's value decides start_from. For example,
                            // a reply of page 1 with total 3 makes the next request start from 1.
                            if (highLowPage!=highLowTotal){
                            if (highLowPage < highLowTotal) {
                            	current_page = highLowPage;
                                progressBar.setVisibility(View.VISIBLE);
                               
                                PricesOfProduct(CountryID,StateID,CityID,CatID,SubcatID,priceval,current_page);
                            }
                            }
                        }
                    });

                    RecyclerSearchList.setVisibility(View.VISIBLE);
                    SearchproductList.setVisibility(View.GONE);
                    MapLL.setVisibility(View.GONE);

                    Newestxt.setPadding(0, 6, 0, 0);
                    Newestxt.setText(R.string.high_to_low);
                   
                    mDropdown.dismiss();

                }
            });

            fourth_View.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ThumbnailIMG.setImageResource(R.drawable.thumbnail);
                    ThumbnailTxt.setText(R.string.thumbnail);
                    priceval = "0";
                    Newest_OLdest = "er";
                    
                    // Same flow as the high-to-low option but with prices "0", the oldpriceslist
                    // cache and the lowHighPage pair.
                    if (oldpriceslist.size()>0) {

                        adap = new ThumbnailAdapter(SearchProductActivity.this,oldpriceslist, CategoryName,SubCatName,
                                RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                        RecyclerSearchList.setAdapter(adap);
                    } else {

                        PricesOfProduct(CountryID,StateID,CityID,CatID,SubcatID,priceval,0);
                    }

                    LinearLayoutManager llm = (LinearLayoutManager) RecyclerSearchList.getLayoutManager();
                    RecyclerSearchList.setOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
                        @Override
                        public void onLoadMore(int current_page) {

                            if (lowHighPage!=lowHighTotal){
                            if (lowHighPage < lowHighTotal) {
                            	current_page = lowHighPage;
                                progressBar.setVisibility(View.VISIBLE);
                              
                                PricesOfProduct(CountryID,StateID,CityID,CatID,SubcatID,priceval,current_page);
                            }
                            }
                        }
                    });
                    RecyclerSearchList.setVisibility(View.VISIBLE);
                    SearchproductList.setVisibility(View.GONE);
                    MapLL.setVisibility(View.GONE);
                    // No padding is set here, so the label keeps whichever top padding the
                    // previous choice left.
                    Newestxt.setText(R.string.low_to_high);
                    
                    mDropdown.dismiss();

                }
            });

            Frst_View.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ThumbnailIMG.setImageResource(R.drawable.thumbnail);
                    ThumbnailTxt.setText(R.string.thumbnail);
                    // Newest order: flag "1", cache newsearchBean, paging with newestPage and
                    // newestTotal.
                    Newest_OLdest = "1";
                    priceval = "er";
                    
                    if (newsearchBean.size() > 0) {

                        adap = new ThumbnailAdapter(SearchProductActivity.this,newsearchBean, CategoryName,SubCatName,
                                RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                        RecyclerSearchList.setAdapter(adap);
                    } else {

                        NewestSearchProductApi(CountryID,StateID,CityID,CatID,SubcatID,Newest_OLdest,0);
                    }

                    LinearLayoutManager llm = (LinearLayoutManager) RecyclerSearchList.getLayoutManager();
                    RecyclerSearchList.setOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
                        @Override
                        public void onLoadMore(int current_page) {

                            if (newestPage!=newestTotal){

                            if (newestPage < newestTotal) {
                            	current_page = newestPage;
                                progressBar.setVisibility(View.VISIBLE);
                                
                                NewestSearchProductApi(CountryID,StateID,CityID,CatID,SubcatID,Newest_OLdest,current_page);
                            }
                            }
                        }
                    });

                    RecyclerSearchList.setVisibility(View.VISIBLE);
                    SearchproductList.setVisibility(View.GONE);
                    MapLL.setVisibility(View.GONE);

                    Newestxt.setPadding(0, 4, 0, 0);
                    Newestxt.setText(R.string.newest);
                   
                    mDropdown.dismiss();

                }
            });

            second_View.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ThumbnailIMG.setImageResource(R.drawable.thumbnail);
                    ThumbnailTxt.setText(R.string.thumbnail);
                    // Oldest order: flag "0", cache searchBean, paging with oldestPage and
                    // oldestTotal.
                    Newest_OLdest = "0";
                    priceval="er";

                    if (searchBean.size() > 0) {

                        adap = new ThumbnailAdapter(SearchProductActivity.this,searchBean, CategoryName,SubCatName,
                                RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                        RecyclerSearchList.setAdapter(adap);
                    } else {

                        NewestSearchProductApi(CountryID,StateID,CityID,CatID,SubcatID,Newest_OLdest,0);
                    }

                    LinearLayoutManager llm = (LinearLayoutManager) RecyclerSearchList.getLayoutManager();
                    RecyclerSearchList.setOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
                        @Override
                        public void onLoadMore(int current_page) {

                            if (oldestPage!=oldestTotal){
                            if (oldestPage < oldestTotal) {
                            	current_page = oldestPage;
                                progressBar.setVisibility(View.VISIBLE);
                                NewestSearchProductApi( CountryID,  StateID,  CityID,  CatID,  SubcatID,  Newest_OLdest,current_page);
                            }
                            }
                        }
                    });

                    RecyclerSearchList.setVisibility(View.VISIBLE);
                    MapLL.setVisibility(View.GONE);
                    SearchproductList.setVisibility(View.GONE);
                    Newestxt.setPadding(0, 4, 0, 0);
                    Newestxt.setText(R.string.oldest);
                   
                    mDropdown.dismiss();

                }
            });

            // Creating the PopupWindow
            int Width = NewestRelativell.getWidth();
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mDropdown = new PopupWindow(layout, Width,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            Drawable back = getResources().getDrawable(
                    android.R.drawable.editbox_dropdown_light_frame);
            mDropdown.setBackgroundDrawable(back);

            mDropdown.showAsDropDown(NewestRelativell);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDropdown;
    }

    @Override
	public void onMapReady(GoogleMap map) {
		 // Runs once the fragment's map is ready. The cluster manager is rebuilt for this map and
		 // set as the camera-idle listener so it reclusters after each pan or zoom, and then the
		 // posts are added.
		 mMap = map;
		 
		 mClusterManager = new ClusterManager<SearchCraglistBean>(this, getMap());
	        getMap().setOnCameraIdleListener(mClusterManager);
	        addItems();
		 
		 // The map's own marker and info window listeners are this activity rather than the
		 // cluster manager, so onMarkerClick receives taps on the markers the manager draws,
		 // cluster icons included.
		 getMap().setOnInfoWindowClickListener(this);
	        getMap().setOnMarkerClickListener(this);
	}
    
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only shows a short toast; onMarkerClick opens its own dialog and consumes the tap.
        Toast.makeText(this, "Info window", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public boolean onMarkerClick(Marker marker) {
    	// The cluster manager's markers carry no tag: the post is the one addItems placed at the marker.
    	for (int i = 0; marker.getTag() == null && i < myList.size(); i++) {
    		try {
    			// addItems placed post i at its coordinates plus i/60 degrees on both axes, so the
    			// same sum is recomputed here and compared exactly. For example, post 3 stored at
    			// 10.0, 20.0 sits at 10.05, 20.05. The loop stops at the first match, and posts
    			// whose coordinates do not parse are passed over by the empty catch.
    			if (marker.getPosition().equals(new LatLng(Double.parseDouble(myList.get(i).p_lat) + i / 60d,
    					Double.parseDouble(myList.get(i).p_lng) + i / 60d))) marker.setTag(i);
    		} catch (Exception e) {
    		}
    	}
    	// The tag is the post's index in myList; the dialog below is filled from that post.
    	int tag = (Integer) marker.getTag();
        SearchCraglistBean listDetail = myList.get(tag);

        // A dialog without a title and with a transparent window background, inflated from the
        // custom map window layout.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custommap_window);
        
        final ScrollView scroll = (ScrollView) dialog.findViewById(R.id.Scroll);

        final RecyclerView Img_info = (RecyclerView) dialog.findViewById(R.id.Img_info);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        Img_info.setHasFixedSize(true);
        Img_info.setLayoutManager(llm);

        ImageView crossIMG = (ImageView) dialog.findViewById(R.id.crossIMG);
        final ImageView mImage = (ImageView) dialog.findViewById(R.id.mImage);

        crossIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView date_text = (TextView) dialog.findViewById(R.id.date_text);
        date_text.setText(listDetail.p_created_on);

        final Button leftarrow_BTN = (Button) dialog.findViewById(R.id.leftarrow_BTN);
        final Button rightarrow_btn = (Button) dialog.findViewById(R.id.rightarrow_BTN);
        final Button tilte_BTN = (Button) dialog.findViewById(R.id.tilte_BTN);
        tilte_BTN.setText(listDetail.p_title);

        final TextView Decription_txt = (TextView) dialog.findViewById(R.id.Decription_txt);
        Decription_txt.setText(listDetail.p_description);

        TextView viewposting_txt = (TextView) dialog.findViewById(R.id.viewposting_txt);
        // The index travels on the view's tag so the click handler can find the post after the
        // dialog is built.
        viewposting_txt.setTag(marker.getTag());

        viewposting_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before opening the details screen, map_details is set to "1" and static flags on
                // four adapter classes are cleared.
                mapFlag = true;
                map_details = "1";

                PostMatchingAdapter.matchlisting = false;
                AccountDetailAdapter.listDetail_ = false;
                InactivePostAdapter.listDetail_ = false;
                NewSearchProductAdapter.FavoritesUser = false;

                // Started with startActivity, not for a result, so this path never returns through
                // onActivityResult; the position is sent as text, for example "3".
                Intent i = new Intent(SearchProductActivity.this, ProductDetails.class);
                i.putExtra("p_id", myList.get((Integer) v.getTag()).p_id);
                i.putExtra("position", "" + (Integer) v.getTag());
                i.putExtra("CategoryName", CategoryName);
                i.putExtra("SubCatName", SubCatName);
                dialog.dismiss();
                startActivity(i);

            }
        });

        // Posts with images show a horizontal ImageAdapter strip built from their image entries;
        // posts without images show the single placeholder image instead.
        if (myList.get((Integer) marker.getTag()).ImagesList.size() != 0) {
            if (images.size() > 0) {
                images.clear();
            }

            if (myList.get((Integer) marker.getTag()).ImagesList.size() != 0) {
                mImage.setVisibility(View.GONE);
                Img_info.setVisibility(View.VISIBLE);
                leftarrow_BTN.setVisibility(View.VISIBLE);
                rightarrow_btn.setVisibility(View.VISIBLE);

                for (int j = 0; j < myList.get((Integer) marker.getTag()).ImagesList.size(); j++) {

                    String pp_name = myList.get((Integer) marker.getTag()).ImagesList.get(j).pp_name;
                    String pp_id = myList.get((Integer) marker.getTag()).ImagesList.get(j).pp_id;

                    ImageBean imageBean = new ImageBean();
                    imageBean.pp_id = pp_id;
                    imageBean.pp_name = pp_name;


                    images.add(imageBean);
                    // Both arrows end up tagged with the index of the last image, for example 4
                    // when there are five images.
                    leftarrow_BTN.setTag(j);
                    rightarrow_btn.setTag(j);
                }
                ImageAdapter imageAdapter = new ImageAdapter(this, images);
                Img_info.setAdapter(imageAdapter);
            } else {
                mImage.setVisibility(View.VISIBLE);
                Img_info.setVisibility(View.GONE);
                leftarrow_BTN.setVisibility(View.GONE);
                rightarrow_btn.setVisibility(View.GONE);
            }
        } else {
            mImage.setVisibility(View.VISIBLE);
            Img_info.setVisibility(View.GONE);
            leftarrow_BTN.setVisibility(View.GONE);
            rightarrow_btn.setVisibility(View.GONE);
        }
        // Whichever branch ran, the title, both arrows and the image strip end up visible and the
        // description hidden; the more info link switches to the description view.
        tilte_BTN.setVisibility(View.VISIBLE);
        leftarrow_BTN.setVisibility(View.VISIBLE);
        Img_info.setVisibility(View.VISIBLE);
        rightarrow_btn.setVisibility(View.VISIBLE);
        Decription_txt.setVisibility(View.GONE);

        TextView moreinfo_txt = (TextView) dialog.findViewById(R.id.moreinfo_txt);
        // More info hides the image area and arrows and shows the scrolling description; after
        // that only the cross closes the dialog, with no switch back to the images.
        moreinfo_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tilte_BTN.setVisibility(View.VISIBLE);
                leftarrow_BTN.setVisibility(View.GONE);
                Img_info.setVisibility(View.GONE);
                mImage.setVisibility(View.GONE);
                rightarrow_btn.setVisibility(View.GONE);
                scroll.setVisibility(View.VISIBLE);
                Decription_txt.setVisibility(View.VISIBLE);
            }
        });

        dialog.show();

        
        // Returning true marks the tap as handled, so the map skips its default response of
        // centring on the marker and opening its info window.
        return true;
    }
    
    /*********************************Newest Search List API******************************************************/
    private int newestPage = 0,newestTotal = 0, oldestPage = 0,oldestTotal = 0,highLowPage = 0,highLowTotal = 0,lowHighPage = 0,lowHighTotal = 0;
 /**
  * Fetches one page of the newest ("1") or oldest ("0") order. page_ 0 shows a blocking dialog,
  * clears that order's list and builds a new adapter over it; later pages append and refresh adap.
  * The reply's page and total_page go into the shared counters and into that order's own pair
  * (newestPage/newestTotal or oldestPage/oldestTotal), which its scroll listener reads.
  */
 public void NewestSearchProductApi(String coun, String sta, String cit, String cat, String subcat,final String newest, final int page_) {

    	 // Later pages show only the small progress bar that the scroll listener turned on.
    	 if (page_ == 0) {
 			objUsefullData.progressDialog();
 		}

				try {
					jsonObject = new JSONObject();
					jsonObject.accumulate("country", coun);
					jsonObject.accumulate("state", sta);
					// city is sent as given here, while SearchProductApi replaces a null city with
					// an empty string.
					jsonObject.accumulate("city", cit);
					jsonObject.accumulate("category", cat);
					jsonObject.accumulate("subcategory", subcat);
					jsonObject.accumulate("start_from",String.valueOf(page_));
					
					if (!pref.getString("Login_user_id", "").equals("")){
						jsonObject.accumulate("user_id", pref.getString("Login_user_id", ""));
					}else{
						jsonObject.accumulate("user_id", "0");
					}
					
					// The only body key beyond those of SearchProductApi's request.
					jsonObject.accumulate("newest", newest);

					
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String json = jsonObject.toString();
				Log.e("json:", "> " + json);
				
				try {
					jsonObjReq = new JsonObjectRequest("https://classifieds.example/apis/search.php",
							new JSONObject(json),
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject jsonObj) {

									Log.e("jsonObj", ""+jsonObj);
									if (jsonObj != null) {
										
										if (progressBar.getVisibility() == View.VISIBLE) {
											progressBar.setVisibility(View.GONE);
										}

										try {
											Success = jsonObj.getInt("Success");
											String message = jsonObj.getString("msg");
									        // total_page is read only when present, so a reply
									        // without it keeps the previous total, which may have
									        // come from another order.
									        page = jsonObj.getInt("page");
									        if (jsonObj.has("total_page")){
									        	total_page = jsonObj.getInt("total_page");
											}
											
											// A missing data array throws here, before the order's
											// list is cleared or its page pair is updated.
											JSONArray jArray = jsonObj.getJSONArray("data");
											
											// The list for this order is cleared on page 0
											// (later pages append), and its page pair is
											// updated from this response.
											if (newest.equals("1")){
												
												newestPage = page;
												newestTotal = total_page;
												
												if (page_ == 0 && newsearchBean.size() > 0) {
													newsearchBean.clear();
						                        }
												
											}else{
											oldestPage = page;
											oldestTotal = total_page;
												
												if (page_ == 0 && searchBean.size() > 0) {
													searchBean.clear();
						                        }
											}
											
											// p_lat and p_lng are not read from these replies, so
											// posts in the sorted lists are not set with
											// coordinates.
											for (int i = 0; i < jArray.length();i++) {
												SearchCraglistBean list = new SearchCraglistBean();

												JSONObject data = jArray.getJSONObject(i);

												String p_id = data.getString("p_id");
												String p_title = data.getString("p_title");
												String p_description = data.getString("p_description");
												String pst_id = data.getString("pst_id");
												String pst_name = data.getString("pst_name");
												String sat_name = data.getString("sat_name");
												String cty_name = data.getString("cty_name");
												String p_created_on = data.getString("p_created_on");
												String p_currency = data.getString("co_currency");
												String p_price = data.getString("p_price");
												int favs = data.getInt("favs");
												JSONArray sample_image = data.getJSONArray("images");

												for (int k = 0; k < sample_image.length(); k++) {

													SearchCraglistBean.Images sampleimage = new SearchCraglistBean.Images();

													JSONObject jo = sample_image.getJSONObject(k);

													String pp_name = jo.getString("pp_name");
													String pp_post_id = jo.getString("pp_post_id");

													
														sampleimage.pp_name = pp_name;
														sampleimage.pp_post_id = pp_post_id;
														list.ImagesList.add(sampleimage);
														
												}

												list.p_id = p_id;
												list.p_title = p_title;
												list.p_description = p_description;
												list.pst_id = pst_id;
												list.pst_name = pst_name;
												list.sat_name = sat_name;
												list.cty_name = cty_name;
												list.p_created_on = p_created_on;
												
												list.co_currency = p_currency;
												list.p_price = p_price;
												list.favs = favs ;

												// The newest flag routes each post into
												// newsearchBean or searchBean, the same choice made
												// above when clearing.
												if (newest.equals("1")){
													newsearchBean.add(list);
												}else{
													searchBean.add(list);
												}

												
											}
										

											 Log.e("search product", ">>>>"
											 + searchBean.size());
											
										} catch (JSONException e) {
                                            e.printStackTrace();
										}

                                        // On success, page 0 swaps in a new adapter over the
                                        // order's list; later pages only notify adap, the adapter
                                        // last installed by an order option or a first-page reply.
                                        if (Success == 1){

                                            if (page_ == 0) {
                                                objUsefullData.dismissDialog();
                                                if (newest.equals("1"))
                                                {
                                                    adap = new ThumbnailAdapter(SearchProductActivity.this,newsearchBean, CategoryName,SubCatName,
                                                            RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                                                    RecyclerSearchList.setAdapter(adap);
                                                }else{
                                                    adap = new ThumbnailAdapter(SearchProductActivity.this,searchBean, CategoryName,SubCatName,
                                                            RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                                                    RecyclerSearchList.setAdapter(adap);
                                                }
                                            }else{
                                                adap.notifyDataSetChanged();
                                            }
                                        }

                                        if (page == 0) {
                                            objUsefullData.dismissDialog();
                                        }
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									VolleyLog.e("TAG", "Error: " + error.getMessage());
									 // On failure the blocking dialog is closed only when this
									 // call opened it, and the progress bar is hidden.
									 if (page_ == 0) {
											objUsefullData.dismissDialog();
										}

									 if (progressBar.getVisibility() == View.VISIBLE) {
							               progressBar.setVisibility(View.GONE);
							           }
								}
							}) {

						@Override
						public Map<String, String> getParams() throws AuthFailureError {
							return new HashMap<String, String>();
						}

					}
					;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				// Queued on the shared app queue without a retry policy of its own, so Volley's
				// defaults apply.
				AppController.getInstance().addToRequestQueue(jsonObjReq);
	}

    /*************************************************************************************************************************************************************/
    
    @Override
    protected void onResume() {
        super.onResume();
        // Banner rotation restarts 10 ms after resuming, and only once banners have arrived;
        // onPause removed it.
        if (baner.size() > 0) {
			if (handler2 != null) {
				handler2.postDelayed(bennersScroll_Runnable, 10);
			}
		}
		setUpMap();
    }
    
    /*****************************************************************************************************************************/
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     
        super.onActivityResult(requestCode, resultCode, data);

        // Applies a favourite change from a returning screen. It acts only for request code 100
        // with RESULT_OK and only when this screen's launch intent had extras; when
        // ProductDetails.favadd is not set, the adapters are just refreshed.
        if (requestCode == mRequestCode) {

            if (resultCode == RESULT_OK) {

                // getIntent() is this screen's own launch intent, not the returned data, so the
                // check is on how this screen was opened.
                Bundle bundle = getIntent().getExtras();
                
                if (bundle != null) {
                	
                	if (ProductDetails.favadd){
                		
                		// position and fav_value default to 0 when the result lacks them; any
                		// fav_value other than 1 clears the favourite.
                		int mPosition =  data.getIntExtra("position",0);
                        int FavValue =  data.getIntExtra("fav_value",0);
                        
                        // The list is picked from the order flags in turn: oldest, newest, high to
                        // low, low to high, otherwise myList, and an empty list is passed over.
                        // For example, with Newest_OLdest "1", position 2 and fav_value 1,
                        // newsearchBean.get(2).favs becomes 1.
                        if ((searchBean.size() > 0) && (mPosition <= searchBean.size()) && (Newest_OLdest.equals("0"))){
                        	if (FavValue == 1){
                        		searchBean.get(mPosition).favs = 1;
                        	}else{
                        		searchBean.get(mPosition).favs = 0;
                        	}
                        } else if ((newsearchBean.size() > 0) && (mPosition <= newsearchBean.size()) && (Newest_OLdest.equals("1"))){
                        	if (FavValue == 1){
                        		newsearchBean.get(mPosition).favs = 1;
                        	}else{
                        		newsearchBean.get(mPosition).favs = 0;
                        	}
                        } else if ((priceslist.size() > 0) && (mPosition <= priceslist.size()) && (priceval.equals("1"))){
                        	if (FavValue == 1){
                        		priceslist.get(mPosition).favs = 1;
                        	}else{
                        		priceslist.get(mPosition).favs = 0;
                        	}
                        } else if ((oldpriceslist.size() > 0) && (mPosition <= oldpriceslist.size()) && (priceval.equals("0"))){
                        	if (FavValue == 1){
                        		oldpriceslist.get(mPosition).favs = 1;
                        	}else{
                        		oldpriceslist.get(mPosition).favs = 0;
                        	}
                        } else{
                        	if (myList!=null){
                        		
                        	if ((myList.size() > 0) && (mPosition <= myList.size())){
                        	if (FavValue == 1){
                        		myList.get(mPosition).favs = 1;
                        	}else{
                        		myList.get(mPosition).favs = 0;
                        	}
                        	}
                        	}
                        }
                		
                		// Every adapter that exists is notified, since any of the three may be the
                		// one on screen.
                		if (thumbadapter!=null){
               		 thumbadapter.notifyDataSetChanged();
               	 }
               	
                	 if (adapter!=null){
                   		 adapter.notifyDataSetChanged();
                   	 }
                   	
                   	 if (adap!=null){
                   		 adap.notifyDataSetChanged();
                   	 }
                	}else{
                		
                		if (thumbadapter!=null){
                       		 thumbadapter.notifyDataSetChanged();
                       	 }
                       	
                         if (adapter!=null){
                           		 adapter.notifyDataSetChanged();
                           	 }
                           	
                         if (adap!=null){
                           		 adap.notifyDataSetChanged();
                           	 }
                	}
                	
                }
            }
        }
    }
    
    /*********************************************** price api ***************************************************************/

public void PricesOfProduct(String coun, String sta, String cit, String cat, String subcat,final String prices, final int current_page) {
	// Price counterpart of NewestSearchProductApi: the same body with a prices key instead of
	// newest, "1" filling priceslist and highLowPage/highLowTotal, "0" filling oldpriceslist and
	// lowHighPage/lowHighTotal. current_page 0 opens the blocking dialog, clears the list and
	// builds a new adapter; later pages append and refresh adap.
	if (current_page == 0) {
        objUsefullData.progressDialog();
    }
    try {
        jsonObject = new JSONObject();
        jsonObject.accumulate("country", coun);
        jsonObject.accumulate("state", sta);
        jsonObject.accumulate("city", cit);
        jsonObject.accumulate("category", cat);
        jsonObject.accumulate("subcategory", subcat);
        jsonObject.accumulate("start_from",String.valueOf(current_page));
        if (!pref.getString("Login_user_id", "").equals("")){
            jsonObject.accumulate("user_id", pref.getString("Login_user_id", ""));
        }else{
            jsonObject.accumulate("user_id", "0");
        }
        jsonObject.accumulate("prices", prices);
    } catch (JSONException e) {
        e.printStackTrace();
    }

    String json = jsonObject.toString();
    Log.e("json:", "> " + json);

    try {
        jsonObjReq = new JsonObjectRequest("https://classifieds.example/apis/search.php",
                new JSONObject(json),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObj) {

                        Log.e("jsonObj", "" + jsonObj);
                        if (jsonObj != null) {
                            if (progressBar.getVisibility() == View.VISIBLE) {
                                progressBar.setVisibility(View.GONE);
                            }

                            try {
                                Success = jsonObj.getInt("Success");
                                String message = jsonObj.getString("msg");
                                // As with the newest request, these shared counters are
                                // overwritten by any reply that parses this far, before Success is
                                // checked.
                                page = jsonObj.getInt("page");
                                if (jsonObj.has("total_page")){
                                    total_page = jsonObj.getInt("total_page");
                                }

                                JSONArray jArray = jsonObj.getJSONArray("data");

                                    // The list for this price order is cleared on page 0 (later pages
                                    // append), and its page pair is replaced by this response's values.
                                    if (prices.equals("1")){

                                        highLowPage = page;
                                        highLowTotal = total_page;

                                        if (current_page == 0 && priceslist.size() > 0) {
                                            priceslist.clear();
                                        }

                                    }else{
                                        lowHighPage = page;
                                        lowHighTotal = total_page;

                                        if (current_page == 0 && oldpriceslist.size() > 0) {
                                            oldpriceslist.clear();
                                        }
                                    }


                                for (int i = 0; i < jArray.length(); i++) {
                                    SearchCraglistBean list = new SearchCraglistBean();

                                    JSONObject data = jArray.getJSONObject(i);

                                    String p_id = data.getString("p_id");
                                    String p_title = data.getString("p_title");
                                    String p_description = data.getString("p_description");
                                    String pst_id = data.getString("pst_id");
                                    String pst_name = data.getString("pst_name");
                                    String sat_name = data.getString("sat_name");
                                    String cty_name = data.getString("cty_name");
                                    String p_created_on = data.getString("p_created_on");
                                    String p_currency = data.getString("co_currency");
                                    String p_price = data.getString("p_price");
                                    int favs = data.getInt("favs");

                                    JSONArray sample_image = data.getJSONArray("images");

                                    for (int k = 0; k < sample_image.length(); k++) {

                                        SearchCraglistBean.Images sampleimage = new SearchCraglistBean.Images();

                                        JSONObject jo = sample_image.getJSONObject(k);

                                        String pp_name = jo.getString("pp_name");
                                        String pp_post_id = jo.getString("pp_post_id");

                                        sampleimage.pp_name = pp_name;
                                        sampleimage.pp_post_id = pp_post_id;
                                        list.ImagesList.add(sampleimage);

                                    }

                                    list.p_id = p_id;
                                    list.p_title = p_title;
                                    list.p_description = p_description;
                                    list.pst_id = pst_id;
                                    list.pst_name = pst_name;
                                    list.sat_name = sat_name;
                                    list.cty_name = cty_name;
                                    list.p_created_on = p_created_on;
                                    list.co_currency = p_currency;
                                    list.p_price = p_price;
                                    list.favs = favs;

                                    // Routed by the same prices flag as the clear above.
                                    if (prices.equals("1")){
                                        priceslist.add(list);
                                    }else{
                                        oldpriceslist.add(list);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (Success == 1){

                                if (current_page == 0) {
                                    objUsefullData.dismissDialog();
                                    if (prices.equals("1")){
                                        adap = new ThumbnailAdapter(SearchProductActivity.this,priceslist, CategoryName,SubCatName,
                                                RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                                        RecyclerSearchList.setAdapter(adap);
                                    }else{
                                        adap = new ThumbnailAdapter(SearchProductActivity.this,oldpriceslist, CategoryName,SubCatName,
                                                RecyclerSearchList, page, total_page, CountryID,StateID,CityID, CatID,SubcatID);
                                        RecyclerSearchList.setAdapter(adap);
                                    }
                                }else{
                                    adap.notifyDataSetChanged();
                                }
                            }

                            if (current_page == 0) {
                                objUsefullData.dismissDialog();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("TAG", "Error: " + error.getMessage());
                // Only the call that opened the dialog closes it.
                if (current_page == 0) {
                    objUsefullData.dismissDialog();
                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<String, String>();
            }

        }
        ;
    } catch (Exception e1) {
        e1.printStackTrace();
    }

    AppController.getInstance().addToRequestQueue(jsonObjReq);
}
	
    /**
     * Image options that cache in memory and on disk, with no placeholder while loading; the
     * result is also kept in the options field.
     */
    DisplayImageOptions profilePic() {

        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(null).build();

        return options;
    }
    
    /*********Banner*****/
    
    private BannersAdapter b_adap;
    private Timer timer = new Timer();
    /**
     * Target position for the banner strip's smooth scroll, raised by one on each rotation tick
     * and shared with timerDelayRunForScroll.
     */
    int count_var = 0;
	/**
	 * Each tick advances count_var. When the last banner index is the last visible position, the
	 * strip is hidden and the ad shown; otherwise the ad is hidden and the strip scrolls to
	 * count_var. For example, with three banners the ad takes over once position 2 is the last one
	 * visible.
	 */
	Runnable bennersScroll_Runnable = new Runnable() {
		public void run() {
			count_var = count_var + 1;
			if (llm1.findLastVisibleItemPosition() == (baner.size()-1)) {
				mAdView.setVisibility(View.VISIBLE);
				BannerLIst.setVisibility(View.GONE);
			} else {
				try {
					mAdView.setVisibility(View.GONE);
					BannerLIst.setVisibility(View.VISIBLE);
					BannerLIst.smoothScrollToPosition(count_var);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reposts itself every 30 seconds until onPause removes it.
			handler2.postDelayed(this, 30000);
		}
	};
    
    /*************************************/
 private class GeocoderHandler extends Handler {
		
		/**
		 * Created in onCreate on the main thread, so the geocoder thread's message is handled on
		 * the main thread.
		 */
		@Override
		public void handleMessage(Message message) {
			String result;
			switch (message.what) {
			case 1:
				Bundle bundle = message.getData();
				result = bundle.getString("address");
				break;
			default:
			}
		}
    }
/*****************************MAP Latlong Function***********************************************/
private void setUpMap() {
	
	// The map fragment sits in the screen's layout; getMapAsync later calls onMapReady on this
	// activity.
	SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
	  
	// Called from onResume; the map is requested only until it is ready, so the ClusterManager
	// is built and the items are added once.
	if (mMap == null) {
		mapFragment.getMapAsync(this);
	}
		 
}

/**
 * Adds one cluster item per post with parseable coordinates, shifted by i/60 degrees on both axes
 * so posts at the same place do not overlap: post 0 keeps its position and post 6 moves by 0.1.
 * onMarkerClick recomputes the same shift to find the post. Posts whose coordinates fail to parse,
 * null included, are skipped by the catch.
 */
private void addItems() {

        // Set some lat/lng coordinates to start with.
       for (int i=0;i<myList.size();i++){
    	   double offset = i / 60d;
		    String p_lat = myList.get(i).p_lat;
			String p_lng = myList.get(i).p_lng;
try {
			  latitude = Double.parseDouble(p_lat);
	          longitude = Double.parseDouble(p_lng);
	                            double lat = latitude + offset;
	                            double lng = longitude + offset;
	                          
	                            // The item carries only a position; the post itself is found again
	                            // by index in onMarkerClick.
	                            SearchCraglistBean offsetItem = new SearchCraglistBean(lat, lng);
	                            mClusterManager.addItem(offsetItem);
	                            
		}catch (Exception e) {

			e.printStackTrace();
		}
       

 
      } 
      

        
    }

/*****************************************************/

public static void getAddressFromLocation(
		final double latitude, final double longitude, final Context context,
		final Handler handler) {
	// Geocoding runs on a new thread because the lookup can block on the network. It stores the
	// first result's coordinates in the static curlatitude and curlongitude, which the map option
	// uses as its centre, and sends one message with what = 1 to the handler.
	Thread thread = new Thread() {
		@Override
		public void run() {
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			String result = null;
			try {
				// Asks for at most one address; a null or empty list leaves the stored centre
				// unchanged.
				List<Address> list = geocoder.getFromLocation(latitude,
						longitude, 1);
				if (list != null && list.size() > 0) {
					Address address = list.get(0);

					address.getCountryName();

					// The address's own coordinates are stored, not the input ones, so the map
					// centres on the geocoded place.
					curlatitude = address.getLatitude();
					curlongitude = address.getLongitude();

					result = address.getLatitude()
							+ "\n"
							+ address.getLongitude()
							+ "\n";
				}
			} catch (IOException e) {
				Log.e("", "Unable to connect to Geocoder", e);
			} finally {
				// Sent from finally so the handler gets a message even when the lookup throws or
				// finds nothing; result then reads "null" in the text, for example "Latitude: 10.0
				// Longitude: 20.0" followed by the address part with "null".
				Message message = Message.obtain();
				message.setTarget(handler);
				message.what = 1;
				Bundle bundle = new Bundle();
				result = "Latitude: " + latitude + " Longitude: "
						+ longitude + "\n\nAddress:\n" + result;
				bundle.putString("address", result);
				message.setData(bundle);
				message.sendToTarget();
				
			}
		}

		
	};
	thread.start();
}
@Override
protected void onPause() {
    super.onPause();
    // Stops the banner rotation while the screen is not in the foreground; onResume restarts it.
    handler2.removeCallbacks(bennersScroll_Runnable);
 	}
/**
 * One-shot form of the banner step: after the given delay it advances count_var and smooth-scrolls
 * to it, or jumps back to position 0 once the last visible position reaches baner.size() + 1. For
 * example, with four banners the strip resets when position 5 is the last one visible.
 */
public void timerDelayRunForScroll(long time) {

	new Handler().postDelayed(new Runnable() {
		public void run() {

			try {
				count_var = count_var + 1;
				if (llm1.findLastVisibleItemPosition() >= (baner.size()+1)) {
					count_var = 0;
					BannerLIst.scrollToPosition(count_var);

				} else {
					try {
						BannerLIst.smoothScrollToPosition(count_var);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
			}
		}
	}, time);
}

/**
 * Fetches banner images and their links with a plain GET through ServiceHandler, parses the reply
 * on the main thread, and, when the reply reports success, sets up the banner adapter and starts
 * the 30-second rotation.
 */
private class TvChannelBanners extends AsyncTask<Void, Void, Void> {

    private String success;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("JSON", "Pre execute");

    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // Creating service handler class instance
        ServiceHandler sh = new ServiceHandler(SearchProductActivity.this);

        // Making a request to url and getting response
        final String jStr = sh.makeServiceCall("https://streamtv.example/apis/getNewsBanner.php", ServiceHandler.GET);
        Log.e("Response:", "> " + jStr);

        if (jStr != null) {

            try {

                // Parsing is posted to the main thread, where baner and banerUrl are also read by
                // the adapter and the rotation; success is set inside this runnable and read in
                // onPostExecute.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(jStr);
                            // success must be numeric in the reply and is kept as text for the
                            // comparison. The Banners array is read before the success check, so a
                            // reply without it throws and adds nothing.
                            int SUCCESS_TYPE = json.getInt("success");
                            success = String.valueOf(SUCCESS_TYPE);
                            String message = json.getString("message");

                            JSONArray jsonArray = json.getJSONArray("Banners");
                            if (success.equals("1")) {


                                if (jsonArray.length() != 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String path = (String) jsonArray.get(i);
                                        baner.add(path);
                                    }
                                }

                                // Link URLs are appended in reply order beside the paths, so index
                                // i of banerUrl lines up with index i of baner when both arrays
                                // have the same length.
                                JSONArray jsonArray1 = json.getJSONArray("url");

                                if (jsonArray1.length() != 0) {
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        String url = (String) jsonArray1.get(i);
                                        banerUrl.add(url);
                                    }
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // success stays null when the banner request failed
        if ("1".equals(success)) {
            // The adapter receives both lists and the RecyclerView itself; the first rotation tick
            // is posted 30 seconds later.
            b_adap = new BannersAdapter(SearchProductActivity.this, baner,banerUrl,BannerLIst,null);
            BannerLIst.setAdapter(b_adap);
            handler2.postDelayed(bennersScroll_Runnable, 30000);
        }

    }
}

	
	
   
}
