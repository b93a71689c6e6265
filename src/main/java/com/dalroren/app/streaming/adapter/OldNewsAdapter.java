/*
 * Shows news thumbnails with titles and, when a thumbnail is tapped, loads that item's video into
 * the YouTube player given by the caller. The video id is parsed from the item's URL. The player
 * view and a fallback text view are toggled so that just one is visible after each tap. The list
 * is kept by reference, so the caller's changes appear after a notify call.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.HottestNewsBean;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class OldNewsAdapter extends RecyclerView.Adapter<OldNewsAdapter.ViewHolder> {
    DisplayImageOptions options;
    Activity mActivity;
    YouTubePlayer player;
    YouTubePlayerView playerView;
    TextView VideoPLay_Text;
    /**
     * The list starts empty, so an instance built with no arguments reports zero items. The main
     * constructor replaces it with the caller's list.
     */
    ArrayList<HottestNewsBean> news = new ArrayList<HottestNewsBean>();
    public String pos_url;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    int layoutResourceId;
    boolean isTextViewClicked = false;
    WebView videoview;

    public OldNewsAdapter() {
    }


    public OldNewsAdapter(Activity activity, ArrayList<HottestNewsBean> newss, YouTubePlayer player, YouTubePlayerView playerView, TextView videoPLay_Text) {
        this.mActivity = activity;
        news = newss;
        this.player = player;
        this.playerView = playerView;
        this.VideoPLay_Text = videoPLay_Text;


        // The shared image loader gets the default configuration only if nothing has configured it
        // yet.
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this.mActivity);
            imageLoader.init(config);
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.hottest_news_layout, viewGroup, false);


        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String nv_title = news.get(position).nav_title;
        String nv_photo = news.get(position).nv_photo;

        // The image loads asynchronously, using options that cache in memory and on disk and show
        // the placeholder until the image arrives.
        imageLoader.displayImage(nv_photo, holder.hottestNews_IMG, profilePic());
        holder.hottestNews_Title.setText(nv_title);
        // The row's position is stored as the image's tag, but the click below uses the captured
        // position instead.
        holder.hottestNews_IMG.setTag(position);
        holder.hottestNews_IMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at tap time from the list as it then stands.
                pos_url = news.get(position).nv_url;
                try {

                    // The player is shown before the id is parsed and hidden again if parsing or
                    // loading fails.
                    playerView.setVisibility(View.VISIBLE);
                    VideoPLay_Text.setVisibility(View.GONE);
                    // The video id is the part after the first "=" of the URL, up to the next "&"
                    StringTokenizer token = new StringTokenizer(pos_url, "=&");
                    token.nextToken();
                    // For example, "v=xyz&list=1" gives "xyz". A URL such as "v=" has no second
                    // token, so this call throws and the catch shows the text.
                    String videoID = token.nextToken();
                    // The video starts from the beginning.
                    player.loadVideo(videoID, 0);
                } catch (Exception e) {
                    // On failure the fallback text stays visible and the player stays hidden.
                    e.printStackTrace();
                    playerView.setVisibility(View.GONE);
                    VideoPLay_Text.setVisibility(View.VISIBLE);
                }


            }
        });


    }

    /**
     * Holds the image and title views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView hottestNews_IMG;

        TextView hottestNews_Title, Description_Of_News;


        public ViewHolder(View view) {
            super(view);

            hottestNews_IMG = (ImageView) view.findViewById(R.id.hottestNews_IMG);
            hottestNews_Title = (TextView) view.findViewById(R.id.hottestNews_Title);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            getPosition();

        }
    }

    /**
     * Each call builds and stores new options that cache in memory and on disk and show the
     * placeholder while loading.
     */
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.place_holder).build();


        return options;
    }
}
