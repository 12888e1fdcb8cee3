/*
 * A GridView that measures itself to the full height of its content, so it can sit inside a
 * ScrollView instead of getting a limited height and scrolling by itself.
 */
package com.valtavo.doushuxuezi.System;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView
{
	public NoScrollGridView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	}
	public NoScrollGridView(Context context)
	{
		super(context);
	}
	public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context,attrs,defStyleAttr);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		/**
		 * 重写该方法，达到使GridView适应ScrollView的效果
		 */
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
		// AT_MOST with a huge bound lets the grid report the height of all its rows; the value is
		// shifted right by two because a MeasureSpec keeps its mode in the top two bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
