/*
 * Base for the SDK dialogs. onCreate sets the subclass layout and wires the optional back and
 * close views, found by resource name, then calls initView and then initData. Showing, closing and
 * cancelling all go through DialogStack, keyed by the activity SDKManager reports as the game
 * activity. As a result only the top dialog is visible, and closing it brings back the one
 * beneath. Helpers cover a lazily created loading dialog, toasts, a 60 second code timer and input
 * checks that toast a message and return false on failure.
 */
package com.xh.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ToastUitl;
import com.xh.sdk.SDKManager;
import com.xh.sdk.tools.DialogStack;
import com.xh.sdk.widget.MyCountDownTimer;

/**
 * SDK弹窗基类：布局、标题栏、弹窗栈、加载框和输入校验
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * 最近一次点击的控件id
     */
    protected int viewId;

    /**
     * Title bar views; a layout may lack any of them, so every use checks for null.
     */
    private View iv_back;
    private TextView tv_title;
    private View xh_close;
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    public BaseDialog(Context context) {
        // The default theme is looked up by name at runtime.
        this(context, ResourcesUtil.getStyleId(context, "xh_ThemeAppDialog"));
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below, since findViewById finds nothing until a content
        // view is set.
        setContentView(getLayoutId());
        iv_back = findViewById(ResourcesUtil.getIdId(getContext(), "iv_back"));
        tv_title = findViewById(ResourcesUtil.getIdId(getContext(), "tv_title"));
        xh_close = findViewById(ResourcesUtil.getIdId(getContext(), "xh_close"));
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses whatever dialog is on top of the stack for the game activity,
                    // which brings back the one under it.
                    DialogStack.showPrevious(SDKManager.getInstance().getGameActivity());
                }
            });
        }
        if (xh_close != null) {
            xh_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismisDialog();
                }
            });
        }
        // initView runs before initData, so views are ready when data or network callbacks touch
        // them.
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Subclasses call super.onClick first so viewId holds the clicked id, as PayListDialog
        // does.
        viewId = v.getId();
    }

    public void goneBack() {
        if (iv_back != null) {
            iv_back.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (tv_title != null) {
            tv_title.setTextColor(color);
        }
    }

    public void setCloseVisibility(boolean visible) {
        if (xh_close != null) {
            xh_close.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示在弹窗栈顶
     */
    public void showDialog() {
        DialogStack.showDialog(SDKManager.getInstance().getGameActivity(), this);
    }

    /**
     * 关闭本弹窗，回到上一个弹窗
     */
    public void dismisDialog() {
        DialogStack.dismissDialog(SDKManager.getInstance().getGameActivity(), this);
    }

    /**
     * 返回键和点击外部也经由弹窗栈关闭，下面的弹窗重新显示
     */
    @Override
    public void cancel() {
        dismisDialog();
    }

    /**
     * 关闭所有SDK弹窗
     */
    public void exitAllDialog() {
        DialogStack.closeAll(SDKManager.getInstance().getGameActivity());
        // closeAll dismisses the dialogs in the stack; this extra dismiss also closes this dialog
        // if it was never pushed there.
        dismiss();
    }

    /**
     * 再次显示时刷新数据
     */
    public void refreshData() {
    }

    public void showLoading() {
        // Built on first use, so dialogs that never load pay nothing for it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    public void dismisLoading() {
        if (loadingDialog != null) {
            // Does nothing if showLoading was never called.
            loadingDialog.dismiss();
        }
    }

    public void showShort(String msg) {
        ToastUitl.showShort(msg);
    }

    public void networkConnectionFailed() {
        showShort(ResourcesUtil.getString(getContext(), ResourcesUtil.getStringId(getContext(), "xh_network_connection_failed")));
    }

    public void showErrorMessage(TextView textView, String msg) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(msg);
    }

    public void focusEdit(EditText editText) {
        editText.requestFocus();
        // Moves the caret to the end of the existing text after focusing.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 验证码按钮倒计时60秒
     */
    public void starCountDownTimer(TextView textView) {
        // 60 000 ms in total with a tick every 1000 ms, so the button counts through about 60
        // steps; each call builds a new timer.
        MyCountDownTimer timer = new MyCountDownTimer(60 * 1000, 1000);
        timer.setTimeButton(textView);
        timer.start();
    }

    /**
     * Sets the box and its drawable to the given state and returns the opposite, which the callers
     * keep for the next click.
     */
    public boolean setCheckBoxButtonDrawable(boolean checked, CheckBox checkBox) {
        // Example: called with true, the box is checked with the tick drawable and false is
        // returned, so the next click passes false and unchecks it.
        checkBox.setChecked(checked);
        checkBox.setButtonDrawable(ResourcesUtil.getDrawableId(getContext(), checked ? "kr_ic_protocol_gou" : "kr_ic_protocol_uncheck"));
        return !checked;
    }

    /**
     * Toggles whether the password shows and returns the new state.
     */
    public boolean isShowPsw(boolean showing, Context context, EditText editText, ImageView eye) {
        // Example: showing=false gives show=true, plain text and the open-eye icon, and true comes
        // back for the caller to store.
        boolean show = !showing;
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the caret back at the end after the transformation changes.
        editText.setSelection(editText.getText().length());
        eye.setImageResource(ResourcesUtil.getDrawableId(context, show ? "kr_ic_open_eye" : "kr_ic_close_eye"));
        return show;
    }

    /**
     * Each check toasts its own message for empty input and another for bad format. It returns
     * true only when the value passes, because fail returns false at the end of the || chain.
     */
    public boolean checkAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return fail("请输入账号");
        }
        // Example: "abc123" passes; "abc12" (5 chars) or "abc_123" fails and toasts.
        return account.matches("[A-Za-z0-9]{6,20}") || fail("账号为6-20位字母或数字");
    }

    public boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return fail("请输入密码");
        }
        // Only the length is checked, any characters allowed; && binds before ||, so failing
        // either bound reaches fail.
        return password.length() >= 6 && password.length() <= 20 || fail("密码为6-20位");
    }

    public boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return fail("请输入手机号");
        }
        // Must be 1 followed by exactly 10 more digits, 11 in all.
        return phone.matches("1\\d{10}") || fail("手机号格式不正确");
    }

    public boolean checkcode(String code) {
        if (TextUtils.isEmpty(code)) {
            return fail("请输入验证码");
        }
        // Four to six digits, nothing else.
        return code.matches("\\d{4,6}") || fail("验证码格式不正确");
    }

    public boolean checkName(String name) {
        if (TextUtils.isEmpty(name)) {
            return fail("请输入真实姓名");
        }
        // At least two characters, with no upper bound or character rule.
        return name.length() >= 2 || fail("姓名格式不正确");
    }

    public boolean checkId(String id) {
        if (TextUtils.isEmpty(id)) {
            return fail("请输入身份证号码");
        }
        // Seventeen digits then a digit or X/x, 18 characters in all.
        return id.matches("\\d{17}[\\dXx]") || fail("身份证号码格式不正确");
    }

    public boolean checkckCheckBox(CheckBox checkBox) {
        // An unchecked box toasts the agreement prompt and returns false.
        return checkBox.isChecked() || fail("请阅读并同意用户协议和隐私政策");
    }

    /**
     * Shows the reason and returns false, so callers can write test || fail(...).
     */
    private boolean fail(String why) {
        showShort(why);
        return false;
    }
}
