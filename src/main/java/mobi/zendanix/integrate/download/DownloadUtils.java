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

    public static String getFilePath(Context context, String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (!fileName.endsWith(".apk")) {
            fileName = Md5Util.md5(url) + ".apk";
        }
        String savePath2 = "";
        try {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion >= 19) {
                // Without external storage the app's own files directory takes the file.
                File dir = context.getExternalFilesDir(null);
                savePath2 = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
            } else {
                savePath2 = createStorageDir(savePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String filePath = savePath2 + File.separator + fileName;
        DebugLog.debug("文件：" + filePath);
        return filePath;
    }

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
