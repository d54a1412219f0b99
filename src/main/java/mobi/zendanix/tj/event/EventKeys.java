package mobi.zendanix.tj.event;

/**
 * 
 * 事件类型与键值
 * 
 */
public class EventKeys {

	// 事件类型：启动
	public static final String EVENT_START = "start";

	// 事件类型：打开App
	public static final String EVENT_START_APP = "start app";

	// 事件类型：用户行为
	public static final String EVENT_USER_ACTION = "user action";

	// 事件类型：在线
	public static final String EVENT_ONLINE_TIME = "online time";

	// 事件类型：崩溃
	public static final String EVENT_CRASH = "crash";

	// 事件类型：运行
	public static final String EVENT_RUN = "run";

	// 设备Id
	public static final String KEY_DEVICE_ID = "device_id";

	// 激活标记键值
	public static final String KEY_ACTIVATE_EVENT = "tj_event_activate";

	// 崩溃标记键值
	public static final String KEY_CRASH_FLAG = "crash_flag_key";

	// 启动设备Id键值
	public static final String KEY_START_DEVICE_ID = "start_device_id";

	// 在线时长键值前缀
	public static final String KEY_ONLINE_TIME_PREFIX = "online_time_";

	// 打开app事件键值
	public static final String KEY_START_APP_EVENT = "tj_event_start_app";

	// 接收事件数量键值
	public static final String KEY_RECEIVE_EVENT_COUNT = "tj_receive_event_number";

}
