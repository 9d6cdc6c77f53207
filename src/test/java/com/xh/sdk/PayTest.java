/*
 * Checks the pay flow against SdkServer: the cashier web view opens for a new order, closing it
 * unpaid reports failure, and later timed re-checks report success exactly once after the server
 * marks the order paid.
 */
package com.xh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jalvivio.kpsg.R;
import com.xh.sdk.dialog.PayListDialog;

import org.junit.Test;

import java.time.Duration;

public class PayTest extends ExampleHarness {

    @Test
    public void unpaidOrderFailsAndTheRecheckReportsItOnceWhenPaid() throws Exception {
        startGame(true);
        registerQuickly();
        clickGame(R.id.bt_pay);
        PayListDialog pay = waitForDialog(PayListDialog.class);
        WebView cashier = view(pay, "wb_pay");
        waitFor(() -> shadowOf(cashier).getLastLoadedUrl() != null);
        String url = shadowOf(cashier).getLastLoadedUrl();
        // SdkServer builds the cashier URL from the new order number and the posted amt, so the
        // pay button must send 6.
        assertTrue(url, url.startsWith(server.url() + "/cashier?order=") && url.endsWith("&amt=6"));
        // Pulls the order number from order=, for example XH1001, the first number from
        // SdkServer's counter starting at 1000.
        String orderNo = url.replaceAll(".*order=([^&]+).*", "$1");

        // An alipays link must be taken over by the page's client and started as an outside
        // activity.
        assertTrue(shadowOf(cashier).getWebViewClient().shouldOverrideUrlLoading(cashier, "alipays://pay?order=" + orderNo));
        assertEquals("alipays://pay?order=" + orderNo, shadowOf(activity).getNextStartedActivity().getDataString());

        pay.onBackPressed();
        assertTrue("back leaves the cashier open", pay.isShowing());
        click(pay, "xh_close");
        waitForLog("onPayFailed");
        assertFalse(pay.isShowing());
        // Thirty idle seconds let re-checks run; the order is still unpaid, so none may report
        // success.
        idleFor(Duration.ofSeconds(30));
        waitForRequests();
        assertEquals("unpaid orders stay unpaid", 0, logged("onPaySuccess"));

        server.markPaid(orderNo);
        idleFor(Duration.ofSeconds(30));
        waitForLog("onPaySuccess orderNo=" + orderNo);
        // A further minute shows that re-checks stop after the first success.
        idleFor(Duration.ofSeconds(60));
        waitForRequests();
        assertEquals(1, logged("onPaySuccess"));
    }
}
