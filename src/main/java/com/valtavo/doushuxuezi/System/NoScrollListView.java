/*
 * A ListView that measures to the full height of all its items, so it can sit inside a ScrollView.
 */
package com.valtavo.doushuxuezi.System;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView
{
	public NoScrollListView(Context context)
	{
		super(context);
	}
	public NoScrollListView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		/**
		 * 重写该方法，达到使ListView适应ScrollView的效果
		 */
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
		// MeasureSpec.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
