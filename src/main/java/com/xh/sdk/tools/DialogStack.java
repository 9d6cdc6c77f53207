package com.xh.sdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 每个游戏Activity上打开的SDK弹窗，最新的在栈顶，只显示栈顶
 */
public class DialogStack {

    /**
     * One stack per activity, newest dialog at the head.
     */
    private static final Map<Activity, Deque<Dialog>> stacks = new WeakHashMap<>();

    private static Deque<Dialog> stackOf(Activity activity) {
        Deque<Dialog> stack = stacks.get(activity);
        if (stack == null) {
            stack = new ArrayDeque<>();
            stacks.put(activity, stack);
        }
        return stack;
    }

    /**
     * Hides the top dialog and shows this one on top; a dialog already in the stack moves up.
     */
    public static void showDialog(Activity activity, Dialog dialog) {
        Deque<Dialog> stack = stackOf(activity);
        // Removing first keeps each dialog in the stack only once.
        stack.remove(dialog);
        Dialog top = stack.peek();
        if (top != null) {
            // Hidden rather than dismissed so it can be shown again with its state.
            top.hide();
        }
        stack.push(dialog);
        show(dialog);
    }

    /**
     * Dismisses the dialog; when it was on top, the one under it shows again.
     */
    public static void dismissDialog(Activity activity, Dialog dialog) {
        Deque<Dialog> stack = stackOf(activity);
        // Read before removal; dismissing a lower dialog leaves the visible one alone.
        boolean wasTop = stack.peek() == dialog;
        stack.remove(dialog);
        dialog.dismiss();
        if (wasTop && !stack.isEmpty()) {
            show(stack.peek());
        }
    }

    /**
     * A dialog hidden under another and then dismissed keeps its hidden window, so showing it again
     * makes the window visible as well.
     */
    private static void show(Dialog dialog) {
        dialog.show();
        dialog.getWindow().getDecorView().setVisibility(View.VISIBLE);
    }

    public static void showPrevious(Activity activity) {
        // Does nothing on an empty stack.
        Dialog top = stackOf(activity).peek();
        if (top != null) {
            dismissDialog(activity, top);
        }
    }

    public static void closeAll(Activity activity) {
        Deque<Dialog> stack = stackOf(activity);
        // Hidden dialogs are dismissed too; only this activity's stack is affected.
        for (Dialog dialog : new ArrayList<>(stack)) {
            dialog.dismiss();
        }
        stack.clear();
    }

    public static void removeAllDialog(Activity activity) {
        closeAll(activity);
    }
}
