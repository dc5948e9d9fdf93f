/*
 * Robolectric tests that drive the app's screens the way a person would, covering four jobs:
 * booking a psychiatric doctor for a half day, keeping favourite doctors, posting and answering
 * worries, and signing up for salons. Each test starts MainActivity through Jobs, taps views by
 * id, picks up each newly opened screen with Host.next and reads what is shown through the list
 * helpers below. The JSON tables reached through Host.backend().data() are edited in place to set
 * up cases, such as missing details, no schedule or a closed salon. They are also read back to
 * check what the app stored.
 */
package com.calvivex;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.ui.adapter.DoctorListAdapter;
import com.calvivex.ui.main.AppointmentSucceedActivity;
import com.calvivex.ui.main.DoctorDetailedActivity;
import com.calvivex.ui.main.MainActivity;
import com.calvivex.ui.main.SpiritDoctorXqActivity;
import com.calvivex.utils.Constants;
import com.calvivex.wxapi.WXPayEntryActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of issue 9: psychiatric appointments, favourites, worries (心声倾诉) and salons. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {

    /**
     * Number the tests log in with when a user should start with nothing of their own; their worry
     * list is empty until they post.
     */
    private static final String NEW_USER = "13900000009";
    /**
     * Number whose seeded data already holds two favourite doctors, a worry and a salon sign-up.
     */
    private static final String DEMO = "13800138000";

    /**
     * Each test starts with the backend as seeded and a new clock, so the app's last accepted click (a static time
     * left by earlier tests) is set back to its first value.
     */
    @Before
    public void freshStart() {
        Host.stopBackend();
        Jobs.forgetClicks();
    }

    /**
     * Returns whatever screen the tap opened, typed by the caller, so calls can be nested to walk
     * two screens in one line.
     */
    private static <T extends Activity> T tapAndOpen(Activity activity, int id) {
        Jobs.tap(activity.findViewById(id));
        return Host.next();
    }

    /**
     * Screens hold their list either inside an UltimateRecyclerView or as a plain RecyclerView;
     * the inner mRecyclerView is the one with the row views and adapter. Any other view type
     * throws ClassCastException, and a missing id gives null.
     */
    private static RecyclerView list(Activity activity, int id) {
        View list = activity.findViewById(id);
        return list instanceof UltimateRecyclerView ? ((UltimateRecyclerView) list).mRecyclerView : (RecyclerView) list;
    }

    /** The rows a person sees in a screen's list, as their texts. */
    private static List<List<String>> rows(Activity activity, int id) {
        // Only attached child views are read, so rows scrolled away are missing.
        RecyclerView rv = list(activity, id);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Children without any text are skipped, so an index into this result need not match
            // the child index tapRow uses.
            if (!Host.texts(rv.getChildAt(i)).isEmpty()) {
                out.add(Host.texts(rv.getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The index counts attached child views, not adapter positions, so only rows currently laid
     * out can be tapped.
     */
    private static void tapRow(Activity activity, int id, int index) {
        Jobs.tap(list(activity, id).getChildAt(index));
    }

    /** The views of a type under root (those showing the text, when one is given). */
    private static <T extends View> List<T> views(View root, Class<T> type, String text, List<T> out) {
        // With a text given the match is cast to TextView, so the type must be TextView or a
        // subclass; ListView lookups pass null.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            out.add(type.cast(root));
        }
        // The instanceof check in the condition stops at leaf views before casting; the walk is
        // parent first, so results come in tree order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), type, text, out);
        }
        return out;
    }

    /** The texts of a picker column. */
    private static List<String> items(ListView column) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            // Builds each item with getView rather than reading laid-out children, so entries off
            // screen count too; each item view must be a TextView.
            out.add(((TextView) column.getAdapter().getView(i, null, column)).getText().toString());
        }
        return out;
    }

    private static void choose(ListView column, int position) {
        // Fires the column's item-click listener directly, passing the position as the row id as
        // well; nothing is scrolled or laid out.
        column.performItemClick(column.getAdapter().getView(position, null, column), position, position);
    }

    /** The doctors a favourites list holds, in order. */
    private static List<String> favouriteNames(Activity favourites) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data, not the views, so every loaded page counts, even rows scrolled
        // away.
        for (RecomDoctorInfo d : ((DoctorListAdapter) list(favourites, R.id.ultimateRecyclerView).getAdapter()).getData()) {
            names.add(d.getDoc_nm());
        }
        return names;
    }

    /** Leaves {@code closing} for the screen beneath it, which resumes. */
    private static void back(Activity closing, Activity beneath) {
        closing.finish();
        // Pause then resume on the screen beneath lets whatever it redoes on resume, such as
        // reloading its list, run before the test looks.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(beneath);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(beneath);
        // Lets the work queued by the resume finish before any assertion.
        Host.settle();
    }

    /** yyyyMMdd as the screens show it. */
    private static String day(String yyyyMMdd) {
        // Inserts dashes after the fourth and sixth characters; input shorter than six characters
        // throws StringIndexOutOfBoundsException.
        return yyyyMMdd.substring(0, 4) + "-" + yyyyMMdd.substring(4, 6) + "-" + yyyyMMdd.substring(6);
    }

    private static JSONObject row(String table, String field, String value) {
        // Linear search that returns the row as stored, so put or remove on it changes the backend
        // data; value must not be null, and no match gives null.
        for (Object o : Host.backend().data().getJSONArray(table)) {
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject last(String table) {
        JSONArray rows = Host.backend().data().getJSONArray(table);
        // An empty table gives index -1 and the call throws.
        return rows.getJSONObject(rows.size() - 1);
    }

    @Test
    public void aPsychiatricDoctorIsFavouredAndBookedForAHalfDayThatMyAppointmentsList() {
        MainActivity main = Jobs.start();
        Activity list = tapAndOpen(main, R.id.laoutJsxl);
        assertEquals("许志诚", rows(list, R.id.ultimateRecyclerView).get(0).get(0));
        // a doctor whose details do not come can not be booked yet
        JSONArray doctors = Host.backend().data().getJSONArray("doctors");
        // With the doctors table emptied, the details request finds nothing while the list already
        // shown still offers the doctor.
        Host.backend().data().put("doctors", new JSONArray());
        tapRow(list, R.id.ultimateRecyclerView, 0);
        Activity missing = Host.next();
        Jobs.tap(missing.findViewById(R.id.ivGoto));
        // No started activity means the booking button did nothing without details.
        assertNull(shadowOf(missing).getNextStartedActivity());
        missing.finish();
        // The original table is put back before the real run.
        Host.backend().data().put("doctors", doctors);
        tapRow(list, R.id.ultimateRecyclerView, 0);
        Activity doctor = Host.next();
        assertTrue(Host.texts(doctor.findViewById(R.id.layoutBq)).containsAll(Arrays.asList("抑郁症", "焦虑障碍", "双相情感障碍")));
        Jobs.tap(doctor.findViewById(R.id.lbSc));
        // Favouriting asks for a login first; after it, the new user's row holds doctor D009.
        Jobs.logInFor(doctor, NEW_USER);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(row("users", "mbl_no", NEW_USER).getJSONArray("favs").contains("D009"));

        Activity booking = tapAndOpen(doctor, R.id.ivGoto);
        assertEquals("许志诚", Jobs.text(booking, R.id.tvNmae));
        Jobs.tap(booking.findViewById(R.id.btnSubmit));
        assertEquals("请选择排班时间", ShadowToast.getTextOfLatestToast());
        Jobs.tap(booking.findViewById(R.id.layoutXzTime));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> columns = views(picker.getWindow().getDecorView(), ListView.class, null, new ArrayList<ListView>());
        List<String> days = items(columns.get(0));
        // Every day in the first column must offer a morning, an afternoon or both, and nothing
        // else.
        for (int day = 0; day < days.size(); day++) {
            choose(columns.get(0), day);
            List<String> halves = items(columns.get(1));
            assertTrue(days.get(day) + halves, halves.equals(Arrays.asList("上午")) || halves.equals(Arrays.asList("下午"))
                    || halves.equals(Arrays.asList("上午", "下午")));
        }
        choose(columns.get(0), 1);
        String half = items(columns.get(1)).get(0);
        Jobs.tap(views(picker.getWindow().getDecorView(), TextView.class, "确定", new ArrayList<TextView>()).get(0));
        // The shown date is the day text followed directly by the chosen half.
        assertEquals(days.get(1) + half, Jobs.text(booking, R.id.tvDate));

        Activity booked = tapAndOpen(booking, R.id.btnSubmit);
        JSONObject stored = last("appointments");
        assertEquals(Arrays.asList("许志诚", stored.getString("psy_ord_id"), days.get(1) + half),
                Arrays.asList(Jobs.text(booked, R.id.tvName), Jobs.text(booked, R.id.tvOrderNumber), Jobs.text(booked, R.id.tvTime)));
        // start_tm stores the half as a code: 1 for 上午 and 2 for 下午.
        assertEquals("上午".equals(half) ? "1" : "2", stored.getString("start_tm"));
        Jobs.tap(booked.findViewById(R.id.tvBackHome));
        // Back home closes every screen of the booking chain, down to the doctor list.
        assertTrue(booked.isFinishing() && booking.isFinishing() && doctor.isFinishing() && list.isFinishing());

        Activity mine = tapAndOpen(tapAndOpen(main, R.id.laoutJsxl), R.id.tvAppointment);
        // In my appointments the date and half are joined by "/".
        assertEquals(Arrays.asList("预约医生： 许志诚", "预约时间：" + days.get(1) + "/" + half), rows(mine, R.id.ultimateRecyclerView).get(0));
    }

    @Test
    public void favouriteDoctorsOpenByTheirKindAndAFavouriteDroppedElsewhereIsGoneOnReturn() {
        MainActivity main = Jobs.start();
        Jobs.tap(main.findViewById(R.id.menuMy));
        Jobs.tap(main.findViewById(R.id.layoutCollection));
        Jobs.logInFor(main, DEMO);
        Activity favourites = Host.next();
        List<List<String>> rows = rows(favourites, R.id.ultimateRecyclerView);
        assertEquals(Arrays.asList("林静怡", "许志诚"), Arrays.asList(rows.get(0).get(0), rows.get(1).get(0)));

        tapRow(favourites, R.id.ultimateRecyclerView, 1);
        Activity psychiatrist = Host.next();
        // The detail screen depends on the doctor's kind: this psychiatrist opens
        // SpiritDoctorXqActivity, while the other favourite opens DoctorDetailedActivity.
        assertEquals(SpiritDoctorXqActivity.class, psychiatrist.getClass());
        assertTrue(Host.texts(psychiatrist.findViewById(R.id.layoutBq)).contains("抑郁症"));
        Jobs.tap(psychiatrist.findViewById(R.id.lbSc));
        // Tapping the mark on an already favoured doctor removes the favourite.
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        back(psychiatrist, favourites);
        rows = rows(favourites, R.id.ultimateRecyclerView);
        // On return the list reloads: the dropped doctor is gone and the footer row reads 没有更多了.
        assertEquals(Arrays.asList("林静怡", "没有更多了"), Arrays.asList(rows.get(0).get(0), rows.get(1).get(0)));

        tapRow(favourites, R.id.ultimateRecyclerView, 0);
        Activity consultant = Host.next();
        assertEquals(DoctorDetailedActivity.class, consultant.getClass());
        assertEquals("林静怡", Jobs.text(consultant, R.id.tvDNmae));
    }

    @Test
    public void favouritesReloadFromTheirFirstPageAfterPaging() {
        MainActivity main = Jobs.start();
        // Makes the demo user favour every seeded doctor in table order; the later subList checks
        // need at least 11, more than one page.
        JSONArray favs = row("users", "mbl_no", DEMO).getJSONArray("favs");
        favs.clear();
        List<String> all = new ArrayList<>();
        for (Object d : Host.backend().data().getJSONArray("doctors")) {
            favs.add(((JSONObject) d).getString("doc_no"));
            all.add(((JSONObject) d).getString("doc_nm"));
        }
        Jobs.tap(main.findViewById(R.id.menuMy));
        Jobs.tap(main.findViewById(R.id.layoutCollection));
        Jobs.logInFor(main, DEMO);
        Activity favourites = Host.next();
        Jobs.scrollToTheEnd(favourites);
        // After paging to the end the adapter holds every doctor; a pull then reloads only the
        // first page of 10.
        assertEquals(all, favouriteNames(favourites));
        Jobs.pullFromTheTop(favourites);
        assertEquals(all.subList(0, 10), favouriteNames(favourites));

        Jobs.scrollToTheEnd(favourites);
        // Scrolls back up so the first row is attached again for tapRow.
        list(favourites, R.id.ultimateRecyclerView).scrollToPosition(0);
        Host.settle();
        tapRow(favourites, R.id.ultimateRecyclerView, 0);
        Activity consultant = Host.next();
        Jobs.tap(consultant.findViewById(R.id.lbSc));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        back(consultant, favourites);
        // Returning reloads from the first page even after paging: without the dropped first
        // doctor the page is the next ten, and no error view shows.
        assertEquals(all.subList(1, 11), favouriteNames(favourites));
        assertNotEquals(View.VISIBLE, favourites.findViewById(R.id.layoutError).getVisibility());
    }

    @Test
    public void aWorryIsPostedAndTheAssistantsReplyIsAnsweredInItsThread() {
        MainActivity main = Jobs.start();
        Jobs.tap(main.findViewById(R.id.laoutXsqs));
        Jobs.logInFor(main, DEMO);
        Activity worries = Host.next();
        assertEquals("工作压力很大，晚上总是失眠，不知道该怎么调整。", rows(worries, R.id.ultimateRecyclerView).get(0).get(0));

        Activity talk = tapAndOpen(worries, R.id.tvTalk);
        Jobs.tap(talk.findViewById(R.id.tvSubmit));
        // An empty worry is refused with a toast.
        assertEquals("请输入心事内容", ShadowToast.getTextOfLatestToast());
        Jobs.type(talk, R.id.etOpinion, "最近总和家人吵架");
        Jobs.tap(talk.findViewById(R.id.tvSubmit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        back(talk, worries);
        List<List<String>> rows = rows(worries, R.id.ultimateRecyclerView);
        // The new worry comes first with no replies; the third text of a row is its reply count.
        assertEquals(Arrays.asList("最近总和家人吵架", "0条回复"), Arrays.asList(rows.get(0).get(0), rows.get(0).get(2)));

        // Row 1 is the seeded worry, now pushed down by the new one.
        tapRow(worries, R.id.ultimateRecyclerView, 1);
        Activity thread = Host.next();
        assertEquals("1条回复", Jobs.text(thread, R.id.tvNumber));
        // The seeded time is relative to today, three days back at 22:30, so the expected text is
        // built from LocalDate.now() in yyyy-MM-dd form.
        assertEquals(LocalDate.now().minusDays(3) + " 22:30", Jobs.text(thread, R.id.tvTime));
        assertEquals("心里咨询助手", rows(thread, R.id.recyclerView).get(0).get(0));
        tapRow(thread, R.id.recyclerView, 0);
        Activity reply = Host.next();
        Jobs.tap(reply.findViewById(R.id.tvSubmit));
        assertEquals("请输入你的回复", ShadowToast.getTextOfLatestToast());
        Jobs.type(reply, R.id.etOpinion, "谢谢，我试试睡前放下手机");
        Jobs.tap(reply.findViewById(R.id.tvSubmit));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        back(reply, thread);
        assertEquals("2条回复", Jobs.text(thread, R.id.tvNumber));
        // My reply is the second row of the thread, labelled as a reply to the assistant.
        assertEquals(Arrays.asList("我回复心里咨询助手", "谢谢，我试试睡前放下手机"), rows(thread, R.id.recyclerView).get(1));

        // with more worries than a page, a pull after paging starts again from the first page
        for (int i = 0; i < 9; i++) {
            // Nine more worries for usr_no U10001 make 11 with the two already listed, more than
            // one page of 10.
            Host.backend().data().getJSONArray("worries").add(new JSONObject().fluentPut("inf_id", "W9" + i)
                    .fluentPut("usr_no", "U10001").fluentPut("consult_inf", "心事" + i).fluentPut("inf_time", "@-9 10000" + i)
                    .fluentPut("comments", new JSONArray()));
        }
        back(thread, worries);
        Jobs.scrollToTheEnd(worries);
        // The adapter counts one item beyond the worries, which the test takes off: 11 after
        // paging to the end, 10 after a pull.
        assertEquals(11, list(worries, R.id.ultimateRecyclerView).getAdapter().getItemCount() - 1);
        Jobs.pullFromTheTop(worries);
        assertEquals(10, list(worries, R.id.ultimateRecyclerView).getAdapter().getItemCount() - 1);
    }

    @Test
    public void theFeaturedFreeSalonIsSignedUpForAndMySignUpsListIt() {
        MainActivity main = Jobs.start();
        // a salon whose details do not come offers nothing to sign up for
        JSONArray salons = Host.backend().data().getJSONArray("salons");
        // With the salons table empty, the details request finds nothing and the sign-up button
        // opens no screen.
        Host.backend().data().put("salons", new JSONArray());
        Activity missing = tapAndOpen(main, R.id.ivActivityImg);
        Jobs.tap(missing.findViewById(R.id.tvPayment));
        assertNull(shadowOf(missing).getNextStartedActivity());
        missing.finish();
        Host.backend().data().put("salons", salons);
        Activity salon = tapAndOpen(main, R.id.ivActivityImg);
        // The page file name shows that the featured salon here is S01.
        assertTrue(shadowOf((WebView) salon.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/files/salon_S01.html"));
        Jobs.tap(salon.findViewById(R.id.tvPayment));
        Jobs.logInFor(salon, DEMO);
        Activity signUp = Host.next();
        JSONObject s01 = row("salons", "salon_id", "S01");
        // Start and closing days come from the backend row and are shown as yyyy-MM-dd.
        String starts = day(s01.getString("salon_sta_dt"));
        String closes = day(s01.getString("apply_exp_dt"));
        // This salon is free: sign-up shows 0元, while the done screen shows a bare 0.
        assertEquals(Arrays.asList("0元", starts, closes), Arrays.asList(Jobs.text(signUp, R.id.tvApplyPrice),
                Jobs.text(signUp, R.id.tvStartTime), Jobs.text(signUp, R.id.tvAbortTime)));
        Jobs.tap(signUp.findViewById(R.id.tvPayment));
        // A WeChat ID is required before signing up.
        assertEquals("请输入您的微信号", ShadowToast.getTextOfLatestToast());
        Jobs.type(signUp, R.id.etWx, "lixm_1990");
        Activity done = tapAndOpen(signUp, R.id.tvPayment);
        assertEquals(Arrays.asList("亲子沟通公益沙龙", "0", starts, closes), Arrays.asList(Jobs.text(done, R.id.tvName),
                Jobs.text(done, R.id.tvApplyPrice), Jobs.text(done, R.id.tvStartTime), Jobs.text(done, R.id.tvAbortTime)));
        Jobs.tap(done.findViewById(R.id.tvBackHome));
        // Back home closes every screen of the sign-up.
        assertTrue(done.isFinishing() && signUp.isFinishing() && salon.isFinishing());

        Jobs.tap(main.findViewById(R.id.menuMy));
        Activity mine = tapAndOpen(main, R.id.layoutmyEvents);
        List<List<String>> rows = rows(mine, R.id.ultimateRecyclerView);
        // The new sign-up heads my events as paid, above the demo user's earlier one.
        assertEquals(Arrays.asList("亲子沟通公益沙龙", "已支付", "活动时间：" + starts, "价格：0元"), rows.get(0));
        assertEquals("春日正念工作坊", rows.get(1).get(0));
    }

    @Test
    public void aDoctorWithoutScheduleOffersNoHalfDay() {
        row("doctors", "doc_no", "D010").remove("half_days"); // no schedule published
        Activity list = tapAndOpen(Jobs.start(), R.id.laoutJsxl);
        // Row 1 of the list must be the doctor whose schedule was removed, as the name check
        // confirms.
        tapRow(list, R.id.ultimateRecyclerView, 1);
        Activity booking = tapAndOpen(Host.<Activity>next(), R.id.ivGoto);
        assertEquals("郑慧敏", Jobs.text(booking, R.id.tvNmae));
        Jobs.tap(booking.findViewById(R.id.layoutXzTime));
        // Without a schedule a toast replaces the picker, so no dialog was ever shown.
        assertEquals("暂无排班时间", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        Jobs.tap(booking.findViewById(R.id.btnSubmit));
        assertEquals("请选择排班时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewUsersEmptyWorryListInvitesATalkAndThenShowsIt() {
        MainActivity main = Jobs.start();
        Jobs.tap(main.findViewById(R.id.laoutXsqs));
        Jobs.logInFor(main, NEW_USER);
        Activity worries = Host.next();
        // An empty list shows an invitation text in the window instead of rows.
        assertTrue(Host.texts(worries.getWindow().getDecorView()).contains("随时随地，倾诉心事"));
        Activity talk = tapAndOpen(worries, R.id.tvTalk);
        Jobs.type(talk, R.id.etOpinion, "想找人说说话");
        Jobs.tap(talk.findViewById(R.id.tvSubmit));
        back(talk, worries);
        assertEquals("想找人说说话", rows(worries, R.id.ultimateRecyclerView).get(0).get(0));
    }

    @Test
    public void aPaidSalonWithoutWeChatStaysUnpaidInMySignUpsAndOnceWeChatPaysShowsDoneOnce() {
        row("salons", "salon_id", "S01").put("apply_exp_dt", "20000101"); // closed: the home features the paid S02
        MainActivity main = Jobs.start();
        Activity salon = tapAndOpen(main, R.id.ivActivityImg);
        Jobs.tap(salon.findViewById(R.id.tvPayment));
        Jobs.logInFor(salon, NEW_USER);
        Activity signUp = Host.next();
        // The paid salon shows its price on the sign-up screen.
        assertEquals("98元", Jobs.text(signUp, R.id.tvApplyPrice));
        Jobs.type(signUp, R.id.etWx, "wx_new");
        Jobs.tap(signUp.findViewById(R.id.tvPayment));
        // Without WeChat the pay step stops at a toast and opens nothing, yet the sign-up is
        // already stored with apply_sts W.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(Host.next());
        assertEquals("W", last("applies").getString("apply_sts"));
        int applies = Host.backend().data().getJSONArray("applies").size();
        Jobs.tap(signUp.findViewById(R.id.tvPayment)); // tapped again: the unpaid sign-up gives way to the new one
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // The count is unchanged, so the second tap does not add a row.
        assertEquals(applies, Host.backend().data().getJSONArray("applies").size());

        Jobs.tap(main.findViewById(R.id.menuMy));
        Activity mine = tapAndOpen(main, R.id.layoutmyEvents);
        // My events lists the sign-up as 待支付.
        assertEquals(Arrays.asList("职场减压团体辅导", "待支付"), rows(mine, R.id.ultimateRecyclerView).get(0).subList(0, 2));

        // WeChat, had it paid, answers through WXPayEntryActivity; the sign-up screen then shows it done, and only once.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(signUp);
        // errCode 0 is the WeChat SDK's success code, handed to the app's pay entry screen as if
        // WeChat had paid while the sign-up screen was paused.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(signUp);
        // On resume the sign-up screen opens the success screen; Constants.WX_pay back at 0 is
        // what stops it from showing a second time.
        assertEquals(AppointmentSucceedActivity.class, Host.next().getClass());
        assertEquals(0, Constants.WX_pay);
    }
}
