/*
 * Presents a quick registration form filled in with a server-generated account. initData requests
 * a random account and writes its name and password into the two inputs, whose watchers copy the
 * raw text into userName and password. On the register click, the fields are read again and
 * trimmed, then checked for account, password and agreement box in that order before doinRegistet
 * sends them. A success code dismisses this dialog, closes every stacked dialog and passes the
 * LoginBean to SDKManager. Other clicks go back to the previous stacked dialog, open phone login,
 * show the agreement or privacy page, or toggle the agreement box.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ToastUitl;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.RandomAccounBean;
import com.xh.sdk.constants.SDKConstants;
import com.xh.sdk.tools.DialogStack;
import com.xh.sdk.tools.HttpApi;
import com.xh.sdk.widget.EditTextWithDel;

/**
 * 快速登录
 */
public class QuickLoginDialog extends BaseDialog {
    /**
     * 账号输入框
     */
    public EditTextWithDel edit_xh_account;
    /**
     * Each *_id field holds the resource id resolved in initView. It is used both to find the view
     * and for comparisons in onClick.
     */
    public int edit_xh_account_id;
    /**
     * 输入的密码输入框
     */
    public EditTextWithDel edit_xh_pw;
    public int edit_xh_pw_id;
    /**
     * 注册的按钮控件
     */
    public Button bt_register;
    public int bt_register_id;
    /**
     * 错误提示的控件
     */
    public TextView tv_error_message;
    public int tv_error_message_id;
    /**
     * 输入的用户名字符串
     */
    private String userName;
    /**
     *输入的密码
     */
    private String password;
    /**
     * 用户协议
     */
    private CheckBox ck_agreement;
    /**
     * 用户协议控件id
     */
    private int ck_agreement_id;
    private AgreementDialog agreementDialog;
    /**
     * 选择的时候
     */
    private boolean select = false;

    public QuickLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(),"xh_dialog_quick_login");
    }

    @Override
    protected void initView() {
        // The ids are resolved first so that findViewById and onClick share the same values.
        this.edit_xh_account_id = ResourcesUtil.getIdId(getContext(),"edit_xh_account");
        this.edit_xh_pw_id = ResourcesUtil.getIdId(getContext(),"edit_xh_pw");
        this.bt_register_id = ResourcesUtil.getIdId(getContext(),"bt_register");
        this.tv_error_message_id = ResourcesUtil.getIdId(getContext(),"tv_error_message");
        edit_xh_account = findViewById(edit_xh_account_id);
        edit_xh_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is stored untrimmed here. The register click reads the inputs again and
                // trims them, so this value is replaced before it is used.
                userName = s.toString();
            }
        });
        edit_xh_pw = findViewById(edit_xh_pw_id);
        edit_xh_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
            }
        });
        tv_error_message = findViewById(tv_error_message_id);
        bt_register = findViewById(bt_register_id);
        bt_register.setOnClickListener(this);
        findViewById(ResourcesUtil.getIdId(getContext(),"tv_account_login")).setOnClickListener(this);
        findViewById(ResourcesUtil.getIdId(getContext(),"tv_phone_login")).setOnClickListener(this);
        TextView tv_agreement = findViewById(ResourcesUtil.getIdId(getContext(),"tv_agreement"));
        tv_agreement.setOnClickListener(this);
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_agreement.getPaint().setAntiAlias(true);
        TextView tv_privacy = findViewById(ResourcesUtil.getIdId(getContext(),"tv_privacy"));
        tv_privacy.setOnClickListener(this);
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_privacy.getPaint().setAntiAlias(true);
        // The checkbox id is stored for onClick, and its drawable is set from the initial select
        // value of false.
        ck_agreement = findViewById(ck_agreement_id = ResourcesUtil.getIdId(getContext(),"ck_agreement"));
        ck_agreement.setOnClickListener(this);
        select = setCheckBoxButtonDrawable(select,ck_agreement);
        agreementDialog = new AgreementDialog(getContext());
    }

    /**
     * 获取用户名
     */
    @Override
    protected void initData() {
        // The random account is filled in with setText, which fires the text watchers above, so
        // userName and password take on the generated values.
        HttpApi.getRandomAccount(new CallBack<RandomAccounBean>() {
            @Override
            public void onSuccess(RandomAccounBean response) {
                // If the server returns a non-success code, the fields stay as they are and no
                // message is shown.
                if (response != null && response.getCode() == SDKConstants.Codes.success){
                    edit_xh_account.setText(response.data.uname);
                    edit_xh_pw.setText(response.data.password);
                }
            }

            @Override
            public void onError(String response) {

                // This calls the overload below, which takes a Context.
                networkConnectionFailed(getContext());
            }
        });
        if (SDKManager.getInstance().getInitBean() != null && SDKManager.getInstance().getInitBean().data != null && SDKManager.getInstance().getInitBean().data.url != null && SDKManager.getInstance().getInitBean().data.url.privacy != null){
            // When the init config carries privacy settings, the server's is_check value decides
            // the starting state of the box.
            select = setCheckBoxButtonDrawable(SDKManager.getInstance().getInitBean().data.url.privacy.is_check,ck_agreement);
        }
    }

    /**
     * Resolves the string resource named xh_network_connection_failed in the given context and
     * shows it as a short toast.
     */
    public void networkConnectionFailed(Context mContext){
        ToastUitl.showShort(ResourcesUtil.getString(mContext,ResourcesUtil.getStringId(mContext,"xh_network_connection_failed")));
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (viewId == bt_register_id){ // 注册
            // The inputs are read directly here instead of relying on the watcher fields, and both
            // are trimmed; for example, " user1 " is checked and sent as "user1".
            userName = edit_xh_account.getText().toString().trim();
            password = edit_xh_pw.getText().toString().trim();
            // The first failing check ends the click, and nothing is sent.
            if (!checkAccount(userName)){
                return;
            }
            if (!checkPassword(password)){
                return;
            }
            if (!checkckCheckBox(ck_agreement)){
                return;
            }
            doinRegistet(userName,password);
        }else if (viewId == ResourcesUtil.getIdId(getContext(),"tv_account_login")){  //账号登录
            // This returns to the previous dialog on the stack without dismissing this one.
            DialogStack.showPrevious(SDKManager.getInstance().getGameActivity());

        }else if (viewId == ResourcesUtil.getIdId(getContext(),"tv_phone_login")){      //手机登录
            // The phone login dialog opens on top of this one, which stays open.
            DialogManager.getInstance().showPhoneLoginDialog();

        }else if (viewId == ResourcesUtil.getIdId(getContext(),"tv_agreement")){
            if (SDKManager.getInstance().getInitBean() != null && SDKManager.getInstance().getInitBean().data != null && SDKManager.getInstance().getInitBean().data.url != null && SDKManager.getInstance().getInitBean().data.url.privacy != null){
                new AgreementDialog(getContext()).setUrl(SDKManager.getInstance().getInitBean().data.url.privacy.user_agreement_url).showDialog();
            }
        } else if (viewId == ResourcesUtil.getIdId(getContext(),"tv_privacy")){
            if (SDKManager.getInstance().getInitBean() != null && SDKManager.getInstance().getInitBean().data != null && SDKManager.getInstance().getInitBean().data.url != null && SDKManager.getInstance().getInitBean().data.url.privacy != null){
                new AgreementDialog(getContext()).setUrl(SDKManager.getInstance().getInitBean().data.url.privacy.privacy_policy_url).showDialog();
            }
        }else if (viewId == ck_agreement_id){
            // Tapping the checkbox stores the helper's returned state back into select.
            select = setCheckBoxButtonDrawable(select,ck_agreement);
        }
    }
    /**
     *注册请求
     */
    public void doinRegistet(String userName, String pw){
        // Both callbacks dismiss the loading indicator.
        showLoading();
        HttpApi.accountRegister(new CallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean response) {
                dismisLoading();
                // On success, the order is: dismiss this dialog, close the rest of the stack, then
                // run the login handling.
                if (response!= null && response.getCode() == SDKConstants.Codes.success){
                    QuickLoginDialog.this.dismiss();
                    DialogStack.closeAll(SDKManager.getInstance().getGameActivity());
                    SDKManager.getInstance().handleLoginSuccess(response);
                }else{
                    // A non-success code shows the server message as a toast and keeps the form
                    // open.
                    showShort(response.getMsg());
                }
            }

            @Override
            public void onError(String response) {

                dismisLoading();
                // On a network error, the loading indicator is removed and the connection-failed
                // toast is shown.
                networkConnectionFailed(getContext());
            }
        },userName,pw);
    }
}
