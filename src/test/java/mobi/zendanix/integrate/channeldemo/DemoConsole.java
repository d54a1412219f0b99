/*
 * Runs the channel demo screen as an interactive console inside a Robolectric test. play() grants
 * all the permissions, builds MyActivity, prints its controls, and then reads commands. Console
 * supplies the reading and calls run() with each command split into words. run() maps a word to a
 * view id by adding the button or field prefix; find() looks up that id by name, and screen()
 * prints every button and field in the view tree.
 */
package mobi.zendanix.integrate.channeldemo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Console;
import testsupport.GameApp;

/**
 * The channel demo as a program: MyActivity's screen, whose buttons a person presses by name
 * ("press login") and whose fields they fill ("type money 6"); "screen" lists both.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoConsole extends Console {

    private MyActivity demo;

    @BeforeClass
    public static void server() {
        System.out.println("server: " + StandInServer.start());
    }

    @Test
    public void play() throws Exception {
        GameApp.grant(GameApp.PERMISSIONS);
        demo = Robolectric.buildActivity(MyActivity.class).setup().get();
        screen(demo.getWindow().getDecorView());
        readCommands();
    }

    @Override
    protected String help() {
        return "commands: screen | press <button> | type <field> <text> | back | quit"
                + " (names are the ids without btn_demo_zendanix_ / et_demo_zendanix_)";
    }

    @Override
    protected void run(String[] words) {
        if (words[0].equals("screen")) {
            screen(demo.getWindow().getDecorView());
        } else if (words[0].equals("press") && words.length == 2) {
            // For example, "press login" clicks the view with id btn_demo_zendanix_login.
            View button = find("btn_demo_zendanix_" + words[1]);
            if (button != null) {
                button.performClick();
            }
        } else if (words[0].equals("type") && words.length >= 2) {
            View field = find("et_demo_zendanix_" + words[1]);
            if (field != null) {
                ((EditText) field).setText(words.length > 2 ? words[2] : "");
            }
        } else if (words[0].equals("back")) {
            demo.onBackPressed();
        } else {
            System.out.println("unknown command: " + String.join(" ", words));
        }
    }

    private View find(String name) {
        // getIdentifier returns 0 when no id has this name, and that case also prints the message.
        int id = demo.getResources().getIdentifier(name, "id", demo.getPackageName());
        View view = id == 0 ? null : demo.findViewById(id);
        if (view == null) {
            System.out.println("no such control: " + name);
        }
        return view;
    }

    /**
     * Walks the tree in child order, printing each button or field under its id with the prefix
     * swapped for "button " or "field ".
     */
    private void screen(View view) {
        if (view instanceof EditText || view instanceof Button) {
            String name = demo.getResources().getResourceEntryName(view.getId())
                    .replace("btn_demo_zendanix_", "button ").replace("et_demo_zendanix_", "field ");
            TextView text = (TextView) view;
            // An empty control shows its hint in parentheses instead of its text.
            System.out.println(name + ": " + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                screen(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
