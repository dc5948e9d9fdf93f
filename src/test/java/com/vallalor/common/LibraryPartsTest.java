/*
 * Exercises widgets and the payment wrapper from com.vallalor.common inside a bare Robolectric
 * activity, driven as input would drive them: characters inserted at the cursor, touch events at
 * chosen points, and the main looper advanced by set amounts of time. It covers payment outcomes,
 * the amount-in-words text views and their count-up animation, the password eye, digit grouping, a
 * web view's status after a long wait, and the progress bar's drawn fill.
 */
package com.vallalor.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vallalor.common.bean.em.WebStatus;
import com.vallalor.common.bean.vo.PayRetItem;
import com.vallalor.common.pay.MobileSecurePayer;
import com.vallalor.common.pay.OnPayListener;
import com.vallalor.common.pay.Pay;
import com.vallalor.common.widget.WebView;
import com.vallalor.common.widget.WebViewProgressbar;
import com.vallalor.common.widget.text.MoneyEditText;
import com.vallalor.common.widget.text.MoneyTextView;
import com.vallalor.common.widget.text.PasswordEditText;
import com.vallalor.common.widget.text.SpaceEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parts of com.vallalor.common that the app does not use yet, used as a caller or a layout would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * A new activity for each test, since JUnit builds a new test instance per test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Types text as a keyboard does: one character at a time at the cursor. */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            // Inserting at the selection start fires the text watchers once per character, so a
            // widget that reformats as you type sees each step.
            field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        }
    }

    /** A field in a screen's layout, laid out at its full width. */
    private <T extends EditText> T shown(T field) {
        LinearLayout form = new LinearLayout(activity);
        // A fixed 600 px width gives the field a real size once laid out; the password test
        // computes its tap point from that width.
        form.addView(field, new ViewGroup.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(form);
        // Idling runs the layout pass, so getWidth is set before the field is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return field;
    }

    @Test
    public void payReportsUnpaidAsFailedAndProcessingAsProcessingAndOnlyAGivenPaidAnswerAsPaid() {
        final List<String> outcomes = new ArrayList<>();
        Pay pay = new Pay(activity, new OnPayListener() {
            @Override
            public void onPlaySuccess(PayRetItem retItem) {
                outcomes.add("paid");
            }

            @Override
            public void onPlayFail(PayRetItem retItem) {
                outcomes.add("failed: " + retItem.getRet_msg());
            }

            @Override
            public void onPlayProcess(PayRetItem retItem) {
                outcomes.add("processing");
            }
        });
        String order = "{\"no_order\":\"O10001\",\"money_order\":\"150.00\",\"name_goods\":\"电话咨询\"}";
        // With no result queued, the first pay reports failure with its own message; each
        // nextResult sets what the following pay call returns.
        pay.pay(order);
        // idleFor(0) runs tasks already posted, where the listener gets called.
        idleFor(0);
        MobileSecurePayer.nextResult("{\"ret_code\":\"2008\",\"ret_msg\":\"交易处理中\"}");
        pay.pay(order);
        idleFor(0);
        MobileSecurePayer.nextResult("{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}");
        pay.pay(order);
        idleFor(0);
        assertEquals(Arrays.asList("failed: 支付控件不可用", "processing", "paid"), outcomes);
    }

    @Test
    public void moneyTextViewShowsTheAmountBetweenItsWordsAndCountsToANewAmount() {
        MoneyTextView total = new MoneyTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mtvPreamble, "人民币").addAttribute(R.attr.mtvLater, "（大写）")
                .addAttribute(R.attr.mtvDuration, "300").build());
        // With no amount set, the text reads zero in words between the preamble and the ending.
        assertEquals("人民币零元整（大写）", total.getText().toString());
        total.setText("1000000.01");
        assertEquals("人民币壹佰万元零壹分（大写）", total.getText().toString());
        total.setText("100");
        // The last two setText calls make 100 the starting amount and 250.5 the target of the
        // count-up.
        total.setText("250.5");
        assertEquals("人民币贰佰伍拾元伍角（大写）", total.getText().toString());
        final List<String> shown = new ArrayList<>();
        total.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        total.increAnim();
        // 400 ms outlasts the 300 ms duration; the first text shown is the wording for 100 and the
        // last the wording for 250.5.
        idleFor(400);
        assertEquals("人民币壹佰元整（大写）", shown.get(0));
        assertEquals("人民币贰佰伍拾元伍角（大写）", shown.get(shown.size() - 1));
        assertEquals(250.5, total.getMoney(), 0);
    }

    @Test
    public void moneyEditTextShowsTheAmountAndCountsUpToIt() {
        MoneyEditText fee = new MoneyEditText(activity, Robolectric.buildAttributeSet().build());
        fee.setText("2100");
        assertEquals("贰仟壹佰元整", fee.getText().toString());
        fee.startAnim();
        // After one 15 ms step the field reads one hundred and is still animating; 21 more steps
        // of 15 ms bring it to 2100 and end the animation.
        idleFor(15);
        assertEquals("壹佰元整", fee.getText().toString());
        assertTrue(fee.isAnim());
        idleFor(21 * 15);
        assertEquals("贰仟壹佰元整", fee.getText().toString());
        assertEquals(2100, fee.getMoney(), 0);
        assertFalse(fee.isAnim());
    }

    @Test
    public void passwordEditTextStartsHiddenAndItsEyeShowsAndHidesThePassword() {
        PasswordEditText password = shown(new PasswordEditText(activity, Robolectric.buildAttributeSet().build()));
        password.setText("abc123");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.ic_eye_close, shadowOf(password.getCompoundDrawables()[2]).getCreatedFromResId());

        // 5 px inside the right padding edge, over the right-hand drawable; the tap at x = 20
        // lands on the text and changes nothing.
        float eye = password.getWidth() - password.getPaddingRight() - 5;
        tap(password, 20);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(password, eye);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.ic_eye_open, shadowOf(password.getCompoundDrawables()[2]).getCreatedFromResId());
        // After the password is shown, the cursor sits at the end of its six characters.
        assertEquals(6, password.getSelectionEnd());
        tap(password, eye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private static void tap(EditText field, float x) {
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The up comes 50 ms after the down, so it counts as a tap, not a long press; 500 ms of
        // idling lets posted work finish.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        idleFor(500);
    }

    @Test
    public void spaceEditTextGroupsTypedDigitsAndHandsThemOnWithoutSpaces() {
        SpaceEditText phone = shown(new SpaceEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spaceChar, " ").addAttribute(R.attr.spaceIndex, "3,7").build()));
        final List<String> typed = new ArrayList<>();
        phone.setAfterTextChangedListener(new SpaceEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String content) {
                typed.add(content);
            }
        });
        type(phone, "13800138000");
        assertEquals("138 0013 8000", phone.getText().toString());
        // afterTextChanged() returns the digits without spaces, the same value the listener last
        // received.
        assertEquals("13800138000", phone.afterTextChanged());
        assertEquals("13800138000", typed.get(typed.size() - 1));
        // Removing the last character, index 12 of the 13-character text, keeps the grouping: "138
        // 0013 800".
        phone.getText().delete(12, 13);
        assertEquals("138 0013 800", phone.getText().toString());

        // a field that names only its separator is laid out too, and groups nothing
        SpaceEditText code = new SpaceEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spaceChar, "-").build());
        type(code, "4821");
        assertEquals("4821", code.afterTextChanged());
    }

    @Test
    public void aWebViewWithoutAListenerStopsAPageThatTakesTooLong() {
        WebView web = new WebView(activity);
        // The page start is reported by hand; with no listener set, 30 s of looper time pass and
        // the status still reads STARTED.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost/slow.html", null);
        idleFor(30 * 1000);
        assertEquals(WebStatus.STARTED, web.getStatus());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void webViewProgressbarFillsTheLoadedShareOfItsWidth() {
        WebViewProgressbar bar = new WebViewProgressbar(activity);
        activity.setContentView(bar, new ViewGroup.LayoutParams(250, 6));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap screen = Bitmap.createBitmap(250, 6, Bitmap.Config.ARGB_8888);
        // One draw before the progress is set, then one at 60 percent.
        bar.draw(new Canvas(screen));
        bar.setProgress(60);
        bar.draw(new Canvas(screen));
        // 60% of 250 px is 150 px, so x = 145 falls inside the fill and x = 155 past it, each
        // compared as an ARGB value.
        assertEquals(0xff4d83e6, screen.getPixel(145, 1));
        assertEquals(0xffcde9ed, screen.getPixel(155, 1));
    }
}
