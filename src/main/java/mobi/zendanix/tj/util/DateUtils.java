package mobi.zendanix.tj.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    private static final String DAY_FORMAT = "yyyy-MM-dd";

    /**
     * curDay is the calendar day after regDay; both are "yyyy-MM-dd". Throws on other text.
     */
    public static boolean isNextDay(String regDay, String curDay) throws Exception {
        return daysBetween(regDay, curDay) == 1;
    }

    /**
     * curDay is seven calendar days after regDay; both are "yyyy-MM-dd". Throws on other text.
     */
    public static boolean isWeekLater(String regDay, String curDay) throws Exception {
        return daysBetween(regDay, curDay) == 7;
    }

    private static long daysBetween(String fromDay, String toDay) throws Exception {
        // Parsed as UTC midnights, so a daylight-saving change cannot shift the day count.
        SimpleDateFormat format = new SimpleDateFormat(DAY_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        long from = format.parse(fromDay).getTime();
        long to = format.parse(toDay).getTime();
        return TimeUnit.MILLISECONDS.toDays(to - from);
    }
}
