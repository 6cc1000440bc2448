/*
 * Keeps one process-wide, size-limited cache of attachment thumbnails. The first call to either
 * factory creates the instance and stores the Context's Resources in a static field; later calls
 * return that same instance and ignore their arguments. The cache limit is one eighth of the heap,
 * capped at 7500 KB, and entries are weighed in kilobytes by the size calculator passed to
 * BitmapCache. load turns an attachment into a bitmap: it decodes the file scaled to the cache
 * bounds, and otherwise falls back to a video frame or a drawable icon chosen by attachment type.
 */
package com.welvavex.unity.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.util.android.MediaUtils;
import com.welvavex.util.android.UriPathResolver;
import com.welvavex.util.android.data.BitmapCache;
import com.welvavex.util.android.data.LoadingLruCache;

public class PhotoAttachmentCache extends BitmapCache<PhotoAttachmentInfo> {
    // These are dependent on getInstance having been called
    private static PhotoAttachmentCache instance;
    private static Resources resources;

    private PhotoAttachmentCache(final int maxCacheSizeInKiloBytes, int maxWidth, int maxHeight, Bitmap placeHolderImage) {
        // Weighs each entry in kilobytes, the same unit as maxCacheSizeInKiloBytes. Integer
        // division truncates, so an ARGB_8888 bitmap of 200x200 (160000 bytes) counts as 156 KB,
        // and any bitmap under 1024 bytes counts as 0.
        super(maxCacheSizeInKiloBytes, maxWidth, maxHeight, placeHolderImage, new LoadingLruCache.SizeCalculator<PhotoAttachmentInfo, Bitmap>() {
            @Override
            public int size(PhotoAttachmentInfo key, Bitmap value) {
                // this is the number of Kilobytes occupied by value
                return value.getByteCount() / 1024;
            }
        });
    }

    public static PhotoAttachmentCache getInstance(Context context) {
        // Singleton
        if (instance == null) {
            // maxMemory is in bytes, so this is the heap limit in KB. For a 256 MB heap, 262144 /
            // 8 = 32768, which is capped to 7500. For a 48 MB heap, 49152 / 8 = 6144, which is
            // kept as is.
            int maxAvailableBitmapCacheKiloBytes = (int) (Runtime.getRuntime().maxMemory()/1024);
            int photoBitmapCacheKiloBytes = maxAvailableBitmapCacheKiloBytes / 8;
            // Limit the maximum cache size to 7500 KB
            if (photoBitmapCacheKiloBytes > 7500) {
                photoBitmapCacheKiloBytes = 7500;
            }

            AppLog.logError("Max Mem: " + maxAvailableBitmapCacheKiloBytes +
                    "KB Allocating to PhotoAttachmentCache: " + photoBitmapCacheKiloBytes + "KB");

            resources = context.getResources();
            // These pixel sizes for the device's density become the fit bounds used for every
            // decode in load.
            int maxWidth = resources.getDimensionPixelSize(R.dimen.photo_cache_width);
            int maxHeight = resources.getDimensionPixelSize(R.dimen.photo_cache_height);
            // Decoded once here and handed to the base class as the placeholder bitmap.
            Bitmap placeHolderImage = BitmapFactory.decodeResource(resources, R.drawable.ic_file_document);
            instance = new PhotoAttachmentCache(photoBitmapCacheKiloBytes, maxWidth, maxHeight, placeHolderImage);
        }

        return instance;
    }

    /**
     * Works like getInstance, but the decode bounds come from the caller. Only the call that
     * actually creates the instance sets them, so if getInstance ran first, width and height here
     * have no effect.
     */
    public static PhotoAttachmentCache getInstanceWithSize(Context context, int width, int height) {
        // Singleton
        if (instance == null) {
            int maxAvailableBitmapCacheKiloBytes = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int photoBitmapCacheKiloBytes = maxAvailableBitmapCacheKiloBytes / 8;
            // Limit the maximum cache size to 7500 KB
            if (photoBitmapCacheKiloBytes > 7500) {
                photoBitmapCacheKiloBytes = 7500;
            }

            AppLog.logError("Max Mem: " + maxAvailableBitmapCacheKiloBytes +
                    "KB Allocating to PhotoAttachmentCache: " + photoBitmapCacheKiloBytes + "KB");

            resources = context.getResources();
            Bitmap placeHolderImage = BitmapFactory.decodeResource(resources, R.drawable.ic_file_document);
            instance = new PhotoAttachmentCache(photoBitmapCacheKiloBytes, width, height, placeHolderImage);
        }
        return instance;
    }

    @Override
    protected Bitmap load(PhotoAttachmentInfo value) {
        // A null result means the file could not be decoded as an image, and only then does the
        // type-based fallback below apply.
        Bitmap bitmap = MediaUtils.decodeBitmapToFitBounds(value.getFile(), maxWidth, maxHeight);
        if (bitmap == null) {
            // Fall back to an icon for the attachment type
            if (value.getAttachmentData().getAttachmentType() == AttachmentData.AttachmentType.VIDEO) {
                // Videos first try a MINI_KIND frame from the file path. Only if that also fails
                // do they get the generic icon.
                bitmap = ThumbnailUtils.createVideoThumbnail(value.getFile().getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap == null) {
                    // use default icon
                    AppLog.logFatal("Unable to generate Video Thumbnail for Attachment with file format " + UriPathResolver.getExtension(value.getFile().getAbsolutePath()));
                    Drawable drawable = resources.getDrawable(R.drawable.ic_file_other, null);
                    bitmap = MediaUtils.drawableToBitmap(drawable, 25);
                }
            }
            else {
                // Starts from the generic icon, so any type not listed in the switch keeps
                // ic_file_other.
                int thumbnailResourceId = R.drawable.ic_file_other;
                switch (value.getAttachmentData().getAttachmentType()) {
                    case PDF:
                        thumbnailResourceId = R.drawable.ic_file_pdf;
                        break;
                    case DOCUMENT:
                        thumbnailResourceId = R.drawable.ic_file_document;
                        break;
                    case SPREADSHEET:
                        thumbnailResourceId = R.drawable.ic_file_spreadsheet;
                        break;
                    case PRESENTATION:
                        thumbnailResourceId = R.drawable.ic_file_presentation;
                        break;
                    case AUDIO:
                        thumbnailResourceId = R.drawable.ic_file_audio;
                        break;
                    case ARCHIVE:
                        thumbnailResourceId = R.drawable.ic_file_archive;
                        break;
                }

                Drawable drawable = resources.getDrawable(thumbnailResourceId, null);
                bitmap = MediaUtils.drawableToBitmap(drawable, 25);
            }
        }
        return bitmap;
    }
}
