/*
 * Three calls for a page: download an app by id and URL, or show an app by id, with or without a
 * from value.
 */
package com.lansavik.general.helper;

/**
 * The methods a web page calls on the app through its JavaScript object.
 */
public interface WebApp {

    void downloadApp(long appId, String from, String url);

    void showApp(long appId);

    void showApp(long appId, String from);
}
