/*
 * Callbacks through which the permission flow reports results, settings visits and denial.
 */
package mobi.zendanix.integrate.activity.view;

public interface PermissionListener {

    void onPermissionsResult(int[] grantResults);

    void onSettingsRequested();

    void onPermissionsDenied();

}
