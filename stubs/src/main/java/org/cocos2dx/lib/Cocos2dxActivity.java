// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: an Activity whose content is a FrameLayout
// holding a plain placeholder for the game surface; the "GL thread" is the main looper here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;
    private final Handler glHandler = new Handler(Looper.getMainLooper());
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        TextView gameSurface = new TextView(this);
        gameSurface.setText("GAME");
        gameSurface.setTextColor(Color.WHITE);
        gameSurface.setGravity(Gravity.CENTER);
        gameSurface.setBackgroundColor(Color.rgb(20, 40, 90));
        mFrameLayout.addView(gameSurface, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
