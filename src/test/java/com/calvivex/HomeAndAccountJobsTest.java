/*
 * Drives the app end to end under Robolectric against a local backend, the way a user would. Every
 * test begins with start(), which starts the backend, grants storage permission, runs the splash
 * for three seconds and builds the main screen from the intent the splash launched. From there
 * each test taps views through Jobs and checks each requested screen with opened().
 * Host.backend().data() exposes the server's JSON, so tests read expected values from it or change
 * it before the app asks. Static state is reset on both sides: newProcess clears the app-side
 * leftovers before each test, and freshBackend stops the server after it so the seed data comes
 * back.
 */
package com.calvivex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalor.common.utils.Global;
import com.calvivex.ui.main.ArticleXqActivity;
import com.calvivex.ui.main.ComplaintProposalActivity;
import com.calvivex.ui.main.DoctorDetailedActivity;
import com.calvivex.ui.main.DoctorListActivity;
import com.calvivex.ui.main.HdActivity;
import com.calvivex.ui.main.JSWebActivity;
import com.calvivex.ui.main.LoginActivity;
import com.calvivex.ui.main.MainActivity;
import com.calvivex.ui.main.MyBaomingActivity;
import com.calvivex.ui.main.MyChatActivity;
import com.calvivex.ui.main.MyCollectionActivity;
import com.calvivex.ui.main.MyTabViewActivity;
import com.calvivex.ui.main.MyWebActivity;
import com.calvivex.ui.main.PersonaldataActivity;
import com.calvivex.ui.main.SearchActivity;
import com.calvivex.ui.main.SpiritDoctorListActivity;
import com.calvivex.ui.main.StartActivity;
import com.calvivex.ui.main.WorryTalkListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import host.Host;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs on the home page and the profile tab, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndAccountJobsTest {

    /**
     * Eleven digits, the length the login screen accepts; the login test types a ten-digit prefix
     * of it to get the length error.
     */
    private static final String PHONE = "13800138000";

    /**
     * Application whose shadow records started activities and granted permissions; every test and
     * helper reads those from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A phone's shared storage, whose public folders (Download) lie in it, unlike Robolectric's two folders; and what a
     * new process would not remember: the fast-click guard's last click (the previous test's clock went further) and
     * FileProvider's roots (the previous test's storage).
     */
    @Before
    public void newProcess() {
        // Points the public-folder lookup at the external storage root, so Pictures and Download
        // resolve under the same tree that file() maps shared addresses into.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The fast-click guard's last-click time would otherwise carry over from the previous
        // test's clock and swallow the first taps.
        Jobs.forgetClicks();
        // FileProvider caches its path strategy per authority in this static map; clearing it
        // makes the roots be rebuilt against this test's storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The jobs change the server's state: the next test starts from the seed again. */
    @After
    public void freshBackend() {
        // Later tests call Host.backend() again, and the assertions rely on the seed data, such as
        // the user for PHONE and the server's version.
        Host.stopBackend();
    }

    /** The program's start as a new user meets it: the splash, then the main screen. */
    private ActivityController<MainActivity> start() {
        // Must come before the splash, which talks to the server.
        Host.backend();
        // The download and avatar paths write under external storage and would otherwise take the
        // no-permission branch.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(StartActivity.class).setup();
        // Lets the splash's delay run out; the main screen is then built from the intent the
        // splash started, not from a fresh one.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Lets the main screen's first backend requests finish, so the home lists are filled
        // before any test taps them.
        Host.settle();
        return main;
    }

    /** The screen the app asked for last, checked by its class. */
    private Intent opened(Class<?> screen) {
        // Consumes that intent, so each call checks the next screen in order. It fails on a null
        // intent if nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsBackendContentAndEveryEntryOpensItsScreen() {
        MainActivity main = start().get();
        JSONObject db = Host.backend().data();

        // The banner widget wraps a ViewPager as its first child; its first page is the one
        // tapped.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.main_banner)).getChildAt(0);
        Jobs.tap(banner.getChildAt(0));
        assertTrue(opened(MyWebActivity.class).getStringExtra("url").endsWith("/files/about.html"));

        RecyclerView topics = (RecyclerView) main.findViewById(R.id.rvgridView);
        // The topic grid has six cells, and the ids run in order: i = 0 gives "001" and i = 5
        // gives "006".
        for (int i = 0; i < 6; i++) {
            Jobs.tap(topics.getChildAt(i));
            assertEquals("00" + (i + 1), opened(DoctorListActivity.class).getStringExtra(DoctorListActivity.KEY_Topic_id));
        }
        View recommended = ((RecyclerView) main.findViewById(R.id.horiz_recyclerView)).getChildAt(0);
        Jobs.tap(recommended);
        // The doctor number passed on is matched against the server's list, so the shown name is
        // checked against data rather than a fixed string.
        String docNo = opened(DoctorDetailedActivity.class).getStringExtra(DoctorDetailedActivity.KEY_DOC_NO);
        for (Object doctor : db.getJSONArray("doctors")) {
            if (((JSONObject) doctor).getString("doc_no").equals(docNo)) {
                assertEquals(((JSONObject) doctor).getString("doc_nm"), Jobs.text(recommended.findViewById(R.id.tvName)));
            }
        }

        Jobs.tap(main.findViewById(R.id.ivActivityImg));
        assertEquals("S01", opened(HdActivity.class).getStringExtra("salonid"));
        Jobs.tap(main.findViewById(R.id.laoutMyConsult));
        // Both this entry and the next open the doctor list with an empty topic id, meaning no
        // topic filter.
        assertEquals("", opened(DoctorListActivity.class).getStringExtra(DoctorListActivity.KEY_Topic_id));
        Jobs.tap(main.findViewById(R.id.layoutMore));
        assertEquals("", opened(DoctorListActivity.class).getStringExtra(DoctorListActivity.KEY_Topic_id));
        Jobs.tap(main.findViewById(R.id.laoutJsxl));
        opened(SpiritDoctorListActivity.class);
        Jobs.tap(main.findViewById(R.id.laySearch));
        opened(SearchActivity.class);
        Jobs.tap(main.findViewById(R.id.laoutXsqs));
        // This entry needs a login; logged out it asks for the login screen instead of its own.
        opened(LoginActivity.class);
        Jobs.tap(main.findViewById(R.id.laoutXlpc));
        // Taps the entry and then completes the login it asked for, so the screen that was waiting
        // opens.
        Jobs.logInFor(main, PHONE);
        assertTrue(opened(JSWebActivity.class).getStringExtra("url").contains("psy_test"));
        Jobs.tap(main.findViewById(R.id.laoutXsqs));
        // The same entry as before the login now opens its own list.
        opened(WorryTalkListActivity.class);

        // the marquee of recent orders moves on by itself
        ViewGroup marquee = (ViewGroup) main.findViewById(R.id.limitScroll);
        String first = Jobs.text(marquee.getChildAt(0));
        // Four seconds is enough for the marquee to advance at least once.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertNotEquals(first, Jobs.text(marquee.getChildAt(0)));

        // an article row opens the article
        LinearLayout articles = (LinearLayout) main.findViewById(R.id.layoutBodyNear);
        // Index 1, because the layout's first child is not an article row.
        Jobs.tap(articles.getChildAt(1));
        ArticleXqActivity article = Host.next();
        assertEquals("失眠的夜里，试试这三个小方法", Jobs.text(article.findViewById(R.id.tvName)));
        // Author, two spaces, then the date; the date may be any day, but the time must match the
        // seed's 08:30:00.
        assertTrue(Jobs.text(article.findViewById(R.id.tvBt)).matches("陈思雨  \\d{4}-\\d\\d-\\d\\d 08:30:00"));
        assertTrue(Jobs.text(article.findViewById(R.id.tvContent)).contains("固定起床时间，周末也不例外。"));

        // a new article on the server shows after pulling the page down
        db.getJSONArray("articles").add(new JSONObject().fluentPut("art_id", "A009").fluentPut("art_title", "新文章")
                .fluentPut("cre_date", "29991231").fluentPut("cre_time", "000000"));
        // The article is added straight into the server's JSON, so only a reload can show it.
        int rows = articles.getChildCount();
        Jobs.pullDown((ViewGroup) main.findViewById(R.id.swipeRefresh));
        assertEquals(rows + 1, articles.getChildCount());
        assertTrue(Host.texts(articles).contains("新文章"));
    }

    @Test
    public void loginChecksItsInputAndOpensTheScreenThatAskedForIt() {
        ActivityController<MainActivity> main = start();
        Jobs.tap(main.get().findViewById(R.id.menuMy));
        Jobs.tap(main.get().findViewById(R.id.layoutComplaint));
        Intent asked = opened(LoginActivity.class);
        // The main screen is paused and stopped as it would be behind the login screen, and the
        // login is built from the very intent it sent, so its result can be routed back.
        main.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        TextView getCode = (TextView) login.findViewById(R.id.tvGetCode);

        // Ten digits, one short, so the code request is refused with a toast.
        Jobs.type(login, R.id.etPutPhone, "1380013800");
        Jobs.tap(getCode);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        Jobs.type(login, R.id.etPutPhone, PHONE);
        Jobs.tap(getCode);
        // A valid number starts a sixty-second countdown on the button and disables it; one second
        // later it reads 59s.
        assertEquals("60s", Jobs.text(getCode));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("59s", Jobs.text(getCode));

        // The code the server issued for this number, so the test never guesses one.
        String code = Host.backend().lastCode(PHONE);
        // Drops the first character, so the code is too short and the screen treats it as not
        // entered.
        Jobs.type(login, R.id.etPutCode, code.substring(1));
        Jobs.tap(login.findViewById(R.id.btnLogin));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Always differs from the real code: "4321" when the real one is "1234", otherwise "1234".
        Jobs.type(login, R.id.etPutCode, code.equals("1234") ? "4321" : "1234");
        Jobs.tap(login.findViewById(R.id.btnLogin));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        Jobs.type(login, R.id.etPutCode, code);
        Jobs.tap(login.findViewById(R.id.btnLogin));
        // A correct code closes the screen and resets the countdown button text.
        assertTrue(login.isFinishing());
        assertEquals("获取验证码", Jobs.text(getCode));
        assertEquals("李晓明", Global.getInstance().getUSR_NM());
        // The token must be persisted to preferences, not only held in Global, and must be
        // non-empty.
        String token = app.getSharedPreferences("_GLOAL_DATA_KEEPER", 0).getString("token", null);
        assertEquals(Global.getInstance().getToken(), token);
        assertFalse(token.isEmpty());
        // Hands the login's result back to the main screen with the intent it sent; the main
        // screen then opens the screen that asked for the login.
        shadowOf(main.get()).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        opened(ComplaintProposalActivity.class);
    }

    @Test
    public void profileTabAsksForLoginThenOpensEachEntryAndShowsTheUnreadBadge() {
        ActivityController<MainActivity> main = start();
        MainActivity screen = main.get();
        Jobs.tap(screen.findViewById(R.id.menuMy));
        View head = screen.findViewById(R.id.layoutHead);
        // Logged out, the head shows the hint and the default friend icon instead of a name and
        // avatar.
        assertTrue(head.findViewById(R.id.tvHint).isShown());
        assertFalse(head.findViewById(R.id.tvName).isShown());
        ImageView avatar = (ImageView) head.findViewById(R.id.imgHead);
        assertEquals(R.mipmap.i_friend, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // The two arrays line up by index: each entry with the screen it opens once logged in.
        int[] entries = {R.id.layoutMyAdvice, R.id.layoutmyEvents, R.id.layoutComplaint, R.id.layoutCollection,
                R.id.layoutChat, R.id.layoutHead};
        Class<?>[] screens = {MyTabViewActivity.class, MyBaomingActivity.class, ComplaintProposalActivity.class,
                MyCollectionActivity.class, MyChatActivity.class, PersonaldataActivity.class};
        for (int id : entries) {
            Jobs.tap(screen.findViewById(id));
            // The head's request is left unconsumed here; the login completed below is the one
            // that leads to the personal data screen.
            if (id != R.id.layoutHead) {
                opened(LoginActivity.class);
            }
        }
        // Paused as it would be behind the login screen; resume then refreshes the head with the
        // logged-in user.
        main.pause();
        Jobs.logInFor(screen, PHONE);
        opened(PersonaldataActivity.class);
        main.resume();
        assertFalse(head.findViewById(R.id.tvHint).isShown());
        assertEquals("李晓明", Jobs.text(head.findViewById(R.id.tvName)));
        for (int i = 0; i < entries.length; i++) {
            Jobs.tap(screen.findViewById(entries[i]));
            opened(screens[i]);
        }

        // An incoming chat message raises the unread count; switching tabs away and back makes the
        // profile tab show it.
        RongIM.getInstance().deliver(Message.obtain("D001", new TextMessage("您好")));
        Jobs.tap(screen.findViewById(R.id.menuMain));
        Jobs.tap(screen.findViewById(R.id.menuMy));
        TextView badge = (TextView) screen.findViewById(R.id.tvRedPoint);
        assertTrue(badge.isShown());
        // The badge shows the chat library's total unread count as a number.
        assertEquals(String.valueOf(RongIM.getInstance().getTotalUnreadCount()), Jobs.text(badge));
        Jobs.tap(screen.findViewById(R.id.layoutMyAdvice));
        // Opening the advice list clears the badge.
        assertFalse(badge.isShown());

        // turned sideways, the screen is made anew from the pages it kept: the tab still updates the page shown
        screen = main.recreate().get();
        // The recreated screen reloads from the server before the next message arrives.
        Host.settle();
        RongIM.getInstance().deliver(Message.obtain("D001", new TextMessage("还在吗")));
        Jobs.tap(screen.findViewById(R.id.menuMain));
        Jobs.tap(screen.findViewById(R.id.menuMy));
        assertTrue(screen.findViewById(R.id.tvRedPoint).isShown());
    }

    @Test
    public void backTwiceOnTheMainScreenClosesTheApp() {
        MainActivity main = start().get();
        main.onBackPressed();
        assertEquals("再按一次退出白云心事", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // Runs the queued finish that the second press posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExpiredLoginClosesTheScreensAndTheMainScreenSaysWhy() {
        ActivityController<MainActivity> main = start();
        Jobs.tap(main.get().findViewById(R.id.menuMy));
        Jobs.tap(main.get().findViewById(R.id.layoutComplaint));
        main.pause().stop();
        Jobs.logInFor(main.get(), PHONE);
        // The complaint screen opens after the login, and the server session is taken from this
        // login.
        ComplaintProposalActivity complaint = Host.next();

        // After the restart the seed data is back, but the token the app holds no longer matches
        // any session.
        Host.stopBackend(); // the server restarts and forgets its sessions
        Host.backend();
        Jobs.type(complaint, R.id.etOpinion, "回复太慢");
        Jobs.tap(complaint.findViewById(R.id.btnSubmit));
        // The request made with the stale token closes the screen and clears the login.
        assertTrue(complaint.isFinishing());
        assertFalse(Global.getInstance().isLogin());

        // The main screen learns of the expired login only when it comes back to the front.
        main.restart().start().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Title, message and button, in view order.
        assertEquals(Arrays.asList("提示", "登录已失效，请重新登录", "确定"), Host.texts(dialog.getWindow().getDecorView()));
        Jobs.tap(dialog.findViewById(R.id.btnDialogSubmit));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNewerVersionOnTheServerIsDownloadedAndHandedToTheInstaller() throws Exception {
        start();
        // With the seed version no newer than the app, the start offers no update.
        assertNull(ShadowDialog.getLatestDialog());
        Host.backend().data().getJSONObject("version").put("ver_no", "1.1.0");
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        MainActivity main = null;
        Dialog progress = null;
        // the first download fails: nothing is installed and the app stays; the next start offers it again
        for (int status : new int[]{DownloadManager.STATUS_FAILED, DownloadManager.STATUS_SUCCESSFUL}) {
            main = start().get();
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals(Arrays.asList("版本更新", "1. 新增心声倾诉\n2. 修复已知问题", "忽略", "更新"),
                    Host.texts(offer.getWindow().getDecorView()));
            // The positive button of the update dialog starts the download and shows a progress
            // dialog.
            Jobs.tap(offer.findViewById(com.afollestad.materialdialogs.R.id.buttonDefaultPositive));
            progress = ShadowDialog.getLatestDialog();
            assertTrue(Host.texts(progress.getWindow().getDecorView()).containsAll(Arrays.asList("下载中...", "进入后台下载")));
            if (status == DownloadManager.STATUS_FAILED) {
                Cursor failed = manager.query(new DownloadManager.Query());
                failed.moveToFirst();
                long id = failed.getLong(failed.getColumnIndex(DownloadManager.COLUMN_ID));
                // Marks the queued request as failed and broadcasts completion. The app must then
                // start nothing and stay open.
                shadowOf(shadowOf(manager).getRequest(id)).setStatus(status);
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                shadowOf(Looper.getMainLooper()).idle();
                assertNull(shadowOf(app).getNextStartedActivity());
                assertFalse(main.isFinishing());
            }
        }

        // the system's DownloadManager fetches the package, reports its progress and then that it is done
        Cursor row = manager.query(new DownloadManager.Query());
        row.moveToFirst();
        // Skips the failed first request to reach the second round's download.
        row.moveToNext();
        long id = row.getLong(row.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        Path apk = new File(shadowOf(request).getDestination().getPath()).toPath();
        // Stands in for the system download: the file at the request's URI on the local server is
        // copied to the requested destination.
        Files.copy(new URL(row.getString(row.getColumnIndex(DownloadManager.COLUMN_URI))).openStream(), apk);
        shadowOf(request).setTotalSize(Files.size(apk));
        shadowOf(request).setBytesSoFar(Files.size(apk));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // DownloadManager reports progress through this content address; notifying it makes the
        // app read the finished state and close its progress dialog.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider address under the download root, not a file path, with
        // read permission granted.
        assertEquals("content://com.calvivex.fileprovider/download/app.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Cursor shared = app.getContentResolver().query(install.getData(), null, null, null, null);
        shared.moveToFirst();
        // Querying that address must give the real file's size, which shows the provider maps it
        // onto the file that was written.
        assertEquals(Files.size(apk), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        // The app closes itself once the installer is handed the package.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aForcedUpdateOffersOnlyUpdateOrClose() {
        // A forced update replaces the ignore choice with close.
        Host.backend().data().getJSONObject("version").fluentPut("ver_no", "2.0").put("force", true);
        MainActivity main = start().get();
        Dialog offer = ShadowDialog.getLatestDialog();
        // Items 2 and 3 are the buttons; items 0 and 1 are the title and message.
        assertEquals(Arrays.asList("关闭", "更新"), Host.texts(offer.getWindow().getDecorView()).subList(2, 4));
        // Back does not dismiss a forced offer; only update or close leave it.
        offer.onBackPressed();
        assertTrue(offer.isShowing());
        Jobs.tap(offer.findViewById(com.afollestad.materialdialogs.R.id.buttonDefaultNegative));
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareOpensTheSystemShareSheetWithTheServersText() {
        MainActivity main = start().get();
        Jobs.tap(main.findViewById(R.id.menuMy));
        Jobs.tap(main.findViewById(R.id.layoutShare));
        Intent sheet = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("白云心事——专业心理咨询平台", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String[] text = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("遇到烦心事，找专业咨询师聊聊。新用户首次图文咨询免费。", text[1]);
        assertTrue(text[2].matches("http://127\\.0\\.0\\.1:\\d+/files/about\\.html"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void personalDataTakesANewAvatarFromGalleryOrCameraAndLogsOut() throws Exception {
        ActivityController<MainActivity> main = start();
        Jobs.tap(main.get().findViewById(R.id.menuMy));
        Jobs.tap(main.get().findViewById(R.id.layoutHead));
        main.pause().stop();
        Jobs.logInFor(main.get(), PHONE);
        PersonaldataActivity personal = Host.next();
        assertEquals("李晓明", Jobs.text(personal.findViewById(R.id.tvName)));
        // The ID card shows its first four and last four digits with ten stars between.
        assertEquals("1101**********1234", Jobs.text(personal.findViewById(R.id.tvIDCard)));
        ImageView avatar = (ImageView) personal.findViewById(R.id.civHead);

        // from the gallery: it hands back one of the phone's pictures, which the crop screen cuts square
        Jobs.tap(personal.findViewById(R.id.layoutHead));
        Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.photo_gallery));
        IntentForResult gallery = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_1.jpg");
        picture.getParentFile().mkdirs();
        // A 1600x1200 picture stands in the gallery's folder; the content address handed back
        // points at media row 1.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(personal).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        String before = Global.getInstance().getUSR_PHO_URL();
        crop(personal, picked, picture);
        String first = uploadedAfter(before);
        BufferedImage uploaded = ImageIO.read(new URL(first));
        // The square crop is 1200 on a side, and the uploaded image must be square and at most 800
        // wide, so the app scales it down before sending.
        assertTrue(uploaded.getWidth() <= 800 && uploaded.getWidth() == uploaded.getHeight());
        // The address must end with the path the server stored for the seed's first user and must
        // be saved to preferences.
        assertTrue(first.endsWith(Host.backend().data().getJSONArray("users").getJSONObject(0).getString("pic_url")));
        assertEquals(first, app.getSharedPreferences("_GLOAL_DATA_KEEPER", 0).getString("USR_PHO_URL", null));
        untilRound(avatar);

        // from the camera: it writes its photo where it is asked, then the crop screen cuts that
        Jobs.tap(personal.findViewById(R.id.layoutHead));
        Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.photo_photograph));
        IntentForResult camera = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told where to write; the test writes a 900x1200 photo at that shared
        // address, and no data comes back with the result.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(900, 1200, BufferedImage.TYPE_INT_RGB), "jpg", file(shot));
        shadowOf(personal).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(personal, shot, file(shot));
        // The second upload must produce a new address.
        assertNotEquals(first, uploadedAfter(first));

        personal.onBackPressed();
        main.restart().start().resume();
        // Back on the profile tab, the head shows the new avatar rounded.
        untilRound((ImageView) main.get().findViewById(R.id.imgHead));

        Jobs.tap(main.get().findViewById(R.id.layoutHead));
        main.pause().stop();
        personal = Host.next();
        Jobs.tap(personal.findViewById(R.id.btnExitlogin));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(confirm.getWindow().getDecorView()).contains("确定要退出白云心事吗？"));
        Jobs.tap(confirm.findViewById(R.id.btnDialogSubmit));
        assertTrue(personal.isFinishing());
        assertFalse(Global.getInstance().isLogin());
        main.restart().start().resume();
        assertTrue(main.get().findViewById(R.id.tvHint).isShown());
        // the app started again remembers no one's chat login either
        Global.getInstance().init(app);
        assertNull(Global.getInstance().getIm_token());
    }

    /** The crop screen: cuts the middle square of the picture into the file it was asked to write. */
    private static void crop(PersonaldataActivity personal, Uri source, File picture) throws IOException {
        // The crop request must target the picture just chosen, and the cut is written to the
        // output address the request names.
        IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        BufferedImage image = ImageIO.read(picture);
        // The middle square of the shorter side: for 1600x1200 the side is 1200 at x 200, y 0; for
        // 900x1200 the side is 900 at x 0, y 150.
        int side = Math.min(image.getWidth(), image.getHeight());
        ImageIO.write(image.getSubimage((image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side), "png",
                file((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(personal).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Lets the app's response to the crop result run, which starts the upload.
        Host.settle();
    }

    /** The file behind one of the app's shared (MyProvider) addresses. */
    private static File file(Uri shared) {
        assertEquals("com.calvivex.fileprovider", shared.getAuthority());
        // Maps the address path onto external storage, renaming the doctor_image root:
        // /doctor_image/a.jpg becomes DoctorImage/a.jpg under the storage root.
        return new File(Environment.getExternalStorageDirectory(), shared.getPath().replace("/doctor_image/", "DoctorImage/"));
    }

    /** Waits for Glide to put the round picture in. */
    /** The avatar's address once its upload, which runs on a thread of its own, has handed the screen its reply. */
    private static String uploadedAfter(String before) throws InterruptedException {
        // Polls up to 1000 times, ten milliseconds apart (about ten seconds), idling the main
        // looper so the reply posted from the upload thread can be handled. It returns whatever
        // address is current when the loop ends.
        for (int i = 0; i < 1000 && TextUtils.equals(before, Global.getInstance().getUSR_PHO_URL()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return Global.getInstance().getUSR_PHO_URL();
    }

    private static void untilRound(ImageView view) throws InterruptedException {
        // Same bounded polling as uploadedAfter, but it fails the test if the drawable never
        // becomes a rounded one.
        for (int i = 0; i < 1000 && !(view.getDrawable() instanceof RoundedBitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void complaintIsRequiredAndKeptByTheServer() {
        MainActivity main = start().get();
        Jobs.tap(main.findViewById(R.id.menuMy));
        Jobs.tap(main.findViewById(R.id.layoutComplaint));
        Jobs.logInFor(main, PHONE);
        ComplaintProposalActivity complaint = Host.next();
        // Whitespace only counts as empty.
        Jobs.type(complaint, R.id.etOpinion, "   ");
        Jobs.tap(complaint.findViewById(R.id.btnSubmit));
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        Jobs.type(complaint, R.id.etOpinion, "希望增加 夜间咨询");
        Jobs.tap(complaint.findViewById(R.id.btnSubmit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(complaint.isFinishing());
        List<Object> advices = Host.backend().data().getJSONArray("advices");
        JSONObject kept = (JSONObject) advices.get(advices.size() - 1);
        // The server keeps the text with the inner space removed, and against the seed user number
        // for PHONE.
        assertEquals("希望增加夜间咨询", kept.getString("cpt_cont"));
        assertEquals("U10001", kept.getString("usr_no"));
    }
}
