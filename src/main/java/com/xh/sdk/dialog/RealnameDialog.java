/*
 * Asks the player for a real name and ID number and submits them for identity checking; it also
 * decides when this prompt appears. loadRealname fetches the current status and stores it in
 * SDKManager. If the player is unverified and the config requires it, the dialog is shown at once
 * or this Runnable is posted to the main handler to show it after a delay in minutes. Submitting
 * shows a loading indicator, waits one second, validates both fields and calls checkIdCard. The
 * response's enter_game and auth_result fields decide between logging out, saving a new token and
 * closing, or showing duration tips.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.xh.libcommon.api.XhImp;
import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.ToastUitl;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.DurationBean;
import com.xh.sdk.bean.RealnameConfigBean;
import com.xh.sdk.bean.RealnameInfoBean;
import com.xh.sdk.constants.SDKConstants;
import com.xh.sdk.tools.DialogStack;
import com.xh.sdk.tools.HttpApi;
import com.xh.sdk.tools.ReportOnlineDurationUtil;
import com.xh.sdk.widget.EditTextWithDel;

/**
 *实名认证
 */
public class RealnameDialog extends BaseDialog implements Runnable {
    /**
     * The close button and its id; the id is compared against viewId in onClick.
     */
    private ImageView xh_close;
    private int xh_close_id;
    /**
     * 真实姓名输入
     */
    public EditTextWithDel edit_xh_name;
    /**
     * 身份证号码
     */
    public EditTextWithDel edit_xh_id_card;
    /**
     * 点击认证
     */
    public Button bt_verification;
    public int bt_verification_id;
    public RealnameDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "xh_dialog_realname");
    }

    @Override
    protected void initView() {
        setTitle("实名认证");
        xh_close = findViewById(ResourcesUtil.getIdId(getContext(),"xh_close"));
        // The same id is resolved a second time and kept for the close-button check in onClick.
        xh_close_id = ResourcesUtil.getIdId(getContext(),"xh_close");
        xh_close.setOnClickListener(this);
        edit_xh_name = findViewById(ResourcesUtil.getIdId(getContext(), "edit_xh_name"));
        edit_xh_id_card = findViewById(ResourcesUtil.getIdId(getContext(), "edit_xh_id_card"));
        bt_verification = findViewById(bt_verification_id = ResourcesUtil.getIdId(getContext(), "bt_verification"));
        bt_verification.setOnClickListener(this);
    }

    /**
     * Nothing is loaded when the dialog is built; the verification status comes from loadRealname.
     */
    @Override
    protected void initData() {
    }

    /**
     * 实名信息加载
     */
    public void loadRealname(){
        // If the response carries a non-success code, or the request fails, nothing is shown and
        // no state changes.
        HttpApi.getRealnameInfo(new CallBack<RealnameInfoBean>() {
            @Override
            public void onSuccess(RealnameInfoBean response) {
                if (response.code == SDKConstants.Codes.success){
                    SDKManager.getInstance().setRealnameInfoBean(response);
                    if (!response.data.is_auth){  //未实名认证
                        //要实名
                        RealnameConfigBean realnameConfigBean = SDKManager.getInstance().getRealnameConfigBean();
                        // When the config does not require verification, the method returns after
                        // the status has already been saved.
                        if (!realnameConfigBean.data.need_auth) return;
                        // The delay is in minutes. For example, a delay of 5 is posted as 5 ×
                        // 60000 = 300000 ms. A negative delay matches neither branch, so the
                        // dialog is not shown.
                        if (realnameConfigBean.data.delay == 0){
                            // Because this runs inside an anonymous class, RealnameDialog.super
                            // calls the base showDialog on the outer dialog instance.
                            RealnameDialog.super.showDialog();
                        }else if (realnameConfigBean.data.delay > 0){
                            // The Runnable posted is this dialog itself, so run() below shows it
                            // once the delay ends.
                            SDKManager.getInstance().getMainHandler().postDelayed(RealnameDialog.this,realnameConfigBean.data.delay * 60000);
                        }
                    }
                }
            }

            @Override
            public void onError(String response) {

            }
        });
    }


    @Override
    public void run() {
        // The main handler calls this after the configured delay and shows the dialog through the
        // base showDialog.
        RealnameDialog.super.showDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (viewId == bt_verification_id){//提交认证
            // The loading indicator appears first, and doinRealname runs one second later on the
            // main handler. Validation happens inside it, so every early return there must dismiss
            // the loading indicator.
            showLoading();
            SDKManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RealnameDialog.this.doinRealname();
                }
            },1000);
        }else if (viewId == xh_close_id){// 关闭点击事件
            DurationBean durationBean = SDKManager.getInstance().getDurationBean();
            // If no duration data is stored, the close button only dismisses the dialog.
            if (durationBean !=null && !durationBean.data.enter_game){
                dismisDialog();
                // The logout listener is notified after the dialog is gone.
                SDKManager.getInstance().getLogoutListener().onLogoutSuccess();
            }else{
                dismisDialog();
            }
        }

    }
    /**
     * Reads and trims both inputs and validates them. If either check fails, the loading indicator
     * started by the click is dismissed and nothing is sent.
     */
    public void doinRealname(){
        String real_name = edit_xh_name.getText().toString().trim();
        String id_card = edit_xh_id_card.getText().toString().trim();
        if (!checkName(real_name)){
            dismisLoading();
            return;
        }
        if (!checkId(id_card)){
            dismisLoading();
            return;
        }
        HttpApi.checkIdCard(new CallBack<RealnameInfoBean>() {
            @Override
            public void onSuccess(RealnameInfoBean response) {
                // The dismissal is posted to the main handler, so it runs on that handler's thread
                // whatever thread delivers the callback.
                SDKManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismisLoading();
                    }
                });
                if (response.code == SDKConstants.Codes.success){
                    SDKManager.getInstance().setRealnameInfoBean(response);
                    if (response.data.enter_game){
                        // An auth_result of 0 or 2 leads to the failure path: a toast, the stack
                        // closed, this dialog dismissed and a logout. A value of 1 or 3 is
                        // accepted. Any other value leaves the dialog open.
                        if (response.data.auth_result == 0 | response.data.auth_result == 2){
                            ToastUitl.showShort("认证失败");
                            DialogStack.closeAll(SDKManager.getInstance().getGameActivity());
                            dismiss();
                            XhImp.getInstance().logout(getContext());
                        }else if (response.data.auth_result == 1|response.data.auth_result == 3){
                            //需要重置时间间隔
                            if (response.data.heartbeat != null){
                                // The heartbeat step arrives as a string and is parsed into the
                                // reporting interval. A value that is not numeric makes
                                // Long.parseLong throw.
                                ReportOnlineDurationUtil.getInstance().timeIntervalLimit = Long.parseLong(response.data.heartbeat.step);
                            }
                            // The returned access token is saved under SDKConstants.token before
                            // the dialog closes.
                            SpUtils.putValue(SDKConstants.token,response.data.access_token);
                            dismisDialog();
                        }
                    }else{
                        // When the player may not enter the game, the dialog closes and the
                        // server's error_msg is shown in the duration tips dialog.
                        dismisDialog();
                        DialogManager.getInstance().showDurationTips(response.data.error_msg);
                    }
                }else{
                    // A non-success code shows the server message and keeps the form open for
                    // another try.
                    ToastUitl.showShort(response.getMsg());

                }
            }

            @Override
            public void onError(String response) {
                networkConnectionFailed();
                SDKManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismisLoading();
                    }
                });
            }
        },real_name,id_card);
    }

    @Override
    public void show() {
        // The fields are cleared on every show so that earlier input is not shown again. The null
        // check covers a show that comes before initView has assigned the views.
        if (edit_xh_name != null && edit_xh_id_card != null){
            edit_xh_name.setText("");
            edit_xh_id_card.setText("");
        }
        super.show();
    }
}
