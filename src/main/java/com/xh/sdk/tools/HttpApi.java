/*
 * Wraps each backend call the SDK makes as a static method. Each method fills a HashMap of form
 * fields, signs it, posts it through ApiService to a fixed path and returns the parsed bean
 * through the caller's CallBack. Most methods add pid, gid and a Unix-seconds tm from XHSDKConfig,
 * then put the sign field last via HttpsParam.encodeMd5Parameter with the game key; account data
 * goes inside an encrypted uinfo JSON string. For every ApiService method that takes a CallBack,
 * the reply is moved to the main thread first, either through the game activity or, for ball,
 * through SDKManager's main handler, so callers may update views directly. Login methods also
 * write shared state into SDKManager and the local SdkUserTable, and later calls read the token
 * and user name from that state. The two OkHttp helpers at the end fetch raw bytes or a file
 * without the signing scheme.
 */
package com.xh.sdk.tools;

import android.text.TextUtils;

import com.xh.libcommon.base.IStatistics;
import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.PixUtils;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.database.SdkUser;
import com.xh.libcommon.tools.database.SdkUserTable;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.libnetwork.ApiResponse;
import com.xh.libnetwork.ApiService;
import com.xh.libnetwork.JsonCallback;
import com.xh.libnetwork.Request;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.BallBean;
import com.xh.sdk.bean.BallConfigBean;
import com.xh.sdk.bean.BaseBean;
import com.xh.sdk.bean.CheckOrderBean;
import com.xh.sdk.bean.DurationBean;
import com.xh.sdk.bean.ExitGameBean;
import com.xh.sdk.bean.IdAuthPping;
import com.xh.sdk.bean.InitBean;
import com.xh.sdk.bean.InitDialogBean;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.LoginDialogBean;
import com.xh.sdk.bean.OrderBean;
import com.xh.sdk.bean.RandomAccounBean;
import com.xh.sdk.bean.RealnameConfigBean;
import com.xh.sdk.bean.RealnameInfoBean;
import com.xh.sdk.bean.ScrollingNewsBean;
import com.xh.sdk.bean.TopMsg;
import com.xh.sdk.bean.Uinfo;
import com.xh.sdk.bean.UserInfoBean;
import com.xh.sdk.constants.SDKConstants;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

/**
 * Holds only static members: the form-field key names shared by the request builders, plus one
 * method per backend call; nothing is instantiated or kept between calls except what the methods
 * write into SDKManager and SdkUserTable.
 */
public class HttpApi {

    /**
     * 用户名
     */
    public static final String UNAME = "uname";
    /**
     * 密码
     */
    public static final String PASSWORD = "password";
    /**
     * 游戏包ID
     */
    public static final String PID = "pid";
    /**
     * 游戏ID
     */
    public static final String GID = "gid";
    /**
     * Form key for XHSDKConfig.getXhPMid(). It is sent next to MID by the token, account and
     * mobile login and registration requests, by payOrder, deviceLog and roleLog, and by
     * behaviorReporting.
     */
    public static final String P_MID = "p_mid";
    /**
     * 渠道
     */
    public static final String MID = "mid";
    /***
     * 系统标示
     */
    public static final String OS = "os";
    /**
     * 设备标示
     */
    public static final String IDFA = "idfa";
    /**
     * 时间戳
     */
    public static final String TM = "tm";
    /**
     * 签名校验
     */
    public static final String SIGN = "sign";
    /**
     * 参数加密
     */
    public static final String UINFO = "uinfo";
    /***
     * 操作
     */
    public static final String ACTION = "action";
    /**
     * 手机号码
     */
    public static final String MOBILE = "mobile";
    /***
     * 短信验证码
     */
    public static final String CODE = "code";

    /**
     * 角色信息
     */
    public static final String ROLE_INFO = "role_info";
    /**
     * 访问令牌
     */
    public static final String ACCESS_TOKEN = "access_token";

    /***
     * 系统名
     */
    public static final String android = "android";

    /**
     * Form key for a type string the caller supplies to getCode, resetPasswords, changePassword,
     * RealnameConfig and behaviorReporting. This class passes the value through unchanged and
     * neither checks nor maps it.
     */
    public static final String TYPE = "type";


    /**
     * Form keys for the real name and identity number that checkIdCard forwards exactly as passed
     * in, with no local validation, hashing or encryption.
     */
    public static final String REAL_NAME = "real_name";
    public static final String ID_NUMBER = "id_number";

    private static IStatistics iStatistics;

    /**
     * 初始化
     */
    public static void init(final CallBack callBack) {
        // Starts with only sdk_version and lets HttpsParam.initHttpParams return the full field
        // map. The returned map replaces the local one, so the map that is posted is whatever that
        // helper hands back, not the single-entry map built here.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("sdk_version", XHSDKConfig.SDK_VERSION);
        stringObjectHashMap = HttpsParam.initHttpParams(stringObjectHashMap);
        Request<InitBean, Request> param = ApiService.post("/api/sdk/sy/init").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<InitBean>() {
            @Override
            public void onSuccess(final ApiResponse<InitBean> response) {
                super.onSuccess(response);

                // The reply is handed back on the UI thread of the game activity held by
                // SDKManager, so the caller's CallBack can update views without its own thread
                // switch.
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The InitBean is cached in SDKManager only when the body exists and its
                        // code equals SDKConstants.Codes.success. A failure code or a null body
                        // leaves any earlier cached bean in place. The caller still gets the body,
                        // possibly null, and must check the code itself.
                        if (response.body != null && response.body.getCode() == SDKConstants.Codes.success)
                            SDKManager.getInstance().setInitBean(response.body);

                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(final ApiResponse<InitBean> response) {
                super.onError(response);

                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Transport or parse failures reach the caller as onError with the
                        // response's message text instead of a bean, so callers handle two paths:
                        // a body with some code, or an error string.
                        callBack.onError(response.message);
                    }
                });


            }
        });
    }

    /**
     * 获取手机版 浮点
     */
    public static void ball(final CallBack callBack) {
        // The smallest signed form used here: pid and gid from XHSDKConfig, a timestamp, then a
        // sign computed over those three entries.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("pid", XHSDKConfig.getXhPid());
        stringObjectHashMap.put("gid", XHSDKConfig.getXhGid());
        // tm is whole seconds because integer division drops the milliseconds. For example,
        // 12,345,678 ms gives 12345, and 12,345,999 ms also gives 12345.
        stringObjectHashMap.put("tm", System.currentTimeMillis() / 1000);
        // The sign is computed from the map as it stands at this moment, so it is put after every
        // other field. A field added after this line would still be posted but would not be part
        // of the signing input. Every builder below keeps this order.
        stringObjectHashMap.put("sign", HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<BallBean, Request> param = ApiService.post("/api/sdk/com/ball").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<BallBean>() {
            @Override
            public void onSuccess(final ApiResponse<BallBean> response) {
                super.onSuccess(response);
                // Unlike the other methods here, this one posts to SDKManager's main Handler
                // instead of calling runOnUiThread. Both end on the main thread, but Handler.post
                // always queues the runnable, while runOnUiThread runs it at once when already on
                // the UI thread.
                SDKManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<BallBean> response) {
                super.onError(response);
                SDKManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The error detail is dropped here: the caller receives an empty string
                        // instead of response.message, so it can tell that the call failed but not
                        // why.
                        callBack.onError("");
                    }
                });

            }
        });
    }

    /**
     * 初始化 对话框
     */
    public static void initDialog(final CallBack callBack) {

        // Same signed pid/gid/tm form as ball. Only the path and the bean type differ, and the
        // reply goes back through the activity's runOnUiThread instead of the handler.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("pid", XHSDKConfig.getXhPid());
        stringObjectHashMap.put("gid", XHSDKConfig.getXhGid());
        stringObjectHashMap.put("tm", System.currentTimeMillis() / 1000);
        stringObjectHashMap.put("sign", HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<InitDialogBean, Request> param = ApiService.post("/api/sdk/com/initDialog").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<InitDialogBean>() {
            @Override
            public void onSuccess(final ApiResponse<InitDialogBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });


            }

            @Override
            public void onError(ApiResponse<InitDialogBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 顶部消息通知
     */
    public static void topMsg(final CallBack callBack) {

        // Same signed pid/gid/tm form as initDialog, parsed as TopMsg. The bean is passed to the
        // caller unchanged, with no check of its code.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("pid", XHSDKConfig.getXhPid());
        stringObjectHashMap.put("gid", XHSDKConfig.getXhGid());
        stringObjectHashMap.put("tm", System.currentTimeMillis() / 1000);
        stringObjectHashMap.put("sign", HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<TopMsg, Request> param = ApiService.post("/api/sdk/com/topMsg").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<TopMsg>() {
            @Override
            public void onSuccess(final ApiResponse<TopMsg> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<TopMsg> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 浮点配置
     */
    public static void ballConfig(final CallBack callBack) {
        // No fields are set here. HttpsParam.packHttpParams supplies and returns the whole map,
        // which replaces this empty one before it is posted, so pid, gid, tm and sign, if any,
        // come from that helper.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap = HttpsParam.packHttpParams(stringObjectHashMap);
        Request<BallConfigBean, Request> param = ApiService.post("/api/sdk/com/initDialog").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<BallConfigBean>() {
            @Override
            public void onSuccess(final ApiResponse<BallConfigBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<BallConfigBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 获取随机用户名
     */
    public static void getRandomAccount(final CallBack callBack) {

        // Same signed pid/gid/tm form as the dialog calls. The reply body goes through untouched,
        // so the caller reads the generated account name from the RandomAccounBean and checks its
        // code there.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("pid", XHSDKConfig.getXhPid());
        stringObjectHashMap.put("gid", XHSDKConfig.getXhGid());
        stringObjectHashMap.put("tm", System.currentTimeMillis() / 1000);
        stringObjectHashMap.put("sign", HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<RandomAccounBean, Request> param = ApiService.post("/api/sdk/com/uname").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<RandomAccounBean>() {
            @Override
            public void onSuccess(final ApiResponse<RandomAccounBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<RandomAccounBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * Token 登录
     */
    public static void tokenLogin(final CallBack callBack) {

        // Logs in again with the previous session. The user name comes from SDKManager's last
        // Uinfo and is sent only inside the encrypted uinfo. The stored token goes as a plain
        // access_token field. This therefore needs SDKManager to already hold a last Uinfo and
        // token from an earlier login.
        Uinfo uinfos = new Uinfo();
        uinfos.setUname(SDKManager.getInstance().getLasetUinfo().uname);
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(ACCESS_TOKEN, SDKManager.getInstance().getLasetToken());
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(P_MID, XHSDKConfig.getXhPMid());
        stringObjectHashMap.put(MID, XHSDKConfig.getXhMid());
        stringObjectHashMap.put(OS, android);
        stringObjectHashMap.put(IDFA, DeviceUtil.getDeviceID());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        // uinfo is the Uinfo JSON run through EncryptUtils.encodeString with the game key. It is
        // put before sign, so the encrypted string is part of the signing input, and the same key
        // serves both the encryption and the signature.
        stringObjectHashMap.put(UINFO, EncryptUtils.encodeString(uinfos.toJson(), XHSDKConfig.getXhGameKey()));
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));

        Request<LoginBean, Request> param = ApiService.post("/api/sdk/sy/login/token").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<LoginBean>() {
            @Override
            public void onSuccess(final ApiResponse<LoginBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success code triggers SDKManager.handleLoginSuccess before the
                        // caller's onSuccess, so the manager's login state is already updated when
                        // the caller sees the bean. A failure code or a null body skips that step,
                        // and only the caller is told.
                        if (response.body != null && response.body.getCode() == SDKConstants.Codes.success)
                            SDKManager.getInstance().handleLoginSuccess(response.body);
                        callBack.onSuccess(response.body);
                    }
                });


            }

            @Override
            public void onError(ApiResponse<LoginBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 账号密码登录
     *
     * @param callBack
     * @param uname
     * @param password
     */
    public static void accountLogin(final CallBack callBack, final String uname, final String password) {
        // The password is hashed with HttpsParam.encryptionMd5 before it goes into the uinfo JSON,
        // and that JSON is then encrypted as a whole. The password the caller typed is never put
        // into the request map itself.
        final Uinfo uinfos = new Uinfo();
        uinfos.setUname(uname);
        uinfos.setPassword(HttpsParam.encryptionMd5(password));
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(UINFO, EncryptUtils.encodeString(uinfos.toJson(), XHSDKConfig.getXhGameKey()));
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(P_MID, XHSDKConfig.getXhPMid());
        stringObjectHashMap.put(MID, XHSDKConfig.getXhMid());
        stringObjectHashMap.put(OS, android);
        stringObjectHashMap.put(IDFA, DeviceUtil.getDeviceID());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<LoginBean, Request> param = ApiService.post("/api/sdk/sy/login/account").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<LoginBean>() {
            @Override
            public void onSuccess(final ApiResponse<LoginBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a success code the manager state is updated first, then the account
                        // is written to the local SdkUserTable, and only after both does the
                        // caller's onSuccess run. On any other code neither write happens, but the
                        // caller is still notified.
                        if (response.body.code == SDKConstants.Codes.success) {
                            //保存到数据库;
                            SDKManager.getInstance().handleLoginSuccess(response.body);
                            SdkUser sdkUser = new SdkUser();
                            sdkUser.loginName = uname;
                            // The saved record holds the password exactly as the caller passed it,
                            // not the MD5 form sent to the server, together with the login name
                            // used for this request.
                            sdkUser.password = password;
                            // The token is copied only when the reply carries a non-empty
                            // access_token. Otherwise the token field of the new SdkUser stays
                            // unset before it is stored.
                            if (response != null && response.body != null && response.body.data != null && !TextUtils.isEmpty(response.body.data.access_token)) {
                                sdkUser.token = response.body.data.access_token;
                            }
                            // Stores the record through the table singleton bound to the
                            // application context, which outlives the game activity that this
                            // runnable runs on.
                            SdkUserTable.getInstance(AppGlobals.getApplication()).update(sdkUser);
                        }
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            public void onError(ApiResponse<LoginBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 账号注册
     *
     * @param callBack
     * @param uname
     * @param password
     */
    public static void accountRegister(final CallBack callBack, final String uname, final String password) {
        // Builds exactly the same uinfo and field set as accountLogin: name, MD5 of the password,
        // channel fields, device id and tm, signed last. Only the posted path differs.
        final Uinfo uinfos = new Uinfo();
        uinfos.setUname(uname);
        uinfos.setPassword(HttpsParam.encryptionMd5(password));
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(P_MID, XHSDKConfig.getXhPMid());
        stringObjectHashMap.put(MID, XHSDKConfig.getXhMid());
        stringObjectHashMap.put(OS, android);
        stringObjectHashMap.put(IDFA, DeviceUtil.getDeviceID());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(UINFO, EncryptUtils.encodeString(uinfos.toJson(), XHSDKConfig.getXhGameKey()));
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<LoginBean, Request> param = ApiService.post("/api/sdk/sy/reg/account").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<LoginBean>() {
            @Override
            public void onSuccess(final ApiResponse<LoginBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike accountLogin, a successful registration only saves the
                        // credentials and token locally. handleLoginSuccess is not called, so
                        // SDKManager's login state is unchanged after a registration.
                        if (response.body.code == SDKConstants.Codes.success) {
                            //保存到数据库;
                            SdkUser sdkUser = new SdkUser();
                            sdkUser.loginName = uname;
                            sdkUser.password = password;
                            if (response != null && response.body != null && response.body.data != null && !TextUtils.isEmpty(response.body.data.access_token)) {
                                sdkUser.token = response.body.data.access_token;
                            }
                            SdkUserTable.getInstance(AppGlobals.getApplication()).update(sdkUser);
                        }
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<LoginBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 手机快捷登录
     */
    public static void phoenLogin(final CallBack callBack, String mobiles, final String codes) {

        // The mobile number travels inside the encrypted uinfo, while the SMS code is a plain form
        // field. Both are covered by sign because they are put before it.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        final Uinfo uinfos = new Uinfo();
        uinfos.setMobile(mobiles);
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(P_MID, XHSDKConfig.getXhPMid());
        stringObjectHashMap.put(MID, XHSDKConfig.getXhMid());
        stringObjectHashMap.put(UINFO, EncryptUtils.encodeString(uinfos.toJson(), XHSDKConfig.getXhGameKey()));
        stringObjectHashMap.put(CODE, codes);
        stringObjectHashMap.put(OS, android);
        stringObjectHashMap.put(IDFA, DeviceUtil.getDeviceID());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<LoginBean, Request> param = ApiService.post("/api/sdk/sy/login/mobile").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<LoginBean>() {
            @Override
            public void onSuccess(final ApiResponse<LoginBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a success code updates SDKManager through handleLoginSuccess. This
                        // path writes nothing to SdkUserTable, so a mobile login leaves no local
                        // saved-account row.
                        if (response.body.code == SDKConstants.Codes.success)
                            SDKManager.getInstance().handleLoginSuccess(response.body);
                        callBack.onSuccess(response.body);
                    }
                });


            }

            @Override
            public void onError(ApiResponse<LoginBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 手机快捷注册
     */
    public static void phoenRegister(final CallBack callBack, final String mobiles, String codes, final String password) {

        // The uinfo carries the mobile number and the MD5 of the password. The SMS code again goes
        // as a plain field, and the field order matches phoenLogin apart from the added password
        // hash.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        final Uinfo uinfos = new Uinfo();
        uinfos.setMobile(mobiles);
        uinfos.setPassword(HttpsParam.encryptionMd5(password));
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(P_MID, XHSDKConfig.getXhPMid());
        stringObjectHashMap.put(MID, XHSDKConfig.getXhMid());
        stringObjectHashMap.put(UINFO, EncryptUtils.encodeString(uinfos.toJson(), XHSDKConfig.getXhGameKey()));
        stringObjectHashMap.put(CODE, codes);
        stringObjectHashMap.put(OS, android);
        stringObjectHashMap.put(IDFA, DeviceUtil.getDeviceID());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<LoginBean, Request> param = ApiService.post("/api/sdk/sy/reg/mobile").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<LoginBean>() {
            @Override
            public void onSuccess(final ApiResponse<LoginBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The order here differs from accountRegister: the caller is notified
                        // first, and the local save happens afterwards, only for a success code.
                        // Code in the caller's onSuccess therefore cannot expect the row to exist
                        // yet.
                        callBack.onSuccess(response.body);
                        if (response.body.code != SDKConstants.Codes.success) {
                            return;
                        }
                        //保存到数据库;
                        SdkUser sdkUser = new SdkUser();
                        // The mobile number is stored as the login name, next to the password as
                        // typed, so saved-account lists show this account under its number.
                        sdkUser.loginName = mobiles;
                        sdkUser.password = password;
                        if (response != null && response.body != null && response.body.data != null && !TextUtils.isEmpty(response.body.data.access_token)) {
                            sdkUser.token = response.body.data.access_token;
                        }
                        SdkUserTable.getInstance(AppGlobals.getApplication()).update(sdkUser);
                    }
                });
            }

            @Override
            public void onError(ApiResponse<LoginBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 登录 对话框
     */
    public static void loginDialog(final CallBack callBack) {
        // Fetches login dialog content with the signed pid/gid/tm form. It needs no token or
        // account, so it can run before any login.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<LoginDialogBean, Request> param = ApiService.post("/api/sdk/com/loginDialog").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<LoginDialogBean>() {
            @Override
            public void onSuccess(final ApiResponse<LoginDialogBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            public void onError(ApiResponse<LoginDialogBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 修改密码 忘记密码
     */
    public static void resetPasswords(final CallBack callBack, String mobile, String type, String code, String password) {
        // All fields go as plain form values, not inside uinfo. Only the password is transformed,
        // into its MD5 through HttpsParam.encryptionMd5, and mobile, type and the SMS code from
        // getCode are sent as given.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(MOBILE, mobile);
        stringObjectHashMap.put(TYPE, type);
        stringObjectHashMap.put(CODE, code);
        stringObjectHashMap.put(PASSWORD, HttpsParam.encryptionMd5(password));
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<BaseBean, Request> param = ApiService.post("/api/sdk/com/reset/password").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(final ApiResponse<BaseBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            public void onError(ApiResponse<BaseBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 修改密码验证
     */
    public static void changePassword(final CallBack callBack, String mobile, String type, String code, String password) {
        // Same field set as resetPasswords, including the hashed password and the caller-supplied
        // type. Only the target path differs, and the reply is a bare BaseBean status.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(MOBILE, mobile);
        stringObjectHashMap.put(TYPE, type);
        stringObjectHashMap.put(CODE, code);
        stringObjectHashMap.put(PASSWORD, HttpsParam.encryptionMd5(password));
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<BaseBean, Request> param = ApiService.post("/api/sdk/com/change/password").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(final ApiResponse<BaseBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<BaseBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * Identifies the account by the last user name and token held in SDKManager, so its result
     * only means something after a login has filled that state.
     */
    public static void getUserInfo(final CallBack callBack) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(UNAME, SDKManager.getInstance().getLasetUinfo().uname);
        stringObjectHashMap.put(ACCESS_TOKEN, SDKManager.getInstance().getLasetToken());
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<UserInfoBean, Request> param = ApiService.post("/api/sdk/com/user/info").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<UserInfoBean>() {
            @Override
            public void onSuccess(final ApiResponse<UserInfoBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<UserInfoBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 获取验证码
     */
    public static void getCode(final CallBack callBack, String mobile, String type) {
        // Asks the server to send an SMS code for the given mobile and type. The reply is only a
        // BaseBean status. phoenLogin, phoenRegister, resetPasswords and changePassword take the
        // received code as their code argument.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(MOBILE, mobile);
        stringObjectHashMap.put(TYPE, type);
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(OS, android);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<BaseBean, Request> param = ApiService.post("/api/com/mobile/code").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(final ApiResponse<BaseBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<BaseBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * Prefetches exit dialog data and takes no CallBack. A success code stores the bean in
     * SDKManager, where other code can read it later.
     */
    public static void exitGame() {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<ExitGameBean, Request> param = ApiService.post("/api/sdk/com/logoutDialog").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<ExitGameBean>() {
            // This success branch does not switch to the UI thread. It runs on whatever thread
            // JsonCallback delivers on, so the bean is written into SDKManager from that thread.
            @Override
            public void onSuccess(ApiResponse<ExitGameBean> response) {
                super.onSuccess(response);
                LogUtil.d("logoutDialog: " + response.body.toString());
                if (response.body.code == SDKConstants.Codes.success) {
                    SDKManager.getInstance().setmExitGameBean(response.body);
                }

            }

            @Override
            public void onError(ApiResponse<ExitGameBean> response) {
                // Errors get only the base class handling. Any previously stored exit bean stays
                // in SDKManager unchanged.
                super.onError(response);
            }
        });
    }

    /**
     * 公告
     */
    public static void scrollingNews(final CallBack callBack) {
        // Like ballConfig, the whole form comes from HttpsParam.packHttpParams, replacing the
        // empty map. The reply is parsed as ScrollingNewsBean and passed through unchanged.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap = HttpsParam.packHttpParams(stringObjectHashMap);
        Request<ScrollingNewsBean, Request> param = ApiService.post("/api/sdk/com/logoutDialog").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<ScrollingNewsBean>() {
            @Override
            public void onSuccess(final ApiResponse<ScrollingNewsBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<ScrollingNewsBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 下单
     */

    public static void payOrder(final CallBack callBack) {
        // Reads every order and role value from SDKManager when called. The game must therefore
        // have set the current order info and role info there first, and the token used is the
        // manager's last token, not the copy in SpUtils.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();

        stringObjectHashMap.put(ACCESS_TOKEN, SDKManager.getInstance().getLasetToken());
        stringObjectHashMap.put("game_order_no", SDKManager.getInstance().getOrderInfo().cpOrderId);
        // An empty extraParams string is sent as the literal unknown, so game_ext is not empty
        // when it reaches the server. For example, "" becomes unknown, while "vip" is sent as it
        // is.
        stringObjectHashMap.put("game_ext", SDKManager.getInstance().getOrderInfo().extraParams.isEmpty() ? "unknown" : SDKManager.getInstance().getOrderInfo().extraParams);
        stringObjectHashMap.put("amt", SDKManager.getInstance().getOrderInfo().price);
        stringObjectHashMap.put("goods_name", SDKManager.getInstance().getOrderInfo().goodsName);
        stringObjectHashMap.put("role_name", SDKManager.getInstance().getRoleInfo().role_name);
        stringObjectHashMap.put("role_id", SDKManager.getInstance().getRoleInfo().role_id);
        stringObjectHashMap.put("role_level", Integer.valueOf(SDKManager.getInstance().getRoleInfo().role_level));
        stringObjectHashMap.put("server_id", SDKManager.getInstance().getRoleInfo().server_id);
        stringObjectHashMap.put("server_name", SDKManager.getInstance().getRoleInfo().server_name);
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(MID, XHSDKConfig.getXhMid());
        stringObjectHashMap.put(IDFA, DeviceUtil.getDeviceID());
        stringObjectHashMap.put(P_MID, XHSDKConfig.getXhPMid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(OS, android);
        // All seventeen fields put above (token, order, goods, role, server, channel, device, tm
        // and os) are part of the signing input, because sign is added after them.
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<OrderBean, Request> param = ApiService.post("/api/my/order").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<OrderBean>() {
            @Override
            public void onSuccess(final ApiResponse<OrderBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The OrderBean goes to the caller as parsed. Later status queries go
                        // through checkOrder, which takes an order number as my_order_no.
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<OrderBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });

    }

    /**
     * 支付订单查询
     */
    public static void checkOrder(final CallBack callBack, String my_order_no) {
        // Queries one order by the number the caller passes as my_order_no, identified by
        // SDKManager's last token plus the signed pid/gid/tm fields.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(ACCESS_TOKEN, SDKManager.getInstance().getLasetToken());
        stringObjectHashMap.put("my_order_no", my_order_no);
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<CheckOrderBean, Request> param = ApiService.post("/api/query/order").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<CheckOrderBean>() {
            @Override
            public void onSuccess(final ApiResponse<CheckOrderBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<CheckOrderBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 实名认证配置
     */
    public static void RealnameConfig(final CallBack callBack, String type) {
        // Unlike getUserInfo and checkOrder, this reads the token from SpUtils under
        // SDKConstants.token, with an empty-string default. On a device with no saved token it
        // sends an empty access_token instead of failing locally.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(ACCESS_TOKEN, SpUtils.getValue(SDKConstants.token, ""));
        stringObjectHashMap.put(TYPE, type);
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<RealnameConfigBean, Request> param = ApiService.post("/api/sdk/com/idAuth/config").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<RealnameConfigBean>() {
            @Override
            public void onSuccess(final ApiResponse<RealnameConfigBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            public void onError(ApiResponse<RealnameConfigBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 获取实名信息
     */
    public static void getRealnameInfo(final CallBack callBack) {
        // Uses SDKManager's in-memory token and last user name, while its neighbours
        // RealnameConfig and checkIdCard read the token from SpUtils.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(ACCESS_TOKEN, SDKManager.getInstance().getLasetToken());
        stringObjectHashMap.put(UNAME, SDKManager.getInstance().getLasetUinfo().uname);

        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<RealnameInfoBean, Request> param = ApiService.post("/api/sdk/com/idAuth/info").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<RealnameInfoBean>() {
            @Override
            public void onSuccess(final ApiResponse<RealnameInfoBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<RealnameInfoBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 绑定身份证实名信息
     */
    public static void checkIdCard(final CallBack callBack, String real_name, String id_number) {
        // Combines two sources: the token from SpUtils and the user name from SDKManager's last
        // Uinfo, plus the real name and ID number exactly as passed in. All of them are signed
        // together.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(ACCESS_TOKEN, SpUtils.getValue(SDKConstants.token, ""));
        stringObjectHashMap.put(UNAME, SDKManager.getInstance().getLasetUinfo().uname);
        stringObjectHashMap.put(REAL_NAME, real_name);
        stringObjectHashMap.put(ID_NUMBER, id_number);
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));

        // The reply is parsed as RealnameInfoBean, the same type getRealnameInfo uses, so the
        // caller can handle both replies with one bean type.
        Request<RealnameInfoBean, Request> param = ApiService.post("/api/sdk/com/idCard/bind").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<RealnameInfoBean>() {
            @Override
            public void onSuccess(final ApiResponse<RealnameInfoBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<RealnameInfoBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * Reports device and app details, with no CallBack. Screen width and height come from
     * PixUtils, and brand, model, OS release, package name and device id come from DeviceUtil.
     */
    public static void deviceLog() {

        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(P_MID, XHSDKConfig.getXhPMid());
        stringObjectHashMap.put(MID, XHSDKConfig.getXhMid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(OS, android);

        stringObjectHashMap.put(IDFA, DeviceUtil.getDeviceID());
        stringObjectHashMap.put("package_name", DeviceUtil.getPackageName());
        // sdk_ver comes from SDKConstants.SDK_VERSION, while init sends XHSDKConfig.SDK_VERSION
        // under the key sdk_version.
        stringObjectHashMap.put("sdk_ver", SDKConstants.SDK_VERSION);
        stringObjectHashMap.put("wpi", PixUtils.getScreenWidth());
        stringObjectHashMap.put("hpi", PixUtils.getScreenHeight());
        stringObjectHashMap.put("device_brand", DeviceUtil.getPhoneBrand());
        stringObjectHashMap.put("device_model", DeviceUtil.getPhoneModel());
        stringObjectHashMap.put("os_ver", DeviceUtil.getVersionRelease());
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<BaseBean, Request> param = ApiService.post("/api/log/device").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(ApiResponse<BaseBean> response) {
                super.onSuccess(response);
                // The result is only written to the debug log. The method gives its caller no way
                // to learn whether the report arrived.
                LogUtil.d("deviceLog: " + response.body.toString());
            }

            @Override
            public void onError(ApiResponse<BaseBean> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 角色日志
     */
    public static void roleLog(final CallBack callBack, String role_infos, String actions) {
        // The token comes from SpUtils with an empty default, and the channel, os and device
        // fields match the login requests, so role events are tied to the same device and channel
        // values.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(ACCESS_TOKEN, SpUtils.getValue(SDKConstants.token, ""));
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(MID, XHSDKConfig.getXhMid());
        stringObjectHashMap.put(P_MID, XHSDKConfig.getXhPMid());
        stringObjectHashMap.put(OS, android);
        stringObjectHashMap.put(IDFA, DeviceUtil.getDeviceID());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        // role_info is URL-encoded before signing, so the signature covers the encoded text. The
        // one-argument URLEncoder.encode uses the platform default charset. For example, a space
        // becomes +, and {"a":1} becomes %7B%22a%22%3A1%7D.
        stringObjectHashMap.put(ROLE_INFO, URLEncoder.encode(role_infos));
        stringObjectHashMap.put(ACTION, actions);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<BaseBean, Request> param = ApiService.post("/api/log/role").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(final ApiResponse<BaseBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<BaseBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 时长统计
     */
    public static void durationStatistics(final CallBack callBack, String uname) {
        // Sends the same field set as idAuthPping (SpUtils token, SDKManager's last user name,
        // pid, gid, tm), signed the same way, to a different ping path, and parses the reply as
        // DurationBean.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(ACCESS_TOKEN, SpUtils.getValue(SDKConstants.token, ""));
        stringObjectHashMap.put(UNAME, SDKManager.getInstance().getLasetUinfo().uname);
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<DurationBean, Request> param = ApiService.post("/api/sdk/com/idCard/ping").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<DurationBean>() {
            @Override
            public void onSuccess(final ApiResponse<DurationBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<DurationBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }


    /**
     * Same inputs as durationStatistics. The reply is parsed as IdAuthPping and passed to the
     * caller on the UI thread without any check of its code.
     */
    public static void idAuthPping(final CallBack callBack) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(ACCESS_TOKEN, SpUtils.getValue(SDKConstants.token, ""));
        stringObjectHashMap.put(UNAME, SDKManager.getInstance().getLasetUinfo().uname);
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<IdAuthPping, Request> param = ApiService.post("/api/sdk/com/idAuth/ping").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<IdAuthPping>() {
            @Override
            public void onSuccess(final ApiResponse<IdAuthPping> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<IdAuthPping> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * Blocking fetch: execute() runs on the calling thread and returns only after the request
     * completes. It must not be called on Android's main thread, where network I/O throws
     * NetworkOnMainThreadException. The name is appended as given, so base B and a.png request
     * B/show?fileName=a.png.
     */
    public static byte[] downloadImage(String httpurl, String params) throws IOException {

        // A new OkHttpClient is built for each call, so no connection pool or cache is shared with
        // the other download helper.
        OkHttpClient okHttpClient = new OkHttpClient();

        final okhttp3.Request request = new okhttp3.Request.Builder()
                .url(httpurl + "/show?fileName=" + params)
                .build();

        Response response = okHttpClient.newCall(request).execute();
        // The whole body is read into one byte array and returned. I/O failures surface as the
        // declared IOException to the caller.
        return response.body().bytes();
    }

    /**
     * Downloads to a temporary name in filePath, fileName plus a .ysy suffix, and renames it to
     * fileName after the body has been written. The final name only appears after the write step
     * has finished.
     */
    public static void okHttpDownloadFile(final String httpUrl, final String filePath, final String fileName, final CallBack callBack) {
        final File file = new File(filePath, fileName + ".ysy");
        final File defaultCache = new File(filePath, fileName);
        // An empty temp file is created first if it does not exist. A failure to create it is only
        // printed, and the download still goes ahead.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        OkHttpClient okHttpClient = new OkHttpClient();

        okhttp3.Request request = new okhttp3.Request.Builder().url(httpUrl).build();

        Call call = okHttpClient.newCall(request);
        // enqueue returns at once. Both callbacks below run on an OkHttp background thread, not
        // the UI thread, so unlike the ApiService methods above, this CallBack must not touch
        // views directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the temp file is deleted and the exception message is
                // passed to onError, so no partial file is left under the temp name.
                file.delete();
                callBack.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Okio streams the body source into the temp file through a buffer, without
                // holding the whole download in memory. close then flushes the buffered bytes
                // before the rename.
                Sink sink = Okio.sink(file);
                BufferedSink bufferedSink = Okio.buffer(sink);
                bufferedSink.writeAll(response.body().source());
                bufferedSink.close();

                // If renameTo succeeds, the temp name no longer exists and defaultCache holds the
                // downloaded bytes under the plain fileName.
                file.renameTo(defaultCache);

                if (bufferedSink != null) {
                    bufferedSink.close();
                }
                callBack.onSuccess(response.body().string());
            }
        });


    }

    /**
     * 行为上报
     */
    public static void behaviorReporting(CallBack callBack, final String type, final String data) {

        // callBack may be null here. This is the only method that checks for null, inside the
        // UI-thread runnables, so callers that only report and do not need the result can pass
        // null.
        LogUtil.openLog("behaviorReporting====> type: " + type + " data: " + data);

        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(PID, XHSDKConfig.getXhPid());
        stringObjectHashMap.put(GID, XHSDKConfig.getXhGid());
        stringObjectHashMap.put(MID, XHSDKConfig.getXhMid());
        stringObjectHashMap.put(P_MID, XHSDKConfig.getXhPMid());
        stringObjectHashMap.put(TYPE, type);
        // data is posted as given under the literal key data, next to type. Both go into the
        // signing input because sign is put after them.
        stringObjectHashMap.put("data", data);
        stringObjectHashMap.put(IDFA, DeviceUtil.getDeviceID());
        stringObjectHashMap.put(TM, System.currentTimeMillis() / 1000);
        stringObjectHashMap.put(SIGN, HttpsParam.encodeMd5Parameter(stringObjectHashMap, XHSDKConfig.getXhGameKey()));
        Request<BaseBean, Request> param = ApiService.post("/api/log/sdkLog").addParam(stringObjectHashMap);
        param.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(final ApiResponse<BaseBean> response) {
                super.onSuccess(response);

                LogUtil.openLog("behaviorReporting====> onSuccess  type: " + type + " data: " + data);

                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The null check sits inside the runnable, so the switch to the UI thread
                        // still happens even when there is no callback to notify.
                        if (callBack == null) return;
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            public void onError(ApiResponse<BaseBean> response) {
                super.onError(response);

                LogUtil.openLog("behaviorReporting====> onError  type: " + type + " data: " + data);

                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) return;
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }


}
