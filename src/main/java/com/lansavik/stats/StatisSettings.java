/*
 * Process-wide holder for upload settings, created lazily without locking. The channel is sent as
 * "androidid" and feeds the uuid digest, and a non-empty userAgent replaces the model value.
 */
package com.lansavik.stats;

public class StatisSettings {
    private static StatisSettings instance;

    private String channel;
    private int mode;
    private String userAgent;

    public static StatisSettings getInstance() {
        if (instance == null) {
            instance = new StatisSettings();
        }
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getMode() {
        return this.mode;
    }

    public String getUserAgent() {
        return this.userAgent;
    }
}
