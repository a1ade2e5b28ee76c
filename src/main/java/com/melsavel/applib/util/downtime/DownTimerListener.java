/*
 * The callback pair a DownTimer calls on each tick and once the countdown ends.
 */
package com.melsavel.applib.util.downtime;

public interface DownTimerListener {
	void onTimeTick(long millisUntilFinished);

	void onTimeFinish();
}
