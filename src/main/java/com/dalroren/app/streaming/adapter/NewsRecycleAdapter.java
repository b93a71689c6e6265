/*
 * Shows one group's news items as thumbnails and plays a tapped item's video in a YouTube player
 * that all groups share. Items are read on each call through
 * mcontext.news.get(groupPosition).getHolder().getBean(), so the adapter keeps no copy and its row
 * count follows that list. A tap stores the playing group and index in static fields and resizes
 * the surrounding layout for the current orientation. It then parses a video id from the item's
 * URL, loads it, and refreshes this adapter and the activity's expandable list adapter so the
 * Playing and Up Next labels move. Because those fields are static, every instance of this adapter
 * reads the same playing state.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.NonRelegiousNewsActivity;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.NewsLinksBean;
import com.dalroren.app.streaming.common.ConstantValue;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class NewsRecycleAdapter extends RecyclerView.Adapter<NewsRecycleAdapter.ViewHolder> implements ConstantValue {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    ExpandableNewsListAdapter mcontext;
    RecyclerView recyclerView;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private int visibleThreshold = 2;
    private OnLoadMoreListener onLoadMoreListener;
    RelativeLayout bar;
    /**
     * These are static, so they are shared by every instance. grppos and indexVal mark the group
     * and item now playing, and clicked_position and clicked_child are set to the same values on
     * each tap. They keep their values when adapters are rebuilt, until the next tap.
     */
    public static int clicked_position, clicked_child, grppos, indexVal;
    /**
     * This is true when the group held at least 10 items at construction. In that case
     * getItemCount reports one extra row, which onBindViewHolder draws as a progress indicator. It
     * is assigned only in the constructor, so it does not follow later changes in the list size.
     */
    public boolean movieclass = true;
    /**
     * This is set to true on each thumbnail tap and never reset in this class.
     */
    public static boolean playerview;
    public String pos_url;
    YouTubePlayerView playerView;
    private Activity mActivity;
    YouTubePlayer player;
    TextView VideoPLay_Text;
    RelativeLayout NewsSearch_ll, Relativelayout2;
    LinearLayout linearLayout2;
    public int posforVideo;
    public int ot;
    private DisplayImageOptions options;
    int groupPosition, storeindex, layoutResourceId;

    public NewsRecycleAdapter() {
    }


    public NewsRecycleAdapter(Activity activity, ArrayList<NewsLinksBean> news, ExpandableNewsListAdapter onClickListener, int groupPosition, RecyclerView recyclerView, YouTubePlayer player, YouTubePlayerView playerView, TextView VideoPLay_Text, int posforVideo, int ot, RelativeLayout NewsSearch_ll, RelativeLayout bar, LinearLayout linearLayout2, RelativeLayout relativeLayout, int storeindex) {
        this.mActivity = activity;
        mcontext = onClickListener;
        this.groupPosition = groupPosition;
        this.player = player;
        this.VideoPLay_Text = VideoPLay_Text;
        this.ot = ot;
        this.recyclerView = recyclerView;
        this.linearLayout2 = linearLayout2;
        this.Relativelayout2 = relativeLayout;
        this.NewsSearch_ll = NewsSearch_ll;
        this.bar = bar;
        this.storeindex = storeindex;
        this.posforVideo = posforVideo;
        this.playerView = playerView;

        // The image loader is a process-wide singleton. It is given the default configuration only
        // the first time, so a configuration set up earlier elsewhere is kept.
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this.mActivity);
            imageLoader.init(config);
        }
        // A full page of items means more can be loaded, so a loading row is appended
        if (mcontext.news.get(groupPosition).getHolder().getBean().size() >= 10) {

            movieclass = true;
        } else {

            movieclass = false;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.newlibrary_chapter_grp_listitem, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;


    }

    @Override
    public int getItemCount() {
        // For example, 10 items give 11 rows, the last being the loading row, and 9 items give 9
        // rows.
        if (movieclass) {
            return mcontext.news.get(groupPosition).getHolder().getBean().size() + 1;
        } else {

            return mcontext.news.get(groupPosition).getHolder().getBean().size();

        }

    }

    public void setLoaded() {

        loading = false;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        System.out.println("====================");
        System.out.println(position);
        System.out.println("====================");

        // An empty group hides the row's content, whatever the position. This also covers a
        // loading row left over after the list has emptied.
        if (mcontext.news.get(groupPosition).getHolder().getBean().size() == 0) {

            holder.Linearll.setVisibility(View.GONE);

        } else {
            // Positions below the list size are real items. The single position equal to the size
            // is the extra loading row added by getItemCount.
            if (position < mcontext.news.get(groupPosition).getHolder().getBean().size()) {
                holder.Linearll.setVisibility(View.VISIBLE);
                // Each visibility is reset here because a recycled holder may last have drawn the
                // loading row, which hides the image and the label button.
                holder.progresBar.setVisibility(View.GONE);

                holder.Img_movie.setVisibility(View.VISIBLE);

                holder.Txt_Movie.setVisibility(View.VISIBLE);
                holder.viewTxt.setVisibility(View.GONE);
                holder.txt.setVisibility(View.GONE);

                if (mcontext.news.get(groupPosition).getHolder().getBean().size() != 0) {

                    holder.Linearll.setVisibility(View.VISIBLE);


                    // A title equal to the four-letter text "null" is shown as "No Name".
                    if ("null".equals(((NewsLinksBean) mcontext.news.get(groupPosition).getHolder().getBean().get(position)).getNewsTitle())) {

                        holder.Txt_Movie.setText("No Name");

                    } else {

                        holder.Txt_Movie.setText(((NewsLinksBean) mcontext.news.get(groupPosition).getHolder().getBean().get(position)).getNewsTitle());

                    }

                    // The label appears only in the group that is playing: the item at indexVal
                    // reads Playing and the next one reads Up Next. For example, after tapping
                    // item 3 of group 1, group 1 labels item 3 Playing and item 4 Up Next, while
                    // every other group hides the button.
                    if (groupPosition == grppos && indexVal == position) {
                        holder.plyingNextBTN.setVisibility(View.VISIBLE);
                        holder.plyingNextBTN.setBackgroundColor(mActivity.getResources().getColor(R.color.sky_color));
                        holder.plyingNextBTN.setText("Playing");


                    } else if (groupPosition == grppos && indexVal + 1 == position) {
                        holder.plyingNextBTN.setBackgroundColor(mActivity.getResources().getColor(R.color.sky_color));
                        holder.plyingNextBTN.setVisibility(View.VISIBLE);
                        holder.plyingNextBTN.setText("Up Next");

                    } else {

                        holder.plyingNextBTN.setVisibility(View.GONE);
                    }

                    String imageUri = ((NewsLinksBean) mcontext.news.get(groupPosition).getHolder().getBean().get(position)).getNews_Image();
                    // An empty URI cancels any load still pending for this recycled view, so an
                    // earlier item's image cannot land on it, and shows the placeholder instead. A
                    // null URI would throw NullPointerException at this equals call.
                    if (imageUri.equals("")) {
                        imageLoader.cancelDisplayTask(holder.Img_movie);
                        holder.Img_movie.setImageResource(R.drawable.place_holder);

                    } else {
                        holder.Img_movie.setTag(imageUri.trim());
                        imageLoader.displayImage(imageUri, holder.Img_movie, profilePic());

                    }

                    // A new listener is set on each bind, so it captures this row's position and
                    // group. The click uses that captured position rather than asking the holder
                    // for a fresh one.
                    holder.Img_movie.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The playing position is recorded before the refresh at the end of
                            // this handler, so the redraw places the labels against the new item.
                            indexVal = position;
                            grppos = groupPosition;
                            NonRelegiousNewsActivity.flag = true;
                            playerview = true;


                            posforVideo = position;
                            // Screen size is measured in pixels, but only the width is used below.
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            int height = displaymetrics.heightPixels;
                            int width = displaymetrics.widthPixels;


                            // Landscape gives the player the full width and hides the search area
                            // and the bar. Portrait restores them and splits the height between
                            // linearLayout2 and Relativelayout2 by weights 0.92 and 1.08, about
                            // 46% and 54% of the shared space. Any other orientation value leaves
                            // the layout untouched.
                            switch (mActivity.getResources().getConfiguration().orientation) {
                                case Configuration.ORIENTATION_LANDSCAPE:
                                    NewsSearch_ll.setVisibility(View.GONE);
                                    bar.setVisibility(View.GONE);
                                    linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT));
                                    LinearLayout.LayoutParams embParams = new LinearLayout.LayoutParams(
                                            width,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    playerView.setLayoutParams(embParams);

                                    break;
                                case Configuration.ORIENTATION_PORTRAIT:
                                    NewsSearch_ll.setVisibility(View.VISIBLE);
                                    bar.setVisibility(View.VISIBLE);
                                    linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(
                                            width, 0, 0.92f));
                                    Relativelayout2.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 1.08f));
                                    break;
                            }

                            clicked_position = groupPosition;
                            clicked_child = position;
                            // The URL is read from the list at click time, so it reflects the
                            // list's content then, not when the row was bound.
                            pos_url = ((NewsLinksBean) mcontext.news.get(groupPosition).getHolder().getBean().get(position)).getNews_Url();
                            try {

                                // The player is shown before the id is parsed, and the catch
                                // reverses this on failure.
                                playerView.setVisibility(View.VISIBLE);
                                VideoPLay_Text.setVisibility(View.GONE);


                                // The video id is the part after the first "=" of the URL, up to
                                // the next "&"
                                StringTokenizer token = new StringTokenizer(pos_url, "=&");
                                // A URL without "=" makes nextToken throw NoSuchElementException.
                                // The catch below hides the player again and shows the text.
                                // Example: "watch?v=abc123" gives "abc123", and "watch?v=abc&t=5"
                                // gives "abc".
                                token.nextToken();
                                String VideoID = token.nextToken();

                                // The video is loaded to start from its beginning.
                                player.loadVideo(VideoID, 0);
                            } catch (Exception e) {
                                // Any exception, whether from parsing or from loadVideo, ends with
                                // the fallback text shown and the player hidden.
                                e.printStackTrace();
                                playerView.setVisibility(View.GONE);
                                VideoPLay_Text.setVisibility(View.VISIBLE);
                            }
                            // Both adapters are refreshed so rows in every group redraw their
                            // labels. runOnUiThread runs the block at once when already on the UI
                            // thread, as a click handler is.
                            mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                    NonRelegiousNewsActivity.exListAdapter.notifyDataSetChanged();
                                }
                            });


                        }
                    });


                } else {
                    holder.Linearll.setVisibility(View.GONE);

                }

            } else {
                // The extra row shows a spinner only while movieclass holds. The title is cleared
                // so a recycled view shows no leftover text.
                if (movieclass) {
                    holder.progresBar.setVisibility(View.VISIBLE);
                    holder.txt.setVisibility(View.GONE);


                } else {
                    holder.progresBar.setVisibility(View.GONE);

                }
                holder.Img_movie.setVisibility(View.GONE);
                holder.plyingNextBTN.setVisibility(View.GONE);

                holder.Txt_Movie.setText("");
                holder.Txt_Movie.setVisibility(View.VISIBLE);
                holder.viewTxt.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Each call builds a new options object and also stores it in the options field. Images are
     * cached in memory and on disk, and the placeholder shows while loading.
     */
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.place_holder).build();


        return options;
    }


    /**
     * Holds the row's views, looked up once per inflated layout. The row-level click body is
     * empty, so taps act only through the image listener set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout Linearll;
        ImageView Img_movie;
        TextView Txt_Movie, viewTxt;
        public TextView txt;
        Button plyingNextBTN;
        public ProgressBar progresBar;


        public ViewHolder(View itemView) {
            super(itemView);
            Linearll = (LinearLayout) itemView.findViewById(R.id.Linearll);
            Img_movie = (ImageView) itemView.findViewById(R.id.img_movies);
            Txt_Movie = (TextView) itemView.findViewById(R.id.txt_movie_title);
            viewTxt = (TextView) itemView.findViewById(R.id.viewTxt);
            progresBar = (ProgressBar) itemView.findViewById(R.id.progresBar);
            plyingNextBTN = (Button) itemView.findViewById(R.id.plyingNextBTN);
            txt = (TextView) itemView.findViewById(R.id.txt);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * This is the callback type for requesting another page, and it is stored through
     * setOnLoadMoreListener.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
