/*
 * The request verb for network calls: POST or GET.
 */
package com.valvivio.gsdk.netwok;

public enum HttpMethod {
    HTTP_METHOD_POST, HTTP_METHOD_GET
}
