/*
 * Shows a dialog of fixed colour swatches and reports the one tapped. onCreate builds the whole
 * view in code: a title label drawn in the initial colour, above a four-column grid of square
 * swatches. Each swatch's listener dismisses the dialog and then passes that swatch's colour on,
 * so one tap gives one callback.
 */
package com.valtavo.doushuxuezi.System;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选择颜色的对话框: 点一个颜色, 把它交给监听者一次并关闭
 */
public class ColorPickerDialog extends Dialog {
    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    /**
     * Twelve opaque ARGB colours (alpha ff). With four columns the grid has three rows, filled in
     * array order from left to right.
     */
    static final int[] COLORS = {
            0xff336699, 0xff333399, 0xffff0000, 0xff000000, 0xff795548, 0xff9c27b0,
            0xff3f51b5, 0xff2196f3, 0xff009688, 0xff4caf50, 0xffff9800, 0xffe91e63
    };

    private final int initialColor;
    private final String title;
    private final OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor, String title, OnColorChangedListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        Context context = getContext();
        // Sizes are given in dp and converted to pixels. At density 2.0, 48 dp becomes 96 px and 4
        // dp becomes 8 px; the root padding is twice the margin.
        int size = MyDensityUtil.dip2px(context, 48);
        int margin = MyDensityUtil.dip2px(context, 4);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        TextView current = new TextView(context);
        current.setText(title);
        // initialColor only colours this label; no swatch is shown as selected.
        current.setTextColor(initialColor);
        root.addView(current);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        // color is final, so each anonymous listener captures the value of its own swatch.
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(margin, margin, margin, margin);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    listener.colorChanged(color);
                }
            });
            grid.addView(swatch, lp);
        }
        root.addView(grid);
        setContentView(root);
    }
}
