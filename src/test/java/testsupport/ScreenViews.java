package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what the screens show: a view by its text or type, and the screen an activity started. */
public final class ScreenViews {

    private ScreenViews() {
    }

    /** The first view under root whose text is text, or null. */
    public static View find(View root, String text) {
        return first(root, TextView.class, text);
    }

    /** The first view under root of that type, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        return first(root, type, null);
    }

    private static <T extends View> T first(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The last intent for that screen among those activity started since last asked, or null. */
    public static Intent started(Activity activity, Class<? extends Activity> screen) {
        Intent intent;
        Intent found = null;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                found = intent;
            }
        }
        return found;
    }
}
