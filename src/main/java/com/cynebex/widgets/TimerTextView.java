/*
 * Shows a running stopwatch as text: startTimer starts a countdown timer of maximal length that
 * ticks every 100 ms, and each tick adds the time counted so far to a saved base and displays the
 * result. stopTimer cancels the timer and saves the elapsed total as the new base, so the next
 * start carries on from there.
 */
package com.cynebex.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.cynebex.utils.StringUtils;
import com.cynebex.widgets.textview.CustomTextView;

public class TimerTextView extends CustomTextView
{
	private final long  LENGTH=Long.MAX_VALUE;
	private final long  INTERVAL=100;

	private TextCountDownTimer mTimer;
	private long               mTimeElapsed = 0;
	private long               mBaseTime    = 0;

	public TimerTextView(Context context)
	{
		super(context);
	}


	public TimerTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TimerTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void startTimer()
	{
		// Calls made while a timer is already running are ignored.
		if(this.mTimer == null)
		{
			this.mTimer = new TextCountDownTimer(LENGTH, INTERVAL);
			this.mTimer.start();
		}
	}

	public long stopTimer()
	{
		if(this.mTimer != null)
		{
			this.mTimer.cancel();
			this.mTimer = null;
			// If no timer is running, the saved base is returned unchanged.
			this.mBaseTime = this.mTimeElapsed;
		}

		return this.mBaseTime;
	}

	public class TextCountDownTimer extends CountDownTimer
	{
		public TextCountDownTimer(long startTime, long interval)
		{
			super(startTime, interval);
		}

		@Override
		public void onFinish()
		{

		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// With mBaseTime 5000 and millisUntilFinished equal to LENGTH minus 1200, the elapsed
			// time is 6200.
			mTimeElapsed = mBaseTime + (LENGTH- millisUntilFinished);

			String text = StringUtils.humanReadableTime(mTimeElapsed, false);
			setText(text);
		}
	}
}
