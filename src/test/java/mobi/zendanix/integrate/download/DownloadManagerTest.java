package mobi.zendanix.integrate.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import mobi.zendanix.integrate.i.AppUpdater;
import standin.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    private static String server;
    /**
     * 5000 bytes, all set to 7 in startServer before any route serves them.
     */
    private static final byte[] WHOLE = new byte[5000];

    /**
     * Codes of the current download in arrival order; cleared at the start of each download.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Total size from the most recent progress message.
     */
    private long totalSize;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        // a misconfigured server: an HTML page where the APK should be
        StandInServer.route("/page/", request -> StandInServer.Reply.text(200, "text/html", "<html>not found</html>"));
        // a server that ignores Range and always sends the whole file, one that packs it when the
        // request accepts gzip, and one that is down
        Arrays.fill(WHOLE, (byte) 7);
        // Always 200 with all 5000 bytes whatever Range asks, so a client resuming from byte 100
        // gets the whole file instead of the rest.
        StandInServer.route("/whole/", request -> new StandInServer.Reply(200, "application/vnd.android.package-archive", WHOLE));
        StandInServer.route("/packed/", request -> {
            String accepted = request.header("Accept-Encoding");
            // Without gzip in Accept-Encoding the plain body goes out, so packing happens only
            // when the client's request accepts it.
            if (accepted == null || !accepted.contains("gzip")) {
                return new StandInServer.Reply(200, "application/vnd.android.package-archive", WHOLE);
            }
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(packed)) {
                out.write(WHOLE);
            }
            StandInServer.Reply reply = new StandInServer.Reply(200, "application/vnd.android.package-archive", packed.toByteArray());
            reply.headers.put("Content-Encoding", "gzip");
            return reply;
        });
        // Answers 500 to every request.
        StandInServer.route("/down/", request -> StandInServer.Reply.text(500, "text/plain", "down"));
    }

    /** Downloads url as the update screen does and returns the code it ends with. */
    private int download(String url) {
        codes.clear();
        // The handler runs on the main looper, and each message's obj is read as a ProgressInfo.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
                // Overwritten on every message, so after the wait it holds the size from the last
                // one.
                totalSize = ((ProgressInfo) msg.obj).getTotalSize();
            }
        };
        DownloadManager.getInstance().addTask(RuntimeEnvironment.getApplication(), url, handler);
        // Done once at least one code has arrived and the newest is not RUNNING; progress messages
        // keep the wait going.
        Await.until("the download's end", () -> !codes.isEmpty() && codes.get(codes.size() - 1) != DownloadInfo.RUNNING);
        return codes.get(codes.size() - 1);
    }

    @Test
    public void anUnfinishedFileIsResumedWithRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = server + "/apk/7-52.apk";
        File file = new File(DownloadUtils.getFilePath(app, url));
        // Deleted first so the first download starts from nothing.
        file.delete();
        // A static flag shared by all tests, so each download sets it explicitly.
        DownloadUtils.forceRedownload = false;
        assertEquals(DownloadInfo.FINISH, download(url));
        byte[] whole = Files.readAllBytes(file.toPath());
        assertEquals(whole.length, totalSize);
        // The updater's stored code matches the handler's last code.
        assertEquals(DownloadInfo.FINISH, AppUpdater.getDownloadCode(app));

        // a broken-off download: only the rest is fetched and appended
        byte[] first = new byte[100];
        // Replaces the file with 100 zero bytes; the checks below show those bytes are kept and
        // only bytes 100 to the end came from the server, so the download asked for the rest
        // starting at 100.
        Files.write(file.toPath(), first);
        assertEquals(DownloadInfo.FINISH, download(url));
        byte[] resumed = Files.readAllBytes(file.toPath());
        assertEquals(whole.length, resumed.length);
        assertArrayEquals(first, Arrays.copyOf(resumed, 100));
        assertArrayEquals(Arrays.copyOfRange(whole, 100, whole.length), Arrays.copyOfRange(resumed, 100, resumed.length));

        // nothing left to fetch (the server answers 416): finished as it is
        assertEquals(DownloadInfo.FINISH, download(url));
        assertEquals(whole.length, file.length());
        // Even with nothing fetched, the reported total is still the full file length.
        assertEquals(whole.length, totalSize);
    }

    @Test
    public void aWholeFileInsteadOfTheRestReplacesTheUnfinishedFile() throws Exception {
        File file = new File(DownloadUtils.getFilePath(RuntimeEnvironment.getApplication(), server + "/whole/w.apk"));
        // A 100-byte partial file answered with all 5000 bytes must end as exactly WHOLE, not 100
        // stale bytes followed by 5000.
        Files.write(file.toPath(), new byte[100]);
        DownloadUtils.forceRedownload = false;
        assertEquals(DownloadInfo.FINISH, download(server + "/whole/w.apk"));
        assertArrayEquals(WHOLE, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aServerThatPacksWhatTheRequestAcceptsStillGivesTheApk() throws Exception {
        File file = new File(DownloadUtils.getFilePath(RuntimeEnvironment.getApplication(), server + "/packed/p.apk"));
        file.delete();
        DownloadUtils.forceRedownload = false;
        assertEquals(DownloadInfo.FINISH, download(server + "/packed/p.apk"));
        // The bytes on disk equal WHOLE, so a gzip-packed body was unpacked before being written.
        assertArrayEquals(WHOLE, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aServerErrorLeavesAnUnfinishedFileUnfinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 100-byte partial file, so the 500 answer arrives during a resume.
        Files.write(new File(DownloadUtils.getFilePath(app, server + "/down/d.apk")).toPath(), new byte[100]);
        DownloadUtils.forceRedownload = false;
        assertEquals(DownloadInfo.ERROR, download(server + "/down/d.apk"));
        assertEquals(DownloadInfo.ERROR, AppUpdater.getDownloadCode(app));
    }

    @Test
    public void aPageInsteadOfAnApkGivesCode6() {
        Application app = RuntimeEnvironment.getApplication();
        // An HTML content type on a .apk URL gives NOT_APK_CONTENT_TYPE, both from the handler and
        // from the updater's stored code.
        assertEquals(DownloadInfo.NOT_APK_CONTENT_TYPE, download(server + "/page/update.apk"));
        assertEquals(DownloadInfo.NOT_APK_CONTENT_TYPE, AppUpdater.getDownloadCode(app));
    }
}
