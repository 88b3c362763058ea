/*
 * Result callback for an API call: either the parsed response, or a failure code and message.
 */
package com.valvivio.gsdk.api;

public interface IAPICallListener {
    void onSuccess(APIResponse response);
    void onFail(int code, String msg);
}
