package com.welvavex.unity.db.config;

import android.graphics.Bitmap;

import com.welvavex.util.android.MediaUtils;

/**
 * ModuleIconData specific to Android.
 */
public class AndroidModuleIconData extends ModuleIconData {

    /**
     * Bitmap with the normal module icon.
     */
    private transient Bitmap normalBitmap = null;
    /**
     * Bitmap with the selected module icon.
     */
    private transient Bitmap selectedBitmap = null;

    /**
     * Bitmaps are transient and decoded lazily from the byte arrays on first access, so they are
     * decoded again after deserialisation.
     */
    public AndroidModuleIconData(long moduleId, byte[] normal,
            byte[] selected) {
        super(moduleId, normal, selected);

    }

    /**
     * @return the normalBitmap
     */
    public Bitmap getNormalBitmap() {
        // A null decode result is not cached, so decoding is retried on each call.
        if (normalBitmap == null) {
            normalBitmap = MediaUtils.decodeBitmapFromBytes(normal);
        }
        return normalBitmap;
    }

    /**
     * @return the selectedBitmap
     */
    public Bitmap getSelectedBitmap() {
        if (selectedBitmap == null) {
            selectedBitmap = MediaUtils.decodeBitmapFromBytes(selected);
        }
        return selectedBitmap;
    }
}
