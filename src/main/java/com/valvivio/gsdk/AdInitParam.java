/*
 * Plain settings holder for starting the ad SDK: TopOn and OneWay app credentials, a debug flag
 * and a channel.
 */
package com.valvivio.gsdk;

/**
 * 初始化广告SDK的参数
 */
public class AdInitParam {

    public String topOnAppID = null; // TopOn广告的APPID
    public String topOnAppKey = null; // TopOn广告的APPKEY
    public String oneWayAppID = null; // OneWay广告的APPID
    public boolean debug = false; //广告SDK是否启用debug模式

    public String channel = null; // 广告SDK的渠道号
}
