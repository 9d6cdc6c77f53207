/*
 * Signs a user in with a phone number and SMS code. Text watchers keep phone and code in step with
 * the inputs. The get-code button requests a code and then starts a countdown, and the login
 * button checks the number, the code and the consent box before calling the login API. Other links
 * switch to the register or account dialogs or open agreement pages, reading their URLs from the
 * SDK's init data.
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
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.BaseBean;
import com.xh.sdk.constants.SDKConstants;
import com.xh.sdk.tools.DialogStack;
import com.xh.sdk.tools.HttpApi;
import com.xh.sdk.widget.EditTextWithDel;

public class PhoneLoginDialog extends BaseDialog {

    private EditTextWithDel edit_xh_phone;
    /**
     * Latest text of the phone field, set by its watcher after each edit; null until the user
     * types.
     */
    private String phone;

    private EditTextWithDel edit_xh_code;
    /**
     * Latest text of the code field, kept up to date the same way as phone.
     */
    private String code;

    private TextView bt_get_code;
    private Button bt_login;

    private int bt_get_code_id;
    private int tv_phone_register_id;
    private int tv_account_login_id;
    private int bt_login_id;
    private int ck_agreement_id;
    private CheckBox ck_agreement;
    /**
     * Consent checkbox state; it is passed into setCheckBoxButtonDrawable, which returns the new
     * value, on each update.
     */
    private boolean select = false;
    private AgreementDialog agreementDialog;

    private CallBack getCodeCallBack;
    private CallBack phoenLoginCallBack;

    public PhoneLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "xh_dialog_phone_login");
    }

    @Override
    protected void initView() {
        edit_xh_phone = findViewById(ResourcesUtil.getIdId(getContext(), "edit_xh_phone"));
        edit_xh_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phone = editable.toString();
            }
        });

        edit_xh_code = findViewById(ResourcesUtil.getIdId(getContext(), "edit_xh_code"));
        edit_xh_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                code = editable.toString();
            }
        });

        bt_get_code_id = ResourcesUtil.getIdId(getContext(), "bt_get_code");
        bt_get_code = findViewById(bt_get_code_id);
        bt_get_code.setOnClickListener(this);

        tv_phone_register_id = ResourcesUtil.getIdId(getContext(), "tv_phone_register");
        TextView tv_phone_register = findViewById(tv_phone_register_id);
        tv_phone_register.setOnClickListener(this);

        tv_account_login_id = ResourcesUtil.getIdId(getContext(), "tv_account_login");
        TextView tv_account_login = findViewById(tv_account_login_id);
        tv_account_login.setOnClickListener(this);

        bt_login_id = ResourcesUtil.getIdId(getContext(), "bt_login");
        bt_login = findViewById(bt_login_id);
        bt_login.setOnClickListener(this);

        TextView tv_agreement = findViewById(ResourcesUtil.getIdId(getContext(), "tv_agreement"));
        tv_agreement.setOnClickListener(this);
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_agreement.getPaint().setAntiAlias(true);

        TextView tv_privacy = findViewById(ResourcesUtil.getIdId(getContext(), "tv_privacy"));
        tv_privacy.setOnClickListener(this);
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_privacy.getPaint().setAntiAlias(true);

        ck_agreement_id = ResourcesUtil.getIdId(getContext(), "ck_agreement");
        ck_agreement = findViewById(ck_agreement_id);
        ck_agreement.setOnClickListener(this);
        // Applies the starting state to the checkbox; initData may replace it with the server's
        // is_check value.
        select = setCheckBoxButtonDrawable(select, ck_agreement);

        agreementDialog = new AgreementDialog(getContext());
    }

    @Override
    protected void initData() {
        // Code request result. On success the button counts down and focus moves to the code
        // field; any other response code shows the server message, and a request error shows the
        // network failure message.
        getCodeCallBack = new CallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response.code == SDKConstants.Codes.success) {
                    starCountDownTimer(bt_get_code);
                    focusEdit(edit_xh_code);
                } else {
                    showShort(response.getMsg());
                }
            }

            @Override
            public void onError(String response) {
                networkConnectionFailed();
            }
        };

        // Login result. The loading shown before the request is dismissed first on both the
        // success and the error path.
        phoenLoginCallBack = new CallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                dismisLoading();
                if (response.code == SDKConstants.Codes.success) {
                    // On success all stacked SDK dialogs on the game activity are removed, and
                    // then this one is dismissed.
                    DialogStack.removeAllDialog(SDKManager.getInstance().getGameActivity());
                    dismisDialog();
                } else {
                    showShort(response.getMsg());
                }
            }

            @Override
            public void onError(String response) {
                dismisLoading();
                networkConnectionFailed();
            }
        };

        // Each level is checked for null, so missing init data leaves the checkbox as it was; when
        // the data is present, is_check sets its starting state.
        if (SDKManager.getInstance().getInitBean() != null) {
            if (SDKManager.getInstance().getInitBean().data != null) {
                if (SDKManager.getInstance().getInitBean().data.url != null) {
                    if (SDKManager.getInstance().getInitBean().data.url.privacy != null) {
                        select = setCheckBoxButtonDrawable(SDKManager.getInstance().getInitBean().data.url.privacy.is_check, ck_agreement);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (viewId == tv_phone_register_id) {
            DialogManager.getInstance().showPhoneRegisterDialog();
        } else if (viewId == tv_account_login_id) {
            DialogManager.getInstance().showAccountDialog();
        } else if (viewId == bt_get_code_id) {
            // Only the phone number is validated before asking for a code of the quick-login type.
            if (checkPhone(phone)) {
                HttpApi.getCode(getCodeCallBack, phone, SDKConstants.CodeType.quick_login);
            }
        } else if (viewId == bt_login_id) {
            // The checks run in the order phone, code, consent box, and the first one that fails
            // stops the login. Loading is shown only once all three pass, just before the request.
            if (checkPhone(phone)) {
                if (checkcode(code)) {
                    if (checkckCheckBox(ck_agreement)) {
                        showLoading();
                        HttpApi.phoenLogin(phoenLoginCallBack, phone, code);
                    }
                }
            }
        } else if (viewId == ResourcesUtil.getIdId(getContext(), "tv_agreement")) {
            // The tv_agreement id is not stored in a field, so it is resolved again on each click.
            // A fresh AgreementDialog opens with the user agreement URL, and nothing opens if any
            // level of the init data is null.
            if (SDKManager.getInstance().getInitBean() != null) {
                if (SDKManager.getInstance().getInitBean().data != null) {
                    if (SDKManager.getInstance().getInitBean().data.url != null) {
                        if (SDKManager.getInstance().getInitBean().data.url.privacy != null) {
                            new AgreementDialog(getContext()).setUrl(SDKManager.getInstance().getInitBean().data.url.privacy.user_agreement_url).showDialog();
                        }
                    }
                }
            }
        } else if (viewId == ResourcesUtil.getIdId(getContext(), "tv_privacy")) {
            // Same as the agreement link, but opening the privacy policy URL.
            if (SDKManager.getInstance().getInitBean() != null) {
                if (SDKManager.getInstance().getInitBean().data != null) {
                    if (SDKManager.getInstance().getInitBean().data.url != null) {
                        if (SDKManager.getInstance().getInitBean().data.url.privacy != null) {
                            new AgreementDialog(getContext()).setUrl(SDKManager.getInstance().getInitBean().data.url.privacy.privacy_policy_url).showDialog();
                        }
                    }
                }
            }
        } else if (viewId == ck_agreement_id) {
            // Passes the current state and stores the result, so select follows the box across
            // clicks and is what the login check sees.
            select = setCheckBoxButtonDrawable(select, ck_agreement);
        }
    }
}
