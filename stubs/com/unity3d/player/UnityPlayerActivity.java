package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * STAND-IN for Unity's player activity (the Unity engine is a host that is not rebuilt here): a
 * plain Activity that makes itself UnityPlayer.currentActivity, as Unity's does; it renders no
 * scene.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
