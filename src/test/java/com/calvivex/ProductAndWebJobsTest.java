package com.calvivex;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivex.ui.main.HeartsetmealActivity;
import com.calvivex.ui.main.HeartsetmealInfoActivity;
import com.calvivex.ui.main.MainActivity;
import com.calvivex.ui.main.StartActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import host.Host;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the products, the web pages and the chat notification, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class ProductAndWebJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The splash, then the main screen with its home page. */
    private MainActivity start() {
        Host.backend();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return Host.next();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theProductTileListsProductsAndAProductPageDialsItsNumber() {
        Jobs.tap(start().findViewById(R.id.laoutTaocan));
        HeartsetmealActivity list = Host.next();
        assertEquals("心理套餐", text(list.findViewById(R.id.tvTitle)));
        ViewGroup rows = ((UltimateRecyclerView) list.findViewById(R.id.ultimateRecyclerView)).mRecyclerView;
        assertTrue(Host.texts(rows).contains("家庭关系成长营"));

        Jobs.tap(rows.getChildAt(0));
        HeartsetmealInfoActivity product = Host.next();
        assertEquals("心理健康体检套餐", text(product.findViewById(R.id.tvtitle_nm)));
        assertEquals("量表测评加一次面谈解读。", text(product.findViewById(R.id.tvtitle_c)));
        Jobs.tap(product.findViewById(R.id.btnYy));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打电话：020-86000001", text(confirm.findViewById(R.id.tvDialogContent)));
        Jobs.tap(confirm.findViewById(R.id.btnDialogSubmit));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-86000001", dial.getDataString());
        assertTrue(!confirm.isShowing());
    }

    @Test
    public void tappingAChatNotificationOpensTheMainScreen() {
        Host.backend();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.getPackageName())
                .putExtra("message", new PushNotificationMessage("林静怡：您好")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.next() instanceof MainActivity);
    }
}
