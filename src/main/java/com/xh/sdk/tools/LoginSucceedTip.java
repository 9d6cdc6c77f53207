/*
 * Shows a welcome popup at the top center of the activity, then after SHOW_TIME calls onFinish so
 * the automatic login can go on. Tapping the change button cancels the pending finish, closes the
 * popup and calls onClick instead. setPopOnCall must be called before show, because both paths
 * call popOnCall without a null check.
 */
package com.xh.sdk.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.database.SdkUser;
import com.xh.sdk.SDKManager;

/**
 * 自动登录提示：显示几秒后自动继续登录，点击切换账号则改为手动登录
 */
public class LoginSucceedTip implements Runnable {

    /**
     * 提示显示时长（毫秒）
     */
    public static final long SHOW_TIME = 3000;

    private final Activity activity;
    private PopOnCall popOnCall;
    /**
     * Created by show; the timed run and the change click each dismiss it.
     */
    private PopupWindow popupWindow;

    public interface PopOnCall {
        void onClick(View v);

        void onFinish();
    }

    public LoginSucceedTip(Activity activity) {
        this.activity = activity;
    }

    public LoginSucceedTip setPopOnCall(PopOnCall popOnCall) {
        this.popOnCall = popOnCall;
        return this;
    }

    public void show(SdkUser sdkUser) {
        View view = View.inflate(activity, ResourcesUtil.getLayoutId(activity, "xh_layout_auto_login"), null);
        TextView tv_userName = view.findViewById(ResourcesUtil.getIdId(activity, "tv_userName"));
        // Greets by login name, falling back to the phone number when the name is empty.
        tv_userName.setText("欢迎回来，" + (TextUtils.isEmpty(sdkUser.loginName) ? sdkUser.phone : sdkUser.loginName));
        view.findViewById(ResourcesUtil.getIdId(activity, "btnChange")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timed run is removed first so onFinish can't follow the switch.
                SDKManager.getInstance().getMainHandler().removeCallbacks(LoginSucceedTip.this);
                popupWindow.dismiss();
                popOnCall.onClick(v);
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed in the activity's window at top center with no offset.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // This object is the Runnable posted to the main handler, so run fires 3000 ms later
        // unless the change button removes it.
        SDKManager.getInstance().getMainHandler().postDelayed(this, SHOW_TIME);
    }

    @Override
    public void run() {
        popupWindow.dismiss();
        popOnCall.onFinish();
    }
}
