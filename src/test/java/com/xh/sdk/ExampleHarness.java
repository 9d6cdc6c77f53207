/*
 * Base for tests that drive the example game's activity under Robolectric against one SdkServer
 * shared by every test in the JVM. Before each test the server's switches go back to defaults and
 * the SDK's singletons are cleared. After each test, requests in flight are awaited and the
 * activity is torn down. Helpers act as a player would: they click and type into views found by
 * resource name and wait on the main looper, for up to ten seconds, for a dialog, a log line or
 * any condition; others build phone and id card numbers.
 */
package com.xh.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvivio.kpsg.MainActivity;
import com.jalvivio.kpsg.R;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.sdk.dialog.DialogManager;
import com.xh.sdk.tools.FailedOrderManagement;
import com.xh.sdk.tools.ReportOnlineDurationUtil;
import com.xh.sdk.widget.roundview.ui.RoundView;
import com.xh.standin.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.xh.sdk.dialog.AccountDialog;
import com.xh.sdk.dialog.QuickLoginDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the example game against the in-process stand-in server, as a player would drive it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ExampleHarness {

    /**
     * Static, so it is started once and reused by every test and subclass; nothing here stops it.
     */
    protected static SdkServer server;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new SdkServer(RuntimeEnvironment.getApplication().getString(R.string.game_key)).start();
        }
        // Sets the API URL property to the shared server before the game starts.
        System.setProperty("xh.api.url", server.url());
        // Defaults each test starts from: no real-name check or delay, no notice, back allowed, a
        // heartbeat step of 60 and 3600 play seconds for minors; a test changes only the switches
        // it needs.
        server.needAuth = false;
        server.authDelay = 0;
        server.noticeState = 0;
        server.noticeInterval = 0;
        server.noticeBack = 1;
        server.heartbeatStep = 60;
        server.minorPlaySeconds = 3600;
        resetSdk();
    }

    @After
    public void stopActivity() throws ReflectiveOperationException {
        // Waits until no request is still running before the activity is paused and destroyed.
        waitForRequests();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * A new process: the SDK's singletons start empty, saved preferences and accounts stay.
     */
    protected static void resetSdk() throws ReflectiveOperationException {
        Class<?>[] singletons = {SDKManager.class, DialogManager.class, RoundView.class, PluginUtils.class,
                FailedOrderManagement.class, ReportOnlineDurationUtil.class};
        // In each listed class, every field whose type is that class itself is set to null, so the
        // next getInstance builds a fresh object; preferences and the database live elsewhere and
        // keep their data.
        for (Class<?> singleton : singletons) {
            for (java.lang.reflect.Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Starts the example and waits for its init; a first run agrees to the consent dialog.
     */
    protected MainActivity startGame(boolean agree) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitForLog("onInit");
        // Only when init produced a config: waits until a dialog is up or consent was saved
        // earlier, then agrees if the latest dialog is still showing.
        if (agree && SDKManager.getInstance().getInitBean() != null) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null || Boolean.TRUE.equals(
                    com.xh.libcommon.tools.SpUtils.getValue(com.xh.sdk.constants.SDKConstants.Protocol_state, false)));
            Dialog consent = ShadowDialog.getLatestDialog();
            if (consent != null && consent.isShowing()) {
                click(consent, "bt_agree");
            }
        }
        return activity;
    }

    /**
     * Restarts the game as a new process would: the SDK forgets its state, the device keeps its data.
     */
    protected MainActivity restartGame() throws ReflectiveOperationException {
        // The same teardown as after a test, then the singletons are reset and the log is cleared,
        // so waitForLog sees only the new run's lines.
        stopActivity();
        resetSdk();
        ShadowLog.clear();
        return startGame(true);
    }

    /**
     * Opens the account dialog and registers a server-made account through quick registration.
     */
    protected String registerQuickly() {
        clickGame(R.id.bt_login);
        click(waitForDialog(AccountDialog.class), "tv_quick_login");
        QuickLoginDialog quick = waitForDialog(QuickLoginDialog.class);
        waitFor(() -> quick.edit_xh_account.length() > 0);
        click(quick, "ck_agreement");
        click(quick, "bt_register");
        waitForLog("onLoginSuccess");
        return quick.edit_xh_account.getText().toString();
    }

    /**
     * After a logout: logs in again with the saved account that the account dialog fills in.
     */
    protected void loginAgain() {
        clickGame(R.id.bt_login);
        AccountDialog dialog = waitForDialog(AccountDialog.class);
        click(dialog, "ck_agreement");
        click(dialog, "bt_login");
        waitFor(() -> SDKManager.getInstance().isLogin());
    }

    /**
     * Seeded from the clock so that separate runs are unlikely to repeat numbers.
     */
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 90000000));

    protected static String newPhone() {
        // Keeps eight digits after 139; a counter of 1234 gives 13900001234.
        return "139" + String.format("%08d", phones.incrementAndGet() % 100000000);
    }

    /**
     * An id card number with its check digit, for someone born on the given yyyyMMdd.
     */
    protected static String idCard(String birth) {
        // A fixed six-digit prefix, the eight-digit birth date and a fixed 123 make the 17 digits
        // that the check character is computed from.
        String first = "110101" + birth + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first.charAt(i) - '0') * weights[i];
        }
        // For 19900307 the weighted sum is 174, and 174 % 11 = 9, which picks '3' from the table
        // and gives 110101199003071233.
        return first + "10X98765432".charAt(sum % 11);
    }

    protected void waitFor(BooleanSupplier condition) {
        // Polls for up to ten seconds of real time and runs the main looper's pending tasks before
        // each check, so posted callbacks can make the condition true.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep gives background threads, such as network calls, time to post
                // their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last check after the deadline, so a timeout fails the test with a message instead of
        // returning quietly.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /**
     * Waits until the SDK has no request in flight and their answers have run.
     */
    protected void waitForRequests() throws ReflectiveOperationException {
        // Reaches the private static client by reflection to get its dispatcher, so the SDK must
        // already have built its client.
        java.lang.reflect.Field client = com.xh.libnetwork.ApiService.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
    }

    protected void waitForLog(String prefix) {
        waitFor(() -> logged(prefix) > 0);
    }

    protected int logged(String prefix) {
        // Counts lines under the activity's tag that start with the prefix since the log was last
        // cleared, so a match from earlier in the run already satisfies waitForLog.
        return (int) ShadowLog.getLogsForTag(MainActivity.TAG).stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    protected void idleFor(Duration duration) {
        // Moves the looper's clock on and runs the tasks that fall due, without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    protected static <T extends View> T view(Dialog dialog, String name) {
        // Resolves the id from its name in the dialog's own package, so views can be reached
        // without compile-time ids; a name that matches no view fails the test.
        T view = dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
        assertTrue("no view " + name, view != null);
        return view;
    }

    protected void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        // Runs whatever the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    protected static android.widget.PopupWindow latestPopup() {
        // The last PopupWindow recorded by the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected void clickGame(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SDK dialog on top, waited for by type.
     */
    protected <T extends Dialog> T waitForDialog(Class<T> type) {
        // Only the latest dialog counts, so a dialog of the type behind a newer one is not found.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }
}
