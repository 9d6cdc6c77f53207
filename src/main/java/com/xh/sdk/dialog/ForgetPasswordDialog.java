/*
 * Runs a two-step password recovery. At first only the phone field and the next-step button show;
 * once the phone passes checkPhone, the code field, password field and confirm button replace
 * them. Three text watchers keep phone, code and password in fields as trimmed strings, and every
 * action reads those fields rather than the views. Requesting a code sends the phone with the
 * findpwd code type and starts a countdown on success. Confirming validates all three values and
 * calls the reset endpoint under a loading indicator; on success it clears the dialog stack and
 * opens the account dialog.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ToastUitl;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.BaseBean;
import com.xh.sdk.constants.SDKConstants;
import com.xh.sdk.tools.DialogStack;
import com.xh.sdk.tools.HttpApi;
import com.xh.sdk.widget.EditTextWithDel;

/**
 * @description: 找回密码
 */
public class ForgetPasswordDialog extends BaseDialog {
    private EditTextWithDel edit_xh_phone, edit_xh_code, edit_xh_pw;

    private int edit_xh_phone_id, edit_xh_code_id, edit_xh_pw_id, tv_error_message_id, tv_getcode_id, bt_next_step_id, bt_confirm_id;
    /**
     * Each value is null until the user types into the matching field, so the check methods
     * receive null for an untouched field.
     */
    private String phone, code, password;
    private TextView tv_error_message, tv_getcode;
    private Button bt_next_step, bt_confirm;
    private View fl_code, fl_pw;

    public ForgetPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "xh_dialog_forget_password");
    }

    @Override
    protected void initView() {
        edit_xh_phone_id = ResourcesUtil.getIdId(getContext(), "edit_xh_phone");
        edit_xh_code_id = ResourcesUtil.getIdId(getContext(), "edit_xh_code");
        edit_xh_pw_id = ResourcesUtil.getIdId(getContext(), "edit_xh_pw");
        tv_error_message_id = ResourcesUtil.getIdId(getContext(), "tv_error_message");
        tv_getcode_id = ResourcesUtil.getIdId(getContext(), "tv_getcode");
        bt_next_step_id = ResourcesUtil.getIdId(getContext(), "bt_next_step");
        bt_confirm_id = ResourcesUtil.getIdId(getContext(), "bt_confirm");
        edit_xh_phone = findViewById(edit_xh_phone_id);
        edit_xh_code = findViewById(edit_xh_code_id);
        edit_xh_pw = findViewById(edit_xh_pw_id);
        tv_error_message = findViewById(tv_error_message_id);
        tv_getcode = findViewById(tv_getcode_id);
        tv_getcode.setOnClickListener(this);
        bt_next_step = findViewById(bt_next_step_id);
        bt_next_step.setOnClickListener(this);
        bt_confirm = findViewById(bt_confirm_id);
        bt_confirm.setOnClickListener(this);

        fl_code = findViewById(ResourcesUtil.getIdId(getContext(), "fl_code"));
        fl_pw = findViewById(ResourcesUtil.getIdId(getContext(), "fl_pw"));
        // Start on the phone step; the code and password rows stay hidden until next step
        // succeeds.
        goneView(true);
    }

    @Override
    protected void initData() {
        edit_xh_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires on each edit, so the field always holds the latest
                // trimmed text; for example, typing a trailing space leaves the stored value
                // unchanged.
                phone = s.toString().trim();
            }

        });

        edit_xh_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                code = s.toString().trim();
            }

        });

        edit_xh_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString().trim();
            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //下一步
        if (viewId == bt_next_step_id) {
            // Only the phone is checked before moving on; the code and password are checked at
            // confirm time.
            if (!checkPhone(phone)) {
                return;
            }
            goneView(false);
        }
        //确认修改
        else if (viewId == bt_confirm_id) {
            resetPasswords();
        }// 验证码
        else if (viewId == tv_getcode_id) {
            getCode();
        }
    }

    private void getCode() {
        if (!checkPhone(phone)) {
            return;
        }
        //获取验证码
        HttpApi.getCode(new CallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                // Success requires a non-null response whose code equals the success constant; the
                // countdown then runs on the get-code text and focus moves to the code field.
                if (response != null && response.getCode() == SDKConstants.Codes.success) {
                    starCountDownTimer(tv_getcode);
                    focusEdit(edit_xh_code);
                } else {
                    showErrorMessage(tv_error_message, response.getMsg());
                }
            }

            @Override
            public void onError(String response) {
                // A transport failure shows the generic network error rather than a server
                // message.
                networkConnectionFailed();
            }
        }, phone, SDKConstants.CodeType.findpwd);
    }

    private void resetPasswords() {
        if (!checkPhone(phone)) {
            return;
        }
        // Checks run in the order phone, code, password and stop at the first one that fails.
        if (!checkcode(code)) {
            return;
        }
        if (!checkPassword(password)) {
            return;
        }

        // Loading appears only after the local checks pass, and both callbacks hide it before
        // acting.
        showLoading();
        //重置密码
        HttpApi.resetPasswords(new CallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                dismisLoading();
                // On success the whole dialog stack for the game activity is cleared before the
                // account dialog opens, and then this dialog dismisses itself.
                if (response.code == SDKConstants.Codes.success) {
                    ToastUitl.showShort("密码修改成功");
                    DialogStack.removeAllDialog(SDKManager.getInstance().getGameActivity());
                    DialogManager.getInstance().showAccountDialog();
                    dismiss();
                } else {
                    showErrorMessage(tv_error_message, response.getMsg());
                }
            }

            @Override
            public void onError(String response) {
                dismisLoading();
                networkConnectionFailed();
            }
        }, phone, "findpwd", code, password);

    }


    /**
     * True shows only the next-step button; false shows the code row, password row and confirm
     * button and hides next-step, so exactly one of the two buttons is visible.
     */
    public void goneView(boolean phoneStepOnly) {
        fl_code.setVisibility(phoneStepOnly ? View.GONE : View.VISIBLE);
        fl_pw.setVisibility(phoneStepOnly ? View.GONE : View.VISIBLE);
        bt_confirm.setVisibility(phoneStepOnly ? View.GONE : View.VISIBLE);
        bt_next_step.setVisibility(phoneStepOnly ? View.VISIBLE : View.GONE);
    }

}
