/*
 * A View that draws a full ring in a base color, then an arc in a fill color whose sweep is
 * curProgress out of 100, starting at 12 o'clock. setProgress checks the range and redraws on the
 * UI thread. setProgressNotInUiThread stores any value and posts the redraw.
 */
package com.priderio.app.smartheadset.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Color circle progress bar
 */
public class CircleProgressBar extends View {
	private static final int MAX_PROGRESS = 100;
	private static final int STROKE_WIDTH = 6;
	private static final int COLOR_BASE = 0xff969696;
	private static final int COLOR_FILL = 0xffff620b;
	
	private int curProgress = 0;
	
	private RectF mRectF;
	private Paint mPaint;
	
	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRectF = new RectF();
		mPaint = new Paint();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();
		// The ring uses a square of the shorter side at the top-left corner. On a 100x80 view it
		// fits in 80x80, leaving 20 px empty on the right.
		if (width != height) {
			int min = Math.min(width, height);
			width = min;
			height = min;
		}
		mPaint.setAntiAlias(true);
		mPaint.setColor(COLOR_BASE);
		canvas.drawColor(Color.TRANSPARENT);
		mPaint.setStrokeWidth(STROKE_WIDTH);
		mPaint.setStyle(Style.STROKE);
		//The boundary of the circle
		mRectF.left = STROKE_WIDTH / 2;
		mRectF.top = STROKE_WIDTH / 2;
		mRectF.right = width - STROKE_WIDTH / 2;
		mRectF.bottom = height - STROKE_WIDTH / 2;
		canvas.drawArc(mRectF, -90, 360, false, mPaint);
		mPaint.setColor(COLOR_FILL);
		// Sweep is 360 times progress/100. For example, progress 25 gives 90 degrees, drawn
		// clockwise from -90 (top) to 0 (right).
		canvas.drawArc(mRectF, -90, 360 * ((float)curProgress / MAX_PROGRESS), false, mPaint);
	}
	
	/**
	 * Get the maximum schedule
	 * @return progress
	 */
	public int getMaxProgress() {
		return MAX_PROGRESS;
	}
	
	/**
	 * Set the current progress
	 * @param progress
	 */
	public void setProgress(int progress) {
		// Only 0 to 100 inclusive is accepted; any other value is ignored without a redraw.
		if (progress > MAX_PROGRESS || progress < 0) {
			return;
		} else {
			curProgress = progress;
			invalidate();
		}
	}
	
	/**
	 * Set the current progress in the non main thread; redraws via postInvalidate
	 * @param progress
	 */
	public void setProgressNotInUiThread(int progress) {
		// Unlike setProgress, this does no range check.
		this.curProgress = progress;
		this.postInvalidate();
	}
}
