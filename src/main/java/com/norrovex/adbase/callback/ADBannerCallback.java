package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;

/**
 * Banner, dialog and offer-wall callback: the shown ad with its width and height.
 */
public interface ADBannerCallback extends BaseADCallback {

    void onSuccess(ADEntry adEntry, int width, int height);
}
