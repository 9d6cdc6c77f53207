/*
 * A full-screen loading dialog with a text title, styled from a theme and layout looked up by
 * resource name, that keeps the system bars hidden while it is up.
 */
package com.xh.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;

public class LoadingDialog extends Dialog {
    private TextView loading_title;

    public LoadingDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "xh_ThemeAppDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(getContext(), "xh_dialog_loading"));
        loading_title = findViewById(ResourcesUtil.getIdId(getContext(), "loading_title"));
        // Hides the navigation bar at first. Whenever the system UI visibility changes, the
        // listener puts the bars back into hidden, sticky immersive mode, so a bar the user
        // reveals does not stay on screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
                // Sticky immersive: bars that the user swipes in hide again by themselves.
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);

            }
        });
    }

    /**
     * loading_title is only bound in onCreate, so this must be called after the dialog has been
     * created; returns this for chaining.
     */
    public LoadingDialog setTitle(String title) {
        loading_title.setText(title);
        return this;
    }
}
