/*
 * A TextView in which the caller marks character ranges as links, each with its own colour,
 * underline and tag. setSpanTextLink adds a ClickableSpan to the current text, turning plain text
 * into a Spannable the first time. A click passes the linked text, its start index and the tag to
 * the listener. clearAllSpan removes those links again.
 */
package com.valtavo.doushuxuezi.System;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可点击的文字链接: 每个链接有自己的颜色和标记(tag), 点击时把标记交给监听者
 */
public class SpanTextView extends TextView {
    public interface onTextLinkClickListener {
        void onTextLinkClick(View widget, String textLinkStr, int mLinkMode, String textLink);
    }

    private onTextLinkClickListener linkClickListener;

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor so that links added later respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnTextLinkClickListener(onTextLinkClickListener listener) {
        linkClickListener = listener;
    }

    /**
     * 把 [start, end) 设为链接; flag 为 true 时加下划线强调
     */
    public void setSpanTextLink(final int start, final int end, final String tag, final boolean flag, final int color) {
        CharSequence text = getText();
        // Reusing an existing Spannable keeps links added earlier; plain text is wrapped once and
        // then set back below.
        final Spannable span = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The listener is read at click time, so one set after the links were added still
                // gets the clicks. For a range [4, 7) the third argument is 4.
                if (linkClickListener != null)
                    linkClickListener.onTextLinkClick(widget, span.subSequence(start, end).toString(), start, tag);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link style with this link's colour and underline choice.
                ds.setColor(color);
                ds.setUnderlineText(flag);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only newly wrapped text needs setting back. start and end must lie within the text, or
        // setSpan throws.
        if (span != text)
            setText(span, BufferType.SPANNABLE);
    }

    /**
     * 清除所有链接
     */
    public void clearAllSpan() {
        CharSequence text = getText();
        // Plain text has no spans to remove. Span types other than ClickableSpan, such as colours,
        // stay in place.
        if (text instanceof Spannable) {
            Spannable span = (Spannable) text;
            for (ClickableSpan s : span.getSpans(0, span.length(), ClickableSpan.class))
                span.removeSpan(s);
        }
    }
}
