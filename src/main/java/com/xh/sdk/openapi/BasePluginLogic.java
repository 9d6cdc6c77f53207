/*
 * Runs the plugin's shared SDK flows on top of SDKManager's singleton state. init loads config,
 * starts the floating-ball image download and sends the init request, then reports the result to
 * the stored init listener through the main handler. login relies on the init result already held
 * by SDKManager and on a saved token: it either shows the account dialog or shows a tip and then
 * re-logs in through tokenLogin, which falls back to logout on failure. login, logout, pay and
 * exitGame post their work onto the game activity's UI thread, so that activity must be set before
 * they are called.
 */
package com.xh.sdk.openapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.alibaba.fastjson.JSON;
import com.xh.libcommon.base.IPluginLogic;
import com.xh.libcommon.base.IStatistics;
import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.ToastUitl;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.database.SdkUser;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.BallBean;
import com.xh.sdk.bean.BaseBean;
import com.xh.sdk.bean.InitBean;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.Uinfo;
import com.xh.sdk.constants.SDKConstants;
import com.xh.sdk.dialog.DialogManager;
import com.xh.sdk.dialog.ExitDialog;
import com.xh.sdk.tools.DialogStack;
import com.xh.sdk.tools.HttpApi;
import com.xh.sdk.tools.LoginSucceedTip;
import com.xh.sdk.tools.ReportOnlineDurationUtil;
import com.xh.sdk.widget.roundview.ui.RoundView;

import java.io.File;

/**
 * 插件接口代理类（方法实现类）
 */
public abstract class BasePluginLogic implements IPluginLogic {

    /**
     * Context from the most recent login call, assigned before the UI work is posted.
     */
    private Context loginContext;

    /**
     * Config is loaded and the ball request started before the init request. The listener is read
     * once up front, so it must already be stored in SDKManager when this runs.
     */
    public void init(Context context) {
        XHSDKConfig.loadConfig();
        IInitListener iInitListener = SDKManager.getInstance().getiInitListener();
        initBall(context);
        HttpApi.init(new CallBack<InitBean>() {
            @Override
            public void onSuccess(final InitBean initBean) {
                // A null body or any code other than success counts as failure. The server message
                // is forwarded only when a body exists; otherwise the message is an empty string.
                if (initBean == null || initBean.getCode() != SDKConstants.Codes.success) {
                    // Listener callbacks go through the main handler rather than running directly
                    // on the thread HttpApi calls back on.
                    SDKManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (iInitListener != null) {
                                iInitListener.onInitFailed(initBean != null ? initBean.getMsg() : "");
                            }
                        }
                    });
                } else {
                    SDKManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (iInitListener != null) {
                                iInitListener.onInitSuccess();
                            }
                        }
                    });
                    //上报设备信息
                    IStatistics iStatistics = PluginUtils.getInstance().getiStatistics();
                    SDKManager.getInstance().handleInitInfo();
                    // The statistics plugin is optional, and device reporting is skipped when none
                    // is registered.
                    if (iStatistics != null) {
                        iStatistics.onDeviceSuccessfully(context);
                    }
                    SDKManager.getInstance().handleInitInfo();
                }
            }

            @Override
            public void onError(String response) {
                // A network failure shows the toast first and then reports an empty failure
                // message to the listener.
                networkConnectionFailed(context);
                SDKManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (iInitListener != null) {
                            iInitListener.onInitFailed("");
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads up to three ball images into the external cache dir (the internal one when external
     * storage is unavailable) and stores each path in prefs only after its download succeeds.
     */
    private void initBall(Context context) {
        HttpApi.ball(new CallBack<BallBean>() {
            @Override
            public void onSuccess(BallBean response) {
                if (response.code == SDKConstants.Codes.success) {
                    // getExternalCacheDir returns null when external storage is unavailable.
                    File cacheDir = context.getExternalCacheDir();
                    if (cacheDir == null) {
                        cacheDir = context.getCacheDir();
                    }
                    String absolutePath = cacheDir.getAbsolutePath();
                    LogUtil.d("getAbsolutePath: " + absolutePath);
                    // The ball config is stored before any download starts, so it is available
                    // even when the image downloads fail.
                    SDKManager.getInstance().setBallConfigBean(response);
                    if (!TextUtils.isEmpty(response.data.full_img)) {
                        // The extension runs from the last dot to the end of the URL. For example,
                        // a URL ending in "ball.png" gives ".png", so the saved file is
                        // "full_img.png" in the cache dir.
                        String full_img_format = response.data.full_img.substring(response.data.full_img.lastIndexOf("."), response.data.full_img.length());
                        String full_img_path = absolutePath + File.separator + "full_img" + full_img_format;
                        LogUtil.d("full_img_path: " + full_img_path);
                        // The directory and file name passed here match full_img_path, so the path
                        // saved to prefs names the file this download writes.
                        HttpApi.okHttpDownloadFile(response.data.full_img, absolutePath, "full_img" + full_img_format, new CallBack() {

                            @Override
                            public void onSuccess(Object response) {
                                LogUtil.d("full_img" + full_img_format + " 下载成功！");
                                // The pref is written only on success, so a failed download leaves
                                // any earlier saved path unchanged.
                                SpUtils.putValue("full_img", full_img_path);
                            }

                            @Override
                            public void onError(String response) {
                                LogUtil.d("full_img" + full_img_format + " 下载失败！  " + response);


                            }
                        });
                    }

                    // Same steps as for full_img, using the "left_img" file name and pref key.
                    if (!TextUtils.isEmpty(response.data.left_img)) {
                        String left_img_format = response.data.left_img.substring(response.data.left_img.lastIndexOf("."), response.data.left_img.length());
                        String left_img_path = absolutePath + File.separator + "left_img" + left_img_format;
                        LogUtil.d("left_img_path: " + left_img_path);
                        HttpApi.okHttpDownloadFile(response.data.left_img, absolutePath, "left_img" + left_img_format, new CallBack() {

                            @Override
                            public void onSuccess(Object response) {
                                LogUtil.d("left_img_format" + left_img_format + " 下载成功！");
                                SpUtils.putValue("left_img", left_img_path);
                            }

                            @Override
                            public void onError(String response) {
                                LogUtil.d("left_img_format" + left_img_format + " 下载失败！  " + response);


                            }
                        });
                    }

                    // Same steps as for full_img, using the "right_img" file name and pref key.
                    if (!TextUtils.isEmpty(response.data.right_img)) {
                        String right_img_format = response.data.right_img.substring(response.data.right_img.lastIndexOf("."), response.data.right_img.length());
                        String right_img_path = absolutePath + File.separator + "right_img" + right_img_format;
                        LogUtil.d("right_img_path: " + right_img_path);
                        HttpApi.okHttpDownloadFile(response.data.right_img, absolutePath, "right_img" + right_img_format, new CallBack() {

                            @Override
                            public void onSuccess(Object response) {

                                LogUtil.d("right_img_format" + right_img_format + " 下载成功！");
                                SpUtils.putValue("right_img", right_img_path);

                            }

                            @Override
                            public void onError(String response) {
                                LogUtil.d("right_img_format" + right_img_format + " 下载失败！  " + response);

                            }
                        });
                    }
                } else {
                    LogUtil.openLog("获取SDK悬浮窗配置失败！");
                }
            }

            @Override
            public void onError(String response) {
                // This request is independent of the init request, so a dropped connection can
                // show the toast from both.
                networkConnectionFailed(context);
            }
        });
    }

    @Override
    public void login(final Context context) {
        // Login is ignored until SDKManager holds an init result with a success code, and no
        // listener is called in that case.
        if (!isInit()) {
            return;
        }
        this.loginContext = context;
        // The account dialog and the tip need the game activity's UI thread.
        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //登录逻辑
                String token = (String) SpUtils.getValue(SDKConstants.token, "");
                if (TextUtils.isEmpty(token)) {//没有登录过
                    DialogManager.getInstance().showAccountDialog();
                } else {
                    // A saved token without a stored last user still falls back to the account
                    // dialog.
                    Uinfo lasetUinfo = SDKManager.getInstance().getLasetUinfo();
                    if (lasetUinfo == null) {
                        DialogManager.getInstance().showAccountDialog();
                    } else {
                        // Only the name and phone are copied from the last user into the SdkUser
                        // handed to the tip.
                        SdkUser sdkUser = new SdkUser();
                        sdkUser.loginName = lasetUinfo.uname;
                        sdkUser.phone = lasetUinfo.mobile;
                        new LoginSucceedTip(SDKManager.getInstance().GameActivity).
                                setPopOnCall(new LoginSucceedTip.PopOnCall() {
                                    // Tapping the tip clears the token and opens the account
                                    // dialog, so the saved session is dropped instead of resumed.
                                    @Override
                                    public void onClick(View v) {
                                        SpUtils.putValue(SDKConstants.token, "");
                                        DialogManager.getInstance().showAccountDialog();
                                    }

                                    @Override
                                    public void onFinish() {
                                        // When the tip finishes without a tap, the saved token is
                                        // checked with the server.
                                        tokenLogin(context);
                                    }
                                }).show(sdkUser);
                    }
                }
            }
        });

    }

    /**
     * Only failure is handled here: a non-success code, or a network error (after the toast),
     * triggers logout, which clears the token. A success response changes nothing in this method.
     */
    private void tokenLogin(final Context context) {
        HttpApi.tokenLogin(new CallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean response) {
                if (response.code != SDKConstants.Codes.success) {
                    logout();
                }
            }

            @Override
            public void onError(String response) {
                networkConnectionFailed(context);
                logout();
            }
        });
    }

    /**
     * Resets local login state on the UI thread. The floating ball is closed only if a login was
     * active; then the token, dialogs, login flag and online-duration timer are reset before the
     * logout listener is told it succeeded.
     */
    public static void logout() {
        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //重置登录状态
                if (SDKManager.getInstance().isLogin()) {
                    RoundView.getInstance().closeRoundView(SDKManager.getInstance().getGameActivity());
                }
                SpUtils.putValue(SDKConstants.token, "");
                DialogStack.removeAllDialog(SDKManager.getInstance().getGameActivity());
                SDKManager.getInstance().setLogin(false);
                ReportOnlineDurationUtil.getInstance().setReportTimerAvailable(false);
                ReportOnlineDurationUtil.getInstance().stopReportTimer();
                //调用接口
                ILogoutListener logoutListener = SDKManager.getInstance().getLogoutListener();
                if (logoutListener != null) {
                    logoutListener.onLogoutSuccess();
                }
            }
        });
    }

    /**
     * The pay list reads the order and role from SDKManager, so callers must store them first.
     */
    public void pay() {
        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //支付列表页面
                DialogManager.getInstance().showPayListDialog();
            }
        });
    }

    /**
     * The role is sent as fastjson JSON together with the action tag. Only a success code is
     * logged, and request errors are dropped without any callback.
     */
    public void commitRoleInfo(final RoleInfo roleInfo, final String roleAction) {
        HttpApi.roleLog(new CallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response.code == SDKConstants.Codes.success) {
                    LogUtil.openLog("commitRoleInfo:  type:" + roleAction + "roleInfo: " + roleInfo.toString());
                }
            }

            @Override
            public void onError(String response) {
            }
        }, JSON.toJSONString(roleInfo), roleAction);
    }

    @Override
    public void exitGame() {
        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //退出提示弹窗：有退出配置时显示带推荐图的退出弹窗
                if (SDKManager.getInstance().getmExitGameBean() != null) {
                    new ExitDialog(SDKManager.getInstance().getGameActivity()).show();
                    return;
                }
                // Without exit config, a plain confirm dialog is built. Because it is not
                // cancelable, it closes only through its two buttons.
                AlertDialog.Builder dialog = new AlertDialog.Builder(SDKManager.getInstance().getGameActivity());
                dialog.setMessage("确定退出游戏？");
                dialog.setCancelable(false);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SDKManager.getInstance().getiExitListener().onSuccess();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SDKManager.getInstance().getiExitListener().onFailed("");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    public void networkConnectionFailed(final Context context) {
        SDKManager.getInstance().getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                // The message text is looked up at runtime from the string resource named
                // xh_network_connection_failed.
                ToastUitl.showShort(ResourcesUtil.getString(context, ResourcesUtil.getStringId(context, "xh_network_connection_failed")));
            }
        });
    }

    /**
     * Returns false when no init result is stored or when its code is anything but success.
     */
    private boolean isInit() {
        InitBean initBean = SDKManager.getInstance().getInitBean();
        if (initBean == null) {
            return false;
        }
        if (initBean.getCode() == SDKConstants.Codes.success) {
            return true;
        }
        return false;
    }

    @Override
    public String getOAID() {
        // The OAID is read for the application context, and a null or empty result is returned as
        // an empty string.
        String oaid = DeviceIdentifier.getOAID(AppGlobals.getApplication());
        LogUtil.openLog("getOAID: " + oaid);
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

}
