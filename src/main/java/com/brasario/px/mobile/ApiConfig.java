package com.brasario.px.mobile;

/**
 * Where and how the client talks to its server: the base URL, an optional proxy and the time-outs.
 */
class ApiConfig {

    /** The project settings, by product key, relative to the base URL. */
    static final String SETTINGS_URL_FORMAT = "/rte/v1/mobile/settings/%s";

    final String baseUrl;
    private volatile String proxy;
    private long connectTimeoutMillis;
    private long readTimeoutMillis;

    ApiConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    ApiConfig proxy(String proxy) {
        this.proxy = proxy;
        return this;
    }

    void setProxy(String proxy) {
        this.proxy = proxy;
    }

    String getProxy() {
        return proxy;
    }

    ApiConfig connectTimeout(long millis) {
        this.connectTimeoutMillis = millis;
        return this;
    }

    ApiConfig readTimeout(long millis) {
        this.readTimeoutMillis = millis;
        return this;
    }

    long getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    long getReadTimeoutMillis() {
        return readTimeoutMillis;
    }
}
