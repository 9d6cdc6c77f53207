/*
 * Presents a phone-number registration form. Three text watchers keep the trimmed phone, code and
 * password fields in step with their inputs. Clicks are dispatched by comparing the inherited
 * viewId, read after super.onClick runs, against ids captured in initView. Requesting a code
 * checks only the phone, then asks HttpApi for a registration code; on success it starts a
 * countdown on the code button and focuses the code box. Registering checks phone, code, password
 * and the agreement box in that order, shows a loading indicator and, on a success code, closes
 * every stacked dialog before handing the LoginBean to SDKManager.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.BaseBean;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.constants.SDKConstants;
import com.xh.sdk.tools.DialogStack;
import com.xh.sdk.tools.HttpApi;
import com.xh.sdk.widget.EditTextWithDel;

/**
 * 手机注册
 */
public class PhoneRegisterDialog extends BaseDialog {
    /**
     * 手机号的输入框
     */
    public EditTextWithDel edit_xh_phone;
    /**
     * 验证码输入框
     */
    public EditTextWithDel edit_xh_code;
    /**
     *  密码输入框
     */
    public EditTextWithDel edit_xh_pw;
    /**
     * 获取验证码控件
     */
    public TextView bt_get_code;
    /**
     * 错误的提示消息控件
     */
    public TextView tv_error_message;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 验证码
     */
    private String code;
    /**
     * 密码
     */
    private String password;

    /**
     * 登录控件的id
     */
    public int bt_login_id;
    /**
     * 获取验证码控件的id
     */
    public int bt_get_code_id;
    /**
     * 用户协议复选框控件
     */
    private CheckBox ck_agreement;
    /**
     * 用户协议复选框控件id
     */
    private int ck_agreement_id;
    /**
     * 手机登录
     */
    private TextView tv_phone_login;
    /**
     * 手机登录的id
     */
    private int tv_phone_login_id;
    /**
     * 账号登录的控件
     */
    private TextView tv_account_login;
    /**
     * 账号登录控件id
     */
    private int tv_account_login_id;
    /**
     * 协议打开
     */
    private AgreementDialog agreementDialog;
    /**
     * 选择
     */
    private boolean select = false;

    public PhoneRegisterDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // The layout is looked up by name at runtime, so renaming the layout resource means
        // changing this string too.
        return ResourcesUtil.getLayoutId(getContext(),"xh_dialog_phone_register");
    }

    @Override
    protected void initView() {
        edit_xh_phone = findViewById(ResourcesUtil.getIdId(getContext(),"edit_xh_phone"));
        // Only afterTextChanged does any work. Until the user types, phone stays null, so
        // doinPhoneLogin and getCode may pass null to checkPhone.
        edit_xh_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString().trim();
            }
        });
        edit_xh_code = findViewById(ResourcesUtil.getIdId(getContext(),"edit_xh_code"));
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
        edit_xh_pw = findViewById(ResourcesUtil.getIdId(getContext(),"edit_xh_pw"));
        edit_xh_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming here means leading or trailing spaces are never sent; for example, "
                // abc1 " is submitted as "abc1".
                password = s.toString().trim();
            }
        });
        // The assignment inside the call stores the id that onClick compares against, so it must
        // happen before any click can arrive.
        bt_get_code = findViewById(bt_get_code_id = ResourcesUtil.getIdId(getContext(),"bt_get_code"));
        bt_get_code.setOnClickListener(this);
        // The login button is kept only through its id; no view reference is held.
        findViewById(bt_login_id = ResourcesUtil.getIdId(getContext(),"bt_login")).setOnClickListener(this);
        tv_error_message = findViewById(ResourcesUtil.getIdId(getContext(),"tv_error_message"));
        tv_phone_login = findViewById(tv_phone_login_id = ResourcesUtil.getIdId(getContext(),"tv_phone_login"));
        tv_phone_login.setOnClickListener(this);
        tv_account_login = findViewById(tv_account_login_id = ResourcesUtil.getIdId(getContext(),"tv_account_login"));
        tv_account_login.setOnClickListener(this);
        ck_agreement = findViewById(ck_agreement_id = ResourcesUtil.getIdId(getContext(),"ck_agreement"));
        ck_agreement.setOnClickListener(this);
        // The helper's result is stored back into select, and onClick repeats the same call on
        // every checkbox click, so select must always be reassigned from its return value.
        select = setCheckBoxButtonDrawable(select,ck_agreement);
        agreementDialog = new AgreementDialog(getContext());
        TextView tv_agreement = findViewById(ResourcesUtil.getIdId(getContext(),"tv_agreement"));
        tv_agreement.setOnClickListener(this);
        // Paint.setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
        // switched back on right after the underline is set.
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_agreement.getPaint().setAntiAlias(true);
        TextView tv_privacy = findViewById(ResourcesUtil.getIdId(getContext(),"tv_privacy"));
        tv_privacy.setOnClickListener(this);
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_privacy.getPaint().setAntiAlias(true);
    }

    @Override
    protected void initData() {
        // Each level of the init config may be null, so the chain is checked step by step; if any
        // level is missing, the checkbox keeps the state set in initView.
        if (SDKManager.getInstance().getInitBean() != null && SDKManager.getInstance().getInitBean().data != null && SDKManager.getInstance().getInitBean().data.url != null && SDKManager.getInstance().getInitBean().data.url.privacy != null){
            // The server's is_check value replaces the local default of false.
            select = setCheckBoxButtonDrawable(SDKManager.getInstance().getInitBean().data.url.privacy.is_check,ck_agreement);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (viewId == bt_get_code_id){         //获取验证码
            getCode();
        } else if (viewId == bt_login_id){     // 登录
            doinPhoneLogin();
        }else if (viewId == tv_phone_login_id){    //立即登录
            // This branch leaves the current dialog open, unlike the account-login branch below.
            DialogManager.getInstance().showPhoneLoginDialog();
        }else if (viewId == tv_account_login_id){
            // The whole dialog stack for the game activity is cleared before the account dialog is
            // shown, and then this dialog dismisses itself.
            DialogStack.removeAllDialog(SDKManager.getInstance().getGameActivity());
            DialogManager.getInstance().showAccountDialog();
            this.dismiss();
        }else if (viewId == ResourcesUtil.getIdId(getContext(),"tv_agreement")){
            if (SDKManager.getInstance().getInitBean() != null && SDKManager.getInstance().getInitBean().data != null && SDKManager.getInstance().getInitBean().data.url != null && SDKManager.getInstance().getInitBean().data.url.privacy != null){
                new AgreementDialog(getContext()).setUrl(SDKManager.getInstance().getInitBean().data.url.privacy.user_agreement_url).showDialog();
            }
        } else if (viewId == ResourcesUtil.getIdId(getContext(),"tv_privacy")){
            if (SDKManager.getInstance().getInitBean() != null && SDKManager.getInstance().getInitBean().data != null && SDKManager.getInstance().getInitBean().data.url != null && SDKManager.getInstance().getInitBean().data.url.privacy != null){
                new AgreementDialog(getContext()).setUrl(SDKManager.getInstance().getInitBean().data.url.privacy.privacy_policy_url).showDialog();
            }
        }else if (viewId == ck_agreement_id){
            // Tapping the checkbox feeds the current select back into the helper and stores what
            // it returns.
            select = setCheckBoxButtonDrawable(select,ck_agreement);
        }
    }
    /**
     * The checks run in a fixed order, and each returns false to stop. Only the first failing
     * check takes effect, and no request is sent unless all four pass.
     */
    public void doinPhoneLogin(){
        if (!checkPhone(phone)){
            return;
        }
        if (!checkcode(code)) {
            return;
        }
        if (!checkPassword(password)) {
            return;
        }
        if (!checkckCheckBox(ck_agreement)){
            return;
        }
        // Both callbacks dismiss the loading indicator, so it never outlives the request.
        showLoading();
        HttpApi.phoenRegister(new CallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                dismisLoading();
                // A non-success code shows the server's message as a toast and leaves this dialog
                // open for another try.
                if(loginBean.getCode() == SDKConstants.Codes.success){
                    // The stack is closed before handleLoginSuccess runs, so the login handling
                    // starts with no SDK dialogs showing.
                    DialogStack.closeAll(SDKManager.getInstance().getGameActivity());
                    SDKManager.getInstance().handleLoginSuccess(loginBean);
                }else{
                    showShort(loginBean.getMsg());
                }
            }

            @Override
            public void onError(String response) {
                // A network failure only removes the loading indicator; no message is shown.
                dismisLoading();
            }
        },phone,code,password);
    }
    /**
     * 获取验证码的方法
     */
    public void getCode(){
        // Only the phone number is needed to request a code, so the code and password are not
        // checked here.
        if (!checkPhone(phone)){
            return;
        }
        HttpApi.getCode(new CallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                // On success, the countdown starts on the code button and focus moves to the code
                // input.
                if (response != null && response.getCode() == SDKConstants.Codes.success){
                    starCountDownTimer(bt_get_code);
                    focusEdit(edit_xh_code);
                }else{
                    // Failures from the server appear inline in tv_error_message rather than as a
                    // toast.
                    showErrorMessage(tv_error_message,response.getMsg());
                }
            }

            @Override
            public void onError(String response) {
                networkConnectionFailed();
            }
        },phone, SDKConstants.CodeType.reg);
    }
}
