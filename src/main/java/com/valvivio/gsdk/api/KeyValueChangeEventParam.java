/*
 * Holds a named integer's old and new values, a millisecond time and a remark.
 */
package com.valvivio.gsdk.api;

public class KeyValueChangeEventParam {
    public String name;
    public int currentVal;
    public int originalVal;
    public long timestampMs;
    public String remark;
}
