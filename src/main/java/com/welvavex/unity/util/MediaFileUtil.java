package com.welvavex.unity.util;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import text.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

/**
 * MediaFileUtil includes methods to determine the media type of captured
 * media files and to sanitize file names.
 */
public class MediaFileUtil
{
    private static final File baseDirectory = State.getSession().getAttachmentsDir(); 

    /**
     * Maps a MIME type to "video", "photo" or "other". Unreadable files and unknown types give
     * "other".
     */
    public static String getMediaType(File f)
    {
        String type = "other";
        String contentType = getContentType(f);
        // URLConnection.getContentType returns null when the type is unknown, so both null and
        // empty must be checked.
        if ((contentType != null) && !StringUtils2.isEmpty(contentType))
        {
            if (contentType.startsWith("video/"))
            {
                type = "video";
            }
            if (contentType.startsWith("image/"))
            {
                type = "photo";
            }
        }
        return type;
    }

    /**
     * Returns the mime type of the file. If the file cannot be read
     * an empty string is returned.
     * @param file The file for which to get the content type.
     * @return The mime type.
     */
    public static String getContentType(File file)
    {
        String contentType = "";
        try
        {
            URLConnection connection = file.toURI().toURL().openConnection();
            contentType = connection.getContentType();
            try
            {
                connection.getInputStream().close();
            } catch (IOException ignored)
            {
                // The file could not be opened, so there is no stream to close.
            }
        } catch (IOException e)
        {
            AppLog.logFatalWithException("Couldn't get the content type for the file: " + file, e);
        }
        return contentType;
    }

    public static String sanitizeFileName(String fileName)
    {
        // Every character other than ASCII letters, digits, dot, underscore and hyphen becomes
        // underscore. For example, "my file(1).jpg" becomes "my_file_1_.jpg".
        return fileName.replaceAll("[^a-zA-Z0-9._-]", "_");
    }

}
