/*
 * Unit-checks the input rules of BaseDialog, reached through an AgreementDialog on a plain
 * Robolectric activity, and the show and back order of DialogStack. Each rule is probed just
 * inside and just outside its range, and where a failing check shows a toast its text is read
 * back.
 */
package com.xh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.xh.sdk.dialog.AgreementDialog;
import com.xh.sdk.dialog.BaseDialog;
import com.xh.sdk.tools.DialogStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * JUnit builds a new instance per test method, so each test gets its own activity and dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BaseDialog dialog = new AgreementDialog(activity);

    @Test
    public void inputChecksAcceptOnlyWellFormedValuesAndSayWhy() {
        // Accounts are 6 to 20 letters or digits: abc123 (6) and A plus 19 digits (20) pass; 5
        // characters, an underscore or 21 characters fail, and null gets the enter-account toast.
        assertTrue(dialog.checkAccount("abc123") && dialog.checkAccount("A1234567890123456789"));
        assertFalse(dialog.checkAccount(null));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.checkAccount("abc12") || dialog.checkAccount("abc_123") || dialog.checkAccount("A12345678901234567890"));
        assertEquals("账号为6-20位字母或数字", ShadowToast.getTextOfLatestToast());

        // Passwords are 6 to 20 characters; 5, 21 or empty fail.
        assertTrue(dialog.checkPassword("123456") && dialog.checkPassword("12345678901234567890"));
        assertFalse(dialog.checkPassword("12345") || dialog.checkPassword("123456789012345678901") || dialog.checkPassword(""));

        // Phones are 11 digits starting with 1; a leading 2, 10 digits or 12 digits fail.
        assertTrue(dialog.checkPhone("13800138000"));
        assertFalse(dialog.checkPhone("23800138000") || dialog.checkPhone("1380013800") || dialog.checkPhone("138001380001"));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        // Codes are 4 to 6 digits; a letter fails.
        assertTrue(dialog.checkcode("1234") && dialog.checkcode("123456"));
        assertFalse(dialog.checkcode("123") || dialog.checkcode("1234567") || dialog.checkcode("12a4"));

        assertTrue(dialog.checkName("张三"));
        // Names need at least two characters.
        assertFalse(dialog.checkName("张") || dialog.checkName(""));

        // Ids are 17 digits then a digit or X in either case; 17 characters or two Xs fail.
        assertTrue(dialog.checkId("11010119900307123X") && dialog.checkId("11010119900307123x") && dialog.checkId("110101199003071234"));
        assertFalse(dialog.checkId("11010119900307123") || dialog.checkId("1101011990030712XX"));

        CheckBox box = new CheckBox(activity);
        assertFalse(dialog.checkckCheckBox(box));
        assertEquals("请阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // The call returns the flipped state while the box's own checked flag stays false, so the
        // caller must keep the returned value; after the second call the agreement check passes.
        assertTrue("the caller keeps the flipped state", dialog.setCheckBoxButtonDrawable(false, box));
        assertFalse(box.isChecked());
        assertFalse(dialog.setCheckBoxButtonDrawable(true, box));
        assertTrue(dialog.checkckCheckBox(box));

        EditText password = new EditText(activity);
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Passing false shows the password as plain text and returns true; passing true masks it
        // again and returns false.
        assertTrue(dialog.isShowPsw(false, activity, password, new ImageView(activity)));
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(dialog.isShowPsw(true, activity, password, new ImageView(activity)));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void dialogStackShowsOnlyTheNewestAndGoesBackInOrder() {
        Dialog first = new Dialog(activity);
        Dialog second = new Dialog(activity);
        DialogStack.showDialog(activity, first);
        // Showing a second dialog hides the first.
        DialogStack.showDialog(activity, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        // showPrevious hides the newest and reshows the one below it.
        DialogStack.showPrevious(activity);
        assertFalse(second.isShowing());
        assertTrue(first.isShowing());

        DialogStack.showDialog(activity, second);
        // closeAll hides every dialog and leaves nothing to go back to, so showPrevious then shows
        // nothing.
        DialogStack.closeAll(activity);
        assertFalse(first.isShowing() || second.isShowing());
        DialogStack.showPrevious(activity);
        assertFalse(first.isShowing());

        DialogStack.showDialog(activity, first);
        assertTrue("a dialog hidden, then closed, shows again", first.isShowing());
    }
}
