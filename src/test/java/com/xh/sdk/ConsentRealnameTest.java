/*
 * Tests the consent dialog, the real-name check, play-time limits for minors and the login notice
 * by driving the example game through the harness, with server switches set for each test. The
 * consent test follows the privacy link, then a disagree-then-agree path, then a restart. The
 * real-name tests cover local input checks, a server refusal that logs the player out, a delayed
 * prompt, and the limits for a player born in 2015. The last test follows the notice's state,
 * interval and back settings over three logins.
 */
package com.xh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvivio.kpsg.R;
import com.xh.sdk.dialog.AgreementDialog;
import com.xh.sdk.dialog.DurationTips;
import com.xh.sdk.dialog.InitAgreementDialog;
import com.xh.sdk.dialog.InitAgreementTipsDialog;
import com.xh.sdk.dialog.LoginDialogTips;
import com.xh.sdk.dialog.RealnameDialog;
import com.xh.sdk.tools.ReportOnlineDurationUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class ConsentRealnameTest extends ExampleHarness {

    /**
     * Counts distinct dialog objects of the type shown so far in the test, so one dialog shown
     * again after being hidden still counts once.
     */
    private static long shown(Class<? extends Dialog> type) {
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).distinct().count();
    }

    @Test
    public void firstRunAsksForConsentOnce() throws Exception {
        startGame(false);
        InitAgreementDialog consent = waitForDialog(InitAgreementDialog.class);
        assertEquals(1, shown(InitAgreementDialog.class));
        TextView text = view(consent, "tv_agreement");
        // The agreement text carries clickable spans; the second one opens the privacy page, whose
        // URL is checked below.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(text);
        AgreementDialog page = waitForDialog(AgreementDialog.class);
        assertEquals(server.url() + "/page/privacy", shadowOf((WebView) view(page, "xh_wb")).getLastLoadedUrl());
        click(page, "xh_close");
        // Closing the privacy page must leave the consent dialog up.
        assertTrue(consent.isShowing());

        // Disagreeing brings up a second prompt; agreeing there closes both dialogs and leads to a
        // request for the phone-state permission.
        click(consent, "bt_disagree");
        InitAgreementTipsDialog tips = waitForDialog(InitAgreementTipsDialog.class);
        click(tips, "bt_agree");
        assertFalse(tips.isShowing());
        assertFalse(consent.isShowing());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));

        // After a restart the count stays at one, so consent is not asked for again, while the new
        // activity still requests permissions.
        restartGame();
        assertEquals(1, shown(InitAgreementDialog.class));
        assertTrue(shadowOf(activity).getLastRequestedPermission() != null);
    }

    /**
     * Fills in both fields, submits, and moves the looper clock on by a second before the caller
     * checks the outcome.
     */
    private void verify(RealnameDialog dialog, String name, String id) {
        type(dialog, "edit_xh_name", name);
        type(dialog, "edit_xh_id_card", id);
        click(dialog, "bt_verification");
        idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void realnameChecksInputAndFollowsTheServersResult() throws Exception {
        server.needAuth = true;
        // This step comes back at the end as ReportOnlineDurationUtil's timeIntervalLimit once
        // verification has passed.
        server.heartbeatStep = 90;
        startGame(true);
        registerQuickly();
        RealnameDialog dialog = waitForDialog(RealnameDialog.class);
        // A one-character name and then a five-digit number are each stopped locally, each with
        // its own toast.
        verify(dialog, "张", idCard("19900307"));
        assertEquals("姓名格式不正确", ShadowToast.getTextOfLatestToast());
        verify(dialog, "张三", "12345");
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());

        // idCard("19900307") ends in 3, so this gives 110101199003071230: the format is right but
        // the check digit is wrong.
        String badCheckDigit = idCard("19900307").substring(0, 17) + (idCard("19900307").endsWith("0") ? "1" : "0");
        verify(dialog, "张三", badCheckDigit);
        // That number passes the local checks but is refused after submission, which logs the
        // player out with a failure toast.
        waitForLog("onLogoutSuccess");
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
        assertFalse(SDKManager.getInstance().isLogin());

        loginAgain();
        // The token from before verification; a passed check must leave a new one.
        String loginToken = SDKManager.getInstance().getLasetToken();
        RealnameDialog again = waitForDialog(RealnameDialog.class);
        verify(again, "张三", idCard("19900307"));
        waitFor(() -> !again.isShowing());
        assertEquals(90, ReportOnlineDurationUtil.getInstance().timeIntervalLimit);
        assertNotEquals(loginToken, SDKManager.getInstance().getLasetToken());
        assertTrue(SDKManager.getInstance().isLogin());
    }

    @Test
    public void realnameWaitsForTheConfiguredDelay() throws Exception {
        server.needAuth = true;
        // With authDelay 1 the prompt stays away for sixty seconds of looper time: none after 59
        // seconds, one at 60.
        server.authDelay = 1;
        startGame(true);
        registerQuickly();
        waitForRequests();
        idleFor(Duration.ofSeconds(59));
        assertEquals(0, shown(RealnameDialog.class));
        idleFor(Duration.ofSeconds(1));
        assertTrue(waitForDialog(RealnameDialog.class).isShowing());
    }

    @Test
    public void minorsAreStoppedWhenTheirPlayTimeRunsOut() throws Exception {
        server.needAuth = true;
        // The player born in 2015 gets 60 seconds of play; right after verifying, no time-up
        // dialog may show.
        server.minorPlaySeconds = 60;
        startGame(true);
        registerQuickly();
        RealnameDialog dialog = waitForDialog(RealnameDialog.class);
        verify(dialog, "李四", idCard("20150601"));
        waitFor(() -> !dialog.isShowing());
        assertEquals(0, shown(DurationTips.class));

        // Sixty more seconds bring the time-up dialog, and leaving through it logs the player out.
        idleFor(Duration.ofSeconds(60));
        DurationTips tips = waitForDialog(DurationTips.class);
        assertEquals("您今日的游戏时间已用完，请注意休息", ((TextView) view(tips, "tv_tips")).getText().toString());
        click(tips, "bt_exit_game");
        waitForLog("onLogoutSuccess");
        assertFalse(tips.isShowing());

        // Two more minutes and the settled requests must not bring a second time-up dialog.
        idleFor(Duration.ofSeconds(120));
        waitForRequests();
        assertEquals("reports stop with the logout", 1, shown(DurationTips.class));
    }

    @Test
    public void minorsWithoutPlayTimeAreStoppedAtOnce() {
        server.needAuth = true;
        // With zero play seconds the minor is stopped right after verification, with a different
        // message.
        server.minorPlaySeconds = 0;
        startGame(true);
        registerQuickly();
        verify(waitForDialog(RealnameDialog.class), "李四", idCard("20150601"));
        DurationTips tips = waitForDialog(DurationTips.class);
        assertEquals("根据防沉迷规定，未成年人当前不可进入游戏", ((TextView) view(tips, "tv_tips")).getText().toString());
    }

    @Test
    public void loginNoticeFollowsItsStateIntervalAndBackSetting() throws Exception {
        server.noticeState = 1;
        // With noticeBack 0 the back key does not close the notice.
        server.noticeBack = 0;
        startGame(true);
        registerQuickly();
        LoginDialogTips notice = waitForDialog(LoginDialogTips.class);
        assertEquals(server.url() + "/page/notice", shadowOf(notice.xh_wb).getLastLoadedUrl());
        notice.onBackPressed();
        assertTrue("back 0 keeps the notice", notice.isShowing());

        clickGame(R.id.bt_loginout);
        // With noticeState 0 no notice comes after this login, even after two idle minutes, so the
        // count stays at one.
        server.noticeState = 0;
        loginAgain();
        idleFor(Duration.ofMinutes(2));
        waitForRequests();
        assertEquals(1, shown(LoginDialogTips.class));

        clickGame(R.id.bt_loginout);
        server.noticeState = 1;
        // With an interval of 1 the notice is not shown at login but a minute later, and
        // noticeBack 1 lets back close it.
        server.noticeInterval = 1;
        server.noticeBack = 1;
        loginAgain();
        waitForRequests();
        assertEquals(1, shown(LoginDialogTips.class));
        idleFor(Duration.ofMinutes(1));
        LoginDialogTips later = waitForDialog(LoginDialogTips.class);
        later.onBackPressed();
        assertFalse(later.isShowing());
    }
}
