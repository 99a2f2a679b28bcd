package com.soldalin.game.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;

public class SecureAspect {
    /**
     * Kept so getInstance can report why creation failed.
     */
    private static Throwable initError;
    //在一个应用进程中，Aspect只会被创建一个实例
    public static SecureAspect instance;

    static {
        // Creation failures are caught so class loading still succeeds; getInstance then throws.
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void createInstance() {
        instance = new SecureAspect();
    }

    public static SecureAspect getInstance(){
        if (instance == null) {
            throw new NoAspectBoundException("com.soldalin.game.aspectjx.SecureAspect",
                    initError);
        }
        return instance;
    }

    public void logCall(JoinPoint joinPoint){
        // Every exception is caught, including one from a().a(), so logging never throws into the
        // intercepted call.
        try {
            Log.e("Aspect-Secure", "调用了获取设备 Secure.getString 的方法");

            if (joinPoint != null && joinPoint.d() != null) {
                Log.e("Aspect-Secure","getThis->"+joinPoint.d().toString());
            }
            if (joinPoint != null && joinPoint.a() != null) {
                Log.e("Aspect-Secure","sourceLocation->"+joinPoint.a().a().toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
