/*
 * Hosts a runtime permission request in an empty full-screen activity: onCreate passes the
 * "permissions" extra to PermissionHelper, and the results are routed back to it and to the
 * imported SDK class.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.valmelor.sdk.KYGameSdk;

public class RequestPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("abc", "RequestPermissionActivity  onCreate()");
        LinearLayout content = new LinearLayout(this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        content.setLayoutParams(params);
        setContentView(content);

        String[] permissions = getIntent().getStringArrayExtra("permissions");
        PermissionHelper.requestPermissions(RequestPermissionActivity.this, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("abc", "RequestPermissionActivity  onActivityResult()");
        // Only request code 9101 is forwarded; other results are dropped and super is not called.
        if (requestCode == 9101) {
            PermissionHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // The SDK class gets every permission result whatever its code; only 9101 also goes to
        // PermissionHelper.
        KYGameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9101) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
