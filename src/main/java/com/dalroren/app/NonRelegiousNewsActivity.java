/*
 * Builds the video news screen and keeps its parts in step. onCreate binds the views, resets the
 * row statics and starts the YouTube player; the categories and the banners load at once, but the
 * dated news waits for the player's init callback, whether it succeeds or fails, so the rows
 * always get the current player field (null after a failure). postNews sends every news call; each
 * reply listener hides the loader, parses the reply, and swaps which views show through
 * showDatedNews. parseNews also updates the shared total_count that showNews passes to the dated
 * list, and before_search ties the search text back to loadNews.
 */
package com.dalroren.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dalroren.app.streaming.adapter.BannersAdapter;
import com.dalroren.app.streaming.adapter.CategoryClickNewsAdapter;
import com.dalroren.app.streaming.adapter.ExpandableNewsListAdapter;
import com.dalroren.app.streaming.adapter.HottestNonrelNewsAdapter;
import com.dalroren.app.streaming.adapter.NewsCategoryAdapter;
import com.dalroren.app.streaming.adapter.NewsRecycleAdapter;
import com.dalroren.app.streaming.bean.CategoryNewsBean;
import com.dalroren.app.streaming.bean.NewsArrayHolder;
import com.dalroren.app.streaming.bean.NewsBean;
import com.dalroren.app.streaming.bean.NewsLinksBean;
import com.dalroren.app.streaming.bean.NonRelNews;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.connection.ConnectionCheck;
import com.dalroren.app.streaming.servicehandler.ServiceHandler;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video news: a YouTube player on top with the news banners under it; below, the hottest news (the
 * latest day) and all news grouped by date, each day a horizontal row that pages in more at its end.
 * The bar opens the news categories (a category shows its news as a list); the search row searches
 * the news, and an empty search brings the dated news back.
 */
public class NonRelegiousNewsActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener, ConstantValue, View.OnClickListener {

    /** Set by the rows when the user picks a video; until then the latest news is only cued. */
    public static boolean flag;
    /**
     * Public and static, so it is reachable through the class; each showNews call replaces it with
     * an adapter over the days just shown.
     */
    public static ExpandableNewsListAdapter exListAdapter;
    public ExpandableListView News_List1;

    /**
     * Base of all four news calls made through postNews: categories, dated news, search and a
     * category's news.
     */
    String NewsURL = "https://api.example/apis/";
    YouTubePlayerView playerView;
    YouTubePlayer player;
    TextView VideoPLay_Text, HottestTV, CategoryTV, NoNewsTV;
    RelativeLayout bar, NewsSearch_ll, RelativeLAyout2;
    LinearLayout linearLayout2;
    RecyclerView BannerList, HottestList, NewsList;
    ListView CategoryList;
    ImageView BackIMG, CategoryIMG, searchImg;
    EditText etSearch;
    ProgressBar NewsLoader;
    ConnectionCheck mConnection;
    /**
     * The days last shown; showNews replaces the whole list with what parseNews returned.
     */
    ArrayList<NonRelNews> news = new ArrayList<NonRelNews>();
    /**
     * Row i of CategoryList is built from element i here, so a clicked position indexes this list
     * directly.
     */
    ArrayList<CategoryNewsBean> category_news = new ArrayList<CategoryNewsBean>();
    /**
     * Parallel to banerUrl: image i goes with link i, and both are filled to the shorter of the
     * two reply arrays.
     */
    ArrayList<String> baner = new ArrayList<String>();
    ArrayList<String> banerUrl = new ArrayList<String>();
    /**
     * Overwritten only by a reply whose Success is "1", so a failed reply leaves the last count;
     * it stays "0" until the first one.
     */
    String total_count = "0";
    /** True once a search has been made, so that clearing the text brings the dated news back. */
    boolean before_search = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // The row statics outlive the screen: start with nothing picked and nothing marked "Playing".
        flag = false;
        NewsRecycleAdapter.playerview = false;
        NewsRecycleAdapter.grppos = -1;
        mConnection = new ConnectionCheck(this);

        bar = (RelativeLayout) findViewById(R.id.bar);
        NewsSearch_ll = (RelativeLayout) findViewById(R.id.NewsSearch_ll);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        RelativeLAyout2 = (RelativeLayout) findViewById(R.id.RelativeLAyout2);
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        VideoPLay_Text = (TextView) findViewById(R.id.VideoPLay_Text);
        BannerList = (RecyclerView) findViewById(R.id.BannerList);
        HottestTV = (TextView) findViewById(R.id.HottestTV);
        HottestList = (RecyclerView) findViewById(R.id.HottestList);
        News_List1 = (ExpandableListView) findViewById(R.id.News_List1);
        CategoryTV = (TextView) findViewById(R.id.CategoryTV);
        NewsList = (RecyclerView) findViewById(R.id.NewsList);
        CategoryList = (ListView) findViewById(R.id.CategoryList);
        NoNewsTV = (TextView) findViewById(R.id.NoNewsTV);
        NewsLoader = (ProgressBar) findViewById(R.id.NewsLoader);
        BackIMG = (ImageView) findViewById(R.id.BackIMG);
        CategoryIMG = (ImageView) findViewById(R.id.CategoryIMG);
        searchImg = (ImageView) findViewById(R.id.searchImg);
        etSearch = (EditText) findViewById(R.id.etSearch);

        // Banners and the hottest row scroll sideways; a category's news is a plain vertical list.
        BannerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        HottestList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        NewsList.setLayoutManager(new LinearLayoutManager(this));

        BackIMG.setOnClickListener(this);
        CategoryIMG.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key listener sees both the down and the up event; reacting to ACTION_DOWN
                // alone runs one search per press, and returning true consumes that key down.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
                    searchNews();
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only after a search: clearing the text then calls searchNews with an empty
                // query, which resets before_search and reloads all news. Clearing text before any
                // search does nothing.
                if (s.length() == 0 && before_search) {
                    searchNews();
                }
            }
        });
        CategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes category_news, the same list the adapter was built from in
                // loadCategories.
                loadCategoryNews(category_news.get(position));
            }
        });

        // The rows get the player when they are made, so the news loads once the player is ready.
        playerView.initialize(getString(R.string.youtube_developer_key), this);
        // Categories and banners do not use the player, so unlike the news they can start before
        // it is ready.
        if (mConnection.isNetworkConnected()) {
            loadCategories();
            new NewsBanners().execute();
        } else
            Toast.makeText(this, "NO NETWORK ACCESS", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        if (mConnection.isNetworkConnected())
            loadNews();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // On failure the player field stays null; the rows get null and showNews skips cueing, but
        // the news still loads.
        Toast.makeText(this, "YouTube: " + result.toString(), Toast.LENGTH_LONG).show();
        if (mConnection.isNetworkConnected())
            loadNews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BackIMG:
                onBackPressed();
                break;
            case R.id.CategoryIMG:
                // The bar icon toggles the category list over whatever is showing.
                if (CategoryList.getVisibility() == View.VISIBLE)
                    CategoryList.setVisibility(View.GONE);
                else
                    CategoryList.setVisibility(View.VISIBLE);
                break;
            case R.id.searchImg:
                searchNews();
                break;
        }
    }

    /** Back closes the category list or a category's news first, then the screen. */
    @Override
    public void onBackPressed() {
        // Either the category list or a category's news counts as an overlay; with neither
        // visible, back leaves the screen.
        if (CategoryList.getVisibility() == View.VISIBLE || NewsList.getVisibility() == View.VISIBLE) {
            CategoryList.setVisibility(View.GONE);
            showDatedNews(true);
        } else
            super.onBackPressed();
    }

    /** The dated news (true) or a category's news list (false). */
    void showDatedNews(boolean dated) {
        // NoNewsTV is hidden on every switch; callers show it again once they know a list is
        // empty.
        int visibility = dated ? View.VISIBLE : View.GONE;
        HottestTV.setVisibility(visibility);
        HottestList.setVisibility(visibility);
        News_List1.setVisibility(visibility);
        NoNewsTV.setVisibility(View.GONE);
        CategoryTV.setVisibility(dated ? View.GONE : View.VISIBLE);
        NewsList.setVisibility(dated ? View.GONE : View.VISIBLE);
    }

    /** POSTs body to NewsURL + api; the reply goes to done, a failure only hides the loader. */
    void postNews(String api, JSONObject body, Response.Listener<JSONObject> done) {
        // Shown per request and hidden by each success listener and by the shared error listener
        // below.
        NewsLoader.setVisibility(View.VISIBLE);
        Log.e("json:", api + "> " + body);
        // With no method given, Volley posts when the body is non-null, and every caller here
        // passes a body, so these are POSTs.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(NewsURL + api, body, done,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("TAG", "Error: " + error.getMessage());
                        NewsLoader.setVisibility(View.GONE);
                    }
                });
        // Volley delivers both callbacks on the main thread, so the listeners can change views
        // directly.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /** The news categories: {"Response":[{"nvc_id","nvc_title"}]}. */
    void loadCategories() {
        try {
            JSONObject params = new JSONObject();
            params.accumulate("type", "1");
            postNews(NEWS_CATEGORY_API, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    NewsLoader.setVisibility(View.GONE);
                    try {
                        // Cleared before the Success check, so a failed or malformed reply leaves
                        // an empty list instead of the old categories.
                        category_news.clear();
                        // A missing "Success" or "Response" throws JSONException, caught below
                        // with the list still empty or partly filled.
                        if (response.getString("Success").equals("1")) {
                            JSONArray jArr = response.getJSONArray("Response");
                            for (int i = 0; i < jArr.length(); i++) {
                                CategoryNewsBean bean = new CategoryNewsBean();
                                bean.setCatNewsId(jArr.getJSONObject(i).getString("nvc_id"));
                                bean.setCategory(jArr.getJSONObject(i).getString("nvc_title"));
                                category_news.add(bean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set outside the try, so the list adapter is rebuilt even after a parse
                    // error.
                    CategoryList.setAdapter(new NewsCategoryAdapter(NonRelegiousNewsActivity.this, category_news));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** All news, grouped by date: the hottest row and the dated list. */
    void loadNews() {
        try {
            JSONObject params = new JSONObject();
            params.accumulate("type", "1");
            postNews(HOTTEST_NEWS_API, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    NewsLoader.setVisibility(View.GONE);
                    // parseNews returns an empty list for any failed reply, and showNews then
                    // shows NoNewsTV.
                    showNews(parseNews(response));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Searches the news titles; an empty search brings all news back. */
    void searchNews() {
        // Trimmed, so a query of only spaces counts as empty and reloads all news.
        final String search = etSearch.getText().toString().trim();
        CategoryList.setVisibility(View.GONE);
        // An empty search clears the search state and shows all news again through the same call
        // as the first load.
        if (search.equals("")) {
            before_search = false;
            showDatedNews(true);
            loadNews();
            return;
        }
        // Set before the request, so clearing the text even while the reply is pending still
        // brings the dated news back.
        before_search = true;
        try {
            JSONObject params = new JSONObject();
            params.accumulate("type", "1");
            params.accumulate("search", search);
            postNews(SEARCH_NEWS_API, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    NewsLoader.setVisibility(View.GONE);
                    ArrayList<NonRelNews> found = parseNews(response);
                    // Resets any category view first; the branches then either fill the rows or
                    // hide them all and show NoNewsTV.
                    showDatedNews(true);
                    // For example, a search that matches news on two dates gives two days: the
                    // first fills the hottest row, both fill the dated list.
                    if (found.size() > 0) {
                        showNews(found);
                    } else {
                        HottestTV.setVisibility(View.GONE);
                        HottestList.setVisibility(View.GONE);
                        News_List1.setVisibility(View.GONE);
                        NoNewsTV.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A category's news as one list; the same reply shape as the dated news, its days run together. */
    void loadCategoryNews(final CategoryNewsBean category) {
        CategoryList.setVisibility(View.GONE);
        try {
            JSONObject params = new JSONObject();
            params.accumulate("type", "1");
            // The same endpoint as loadNews; only the added category id narrows the reply.
            params.accumulate("nvc_id", category.getCatNewsId());
            postNews(HOTTEST_NEWS_API, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    NewsLoader.setVisibility(View.GONE);
                    ArrayList<NewsBean> list = new ArrayList<NewsBean>();
                    // The days are flattened in order: two days with 3 and 2 items give one list
                    // of 5.
                    for (NonRelNews day : parseNews(response)) {
                        for (NewsLinksBean link : day.getHolder().getBean()) {
                            NewsBean bean = new NewsBean();
                            bean.nv_id = link.getNews_id();
                            bean.nv_title = link.getNewsTitle();
                            bean.nv_photo = link.getNews_Image();
                            bean.nv_url = link.getNews_Url();
                            list.add(bean);
                        }
                    }
                    // A title that is the text "null" is shown as blank.
                    CategoryTV.setText("null".equals(category.getCategory()) ? "" : category.getCategory());
                    showDatedNews(false);
                    // Passes the player as it is now, null if init failed, along with the view and
                    // the text it toggles.
                    NewsList.setAdapter(new CategoryClickNewsAdapter(NonRelegiousNewsActivity.this, list,
                            NonRelegiousNewsActivity.this, player, playerView, VideoPLay_Text));
                    // showDatedNews just hid NoNewsTV, so it has to be shown again for an empty
                    // category.
                    if (list.size() == 0)
                        NoNewsTV.setVisibility(View.VISIBLE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * {"Success":"1","total_count":n,"Response":[{"date":d,"news":[{"nv_id","nv_title","nv_url",
     * "nv_type","nv_photo","nv_added_on"}]}]} → one NonRelNews a date. Anything else gives none.
     */
    ArrayList<NonRelNews> parseNews(JSONObject response) {
        ArrayList<NonRelNews> days = new ArrayList<NonRelNews>();
        try {
            if (response.getString("Success").equals("1")) {
                // Read before the loop, so a reply that fails later in parsing still updates the
                // count.
                total_count = response.getString("total_count");
                JSONArray jArr = response.getJSONArray("Response");
                for (int i = 0; i < jArr.length(); i++) {
                    // A JSONException here or inside the inner loop ends parsing; the days already
                    // added are still returned, and the day being parsed is dropped.
                    JSONArray items = jArr.getJSONObject(i).getJSONArray("news");
                    ArrayList<NewsLinksBean> beans = new ArrayList<NewsLinksBean>();
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject catObj = items.getJSONObject(j);
                        NewsLinksBean movebean = new NewsLinksBean();
                        movebean.setNews_id(catObj.getString("nv_id"));
                        movebean.setNewsTitle(catObj.getString("nv_title"));
                        movebean.setNews_Url(catObj.getString("nv_url"));
                        movebean.setNews_Type(catObj.getString("nv_type"));
                        movebean.setNews_Image(catObj.getString("nv_photo"));
                        movebean.setNews__Added(catObj.getString("nv_added_on"));
                        beans.add(movebean);
                    }
                    NewsArrayHolder holder = new NewsArrayHolder();
                    holder.setBean(beans);
                    // The holder's size is the item count of that date as received.
                    holder.setSize(items.length());
                    NonRelNews day = new NonRelNews();
                    day.setdate(jArr.getJSONObject(i).getString("date"));
                    day.setHolder(holder);
                    days.add(day);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Shows the days in the dated list and the first day in the hottest row (a copy of its items,
     * since the dated row pages more into its own list). Until the user picks a video, the first
     * news is cued in the player.
     */
    void showNews(ArrayList<NonRelNews> days) {
        // Held by reference: the dated adapter gets this same list and may page more into it.
        news = days;
        ArrayList<NonRelNews> hottest = new ArrayList<NonRelNews>();
        if (news.size() > 0) {
            NewsArrayHolder holder = new NewsArrayHolder();
            holder.setBean(new ArrayList<NewsLinksBean>(news.get(0).getHolder().getBean()));
            holder.setSize(holder.getBean().size());
            NonRelNews first = new NonRelNews();
            first.setdate(news.get(0).getdate());
            first.setHolder(holder);
            hottest.add(first);
        }
        // Rebuilt on every call, with a one-day list or an empty one when there are no days.
        HottestList.setAdapter(new HottestNonrelNewsAdapter(this, hottest, player));
        exListAdapter = new ExpandableNewsListAdapter(this, news, this, player, playerView, VideoPLay_Text,
                0, 0, NewsSearch_ll, bar, linearLayout2, RelativeLAyout2, 0, total_count);
        News_List1.setAdapter(exListAdapter);
        // Covers both loadNews and a search with results; the empty-search branch sets it
        // separately.
        NoNewsTV.setVisibility(news.size() > 0 ? View.GONE : View.VISIBLE);

        // Cues only when nothing was picked yet, there is a day, and the player initialised.
        if (!flag && news.size() > 0 && player != null) {
            try {
                // The URL is split at '=' and '&' and the second piece is taken: "watch?v=ID&t=5"
                // gives "watch?v", "ID", "t", "5", so ID is cued.
                StringTokenizer token = new StringTokenizer(news.get(0).getHolder().getBean().get(0).getNews_Url(), "=&");
                // A first day with no items or a URL with fewer than two pieces throws here or on
                // the next call; the catch below skips the cue.
                token.nextToken();
                player.cueVideo(token.nextToken());
                // Shows the player in place of the text view once a video is cued.
                playerView.setVisibility(View.VISIBLE);
                VideoPLay_Text.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The news banners, {"success":1,"Banners":[img…],"url":[link…]}, under the player. */
    private class NewsBanners extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            // Runs off the main thread; the raw reply string goes to onPostExecute on the main
            // thread.
            return new ServiceHandler(NonRelegiousNewsActivity.this)
                    .makeServiceCall("https://streaming.example/apis/" + GETNEWSBANNERAPI, ServiceHandler.GET);
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            Log.e("Response:", "> " + jsonStr);
            try {
                // A null or non-JSON reply throws here, before the clears, so the lists keep what
                // they held.
                JSONObject jsonObj = new JSONObject(jsonStr);
                baner.clear();
                banerUrl.clear();
                // getInt needs "success" to be 1 or something that reads as 1; any other value
                // leaves both lists empty.
                if (jsonObj.getInt("success") == 1) {
                    JSONArray images = jsonObj.getJSONArray("Banners");
                    JSONArray urls = jsonObj.getJSONArray("url");
                    // Stops at the shorter array: 4 images and 3 links give 3 banners.
                    for (int i = 0; i < images.length() && i < urls.length(); i++) {
                        baner.add(images.getString(i));
                        banerUrl.add(urls.getString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no banners the row keeps the visibility the layout gave it.
            if (baner.size() > 0) {
                BannerList.setAdapter(new BannersAdapter(NonRelegiousNewsActivity.this, baner, banerUrl, BannerList, null));
                BannerList.setVisibility(View.VISIBLE);
            }
        }
    }
}
