/*
 * Collects device, screen, network, app-version, channel and identifier details into static fields
 * and exposes them through static getters. init must be called with an Activity before the getters
 * are read: until then they return null or 0, and getOaid throws because its handler does not yet
 * exist. init fills the fields in order, derives the device ID as the lowercase MD5 hex of the
 * Android ID and the signature as a colon-separated SHA-1 fingerprint, and then starts the OAID
 * handler.
 */
package com.valvivio.gsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valvivio.gsdk.utils.NetUtils;
import com.valvivio.gsdk.utils.OaidHandler;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * 本类用于储存设备信息
 */
public class DeviceInfo {

    private static String model; //设备型号
    private static String brand; //设备品牌
    private static String pixelRatio; //设备屏幕像素密度(DPI)
    private static String screenWidth; //屏幕宽度
    private static String screenHeight; //屏幕高度
    private static String windowWidth; //游戏窗口宽度
    private static String windowHeight; //游戏窗口高度
    private static String language; //设备所在国家代码
    private static String osVer; //操作系统版本号
    private static String network; //网络类型
    private static String platform; //平台
    private static String appVer; //游戏版本(外部)
    private static int versionCode; //游戏内部版本号(内部)
    private static String appEnv; //环境
    private static String androidID; // 安卓ID
    private static String channelClass;
    private static String channelEntry;
    private static String imei;
    /**
     * One shared latch with count 1, handed out unchanged by getCountDownLatch; nothing in this
     * class counts it down.
     */
    private static CountDownLatch countDownLatch = new CountDownLatch(1);

    // 输出设备ID
    private static String deviceID;
    // 应用签名
    private static String sha1Sign;
    // oaid处理器
    private static OaidHandler oaidHandler;

    public static String getModel() {
        return model;
    }

    public static String getBrand() {
        return brand;
    }

    public static String getPixelRatio() {
        return pixelRatio;
    }

    public static String getScreenWidth() {
        return screenWidth;
    }

    public static String getScreenHeight() {
        return screenHeight;
    }

    public static String getWindowWidth() {
        return windowWidth;
    }

    public static String getWindowHeight() {
        return windowHeight;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getOsVer() {
        return osVer;
    }

    public static String getNetwork() {
        return network;
    }

    public static String getPlatform() {
        return platform;
    }

    public static String getAppVer() {
        return appVer;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getAppEnv() {
        return appEnv;
    }

    public static String getDeviceID() {
        return deviceID;
    }

    public static String getAndroidID() {
        return androidID;
    }

    public static String getChannelClass() {
        return channelClass;
    }

    public static String getChannelEntry() {
        return channelEntry;
    }

    public static String getImei() {
        return imei;
    }

    public static CountDownLatch getCountDownLatch() {
        return countDownLatch;
    }

    public static String getSha1Sign() {
        return sha1Sign;
    }

    /**
     * Delegates to the handler built at the end of init; before init oaidHandler is null and this
     * call throws NullPointerException.
     */
    public static String getOaid() {
        return oaidHandler.getOaids();
    }

    /**
     * Needs an Activity because the display metrics come from its WindowManager; each call
     * re-reads the values and overwrites the fields it reaches.
     */
    @SuppressLint("HardwareIds")
    public static void init(Activity context) {
        platform = "android";

        model = android.os.Build.MODEL;
        brand = android.os.Build.BRAND;

        Locale locale = Locale.getDefault();
        // Holds the country part of the default locale, e.g. "CN" for zh_CN, not the language
        // part.
        language = locale.getCountry();

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // densityDpi is the density bucket, e.g. 480; width and height are the default display's
        // size in pixels, all stored as decimal strings.
        pixelRatio = Integer.toString(metrics.densityDpi);
        screenWidth = Integer.toString(metrics.widthPixels);
        screenHeight = Integer.toString(metrics.heightPixels);

        // 窗口尺寸与屏幕尺寸相同
        windowWidth = screenWidth;
        windowHeight = screenHeight;

        osVer = android.os.Build.VERSION.RELEASE;

        int netStatus = NetUtils.getNetworkState(context);
        network = "unknown";
        // Only wifi, 2G, 3G and 4G are mapped; any other value stays "unknown".
        switch (netStatus) {
            case NetUtils.NETWORK_WIFI:
                network = "wifi";
                break;
            case NetUtils.NETWORK_2G:
                network = "2G";
                break;
            case NetUtils.NETWORK_3G:
                network = "3G";
                break;
            case NetUtils.NETWORK_4G:
                network = "4G";
                break;
            default:
                break;
        }

        PackageManager manager = context.getPackageManager();

        // If the package lookup fails, appVer stays null and versionCode 0, or their values from
        // an earlier call.
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVer = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        appEnv = "android";

        channelClass = ChannelReporter.getChannelClass(context.getApplicationContext());
        Log.i("LWSDK", "channelClass:" + channelClass);
        // A package without an embedded channel gives null, stored as an empty string;
        // channelEntry is set to an empty string on every call.
        if (channelClass == null) {
            channelClass = "";
        }
        channelEntry = "";

        // getDeviceId needs the phone-state permission; without it the SecurityException is
        // printed and imei keeps its previous value, null on the first call.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // The MD5 below needs a non-null Android ID, since md5Hex calls getBytes on its argument.
        androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i("LWSDK", "Android ID: " + androidID);

        //使用Android ID的md5作为设备ID
        deviceID = md5Hex(androidID);
        // 获取应用签名
        sha1Sign = getCertificateFingerprint(context);

        // 获取oaid
        oaidHandler = new OaidHandler();
        oaidHandler.InitMiit(context);
    }

    //md5编码
    private static String md5Hex(String content) {
        // MD5 and UTF-8 are required on every Java platform, so both catches rethrow as unchecked
        // exceptions instead of returning a value.
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        //对字节数组转十六进制
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so bytes below 0x10 get a "0" prefix: 0x0A
            // becomes "0a", keeping the 16-byte digest at 32 characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    private static String getCertificateFingerprint(Activity context) {
        try {
            // 取第一个签名的SHA1指纹
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            byte[] cert = packInfo.signatures[0].toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] digest = messageDigest.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Each digest byte becomes two uppercase hex digits plus a colon, e.g. 0x0F, 0xA0
                // gives "0F:A0:"; the substring below drops the trailing colon, so a 20-byte SHA-1
                // yields 59 characters.
                String appendString = Integer.toHexString(0xFF & digest[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, so sha1Sign is null when the package lookup fails
        // or SHA1 is unavailable.
        return null;
    }

}
