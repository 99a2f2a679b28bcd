/*
 * Runs one overall countdown for an ad load and records whether it ran out. A subclass calls
 * startTimeout with the ad parameters. A CountDownTimer then ticks each second to update
 * elapsedSeconds, and when it finishes it sets the aborted flag and calls the onTimeout hook.
 * cancelTimer and abort stop the countdown early, and subclasses read isAborted and
 * getElapsedSeconds to gate their own callbacks and logs.
 */
package com.norrovex.adbase.loader;

import android.os.CountDownTimer;

import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;

/**
 * 基准超时时间配置类
 */
public abstract class BaseTimeoutLoader {

    //是否停止广告，超时后为 true
    private boolean aborted;

    /**
     * Used only in log lines; it stays "default" unless the ad type is one of the three video
     * types below.
     */
    private String timeoutScene;

    private int totalTimeout;

    private int elapsedSeconds;

    private CountDownTimer timer;

    public BaseTimeoutLoader() {
        this.timeoutScene = "default";
        this.totalTimeout = 0;
        this.elapsedSeconds = 0;
        this.aborted = false;
    }

    /**
     * 按总超时时间开始计时，总时间不大于 0 时不计时
     *
     * @param builder 广告参数
     */
    protected void startTimeout(AdParamsBuilder builder) {
        totalTimeout = builder.getTotalTimeout();
        // getTotalTimeout already returns milliseconds, so a builder total of 0 seconds starts no
        // timer and aborted stays false.
        if (totalTimeout <= 0) return;

        ADType adType = builder.getAdType();
        switch (adType) {
            //激励视频类型的场景
            case REWARD_VIDEO:
            case RENDER_REWARD_VIDEO:
                timeoutScene = "video";
                break;
            //激励视频预加载
            case PRELOAD_REWARD_VIDEO:
                timeoutScene = "preload video";
                break;

            default:
                break;
        }

        // Drops any earlier timer so a second start never leaves two countdowns running.
        cancelTimer();

        timer = new CountDownTimer(totalTimeout, 1000 /* 1 second timer interval */) {

            @Override
            public void onTick(long millisUntilFinished) {
                int total = totalTimeout / 1000;
                int rest = (int) (millisUntilFinished / 1000L);
                // Example: a 30000 ms total with 27400 ms left gives total 30 and rest 27, so
                // elapsedSeconds is 3.
                elapsedSeconds = total - rest;
                ADLog.v("[超时策略 " + timeoutScene + "] seconds = " + rest + "s, total = " + total + "s");
            }

            @Override
            public void onFinish() {
                // Set before onTimeout, so any vendor result that arrives later sees isAborted()
                // as true.
                aborted = true;
                onTimeout();
                cancelTimer();
                ADLog.v("【本地超时 " + timeoutScene + "】  " + totalTimeout / 1000 + "s, Abort!!!");
            }
        };
        timer.start();
    }

    /**
     * 超时回调
     */
    protected void onTimeout() {

    }

    /**
     * 手动取消
     */
    protected void cancelTimer() {
        if (timer == null) return;
        timer.cancel();
        timer = null;
    }

    protected void abort(boolean aborted) {
        this.aborted = aborted;
        if (timer == null) return;
        timer.cancel();
        timer = null;
    }

    /**
     * 获取已经请求时间（秒）
     */
    protected int getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * 判断是否已经 abort
     */
    protected boolean isAborted() {
        return aborted;
    }
}
