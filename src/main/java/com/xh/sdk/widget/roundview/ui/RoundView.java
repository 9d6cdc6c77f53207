/*
 * Keeps a single floating ball through a lazily created singleton and adds it straight onto an
 * activity's decor view. showRoundView places it 48 dp square on the left edge, centred
 * vertically, with the saved image if that file decodes. A tap opens the float dialog with the
 * logged-in user's ball data. closeRoundView detaches the ball and drops the reference, so the
 * next show builds a new one.
 */
package com.xh.sdk.widget.roundview.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xh.libcommon.tools.PixUtils;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.dialog.FloatDialogContent;

/**
 * 悬浮球：登录后显示在游戏界面上，点击打开用户中心
 */
public class RoundView {

    private static RoundView roundView;

    private ImageView ballView;

    public static synchronized RoundView getInstance() {
        if (roundView == null) {
            roundView = new RoundView();
        }
        return roundView;
    }

    /**
     * Adds the ball to the activity's window unless it is already there.
     */
    public void showRoundView(final Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // A second call on the same window does nothing; a ball that sits on another window, or on
        // none, is removed and rebuilt.
        if (ballView != null && ballView.getParent() == decorView) {
            return;
        }
        closeRoundView(activity);
        ballView = (ImageView) View.inflate(activity, ResourcesUtil.getLayoutId(activity, "xh_round_view"), null);
        String fullImg = (String) SpUtils.getValue("full_img", "");
        // An empty or undecodable path keeps the image from the layout.
        Bitmap bitmap = TextUtils.isEmpty(fullImg) ? null : BitmapFactory.decodeFile(fullImg);
        if (bitmap != null) {
            ballView.setImageBitmap(bitmap);
        }
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBean loginBean = SDKManager.getInstance().getLoginBean();
                // Login data is read when the ball is tapped, so a logged-in bean with data must
                // exist by then.
                new FloatDialogContent(activity).addDatas(loginBean.data.ball).show();
            }
        });
        int size = PixUtils.dp2px(48);
        decorView.addView(ballView, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void closeRoundView(Activity activity) {
        if (ballView != null && ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
        // Cleared even when the ball was not attached, so the check above fails and the next show
        // inflates a fresh view.
        ballView = null;
    }
}
