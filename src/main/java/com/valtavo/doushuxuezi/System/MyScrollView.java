/*
 * A ScrollView that asks its parent to stop intercepting touches each time its own interception is
 * checked, so an enclosing scrolling container does not take over gestures meant for this view.
 */
package com.valtavo.doushuxuezi.System;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView
{
	public MyScrollView(Context context)
	{
		this(context,null);
	}
	public MyScrollView(Context context,AttributeSet attrs)
	{
		this(context,attrs,0);
	}
	public MyScrollView(Context context,AttributeSet attrs,int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		//禁用父控件事件
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}
}
