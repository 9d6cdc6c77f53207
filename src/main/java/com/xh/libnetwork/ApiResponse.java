/*
 * Result holder: body is filled on success and message on failure, with the other left null.
 */
package com.xh.libnetwork;

public class ApiResponse<T> {
    /**
     * 解析后的响应体
     */
    public T body;
    /**
     * 失败时的原因
     */
    public String message;
}
