package com.xh.libnetwork;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口：保存服务器地址，按路径创建请求
 */
public class ApiService {

    /**
     * A run or test points every request at another server through this system property.
     */
    public static final String API_URL_PROPERTY = "xh.api.url";

    static final OkHttpClient okHttpClient = new OkHttpClient();

    static String baseUrl;

    /**
     * @param converter 响应转换器；不使用，响应一律由 fastjson 解析
     */
    public static void init(String baseUrl, Object converter) {
        // The system property, when set, overrides the URL passed in.
        ApiService.baseUrl = System.getProperty(API_URL_PROPERTY, baseUrl);
    }

    public static <T> Request<T, Request> post(String path) {
        // Plain concatenation: the slash between baseUrl and path must come from one of them, and
        // before init the URL starts with "null".
        return new Request<>(baseUrl + path);
    }
}
