/*
 * Drives the app in Robolectric from its start screen into the product list and product page, the
 * banner and agreement web pages, the free test page and a chat notification click, checking what
 * each screen shows and which dialog or intent results. Each test starts the backend through Host,
 * mostly by way of Jobs.start, acts with the Jobs helpers, and reads screens through Host.next and
 * Host.texts. Web engine callbacks are fired by hand on the shadowed WebView to stage a page's
 * load, and dialogs are found as the latest one ShadowDialog saw. The static click guard is
 * cleared before each test and the backend stopped after each.
 */
package com.calvivex;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvivex.ui.main.HeartsetmealActivity;
import com.calvivex.ui.main.HeartsetmealInfoActivity;
import com.calvivex.ui.main.JSWebActivity;
import com.calvivex.ui.main.LoginActivity;
import com.calvivex.ui.main.MainActivity;
import com.calvivex.ui.main.MyWebActivity;
import com.calvivex.utils.Constants;
import com.vallalor.common.widget.WebView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import host.Host;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the products, the web pages and the chat notification, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class ProductAndWebJobsTest {

    /**
     * The Robolectric application, used to read the next started activity and to send the
     * notification broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The fast-click guard's last click is static: it outlives the previous test, whose clock went further. */
    @Before
    public void forgetTheLastClick() {
        Jobs.forgetClicks();
    }

    /** The product job adds products: the next test starts from the seed again. */
    @After
    public void freshStart() {
        Host.stopBackend();
    }



    /** Taps the button labelled {@code label} on the dialog shown last. */
    private static void answer(String label) {
        // Searches the latest dialog's whole window for a shown text view with exactly that text;
        // if none matches, labelled returns null and the tap fails the test with a
        // NullPointerException.
        Jobs.tap(Jobs.labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    /** The answer a page's script waits for from a dialog (the engine resumes the script when it comes). */
    private static JsPromptResult scriptWaits() {
        // The result receiver does nothing, so the tests read the outcome from the result object
        // itself (getResult, wasCancelled, getStringResult); a JsPromptResult also serves where a
        // plain JsResult is expected.
        return new JsPromptResult(result -> { });
    }

    /** What the web engine does when it has loaded the page at url with that title. */
    private static void pageLoads(WebView web, String url, String title) {
        ShadowWebView engine = shadowOf(web);
        // Adding the URL to the shadow's history gives a later back press an entry to return from.
        engine.pushEntryToHistory(url);
        // Callbacks fire in the engine's order: started, title, finished; the screen's title label
        // is read only after all three.
        engine.getWebViewClient().onPageStarted(web, url, null);
        engine.getWebChromeClient().onReceivedTitle(web, title);
        engine.getWebViewClient().onPageFinished(web, url);
        Host.settle();
    }

    @Test
    public void theProductTileListsProductsAndAProductPageDialsItsNumber() {
        MainActivity main = Jobs.start();
        // Nine products are added to the backend's list so there is enough for a second page; the
        // row counts after scrolling and pulling depend on them.
        JSONArray prods = Host.backend().data().getJSONArray("heart_prods");
        for (int i = 0; i < 9; i++) {
            prods.add(new JSONObject().fluentPut("prod_id", "H9" + i).fluentPut("prod_nm", "团体辅导" + i));
        }
        Jobs.tap(main.findViewById(R.id.laoutTaocan));
        HeartsetmealActivity list = Host.next();
        assertEquals("心理套餐", Jobs.text(list.findViewById(R.id.tvTitle)));
        // The paged list's inner RecyclerView; its adapter counts one extra footer row, which the
        // asserts below subtract.
        RecyclerView rows = ((UltimateRecyclerView) list.findViewById(R.id.ultimateRecyclerView)).mRecyclerView;
        assertTrue(Host.texts(rows).contains("家庭关系成长营"));
        // paged to the end, a pull from the top starts again from the first page
        Jobs.scrollToTheEnd(list);
        // Reaching the end loads the next page: 11 product rows in all.
        assertEquals(11, rows.getAdapter().getItemCount() - 1);
        Jobs.pullFromTheTop(list);
        // The pull reloads from the first page only, leaving 10 rows.
        assertEquals(10, rows.getAdapter().getItemCount() - 1);

        // a product whose details do not come has no number to dial yet
        Host.backend().data().put("heart_prods", new JSONArray());
        Jobs.tap(rows.getChildAt(0));
        HeartsetmealInfoActivity missing = Host.next();
        // The dialog shown before the tap; had the tap opened a call confirmation, the latest
        // dialog would differ from it.
        Dialog shown = ShadowDialog.getLatestDialog();
        Jobs.tap(missing.findViewById(R.id.btnYy));
        assertSame(shown, ShadowDialog.getLatestDialog());
        missing.finish();
        // The list is restored and the empty product page finished before the same row is tapped
        // again.
        Host.backend().data().put("heart_prods", prods);
        Jobs.tap(rows.getChildAt(0));
        HeartsetmealInfoActivity product = Host.next();
        assertEquals("心理健康体检套餐", Jobs.text(product.findViewById(R.id.tvtitle_nm)));
        assertEquals("量表测评加一次面谈解读。", Jobs.text(product.findViewById(R.id.tvtitle_c)));
        Jobs.tap(product.findViewById(R.id.btnYy));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text and the dial intent below carry the number from the product's details.
        assertEquals("确定拨打电话：020-86000001", Jobs.text(confirm.findViewById(R.id.tvDialogContent)));
        Jobs.tap(confirm.findViewById(R.id.btnDialogSubmit));
        // Submitting starts an ACTION_DIAL intent, which only opens the dialer with the number
        // filled in, and closes the confirm dialog.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-86000001", dial.getDataString());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void tappingAChatNotificationOpensTheMainScreen() {
        // Only the backend is started; no activity is running when the notification click is
        // broadcast.
        Host.backend();
        // setPackage limits the broadcast to the app's own receivers; the receiver runs when the
        // main looper is idled below.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.getPackageName())
                .putExtra("message", new PushNotificationMessage("林静怡：您好")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.next() instanceof MainActivity);
    }

    @Test
    public void aBannerPageShowsItsTitleAnswersItsDialogsAndClosesAfterGoingBack() {
        MainActivity main = Jobs.start();
        // The banner's first child is its ViewPager; tapping the pager's first page opens the web
        // screen.
        Jobs.tap(((ViewPager) ((ViewGroup) main.findViewById(R.id.main_banner)).getChildAt(0)).getChildAt(0));
        MyWebActivity page = Host.next();
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The URL the screen asked the WebView to load, reused as the page URL in the callbacks
        // below.
        String about = shadowOf(web).getLastLoadedUrl();
        assertTrue(about.endsWith("/files/about.html"));
        pageLoads(web, about, "关于白云心事");
        assertEquals("关于白云心事", Jobs.text(page.findViewById(R.id.tvTitle)));

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        JsResult alert = scriptWaits();
        // True means the app shows its own dialog for the script; the result object records the
        // button the user picks.
        assertTrue(chrome.onJsAlert(web, about, "预约已提交", alert));
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("预约已提交"));
        answer("好的");
        // Answering the alert confirms its result, while cancelling the confirm marks that result
        // cancelled.
        assertTrue(alert.getResult());
        JsResult confirm = scriptWaits();
        assertTrue(chrome.onJsConfirm(web, about, "要取消这次预约吗？", confirm));
        answer("取消");
        assertTrue(shadowOf(confirm).wasCancelled());
        JsPromptResult prompt = scriptWaits();
        assertTrue(chrome.onJsPrompt(web, about, "搜索医生", "", prompt));
        ShadowDialog.getLatestDialog().onBackPressed(); // the page waits for an answer: back does not drop the question
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("林静怡");
        answer("确定");
        assertEquals("林静怡", prompt.getStringResult());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        String tips = about.replace("about", "tips");
        // False means the WebView loads the link itself instead of the app handling it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tips));
        pageLoads(web, tips, "心理健康小贴士");
        assertEquals("心理健康小贴士", Jobs.text(page.findViewById(R.id.tvTitle)));
        // Back returns to the earlier page; the test then reports that page finished, as the
        // engine would, and the title follows it.
        page.onBackPressed();
        shadowOf(web).getWebViewClient().onPageFinished(web, about);
        Host.settle();
        assertEquals("关于白云心事", Jobs.text(page.findViewById(R.id.tvTitle)));
        Jobs.tap(page.findViewById(R.id.butClose));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAgreementPageThatFailsToLoadShowsTheErrorAndRetries() {
        // With no one logged in, the test tile opens the login screen, whose agreement link opens
        // a web screen.
        Jobs.tap(Jobs.start().findViewById(R.id.laoutXlpc));
        LoginActivity login = Host.next();
        Jobs.tap(login.findViewById(R.id.lAgreement));
        MyWebActivity page = Host.next();
        WebView web = (WebView) page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, Constants.dlxy, null);
        // A host lookup failure for the agreement URL, whose description names the resolution
        // error; the screen swaps in its error layout.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", Constants.dlxy);
        Host.settle();
        assertTrue(page.findViewById(R.id.layoutError).isShown());
        assertEquals("页面不存在", Jobs.text(page.findViewById(R.id.tvError)));

        Jobs.tap(page.findViewById(R.id.butRefresh));
        // The test lets 300 ms of looper time pass before checking that the same URL was loaded
        // again and the error layout hidden.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals(Constants.dlxy, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.findViewById(R.id.layoutError).isShown());
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, Constants.dlxy, "请输入", "", scriptWaits()));
        ShadowDialog.getLatestDialog().onBackPressed(); // the page's script waits for an answer
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFreeTestPageCarriesTheUserNumberAndItsReturnHomeCallClosesIt() throws Exception {
        MainActivity main = Jobs.start();
        Jobs.tap(main.findViewById(R.id.laoutXlpc));
        // Logs in through the login screen that the tile opened; on its result the main screen
        // goes on to the test page.
        Jobs.logInFor(main, "13800138000");
        JSWebActivity page = Host.next();
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The loaded URL carries the logged-in user's number and the channel as query parameters.
        assertEquals(Constants.xlcp + "?USR_NO=U10001&CHANNEL=APP", shadowOf(web).getLastLoadedUrl());
        pageLoads(web, shadowOf(web).getLastLoadedUrl(), "Psychological test");
        // The title bar shows the screen's fixed title, not the title the page reported.
        assertEquals("心理评测", Jobs.text(page.findViewById(R.id.tvTitle)));
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, Constants.xlcp, "请输入", "", scriptWaits()));
        ShadowDialog.getLatestDialog().onBackPressed(); // the page's script waits for an answer
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The object the screen registered under the name page scripts use; calling returnHome
        // through reflection acts as a script call would.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
        Method returnHome = bridge.getClass().getMethod("returnHome", String.class);
        assertTrue(returnHome.isAnnotationPresent(JavascriptInterface.class));
        // setAccessible is needed because the bridge's class need not be public; invoking
        // returnHome with "1" finishes the screen.
        returnHome.setAccessible(true);
        returnHome.invoke(bridge, "1");
        assertTrue(page.isFinishing());
    }
}
