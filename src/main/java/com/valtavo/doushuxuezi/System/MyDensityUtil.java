/*
 * Reads the display metrics of a Context to give the screen height, the density in dpi, and dp
 * values converted to whole pixels.
 */
package com.valtavo.doushuxuezi.System;

import android.content.Context;

/**
 * 屏幕尺寸与密度换算
 */
public class MyDensityUtil {
    /**
     * 屏幕高度(像素)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp 转为 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. At density 1.5,
        // 4 dp gives 6.0 + 0.5, which becomes 6, and 3 dp gives 4.5 + 0.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕密度(dpi)
     */
    public int getScreendensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
