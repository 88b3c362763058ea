/*
 * Singleton that sends HTTP requests to the debug or release host and reads their replies. Each
 * request carries a fixed set of device and SDK headers, and its JSON body can be encrypted with a
 * session key and IV kept in shared instance state. Callers use createLWHttpRequest, or
 * sendHttpRequest directly, which writes the body and returns the open connection. They then pass
 * that connection to processLWHttpResponse, which reads it, disconnects it and turns the body into
 * an LWHttpResponse. Key and IV start empty, so encrypted requests fail until setHttpSession runs
 * or a decrypting response is processed with isSaveSession set.
 */
package com.valvivio.gsdk.netwok;

import android.util.Log;

import com.valvivio.gsdk.DeviceInfo;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.api.APIInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    /**
     * Created eagerly and handed out by getInstance; the private constructor prevents any other
     * instance.
     */
    private static final NetworkManager ourInstance = new NetworkManager();
    /**
     * Holds the 8-character session key. It is empty until a session is stored, and while it is
     * empty createLWHttpRequest refuses to encrypt.
     */
    private String desrgbKey = "";
    private String desrgbIV = "";

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return ourInstance;
    }

    /**
     * Returns null when the url is empty, when encrypt is set but the session is missing, or when
     * sendHttpRequest fails. Otherwise the body has already been sent. The url is only a path,
     * appended to the chosen host.
     */
    public HttpURLConnection createLWHttpRequest(String url, String body, HttpMethod httpMethod, boolean encrypt) {
        HttpURLConnection conn;
        if(url == null || url.isEmpty()){
            Log.e("LWSDK","Request url\u4e3a\u7a7a");
            return null;
        }
        // The host comes from APIInfo.isDebug, while the "debug" header further down reports
        // LWSDK.isDebug, a separate flag.
        if(APIInfo.isDebug()){
            url = APIInfo.getDebugHost() + url;
        }else{
            url = APIInfo.getHost() + url;
        }

        Map<String, String> logicWorldHeaders = new HashMap<>();
        logicWorldHeaders.put("platform", DeviceInfo.getPlatform());
        logicWorldHeaders.put("model", DeviceInfo.getModel());
        logicWorldHeaders.put("brand", DeviceInfo.getBrand());
        logicWorldHeaders.put("language", DeviceInfo.getLanguage());
        logicWorldHeaders.put("chn",LWSDK.getChn());

        logicWorldHeaders.put("pixel-ratio", DeviceInfo.getPixelRatio());
        logicWorldHeaders.put("screen-width", DeviceInfo.getScreenWidth());
        logicWorldHeaders.put("screen-height", DeviceInfo.getScreenHeight());
        logicWorldHeaders.put("window-width", DeviceInfo.getWindowWidth());
        logicWorldHeaders.put("window-height", DeviceInfo.getWindowHeight());
        logicWorldHeaders.put("os-ver", DeviceInfo.getOsVer());

        logicWorldHeaders.put("gsdk-ver", LWSDK.getVersion());
        logicWorldHeaders.put("network", DeviceInfo.getNetwork());
        logicWorldHeaders.put("app-ver", DeviceInfo.getAppVer());
        logicWorldHeaders.put("debug",LWSDK.isDebug() ? "1" : "0");
        logicWorldHeaders.put("app-env", DeviceInfo.getAppEnv());
        logicWorldHeaders.put("channel-class", DeviceInfo.getChannelClass());
        logicWorldHeaders.put("channel-entry", DeviceInfo.getChannelEntry());
        logicWorldHeaders.put("gsdk-name", "android_topon");

        // Key and IV are checked separately, but both failures log the same message and give the
        // same null result.
        if(encrypt){
            if(desrgbKey == null || desrgbKey.isEmpty()){
                Log.e("LWSDK","(Encrypt) DesrgbKey or DesrgbIV is IsNullOrEmpty,please check session");
                return null;
            }
            if(desrgbIV == null || desrgbIV.isEmpty()){
                Log.e("LWSDK","(Encrypt) DesrgbKey or DesrgbIV is IsNullOrEmpty,please check session");
                return null;
            }
            JSONObject encryptJson = Crypto.encryptInnerObject(body, desrgbKey, desrgbIV);
            try {
                // session key and IV are sent in front of the encrypted code
                encryptJson.put("code", desrgbKey + desrgbIV + encryptJson.optString("code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The plain body is replaced by the serialized wrapper object, so the server receives
            // only the encrypted form.
            body = encryptJson.toString();
        }
        // A null body is passed through as null, which suits GET requests. getBytes uses the
        // platform default charset, which is UTF-8 on Android.
        conn = sendHttpRequest(url, httpMethod, body != null ? body.getBytes() : null, logicWorldHeaders);
        return conn;
    }

    public String getDesrgbIV() {
        return desrgbIV;
    }

    public String getDesrgbKey() {
        return desrgbKey;
    }

    /**
     * Equivalent to the three-argument form with isSaveSession false, so it never changes the
     * stored session.
     */
    public LWHttpResponse processLWHttpResponse(HttpURLConnection urlConnection, boolean decrypt){
        return processLWHttpResponse(urlConnection,decrypt,false);
    }

    /**
     * Returns null on any exception. This includes statuses for which getInputStream throws. The
     * connection is disconnected in every case, so it cannot be read a second time.
     */
    private HttpResponse getHttpResponseSync(HttpURLConnection urlConnection){
        HttpResponse httpResponse = null;
        try {
            int responseCode;
            responseCode = urlConnection.getResponseCode();
            InputStream inputStream = urlConnection.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            httpResponse = new HttpResponse();
            httpResponse.responseCode = responseCode;
            httpResponse.contentType = urlConnection.getContentType();
            if(inputStream != null){
                while ((len = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                byteArrayOutputStream.flush();
                httpResponse.responseData = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if(urlConnection != null){
                urlConnection.disconnect();
            }
        }
        return httpResponse;
    }

    /**
     * Error codes: 400005 when nothing was read or the body is empty, 400003 when parsing or
     * decryption fails, and 400004 for an unsupported content type. Otherwise the code, message
     * and data come from the server's c, m and d fields.
     */
    public LWHttpResponse processLWHttpResponse(HttpURLConnection urlConnection, boolean decrypt, boolean isSaveSession){
        LWHttpResponse lwHttpResponse = null;
        HttpResponse httpResponse = getHttpResponseSync(urlConnection);
        if(httpResponse == null || httpResponse.responseData == null || httpResponse.responseData.length <= 0){
            return new LWHttpResponse(400005,"请求返回数据异常",null,null);
        }
        String response = new String(httpResponse.responseData);
        // the media type alone counts: a charset parameter may follow it, and a missing type is not supported
        String contentType = httpResponse.contentType != null ? httpResponse.contentType.split(";")[0].trim() : "";
        // This is a substring test. "text/plain; charset=utf-8" reduces to "text/plain" and
        // matches, and the raw body is returned with code 0.
        if(contentType.indexOf("text") != -1){
            return new LWHttpResponse(0, null, null, response);
        }else if(contentType.equalsIgnoreCase("application/json")){
            if(decrypt){
                try {

                    JSONObject responseJson = new JSONObject(response);
                    // getString throws if "code" or "data" is missing, and that ends in 400003.
                    String decryptSession = responseJson.getString("code");
                    String decryptContent = responseJson.getString("data");
                    // the first 16 characters of the code hold the session key and IV
                    String desrgbKey = decryptSession.substring(0, 8);
                    // For a 20-character code, characters 0–7 become the key, 8–15 the IV, and the
                    // last 4 are passed to decryptData. A code shorter than 16 characters makes
                    // substring throw, which also gives 400003.
                    String desrgbIV = decryptSession.substring(8, 16);

                    // Without isSaveSession, this reply is decrypted with its own key and IV, but
                    // the stored session stays as it was.
                    if(isSaveSession){
                        this.desrgbKey = desrgbKey;
                        this.desrgbIV = desrgbIV;
                    }
                    decryptSession = decryptSession.substring(16);
                    String decryptedResponse = Crypto.decryptData(decryptSession,decryptContent,desrgbKey,desrgbIV);
                    JSONObject jsonObject = new JSONObject(decryptedResponse);
                    // optInt gives 0 when "c" is missing. The plain branch instead uses getInt and
                    // fails on a missing field.
                    int code = jsonObject.optInt("c");
                    String message = jsonObject.optString("m");
                    JSONObject dataObject = jsonObject.optJSONObject("d");
                    if(dataObject != null){
                        lwHttpResponse = new LWHttpResponse(code, message, dataObject, null);
                    }else{
                        // A "d" that is not an object, such as a string, number or array, is
                        // returned as its string form. When "d" is absent, both data fields are
                        // null.
                        Object data = jsonObject.opt("d");
                        lwHttpResponse = new LWHttpResponse(code,message, null, data != null ? data.toString() : null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("LWSDK","Error: " + e.getLocalizedMessage());
                    lwHttpResponse = new LWHttpResponse(400003, "JSON解析异常",null,null);
                }

            }else{
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both "c" and "m" are required here; if either is missing the result is
                    // 400003.
                    int code = jsonObject.getInt("c");
                    String message = jsonObject.getString("m");
                    JSONObject data = jsonObject.optJSONObject("d");
                    Object strData = data == null ? jsonObject.opt("d") : null;
                    lwHttpResponse = new LWHttpResponse(code, message, data, strData != null ? strData.toString() : null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("LWSDK","Error: " + e.getLocalizedMessage());
                    Log.e("LWSDK",response);
                    lwHttpResponse = new LWHttpResponse(400003, "JSON解析异常",null,null);
                }
            }
        }else{
            // The message shows the full header value including parameters, or "null" when no
            // Content-Type header was sent.
            lwHttpResponse = new LWHttpResponse(400004,"不支持的ContentType: " + httpResponse.contentType, null, null);
        }
        return lwHttpResponse;
    }
    /**
     * Splits the session the same way a response code is split: the first 8 characters become the
     * key and the next 8 the IV. A null session or one shorter than 16 characters throws.
     */
    public void setHttpSession(String session){
        desrgbKey = session.substring(0,8);
        desrgbIV = session.substring(8,16);
    }

    /**
     * Opens and connects the request and, for POST, writes the body. It does not read the reply
     * and returns null on any exception.
     */
    public HttpURLConnection sendHttpRequest(String url, HttpMethod httpMethod, byte[] body, Map<String, String> headers){
        HttpURLConnection conn = null;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection)urlObj.openConnection();
            // Only the connect timeout is set, at 3 seconds.
            conn.setConnectTimeout(3000);
            if(httpMethod == HttpMethod.HTTP_METHOD_POST){
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Chunk length 0 selects the default chunk size, so the body streams without a
                // Content-Length header.
                conn.setChunkedStreamingMode(0);
            }else{
                conn.setRequestMethod("GET");
            }
            conn.setUseCaches(false);
            if(headers != null){
                for(Map.Entry<String,String> header : headers.entrySet()){
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Every request declares a JSON body, GET requests included.
            conn.setRequestProperty("Content-type","application/json");
            conn.connect();
            // A body passed with GET is ignored.
            if(httpMethod == HttpMethod.HTTP_METHOD_POST && body != null){
                BufferedOutputStream os = new BufferedOutputStream(conn.getOutputStream());
                os.write(body, 0, body.length);
                os.flush();
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return conn;
    }
}
