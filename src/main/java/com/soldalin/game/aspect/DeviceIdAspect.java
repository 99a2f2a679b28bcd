/*
 * Logs each intercepted device-id call to the Android log under the tag Aspect-DeviceId, adding
 * the calling object and the source location when the join point has them. One instance is made
 * when the class loads, and aspectOf hands it out.
 */
package com.soldalin.game.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;

/**
 * 隐私审计：记录对 TelephonyManager.getDeviceId 的调用（PhoneInfo.getIMEI 调用前通知）
 */
public class DeviceIdAspect {
    /**
     * Keeps the failure from the static initializer so that aspectOf can pass it on as the cause.
     */
    private static Throwable initError;
    //在一个应用进程中，Aspect只会被创建一个实例
    public static DeviceIdAspect instance;

    static {
        try {
            instance = new DeviceIdAspect();
        } catch (Throwable e) {
            initError = e;
        }
    }

    /**
     * Throws instead of returning null when the single instance could not be created.
     */
    public static DeviceIdAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.soldalin.game.aspect.DeviceIdAspect", initError);
        }
        return instance;
    }

    public void logCall(JoinPoint joinPoint) {
        // Logging never throws into the intercepted call.
        try {
            Log.e("Aspect-DeviceId", "调用了获取设备 getDeviceId 的方法");
            // getThis is null when the call comes from static code, so this line is skipped then.
            if (joinPoint != null && joinPoint.getThis() != null) {
                Log.e("Aspect-DeviceId", "getThis->" + joinPoint.getThis().toString());
            }
            if (joinPoint != null && joinPoint.getStaticPart() != null) {
                Log.e("Aspect-DeviceId", "sourceLocation->" + joinPoint.getStaticPart().getSourceLocation().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
