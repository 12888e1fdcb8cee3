/*
 * Draws a horizontal bar with its percentage written above it. setProgress clamps the value and
 * asks for a redraw. onDraw paints a grey track, then a fill whose width is that fraction of the
 * view's width, then the text from getProgressText.
 */
package com.valtavo.doushuxuezi.System;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条, 进度为 0 到 1
 */
public class NumProgressView extends View {
    private float progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Clamping keeps the fill inside the view: 1.4 is stored as 1 and -0.2 as 0.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    /** The percentage that the bar shows, e.g. "45%". */
    public String getProgressText() {
        // An input of 0.456 gives 45.6, which rounds to 46 and shows as "46%".
        return Math.round(progress * 100) + "%";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // The bar fills the band from 35 to 65 percent of the height.
        float barTop = h * 0.35f, barBottom = h * 0.65f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, barTop, w, barBottom, paint);
        paint.setColor(0xff336699);
        canvas.drawRect(0, barTop, w * progress, barBottom, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(h * 0.3f);
        paint.setTextAlign(Paint.Align.CENTER);
        // On a view 100 px tall, the text is 30 px high and its baseline sits at y 30, 5 px above
        // the bar.
        canvas.drawText(getProgressText(), w / 2f, barTop - h * 0.05f, paint);
    }
}
