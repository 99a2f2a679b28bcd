/*
 * Collects device and app facts that are sent to the game as JSON. getData builds a PhoneInfo with
 * a device id from DeviceInfoManager and a UserAgent covering the OS, app version, build time,
 * release flag, channel, cid and screen size. getIMEI reads the telephony device id after
 * reporting that call to DeviceIdAspect, through a join point prepared once in the static
 * initializer. It then passes the id through AppUtil.md5String and returns an empty string if any
 * step throws.
 */
package com.soldalin.game.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.annotations.SerializedName;
import com.norrovex.adbase.util.StarryUtils;
import com.soldalin.game.AppActivity;
import com.soldalin.game.app.App;
import com.soldalin.game.aspect.DeviceIdAspect;
import com.soldalin.game.util.AppUtil;
import com.soldalin.game.util.DeviceInfoManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 发给游戏的手机信息
 */
public class PhoneInfo {

    /**
     * 后台验证使用的参数
     */
    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("userAgent")
    public UserAgent userAgent;

    /**
     * Fields taken from Build and App are captured when a UserAgent is constructed. The rest are
     * set by getData or keep defaults such as apiVer 1.
     */
    public static class UserAgent {
        @SerializedName("androidSDKVersion")
        public int androidSDKVersion = Build.VERSION.SDK_INT;
        @SerializedName("sysVersion")
        public String sysVersion = Build.VERSION.RELEASE;
        @SerializedName("manufacturer")
        public String manufacturer = Build.MANUFACTURER;  // 手机厂商
        @SerializedName("phoneModel")
        public String phoneModel = Build.MODEL;        // 手机型号

        @SerializedName("versionName")
        public String versionName;
        @SerializedName("versionCode")
        public String versionCode;

        @SerializedName("publishTime")
        public String publishTime;
        @SerializedName("channel")
        public String channel = App.CHANNEL;
        @SerializedName("cid")
        public String cid = App.CID;

        @SerializedName("apkRelease")
        public boolean apkRelease;

        @SerializedName("isCutout")
        public boolean isCutout;

        @SerializedName("appMubanId")
        public String appMubanId;

        @SerializedName("logCocos")
        public boolean logCocos;

        @SerializedName("XhrLog")
        public boolean xhrLog;

        @SerializedName("isOnlineServer")
        public boolean isOnlineServer;

        /**
         * 是否是测试包
         */
        @SerializedName("isTest")
        public boolean isTest;
        /**
         * 游戏内容的apiVer
         */
        @SerializedName("apiVer")
        public int apiVer = 1;

        /**
         * 屏幕宽度
         */
        @SerializedName("sw")
        public int sw;
        /**
         * 屏幕高度
         */
        @SerializedName("sh")
        public int sh;
    }

    /**
     * A static description of the TelephonyManager.getDeviceId call, built once in preClinit and
     * reused by every getIMEI call to create a join point.
     */
    private static JoinPoint.StaticPart getDeviceIdJoinPoint = null;

    static {
        // Runs when the class initializes, before any static method, so getDeviceIdJoinPoint is
        // set before getIMEI can use it.
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("PhoneInfo.java", PhoneInfo.class);
        getDeviceIdJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getDeviceId", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 130);
    }

    public static PhoneInfo getData() {
        Context context = App.getInstance().getApplicationContext();
        // Fallback values used when package info cannot be read; the exception is only printed.
        String versionName = "0.0.0";
        String versionCode = "1";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (null != packageInfo) {
                versionName = packageInfo.versionName;
                // The integer version code is turned into text, so 42 becomes "42".
                versionCode = String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.deviceId = DeviceInfoManager.getInstance().getDeviceId();
        phoneInfo.userAgent = new UserAgent();
        phoneInfo.userAgent.logCocos = false;
        phoneInfo.userAgent.xhrLog = false;
        // The log flags are off, and the online-server flag is on for every call; isTest is
        // likewise always false below.
        phoneInfo.userAgent.isOnlineServer = true;
        phoneInfo.userAgent.versionName = versionName;
        phoneInfo.userAgent.versionCode = versionCode;
        phoneInfo.userAgent.publishTime = AppUtil.getBuildTimeValue();
        // apkRelease is the inverse of the debuggable check. The screen width and height set next
        // are measured from AppActivity.instance.
        phoneInfo.userAgent.apkRelease = !AppUtil.isDebuggable(App.getInstance());
        // 宽度信息
        phoneInfo.userAgent.sw = StarryUtils.getScreenWidth(AppActivity.instance);
        // 高度信息
        phoneInfo.userAgent.sh = StarryUtils.getScreenHeight(AppActivity.instance);
        phoneInfo.userAgent.isTest = false;
        return phoneInfo;
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        String imei = "";
        try {
            // Any exception, such as a denied permission or a missing service, leaves imei at the
            // value it held when the exception occurred, which is "" if getDeviceId did not
            // return.
            TelephonyManager manager = (TelephonyManager) App.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Reports the call to DeviceIdAspect.logCall before getDeviceId runs, with a null this
            // and the manager as the target.
            JoinPoint joinPoint = Factory.makeJP(getDeviceIdJoinPoint, null, manager);
            DeviceIdAspect.aspectOf().logCall(joinPoint);
            imei = manager.getDeviceId();
            // On success the caller receives the result of AppUtil.md5String rather than the raw
            // id.
            imei = AppUtil.md5String(imei);
        } catch (Exception e) {
        }
        return imei;
    }
}
