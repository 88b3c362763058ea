package com.valvivio.gsdk;

/**
 * 初始化SDK的参数
 */
public class InitParam {

    /**
     * All fields stay null or false until the caller fills them in.
     */
    public String host = null; // 服务器地址
    /**
     * host, debugHost and resourceHost may hold the same address, as in the example game.
     */
    public String debugHost = null; // 调试服务器地址
    public String resourceHost = null; // 资源服务器地址
    public boolean debug = false; // 是否使用调试服务器

    public String channel = null; // 渠道号
}
