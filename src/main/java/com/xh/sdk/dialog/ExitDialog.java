/*
 * Asks the player to confirm leaving the game and reports the choice through the exit listener
 * held by SDKManager. initData loads the exit-game bean, whose url opens when the image is tapped.
 * Cancel reports onFailed with an empty message and closes the dialog. Confirm reports onSuccess
 * and leaves the dialog open.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.ExitGameBean;
import com.xh.sdk.tools.Utils;

/**
 * 退出游戏
 */
public class ExitDialog extends BaseDialog {

    private Button xh_cancel, xh_confirm;
    private int xh_cancel_id, xh_confirm_id;
    public ImageView xh_iv_exit;
    public ExitGameBean exitGameBean;

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "xh_dialog_exitgame");
    }

    @Override
    protected void initView() {
        setCancelable(false);
        // Tapping the image does nothing until initData has stored a non-null exit bean.
        xh_iv_exit = findViewById(ResourcesUtil.getIdId(getContext(), "xh_iv_exit"));
        xh_iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitGameBean != null) {
                    Utils.loadUrl(exitGameBean.data.url);
                }
            }
        });
        xh_cancel_id = ResourcesUtil.getIdId(getContext(), "xh_cancel");
        xh_cancel = findViewById(xh_cancel_id);
        xh_cancel.setOnClickListener(this);
        xh_confirm_id = ResourcesUtil.getIdId(getContext(), "xh_confirm");
        xh_confirm = findViewById(xh_confirm_id);
        xh_confirm.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        exitGameBean = SDKManager.getInstance().getmExitGameBean();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The listener is read at click time, so one registered after the dialog was built is
        // still the one used.
        IExitListener iExitListener = SDKManager.getInstance().getiExitListener();
        if (viewId == xh_cancel_id) {
            iExitListener.onFailed("");
            dismiss();
        } else if (viewId == xh_confirm_id) {
            iExitListener.onSuccess();
        }
    }
}
