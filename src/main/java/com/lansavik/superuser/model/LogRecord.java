package com.lansavik.superuser.model;

/**
 * Adds the row key, time and action of one request to AppRequest.
 */
public class LogRecord extends AppRequest {
    public long id;
    public long timestamp;
    public String action;
}
