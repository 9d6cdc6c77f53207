/*
 * One form POST built by ApiService.post: addParam collects fields, and execute sends them
 * asynchronously through the shared OkHttp client. Network errors, non-2xx statuses, unreadable or
 * unparsable bodies, and bodies that parse to null all reach onError; only a parsed bean reaches
 * onSuccess. Callbacks run on an OkHttp worker thread, not the main thread.
 */
package com.xh.libnetwork;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 表单 POST 请求，异步执行，结果交给 {@link JsonCallback}
 */
public class Request<T, R extends Request> {

    private final String url;
    private final HashMap<String, Object> params = new HashMap<>();

    Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R addParam(HashMap<String, Object> params) {
        this.params.putAll(params);
        // Returns this cast to R so chained calls keep the caller's request type; for duplicate
        // keys the later value wins.
        return (R) this;
    }

    public void execute(final JsonCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Every value is sent as text: 5 becomes "5" and null becomes "null"; HashMap gives no
            // fixed field order.
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(form.build()).build();
        ApiService.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(error(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse<T> apiResponse = new ApiResponse<>();
                // try-with-resources closes the response on every path, including the early
                // returns.
                try (Response closing = response) {
                    if (!closing.isSuccessful()) {
                        // A 404 status, for example, reports "HTTP 404".
                        callback.onError(error("HTTP " + closing.code()));
                        return;
                    }
                    // Parses into the type argument that the callback's anonymous subclass
                    // declares.
                    apiResponse.body = JSON.parseObject(closing.body().string(), callback.getBodyType());
                } catch (IOException | JSONException e) {
                    callback.onError(error(e.getMessage()));
                    return;
                }
                // An empty answer parses to no bean; it is a failure like an unreadable one.
                if (apiResponse.body == null) {
                    callback.onError(error("empty body"));
                    return;
                }
                callback.onSuccess(apiResponse);
            }
        });
    }

    private ApiResponse<T> error(String message) {
        ApiResponse<T> apiResponse = new ApiResponse<>();
        apiResponse.message = message;
        return apiResponse;
    }
}
