/*
 * Holds constants only: the key names for packaging-platform and channel values, and the SDK
 * version string. The private constructors on both classes keep them from being instantiated.
 */
package mobi.zendanix.sdk.config;

public final class SdkConfig {

	/**
	 * 平台渠道信息的Key。
	 */
	public static class ChannelKeys {

		/**
		 * 打包平台的ID。
		 */
		public final static String PACKAGE_ID = "PACKAGE_ID";

		/**
		 * 渠道ID。
		 */
		public final static String CHANNEL_ID = "CHANNEL_ID";

		/**
		 * 渠道参数。
		 */
		public final static String CHANNEL_PARAM1 = "CHANNEL_PARAM1";
		/**
		 * More channel parameter keys, and each constant's value is its own name.
		 */
		public final static String CHANNEL_PARAM2 = "CHANNEL_PARAM2";
		public final static String CHANNEL_PARAM3 = "CHANNEL_PARAM3";
		public final static String CHANNEL_PARAM4 = "CHANNEL_PARAM4";

		/**
		 * 用于保存是否加入额外的文件。
		 */
		public final static String EXTRA_PACKAGE = "EXTRA_PACKAGE";

		/**
		 * 保存额外文件的大小。
		 */
		public final static String EXTRA_PACKAGE_SIZE = "EXTRA_PACKAGE_SIZE";
	}

	public static final String VERSION = "1.0.8";

	private SdkConfig() {
	}
}
