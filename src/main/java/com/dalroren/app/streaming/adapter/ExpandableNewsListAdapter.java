/*
 * Runs an expandable list in which each group shows a date heading and exactly one child. That
 * child is a horizontally scrolling RecyclerView of the group's news items, backed by a
 * NewsRecycleAdapter that is cached on the group's NonRelNews. Scrolling to the end of a row calls
 * MoreNews, which posts a JSON body through the AppController request queue and parses the reply
 * into the shared moreNews list. dataShow then appends those items to the group's bean list and
 * refreshes the row adapter. Each group's isLoading flag keeps page requests from overlapping, and
 * the image flag together with the adapter's movieclass records whether the row has run out of
 * items.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.AppController;
import com.dalroren.app.NonRelegiousNewsActivity;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.NewsLinksBean;
import com.dalroren.app.streaming.bean.NonRelNews;
import com.dalroren.app.streaming.common.ConstantValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableNewsListAdapter extends BaseExpandableListAdapter implements ConstantValue {

    public ArrayList<NonRelNews> news = new ArrayList<NonRelNews>();
    public ArrayList<NewsLinksBean> moreNews = new ArrayList<NewsLinksBean>();
    /**
     * These values are never read here except to pass them unchanged into every NewsRecycleAdapter
     * this class creates.
     */
    public int posforVideo,ot;
    YouTubePlayerView playerView;
    View row;
    /**
     * newssuccess and jsonArray are written by MoreNews's response listener and read by dataShow.
     * They are one pair for all groups, so each reply overwrites the values left by the previous
     * one.
     */
    String newssuccess;
    JSONArray jsonArray;
    TextView VideoPLay_Text;
    YouTubePlayer player;
    NonRelegiousNewsActivity nonrelactivity;
    /**
     * This is parsed with Integer.parseInt each time a child row with items is bound, so a
     * non-numeric value throws NumberFormatException at that point.
     */
    String total_count;
    LinearLayout linearLayout2;
    RelativeLayout RelativeLAyout2;
    int storeindex;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    RelativeLayout NewsSearch_ll,bar;

    /**
     * Stores the views, the player and the layout references so they can be handed to each row
     * adapter. It initialises the process-wide ImageLoader singleton with default settings only if
     * nothing has initialised it yet.
     */
    public ExpandableNewsListAdapter(Activity c, ArrayList<NonRelNews> news, NonRelegiousNewsActivity nonrelactivity, YouTubePlayer player, YouTubePlayerView playerView, TextView VideoPLay_Text, int posforVideo, int ot,RelativeLayout NewsSearch_ll,RelativeLayout bar,LinearLayout linearLayout2,RelativeLayout RelativeLAyout2,int storeindex,String total_count) {
        mActivity = c;
        this.posforVideo = posforVideo;
        this.news = news;
        this.ot=ot;
        this.NewsSearch_ll=NewsSearch_ll;
        this.bar=bar;
        this.total_count=total_count;
        this.storeindex=storeindex;
        this.RelativeLAyout2=RelativeLAyout2;
        this.linearLayout2=linearLayout2;
        this.VideoPLay_Text = VideoPLay_Text;
        this.player=player;
        this.playerView=playerView;
        this.nonrelactivity=nonrelactivity;
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        }
    }

    private Activity mActivity;

    /**
     * Returns the child position itself rather than a data object. With one child per group, that
     * position is 0.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent)
    {
        this.row = convertView;
        RecordHolder holder=null;
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The row layout is inflated only when no view is recycled, and its views are cached in a
        // RecordHolder stored as the tag. The horizontal layout manager is also set only at
        // inflation, so recycled rows keep it.
        if (row == null) {
            row = inflater.inflate(
                    R.layout.horizontal_adapter_layout,
                    null);

            holder = new RecordHolder();
            holder.horizontallist=  (RecyclerView) row
                    .findViewById(R.id.listnew);
            holder.moreImg=  (Button) row
                    .findViewById(R.id.moreImg);
            holder.horizontallist.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.horizontallist.setLayoutManager(layoutManager);
            holder.demotxtval=(TextView)row.findViewById(R.id.demotxtval);
            row.setTag(holder);
        }
        else {

            holder = (RecordHolder) row.getTag();
        }

        // A group with no items shows the placeholder text instead of the row. The static
        // NewsRecycleAdapter.playerview flag decides whether the shared player view or
        // VideoPLay_Text is shown.
        if (news.get(groupPosition).getHolder().getBean().size()==0) {

            if(NewsRecycleAdapter.playerview)
            {
                holder.horizontallist.setVisibility(View.GONE);
                holder.demotxtval.setVisibility(View.VISIBLE);
                holder.moreImg.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                VideoPLay_Text.setVisibility(View.GONE);
            }
            else {

                holder.horizontallist.setVisibility(View.GONE);
                holder.demotxtval.setVisibility(View.VISIBLE);
                holder.moreImg.setVisibility(View.GONE);
                playerView.setVisibility(View.GONE);
                VideoPLay_Text.setVisibility(View.VISIBLE);
            }
        }
        else {
            holder.horizontallist.setVisibility(View.VISIBLE);
            holder.demotxtval.setVisibility(View.GONE);
            // The adapter is created once per group and kept on its NonRelNews, so loaded pages
            // survive view recycling. The groupPosition passed in is the one current at creation.
            if (news.get(groupPosition).adapter == null)
                news.get(groupPosition).adapter = new NewsRecycleAdapter(mActivity,news.get(groupPosition).getHolder().getBean(),ExpandableNewsListAdapter.this,groupPosition,holder.horizontallist,player,playerView,VideoPLay_Text,posforVideo,ot,NewsSearch_ll,bar,linearLayout2,RelativeLAyout2,storeindex);
            // moreIMG points at the button of whichever row view last bound this group. The scroll
            // listener and dataShow change that button's background.
            news.get(groupPosition).moreIMG=holder.moreImg;

            // image false means more pages may come, and the button shows only when there are more
            // groups than total_count. For example, with total_count "5", six groups show the
            // rightback arrow and five groups hide it. image true means the server returned
            // nothing more, so the button shows leftback.
            if(!news.get(groupPosition).image) {
                if (news.size() > Integer.parseInt(total_count)) {
                    holder.moreImg.setVisibility(View.VISIBLE);
                    holder.moreImg.setBackground(mActivity.getResources().getDrawable(R.drawable.rightback));
                } else
                    holder.moreImg.setVisibility(View.GONE);
            }
            else
            {
                holder.moreImg.setVisibility(View.VISIBLE);
                holder.moreImg.setBackground(mActivity.getResources().getDrawable(R.drawable.leftback));
            }
            holder.horizontallist.setAdapter(news.get(groupPosition).adapter);
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) holder.horizontallist.getLayoutManager();

            handler = new Handler();
            // Updates the arrow image and loads the next page once the end of the row is reached.
            if (holder.scrollListener != null)
                holder.horizontallist.removeOnScrollListener(holder.scrollListener);
            // The listener is rebuilt on each bind so that it captures this bind's groupPosition
            // and layout manager.
            holder.scrollListener = new RecyclerView.OnScrollListener() {
                private int lastVisibleItem;
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    System.out.println("=====================================");
                    Log.e("totalItemCount",">>>>+++"+totalItemCount);
                    Log.e("lastVisibleItem",">>>>+++"+lastVisibleItem);
                    // The arrow shows rightback while the row's end is off screen, and at the end
                    // it depends on image. For example, with 10 items, a last visible position of
                    // 5 gives rightback, while 9 gives 9 + 1 == 10, so the image flag picks the
                    // drawable.
                    if (lastVisibleItem+1 <= totalItemCount) {

                        if (lastVisibleItem+1 == totalItemCount) {

                            if (news.get(groupPosition).image) {
                                news.get(groupPosition).moreIMG.setBackground(mActivity.getResources().getDrawable(R.drawable.leftback));
                            } else {
                                news.get(groupPosition).moreIMG.setBackground(mActivity.getResources().getDrawable(R.drawable.rightback));
                            }
                        } else {
                            news.get(groupPosition).moreIMG.setBackground(mActivity.getResources().getDrawable(R.drawable.rightback));
                        }
                    } else {
                        news.get(groupPosition).moreIMG.setBackground(mActivity.getResources().getDrawable(R.drawable.leftback));
                    }
                    // With visibleThreshold 1, a page is requested once the last item is visible.
                    // For example, with 10 items and a last visible position of 9, 10 <= 10 is
                    // true.
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                        ArrayList<NewsLinksBean> bean=news.get(groupPosition).getHolder().getBean();
                        // The id and added date of the row's last item act as the cursor that
                        // MoreNews sends for the next page.
                        String news_id=bean.get(bean.size() - 1).getNews_id();
                        ArrayList<NewsLinksBean> bean1=news.get(groupPosition).getHolder().getBean();
                        String news_date=bean1.get(bean1.size() - 1).getNews_Added();
                        int size=news.get(groupPosition).getHolder().getSize();
                        // A request is sent only while the adapter still allows paging
                        // (movieclass) and none is in flight. isLoading is set before the call, so
                        // further scroll events skip until dataShow or the error listener clears
                        // it.
                        if(news.get(groupPosition).adapter.movieclass && !news.get(groupPosition).isLoading)
                        {
                            news.get(groupPosition).isLoading = true;
                            MoreNews(news_date,news_id,groupPosition,news.get(groupPosition).adapter);
                        }
                        System.out.println("====id===" + news_id+"====val==="+size+"====groupPosition==="+groupPosition);
                    }
                }
            };
            // Together with the removal above, this leaves each RecyclerView with one listener,
            // tied to the group it last displayed.
            holder.horizontallist.addOnScrollListener(holder.scrollListener);
        }
        return row;
    }

    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return news.get(groupPosition);
    }

    public int getGroupCount() {
        return news.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Every bind of a group heading expands that group, so the single child row is always
        // shown and a group cannot stay collapsed.
        nonrelactivity.News_List1.expandGroup(groupPosition);

        LayoutInflater infalInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RecordHolder holder=null;

        if (convertView == null) {
            convertView = infalInflater.inflate(
                    R.layout.newlibrary_chapter_grpitem, null);

            holder = new RecordHolder();
            holder.Txt_Movie_Category = (TextView) convertView
                    .findViewById(R.id.txt_grp_item);

            convertView.setTag(holder);
        }
        else {

            holder = (RecordHolder) convertView.getTag();
        }

        // The literal text "null" coming from the data is shown as "Nil"; any other value is shown
        // as is.
        if ("null".equals(news.get(groupPosition).getdate())) {
            holder.Txt_Movie_Category.setText("Nil");
        } else {
            System.out.println("movie_category_list.get(groupPosition).getCategory_name()"+news.get(groupPosition).getdate());
            holder.Txt_Movie_Category.setText(news.get(groupPosition).getdate());
        }
        return convertView;
    }
    Handler handler;
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
    public boolean hasStableIds() {
        // Ids are plain positions, which change when groups are added or removed, so they are
        // reported as unstable.
        return false;
    }
    int totalItemCount;
    /**
     * This is the number of items from the end at which the next page is requested.
     */
    private int visibleThreshold = 1;
    /**
     * Builds the body {"type":"1","news_id":…,"date":…}. Because a JSON body is given, Volley
     * sends it as a POST, and responses are delivered on the main thread.
     */
    public void MoreNews(final String date, final String news_id, final int groupPosition, final NewsRecycleAdapter itemadapter)
    {
        try {
             JSONObject params = new JSONObject();
            params.accumulate("type","1");
            params.accumulate("news_id",news_id);
            params.accumulate("date",date);
            String bodyString = params.toString();
            Log.e("json:","> "+bodyString);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://api.example/apis/load_news_video.php", new JSONObject(bodyString),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", ""+ response);
                            if(response!=null)
                            {
                                try {
                                    // A missing "Success" or "Response" key throws JSONException,
                                    // which is caught. dataShow then still runs with whatever
                                    // newssuccess and jsonArray held before.
                                    newssuccess = response.getString("Success");
                                    response.getString("Message");
                                    jsonArray = response.getJSONArray("Response");

                                    // The list is cleared before each parse so that only this page
                                    // is appended. Items parsed before a failing entry remain in
                                    // it.
                                    if( moreNews.size()>0){
                                        moreNews.clear();
                                    }
                                    for (int i = 0; i < jsonArray
                                            .length(); i++) {
                                        JSONObject catObj = jsonArray
                                                .getJSONObject(i);
                                        String nv_id = catObj.getString("nv_id");
                                        String nv_title = catObj.getString("nv_title");
                                        String nv_url = catObj.getString("nv_url");
                                        String nv_type = catObj.getString("nv_type");
                                        String nv_photo = catObj.getString("nv_photo");

                                        String nv_added_on = catObj.getString("nv_added_on");

                                        // Each entry must have all six keys. A missing key throws
                                        // and ends the loop at that entry.
                                        movebean=new NewsLinksBean();
                                        movebean.setNews__Added(nv_added_on);
                                        movebean.setNews_Type(nv_type);
                                        movebean.setNewsTitle(nv_title);
                                        movebean.setNews_Url(nv_url);
                                        movebean.setNews_Image(nv_photo);
                                        movebean.setNews_id(nv_id);
                                        moreNews.add(movebean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dataShow(groupPosition,itemadapter);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    // On a network or server error, only the lock is released, so the next scroll
                    // to the end retries with the same cursor.
                    news.get(groupPosition).isLoading = false;
                }
            });
            AppController.getInstance().addToRequestQueue(jsonObjReq);

        }catch(Exception e){

        }

    }

    NewsLinksBean movebean;


    /**
     * Has three outcomes. If Success is "1" and the array is non-empty, the items are appended and
     * paging stays on. An empty array or any other Success value marks the group exhausted: image
     * is set true, movieclass false, and the button shows leftback.
     */
    public void dataShow(final int  groupPosition,final NewsRecycleAdapter adapter)
    {
        // The lock is cleared first and outside the try, so an exception below (such as a null
        // newssuccess) cannot leave the group unable to load again.
        news.get(groupPosition).isLoading = false;
        try {
            if (newssuccess.equals("1")) {

                if (jsonArray.length() > 0) {
                    System.out.println("size=====" + moreNews.size());
                    news.get(groupPosition).image=false;
                    adapter.movieclass=true;
                    for (int j = 0; j < moreNews.size(); j++) {
                        // Items are appended to the group's bean list, which was handed to the row
                        // adapter when the adapter was created, and notifyDataSetChanged redraws
                        // the row.
                        news.get(groupPosition).getHolder().getBean().add(moreNews.get(j));
                    }
                    adapter.notifyDataSetChanged();
                }
                else {
                    news.get(groupPosition).image=true;
                    adapter.movieclass=false;
                    adapter.notifyDataSetChanged();
                    news.get(groupPosition).moreIMG.setBackground(mActivity.getResources().getDrawable(R.drawable.leftback));
                }
            }

            else {
                news.get(groupPosition).image=true;
                adapter.movieclass=false;
                adapter.notifyDataSetChanged();
                news.get(groupPosition).moreIMG.setBackground(mActivity.getResources().getDrawable(R.drawable.leftback));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * One holder type serves both levels. Group views fill only Txt_Movie_Category, and child
     * views fill the other fields.
     */
    class RecordHolder {
        TextView Txt_Movie_Category;
        public RecyclerView horizontallist;
        public Button moreImg;
        TextView demotxtval;
        RecyclerView.OnScrollListener scrollListener;
    }
}
