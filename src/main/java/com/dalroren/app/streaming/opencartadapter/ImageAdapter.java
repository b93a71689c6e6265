/*
 * Shows a list of image URLs as a RecyclerView of thumbnails loaded through the Universal Image
 * Loader singleton, and opens a full-screen pager dialog when one is tapped. Each bind takes the
 * URL at the row's position and hands it to the loader together with caching options. Each
 * ViewHolder is its own row's click listener, and a click passes the row position to
 * FullImageViewpopup. The popup builds a new Dialog over the activity, gives a
 * FullScreenImageAdapter the same URL list and that dialog, and starts the pager at the tapped
 * index.
 */
package com.dalroren.app.streaming.opencartadapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    DisplayImageOptions options;
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    ArrayList<String> imagearray = new ArrayList<>();
    Dialog dialog;
    Activity mActivity;

    public ImageAdapter() {
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /**
     * The loader is a process-wide singleton, so it is initialised with default settings only if
     * nothing has initialised it yet, and any configuration set earlier is left in place. The list
     * is kept by reference, not copied.
     */
    public ImageAdapter(Activity mActivity, ArrayList<String> arrayList) {
        this.mActivity = mActivity;
        this.imagearray = arrayList;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.mActivity));
        }
    }


    @Override
    public int getItemCount() {
        return imagearray.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (imagearray != null) {
            String img_url = imagearray.get(position);
            // No loading placeholder is set in the options, and memory and disk caching let a
            // rebound row reuse an image that was already downloaded instead of fetching it again.
            imageLoader.displayImage(img_url, holder.Image, profilePic());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewtype) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_layout, viewGroup, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView Image;

        public ViewHolder(final View itemView) {
            super(itemView);

            Image = (ImageView) itemView.findViewById(R.id.ImageView);
            itemView.setOnClickListener((View.OnClickListener) this);
        }

        @Override
        public void onClick(final View v) {
            // The holder's position indexes the same imagearray the pager receives, so tapping the
            // third thumbnail passes 2 and the pager opens on that image.
            int position = getPosition();
            FullImageViewpopup(position);
        }
    }

    /**
     * Builds a new options object on every call and also stores it in the options field, so each
     * bind creates its own builder result.
     */
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(null)
                .build();
        return options;
    }

    private void FullImageViewpopup(final int position) {
        dialog = new Dialog(mActivity);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView. The transparent background removes the default dialog frame,
        // so only the layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_fullscreen_view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.pager);
        ImageView cancel_Img = (ImageView) dialog.findViewById(R.id.cancel_img);

        FullScreenImageAdapter adapter = new FullScreenImageAdapter(mActivity, imagearray, this.dialog);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        cancel_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
