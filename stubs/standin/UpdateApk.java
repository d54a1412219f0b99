package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN for the update server's APK files under {@code zendanix.server} + "/apk/" (the
 * update_url that {@link ZendaNixApi} answers). GET /apk/&lt;game_id&gt;-&lt;version_code&gt;.apk
 * answers an APK of this app for that game and version: a zip holding the app's compiled
 * AndroidManifest.xml, taken from the resource APK the build made (named by the
 * android_resource_apk key of com/android/tools/test_config.properties on the class path), and
 * assets/update.properties with the game id and the version code. Its bytes are the same on every
 * request for one name, so a download can resume. Content-Type
 * application/vnd.android.package-archive and Content-Length; "Range: bytes=N-" (or N-M) is
 * answered 206 with those bytes and a Content-Range, or 416 when N is at or past the end. Another
 * name under /apk/ gets 404.
 */
public final class UpdateApk {

    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static final Pattern NAME = Pattern.compile("/apk/(\\d+)-(\\d+)\\.apk");

    private UpdateApk() {
    }

    public static void install() {
        StandInServer.route("/apk/", UpdateApk::handle);
    }

    private static StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        Matcher name = NAME.matcher(request.path);
        if (!name.matches()) {
            return StandInServer.Reply.text(404, "text/plain", "no such apk: " + request.path);
        }
        byte[] apk = build(name.group(1), name.group(2));
        String range = request.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return new StandInServer.Reply(200, APK_TYPE, apk);
        }
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        long start = Long.parseLong(bounds[0].trim());
        long end = apk.length - 1;
        if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
            end = Math.min(end, Long.parseLong(bounds[1].trim()));
        }
        if (start >= apk.length || start > end) {
            StandInServer.Reply reply = new StandInServer.Reply(416, null, null);
            reply.headers.put("Content-Range", "bytes */" + apk.length);
            return reply;
        }
        StandInServer.Reply reply = new StandInServer.Reply(206, APK_TYPE,
                Arrays.copyOfRange(apk, (int) start, (int) end + 1));
        reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + apk.length);
        return reply;
    }

    /** The APK for that game and version; entries carry a fixed time so the bytes never vary. */
    private static byte[] build(String gameId, String versionCode) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipFile app = new ZipFile(resourceApk());
             ZipOutputStream out = new ZipOutputStream(bytes)) {
            put(out, "AndroidManifest.xml", StandInServer.readAll(app.getInputStream(app.getEntry("AndroidManifest.xml"))));
            String update = "game_id=" + gameId + "\nversion_code=" + versionCode + "\n";
            put(out, "assets/update.properties", update.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream out, String name, byte[] data) throws Exception {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(315532800000L);
        out.putNextEntry(entry);
        out.write(data);
        out.closeEntry();
    }

    private static String resourceApk() throws Exception {
        Properties config = new Properties();
        try (InputStream in = UpdateApk.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            if (in == null) {
                throw new IllegalStateException("no test_config.properties on the class path");
            }
            config.load(in);
        }
        return config.getProperty("android_resource_apk");
    }
}
