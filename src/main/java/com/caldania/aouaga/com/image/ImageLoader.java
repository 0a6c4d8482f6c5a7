/*
 * Shows pictures in ImageViews without blocking the UI thread. DisplayImage records the url each
 * view now waits for, then either sets a cached bitmap at once or sets the placeholder and queues
 * a download on a pool shared by every instance. The worker fetches and samples down the picture
 * in getBitmap, stores it in the memory cache, and posts back to the main looper. There the
 * picture is set only if the view still waits for that same url, so a recycled row never shows a
 * picture meant for its previous url.
 */
package com.caldania.aouaga.com.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.caldania.aouaga.com.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures off the UI thread, keeps them in a memory cache by url, and shows a placeholder
 * meanwhile. A row reused for another url does not get the old picture.
 */
public class ImageLoader {

    /** Largest side wanted for a thumbnail (flag 0) and for a large picture (flag 1). */
    private static final int THUMB_SIZE = 100;
    private static final int LARGE_SIZE = 600;

    /**
     * Static, so all loaders share these five threads; daemon threads do not keep the JVM from
     * exiting while downloads are pending.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(5,
            new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "ImageLoader");
                    t.setDaemon(true);
                    return t;
                }
            });

    /**
     * The budget is an eighth of the maximum heap in bytes, and sizeOf also counts bytes, so both
     * use the same unit. A 600x400 ARGB_8888 bitmap has 2400 row bytes times 400 rows, or 960000
     * bytes, about 3% of a 32 MB budget.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    /** The url each view waits for. */
    private final Map<ImageView, String> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int stub_id = R.drawable.stub_image;

    public ImageLoader(Context context) {
    }

    public void DisplayImage(String url, final ImageView imageView, final int flag) {
        imageViews.put(imageView, url);
        Bitmap bitmap = url == null ? null : memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // The placeholder replaces whatever the reused view showed while its download runs.
        imageView.setImageResource(stub_id);
        if (url == null) {
            return;
        }
        final String u = url;
        executorService.submit(new Runnable() {
            public void run() {
                // Flag 0 asks for 100 pixels; every other value asks for 600.
                final Bitmap bmp = getBitmap(u, flag == 0 ? THUMB_SIZE : LARGE_SIZE);
                if (bmp != null) {
                    memoryCache.put(u, bmp);
                }
                // Posted even on failure; the UI-side check then simply leaves the placeholder.
                handler.post(new Runnable() {
                    public void run() {
                        // Compares with the url the view waits for now, not the one it waited for
                        // when the download began.
                        if (bmp != null && u.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bmp);
                        }
                    }
                });
            }
        });
    }

    /** Downloads and decodes the picture, sampled down to about size pixels; null on failure. */
    private Bitmap getBitmap(String url, int size) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                conn.disconnect();
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds only: this pass fills outWidth and outHeight without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            int scale = 1;
            // Doubles scale while both sides, divided by twice the scale, stay at least size.
            // Example for 1600x1200 and size 100: scale 8 still gives 1600/16 = 100 and passes,
            // but 1200/16 = 75 fails, so the result decodes at about 200x150.
            while (o.outWidth / (scale * 2) >= size && o.outHeight / (scale * 2) >= size) {
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            return BitmapFactory.decodeByteArray(data, 0, data.length, o2);
        } catch (Exception e) {
            // Bad urls, I/O errors and unreadable bytes all end in null. Unreadable data leaves
            // outWidth at -1, so the loop above does not run.
            return null;
        }
    }
}
