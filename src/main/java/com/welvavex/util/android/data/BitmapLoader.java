/*
 * Shows bitmaps from a BitmapCache in ImageViews and loads missing ones on a background AsyncTask.
 * The placeholder drawable set on the view holds a weak reference to its load task, so the view
 * itself records which load is pending. A new request for a different key cancels that task. A
 * finished task sets its bitmap only if it is still the view's current task, so a view reused for
 * another key never ends up with an image from an earlier request.
 */
package com.welvavex.util.android.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welvavex.common.util.AppLog;
import com.welvavex.util.android.AsyncTaskExecutor;

import java.lang.ref.WeakReference;

public class BitmapLoader {

    /**
     * Returns the task recorded in the view's placeholder drawable, or null when the view is null,
     * shows another kind of drawable, or the weakly held task was already collected.
     */
    private static BitmapLoader.BitmapLoadTask getLoadingTask(ImageView imageView) {

        if (imageView == null) {
            return null;
        }

        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapLoader.AsyncBitmapDrawable) {
            BitmapLoader.AsyncBitmapDrawable asyncDrawable = (BitmapLoader.AsyncBitmapDrawable) drawable;
            return asyncDrawable.getTask();
        }

        return null;
    }

    /**
     * Shows the cached bitmap for the key, or shows the default image while the
     * bitmap is loaded in the background.
     */
    public static <K> void loadImage(Resources resources, K key, ImageView imageView, Bitmap defaultImage,
     BitmapCache<K> cache) {
        Bitmap cached = cache.getIfCached(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            BitmapLoader.BitmapLoadTask<K> loadTask = BitmapLoader.getLoadingTask(imageView);

            if (loadTask != null) {
                // The same key is already loading into this view, so that task is kept and no
                // duplicate is started.
                if (key.equals(loadTask.getKey())) {
                    return;
                }

                loadTask.cancel(true);
            }

            loadTask = new BitmapLoader.BitmapLoadTask<K>(key, imageView, cache);

            // The placeholder has to be set before the task runs so that onPostExecute can find
            // this task through the view.
            imageView.setImageDrawable(new BitmapLoader.AsyncBitmapDrawable(resources, defaultImage, loadTask));

            AsyncTaskExecutor.executeTask(loadTask);
        }
    }

    private static class AsyncBitmapDrawable extends BitmapDrawable {

        /**
         * Weak, so the drawable does not keep a finished or cancelled task alive.
         */
        private final WeakReference<BitmapLoader.BitmapLoadTask> asyncBitmapTaskRef;

        public AsyncBitmapDrawable(Resources resources, Bitmap bitmap, BitmapLoader.BitmapLoadTask task) {
            super(resources, bitmap);
            this.asyncBitmapTaskRef = new WeakReference(task);
        }

        public BitmapLoader.BitmapLoadTask getTask() {
            return this.asyncBitmapTaskRef.get();
        }
    }

    private static class BitmapLoadTask<K> extends AsyncTask<Void, Void, Bitmap> {

        private final K key;
        /**
         * Weak, so a pending load does not keep a discarded view alive; onPostExecute returns
         * early if the view was collected.
         */
        private final WeakReference<ImageView> imageViewRef;
        private final BitmapCache<K> cache;

        public BitmapLoadTask(K key, ImageView imageView, BitmapCache<K> cache) {
            this.key = key;
            this.imageViewRef = new WeakReference(imageView);
            this.cache = cache;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // For an uncached key, cache.get runs the cache's load, which this keeps off the UI
            // thread.
            return this.isCancelled() ? null : this.cache.get(this.key);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (!this.isCancelled()) {
                ImageView imageView = this.imageViewRef.get();
                if (imageView == null) {
                    return;
                }

                if (bitmap != null) {
                    BitmapLoader.BitmapLoadTask loadTask = BitmapLoader.getLoadingTask(imageView);
                    // If the view has since been given another key, its drawable points to a newer
                    // task and this result is dropped.
                    if (loadTask != null && loadTask == this) {
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    AppLog.logError("Abandoning ImageView loading with null bitmap returned from cache.");
                }
            }

        }

        public K getKey() {
            return this.key;
        }
    }
}
