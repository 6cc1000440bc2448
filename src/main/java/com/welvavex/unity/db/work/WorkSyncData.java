/*
 * Immutable, serializable record of one sync for a user id: its time, and the server address and
 * server version involved. toString joins them as the formatted timestamp, a slash, the user id,
 * then " at " with the server URL and version.
 */
package com.welvavex.unity.db.work;

import com.welvavex.common.util.DateTimeUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * WorkSyncData DTO
 *
 *
 */
public class WorkSyncData implements Serializable
{
    private static final long serialVersionUID = -1L;
    private final long userId;
    private final Date timestamp;
    private final String serverUrl;
    private final String serverVersion;

    public WorkSyncData(long userId, Date timestamp, String serverUrl, String serverVersion) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.serverUrl = serverUrl;
        this.serverVersion = serverVersion;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public long getUserId() {
        return userId;
    }


    @Override
    public String toString() {
        return DateTimeUtils.formatTimestamp(timestamp) + "/" + userId + " at " + serverUrl + " " + serverVersion;
    }
}
