/*
 * Turns a content or file Uri into a filesystem path for the rest of the app. resolvePath picks a
 * route by document authority and then by Uri scheme. Some sources map straight to a path,
 * MediaStore items are looked up through their _data column, and the rest are copied into the
 * Platform temp directory under their display name. The public comparator and filters sort and
 * list files by name, skipping names that start with a dot.
 */
package com.welvavex.util.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;

public class UriPathResolver {

    /**
     * Lower-cases both names in the default locale, so "A.txt" and "a.txt" compare equal and
     * "b.txt" sorts after "A.txt".
     */
    public static Comparator<File> fileNameComparator = new Comparator<File>() {
        @Override
        public int compare(File first, File second) {
            return first.getName().toLowerCase().compareTo(second.getName().toLowerCase());
        }
    };

    /**
     * Accepts regular files whose names do not start with a dot; directories never pass.
     */
    public static FileFilter visibleFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            return pathname.isFile() && !name.startsWith(".");
        }
    };

    /**
     * The directory counterpart of visibleFileFilter: hidden directories and all files are
     * rejected.
     */
    public static FileFilter visibleDirectoryFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            return pathname.isDirectory() && !name.startsWith(".");
        }
    };

    /**
     * Copies the Uri's content into the temp directory under the provider's display name and
     * returns that path. Returns null when the provider gives no cursor or no row, or when the
     * name does not resolve inside the directory.
     */
    private static String copyToInternalFile(Context context, Uri uri){
        String[] projection = {OpenableColumns.DISPLAY_NAME,  OpenableColumns.SIZE};
        Cursor returnCursor = context.getContentResolver().query(uri, projection, null,null,null);
        if (returnCursor == null) {
            return null;
        }
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        if (!returnCursor.moveToFirst()) {
            returnCursor.close();
            return null;
        }
        // getName keeps only the last path component, so a display name of "a/b.pdf" is written as
        // b.pdf; two sources with the same name share one file, which FileOutputStream truncates
        // on each copy.
        String fileName=new File(returnCursor.getString(nameIndex)).getName();
        File tempDir=new File(Platform.getInstance().getTempDir()+"/");
        File outputFile=new File(Platform.getInstance().getTempDir()+"/"+fileName);
        try{
            // ".." survives getName and would resolve to the parent directory, and "." resolves to
            // the directory itself; the canonical check rejects both. Returning here still runs
            // the finally block that closes the cursor.
            if (!isInsideDirectory(tempDir, outputFile)) {
                AppLog.logFatal("File name does not resolve inside the temp directory: " + fileName);
                return null;
            }

            // Both streams are closed by try-with-resources, even when reading or writing fails.
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                 FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                int read=0;
                byte[] buffers=new byte[1024];
                while((read=inputStream.read(buffers))!=-1){
                    outputStream.write(buffers,0,read);
                }
            }
        } catch(Exception e){
            AppLog.logFatalWithException("Writing file to Internal files Path failed",e);
        } finally {
            returnCursor.close();
        }
        return outputFile.getPath();
    }

    /**
     * The trailing separator stops a sibling with a shared prefix from passing: with base
     * /tmp/app, /tmp/apple/x fails because it does not start with /tmp/app/; canonical paths
     * resolve ".." and symbolic links before the check.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Returns the first row's _data value, or null when nothing matches; a provider without that
     * column makes getColumnIndexOrThrow throw IllegalArgumentException. The cursor is closed in
     * every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,  String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * DocumentsContract.getDocumentId and isDocumentUri exist from API 19, which these wrappers
     * declare.
     */
    @TargetApi(19)
    private static String getDocumentId(Uri uri) {
        return DocumentsContract.getDocumentId(uri);
    }

    /**
     * Keeps the dot and uses the last one: "a.tar.gz" gives ".gz", "notes" gives "", and null
     * stays null.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }

        int dot = path.lastIndexOf(".");
        if (dot >= 0) {
            return path.substring(dot);
        } else {
            // No extension.
            return "";
        }
    }

    /**
     * Returns null when no branch applies, for example a document Uri from another authority or a
     * scheme other than content or file.
     */
    public static String resolvePath(Context context, Uri uri) {
        String filePath = null;
        // DocumentProvider
        if (isDocumentUri(context,uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Ids here take the form "volume:relative/path". "ABCD-1234:DCIM/a.jpg" on a
                // non-primary volume becomes "/storage/ABCD-1234/DCIM/a.jpg".
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    // for internal storage file
                    filePath = copyToInternalFile(context,uri);
                } else {
                    // for SD card file
                    filePath = "/storage/" + docId.replace(":", "/");
                }
            }
            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {
                // for downloads file
                filePath = copyToInternalFile(context,uri);
            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                    final String docId = getDocumentId(uri);
                    // Media ids take the form "type:id"; for "image:42", 42 becomes the _id
                    // selection argument against the images collection.
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    // Items of type "document" are copied rather than looked up in MediaStore.
                    if (type.equals("document")) {
                        filePath = copyToInternalFile(context,uri);
                    } else {
                        Uri contentUri = null;
                        switch (type){
                            case "image":
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                break;
                            case "video":
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                break;
                            case "audio":
                                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                    break;
                        }

                        final String selection = "_id=?";
                        final String[] selectionArgs = new String[]{
                                split[1]
                        };
                        // Returns the stored path as the provider reports it; no copy is made for
                        // image, video or audio items.
                        filePath = getDataColumn(context, contentUri, selection, selectionArgs);
                    }
                }
                // GoogleDriveProvider
                else if (isGoogleDriveDocument(uri)) {
                    filePath = copyToInternalFile(context,uri);
                }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // for apps like whats app or Gallery or something else
            filePath = copyToInternalFile(context,uri);
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // for file manager
            filePath = uri.getPath();
        }
        return filePath;
    }

    @TargetApi(19)
    private static boolean isDocumentUri(Context context, Uri uri) {
        return DocumentsContract.isDocumentUri(context,uri);
    }

    /**
     * Each authority check is an exact, case-sensitive match, and a null authority returns false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isGoogleDriveDocument(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
