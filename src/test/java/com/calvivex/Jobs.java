package com.calvivex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivex.ui.main.LoginActivity;
import com.calvivex.ui.main.MainActivity;
import com.calvivex.ui.main.StartActivity;
import com.vallalor.common.utils.Utils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a user does, shared by the job tests: taps, typing and logging in. */
final class Jobs {

    private Jobs() {
    }

    /** The program from its start, as a user meets it: the splash (its storage permission granted), then the main screen. */
    static MainActivity start() {
        // The backend is started before the splash, so the screens built next have a server to
        // reach.
        Host.backend();
        // Granted up front: a refused storage permission makes the splash close instead of going
        // on (see StartJobsTest).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(StartActivity.class).setup();
        // The splash moves on between 2.9 s and 3 s of looper time, so 3 s is just enough to reach
        // the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return Host.next();
    }

    /** The fast-click guard keeps its last click in a static field, which outlives a test while each test's clock starts anew. */
    static void forgetClicks() {
        // Zero puts the last click far in the past, so the first tap of a test is never taken for
        // a fast second click.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
    }

    /** A tap, after a pause long enough for the screens' fast-click guard, then the app's requests settle. */
    static void tap(View view) {
        // idleFor moves the looper's clock, not the wall clock, so the pause costs no real time.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        view.performClick();
        Host.settle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The shown view under {@code root} that reads {@code label}, or null. */
    static View labelled(View root, String label) {
        // Only shown text views match, and only on the exact text; a hidden view with the same
        // label is passed over.
        if (root.isShown() && root instanceof TextView && label.equals(text(root))) {
            return root;
        }
        // Depth-first in child order, so the first match wins; a leaf ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = labelled(((ViewGroup) root).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in on the login screen that {@code caller} opened for a result, with the code the backend issued, and hands
     * the login screen's result back to the caller as Android would.
     */
    static void logInFor(Activity caller, String phone) {
        // This takes the intent off the queue, so the login screen must be the next activity the
        // caller started.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        // Built from the caller's intent, so the login screen gets the extras and request code the
        // caller sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        type(login, R.id.etPutPhone, phone);
        tap(login.findViewById(R.id.tvGetCode));
        // Read only after the get-code tap, because the backend issues the code on that request.
        type(login, R.id.etPutCode, Host.backend().lastCode(phone));
        tap(login.findViewById(R.id.btnLogin));
        ShadowActivity shadow = shadowOf(login);
        // Handing back the same intent lets the caller match the result to its own request.
        shadowOf(caller).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
        Host.settle();
    }

    /**
     * A finger pulling the page down from its top. The spinner's animation runs on the looper, but Robolectric draws no
     * frames, so the frame that ends it (View.onAnimationEnd, where SwipeRefreshLayout starts the refresh) is given here.
     */
    static void pullDown(ViewGroup layout) {
        // Every event shares one down time t; only the event times move on.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Twenty moves, 40 px apart, take the finger from y=10 down to y=800.
        for (int y = 40; y <= 800; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at t+900, after the last move at t+800.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        // One second lets the spinner's animation run on the looper before its end frame is given
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        try {
            // onAnimationEnd is protected on View, hence reflection.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            // Given to every child, as the spinner is one of them but is not looked up by id.
            for (int i = 0; i < layout.getChildCount(); i++) {
                end.invoke(layout.getChildAt(i));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Host.settle();
    }

    /** Scrolls a screen's paged list back to its top and pulls it down there, as a user refreshing it does. */
    static void pullFromTheTop(Activity activity) {
        ((UltimateRecyclerView) activity.findViewById(R.id.ultimateRecyclerView)).mRecyclerView.scrollToPosition(0);
        // SwipeRefreshLayout starts a pull only when its list cannot scroll further up, so the
        // scroll must land first.
        Host.settle();
        pullDown((ViewGroup) activity.findViewById(R.id.swipeRefresh));
    }

    /** Scrolls a screen's paged list to its footer, as a user reaching the end does, and waits for the next page. */
    static void scrollToTheEnd(Activity activity) {
        RecyclerView rows = ((UltimateRecyclerView) activity.findViewById(R.id.ultimateRecyclerView)).mRecyclerView;
        // The last position is the footer row that triggers the next page.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // 100 ms lets the load-more call posted by the scroll run before the requests are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Host.settle();
    }
}
