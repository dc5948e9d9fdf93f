/*
 * Drives the doctor flows under Robolectric against Host's backend: the doctor list filtered by
 * topic and sorted by price, with paging; a doctor's profile, products and favourites; refusals
 * for busy or unavailable doctors; paged reviews; name search; and direct messages with their
 * periodic refresh. Here the backend is stopped after each test rather than before it, and one
 * test starts it itself. The helpers scroll rows into view, which can ask a paged list for its
 * next page, and pick popup-menu items by their text. The message test waits in real time and ends
 * the chat's polling thread when it leaves.
 */
package com.calvivex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvivex.ui.main.ChatActivity;
import com.calvivex.ui.main.DoctorDetailedActivity;
import com.calvivex.ui.main.DoctorListActivity;
import com.calvivex.ui.main.MainActivity;
import com.calvivex.ui.main.MyChatActivity;
import com.calvivex.ui.main.PackageInfoActivity;
import com.calvivex.ui.main.PingjiaListActivity;
import com.calvivex.ui.main.SearchActivity;
import com.calvivex.ui.main.SpiritDoctorXqActivity;
import com.calvivex.ui.main.TelephoneYyActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs around the doctors: the list, a doctor's screen and reviews, the search and the messages to a doctor. */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest {

    @Before
    public void forgetEarlierClicks() {
        Jobs.forgetClicks();
    }

    /** The jobs store favourites and messages: the next test starts from the seed again. */
    @After
    public void freshStart() {
        Host.stopBackend();
    }

    @Test
    public void doctorListByTopicSortsByPriceChangesTopicAndPagesToTheLast() {
        // Grid row 0 opens the list for one topic. The first two name orders show it starts sorted
        // by ascending price.
        MainActivity main = Jobs.start();
        Jobs.tap(row((RecyclerView) main.findViewById(R.id.rvgridView), 0));
        DoctorListActivity list = Host.next();
        assertEquals(Arrays.asList("林静怡", "刘婉清", "吴晓岚"), names(list));
        assertTrue(Host.texts(row(rows(list), 0)).containsAll(Arrays.asList("150", "元/50分钟", "已咨询327次", "婚姻家庭")));
        pick(list, R.id.tvPrice, "从高到低");
        assertEquals(Arrays.asList("吴晓岚", "刘婉清", "林静怡"), names(list));
        pick(list, R.id.tvPrice, "从低到高");
        assertEquals(Arrays.asList("林静怡", "刘婉清", "吴晓岚"), names(list));
        pick(list, R.id.tvConsult, "人际关系");
        assertEquals(Arrays.asList("孙嘉禾", "何雨桐", "王海宁"), names(list));

        list.onBackPressed();
        Jobs.tap(main.findViewById(R.id.laoutMyConsult));
        DoctorListActivity all = Host.next();
        // The adapter always holds one item more than the doctor rows, and names leaves that item
        // out as well. The first page has 10 doctors.
        assertEquals(10, rows(all).getAdapter().getItemCount() - 1);
        // the next page fails while the server is away: the rows stay, and a pull from the top loads them anew
        Host.stopBackend();
        Jobs.scrollToTheEnd(all);
        assertEquals(10, rows(all).getAdapter().getItemCount() - 1);
        assertEquals(View.GONE, all.findViewById(R.id.layoutError).getVisibility());
        assertEquals("网络状态不佳", ShadowToast.getTextOfLatestToast());
        Host.backend();
        Jobs.pullFromTheTop(all);
        assertEquals(10, rows(all).getAdapter().getItemCount() - 1);
        // With 11 doctors in all, the first scroll to the end adds one and the second adds none,
        // showing the no-more footer. A new sort then starts again from the 10-row first page.
        Jobs.scrollToTheEnd(all);
        assertEquals(11, rows(all).getAdapter().getItemCount() - 1);
        Jobs.scrollToTheEnd(all);
        assertEquals(11, rows(all).getAdapter().getItemCount() - 1);
        assertTrue(Host.texts(all.getWindow().getDecorView()).contains("没有更多了"));
        pick(all, R.id.tvPrice, "从高到低");
        assertEquals(10, rows(all).getAdapter().getItemCount() - 1);
        assertEquals("吴晓岚", ((TextView) row(rows(all), 0).findViewById(R.id.tvDNmae)).getText());
        Jobs.scrollToTheEnd(all);
        assertEquals(11, rows(all).getAdapter().getItemCount() - 1);

        // Removing topic 006 from every doctor leaves that topic empty. Picking it shows the error
        // layout with the no-data text.
        for (Object d : Host.backend().data().getJSONArray("doctors")) {
            ((JSONObject) d).getJSONArray("topics").remove("006");
        }
        pick(all, R.id.tvConsult, "人际关系");
        assertEquals(View.VISIBLE, all.findViewById(R.id.layoutError).getVisibility());
        assertEquals("暂无数据", ((TextView) all.findViewById(R.id.layoutError).findViewById(R.id.tvError)).getText());
        // the empty topic left pulling to refresh working: another topic, then a pull shows what changed since
        pick(all, R.id.tvConsult, "家庭关系");
        assertEquals(Arrays.asList("吴晓岚", "刘婉清", "林静怡"), names(all));
        // The doctor at index 7 loses topic 001. Pulling the swipe layout reloads the list, and
        // that doctor drops out of the three shown.
        Host.backend().data().getJSONArray("doctors").getJSONObject(7).getJSONArray("topics").remove("001");
        Jobs.pullDown((ViewGroup) all.findViewById(R.id.swipeRefresh));
        assertEquals(Arrays.asList("刘婉清", "林静怡"), names(all));
    }

    @Test
    public void doctorDetailShowsTheProfileAndProductsAndFavouritesAfterLogin() {
        MainActivity main = Jobs.start();
        Jobs.tap(row((RecyclerView) main.findViewById(R.id.horiz_recyclerView), 2));
        DoctorDetailedActivity detail = Host.next();
        assertTrue(Host.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("林静怡", "国家二级心理咨询师",
                "从业十二年，擅长婚姻家庭与亲密关系咨询。", "婚姻家庭", "情感困扰", "沟通技巧", "电话咨询", "150元/50分钟", "图文咨询",
                "60元/30分钟")));
        ViewGroup products = (ViewGroup) detail.findViewById(R.id.layoutBodyNear);
        // getNextStartedActivity takes intents off Robolectric's queue, so each check sees the
        // screen its own tap started. The phone product passes prod_id, and the text product
        // passes doc_no and prod_id.
        Jobs.tap(products.getChildAt(0));
        Intent phone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TelephoneYyActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("P0011", phone.getStringExtra("prod_id"));
        Jobs.tap(products.getChildAt(1));
        Intent text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackageInfoActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("D001", text.getStringExtra("doc_no"));
        assertEquals("P0012", text.getStringExtra("prod_id"));

        // Favouriting asks for a login first, and afterwards the doctor is saved in users[1].favs.
        // favs is the same array object, so the second tap is seen emptying it.
        Jobs.tap(detail.findViewById(R.id.lbSc));
        Jobs.logInFor(detail, "13900002222");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        JSONArray favs = Host.backend().data().getJSONArray("users").getJSONObject(1).getJSONArray("favs");
        assertEquals(Arrays.asList("D001"), favs);
        Jobs.tap(detail.findViewById(R.id.lbSc));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(favs.isEmpty());
    }

    @Test
    public void aTextConsultationIsRefusedWhileTheDoctorIsBusyOrNotTakingConsultations() {
        // The backend is started directly because this test skips Jobs.start and opens doctor
        // screens by number through detail.
        Host.backend();
        DoctorDetailedActivity busy = detail("D003");
        Jobs.tap(((ViewGroup) busy.findViewById(R.id.layoutBodyNear)).getChildAt(1));
        assertEquals("医生正在咨询中", ShadowToast.getTextOfLatestToast());
        DoctorDetailedActivity away = detail("D011");
        // For D011 the phone icon is hidden and even the first product is refused. No screen is
        // started by either refusal.
        assertEquals(View.GONE, away.findViewById(R.id.ivPhone).getVisibility());
        Jobs.tap(((ViewGroup) away.findViewById(R.id.layoutBodyNear)).getChildAt(0));
        assertEquals("医生不能被咨询", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void reviewsOpenFromTheDoctorScreenWithStarsAndTagsAndPageToTheLast() {
        MainActivity main = Jobs.start();
        Jobs.tap(row((RecyclerView) main.findViewById(R.id.horiz_recyclerView), 2));
        DoctorDetailedActivity detail = Host.next();
        Jobs.tap(detail.findViewById(R.id.tvPingjia));
        PingjiaListActivity reviews = Host.next();
        assertEquals("用户评价", ((TextView) reviews.findViewById(R.id.tvTitle)).getText());
        View first = row(rows(reviews), 0);
        assertTrue(Host.texts(first).containsAll(Arrays.asList("张**", "老师很耐心，帮我理清了和爱人之间的问题。")));
        assertEquals(Arrays.asList("耐心倾听", "很有帮助"), Host.texts(first.findViewById(R.id.layoutBq)));
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.rbScore)).getRating(), 0f);
        // The first page holds 10 reviews. One scroll to the end adds the 11th, which has four
        // stars and a single tag, and a further scroll adds nothing.
        assertEquals(10, rows(reviews).getAdapter().getItemCount() - 1);
        Jobs.scrollToTheEnd(reviews);
        assertEquals(11, rows(reviews).getAdapter().getItemCount() - 1);
        View last = row(rows(reviews), 10);
        assertTrue(Host.texts(last).containsAll(Arrays.asList("蒋**", "整体满意，会再来咨询。")));
        assertEquals(Arrays.asList("专业负责"), Host.texts(last.findViewById(R.id.layoutBq)));
        assertEquals(4f, ((RatingBar) last.findViewById(R.id.rbScore)).getRating(), 0f);
        Jobs.scrollToTheEnd(reviews);
        assertEquals(11, rows(reviews).getAdapter().getItemCount() - 1);
        assertTrue(Host.texts(reviews.getWindow().getDecorView()).contains("没有更多了"));
        // scrolled back, a reused row shows its own review's tags only
        assertEquals(Arrays.asList("耐心倾听", "很有帮助"), Host.texts(row(rows(reviews), 0).findViewById(R.id.layoutBq)));
        // pulled from the top, the reviews start again from their first page
        Jobs.pullFromTheTop(reviews);
        assertEquals(10, rows(reviews).getAdapter().getItemCount() - 1);
    }

    @Test
    public void searchFindsDoctorsByNameAndOpensTheirScreenAfterLogin() {
        MainActivity main = Jobs.start();
        Jobs.tap(main.findViewById(R.id.laySearch));
        SearchActivity search = Host.next();
        // A query of spaces only is refused with a toast. A partial name finds the single matching
        // doctor.
        search(search, "  ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        search(search, "林静");
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("林静怡"), Host.texts(results));
        Jobs.tap(row(results, 0));
        // Opening a result from the search needs a login first.
        Jobs.logInFor(search, "13800138000");
        DoctorDetailedActivity detail = Host.next();
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("从业十二年，擅长婚姻家庭与亲密关系咨询。"));

        search(search, "许志诚");
        Jobs.tap(row(results, 0));
        // The result for D009 opens SpiritDoctorXqActivity, with the doctor number in the docno
        // extra.
        Intent spirit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpiritDoctorXqActivity.class.getName(), spirit.getComponent().getClassName());
        assertEquals("D009", spirit.getStringExtra("docno"));
        assertNull(spirit.getStringExtra(DoctorDetailedActivity.KEY_doc_special)); // a search result has no tags
    }

    @Test
    public void messagesToADoctorShowTheHistoryStoreWhatIsSentAndRefreshEvery30s() throws InterruptedException {
        MainActivity main = Jobs.start();
        Jobs.tap(row((RecyclerView) main.findViewById(R.id.horiz_recyclerView), 3));
        DoctorDetailedActivity detail = Host.next();
        Jobs.tap(detail.findViewById(R.id.ivChat));
        // Chatting asks for a login. The chat then shows the two-message history stored for D005.
        Jobs.logInFor(detail, "13800138000");
        ChatActivity chat = Host.next();
        // The wall-clock time the chat opened is recorded here for the timed wait below.
        long opened = System.currentTimeMillis();
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.recylerView);
        assertEquals(Arrays.asList("孩子上初中后总是顶嘴，我该怎么和他沟通？", "先试着多听少说，尊重孩子的感受。"), Host.texts(messages));

        // A message of blanks is not sent, so the count stays 2. A real message shows at once as
        // item 3, becomes the third stored chat for D005 after settling, and clears the input.
        Jobs.type(chat, R.id.et, "   ");
        chat.findViewById(R.id.tvSend).performClick();
        assertEquals(2, messages.getAdapter().getItemCount());
        Jobs.type(chat, R.id.et, "谢谢老师，我试试。");
        chat.findViewById(R.id.tvSend).performClick();
        assertEquals(3, messages.getAdapter().getItemCount());
        Host.settle();
        JSONArray chats = Host.backend().data().getJSONArray("chats");
        assertEquals("谢谢老师，我试试。", chats.getJSONObject(2).getString("consult_inf"));
        assertEquals("D005", chats.getJSONObject(2).getString("doc_no"));
        assertEquals("", ((EditText) chat.findViewById(R.id.et)).getText().toString());

        // The reply is written straight into the backend. The chat can only show it through its
        // periodic refresh.
        chats.add(JSONObject.parseObject("{inf_id:'M19999',usr_no:'U10001',doc_no:'D005',inf_typ:'1',"
                + "consult_inf:'不客气，有进展再告诉我。',inf_time:'29991231235959'}"));
        // Polls every 200 ms of real time, settling each round, for up to 35 s. The later check
        // that at least 29 s passed shows the reply arrived through the timed refresh. Idling the
        // main looper one more second lets the posted update reach the list.
        while (messages.getAdapter().getItemCount() < 4 && System.currentTimeMillis() - opened < 35000) {
            Thread.sleep(200);
            Host.settle();
        }
        assertTrue(System.currentTimeMillis() - opened >= 29000);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(Host.texts(messages).contains("不客气，有进展再告诉我。"));
        leave(chat);

        // My chats lists the doctor with the newest message. Tapping that row starts ChatActivity
        // with D005 in the doc extra.
        Jobs.tap(main.findViewById(R.id.menuMy));
        Jobs.tap(main.findViewById(R.id.layoutChat));
        MyChatActivity mine = Host.next();
        assertTrue(Host.texts(row(rows(mine), 0)).containsAll(Arrays.asList("刘婉清", "不客气，有进展再告诉我。")));
        Jobs.tap(row(rows(mine), 0));
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("D005", again.getStringExtra("doc"));
    }

    /** Leaving the chat destroys it, as Android would; its polling thread then ends instead of polling in later tests. */
    private static void leave(ChatActivity chat) {
        // onDestroy is called by reflection because no controller was kept. Then every live thread
        // with a frame from a ChatActivity nested or anonymous class, whose name starts with
        // ChatActivity$, is interrupted. This relies on the polling loop ending when interrupted.
        ReflectionHelpers.callInstanceMethod(chat, "onDestroy");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement call : thread.getStackTrace()) {
                if (call.getClassName().startsWith(ChatActivity.class.getName() + "$")) {
                    thread.interrupt();
                }
            }
        }
    }


    private static DoctorDetailedActivity detail(String docNo) {
        // The screen is built from an intent holding only the doctor number. It is settled so its
        // data is loaded before callers read its views.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailedActivity.class);
        DoctorDetailedActivity detail = Robolectric.buildActivity(DoctorDetailedActivity.class,
                intent.putExtra(DoctorDetailedActivity.KEY_DOC_NO, docNo)).setup().get();
        Host.settle();
        return detail;
    }

    /** The row at position, scrolled into view (which also asks a paged list for its next page). */
    private static View row(RecyclerView list, int position) {
        // Idling 100 ms of the main looper lays out the scrolled row and lets a load triggered by
        // reaching the end run. The view holder is read after that.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView rows(Activity activity) {
        return ((UltimateRecyclerView) activity.findViewById(R.id.ultimateRecyclerView)).mRecyclerView;
    }

    private static List<String> names(DoctorListActivity list) {
        List<String> names = new ArrayList<>();
        // The extra last adapter item is skipped. Because row scrolls each name into view,
        // reaching the last doctor can ask for the next page.
        for (int i = 0; i < rows(list).getAdapter().getItemCount() - 1; i++) {
            names.add(((TextView) row(rows(list), i).findViewById(R.id.tvDNmae)).getText().toString());
        }
        return names;
    }

    /** Opens the menu under the button and picks the item with that text. */
    private static void pick(Activity activity, int button, String item) {
        Jobs.tap(activity.findViewById(button));
        // The latest popup's content is searched across six item ids, skipping any id the menu
        // lacks, for an exact text match. If nothing matches, the AssertionError names the item.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : new int[]{R.id.menu_item1, R.id.menu_item2, R.id.menu_item3, R.id.menu_item4, R.id.menu_item5,
                R.id.menu_item6}) {
            TextView option = (TextView) menu.findViewById(id);
            if (option != null && item.equals(option.getText().toString())) {
                Jobs.tap(option);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    private static void search(SearchActivity search, String text) {
        // Fires the search action on the field as the keyboard's search key would, then settles so
        // the results are shown.
        Jobs.type(search, R.id.edSearh, text);
        ((EditText) search.findViewById(R.id.edSearh)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
    }
}
