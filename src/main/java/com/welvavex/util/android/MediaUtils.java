package com.welvavex.util.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import android.media.ExifInterface;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.json.config.AttachmentConfig;
import com.welvavex.unity.util.MediaFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photos, videos and documents of forms: the files they are captured into, the intents that
 * capture, pick and view them, and bitmaps decoded from them to fit a size.
 */
public final class MediaUtils {

    /** The authority of the file provider that shares capture targets and attachments. */
    private static final String PROVIDER_SUFFIX = ".fileprovider";

    private static final String[] EXIF_TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_FLASH,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD};

    /** Video capture quality, as MediaStore.EXTRA_VIDEO_QUALITY takes it. */
    public enum VideoQuality {
        LOW(0), HIGH(1);

        private final int value;

        VideoQuality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * @return the EXTRA_VIDEO_QUALITY value of the configured quality ("low"/"high" or 0/1);
         *     high when none is configured or it cannot be read
         */
        public static int parseQuality(String quality) {
            if (quality != null) {
                String q = quality.trim();
                for (VideoQuality v : values()) {
                    if (v.name().equalsIgnoreCase(q)) {
                        return v.value;
                    }
                }
                try {
                    return Integer.parseInt(q) <= LOW.value ? LOW.value : HIGH.value;
                } catch (NumberFormatException e) {
                    AppLog.logError("Unknown video quality: " + quality);
                }
            }
            return HIGH.value;
        }
    }

    private MediaUtils() {
    }

    // ---- files ----------------------------------------------------------------------------------

    /**
     * A new file in the attachments folder (or, when temporary, its scratch folder for captures),
     * named from the time and the attribute it is for; extension may be null.
     */
    private static File createFile(String prefix, String extension, Long attributeId, boolean temporary) {
        File dir = State.getSession().ensureAttachmentsDir(temporary);
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        // The attribute id follows the prefix, where FeatureDetail reads it back ("IMG_12_...").
        String name = prefix + (attributeId != null ? attributeId + "_" : "") + stamp
                + (extension != null && !extension.isEmpty() ? "." + extension : "");
        return new File(dir, name);
    }

    /** An image file for a photo; extension null leaves it to the picked file. */
    public static File createImageFile(String extension, Long attributeId, boolean temporary) {
        return createFile("IMG_", extension, attributeId, temporary);
    }

    /** An image file of that format (jpg, png or webp). */
    public static File createImageFileForFormat(Bitmap.CompressFormat format, Long attributeId, boolean temporary) {
        String extension = format == Bitmap.CompressFormat.PNG ? "png"
                : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
        return createImageFile(extension, attributeId, temporary);
    }

    /** A document file; extension null leaves it to the picked file. */
    public static File createDocumentFile(String extension, Long attributeId, boolean temporary) {
        return createFile("DOC_", extension, attributeId, temporary);
    }

    /** An mp4 video file (the quality is the capture's, set on its intent). */
    public static File createVideoFileForQuality(VideoQuality quality, Long attributeId, boolean temporary) {
        return createFile("VID_", "mp4", attributeId, temporary);
    }

    /**
     * Copies the content behind the uri into the scratch folder.
     *
     * @return the path of the copy, or null when the content cannot be read
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            AppLog.logError("No display name for " + uri + ": " + e.getMessage());
        }
        if (name == null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            name = "picked_" + System.currentTimeMillis() + (ext != null ? "." + ext : "");
        }
        File target = new File(State.getSession().ensureAttachmentsDir(true), MediaFileUtil.sanitizeFileName(name));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            AppLog.logErrorWithException("Cannot copy " + uri + ": " + e.getMessage(), e);
            return null;
        }
        return target.getAbsolutePath();
    }

    /** Makes the media scanner index the file, so galleries show it. */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    private static Uri uriFor(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + PROVIDER_SUFFIX, file);
    }

    /** Takes back the write access a capture intent was given to the file. */
    public static void revokeFileUriPermission(Context context, File file) {
        try {
            context.revokeUriPermission(uriFor(context, file),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            AppLog.logError("No shared uri for " + file + ": " + e.getMessage());
        }
    }

    // ---- intents --------------------------------------------------------------------------------

    /** An intent that takes a photo into the file. */
    public static Intent createImageCaptureIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(context, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** An intent that records a video into the file, of at most that many seconds and quality. */
    public static Intent createVideoCaptureIntent(Context context, File file, int maxDurationSeconds, int quality) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(context, file));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
        if (maxDurationSeconds > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDurationSeconds);
        }
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** An intent that picks any openable document. */
    public static Intent createDocumentPickerIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return intent;
    }

    /** Opens the attachment's file in a viewer app; see viewAttachment. */
    public static void openAttachment(Activity activity, PhotoAttachmentInfo attachment) {
        viewAttachment(activity, attachment);
    }

    /** Opens the attachment's file in a viewer app, or says that none can show it. */
    public static void viewAttachment(Context context, PhotoAttachmentInfo attachment) {
        File file = attachment.getFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriFor(context, file), MediaFileUtil.getContentType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.logError("No viewer for " + file + ": " + e.getMessage());
            Toast.makeText(context, file.getName(), Toast.LENGTH_LONG).show();
        }
    }

    // ---- bitmaps --------------------------------------------------------------------------------

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * @return the image of the file decoded at the power-of-two scale that keeps it at least
     *     maxWidth x maxHeight, or null when the file holds no image
     */
    public static Bitmap decodeBitmapToFitBounds(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, Math.max(1, maxWidth), Math.max(1, maxHeight));
        return BitmapFactory.decodeFile(path, options);
    }

    /** See decodeBitmapToFitBounds. */
    public static Bitmap decodeBitmapToFitBounds(File file, int maxWidth, int maxHeight) {
        return file == null ? null : decodeBitmapToFitBounds(file.getAbsolutePath(), maxWidth, maxHeight);
    }

    /** The image of the file decoded to fit a square of that size; see decodeBitmapToFitBounds. */
    public static Bitmap decodeBitmapToFit(File file, int maxSize) {
        return decodeBitmapToFitBounds(file, maxSize, maxSize);
    }

    /** @return the image in those bytes, or null when there are none or they hold no image */
    public static Bitmap decodeBitmapFromBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The drawable drawn on a square bitmap of that size (dp are not applied). */
    public static Bitmap drawableToBitmap(Drawable drawable, int size) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), size, size, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A drawable showing the selected bitmap while pressed or selected, else the normal one; without
     * a selected bitmap the normal one always shows.
     */
    public static android.graphics.drawable.StateListDrawable createStateDrawable(android.content.res.Resources resources, Bitmap normal, Bitmap selected) {
        android.graphics.drawable.StateListDrawable drawable = new android.graphics.drawable.StateListDrawable();
        if (selected != null) {
            android.graphics.drawable.BitmapDrawable selectedDrawable = new android.graphics.drawable.BitmapDrawable(resources, selected);
            drawable.addState(new int[] {android.R.attr.state_pressed}, selectedDrawable);
            drawable.addState(new int[] {android.R.attr.state_selected}, selectedDrawable);
        }
        drawable.addState(new int[0], new android.graphics.drawable.BitmapDrawable(resources, normal));
        return drawable;
    }

    /** The bitmap turned by that many degrees (clockwise). */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the EXIF attributes of the original photo into the JPEG at that path. */
    public static void copyExifAttributes(ExifInterface source, String path) {
        try {
            ExifInterface target = new ExifInterface(path);
            for (String tag : EXIF_TAGS) {
                String value = source.getAttribute(tag);
                if (value != null) {
                    target.setAttribute(tag, value);
                }
            }
            target.saveAttributes();
        } catch (IOException e) {
            AppLog.logErrorWithException("Cannot copy EXIF into " + path + ": " + e.getMessage(), e);
        }
    }

    /**
     * Scales the photo down to the form's photo resolution (its longer side) and writes it back at
     * the form's photo quality, keeping its EXIF attributes; a photo within the resolution, or a
     * form with no resolution set, is left as it is.
     *
     * @return false when the photo cannot be read or written
     */
    public static boolean resizePhotoFile(File file, long formDefinitionId) {
        int maxSize = AttachmentConfig.getResolutionForPhotos(formDefinitionId);
        if (maxSize <= 0) {
            return true;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= maxSize) {
            return true;
        }
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (decoded == null) {
                return false;
            }
            float scale = maxSize / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.round(decoded.getWidth() * scale),
                    Math.round(decoded.getHeight() * scale), true);
            int quality = (int) Math.round(AttachmentConfig.getQualityForPhotos(formDefinitionId) * 100);
            Bitmap.CompressFormat format = file.getName().toLowerCase(Locale.US).endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : file.getName().toLowerCase(Locale.US).endsWith(".webp")
                    ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            if (!scaled.compress(format, Math.max(0, Math.min(100, quality)), encoded)) {
                AppLog.logError("Cannot encode resized " + file);
                return false;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                encoded.writeTo(out);
            }
            if (format == Bitmap.CompressFormat.JPEG) {
                copyExifAttributes(exif, file.getAbsolutePath());
            }
            return true;
        } catch (IOException e) {
            AppLog.logErrorWithException("Cannot resize " + file + ": " + e.getMessage(), e);
            return false;
        }
    }
}
