package com.dalroren.app.streaming.constant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a picture in the background and sets it on the ImageView. Pictures are kept in a
 * memory cache shared by all instances, so the many short-lived downloaders made by adapters
 * reuse each other's work. Each view remembers the last URL it was given; a download finishing
 * for an older URL (a recycled grid cell) is not shown, and the view is cleared while it waits.
 */
public class ImageDownloader {

    private static final String TAG = "ImageDownloader";
    /** Decoded pictures are scaled down by powers of two until no side exceeds this. */
    private static final int REQUIRED_SIZE = 400;

    private static LruCache<String, Bitmap> cache;
    private static ExecutorService executor;
    private static final Map<ImageView, String> pending = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageDownloader() {
    }

    public void download(final String url, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (url == null || url.length() == 0) {
            pending.remove(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        pending.put(imageView, url);
        Bitmap bitmap = getCache().get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // No stale picture from the row's previous use while this one loads.
        imageView.setImageDrawable(null);
        final Handler handler = new Handler(Looper.getMainLooper());
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (!url.equals(pending.get(imageView))) {
                    return;
                }
                final Bitmap loaded = downloadBitmap(url);
                if (loaded == null) {
                    return;
                }
                getCache().put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(pending.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private static synchronized LruCache<String, Bitmap> getCache() {
        if (cache == null) {
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            cache = new LruCache<String, Bitmap>(maxKb) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
                }
            };
        }
        return cache;
    }

    private static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
        }
        return executor;
    }

    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "Error " + conn.getResponseCode() + " while retrieving " + url);
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            byte[] bytes = out.toByteArray();

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            int width = bounds.outWidth;
            int height = bounds.outHeight;
            int scale = 1;
            while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Throwable e) {
            Log.w(TAG, "Error while retrieving bitmap from " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
