/*
 * Payment routes that Pay.pay handles, each with its own flow.
 */
package com.valvivio.gsdk.pay;

public enum PayType {
    ALI,WEIXIN,ALI_H5,WEIXIN_H5,WEIXIN_NOW
}
