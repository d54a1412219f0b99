package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.TjApi;

/**
 * The two programs' start: runs the game (cn.selletra.aog.GameConsole) or the channel demo
 * (mobi.zendanix.integrate.channeldemo.DemoConsole) under Robolectric in this JVM, with the
 * stand-in server, reading a person's commands from standard input. Not a test: surefire picks up
 * no *Console class. The device has granted the app's runtime permissions. What the app answers
 * is printed: Unity messages (by the Unity stand-in), the events the statistics server receives,
 * toasts and the dialogs it shows.
 */
public abstract class Console {

    public static void main(String[] args) throws ClassNotFoundException {
        String program = args.length > 0 && "demo".equals(args[0])
                ? "mobi.zendanix.integrate.channeldemo.DemoConsole" : "cn.selletra.aog.GameConsole";
        Result result = new JUnitCore().run(Class.forName(program));
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private int unitySeen;
    private int eventsSeen;
    private String lastToast;
    private Dialog lastDialog;

    /** Reads commands until end of input or "quit"; each line goes to run(). */
    protected void readCommands() throws Exception {
        settle(3000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println(help());
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            try {
                run(line.split("\\s+"));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle(5000);
        }
    }

    protected abstract String help();

    protected abstract void run(String[] words) throws Exception;

    /**
     * Lets the app work (main looper and the background requests) until something new shows or
     * at most maxMillis, then prints what is new.
     */
    protected void settle(long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        long quietUntil = Long.MAX_VALUE;
        while (System.currentTimeMillis() < Math.min(end, quietUntil)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (report() && quietUntil == Long.MAX_VALUE) {
                quietUntil = System.currentTimeMillis() + 500;
            }
            Thread.sleep(20);
        }
        report();
    }

    private boolean report() {
        boolean news = false;
        int count = UnityPlayer.messages().size();
        if (count != unitySeen) {
            unitySeen = count;
            news = true;
        }
        List<TjApi.Event> events = TjApi.events();
        for (; eventsSeen < events.size(); eventsSeen++) {
            System.out.println("statistics: " + events.get(eventsSeen).key);
            news = true;
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("toast: " + toast);
            news = true;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("dialog: " + describe(dialog));
            news = true;
        }
        return news;
    }

    private static String describe(Dialog dialog) {
        StringBuilder text = new StringBuilder(dialog.getClass().getSimpleName());
        if (dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void collect(android.view.View view, StringBuilder text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
