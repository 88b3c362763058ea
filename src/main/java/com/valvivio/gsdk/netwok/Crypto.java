/*
 * Wraps a JSON string for the server and unwraps its replies. encryptInnerObject encrypts the
 * UTF-8 text with DES in CBC mode and pairs the Base64 ciphertext with the hex MD5 of the
 * plaintext. decryptData reverses this and rejects any text whose MD5 differs from the given sign.
 * Both sides must use the same key and iv.
 */
package com.valvivio.gsdk.netwok;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求与返回数据的加解密(DES/CBC/PKCS5Padding, key与iv均为8个字符)
 */
public class Crypto {

    /**
     * 加密后返回 {"code": 明文的md5, "data": 密文的Base64} 的Json字符串
     */
    public static String encryptObject(String json, String key, String iv) {
        return encryptInnerObject(json, key, iv).toString();
    }

    public static JSONObject encryptInnerObject(String json, String key, String iv) {
        JSONObject ret = new JSONObject();
        try {
            byte[] encrypted = des(Cipher.ENCRYPT_MODE, json.getBytes(StandardCharsets.UTF_8), key, iv);
            ret.put("code", md5(json));
            ret.put("data", Base64.getEncoder().encodeToString(encrypted));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 解密后校验md5, 与sign不一致时抛出异常
     */
    public static String decryptData(String sign, String data, String key, String iv) throws Exception {
        byte[] decrypted = des(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(data), key, iv);
        String text = new String(decrypted, StandardCharsets.UTF_8);
        // The comparison ignores case, so an upper-case hex sign still matches the lower-case md5
        // output.
        if (!md5(text).equalsIgnoreCase(sign)) {
            throw new Exception("sign error");
        }
        return text;
    }

    public static String md5(String content) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking gives 0..255 and %02x pads to two digits, so the 16 MD5 bytes become 32
                // lower-case hex characters; for example, byte -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] des(int mode, byte[] input, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec uses the first 8 key bytes and DES in CBC mode needs an 8-byte IV. These
            // counts are UTF-8 bytes, so a multi-byte character uses up more than one.
            cipher.init(mode,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
