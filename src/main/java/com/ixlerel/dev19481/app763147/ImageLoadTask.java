package com.ixlerel.dev19481.app763147;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes one photo through ImageCache off the main thread and sets it on its view, if the view
 * is still tagged with the photo's path: a recycled view waits for another photo by then.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final WeakReference<ImageView> viewReference;
    private final String path;
    private final ImageCache imageCache;

    public ImageLoadTask(ImageView view, String path) {
        this.viewReference = new WeakReference<>(view);
        this.path = path;
        this.imageCache = ImageCache.getInstance(view.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        return imageCache.decode(path);
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewReference.get();
        if (drawable != null && view != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }

}
