package com.calvivex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvivex.ui.main.MainActivity;
import com.calvivex.ui.main.StartActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of issue 9: psychiatric appointments, favourites, worries (心声倾诉) and salons. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {

    private static final String NEW_USER = "13900000009";

    @After
    public void freshBackend() {
        Host.stopBackend();
    }

    /** The program from its start: the splash, then the main screen with the home data. */
    private static MainActivity start() {
        Host.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return Host.next();
    }

    private static <T extends Activity> T tapAndOpen(Activity activity, int id) {
        Jobs.tap(activity.findViewById(id));
        return Host.next();
    }

    /** The rows a person sees in a screen's list (UltimateRecyclerView or RecyclerView), as their texts. */
    private static List<List<String>> rows(Activity activity, int id) {
        View list = activity.findViewById(id);
        RecyclerView rv = list instanceof UltimateRecyclerView ? ((UltimateRecyclerView) list).mRecyclerView : (RecyclerView) list;
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> texts = Host.texts(rv.getChildAt(i));
            if (!texts.isEmpty()) {
                out.add(texts);
            }
        }
        return out;
    }

    private static void tapRow(Activity activity, int id, int index) {
        View list = activity.findViewById(id);
        RecyclerView rv = list instanceof UltimateRecyclerView ? ((UltimateRecyclerView) list).mRecyclerView : (RecyclerView) list;
        Jobs.tap(rv.getChildAt(index));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The picker dialog's two columns: the days, and the half-days of the chosen day. */
    private static List<ListView> columns(Dialog picker) {
        List<ListView> out = new ArrayList<>();
        collectLists(picker.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectLists(View view, List<ListView> out) {
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> items(ListView column) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            out.add(((TextView) column.getAdapter().getView(i, null, column)).getText().toString());
        }
        return out;
    }

    private static void choose(ListView column, int position) {
        column.performItemClick(column.getAdapter().getView(position, null, column), position, position);
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPsychiatricDoctorIsFavouredAndBookedForAHalfDayThatMyAppointmentsList() {
        MainActivity main = start();
        Activity list = tapAndOpen(main, R.id.laoutJsxl);
        assertEquals("许志诚", rows(list, R.id.ultimateRecyclerView).get(0).get(0));
        tapRow(list, R.id.ultimateRecyclerView, 0);
        Activity doctor = Host.next();
        assertTrue(Host.texts(doctor.findViewById(R.id.layoutBq)).containsAll(Arrays.asList("抑郁症", "焦虑障碍", "双相情感障碍")));
        Jobs.tap(doctor.findViewById(R.id.lbSc));
        Jobs.logInFor(doctor, NEW_USER);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(user(NEW_USER).getJSONArray("favs").contains("D009"));

        Activity booking = tapAndOpen(doctor, R.id.ivGoto);
        assertEquals("许志诚", text(booking, R.id.tvNmae));
        Jobs.tap(booking.findViewById(R.id.btnSubmit));
        assertEquals("请选择排班时间", ShadowToast.getTextOfLatestToast());
        Jobs.tap(booking.findViewById(R.id.layoutXzTime));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> columns = columns(picker);
        List<String> days = items(columns.get(0));
        for (int day = 0; day < days.size(); day++) {
            choose(columns.get(0), day);
            List<String> halves = items(columns.get(1));
            assertTrue(days.get(day) + halves, halves.equals(Arrays.asList("上午")) || halves.equals(Arrays.asList("下午"))
                    || halves.equals(Arrays.asList("上午", "下午")));
        }
        choose(columns.get(0), 1);
        String half = items(columns.get(1)).get(0);
        Jobs.tap(withText(picker.getWindow().getDecorView(), "确定"));
        assertEquals(days.get(1) + half, text(booking, R.id.tvDate));

        Activity booked = tapAndOpen(booking, R.id.btnSubmit);
        JSONObject stored = last("appointments");
        assertEquals(Arrays.asList("许志诚", stored.getString("psy_ord_id"), days.get(1) + half),
                Arrays.asList(text(booked, R.id.tvName), text(booked, R.id.tvOrderNumber), text(booked, R.id.tvTime)));
        assertEquals("上午".equals(half) ? "1" : "2", stored.getString("start_tm"));
        Jobs.tap(booked.findViewById(R.id.tvBackHome));
        assertTrue(booked.isFinishing() && booking.isFinishing() && doctor.isFinishing() && list.isFinishing());

        Activity mine = tapAndOpen(tapAndOpen(main, R.id.laoutJsxl), R.id.tvAppointment);
        assertEquals(Arrays.asList("预约医生： 许志诚", "预约时间：" + days.get(1) + "/" + half), rows(mine, R.id.ultimateRecyclerView).get(0));
    }

    private static JSONObject user(String phone) {
        for (Object u : Host.backend().data().getJSONArray("users")) {
            if (phone.equals(((JSONObject) u).getString("mbl_no"))) {
                return (JSONObject) u;
            }
        }
        return null;
    }

    private static JSONObject last(String table) {
        JSONArray rows = Host.backend().data().getJSONArray(table);
        return rows.getJSONObject(rows.size() - 1);
    }
}
