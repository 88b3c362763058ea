package com.valvivio.gsdk.api;

import org.json.JSONObject;

/**
 * Timestamp is in seconds.
 */
public class StatEventParam {
    public String action;
    /**
     * Seconds, not milliseconds: System.currentTimeMillis() / 1000.
     */
    public long timestamp;
    public JSONObject ext;
}
