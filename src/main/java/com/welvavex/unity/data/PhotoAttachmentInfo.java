package com.welvavex.unity.data;

import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.util.MediaFileUtil;

import java.io.File;
import java.io.Serializable;

/**
 * Class to track photo attachment information that has been collected.
 */
public class PhotoAttachmentInfo implements Serializable {

    private static final long       serialVersionUID = -1L;

    // Defaults to an empty label so it is never null.
    public String                   label            = "";

    private final AttachmentData    attachmentData;

    // Cached copy of the File for this PhotoAttachmentInfo
    private File                    file;

    /**
     * Constructs a new PhotoAttachmentInfo for a photo attachment.
     *
     * @param file the File to hold information for
     * @throws IllegalArgumentException if a valid File is not specified
     */
    public PhotoAttachmentInfo(File file) {
        if (file == null) {
            throw new IllegalArgumentException("File must be provided");
        }
        this.file = file;
        // New attachments start UNSYNCED. Name, content type, length and absolute path are read
        // once, here, so later changes to the file are not reflected. File.length() gives 0 for a
        // file that does not exist.
        this.attachmentData = new AttachmentData(Long.MIN_VALUE, null, Long.MIN_VALUE, file.getName(), MediaFileUtil.getContentType(file), file.length(), file.getAbsolutePath(), null,
                AttachmentData.SyncStatus.UNSYNCED);
    }

    /**
     * Creates a new PhotoAttachmentInfo for an existing attachment.
     *
     * @param attachmentData the AttachmentData to hold information for
     * @throws IllegalArgumentException if a valid AttachmentData is not
     *             specified
     */
    public PhotoAttachmentInfo(AttachmentData attachmentData) {
        if (attachmentData == null || attachmentData.getFilename() == null) {
            throw new IllegalArgumentException("File must be provided");
        }
        // Rebuilt from the stored filename. A relative filename gives a relative File.
        this.file = new File(attachmentData.getFilename());
        this.attachmentData = attachmentData;
    }

    /**
     * Gets the attachment data.
     * 
     * @return the attachment data being tracked
     */
    public AttachmentData getAttachmentData() {
        return this.attachmentData;
    }

    /**
     * Gets the file.
     * 
     * @return the photo file being tracked
     */
    public File getFile() {
        return this.file;
    }

    /**
     * @return the path of the photo file being tracked
     */
    public String getFilePath() {
        return this.file.getAbsolutePath();
    }

    /**
     * Identity depends on the file path alone; label and attachmentData are ignored. File.equals
     * compares path strings, so a relative and an absolute path to the same photo are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PhotoAttachmentInfo other = (PhotoAttachmentInfo) obj;
        return this.file.equals(other.file);
    }

    @Override
    public int hashCode() {
        return this.file.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(this.file);
    }
}
