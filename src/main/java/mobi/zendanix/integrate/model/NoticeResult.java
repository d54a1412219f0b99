/*
 * An ordered list of title/content notices. It starts empty, and NoticeParser fills it by adding
 * to the live list that getNotices returns.
 */
package mobi.zendanix.integrate.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices to show at start, first one first.
 */
public class NoticeResult {
    /**
     * Created at construction and never replaced, so it is never null: an empty reply gives zero
     * notices rather than a null list.
     */
    private List<Notice> notices = new ArrayList<Notice>();

    public List<Notice> getNotices() {
        return notices;
    }

    public static class Notice {
        private String title;
        private String content;

        public Notice(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
