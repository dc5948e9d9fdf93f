/*
 * Drives three paid-consultation flows end to end under Robolectric against the seeded backend
 * that Host serves. The first books a phone consultation, checks its validation, and answers its
 * WeChat payment. The second runs a free first text consultation through chat, the doctor's end
 * notice and the evaluation. The third opens the advice screen's consultation and order tabs and
 * refunds a paid order. Each test moves between screens by tapping views and taking the next
 * started activity, then checks toasts, dialogs and the backend's orders and reviews JSON. Some
 * steps swap a backend array out and put it back to reach failure paths, so the order of those
 * steps matters.
 */
package com.calvivex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvivex.ui.main.ConversationActivity;
import com.calvivex.ui.main.DoctorDetailedActivity;
import com.calvivex.ui.main.EvaluateActivity;
import com.calvivex.ui.main.HeartTalkActivity;
import com.calvivex.ui.main.MainActivity;
import com.calvivex.ui.fragment.MyConsultationFragment;
import com.calvivex.ui.fragment.MyOrderFragment;
import com.calvivex.ui.main.MyOrderdetailsActivity;
import com.calvivex.ui.main.MyTabViewActivity;
import com.calvivex.ui.main.PackageInfoActivity;
import com.calvivex.ui.main.PhoneOrderInfoActivity;
import com.calvivex.ui.main.PhoneSucceedActivity;
import com.calvivex.ui.main.TelephoneYyActivity;
import com.calvivex.ui.main.WeChatPaymentActivity;
import com.calvivex.wxapi.WXPayEntryActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.Host;
import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the paid consultations: booking a phone call, a text consultation, and 我的医嘱. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationJobsTest {

    /**
     * Restarting the backend before every test brings the seed data back, because these flows add
     * orders and reviews and change order states. The click guard in Jobs is reset here too, so no
     * test inherits another test's taps.
     */
    @Before
    public void seededBackendAndAFreshClickGuard() {
        Host.stopBackend();
        Host.backend();
        Jobs.forgetClicks();
    }

    /** The home page's first recommended doctor (吴晓岚, most consulted), opened as a user taps it. */
    private static DoctorDetailedActivity firstRecommendedDoctor() {
        // Settling after setup lets the home page's loads finish, so the horizontal doctor list
        // has a laid-out row at position 0. Without it, findViewHolderForAdapterPosition could
        // return null.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        RecyclerView doctors = (RecyclerView) main.findViewById(R.id.horiz_recyclerView);
        Jobs.tap(doctors.findViewHolderForAdapterPosition(0).itemView);
        return Host.next();
    }

    /** Starts the screen the app asked for last and keeps its controller, for screens that later come back to front. */
    private static <T extends Activity> ActivityController<T> nextControlled(Class<T> type) {
        // Reads the most recently started intent instead of calling Host.next, because the caller
        // needs the ActivityController to pause, stop, restart or resume the screen later. The
        // assert fails at once if some other screen was started.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), asked.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, asked).setup();
        Host.settle();
        return controller;
    }

    private static void tapInLatestDialog(String text) {
        // The latest dialog is whichever one Robolectric saw shown last, so this must run right
        // after the tap that opens the wanted dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Jobs.tap(Jobs.labelled(dialog.getWindow().getDecorView(), text));
    }

    private static void assertToastAfterTap(View button, String toast) {
        // Only the latest toast text is compared. A toast with the same text left over from an
        // earlier step would therefore also pass.
        Jobs.tap(button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static JSONObject lastOrder() {
        // Orders are appended by the backend, so the last element is the one the flow just made.
        // An empty array would throw here.
        List<Object> orders = Host.backend().data().getJSONArray("orders");
        return (JSONObject) orders.get(orders.size() - 1);
    }

    /** The rows of a 我的医嘱 tab, laid out. */
    private static RecyclerView rowsOf(MyTabViewActivity tabs, Class<? extends Fragment> tab) {
        // Looks through the fragment manager for the tab of the given class, then reaches into
        // that tab's UltimateRecyclerView for its inner RecyclerView. If the tab is not attached,
        // the loop ends in the AssertionError naming the class.
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(page)) {
                return ((UltimateRecyclerView) page.getView().findViewById(R.id.ultimateRecyclerView)).mRecyclerView;
            }
        }
        throw new AssertionError(tab);
    }

    private static View row(RecyclerView rows, int position) {
        // Nothing is scrolled here, so the position must already be laid out. Otherwise
        // findViewHolderForAdapterPosition returns null and the dereference throws.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPhoneConsultationIsCheckedBookedAndOnceWeChatPaidLeadsToTheOrders() {
        DoctorDetailedActivity doctor = firstRecommendedDoctor();
        Jobs.tap(((LinearLayout) doctor.findViewById(R.id.layoutBodyNear)).getChildAt(0)); // 电话咨询
        TelephoneYyActivity phone = Host.next();
        View submit = phone.findViewById(R.id.btnSubmit);
        // Each submit tap is checked against the next missing field, in the fixed order name, age,
        // sex, time, question. Filling the fields in that order moves the toast on one step at a
        // time.
        assertToastAfterTap(submit, "请输入您的姓名");
        Jobs.type(phone, R.id.etName, "王芳");
        assertToastAfterTap(submit, "请输入您的年龄");
        Jobs.type(phone, R.id.etAge, "28");
        assertToastAfterTap(submit, "请选择您的性别");
        Jobs.tap(phone.findViewById(R.id.rbF));
        assertToastAfterTap(submit, "请选择您的预约时间");
        Jobs.tap(phone.findViewById(R.id.layoutXzTime));
        // Confirms the time picker's default choice. The shown time must then be four digits,
        // dash, two, dash, two, a spaced slash, and two digits colon two digits.
        tapInLatestDialog("确定");
        String time = Jobs.text(phone, R.id.tvShowTime);
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} / \\d{2}:\\d{2}"));
        assertToastAfterTap(submit, "请输入您的问题、困惑和烦扰");
        Jobs.type(phone, R.id.etIssue, "最近总是焦虑，睡不好");
        Jobs.tap(submit);
        // Booking needs a signed-in user, so the submit leads to a login. Jobs.logInFor completes
        // that login for a seeded number before the payment screen starts.
        Jobs.logInFor(phone, "13912340001");

        // The controller is kept because the pay screen is paused and resumed below, around
        // WeChat's answer.
        ActivityController<WeChatPaymentActivity> payScreen = nextControlled(WeChatPaymentActivity.class);
        WeChatPaymentActivity pay = payScreen.get();
        assertEquals("吴晓岚", Jobs.text(pay, R.id.tvDName));
        assertEquals(time, Jobs.text(pay, R.id.tvTime));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layoutPrompt).getVisibility());
        View payButton = pay.findViewById(R.id.btnPayment);
        assertToastAfterTap(payButton, "请输入姓名");
        Jobs.type(pay, R.id.etName, "王芳");
        // The card check comes only after the name check. The 18-digit number passes it, which
        // leaves the missing WeChat app as the only thing stopping payment.
        assertToastAfterTap(payButton, "请输入正确的身份证号码");
        Jobs.type(pay, R.id.etCard, "110105199201011234");
        assertToastAfterTap(payButton, "您还没有安装微信");
        // Orders are counted after the first pay attempt. The second attempt must leave the count
        // unchanged, so the unpaid order is replaced rather than added.
        int made = Host.backend().data().getJSONArray("orders").size();
        assertToastAfterTap(payButton, "您还没有安装微信"); // tapped again: the unpaid order gives way to the new one
        assertEquals(made, Host.backend().data().getJSONArray("orders").size());
        JSONObject order = lastOrder();
        // The replacing order stays in state W and carries the typed payer name and the sex picked
        // with the F radio button.
        assertEquals("W", order.getString("psy_ord_sts"));
        assertEquals("王芳", order.getString("ord_usr_nm"));
        assertEquals("F", order.getString("ord_usr_sex"));

        // WeChat, had it paid, answers through the app's WXPayEntryActivity; then the pay screen is back in front.
        payScreen.pause();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code, and the entry screen finishes itself when it
        // receives it.
        paid.errCode = 0;
        entry.onResp(paid);
        assertTrue(entry.isFinishing());
        // Resuming the pay screen after the callback is what starts the success screen. The pause
        // therefore has to come before onResp and the resume after it.
        payScreen.resume();
        PhoneSucceedActivity succeed = Host.next();
        assertEquals("吴晓岚", Jobs.text(succeed, R.id.tvName));
        assertEquals(time, Jobs.text(succeed, R.id.tvTiem));
        Jobs.tap(succeed.findViewById(R.id.tvCheckOrder));
        MyTabViewActivity orders = Host.next();
        assertTrue(Host.texts(orders.getWindow().getDecorView()).contains("吴晓岚"));

        // The phone order is not a text consultation: a worry posted next is still a worry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh home page is built because the earlier one sits behind the orders screen. The
        // two taps go to the worry screen and then to its talk button.
        Jobs.tap(main.findViewById(R.id.laoutXsqs));
        Jobs.tap(Host.next().findViewById(R.id.tvTalk));
        HeartTalkActivity talk = Host.next();
        Jobs.type(talk, R.id.etOpinion, "预约好了，心里踏实多了");
        assertToastAfterTap(talk.findViewById(R.id.tvSubmit), "提交成功");
    }

    @Test
    public void theFirstTextConsultationIsFreeAndItsEndOffersTheEvaluation() {
        DoctorDetailedActivity doctor = firstRecommendedDoctor();
        // The second product opens the package screen, which must show the new-user-free title.
        Jobs.tap(((LinearLayout) doctor.findViewById(R.id.layoutBodyNear)).getChildAt(1)); // 图文咨询
        PackageInfoActivity pack = Host.next();
        assertEquals("新用户首次咨询免费", Jobs.text(pack, R.id.tvtitle_nm));
        Jobs.tap(pack.findViewById(R.id.btngoPay));
        // an order the server does not confirm can not be paid yet
        JSONArray doctors = Host.backend().data().getJSONArray("doctors");
        Host.backend().data().put("doctors", new JSONArray());
        Jobs.logInFor(pack, "13912340002");
        WeChatPaymentActivity unconfirmed = Host.next();
        int orders = Host.backend().data().getJSONArray("orders").size();
        // The pay tap on the unconfirmed screen must not add an order. Host.settle lets any
        // request finish before the count is compared.
        Jobs.tap(unconfirmed.findViewById(R.id.btnPayment));
        Host.settle();
        assertEquals(orders, Host.backend().data().getJSONArray("orders").size());
        // That screen is closed and the doctors restored before go-pay is tapped again, this time
        // with a confirmable order.
        unconfirmed.finish();
        Host.backend().data().put("doctors", doctors);
        Jobs.tap(pack.findViewById(R.id.btngoPay));
        WeChatPaymentActivity pay = Host.next();
        Jobs.type(pay, R.id.etName, "赵雷");
        Jobs.type(pay, R.id.etCard, "110105199001011234");
        Jobs.tap(pay.findViewById(R.id.btnPayment));
        JSONObject order = lastOrder();
        // The free first order has act_fee 0. Paying it leads straight to the talk screen, as the
        // next Host.next shows.
        assertEquals("0", order.getString("act_fee"));

        HeartTalkActivity talk = Host.next();
        Jobs.type(talk, R.id.etOpinion, "最近工作压力很大，晚上睡不着");
        Jobs.tap(talk.findViewById(R.id.tvSubmit));
        // order was read before the submit but still shows the new state G and the first message.
        // The backend therefore updates that same object in place.
        assertEquals("G", order.getString("psy_ord_sts"));
        assertEquals("最近工作压力很大，晚上睡不着", order.getString("first_msg"));
        ConversationActivity chat = Host.next();
        assertEquals("吴晓岚", Jobs.text(chat, R.id.tvTitle));
        assertTrue(chat.findViewById(R.id.rc_edit_text).isEnabled());
        // The typing status carries TextMessage's tag, read from its MessageTag annotation. Idling
        // the main looper lets the title change, and an empty set restores the doctor's name.
        String textTag = TextMessage.class.getAnnotation(MessageTag.class).value();
        RongIMClient.deliverTypingStatus(Conversation.ConversationType.PRIVATE, "D008",
                Collections.singleton(new TypingStatus(textTag)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("对方正在输入...", Jobs.text(chat, R.id.tvTitle));
        RongIMClient.deliverTypingStatus(Conversation.ConversationType.PRIVATE, "D008", Collections.<TypingStatus>emptySet());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("吴晓岚", Jobs.text(chat, R.id.tvTitle));

        // The end notice is JSON with info_typ END and this order's id. Delivered from D008, it
        // disables the input box and opens the evaluation dialog.
        String end = "{\"info_typ\":\"END\",\"psy_ord_id\":\"" + order.getString("psy_ord_id") + "\"}";
        RongIM.getInstance().deliver(Message.obtain("D008", new InformationNotificationMessage(end)));
        Host.settle();
        assertFalse(chat.findViewById(R.id.rc_edit_text).isEnabled());
        assertNotNull(Jobs.labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "医生已经结束本次咨询，去评价一下"));
        tapInLatestDialog("去评价");
        EvaluateActivity evaluate = Host.next();
        ViewGroup labels = (ViewGroup) evaluate.findViewById(R.id.mobile_flow_layout);
        assertEquals(6, labels.getChildCount());
        View submit = evaluate.findViewById(R.id.btnSubmit);
        // Submit validates in this order: an impression label, the overall score in rbScore,
        // service attitude in rbScore2, then consultation attitude in rbScore3. Each value set
        // moves the toast on one step.
        assertToastAfterTap(submit, "请选择您对医生的映像");
        Jobs.tap(labels.getChildAt(1));
        assertToastAfterTap(submit, "请选择您对医生的综合评价");
        ((RatingBar) evaluate.findViewById(R.id.rbScore)).setRating(5);
        assertToastAfterTap(submit, "请对医生的服务态度做出评价");
        ((RatingBar) evaluate.findViewById(R.id.rbScore2)).setRating(4);
        assertToastAfterTap(submit, "请对医生的咨询态度做出评价");
        ((RatingBar) evaluate.findViewById(R.id.rbScore3)).setRating(5);
        Jobs.type(evaluate, R.id.etTs, "很耐心");
        Jobs.tap(submit);
        assertNotNull(Jobs.labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功"));
        // The newest review must name this order and doctor. It stores the label at index 1 as
        // comm_labs and rbScore2's rating of 4 as sa_lvl.
        List<Object> reviews = Host.backend().data().getJSONArray("reviews");
        JSONObject review = (JSONObject) reviews.get(reviews.size() - 1);
        assertEquals(order.getString("psy_ord_id"), review.getString("ord_no"));
        assertEquals("D008", review.getString("doc_no"));
        assertEquals("耐心倾听", review.getString("comm_labs"));
        assertEquals("4", review.getString("sa_lvl"));
    }

    @Test
    public void myAdviceOpensConsultationsAndOrdersAndRefundsAPaidOrder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        // My, then advice, asks for a login, and the seeded user's data supplies the rows checked
        // below. The controller is kept because the screen is stopped and restarted around the
        // refund.
        Jobs.tap(main.findViewById(R.id.menuMy));
        Jobs.tap(main.findViewById(R.id.layoutMyAdvice));
        Jobs.logInFor(main, "13800138000");
        ActivityController<MyTabViewActivity> screen = nextControlled(MyTabViewActivity.class);
        MyTabViewActivity tabs = screen.get();

        RecyclerView consults = rowsOf(tabs, MyConsultationFragment.class);
        assertTrue(Host.texts(row(consults, 0)).containsAll(Arrays.asList("陈思雨", "咨询中")));
        Jobs.tap(row(consults, 0));
        ConversationActivity chat = Host.next();
        assertEquals("陈思雨", Jobs.text(chat, R.id.tvTitle));
        assertTrue(chat.findViewById(R.id.rc_edit_text).isEnabled());
        // An END notice for order O10002 from D003 opens the evaluation dialog. Its tap passes
        // D003 on in KEY_DOC_NO.
        RongIM.getInstance().deliver(Message.obtain("D003",
                new InformationNotificationMessage("{\"info_typ\":\"END\",\"psy_ord_id\":\"O10002\"}")));
        Host.settle();
        tapInLatestDialog("去评价");
        assertEquals("D003", Host.next().getIntent().getStringExtra(EvaluateActivity.KEY_DOC_NO));
        assertTrue(Host.texts(row(consults, 1)).containsAll(Arrays.asList("周明远", "已完成")));
        Jobs.tap(row(consults, 1));
        chat = Host.next();
        assertEquals("周明远", Jobs.text(chat, R.id.tvTitle));
        // A finished consultation opens its chat with the input disabled.
        assertFalse(chat.findViewById(R.id.rc_edit_text).isEnabled());

        // The orders tab is reached by tapping its label, and its rows come from MyOrderFragment.
        Jobs.tap(Jobs.labelled(tabs.getWindow().getDecorView(), "我的订单"));
        RecyclerView orders = rowsOf(tabs, MyOrderFragment.class);
        Jobs.tap(row(orders, 1)); // 陈思雨's text consultation
        MyOrderdetailsActivity details = Host.next();
        assertEquals("咨询中", Jobs.text(details, R.id.tvSts));
        // Details of an ongoing text consultation hide the submit button, so it offers no refund.
        assertEquals(View.GONE, details.findViewById(R.id.btnSubmit).getVisibility());
        assertTrue(Host.texts(row(orders, 0)).containsAll(Arrays.asList("林静怡", "已支付")));
        // an order whose details do not come offers nothing to refund
        JSONArray kept = Host.backend().data().getJSONArray("orders");
        // With orders emptied, the details lookup finds nothing. Tapping submit must show no new
        // dialog, which is checked by the latest dialog staying the same object. The saved array
        // is restored before the real tap.
        Host.backend().data().put("orders", new JSONArray());
        Jobs.tap(row(orders, 0));
        PhoneOrderInfoActivity missing = Host.next();
        Dialog shown = ShadowDialog.getLatestDialog();
        Jobs.tap(missing.findViewById(R.id.btnSubmit));
        assertSame(shown, ShadowDialog.getLatestDialog());
        missing.finish();
        Host.backend().data().put("orders", kept);
        Jobs.tap(row(orders, 0)); // 林静怡's phone consultation, not yet held
        // The list is paused and stopped as it would be behind the details screen. Restarting and
        // resuming it later lets it show the refunded state.
        screen.pause().stop();
        PhoneOrderInfoActivity phone = Host.next();
        assertEquals("最近和爱人沟通总是吵架，想听听专业建议。", Jobs.text(phone, R.id.tvWt));
        // Submit on a phone order not yet held asks to confirm the refund. Confirming it gives the
        // success toast and finishes the details screen.
        Jobs.tap(phone.findViewById(R.id.btnSubmit));
        assertNotNull(Jobs.labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您确定要退款吗？"));
        tapInLatestDialog("确定");
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.isFinishing());
        screen.restart().resume();
        Host.settle();
        assertTrue(Host.texts(row(orders, 0)).containsAll(Arrays.asList("林静怡", "已退款")));
    }
}
