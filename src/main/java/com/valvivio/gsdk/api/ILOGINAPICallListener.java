/*
 * Callback taking an APIResponse on success, or a code, text and JSON on failure.
 */
package com.valvivio.gsdk.api;

import org.json.JSONObject;

public interface ILOGINAPICallListener {
    void onFail(int code, String errString, JSONObject data);
    void onSuccess(APIResponse response);
}
