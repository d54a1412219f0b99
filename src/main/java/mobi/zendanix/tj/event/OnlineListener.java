/*
 * Receives periodic online-time ticks, each carrying elapsed seconds.
 */
package mobi.zendanix.tj.event;

public interface OnlineListener {

	void tickMinute(long time);

	void tickTenMinutes(long time);
}
