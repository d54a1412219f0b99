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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.zendanix.integrate.i.AppUpdater;
import standin.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    private static String server;

    private final List<Integer> codes = new ArrayList<>();
    private long totalSize;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        // a misconfigured server: an HTML page where the APK should be
        StandInServer.route("/page/", request -> StandInServer.Reply.text(200, "text/html", "<html>not found</html>"));
    }

    /** Downloads url as the update screen does and returns the code it ends with. */
    private int download(String url) {
        codes.clear();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
                totalSize = ((ProgressInfo) msg.obj).getTotalSize();
            }
        };
        DownloadManager.getInstance().addTask(RuntimeEnvironment.getApplication(), url, handler);
        Await.until("the download's end", () -> !codes.isEmpty() && codes.get(codes.size() - 1) != DownloadInfo.RUNNING);
        return codes.get(codes.size() - 1);
    }

    @Test
    public void anUnfinishedFileIsResumedWithRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = server + "/apk/7-52.apk";
        File file = new File(DownloadUtils.getFilePath(app, url));
        file.delete();
        DownloadUtils.forceRedownload = false;
        assertEquals(DownloadInfo.FINISH, download(url));
        byte[] whole = Files.readAllBytes(file.toPath());
        assertEquals(whole.length, totalSize);
        assertEquals(DownloadInfo.FINISH, AppUpdater.getDownloadCode(app));

        // a broken-off download: only the rest is fetched and appended
        byte[] first = new byte[100];
        Files.write(file.toPath(), first);
        assertEquals(DownloadInfo.FINISH, download(url));
        byte[] resumed = Files.readAllBytes(file.toPath());
        assertEquals(whole.length, resumed.length);
        assertArrayEquals(first, Arrays.copyOf(resumed, 100));
        assertArrayEquals(Arrays.copyOfRange(whole, 100, whole.length), Arrays.copyOfRange(resumed, 100, resumed.length));

        // nothing left to fetch (the server answers 416): finished as it is
        assertEquals(DownloadInfo.FINISH, download(url));
        assertEquals(whole.length, file.length());
        assertEquals(whole.length, totalSize);
    }

    @Test
    public void aPageInsteadOfAnApkGivesCode6() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(DownloadInfo.NOT_APK_CONTENT_TYPE, download(server + "/page/update.apk"));
        assertEquals(DownloadInfo.NOT_APK_CONTENT_TYPE, AppUpdater.getDownloadCode(app));
    }
}
