package com.welvavex.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Utilities to copy/manipulate streams.
 */
public class StreamUtils {

    /**
     * Reads bytes from the supplied input stream and writes them to the output stream.
     * <p>
     * Note: neither the input stream nor the output stream is closed.
     * </p>
     * 
     * @param in Input stream to read from
     * @param out Output stream to write to
     * @param bufferSize Number of bytes to read at a time
     * @param cancellable Allows caller to cancel the read operation
     * @param progressListener Optional receiver for progress messages
     * @throws IOException Should an IO problems occur reading from the input stream
     */
    public static void copyStream(InputStream in,
            OutputStream out,
            int bufferSize,
            Cancellable cancellable,
            CopyProgressListener progressListener)
            throws IOException {

        boolean cancelled = (cancellable != null) && cancellable.isCancelled();
        if (cancelled) {
            AppLog.logVerbose("Ignoring request to copy stream which is already cancelled");
            return;
        }
        byte[] buffer = new byte[bufferSize];
        int len;
        long totalNumRead = 0;
        final long startTime = System.currentTimeMillis();
        while (((len = in.read(buffer)) != -1) && !cancelled) {
            out.write(buffer, 0, len);
            totalNumRead += len;
            if (progressListener != null) {
                progressListener.onBytesCopied(totalNumRead);
            }
            cancelled = (cancellable != null) && cancellable.isCancelled();
        }
        // ensure all bytes are flushed
        out.flush();
        String beginning = cancelled ? "Cancelled after reading " : "Read ";
        AppLog.logVerbose(beginning + totalNumRead + " byte(s) from stream in "
                + (System.currentTimeMillis() - startTime) + "");
    }

    /**
     * Reads bytes from the supplied input stream and writes them to the output stream, using a
     * 16 KB buffer.
     * <p>
     * Note: neither the input stream nor the output stream is closed.
     * </p>
     * 
     * @param in Input stream to read from
     * @param out Output stream to write to
     * @throws IOException Should an IO problems occur reading from the input stream
     */
    public static void copyStreamDefaultBuffer(InputStream in,
            OutputStream out,
            Cancellable cancellable,
            CopyProgressListener progressListener)
            throws IOException {
        copyStream(in, out, 16 * 1024, cancellable, progressListener);
    }

    public static byte[] serialize(Serializable object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutput objOut;
        try {
            objOut = new ObjectOutputStream(baos);
        } catch (IOException e) {
            AppLog.logFatalWithException("IOException serialising object: " + e.getMessage(), e);
            return null;
        }
        try {
            objOut.writeObject(object);
        } catch (IOException e) {
            AppLog.logFatalWithException("IOException serialising object: " + e.getMessage(), e);
            return null;
        } finally {
            try {
                objOut.close();
            } catch (IOException e) {
                // ignore
            }
        }
        return baos.toByteArray();
    }
}
