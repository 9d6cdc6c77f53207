/*
 * Plays the example game once, from a first start to exit, in one long test with a report after
 * each step. The server is set to ask for real-name checks and to show the login notice. The run
 * then goes through consent, quick registration, the real-name form, role reports, opening and
 * closing the cashier, logout and the exit dialog. Each step waits for its dialog, log line or
 * server state before the next click, and the server, activity and click and wait helpers come
 * from the harness.
 */
package com.jalvivio.kpsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.xh.sdk.ExampleHarness;
import com.xh.sdk.dialog.AccountDialog;
import com.xh.sdk.dialog.ExitDialog;
import com.xh.sdk.dialog.InitAgreementDialog;
import com.xh.sdk.dialog.LoginDialogTips;
import com.xh.sdk.dialog.PayListDialog;
import com.xh.sdk.dialog.QuickLoginDialog;
import com.xh.sdk.dialog.RealnameDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: runs the example game under Robolectric against the stand-in server and prints what
 * the plug-in reports and which SDK dialog is on screen. Not part of the default test run:
 * {@code mvn test -Dtest=ExampleRun}.
 */
public class ExampleRun extends ExampleHarness {

    /**
     * Number of plug-in log lines already printed, so each report prints only the lines logged
     * since the previous one.
     */
    private int printed;

    private void report(String step) {
        System.out.println("\n== " + step);
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MainActivity.TAG);
        for (; printed < logs.size(); printed++) {
            System.out.println("   plug-in reported: " + logs.get(printed).msg);
        }
        // The latest dialog may already be dismissed; in that case the game itself is reported as
        // on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("   on screen: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() : "the game"));
    }

    /**
     * Unlike waitForDialog, searches every shown dialog, not only the latest, because after login
     * two dialogs are up and the wanted one may not be on top; throws NoSuchElementException when
     * none of the type is showing.
     */
    private static <T extends Dialog> T showing(Class<T> type) {
        return type.cast(ShadowDialog.getShownDialogs().stream()
                .filter(d -> type.isInstance(d) && d.isShowing()).findFirst().orElseThrow());
    }

    @Test
    public void play() throws Exception {
        server.needAuth = true;
        server.noticeState = 1;
        startGame(false);
        report("start and init");
        click(waitForDialog(InitAgreementDialog.class), "bt_agree");
        report("agreed to the user agreement and privacy policy");

        clickGame(R.id.bt_login);
        AccountDialog account = waitForDialog(AccountDialog.class);
        report("tapped 登录");
        click(account, "tv_quick_login");
        QuickLoginDialog quick = waitForDialog(QuickLoginDialog.class);
        // The account field is filled in only after a while, so the test waits for text before
        // reading it.
        waitFor(() -> quick.edit_xh_account.length() > 0);
        report("quick registration, prefilled account " + quick.edit_xh_account.getText());
        click(quick, "ck_agreement");
        click(quick, "bt_register");
        waitForLog("onLoginSuccess");
        // Lets the requests made after login finish, so both dialogs that follow login exist
        // before one is looked up.
        waitForRequests();
        RealnameDialog realname = showing(RealnameDialog.class);
        report("registered and logged in; the real-name check and the login notice are up");
        type(realname, "edit_xh_name", "张三");
        // idCard("19900307") gives 110101199003071233, a number with a valid check digit.
        type(realname, "edit_xh_id_card", idCard("19900307"));
        click(realname, "bt_verification");
        // Moves the main looper clock on by a second, then waits until the real-name dialog has
        // closed.
        idleFor(Duration.ofSeconds(1));
        waitFor(() -> !realname.isShowing());
        click(showing(LoginDialogTips.class), "xh_close");
        report("real-name check passed, login notice closed");

        clickGame(R.id.bt_enterGame);
        clickGame(R.id.bt_roleLevelUp);
        // Entering the game and a level-up each send a role report, so the server log should hold
        // two entries.
        waitFor(() -> server.roleLog().size() == 2);
        report("role reports; the server logged " + server.roleLog());

        clickGame(R.id.bt_pay);
        PayListDialog pay = waitForDialog(PayListDialog.class);
        // The cashier page is loaded into the dialog's WebView only later, so the test waits until
        // the WebView has a loaded URL.
        waitFor(() -> shadowOf((android.webkit.WebView) pay.findViewById(R.id.wb_pay)).getLastLoadedUrl() != null);
        report("pay: cashier " + shadowOf((android.webkit.WebView) pay.findViewById(R.id.wb_pay)).getLastLoadedUrl());
        click(pay, "xh_close");
        // Closing the cashier without paying must end in the plug-in's pay-failed callback.
        waitForLog("onPayFailed");
        report("closed the cashier without paying");

        clickGame(R.id.bt_loginout);
        report("logout");
        clickGame(R.id.bt_exit_game);
        ExitDialog exit = waitForDialog(ExitDialog.class);
        report("tapped 退出游戏");
        click(exit, "xh_confirm");
        // isFinishing shows whether confirming the exit finished the game activity.
        report("confirmed exit; the game is finishing: " + activity.isFinishing());
    }
}
