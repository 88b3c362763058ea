package com.valvivio.gsdk.netwok;

import org.json.JSONObject;

/**
 * Decoded server answer: c, m and d of the reply, or strData for a plain text one.
 */
public class LWHttpResponse {
    public int code;
    public String message;
    public JSONObject data;
    public String strData;

    /**
     * Fields are public and stay mutable after construction, and no argument is checked for null.
     */
    public LWHttpResponse(int code, String message, JSONObject data, String strData) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.strData = strData;
    }
}
