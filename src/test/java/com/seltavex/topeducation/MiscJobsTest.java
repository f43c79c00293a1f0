/*
 * Tests app update, push notices, shared links, the WeChat callback, reports, image and web
 * viewing, the H5 quiz bridge and the robot relay against the local backend. Before each test the
 * consent flag is set, the app is initialised and the backend is started. The helpers read an
 * article's header, find the WebView inside a view, fetch raw bytes from the server and fire a
 * push notice through the push service. Tests that publish a new version put SEED_VERSION back in
 * a finally block, so later tests start from the same version.
 */
package com.seltavex.topeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.seltavex.topeducation.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.article.ArticleDetailActivity;
import com.seltavex.topeducation.business.common.CeCeH5Activity;
import com.seltavex.topeducation.business.common.PicturePreViewActivity;
import com.seltavex.topeducation.business.common.WebViewActivity;
import com.seltavex.topeducation.business.friends.NewFriendListActivity;
import com.seltavex.topeducation.business.me.AboutActivity;
import com.seltavex.topeducation.business.me.ReportActivity;
import com.seltavex.topeducation.business.person.UserSettingActivity;
import com.seltavex.topeducation.business.push.NotifyClickReceiver;
import com.seltavex.topeducation.business.push.ZJYAgooService;
import com.seltavex.topeducation.persenter.HomePresenter;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;
import com.seltavex.topeducation.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import update.UpdateAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * M2 app update, M3 push notices, M4 shared links, M5 WeChat callback, M6 reports, M7 image and web
 * viewing, M8 the H5 quiz bridge, M9 the robot relay.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    /**
     * Version 3.2.3, number 67, with no download URL and no forced update. Each version test
     * publishes this again when it ends.
     */
    private static final String SEED_VERSION = "{\"versionCode\": \"3.2.3\", \"versionNo\": 67, \"downloadUrl\": \"\", \"forceUp\": 0, \"forceVersion\": \"\", \"versionMemo\": \"\", \"versionMemoList\": []}";
    private StubServer server;
    private Application app;

    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        // The server is kept so tests can publish data and read stored records.
        server = LocalBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The article's header (title, text) once the detail has arrived. */
    private static View articleHeader(Activity detail) {
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        // The adapter must be a BaseQuickAdapter. Its header layout holds the article's title and
        // text once the detail has loaded.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayout();
    }

    /** The system WebView the page runs in (inside the X5 view where the code uses one). */
    private static WebView webView(View v) {
        // The search is depth-first in child order. It returns the first WebView found, or null
        // when the tree has none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is read, so the app's downloaded file can be compared with the served
            // bytes.
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    // ------------------------------------------------------------------ M2
    @Test
    public void M2_aNewerVersionIsOfferedFromAboutAndItsFileIsDownloaded() throws Exception {
        // Version number 68 is above the seeded 67, and forceUp 0 makes the update optional.
        server.publish("version", "{\"versionCode\": \"3.3.0\", \"versionNo\": 68, \"downloadUrl\": \"@base/files/img2\", \"forceUp\": 0, \"forceVersion\": \"\", \"versionMemo\": \"修复问题\", \"versionMemoList\": [\"新增每日卡片\"]}");
        try {
            Activity settings = open(UserSettingActivity.class);
            tap(settings, R.id.rl_app);
            Activity about = follow(AboutActivity.class);
            // The test waits for the version check to set tv_app_version_news to GONE before
            // tapping update.
            LocalBackend.waitFor(() -> about.findViewById(R.id.tv_app_version_news).getVisibility() == View.GONE);
            tap(about, R.id.rl_app_update);
            Activity dialog = follow(UpdateAppActivity.class);
            String shown = texts(dialog.getWindow().getDecorView());
            // The screen's texts are the assertion message, so a failure prints what was actually
            // shown.
            assertTrue(shown, shown.contains("v 3.3.0") && shown.contains("修复问题") && shown.contains("(v 3.3.0)"));
            // An update that is not forced keeps the cancel button.
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_update_cancel).getVisibility());

            tap(dialog, R.id.btn_update_sure);
            // This is where the app is expected to save the download, under the app's package name
            // on external storage.
            File apk = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/topEducation_android.apk");
            byte[] served = fetch(server.baseUrl() + "files/img2");
            // The download finishes off the main thread, so the test waits until the file has
            // every served byte and the dialog has closed.
            LocalBackend.waitFor(() -> apk.length() == served.length && dialog.isFinishing());
        } finally {
            server.publish("version", SEED_VERSION);
        }
    }

    @Test
    public void M2_atStartAVersionIsOfferedOnceUnlessForced() {
        server.publish("version", "{\"versionCode\": \"3.3.0\", \"versionNo\": 68, \"downloadUrl\": \"@base/files/img2\", \"forceUp\": 0, \"forceVersion\": \"\", \"versionMemo\": \"\", \"versionMemoList\": []}");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // peek leaves the intent in place so follow can take it next. Only the update dialog
            // counts, since other activities may start first.
            LocalBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                    && "update.UpdateAppActivity".equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
            Activity dialog = follow(UpdateAppActivity.class);
            tap(dialog, R.id.btn_update_cancel);
            // Cancelling stores the version under a key equal to the version string.
            assertEquals("3.3.0", SpUtil.getString("3.3.0", ""));

            Robolectric.buildActivity(MainActivity.class).setup();
            LocalBackend.waitFor(() -> true);
            // With 3.3.0 stored as cancelled, a new start offers nothing.
            assertNull(shadowOf(app).getNextStartedActivity());

            // forceUp 1 with forceVersion 3.3.0 offers the same version again even though it was
            // cancelled.
            server.publish("version", "{\"versionCode\": \"3.3.0\", \"versionNo\": 68, \"downloadUrl\": \"@base/files/img2\", \"forceUp\": 1, \"forceVersion\": \"3.3.0\", \"versionMemo\": \"\", \"versionMemoList\": []}");
            Robolectric.buildActivity(MainActivity.class).setup();
            LocalBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Activity forced = follow(UpdateAppActivity.class);
            // A forced update hides cancel, and back does not close the dialog.
            assertEquals(View.GONE, forced.findViewById(R.id.btn_update_cancel).getVisibility());
            forced.onBackPressed();
            assertFalse(forced.isFinishing());
        } finally {
            server.publish("version", SEED_VERSION);
        }
    }

    // ------------------------------------------------------------------ M3
    private Intent notice(String type, Map<String, String> extra) throws Exception {
        ZJYAgooService service = Robolectric.setupService(ZJYAgooService.class);
        // onNotification is looked up by reflection and made accessible, then called as the push
        // service would call it.
        Method m = ZJYAgooService.class.getDeclaredMethod("onNotification", Context.class, String.class, String.class, Map.class);
        m.setAccessible(true);
        m.invoke(service, app, "教育圈", "您有一条新消息", extra);
        // The newest notification is the last in the manager's list. No notification gives null.
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        if (all.isEmpty()) return null;
        // This returns the intent saved inside the notification's PendingIntent, which is what a
        // tap on the notice would start.
        return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void M3_aPushNoticeOfEachTypeOpensItsScreenAndAnUnknownTypeShowsNothing() throws Exception {
        // A type 2 notice opens the article, with newsId passed through as an extra.
        Intent news = notice("2", Map.of("type", "2", "newsId", "101"));
        assertEquals(ArticleDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("101", news.getStringExtra("newsId"));
        Activity opened = open(ArticleDetailActivity.class, news);
        assertEquals(ArticleDetailActivity.class, opened.getClass());

        assertEquals(NewFriendListActivity.class.getName(), notice("1", Map.of("type", "1")).getComponent().getClassName());
        // A type 4 notice opens CommentAndRelationActivity, which is named by string here.
        assertEquals("com.seltavex.topeducation.business.msg.CommentAndRelationActivity", notice("3", Map.of("type", "4")).getComponent().getClassName());
        // An unknown type is checked by the notification count: it must post nothing.
        int before = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
        notice("9", Map.of("type", "9"));
        assertEquals(before, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void M3_aChatNoticeTapOpensThePrivateOrGroupChat() {
        // A private chat tap starts a chat whose data URI contains both the chat type and the
        // target id.
        new NotifyClickReceiver().onReceive(app, new Intent().putExtra("targetId", "42").putExtra("name", "小王").putExtra("chatType", "private"));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertNotNull(chat);
        assertTrue(chat.getData().toString(), chat.getData().toString().contains("private") && chat.getData().toString().contains("42"));

        // Any chat type other than the ones handled starts nothing.
        new NotifyClickReceiver().onReceive(app, new Intent().putExtra("targetId", "42").putExtra("chatType", "other"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ M4
    @Test
    public void M4_aSharedLinkWithNewsIdOpensTheArticleAndOneWithoutDoesNot() {
        // The shared link carries newsId 102 in its query, which MainActivity passes on to the
        // article screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setData(Uri.parse("http://share.example/wxshare/news?newsId=102"))).setup().get();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("102", article.getStringExtra("newsId"));
        Activity detail = open(ArticleDetailActivity.class, article);
        // The test waits until the article header shows the title the server holds for news 102.
        LocalBackend.waitFor(() -> texts(articleHeader(detail)).contains("北京市2024年中考招生政策解读"));

        // The same link without newsId must start no article screen.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).setData(Uri.parse("http://share.example/wxshare/news"))).setup();
        LocalBackend.waitFor(() -> true);
        Intent next;
        // Every started intent is drained and checked, whatever else MainActivity starts.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(ArticleDetailActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    // ------------------------------------------------------------------ M5
    private Intent fromWeChat(int errCode) {
        // Builds the intent the WeChat SDK would deliver to WXEntryActivity: the response bundle
        // with the given errCode, plus the message extras the SDK reads.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(app, WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    @Test
    public void M5_theWeChatCallbackShowsTheResultAndCloses() {
        // Codes and expected strings are paired by position. -99 is not one of the known codes, so
        // it expects the unknown-error text.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_UNSUPPORT, -99};
        int[] texts = {R.string.errcode_success, R.string.errcode_cancel, R.string.errcode_deny, R.string.errcode_unsupported, R.string.errcode_unknown};
        for (int i = 0; i < codes.length; i++) {
            Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(codes[i])).setup().get();
            LocalBackend.waitFor(() -> true);
            assertEquals(app.getString(texts[i]), toast());
            // The entry activity finishes itself after showing the toast.
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void M5_sharingAnArticleWithoutWeChatSendsNothingButCountsTheShare() {
        LocalBackend.signIn("13820000035");
        Activity detail = open(ArticleDetailActivity.class, new Intent(app, ArticleDetailActivity.class).putExtra("newsId", "101"));
        LocalBackend.waitFor(() -> texts(articleHeader(detail)).contains("高考志愿填报"));
        // The share count is taken before the tap, so it also works when other tests have stored
        // shares.
        int before = server.records("shareStats").size();
        tap(detail, R.id.iv_detail_forward);
        android.app.Dialog sheet = dialog();
        tap(sheet, R.id.tv_wx_circle);
        // The sheet closes right after the tap. The share is counted afterwards, once the request
        // reaches the server.
        assertFalse(sheet.isShowing());
        LocalBackend.waitFor(() -> server.records("shareStats").size() == before + 1);
        assertNull(shadowOf(app).getNextStartedActivity()); // no WeChat to hand the page to
    }

    // ------------------------------------------------------------------ M6
    @Test
    public void M6_aReportNeedsTextAndIsStoredWithItsReason() {
        String uid = LocalBackend.signIn("13820000036");
        // Type 1 reports news 101.
        Activity report = open(ReportActivity.class, new Intent(app, ReportActivity.class).putExtra("type", 1).putExtra("bizId", "101").putExtra("isClassify", false));
        RecyclerView reasons = report.findViewById(R.id.recyclerView);
        // Four reasons are offered.
        assertEquals(4, reasons.getAdapter().getItemCount());
        tap(report, R.id.tv_sure);
        // Submitting without text only shows a toast and does not finish the screen.
        assertEquals("举报内容不能为空", toast());

        // The reason in row 2 is stored as reportType 2, the row's position.
        tap(row(reasons, 2));
        type(report, R.id.et_report, "侵权转载");
        tap(report, R.id.tv_sure);
        LocalBackend.waitFor(() -> "举报成功".equals(toast()));
        assertTrue(report.isFinishing());
        // This relies on the first record held by the server being the one sent here.
        JsonObject stored = server.records("reports").get(0);
        assertEquals(uid, stored.get("uid").getAsString());
        assertEquals("101", stored.get("bizId").getAsString());
        assertEquals(2, stored.get("reportType").getAsInt());
        assertEquals("侵权转载", stored.get("reason").getAsString());
    }

    @Test
    public void M6_aReportWithoutATypeSendsNothing() {
        LocalBackend.signIn("13820000037");
        int before = server.records("reports").size();
        // Type -1 is what the screen gets when it is started without a type.
        Activity report = open(ReportActivity.class, new Intent(app, ReportActivity.class).putExtra("type", -1).putExtra("bizId", "").putExtra("isClassify", false)); // as start() without a type
        type(report, R.id.et_report, "骚扰");
        tap(report, R.id.tv_sure);
        // No server answer is awaited here, so the looper is run forward one second to let any
        // delayed work finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("举报成功", toast());
        assertTrue(report.isFinishing());
        // The screen still reports success and closes, but no report record is added.
        assertEquals(before, server.records("reports").size());
    }

    // ------------------------------------------------------------------ M7
    @Test
    public void M7_anArticleImageOpensFullScreenAndThePolicyOpensInTheWebPage() {
        Activity detail = open(ArticleDetailActivity.class, new Intent(app, ArticleDetailActivity.class).putExtra("newsId", "101"));
        LocalBackend.waitFor(() -> texts(articleHeader(detail)).contains("高考志愿填报"));
        ViewGroup parse = articleHeader(detail).findViewById(R.id.zjy_parse);
        View image = null;
        // The last ImageView child of the parsed article body is used.
        for (int i = 0; i < parse.getChildCount(); i++) if (parse.getChildAt(i) instanceof android.widget.ImageView) image = parse.getChildAt(i);
        // The lambda needs an effectively final copy of image.
        View loaded = image;
        LocalBackend.waitFor(() -> { settle(); return loaded.getHeight() > 0; }); // the picture arrives from the server
        tap(image);
        Activity preview = follow(detail, PicturePreViewActivity.class);
        // The preview shows position 1 of 1 for the article's single image.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_pos)).getText().toString());
        // The preview gets its image list through the data extra. The first entry is files/img1 on
        // the server.
        assertEquals(server.baseUrl() + "files/img1", ((List<?>) preview.getIntent().getSerializableExtra("data")).get(0));

        Activity about = open(AboutActivity.class);
        tap(about, R.id.rl_user_rule);
        Activity web = follow(about, WebViewActivity.class);
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The privacy page is loaded as the #/PrivacyPolicy route of the web page.
        assertTrue(shadowOf(webView(web.findViewById(R.id.webView))).getLastLoadedUrl().endsWith("#/PrivacyPolicy"));
    }

    // ------------------------------------------------------------------ M8
    @Test
    public void M8_theQuizPageGetsTheUserAndSavesItsResultImage() throws Exception {
        // The user's name and image are stored before the quiz opens, so the bridge can read them.
        SpUtil.putString("userName", "小明");
        SpUtil.putString("userImg", server.baseUrl() + "files/img1");
        Activity quiz = open(CeCeH5Activity.class, new Intent(app, CeCeH5Activity.class).putExtra("url", server.baseUrl() + "files/img3").putExtra("title", "测测"));
        assertEquals("测测", ((TextView) quiz.findViewById(R.id.tv_title)).getText().toString());
        WebView web = webView(quiz.findViewById(R.id.webView));
        // The page's bridge is registered under the name android. It is typed only as Object, so
        // its methods are called by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("android");

        bridge.getClass().getMethod("getUserInfo").invoke(bridge);
        // The app answers by loading a javascript: URL that calls client_userInfo with JSON
        // containing nickName.
        LocalBackend.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:client_userInfo("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"nickName\":\"小明\""));

        // The image comes in as a base64 data URI of the PNG bytes of files/img4.
        String png = "data:image/png;base64," + Base64.encodeToString(fetch(server.baseUrl() + "files/img4"), Base64.NO_WRAP);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The stream registered for MediaStore image id 1 captures what the app writes when it
        // adds the image to the gallery.
        shadowOf(app.getContentResolver()).registerOutputStream(
                android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        bridge.getClass().getMethod("saveImage", String.class).invoke(bridge, png);
        assertEquals("保存成功", toast());
        File[] saved = new File(app.getExternalFilesDir(null), "picture").listFiles();
        assertEquals(1, saved.length);
        // Exactly one file is saved under the picture folder of the app's external files, and the
        // gallery copy has the same length.
        assertEquals(saved[0].length(), gallery.size());

        bridge.getClass().getMethod("exitCeCe").invoke(bridge);
        // exitCeCe finishes the quiz screen.
        assertTrue(quiz.isFinishing());
    }

    // ------------------------------------------------------------------ M9
    @Test
    public void M9_theRobotRelayStoresTheMessage() {
        String uid = LocalBackend.signIn("13820000039");
        // The arguments end up stored as circleId 7, the signed-in uid, targetId robot-1 and
        // userType 1, together with the message content.
        new HomePresenter().msgReceive(7, uid, "robot-1", "小明", "提问", "今天有什么新闻？", 1);
        // The relay is sent in the background, so the test waits until the first stored message
        // has the sent content.
        LocalBackend.waitFor(() -> !server.records("robotMsgs").isEmpty() && "今天有什么新闻？".equals(server.records("robotMsgs").get(0).get("content").getAsString()));
        JsonObject m = server.records("robotMsgs").get(0);
        assertEquals(7, m.get("circleId").getAsInt());
        assertEquals(1, m.get("userType").getAsInt());
        assertEquals("robot-1", m.get("targetId").getAsString());
    }
}
