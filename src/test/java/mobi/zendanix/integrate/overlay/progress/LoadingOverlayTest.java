package mobi.zendanix.integrate.overlay.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.zendanix.integrate.account.RequestParamBuilder;
import mobi.zendanix.integrate.d.FallbackRequest;
import mobi.zendanix.integrate.d.ResponseListener;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.model.NoticeResult;
import mobi.zendanix.integrate.parser.NoticeParser;
import standin.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class LoadingOverlayTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void theOverlaySpinsWhileARequestRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingOverlay overlay = new LoadingOverlay(activity);
        boolean[] answered = new boolean[1];
        new FallbackRequest<>(activity, overlay, new NoticeParser(), new ResponseListener<NoticeResult>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                answered[0] = true;
            }

            @Override
            public void onSuccess(NoticeResult result) {
                answered[0] = true;
            }
        }).request(Constants.GET_NOTICE, RequestParamBuilder.buildRequestParams(activity, "", true).toString());

        // Checked as soon as request returns and before any answer, so the overlay is already
        // showing by the time the request has started.
        assertTrue(overlay.isShowing());
        assertNotNull("the overlay is a window over the activity", overlay.getParent());
        View spinnerView = overlay.getChildAt(0);
        assertEquals(View.VISIBLE, spinnerView.getVisibility());
        // The icon is the first child of the spinner view's first child, following the overlay's
        // layout.
        ImageView spinner = (ImageView) ((ViewGroup) ((ViewGroup) spinnerView).getChildAt(0)).getChildAt(0);
        assertNotNull("the loading icon", spinner.getDrawable());
        assertNotNull("it turns", spinner.getAnimation());

        // Either callback sets the flag, so the wait ends on success or on error.
        Await.until("the answer", () -> answered[0]);
        assertFalse(overlay.isShowing());
        // Once answered the overlay is removed from its window, not just hidden.
        assertNull(overlay.getParent());
        assertEquals(View.GONE, spinnerView.getVisibility());
    }
}
