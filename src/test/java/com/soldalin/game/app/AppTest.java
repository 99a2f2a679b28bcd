/*
 * Exercises App startup under Robolectric in three tests. The first covers the channel, taken from
 * the manifest's UMENG_CHANNEL meta-data or forced by ChannelConfig.channelType. The second covers
 * the consent-gated SDK start through initPrivacyThirdLib. The third covers UserSession
 * persistence across a simulated restart. The tests work on shared singletons: App,
 * InitializeManager, UserSession and PrefsHelper. The consent test relies on App.onCreate having
 * already run without the agree_privacy flag.
 */
package com.soldalin.game.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.soldalin.game.ChannelConfig;
import com.soldalin.game.model.ATST;
import com.soldalin.game.model.CidInfo;
import com.soldalin.game.model.QiniuToken;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.support.UserSession;
import com.soldalin.game.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void bootsFromTheManifestWithTheChannelRule() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        // meta-data "default" and no channel block in the APK
        assertEquals("xldebug", App.CHANNEL);

        // Edits the installed package's meta-data so that calling onCreate again by hand on the
        // same App reads "huawei" instead of the manifest's value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
        app.onCreate();
        assertEquals("huawei", App.CHANNEL);

        // channelType 1 overrides the meta-data channel. It is static, so the finally block puts
        // it back to 0 to keep it from leaking into other tests.
        ChannelConfig.channelType = 1;
        try {
            app.onCreate();
            assertEquals(App.CHANNEL_YINGYONGBAO, App.CHANNEL);
        } finally {
            ChannelConfig.channelType = 0;
        }
    }

    @Test
    public void consentGatedSdksStartOnceAfterConsent() {
        App app = (App) RuntimeEnvironment.getApplication();
        // App.onCreate ran without consent: the ad layer was not started
        assertNull(InitializeManager.getInstance().getSDKBuilder());
        // Without the agree_privacy pref this call must still leave the ad builder unset.
        app.initPrivacyThirdLib(app, false);
        assertNull(InitializeManager.getInstance().getSDKBuilder());

        PrefsHelper.getInstance().putBoolean("agree_privacy", true);
        app.initPrivacyThirdLib(app, false);
        ADSDKBuilder started = InitializeManager.getInstance().getSDKBuilder();
        assertNotNull(started);
        assertTrue(App.isUserAgreePrivacy);

        // A third call after consent must keep the same builder. assertSame proves no second start
        // replaced it.
        app.initPrivacyThirdLib(app, false);
        assertSame(started, InitializeManager.getInstance().getSDKBuilder());
    }

    @Test
    public void sessionSurvivesARestartAndKeepsTheFirstQiniuToken() throws Exception {
        UserInfo user = new UserInfo();
        user.token = "t1";
        user.nickname = "nick";
        CidInfo cid = new CidInfo();
        cid.cid = "c1";
        ATST atst = new ATST();
        atst.at = "a";
        atst.st = "s";
        UserSession.getInstance().setUser(user);
        UserSession.getInstance().setCidInfo(cid);
        UserSession.getInstance().setAtst(atst);
        QiniuToken first = new QiniuToken();
        UserSession.getInstance().setQiniuToken(first);
        // While a token is held, a second setQiniuToken is ignored, so the first object stays.
        UserSession.getInstance().setQiniuToken(new QiniuToken());
        assertSame(first, UserSession.getInstance().getQiniuToken());

        // After the singleton is dropped, the new session must still be logged in with the user,
        // cid and atst stored above.
        restartSession();
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("nick", UserSession.getInstance().getUser().nickname);
        assertEquals("c1", UserSession.getInstance().getCidInfo().cid);
        assertEquals("s", UserSession.getInstance().getAtst().st);

        // Clearing the user must also persist, so after another restart getUser is null.
        UserSession.getInstance().setUser(null);
        restartSession();
        assertNull(UserSession.getInstance().getUser());
    }

    /**
     * Nulls UserSession's static "instance" field by reflection. The asserts rely on the next
     * getInstance building a fresh session from what was saved.
     */
    private static void restartSession() throws Exception {
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
