/*
 * Holds the limits for one attachment type: the maximum count, the maximum size in MB and the
 * maximum auto-download size in MB. Each limit starts at a not-set sentinel from AttachmentConfig.
 */
package com.welvavex.unity.json.config;

import java.io.Serializable;

public class AttachmentSubConfig implements Serializable {

    private static final long serialVersionUID = 4049090502817658581L;
    /**
     * -1 (NOT_SET) disables the count check in AttachmentConfig.canAddAttachment.
     */
    private long maxNumber = AttachmentConfig.NOT_SET;
    /**
     * 0.0 (SIZE_NOT_SET) makes AttachmentConfig.canSaveAttachment skip the size check.
     */
    private float maxSizeMB = AttachmentConfig.SIZE_NOT_SET;
    private float autoDownloadMaxSizeMB =  AttachmentConfig.SIZE_NOT_SET;

    public float getAutoDownloadMaxSizeMB() {
        return autoDownloadMaxSizeMB;
    }

    public long getMaxNumber() {
        return this.maxNumber;
    }

    public float getMaxSizeMB() {
        return this.maxSizeMB;
    }

    public void setAutoDownloadMaxSizeMB(float autoDownloadMaxSizeMB) {
        this.autoDownloadMaxSizeMB = autoDownloadMaxSizeMB;
    }

    public void setMaxNumber(long maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setMaxSizeMB(float maxSizeMB) {
        this.maxSizeMB = maxSizeMB;
    }
}
