/*
 * Single no-argument callback that reports a completed logout to the game.
 */
package com.xh.libcommon.listener;

public interface ILogoutListener {

    void onLogoutSuccess();
}
