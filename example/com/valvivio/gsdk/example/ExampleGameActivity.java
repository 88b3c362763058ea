/*
 * Starts the SDK, then the ad module, then a login, all from onCreate, and writes the login
 * outcome into loginResult for a driver to poll. Hosts, channel and ad ids come from system
 * properties. The login callback can fire after onCreate returns, so loginResult stays null until
 * then.
 */
package com.valvivio.gsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.valvivio.gsdk.AdInitParam;
import com.valvivio.gsdk.InitParam;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.ad.AdModule;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.ILOGINAPICallListener;

import org.json.JSONObject;

/**
 * A short game Activity: it starts the SDK and the ads, logs in and keeps what came back.
 * The server host and the TopOn ids come from settings (system properties).
 */
public class ExampleGameActivity extends Activity {
    /**
     * Null until a login callback sets it. Any non-null value means the login finished, whether it
     * succeeded or failed.
     */
    public String loginResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitParam param = new InitParam();
        param.host = System.getProperty("gsdk.host");
        // The debug and resource hosts reuse gsdk.host, so the example needs only one server
        // address.
        param.debugHost = param.host;
        param.resourceHost = param.host;
        // Falls back to "example" when gsdk.channel is unset. The ad module is given this same
        // channel below.
        param.channel = System.getProperty("gsdk.channel", "example");
        LWSDK.init(param, this);

        AdInitParam adParam = new AdInitParam();
        // An unset property gives a null id here, and it is passed on unchanged.
        adParam.topOnAppID = System.getProperty("gsdk.topon.appid");
        adParam.topOnAppKey = System.getProperty("gsdk.topon.appkey");
        adParam.oneWayAppID = System.getProperty("gsdk.oneway.appid");
        adParam.channel = param.channel;
        AdModule.init(adParam, this);

        LWSDK.login(new ILOGINAPICallListener() {
            @Override
            public void onFail(int code, String errString, JSONObject data) {
                loginResult = "login failed: " + code + " " + errString;
                Log.e("LWSDK", loginResult);
            }

            @Override
            public void onSuccess(APIResponse response) {
                // The uid is read from LWSDK when the callback runs, after the login has
                // succeeded.
                loginResult = "login ok: uid=" + LWSDK.getUid() + " data=" + response.data;
                Log.i("LWSDK", loginResult);
            }
        });
    }
}
