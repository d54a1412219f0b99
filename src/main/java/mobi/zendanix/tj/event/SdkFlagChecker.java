package mobi.zendanix.tj.event;

/**
 * Sorts sdk ids. A flagged id reports to the flagged servers; an id of type A or B reports the
 * channel version as its sdk version, accepts user actions and lets the ad adapters start. This
 * build's sdk id (data.sm's SDK_ID) is of type A; no id is flagged or of type B.
 */
public class SdkFlagChecker {

    private static final String[] FLAGGED_IDS = {};
    private static final String[] TYPE_A_IDS = {"1"};
    private static final String[] TYPE_B_IDS = {};

    public static boolean isFlagged(String sdkId) {
        return contains(FLAGGED_IDS, sdkId);
    }

    public static boolean isSdkTypeA(String sdkId) {
        return contains(TYPE_A_IDS, sdkId);
    }

    public static boolean isSdkTypeB(String sdkId) {
        return contains(TYPE_B_IDS, sdkId);
    }

    private static boolean contains(String[] ids, String sdkId) {
        for (String id : ids) {
            if (id.equals(sdkId)) {
                return true;
            }
        }
        return false;
    }
}
