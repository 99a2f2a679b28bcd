/*
 * Checks how InitializeManager takes an outside ad config under each strategy: which ids, tag and
 * switches it exposes, when init reads the assets file, and how a round ends with no vendor loader
 * registered. Each test calls init on the shared manager with a builder from builder. It then
 * passes GAME_CONFIG or other JSON to ADLoader's setStratifiedStrategy, and the asserts read the
 * result through the manager's getters.
 */
package com.norrovex.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitializeManagerTest {

    /**
     * Two splash ids (csj s1, and gdt s2 with style "1"), one gdt banner id under "native", tag
     * "game", three cache switches on and an rv timeout of 8; there is no "rv" key, so the video
     * slot stays empty.
     */
    private static final String GAME_CONFIG = "{\"splash\":[{\"adType\":\"csj\",\"adId\":\"s1\"},"
            + "{\"adType\":\"gdt\",\"adId\":\"s2\",\"style\":\"1\"}],\"native\":[{\"adType\":\"gdt\",\"adId\":\"b1\"}],"
            + "\"adg\":\"game\",\"rv_cache\":1,\"rv_cache_init\":1,\"dialog_cache\":1,\"rv_timeout\":8}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A singleton, so each test first calls init on it with its own builder.
     */
    private final InitializeManager manager = InitializeManager.getInstance();

    private ADSDKBuilder builder(ADStrategy strategy, String assetsPath) {
        return new ADSDKBuilder.Builder().setApplication(app).setStrategy(strategy)
                .setAdConfigAssetsPath(assetsPath).build();
    }

    private void applyGameConfig() {
        ADLoader.getInstance().setStratifiedStrategy(app, new Gson().fromJson(GAME_CONFIG, ADStratifiedModel.class));
    }

    @Test
    public void gameConfigIsCachedAndFillsSlotsTagAndSwitches() {
        manager.init(builder(ADStrategy.STRATIFIED_PRIORITY, null));
        applyGameConfig();

        // Entries keep the config's order, and each adType becomes its vendor type.
        List<ADVendorEntry> splash = manager.getSplashIdsEntry().getEntries();
        assertEquals(2, splash.size());
        assertEquals(ADVendorType.CSJ, splash.get(0).getVendorType());
        assertEquals("s1", splash.get(0).getPosId());
        assertEquals(ADVendorType.GDT, splash.get(1).getVendorType());
        assertEquals("1", splash.get(1).getStyle());
        assertEquals("b1", manager.getBannerIdsEntry().getEntries().get(0).getPosId());
        assertTrue(manager.getVideoIdsEntry().getEntries().isEmpty());
        assertEquals("game", manager.getADTag());
        assertTrue(manager.enableRVCache());
        assertTrue(manager.enableRVInitCache());
        assertTrue(manager.enableDialogCache());
        assertEquals(8, manager.getRvTimeout());
        // True: the applied config was also stored.
        assertTrue(manager.checkStratifiedCacheExist());
    }

    @Test
    public void outsideConfigMakesInitSkipTheAssetsFile() {
        ADSDKBuilder withAssets = builder(ADStrategy.STRATIFIED_PRIORITY, "missing_ad_config.json");
        // With no outside config stored, init reads the named assets file, and the missing file
        // comes out as a NullPointerException.
        try {
            manager.init(withAssets);
            fail("the assets file is read while no outside config is cached");
        } catch (NullPointerException expected) {
        }
        applyGameConfig();

        // Now that an outside config is stored, the same init does not throw, and the ids come
        // from that config.
        manager.init(withAssets);
        assertEquals("s1", manager.getSplashIdsEntry().getEntries().get(0).getPosId());
    }

    /**
     * Under LOCAL_SEQUENCE the config changes no ids, tag or cache, yet the preference flag
     * stratified_ad_config_from_out is still set to true.
     */
    @Test
    public void localSequenceRefusesAnOutsideConfig() {
        manager.init(builder(ADStrategy.LOCAL_SEQUENCE, null));
        // Taken before the config, to show the refused adg value never replaces it.
        String tag = manager.getADTag();
        ADLoader.getInstance().setStratifiedStrategy(app, new Gson().fromJson(
                "{\"splash\":[{\"adType\":\"csj\",\"adId\":\"s9\"}],\"adg\":\"refused\"}", ADStratifiedModel.class));

        assertTrue(manager.getSplashIdsEntry().getEntries().isEmpty());
        assertEquals(tag, manager.getADTag());
        assertFalse(manager.checkStratifiedCacheExist());
        assertTrue(ADSPUtils.getInstance(app).getBoolean("stratified_ad_config_from_out"));
    }

    /**
     * No AdSdkInitializer runs here, so there is no loader for csj or gdt; the whole splash round
     * ends in a single CODE_NOT_SUPPORT.
     */
    @Test
    public void idsOfAnUnregisteredVendorEndTheRoundWithOneError() throws Exception {
        manager.init(builder(ADStrategy.STRATIFIED_PRIORITY, null));
        applyGameConfig();
        List<Integer> errors = new ArrayList<>();

        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(null, ADType.SPLASH), new ADSplashCallback() {
            @Override
            public void onSuccess() {
                fail("no vendor is registered");
            }

            @Override
            public void onError(int code, String msg) {
                errors.add(code);
            }

            @Override
            public void printLog(LogEntry logEntry) {
            }
        });
        // Up to 200 turns of 10 ms until the first error, then 100 ms more so that a second error
        // would show up in the list.
        for (int i = 0; i < 200 && errors.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(ErrorCode.CODE_NOT_SUPPORT), errors);
    }
}
