/*
 * Login result callback; SDKManager passes the user name and the access token.
 */
package com.xh.libcommon.listener;

public interface ILoginListener {

    void onLoginSuccess(String uname, String token);
}
