/*
 * A ScrollView that, on every scroll change, tells its listener when the view is at the top or
 * when the bottom of the first child is in view.
 */
package com.valtavo.doushuxuezi.System;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到顶部或底部时通知监听者
 */
public class SmartScrollView extends ScrollView {
    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    private ISmartScrollChangedListener scrollChangedListener;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener there is nobody to tell, and with no child there is no content height
        // to measure.
        if (scrollChangedListener == null || getChildCount() == 0)
            return;
        // Top is checked first, so content shorter than the view only ever reports the top. For a
        // view 800 px tall over a 2000 px child, any t of 1200 or more counts as the bottom, and
        // the callback repeats on each change there.
        if (t <= 0)
            scrollChangedListener.onScrolledToTop();
        else if (t + getHeight() >= getChildAt(0).getHeight())
            scrollChangedListener.onScrolledToBottom();
    }
}
