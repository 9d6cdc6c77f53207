/*
 * Concrete plugin entry point that maps the host's lifecycle and API calls onto BasePluginLogic
 * and SDKManager. Application creation loads config and sets up the duration reporter, network
 * client and user database. Activity lifecycle callbacks keep SDKManager's game activity current,
 * which the base class needs for its UI-thread work. Listeners are stored in SDKManager before
 * they are used, and role events both store the role and report it with an action tag.
 */
package com.xh.sdk.openapi;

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
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.database.DatabaseUtils;
import com.xh.libnetwork.ApiService;
import com.xh.sdk.SDKManager;
import com.xh.sdk.constants.SDKConstants;
import com.xh.sdk.tools.FailedOrderManagement;
import com.xh.sdk.tools.ReportOnlineDurationUtil;

public class XhSdkPluginLogic extends BasePluginLogic {

    @Override
    public void onApplicationCreate(Application context) {
        // Config is loaded again in init, so its values are present whichever of the two runs
        // first.
        XHSDKConfig.loadConfig();
        ReportOnlineDurationUtil.getInstance().init(context);
        ApiService.init("https://api.gamesdk.example", null);
        DatabaseUtils.initHelper(context, SDKConstants.USER_DATA_BASE);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        // The cast requires the host to pass an Activity. The stored activity is refreshed again
        // on start, restart and resume so SDKManager follows the current one.
        SDKManager.getInstance().setGameActivity((Activity) context);
        //补单管理类启动
        FailedOrderManagement.getInstance().star();
    }

    @Override
    public void onStart(Context context) {
        SDKManager.getInstance().setGameActivity((Activity) context);
    }

    @Override
    public void onRestart(Context context) {
        SDKManager.getInstance().setGameActivity((Activity) context);
    }

    @Override
    public void onResume(Context context) {
        SDKManager.getInstance().setGameActivity((Activity) context);
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onDestroy(Context context) {
        //结束补单管理类
        FailedOrderManagement.getInstance().stop();
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Context context, Bundle bundle) {

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        // The floating ball is shown again after a configuration change.
        SDKManager.getInstance().shoFloatBall();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void init(Context context, IInitListener iInitListener) {
        // The listener must be stored before super.init, which reads it once at its start.
        SDKManager.getInstance().setiInitListener(iInitListener);
        super.init(context);
    }

    @Override
    public void login(Context context) {
        //避免重复调用接口
        if (SDKManager.getInstance().isLogin()) {
            // Returning early keeps an active session from reopening the account dialog or
            // repeating token login.
            return;
        }
        super.login(context);
    }

    @Override
    public void logout(Context context) {
        // Delegates to the static logout, and the context is not used.
        BasePluginLogic.logout();
    }

    @Override
    public void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo) {
        // The order and its role are stored first because the pay list dialog reads them from
        // SDKManager.
        SDKManager.getInstance().setOrderInfo(orderInfo);
        SDKManager.getInstance().setRoleInfo(roleInfo);
        super.pay();
    }

    @Override
    public void enterGame(Activity activity, RoleInfo roleInfo) {
        // The role is stored in SDKManager and then reported with the enter-game tag. Role
        // creation and level-up below follow the same two steps with their own tags.
        SDKManager.getInstance().setRoleInfo(roleInfo);
        super.commitRoleInfo(roleInfo, SDKConstants.RoleAction.enterGame);
    }

    @Override
    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        SDKManager.getInstance().setRoleInfo(roleInfo);
        super.commitRoleInfo(roleInfo, SDKConstants.RoleAction.roleCreate);
    }

    @Override
    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        SDKManager.getInstance().setRoleInfo(roleInfo);
        super.commitRoleInfo(roleInfo, SDKConstants.RoleAction.roleUplevel);
    }

    @Override
    public void exitGame() {
        // Adds nothing to the base exit flow, which needs an exit listener set through
        // setExitListener for its buttons.
        super.exitGame();
    }

    @Override
    public void setLoginListener(ILoginListener loginListener) {
        SDKManager.getInstance().setLoginListener(loginListener);
    }

    @Override
    public void setLogoutListener(ILogoutListener logoutListener) {
        SDKManager.getInstance().setLogoutListener(logoutListener);
    }

    @Override
    public void setPayListener(IPayListener payListener) {
        SDKManager.getInstance().setPayListener(payListener);
    }

    @Override
    public void setExitListener(IExitListener exitListener) {
        SDKManager.getInstance().setiExitListener(exitListener);
    }

    @Override
    public String getPid() {
        // Both ids come from the values loaded by XHSDKConfig.loadConfig.
        return XHSDKConfig.getXhPid();
    }

    @Override
    public String getGid() {
        return XHSDKConfig.getXhGid();
    }

}
