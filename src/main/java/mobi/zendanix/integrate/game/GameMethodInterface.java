/*
 * The contract a channel implementation offers the game: an application-level init, forwarded
 * activity lifecycle calls, login, payment and logout, role and game-coin reports, community and
 * anti-addiction checks, and label and version queries. Every call apart from applicationInit and
 * the four getters takes the current Activity.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * What the game calls on the SDK: application and activity lifecycle, login, payment, role
 * reports and exit. DefaultGameMethod is the base implementation.
 */
public interface GameMethodInterface {

    /**
     * Takes a Context rather than an Activity, so it can run before any activity exists.
     */
    void applicationInit(Context context);

    void onCreate(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void login(Activity activity);

    void pay(Activity activity, PayInfo payInfo);

    void logout(Activity activity);

    void exit(Activity activity);

    void showFloatButton(Activity activity, boolean isShown);

    void saveRoleInfo(Activity activity, RoleInfo roleInfo);

    void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

    void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

    /**
     * Returns whether the check passed; the flag asks for the activity to be closed when it fails.
     */
    boolean checkGameCommunity(Activity activity, boolean isCloseActivityWhenFailed);

    void getGameCommunity(Activity activity);

    void checkPreventAddiction(Activity activity, boolean isClosedActivityWhenFailed);

    String getChannelLabel();

    String getVersion();

    String getZendanixVersion();

    String getZendanixBranchVersion();
}
