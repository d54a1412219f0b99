/*
 * A Robolectric test whose one run drives the game from typed commands: StandInServer is started
 * once for the class, then play launches the launcher activity, builds the activity it started and
 * hands over to readCommands.
 */
package cn.selletra.aog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import mobi.zendanix.integrate.activity.view.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;

import standin.StandInServer;
import testsupport.Console;
import testsupport.GameApp;

/**
 * The game "Puffin-AOG" as a program: the launcher splash, then MainActivity, whose public
 * methods are called as the Unity scene calls them, one command a line (the method's name and
 * its arguments, e.g. "Pay 1 order-1 6 1 x user-1 p1 gem true").
 */
@RunWith(RobolectricTestRunner.class)
public class GameConsole extends Console {

    private MainActivity game;

    @BeforeClass
    public static void server() {
        System.out.println("server: " + StandInServer.start());
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameApp.grant(GameApp.PERMISSIONS);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        settle(4000);
        // Robolectric records started activities instead of launching them; this takes the intent
        // the splash sent, which is how MainActivity gets its launch extras.
        Intent main = shadowOf(app).getNextStartedActivity();
        System.out.println("splash started: " + main);
        // setup takes the activity through create, start and resume, so its public methods run on
        // a visible activity.
        game = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        readCommands();
    }

    @Override
    protected String help() {
        return "commands: Login | Logout | Exit | CheckPreventAddict true|false | GetChannelLabel"
                + " | IsZendaNixSdkInitFinished"
                + " | Pay paymethod orderId price count param5 userId productId productName autoConsume"
                + " | SaveRoleInfo type castleRank roleId roleName serverId serverName sociaty vip level createTime totalCoin"
                + " | UpdateDrawableResToPersistentDataPath name path callback | quit";
    }

    @Override
    protected void run(String[] words) throws Exception {
        // words[0] is the method name; for the class comment's Pay example, args holds the nine
        // words after it.
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (Method method : MainActivity.class.getMethods()) {
            // Matches name and count only, so among overloads with equal counts, whichever
            // getMethods lists first is called; inherited public methods match too.
            if (method.getName().equals(words[0]) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    // Only int and boolean parameters are converted: "6" becomes 6, any word but
                    // "true" (in any case) becomes false, and a non-number for an int throws
                    // NumberFormatException.
                    values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i])
                            : types[i] == boolean.class ? (Object) Boolean.parseBoolean(args[i]) : args[i];
                }
                Object result = method.invoke(game, values);
                if (method.getReturnType() != void.class) {
                    System.out.println(words[0] + " -> " + result);
                }
                return;
            }
        }
        // Reached when no public method has that name with that many arguments; nothing is
        // invoked.
        System.out.println("no such call: " + words[0] + " with " + args.length + " arguments");
    }
}
