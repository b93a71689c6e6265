package com.dalroren.app.streaming.constant;

import android.widget.ImageView;

/**
 * Downloads a picture in the background and sets it on the ImageView, through the shared caches
 * of ImageLoader; the view is cleared while it waits, and a download finishing for an older URL
 * (a recycled grid cell) is not shown.
 */
public class ImageDownloader {

    public ImageDownloader() {
    }

    public void download(String url, ImageView imageView) {
        if (imageView != null) {
            new ImageLoader(imageView.getContext()).DisplayImage(url, 0, imageView);
        }
    }
}
