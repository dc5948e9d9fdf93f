/*
 * Checks the splash screen: with storage permission granted it shows the version, waits about
 * three seconds, then opens the main screen filled from backend data; with permission refused it
 * shows a toast and closes. The first test grants the permission before building the splash, while
 * the second grants nothing, so the splash asks and the test answers the request itself.
 */
package com.calvivex;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivex.ui.main.MainActivity;
import com.calvivex.ui.main.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs from the program's start: the splash, the main screen and its home page. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void startShowsTheSplashThenTheHomeDataFromTheBackend() {
        Host.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("白云心事V1.0.0", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());
        // At 2.9 s nothing has been started; 100 ms more makes the splash finish and start the
        // main screen, so its delay ends within that last 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        MainActivity main = Host.next();
        assertTrue(Host.texts(main.getWindow().getDecorView()).contains("失眠的夜里，试试这三个小方法"));
        RecyclerView doctors = (RecyclerView) main.findViewById(R.id.horiz_recyclerView);
        assertTrue(doctors.getAdapter().getItemCount() > 0);
        // The grid holds exactly six entries.
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.rvgridView)).getAdapter().getItemCount());
        assertTrue(((LinearLayout) main.findViewById(R.id.layoutBodyNear)).getChildCount() > 1);
    }

    @Test
    public void aRefusedStoragePermissionSaysWhereToAllowItAndClosesTheSplash() {
        // No permission is granted and no backend started, so the splash requests storage access
        // on creation.
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The denial is delivered with the request code the splash used, as the system would after
        // the user refuses.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals("获取SD卡权限失败，请去设置界面允许获取SD卡权限", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
