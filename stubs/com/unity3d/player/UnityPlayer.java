package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for Unity's UnityPlayer (the Unity engine is a host that is not rebuilt here): the
 * current activity, and UnitySendMessage, which prints each message as
 * {@code object.method(message)} on standard output, where the scene's scripts would receive it,
 * and keeps it for whoever plays the scene's part.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        messages.add(line);
        System.out.println(line);
    }

    /** The messages sent so far, oldest first. */
    public static List<String> messages() {
        synchronized (messages) {
            return new ArrayList<String>(messages);
        }
    }
}
