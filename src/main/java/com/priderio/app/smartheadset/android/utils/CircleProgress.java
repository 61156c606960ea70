package com.priderio.app.smartheadset.android.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ring that fills once over a given number of seconds. It pauses, resumes and stops with the
 * countdown that drives it.
 */
public class CircleProgress extends CircleProgressBar {

	private Timer mTimer = null;
	private int totalSeconds = 0;
	private int passedSeconds = 0;
	private boolean isPause = false;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void startCartoom(int seconds) {
		stopCartoom();
		totalSeconds = seconds;
		passedSeconds = 0;
		isPause = false;
		setProgressNotInUiThread(0);
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				tick();
			}
		}, 1000, 1000);
	}

	private synchronized void tick() {
		if (!isPause && passedSeconds < totalSeconds) {
			passedSeconds++;
			setProgressNotInUiThread((int) (passedSeconds * (long) getMaxProgress() / totalSeconds));
		}
	}

	public synchronized void pauseCartoom() {
		isPause = true;
	}

	public synchronized void resumeCartoom() {
		isPause = false;
	}

	public synchronized void stopCartoom() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public synchronized void completeCartoom() {
		stopCartoom();
		setProgressNotInUiThread(getMaxProgress());
	}
}
