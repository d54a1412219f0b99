package com.camelgames.image;

import android.content.Intent;

/**
 * STAND-IN for the game's image plug-in (album picking for the Unity scene), which is not in this
 * project: it prints the calls MainActivity hands it.
 */
public class ImageBridge {

    public static void handleActivityResult(int resultCode, Intent data) {
        System.out.println("ImageBridge.handleActivityResult(" + resultCode + ", " + data + ")");
    }

    public static void openAlbum() {
        System.out.println("ImageBridge.openAlbum()");
    }
}
