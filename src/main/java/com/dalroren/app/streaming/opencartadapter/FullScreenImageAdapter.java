/*
 * Pages through full-screen images inside a dialog, one page per image path. instantiateItem
 * inflates a page, loads the path's image into a TouchImageView, wires the close button to dismiss
 * the dialog, and adds the page to the ViewPager. The page view itself is returned as the page
 * key, and isViewFromObject and destroyItem use it. The layout's root must be a RelativeLayout for
 * their casts.
 */
package com.dalroren.app.streaming.opencartadapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.common.TouchImageView;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
 DisplayImageOptions options;
    Dialog dialog;

    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<String> imagePaths, Dialog dialog) {
        this._activity = activity;
        this._imagePaths = imagePaths;
        this.dialog = dialog;
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration
                    .createDefault(_activity));
        }
    }

    @Override
    public int getCount() {
        // The count is read straight from the list, so the constructor must be given a non-null
        // list.
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a reference comparison identifies
        // the page.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imgDisplay;
        Button btnClose;


        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the container and false gives the page the pager's layout params; addView
        // below attaches it.
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
                container, false);

        imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        btnClose = (Button) viewLayout.findViewById(R.id.btnClose);

        if (_imagePaths != null) {
            String s = _imagePaths.get(position);

            // The loader takes the path as an image URI and fills the view when loading finishes.
            imageLoader.displayImage(s, imgDisplay,
                    profilePic());

        }

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The isShowing check makes a tap after the dialog has closed do nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });



        ((ViewPager) container).addView(viewLayout);

        // This same view is the key that destroyItem later removes from the pager.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
    /**
     * Caches in memory and on disk, and shows no placeholder image while loading.
     */
    DisplayImageOptions profilePic() {

        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(null)

                .build();
        return options;
    }
}
