/*
 * Runs one permission request through shared static state. requestPermissions stores the activity
 * and permission list and asks the system with request code 9101. The host forwards the system
 * reply to onRequestPermissionsResult, which either reports to the PermissionListener and finishes
 * the activity, or shows a RationaleDialog. A return from the settings screen is forwarded to
 * onActivityResult, which rechecks through retryRequest. setCallback and the flag setters must be
 * called before results arrive, because the result paths read callback, activity and the flags
 * directly.
 */
package mobi.zendanix.integrate.activity.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

public class PermissionHelper {
	
	public static String[] permissions;
	/**
	 * Recomputed on each denial; when it is false, retryRequest reports onPermissionsDenied
	 * instead of the grant results.
	 */
	public static boolean allowCancel = true;
	public static boolean checkPhoneState;
	public static boolean directFinish;
	private static Activity activity;
	private static PermissionListener callback;

	@TargetApi(Build.VERSION_CODES.M)
	public static void requestPermissions(Activity activity, String[] permissions) {
		PermissionHelper.permissions = permissions;
		PermissionHelper.activity = activity;
		ActivityCompat.requestPermissions(PermissionHelper.activity, permissions, 9101);
	}
	
	public static void setCallback(PermissionListener callback) {
		PermissionHelper.callback = callback;
	}

	public static void setCheckPhoneState(boolean checkPhoneState) {
		PermissionHelper.checkPhoneState = checkPhoneState;
	}

	public static void setDirectFinish(boolean directFinish) {
		PermissionHelper.directFinish = directFinish;
	}
	
	/**
	 * 检查权限
	 */
	 public static boolean hasPermissions(String[] permissions, Activity activity){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        for(String perm : permissions){
            if(ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED){
                Log.d("abc", "检测是否有权限的返回值false"); 
                return false;
            }
        }
        Log.d("abc", "检测是否有权限的返回值true");
        return true;
    }
	
	/**
	 * 检查某个权限
	 */
	public static boolean hasPermission(Context context, String permission){
        return !TextUtils.isEmpty(permission) && ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
	
	/**
	 * 权限监听
	 */
	public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        // The system dialog and the settings screen opened from RationaleDialog both use code
        // 9101, so replies with any other code are ignored.
        if(requestCode == 9101){
        	// With directFinish set, the raw grantResults are reported and the activity is closed
        	// without checking them.
        	if(directFinish){
        		callback.onPermissionsResult(grantResults);
                activity.finish();
        		return ;
        	}
            // 如果已经被允许
            if(hasPermissions(permissions, activity)){
                callback.onPermissionsResult(grantResults);
                activity.finish();
            // 如果未被允许
            }else {
                allowCancel = true;
                // Example: with checkPhoneState true and READ_PHONE_STATE still denied,
                // allowCancel becomes false. The dialog then hides its cancel text, and a later
                // retryRequest calls onPermissionsDenied.
                if(checkPhoneState && !hasPermission(activity, Manifest.permission.READ_PHONE_STATE)){
                    allowCancel = false;
                }
                showRationaleDialog(allowCancel, grantResults);
            }
        }
    }
	
	public static void showRationaleDialog(boolean cancelable, int[] grantResults) {
		RationaleDialog rationaleDialog = new RationaleDialog(activity, callback, grantResults, cancelable);
		rationaleDialog.show();
	}
	
	/**
	 * 设置页面回调
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("abc", "PermissionsManager onActivityResult()");
		
		if(requestCode == 9101){
			if(directFinish){
				return ;
			}
			retryRequest();
		}
	}
	
	/**
	 * 重新检查权限并回调结果
	 */
	public static void retryRequest(){
		Log.d("abc", "requestPermissions===" + permissions);
		// New int arrays start at 0, which is PERMISSION_GRANTED, so only denied entries need
		// writing. For two permissions with only the second missing, the result is {0,
		// PERMISSION_DENIED}.
		int[] grantResults = new int[permissions.length];
		for(int i = 0; i< permissions.length; i++){
			if(ActivityCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED){
				grantResults[i] = PackageManager.PERMISSION_DENIED;
            }
		}
		if(callback != null){
        	if(allowCancel){
        		callback.onPermissionsResult(grantResults);
        	} else {
        		callback.onPermissionsDenied();
        	}
        }
        activity.finish();
	}
}
