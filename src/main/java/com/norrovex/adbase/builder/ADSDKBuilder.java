/*
 * Holds the ad SDK settings: the Application, the vendor list, channels, the debug flag, the id
 * strategy, the assets config path and the process and orientation flags. The nested Builder
 * writes straight into one private instance, and build returns that same instance rather than a
 * copy, so a setter called after build still changes it. Getters hand back the fields as stored,
 * with no defaults filled in.
 */
package com.norrovex.adbase.builder;

import android.app.Application;
import android.content.Context;

import com.norrovex.adbase.type.ADStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告 SDK 配置，made by ADSDKBuilder.Builder and handed to InitializeManager.init.
 */
public class ADSDKBuilder {

    private Application application;
    /**
     * Kept in addVendor order; adding the same vendor twice lists it twice, and getVendors returns
     * this live list.
     */
    private final List<IVendor> vendors = new ArrayList<>();
    private String apkChannel;
    private String apkDefaultChannel;
    private boolean debug;
    private ADStrategy strategy;
    private String adConfigAssetsPath;
    private boolean mainProcess;
    private boolean screenVertical;

    /**
     * Private, so only the nested Builder creates one.
     */
    private ADSDKBuilder() {
    }

    /**
     * The same Application as getApplication, typed as Context; null if setApplication was never
     * called.
     */
    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public List<IVendor> getVendors() {
        return vendors;
    }

    public String getApkChannel() {
        return apkChannel;
    }

    public String getApkDefaultChannel() {
        return apkDefaultChannel;
    }

    public boolean isDebug() {
        return debug;
    }

    public ADStrategy getStrategy() {
        return strategy;
    }

    public String getAdConfigAssetsPath() {
        return adConfigAssetsPath;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    public boolean isScreenVertical() {
        return screenVertical;
    }

    public static class Builder {

        /**
         * The single instance that every setter writes into and build returns.
         */
        private final ADSDKBuilder sdkBuilder = new ADSDKBuilder();

        public Builder setApplication(Application application) {
            sdkBuilder.application = application;
            return this;
        }

        /**
         * Appends with no check for null or duplicates.
         */
        public Builder addVendor(IVendor vendor) {
            sdkBuilder.vendors.add(vendor);
            return this;
        }

        public Builder setApkChannel(String apkChannel) {
            sdkBuilder.apkChannel = apkChannel;
            return this;
        }

        public Builder setApkDefaultChannel(String apkDefaultChannel) {
            sdkBuilder.apkDefaultChannel = apkDefaultChannel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            sdkBuilder.debug = debug;
            return this;
        }

        public Builder setStrategy(ADStrategy strategy) {
            sdkBuilder.strategy = strategy;
            return this;
        }

        public Builder setAdConfigAssetsPath(String adConfigAssetsPath) {
            sdkBuilder.adConfigAssetsPath = adConfigAssetsPath;
            return this;
        }

        public Builder setMainProcess(boolean mainProcess) {
            sdkBuilder.mainProcess = mainProcess;
            return this;
        }

        public Builder setScreenVertical(boolean screenVertical) {
            sdkBuilder.screenVertical = screenVertical;
            return this;
        }

        /**
         * No validation: fields never set stay null or false.
         */
        public ADSDKBuilder build() {
            return sdkBuilder;
        }
    }
}
