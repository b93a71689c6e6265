/*
 * Shows banner images in a RecyclerView from two parallel lists. news holds the image urls, which
 * are loaded through the shared Universal Image Loader instance. baner_url holds the web link
 * opened for the same index. A tap on the image, on the row or on the RecyclerView itself first
 * asks the playlist manager, when one is given, to play item 0. It then sends an ACTION_VIEW
 * intent for that index's link through the activity. The adapter reports one slot more than there
 * are banners and binds that slot as a blank.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.manager.NewPlaylistManager;

import java.util.ArrayList;

public class BannersAdapter extends RecyclerView.Adapter<BannersAdapter.ViewHolder> {

    /**
     * Image urls, one per banner; its size drives getItemCount. baner_url must be at least as
     * long, because binding reads the link at the same index.
     */
    ArrayList<String> news = new ArrayList<String>();
    ArrayList<String> baner_url = new ArrayList<String>();
    String banerurl;
    int layoutResourceId;
    Activity mActivity;


    private NewPlaylistManager playlistManager;


    private Handler handler2;

    boolean isTextViewClicked = false;

    /**
     * Process-wide loader singleton. The constructor initialises it with default settings only if
     * no earlier caller has, so whichever code initialises it first sets its configuration.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions options;
    private RecyclerView BannerList;

    public BannersAdapter(Activity activity, ArrayList<String> movies_list, ArrayList<String> weblink,
                          RecyclerView banerList, NewPlaylistManager playlistManager) {
        mActivity = activity;
        news = movies_list;
        this.playlistManager = playlistManager;
        baner_url = weblink;
        BannerList = banerList;
        if(!imageLoader.isInited()){
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        }

    }

    // One extra item is reported beyond the banner list; it is left empty in onBindViewHolder
    @Override
    public int getItemCount() {
        return news.size() + 1;
    }

    @Override
    public void onBindViewHolder(BannersAdapter.ViewHolder holder, final int position) {

        // Only real banner positions are bound; the trailing extra item is cleared of any image
        // and listener its recycled view last had.
        if (position <= news.size() - 1) {

            String desc_news = news.get(position);

            Log.e("desc_news","-----"+desc_news);
            imageLoader.displayImage(desc_news, holder.Image,profilePic());
            int width = holder.Image.getWidth();
            banerurl = baner_url.get(position);

            // The whole RecyclerView has a single listener, and each bind replaces it. A tap on
            // the list outside an item therefore opens the link of whichever position was bound
            // last; after binding 0, 1 and 2 it opens baner_url[2].
            BannerList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (playlistManager != null) {
                        playlistManager.play(0, true);
                    }
                    Intent urlIntentd1 = new Intent(Intent.ACTION_VIEW, Uri.parse(baner_url.get(position)));

                    mActivity.startActivity(urlIntentd1);


                }
            });


            holder.Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playlistManager != null) {
                        playlistManager.play(0, true);
                    }
                    Intent urlIntentd1 = new Intent(Intent.ACTION_VIEW, Uri.parse(baner_url.get(position)));
                    mActivity.startActivity(urlIntentd1);
                }
            });

            holder.backarrow_IMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // Cancelling first stops an image still loading from this view's earlier bind from
            // landing on the blank slot after its drawable is cleared.
            imageLoader.cancelDisplayTask(holder.Image);
            holder.Image.setImageDrawable(null);
            holder.Image.setOnClickListener(null);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AdView mAdView;
        ImageView Image;
        ImageView backarrow_IMG;
        ImageView forwardarrow_IMG;
        RelativeLayout MidRelativell;

        public ViewHolder(View itemView) {
            super(itemView);

            Image = (ImageView) itemView.findViewById(R.id.Image);
            backarrow_IMG = (ImageView) itemView.findViewById(R.id.backarrow_IMG);
            forwardarrow_IMG = (ImageView) itemView.findViewById(R.id.forwardarrow_IMG);
            MidRelativell  = (RelativeLayout) itemView.findViewById(R.id.MidRelativell);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getPosition can return -1 when the holder is no longer bound, which is why the lower
            // bound is checked as well.
            int position = getPosition();
            // The trailing extra item has no banner url
            if (position < 0 || position >= baner_url.size()) {
                return;
            }
            if (playlistManager != null) {
                playlistManager.play(0, true);
            }
            Intent urlIntentd1 = new Intent(Intent.ACTION_VIEW, Uri.parse(baner_url.get(position)));
            mActivity.startActivity(urlIntentd1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.baner_adapter_layout,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * Builds a fresh options object on every bind and keeps the latest one in the options field.
     * Images are cached in memory and on disk, and nothing is shown while a load is in progress.
     */
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(null)
                .build();
        return options;
    }

}
