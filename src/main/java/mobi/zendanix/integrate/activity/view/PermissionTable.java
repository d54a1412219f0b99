/*
 * Holds the dangerous permission groups as string arrays, plus parallel lookup tables for display.
 * allPermissionGroups, permissionGroupNames, permissionDescriptions and groupResults each have
 * nine entries, and the same index refers to the same group in all four.
 */
package mobi.zendanix.integrate.activity.view;

import android.Manifest;

public class PermissionTable {

    /**
     * These group result codes are 0 and 1, unlike PackageManager, where denial is -1, so they
     * should not be mixed with raw grant results.
     */
    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = 1;

    public static final String[] calendarPermissions = new String[] {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };
    public static final String[] cameraPermissions = new String[] {
            Manifest.permission.CAMERA,
    };
    public static final String[] contactPermissions = new String[] {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS
    };
    public static final String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static final String[] microphonePermissions = new String[] {
            Manifest.permission.RECORD_AUDIO
    };
    public static final String[] phonePermissions = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.ADD_VOICEMAIL,
            Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS
    };
    public static final String[] sensorPermissions = new String[] {
            Manifest.permission.BODY_SENSORS
    };
    public static final String[] smsPermissions = new String[] {
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_WAP_PUSH,
            Manifest.permission.RECEIVE_MMS
    };
    public static final String[] storagePermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The order here fixes the index used by the name, description and result tables below. Adding
     * or moving a group means changing all four arrays in step.
     */
    public static final String[][] allPermissionGroups = new String[][] {
            calendarPermissions,
            cameraPermissions,
            contactPermissions,
            locationPermissions,
            microphonePermissions,
            phonePermissions,
            sensorPermissions,
            smsPermissions,
            storagePermissions
    };

    public static final String[] permissionGroupNames = new String[] {
            "日历", "相机", "系统账号", "位置", "录音", "设备", "传感器", "信息", "存储"
    };

    /**
     * Example: index 5 is phonePermissions, named "设备", with the description about determining the
     * device ID. Index 8 is storage, described as user cache information.
     */
    public static final String[] permissionDescriptions = new String[] {
            "保证游戏功能正常使用",
            "保证游戏功能正常使用",
            "保证游戏功能正常使用",
            "保证游戏功能正常使用",
            "保证游戏功能正常使用",
            "确定设备ID等信息",
            "保证游戏功能正常使用",
            "保证游戏功能正常使用",
            "用户缓存信息"
    };

    /**
     * Public, mutable and shared; every group starts as RESULT_GRANTED until code writes
     * RESULT_DENIED at its index.
     */
    public static int[] groupResults = new int[] {
        RESULT_GRANTED, RESULT_GRANTED, RESULT_GRANTED, RESULT_GRANTED, RESULT_GRANTED, RESULT_GRANTED, RESULT_GRANTED, RESULT_GRANTED, RESULT_GRANTED
    };
}
