/*
 * Measures online time on a dedicated HandlerThread. start posts a self-rescheduling task that
 * reports 60 seconds every minute and 600 seconds every tenth minute. stop clears the pending task
 * and quits the thread.
 */
package mobi.zendanix.tj.event;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 在线时长监控
 * 
 */
public class OnlineTimer {

	private HandlerThread thread;

	private Handler handler;

	public static final String TAG = "OnlineHandler:";

	public static final long SECOND_MS = 1000;

	public static final long MINUTE_MS = 1000 * 60;

	public static final long TEN_MINUTES_MS = 1000 * 60 * 10;

	private int count = 0;

	private OnlineListener listener;

	Runnable tickRunnable = new Runnable() {

		@Override
		public void run() {
			// Rescheduling first means the time spent in listener callbacks does not push back the
			// next tick.
			handler.postDelayed(this, MINUTE_MS);
			if (listener != null) {
				listener.tickMinute(60);
			}
			// After ten ticks, 10 × 60000 ≥ 600000 ms, so the ten-minute callback fires and the
			// counter restarts.
			count++;
			// 每十分钟回调一次
			if ((count * MINUTE_MS) >= TEN_MINUTES_MS) {
				count = 0;
				if (listener != null) {
					listener.tickTenMinutes(600);
				}
			}
		}
	};

	public void start(OnlineListener listener) {
		thread = new HandlerThread("online");
		thread.start();
		handler = new Handler(thread.getLooper());
		count = 0;
		this.listener = listener;
		handler.postDelayed(tickRunnable, MINUTE_MS);
	}

	public void stop() {
		count = 0;
		if (handler != null) {
			handler.removeCallbacks(tickRunnable);
		}
		if (thread != null) {
			thread.quit();
		}
	}
}
