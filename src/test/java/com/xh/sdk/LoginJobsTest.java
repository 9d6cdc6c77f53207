/*
 * Drives the SDK's login, logout, role-report, exit and device-id paths end to end through the
 * harness's game activity, with the local SdkServer answering every HTTP post. Each test starts
 * the game, clicks the game's buttons or the SDK dialogs' views by id name, and waits for the
 * asynchronous replies. It then checks callback log counts, toasts, which dialog is showing, the
 * local SdkUserTable and what the server recorded. Where a test repoints the xh.api.url system
 * property, it calls restartGame or ApiService.init right after, before any request meant for the
 * new address.
 */
package com.xh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalvivio.kpsg.R;
import com.xh.libcommon.api.XhImp;
import com.xh.libcommon.base.IPluginLogic;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.libcommon.tools.database.SdkUserTable;
import com.xh.libnetwork.ApiService;
import com.xh.sdk.dialog.AccountDialog;
import com.xh.sdk.dialog.AgreementDialog;
import com.xh.sdk.dialog.ExitDialog;
import com.xh.sdk.dialog.ForgetPasswordDialog;
import com.xh.sdk.dialog.PhoneLoginDialog;
import com.xh.sdk.dialog.PhoneRegisterDialog;
import com.xh.sdk.dialog.QuickLoginDialog;
import com.xh.standin.SdkServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Inherits server, activity and the click, type, wait and log-count helpers from ExampleHarness;
 * every test begins with its own startGame call.
 */
public class LoginJobsTest extends ExampleHarness {

    @Test
    public void initSucceedsOrReportsRefusalAndNetworkError() throws Exception {
        startGame(false);
        // A good start must log the init callback exactly once.
        assertEquals(1, logged("onInitSuccess"));

        // A server built with a different game key appends that key before hashing in
        // SdkServer.sign, so no post matches its sign and every reply is code 403 with the
        // sign-error message, which must reach onInitFailed as its msg.
        SdkServer otherGame = new SdkServer("another game's key").start();
        System.setProperty("xh.api.url", otherGame.url());
        restartGame();
        assertEquals(1, logged("onInitFailed msg=签名错误"));
        otherGame.stop();

        // The stopped server's port has no listener any more, so this restart fails to connect:
        // onInitFailed gets an empty msg and the network-failure toast shows.
        System.setProperty("xh.api.url", otherGame.url());
        restartGame();
        assertEquals(1, logged("onInitFailed msg="));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.xh_network_connection_failed), ShadowToast.getTextOfLatestToast());
        // Login after a failed init must open nothing, checked by the latest dialog still being
        // the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        clickGame(R.id.bt_login);
        assertSame("no login before a good init", before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void quickRegistrationLogsInOnce() throws Exception {
        startGame(true);
        // Starting then stopping a server gives a loopback URL with nothing listening, used to
        // force the first quick login to fail on the network.
        SdkServer offline = new SdkServer("").start();
        offline.stop();
        System.setProperty("xh.api.url", offline.url());
        ApiService.init(null, null);
        clickGame(R.id.bt_login);
        click(waitForDialog(AccountDialog.class), "tv_quick_login");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.xh_network_connection_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        waitForDialog(QuickLoginDialog.class).onBackPressed();
        // Switching back to the live server before registering; the dialog was closed first so
        // registerQuickly begins from the game's login button.
        System.setProperty("xh.api.url", server.url());
        ApiService.init(null, null);
        String uname = registerQuickly();
        // SdkServer's uname path makes "xh" plus a number from 100000 to 999999, for example
        // xh123456, which fits the 6 to 20 letters-or-digits rule.
        assertTrue(uname.matches("[A-Za-z0-9]{6,20}"));
        // Exactly one success callback: the earlier failed attempt must not have logged in.
        assertEquals(1, logged("onLoginSuccess uname=" + uname + " token="));
        assertTrue(SDKManager.getInstance().isLogin());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(uname, SdkUserTable.getInstance(activity).getAllSDKUsers().get(0).loginName);

        // While logged in, a second login click must leave no dialog showing.
        clickGame(R.id.bt_login);
        assertFalse("a second login does nothing", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void accountLoginRefusesWrongPasswordAndRemembersAccounts() {
        startGame(true);
        String uname = registerQuickly();
        // The saved password is read back so the prefilled dialog can be compared with it after
        // logout.
        String password = SdkUserTable.getInstance(activity).getAllSDKUsers().get(0).password;
        clickGame(R.id.bt_loginout);
        clickGame(R.id.bt_login);
        AccountDialog dialog = waitForDialog(AccountDialog.class);
        assertEquals(uname, dialog.edit_xh_account.getText().toString());
        assertEquals(password, dialog.edit_xh_pw.getText().toString());

        click(dialog, "tv_agreement");
        AgreementDialog agreement = waitForDialog(AgreementDialog.class);
        // The agreement URL is the user_agreement_url that the server's init reply hands out.
        assertEquals(server.url() + "/page/agreement", shadowOf((WebView) view(agreement, "xh_wb")).getLastLoadedUrl());
        click(agreement, "xh_close");
        assertTrue(dialog.isShowing());

        // The agreement box is still unticked (init sends is_check false), so this attempt is
        // refused locally with the agreement toast; only after ticking does the request go out and
        // meet the server's 1003 wrong-password reply.
        type(dialog, "edit_xh_pw", "wrong-password");
        click(dialog, "bt_login");
        assertEquals("请阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        click(dialog, "ck_agreement");
        click(dialog, "bt_login");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SDKManager.getInstance().isLogin());

        dialog.onWindowFocusChanged(true);
        click(dialog, "img_history");
        PopupWindow history = latestPopup();
        ListView list = (ListView) history.getContentView();
        // One remembered account gives one history row; its clear icon must delete it from
        // SdkUserTable and empty the account field.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_clear).performClick();
        assertTrue(SdkUserTable.getInstance(activity).getAllSDKUsers().isEmpty());
        assertEquals("", dialog.edit_xh_account.getText().toString());

        type(dialog, "edit_xh_account", uname);
        type(dialog, "edit_xh_pw", password);
        click(dialog, "bt_login");
        waitForLog("onLoginSuccess uname=" + uname);
        // A successful login stores the account again after it was cleared from history.
        assertEquals(uname, SdkUserTable.getInstance(activity).getAllSDKUsers().get(0).loginName);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phoneRegistrationPasswordResetAndPhoneCodeLogin() {
        startGame(true);
        String phone = newPhone();
        clickGame(R.id.bt_login);
        click(waitForDialog(AccountDialog.class), "tv_phone_login");
        click(waitForDialog(PhoneLoginDialog.class), "tv_phone_register");
        PhoneRegisterDialog register = waitForDialog(PhoneRegisterDialog.class);
        type(register, "edit_xh_phone", phone);
        click(register, "bt_get_code");
        // codeFor returns a code stored for this number under any type, so a non-null value means
        // the server has handled the send request.
        waitFor(() -> server.codeFor(phone) != null);
        // The button text ending in the seconds character shows that the resend countdown is
        // running.
        waitFor(() -> register.bt_get_code.getText().toString().endsWith("秒"));
        // SdkServer makes codes from 100000 to 999999, so 000000 is always wrong and the
        // registration is refused with error 1006.
        type(register, "edit_xh_code", "000000");
        type(register, "edit_xh_pw", "oldpass1");
        click(register, "ck_agreement");
        click(register, "bt_login");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("a refused registration is not saved", SdkUserTable.getInstance(activity).getAllSDKUsers().isEmpty());
        // takeCode removes a stored code only when it matches, so the failed guess left the real
        // code usable for this retry.
        type(register, "edit_xh_code", server.codeFor(phone));
        click(register, "bt_login");
        waitForLog("onLoginSuccess uname=" + phone);

        clickGame(R.id.bt_loginout);
        clickGame(R.id.bt_login);
        click(waitForDialog(AccountDialog.class), "tv_forget_password");
        ForgetPasswordDialog reset = waitForDialog(ForgetPasswordDialog.class);
        // The code field stays hidden until a phone number is entered and next step is pressed,
        // which also hides the next-step button.
        assertEquals(View.GONE, view(reset, "fl_code").getVisibility());
        type(reset, "edit_xh_phone", phone);
        click(reset, "bt_next_step");
        assertEquals(View.VISIBLE, view(reset, "fl_code").getVisibility());
        assertEquals(View.GONE, view(reset, "bt_next_step").getVisibility());
        click(reset, "tv_getcode");
        // The registration code was removed when used, so a non-null codeFor now means the reset
        // code has arrived.
        waitFor(() -> server.codeFor(phone) != null);
        type(reset, "edit_xh_code", server.codeFor(phone));
        type(reset, "edit_xh_pw", "newpass1");
        click(reset, "bt_confirm");
        AccountDialog account = waitForDialog(AccountDialog.class);
        // A successful reset returns to the account dialog with the password-changed toast.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        type(account, "edit_xh_account", phone);
        type(account, "edit_xh_pw", "oldpass1");
        click(account, "ck_agreement");
        click(account, "bt_login");
        // The reset replaced the stored password, so the old one now gets the wrong-password
        // reply.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(account, "edit_xh_pw", "newpass1");
        click(account, "bt_login");
        // Second success for this number: the registration login was the first.
        waitFor(() -> logged("onLoginSuccess uname=" + phone) == 2);

        clickGame(R.id.bt_loginout);
        clickGame(R.id.bt_login);
        click(waitForDialog(AccountDialog.class), "tv_phone_login");
        waitForDialog(PhoneLoginDialog.class).onBackPressed();
        // Back from phone login must reshow the same account dialog object, not a new one.
        assertTrue("back shows the account dialog again", account.isShowing());
        click(account, "tv_phone_login");
        PhoneLoginDialog login = waitForDialog(PhoneLoginDialog.class);
        click(login, "tv_account_login");
        assertSame(account, waitForDialog(AccountDialog.class));
        click(account, "tv_phone_login");
        PhoneLoginDialog phoneLogin = waitForDialog(PhoneLoginDialog.class);
        type(phoneLogin, "edit_xh_phone", phone);
        click(phoneLogin, "bt_get_code");
        // Every earlier code for this number was removed when it was used, so this waits for the
        // quick_login code.
        waitFor(() -> server.codeFor(phone) != null);
        type(phoneLogin, "edit_xh_code", "000000");
        click(phoneLogin, "ck_agreement");
        click(phoneLogin, "bt_login");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must also close the loading dialog, so the latest dialog is no longer
        // showing.
        assertFalse("a refused code closes the loading dialog", ShadowDialog.getLatestDialog().isShowing());
        type(phoneLogin, "edit_xh_code", server.codeFor(phone));
        click(phoneLogin, "bt_login");
        // Third success for this number after registration and the password login.
        waitFor(() -> logged("onLoginSuccess uname=" + phone) == 3);
        assertFalse(phoneLogin.isShowing());
    }

    @Test
    public void autoLoginUsesTheTokenUnlessTheUserSwitches() throws Exception {
        startGame(true);
        String uname = registerQuickly();
        restartGame();
        clickGame(R.id.bt_login);
        // With a token saved from the last run, login shows a tip popup rather than a dialog.
        PopupWindow tip = latestPopup();
        assertTrue(tip.isShowing());
        // Three idle seconds let the timed token login fire; the tip must be gone once it
        // succeeds.
        idleFor(Duration.ofSeconds(3));
        waitForLog("onLoginSuccess uname=" + uname);
        assertFalse(tip.isShowing());

        restartGame();
        clickGame(R.id.bt_login);
        // Pressing change in the tip must open the account dialog and drop the saved token, so the
        // same three idle seconds log nothing.
        latestPopup().getContentView().findViewById(R.id.btnChange).performClick();
        assertNotNull(waitForDialog(AccountDialog.class));
        assertNull(SDKManager.getInstance().getLasetToken());
        idleFor(Duration.ofSeconds(3));
        assertEquals(0, logged("onLoginSuccess"));
    }

    @Test
    public void logoutFromThePluginAndFromXhImp() {
        startGame(true);
        registerQuickly();
        clickGame(R.id.bt_loginout);
        // Logout from the game button reports once, clears the login state and drops the last
        // token.
        assertEquals(1, logged("onLogoutSuccess"));
        assertFalse(SDKManager.getInstance().isLogin());
        assertNull(SDKManager.getInstance().getLasetToken());

        loginAgain();
        // Logout through XhImp must reach the same callback; it is awaited because the count is
        // not checked until it reaches two.
        XhImp.getInstance().logout(activity);
        waitFor(() -> logged("onLogoutSuccess") == 2);
        assertFalse(SDKManager.getInstance().isLogin());
    }

    @Test
    public void roleReportsReachTheServerWithTheirAction() {
        startGame(true);
        registerQuickly();
        // The baseline makes the check count only the three reports triggered below.
        int before = server.roleLog().size();
        clickGame(R.id.bt_enterGame);
        clickGame(R.id.bt_createNewRole);
        clickGame(R.id.bt_roleLevelUp);
        waitFor(() -> server.roleLog().size() == before + 3);
        String log = String.join("\n", server.roleLog());
        for (String action : new String[]{"enterGame", "roleCreate", "roleUplevel"}) {
            // SdkServer stores each report as the action, a space, then the URL-decoded role_info,
            // so each JSON must start with role_id 10001.
            assertTrue(log, log.contains(action + " {\"role_id\":\"10001\""));
        }
    }

    @Test
    public void exitConfirmsOrCancels() {
        startGame(true);
        // The exit config must have arrived before the click, since with it the SDK's ExitDialog
        // is shown; set to null later, a plain AlertDialog appears instead.
        waitFor(() -> SDKManager.getInstance().getmExitGameBean() != null);
        clickGame(R.id.bt_exit_game);
        ExitDialog exit = waitForDialog(ExitDialog.class);
        exit.onBackPressed();
        assertTrue("back leaves the exit dialog open", exit.isShowing());
        click(exit, "xh_iv_exit");
        // The more-games icon starts an activity for the URL the server's logoutDialog reply hands
        // out.
        assertEquals(server.url() + "/page/more-games", shadowOf(activity).getNextStartedActivity().getDataString());
        click(exit, "xh_cancel");
        // Cancel reports the exit as failed once and closes the dialog.
        assertEquals(1, logged("exit onFailed"));
        assertFalse(exit.isShowing());

        clickGame(R.id.bt_exit_game);
        click(waitForDialog(ExitDialog.class), "xh_confirm");
        assertEquals(1, logged("exit onSuccess"));
        // Confirm reports success and finishes the game activity.
        assertTrue(activity.isFinishing());

        SDKManager.getInstance().setmExitGameBean(null);
        clickGame(R.id.bt_exit_game);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The AlertDialog's negative button counts as a cancel, giving the second failed report.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> logged("exit onFailed") == 2);
    }

    @Test
    public void pidGidAndOaid() {
        startGame(false);
        IPluginLogic plugin = PluginUtils.getInstance().getiPluginLogic();
        // Pid and gid must come from the app's string resources.
        assertEquals(activity.getString(R.string.pid), plugin.getPid());
        assertEquals(activity.getString(R.string.gid), plugin.getGid());
        // With the xh.oaid property unset the plugin must report an empty string, not null.
        assertEquals("", plugin.getOAID());
        System.setProperty("xh.oaid", "oaid-123");
        try {
            assertEquals("oaid-123", plugin.getOAID());
        } finally {
            // Cleared in finally so later tests in the same JVM never see the value.
            System.clearProperty("xh.oaid");
        }
    }
}
