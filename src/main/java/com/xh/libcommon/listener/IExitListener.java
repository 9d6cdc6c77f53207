/*
 * Exit result callback; the example activity finishes itself only on onSuccess.
 */
package com.xh.libcommon.listener;

public interface IExitListener {

    void onSuccess();

    void onFailed(String msg);
}
