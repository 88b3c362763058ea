/*
 * Holds the ad-placement configuration parsed from one JSON document and answers lookups on it.
 * initConf must run first: it indexes the loc_conf array by each entry's loc name, builds
 * per-platform maps from loc name to config for full-screen, banner, feed and interstitial ads for
 * every platform AdManager reports as supported, and then reads audit_status. randomLocPlatform
 * combines a placement's ad_types and ad_platforms weights with the registered AdBackend abilities
 * to pick a platform by weight. Before initConf, or after it fails early, the lookups return null
 * and getAuditStatus returns 0.
 */
package com.valvivio.gsdk;

import android.util.Log;

import com.valvivio.gsdk.ad.AdBackend;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.AdType;
import com.valvivio.gsdk.utils.ArrayHelper;
import com.valvivio.gsdk.utils.WeightSelectInfo;
import com.valvivio.gsdk.utils.WeightSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类用于维护分类配置信息
 */
public class ClassifyConfManager {
    /**
     * Eagerly created single instance; the private constructor keeps every caller on this one
     * shared state.
     */
    private static final ClassifyConfManager ourInstance = new ClassifyConfManager();

    public static ClassifyConfManager getInstance() {
        return ourInstance;
    }

    private ClassifyConfManager() {
    }

    /**
     * Keyed by each loc_conf entry's loc value; null until initConf parses loc_conf.
     */
    private HashMap<String, JSONObject> locConf = null; //广告位配置信息
    private ArrayList<String> locArray = null; //广告位名称数组
    /**
     * The outer key is the platform name and the inner key is the loc value; a platform whose
     * array is missing or empty has no outer entry. bannerConf, feedAdConf and interstitialAdConf
     * below have the same shape.
     */
    private HashMap<String, HashMap<String, JSONObject>> adConfig = null; //平台广告配置信息
    private HashMap<String, HashMap<String, JSONObject>> bannerConf = null; //平台banner广告配置信息
    private HashMap<String, HashMap<String, JSONObject>> feedAdConf = null; //平台信息流广告配置信息
    private HashMap<String, HashMap<String, JSONObject>> interstitialAdConf = null; //平台插屏广告配置信息

    // 配置中的审核状态(audit_status)
    private int auditStatus;


    /**
     * Indexes a JSON array of objects by the string field named key, and a later object with the
     * same value replaces an earlier one, e.g. two entries with loc "home" leave only the second.
     * If an element is not an object or lacks the field, the exception is printed and the entries
     * read so far are returned.
     */
    private HashMap<String, JSONObject> generateConfigHashMap(JSONArray jsonArray, String key) {
        HashMap<String, JSONObject> ret = new HashMap<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString(key);
                ret.put(id, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 通过Json创建配置
     *
     * @param jsonData Json格式的字符串
     */
    public void initConf(String jsonData) {
        // Any JSONException stops parsing at that point: fields assigned before it keep their new
        // values and the rest keep their old ones, so a missing audit_status leaves every map
        // rebuilt but auditStatus unchanged.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            // loc_conf is required; getJSONArray throws when it is absent, before any field is
            // touched.
            JSONArray locConfig = jsonObject.getJSONArray("loc_conf"); //广告位置信息
            locConf = generateConfigHashMap(locConfig, "loc"); //生成广告位置配置

            Set<String> locKeys = locConf.keySet(); //记录所有的广告位名称
            locArray = new ArrayList<>();
            for (String locName : locKeys) {
                locArray.add(locName);
            }

            // All four maps are replaced before filling, so platforms dropped from a new config do
            // not linger from a previous call.
            adConfig = new HashMap<>(); //新建广告平台对应广告配置信息对象
            bannerConf = new HashMap<>(); //新建广告平台对应banner广告配置信息对象
            feedAdConf = new HashMap<>(); //新建广告平台对应信息流广告配置信息对象
            interstitialAdConf = new HashMap<>(); //新建广告平台对应插屏广告配置信息对象
            // The four platform sections are optional: optJSONObject yields null for a missing
            // key, and the null checks below then skip that ad kind.
            JSONObject platformAdConf = jsonObject.optJSONObject("platform_ad_conf"); //广告平台对应广告信息
            JSONObject platformBannerConf = jsonObject.optJSONObject("platform_banner_conf"); //广告平台对应banner广告信息
            JSONObject platformFeedAdConf = jsonObject.optJSONObject("platform_feed_ad_conf"); //广告平台对应信息流广告信息
            JSONObject platformInterstitialAdConf = jsonObject.optJSONObject("platform_interstitial_ad_conf"); //广告平台对应插屏广告信息

            // 遍历所有支持的平台的广告位配置
            for (String platformName : AdManager.getSupportAdPlatforms()) {
                // Only platform names from AdManager.getSupportAdPlatforms are read and other keys
                // in the section are ignored; a value that is not an array, or an entry without
                // loc, throws and ends the whole parse.
                if (platformAdConf != null && platformAdConf.has(platformName)) {
                    JSONArray configs = platformAdConf.getJSONArray(platformName);
                    // An empty array adds no entry, so lookups for this platform return null;
                    // duplicate loc values keep the last object.
                    if (configs != null && configs.length() > 0) {
                        HashMap<String, JSONObject> map = new HashMap<>();
                        for (int i = 0; i < configs.length(); i++) {
                            JSONObject conf = configs.getJSONObject(i);
                            String name = conf.getString("loc");
                            map.put(name, conf);
                        }
                        adConfig.put(platformName, map);
                    }
                }
                if (platformBannerConf != null && platformBannerConf.has(platformName)) {
                    JSONArray configs = platformBannerConf.getJSONArray(platformName);
                    if (configs != null && configs.length() > 0) {
                        HashMap<String, JSONObject> map = new HashMap<>();
                        for (int i = 0; i < configs.length(); i++) {
                            JSONObject conf = configs.getJSONObject(i);
                            String name = conf.getString("loc");
                            map.put(name, conf);
                        }
                        bannerConf.put(platformName, map);
                    }
                }
                if (platformFeedAdConf != null && platformFeedAdConf.has(platformName)) {
                    JSONArray configs = platformFeedAdConf.getJSONArray(platformName);
                    if (configs != null && configs.length() > 0) {
                        HashMap<String, JSONObject> map = new HashMap<>();
                        for (int i = 0; i < configs.length(); i++) {
                            JSONObject conf = configs.getJSONObject(i);
                            String name = conf.getString("loc");
                            map.put(name, conf);
                        }
                        feedAdConf.put(platformName, map);
                    }
                }
                if (platformInterstitialAdConf != null && platformInterstitialAdConf.has(platformName)) {
                    JSONArray configs = platformInterstitialAdConf.getJSONArray(platformName);
                    if (configs != null && configs.length() > 0) {
                        HashMap<String, JSONObject> map = new HashMap<>();
                        for (int i = 0; i < configs.length(); i++) {
                            JSONObject conf = configs.getJSONObject(i);
                            String name = conf.getString("loc");
                            map.put(name, conf);
                        }
                        interstitialAdConf.put(platformName, map);
                    }
                }
            }
            // audit_status is required and read last; a missing or non-numeric value throws here
            // after all maps are built.
            auditStatus = jsonObject.getInt("audit_status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有的loc配置信息的字典
     *
     * @return 如果SDK里还没有设置, 则返回一个null
     */
    public HashMap<String, JSONObject> getTotalLocConfig() {
        // Returns the live map itself, so changes made by a caller alter the manager's state.
        return locConf;
    }

    /**
     * 获取指定广告位的配置字典
     *
     * @param locName 广告位名称
     * @return 广告位的配置字典, 如果没有配置将会是null
     */
    public JSONObject getLocConfig(String locName) {
        // Null or empty names, a manager without config and unknown names all give null rather
        // than throwing.
        if (locName == null || locName.isEmpty()) return null;
        if (locConf == null) return null;
        if (!locConf.containsKey(locName)) return null;

        return locConf.get(locName);
    }

    /**
     * 随机一个策略
     *
     * @param locName 广告位名称
     * @return 随机到的结果
     */
    public String randomLocPlatform(String locName) {
        // Returns null after logging when the placement has no config, and again below when it has
        // no ad_platforms object.
        JSONObject config = getLocConfig(locName);
        if (config == null) {
            Log.e("LWSDK", "\u6ca1\u6709Loc\u914d\u7f6e");
            return null;
        }

        // ad_types is read as a single string; a missing key gives an empty string, which is
        // passed to AdManager.transformAdType as is.
        String adTypesName = config.optString("ad_types");
        AdType adType = AdManager.transformAdType(adTypesName);

        JSONObject adPlatforms = config.optJSONObject("ad_platforms");
        if (adPlatforms == null) {
            Log.e("LWSDK", "\u6ca1\u6709\u5e7f\u544a\u5e73\u53f0\u6743\u91cd\u4fe1\u606f");
            return null;
        }
        ArrayList<WeightSelectInfo<String>> weightSelectInfos = new ArrayList<>();

        //加载所有广告平台
        Iterator<String> it = adPlatforms.keys();
        // Each key of ad_platforms names a platform; keys with no registered AdBackend, or whose
        // backend's abilities do not include adType, are left out of the draw.
        while (it.hasNext()) {
            String key = it.next();
            AdBackend backend = AdManager.getInstance().getAdBackend(key);
            if (backend != null) {
                AdType[] abilities = backend.getBackendAbility();
                if (ArrayHelper.ArrayContain(abilities, adType)) { //如果被随机的类型是该广告平台支持的
                    WeightSelectInfo<String> info = new WeightSelectInfo<>();
                    // optInt gives 0 for a weight that is not numeric. Example: {"a":70,"b":30}
                    // with both backends supporting the type yields two entries weighted 70 and 30
                    // for the selector.
                    info.weight = adPlatforms.optInt(key); //记录该广告平台对应的权重
                    info.target = key; //记录该广告平台名称
                    weightSelectInfos.add(info); //将该数据加入权重列表
                }
            }
        }

        //广告平台目标类型
        WeightSelector<String> targetSelector = new WeightSelector<>();
        //通过广告平台的定权表随机一个
        return targetSelector.weightSelect(weightSelectInfos);
    }

    /**
     * 获取全屏广告的配置信息
     */
    public JSONObject getADConfig(String locName, String platformName) {
        // Lookup goes platform first, then loc, and each missing level returns null instead of
        // throwing; getBannerConfig, getFeedConfig and getInterstitialAdConfig below follow the
        // same steps on their own maps.
        if (locName == null || locName.isEmpty()) return null;
        if (adConfig == null) return null;
        if (!adConfig.containsKey(platformName)) {
            return null;
        }
        HashMap<String, JSONObject> map = adConfig.get(platformName);
        if (!map.containsKey(locName)) {
            return null;
        }
        return adConfig.get(platformName).get(locName);
    }

    /**
     * 获取Banner广告的配置信息
     *
     * @param locName      广告位位置
     * @param platformName 广告平台
     */
    public JSONObject getBannerConfig(String locName, String platformName) {
        if (locName == null || locName.isEmpty()) return null;
        if (bannerConf == null) return null;
        if (!bannerConf.containsKey(platformName)) {
            return null;
        }
        HashMap<String, JSONObject> map = bannerConf.get(platformName);
        if (!map.containsKey(locName)) {
            return null;
        }
        return bannerConf.get(platformName).get(locName);
    }

    /**
     * 获取Feed广告的配置信息
     *
     * @param locName      广告位位置
     * @param platformName 广告平台
     */
    public JSONObject getFeedConfig(String locName, String platformName) {
        if (locName == null || locName.isEmpty()) return null;
        if (feedAdConf == null) return null;
        if (!feedAdConf.containsKey(platformName)) {
            return null;
        }
        HashMap<String, JSONObject> map = feedAdConf.get(platformName);
        if (!map.containsKey(locName)) {
            return null;
        }
        return feedAdConf.get(platformName).get(locName);
    }

    /**
     * 获取插屏广告的配置信息
     *
     * @param locName      广告位位置
     * @param platformName 广告平台
     * @return 项目配置
     */
    public JSONObject getInterstitialAdConfig(String locName, String platformName) {
        if (locName == null || locName.isEmpty()) return null;
        if (interstitialAdConf == null) return null;
        if (!interstitialAdConf.containsKey(platformName)) {
            return null;
        }
        HashMap<String, JSONObject> map = interstitialAdConf.get(platformName);
        if (!map.containsKey(locName)) {
            return null;
        }
        return interstitialAdConf.get(platformName).get(locName);
    }

    public int getAuditStatus() {
        return auditStatus;
    }


}
