/*
 * Drives the login-related screens under Robolectric against a local backend, one test per
 * behaviour: the identity and interest guide, SMS-code and password login, password reset, profile
 * completion after a first login, logout, account cancellation, and changes to the bound phone and
 * password. Every test starts from the state the @Before method builds, then taps and types
 * through activities. It checks stored session values (userId, userName, token), toasts and
 * started activities. Where a change must reach the server, it also checks a fresh blocking API
 * call. Private helpers hold the shared steps: reading the last SMS code, a code login from the
 * Mine tab, a direct sign-in that stores the nickname, an MD5-hashed password login, a small PNG
 * on disk and a faked gallery pick. Each test uses its own phone numbers.
 */
package com.seltavex.topeducation.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.seltavex.topeducation.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.common.CeCeH5Activity;
import com.seltavex.topeducation.business.guide.SelectGuideActivity;
import com.seltavex.topeducation.business.guide.SelectGuideTwoActivity;
import com.seltavex.topeducation.business.login.bean.LoginEntity;
import com.seltavex.topeducation.business.login.bean.ParamCode;
import com.seltavex.topeducation.business.login.bean.UserInfoEntity;
import com.seltavex.topeducation.business.person.UserSettingActivity;
import com.seltavex.topeducation.business.person.modifyphone.ModifyPhoneActivity;
import com.seltavex.topeducation.business.person.modifyphone.ModifyPhoneCodeActivity;
import com.seltavex.topeducation.business.person.password.SettingForgetPasswordActivity;
import com.seltavex.topeducation.business.person.password.SettingModifyPasswordActivity;
import com.seltavex.topeducation.business.person.password.SettingPasswordActivity;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.net.ResultEntity;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;
import com.tencent.smtt.utils.Md5Utils;
import com.yanzhenjie.permission.Permission;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** L3-L11: identity guide, SMS and password login, profile completion, logout, cancel, phone and password changes. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Runs before every test, in this order: it writes the is_first_enter_app flag, initialises
     * the app, then starts the local backend. The flag is set before initAPP, so the app
     * initialises with it already present.
     */
    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
        aSecondLater();
    }

    /**
     * Returns the code the backend last recorded for this number. Callers treat null as not sent
     * yet and poll it with LocalBackend.waitFor after tapping send.
     */
    private static String sms(String mobile) {
        return LocalBackend.start().lastSmsCode(mobile);
    }

    /** The Mine tab's 登录/注册, then the number's SMS code typed, the consent ticked and 登录 tapped. */
    private static LoginActivity codeLoginFromMine(String mobile) {
        MainActivity main = open(MainActivity.class, new Intent());
        tap(main, R.id.rl_mine);
        tap(main, R.id.ll_user_info);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.et_user_name, mobile);
        tap(login, R.id.tv_send);
        // The send tap is answered asynchronously, so the code is typed only once the backend
        // holds one for this number.
        LocalBackend.waitFor(() -> sms(mobile) != null);
        type(login, R.id.et_password, sms(mobile));
        // Ticks the consent row. Without it the login tap only shows the consent toast, as L4 and
        // L5 show.
        tap(login, R.id.ll_rule);
        tap(login, R.id.tv_login);
        // Returns right after the login tap; callers wait for the session, or for the next
        // activity, themselves.
        return login;
    }

    /** Signs in as the app does after login, keeping what LoginActivity keeps. */
    private static UserInfoEntity loggedIn(String mobile) {
        LocalBackend.signIn(mobile);
        // blockingFirst makes the user info available before the helper returns. It is fetched for
        // the session that signIn just set up.
        UserInfoEntity me = HttpUtil.getInstance().getApiService().getUserInfo(new com.seltavex.topeducation.business.login.bean.ParamUserInfo()).blockingFirst().getResult();
        SpUtil.putString("userName", me.getNickName());
        return me;
    }

    /**
     * Hashes with Md5Utils as withPassword does for settingPassword, so passwords set that way can
     * be checked here. Tests read the result code: 0 for an accepted pair, 1 for a rejected one.
     */
    private static ResultEntity<LoginEntity> passwordLogin(String mobile, String password) {
        ParamCode code = new ParamCode();
        code.setUsername(mobile);
        code.setPassword(Md5Utils.getMD5(password));
        return HttpUtil.getInstance().getApiService().userAccountLogin(code).blockingFirst();
    }

    /**
     * Writes an 8x8 ARGB bitmap as a PNG at quality 100 to a temp file and returns its absolute
     * path for the faked picker answer.
     */
    private static String png() throws Exception {
        File f = File.createTempFile("avatar", ".png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // try-with-resources closes the stream, so the file is complete before its path is handed
        // out.
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** The photo dialog's gallery item, then the picker answering with one picture. */
    private static void pickPhoto(Activity a, String path) {
        // Grants the storage permission group on the application shadow before the gallery item is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        tap(dialog(), R.id.tv_gallery);
        // The picker is started for a result, so its intent is taken from the activity shadow.
        // assertNotNull fails here if the tap started nothing.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertNotNull(pick);
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        List<LocalMedia> list = new ArrayList<>();
        list.add(media);
        // Feeds a one-item list back as RESULT_OK, packed by PictureSelector.putIntentResult, as
        // if the picker had answered.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        // The upload's answer shows nothing; give it half a second to arrive.
        long until = System.currentTimeMillis() + 500;
        // Uses waitFor as a plain pause: the condition turns true once the clock passes until, 500
        // ms after the result was delivered.
        LocalBackend.waitFor(() -> System.currentTimeMillis() > until);
    }

    // ------------------------------------------------------------------ L3

    @Test
    public void L3_identityAndInterestGuideEndsAtLoginAndIsRemembered() {
        // a launch after the consent and the picture guide opens the identity guide
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        SpUpdateUtil.putBoolean("is_guide_enter_app", true);
        open(com.seltavex.topeducation.business.SplashActivity.class, new Intent());
        // Advances the main looper by 1000 ms, so the splash screen's delayed step runs before the
        // guide activity is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        SelectGuideActivity one = follow(SelectGuideActivity.class);
        androidx.recyclerview.widget.RecyclerView identities = one.findViewById(R.id.recyclerView);
        // The identity guide lists six rows.
        assertEquals(6, identities.getAdapter().getItemCount());
        TextView next = one.findViewById(R.id.tv_bottom_operation);
        // The button text follows the selected row: row 4 turns it to 完成 and row 1 back to 下一步.
        // Tapping next with row 1 selected therefore leads to the second page.
        tap(row(identities, 4));
        assertEquals("完成", next.getText().toString());
        tap(row(identities, 1));
        assertEquals("下一步", next.getText().toString());
        tap(next);

        Intent i = started(SelectGuideTwoActivity.class);
        // The chosen row index travels in the pos extra; -1 would mean the extra is missing.
        assertEquals(1, i.getIntExtra("pos", -1));
        SelectGuideTwoActivity two = open(SelectGuideTwoActivity.class, i);
        // The interest page lists seven rows, and its bottom button leads to login.
        assertEquals(7, ((androidx.recyclerview.widget.RecyclerView) two.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tap(two, R.id.tv_bottom_operation);
        started(LoginActivity.class);
        // The is_guide_select_enter_app flag is what marks the guide as done for later launches.
        assertTrue(SpUpdateUtil.getBoolean("is_guide_select_enter_app", false));
    }

    @Test
    public void L3_skippingWhileLoggedInGoesStraightToMain() {
        // A non-empty userId is all this test sets up as logged in. Skipping then opens Main
        // instead of login, still stores the guide flag and finishes the guide.
        SpUtil.putString("userId", "1");
        SelectGuideActivity one = open(SelectGuideActivity.class, new Intent());
        tap(one, R.id.tv_right_title);
        started(MainActivity.class);
        assertTrue(SpUpdateUtil.getBoolean("is_guide_select_enter_app", false));
        assertTrue(one.isFinishing());
    }

    // ------------------------------------------------------------------ L4

    @Test
    public void L4_theMineTabSendsALoggedOutUserToLoginWhereAnSmsCodeLogsIn() {
        // signIn creates the account and returns its id. clearSp then drops the session, so the
        // login starts logged out while the account already exists on the backend.
        String known = LocalBackend.signIn("13810000401");
        SpUtil.clearSp();
        LoginActivity login = codeLoginFromMine("13810000401");

        // The login answer arrives asynchronously; userId is stored only after it.
        LocalBackend.waitFor(() -> !SpUtil.getString("userId", "").isEmpty());
        assertEquals(known, SpUtil.getString("userId", ""));
        // The stored nickname for this account ends with the number's last four digits:
        // 13810000401 gives 用户0401.
        assertEquals("用户0401", SpUtil.getString("userName", ""));
        assertFalse(SpUtil.getString("token", "").isEmpty());
        started(MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void L4_noConsentOrAWrongCodeLogsNobodyIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_user_name, "13810000402");
        tap(login, R.id.tv_login);
        // Without consent the toast is shown at once, before any code is requested.
        assertEquals("请勾选并同意隐私协议", toast());

        tap(login, R.id.tv_send);
        LocalBackend.waitFor(() -> sms("13810000402") != null);
        String right = sms("13810000402");
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(login, R.id.et_password, right.equals("000000") ? "111111" : "000000");
        tap(login, R.id.ll_rule);
        aSecondLater();
        tap(login, R.id.tv_login);
        waitToast("验证码错误");
        // A refused code stores no userId and leaves the login screen open.
        assertEquals("", SpUtil.getString("userId", ""));
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "");
        aSecondLater();
        tap(login, R.id.tv_login);
        // An empty code is caught on the screen with its own toast.
        assertEquals("验证码不能为空", toast());
    }

    // ------------------------------------------------------------------ L5

    @Test
    public void L5_accountAndPasswordLogIn() {
        LocalBackend.signIn("13810000501");
        // Sets the password server-side for the account signIn opened, then clearSp logs the app
        // out before the UI login.
        HttpUtil.getInstance().getApiService().settingPassword(withPassword("secret501")).blockingFirst();
        SpUtil.clearSp();

        LoginActivity login = open(LoginActivity.class, new Intent());
        tap(login, R.id.tv_password_login);
        PassWordLoginActivity pw = follow(PassWordLoginActivity.class);
        type(pw, R.id.et_user_name, "13810000501");
        // A prefix of the real password, so the server rejects the pair with the
        // account-or-password toast.
        type(pw, R.id.et_password, "secret");
        tap(pw, R.id.ll_rule);
        tap(pw, R.id.tv_login);
        waitToast("账号或密码错误");
        assertEquals("", SpUtil.getString("userId", ""));

        type(pw, R.id.et_password, "secret501");
        tap(pw, R.id.tv_login);
        // A correct pair stores the userId asynchronously, then Main starts and the password
        // screen finishes.
        LocalBackend.waitFor(() -> !SpUtil.getString("userId", "").isEmpty());
        started(MainActivity.class);
        assertTrue(pw.isFinishing());
    }

    @Test
    public void L5_shortOrEmptyPasswordsAndMissingConsentAreStoppedOnTheScreen() {
        PassWordLoginActivity pw = open(PassWordLoginActivity.class, new Intent());
        type(pw, R.id.et_user_name, "13810000502");
        type(pw, R.id.et_password, "12345");
        tap(pw, R.id.tv_login);
        // The consent check comes first: a five-character password still gets the consent toast.
        assertEquals("请勾选并同意隐私协议", toast());
        tap(pw, R.id.ll_rule);
        tap(pw, R.id.tv_login);
        // Once consent is given, five characters fail the 6 to 20 character rule.
        assertEquals("密码必须为6-20字符", toast());
        type(pw, R.id.et_password, "");
        tap(pw, R.id.tv_login);
        // An empty password has its own message, separate from the length rule.
        assertEquals("密码不能为空", toast());
    }

    @Test
    public void L5_oneTapOnTheEyeShowsTheTypedPassword() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        tap(login, R.id.tv_password_login);
        PassWordLoginActivity pw = follow(PassWordLoginActivity.class);
        type(pw, R.id.et_password, "secret503");
        // A single tap on the eye is enough to show the text.
        tap(pw, R.id.iv_eyes);
        TextView field = pw.findViewById(R.id.et_password);
        // what the field draws: the typed text, not its dots
        assertEquals("secret503", field.getTransformationMethod().getTransformation(field.getText(), field).toString());
        // The screen then shows a view with the text 隐藏.
        assertNotNull(withText(pw.getWindow().getDecorView(), "隐藏"));
    }

    /**
     * Builds a ParamLogin carrying only the MD5 of the password, for settingPassword on the
     * current session's account.
     */
    private static com.seltavex.topeducation.entity.ParamLogin withPassword(String password) {
        com.seltavex.topeducation.entity.ParamLogin p = new com.seltavex.topeducation.entity.ParamLogin();
        p.setPassword(Md5Utils.getMD5(password));
        return p;
    }

    // ------------------------------------------------------------------ L6

    @Test
    public void L6_aForgottenPasswordIsResetWithAnSmsCode() {
        LocalBackend.signIn("13810000601");
        SpUtil.clearSp();
        PassWordLoginActivity pw = open(PassWordLoginActivity.class, new Intent());
        tap(pw, R.id.tv_forget);
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);

        type(forget, R.id.et_user_name, "13810000601");
        tap(forget, R.id.tv_send);
        LocalBackend.waitFor(() -> sms("13810000601") != null);
        type(forget, R.id.et_password, sms("13810000601"));
        type(forget, R.id.et_new_password, "12345");
        tap(forget, R.id.bt_login);
        // A five-character new password is rejected on the screen with the letters-and-digits
        // rule's toast.
        assertEquals("密码必须至少6个字符（包含字母和数字）", toast());

        type(forget, R.id.et_new_password, "newpass601");
        tap(forget, R.id.bt_login);
        waitToast("密码找回成功");
        assertTrue(forget.isFinishing());
        // Code 0 proves the new password took effect on the server, not only on the screen.
        assertEquals(0, passwordLogin("13810000601", "newpass601").getCode());
    }

    @Test
    public void L6_anUnknownNumberOrAWrongCodeChangesNoPassword() {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent());
        type(forget, R.id.et_user_name, "13810000602");
        // No code was sent to this number; the reset is refused because the number has no account.
        type(forget, R.id.et_password, "123456");
        type(forget, R.id.et_new_password, "newpass602");
        tap(forget, R.id.bt_login);
        waitToast("该手机号未注册");

        LocalBackend.signIn("13810000603");
        type(forget, R.id.et_user_name, "13810000603");
        tap(forget, R.id.tv_send);
        LocalBackend.waitFor(() -> sms("13810000603") != null);
        // Same trick as in L4: a code chosen to differ from the real one.
        type(forget, R.id.et_password, sms("13810000603").equals("000000") ? "111111" : "000000");
        tap(forget, R.id.bt_login);
        waitToast("验证码错误");
        assertFalse(forget.isFinishing());
        // Code 1 shows newpass602 was never set for 13810001603's neighbour 13810000603.
        assertEquals(1, passwordLogin("13810000603", "newpass602").getCode());
    }

    // ------------------------------------------------------------------ L7

    @Test
    public void L7_aNewUserCompletesNameAvatarAndPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_user_name, "13810000701");
        tap(login, R.id.tv_send);
        LocalBackend.waitFor(() -> sms("13810000701") != null);
        type(login, R.id.et_password, sms("13810000701"));
        tap(login, R.id.ll_rule);
        tap(login, R.id.tv_login);
        // A fresh number has no account yet, so the test waits for whatever activity login starts
        // next.
        LocalBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BindUserNameActivity bind = follow(BindUserNameActivity.class);
        // A new user gets no userId until the profile is completed.
        assertEquals("", SpUtil.getString("userId", ""));
        // Looks for the 完成 text among the views under iv_right's parent.
        assertNotNull(withText((View) bind.findViewById(R.id.iv_right).getParent(), "完成")); // the submit shows its word

        tap(bind, R.id.iv_right);
        // An empty name is refused before anything is sent.
        assertEquals("用户名不能为空", toast());

        tap(bind, R.id.iv_photo_cover);
        pickPhoto(bind, png());
        type(bind, R.id.et_user_name, "小明");
        type(bind, R.id.et_password, "mypass701");
        tap(bind, R.id.iv_right);
        // Completing the profile stores the session and opens Main.
        LocalBackend.waitFor(() -> !SpUtil.getString("userId", "").isEmpty());
        started(MainActivity.class);

        UserInfoEntity me = HttpUtil.getInstance().getApiService().getUserInfo(new com.seltavex.topeducation.business.login.bean.ParamUserInfo()).blockingFirst().getResult();
        assertEquals("小明", me.getNickName());
        // The avatar URL points under the backend's files/ path, which shows the picked PNG was
        // uploaded.
        assertTrue(me.getAvatarUrl().startsWith(LocalBackend.start().baseUrl() + "files/"));
        // The password typed at completion is saved too, and line-level proof follows with a
        // password login.
        assertTrue(me.isHasPwd());
        assertEquals(0, passwordLogin("13810000701", "mypass701").getCode());
    }

    @Test
    public void L7_theSessionKeepsTheNameTypedAtCompletion() {
        // A new number, so this login also ends on the name screen; only the name is filled in.
        codeLoginFromMine("13810000702");
        BindUserNameActivity bind = follow(BindUserNameActivity.class);
        type(bind, R.id.et_user_name, "小红");
        tap(bind, R.id.iv_right);

        MainActivity after = follow(MainActivity.class);
        tap(after, R.id.rl_mine);
        tap(after, R.id.rl_qr_code);
        // The QR page reads the name from the session, so it must match what was typed at
        // completion.
        assertEquals("小红", text(follow(com.seltavex.topeducation.business.me.MyQRCodeActivity.class), R.id.tv_UserName));
    }

    // ------------------------------------------------------------------ L8

    @Test
    public void L8_logoutFromSettingsClearsTheSessionAndRestartsMain() {
        String uid = LocalBackend.signIn("13810000801");
        MainActivity main = open(MainActivity.class, new Intent());
        // Waits until RongIM reports a current user, so logout has a connection to drop.
        LocalBackend.waitFor(() -> RongIM.getInstance().getCurrentUserId() != null);
        tap(main, R.id.rl_mine);
        // Waits for the nickname on the Mine tab, so the user has loaded before settings is
        // opened.
        LocalBackend.waitFor(() -> ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString().equals("用户0801"));
        tap(main, R.id.rl_setting);
        UserSettingActivity settings = follow(UserSettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_logout).getVisibility());

        tap(settings, R.id.rl_logout);
        // Logout clears userId and token, leaves RongIM with no current user, finishes settings
        // and restarts Main on tab 0.
        assertEquals("", SpUtil.getString("userId", ""));
        assertEquals("", SpUtil.getString("token", ""));
        assertNull(RongIM.getInstance().getCurrentUserId());
        assertTrue(settings.isFinishing());
        assertEquals(0, main.getTabIndex());
        started(MainActivity.class);
        assertFalse(uid.isEmpty());
    }

    // ------------------------------------------------------------------ L9

    @Test
    public void L9_agreeingOnTheCancellationNoticeDestroysTheAccount() throws Exception {
        loggedIn("13810000901");
        UserSettingActivity settings = open(UserSettingActivity.class, new Intent());
        tap(settings, R.id.tv_cancellation_account);
        Intent i = started(CeCeH5Activity.class);
        String url = i.getStringExtra("url");
        // The cancellation entry opens the H5 page with a URL ending in the notice route.
        assertTrue(url.endsWith("/wxshare/#/CancellationNotice"));
        CeCeH5Activity page = open(CeCeH5Activity.class, i);

        // The notice page the stub server serves calls the bridge the activity registers.
        String html = new String(new java.net.URL(LocalBackend.start().baseUrl() + "wxshare/").openStream().readAllBytes(), "UTF-8");
        // Only the page text is checked; the bridge method is then called directly on a new
        // H5Function of the opened page.
        assertTrue(html.contains("window.android.agreeCancellation()"));
        page.new H5Function().agreeCancellation();
        // Agreeing shows a confirmation dialog, and its sure button sends the cancellation.
        LocalBackend.waitFor(() -> dialog() != null && dialog().isShowing());
        tap(dialog(), R.id.tv_common_sure);

        waitToast("账号注销成功");
        assertEquals("", SpUtil.getString("userId", ""));
        assertTrue(page.isFinishing());
        // Signing in again with the same number gives a user flagged as new, so the old account
        // was destroyed.
        LocalBackend.signIn("13810000901");
        UserInfoEntity again = HttpUtil.getInstance().getApiService().getUserInfo(new com.seltavex.topeducation.business.login.bean.ParamUserInfo()).blockingFirst().getResult();
        assertTrue(again.isHasNew());
    }

    // ------------------------------------------------------------------ L10

    @Test
    public void L10_theBoundPhoneChangesAfterAnSmsCodeToTheNewNumber() {
        loggedIn("13810001001");
        UserSettingActivity settings = open(UserSettingActivity.class, new Intent());
        tap(settings, R.id.rl_phone);
        ModifyPhoneActivity phone = follow(ModifyPhoneActivity.class);
        // The new number is typed into et_user_password on this screen.
        type(phone, R.id.et_user_password, "13810001002");
        tap(phone, R.id.btn_finish);
        ModifyPhoneCodeActivity code = follow(ModifyPhoneCodeActivity.class);
        // Tapping finish sends the code to the new number, not the bound one.
        LocalBackend.waitFor(() -> sms("13810001002") != null);
        // The code screen shows the new number masked as 138****002.
        assertTrue(((TextView) code.findViewById(R.id.tv_phone_number)).getText().toString().endsWith("138****002"));

        type(code, R.id.et_password, sms("13810001002"));
        tap(code, R.id.btn_finish);
        waitToast("修改手机号成功");
        assertTrue(code.isFinishing());
        // A fresh fetch confirms the server now holds the new mobile.
        UserInfoEntity me = HttpUtil.getInstance().getApiService().getUserInfo(new com.seltavex.topeducation.business.login.bean.ParamUserInfo()).blockingFirst().getResult();
        assertEquals("13810001002", me.getMobile());
    }

    @Test
    public void L10_aNumberThatIsTakenOrEmptyIsRefused() {
        // Creates 13810001003 as an existing account, then loggedIn switches the session to
        // 13810001004.
        LocalBackend.signIn("13810001003");
        loggedIn("13810001004");
        ModifyPhoneActivity phone = open(ModifyPhoneActivity.class, new Intent());
        // An empty number is refused on the screen before any request.
        tap(phone, R.id.btn_finish);
        assertEquals("手机号不能为空", toast());
        type(phone, R.id.et_user_password, "13810001003");
        tap(phone, R.id.btn_finish);
        waitToast("该手机号已存在");
        assertFalse(phone.isFinishing());
    }

    // ------------------------------------------------------------------ L11

    @Test
    public void L11_aUserWithoutPasswordSetsOneThenChangesIt() {
        UserInfoEntity me = loggedIn("13810001101");
        // The user fetched by loggedIn is passed in the data extra; without a password, the
        // password row opens the set screen.
        UserSettingActivity settings = open(UserSettingActivity.class, new Intent().putExtra("data", me));
        tap(settings, R.id.rl_password);
        SettingPasswordActivity set = follow(SettingPasswordActivity.class);
        // abc12 has five characters and fails the six-character rule.
        type(set, R.id.et_user_password, "abc12");
        tap(set, R.id.btn_finish);
        assertEquals("密码必须至少6个字符（包含字母和数字）", toast());
        type(set, R.id.et_user_password, "abc123");
        tap(set, R.id.btn_finish);
        waitToast("密码设置成功");
        assertTrue(set.isFinishing());
        // The settings screen reloads the user on event 3036 and now offers the change screen.
        LocalBackend.waitFor(() -> settings.getEntity() != null && settings.getEntity().isHasPwd());

        tap(settings, R.id.rl_password);
        SettingModifyPasswordActivity change = follow(SettingModifyPasswordActivity.class);
        // With a wrong old password the change is refused and the screen stays open for a retry.
        type(change, R.id.et_user_old_password, "wrong1");
        type(change, R.id.et_user_password, "xyz789");
        tap(change, R.id.btn_finish);
        waitToast("原密码错误");
        type(change, R.id.et_user_old_password, "abc123");
        tap(change, R.id.btn_finish);
        // Finishing the change screen is the only visible sign of success here.
        LocalBackend.waitFor(change::isFinishing);
        // Afterwards the new password logs in and the old one is rejected.
        assertEquals(0, passwordLogin("13810001101", "xyz789").getCode());
        assertEquals(1, passwordLogin("13810001101", "abc123").getCode());
    }

    @Test
    public void L11_theForgotLinkResetsThePasswordWithACodeToTheBoundNumber() {
        LocalBackend.signIn("13810001102");
        // The password is set before loggedIn, so the fetched user has one and the password row
        // opens the change screen.
        HttpUtil.getInstance().getApiService().settingPassword(withPassword("old1102")).blockingFirst();
        UserInfoEntity me = loggedIn("13810001102");
        UserSettingActivity settings = open(UserSettingActivity.class, new Intent().putExtra("data", me));
        tap(settings, R.id.rl_password);
        SettingModifyPasswordActivity change = follow(SettingModifyPasswordActivity.class);
        tap(change, R.id.tv_forget);
        SettingForgetPasswordActivity forget = follow(SettingForgetPasswordActivity.class);

        // No number is typed; the SMS code arrives for 13810001102, the account's bound number.
        tap(forget, R.id.tv_send);
        LocalBackend.waitFor(() -> sms("13810001102") != null);
        type(forget, R.id.et_password, sms("13810001102"));
        type(forget, R.id.et_user_password, "new1102");
        tap(forget, R.id.btn_finish);
        waitToast("密码找回成功");
        assertEquals(0, passwordLogin("13810001102", "new1102").getCode());
    }
}
