package mobi.zendanix.tj.util;

/**
 * Statistics servers and upload URLs, all under the setting {@code zendanix.server} + "/tj/".
 * Each server pair is a primary and its backup; TjManager.configureServer copies the chosen pair
 * into ActiveServer before the first upload, and the upload URLs are taken from it then.
 */
public class TjServerUrls {

    private static final String SERVER = System.getProperty("zendanix.server") + "/tj/";

    public static class DefaultServer {
        public static final String primary = SERVER + "default/";
        public static final String secondary = SERVER + "default-b/";
    }

    public static class BranchServer {
        public static final String primary = SERVER + "branch/";
        public static final String secondary = SERVER + "branch-b/";
    }

    public static class FlaggedServer {
        public static final String primary = SERVER + "flagged/";
        public static final String secondary = SERVER + "flagged-b/";
    }

    public static class ActiveServer {
        public static String primary;
        public static String secondary;
    }

    /**
     * Read first when the first event is sent, which is after configureServer.
     */
    public static class Upload {
        public static final String EVENT_DATA = ActiveServer.primary + "event";
        public static final String USER_ACTION_LOG = ActiveServer.primary + "user_action_log";
    }
}
