/*
 * Adds a per-app policy and notify and log flags to AppRequest; both flags default to true.
 */
package com.lansavik.superuser.model;

public class RequestSettings extends AppRequest {
    public String label;
    public int policy;
    public boolean notify = true;
    public boolean logEnabled = true;
    public int[] uids = null;
    public boolean persistent = false;
    public int pid;
    public String extra;
}
