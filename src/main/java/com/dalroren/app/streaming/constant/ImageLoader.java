package com.dalroren.app.streaming.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The project's own lazy image loader (not Universal Image Loader). DisplayImage shows the
 * placeholder, then loads the picture on a small thread pool from a memory cache, a file cache in
 * the app's cache directory, or the network, and sets it on the UI thread. If the view was handed
 * another URL meanwhile (a recycled row), the late picture is dropped. Construction only stores
 * the context; the cache directory and threads are made on first use.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";
    /** Decoded pictures are scaled down by powers of two until no side exceeds this. */
    private static final int REQUIRED_SIZE = 300;

    private static LruCache<String, Bitmap> memoryCache;
    private static ExecutorService executorService;

    private final Context context;
    private File cacheDir;
    /** The URL each view was last given, shared by all loaders (adapters make one per row). */
    private static final Map<ImageView, String> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void DisplayImage(String url, int placeholderResId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (url == null || url.length() == 0) {
            imageViews.remove(imageView);
            imageView.setImageResource(placeholderResId);
            return;
        }
        imageViews.put(imageView, url);
        Bitmap bitmap = getMemoryCache().get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(placeholderResId);
            getExecutor().submit(new PhotoLoader(url, imageView));
        }
    }

    private static synchronized LruCache<String, Bitmap> getMemoryCache() {
        if (memoryCache == null) {
            // An eighth of the heap, counted in kilobytes.
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            memoryCache = new LruCache<String, Bitmap>(maxKb) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
                }
            };
        }
        return memoryCache;
    }

    private static synchronized ExecutorService getExecutor() {
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(5);
        }
        return executorService;
    }

    private synchronized File getCacheDir() {
        if (cacheDir == null && context != null) {
            cacheDir = new File(context.getCacheDir(), "LazyList");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return cacheDir;
    }

    /** True when the view has since been given another URL, or none. */
    private boolean imageViewReused(String url, ImageView imageView) {
        String tag = imageViews.get(imageView);
        return tag == null || !tag.equals(url);
    }

    private Bitmap getBitmap(String url) {
        File dir = getCacheDir();
        File file = dir == null ? null : new File(dir, String.valueOf(url.hashCode()));

        // From the file cache first.
        if (file != null && file.exists()) {
            Bitmap cached = decodeFile(file);
            if (cached != null) {
                return cached;
            }
        }
        // Then from the network, through the file cache.
        HttpURLConnection conn = null;
        File tmp = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            if (file == null) {
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            }
            tmp = File.createTempFile("img", null, dir);
            OutputStream os = new FileOutputStream(tmp);
            try {
                copyStream(is, os);
            } finally {
                os.close();
                is.close();
            }
            Bitmap decoded = decodeFile(tmp);
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
            return decoded;
        } catch (Throwable ex) {
            Log.e(TAG, "Unable to load " + url, ex);
            if (ex instanceof OutOfMemoryError) {
                getMemoryCache().evictAll();
            }
            if (tmp != null) {
                tmp.delete();
            }
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[8192];
        int count;
        while ((count = is.read(bytes)) != -1) {
            os.write(bytes, 0, count);
        }
    }

    /** Decodes the file scaled down to about REQUIRED_SIZE; null if it is no picture. */
    private static Bitmap decodeFile(File f) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);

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
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    private class PhotoLoader implements Runnable {
        private final String url;
        private final ImageView imageView;

        PhotoLoader(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            if (imageViewReused(url, imageView)) {
                return;
            }
            final Bitmap bitmap = getBitmap(url);
            if (bitmap == null) {
                // The placeholder stays.
                return;
            }
            getMemoryCache().put(url, bitmap);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!imageViewReused(url, imageView)) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
