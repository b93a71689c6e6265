/*
 * Drives an expandable list of categories in which each group has one child row holding a
 * horizontal RecyclerView of that category's items, with more items paged in as the user scrolls
 * sideways. getGroupView shows the category name and expands the group through the fragment's
 * LV_Chapters. getChildView creates each category's RecycleAdapter once, stores it on the
 * MovieCategory and attaches a scroll listener. When the last item becomes visible, that listener
 * starts a MovieCount task if the adapter's movieclass flag allows more and no load is running.
 * MovieCount fetches the next page, appends it to the category's bean list, and updates the
 * movieclass and image flags and the arrow button's background.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.MovieCategory;
import com.dalroren.app.streaming.bean.MovieLinksBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.fragments.LibraryChaptersFragment;
import com.dalroren.app.streaming.servicehandler.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExpandableLibraryChapterListAdapter extends BaseExpandableListAdapter implements
        ConstantValue {

    /**
     * Set to the category's item count on each end-of-row scroll event and used only for logging.
     */
    int count;
    private Activity mActivity;
    public ArrayList<MovieCategory> movie_category_list;
    public ArrayList<MovieLinksBean> movie_category_list1 = new ArrayList<>();
    String gid;
    int g_pos;
    AutoCompleteTextView etSearch;
    public static int gpos;
    Handler handler;
    int totalItemCount;
    LibraryChaptersFragment libraryChaptersFragment;
    /**
     * How close to the end a new page is requested; with 1, loading starts once the last item's
     * position is visible, e.g. 10 items and last visible index 9 gives 10 <= 10.
     */
    private int visibleThreshold = 1;

    public ExpandableLibraryChapterListAdapter(Activity activity,
                                               ArrayList<MovieCategory> movie_category_list,
                                               LibraryChaptersFragment libraryChaptersFragment, String gid, int g_pos, AutoCompleteTextView etSearch) {
        this.mActivity = activity;
        this.movie_category_list = movie_category_list;
        this.gid = gid;
        this.g_pos = g_pos;
        this.etSearch = etSearch;
        this.libraryChaptersFragment = libraryChaptersFragment;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Children are not looked up through this method; the single child row is built entirely
        // in getChildView.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;

    }

    /**
     * row and holder are fields reused across getChildView calls rather than locals, so each call
     * overwrites them.
     */
    View row;
    RecordHolder holder;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        row = convertView;
        holder = null;

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // A row is inflated only when there is no view to recycle. Its horizontal layout manager
        // is set once here and travels with the holder through the view tag.
        if (row == null) {
            row = inflater.inflate(R.layout.horizontal_adapter_layout, null);
            holder = new RecordHolder();

            holder.horizontallist = (RecyclerView) row.findViewById(R.id.listnew);
            holder.moreImg = (Button) row.findViewById(R.id.moreImg);

            holder.horizontallist.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            holder.horizontallist.setLayoutManager(layoutManager);

            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        handler = new Handler();

        // The item adapter is created once per category and kept on the MovieCategory, so items
        // loaded earlier survive row recycling. Its movieclass flag starts as the negation of
        // image: true while further pages may still exist.
        if (movie_category_list.get(groupPosition).adapter == null) {
            movie_category_list.get(groupPosition).adapter = new RecycleAdapter(mActivity, movie_category_list.get(groupPosition).getHolder().getBean(), this
                    , groupPosition, holder.horizontallist, gid, g_pos, etSearch);
            movie_category_list.get(groupPosition).adapter.movieclass = !movie_category_list.get(groupPosition).image;
        }

        // The category keeps a reference to the button now showing its arrow, so the scroll
        // listener and MovieCount can change that arrow later.
        movie_category_list.get(groupPosition).moreIMG = holder.moreImg;

        // image false (more may load) shows rightback; image true (end reached) shows leftback.
        if (!movie_category_list.get(groupPosition).image)
            holder.moreImg.setBackground(mActivity.getResources().getDrawable(R.drawable.rightback));
        else
            holder.moreImg.setBackground(mActivity.getResources().getDrawable(R.drawable.leftback));

        holder.horizontallist.setAdapter(movie_category_list.get(groupPosition).adapter);

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) holder.horizontallist.getLayoutManager();
        handler = new Handler();
        // A recycled row still carries the listener from the group it showed before. Removing that
        // listener keeps it from acting on the old groupPosition's category.
        if (holder.scrollListener != null) {
            holder.horizontallist.removeOnScrollListener(holder.scrollListener);
        }
        holder.scrollListener = new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // get the total count of items on the list.
                totalItemCount = linearLayoutManager.getItemCount();

                // get the position of last visible item, findLastCompletelyVisibleItemPosition() may also be used.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                System.out.println("=====================================");
                Log.e("totalItemCount", ">>>>+++" + totalItemCount);
                Log.e("lastVisibleItem", ">>>>+++" + lastVisibleItem);

                // check that the last visible item's position is within the list.
                if (lastVisibleItem + 1 <= totalItemCount) {
                    // at the last item with nothing more to load the arrow points back.
                    if ((lastVisibleItem + 1) == totalItemCount && movie_category_list.get(groupPosition).image) {
                        // Uses the category's stored button, not this holder, so the arrow that
                        // changes is the one last assigned in getChildView.
                        movie_category_list.get(groupPosition).moreIMG.setBackground(mActivity.getResources().getDrawable(R.drawable.leftback));
                    } else {
                        movie_category_list.get(groupPosition).moreIMG.setBackground(mActivity.getResources().getDrawable(R.drawable.rightback));
                    }
                } else {
                    movie_category_list.get(groupPosition).moreIMG.setBackground(mActivity.getResources().getDrawable(R.drawable.leftback));
                }

                // Checked on every scroll event; isLoading keeps a second request from starting
                // while one is still running.
                if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    String c_id = movie_category_list.get(groupPosition).getCategory_id();
                    int val = movie_category_list.get(groupPosition).getHolder().getSize();
                    count = movie_category_list.get(groupPosition).getHolder().getSize();
                    // movieclass turns false once a fetch returns an empty data array, which stops
                    // further requests for this category. isLoading is set before execute so the
                    // next scroll event sees it.
                    if (movie_category_list.get(groupPosition).adapter.movieclass && !movie_category_list.get(groupPosition).isLoading) {
                        movie_category_list.get(groupPosition).isLoading = true;
                        new MovieCount(c_id, groupPosition, movie_category_list.get(groupPosition).adapter).execute();
                    }

                    Log.e("count before", "++++" + count);

                    System.out.println("====id===" + c_id + "====val===" + val + "====groupPosition===" + groupPosition);

                }
            }
        };
        holder.horizontallist.addOnScrollListener(holder.scrollListener);

        return row;

    }

    class RecordHolder {

        TextView Txt_Movie_Category, Txt_Movie;
        ImageView Img_movie;
        LinearLayout LL_Holder_Movie;
        public Button moreImg;
        public RecyclerView horizontallist;
        RecyclerView.OnScrollListener scrollListener;

    }

    @Override
    public Object getGroup(int groupPosition) {

        return movie_category_list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return movie_category_list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        // Every group is expanded whenever its header is drawn, so each category's single child
        // row stays shown.
        libraryChaptersFragment.LV_Chapters.expandGroup(groupPosition);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        RecordHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.library_chapter_grpitem, null);
            holder = new RecordHolder();

            holder.Txt_Movie_Category = (TextView) convertView.findViewById(R.id.txt_grp_item);
            convertView.setTag(holder);

        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // The literal string "null" from the source data is shown as "Nil".
        if ("null".equals(movie_category_list.get(groupPosition).getCategory_name()))
            holder.Txt_Movie_Category.setText("Nil");
        else {

            System.out
                    .println("movie_category_list.get(groupPosition).getCategory_name()"
                            + movie_category_list.get(groupPosition)
                            .getCategory_name());

            holder.Txt_Movie_Category.setText(movie_category_list.get(groupPosition)
                    .getCategory_name());

        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Exactly one child per group: the horizontal row built in getChildView.
        return 1;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Fetches the next page for one category. doInBackground parses into this task's scratch list,
     * and onPostExecute appends on the UI thread.
     */
    public class MovieCount extends AsyncTask<String, Void, String> {

        String id;
        int groupPosition, val;
        String success;
        JSONArray jarray;
        MovieLinksBean movebean;
        RecycleAdapter itemadapter;
        /**
         * Each page is parsed into this per-task list rather than the adapter's field of the same
         * name, so a task appends only what it fetched itself.
         */
        ArrayList<MovieLinksBean> movie_category_list1 = new ArrayList<>();

        public MovieCount(String id, int groupPosition, RecycleAdapter itemAdapter) {
            this.id = id;
            this.groupPosition = groupPosition;
            this.itemadapter = itemAdapter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("JSON", "Pre execute");
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {

            try {
                // Creating service handler class instance
                ServiceHandler sh = new ServiceHandler(mActivity);

                // Building Parameters
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("category_id", id));
                // last_movie_id is sent as the count of items the category already holds; with 20
                // items loaded the value sent is "20".
                nameValuePairs.add(new BasicNameValuePair("last_movie_id",
                        "" + movie_category_list.get(groupPosition).getHolder()
                                .getBean().size()));

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(
                        "https://shop-api.example/apis/get_more_movie.php", ServiceHandler.GET, nameValuePairs);

                Log.e("Response:", "> " + jsonStr);

                // A null response leaves success and jarray null, so onPostExecute only clears
                // isLoading.
                if (jsonStr != null) {

                    try {

                        JSONObject jsonObject = new JSONObject(jsonStr);
                        success = jsonObject.getString("success");
                        // The "message" value is read but not kept. A reply without it throws
                        // before jarray is set, so onPostExecute changes nothing.
                        jsonObject.getString("message");
                        jarray = jsonObject.getJSONArray("data");

                        if (movie_category_list1.size() > 0) {
                            movie_category_list1.clear();
                        }

                        // If one entry lacks a field, the catch ends the loop, and only the
                        // entries parsed before it are later appended.
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject j1 = jarray.getJSONObject(i);
                            String movie_id = j1.getString("movie_id");
                            String movie = j1.getString("movie");
                            String link = j1.getString("link");
                            String image = j1.getString("image");
                            String count = j1.getString("count");

                            movebean = new MovieLinksBean();
                            movebean.setMovie_id(movie_id);
                            movebean.setMovie(movie);
                            movebean.setImage(image);
                            movebean.setLink(link);
                            movebean.setCount(count);

                            movie_category_list1.add(movebean);

                        }
                    } catch (Exception jex) {
                        jex.printStackTrace();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always returns null; results reach onPostExecute through the task's fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cleared before any checks, even after a failed fetch, so the next end-of-row scroll
            // can try again.
            movie_category_list.get(groupPosition).isLoading = false;

            // Only a "success" of exactly "1" together with a parsed data array changes the
            // category.
            if ("1".equals(success) && jarray != null) {
                if (jarray.length() > 0) {

                    System.out.println("size=====" + movie_category_list1.size());

                    // A non-empty page means more may follow: image false and movieclass true keep
                    // paging enabled before the new items are appended.
                    movie_category_list.get(groupPosition).image = false;
                    itemadapter.movieclass = true;

                    for (int i = 0; i < movie_category_list1.size(); i++) {
                        movie_category_list.get(groupPosition).getHolder()
                                .getBean().add(movie_category_list1.get(i));
                    }

                    itemadapter.notifyDataSetChanged();
                } else {
                    // An empty page marks the end. image true and movieclass false stop further
                    // requests, and the arrow switches to leftback.
                    movie_category_list.get(groupPosition).image = true;
                    itemadapter.movieclass = false;
                    itemadapter.notifyDataSetChanged();
                    movie_category_list.get(groupPosition).moreIMG.setBackground(mActivity.getResources().getDrawable(R.drawable.leftback));

                }
            }
        }
    }
}
