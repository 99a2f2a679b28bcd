// Stand-in for the GDT ad SDK's NativeExpressADView: the express ad's view, a coloured placeholder with the word "AD".
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class NativeExpressADView extends TextView {
    private final ADSize size;
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.listener = listener;
        setText("AD");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF1565C0);
    }

    /** After a post, lays the placeholder out at the asked size and reports it rendered. */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            measure(MeasureSpec.makeMeasureSpec(Math.max(0, size.width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, size.height), MeasureSpec.EXACTLY));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            listener.onRenderSuccess(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
