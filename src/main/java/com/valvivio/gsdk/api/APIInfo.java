/*
 * Holds the server addresses, channel, debug flag and the login token and session in static fields
 * shared across the process. init copies an InitParam and reloads token and session from private
 * SharedPreferences. The setters change them in memory only, and saveLoginSession writes them
 * back. A session therefore survives a restart only if it is saved after the setters run.
 */
package com.valvivio.gsdk.api;

import android.app.Activity;
import android.content.SharedPreferences;

import com.valvivio.gsdk.InitParam;

/**
 * 本类用于储存服务器地址与登录信息
 */
public class APIInfo {
    /**
     * init and saveLoginSession both use this name, so a saved session is found on the next init.
     */
    private static final String PREFS_NAME = "gsdk_login";

    private static String host;
    private static String debugHost;
    private static String resourceHost;
    private static boolean debug;
    private static String chn;
    private static String token;
    private static String session;
    /**
     * The only field with a default. init never touches it, so it keeps whatever
     * setAttributionMode last set.
     */
    private static String attributionMode = "client";

    /**
     * 保存初始化参数, 并读取上次保存的token与session
     */
    public static void init(InitParam param, Activity activity) {
        host = param.host;
        debugHost = param.debugHost;
        resourceHost = param.resourceHost;
        debug = param.debug;
        chn = param.channel;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        // Gives an empty string, not null, when nothing was saved.
        token = prefs.getString("token", "");
        session = prefs.getString("session", "");
    }

    /**
     * 保存token与session, 下次init时读取
     */
    public static void saveLoginSession(Activity activity) {
        activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE).edit()
                .putString("token", token)
                .putString("session", session)
                .apply();
    }

    public static String getHost() {
        return host;
    }

    public static String getDebugHost() {
        return debugHost;
    }

    public static String getResourceHost() {
        return resourceHost;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getChn() {
        return chn;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        APIInfo.token = token;
    }

    public static String getSession() {
        return session;
    }

    public static void setSession(String session) {
        APIInfo.session = session;
    }

    public static String getAttributionMode() {
        return attributionMode;
    }

    public static void setAttributionMode(String mode) {
        attributionMode = mode;
    }
}
