/**
 * Stand-in for the IPayNow plugin's ResponseParams (the SDK is not served in any registry here):
 * the payment answer, respCode "00" paid, "01" failed, "02" cancelled, "03" unknown.
 */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String respMsg;
}
