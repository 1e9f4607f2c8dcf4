/*
 * An upright seek bar that turns a plain SeekBar on its side. Measuring and sizing swap width and
 * height, drawing rotates the canvas, and touches are read along the vertical axis. onTouchEvent
 * sends start and stop of tracking to the bar's own listener itself and sets the progress from the
 * touch height. Progress changes come back through a wrapped framework listener.
 */
package com.calvivia.tisong.utils.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar laid out and drawn upright: the top is the maximum, the bottom zero. Its listener
 * receives this bar in each callback.
 */
public class VerticalSeekBar extends SeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener listener;
	private boolean touching = false;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The framework listener installed here only forwards progress. Start and stop of tracking
	 * reach the listener from onTouchEvent, so the two empty callbacks below are intended.
	 */
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// SeekBar.setProgress reports fromUser as false, so progress set by
				// setProgressFromY during a touch is flagged as user input through the touching
				// flag.
				listener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || touching);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the sizes swapped, so the framework lays out the track along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with swapped specs and then swaps the result, so the bar's long side becomes
		// its height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// After the -90 degree rotation, the translation by the height brings the bar's start to
		// the bottom edge, so zero is drawn at the bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			setProgressFromY(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			setProgressFromY(event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setProgressFromY(event.getY());
			touching = false;
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		// Every event is consumed while the bar is enabled, so the MOVE and UP events of a gesture
		// keep arriving.
		return true;
	}

	private void setProgressFromY(float y) {
		// Example: height 200 with padding 10 at top and bottom gives a length of 180. A touch at
		// y 100 is 90 above the bottom, so the ratio is 0.5 and a max of 100 gives 50. A touch
		// below the bottom padding clamps to 0, and a zero length also yields 0.
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float fromBottom = getHeight() - getPaddingBottom() - y;
		float ratio = Math.max(0f, Math.min(1f, height > 0 ? fromBottom / height : 0f));
		setProgress(Math.round(ratio * getMax()));
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// the thumb is placed along the upright length, as onSizeChanged lays it out
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
