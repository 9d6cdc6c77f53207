/*
 * Shows a notice that the player cannot dismiss, with a single exit button. The text passed to
 * setTips is applied when the views are built and again on every show, so it appears whether it
 * was set before or after the first show. Pressing exit clears the dialog stack for the game
 * activity, dismisses this dialog and then logs the user out.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xh.libcommon.api.XhImp;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.RealnameInfoBean;
import com.xh.sdk.tools.DialogStack;

public class DurationTips extends BaseDialog {

    private TextView tv_tips;
    private int bt_exit_game_id;
    private Button bt_exit_game;
    private RealnameInfoBean realnameInfoBean;
    /**
     * Message body; a null or empty value leaves the layout's own text in place.
     */
    private String tips;


    public DurationTips(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "xh_ThemeAppDialog"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "xh_dialog_duration_tips");
    }

    @Override
    protected void initView() {
        setTitle("温馨提示");
        setTitleColor(Color.BLACK);
        goneBack();
        setCloseVisibility(false);
        // With cancel disabled, back-press and outside touches do not close the dialog, so the
        // exit button is the way out.
        setCancelable(false);
        tv_tips = findViewById(ResourcesUtil.getIdId(getContext(), "tv_tips"));
        bt_exit_game_id = ResourcesUtil.getIdId(getContext(), "bt_exit_game");
        bt_exit_game = findViewById(bt_exit_game_id);
        bt_exit_game.setOnClickListener(this);

        boolean hasTips = !TextUtils.isEmpty(tips);
        if (tv_tips != null & hasTips) {
            tv_tips.setText(tips);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (viewId == bt_exit_game_id) {
            //退出游戏
            DialogStack.removeAllDialog(SDKManager.getInstance().GameActivity);
            // Stacked dialogs are removed before this one dismisses itself; logout runs last,
            // using this dialog's context.
            dismiss();
            //退出登录
            XhImp.getInstance().logout(getContext());
        }
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public void show() {
        // Re-applies the tips after showing, so a value set after initView still reaches tv_tips;
        // the null check covers a call made before the view was looked up.
        super.show();

        boolean hasTips = !TextUtils.isEmpty(tips);
        if (hasTips & tv_tips != null) {
            tv_tips.setText(tips);
        }
    }
}
