/*
 * A vertical level bar from 0 to 100: a centred track of width mInnerProgressWidth is painted in
 * unSelectColor, then the part from the bottom up to the level in selectColor. A touch sets the
 * level from its height in the view and then reports the clamped level to the listener for down,
 * move and up. Every setter calls invalidate, so changes show on the next frame.
 */
package com.calravan.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Class: VerticalSeekBar
 * 竖直进度条 0..100, 从底部填充; 按下、拖动、抬起时回调 SlideChangeListener
 */
public class VerticalSeekBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int selectColor = Color.WHITE;
	private int unSelectColor = Color.BLACK;
	private int mInnerProgressWidth = 20;
	private int progress;
	private SlideChangeListener slideChangeListener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectColor(int color) {
		selectColor = color;
		invalidate();
	}

	/**
	 * Takes a colour resource id, not a colour.
	 */
	public void setUnSelectColor(int colorResId) {
		unSelectColor = getResources().getColor(colorResId);
		invalidate();
	}

	public void setmInnerProgressWidth(int width) {
		mInnerProgressWidth = width;
		invalidate();
	}

	public void setProgress(int progress) {
		// The clamp keeps the fill's top edge inside the view in onDraw and the reported level in
		// 0..100.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setOnSlideChangeListener(SlideChangeListener listener) {
		slideChangeListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = (getWidth() - mInnerProgressWidth) / 2f;
		float right = left + mInnerProgressWidth;
		paint.setColor(unSelectColor);
		canvas.drawRect(left, 0, right, getHeight(), paint);
		paint.setColor(selectColor);
		// Example: height 200 and progress 30 put the fill's top at 200 * 70 / 100 = 140, so rows
		// 140 to 200 are filled.
		canvas.drawRect(left, getHeight() * (100 - progress) / 100f, right, getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before layout the height is 0 and the division below would fail; returning false leaves
		// the event unhandled.
		if (getHeight() == 0) {
			return false;
		}
		// The top edge is 100 and the bottom edge 0; touches outside are clamped.
		setProgress(Math.round((getHeight() - event.getY()) * 100 / getHeight()));
		if (slideChangeListener != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Each callback receives this bar, so a single listener can tell several bars
					// apart, and the level is the clamped one.
					slideChangeListener.onStart(this, progress);
					break;
				case MotionEvent.ACTION_MOVE:
					slideChangeListener.onProgress(this, progress);
					break;
				case MotionEvent.ACTION_UP:
					slideChangeListener.onStop(this, progress);
					break;
			}
		}
		return true;
	}

	public interface SlideChangeListener {
		public void onStart(VerticalSeekBar slideView, int progress);

		public void onProgress(VerticalSeekBar slideView, int progress);

		public void onStop(VerticalSeekBar slideView, int progress);
	}
}
