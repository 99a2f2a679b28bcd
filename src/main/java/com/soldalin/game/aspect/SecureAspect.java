package com.soldalin.game.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;

public class SecureAspect {
    /**
     * Kept so aspectOf can report why creation failed.
     */
    private static Throwable initError;
    //在一个应用进程中，Aspect只会被创建一个实例
    public static SecureAspect instance;

    static {
        // Creation failures are caught so class loading still succeeds; aspectOf then throws.
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void createInstance() {
        instance = new SecureAspect();
    }

    public static SecureAspect aspectOf(){
        if (instance == null) {
            throw new NoAspectBoundException("com.soldalin.game.aspectjx.SecureAspect",
                    initError);
        }
        return instance;
    }

    public void logCall(JoinPoint joinPoint){
        // Every exception is caught, including one from getStaticPart().getSourceLocation(), so logging never throws into the
        // intercepted call.
        try {
            Log.e("Aspect-Secure", "调用了获取设备 Secure.getString 的方法");

            if (joinPoint != null && joinPoint.getThis() != null) {
                Log.e("Aspect-Secure","getThis->"+joinPoint.getThis().toString());
            }
            if (joinPoint != null && joinPoint.getStaticPart() != null) {
                Log.e("Aspect-Secure","sourceLocation->"+joinPoint.getStaticPart().getSourceLocation().toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
