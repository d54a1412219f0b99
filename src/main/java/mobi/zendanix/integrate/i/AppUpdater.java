/*
 * Stores an update's version code, download URL and download code, and launches the system
 * installer for a downloaded APK. Each value is written to both PrefsStore and a channel file
 * through ChannelFileUtils. Each getter reads prefs first and falls back to the channel file,
 * copying a value it finds there back into prefs; when prefs already holds the value, the getter
 * rewrites the channel file from it, which keeps the two stores alike. updateVersionCode and
 * updateDownloadUrl save only a changed value and then call resetDownload.
 */
package mobi.zendanix.integrate.i;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import mobi.zendanix.integrate.download.DownloadUtils;

public class AppUpdater {
    /**
     * Codes passed to InstallCallback.onError; this class itself reports only STATE_INSTALLING and
     * STATE_FAILED.
     */
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_INSTALLING = 2;
    public static final int STATE_FAILED = 3;
    /**
     * Each key names both the prefs entry and the channel file that hold that value.
     */
    public static final String KEY_VERSION_CODE = "sm_update_app_version_code";
    public static final String KEY_DOWNLOAD_URL = "sm_update_app_download_url";
    public static final String KEY_DOWNLOAD_CODE = "sm_update_app_download_code";

    /**
     * Sets the shared forceRedownload flag and stores -1, the value the getters treat as having no
     * download code.
     */
    public static void resetDownload(Context context) {
        DownloadUtils.forceRedownload = true;
        saveDownloadCode(context, -1);
    }

    public static void saveDownloadCode(Context context, int code) {
        PrefsStore.create(context).putInt(KEY_DOWNLOAD_CODE, code);
        ChannelFileUtils.writeChannelFile(context, Integer.toString(code), KEY_DOWNLOAD_CODE);
    }

    public static void saveVersionCode(Context context, int code) {
        PrefsStore.create(context).putInt(KEY_VERSION_CODE, code);
        ChannelFileUtils.writeChannelFile(context, Integer.toString(code), KEY_VERSION_CODE);
    }

    public static void saveDownloadUrl(Context context, String url) {
        PrefsStore.create(context).putString(KEY_DOWNLOAD_URL, url);
        ChannelFileUtils.writeChannelFile(context, url, KEY_DOWNLOAD_URL);
    }

    /**
     * Example: with 5 stored, passing 6 saves 6, resets the download and returns true. Passing 5
     * writes nothing and returns false, and so does an exception thrown while saving.
     */
    public static boolean updateVersionCode(Context context, int code) {
        int oriCode = getVersionCode(context);
        if (code != oriCode) {
            try {
                saveVersionCode(context, code);
                resetDownload(context);
                return true;
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns -1 when neither store holds a code. A prefs value of -1 also counts as missing and
     * sends the lookup to the channel file.
     */
    public static int getVersionCode(Context context) {
        int code = -1;
        try {
            code = PrefsStore.create(context).getInt(KEY_VERSION_CODE, -1);
            if (code == -1) {
                code = NumberParser.parseInt(ChannelFileUtils.readChannelFile(context, KEY_VERSION_CODE));
                if (code != -1) {
                    PrefsStore.create(context).putInt(KEY_VERSION_CODE, code);
                }
            } else {
                ChannelFileUtils.writeChannelFile(context, Integer.toString(code), KEY_VERSION_CODE);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            // Returning from finally hands back whatever code was reached, even when an earlier
            // step threw.
            DebugLog.logAlways("getVersionCode vc:" + code);
            return code;
        }
    }

    public static boolean updateDownloadUrl(Context context, String url) {
        // A null or empty URL returns false before any lookup.
        if (!TextUtils.isEmpty(url) && !url.equals(getDownloadUrl(context))) {
            try {
                saveDownloadUrl(context, url);
                resetDownload(context);
                return true;
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns "" when neither store holds a URL.
     */
    public static String getDownloadUrl(Context context) {
        String url = "";
        try {
            url = PrefsStore.create(context).getString(KEY_DOWNLOAD_URL, "");
            if (TextUtils.isEmpty(url)) {
                url = ChannelFileUtils.readChannelFile(context, KEY_DOWNLOAD_URL);
                if (!TextUtils.isEmpty(url)) {
                    PrefsStore.create(context).putString(KEY_DOWNLOAD_URL, url);
                }
            } else {
                ChannelFileUtils.writeChannelFile(context, url, KEY_DOWNLOAD_URL);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            DebugLog.logAlways("getDownloadUrl url:" + url);
            return url;
        }
    }

    /**
     * Uses the same prefs-then-channel-file lookup as getVersionCode, here for the download code
     * that resetDownload sets to -1.
     */
    public static int getDownloadCode(Context context) {
        int code = -1;
        try {
            code = PrefsStore.create(context).getInt(KEY_DOWNLOAD_CODE, -1);
            if (code == -1) {
                code = NumberParser.parseInt(ChannelFileUtils.readChannelFile(context, KEY_DOWNLOAD_CODE));
                if (code != -1) {
                    PrefsStore.create(context).putInt(KEY_DOWNLOAD_CODE, code);
                }
            } else {
                ChannelFileUtils.writeChannelFile(context, Integer.toString(code), KEY_DOWNLOAD_CODE);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            DebugLog.logAlways("getDownloadCode code:" + code);
            return code;
        }
    }

    /**
     * Reads the versionCode of this installed app, or returns -1 if the package lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception exp) {
            exp.printStackTrace();
            return -1;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception exp) {
            exp.printStackTrace();
            return "";
        }
    }

    /**
     * getPackageArchiveInfo returns null when the file cannot be parsed as a package, and
     * installApk uses that to detect a broken download.
     */
    private static PackageInfo getArchiveInfo(Context context, String archiveFilePath) {
        if (TextUtils.isEmpty(archiveFilePath))
            return null;
        PackageManager pm = context.getPackageManager();
        return pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
    }

    /**
     * True only when the archive's package name equals this app's; null info gives false.
     */
    private static boolean isSamePackage(PackageInfo info, Context context) {
        if (info == null)
            return false;
        String currentPackage = context.getPackageName();
        if (info.packageName.equals(currentPackage))
            return true;
        return false;
    }

    public static void installApk(Context context, String downloadUrl, InstallCallback callback) {
        if (null == context) {
            DebugLog.logAlways("installApk context is null");
            return;
        }

        if (TextUtils.isEmpty(downloadUrl)) {
            DebugLog.logAlways("installApk download url is null");
            Toast.makeText(context, "installApk download url is null", Toast.LENGTH_SHORT).show();
            return;
        }

        String downloadPath = DownloadUtils.getFilePath(context, downloadUrl);
        File apkFile = new File(downloadPath);
        if (apkFile.exists()) {
            DebugLog.logAlways("" + apkFile.getAbsolutePath());

            // A broken file is deleted so that the next download starts fresh, and then
            // STATE_INSTALLING is reported.
            if (getArchiveInfo(context, downloadPath) == null) {
                DebugLog.logAlways("安装包错误，是否重新下载？");
                BitmapUtils.deleteFile(new File(downloadPath));
                if (callback != null) {
                    callback.onError(STATE_INSTALLING, "安装包错误，是否重新下载？");
                }
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets a context that is not an Activity start the installer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".zendanix.rhsdk.fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            // onSuccess means the installer screen was started, not that installation has
            // finished.
            context.startActivity(intent);
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // A missing file is reported as STATE_FAILED.
            DebugLog.logAlways("安装包已被删除，是否重新下载？");
            if (callback != null) {
                callback.onError(STATE_FAILED, "安装包已被删除，是否重新下载？");
            }
        }
    }

    public interface InstallCallback {
        void onSuccess();

        void onError(int state, String error);
    }
}
