package mobi.zendanix.integrate.d;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import mobi.zendanix.integrate.i.StringHelper;
import standin.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FallbackRequestTest {

    private static String server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        // answers the request's method in the app's encoding, packed as the path's last part says
        StandInServer.route("/method/", request -> {
            // The last path segment picks the packing: for /method/gzip it is "gzip", and any name
            // other than gzip or deflate writes the body unpacked.
            String packing = request.path.substring(request.path.lastIndexOf('/') + 1);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The try-with-resources closes the packing stream before the body is read, which
            // writes the gzip trailer or final deflate block; reading earlier would give a
            // truncated stream.
            try (OutputStream out = packing.equals("gzip") ? new GZIPOutputStream(body)
                    : packing.equals("deflate") ? new DeflaterOutputStream(body) : body) {
                out.write(StringHelper.encryptString(request.method).getBytes(StandardCharsets.UTF_8));
            }
            StandInServer.Reply reply = new StandInServer.Reply(200, "text/plain", body.toByteArray());
            // Plain answers carry no Content-Encoding header, so the client is given nothing to
            // unpack.
            if (!packing.equals("plain")) {
                reply.headers.put("Content-Encoding", packing);
            }
            return reply;
        });
    }

    /** Sends a request of that type to /method/packing and returns the answer or "error code". */
    private String request(int type, String packing) {
        // A one-element array lets the anonymous listener hand back the answer; null means no
        // callback has run yet.
        String[] answer = new String[1];
        new FallbackRequest<String>(RuntimeEnvironment.getApplication(), type, new ResponseListener<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors come back as text, so a failing request shows up as a mismatch instead of
                // a wait that never ends.
                answer[0] = "error " + errorCode;
            }
        }).request(server + "/method/" + packing, "");
        // Returns once either callback has filled the slot.
        Await.until("the answer", () -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void theRequestTypeChoosesTheMethod() {
        assertEquals("GET", request(FallbackRequest.TYPE_GET, "plain"));
        assertEquals("POST", request(FallbackRequest.TYPE_POST, "plain"));
    }

    @Test
    public void packedAnswersAreUnpacked() {
        assertEquals("POST", request(FallbackRequest.TYPE_POST, "deflate"));
        assertEquals("GET", request(FallbackRequest.TYPE_GET, "gzip"));
    }
}
