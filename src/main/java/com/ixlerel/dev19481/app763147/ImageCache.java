package com.ixlerel.dev19481.app763147;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's photos, decoded from the assets and kept in memory while there is room.
 */
public class ImageCache {

    private static ImageCache instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context) {
        resources = context.getResources();
        // An eighth of the heap, counted in bytes of pixels.
        drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the photo at the asset path when it is cached. Otherwise returns null and starts the
     * task, which decodes the photo and hands it to its view.
     */
    public BitmapDrawable loadBitmap(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    /**
     * Decodes the asset and caches it. Returns null when the asset cannot be read or decoded.
     */
    BitmapDrawable decode(String path) {
        Bitmap bitmap;
        try (InputStream in = resources.getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        drawables.put(path, drawable);
        return drawable;
    }

}
