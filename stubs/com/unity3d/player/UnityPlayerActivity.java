/*
 * Stand-in for the Unity engine (not rebuilt here): the game's activity, which becomes
 * UnityPlayer.currentActivity and shows a plain game view.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.BLACK);
        // Shows only a black view, unlike Unity's activity, which shows the engine's player view.
        setContentView(gameView);
    }
}
