/*
 * Common file operations on top of a process-wide instance whose subclass supplies disk-space
 * queries and moves. deleteRecursively walks a tree depth-first and reports a failing child's
 * result ahead of its own. copyFile opens the source and hands it to writeStreamToFile, which
 * ensures the parent directory through ensureDirectory, streams the data through StreamUtils with
 * cancellation and progress hooks, and closes both streams. Results come back as FileErrorCode
 * values rather than exceptions, and failures are logged through AppLog.
 */
package com.welvavex.common.util;

import com.welvavex.util.android.FileErrorCode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Date;

/**
 * A class that provides common File I/O methods.
 */
public abstract class FileUtils
{
    /**
     * Outcome of moveFile, which each subclass implements.
     */
    public enum FileMoveStatus
    {
        MOVED,
        FILE_LOCKED,
        ERROR
    }

    //INSTANCE METHODS

    private static FileUtils instance;

    /**
     * Returns null until setInstance has been called.
     */
    public static FileUtils getInstance()
    {
        return instance;
    }
    public static void setInstance(FileUtils instance)
    {
        FileUtils.instance = instance;
    }

    //ABSTRACT METHODS

    public abstract long getTotalSpace(File file);
    public abstract long getFreeSpace(File file);
    public abstract FileMoveStatus moveFile(File fromFile, File toFile);


    /**
     * Delete the given file or directory.
     *
     * @param deleteMe file or directory to delete
     * @return the result of the deletion
     */
    public FileErrorCode deleteFile(File deleteMe)
    {
        // Passes no filter, so a directory's whole contents and then the directory itself are
        // removed.
        return deleteRecursively(deleteMe, null);
    }

    /** See deleteRecursively. */
    public FileErrorCode delete(File file, FileFilter filter) {
        return deleteRecursively(file, filter);
    }

    public FileErrorCode deleteRecursively(File file, FileFilter filter)
    {
        // A null or nonexistent file counts as already deleted and returns SUCCESS.
        if (file != null)
        {
            if (file.exists())
            {
                // A read-only file is first made writable; only when that fails does the method
                // stop with READ_ONLY, leaving everything in place.
                if (!file.canWrite())
                {
                    if (!file.setWritable(true))
                    {
                        AppLog.logError("Can't delete file '" + file + "'. File is read-only.");
                        return FileErrorCode.READ_ONLY;
                    }
                }

                FileErrorCode status = FileErrorCode.SUCCESS;
                // a failure among the children takes precedence over the directory's own result
                FileErrorCode childStatus = FileErrorCode.SUCCESS;

                if (file.isDirectory())
                {
                    // The filter picks which children are deleted; a null filter picks all.
                    // listFiles returns null on an I/O error, in which case no children are
                    // visited.
                    File[] files = file.listFiles(filter);
                    if (files != null)
                    {
                        for (File f : files)
                        {
                            // When several children fail, the last failing child's code is the one
                            // kept.
                            FileErrorCode result = deleteRecursively(f, filter);
                            if (FileErrorCode.SUCCESS != result)
                                childStatus = result;
                        }
                    }

                    // The directory is listed again without the filter, so it is removed only once
                    // nothing is left in it; if the filter spared some entries, the directory
                    // stays and the result can still be SUCCESS.
                    File[] childFiles = null;
                    if (file.isDirectory())
                    {
                        childFiles = file.listFiles();
                    }
                    if (childFiles == null || childFiles.length == 0)
                    {
                        AppLog.logInfo("Deleting: " + file.toString());
                        File renamed;
                        // The directory is renamed to its path with the current time in
                        // milliseconds appended, then deleted under that name; if the rename
                        // fails, the delete is still tried on the original path and the result
                        // becomes UNKNOWN even when that delete succeeds.
                        renamed = new File(file.getPath() + new Date().getTime());
                        if (file.renameTo(renamed))
                        {
                            file = renamed;
                        }
                        else
                        {
                            AppLog.logError("Can't rename file before deleting: " + file);
                            status = FileErrorCode.UNKNOWN;
                        }
                        if (!file.delete())
                        {
                            AppLog.logError("Can't delete file '" + file + "'");
                            status = FileErrorCode.UNKNOWN;
                        }
                    }
                }
                else
                {
                    AppLog.logInfo("Deleting: " + file.toString());
                    if (!file.delete())
                    {
                        AppLog.logError("Can't delete file '" + file + "'");
                        status = FileErrorCode.UNKNOWN;
                    }
                }

                // Example: a child that can't be made writable yields READ_ONLY; the directory
                // still holds it, so it is left alone, and READ_ONLY is returned.
                return (FileErrorCode.SUCCESS != childStatus) ? childStatus : status;
            }
        }
        return FileErrorCode.SUCCESS;
    }

    /**
     * Copies a file.
     *
     * @param fromFile the source file.
     * @param toFile   the destination.
     *
     * @return     the FileErrorCode result.
     */
    public FileErrorCode copyFile(File fromFile, File toFile, boolean append, Cancellable cancel, CopyProgressListener copyListener)
    {
        InputStream fis;
        try
        {
            fis = new FileInputStream(fromFile);
        }
        catch (FileNotFoundException e)
        {
            AppLog.logFatal("Unexpected FileNotFoundException copying '" + fromFile + "' to '" + toFile + "'");
            return FileErrorCode.FILE_NOT_FOUND;
        }
        // createDirectories is false, so a missing parent directory is still created but without a
        // .nomedia file; writeStreamToFile closes fis on its way out, so it is not closed here.
        FileErrorCode result = writeStreamToFile(fis, toFile, append, false, cancel, copyListener);
        if (FileErrorCode.SUCCESS != result)
        {
            // Cancellation is logged at info level; any other failure is logged as fatal and still
            // returned to the caller.
            if (FileErrorCode.CANCELLED == result)
            {
                AppLog.logInfo("Cancelled copying file '" + fromFile + "' to '" + toFile + "'");
            }
            else
            {
                AppLog.logFatal(result + " error copying '" + fromFile + "' to '" + toFile + "'");
            }
        }
        else
        {
            AppLog.logDebug("Successfully copied file '" + fromFile + "' to '" + toFile + "'");
        }

        return result;
    }

    public String formatSize(long bytes)
    {
        if (bytes == 0) return "0 KB";

        long bytesInGB = 1024L * 1024L * 1024L;
        // A unit is used only above 5 of it, with integer division: 6,442,450,944 bytes (6 GiB)
        // gives "6 GB", but exactly 5 GiB fails the test and gives "5120 MB"; 3,000 bytes is 2 KB
        // in the test and falls through to "3000 bytes".
        if (bytes / bytesInGB > 5)
        {
            return String.format("%1$d GB", bytes / bytesInGB);
        }

        long bytesInMB = 1024L * 1024L;
        if (bytes / bytesInMB > 5)
        {
            return String.format("%1$d MB", bytes / bytesInMB);
        }

        long bytesInKB = 1024L;
        if (bytes / bytesInKB > 5)
        {
            return String.format("%1$d KB", bytes / bytesInKB);
        }

        // Singular for exactly one byte; every other count below 6,144 bytes, negative counts
        // included, is shown in bytes.
        if (bytes == 1) return "1 byte";

        return String.format("%1$d bytes", bytes);
    }

    /**
     * Ensures that a directory exists.
     *
     * @param destDir the directory to ensure
     * @return FileErrorCode
     */
    public FileErrorCode ensureDirectory(File destDir, boolean createNoMedia)
    {
        // An existing, readable directory returns SUCCESS at once, and no .nomedia file is added
        // to it even when createNoMedia is set.
        boolean available = destDir.exists() && destDir.isDirectory() && destDir.canRead();

        if (!available)
        {
            // mkdirs also creates missing ancestors; it returns false when the path already
            // exists, for example as an unreadable directory or as a plain file, which then ends
            // in DIR_NOT_FOUND.
            available = destDir.mkdirs();
            if (!available)
            {
                AppLog.logError("Can't read or create directory " + destDir.getPath());
                return FileErrorCode.DIR_NOT_FOUND;
            }
            else if (createNoMedia)
            {
                // Android's media scanner skips directories holding a .nomedia file; failing to
                // create it is only logged and the method still returns SUCCESS.
                File file = new File(destDir.getPath() + "/.nomedia");
                if (!file.exists())
                {
                    try
                    {
                        if (!file.createNewFile())
                        {
                            AppLog.logError("Unable to create file: " + file);
                        }
                    }
                    catch (IOException ioe)
                    {
                        AppLog.logErrorWithException("IOException of type " + ioe.getClass().getName() + " while creating file '" + file + "'", ioe);
                    }
                }
            }
        }

        return FileErrorCode.SUCCESS;
    }

    /**
     * Writes a stream to a file
     *
     * @param stream the stream to read from
     * @param toFile the file to write to
     * @return FileErrorCode result
     */
    public FileErrorCode writeStreamToFile(InputStream stream, File toFile, boolean append, boolean createDirectories, Cancellable cancel, CopyProgressListener copyListener)
    {
        if (AppLog.isLoggable(android.util.Log.DEBUG))
        {
            AppLog.logDebug("Saving stream to file '" + toFile + "'...");
        }

        if (!append && toFile.exists())
        {
            AppLog.logInfo("Appending to existing file'" + toFile + "': length before: " + toFile.length());
        }

        OutputStream destStream = null;
        try
        {
            File parentDir = toFile.getParentFile();
            FileErrorCode result = ensureDirectory(parentDir, createDirectories);
            if (result != FileErrorCode.SUCCESS)
            {
                AppLog.logFatal("Error creating parent directory '" + parentDir + "'");
                return result;
            }

            destStream = new BufferedOutputStream(new FileOutputStream(toFile, !append));

            StreamUtils.copyStreamDefaultBuffer(stream, destStream, cancel, copyListener);
            //done copying
            AppLog.logInfo("Finished writing file'" + toFile + "': length after: " + toFile.length());
        }
        catch (SocketTimeoutException ste)
        {
            // SocketTimeoutException is caught before IOException because it is a subclass; in the
            // other order it would be reported as UNKNOWN instead of NETWORK_TIMEOUT.
            String errText = ste.getMessage();
            AppLog.logErrorWithException("SocketTimeoutException of type " + ste.getClass().getName() + " while copying to file '" + toFile + "': " + errText, ste);

            return FileErrorCode.NETWORK_TIMEOUT;
        }
        catch (IOException ioe)
        {
            String errText = ioe.getMessage();
            AppLog.logErrorWithException("IOException of type " + ioe.getClass().getName() + " while copying to file '" + toFile + "': " + errText, ioe);

            return FileErrorCode.UNKNOWN;
        }
        finally
        {
            // Runs on every exit from the try block, including the early return when the parent
            // directory can't be made, so the caller's input stream is closed here; close failures
            // are only logged and don't change the returned code.
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                AppLog.logErrorWithException("IOException while closing input stream", e);
            }

            if (destStream != null)
            {
                try
                {
                    destStream.close();
                }
                catch (IOException e)
                {
                    AppLog.logErrorWithException("IOException while closing output stream", e);
                }
            }
        }

        // Checked only after both streams are closed; the code does not remove what was already
        // written, it just reports CANCELLED.
        if (cancel != null && cancel.isCancelled())
        {
            return FileErrorCode.CANCELLED;
        }

        return FileErrorCode.SUCCESS;
    }
}
