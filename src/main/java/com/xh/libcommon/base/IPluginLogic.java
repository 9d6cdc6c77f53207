/*
 * Contract between the game and the SDK plug-in, whose implementation PluginUtils instantiates by
 * reflection. It groups Android lifecycle forwards for the application and activity, an init call
 * that takes its own listener, user actions such as login, pay and role events, setters for the
 * result listeners, and getters for ids. The example activity calls onApplicationCreate and
 * onCreate first, then the setters, then init, and only afterwards the action methods.
 */
package com.xh.libcommon.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;

/**
 * 插件接口：游戏通过它调用SDK插件
 */
public interface IPluginLogic {

    void onApplicationCreate(Application context);

    void onAttachBaseContext(Application application, Context context);

    void onTerminate(Application application);

    /**
     * Configuration overload without a context; the example activity uses the context-taking
     * overload further down instead.
     */
    void onConfigurationChanged(Configuration configuration);

    void onCreate(Context context, Bundle bundle);

    void onStart(Context context);

    void onRestart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onNewIntent(Context context, Intent intent);

    void onSaveInstanceState(Context context, Bundle bundle);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Init gets its listener as an argument, unlike login, logout, pay and exit, whose listeners
     * are set ahead of time through the setters.
     */
    void init(Context context, IInitListener iInitListener);

    void login(Context context);

    void logout(Context context);

    void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo);

    void enterGame(Activity activity, RoleInfo roleInfo);

    void createNewRole(Activity activity, RoleInfo roleInfo);

    void roleLevelUp(Activity activity, RoleInfo roleInfo);

    void exitGame();

    void setLoginListener(ILoginListener loginListener);

    void setLogoutListener(ILogoutListener logoutListener);

    void setPayListener(IPayListener payListener);

    void setExitListener(IExitListener exitListener);

    String getPid();

    String getGid();

    String getOAID();
}
