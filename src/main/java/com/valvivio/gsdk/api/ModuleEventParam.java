package com.valvivio.gsdk.api;

/**
 * One module event of BasicAPI.reportEvent(ModuleEventParam[], ...); timestamp is in seconds.
 */
public class ModuleEventParam {
    /**
     * Seconds, not milliseconds: System.currentTimeMillis() / 1000.
     */
    public long timestamp;
    public String action;
    public int duration;
    public String modSession;
    public String module;
}
