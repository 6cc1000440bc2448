package com.welvavex.unity.json.config;

/**
 * This class supports the parsing of attachment configuration data within a particular photo attachment key.<br>
 */
public class PhotoAttachmentConfig extends AttachmentSubConfig {

    /** Constant defining the value of quality to use if nothing is specified. */
    public static final float DEFAULT_QUALITY = 1.0f;

    private static final long serialVersionUID = -645773644571096233L;

    /**
     * Stays 0 when the configuration gives no resolution.
     */
    private long resolution = 0;

    /**
     * Starts at DEFAULT_QUALITY (1.0) so an omitted quality reads as that default rather than 0.
     */
    private float quality = DEFAULT_QUALITY;

    /** Constructor. */
    public PhotoAttachmentConfig() {
    }

    /** Returns the quality. */
    public float getQuality() {
        return quality;
    }

    /** Returns the resolution. */
    public long getResolution() {
        return resolution;
    }

    /** Sets the quality. */
    public void setQuality(float quality) {
        this.quality = quality;
    }

    /** Sets the resolution. */
    public void setResolution(long resolution) {
        this.resolution = resolution;
    }

}
