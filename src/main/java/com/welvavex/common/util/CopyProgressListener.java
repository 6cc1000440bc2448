package com.welvavex.common.util;

/**
 * Listener for notifications of progress of file/stream copy operations
 */
public interface CopyProgressListener {
    /**
     * Invoked when the copy operation begins
     */
    public void onStart(long sizeKb);

    /**
     * Invoked after each buffer of data is read/written
     * @param kbCopied the total number of bytes copied so far
     */
    public void onBytesCopied(long kbCopied);

    /**
     * Invoked when the percentage copied changes
     */
    public void onPercentChanged(int percent);

    /**
     * Invoked when the copy operation is finished
     */
    public void onFinish(long sizeKb);
}
