package com.seltavex.topeducation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.seltavex.topeducation.business.login.bean.LoginEntity;
import com.seltavex.topeducation.business.login.bean.ParamCode;
import com.seltavex.topeducation.net.ApiService;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.utils.SpUtil;

import stubserver.StubServer;

/**
 * The in-process backend stand-in for tests and the start command: started once per class loader,
 * and the app pointed at it through the app.domain setting that both HttpUtil classes read
 * (and app.imghost, the image host of the default pictures).
 */
public final class LocalBackend {
    private static StubServer server;

    private LocalBackend() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.domain", server.baseUrl());
            System.setProperty("app.imghost", server.baseUrl());
        }
        if (ReflectionHelpers.getStaticField(ShadowMediaPlayer.class, "createListener") == null) {
            phoneMediaPlayer(); // once a test, which may then give the player media of its own
        }
        return server;
    }

    /**
     * The media player as on a phone (Robolectric resets this for each test): a call in the wrong
     * state puts it in its error state, reported to its error listener, instead of going on; without a
     * source it has no length; and the stand-in's audio files, which the JVM cannot decode, last a minute.
     */
    private static void phoneMediaPlayer() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            ReflectionHelpers.setField(shadow, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0));
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> server.records("uploads").stream() // its URL as addRes gives it: files/<id>.<ext>
                .map(u -> server.baseUrl() + "files/" + u.get("id").getAsString() + String.valueOf(u.get("fileName")).replaceAll("^.*?(\\.\\w+)?\"?$", "$1"))
                .anyMatch(url -> url.matches("(?i).*\\.(mp3|m4a|aac|wav|amr|ogg)") && source.equals(DataSource.toDataSource(url))) ? new ShadowMediaPlayer.MediaInfo(60_000, 0) : null);
    }

    /**
     * Signs a phone number in the way LoginPresenter does (SMS code, then code login, through the app's
     * ApiService) and keeps the session where the app keeps it. Returns the user's id.
     */
    public static String signIn(String mobile) {
        ApiService api = HttpUtil.getInstance().getApiService();
        ParamCode code = new ParamCode();
        code.setCodeType(1);
        code.setMobile(mobile);
        api.getPhoneNumberCode(code).blockingFirst();
        code.setOneCode(start().lastSmsCode(mobile));
        LoginEntity login = api.login(code).blockingFirst().getResult();
        SpUtil.putString("token", login.getToken());
        SpUtil.putString("userId", String.valueOf(login.getAuthUserInfo().getUid()));
        return String.valueOf(login.getAuthUserInfo().getUid());
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on other threads). A condition
     * that fails an assertion, as a list changed by an answer arriving while it is read, is tried again.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
