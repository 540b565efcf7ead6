package com.lansavik.superuser.model;

/**
 * Adds the time and message of one request to AppRequest.
 */
public class LogRecord extends AppRequest {
    public long timestamp;
    public String message;
}
