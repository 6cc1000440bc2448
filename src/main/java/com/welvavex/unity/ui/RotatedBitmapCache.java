package com.welvavex.unity.ui;

import android.graphics.Bitmap;

import com.welvavex.util.android.MediaUtils;

/**
 * A cache for a set of pre-rotated bitmaps. At instantiation time, only
 * the non-rotated base bitmap is stored.  When rotated instances are
 * requested, the cache is first searched for a matching rotation.  If
 * found, that instance is returned.  If not, the bitmap is generated
 * on the fly, stored in the cache, and returned to the caller.
 *
 */
public class RotatedBitmapCache {

    private final Bitmap[] cache;

    /**
     * Constructor.
     *
     * @param baseBitmap The non-rotated base bitmap.
     * @param sizeDegrees The slot size or granularity in degrees.
     */
    public RotatedBitmapCache(Bitmap baseBitmap, int sizeDegrees) {
        // The slot size must divide 360 evenly. For example, 45 gives 8 slots, while 7 is rejected
        // because 360 % 7 = 3.
        if ((sizeDegrees <= 0) || (sizeDegrees > 360) || (360 % sizeDegrees != 0)) {
            throw new IllegalArgumentException(sizeDegrees + " is not a valid slot size");
        }

        int slotCount = 360 / sizeDegrees;
        cache = new Bitmap[slotCount];
        cache[0] = baseBitmap;
    }

    /**
     * Get a rotated instance stored in the cache, or generate it on
     * the spot if not available.
     *
     * @param degrees The rotation in degrees.
     * @return The rotated bitmap.
     */
    public Bitmap getRotatedBitmap(int degrees) {
        // Maps the angle into 0..359. In Java, -30 % 360 is -30, and adding 360 gives 330.
        int realDegrees = degrees % 360;
        if (realDegrees < 0) {
            realDegrees += 360;
        }

        int slotDegrees = 360 / cache.length;
        // Rounds down to the start of the slot. With 45-degree slots, 100 degrees falls in slot 2
        // and gets the 90-degree bitmap.
        int slot = realDegrees / slotDegrees;

        Bitmap rotatedBitmap = cache[slot];
        if (rotatedBitmap == null) {
            // Each slot is built from the base bitmap on first use and kept for later calls.
            rotatedBitmap = MediaUtils.rotateBitmap(cache[0], slotDegrees * slot);
            cache[slot] = rotatedBitmap;
        }

        return rotatedBitmap;
    }
}
