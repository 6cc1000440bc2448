/*
 * Abstract LoadingLruCache of Bitmaps that also stores a maximum image width and height, fixed at
 * construction, for subclasses (which still implement load) to read.
 */
package com.welvavex.util.android.data;

import android.graphics.Bitmap;

public abstract class BitmapCache<K> extends LoadingLruCache<K, Bitmap> {

    protected final int maxWidth;
    protected final int maxHeight;

    public BitmapCache(int maxSize, int maxImageWidth, int maxImageHeight, Bitmap defaultValue, SizeCalculator<K, Bitmap> sizeCalculator) {
        super(maxSize, defaultValue, sizeCalculator);

        this.maxWidth = maxImageWidth;
        this.maxHeight = maxImageHeight;
    }

}
