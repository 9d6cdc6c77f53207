/*
 * Shows a scrolling title strip as its own window over the given context. getInstance creates one
 * shared manager on first use. Each showView call builds a new MarqueeTextView as wide as the
 * screen and adds it through the WindowManager.
 */
package com.xh.sdk.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.xh.libcommon.tools.PixUtils;
import com.xh.sdk.view.MarqueeTextView;

public class MarqueeTextManager {

    private static MarqueeTextManager marqueeTextManager;

    public static MarqueeTextManager getInstance() {
        if (marqueeTextManager == null) {
            marqueeTextManager = new MarqueeTextManager();
        }
        return marqueeTextManager;
    }

    public void showView(Context context, View.OnClickListener l, String title) {


        final MarqueeTextView view = new MarqueeTextView(context);
        view.setText(title);
        view.setTextSize(15f);
        view.setCoordinateY(50);
        view.setScrollWidth(PixUtils.getScreenWidth());
        view.setOnClickListener(l);

        WindowManager  mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.format = PixelFormat.RGBA_8888;
        //设置重力
        mLayoutParams.gravity = Gravity.START
                | Gravity.TOP;
        // The window takes no key focus, and touches outside its bounds go to the windows behind
        // it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        //以屏幕左上角为原点，设置x、y初始值，相对于gravity
        mLayoutParams.x = 300;
        // With START|TOP gravity, x = 300 puts the window 300 px in from the left edge, and y = 0
        // keeps it at the top.
        mLayoutParams.y = 0;

        //设置悬浮窗口长宽数据
        //注意，这里的width和height均使用px而非dp
        mLayoutParams.width = PixUtils.getScreenWidth();
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        mWindowManager.addView(view, mLayoutParams);
    }


}
