/*
 * Init outcome callback handed directly to init, with a message on failure.
 */
package com.xh.libcommon.listener;

public interface IInitListener {

    void onInitSuccess();

    void onInitFailed(String msg);
}
