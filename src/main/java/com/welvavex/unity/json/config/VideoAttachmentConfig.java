package com.welvavex.unity.json.config;

import com.welvavex.common.Platform;

import java.util.Map;

/** This class supports the parsing of attachment configuration data within a particular video attachment key.<br> */
public class VideoAttachmentConfig extends AttachmentSubConfig {

    private static final long serialVersionUID = -2405822751753169859L;

    /**
     * Stays 0 when the configuration gives no duration.
     */
    private long durationMinutes;
    /**
     * Both maps are keyed by platform id as a string; quality works the same way.
     */
    private Map<String, String> resolution;
    private Map<String, String> quality;

    /** Constructor. */
    public VideoAttachmentConfig() {

    }

    /** Returns the duration of the video in minutes. */
    public long getDurationMinutes() {
        return durationMinutes;
    }

    public String getPlatformQuality() {
        // Looks up the current platform's id converted to text, e.g. id 2 uses key "2". Returns
        // null when the map is absent or has no entry for this platform. getPlatformResolution
        // works the same way.
        return (quality != null) ? quality.get(String.valueOf(Platform.getInstance().getPlatformName().getId())) : null;
    }

    public String getPlatformResolution() {
        return (resolution != null) ? resolution.get(String.valueOf(Platform.getInstance().getPlatformName().getId())) : null;
    }

    /** Returns the quality. */
    public Map<String, String> getQuality() {
        return quality;
    }

    /** Returns the resolution. */
    public Map<String, String> getResolution() {
        return resolution;
    }

    /** Sets the duration of the video in minutes. */
    public void setDurationMinutes(long durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    /** Sets the quality. */
    public void setQuality(Map<String, String> quality) {
        this.quality = quality;
    }

    /** Sets the resolution. */
    public void setResolution(Map<String, String> resolution) {
        this.resolution = resolution;
    }
}
