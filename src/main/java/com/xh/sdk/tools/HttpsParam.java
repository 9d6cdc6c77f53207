/*
 * Builds the common request parameters and their signature. initHttpParams adds the ids from
 * XHSDKConfig, the OS, a device ID and the current time in seconds to the caller's map. It then
 * signs the whole map with the game key through encodeMd5Parameter and stores the result under
 * SIGN.
 */
package com.xh.sdk.tools;

import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.XHSDKConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名
 */
public class HttpsParam {

    /**
     * 小写十六进制 MD5
     */
    public static String encryptionMd5(String text) {
        try {
            // Hashes the UTF-8 bytes; MD5 always yields a 16-byte digest.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, and each byte becomes two hex
                // digits, giving 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is wrapped as an unchecked
            // error.
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of the entries sorted by name as {@code k=v} joined by {@code &}, followed by the key.
     */
    public static String encodeMd5Parameter(HashMap<String, Object> params, String key) {
        StringBuilder content = new StringBuilder();
        // The TreeMap sorts keys in natural string order. Example: {b=2, a=1} with key K hashes
        // "a=1&b=2K", the key joined with no separator.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return encryptionMd5(content.append(key).toString());
    }

    /**
     * 添加公共参数和签名
     */
    public static HashMap<String, Object> initHttpParams(HashMap<String, Object> params) {
        // Adds to and returns the caller's own map rather than a copy.
        params.put(HttpApi.PID, XHSDKConfig.getXhPid());
        params.put(HttpApi.GID, XHSDKConfig.getXhGid());
        params.put(HttpApi.MID, XHSDKConfig.getXhMid());
        params.put(HttpApi.P_MID, XHSDKConfig.getXhPMid());
        params.put(HttpApi.OS, HttpApi.android);
        params.put(HttpApi.IDFA, DeviceUtil.getDeviceID());
        // Unix time in seconds, not milliseconds.
        params.put(HttpApi.TM, System.currentTimeMillis() / 1000);
        // Runs after the common fields are added, so the signature covers them too.
        params.put(HttpApi.SIGN, encodeMd5Parameter(params, XHSDKConfig.getXhGameKey()));
        return params;
    }

    public static HashMap<String, Object> packHttpParams(HashMap<String, Object> params) {
        // Same as initHttpParams.
        return initHttpParams(params);
    }
}
