/*
 * Process-wide state for the SDK: the game activity, the game's listeners, beans from server
 * replies, the cached order and role, and the login flag. handleInitInfo and handleLoginSuccess
 * are the two flows that act on this state. Both use GameActivity for dialogs, so setGameActivity
 * must have been called first. Login data is also persisted through SpUtils, so getLasetToken and
 * getLasetUinfo answer from preferences rather than from the in-memory bean.
 */
package com.xh.sdk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.sdk.bean.BallBean;
import com.xh.sdk.bean.DurationBean;
import com.xh.sdk.bean.ExitGameBean;
import com.xh.sdk.bean.InitBean;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.LoginDialogBean;
import com.xh.sdk.bean.RealnameConfigBean;
import com.xh.sdk.bean.RealnameInfoBean;
import com.xh.sdk.bean.Uinfo;
import com.xh.sdk.constants.SDKConstants;
import com.xh.sdk.dialog.InitAgreementDialog;
import com.xh.sdk.dialog.LoginDialogTips;
import com.xh.sdk.dialog.RealnameDialog;
import com.xh.sdk.tools.HttpApi;
import com.xh.sdk.tools.ReportOnlineDurationUtil;
import com.xh.sdk.widget.roundview.ui.RoundView;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK运行状态：游戏Activity、监听、服务器下发的配置和登录状态
 */
public class SDKManager {

    /**
     * Request code sent with every runtime permission request made here.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    private static SDKManager sdkManager;

    /**
     * Public and also exposed by getter and setter; dialogs, the float ball and the permission
     * check all read it, so it must be set before login or init handling.
     */
    public Activity GameActivity;
    private Handler mainHandler;
    private boolean isLogin;
    private IInitListener iInitListener;
    private ILoginListener loginListener;
    private ILogoutListener logoutListener;
    private IPayListener payListener;
    private IExitListener iExitListener;
    private InitBean initBean;
    /**
     * The initBean last processed by handleInitInfo, compared by reference to skip repeats.
     */
    private InitBean handledInitBean;
    private BallBean ballConfigBean;
    private LoginBean loginBean;
    private ExitGameBean mExitGameBean;
    private RealnameConfigBean realnameConfigBean;
    private RealnameInfoBean realnameInfoBean;
    private DurationBean durationBean;
    private OrderInfo orderInfo;
    private RoleInfo roleInfo;

    public static synchronized SDKManager getInstance() {
        if (sdkManager == null) {
            sdkManager = new SDKManager();
        }
        return sdkManager;
    }

    public Handler getMainHandler() {
        // Created lazily and then reused; each call returns a handler that posts to the main
        // thread.
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 登录成功：保存登录信息，显示悬浮球，开始时长上报，检查实名和登录公告，通知游戏
     */
    public void handleLoginSuccess(LoginBean loginBean) {
        this.loginBean = loginBean;
        Uinfo uinfo = new Uinfo();
        uinfo.setUname(loginBean.data.uname);
        uinfo.setMobile(loginBean.data.mobile);
        // Token and user json are persisted so that getLasetToken and getLasetUinfo can return
        // them later.
        SpUtils.putValue(SDKConstants.token, loginBean.data.access_token);
        SpUtils.putValue(SDKConstants.uinfo, uinfo.toJson());
        // Must come before shoFloatBall, which does nothing while isLogin is false.
        setLogin(true);
        shoFloatBall();
        ReportOnlineDurationUtil.getInstance().setReportTimerAvailable(true);
        ReportOnlineDurationUtil.getInstance().startReportTimer();
        HttpApi.RealnameConfig(new CallBack<RealnameConfigBean>() {
            @Override
            public void onSuccess(RealnameConfigBean response) {
                // Only a success code stores the config and opens the real-name dialog; a null
                // reply or any other code is ignored without notice.
                if (response != null && response.code == SDKConstants.Codes.success) {
                    realnameConfigBean = response;
                    new RealnameDialog(GameActivity).loadRealname();
                }
            }

            @Override
            public void onError(String response) {
                LogUtil.d("RealnameConfig: " + response);
            }
        }, SDKConstants.RealnameConfig.login);
        HttpApi.loginDialog(new CallBack<LoginDialogBean>() {
            @Override
            public void onSuccess(LoginDialogBean response) {
                // Same gate: the notice dialog appears only for a non-null reply with the success
                // code.
                if (response != null && response.code == SDKConstants.Codes.success) {
                    new LoginDialogTips(GameActivity).show(response);
                }
            }

            @Override
            public void onError(String response) {
                LogUtil.d("loginDialog: " + response);
            }
        });
        // The game is notified last, after both requests are issued; without a registered
        // listener, login still completes internally.
        if (loginListener != null) {
            loginListener.onLoginSuccess(loginBean.data.uname, loginBean.data.access_token);
        }
    }

    /**
     * 初始化成功后：首次启动弹出隐私协议，否则申请权限；上报设备，获取退出弹窗配置。
     * Init calls this twice with the same reply; the second call does nothing.
     */
    public void handleInitInfo() {
        // Skips when no init reply is stored yet, or when this same object was already handled; a
        // new InitBean object from another init runs the flow again.
        if (initBean == null || initBean == handledInitBean) {
            return;
        }
        handledInitBean = initBean;
        // Protocol_state defaults to false, so on first launch the privacy dialog is shown instead
        // of the permission request.
        if (!(Boolean) SpUtils.getValue(SDKConstants.Protocol_state, false)) {
            new InitAgreementDialog(GameActivity).setPrivacyDTO(initBean.data.url.privacy).showDialog();
        } else {
            getPermissions();
        }
        // Both reports run on either branch, after the dialog or permission request.
        HttpApi.deviceLog();
        HttpApi.exitGame();
    }

    /**
     * 申请清单中声明且尚未授予的运行时权限
     */
    public void getPermissions() {
        // Runtime permissions exist only from API 23 (M); earlier versions grant them at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            PackageInfo info = GameActivity.getPackageManager().getPackageInfo(GameActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> missing = new ArrayList<>();
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (GameActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
            // Only manifest permissions not yet granted are requested; if all are granted, no
            // request is made.
            if (!missing.isEmpty()) {
                GameActivity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the game's own package can't be found, this is only logged and no permissions are
            // requested.
            LogUtil.d("getPermissions: " + e.getMessage());
        }
    }

    /**
     * 已登录时在游戏界面显示悬浮球
     */
    public void shoFloatBall() {
        if (isLogin) {
            RoundView.getInstance().showRoundView(GameActivity);
        }
    }

    /**
     * 最近一次登录的令牌；没有时为 null
     */
    public String getLasetToken() {
        // The empty-string default selects SpUtils' string getter; a stored empty token counts as
        // no token.
        String token = (String) SpUtils.getValue(SDKConstants.token, "");
        return TextUtils.isEmpty(token) ? null : token;
    }

    /**
     * 最近一次登录的用户；没有时为 null
     */
    public Uinfo getLasetUinfo() {
        String json = (String) SpUtils.getValue(SDKConstants.uinfo, "");
        // Parses the json saved by handleLoginSuccess back into a Uinfo.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, Uinfo.class);
    }

    public Activity getGameActivity() {
        return GameActivity;
    }

    public void setGameActivity(Activity gameActivity) {
        GameActivity = gameActivity;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        // Only updates the flag; the float ball and the other state are not changed here.
        isLogin = login;
    }

    public IInitListener getiInitListener() {
        return iInitListener;
    }

    public void setiInitListener(IInitListener iInitListener) {
        this.iInitListener = iInitListener;
    }

    public void setLoginListener(ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public ILogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(ILogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public IPayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(IPayListener payListener) {
        this.payListener = payListener;
    }

    public IExitListener getiExitListener() {
        return iExitListener;
    }

    public void setiExitListener(IExitListener iExitListener) {
        this.iExitListener = iExitListener;
    }

    public InitBean getInitBean() {
        return initBean;
    }

    public void setInitBean(InitBean initBean) {
        // Replacing the bean with a new object lets handleInitInfo run again.
        this.initBean = initBean;
    }

    public void setBallConfigBean(BallBean ballConfigBean) {
        this.ballConfigBean = ballConfigBean;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public ExitGameBean getmExitGameBean() {
        return mExitGameBean;
    }

    public void setmExitGameBean(ExitGameBean mExitGameBean) {
        this.mExitGameBean = mExitGameBean;
    }

    public RealnameConfigBean getRealnameConfigBean() {
        return realnameConfigBean;
    }

    public void setRealnameInfoBean(RealnameInfoBean realnameInfoBean) {
        this.realnameInfoBean = realnameInfoBean;
    }

    public DurationBean getDurationBean() {
        return durationBean;
    }

    public void setDurationBean(DurationBean durationBean) {
        this.durationBean = durationBean;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
