package com.calvivex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calvivex.ui.main.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a user does, shared by the job tests: taps, typing and logging in. */
final class Jobs {

    private Jobs() {
    }

    /** A tap, after a pause long enough for the screens' fast-click guard, then the app's requests settle. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        view.performClick();
        Host.settle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in on the login screen that {@code caller} opened for a result, with the code the backend issued, and hands
     * the login screen's result back to the caller as Android would.
     */
    static void logInFor(Activity caller, String phone) {
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        type(login, R.id.etPutPhone, phone);
        tap(login.findViewById(R.id.tvGetCode));
        type(login, R.id.etPutCode, Host.backend().lastCode(phone));
        tap(login.findViewById(R.id.btnLogin));
        ShadowActivity shadow = shadowOf(login);
        shadowOf(caller).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
        Host.settle();
    }
}
