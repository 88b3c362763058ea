package com.valvivio.gsdk.netwok;

/**
 * Raw HTTP answer read by NetworkManager.
 */
public class HttpResponse {
    public int responseCode;
    public String contentType;
    /**
     * The body bytes as read, undecoded; the reader chooses the charset.
     */
    public byte[] responseData;
}
