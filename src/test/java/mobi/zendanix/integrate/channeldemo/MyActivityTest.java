package mobi.zendanix.integrate.channeldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.zendanix.wsxy.valmelor.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelApi;
import standin.StandInServer;
import testsupport.Await;
import testsupport.GameApp;

/** The channel demo's buttons, pressed as a person presses them. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    @Rule
    public final GameApp gameApp = new GameApp(GameApp.PERMISSIONS);

    private MyActivity demo;

    @BeforeClass
    public static void server() {
        // The returned server address is not used by this class.
        StandInServer.start();
    }

    @Before
    public void setUp() {
        demo = Robolectric.buildActivity(MyActivity.class).setup().get();
        // No test presses a button until the demo has reported that initialisation succeeded.
        awaitToast("初始化成功");
    }

    private static void awaitToast(String text) {
        // Polls until Robolectric's toast shadow reports a toast with exactly this text, which is
        // also passed to the wait as its label.
        Await.until(text, () -> ShadowToast.showedToast(text));
    }

    private void press(int id) {
        // Clicks through the view's click listener, the same path a tap takes.
        demo.findViewById(id).performClick();
    }

    @Test
    public void theButtonsLogInPayReportRolesLogOutAndExit() {
        press(R.id.btn_demo_zendanix_pay);
        awaitToast("您还没有登录");

        // Baseline taken before logging in, so later waits count only the reports this test
        // causes.
        int roles = ChannelApi.roles().size();
        press(R.id.btn_demo_zendanix_login);
        awaitToast("登录成功");
        // the demo reports its role entering the server once logged in
        Await.until("role report", () -> ChannelApi.roles().size() > roles);
        // The first report after the baseline, at index roles, must carry type 1.
        assertEquals(1, ChannelApi.roles().get(roles).optInt("type"));

        // an amount past an int is refused, not a crash
        ((EditText) demo.findViewById(R.id.et_demo_zendanix_money)).setText("99999999999");
        // 99999999999 is larger than Integer.MAX_VALUE (2147483647), so it cannot be read as an
        // int amount.
        press(R.id.btn_demo_zendanix_pay);
        awaitToast("金额不正确");

        ((EditText) demo.findViewById(R.id.et_demo_zendanix_money)).setText("6");
        press(R.id.btn_demo_zendanix_pay);
        awaitToast("支付失败");

        press(R.id.btn_demo_zendanix_create_role);
        // Creating a role adds a second report past the baseline, so the size must exceed roles +
        // 1.
        Await.until("create role report", () -> ChannelApi.roles().size() > roles + 1);

        // a logout logs in again, which reports the role entering the server again
        press(R.id.btn_demo_zendanix_logout);
        awaitToast("登出成功");
        Await.until("login again", () -> ChannelApi.roles().size() > roles + 2);
        // The third report past the baseline, at index roles + 2, is the new login's and carries
        // type 1 again.
        assertEquals(1, ChannelApi.roles().get(roles + 2).optInt("type"));

        press(R.id.btn_demo_zendanix_exit);
        awaitToast("确定退出");
        // Exiting both shows the confirmation toast and finishes the activity.
        assertTrue(demo.isFinishing());
    }

    @Test
    public void theDialogTimeIsSetAndShown() {
        Button shown = demo.findViewById(R.id.btn_demo_zendanix_dialog_time);
        press(R.id.btn_demo_zendanix_dialog_time);
        // Before any delay is set, pressing the button shows the not-configured text.
        assertEquals("弹窗未配置延后显示", shown.getText().toString());
        ((EditText) demo.findViewById(R.id.et_demo_zendanix_dialog_time)).setText("5");
        press(R.id.btn_demo_zendanix_set_dialog_time);
        press(R.id.btn_demo_zendanix_dialog_time);
        // After 5 is entered and set, the same button reads back the 5-second delay.
        assertEquals("弹窗5秒后显示", shown.getText().toString());
    }
}
