/*
 * Application subclass that installs MultiDex, then on creation reads an encrypted config asset,
 * decrypts it with a key built from the package name and version code, and pushes its values into
 * LWSDK, AdManager, Umeng, APIInfo and ChannelReporter. It registers itself and Pay as activity
 * lifecycle listeners and forwards resume, pause, stop and destroy to LWSDK only for the activity
 * LWSDK reports as the game activity. Any exception during config handling is printed and stops
 * the remaining config steps.
 */
package com.valvivio.gsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.valvivio.gsdk.api.APIInfo;
import com.valvivio.gsdk.pay.Pay;
import org.xxtea.XXTEA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class LWApplication extends Application implements Application.ActivityLifecycleCallbacks {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Android 9.0中的WebView添加路径兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9, processes of one app may not share a WebView data directory, so
            // every process other than the main one, whose name equals the package name, gets its
            // own suffix.
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        this.registerActivityLifecycleCallbacks(this);
        // Pay receives the same lifecycle callbacks as this class.
        this.registerActivityLifecycleCallbacks(Pay.getInstance());

        //读取配置并初始化友盟
        try {
            //读取Assets中的Json
            InputStream is = this.getAssets().open("gsdk_config.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bufr = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            // Lines are joined without separators, so the stored Base64 text may be split across
            // lines.
            while ((line = bufr.readLine()) != null) {
                builder.append(line);
            }
            bufr.close();
            isr.close();
            is.close();
            //通过包名与版本号对其进行解密
            PackageInfo packageInfo = this.getApplicationContext()
                    .getPackageManager().getPackageInfo(this.getApplicationContext().getPackageName(), 0);
            // The key is the package name, a bar, then the version code, e.g. "pkg|12", so the
            // asset must be encrypted with the key of the running build.
            String key = packageInfo.packageName + "|" + packageInfo.versionCode;
            String data = XXTEA.decryptBase64StringToString(builder.toString(), key);
            // 将字符串作为Json进行解析
            JSONObject json = new JSONObject(data);
            //读取配置中的umengappkey
            if (json.optString("umengAppID") != null && !json.optString("umengAppID").isEmpty()) {
                LWSDK.setumengAppID(json.optString("umengAppID"));
            }
            // Channel handed to Umeng: "home" unless the config supplies a non-empty one.
            String umengChannel = "home";
            if (json.optString("channel") != null && !json.optString("channel").isEmpty()) {
                //读取配置中的channel
                umengChannel = json.optString("channel");
            }
            //处理kleinAppID
            if (json.optString("kleinAppID") != null && !json.optString("kleinAppID").isEmpty()) {
                String kleinAppID = json.optString("kleinAppID");
                //通过反射调用AdManager的onApplicationInit
                try {
                    // The class is looked up by name and both methods are invoked reflectively:
                    // getInstance with a null receiver because it is static, then
                    // onApplicationInit with this application and kleinAppID.
                    Class<?> cls = Class.forName("com.valvivio.gsdk.ad.AdManager");
                    Method adManagerGetInstanceAction = cls.getMethod("getInstance");
                    Method adManagerAppInitAction = cls.getMethod("onApplicationInit", Context.class, String.class);
                    Object adManager = adManagerGetInstanceAction.invoke(null);
                    adManagerAppInitAction.invoke(adManager, this, kleinAppID);
                } catch (Exception e) {
                    // without the ad module the rest of the config still applies
                    e.printStackTrace();
                }
            }
            //读取微信配置
            if (json.optString("wxAppID") != null && !json.optString("wxAppID").isEmpty()) {
                LWSDK.setWxPayAppID(json.optString("wxAppID"));
            }
            // 初始化友盟
            UMConfigure.init(this, LWSDK.getumengAppID(), umengChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
            //页面采集模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            //读取隐私配置信息类型
            LWSDK.setPrivacyType(json.optInt("privacyType", 0));
            //读取上报注册所需的展示广告次数
            LWSDK.setReportRegisterShowAdTimesNeed(json.optInt("reportRegisterShowAdTimesNeed", -1000));
            //读取上报行为所需的展示广告次数
            LWSDK.setReportBehaviorShowAdTimesNeed(json.optInt("reportBehaviorShowAdTimesNeed", -1000));

            // Only "client", the default when absent, and "server" reach APIInfo; any other value
            // is logged and the mode is left as it was.
            String attributionMode = json.optString("attributionMode", "client");
            if ("client".equals(attributionMode) || "server".equals(attributionMode)) {
                APIInfo.setAttributionMode(attributionMode);
            } else {
                Log.e("LWSDK", "attributionMode error");
            }
            //通知渠道侧application已完成创建.
            ChannelReporter.onApplicationCreate(this, json);
        } catch (Exception e) {
            // Failures from a missing asset, decryption, JSON parsing or the package lookup land
            // here; settings applied before the failure stay, and later ones, including Umeng
            // init, are skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Compares by reference, so only the exact activity instance LWSDK holds triggers
        // forwarding; every other activity is ignored.
        if (activity == LWSDK.getGameActivity()) {
            LWSDK.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == LWSDK.getGameActivity()) {
            LWSDK.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == LWSDK.getGameActivity()) {
            LWSDK.onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == LWSDK.getGameActivity()) {
            LWSDK.onDestroy();
        }
    }

}
