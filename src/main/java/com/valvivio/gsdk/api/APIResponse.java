/*
 * Carries a call's result: a numeric code, a message, a JSON body and an optional raw string body.
 */
package com.valvivio.gsdk.api;

import org.json.JSONObject;

public class APIResponse {
    public int code = 0;
    public JSONObject data = null;
    public String message = null;
    public String strData = null;

    public APIResponse(int code, String message, JSONObject data, String strData) {
        this.code = code;
        this.data = data;
        this.message = message;
        this.strData = strData;
    }

    /**
     * Leaves strData null, so callers must check it before use.
     */
    public APIResponse(int code, String message, JSONObject data) {
        this.code = code;
        this.data = data;
        this.message = message;
    }
}
