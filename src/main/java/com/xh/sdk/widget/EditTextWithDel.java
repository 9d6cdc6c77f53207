/*
 * Shows a clear icon at the right end of an EditText while the field has focus and text, and
 * empties the field when a touch ends on that icon. Visibility is worked out again from focus and
 * length after every text change, on every focus change and once at construction. The touch
 * handler treats a filled right slot as meaning that the icon is shown.
 */
package com.xh.sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.xh.libcommon.tools.ResourcesUtil;

/**
 * 带清除按钮的输入框：有焦点且有内容时显示清除图标，点击清空
 */
public class EditTextWithDel extends EditText {

    private Drawable clearDrawable;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearDrawable = getContext().getDrawable(ResourcesUtil.getDrawableId(getContext(), "xh_clear"));
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set here once,
        // to the icon's intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean visible = isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot (index 2) is swapped; the left, top and bottom drawables are put
        // back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the icon's width inside the right padding to the edge. For
        // example, width 400, padding 20 and icon 48 accept x from 332.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            // Consumes the touch, so the base handler does not also move the cursor or open the
            // keyboard for it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
