/*
 * Shows FloatBox through FloatBoxManager over a game activity or plain activities and drives it
 * with synthetic touches. The button and its popup are found among the views that Robolectric's
 * window manager holds. FloatBoxConfig and AppConfig are static, and several tests change them:
 * mode, menu items, resource folder, theme and menu images. The images array keeps their starting
 * values, and tearDown restores them after destroying the manager. Time moves forward only when
 * the main looper is idled, which lets animations, docking and blinking finish.
 */
package com.veldezo.zendanix.sdk.floatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.selletra.aog.MainActivity;

import com.veldezo.zendanix.sdk.floatbox.util.PrefsStore;
import com.veldezo.zendanix.sdk.floatbox.util.ResourceLoader;

import mobi.zendanix.integrate.activity.view.GameTransferActivity;
import mobi.zendanix.integrate.activity.view.GameTransferInterface;
import mobi.zendanix.integrate.floatbox.FloatMenuDialog;
import mobi.zendanix.integrate.i.ApiKeys;
import mobi.zendanix.integrate.i.ChannelLoginHelper;
import mobi.zendanix.integrate.util.UrlConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import testsupport.Await;
import testsupport.GameApp;
import testsupport.ScreenViews;

/** The float button over the game: shown after a login, its menu, dragging and its place per user. */
@RunWith(RobolectricTestRunner.class)
public class FloatBoxManagerTest {

    @Rule
    public final GameApp gameApp = new GameApp(GameApp.PERMISSIONS);

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * The asset folder that the tests with their own theme, menu and icon images load from.
     */
    private static final String RES = "assets/mobi/zendanix/integrate/res";
    /**
     * Read when the instance is built, before any test changes these statics, so tearDown can
     * restore them.
     */
    private final String[] images = {FloatBoxConfig.resourceDir, FloatBoxConfig.THEME, FloatBoxConfig.HIDE_THEME,
            AppConfig.normalMenuImage, AppConfig.hoverMenuImage};

    @After
    public void tearDown() {
        FloatBoxManager.destroy();
        FloatBoxConfig.MODE = 0;
        FloatBoxConfig.MENU_ITEMS = null;
        FloatBoxConfig.resourceDir = images[0];
        FloatBoxConfig.THEME = images[1];
        FloatBoxConfig.HIDE_THEME = images[2];
        AppConfig.normalMenuImage = images[3];
        AppConfig.hoverMenuImage = images[4];
    }

    @Test
    public void afterALoginTheButtonShowsAndItsMenuOpensTheUserCentre() {
        MainActivity main = GameApp.startGame();

        // a login on ZendaNix's login page, answered back to the game
        ChannelLoginHelper.openLogin(main, ApiKeys.DEFAULT_LOGIN_TARGET, false, "xkyx");
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        GameTransferActivity page = Robolectric.buildActivity(GameTransferActivity.class, opened.intent).setup().get();
        // The WebView is the first child of the first view under the content frame.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((GameTransferInterface) shadowOf(web).getJavascriptInterface("android_js_gametransfer_api"))
                .success("bob", "sess-2", "cu-2", "", "dev-2", "op-2", "dbt-2", false, true);
        // Lets the work queued by success run before the page's result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The login page's result is handed back to the game activity by hand, since Robolectric
        // does not return it on its own.
        shadowOf(main).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Await.until("the float button", () -> floatBox(main) != null);
        // The sixth value given to success ends up both as the float box token and as the user
        // name.
        assertEquals("op-2", FloatBoxConfig.TOKEN);
        assertEquals("op-2", AppConfig.userName);

        FloatBox box = floatBox(main);
        // Runs layout first, so the touches land on a measured image.
        settle();
        // Down and up at the same point count as a tap, which opens the menu.
        touch(box, MotionEvent.ACTION_DOWN, 5, 200);
        touch(box, MotionEvent.ACTION_UP, 5, 200);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof FloatMenuDialog);
        assertTrue(menu.isShowing());

        // Drains the queue, so the next started activity can only come from the menu click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the activities started so far (privacy screen, login page)
        }
        List<ImageView> icons = new ArrayList<>();
        collect(menu.getWindow().getDecorView(), icons);
        // The first ImageView in tree order is the user centre entry.
        icons.get(0).performClick();
        Intent userCentre = shadowOf(main).getNextStartedActivity();
        assertEquals(GameTransferActivity.class.getName(), userCentre.getComponent().getClassName());
        assertEquals(UrlConfig.userCenterUrl, userCentre.getStringExtra("url"));
        assertEquals("", userCentre.getStringExtra("data"));
        assertTrue(userCentre.getBooleanExtra("close", false));
        assertEquals("xkyx", userCentre.getStringExtra("channel_label"));
        assertTrue(!menu.isShowing());
    }

    @Test
    public void aDraggedButtonDocksAtTheNearerEdgeAndEachUserGetsHisPlaceBack() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The token keys the place saved for this user.
        FloatBoxManager.getInstance(game).setToken("u1");
        FloatBoxManager.showFromApp(game);
        FloatBox box = floatBox(game);
        settle();
        // A first show with no saved place docks the button at the left edge.
        assertEquals(FloatBox.ALIGN_LEFT, box.getState());

        // dragged to the right of the middle, let go: it jumps to the right edge
        touch(box, MotionEvent.ACTION_DOWN, 5, 200);
        // Moving to x 220 puts the button right of the screen's middle.
        touch(box, MotionEvent.ACTION_MOVE, 220, 260);
        settle();
        touch(box, MotionEvent.ACTION_UP, 220, 260);
        // The right dock position is the screen width minus the image's measured width.
        int right = box.screenWidth - box.getFloatImage().getMeasuredWidth();
        assertEquals(FloatBox.ALIGN_RIGHT, box.getState());
        assertEquals(right, box.getWindowLayoutParams().x);

        FloatBoxManager.hideFromApp(game);
        // Hiding saves x under a key built from the token.
        assertEquals(right, PrefsStore.create(game).getInt("floatbox_location_x_u1", -1));

        FloatBoxManager.getInstance(game).setToken("u2");
        FloatBoxManager.showFromApp(game);
        // u2 has no saved place, so the same button goes back to 0.
        assertEquals(0, box.getWindowLayoutParams().x);
        FloatBoxManager.hideFromApp(game);

        FloatBoxManager.getInstance(game).setToken("u1");
        FloatBoxManager.showFromApp(game);
        // u1's saved x is restored, and after settling the button docks at the right again.
        assertEquals(right, box.getWindowLayoutParams().x);
        settle();
        assertEquals(FloatBox.ALIGN_RIGHT, box.getState());
    }

    @Test
    public void shownForAnotherScreenTheButtonMovesThereAndKeepsItsPanelConfig() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> refreshed = new ArrayList<>();
        // The panel config runs on each show, so the count shows it survived the move to the
        // second screen.
        FloatBoxManager.getInstance(first).setToken("u1").setPanelConfig(() -> refreshed.add("refresh"));
        FloatBoxManager.showFromApp(first);
        FloatBox old = floatBox(first);
        assertEquals(1, refreshed.size());

        FloatBoxManager.showFromApp(second);
        // The first screen's button is hidden, and the shown one belongs to the second activity.
        assertTrue(!old.isShowing());
        assertSame(second, floatBox(second).getContext());
        assertEquals(2, refreshed.size());
    }

    @Test
    public void inPopupModeATapOpensTheMenuAndAnOutsideTouchClosesItsWindow() {
        FloatBoxConfig.resourceDir = RES;
        // Popup mode gets nine-patch images as menu backgrounds.
        AppConfig.normalMenuImage = "pup_bg.9.png";
        AppConfig.hoverMenuImage = "pup_bg.9.png";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FloatBoxManager.getInstance(game).setMode(FloatBoxConfig.MODE_SHOW_POPUP)
                .setMenuItems(Arrays.asList(item("user"), item("service"))).setToken("u1");
        FloatBoxManager.showFromApp(game);
        FloatBox box = floatBox(game);
        settle();
        touch(box, MotionEvent.ACTION_DOWN, 5, 200);
        touch(box, MotionEvent.ACTION_UP, 5, 200);
        View menu = menuWindow(game);
        assertTrue(menu != null);
        settle();

        long now = SystemClock.uptimeMillis();
        // ACTION_OUTSIDE plays a touch outside the popup, which must remove its window.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        settle();
        assertNull(menuWindow(game));
    }

    @Test
    public void theImageBlinksFromStartImageAnimationUntilStopImageAnimation() {
        FloatBoxConfig.resourceDir = RES;
        // The two themes differ in size, 100 px against 80 px, so the drawable's width tells which
        // one is showing.
        FloatBoxConfig.THEME = "hover_icon.png";
        FloatBoxConfig.HIDE_THEME = "user_icon.png";
        FloatBox box = new FloatBox(Robolectric.buildActivity(Activity.class).setup().get());
        int normal = box.getFloatImage().getBackground().getCurrent().getIntrinsicWidth();

        box.startImageAnimation();
        // 1300 ms is long enough for at least one swap to the other image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertNotEquals(normal, box.getFloatImage().getBackground().getCurrent().getIntrinsicWidth());
        box.stopImageAnimation();
        // After stopping, 3000 ms lets the image come back to the normal one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(normal, box.getFloatImage().getBackground().getCurrent().getIntrinsicWidth());
    }

    @Test
    public void twoHighlightedMenuItemsBothGetTheirIconsBack() {
        FloatBoxConfig.resourceDir = RES;
        // Set before the animator is built, since it takes its items from here.
        FloatBoxConfig.MENU_ITEMS = Arrays.asList(item("user"), item("service"));
        ItemListAnimator menu = new ItemListAnimator(Robolectric.buildActivity(Activity.class).setup().get(),
                Arrays.asList("user", "service"));
        // Both are highlighted before either is unhighlighted, so each must get back its own
        // normal icon.
        menu.highlightItem("user");
        menu.highlightItem("service");
        menu.unhighlightItem("user");
        menu.unhighlightItem("service");
        int normal = ResourceLoader.loadDrawable("user_icon.png").getIntrinsicWidth();
        for (FloatItem item : menu.getItems()) {
            assertEquals(normal, ScreenViews.first(item, ImageView.class).getDrawable().getIntrinsicWidth());
        }
    }

    /** A menu entry: its label, its icon (80 px) and its highlighted icon (100 px). */
    private static ItemData item(String key) {
        ItemData item = new ItemData();
        item.setKey(key);
        item.setValues(Arrays.asList(key, "user_icon.png", "hover_icon.png"));
        return item;
    }

    /** The root view of the popup menu's window, or null. */
    private static View menuWindow(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            // The popup window is the one that contains an ExpandMenu somewhere in its tree.
            if (ScreenViews.first(view, ExpandMenu.class) != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Returns the first FloatBox window the activity's window manager holds, or null if none is
     * shown.
     */
    private static FloatBox floatBox(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof FloatBox) {
                return (FloatBox) view;
            }
        }
        return null;
    }

    /** Lets the slide animations and the window's layout run. */
    private static void settle() {
        // 500 ms is long enough for the slide animations and layout used in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void touch(FloatBox box, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Touches go to the float image, not the box; down time and event time are the same value.
        box.getFloatImage().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Depth-first, so the list order matches the menu's view order.
     */
    private static void collect(View view, List<ImageView> icons) {
        if (view instanceof ImageView) {
            icons.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), icons);
            }
        }
    }
}
