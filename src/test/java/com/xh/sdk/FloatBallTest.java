/*
 * Tests the floating ball and a few smaller SDK views on the example game. The main test follows
 * the ball from start to logout. It must be absent before login and shown with a bitmap after
 * quick registration, then must survive a rotation. Through the user-center page's script bridge
 * it closes the page and switches account, which removes it, and a later rotation must not bring
 * it back. Last, the image path must fall back to the internal cache when there is no external
 * cache. Other tests cover the icon button, the marquee window and clearing the cache folder.
 */
package com.xh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvivio.kpsg.R;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.libcommon.tools.SpUtils;
import com.xh.sdk.dialog.FloatDialogContent;
import com.xh.sdk.view.MarqueeTextView;
import com.xh.sdk.view.WebViewBase;
import com.xh.sdk.widget.ImageButton;
import com.xh.sdk.widget.MarqueeTextManager;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;

public class FloatBallTest extends ExampleHarness {

    private View ball() {
        // Looks the ball up on the decor view where it is added; null means it is not shown.
        return activity.getWindow().getDecorView().findViewById(R.id.xh_floatview);
    }

    private FloatDialogContent.JSInterface openUserCenter(String uname) {
        ball().performClick();
        FloatDialogContent center = waitForDialog(FloatDialogContent.class);
        WebView page = center.findViewById(R.id.wb_floating);
        // The user-center URL carries the logged-in account name as uname.
        assertEquals(server.url() + "/page/user-center?uname=" + uname, shadowOf(page).getLastLoadedUrl());
        // Returns the object the page registered as xhWebUtils, so the test can call the bridge as
        // page script would.
        return (FloatDialogContent.JSInterface) shadowOf(page).getJavascriptInterface("xhWebUtils");
    }

    @Test
    public void ballOpensTheUserCenterWhileLoggedIn() {
        startGame(true);
        // Waits until init has saved an image path, so the ball shown later can use it.
        waitFor(() -> !"".equals(SpUtils.getValue("full_img", "")));
        assertNull(ball());
        String uname = registerQuickly();
        // Checks that the ball shows a bitmap, as set from the saved image path.
        assertTrue(((ImageView) ball()).getDrawable() instanceof BitmapDrawable);

        openUserCenter(uname).enClose();
        waitFor(() -> !FloatDialogContent.class.cast(org.robolectric.shadows.ShadowDialog.getLatestDialog()).isShowing());

        Configuration rotated = new Configuration(activity.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A configuration change must leave the ball in place.
        controller.configurationChange(rotated);
        assertNotNull(ball());

        openUserCenter(uname).switchAccount();
        waitForLog("onLogoutSuccess");
        assertNull("logout removes the ball", ball());
        // A configuration change after logout must not bring the ball back.
        controller.configurationChange(new Configuration(rotated));
        assertNull(ball());

        SpUtils.putValue("full_img", "");
        // Runs init again with an empty saved path and a context whose external cache directory is
        // null, so the image path must point into the internal cache directory.
        PluginUtils.getInstance().getiPluginLogic().init(new ContextWrapper(activity) {
            @Override
            public File getExternalCacheDir() {
                return null; // external storage unmounted
            }
        }, null);
        waitFor(() -> String.valueOf(SpUtils.getValue("full_img", "")).startsWith(activity.getCacheDir().getPath()));
    }

    @Test
    public void imageButtonShowsItsIconAndText() {
        startGame(false);
        ImageButton button = new ImageButton(activity).setImage(R.drawable.xh_close).setText("客服");
        // An empty text is ignored and the earlier title stays.
        button.setText("");
        assertEquals("客服", ((TextView) button.findViewById(R.id.tv_title)).getText().toString());
        ImageView icon = button.findViewById(R.id.iv_icon);
        // The icon is checked by the resource it was created from.
        assertEquals(R.drawable.xh_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void marqueeAddsTheScrollingTitleWindow() {
        startGame(false);
        MarqueeTextManager.getInstance().showView(activity, v -> { }, "新区开服");
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(windowManager);
        // The marquee is added as its own window, so it is the last view the window manager holds.
        View title = windows.getViews().get(windows.getViews().size() - 1);
        assertTrue(title instanceof MarqueeTextView);
        assertEquals("新区开服", ((MarqueeTextView) title).getText().toString());
    }

    @Test
    public void clearingTheWebCacheEmptiesTheCacheFolder() throws Exception {
        startGame(false);
        File nested = new File(activity.getCacheDir(), "web");
        assertTrue(nested.mkdirs());
        File[] files = {new File(nested, "page.html"), new File(activity.getCacheDir(), "image.png")};
        for (File file : files) {
            Files.write(file.toPath(), new byte[]{1});
            assertTrue(file.setLastModified(System.currentTimeMillis() - 1000));
        }
        // Both the file in a subfolder and the one at the top of the cache folder must be deleted.
        WebViewBase.clearWebviewCache(activity);
        for (File file : files) {
            assertFalse(file.getName(), file.exists());
        }
    }
}
