/*
 * Looks up application meta-data declared in the manifest through the package manager, and
 * getMetaDataInt parses that same string lookup as an integer. Both methods fall back to the
 * caller's default instead of failing.
 */
package mobi.zendanix.integrate.i;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetaData {

	/**
	 * 获取在AndroidMainfest中设置的metaData中的数值
	 * @param context 上下文对象
	 * @param key metaData设置中的key值
	 * @param defaultValue 如果未找到时的默认值
	 * @return 返回AndroidMainfest.xml中设置的值(不包括资源设置中解析后的值,即@string/xxx这样的不解析)
	 */
	public static String getMetaData(Context context, String key, String defaultValue) {

		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

				if (applicationInfo != null) {

					Bundle metaDataBundle = applicationInfo.metaData;
					if (metaDataBundle != null) {
						Object obj = metaDataBundle.get(key);
						if (obj != null) {
							// Meta-data values can be typed, so String.valueOf turns, for example,
							// an integer 100 into "100".
							return String.valueOf(obj);
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// ignore
		}

		return defaultValue;
	}

	/**
	 * 获取 AndroidManifest.xml中设置的metaData中的数字型值
	 *
	 * @param context      上下文对象
	 * @param key          metaData中设置的key
	 * @param defaultValue 未获取到key对应的值时的默认值
	 * @return 返回相应key对应的值，如果转换为数字失败了仍然返回defaultValue
	 */
	public static int getMetaDataInt(Context context, String key, int defaultValue) {
		try {
			// The default is passed in as a string so that a missing key parses back to it; a
			// value such as "abc" throws and also yields the default.
			return Integer.parseInt(getMetaData(context, key, String.valueOf(defaultValue)));
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
