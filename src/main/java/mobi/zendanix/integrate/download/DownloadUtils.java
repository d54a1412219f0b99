/*
 * Works out where a download is stored and holds settings shared by every DownloadTask: the older
 * save path, the progress report interval in ms, and the one-shot flag that makes the next run
 * discard a partial file.
 */
package mobi.zendanix.integrate.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import mobi.zendanix.integrate.i.DebugLog;
import mobi.zendanix.integrate.i.Md5Util;

public class DownloadUtils {

    public static String savePath = "";
    public static int updateInterval = 500;
    public static boolean forceRedownload = false;

    /**
     * The file name is the text after the last "/". When it does not end in .apk, the MD5 of the
     * whole URL plus .apk is used, so one URL always maps to one name. If reading the app info
     * fails, the directory stays empty and the path is just the separator followed by the name.
     */
    public static String getFilePath(Context context, String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (!fileName.endsWith(".apk")) {
            fileName = Md5Util.md5(url) + ".apk";
        }
        String saveDir = "";
        try {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // From API 19 the app-specific external directory needs no storage permission; older
            // targets use savePath under the storage root.
            if (targetSdkVersion >= 19) {
                // Without external storage the app's own files directory takes the file.
                File dir = context.getExternalFilesDir(null);
                saveDir = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
            } else {
                saveDir = createStorageDir(savePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String filePath = saveDir + File.separator + fileName;
        DebugLog.debug("文件：" + filePath);
        return filePath;
    }

    /**
     * Creates each "/"-separated level of path under the external storage root: "a/b" makes root/a
     * and then root/a/b, and the result is returned with a trailing separator. Returns an empty
     * string when storage is not mounted.
     */
    public static String createStorageDir(String path) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return "";
        }
        String appPath = Environment.getExternalStorageDirectory().getPath();
        for (String dir : path.split("/")) {
            appPath = appPath + File.separator + dir;
            File file = new File(appPath);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdir();
            }
        }
        return appPath + File.separator;
    }
}
