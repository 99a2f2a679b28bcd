/*
 * Checks how Gson maps the JSON keys of an ad configuration onto ADStratifiedModel's fields. One
 * test fills every slot key and reads each value back. The other parses an empty object and checks
 * the values that remain when no key is present.
 */
package com.norrovex.adbase.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class ADStratifiedModelTest {

    @Test
    public void gameConfigKeysFillTheirSlots() {
        // The JSON keys differ from the field names. By the asserts below, popDialog fills
        // insertPopIds, pop fills insertScreenIds, native fills bannerIds and adg fills adTag.
        String json = "{\"splash\":[{\"adType\":\"csj\",\"adId\":\"s1\"}],"
                + "\"popDialog\":[{\"adType\":\"gdt\",\"adId\":\"p1\",\"style\":\"1\",\"v\":2.5}],"
                + "\"pop\":[{\"adType\":\"csj\",\"adId\":\"i1\"}],\"native\":[{\"adType\":\"gdt\",\"adId\":\"b1\"}],"
                + "\"adg\":\"tag\",\"rv_cache\":1,\"rv_timeout\":8,\"splashDialog\":1}";
        ADStratifiedModel model = new Gson().fromJson(json, ADStratifiedModel.class);

        assertEquals("s1", model.splashIds.get(0).adId);
        assertEquals("p1", model.insertPopIds.get(0).adId);
        assertEquals("1", model.insertPopIds.get(0).style);
        assertEquals(2.5f, model.insertPopIds.get(0).v, 0f);
        assertEquals("i1", model.insertScreenIds.get(0).adId);
        assertEquals("b1", model.bannerIds.get(0).adId);
        assertEquals("tag", model.adTag);
        assertEquals(1, model.rvCache);
        assertEquals(8, model.rvTimeout);
        // splashDialog is 1 here and isOpenSplashDialog answers false, while the empty object in
        // the next test gives true.
        assertFalse(model.isOpenSplashDialog());
    }

    @Test
    public void absentKeysKeepTheirDefaults() {
        ADStratifiedModel model = new Gson().fromJson("{}", ADStratifiedModel.class);

        assertEquals("", model.adTag);
        assertEquals(0, model.dialogCache);
        assertNull(model.videoIds);
        assertNull(model.submitPriceArray);
        assertTrue(model.isOpenSplashDialog());
    }
}
