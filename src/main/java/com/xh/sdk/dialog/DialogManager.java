/*
 * Singleton entry point that opens SDK dialogs on the activity SDKManager reports as the game
 * activity. Most calls build a fresh dialog and push it through showDialog. The account dialog is
 * the exception: it is cached for the activity it was built on and refreshed instead of rebuilt.
 */
package com.xh.sdk.dialog;

import android.app.Activity;

import com.xh.sdk.SDKManager;

/**
 * 打开SDK弹窗的入口
 */
public class DialogManager {

    private static DialogManager dialogManager;

    /**
     * The cached account dialog and the activity it belongs to; they are compared by reference to
     * notice a new game activity.
     */
    private AccountDialog accountDialog;
    private Activity accountDialogActivity;

    /**
     * Synchronized so two threads asking at once can't create two instances.
     */
    public static synchronized DialogManager getInstance() {
        if (dialogManager == null) {
            dialogManager = new DialogManager();
        }
        return dialogManager;
    }

    private Activity gameActivity() {
        return SDKManager.getInstance().getGameActivity();
    }

    /**
     * One account dialog per game activity; shown again, it reloads the saved accounts.
     */
    public void showAccountDialog() {
        // If the game activity has been replaced, getGameActivity returns a different object, so a
        // new dialog is built on it instead of reusing one tied to the old window.
        if (accountDialog == null || accountDialogActivity != gameActivity()) {
            accountDialogActivity = gameActivity();
            accountDialog = new AccountDialog(accountDialogActivity);
        } else {
            accountDialog.refreshData();
        }
        accountDialog.showDialog();
    }

    public void showForgetPasswordDialog() {
        new ForgetPasswordDialog(gameActivity()).showDialog();
    }

    public void showPhoneLoginDialog() {
        new PhoneLoginDialog(gameActivity()).showDialog();
    }

    public void showPhoneRegisterDialog() {
        new PhoneRegisterDialog(gameActivity()).showDialog();
    }

    public void showDurationTips(String tips) {
        DurationTips durationTips = new DurationTips(gameActivity());
        durationTips.setTips(tips);
        durationTips.showDialog();
    }

    public void showPayListDialog() {
        new PayListDialog(gameActivity()).showDialog();
    }
}
