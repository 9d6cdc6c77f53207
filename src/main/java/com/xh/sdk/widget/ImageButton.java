/*
 * Builds an icon-plus-text button. It inflates a layout, looked up by name through ResourcesUtil,
 * into itself and keeps the icon and title views found in it. The setters return this so calls can
 * be chained.
 */
package com.xh.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;

/**
 * 图标+文字的组合布局，提供一种按钮的样式
 *
 */
public class ImageButton extends LinearLayout {

    private View xh_view_image_button;
    private ImageView iv_icon;
    private TextView tv_title;


    public ImageButton(Context context) {
        super(context);
        initView();
    }


    /**
     * Inflating with this as root attaches the layout's views to this LinearLayout, so
     * findViewById searches them; a missing id leaves a field null, which the setters check.
     */
    private void initView() {
        xh_view_image_button = LayoutInflater.from(getContext()).inflate(
                ResourcesUtil.getLayoutId(getContext(),"xh_view_image_button"), this);
        iv_icon = xh_view_image_button.findViewById(ResourcesUtil.getIdId(getContext(),"iv_icon"));
        tv_title = xh_view_image_button.findViewById(ResourcesUtil.getIdId(getContext(),"tv_title"));
    }


    /**
     * 设置图标链接，目前不做任何处理
     * @param link 图标链接
     */
    public ImageButton setImageUrl(String link) {
        TextUtils.isEmpty(link);
        return this;
    }


    /**
     * 设置图标
     * @param resourceId 图标资源id
     */
    public ImageButton setImage(int resourceId) {
        if (iv_icon != null) {
            iv_icon.setImageResource(resourceId);
        }
        return this;
    }


    /**
     * 设置文字
     * @param title 文字
     */
    public ImageButton setText(String title) {
        if (!TextUtils.isEmpty(title) && tv_title != null) {
            tv_title.setText(title);
        }
        return this;
    }

}
