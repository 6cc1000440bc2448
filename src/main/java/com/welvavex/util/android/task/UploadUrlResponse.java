package com.welvavex.util.android.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The server's answer to a request for a signed upload URL: {"url": "..."}. A missing url stays
 * null, which the callers treat as a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadUrlResponse {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
